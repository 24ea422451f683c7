/*
 * Marker interface that declares no methods, so implementing it adds no behavior.
 */
package it.qualebex.qualebex.ui.content.scroll;

public interface ScrollMarker { }
