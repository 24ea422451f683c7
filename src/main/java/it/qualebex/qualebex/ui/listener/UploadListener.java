/*
 * Callback interface with five events: a NewContentError to check, two media-editing flags, an
 * Address to set as the position, and whether progress shows.
 */
package it.qualebex.qualebex.ui.listener;

import android.location.Address;

import it.qualebex.qualebex.dataModels.NewContentError;

public interface UploadListener {

	void checkIsFormError(NewContentError error);

	void onEditMediaType(boolean canEdit);

	void onShowEditMedia(boolean show);

	void setPosition(Address address);

	void showProgress(boolean show);

}
