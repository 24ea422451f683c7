/*
 * Fetches and parses a streaming manifest as a runnable future task. doWork reads the data
 * described by dataSpec through dataSource and parses it with the parser the downloader holds, so
 * running or awaiting the task returns the parsed FilterableManifest.
 */
package app.listeners;

import com.google.android.exoplayer2.offline.FilterableManifest;
import com.google.android.exoplayer2.offline.SegmentDownloader;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.util.RunnableFutureTask;

public final class ManifestDownloadTask extends RunnableFutureTask {
    public final SegmentDownloader segmentDownloader;
    public final DataSource dataSource;
    public final DataSpec dataSpec;

    public ManifestDownloadTask(SegmentDownloader segmentDownloader, DataSource dataSource, DataSpec dataSpec) {
        this.segmentDownloader = segmentDownloader;
        this.dataSource = dataSource;
        this.dataSpec = dataSpec;
    }

    @Override
    public final Object doWork() {
        // The downloader's field b supplies the parser.
        ParsingLoadable.Parser parser = this.segmentDownloader.b;
        // The load blocks until the whole spec is read and parsed; its result is cast to
        // FilterableManifest.
        return (FilterableManifest) ParsingLoadable.load(this.dataSource, parser, this.dataSpec, 4);
    }
}
