/*
 * Handles two kinds of channel taps from the channels adapter. A block-channel tap builds a
 * content URL from the API base URL and the channel id and opens it in the content screen, and a
 * plain channel tap asks the hosting main activity to open the channel.
 */
package app.qualebex.listeners;

import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;

public final class ChannelClickListener implements ChannelsAdapter.OnChannelClickListener {

	public final ChannelsFragment fragment;

	public ChannelClickListener(final ChannelsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onBlockChannelClick(Channel channel) {
		// Returns early when the fragment has no context, for example once it is detached, because
		// opening content needs one.
		if (fragment.getContext() == null || fragment.getContext() == null)
			return;

		final String requestUrl = ContentCtrl.getContentUrl(APICtrl.BASE_URL,
				channel.getId());
		ContentActivity.openUrl(requestUrl, 0,
				fragment.getContext());
	}

	@Override
	public void onChannelClick(Channel channel) {
		// The instanceof test is also false for a null activity, so nothing happens when the host
		// is another activity or the fragment is detached.
		if (fragment.getActivity() instanceof MainActivity) {
			((MainActivity)fragment.getActivity()).openChannel(channel);
		}
	}
}
