/*
 * Moves pages of a vertical pager and shifts images inside each page at different rates to give a
 * parallax effect. onTransform handles pages at position zero or below. transformPage turns the
 * page position into one base offset and applies a fraction of it to each image group it finds.
 * Every view is looked up by id on each call and skipped when absent, so one transformer serves
 * pages with different layouts.
 */
package it.qualebex.qualebex.ui.utils.verticalviewpager;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.utils.DisplayUtil;

/**
 * Class that applies the parallax effects of a vertical pager
 */
public class VerticalPageTransformer extends PagerTransformer {

    /**
     * Method related to vertical parallax effect
     */
    @Override
    public void onTransform(View view, float position) {
        // For any position at or below zero the page ends with no X or Y translation (at exactly
        // zero, -yPosition is itself zero) and elevation 1; this method leaves pages with positive
        // positions unchanged.
        if (position <= 0f) {
            //set Y position to swipe in from top
            float yPosition = position * view.getHeight();
            view.setTranslationX(0f);
            view.setTranslationY(position < 0 ? 0 : -yPosition);
            view.setElevation(1f);
        }
    }

    /**
     * Method related to parallax images inside the page
     */
    @Override
    public void transformPage(@NonNull View page, float position) {
        // Lookups run on every call and return null for ids that the page's layout lacks; each
        // block below skips those.
        ImageView headlinePlaceholder = page.findViewById(AppResources.id.headline_placeholder);
        ImageView headlineImage = page.findViewById(AppResources.id.headline_image);

        AppCompatImageView blockPlaceholder = page.findViewById(AppResources.id.block_single_placeholder);
        AppCompatImageView blockImage = page.findViewById(AppResources.id.block_single_image);

        AppCompatImageView itemSinglePlaceholder = page.findViewById(AppResources.id.item_single_placeholder);
        AppCompatImageView itemSingleImage = page.findViewById(AppResources.id.item_single_image);

        ImageView largeItemPlaceholder = page.findViewById(AppResources.id.large_item_placeholder);
        ImageView largeItemImage = page.findViewById(AppResources.id.large_item_image);

        View playerView = page.findViewById(AppResources.id.player_view);
        View playerContainer = page.findViewById(AppResources.id.player_view_container);

        ImageView imageOnePlaceholder = page.findViewById(AppResources.id.image_one_placeholder);
        ImageView imageOne = page.findViewById(AppResources.id.image_one);
        ImageView imageTwoPlaceholder = page.findViewById(AppResources.id.image_two_placeholder);
        ImageView imageTwo = page.findViewById(AppResources.id.image_two);
        ImageView imageThreePlaceholder = page.findViewById(AppResources.id.image_three_placeholder);
        ImageView imageThree = page.findViewById(AppResources.id.image_three);
        ImageView imageFourPlaceholder = page.findViewById(AppResources.id.image_four_placeholder);
        ImageView imageFour = page.findViewById(AppResources.id.image_four);

        View latestNewsOne = page.findViewById(AppResources.id.latest_news_first);
        View latestNewsTwo = page.findViewById(AppResources.id.latest_news_two);
        View latestNewsThree = page.findViewById(AppResources.id.latest_news_three);

        View item_reports_1 = page.findViewById(AppResources.id.item_reports_1);
        View item_reports_2 = page.findViewById(AppResources.id.item_reports_2);
        View item_reports_3 = page.findViewById(AppResources.id.item_reports_3);

        View headEvent = page.findViewById(AppResources.id.head_event);
        View eventOne = page.findViewById(AppResources.id.event_one);
        View eventTwo = page.findViewById(AppResources.id.event_two);

        // Base offset from the page width: a position at or below 0 uses half of the swiped width,
        // a position in (0, 1] an eighth, and anything above 1 stays 0. E.g. width 1080 at -0.5
        // gives 270 and at 0.5 gives -67.5.
        float currentPosition = 0f;

        if(position <= 0) {
            currentPosition = (-(float) page.getWidth() * position) / 2f;
        } else if(position <= 1) {
            currentPosition = (-(float) page.getWidth() * position) / 8f;
        }

        // Headline and block images move at a quarter of the base offset, so 270 becomes 67.5;
        // placeholder and image always get the same value, so they stay aligned.
        if(headlinePlaceholder != null && headlineImage != null){
            headlinePlaceholder.setTranslationY(currentPosition / 4);
            headlineImage.setTranslationY(currentPosition / 4);
        }

        if(blockPlaceholder != null && blockImage != null){
            blockPlaceholder.setTranslationY(currentPosition / 4);
            blockImage.setTranslationY(currentPosition / 4);
        }

        // Single and large items move by the full base offset.
        if(itemSinglePlaceholder != null && itemSingleImage != null){
            itemSinglePlaceholder.setTranslationY(currentPosition);
            itemSingleImage.setTranslationY(currentPosition);
        }

        if(largeItemPlaceholder != null && largeItemImage != null){
            largeItemPlaceholder.setTranslationY(currentPosition);
            largeItemImage.setTranslationY(currentPosition);
        }

        // The player view and its container keep fixed downward offsets of 20 dp and 16 dp, with
        // the base offset added on top; above position 1 only these constants remain.
        if(playerView != null){
            playerView.setTranslationY(DisplayUtil.dpToPx(playerView.getContext(), 20) + currentPosition);
        }

        if(playerContainer != null){
            playerContainer.setTranslationY(DisplayUtil.dpToPx(playerContainer.getContext(), 16) + currentPosition);
        }

        // The four numbered images move at an eighth of the base offset, e.g. 270 gives 33.75.
        if(imageOnePlaceholder != null && imageOne != null){
            imageOnePlaceholder.setTranslationY(currentPosition / 8);
            imageOne.setTranslationY(currentPosition / 8);
        }

        if(imageTwoPlaceholder != null && imageTwo != null){
            imageTwoPlaceholder.setTranslationY(currentPosition / 8);
            imageTwo.setTranslationY(currentPosition / 8);
        }

        if(imageThreePlaceholder != null && imageThree != null){
            imageThreePlaceholder.setTranslationY(currentPosition / 8);
            imageThree.setTranslationY(currentPosition / 8);
        }

        if(imageFourPlaceholder != null && imageFour != null){
            imageFourPlaceholder.setTranslationY(currentPosition / 8);
            imageFour.setTranslationY(currentPosition / 8);
        }

        // Image and placeholder are searched inside each latest-news block, because all three
        // blocks use the same child ids.
        if(latestNewsOne != null) {
            ImageView image =  latestNewsOne.findViewById(AppResources.id.latest_news_image);
            ImageView placeholder = latestNewsOne.findViewById(AppResources.id.latest_news_placeholder);

            if(placeholder != null && image != null) {
                placeholder.setTranslationY(currentPosition / 4);
                image.setTranslationY(currentPosition / 4);
            }
        }

        if(latestNewsTwo != null) {
            ImageView image =  latestNewsTwo.findViewById(AppResources.id.latest_news_image);
            ImageView placeholder = latestNewsTwo.findViewById(AppResources.id.latest_news_placeholder);

            // In the second and third latest-news blocks the placeholder moves at a quarter but
            // the image at a twenty-fourth, so at 270 they sit at 67.5 and 11.25.
            if(placeholder != null && image != null) {
                placeholder.setTranslationY(currentPosition / 4);
                image.setTranslationY(currentPosition / 24);
            }
        }

        if(latestNewsThree != null) {
            ImageView image =  latestNewsThree.findViewById(AppResources.id.latest_news_image);
            ImageView placeholder = latestNewsThree.findViewById(AppResources.id.latest_news_placeholder);

            if(placeholder != null && image != null) {
                placeholder.setTranslationY(currentPosition / 4);
                image.setTranslationY(currentPosition / 24);
            }
        }

        // Report images use rising rates down the list: a twenty-fourth, a sixteenth and a
        // twelfth, e.g. 11.25, 16.875 and 22.5 at 270.
        if(item_reports_1 != null) {
            ImageView image =  item_reports_1.findViewById(AppResources.id.item_article_image);
            if(image != null) image.setTranslationY(currentPosition / 24);
        }

        if(item_reports_2 != null) {
            ImageView image =  item_reports_2.findViewById(AppResources.id.item_article_image);
            if(image != null) image.setTranslationY(currentPosition / 16);
        }

        if(item_reports_3 != null) {
            ImageView image =  item_reports_3.findViewById(AppResources.id.item_article_image);
            if(image != null) image.setTranslationY(currentPosition / 12);
        }

        // The event header moves at an eighth and the two following events at a twenty-fourth;
        // each block needs both its image and its placeholder present.
        if(headEvent != null) {
            ImageView image =  headEvent.findViewById(AppResources.id.event_header_image);
            View placeholder = headEvent.findViewById(AppResources.id.event_header_placeholder);

            if(placeholder != null && image != null){
                placeholder.setTranslationY(currentPosition / 8);
                image.setTranslationY(currentPosition / 8);
            }
        }

        if(eventOne != null) {
            ImageView image =  eventOne.findViewById(AppResources.id.event_header_image);
            View placeholder = eventOne.findViewById(AppResources.id.event_header_placeholder);

            if(placeholder != null && image != null){
                placeholder.setTranslationY(currentPosition / 24);
                image.setTranslationY(currentPosition / 24);
            }
        }

        if(eventTwo != null) {
            ImageView image =  eventTwo.findViewById(AppResources.id.event_header_image);
            View placeholder = eventTwo.findViewById(AppResources.id.event_header_placeholder);

            if(placeholder != null && image != null){
                placeholder.setTranslationY(currentPosition / 24);
                image.setTranslationY(currentPosition / 24);
            }
        }
    }
}
