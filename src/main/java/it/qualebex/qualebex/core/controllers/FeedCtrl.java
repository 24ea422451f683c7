/*
 * Wraps the feed, subscription, ignore-list, messaging and reporting calls of the REST layer. Each
 * method forwards its arguments to one getRest() call, together with a response object that
 * carries the caller's callback. Most calls read the session token directly through getToken().
 * getProfileItemsReaction uses the callback form of getToken instead, and getUserActivity sends no
 * token. Some response objects are built with this controller or with extra request values such as
 * zone, type, query, order or category id. The plain replies go through ActionResponseListener,
 * with a fixed integer beside the callback. FeedCtrl itself holds only the context captured at
 * construction.
 */
package it.qualebex.qualebex.core.controllers;

import android.content.Context;

import responses.ActionResponseListener;
import responses.DeleteUserItemResponse;
import responses.DiscussionSuggestedResponse;
import app.network.responses.FeedReactionResponse;
import responses.ListForObjectResponse;
import responses.ReactionResponse;
import responses.ReportContentResponse;
import responses.SendMessageResponse;
import responses.SubscriptionSearchResponse;
import responses.SubscriptionSuggestedResponse;
import responses.UserActivityResponse;
import responses.UserSubscriptionListResponse;
import responses.UserWizardSubscriptionResponse;
import responses.WizardSearchResponse;
import responses.WizardSuggestedResponse;

