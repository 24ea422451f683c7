/*
 * A settings-style row inflated from a layout, with a title, an icon, an optional right-hand
 * control (a master image, a switch or a radio button) and two dividers. The attribute
 * constructors inflate the children and then apply the XML attributes. The context-only
 * constructor only inflates, so the layout's own defaults stay. The setters act directly on the
 * child views, and the change-callback overloads wrap the button listeners so that callers also
 * receive this row.
 */
package it.qualebex.qualebex.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.utils.DisplayUtil;

public class UserRowView extends LinearLayout {

    public QualeBexTextView titleView;
    public AppCompatImageView iconView, masterView;
    public SwitchCompat switchView;
    public AppCompatRadioButton radioView;
    public String fontPath;
    public View dividerView, centerDividerView;

    private static final int INITIAL_VALUE = -1;

    public UserRowView(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
        readAttributes(context, attrs);
    }

    public UserRowView(final Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
        readAttributes(context, attrs);
    }

    public UserRowView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Maps the rightControl value to a control and shows it: 1 is the master image, 2 the switch,
     * 3 the radio button. -1, 0 and any other value return without changing visibility.
     */
    private void setType(int id) {
        View view;
        switch (id) {
            case INITIAL_VALUE:
            default:
                return;

            case 1:
                view = masterView;
                break;

            case 2:
                view = switchView;
                break;

            case 3:
                view = radioView;
                break;
        }

        setViewVisible(view, true);
    }

    /**
     * Initiate the views by binding variables to actual views in the layout
     */
    public final void initViews(final Context context) {
        // Inflating with this view as root attaches the layout's children to the row, so the
        // lookups below search the row's own hierarchy.
        View view = View.inflate(context, R.layout.setting_row, this);
        titleView = view.findViewById(R.id.option_title);
        iconView = view.findViewById(R.id.option_icon);
        switchView = view.findViewById(R.id.option_switch);
        radioView = view.findViewById(R.id.option_radio);
        masterView = view.findViewById(R.id.option_master);
        dividerView = view.findViewById(R.id.divider);
        centerDividerView = view.findViewById(R.id.center_divider);
    }

    /**
     * This will read all attributes from the layout and apply them to the row.
     */
    public final void readAttributes(final Context context, AttributeSet attrs) {
        // Attributes are resolved through the theme with no default style, and each value below
        // falls back to the default given when it is absent.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.UserRowView, 0, 0);
        String title = array.getString(R.styleable.UserRowView_rowTitle);
        // The -1 default equals INITIAL_VALUE, so a row without rightIcon keeps the layout's
        // drawable.
        int icon = array.getResourceId(R.styleable.UserRowView_rightIcon, -1);
        int rightControl = array.getInt(R.styleable.UserRowView_rightControl, 0); // 0;1(master)/2(switch)/3(radio)
        boolean showDivider = array.getBoolean(R.styleable.UserRowView_dividerShow, true);
        boolean showCenterDivider = array.getBoolean(R.styleable.UserRowView_centerDividerShow, false);
        boolean showIcon = array.getBoolean(R.styleable.UserRowView_showIcon, true);
        boolean switchEnabled = array.getBoolean(R.styleable.UserRowView_switchEnabled, false);
        String font = array.getString(R.styleable.UserRowView_rowFont);

        setType(rightControl);
        setTitle(title);
        setIcon(icon);
        setFont(font);
        // The size is read in pixels, defaulting to 16 dp converted by DisplayUtil, and applied in
        // pixel units so it is not scaled a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimensionPixelSize(R.styleable.UserRowView_rowTextSize, DisplayUtil.dpToPx(16)));
        // The two dividers exclude each other: asking for the center divider hides the full
        // divider even when dividerShow is true.
        setViewVisible(dividerView, showDivider && !showCenterDivider);
        setViewVisible(centerDividerView, showCenterDivider);
        setViewVisible(iconView, showIcon);
        switchView.setChecked(switchEnabled);
        array.recycle();
    }

    public final void setViewVisible(View view, boolean state) {
        view.setVisibility(state ? VISIBLE : GONE);
        // Hiding the icon gives the title new params with weight 1 and no left margin so that it
        // fills the row. Showing the icon does not change the title's params.
        if (view.getId() == R.id.option_icon) {
            if (!state) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.leftMargin = 0;
                params.weight = 1f;
                titleView.setLayoutParams(params);
            }
        }
    }

    /**
     * Method will apply the title
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setIcon(@DrawableRes int icon) {
        // INITIAL_VALUE means no icon was given, and the current drawable stays.
        if (icon == INITIAL_VALUE) return;
        iconView.setImageDrawable(ContextCompat.getDrawable(getContext(), icon));
    }

    public void setOnSectionClickListener(View.OnClickListener clickListener) {
        // The listener handles clicks on the whole row, not on one child.
        this.setOnClickListener(clickListener);
    }

    public void setFont(@Nullable String fontPath) {
        if (fontPath == null) return;
        this.fontPath = fontPath;
        Typeface font = Typeface.createFromAsset(getResources().getAssets(), fontPath);
        titleView.setTypeface(font);
    }

    public interface OnUserRowViewChanged {
        void onUserRowViewChanged(UserRowView userRowView, CompoundButton buttonView, boolean isChecked);
    }

    public String getFont() {
        return fontPath;
    }

    /**
     * Enables or disables the switch.
     */
    public void setChekBoxEnabled(boolean state) {
        switchView.setEnabled(state);
    }

    public void setCheckBoxOnChange(OnUserRowViewChanged callback) {
        // The switch holds a single checked-change listener, so this overload and the next one
        // replace each other. The wrapper passes this row along with the button and its state.
        switchView.setOnCheckedChangeListener((buttonView, isChecked) -> callback.onUserRowViewChanged(UserRowView.this, buttonView, isChecked));
    }

    public void setCheckBoxOnChange(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }

    public void setRadioEnabled(boolean state) {
        radioView.setEnabled(state);
    }

    public void setRadioOnChange(OnUserRowViewChanged callback) {
        // The radio button is wrapped the same way and shares its single listener slot with the
        // overload below.
        radioView.setOnCheckedChangeListener((buttonView, isChecked) -> callback.onUserRowViewChanged(UserRowView.this, buttonView, isChecked));
    }

    public void setRadioOnChange(CompoundButton.OnCheckedChangeListener listener) {
        radioView.setOnCheckedChangeListener(listener);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setRadioChecked(boolean state) {
        radioView.setChecked(state);
    }

    public void setSwitchChecked(boolean state) {
        switchView.setChecked(state);
    }
}
