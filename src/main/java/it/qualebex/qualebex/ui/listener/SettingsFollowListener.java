/*
 * Callback interface with two events: editing follows of a FeedModel.FeedType, and going back.
 */
package it.qualebex.qualebex.ui.listener;

import it.qualebex.qualebex.dataModels.FeedModel;

public interface SettingsFollowListener {

	void showEditFollow(FeedModel.FeedType type);

	void onBack();

}
