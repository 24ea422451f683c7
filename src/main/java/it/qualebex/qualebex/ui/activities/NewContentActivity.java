/*
 * Runs a two-step flow for creating new content in one container: a type-picker fragment first,
 * then an upload form for the chosen kind, with three kinds handed off to their own activities.
 * The currentFragment field records which fragment is showing, and each form callback checks its
 * type first, so form callbacks are ignored while the picker is on screen. Media and position
 * callbacks find the matching row of the form's RecyclerView by its view tag and update that
 * holder directly. A bottom player sheet, built in onCreate from the player and progress
 * containers, decides whether a back press goes on and whether the player container is shown.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.dialog.BottomPlayerSheetDialog;
import it.qualebex.qualebex.ui.fragments.NewContentUploadFragment;
import it.qualebex.qualebex.ui.fragments.NewTypeUploadFragment;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.ui.listener.BottomPlayerSheetListener;
import it.qualebex.qualebex.ui.listener.NewTypeUploadEventListener;
import it.qualebex.qualebex.ui.listener.UploadListener;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.MapUtil;
import it.qualebex.network.uielements.CoreFragment;

import java.util.Locale;

public class NewContentActivity extends PermissionsActivity
    implements UploadListener, NewTypeUploadEventListener, BottomPlayerSheetListener
{
    /**
     * Fragment last placed in activity_content_container, replaced by showNewTypeUploadFragment
     * and uploadNewContent; each form callback tests its type to learn whether the upload form is
     * present.
     */
    public CoreFragment currentFragment;
    /**
     * Created in onCreate; the back, resume and player callbacks use it with no null check, so
     * they rely on onCreate having run.
     */
    public BottomPlayerSheetDialog bottomPlayerSheetDialog;
    /**
     * Used by setPosition to add a province to the address label.
     */
    public CityHelper cityHelper;
    /**
     * Switched between VISIBLE and INVISIBLE by the player callbacks; INVISIBLE keeps its layout
     * space, unlike GONE.
     */
    public View playerViewContainer;

    /**
     * Launches this activity with an explicit intent and no extras; onCreate always opens the
     * picker, so the caller cannot choose a starting step.
     */
    public static void start(Context context)
    {
        Intent intent = new Intent(context, NewContentActivity.class);
        context.startActivity(intent);
    }

    /**
     * Each call builds a fresh picker with TYPE_KEY set to the name of the CONTENT upload type and
     * swaps it into the container, dropping any state held by the previous fragment. If there is
     * an action bar, it is hidden first.
     */
    public final void showNewTypeUploadFragment()
    {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        this.currentFragment = new NewTypeUploadFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TYPE_KEY", UploadFragment.UploadType.CONTENT.name());
        this.currentFragment.setArguments(bundle);

        // replace removes whatever fragment the container holds; commit is asynchronous, so the
        // new fragment's views are not ready when this method returns.
        getSupportFragmentManager().beginTransaction()
            .replace(AppResources.id.activity_content_container, this.currentFragment, "NewTypeUploadFragment")
            .commit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_new_content);

        View progressContainer = findViewById(AppResources.id.progress_container);
        playerViewContainer    = findViewById(AppResources.id.player_view_container);

        // Must be built before any back, resume or player callback arrives, since those use it
        // directly.
        bottomPlayerSheetDialog = new BottomPlayerSheetDialog(playerViewContainer, progressContainer);
        cityHelper = CityHelper.newInstance(this);

        // Every start opens the picker; savedInstanceState is passed to super but is not read
        // here.
        showNewTypeUploadFragment();
    }

    @Override
    public void checkIsFormError(NewContentError newContentError)
    {
        // Errors are forwarded only while the upload form is showing; with the picker on screen
        // they are dropped.
        if (currentFragment instanceof NewContentUploadFragment) {
            ((NewContentUploadFragment) currentFragment).checkIsFormError(newContentError);
        }
    }

    public BottomPlayerSheetDialog getBottomPlayerSheetDialog()
    {
        return this.bottomPlayerSheetDialog;
    }

    @Override
    public void onBackPressed()
    {
        // A false result from the player sheet ends handling here, so there is neither a fragment
        // swap nor the default back action.
        if (!bottomPlayerSheetDialog.onBackPressed()) { return; }

        // From the upload form, back builds a new picker instead of leaving; from the picker, the
        // default action runs, and since no transaction here is added to the back stack, that
        // finishes the activity.
        if (currentFragment instanceof NewContentUploadFragment) {
            showNewTypeUploadFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onEditMediaType(boolean canEdit)
    {
        if (currentFragment instanceof NewContentUploadFragment) {
            try {
                // The media row is found by its view tag, and findContainingViewHolder maps that
                // view to its holder; the holder is used only if it is not null.
                RecyclerView recyclerView = ((NewContentUploadFragment) currentFragment).getNewContentRecycler();

                NewContentAdapter.ContentMediaHolder contentHolder = (NewContentAdapter.ContentMediaHolder) recyclerView.findContainingViewHolder(recyclerView.findViewWithTag(NewContent.ContentType.MEDIA));
                // Any exception from the lookup or the cast is caught and ignored, so the call
                // then has no effect.
                if (contentHolder != null) { contentHolder.onEditBtnAction(canEdit); }
            } catch (Exception e) { }
        }
    }

    @Override
    public void onShowEditMedia(boolean show)
    {
        if (currentFragment instanceof NewContentUploadFragment) {
            try {
                RecyclerView recyclerView = ((NewContentUploadFragment) currentFragment).getNewContentRecycler();

                NewContentAdapter.ContentMediaHolder contentHolder = (NewContentAdapter.ContentMediaHolder)
                    recyclerView.findContainingViewHolder(recyclerView.findViewWithTag(NewContent.ContentType.MEDIA));
                if (contentHolder != null) {
                    // Once the edit button's visibility changes, the fragment checks again whether
                    // the confirm button may be enabled.
                    contentHolder.onShowEditBtn(show);
                    ((NewContentUploadFragment) currentFragment).checkEnableConfirmBtn();
                }
            } catch (Exception e) { }
        }
    }

    @Override
    public void onPlayerStop()
    {
        // runOnUiThread runs the change on the main thread, as view updates require; when the
        // caller is already on it, the block runs at once.
        runOnUiThread(() -> {
            // The sheet's onResume result decides: true shows the container, false hides it but
            // keeps its space.
            if (bottomPlayerSheetDialog.onResume()) {
                playerViewContainer.setVisibility(View.VISIBLE);
            } else {
                playerViewContainer.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onPlaying(boolean onLiveStream)
    {
        runOnUiThread(() -> {
            // Any playback, live or not, shows the container; onLiveStream is not read.
            playerViewContainer.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Same rule as onPlayerStop; since onResume already runs on the main thread, the posted
        // block runs immediately.
        if (bottomPlayerSheetDialog.onResume()) {
            runOnUiThread(() -> {
                playerViewContainer.setVisibility(View.VISIBLE);
            });
        } else {
            playerViewContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Turns a geocoded Address into the position row's label, error text and coordinates. Cases
     * are checked in order: no street, no house number, no locality, then complete. Each case
     * checks the confirm button again, but only the complete one clears the error and calls
     * setCoordinates, so an incomplete address never updates the fragment's coordinates.
     */
    @Override
    public void setPosition(Address address)
    {
        if (currentFragment instanceof NewContentUploadFragment) {
            try {
                RecyclerView recyclerView = ((NewContentUploadFragment) currentFragment).getNewContentRecycler();

                // latLng and the address fields are read whether or not this holder exists; all
                // updates below depend on a non-null holder.
                NewContentAdapter.ContentMapHolder contentHolder = (NewContentAdapter.ContentMapHolder) recyclerView.findContainingViewHolder(recyclerView.findViewWithTag(NewContent.ContentType.POSITION));

                String locality = address.getLocality();
                String thoroughfare = address.getThoroughfare();
                String subThoroughfare = address.getSubThoroughfare();

                LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());

                if (contentHolder != null) {
                    // No street: with locality Rome and province P from the helper, the label
                    // becomes "Rome - (P)"; without a locality the label is not set.
                    if (thoroughfare == null || thoroughfare.isEmpty()) {
                        contentHolder.setInputError(getString(AppResources.string.new_content_street_missing));

                        if (locality != null && !locality.isEmpty()) {
                            thoroughfare = locality
                                + " - (" + cityHelper.getProvinceForCity(locality) + ")";
                            contentHolder.setFormEdit(thoroughfare,
                                MapUtil.getAddress(getContext(), address), latLng);
                        }
                        ((NewContentUploadFragment) currentFragment).checkEnableConfirmBtn();
                    } else if (subThoroughfare == null || subThoroughfare.isEmpty()) {
                        contentHolder.setInputError(getString(AppResources.string.new_content_street_code_missing));

                        // No house number: the label is cleared first, then becomes e.g. "Via Roma
                        // - Rome - (P)" if there is a locality.
                        contentHolder.setFormEdit("", MapUtil.getAddress(getContext(), address), latLng);

                        if (locality != null && !locality.isEmpty()) {
                            thoroughfare = thoroughfare + " - " + locality
                                + " - (" + cityHelper.getProvinceForCity(locality) + ")";
                            contentHolder.setFormEdit(thoroughfare, MapUtil.getAddress(getContext(), address), latLng);
                        }
                        ((NewContentUploadFragment) currentFragment).checkEnableConfirmBtn();
                    } else if (locality == null || locality.isEmpty()) {
                        // Street and number present but no locality: the label is left blank
                        // beside the error.
                        contentHolder.setInputError(getString(AppResources.string.new_content_location_missing));

                        contentHolder.setFormEdit("", MapUtil.getAddress(getContext(), address), latLng);
                        ((NewContentUploadFragment) currentFragment).checkEnableConfirmBtn();
                    } else {
                        // Full address label, e.g. "Via Roma - 12, - Rome - (RM)".
                        thoroughfare = thoroughfare + " - " + subThoroughfare
                            + ", - " + locality
                            + " - (" + cityHelper.getProvinceForCity(locality) + ")";
                        contentHolder.setFormEdit(thoroughfare, MapUtil.getAddress(getContext(), address), latLng);
                        // Only this branch clears the input error and passes latLng to the
                        // fragment.
                        contentHolder.resetInputError();
                        ((NewContentUploadFragment) currentFragment).setCoordinates(latLng);
                        ((NewContentUploadFragment) currentFragment).checkEnableConfirmBtn();
                    }
                }
            } catch (Exception e) { }
        }
    }

    @Override
    public void showProgress(boolean show)
    {
        // Progress is shown only through the upload form; with the picker showing, the request is
        // ignored.
        if (currentFragment instanceof NewContentUploadFragment) {
            ((NewContentUploadFragment) currentFragment).showProgress(show);
        }
    }

    /**
     * filePath works as a kind key. A null value throws NullPointerException at the string switch,
     * before any other step.
     */
    @Override
    public void uploadNewContent(String title, String filePath)
    {
        // The kinds with a screen of their own are opened there; the rest are reports.
        switch (filePath) {
            // These three kinds return before any fragment or analytics work, so currentFragment
            // stays the picker and no event is tracked.
            case "event":
                NewEventUploadActivity.start(this);
                return;
            case "discussion":
                NewDiscussionActivity.start(this);
                return;
            case "product":
                NewProductActivity.start(this);
                return;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Any other key opens the upload form, with title stored as TITLE and the key as ID_KEY;
        // later form callbacks reach this fragment.
        currentFragment = new NewContentUploadFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("ID_KEY", filePath);

        this.currentFragment.setArguments(bundle);

        // After the swap, an analytics event is sent. The application object must be a
        // MainAppLauncher or the cast throws. The event name lowercases the key and turns spaces
        // into underscores, so "Road Damage" becomes "road_damage_reports_start"; the two numbers
        // are passed as they are.
        getSupportFragmentManager().beginTransaction()
            .replace(AppResources.id.activity_content_container, this.currentFragment, "NewContentUploadFragment")
            .commit();

        ((MainAppLauncher) getApplicationContext()).getAnalytics().trackEvent(
            11, 27,
            filePath.toLowerCase(Locale.ROOT).replaceAll(" ", "_") + "_reports_start");
    }
}
