/*
 * Stand-in for net.gotev.uploadservice 4.x (not served by the registries here): only the members
 * the app calls. Title, message and small icon of the upload notification for one state.
 */
package net.gotev.uploadservice.data;

public class UploadNotificationStatusConfig {
    public final String title;
    public final String message;
    public final int iconResourceID;

    public UploadNotificationStatusConfig(String title, String message, int iconResourceID) {
        this.title = title;
        this.message = message;
        this.iconResourceID = iconResourceID;
    }
}
