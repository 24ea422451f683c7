/*
 * Manages a user's dislike and follow preferences. It reads preference and dislike lists, adds or
 * removes one dislike, adds a follow, and runs batches of these. Single operations take the token
 * from getToken(), unpack the Dislike's domain, content id, content type, id, name and type into
 * one rest call, and hand the Dislike to the listener. Batch methods turn a list into
 * MultipleCoreRequests.CtrlRequest entries, each naming one single-item method of this class with
 * the Dislike as its argument. The outcomes are collected as a List<Boolean> through
 * DislikeBatchListener.
 */
package it.qualebex.qualebex.core.controllers;

import callbacks.DislikeBatchListener;
import callbacks.UserDislikesListener;
import callbacks.UserDislikesByNameListener;
import callbacks.DislikesListener;
import callbacks.EnableDislikeListener;
import callbacks.DisableDislikeListener;
import callbacks.EnableFollowListener;
import callbacks.EditorialPrefsListener;
import callbacks.FollowPrefsListener;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.uielements.VolleyUi;

import java.util.List;

public class DislikeCtrl extends UICtrl {

    public DislikeCtrl(VolleyUi volleyUi) {
        super(volleyUi);
    }

    /**
     * Editorial preferences come back as Dislike objects.
     */
    public void getDislikePrefs(CoreController.ParsedResponse<List<Dislike>> parsed) {
        String                 userToken = getToken();
        EditorialPrefsListener listener  = new EditorialPrefsListener(parsed, parsed);
        rest.getEditorialPrefs(userToken, listener);
    }

    /**
     * The ContentId supplies both the id and the domain of the request.
     */
    public void getDislikes(ContentId contentId, CoreController.ParsedResponse<List<Dislike>> parsed) {
        String userToken = getToken();
        DislikesListener listener = new DislikesListener(parsed, parsed);
        rest.getDislikes(contentId.getId(), contentId.getDomain(), userToken, listener);
    }

    public void getUserDislikes(String regex, CoreController.ParsedResponse<List<Dislike>> parsed) {
        String                 userToken = getToken();
        UserDislikesListener listener  = new UserDislikesListener(parsed, parsed);
        rest.getUserDislikes(userToken, regex, listener);
    }

    /**
     * Same request as the one-argument form; UserDislikesByNameListener also receives regionName
     * for handling the result.
     */
    public void getUserDislikes(String regex, String regionName, CoreController.ParsedResponse<List<Dislike>> parsed) {
        String                 userToken = getToken();
        UserDislikesByNameListener listener  = new UserDislikesByNameListener(parsed, regionName, parsed);
        rest.getUserDislikes(userToken, regex, listener);
    }

    /**
     * One CtrlRequest per dislike, in list order; an empty list gives an empty array.
     */
    public void enableDislikePrefs(List<Dislike> dislikes, CoreController.ParsedResponse<List<Boolean>> parsed) {
        MultipleCoreRequests.CtrlRequest[] calls = new MultipleCoreRequests.CtrlRequest[dislikes.size()];

        for(int i = 0; i < calls.length; i = i + 1) {
            Object[] args = {dislikes.get(i)};
            // The string must match the name of enableDislike below. args holds only its Dislike;
            // the result listener is not among them.
            calls[i] = new MultipleCoreRequests.CtrlRequest<>(this, "enableDislike", args);
        }

        MultipleCoreRequests listener = new MultipleCoreRequests(calls);
        // The int passed to DislikeBatchListener differs per batch kind: 0 here, 2 for toggles, 1
        // for follows.
        DislikeBatchListener dislikeListener = new DislikeBatchListener(calls, parsed, 0);
        listener.start(dislikeListener);
    }

    /**
     * dislike.getType() is sent in the regex position, and DisableDislikeListener receives the
     * same Dislike.
     */
    public void disableDislike(Dislike dislike, CoreController.ParsedResponse<Dislike> parsed) {
        ContentId contentId   = dislike.getContentId();
        String    domain      = contentId.getDomain();
        String    id          = contentId.getId();
        String    type        = dislike.getContentType();
        String    dislikeId   = dislike.getId();
        String    dislikeName = dislike.getName();
        String    regex       = dislike.getType();
        String    userToken   = getToken();
        DisableDislikeListener listener    = new DisableDislikeListener(parsed, parsed, dislike);
        rest.removeDislike(domain, id, type, dislikeId, dislikeName, regex, userToken, listener);
    }

