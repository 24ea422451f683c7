/*
 * Gives the media adapter its view of the upload fragment's newMediaList. It reads the size,
 * fetches an item, removes one and swaps two positions, all on the fragment's list in place.
 * Removing an item of type 1 also clears the fragment's videoPath, and each removal tells the
 * upload listener whether the list is now empty. Fetching an item also resets the cover flags
 * across the list.
 */
package app.qualebex.listeners;

import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.ui.fragments.UploadFragment;

import java.util.ArrayList;

public final class UploadMediaDataProvider implements NewContentMediaAdapter.NewContentMediaDataProvider {
    public final UploadFragment fragment;

    public UploadMediaDataProvider(UploadFragment uploadFragment) {
        this.fragment = uploadFragment;
    }

    @Override // it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter.NewContentMediaDataProvider
    public final NewContentMediaAdapter.NewMedia getImagePath(int index) {
        UploadFragment uploadFragment;
        int i = 0;
        while (true) {
            uploadFragment = this.fragment;
            if (i >= uploadFragment.newMediaList.size()) {
                break;
            }
            uploadFragment.newMediaList.get(i).setCover(false);
            i++;
        }
        // clear all covers, then toggle the cover flag on the first image
        for (int i2 = 0; i2 < uploadFragment.newMediaList.size(); i2++) {
            // Only the first item of type 0 is changed, and since every flag was just cleared, the
            // toggle sets it true. With types 1, 0, 0, the item at position 1 becomes the cover.
            // An index out of range throws only after the flags have changed.
            if (uploadFragment.newMediaList.get(i2).type == 0) {
                uploadFragment.newMediaList.get(i2).setCover(!uploadFragment.newMediaList.get(i2).isCover);
                return uploadFragment.newMediaList.get(index);
            }
        }
        // Reached when no item has type 0, so no item is left as cover.
        return uploadFragment.newMediaList.get(index);
    }

    @Override // it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter.NewContentMediaDataProvider
    public final int getSize() {
        return this.fragment.newMediaList.size();
    }

    @Override // it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter.NewContentMediaDataProvider
    public final void remove(int index) {
        ArrayList arrayList = this.fragment.newMediaList;
        NewContentMediaAdapter.NewMedia newMedia = (NewContentMediaAdapter.NewMedia) arrayList.remove(index);
        // An index out of range throws before any state changes. Removing a type 1 item clears
        // videoPath; items of other types leave it alone.
        if (newMedia != null && newMedia.type == 1) {
            this.fragment.videoPath = null;
        }
        // Called on every removal, with true once the list is empty.
        this.fragment.uploadListener.onShowEditMedia(arrayList.isEmpty());
    }

    @Override // it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter.NewContentMediaDataProvider
    public final void move(int firstIndex, int secondIndex) {
        ArrayList arrayList = this.fragment.newMediaList;
        // Swaps rather than shifts: moving 0 and 2 in A, B, C gives C, B, A, and B stays in place.
        NewContentMediaAdapter.NewMedia newMedia = (NewContentMediaAdapter.NewMedia) arrayList.get(firstIndex);
        arrayList.set(firstIndex, (NewContentMediaAdapter.NewMedia) arrayList.get(secondIndex));
        arrayList.set(secondIndex, newMedia);
    }
}
