package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.utils.AnimUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import org.json.JSONObject;

public class HeadlineFragment extends BlockFragment {

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_headline;
    }

    @Override
    public void bind(Block block) {
        // Only the first news item is shown. A null block or an empty list leaves the view
        // untouched.
        if (block != null && block.getNewsItems() != null && !block.getNewsItems().isEmpty()) {

            BlockItemNews news = block.getNewsItems().get(0);
            JSONObject data = block.getData();

            if (getView() != null) {
                ImageView logo = getView().findViewById(R.id.headline_logo);
                View mainToolbar = getView().findViewById(R.id.headline_toolbar);

                // Today-domain items get the today logo, tinted white, on the today colour. All
                // others get the domain logo on the accent colour.
                if (!news.isToday()) {
                    ImageLoader.load(APICtrl.getDomainLogo(), logo);
                    mainToolbar.setBackgroundColor(ContextCompat.getColor(getView().getContext(), R.color.colorAccent));
                } else {
                    ImageLoader.load(APICtrl.getTodayDomainLogo(), logo);
                    logo.setColorFilter(ContextCompat.getColor(getView().getContext(), R.color.color_text_white));
                    mainToolbar.setBackgroundColor(ContextCompat.getColor(getView().getContext(), R.color.today));
                }

                ImageView headlineImage = getView().findViewById(R.id.headline_image);
                ImageLoader.load(news.getImage(), headlineImage);
                AnimUtils.zoom(headlineImage);
                TextView title = getView().findViewById(R.id.title);
                title.setText(news.getTitle());
                AnimUtils.bottomToTop(title);

                final QualeBexTextView feature_text = getView().findViewById(R.id.featured_text);
                if (data != null) {
                    feature_text.setText(data.optString("featured", ""));
                }

                // When a category exists it replaces the "featured" text. Premium takes precedence
                // over today when choosing the badge colour.
                if (news.getCategory() != null) {
                    if (news.isPremium()) {
                        DrawableCompat.setTint(feature_text.getBackground(), ContextCompat.getColor(getView().getContext(), R.color.dossier_ui_03));
                    } else if (news.isToday()) {
                        // Today items swap in a whole drawable instead of tinting the existing
                        // background.
                        feature_text.setBackground(ContextCompat.getDrawable(getView().getContext(), R.drawable.feature_today_radius));
                    } else {
                        DrawableCompat.setTint(feature_text.getBackground(), ContextCompat.getColor(getView().getContext(), R.color.colorPrimary));
                    }
                    feature_text.setText(news.getCategory());
                }
            }

            bindClick(getView(), news);
            // The home tooltip points at this footer's save button.
            bindLike(getView(), news, false, true);

            showFeatureDiscover();
        }
    }
}