    /**
     * Same fields as disableDislike, sent through addDislike instead.
     */
    public void enableDislike(Dislike dislike, CoreController.ParsedResponse<Dislike> parsed) {
        ContentId contentId   = dislike.getContentId();
        String    domain      = contentId.getDomain();
        String    id          = contentId.getId();
        String    type        = dislike.getContentType();
        String    dislikeId   = dislike.getId();
        String    dislikeName = dislike.getName();
        String    regex       = dislike.getType();
        String    userToken   = getToken();
        EnableDislikeListener listener    = new EnableDislikeListener(parsed, parsed, dislike);
        rest.addDislike(domain, id, type, dislikeId, dislikeName, regex, userToken, listener);
    }

    /**
     * Each entry names toggleDislike, so every item flips according to its own isEnabled() state
     * when it runs.
     */
    public void toggleDislikes(List<Dislike> dislikes, CoreController.ParsedResponse<List<Boolean>> parsed) {
        MultipleCoreRequests.CtrlRequest[] calls = new MultipleCoreRequests.CtrlRequest[dislikes.size()];

        for(int i = 0; i < calls.length; i = i + 1) {
            Object[] args = {dislikes.get(i)};
            calls[i] = new MultipleCoreRequests.CtrlRequest<>(this, "toggleDislike", args);
        }

        MultipleCoreRequests listener = new MultipleCoreRequests(calls);
        DislikeBatchListener dislikeListener = new DislikeBatchListener(calls, parsed, 2);
        listener.start(dislikeListener);
    }

    /**
     * isEnabled() is read when this runs: an enabled dislike is removed and any other is added.
     * For example, a batch holding one enabled and one disabled dislike sends one removeDislike
     * and one addDislike.
     */
    public void toggleDislike(Dislike dislike, CoreController.ParsedResponse<Dislike> parsed) {
        boolean enabled = dislike.isEnabled();

        if(enabled) {
            disableDislike(dislike, parsed);
        }
        else {
            enableDislike(dislike, parsed);
        }
    }

    public void enableFollowPrefs(List<Dislike> dislikes, CoreController.ParsedResponse<List<Boolean>> parsed) {
        MultipleCoreRequests.CtrlRequest[] calls = new MultipleCoreRequests.CtrlRequest[dislikes.size()];

        for(int i = 0; i < calls.length; i = i + 1) {
            Object[] args = {dislikes.get(i)};
            calls[i] = new MultipleCoreRequests.CtrlRequest<>(this, "enableFollow", args);
        }

        MultipleCoreRequests listener = new MultipleCoreRequests(calls);
        DislikeBatchListener dislikeListener = new DislikeBatchListener(calls, parsed, 1);
        listener.start(dislikeListener);
    }

    /**
     * Sends the same fields as enableDislike, but through addFollow.
     */
    public void enableFollow(Dislike dislike, CoreController.ParsedResponse<Dislike> parsed) {
        ContentId contentId   = dislike.getContentId();
        String    domain      = contentId.getDomain();
        String    id          = contentId.getId();
        String    type        = dislike.getContentType();
        String    dislikeId   = dislike.getId();
        String    dislikeName = dislike.getName();
        String    regex       = dislike.getType();
        String    userToken   = getToken();
        EnableFollowListener listener    = new EnableFollowListener(parsed, parsed, dislike);
        rest.addFollow(domain, id, type, dislikeId, dislikeName, regex, userToken, listener);
    }

    /**
     * Follow preferences are returned as Dislike objects too.
     */
    public void getFollowPrefs(CoreController.ParsedResponse<List<Dislike>> parsed) {
        String                 userToken = getToken();
        FollowPrefsListener listener  = new FollowPrefsListener(parsed, parsed);
        rest.getFollowPrefs(userToken, listener);
    }
}
