/*
 * Callback interface with three events: a chosen Address, an integer slide offset and a typed
 * query string.
 */
package it.qualebex.qualebex.ui.listener;

import android.location.Address;

public interface BottomSheetMapListener {

	void onSearchResult(Address address);

	void onSlide(int offset);

	void onTypeSearch(String query);

}
