package it.qualebex.qualebex.ui.utils.verticalviewpager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Base of the pager transformers: by default each page is handed to onTransform.
 */
public abstract class PagerTransformer implements ViewPager2.PageTransformer {

    /**
     * Moves the page itself; position is 0 for the current page, -1 and 1 for its neighbours.
     */
    public void onTransform(View view, float position) {
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Subclasses override onTransform. ViewPager2 may also pass positions beyond -1 and 1 for
        // pages further away.
        onTransform(page, position);
    }
}
