/*
 * Shows a paged list of the user's notifications on top of RecyclerFragment. The adapter is
 * created lazily, and pages are fetched through a NotificationsCtrl. The controller comes from
 * MainActivity in onCreate, or is created in onViewCreated if it is still missing. The same
 * NotificationReceiver is registered in onViewCreated and removed in onDestroyView, so each view
 * lifetime adds it exactly once.
 */
package it.qualebex.qualebex.ui.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.qualebex.listeners.MultiClickListener;

import receivers.NotificationReceiver;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.NotificationsCtrl;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.core.RecyclerFragment;

import callbacks.TitleLayoutImageCallback;

/**
 * fragment to display user notifications
 */
public class NotificationsFragment extends RecyclerFragment {

	@Nullable
	public NotificationsCtrl notificationsCtrl;

	@Nullable
	public NotificationsAdapter adapter;

	/**
	 * This is set for every new view and cleared once page 0 is requested.
	 */
	public boolean pendingFirstPage;

	/**
	 * Creates a new instance of this fragment
	 *
	 * @return new instance of this fragment
	 */
	public static NotificationsFragment getInstance() {
		return new NotificationsFragment();
	}

	@Nullable
	@Override
	public RecyclerView.Adapter<?> getAdapter() {
		if (adapter == null) adapter = new NotificationsAdapter();
		return adapter;
	}

	@Override
	public boolean getPage(int pageNumber) {
		if (pageNumber == 0 && pendingFirstPage) pendingFirstPage = false;
		// Only page numbers that are multiples of 10 issue a request: 0, 10 and 20 return true,
		// while 5 returns false. It also returns false while there is no controller.
		if (notificationsCtrl != null && pageNumber % 10 == 0) {
			notificationsCtrl.getPage(pageNumber, new TitleLayoutImageCallback(this, pageNumber));
			return true;
		}
		return false;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainActivity activity = (MainActivity) getActivity();
		// With no activity the controller stays null here, and onViewCreated then creates one.
		if (activity != null) notificationsCtrl = activity.getNotificationsCtrl();

		((MainAppLauncher) getActivity().getApplicationContext()).getAnalytics().trackScreen("NOTIFICATION LIST");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_notifications, container, false);

		ImageView logoView = view.findViewById(R.id.icon_notifications);
		logoView.setOnClickListener(new MultiClickListener(this, 7));
		initView(view);

		pendingFirstPage = true;

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onViewCreated has already guaranteed a controller, and removing the receiver here pairs
		// with the add made there.
		notificationsCtrl.removeNotificationReceiver(notificationReceiver);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (notificationsCtrl == null) notificationsCtrl = new NotificationsCtrl(this);
		notificationsCtrl.addNotificationReceiver(notificationReceiver);
	}

	/**
	 * One receiver is made per fragment instance, so the exact object that was added is the one
	 * later removed.
	 */
	public final NotificationReceiver notificationReceiver = new NotificationReceiver(this, 12);
}
