/*
 * Single-method callback contract through which a caller turns tab scrolling on or off.
 */
package it.qualebex.qualebex.ui.listener;

public interface BlockHomePagerListener {

	void setTabScrollEnabled(boolean enabled);

}
