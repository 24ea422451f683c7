/*
 * Builds lists with non-rendering ads removed and records each ad's impression HTML keyed by list
 * position; it can then load those snippets in WebViews added to a container. Each readAndClean
 * method walks its input, copies kept items into a new list and passes a position and snippet to
 * appendImpression. loadImpression and loadImpressionAll read that shared map and create one
 * WebView per snippet, but only when consent purpose 5 is enabled.
 */
package it.qualebex.qualebex.ui.common;

import android.os.Build;
import android.util.SparseArray;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.gartetro.iab.GartetroCMP;

import webview.MultiWebViewClient;

import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.content.scroll.AdvHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;

import java.util.ArrayList;
import java.util.List;

public class ImpressionsViewCtrl
{
    public static String baseUrl = "https://" + APICtrl.DOMAIN;
    static {
        if (baseUrl.contains("http:")) {
            baseUrl = baseUrl.replace("http:", "https:");
        }
    }

    public final FrameLayout container;
    /**
     * Maps a position in the cleaned list to concatenated impression HTML. The key is the ad's own
     * index when it is kept, otherwise the index of the item before it, and -1 when nothing
     * precedes it.
     */
    public final SparseArray<String> impressions = new SparseArray<>();

    public ImpressionsViewCtrl(FrameLayout container)
    {
        this.container = container;
    }

    public void loadImpression(int index)
    {
        // A missing position gives "", which the overload ignores.
        this.loadImpression(this.impressions.get(index, ""));
    }

    public void loadImpression(String source)
    {
        if (!GartetroCMP.isPurposeEnabled(5) || source.isEmpty()) {
            // Impossibile continuare.
            return;
        }

        WebView webView = new WebView(this.container.getContext().getApplicationContext());
        webView.setLayoutParams(new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ));

        // Attached to the container before loading, so the page runs inside the view hierarchy.
        this.container.addView(webView);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(AdWebViewCtrl.appendUserAgent(settings.getUserAgentString()));
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webView.getSettings().setOffscreenPreRaster(true);
        }

        webView.loadDataWithBaseURL(ImpressionsViewCtrl.baseUrl, source, "text/html", "UTF-8", null);
        webView.setWebViewClient(new MultiWebViewClient(2, this, webView));
    }

    public void loadImpressionAll()
    {
        // Walks storage slots with valueAt rather than keys, so entries keyed -1 are loaded too.
        for (int index = 0; index < this.impressions.size(); ++index) {
            this.loadImpression(this.impressions.valueAt(index));
        }
    }

    public List<Block> readAndCleanBlocksImpressions(List<Block> blocks, int indexOffset)
    {
        // Only the first page (offset 0) clears the map, so later pages add to the entries already
        // there.
        if (0 == indexOffset) {
            this.impressions.clear();
        }

        List<Block> result = new ArrayList<>();
        Block block;

        for (int index = 0; index < blocks.size(); ++index) {
            block = blocks.get(index);
            if (null != block.getType() && block.getType().equals("ADVERT")) {
                // An ADVERT block without advert data is dropped and records no impression.
                if (null == block.getAdvertData()) {
                    continue;
                }
                if (block.getAdvertData().isRender()) {
                    result.add(block);
                }

                // Example: offset 10 with 3 kept blocks and a rendered ad gives size 4, so the key
                // is 4+10-1 = 13, the ad's place in the whole list. A non-rendered ad gives 12,
                // the preceding block.
                this.appendImpression(result.size() + indexOffset - 1, block.getAdvertData().getImpression());
            }
            else {
                result.add(block);
            }
        }

        return result;
    }

    public List<Object> readAndCleanPagesImpressions(List<Object> items)
    {
        // Always starts empty, unlike the block variant, because no offset is carried across
        // calls.
        this.impressions.clear();

        List<Object> result = new ArrayList<>();

        AdResponse ad;
        for (Object item : items) {
            if (item instanceof AdResponse) {
                ad = (AdResponse) item;
                if (ad.isRender()) {
                    result.add(item);
                }

                // Same key rule as for blocks, without an offset.
                this.appendImpression(result.size() - 1, ad.getImpression());
            }
            else {
                result.add(item);
            }
        }

        return result;
    }

    public ScrollPresenter.ScrollItems readAndCleanScrollItemsImpressions(ScrollPresenter.ScrollItems items)
    {
        this.impressions.clear();

        ScrollPresenter.ScrollItems itemsRes = new ScrollPresenter.ScrollItems();

        AdResponse ad;
        for (ScrollPresenter.ScrollItem item : items) {
            if (item instanceof AdvHolder.AdvItem) {
                ad = ((AdvHolder.AdvItem) item).getAdResponse();
                if (ad.isRender()) {
                    itemsRes.add(item);
                }

                // A kept item takes its own index; a dropped one takes the index of the item
                // before it, or -1 when there is none.
                this.appendImpression(itemsRes.size() - 1, ad.getImpression());
            }
            else {
                itemsRes.add(item);
            }
        }

        return itemsRes;
    }

    public final void appendImpression(int index, String impression)
    {
        // Concatenates rather than replaces. Two non-rendered ads in a row share a key, so their
        // snippets load together in one WebView.
        this.impressions.put(index, this.impressions.get(index, "") + impression);
    }
}
