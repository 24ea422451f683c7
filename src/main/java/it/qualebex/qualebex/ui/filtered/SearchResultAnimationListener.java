/*
 * When the search-result animation ends, places the activity's content fragment into the
 * search_result container. The isFinishing check keeps a transaction from being committed on a
 * closing activity. contentFragment must be set before the animation ends.
 */
package it.qualebex.qualebex.ui.filtered;

import android.view.animation.Animation;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.utils.AnimationEndListener;

public final class SearchResultAnimationListener extends AnimationEndListener
{
    public final FilteredActivity activity;
    public final void onAnimationEnd(Animation animation)
    {
        if (!activity.isFinishing())
        {
            activity.getSupportFragmentManager().beginTransaction().replace(AppResources.id.search_result, activity.contentFragment).commit();
        }
    }
    public SearchResultAnimationListener(FilteredActivity activity)
    {
        super();
        this.activity = activity;
    }
}
