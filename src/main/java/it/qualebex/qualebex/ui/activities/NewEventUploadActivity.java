/*
 * Hosts a single event upload form fragment, built in onCreate and kept for the life of the
 * activity, and forwards upload and player callbacks to it. Callbacks about media and position
 * locate the tagged rows in the form's RecyclerView and update those holders in place. A geocoded
 * address becomes a label, an error message and, when complete, fragment coordinates. Back presses
 * must be released by the player sheet and then the fragment's search sheet before the default
 * action finishes the activity.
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
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.dialog.BottomPlayerSheetDialog;
import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;
import it.qualebex.qualebex.ui.listener.BottomPlayerSheetListener;
import it.qualebex.qualebex.ui.listener.UploadListener;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.MapUtil;

public class NewEventUploadActivity extends PermissionsActivity
    implements UploadListener, BottomPlayerSheetListener
{
    /**
     * Assigned once in onCreate; since its declared type is the fragment class, each instanceof
     * test here acts only as a null check.
     */
    public NewEventUploadFragment currentFragment;
    /**
     * Created in onCreate and used unchecked by the back, resume and player callbacks.
     */
    public BottomPlayerSheetDialog bottomPlayerSheetDialog;
    /**
     * Gives the province shown in address labels built by setPosition.
     */
    public CityHelper cityHelper;
    /**
     * Shown or hidden by the player callbacks; INVISIBLE keeps its space.
     */
    public View playerViewContainer;

    /**
     * Starts the activity with an explicit intent carrying no extras.
     */
    public static void start(Context context)
    {
        Intent intent = new Intent(context, NewEventUploadActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_new_content);

        View progressContainer = findViewById(AppResources.id.progress_container);
        playerViewContainer    = findViewById(AppResources.id.player_view_container);

        // Needs to exist before any back or player callback, as those use it directly.
        bottomPlayerSheetDialog = new BottomPlayerSheetDialog(playerViewContainer, progressContainer);
        cityHelper = CityHelper.newInstance(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // The form is created without arguments and is not added to a back stack.
        currentFragment = new NewEventUploadFragment();

        getSupportFragmentManager().beginTransaction()
            .replace(AppResources.id.activity_content_container, currentFragment, "NewEventUploadFragment")
            .commit();
    }

    @Override
    public void checkIsFormError(NewContentError newContentError)
    {
        // Validation errors are passed to the form whenever the fragment is set.
        if (currentFragment instanceof NewEventUploadFragment) {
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
        // When the player sheet returns false it has kept the back press, and nothing else runs.
        if (!bottomPlayerSheetDialog.onBackPressed()) { return; }

        // The search sheet inside the fragment gets the next say; only if it also returns true
        // does the default back action finish the activity.
        if (currentFragment instanceof NewEventUploadFragment &&
            !currentFragment.getBottomSearchSheetDialog().onBackPressed()) { return; }

        super.onBackPressed();
    }

    @Override
    public void onEditMediaType(boolean canEdit)
    {
        if (currentFragment instanceof NewEventUploadFragment) {
            try {
                // The holder is found via the view tagged with the MEDIA type; a null result means
                // no change.
                RecyclerView recyclerView = currentFragment.getNewContentRecycler();

                NewEventAdapter.ContentMediaHolder contentHolder = (NewEventAdapter.ContentMediaHolder) recyclerView.findContainingViewHolder(recyclerView.findViewWithTag(NewContent.ContentType.MEDIA));
                if (contentHolder != null) {
                    // Exceptions from the lookup or the cast are caught and ignored, so a failed
                    // lookup does nothing.
                    contentHolder.onEditBtnAction(canEdit);
                }
            } catch (Exception e) { }
        }
    }

    @Override
    public void onShowEditMedia(boolean show)
    {
        if (currentFragment instanceof NewEventUploadFragment) {
            try {
                RecyclerView recyclerView = currentFragment.getNewContentRecycler();

                NewEventAdapter.ContentMediaHolder contentHolder = (NewEventAdapter.ContentMediaHolder)
                    recyclerView.findContainingViewHolder(recyclerView.findViewWithTag(NewContent.ContentType.MEDIA));

                if (contentHolder != null) {
                    contentHolder.onShowEditBtn(show);
                    // Changing the edit control can affect the confirm button, so its state is
                    // checked again.
                    currentFragment.checkEnableConfirmBtn();
                }
            } catch (Exception e) { }
        }
    }

    @Override
    public void onPlayerStop()
    {
        // runOnUiThread keeps the view change on the main thread; the sheet's onResume result
        // picks VISIBLE or INVISIBLE.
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
        // Playback of any kind shows the container; onLiveStream plays no part.
        runOnUiThread(() -> {
            playerViewContainer.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Same visibility rule as onPlayerStop, applied on each return to the foreground.
        if (bottomPlayerSheetDialog.onResume()) {
            runOnUiThread(() -> {
                playerViewContainer.setVisibility(View.VISIBLE);
            });
        } else {
            playerViewContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds the position row from a geocoded Address, testing in order for no street, no house
     * number, no locality, then a complete address. Each branch checks the confirm button again;
     * only the complete branch resets the error and passes coordinates to the fragment.
     */
    @Override
    public void setPosition(Address address)
    {
        if (currentFragment instanceof NewEventUploadFragment) {
            try {
                RecyclerView recyclerView = currentFragment.getNewContentRecycler();

                NewEventAdapter.ContentMapHolder contentHolder = (NewEventAdapter.ContentMapHolder)
                    recyclerView.findContainingViewHolder(recyclerView.findViewWithTag(NewContent.ContentType.POSITION));

                String locality = address.getLocality();
                String thoroughfare = address.getThoroughfare();
                String subThoroughfare = address.getSubThoroughfare();

                LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());

                if (contentHolder != null) {
                    // No street: locality Turin and province P from the helper give "Turin - (P)";
                    // without a locality the label is not touched.
                    if (thoroughfare == null || thoroughfare.isEmpty()) {
                        contentHolder.setInputError(getString(
                            AppResources.string.new_content_street_missing));

                        if (locality != null && !locality.isEmpty()) {
                            thoroughfare = locality + " - (" + cityHelper.getProvinceForCity(locality) + ")";
                            contentHolder.setFormEdit(thoroughfare,
                                MapUtil.getAddress(getContext(), address), latLng);
                        }
                        currentFragment.checkEnableConfirmBtn();
                    } else if (subThoroughfare == null || subThoroughfare.isEmpty()) {
                        contentHolder.setInputError(getString(
                            AppResources.string.new_content_street_code_missing));

                        // The label is cleared, then set to e.g. "Via Po - Turin - (P)" when a
                        // locality is known.
                        contentHolder.setFormEdit("", MapUtil.getAddress(getContext(), address), latLng);

                        if (locality != null && !locality.isEmpty()) {
                            thoroughfare = thoroughfare + " - " + locality + " - ("
                                + cityHelper.getProvinceForCity(locality) + ")";
                            contentHolder.setFormEdit(thoroughfare,
                                MapUtil.getAddress(getContext(), address), latLng);
                        }
                        currentFragment.checkEnableConfirmBtn();
                    } else if (locality == null || locality.isEmpty()) {
                        contentHolder.setInputError(getString(
                            AppResources.string.new_content_location_missing));

                        // No locality: blank label with the error, and the fragment's coordinates
                        // are left unchanged.
                        contentHolder.setFormEdit("", MapUtil.getAddress(getContext(), address), latLng);
                        currentFragment.checkEnableConfirmBtn();
                    } else {
                        // Complete address, e.g. "Via Po - 3, - Turin - (P)".
                        thoroughfare = thoroughfare + " - " + subThoroughfare + ", - " +
                            locality + " - ("+ cityHelper.getProvinceForCity(locality) + ")";

                        contentHolder.setFormEdit(thoroughfare,
                            MapUtil.getAddress(getContext(), address), latLng);
                        contentHolder.resetInputError();

                        // The only branch that stores coordinates in the fragment.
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
        if (currentFragment instanceof NewEventUploadFragment) {
            // The progress display is left to the form fragment.
            currentFragment.showProgress(show);
        }
    }
}
