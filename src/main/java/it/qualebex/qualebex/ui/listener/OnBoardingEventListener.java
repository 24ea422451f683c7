/*
 * Callback interface with four events: continue, skip, handing over a PageIndicatorView, and
 * enabling notifications.
 */
package it.qualebex.qualebex.ui.listener;

import com.rd.PageIndicatorView;

public interface OnBoardingEventListener {

	void onContinue();

	void onSkipButton();

	void setViewPager(PageIndicatorView view);

	void enableNotification();

}
