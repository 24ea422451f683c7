/*
 * Click handler for ContactUserActivity whose action picks the behaviour. Action 0 focuses the
 * message field and opens the keyboard, 1 closes the screen and 2 sends the typed message. Any
 * other value hides the clicked view and also closes the screen while isSending is set.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

public final class ContactUserClickListener implements View.OnClickListener
{
	public final int action;
	public final ContactUserActivity activity;

	public ContactUserClickListener(ContactUserActivity activity, int action)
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
				this.activity.messageField.requestFocus();
				this.activity.keyboardUtil.showKeyboard();
				break;
			case 1:
				this.activity.finish();
				break;
			case 2:
				this.activity.keyboardUtil.hideKeyboard();
				final String message = this.activity.messageField.getText().toString();
				// Empty text is not sent, but the keyboard has already been hidden.
				if (!message.isEmpty())
				{
					// The message goes to authorId about objectId. ContactUserResponseListener
					// gets the activity so it can handle the reply.
					this.activity.feedCtrl.sendUserMessage(this.activity.authorId, this.activity.objectId, message, new ContactUserResponseListener(this.activity));
				}
				break;
			default:
				v.setVisibility(View.GONE);
				if (this.activity.isSending)
				{
					this.activity.finish();
				}
				break;
		}
	}
}
