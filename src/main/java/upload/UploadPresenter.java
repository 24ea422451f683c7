/*
 * Adapter that lists upload content types as rows showing only the type's title. setData replaces
 * the whole list and getItemCount follows its size; onBindViewHolder gives each row a click
 * listener of kind 8 built from this adapter and that row's type, so the tap handler gets both.
 */
package upload;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.SharedClickListener;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataModels.ContentTypeCategoryModel;
import it.qualebex.qualebex.ui.listener.NewTypeUploadEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The types of content that can be uploaded, one row each; a tap starts the upload form of that
 * type.
 */
public class UploadPresenter extends RecyclerView.Adapter<UploadPresenter.TypeHolder> {

    public final NewTypeUploadEventListener uploadListener;
    public final ArrayList<ContentTypeCategoryModel> types = new ArrayList<>();

    public UploadPresenter(NewTypeUploadEventListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    /**
     * Clears before adding, so each call replaces the rows instead of appending. The elements are
     * copied into types, so later changes to the caller's list are not seen here.
     */
    public void setData(List<ContentTypeCategoryModel> data) {
        types.clear();
        types.addAll(data);
    }

    @NonNull
    @Override
    public TypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TypeHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull TypeHolder holder, int position) {
        ContentTypeCategoryModel type = types.get(position);
        holder.titleView.setText(type.getTitle());
        // A new listener on every bind, so a recycled holder taps through to the type it now
        // shows, not the one it showed before.
        holder.itemView.setOnClickListener(new SharedClickListener(8, this, type));
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public static class TypeHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public TypeHolder(ViewGroup parent) {
            // Inflated against the parent so the row gets its layout params, but with attachToRoot
            // false, because RecyclerView attaches the row itself.
            super(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_upload_type, parent, false));
            titleView = itemView.findViewById(AppResources.id.upload_type_title);
        }
    }
}
