/*
 * Shows the user's dislike switches for one content item and saves the ones that changed. onCreate
 * wires the list, close and save views, enters the loading state and asks DislikeCtrl for the
 * item's dislikes through DislikeLoadResponse; without a "CONTENT" extra it only shows an error
 * toast and stays loading. On save, onClick compares each adapter row with the entry of
 * originalDislikes at the same index and passes the originals that differ to
 * DislikeCtrl.toggleDislikes with DislikeSaveResponse.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.DislikeCtrl;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;

public class DislikeActivity extends CoreActivity implements View.OnClickListener
{
 public static final int DEFAULT_VALUE = 0;
 
 public RecyclerView recycler;
 public DislikeAdapter adapter;
 public DislikeCtrl controller;
 
 public View progressView;
 
 public QualeBexTextView saveButton;
 
 /**
  * Dislikes as loaded, before any switch change; the save loop reads it by adapter row index, so
  * it must hold the same items in the same order as the adapter rows.
  */
 public List originalDislikes = new ArrayList();
 
 
 /**
  * Opens the screen with no "CONTENT" extra, so onCreate ends with the error toast.
  */
 public static void start(Context context)
 {
  Intent intent = new Intent(context, DislikeActivity.class);
  
  context.startActivity(intent);
 }
 
 public static void start(ContentId content, Context context)
 {
  Intent intent = new Intent(context, DislikeActivity.class);
  intent.putExtra("CONTENT", content);
  
  context.startActivity(intent);
 }
 
 
 @Override public void onCreate(@Nullable Bundle savedInstanceState)
 {
  super.onCreate(savedInstanceState);
  setContentView(AppResources.layout.activity_dislike);
  
  controller = new DislikeCtrl(this);
  
  ContentId content = getIntent().getParcelableExtra("CONTENT");
  
  adapter = new DislikeAdapter();
  recycler = findViewById(AppResources.id.recycler);
  
  recycler.setLayoutManager(new LinearLayoutManager(this));
  recycler.setAdapter(adapter);
  
  progressView = findViewById(AppResources.id.progress);
  saveButton = findViewById(AppResources.id.save_button);
  
  findViewById(AppResources.id.button_close).setOnClickListener(this);
  // The progress view shares this listener, but onClick takes no action for its id.
  progressView.setOnClickListener(this);
  saveButton.setOnClickListener(this);
  
  setLoading(true);
  
  if(content != null)
  {
   controller.getDislikes(content, new DislikeLoadResponse(this));
  }
  else
  {
   Toast.makeText(getContext(), AppResources.string.error_loading, Toast.LENGTH_LONG)
    .show();
  }
 }
 
 @Override public void onClick(View v)
 {
  if(v.getId() == AppResources.id.button_close)
  {
   finish();
  }
  else
  {
   if(v.getId() == AppResources.id.save_button)
   {
    setLoading(true);
    
    ArrayList dislikeChanges = new ArrayList();
    
    List items = adapter.getDislikes();
    
    // Example: with three rows where only row 1's switch differs from the entry at index 1, the
    // list gets that one original Dislike, whose isEnabled still gives the state before the
    // change.
    for(int i = 0; i < items.size(); i++)
    {
     if(((DislikeAdapter.DislikeRow)items.get(i)).isEnabled() !=
        ((Dislike)originalDislikes.get(i)).isEnabled())
      dislikeChanges.add(originalDislikes.get(i));
    }
    
    if(dislikeChanges.size() == 0)
      finish();
    
    controller.toggleDislikes(dislikeChanges, new DislikeSaveResponse(this, dislikeChanges));
   }
  }
 }
 
 /**
  * Loading shows the progress view, disables save and hides the list as INVISIBLE, which keeps its
  * layout space; false reverses all three.
  */
 public final void setLoading(boolean loading)
 {
  progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
  saveButton.setEnabled(!loading);
  recycler.setVisibility(loading? View.INVISIBLE : View.VISIBLE);
 }
}
