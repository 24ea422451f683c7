package callbacks;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.network.CoreController;

import java.util.List;

/**
 * Reply to dislike/editorial: the editorial categories offered to the user, each enabled or not.
 */
public final class EditorialPrefsListener extends DislikesListener
{
	/**
	 * Parsing, filtering and error delivery all come from DislikesListener; this type only names
	 * the reply.
	 */
	public EditorialPrefsListener(CoreController.ParsedResponse<?> errorListener, CoreController.ParsedResponse<List<Dislike>> listener)
	{
		super(errorListener, listener);
	}
}
