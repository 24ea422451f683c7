/*
 * Callback interface with one method, which passes a content type and a title as strings.
 */
package it.qualebex.qualebex.ui.listener;

public interface NewTypeUploadEventListener {

	void uploadNewContent(String type, String title);

}
