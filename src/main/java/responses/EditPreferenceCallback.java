package responses;

import it.qualebex.network.CoreController;

/**
 * Reply to push/preferences/edit; the cached preference was already changed before the call.
 */
public final class EditPreferenceCallback extends PushReplyCallback
{
	public EditPreferenceCallback(CoreController.ParsedResponse<?> errorListener, CoreController.ParsedResponse<Void> listener)
	{
		// All handling lies in PushReplyCallback, shared with enable and disable.
		super(errorListener, listener);
	}
}
