/*
 * Opens a full-screen pager of images, starting on a chosen page. The three start overloads all
 * build one intent carrying the images as a parcelable list and a start position. onCreate reads
 * both extras back and gives the images to a GalleryPagerAdapter inside the gallery_pager
 * ViewPager.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Full-screen pager over images, in their HIGH-quality originals, opened on the given position.
 */
public class GalleryActivity extends CoreActivity
{
	public static final String IMAGES_KEY = "images";
	public static final String POSITION_KEY = "position";

	public static void start(List<? extends ContentImage> images, int position, Context context)
	{
		Intent intent = new Intent(context, GalleryActivity.class);
		// The list is copied into an ArrayList because the intent extra takes one; this also means
		// every ContentImage must be Parcelable.
		intent.putParcelableArrayListExtra(IMAGES_KEY, new ArrayList<>(images));
		intent.putExtra(POSITION_KEY, position);
		context.startActivity(intent);
	}

	public static void start(List<? extends ContentImage> images, Context context)
	{
		start(images, 0, context);
	}

	public static void start(ContentImage image, Context context)
	{
		// A single image becomes a one-page gallery, opened on position 0.
		start(Collections.singletonList(image), 0, context);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(AppResources.layout.activity_gallery);

		CNToolbar.build(this).showBack();

		ArrayList<ContentImage> images = getIntent().getParcelableArrayListExtra(IMAGES_KEY);
		ViewPager pager = findViewById(AppResources.id.gallery_pager);
		// A missing images extra gives an empty pager rather than a null list for the adapter.
		pager.setAdapter(new GalleryPagerAdapter(images != null ? images : new ArrayList<ContentImage>()));
		// A missing position opens the first page; false jumps straight to the page with no scroll
		// animation.
		pager.setCurrentItem(getIntent().getIntExtra(POSITION_KEY, 0), false);
	}
}
