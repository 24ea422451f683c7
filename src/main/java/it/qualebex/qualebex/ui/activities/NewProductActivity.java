/*
 * Runs a two-step product upload: first a type-selection fragment, then an upload form fragment,
 * each swapped into one content container. The currentFragment field records which one is shown.
 * The form's listener callbacks (media edit, progress, errors, picked address) reach it only while
 * it is a NewProductUploadFragment and are ignored otherwise. A BottomPlayerSheetDialog built in
 * onCreate decides the player container's state on resume and gets first say on back. Back from
 * the form returns to type selection instead of leaving.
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

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.dialog.BottomPlayerSheetDialog;
import it.qualebex.qualebex.ui.fragments.NewProductUploadFragment;
import it.qualebex.qualebex.ui.fragments.NewTypeUploadFragment;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.ui.listener.BottomPlayerSheetListener;
import it.qualebex.qualebex.ui.listener.NewTypeUploadEventListener;
import it.qualebex.qualebex.ui.listener.UploadListener;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.MapUtil;
import it.qualebex.network.uielements.CoreFragment;

import java.util.Locale;

public class NewProductActivity extends PermissionsActivity implements
        UploadListener,
        NewTypeUploadEventListener,
        BottomPlayerSheetListener
{

    /**
     * Fragment currently in the content container. Every forwarding method tests its runtime type,
     * so it must be reassigned whenever a fragment is replaced.
     */
    public CoreFragment currentFragment;
    public View playerViewContainer;
    public CityHelper cityHelper;
    public BottomPlayerSheetDialog bottomPlayerSheetDialog;

    /**
     * Hides the action bar and puts a new type-selection fragment in the container, passing
     * PRODUCT under TYPE_KEY. It runs on create and on back from the form, so each return builds a
     * fresh fragment.
     */
    public final void showNewTypeUploadFragment()
    {
        if(getSupportActionBar()!=null)
            getSupportActionBar().hide();

        currentFragment = new NewTypeUploadFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TYPE_KEY",UploadFragment.UploadType.PRODUCT.name());
        currentFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_content_container,currentFragment,"NewTypeUploadFragment")
                .commit();
    }


    public static void start(Context context)
    {
        Intent intent = new Intent(context,NewProductActivity.class);
        context.startActivity(intent);
    }




    @Override
    public void checkIsFormError(NewContentError error)
    {
        if(currentFragment instanceof NewProductUploadFragment)
        {
            ((NewProductUploadFragment)currentFragment).checkIsFormError(error);
        }
    }


    /**
     * Finds the form's media row by its MEDIA tag and tells that row's holder to switch edit mode.
     * If the row is not laid out, or the lookup or cast throws, the exception is swallowed and
     * nothing changes.
     */
    @Override
    public void onEditMediaType(boolean display)
    {
        if(currentFragment instanceof NewProductUploadFragment)
        {
            try {
                RecyclerView recyclerView = ((NewProductUploadFragment) currentFragment).getNewContentRecycler();
                View view = recyclerView.findViewWithTag(NewContent.ContentType.MEDIA);
                NewProductAdapter.ContentMediaHolder holder = (NewProductAdapter.ContentMediaHolder)recyclerView.findContainingViewHolder(view);
                if(holder!=null)
                    holder.onEditBtnAction(display);
            }
            catch (Exception ignored){}
        }

    }

    /**
     * Uses the same lookup as onEditMediaType. After toggling the edit button, it has the form
     * recheck whether the confirm button may be enabled.
     */
    @Override
    public void onShowEditMedia(boolean display)
    {
        if(currentFragment instanceof NewProductUploadFragment)
        {
            try {
                RecyclerView recyclerView = ((NewProductUploadFragment) currentFragment).getNewContentRecycler();
                View view = recyclerView.findViewWithTag(NewContent.ContentType.MEDIA);
                NewProductAdapter.ContentMediaHolder holder = (NewProductAdapter.ContentMediaHolder)recyclerView.findContainingViewHolder(view);
                if(holder!=null) {
                    holder.onShowEditBtn(display);
                    ((NewProductUploadFragment) currentFragment).checkEnableConfirmBtn();
                }
            }
            catch (Exception e){}
        }
    }


    @Override
    public void showProgress(boolean display)
    {
        if(currentFragment instanceof NewProductUploadFragment)
        {
            ((NewProductUploadFragment) currentFragment).showProgress(display);
        }
    }



    /**
     * A true result from the dialog's onResume shows the player container; runOnUiThread runs the
     * change at once when already on the UI thread. A false result makes it INVISIBLE, which keeps
     * its layout space.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if(bottomPlayerSheetDialog.onResume())
        {
            runOnUiThread(() -> playerViewContainer.setVisibility(View.VISIBLE));
        }
        else {
            playerViewContainer.setVisibility(View.INVISIBLE);
        }
    }


    public BottomPlayerSheetDialog getBottomPlayerSheetDialog() {
        return bottomPlayerSheetDialog;
    }

    /**
     * When the sheet dialog's onBackPressed returns false, the press is consumed. Otherwise the
     * form goes back to type selection, and only the type-selection step finishes the activity.
     */
    @Override
    public void onBackPressed()
    {
        if(!bottomPlayerSheetDialog.onBackPressed())
            return;

        if(currentFragment instanceof NewProductUploadFragment)
            showNewTypeUploadFragment();

        else
            super.onBackPressed();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Both containers must be looked up before the BottomPlayerSheetDialog is built from them.
        // The dialog must also exist before onResume, which dereferences it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_content);
        View progressContainer = findViewById(R.id.progress_container);
        playerViewContainer = findViewById(R.id.player_view_container);
        bottomPlayerSheetDialog = new BottomPlayerSheetDialog(playerViewContainer,progressContainer);
        cityHelper = CityHelper.newInstance(this);
        showNewTypeUploadFragment();
    }

    /**
     * Switches to the upload form. The contentType parameter is stored under TITLE and the title
     * parameter under ID_KEY.
     */
    @Override
    public void uploadNewContent(String contentType,String title)
    {
        if(getSupportActionBar()!=null)
            getSupportActionBar().hide();

        currentFragment = new NewProductUploadFragment();

        Bundle bundle = new Bundle();
        bundle.putString("TITLE",contentType);
        bundle.putString("ID_KEY",title);

        currentFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_content_container,currentFragment,"NewProductUploadFragment")
                .commit();


        MainAppLauncher app = (MainAppLauncher) getApplicationContext();
        // The title is lower-cased with Locale.ROOT so the device locale's case rules don't apply,
        // each space becomes an underscore, and a fixed suffix is added: "Special Offer" gives
        // "special_offer_ads_and_deals_start".
        String trackTitle = title.toLowerCase(Locale.ROOT).replaceAll(" ","_") + "_ads_and_deals_start";
        app.getAnalytics().trackEvent(11,27, trackTitle);
    }

    /**
     * Fills the form's position row from a geocoded Address, finding the row's holder by its
     * POSITION tag and swallowing any failure in the lookup or cast. The error is cleared and the
     * coordinates are handed to the fragment only when street, house number and city are all
     * present. Each branch ends by rechecking the confirm button.
     */
    @Override
    public void setPosition(Address address) {
        if(currentFragment instanceof NewProductUploadFragment)
        {
            try {
                RecyclerView recyclerView =((NewProductUploadFragment) currentFragment).getNewContentRecycler();
                View view = recyclerView.findViewWithTag(NewContent.ContentType.POSITION);
                NewProductAdapter.ContentMapHolder holder = (NewProductAdapter.ContentMapHolder)recyclerView.findContainingViewHolder(view);

                String city = address.getLocality();
                String street = address.getThoroughfare();
                String streetCode = address.getSubThoroughfare();
                LatLng latLong = new LatLng(address.getLatitude(),address.getLongitude());

                if(holder!=null)
                {
                    // Street missing: an error is shown, and the row text is filled only when a
                    // city is known, as "city - (province)", with the province taken from
                    // cityHelper.
                    if(street == null || street.isEmpty())
                    {
                        holder.setInputError(getString(R.string.new_content_street_missing));
                        if(city!=null && !city.isEmpty())
                            holder.setFormEdit(city + " - (" + cityHelper.getProvinceForCity(city) + ")", MapUtil.getAddress(getContext(),address),latLong);
                        ((NewProductUploadFragment) currentFragment).checkEnableConfirmBtn();
                    }
                    else if(streetCode == null || streetCode.isEmpty())
                    {
                        // House number missing: the row is first set to "", then overwritten with
                        // "street - city - (province)" if a city is known.
                        holder.setInputError(getString(R.string.new_content_street_code_missing));
                        holder.setFormEdit("",MapUtil.getAddress(getContext(),address),latLong);
                        if(city!=null && !city.isEmpty()) {
                            holder.setFormEdit(street + " - " + city + " - (" + cityHelper.getProvinceForCity(city) + ")", MapUtil.getAddress(getContext(),address),latLong);
                        }
                        ((NewProductUploadFragment) currentFragment).checkEnableConfirmBtn();
                    }
                    else if(city == null || city.isEmpty())
                    {
                        // City missing: an error is shown and the row text stays empty, though the
                        // full address and coordinates still go to the holder.
                        holder.setInputError(getString(R.string.new_content_location_missing));
                        holder.setFormEdit("",MapUtil.getAddress(getContext(),address),latLong);
                        ((NewProductUploadFragment) currentFragment).checkEnableConfirmBtn();
                    }
                    else
                    {
                        // For street "Via Roma", number "10", city "Torino" and province P, the
                        // text is "Via Roma - 10, - Torino - (P)".
                        holder.setFormEdit(street + " - " + streetCode + ", - " + city + " - (" + cityHelper.getProvinceForCity(city) + ")",MapUtil.getAddress(getContext(),address),latLong);
                        holder.resetInputError();
                        ((NewProductUploadFragment) currentFragment).setCoordinates(latLong);
                        ((NewProductUploadFragment) currentFragment).checkEnableConfirmBtn();
                    }
                }
            }
            catch (Exception e){}
        }
    }


    /**
     * The player callbacks change the container on the UI thread. onPlaying shows it whatever its
     * boolean argument is.
     */
    @Override
    public void onPlayerStop() {
        runOnUiThread(() ->{
            playerViewContainer.setVisibility(View.INVISIBLE);
        });
    }

    @Override
    public void onPlaying(boolean b)
    {
        runOnUiThread(() ->{
            playerViewContainer.setVisibility(View.VISIBLE);
        });
    }


}
