/*
 * Click handler for PublicProfileActivity. Action 0 opens the user-type sheet, and any other
 * action unblocks or follows the shown author.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;

public final class PublicProfileClickListener implements View.OnClickListener
{
	public final int action;
	public final PublicProfileActivity activity;

	public PublicProfileClickListener(PublicProfileActivity activity, int action)
	{
		this.action = action;
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		switch (this.action)
		{
			case 0:
				// The sheet is offered only on another user's profile and only when there are
				// items to show; otherwise the click is ignored.
				if (!this.activity.isPersonalProfile())
				{
					if (this.activity.userTypeItems != null && !this.activity.userTypeItems.isEmpty())
					{
						this.activity.feedSheetDialog.setData(this.activity.userTypeItems);
						this.activity.feedSheetDialog.showHide();
					}
				}
				break;
			default:
				// A user who is not signed in gets no effect from this click.
				if (!this.activity.isSign())
				{
					return;
				}

				// A blocked author is unblocked, and UnblockUserListener handles the result. A
				// follow happens only when the author is not blocked and feedModel is loaded.
				if (this.activity.blockStatus.equals(FeedDialogViewCtrl.Block.BLOCKED))
				{
					this.activity.feedCtrl.removeIgnoreUserList(this.activity.authorId, new UnblockUserListener(this.activity));
				}
				else if (this.activity.feedModel != null)
				{
					this.activity.onFollow(this.activity.feedModel);
				}
				break;
		}
	}
}
