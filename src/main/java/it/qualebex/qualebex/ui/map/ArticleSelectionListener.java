/*
 * Marker interface with no methods; ArticleClickListener implements it.
 */
package it.qualebex.qualebex.ui.map;

public interface ArticleSelectionListener {}
