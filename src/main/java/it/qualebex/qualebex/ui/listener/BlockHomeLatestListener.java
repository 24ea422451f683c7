/*
 * Callback contract with one method that hands a boolean show flag to its implementer.
 */
package it.qualebex.qualebex.ui.listener;

public interface BlockHomeLatestListener {

	void onShowToday(boolean show);

}
