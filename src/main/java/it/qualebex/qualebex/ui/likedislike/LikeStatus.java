/*
 * Holds the like state of one content item, whether it is loading, and the listeners to tell when
 * it changes. notifyListeners calls onChange on each listener in the order they were added;
 * addListener ignores a listener already present, so each one is told once.
 */
package it.qualebex.qualebex.ui.likedislike;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Like;

import java.util.ArrayList;

public class LikeStatus
{
 public final ContentId content;
 public boolean loading;
 
 public Like like;
 
 public final ArrayList listeners;
 
 
 public void addListener(Listener listener)
 {
  if(!listeners.contains(listener))
   listeners.add(listener);
 }
 
 public ContentId getContent()
 {
  return content;
 }
 
 public Like getLike()
 {
  return like;
 }
 
 /**
  * False while no Like has been set.
  */
 public boolean haveLike()
 {
  return ((like != null) && (like.isEnabled()));
 }
 
 public boolean isLoading()
 {
  return loading;
 }
 
 public void removeListener(Listener listener)
 {
  if(listeners.contains(listener))
   listeners.remove(listener);
 }
 
 public final void notifyListeners()
 {
  for(Listener listener : (ArrayList<Listener>)listeners)
  {
   listener.onChange(this);
  }
 }
 
 public LikeStatus(ContentId content)
 {
  this.content = content;
  this.listeners = new ArrayList();
 }
 
 public interface Listener
 {
  void onChange(LikeStatus likeStatus);
 }
}