import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FeedCtrl extends DislikeCtrl
{
	/**
	 * Taken from the view once, in the constructor, so it stays the context the view had when this
	 * controller was built.
	 */
	public final Context context;
	public FeedCtrl(VolleyUi view) {
		super(view);
		context = view.getContext();
	}

	/**
	 * Uses the same suggestion endpoint as getSubscriptionSuggested, but puts an empty string in
	 * its type slot and the tag feed type in its query slot. DiscussionSuggestedResponse then
	 * hands back plain strings instead of FeedModel items.
	 */
	public void getDiscussionSuggested(final CoreController.ParsedResponse<ArrayList<String>> discussionFilters) {
		getRest().getSubscriptionSuggested(getToken(),"", FeedModel.getFeedType(FeedModel.FeedType.TAG), new DiscussionSuggestedResponse(this, discussionFilters));
	}

	public void getSubscriptionOptions(CoreResponseListener<List<SubscriptionOption>> callback) {
		getRest().getSubscriptionOptions(getToken(), new ActionResponseListener(callback, 4));
	}

	/**
	 * The REST call takes the zone before the query, so zoneId and query change places when
	 * forwarded. The response object is given all three values along with the callback.
	 */
	public void subscriptionSearch(String typeId, String query, String zoneId, final CoreController.ParsedResponse<List<FeedModel>> callback) {
		getRest().searchSubscription(getToken(), typeId, zoneId, query, new SubscriptionSearchResponse(this, zoneId, typeId, query, callback));
	}

	public void subscriptionDiscussionSearch(String typeId, String query, String zoneId, final CoreResponseListener<ArrayList<String>> callback) {
		// Same endpoint and argument order as subscriptionSearch, but the reply goes through
		// ActionResponseListener and reaches the caller as a list of strings.
		getRest().searchSubscription(getToken(), typeId, zoneId, query, new ActionResponseListener(callback, 3));
	}

	public void subscriptionWizardSearch(String typeId, String query, String zoneId, final CoreController.ParsedResponse<List<FeedModel>> callback) {
		getRest().searchWizardSubscription(getToken(), typeId, zoneId, query, new WizardSearchResponse(this, zoneId, typeId, query, callback));
	}

	public void getSubscriptionNews(int requestOffset, String typeId, final CoreResponseListener<List<FeedModel>> callback) {
		// requestOffset is passed on unchanged; no page-size division happens here.
		getRest().getSubscriptionNews(requestOffset, typeId, getToken(), new ActionResponseListener(callback, 10));
	}

	public void getSubscriptionSuggested(String typeId, String query, final CoreController.ParsedResponse<List<FeedModel>> suggestionsList) {
		getRest().getSubscriptionSuggested(getToken(), typeId, query, new SubscriptionSuggestedResponse(this, suggestionsList));
	}

	public void getWizardSubscriptionSuggested(String subscriptionType, String tag, final CoreController.ParsedResponse<List<FeedModel>> callback) {
		getRest().getWizardSubscriptionSuggested(getToken(), subscriptionType, tag, new WizardSuggestedResponse(this, callback));
	}

	public void getUserSubscriptionList(String type, String order, final CoreController.ParsedResponse<List<FeedModel>> callback) {
		// order is never sent to the server. Only the type goes into the request, and order is
		// handed to UserSubscriptionListResponse with the callback.
		getRest().getUserSubscriptionList(getToken(), type, new UserSubscriptionListResponse(this, order, callback));
	}

	public void getUserWizardSubscriptionList(String type, String order, final CoreController.ParsedResponse<List<FeedModel>> callback) {
		// As with getUserSubscriptionList, order stays on the client side and only the type is
		// sent.
		getRest().getUserWizardSubscriptionList(getToken(), type, new UserWizardSubscriptionResponse(this, order, callback));
	}

	public void onFollowSubscription(String type, String categoryId, String categoryLabel, String schedulingType, CoreResponseListener<String> callback) {
		// ReactionResponse is built here with the category id as its last argument.
		// getItemsReaction uses a different constructor that takes a FeedModel.
		getRest().addSubscription(getToken(), type, categoryId, categoryLabel, schedulingType, new ReactionResponse(this, callback, categoryId));
	}

	public void onTrackSubscription(String typeId, String tagId, final CoreResponseListener<String> callback) {
		getRest().trackSubscription(getToken(), typeId, tagId, new ActionResponseListener(callback, 6));
	}

	public void onRemoveSubscription(String type, String categoryId, String categoryLabel, String schedulingType, final CoreResponseListener<String> callback) {
		// Takes the same four values as onFollowSubscription, but the reply goes through
		// ActionResponseListener instead of ReactionResponse.
		getRest().removeSubscription(getToken(), type, categoryId, categoryLabel, schedulingType, new ActionResponseListener(callback, 5));
	}

	public void completeSubscriptionWizard(CoreResponseListener<Boolean> listener) {
		getRest().completeSubscriptionWizard(getToken(), new ActionResponseListener(listener, 9));
	}

	public void getListForObject(String objectId,String incomingObjectId,String zoneId, CoreController.ParsedResponse<List<FeedModel>> callback) {
		getRest().getListForObject(getToken(), objectId, incomingObjectId, zoneId, new ListForObjectResponse(this,callback));
	}

	public void getSubscriptionWelcome(CoreResponseListener<Boolean> welcome)
	{
		getRest().getSubscriptionWelcome(getToken(), new ActionResponseListener(welcome, 7));
	}

	public void getSubscriptionWizard(CoreResponseListener<List<FeedModel>> wizard)
	{
		getRest().getSubscriptionWizard(getToken(), new ActionResponseListener(wizard, 8));
	}

	public void getItemsReaction(FeedModel item, CoreResponseListener<FeedModel> callback)
	{
		// item must not be null and must have a content id, since its id string is read before the
		// request is built.
		getRest().getReaction(getToken(), item.getContentId().getId(), new ReactionResponse(this, item, callback));
	}

	public void getProfileItemsReaction(FeedModel item, CoreResponseListener<FeedModel> callback) {
		// Does not read the token directly as getItemsReaction does. FeedReactionResponse, built
		// with this controller, the item and the callback, is given to the callback form of
		// getToken.
		getToken(new FeedReactionResponse(this, item, callback));
	}

	public void getIgnoreUserList(CoreResponseListener<List<User>> listener)
	{
		getRest().getIgnoreUserList(getToken(), new ActionResponseListener(listener, 0));
	}

	public void removeIgnoreUserList(String userId, CoreResponseListener<String> listener)
	{
		getRest().removeIgnoreUserList(getToken(), userId, new ActionResponseListener(listener, 2));
	}

	public void addIgnoreUserList(String userId, CoreResponseListener<String> listener)
	{
		getRest().addIgnoreUserList(getToken(), userId, new ActionResponseListener(listener, 1));
	}

	public void sendUserMessage(String userId, String subject, String message, final CoreController.ParsedResponse<JSONObject> callback) {
		getRest().sendUserMessage(getToken(), userId, subject, message, new SendMessageResponse(this, callback));
	}

	public void deleteUserItem(String itemId, final CoreController.ParsedResponse<JSONObject> callback)
	{
		// The same callback fills both callback parameters of DeleteUserItemResponse; the activity
		// and report calls below do the same.
		getRest().deleteUserItem(getToken(), itemId, new DeleteUserItemResponse(this, callback, callback));
	}

	public void getUserActivity(String userId, final CoreController.ParsedResponse<List<FeedModel>> callback) {
		// No token is sent: the request carries only the user id.
		getRest().getUserActivity(userId, new UserActivityResponse(this, callback, callback));
	}

	public void reportContent(String contentType, String contentId, String domain, final CoreController.ParsedResponse<String> callback)
	{
		// Here the content type comes before the token in the REST call, while the other methods
		// put the token first.
		getRest().reportContent(contentType, getToken(), contentId, domain, new ReportContentResponse(this, callback, callback));
	}

}
