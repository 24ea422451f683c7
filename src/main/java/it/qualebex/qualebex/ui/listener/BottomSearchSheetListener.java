/*
 * Callback interface with one method, which receives a search result as a string.
 */
package it.qualebex.qualebex.ui.listener;

public interface BottomSearchSheetListener {

	void onSearchResult(String result);

}
