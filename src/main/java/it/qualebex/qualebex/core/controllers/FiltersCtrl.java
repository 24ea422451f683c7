/*
 * Fetches the film, event and content filter groups, each with its own REST call and no token.
 * Every call uses a FiltersResponse that gets the same callback in both of its callback
 * parameters.
 */
package it.qualebex.qualebex.core.controllers;

import app.network.responses.FiltersResponse;

import it.qualebex.qualebex.core.models.fiters.FiltersGroup;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.network.CoreController;

public class FiltersCtrl extends UICtrl
{
	public FiltersCtrl(FilteredActivity view) {
		super(view);
	}

	public void getFilmFilters(final CoreController.ParsedResponse<FiltersGroup> callback) {
		getRest().getFilmsFilters(new FiltersResponse(callback, callback));
	}

	public void getEventFilters(final CoreController.ParsedResponse<FiltersGroup> callback) {
		getRest().getEventsFilters(new FiltersResponse(callback, callback));
	}

	public void getContentFilters(final CoreController.ParsedResponse<FiltersGroup> callback) {
		getRest().getContentsFilters(new FiltersResponse(callback, callback));
	}
}
