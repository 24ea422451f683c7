/*
 * Sends the current user's profile requests to APICtrl: data edits and uploads, password change,
 * articles, comments, badges, avatars and account details. Most methods attach the token resolved
 * by UICtrl.getToken and wrap the caller's callback in a response class before calling the REST
 * layer. The session field, captured at construction, gates the comment lookup for the signed-in
 * user.
 */
package it.qualebex.qualebex.core.controllers;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import responses.ChangePasswordCallback;
import responses.UsersFromAreaCallback;
import responses.AuthorProfileCallback;
import responses.AuthorCommentsCallback;
import responses.AvatarsCallback;
import responses.UserArticlesCallback;
import responses.BadgesCallback;
import responses.UserDataJsonCallback;
import responses.UpdatedUserDataCallback;
import responses.UpdateUserDataCallback;
import responses.CurrentUserCallback;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.usercontent.UserContent;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.Avatar;
import it.qualebex.qualebex.dataModels.Badge;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import org.json.JSONObject;

public class UserCtrl extends UICtrl
{
    /**
     * Taken once from QualeBexSession.getInstance with the view's context; getComments uses it for
     * the login check and the user id.
     */
    public final QualeBexSession session;

    public UserCtrl(final VolleyUi view)
    {
        super(view);
        this.session = QualeBexSession.getInstance(view.getContext());
    }

    public void updateUserData(final HashMap<String, String> parameters, final CoreController.ParsedResponse<String> cb)
    {
        this.rest.updateUserData(this.getToken(), parameters, new UpdateUserDataCallback(cb));
    }

    /**
     * Upload variant: data goes through updateAndUploadUserData, and progress and results reach
     * the upload-service observer delegate, which is bound to owner's lifecycle.
     */
    public void updateUserData(final HashMap<String, String> parameters, final LifecycleOwner owner, final RequestObserverDelegate cb)
    {
        this.rest.updateAndUploadUserData(this.getView().getContext(), owner, this.getToken(), parameters, cb);
    }

    /**
     * status may be null and is passed to the REST layer unchanged.
     */
    public void getArticles(final CoreController.ParsedResponse<List<UserContent>> cb, @Nullable final String status)
    {
        this.rest.getUserArticles(this.getToken(), status, new UserArticlesCallback(cb, cb));
    }

    public void changePassword(final HashMap<String, String> parameters, final CoreController.ParsedResponse<String> cb)
    {
        this.rest.changePassword(this.getToken(), parameters, new ChangePasswordCallback(this, cb));
    }

    public void getUsersFromArea(final CoreController.ParsedResponse<List<User>> callback)
    {
        this.rest.getUsersFromArea(this.getToken(), new UsersFromAreaCallback(this, callback));
    }

    public void getAuthorProfile(final String author, final CoreController.ParsedResponse<CommentAuthor> cb)
    {
        // No auth token is sent; the profile is looked up by the author value alone.
        this.rest.getUserProfile(author, new AuthorProfileCallback(this, cb, cb));
    }

    public void getComments(final CoreController.ParsedResponse<List<Comment>> cb)
    {
        // When no one is logged in, it reports the error_loading string and sends no request.
        if (!this.session.isLoggedIn())
        {
            cb.onError(this.getView().getContext().getString(AppResources.string.error_loading));
            return;
        }
        this.getAuthorComments(this.session.getUser().getId(), -1, cb);
    }

    public void getAuthorComments(final String authorId, final int limit, final CoreController.ParsedResponse<List<Comment>> cb)
    {
        // Uses a fixed base URL, passed through APICtrl.getBaseUrlProtocol, when the caller gives
        // none.
        this.getAuthorComments(authorId, limit, cb, APICtrl.getBaseUrlProtocol("https://www.news.example/~shared/do/api/mobile-app/"));
    }

    public void getAuthorComments(final String authorId, final int limit, final CoreController.ParsedResponse<List<Comment>> cb, final String url)
    {
        // A null or empty id, such as "", produces error_loading before any request is made.
        if (authorId == null || authorId.isEmpty())
        {
            cb.onError(this.getView().getContext().getString(AppResources.string.error_loading));
            return;
        }
        // A CommentsCtrl on the same view is passed to the response wrapper along with cb.
        final CommentsCtrl commentsCtrl = new CommentsCtrl(this.getView());
        this.rest.getUserComments(url, authorId, limit, new AuthorCommentsCallback(this, cb, commentsCtrl, cb));
    }

    public void getBadges(@Nullable final String token, final CoreController.ParsedResponse<ArrayList<Badge>> cb)
    {
        final BadgesCallback cbWrapper = new BadgesCallback(this, cb);
        // A null token selects the two-argument request; any other value is sent as an extra
        // argument. The auth token always comes from getToken.
        if (token == null)
        {
            this.rest.getBadges(this.getToken(), cbWrapper);
            return;
        }
        this.rest.getBadges(this.getToken(), cbWrapper, token);
    }

    public void getAvatars(final CoreController.ParsedResponse<List<Avatar>> cb)
    {
        this.rest.getAvatars(this.getToken(), new AvatarsCallback(cb, cb));
    }

    public void getUserData(final CoreController.ParsedResponse<JSONObject> cb)
    {
        // Same endpoint as getUpdatedUserData; this wrapper delivers a raw JSONObject instead of a
        // UserModel.
        this.rest.getUserData(this.getToken(), new UserDataJsonCallback(this, cb));
    }

    public void getUpdatedUserData(final CoreController.ParsedResponse<UserModel> cb)
    {
        this.rest.getUserData(this.getToken(), new UpdatedUserDataCallback(this, cb));
    }

    public void me(final CoreController.ParsedResponse<UserModel> cb)
    {
        // Calls a different endpoint, getCurrentUserDetails, and does not pass this controller to
        // the wrapper.
        this.rest.getCurrentUserDetails(this.getToken(), new CurrentUserCallback(cb));
    }
}
