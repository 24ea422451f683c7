/*
 * Shows the thank-you screen at the end of sign-up. The navigation_key argument sets
 * navigationMode, which the complete button passes on when it asks the host for the profile
 * screen. The skip button calls the host's onSkipButton. If the host does not implement
 * ProfileEventListener, both buttons do nothing.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.listener.ProfileEventListener;
import it.qualebex.network.uielements.CoreFragment;

/**
 * The end of signing up: thanks the new user, who can go on to complete the profile or start
 * using the app.
 */
public class ProfileThankYouFragment extends CoreFragment {

    /**
     * False when there are no arguments or the key is missing, since Bundle.getBoolean defaults to
     * false.
     */
    public boolean navigationMode;
    public ProfileEventListener profileListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        profileListener = context instanceof ProfileEventListener ? (ProfileEventListener) context : null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_profile_thank_you, container, false);
        if (getArguments() != null)
            navigationMode = getArguments().getBoolean("navigation_key");

        view.findViewById(AppResources.id.profile_thank_complete_btn).setOnClickListener(v -> {
            // The first argument is always false here; only navigationMode comes from this screen.
            if (profileListener != null) profileListener.showUserProfileFragment(false, navigationMode);
        });
        view.findViewById(AppResources.id.profile_thank_skip_btn).setOnClickListener(v -> {
            if (profileListener != null) profileListener.onSkipButton();
        });
        return view;
    }
}
