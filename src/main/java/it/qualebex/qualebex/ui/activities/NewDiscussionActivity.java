/*
 * Hosts one discussion upload form fragment, created in onCreate and never replaced, and relays
 * upload and player callbacks to it. Callbacks find rows of the form's RecyclerView by view tag
 * and update those holders, turning a geocoded address into a position label, an error and
 * coordinates. A back press passes through the player sheet, then the fragment's search sheet,
 * before the default handling. The player container's visibility follows the bottom player sheet.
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
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.dialog.BottomPlayerSheetDialog;
import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;
import it.qualebex.qualebex.ui.listener.BottomPlayerSheetListener;
import it.qualebex.qualebex.ui.listener.UploadListener;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.MapUtil;

public class NewDiscussionActivity extends PermissionsActivity
    implements UploadListener, BottomPlayerSheetListener
{
    /**
     * Set once in onCreate; because its declared type is the fragment class, the instanceof tests
     * below only rule out null.
     */
    public NewDiscussionUploadFragment currentFragment;
    /**
     * Built in onCreate; the back, resume and player callbacks use it directly.
     */
    public BottomPlayerSheetDialog bottomPlayerSheetDialog;
    /**
     * Supplies the province added to the address label in setPosition.
     */
    public CityHelper cityHelper;
    /**
     * Switched between VISIBLE and INVISIBLE by the player callbacks.
     */
    public View playerViewContainer;

    /**
     * Explicit intent with no extras; the fragment gets no arguments either.
     */
    public static void start(Context context)
    {
        Intent intent = new Intent(context, NewDiscussionActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_new_content);

        View progressContainer = findViewById(AppResources.id.progress_container);
        playerViewContainer    = findViewById(AppResources.id.player_view_container);

        // Must exist before any back or player callback, because those use it without a null
        // check.
        bottomPlayerSheetDialog = new BottomPlayerSheetDialog(playerViewContainer, progressContainer);
        cityHelper = CityHelper.newInstance(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // The only fragment this activity creates; no picker comes before it and no Bundle is
        // attached.
        this.currentFragment = new NewDiscussionUploadFragment();

        getSupportFragmentManager().beginTransaction()
            .replace(AppResources.id.activity_content_container, this.currentFragment, "NewDiscussionUploadFragment")
            .commit();
    }

    @Override
    public void checkIsFormError(NewContentError newContentError)
    {
        // Validation errors go straight to the form once the fragment exists.
        if (currentFragment instanceof NewDiscussionUploadFragment) {
            currentFragment.checkIsFormError(newContentError);
        }
    }

    public BottomPlayerSheetDialog getBottomPlayerSheetDialog()
    {
        return this.bottomPlayerSheetDialog;
    }

    @Override
    public void onBackPressed()
    {
        // A false result means the player sheet kept the back press, so handling stops here.
        if (!bottomPlayerSheetDialog.onBackPressed()) { return; }

        // The fragment's search sheet then gets the same say; only when both return true does the
        // default action run, which finishes the activity, since the fragment was not added to a
        // back stack.
        if (currentFragment instanceof NewDiscussionUploadFragment &&
            !currentFragment.getBottomSearchSheetDialog().onBackPressed()) { return; }

        super.onBackPressed();
    }

    @Override
    public void onEditMediaType(boolean canEdit)
    {
        if (currentFragment instanceof NewDiscussionUploadFragment) {
            try {
                // The media row is located through its view tag and mapped to its holder; a null
                // holder leaves everything unchanged.
                RecyclerView recyclerView = currentFragment.getNewContentRecycler();

                NewDiscussionAdapter.ContentMediaHolder contentHolder = (NewDiscussionAdapter.ContentMediaHolder) recyclerView.findContainingViewHolder(recyclerView.findViewWithTag(NewContent.ContentType.MEDIA));
                if (contentHolder != null) {
                    // Any exception from the lookup or cast is caught and ignored.
                    contentHolder.onEditBtnAction(canEdit);
                }
            } catch (Exception e) { }
        }
    }

    @Override
    public void onShowEditMedia(boolean show)
    {
        if (currentFragment instanceof NewDiscussionUploadFragment) {
            try {
                RecyclerView recyclerView = currentFragment.getNewContentRecycler();

                NewDiscussionAdapter.ContentMediaHolder contentHolder = (NewDiscussionAdapter.ContentMediaHolder)
                    recyclerView.findContainingViewHolder(recyclerView.findViewWithTag(NewContent.ContentType.MEDIA));

                if (contentHolder != null) {
                    contentHolder.onShowEditBtn(show);
                    // The confirm button is checked again after the edit control changes.
                    currentFragment.checkEnableConfirmBtn();
                }
            } catch (Exception e) { }
        }
    }

    @Override
    public void onPlayerStop()
    {
        // Visibility changes run on the main thread through runOnUiThread; true from the sheet
        // shows the container, false hides it.
        runOnUiThread(() -> {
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
            // Any playback shows the container; onLiveStream is not used.
            playerViewContainer.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Applies the same visibility rule as onPlayerStop when the activity returns to the
        // foreground.
        if (bottomPlayerSheetDialog.onResume()) {
            runOnUiThread(() -> {
                playerViewContainer.setVisibility(View.VISIBLE);
            });
        } else {
            playerViewContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the position row from a geocoded Address. Cases are tried in order: no street, no
     * house number, no locality, complete. Every case checks the confirm button again; only the
     * complete one clears the error and stores coordinates in the fragment.
     */
    @Override
    public void setPosition(Address address)
    {
        if (currentFragment instanceof NewDiscussionUploadFragment) {
            try {
                RecyclerView recyclerView = currentFragment.getNewContentRecycler();

                NewDiscussionAdapter.ContentMapHolder contentHolder = (NewDiscussionAdapter.ContentMapHolder)
                    recyclerView.findContainingViewHolder(recyclerView.findViewWithTag(NewContent.ContentType.POSITION));

                String locality = address.getLocality();
                String thoroughfare = address.getThoroughfare();
                String subThoroughfare = address.getSubThoroughfare();

                LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());

                if (contentHolder != null) {
                    // Example: no street, locality Milan and province P from the helper give
                    // "Milan - (P)"; with no locality the label is not set.
                    if (thoroughfare == null || thoroughfare.isEmpty()) {
                        contentHolder.setInputError(getString(AppResources.string.new_content_street_missing));

                        if (locality != null && !locality.isEmpty()) {
                            thoroughfare = locality
                                + " - (" + cityHelper.getProvinceForCity(locality) + ")";
                            contentHolder.setFormEdit(thoroughfare,
                                MapUtil.getAddress(getContext(), address), latLng);
                        }
                        currentFragment.checkEnableConfirmBtn();
                    } else if (subThoroughfare == null || subThoroughfare.isEmpty()) {
                        contentHolder.setInputError(getString(AppResources.string.new_content_street_code_missing));

                        // The label is cleared first, then replaced by e.g. "Corso Como - Milan -
                        // (P)" when a locality exists.
                        contentHolder.setFormEdit("", MapUtil.getAddress(getContext(), address), latLng);

                        if (locality != null && !locality.isEmpty()) {
                            thoroughfare = thoroughfare + " - " + locality
                                + " - (" + cityHelper.getProvinceForCity(locality) + ")";
                            contentHolder.setFormEdit(thoroughfare, MapUtil.getAddress(getContext(), address), latLng);
                        }
                        currentFragment.checkEnableConfirmBtn();
                    } else if (locality == null || locality.isEmpty()) {
                        contentHolder.setInputError(getString(AppResources.string.new_content_location_missing));

                        // No locality: the label is blank, the error is shown and the fragment's
                        // coordinates stay as they were.
                        contentHolder.setFormEdit("", MapUtil.getAddress(getContext(), address), latLng);
                        currentFragment.checkEnableConfirmBtn();
                    } else {
                        // Complete address, e.g. "Corso Como - 5, - Milan - (P)"; the comma and
                        // dashes come from these literals.
                        thoroughfare = thoroughfare + " - " + subThoroughfare
                            + ", - " + locality
                            + " - (" + cityHelper.getProvinceForCity(locality) + ")";
                        contentHolder.setFormEdit(thoroughfare, MapUtil.getAddress(getContext(), address), latLng);
                        contentHolder.resetInputError();
                        // The only path that passes coordinates to the fragment.
                        currentFragment.setCoordinates(latLng);
                        currentFragment.checkEnableConfirmBtn();
                    }
                }
            } catch (Exception e) { }
        }
    }

    @Override
    public void showProgress(boolean show)
    {
        // The progress display belongs to the fragment; a null field skips it.
        if (currentFragment instanceof NewDiscussionUploadFragment) {
            currentFragment.showProgress(show);
        }
    }
}
