package it.qualebex.qualebex.ui.fragments.blocks;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.ApiURL;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

import org.json.JSONException;

public class BlogFragment extends BlockFragment {

    public boolean darkMode;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_opinion;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int nightMode = getResources().getConfiguration().uiMode;
        // Configuration.uiMode packs type and night bits: 32 is UI_MODE_NIGHT_YES alone, and 33
        // adds UI_MODE_TYPE_NORMAL (1). Any other type bits with night mode on leave darkMode
        // false.
        darkMode = nightMode == 32 || nightMode == 33;
    }

    /**
     * Fills at most two opinion rows. The block must hold at least one news item, each with
     * "author" and "image" in its data, or this throws.
     */
    @Override
    public void bind(Block block) throws JSONException {

        toolbar.setTitle(block.getTitle(), CNToolbar.GRAVITY_LEFT);

        // The "see all" action is built here with a fixed channel listing Blog items, not from
        // block.getAction().
        Channel ch = new Channel(APICtrl.BASE_URL, Channel.ChannelTypes.NORMAL_CHANNEL, getContext());
        ch.setChannelType(Channel.ChannelTypes.NORMAL_CHANNEL);

        ApiURL url1 = new ApiURL(APICtrl.BASE_URL + "/item/list/", new ApiURL.Parameter("model", "Blog"));
        ch.setContentUrl(url1);
        ch.setName("blog");
        ch.setTitle("Opinioni");
        this.setAction(ch,false);

        if (getView() != null) {

            View firstItemView = getView().findViewById(R.id.first_item_opinion);
            View secondItemView = getView().findViewById(R.id.second_item_opinion);
            View secondItemDivider = getView().findViewById(R.id.second_item_divider);


            /* PRIMO */

            BlockItemNews blockItemFirst = block.getNewsItems().get(0);

            QualeBexTextView title = firstItemView.findViewById(R.id.blog_article_title);
            title.setText(blockItemFirst.getTitle());
            ConstraintLayout.LayoutParams titleConstraints = (ConstraintLayout.LayoutParams) title.getLayoutParams();

            QualeBexTextView abstractDescription = firstItemView.findViewById(R.id.blog_article_abstract);
            abstractDescription.setText(blockItemFirst.getDescription());

            AppCompatImageView apexIcon = firstItemView.findViewById(R.id.blog_author_apex);
            QualeBexTextView authorName = firstItemView.findViewById(R.id.blog_author_name);
            authorName.setText(blockItemFirst.getData().getString("author"));

            // In dark mode the author icon and name use the neutral text colour. Otherwise they
            // use the brand colour, which depends on whether the article comes from the today
            // domain.
            if (darkMode) {
                DrawableCompat.setTint(apexIcon.getDrawable(), ContextCompat.getColor(getView().getContext(), R.color.text_01));
                authorName.setTextColor(ContextCompat.getColor(firstItemView.getContext(),R.color.text_01));
            } else if (blockItemFirst.getArticleUri().contains(APICtrl.TODAY_URL)) {
                DrawableCompat.setTint(apexIcon.getDrawable(), ContextCompat.getColor(getView().getContext(), R.color.today));
                authorName.setTextColor(ContextCompat.getColor(firstItemView.getContext(),R.color.today));
            } else {
                DrawableCompat.setTint(apexIcon.getDrawable(), ContextCompat.getColor(getView().getContext(), R.color.colorAccent));
                authorName.setTextColor(ContextCompat.getColor(firstItemView.getContext(),R.color.colorAccent));
            }

            ContentImage authorImage = new ContentImage(blockItemFirst.getData().getString("image"));
            int colorOverlay;
            // The avatar overlay keeps the brand colour even in dark mode, so it can differ from
            // the author name tint above.
            if (blockItemFirst.getArticleUri().contains(APICtrl.TODAY_URL)) {
                colorOverlay = R.color.today;
            } else {
                colorOverlay = R.color.colorAccent;
            }

            ImageViewWithMask imageViewWithMask = firstItemView.findViewById(R.id.blog_author_image);
            ImageLoader.loadUrlWithFilterMask(authorImage.getMedia(),  R.drawable.placeholder_mask_80, imageViewWithMask, colorOverlay , new ImageLoader.ImageLoadingListener() {
                @Override
                public void onImageReady() {
                    imageViewWithMask.setVisibility(View.VISIBLE);
                    imageViewWithMask.setStrokeColor(colorOverlay);
                    imageViewWithMask.setStrokeWidth(3f);
                    imageViewWithMask.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageViewWithMask.invalidate();

                    // Once the avatar is shown, the title is pushed right by 3.8 common margins so
                    // it clears the avatar.
                    titleConstraints.setMarginStart((int) (getResources().getDimension(AppResources.dimen.common_m) * 3.8));
                    title.requestLayout();
                }
                @Override
                public void onImageFail() {
                    // Reapplies the untouched layout params, so the title keeps its original
                    // margin.
                    title.setLayoutParams(titleConstraints);
                }
            });

            // This is the fallback text shown if computing the relative time throws.
            String calcolateDate = "0 minuti fa";
            try {
                calcolateDate = DateUtils.getRelativeTimeSpanString(blockItemFirst.getDate().getTime()).toString();
                // Typographic apostrophes in the localized relative time are replaced with plain
                // ones.
                calcolateDate = calcolateDate.replaceAll("’", "'");
                QualeBexTextView postInfoFirst = firstItemView.findViewById(R.id.blog_article_info);
                postInfoFirst.setText(calcolateDate);
            } catch (Exception e) {
                Log.e(this.getClass().getName(), e.getMessage());
            }

            bindClick(firstItemView, blockItemFirst);

            // The second row appears only when there are exactly two items. With one item, or
            // three or more, it stays hidden.
            if (block.getNewsItems().size() == 2) {

                secondItemView.setVisibility(View.VISIBLE);
                secondItemDivider.setVisibility(View.VISIBLE);

                /* SECONDO */

                BlockItemNews blockItemSecond = block.getNewsItems().get(1);

                QualeBexTextView secondTitle = secondItemView.findViewById(R.id.blog_article_title);
                secondTitle.setText(blockItemSecond.getTitle());
                ConstraintLayout.LayoutParams secondTitleConstraints = (ConstraintLayout.LayoutParams) secondTitle.getLayoutParams();

                abstractDescription = secondItemView.findViewById(R.id.blog_article_abstract);
                abstractDescription.setText(blockItemSecond.getDescription());



                apexIcon = secondItemView.findViewById(R.id.blog_author_apex);
                authorName = secondItemView.findViewById(R.id.blog_author_name);
                authorName.setText(blockItemSecond.getData().getString("author"));

                if (darkMode) {
                    DrawableCompat.setTint(apexIcon.getDrawable(), ContextCompat.getColor(getView().getContext(), R.color.text_01));
                    // The text colour is resolved from the first row's context. Both rows share
                    // the fragment's context.
                    authorName.setTextColor(ContextCompat.getColor(firstItemView.getContext(),R.color.text_01));
                } else if (blockItemSecond.getArticleUri().contains(APICtrl.TODAY_URL)) {
                    DrawableCompat.setTint(apexIcon.getDrawable(), ContextCompat.getColor(getView().getContext(), R.color.today));
                    authorName.setTextColor(ContextCompat.getColor(firstItemView.getContext(),R.color.today));
                } else {
                    DrawableCompat.setTint(apexIcon.getDrawable(), ContextCompat.getColor(getView().getContext(), R.color.colorAccent));
                    authorName.setTextColor(ContextCompat.getColor(firstItemView.getContext(),R.color.colorAccent));
                }

                authorImage = new ContentImage(blockItemSecond.getData().getString("image"));
                int secondColorOverlay;
                if (blockItemSecond.getArticleUri().contains(APICtrl.TODAY_URL)) {
                    secondColorOverlay = R.color.today;
                } else {
                    secondColorOverlay = R.color.colorAccent;
                }

                ImageViewWithMask imageViewWithMask2 = secondItemView.findViewById(R.id.blog_author_image);
                ImageLoader.loadUrlWithFilterMask(authorImage.getMedia(),  R.drawable.placeholder_mask_80, imageViewWithMask2, secondColorOverlay, new ImageLoader.ImageLoadingListener() {
                    @Override
                    public void onImageReady() {
                        imageViewWithMask2.setVisibility(View.VISIBLE);
                        imageViewWithMask2.setStrokeColor(secondColorOverlay);
                        imageViewWithMask2.setStrokeWidth(3f);
                        imageViewWithMask2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageViewWithMask2.invalidate();

                        secondTitleConstraints.setMarginStart((int) (getResources().getDimension(AppResources.dimen.common_m) * 3.8));
                        secondTitle.requestLayout();
                    }
                    @Override
                    public void onImageFail() {
                        secondTitle.setLayoutParams(secondTitleConstraints);
                    }
                });

                String calcolateDateSecond = "0 minuti fa";
                try {
                    calcolateDateSecond = DateUtils.getRelativeTimeSpanString(blockItemSecond.getDate().getTime()).toString();
                    calcolateDateSecond = calcolateDateSecond.replaceAll("’", "'");
                    QualeBexTextView postInfoSecond = secondItemView.findViewById(R.id.blog_article_info);
                    postInfoSecond.setText(calcolateDateSecond);
                } catch (Exception e) {
                    Log.e(this.getClass().getName(), e.getMessage());
                }

                bindClick(secondItemView, blockItemSecond);

            } else {
                secondItemView.setVisibility(View.GONE);
                secondItemDivider.setVisibility(View.GONE);
            }
        }


    }
}
