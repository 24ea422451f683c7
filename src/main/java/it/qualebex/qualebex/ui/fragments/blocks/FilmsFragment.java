package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;

public class FilmsFragment extends BlockFragment {
    /**
     * bind reads one news item per id, so the block must carry at least four items.
     */
    public final int[] filmViewIds = {R.id.film_one, R.id.film_two, R.id.film_three, R.id.film_four};

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_films;
    }

    @Override
    public void bind(Block block) {
        this.setAction(block.getAction(),false);
        this.toolbar.setTitle(block.getTitle());
        ArrayList<BlockItemNews> items = block.getNewsItems();

        if (getView() != null) {
            View v = getView();
            for (int i = 0; i < this.filmViewIds.length; ++i) {

                // A film without an image keeps whatever the view already shows, but it is still
                // clickable.
                if (items.get(i).getImage() != null) {
                    ImageLoader.load(items.get(i).getImage().getFormatFromServer(), v.findViewById(this.filmViewIds[i]));
                }
                BlockItemNews news = items.get(i);
                View filmView = v.findViewById(this.filmViewIds[i]);
                this.bindClick(filmView, news);
            }
        }
    }
}
