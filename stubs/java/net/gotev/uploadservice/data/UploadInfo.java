/*
 * Stand-in for net.gotev.uploadservice 4.x (not served by the registries here; only 3.3, another
 * API): only the members the app calls, written from those calls. The state of one upload as
 * reported to the observer.
 */
package net.gotev.uploadservice.data;

public class UploadInfo {
    public final long uploadedBytes;
    public final long totalBytes;

    public UploadInfo(long uploadedBytes, long totalBytes) {
        this.uploadedBytes = uploadedBytes;
        this.totalBytes = totalBytes;
    }

    public long getUploadedBytes() {
        return uploadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }
}
