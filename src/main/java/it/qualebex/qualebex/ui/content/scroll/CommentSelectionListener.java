package it.qualebex.qualebex.ui.content.scroll;

/**
 * Told when the comment box of the content list appears or goes away while scrolling.
 */
public interface CommentSelectionListener {

    /**
     * inputVisible is the new state: true once the box is shown, false once it goes.
     */
    void onInputVisible(boolean inputVisible);
}
