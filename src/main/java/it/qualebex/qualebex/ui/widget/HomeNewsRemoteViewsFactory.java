/*
 * Supplies the rows of the widget list from the news saved by WidgetNewsHelper. The list is read
 * at construction and again in onDataSetChanged, which runs after notifyAppWidgetViewDataChanged.
 * getViewAt builds each row's text, downloads its thumbnail with Glide, rounds its corners and
 * attaches a fill-in intent carrying the item for the provider's click template.
 */
package it.qualebex.qualebex.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.bumptech.glide.Glide;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.MainActivity;

import java.util.ArrayList;

class HomeNewsRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private final Context context;
    private ArrayList<WidgetItemNews> news;

    /**
     * Draws a 150 by 150 rounded rectangle with corner radius 28 on a new transparent ARGB bitmap
     * of the same size. SRC_IN then keeps source pixels only where that rectangle was drawn. A
     * 150x150 input comes back whole with rounded corners; pixels beyond 150 stay transparent.
     */
    public static Bitmap toRoundedBitmap(Bitmap bitmap){
        Bitmap bm = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0,
                150, 150);
        RectF rectF = new RectF(rect);
        float roundPx = 28;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(0xFF424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return bm;
    }

    public HomeNewsRemoteViewsFactory(Context context) {
        this.context = context;
        // The cast holds because loadNews returns either a new ArrayList or a list that Gson
        // builds, and Gson uses ArrayList for List fields.
        this.news = (ArrayList<WidgetItemNews>) WidgetNewsHelper.loadNews(context);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onDataSetChanged() {
        news = (ArrayList<WidgetItemNews>) WidgetNewsHelper.loadNews(context);
    }

    @Override
    public int getCount() {
        return news == null ? 0 : news.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.item_qualebex_widget);
        remoteViews.setTextViewText(R.id.widget_news_title, news.get(position).getTitle());
        // Curly apostrophes in the relative date text are replaced with straight ones.
        remoteViews.setTextViewText(R.id.widget_news_subtitle, news.get(position).getDate().replaceAll("’", "'"));

        try {
            // Blocks until Glide delivers a 150 by 150 bitmap. The framework calls getViewAt off
            // the main thread, so waiting here is allowed. Any failure leaves the image view
            // unset.
            Bitmap bitmap = Glide.with(context).asBitmap().load(news.get(position).getImage()).submit(150,150).get();
            remoteViews.setImageViewBitmap(R.id.widget_news_image,toRoundedBitmap(bitmap));

        } catch (Exception e) {
            Log.d("Widget","error");
        }
        Intent intent = new Intent(context, MainActivity.class);
        // Sent in Parcelable form, which leaves out the image URL.
        intent.putExtra(WidgetItemNews.WIDGET_DATA, news.get(position));
        remoteViews.setOnClickFillInIntent(R.id.item_widget_layout, intent);
        return remoteViews;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, which is why hasStableIds returns false.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
