/*
 * Fetches ad lists for item, channel and home pages and splices the returned AdResponse entries
 * into content lists. Each fetch goes through AdvertisingIdClient.advIdClient with an
 * AdRequestCallback that holds this controller, the page kind, its arguments and the session, and
 * the callback reaches the REST client through getRest. The static merge methods then place ads
 * into a page list, a ScrollItems, a Block list or a Home, each putting an ad at its index plus
 * its position in the feed list.
 */
package it.qualebex.qualebex.core.controllers;

import android.content.Context;

import callbacks.AdRequestCallback;

import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Home;
import it.qualebex.qualebex.core.rest.AdCookiesManager;
import it.qualebex.qualebex.service.AdvertisingIdClient;
import it.qualebex.qualebex.ui.content.pages.PageFragment;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreRest;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.List;

public class AdCtrl extends UICtrl {

    public final AdCookiesManager cookiesManager;
    /**
     * Context handed to AdvertisingIdClient and QualeBexSession on each ad request.
     */
    public final Context          context;

    // Gives the request callbacks access to the controller's REST client.
    public static CoreRest getRest(AdCtrl ctrl) {
        return ctrl.rest;
    }

    public AdCtrl(VolleyUi volleyUi) {
        super(volleyUi);
        cookiesManager = new AdCookiesManager(volleyUi.getContext());
        context = volleyUi.getContext();
    }

    /**
     * Returns the first ad whose isAdmob() is true, in list order, or null when there is none or
     * the list is empty.
     */
    public static AdResponse getAdmobItem(List<AdResponse> ads) {
        return ads.stream().filter(AdResponse::isAdmob).findFirst().orElse(null);
    }

    /**
     * Builds a new list, leaving items unchanged, and puts each ad at max(index, 1) plus its feed
     * position i. The +i makes up for ads already inserted ahead of it.
     */
    public static List<Object> mergeDetails(List<PageFragment.Page> items, List<AdResponse> feeds) {

        List<Object> result = new ArrayList<>(items);

        for (int i = 0 ; i < feeds.size() ; ++i) {

            AdResponse ad = feeds.get(i);

            int adPosition    = Math.max(ad.getIndex(), 1) + i;
            int itemMaxLength = result.size();

            // An ad past the end stops the merge, so it and every later ad are dropped. Example:
            // with 5 pages, ads with index 2 and 4 go to 2 and 5, making size 7. A third ad with
            // index 9 gives 11 > 7 and ends the loop.
            if (adPosition > itemMaxLength) return result;

            result.add(adPosition, ad);
        }

        return result;
    }

    /**
     * Inserts into items in place, shifted past the body start. The first Outbrain, out-of-range
     * or Admob ad ends the loop, so none of the ads after it are added.
     */
    public static ScrollPresenter.ScrollItems mergeDetails(ScrollPresenter.ScrollItems items, List<AdResponse> feeds) {

        for (int i = 0 ; i < feeds.size() ; ++i) {

            AdResponse ad = feeds.get(i);

            int adPosition    = Math.max(ad.getIndex(), 1) + i;
                // Example: index 2 at i 0 with the body starting at 3 gives 2 + 0 + 3 + 1 = 6,
                // which is accepted if getBodyEndsIndex() is at least 6.
                adPosition    = adPosition + items.getBodyStartsIndex() + 1;
            int itemMaxLength = items.getBodyEndsIndex();

            if      (ad.isOutbrain()) return items;
            else if (adPosition > itemMaxLength) return items;
            else if (ad.isAdmob()) return items;

            items.addAd(adPosition, ad);
        }

        return items;
    }

    /**
     * Mutates and returns items. Outbrain ads are skipped, but i still counts them, so they still
     * push later ads one place further.
     */
    public static List<Block> mergeBlocks(List<Block> items, List<AdResponse> feeds) {

        for (int i = 0 ; i < feeds.size() ; ++i) {

            AdResponse ad = feeds.get(i);

            if (ad.isOutbrain()) continue;

            int adPosition    = Math.max(ad.getIndex(), 1) + i;
            int itemMaxLength = items.size();

            // Positions past the end are clamped to the size, so the ad is appended rather than
            // dropped. For example, index 8 with 3 blocks lands at 3.
            items.add(Math.min(adPosition, itemMaxLength), new Block(ad));
        }

        return items;
    }

    public static Home mergeBlocks(Home items, List<AdResponse> feeds) {
        for (int i = 0; i < feeds.size(); ++i) {
            AdResponse ad = feeds.get(i);

            // Unlike the List form, Admob ads are skipped here as well as Outbrain ones.
            if (ad.isAdmob() || ad.isOutbrain()) continue;

            int adPosition    = Math.max(ad.getIndex(), 1) + i;
            int itemMaxLength = items.blocks.size();

            items.blocks.add(Math.min(adPosition, itemMaxLength), new Block(ad));
        }

        return items;
    }

    /**
     * The getters differ only in what AdRequestCallback stores: here the level, "item" twice and
     * the item id.
     */
    public void getItem(String level, String id, CoreController.ParsedResponse<List<AdResponse>> listener) {
        AdvertisingIdClient.advIdClient(context, new AdRequestCallback(this, level, "item", "item", id, null, listener, QualeBexSession.getInstance(context)));
    }

    /**
     * The channel id goes in as text after two nulls, and no level is sent.
     */
    public void getChannel(Integer channelId, CoreController.ParsedResponse<List<AdResponse>> listener) {
        String level = Integer.toString(channelId);
        AdvertisingIdClient.advIdClient(context, new AdRequestCallback(this, null, "channel", null, null, level, listener, QualeBexSession.getInstance(context)));
    }

    public void getHome(String level, CoreController.ParsedResponse<List<AdResponse>> listener) {
        AdvertisingIdClient.advIdClient(context, new AdRequestCallback(this, level, "home-page", null, null, null, listener, QualeBexSession.getInstance(context)));
    }
}
