package com.google.android.exoplayer2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Shared page transformer; kind 25 cross-fades the OnBoardingActivity pages: each page stays in
 * place and fades while the next one fades in over it.
 */
public final class CrossFadePageTransformer implements ViewPager.PageTransformer {
    public final int kind;

    public CrossFadePageTransformer(int kind) {
        this.kind = kind;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Every kind gets this cross-fade.
        switch (kind) {
            default:
                // Pages a full width or more off centre are hidden and their shift cleared, so
                // none shows through the current page.
                if (position <= -1f || position >= 1f) {
                    page.setAlpha(0f);
                    page.setTranslationX(0f);
                } else {
                    // Cancels the pager's own slide and fades by the distance from the centre.
                    page.setTranslationX(-position * page.getWidth());
                    // At position 0.25 the page is shifted back a quarter of its width and drawn
                    // at alpha 0.75.
                    page.setAlpha(1f - Math.abs(position));
                }
        }
    }
}
