package it.qualebex.qualebex.ui.fragments.blocks;

import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.ui.GalleryOpenClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;

import actions.FilterConfirmListener;

public class ImageGalleryFragment extends BlockFragment {
    public final int[] imageViewIds = {R.id.image_one, R.id.image_two, R.id.image_three, R.id.image_four};
    public static final int DEFAULT_INDEX = 0;
    public ArrayList<ContentImage> images;

    public View rootView;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_gallery_images;
    }

    @Override
    public void bind(Block block) throws JSONException {
        this.rootView = this.getView();
        BlockItemNews news = block.getNewsItems().get(0);
        ((QualeBexTextView) this.rootView.findViewById(R.id.gallery_block_title)).setText(block.getData().getString("title"));
        // The count covers every news item, including items without an image.
        String total = block.getNewsItems().size() + " " + getString(R.string.images);
        ((QualeBexTextView) this.rootView.findViewById(R.id.gallery_block_images_count)).setText(total);
        this.toolbar.setTitle(block.getTitle());
        this.toolbar.setTitleColor(R.color.light_white);
        ArrayList<ContentImage> gImages = new ArrayList<>();
        ArrayList<BlockItemNews> imageFromData = block.getNewsItems();

        for (BlockItemNews item : imageFromData) {
            if (item.getImage() != null) {
                gImages.add(item.getImage());
            }
        }

        this.images = gImages;
        int[] viewIds = this.imageViewIds;

        try {
            // images that do not fill a full row decide which containers are hidden
            float count = viewIds.length % this.images.size();
            ImageLoader.load(data.getNewsItems().get(0).getImage(), this.rootView.findViewById(viewIds[0]));
            this.setImageClickListener(0, this.rootView.findViewById(viewIds[0]));
            int index;
            // With 3 images, slot two is hidden and item 1 is also loaded into it. The count == 1
            // branch below then places items 1 and 2 in slots three and four.
            if (1.0F <= count && count < 1.5F) {
                this.rootView.findViewById(R.id.image_two_container).setVisibility(View.GONE);
                ImageLoader.load(data.getNewsItems().get(1).getImage(), this.rootView.findViewById(viewIds[1]));
                this.setImageClickListener(DEFAULT_INDEX + 1, this.rootView.findViewById(viewIds[1]));
            }

            // With 1 or 2 images, slots two and four are hidden, and item 1 goes into slot three.
            if (count == 0.0F && viewIds.length > this.images.size()) {
                this.rootView.findViewById(R.id.image_two_container).setVisibility(View.GONE);
                this.rootView.findViewById(R.id.image_four_container).setVisibility(View.GONE);
                ImageLoader.load(data.getNewsItems().get(1).getImage(), this.rootView.findViewById(viewIds[2]));
                this.setImageClickListener(DEFAULT_INDEX + 1, this.rootView.findViewById(viewIds[2]));
            } else if (count == 1.0F) {
                ImageLoader.load(data.getNewsItems().get(1).getImage(), this.rootView.findViewById(viewIds[2]));
                this.setImageClickListener(DEFAULT_INDEX + 1, this.rootView.findViewById(viewIds[2]));
                ImageLoader.load(data.getNewsItems().get(2).getImage(), this.rootView.findViewById(viewIds[3]));
                this.setImageClickListener(DEFAULT_INDEX + 2, this.rootView.findViewById(viewIds[3]));
            } else {
                // This covers 4 images, and also counts above 1 from five or more images. Only the
                // first four are shown.
                for(index = 1; index < viewIds.length; ++index) {
                    ImageLoader.load(data.getNewsItems().get(index).getImage(), this.rootView.findViewById(viewIds[index]));
                    this.setImageClickListener(index, this.rootView.findViewById(viewIds[index]));
                }
            }
        } catch (IndexOutOfBoundsException | ArithmeticException e) {
            Log.e("GalleryException", e.getMessage());
        }

        if (block.getAction() != null) {
            this.rootView.findViewById(R.id.gallery_block_images_button).setVisibility(View.VISIBLE);
            ((QualeBexTextView)this.rootView.findViewById(R.id.gallery_block_images_button)).setText(block.getAction().getTitle());
            this.rootView.findViewById(R.id.gallery_block_images_button).setOnClickListener(new FilterConfirmListener(11, this, block));
        }
    }

    public final void setImageClickListener(int imageIndex, View v) {
        // The index is the position of the clicked image in the news list.
        v.setOnClickListener(new GalleryOpenClickListener(imageIndex, 3, this));
    }
}
