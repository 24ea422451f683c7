/*
 * Holds the views of one latest-news block row, inflated from item_block_latest. The five views
 * are looked up once here, so binding code can fill them without calling findViewById again.
 */
package it.qualebex.qualebex.ui.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;

public final class LatestViewHolder extends RecyclerView.ViewHolder
{
    /**
     * Built by string concatenation with a lowercased name and evaluated once, when the class
     * loads.
     */
    public static final String avatarUrl = "https://static.news-site.example/~shared/images/v2015/avatars/site-" + "NewsSite".toLowerCase() + ".png";

    // View.
    public final AppCompatImageView imageView;
    public final ImageViewWithMask logoView;
    public final QualeBexTextView infoTitleView;
    public final QualeBexTextView infoView;
    public final QualeBexTextView titleView;

    public LatestViewHolder(ViewGroup viewGroup)
    {
        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching it to the RecyclerView.
        super(LayoutInflater.from(viewGroup.getContext()).inflate(AppResources.layout.item_block_latest, viewGroup, false));

        this.titleView = this.itemView.findViewById(AppResources.id.fragment_block_title);
        this.infoView = this.itemView.findViewById(AppResources.id.fragment_block_info);
        this.infoTitleView = this.itemView.findViewById(AppResources.id.fragment_block_info_title);
        this.logoView = this.itemView.findViewById(AppResources.id.fragment_block_logo);
        this.imageView = this.itemView.findViewById(AppResources.id.fragment_block_image);
    }
}
