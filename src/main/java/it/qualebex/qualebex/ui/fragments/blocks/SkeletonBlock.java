package it.qualebex.qualebex.ui.fragments.blocks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import it.qualebex.qualebex.AppResources;

/**
 * The load-more page after the last block: a grey outline of a block, shown while the next page
 * of blocks loads.
 */
public class SkeletonBlock extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(AppResources.layout.fragment_block_skeleton, container, false);
    }
}
