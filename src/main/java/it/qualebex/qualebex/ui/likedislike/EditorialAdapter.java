/*
 * Shows dislike categories as image tiles and tracks which ones are selected. The constructor
 * seeds selectedDislikes with every Dislike already enabled; onBindViewHolder sets the title and
 * image, shows the check and icon views only for tiles in that list, and gives a
 * DislikeClickListener the adapter, Dislike, holder and position. getSelectedDislike returns the
 * same list to the caller.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.Dislike;

import java.util.ArrayList;
import java.util.List;

public class EditorialAdapter extends RecyclerView.Adapter<DislikeViewHolder>
{
 public final List items;
 
 /**
  * Membership is tested with contains, so it depends on Dislike.equals; the entries the
  * constructor adds are the same objects as those in items.
  */
 public final ArrayList selectedDislikes;
 
 public final View.OnClickListener itemClickListener;
 
 
 public EditorialAdapter(List<Dislike> dislike, View.OnClickListener itemClickListener)
 {
  this.itemClickListener = itemClickListener;
  this.items = dislike;
  
  this.selectedDislikes = new ArrayList();
  // The choices saved before start selected.
  for (Dislike saved : dislike)
   if (saved.isEnabled())
    selectedDislikes.add(saved);
 }
 
 @NonNull
 @Override public DislikeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
 {
  View v = LayoutInflater.from(parent.getContext())
                         .inflate(AppResources.layout.item_filter_category, parent, false);
  
  return new DislikeViewHolder(v);
 }
 
 @Override
 public void onBindViewHolder(@NonNull DislikeViewHolder holder, int position)
 {
  Dislike dislike = (Dislike)items.get(position);
  
  TextView filterLabel = holder.itemView.findViewById(AppResources.id.filter_type_label);
  filterLabel.setText(dislike.getTitle());
  
  ImageView imageView = holder.itemView.findViewById(AppResources.id.filter_item_pic);
  // Cleared before loading so a recycled tile does not show the previous item's picture while
  // Glide fetches the new one; the load caches the source data on disk and fades in over 300 ms.
  imageView.setImageDrawable(null);
  
  Glide.with(holder.itemView
             .getContext()).load(dislike.getImage())
   .diskCacheStrategy(DiskCacheStrategy.DATA)
   .transition(DrawableTransitionOptions.withCrossFade(300))
   .into(imageView);
  
  boolean contains = selectedDislikes.contains(dislike);
  
  holder.checkView.setVisibility(contains ? View.VISIBLE : View.GONE);
  holder.iconView.setVisibility(contains ? View.VISIBLE : View.GONE);
  
  holder.itemView.setOnClickListener(new DislikeClickListener(this, dislike, holder, position));
 }
 
 @Override
 public int getItemCount()
 {
  return items.size();
 }
 
 public List<Dislike> getSelectedDislike()
 {
  return selectedDislikes;
 }
}
