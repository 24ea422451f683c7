package callbacks;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.network.CoreController;

import java.util.List;

/**
 * Reply to dislike/user for one region: of the user's dislikes matching the pattern asked, only
 * those named after the region are kept.
 */
public final class UserDislikesByNameListener extends DislikesListener
{
	public final String regionName;

	public UserDislikesByNameListener(CoreController.ParsedResponse<?> errorListener, String regionName, CoreController.ParsedResponse<List<Dislike>> listener)
	{
		super(errorListener, listener);
		this.regionName = regionName;
	}

	@Override
	public boolean accept(Dislike dislike)
	{
		// The match is case-insensitive on the whole name. A null region keeps nothing, and a
		// dislike with a null name never matches.
		return regionName != null && regionName.equalsIgnoreCase(dislike.getName());
	}
}
