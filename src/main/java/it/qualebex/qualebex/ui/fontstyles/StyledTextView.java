/*
 * A TextView that reads its own attribute set, the QualeBexTextView styleable. If an optional
 * typographyStyle index is present, the matching ParagraphStyle is applied first. Explicit
 * attributes (font asset, line-spacing multiplier, text color, pixel text size, all caps) are
 * applied afterwards so they override the style. setTypographyStyle resolves a style for the
 * current screen-width class and feeds its attributes through the same applyTypedArray. The view
 * also reports that it cannot scroll vertically.
 */
package it.qualebex.qualebex.ui.fontstyles;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.widget.AppCompatTextView;

import it.qualebex.qualebex.AppResources.styleable;

/**
 * This class is an extension of ‹TextView› able to get styles.
 */
public class StyledTextView extends androidx.appcompat.widget.AppCompatTextView {

    // Properties
    public boolean allCaps;

    // The font type
    public String font;

    // Constructors
    public StyledTextView(Context context) {
        // This constructor reads no attributes, so text styling comes only from later setter
        // calls.
        super(context);
    }
    public StyledTextView(Context context, AttributeSet attributes) {
        super(context, attributes);
        this.readAttributes(attributes);
    }
    public StyledTextView(Context context, AttributeSet attributes, int defStyleAttr) {
        super(context, attributes, defStyleAttr);
        this.readAttributes(attributes);
    }
    public StyledTextView(Context context, AttributeSet attributes, int defStyleAttr, int defStyleRes) {
        super(context, attributes, defStyleAttr);
        this.readAttributes(attributes);
    }

    // Attributes
    @SuppressLint("CustomViewStyleable")
    public final void readAttributes(AttributeSet attributes) {

        TypedArray array = this.getContext().obtainStyledAttributes(
                attributes, styleable.QualeBexTextView);

        //First apply the style so the custom attributes below take precedence
        int index = array.getInt(styleable.QualeBexTextView_typographyStyle, -1);
        // -1 means the attribute is absent. Otherwise the integer is used as an ordinal of
        // ParagraphStyle.values(), so attribute values must follow the enum's declaration order (0
        // is LARGE_TITLE).
        if(index != -1)
            setTypographyStyle(ParagraphStyle.values()[index]);

        //Apply custom typed array
        applyTypedArray(array);

        //Recycle
        array.recycle();
    }

    @SuppressLint("CustomViewStyleable")
    public final void applyTypedArray(TypedArray array) {
        // setFont ignores null, so a missing font attribute keeps the current typeface, for
        // example one set by the typography style applied just before.
        this.setFont(array.getString(styleable.QualeBexTextView_CNfont));

        // Line spacing
        float multiplier = array.getFloat(styleable.QualeBexTextView_lineSpacingMultiplier, -1);
        // -1 marks an absent multiplier. When a multiplier is present, the current extra spacing
        // is kept and only the multiplier changes.
        if(multiplier != -1)
            this.setLineSpacing(getLineSpacingExtra(), multiplier);

        // Color
        @ColorInt int color = array.getColor(styleable.QualeBexTextView_textColor, this.getCurrentTextColor());
        // The fallback is the current color, so an absent attribute leaves the color unchanged
        // instead of resetting it.
        this.setTextColor(color);

        // The value is read as a resolved pixel dimension and applied in px, so dp or sp values in
        // resources are already converted.
        int textSize = array.getDimensionPixelSize(styleable.QualeBexTextView_textSize, -1);
        if(textSize != -1)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // All capitals
        this.setAllCaps(array.getBoolean(styleable.QualeBexTextView_textFullCaps, allCaps));
    }

    // Methods
    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }

    public String getFont() {
        return this.font;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    // All capitals setter
    @Override
    public void setAllCaps(boolean allCaps) {
        // The stored value is the fallback that applyTypedArray uses when textFullCaps is absent,
        // which keeps whatever was set before.
        this.allCaps = allCaps;
        super.setAllCaps(this.allCaps);
    }

    public void setFont(@Nullable String font) {
        if(font == null)
            return;
        this.font = font;
        // The string is a path inside the app's assets, read through the AssetManager.
        setTypeface(Typeface.createFromAsset(getResources().getAssets(), this.font));
    }

    @SuppressLint("CustomViewStyleable")
    public void setTypographyStyle(ParagraphStyle style) {
        // The resource is chosen by ParagraphStyle's cached width class. It is read with the same
        // styleable, so style resources must use these attribute names. Anything the style leaves
        // out falls back to the current values in applyTypedArray.
        @StyleRes int styleRes = style.getStyle(getContext());
        TypedArray array = getContext().obtainStyledAttributes(styleRes, styleable.QualeBexTextView);
        applyTypedArray(array);
        array.recycle();
    }
}
