/*
 * Builds one view per onboarding page for a ViewPager, filling title, description, image and two
 * buttons from the page model and routing button taps to a shared OnBoardingEventListener. The
 * pager calls instantiateItem, which inflates a page, adds it to the container and returns the
 * view itself as the page key. destroyItem removes that same view, and isViewFromObject matches by
 * identity. Only the last position behaves differently: its confirm button asks to enable
 * notifications and its skip button is wired.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;


import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataModels.OnBoarding;
import it.qualebex.qualebex.ui.listener.OnBoardingEventListener;

import java.util.List;

/**
 * Onboarding pages. Every page but the last continues to the next one; the last asks to enable
 * notifications, and its second button skips.
 */
public class OnBoardingAdapter extends PagerAdapter {

    public final List<OnBoarding> pages;
    public final OnBoardingEventListener listener;

    public OnBoardingAdapter(List<OnBoarding> pages, OnBoardingEventListener listener) {
        this.pages = pages;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        OnBoarding page = pages.get(position);
        // Computed from the list size when the page is built; with three pages only position 2 is
        // last.
        boolean last = position == pages.size() - 1;
        View view = LayoutInflater.from(container.getContext()).inflate(AppResources.layout.item_onboarding, container, false);

        ((TextView) view.findViewById(AppResources.id.onboarding_title)).setText(page.getTitle());
        ((TextView) view.findViewById(AppResources.id.onboarding_description)).setText(page.getDescription());

        ImageView imageView = view.findViewById(AppResources.id.onboarding_image);
        imageView.setImageDrawable(page.getImage());
        // A page without a drawable collapses the image, so the text moves up.
        imageView.setVisibility(page.getImage() != null ? View.VISIBLE : View.GONE);

        TextView confirmButton = view.findViewById(AppResources.id.onboarding_confirm_btn);
        confirmButton.setText(page.getConfirmBtnText());
        confirmButton.setOnClickListener(v -> {
            if (last) {
                listener.enableNotification();
            } else {
                listener.onContinue();
            }
        });

        TextView skipButton = view.findViewById(AppResources.id.onboarding_skip_btn);
        skipButton.setText(page.getSkipBtnText());
        // Pages before the last get no skip listener, so a tap on their skip button does nothing.
        if (last) {
            skipButton.setOnClickListener(v -> listener.onSkipButton());
        }

        // Called for every page the pager builds, each time handing over that page's own indicator
        // view.
        listener.setViewPager(view.findViewById(AppResources.id.onboarding_indicator));

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
