/*
 * Screen where the user picks editorial preferences from a three-column grid of tiles. onCreate
 * records the view with analytics, increments a visit counter in shared preferences, sets the
 * continue label from it and requests the dislike preferences through EditorialLoadResponse.
 * needsToStart reads the same counter, so callers show the screen for the first three visits only.
 * setProgressShown and animateTransition fade and scale the container and progress views with
 * createFadeScaleAnimation.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.DislikeCtrl;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.network.uielements.CoreActivity;

public class EditorialPrefsActivity extends CoreActivity
{
 public PreferencesCtrl preferencesCtrl;
 
 public RecyclerView prefsRecycler;
 public EditorialAdapter editorialAdapter;
 public TextView selectedTextView;
 
 public DislikeCtrl dislikeCtrl;
 
 public View progressView;
 public View containerView;
 
 /**
  * Number of visits including this one, after the increment in onCreate.
  */
 public int visitCount;
 
 public QualeBexAnalytics analytics;
 
 
 @Override public void onCreate(Bundle savedInstanceState)
 {
  super.onCreate(savedInstanceState);
  setContentView(AppResources.layout.activity_editorial_prefs);
  
  analytics = QualeBexAnalytics.getInstance(this);
  analytics.trackPreferences(false);
  
  dislikeCtrl = new DislikeCtrl(this);
  
  preferencesCtrl = new PreferencesCtrl(getContext());
  // The read, increment and write happen on every onCreate: the first visit stores 1 and the third
  // stores 3, after which needsToStart returns false.
  visitCount = preferencesCtrl.getSharedPreferences()
    .getInt("app.editorialprefsscreen.count", 0);
  preferencesCtrl.getSharedPreferences()
    .edit().putInt("app.editorialprefsscreen.count", ++visitCount).apply();
  
  selectedTextView = findViewById(AppResources.id.editorialSectedView);
  TextView dislikeContinueTv = findViewById(AppResources.id.editContinueTv);
  
  // Example: on the third visit visitCount is 3, so the label reads no_show_anymore instead of
  // not_now.
  dislikeContinueTv.setText(visitCount >= 3 ? AppResources.string.no_show_anymore :
                             AppResources.string.not_now);
  dislikeContinueTv.setOnClickListener(new EditorialPrefsClickListener(this, 0));
  selectedTextView.setOnClickListener(new EditorialPrefsClickListener(this, 1));
  
  prefsRecycler = findViewById(AppResources.id.recycler_prefs);
  prefsRecycler.setLayoutManager(new GridLayoutManager(this, 3));
  
  progressView = findViewById(AppResources.id.progress);
  containerView = findViewById(AppResources.id.container_prefs);
  setProgressShown(false);
  
  dislikeCtrl.getDislikePrefs(new EditorialLoadResponse(this));
 }
 
 @Override public void onBackPressed()
 {
  // Reports the skip with the visit count and whether this was the last showing, that is a
  // visitCount of 3 or more.
  analytics.trackPreferencesSkip(visitCount, visitCount >= 3);
  super.onBackPressed();
 }
 
 public static boolean needsToStart(PreferencesCtrl prefs)
 {
  return prefs.getSharedPreferences().getInt("app.editorialprefsscreen.count", 0) < 3;
 }
 
 /**
  * true fades the container out; in both cases the progress view is made visible and fades in from
  * alpha 0.
  */
 public final void setProgressShown(boolean shown)
 {
  if(shown)
   containerView.startAnimation(createFadeScaleAnimation(0, 1.0f, 0.0f));
  
  progressView.setVisibility(View.VISIBLE);
  progressView.startAnimation(createFadeScaleAnimation(0, 0.0f, 1.0f));
 }
 
 public static void start(CoreActivity activity, int requestCode)
 {
  Intent intent = new Intent(activity, EditorialPrefsActivity.class);
  ActivityCompat.startActivityForResult(activity, intent, requestCode, new Bundle());
 }
 
 /**
  * Reverse of setProgressShown: when showContainer is true the container fades in after a 150 ms
  * delay, and the progress view fades out.
  */
 public static void animateTransition(EditorialPrefsActivity editorialPrefsActivity, boolean showContainer)
 {
  if(showContainer)
   editorialPrefsActivity.containerView
     .startAnimation(createFadeScaleAnimation(150, 0.0f, 1.0f));
  
  editorialPrefsActivity.progressView.setVisibility(View.INVISIBLE);
  editorialPrefsActivity.progressView
    .startAnimation(createFadeScaleAnimation(0, 1.0f, 0.0f));
 }
 
 public static AnimationSet createFadeScaleAnimation(int offset, float startValue, float endValue)
 {
  AnimationSet animationSet = new AnimationSet(true);
  // Scale never goes below 0.9 while alpha uses the raw values: for 0 to 1 the view grows from 90
  // to 100 percent around its centre while fading in over 300 ms, and fill before and after hold
  // the start and end frames outside that span.
  float startScale = Math.max(startValue, 0.9f);
  float endScale = Math.max(endValue, 0.9f);
  
  Animation scaleAnim = new ScaleAnimation(startScale, endScale, startScale, endScale,
                                           Animation.RELATIVE_TO_SELF, 0.5f,
                                           Animation.RELATIVE_TO_SELF, 0.5f);
  
  animationSet.addAnimation(scaleAnim);
  
  Animation alphaAnim = new AlphaAnimation(startValue, endValue);
  
  animationSet.addAnimation(alphaAnim);
  
  animationSet.setDuration(300);
  animationSet.setFillAfter(true);
  animationSet.setFillBefore(true);
  animationSet.setStartOffset(offset);
  
  return animationSet;
 }
}
