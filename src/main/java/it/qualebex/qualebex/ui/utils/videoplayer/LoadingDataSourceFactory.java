/*
 * Builds HTTP data sources for playback and, before handing out each one, tells the owning
 * player's listener that loading has started, when a listener is set.
 */
package it.qualebex.qualebex.ui.utils.videoplayer;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

public final class LoadingDataSourceFactory implements DataSource.Factory {
	public final int mode;
	public final Object owner;
	public final DefaultHttpDataSource.Factory upstreamFactory;

	public LoadingDataSourceFactory(Object owner, DefaultHttpDataSource.Factory upstreamFactory, int mode) {
		this.mode = mode;
		this.owner = owner;
		this.upstreamFactory = upstreamFactory;
	}

	@Override
	public final DataSource createDataSource() {
		// Mode 0 means the owner is the VideoPlayer in this package, and any other mode means the
		// VideoPlayer in the utils package, whose listener field has another name. Both branches
		// then delegate to the same upstream factory.
		switch (mode) {
			case 0:
				VideoPlayer videoPlayer = (VideoPlayer) owner;
				Player.Listener listener = videoPlayer.playerListener;
				if (listener != null) {
					listener.onIsLoadingChanged(true);
				}
				return upstreamFactory.createDataSource();
			default:
				it.qualebex.qualebex.utils.VideoPlayer videoPlayer2 = (it.qualebex.qualebex.utils.VideoPlayer) owner;
				Player.Listener listener2 = videoPlayer2.listener;
				if (listener2 != null) {
					listener2.onIsLoadingChanged(true);
				}
				return upstreamFactory.createDataSource();
		}
	}
}
