/*
 * Onboarding pager that hands off to sign-in when skipped. Pages move through the adapter's
 * listener callbacks rather than swipes. Each forward or back step first checks the consent
 * platform: while consent is needed, continue asks for it and back leaves. After a consent change
 * the app's launch intent is started again. The reached page is kept in currentPage, and onResume
 * restores it on return from the consent flow. The consent listener is registered in onPostCreate
 * and removed in onDestroy.
 */
package it.qualebex.qualebex.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.gartetro.iab.GartetroCMP;
import com.gartetro.iab.GartetroCMPChangeListener;
import com.rd.PageIndicatorView;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.dataAdapters.OnBoardingAdapter;
import it.qualebex.qualebex.dataModels.OnBoarding;
import it.qualebex.qualebex.ui.listener.OnBoardingEventListener;
import it.qualebex.qualebex.ui.utils.AppInfo;
import tasks.ActivityRunnable;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public class OnBoardingActivity extends PermissionsActivity implements OnBoardingEventListener, GartetroCMPChangeListener
{

    public static final int START_PAGE = 0;

    public PushNotificationCtrl pushNotificationCtrl;
    public int currentPage;
    public ViewPager pager;


    @Override
    public void onCreate(@Nullable Bundle savedInstance)
    {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_onboarding);
        this.pager = findViewById(R.id.pager);
        // The pager has no adapter yet and sits at item 0, so currentPage starts at 1.
        this.currentPage = this.pager.getCurrentItem() + 1;
        List<OnBoarding> onBoardingList = new ArrayList<>(OnBoarding.getOnBoardingItemList(getContext()));
        OnBoardingAdapter onBoardingAdapter = new OnBoardingAdapter(onBoardingList,this);
        // A fake drag that is begun and never ended makes ViewPager ignore real drags, so pages
        // change only through setCurrentItem.
        pager.beginFakeDrag();
        pager.setAdapter(onBoardingAdapter);
        pager.setPageTransformer(false,new com.google.android.exoplayer2.CrossFadePageTransformer(25));
        pushNotificationCtrl = new PushNotificationCtrl(this);
        AppInfo appInfo = new AppInfo(this);
        // The number of app starts is sent as the analytics label.
        int optenedStart = appInfo.startsCount();
        MainAppLauncher app = (MainAppLauncher) getApplicationContext();
        app.getAnalytics().trackEvent(0,0,String.valueOf(optenedStart));

    }

    public static void openIntro(Context context)
    {
        Intent intent =new Intent(context,OnBoardingActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void onBackPressed()
    {
        if(GartetroCMP.isInitialized() && GartetroCMP.shouldGetConsent())
        {
            super.onBackPressed();
            return;
        }

        // From page 2, back moves to page 1.
        int prev = pager.getCurrentItem() - 1;
        // On the first page, back finishes the activity.
        if(prev < START_PAGE)
        {
            super.onBackPressed();
            return;
        }
        pager.setCurrentItem(prev,true);
    }





    @Override
    public void onContinue()
    {

        // While consent is required, continue opens the consent prompt and the page stays.
        // Otherwise currentPage becomes the next index, which always exceeds START_PAGE, so the
        // pager always advances: from page 2 it moves to 3 and currentPage is 3.
        if(GartetroCMP.isInitialized() && GartetroCMP.shouldGetConsent())
        {
            GartetroCMP.askConsent(this);
        }
        else
        {
            this.currentPage = pager.getCurrentItem() + 1;
            if(currentPage > START_PAGE)
                pager.setCurrentItem(pager.getCurrentItem() + 1,true);
        }
    }

    @Override
    public void onSkipButton()
    {
        // The skip event is tracked only from page index 1. From any page, the onboarding is
        // marked as shown, sign-in opens and this activity finishes.
        if(this.pager.getCurrentItem() == 1)
        {
            MainAppLauncher app = (MainAppLauncher) getApplicationContext();
            app.getAnalytics().trackEvent(0,1,"0");
        }

        PreferencesCtrl preferences = new PreferencesCtrl(getContext());
        preferences.getEditor().putBoolean("SHOWED_ON_BOARDING",true).apply();
        SignActivity.openSign(getContext(),true,false);
        finish();


    }

    @Override
    public void setViewPager(PageIndicatorView view)
    {
        view.setViewPager(pager);
    }


    @Override
    public void enableNotification() {

        // Android 13 or newer needs the POST_NOTIFICATIONS permission first. Older versions enable
        // push directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            OnBoardingPermissionRequest request = new OnBoardingPermissionRequest(this, new String[]{Manifest.permission.POST_NOTIFICATIONS});
            requestPermissionCallback(request);
        }
        else
            pushNotificationCtrl.enableNotifications(new OnBoardingResponse(this));
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        GartetroCMP.registerChangeListener(this);
    }


    @Override
    public void onResume()
    {
        // Restores the page reached before the consent flow when the app-wide flag is set and
        // consent is no longer needed. Clearing the flag stops this from repeating on later
        // resumes.
        if(MainAppLauncher.isIsNavigateFromCMP() && GartetroCMP.isInitialized() && !GartetroCMP.shouldGetConsent())
        {
            MainAppLauncher.setIsNavigateFromCMP(false);
            pager.setCurrentItem(currentPage,true);
        }

        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        GartetroCMP.unregisterChangeListener(this);
        super.onDestroy();
    }


    /**
     * Once consent is settled, consent-based analytics start and the flag for onResume is set. In
     * every case the app's launch intent is started, and an ActivityRunnable is posted to the main
     * looper 300 ms later.
     */
    @Override
    public void onConsentChanged() {
        if(!GartetroCMP.shouldGetConsent())
        {
            ((MainAppLauncher)getContext().getApplicationContext()).initConsentAnalytics();
            MainAppLauncher.setIsNavigateFromCMP(true);
        }
        Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(mStartActivity);
        new Handler(Looper.getMainLooper()).postDelayed(new ActivityRunnable(this, 14),300L);

    }



}
