/*
 * Lists dislikes as rows that each have a switch. setDislikes wraps every Dislike in a DislikeRow
 * that copies its title and enabled flag, so switch changes go to the row and leave the Dislike as
 * loaded; getDislikes hands back the live row list for callers to compare. DislikeHolder.bind
 * colours the title and sets the switch from a row, and staticRows overrides both. remove drops
 * one row found by Dislike equality and animates just that position.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.Dislike;

import switches.SwitchChangeListener;

import java.util.ArrayList;
import java.util.List;

public class DislikeAdapter extends RecyclerView.Adapter<DislikeAdapter.DislikeHolder>
{
 /**
  * Backing list that getDislikes returns directly; setDislikes clears and refills it and remove
  * shrinks it, so callers holding it see those changes.
  */
 public final ArrayList<DislikeRow> rows = new ArrayList<>();
 
 public boolean staticRows = false;
 
 public OnDislikeSelect dislikeSelectListener;
 
 
 public List<DislikeRow> getDislikes()
 {
  return rows;
 }
 
 @Override
 public int getItemCount()
 {
  return rows.size();
 }
 
 @NonNull
 @Override public DislikeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
 {
  return new DislikeHolder(parent);
 }
 
 @SuppressLint("NotifyDataSetChanged") public void setDislikes(List<Dislike> items)
 {
  rows.clear();
  
  for(Dislike dislike : items)
  {
   DislikeRow dislikeRow = new DislikeRow(dislike);
   rows.add(dislikeRow);
  }
  
  notifyDataSetChanged();
 }
 
 @Override
 public void onBindViewHolder(DislikeHolder holder, int position)
 {
  holder.bind(rows.get(position));
 }
 
 public void setStaticRows(boolean staticRows)
 {
  this.staticRows = staticRows;
 }
 
 public class DislikeHolder extends RecyclerView.ViewHolder
 {
  public static final int DEFAULT_VALUE = 0;
  
  public final SwitchCompat switchView;
  public final TextView titleView;
  
  /**
   * With staticRows true the switch is unchecked and the title black_1000 whatever the row holds;
   * otherwise a disabled row gets a black_1000 title and an unchecked switch, and an enabled row
   * gets lightTextColor and a checked switch.
   */
  public void bind(DislikeRow row)
  {
   String titleText = row.getTitle();
   titleView.setText(titleText);
   
   boolean enabled = false;
   
   if(!staticRows)
   {
    if(!row.isEnabled())
     titleView.setTextColor(ContextCompat.getColor(itemView.getContext(), AppResources.color.black_1000));
    else
     titleView.setTextColor(ContextCompat.getColor(itemView.getContext(),
                                                   AppResources.color.lightTextColor));
    enabled = row.isEnabled();
   }
   else
   {
    titleView.setTextColor(ContextCompat.getColor(itemView.getContext(),
                                                  AppResources.color.black_1000));
   }
   
   switchView.setChecked(enabled);
  }
  
  public DislikeHolder(ViewGroup parent)
  {
   super(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_dislike, parent, false));
   
   switchView = itemView.findViewById(AppResources.id.dislike_switch);
   titleView = itemView.findViewById(AppResources.id.dislike_title);
   
   switchView.setOnCheckedChangeListener(new SwitchChangeListener(this, 2));
  }
 }
 
 public interface OnDislikeSelect
 {
  void onSelect(Dislike dislike);
 }
 
 /**
  * The enabled flag is copied at construction and toggle changes only this copy, which lets
  * callers compare it later with the Dislike's own isEnabled.
  */
 public static class DislikeRow
 {
  public final String title;
  public final Dislike dislike;
  
  public boolean enabled;
  
  public Dislike getDislike()
  {
   return dislike;
  }
  
  public String getTitle()
  {
   return title;
  }
  
  public boolean isEnabled()
  {
   return enabled;
  }
  
  public void toggle(boolean val)
  {
   enabled = val;
  }
  
  public DislikeRow(Dislike dislike)
  {
   this.enabled = dislike.isEnabled();
   this.title = dislike.getTitle();
   this.dislike = dislike;
  }
 }
 
 public void setDislikeSelectListener(OnDislikeSelect onDislikeSelect)
 {
  this.dislikeSelectListener = onDislikeSelect;
 }
 
 public void remove(Dislike dislike)
 {
  DislikeRow dislikeRow = null;
  
  for(DislikeRow row : rows)
  {
   if(row.dislike.equals(dislike))
   {
    dislikeRow = row;
    break;
   }
  }
  
  if(dislikeRow == null)
   return;
  
  // The index is read before removal because notifyItemRemoved needs the position the row held; a
  // Dislike with no matching row has already returned above with no change.
  int removeIdx = rows.indexOf(dislikeRow);
  
  rows.remove(dislikeRow);
  notifyItemRemoved(removeIdx);
 }
}
