/*
 * Base adapter for lists of content items that have like footers. Every holder builds its
 * LikeViewCtrl on the one LikesViewCtrl made in the constructor; addAll asks it to fetch state for
 * the new items, clear empties it along with the list, and detaching from the RecyclerView
 * destroys it.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class LikeItemsAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T>
{
 protected List<ContentDetails> contents = new ArrayList<>();
 public final LikesViewCtrl likesCtrl;
 
 public abstract class LikeItemHolder extends RecyclerView.ViewHolder
 {
  public final LikeViewCtrl likeCtrl;
  
  public void bind(ContentDetails details)
  {
   likeCtrl.bind(details);
  }
  
  public LikeItemHolder(View itemView, Activity activity)
  {
   super(itemView);
   
   // Footers built here never show the visibility button, since showVisibility is false.
   likeCtrl = new LikeViewCtrl(likesCtrl, itemView, false, activity);
  }
 }
 
 @Override
 public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView)
 {
  super.onDetachedFromRecyclerView(recyclerView);
  likesCtrl.destroy();
 }
 
 /**
  * No notify call is made here, so the caller has to signal the change to the RecyclerView.
  */
 public void addAll(List<ContentDetails> details)
 {
  ArrayList<ContentId> ids = new ArrayList<>();
  
  for(ContentDetails det : details)
   ids.add(new ContentId(det));
  
  likesCtrl.fetchAll(ids);
  
  contents.addAll(details);
 }
 
 @Override
 public int getItemCount()
 {
  return contents.size();
 }
 
 public void clear()
 {
  likesCtrl.clear();
  contents.clear();
 }
 
 public LikeItemsAdapter(CoreActivity activity)
 {
  this.likesCtrl = new LikesViewCtrl(activity);
 }
}
