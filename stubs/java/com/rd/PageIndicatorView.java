/*
 * Stand-in for com.rd.PageIndicatorView (the "PageIndicatorView" library, not served by the
 * registries here): only the members the app calls, written from those calls. A row of dots, one
 * per page of a ViewPager, the current page's dot filled.
 */
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {

    public int count;
    public int selection;
    public final float radius;
    public final float spacing;
    public final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @Nullable public ViewPager viewPager;

    /**
     * The attrs go only to View here, so the library's piv_* XML attributes are ignored and the
     * radius, spacing and colors stay fixed.
     */
    public PageIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 8 * density;
        selectedPaint.setColor(Color.WHITE);
        unselectedPaint.setColor(Color.argb(0x80, 0xff, 0xff, 0xff));
    }

    /**
     * Follows the pager's pages; the dot count is the adapter's page count until setCount changes
     * it.
     */
    public void setViewPager(@Nullable ViewPager pager) {
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        viewPager = pager;
        if (pager == null) return;

        pager.addOnPageChangeListener(this);
        PagerAdapter adapter = pager.getAdapter();
        count = adapter != null ? adapter.getCount() : 0;
        selection = pager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    public void setCount(int count) {
        this.count = count;
        if (selection >= count) selection = Math.max(count - 1, 0);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (count * 2 * radius + Math.max(count - 1, 0) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        float total = count * 2 * radius + Math.max(count - 1, 0) * spacing;
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, radius, i == selection ? selectedPaint : unselectedPaint);
            x += 2 * radius + spacing;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selection = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
