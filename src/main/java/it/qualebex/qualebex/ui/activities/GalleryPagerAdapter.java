/*
 * Pager adapter that shows one large image per ContentImage in the given list. Each page is
 * inflated, added to the container and filled with the high-quality original URL through
 * ImageLoader, and the inflated view itself is the page key that isViewFromObject and destroyItem
 * rely on.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;

public final class GalleryPagerAdapter extends PagerAdapter
{
	/**
	 * Raw list whose items are cast to ContentImage; the given reference is stored, so later
	 * changes to it reach the pager only after notifyDataSetChanged.
	 */
	public final ArrayList images;


	public GalleryPagerAdapter(ArrayList images)
	{
		this.images = images;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}

	@Override
	public final int getCount()
	{
		return images.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position)
	{
		// Inflated with no parent, so the root's layout_ attributes are ignored and addView
		// applies the container's default layout params.
		View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_gallery_item_large, null);
		container.addView(view);

		ContentImage contentImage = (ContentImage) images.get(position);
		ImageView imageView = view.findViewById(R.id.image_gallery);
		String imageUrl = contentImage.getOriginal(ContentImage.Quality.HIGH);

		ImageLoader.load(imageUrl, imageView);

		return view;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
}
