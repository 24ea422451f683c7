package app.qualebex.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.fragments.NewProductUploadFragment;
import it.qualebex.qualebex.ui.views.UserRowView;

/**
 * Click handler for the product visibility radio rows; index 0 selects public, any other index
 * private.
 */
public final class ProductTypeRadioListener implements View.OnClickListener {
    public final int index;
    public final NewProductUploadFragment fragment;

    public ProductTypeRadioListener(NewProductUploadFragment newProductUploadFragment, int i) {
        this.index = i;
        this.fragment = newProductUploadFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int i = this.index;
        NewProductUploadFragment newProductUploadFragment = this.fragment;
        switch (i) {
            case 0:
                newProductUploadFragment.selectedVisibility.set(0);
                UserRowView publicProduct = newProductUploadFragment.publicRowView;
                // Both rows are unchecked first, so only the chosen row ends up checked.
                newProductUploadFragment.publicRowView.setRadioChecked(false);
                newProductUploadFragment.privateRowView.setRadioChecked(false);
                publicProduct.setRadioChecked(true);
                return;
            default:
                newProductUploadFragment.selectedVisibility.set(1);
                UserRowView privateProduct = newProductUploadFragment.privateRowView;
                newProductUploadFragment.publicRowView.setRadioChecked(false);
                newProductUploadFragment.privateRowView.setRadioChecked(false);
                privateProduct.setRadioChecked(true);
                return;
        }
    }
}
