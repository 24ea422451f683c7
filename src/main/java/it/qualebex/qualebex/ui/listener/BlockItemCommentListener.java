/*
 * Single-method callback contract with no arguments, called to signal one event to its
 * implementer.
 */
package it.qualebex.qualebex.ui.listener;

public interface BlockItemCommentListener {

	void onComment();

}
