package it.qualebex.qualebex.ui.utils.verticalviewpager;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.lang.reflect.Field;

/**
 * Swipe sensitivity of a ViewPager2. The pager has no setting for it, so the touch slop of its
 * inner RecyclerView is changed by reflection.
 */
public class VerticalPageSensibility {

    /**
     * Factor applied to the system touch slop: a drag must be this many times longer before the
     * page moves.
     */
    public static final int LOW_SENSIBILITY_FACTOR = 3;

    /**
     * Makes the pager harder to drag, so scrolling inside a page doesn't turn the page. Calling it
     * again doesn't lower the sensitivity further.
     */
    public static void setLowSensibility(ViewPager2 pager) {
        try {
            // These are private field names inside ViewPager2 and RecyclerView. If one is missing,
            // the catch below logs it and the pager keeps its default sensitivity.
            Field recyclerField = ViewPager2.class.getDeclaredField("mRecyclerView");
            recyclerField.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) recyclerField.get(pager);

            Field slopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            slopField.setAccessible(true);
            int systemSlop = android.view.ViewConfiguration.get(pager.getContext()).getScaledTouchSlop();
            // The slop is set from the system value, not from the current one, so repeated calls
            // give the same result. For example, a system slop of 8 px becomes 24 px.
            slopField.set(recyclerView, systemSlop * LOW_SENSIBILITY_FACTOR);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.e("VerticalPageSensibility", "Unable to change the pager touch slop", e);
        }
    }
}
