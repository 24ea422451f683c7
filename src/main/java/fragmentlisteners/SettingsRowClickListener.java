/*
 * Click handler for the rows of the settings screen, holding the fragment and a row kind fixed at
 * creation. onClick needs the fragment's context, then dispatches by kind, most rows starting an
 * activity. The city-apps row starts a request whose reply CityAppsListener shows, the text-size
 * row opens a choice dialog, and logout runs an asynchronous sequence that ends in onLoggedOut.
 * Kinds 4, 9 and 10 share one target, and any kind not listed, 17 included, opens the privacy
 * screen.
 */
package fragmentlisteners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import it.qualebex.qualebex.ui.activities.BookmarksActivity;
import it.qualebex.qualebex.ui.activities.ChangePasswordActivity;
import it.qualebex.qualebex.ui.activities.EditFollowActivity;
import it.qualebex.qualebex.ui.activities.EditUserFollowActivity;
import it.qualebex.qualebex.core.controllers.CitiesCtrl;
import it.qualebex.qualebex.ui.activities.NotificationSettingsActivity;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.activities.SupportActivity;
import it.qualebex.qualebex.ui.activities.UsersListActivity;
import it.qualebex.qualebex.ui.activities.CookiesPrivacyActivity;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.core.controllers.preferences.TextSizeCtrl;
import it.qualebex.qualebex.ui.map.ChannelMapActivity;
import it.qualebex.network.CoreController;

import java.util.List;

/**
 * The rows of the settings menu; the kind says which row: 0 logout, 1 support, 2 hidden contents
 * and follows, 3 followed users, 4 account, 5 password, 6 notifications, 7 city apps, 8 the
 * own public profile, 9 avatar and 10 name (the account), 11 users of the area, 12 news of the
 * area, 13 sign in, 14 saved contents, 15 UI options (the text size), 16 contact, 17 privacy.
 */
public final class SettingsRowClickListener implements View.OnClickListener {

    /**
     * Read only to build the mailto URI of the contact row.
     */
    public static final String CONTACT_ADDRESS = "android@localpress.example";

    public final SettingsFragment fragment;
    public final int kind;

    public SettingsRowClickListener(SettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        Context context = fragment.getContext();
        // A detached fragment has no context; the tap is then dropped, which guards every case
        // below.
        if (context == null) return;
        switch (kind) {
            case 0:
                logout(context);
                break;
            case 1:
                SupportActivity.start(context);
                break;
            case 2:
                EditFollowActivity.start(context);
                break;
            case 3:
                EditUserFollowActivity.start(context);
                break;
            case 4:
            case 9:
            case 10:
                // Three rows open the same profile editor.
                ProfileActivity.editProfile(context);
                break;
            case 5:
                ChangePasswordActivity.start(context);
                break;
            case 6:
                NotificationSettingsActivity.start(context);
                break;
            case 7:
                // Each tap builds a new CitiesCtrl and request; the list appears only when the
                // reply comes, through CityAppsListener.
                new CitiesCtrl(fragment).getAll(new CityAppsListener(fragment));
                break;
            case 8:
                // Checked first because getUser is dereferenced on the next line; a signed-out tap
                // does nothing.
                if (fragment.session.isLoggedIn())
                    PublicProfileActivity.startActivity(context, fragment.session.getUser().getId());
                break;
            case 11:
                UsersListActivity.start(context);
                break;
            case 12:
                // The map's title is the text the newsFromRow row shows at the moment of the tap.
                ChannelMapActivity.start(context, fragment.newsFromRow.titleView.getText().toString());
                break;
            case 13:
                SignActivity.openSign(context, false, true);
                break;
            case 14:
                BookmarksActivity.start(context);
                break;
            case 15:
                showTextSizes(context);
                break;
            case 16:
                try {
                    // Only apps that handle a mailto URI answer ACTION_SENDTO; when there is none
                    // the exception is caught and the tap does nothing.
                    context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + CONTACT_ADDRESS)));
                } catch (ActivityNotFoundException ignored) {
                }
                break;
            default:
                CookiesPrivacyActivity.start(context);
                break;
        }
    }

    /**
     * The sizes of the text by their titles, the selected one checked; a choice is kept at once.
     */
    public void showTextSizes(Context context) {
        TextSizeCtrl textSizeCtrl = new TextSizeCtrl(fragment);
        List<TextSizeCtrl.TextSize> sizes = textSizeCtrl.getAll();
        CharSequence[] titles = new CharSequence[sizes.size()];
        // Titles are resource ids resolved through the context, kept in the order of sizes, so the
        // index which maps back to sizes.get(which).
        for (int i = 0; i < titles.length; i++) titles[i] = context.getString(sizes.get(i).title);
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(titles, sizes.indexOf(textSizeCtrl.getSelectedSize()), (dialog, which) -> {
                    textSizeCtrl.setSelectedSize(sizes.get(which));
                    // Dismissing on the first choice makes the dialog a pick-one menu with no
                    // confirm button.
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Signs out, then gets a guest session so the app goes on working signed out.
     */
    public void logout(Context context) {
        // With nobody signed in, no spinner is shown and no guest token is asked for.
        if (!fragment.session.isLoggedIn()) return;
        fragment.progressContainer.setVisibility(View.VISIBLE);
        // The session is cleared before the guest token is fetched; the spinner stays until the
        // fetch ends.
        fragment.session.logout(context);
        // Success and failure both end in onLoggedOut, so the spinner is hidden even when no guest
        // token arrives; the token value is not read here.
        fragment.guestSessionCtrl.fetchGuestToken(new CoreController.ParsedResponse<String>() {
            @Override
            public void onSuccess(String token) {
                onLoggedOut();
            }

            @Override
            public void onError(String error) {
                onLoggedOut();
            }
        });
    }

    public void onLoggedOut() {
        // The reply may come after the fragment is detached; its views are then left as they are.
        if (fragment.getContext() == null) return;
        fragment.progressContainer.setVisibility(View.GONE);
        // Called after the progress is hidden, so the rows are refreshed for the session now held.
        fragment.refreshVisibility();
    }
}
