/*
 * Handles a tap on one of the product fragment's two visibility rows, storing the choice in
 * selectedVisibility and making the tapped row the only checked radio.
 */
package app.qualebex.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.fragments.NewProductUploadFragment;
import it.qualebex.qualebex.ui.views.UserRowView;

public final class ProductTypeRadioListener implements View.OnClickListener {
    public final int index;
    public final NewProductUploadFragment fragment;

    public ProductTypeRadioListener(NewProductUploadFragment newProductUploadFragment, int i) {
        this.index = i;
        this.fragment = newProductUploadFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Index 0 stores 0 and checks the public row. Any other index stores 1 and checks the
        // private row, so an index of 2 behaves like 1.
        switch (this.index) {
            case 0:
                this.fragment.selectedVisibility.set(0);
                UserRowView publicProduct = this.fragment.publicRowView;
                // Both rows are unchecked before the chosen one is checked, which leaves exactly
                // one radio checked whatever the prior state was.
                this.fragment.publicRowView.setRadioChecked(false);
                this.fragment.privateRowView.setRadioChecked(false);
                publicProduct.setRadioChecked(true);
                return;
            default:
                this.fragment.selectedVisibility.set(1);
                UserRowView privateProduct = this.fragment.privateRowView;
                this.fragment.publicRowView.setRadioChecked(false);
                this.fragment.privateRowView.setRadioChecked(false);
                privateProduct.setRadioChecked(true);
                return;
        }
    }
}
