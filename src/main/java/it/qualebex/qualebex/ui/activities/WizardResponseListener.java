/*
 * Response listener for FeedWizardActivity whose mode chooses the handling. On success, mode 0
 * takes the feed list and splits it into TODAY and local feeds. It then recomputes the subscribed
 * local feeds, enables continue when there is at least one, appends the footer item and hands the
 * list to the adapter. Mode 1 only logs. On error, mode 1 logs and mode 0 finishes the activity
 * when the server reports that the wizard is already completed.
 */
package it.qualebex.qualebex.ui.activities;

import android.util.Log;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.ArrayList;
import java.util.List;

public final class WizardResponseListener extends CoreResponseListener
{
	public final FeedWizardActivity activity;
	public final int                mode;


	public WizardResponseListener(FeedWizardActivity activity, int mode)
	{
		super();
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object response)
	{
		switch (mode)
		{
			case 0:
				List<FeedModel> feedModels = (List<FeedModel>) response;

				ArrayList<FeedModel> args = new ArrayList<>();
				activity.localFeeds = args;
				activity.todayFeeds = new ArrayList<>();

				// Example: local A subscribed, TODAY B subscribed and local C not subscribed give
				// local [A, C], today [B] and subscribed [A]; TODAY feeds never count toward
				// continue.
				for (FeedModel feedModel : feedModels)
				{
					if (feedModel.getDomain().equalsIgnoreCase(APICtrl.TODAY_DOMAIN))
					{
						activity.todayFeeds.add(feedModel);
					}
					else
					{
						activity.localFeeds.add(feedModel);

						// Rebuilt from localFeeds after each local feed is added, so it ends up
						// holding every subscribed local feed in order; with no local feeds it is
						// left as it was.
						activity.subscribedFeeds.clear();
						for (FeedModel feedModelSubs : activity.localFeeds)
						{
							if (feedModelSubs.isSubscribe())
							{
								activity.subscribedFeeds.add(feedModelSubs);
							}
						}
					}
				}

				activity.setContinueEnabled(!activity.subscribedFeeds.isEmpty());
				// Added after the subscribed scan, so the footer is never counted as a
				// subscription.
				activity.localFeeds.add(FeedWizardActivity.createFooterItem());
				activity.feedAdapter.setData(activity.localFeeds);
				activity.feedListView.getViewTreeObserver().addOnPreDrawListener(new observers.PreDrawCallback(this, 4));
				break;
			case 1:
				Boolean completed = (Boolean) response;
				Log.d(WizardResponseListener.class.getSimpleName(), "Wizard complete " + completed);
				break;
			case 2:
				String logoutResp = (String) response;
				break;
			default:
				String deleteResp = (String) response;
				break;
		}
	}

	@Override
	public final void onError(VolleyError err)
	{
		switch (mode)
		{
			case 1:
				String simpleName = WizardResponseListener.class.getSimpleName();
				AppLogger.Logger.log("Wizard complete ", err.getMessage(), simpleName);
				break;
			case 0:
				if (err.getMessage() != null)
				{
					// Compared ignoring case; any other message, or a null one, leaves the
					// activity open.
					if (err.getMessage().equalsIgnoreCase("WIZARD_ALREADY_COMPLETED"))
					{
						activity.finish();
					}
				}

				break;
		}
	}
}
