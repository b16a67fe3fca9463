package com.raldazo.dq.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

/**
 * One tab of the main screen's bottom bar: an icon over a title. A selected tab shows its title
 * in the accent colour and its icon in full; an unselected one is grey and faded.
 */
public class MainBottomTabView extends LinearLayout {

    /**
     * Title colours for the two states; showSelected applies them.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#FA8072");
    private static final int COLOR_NORMAL = Color.parseColor("#999999");

    private final ImageView iconView;
    private final TextView titleView;

    public MainBottomTabView(Context context) {
        this(context, null);
    }

    public MainBottomTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainBottomTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        // 24dp in pixels, e.g. 72px at density 3.
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(iconSize, iconSize));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // New tabs start with the unselected look, which matches setSelected(false).
        showSelected(false);
    }

    /**
     * Changes only the content; the selected look stays as it was.
     */
    public void setTab(@DrawableRes int icon, String title) {
        iconView.setImageResource(icon);
        titleView.setText(title);
    }

    /**
     * The children follow the selection through the superclass; the colours are set here.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        showSelected(selected);
    }

    private void showSelected(boolean selected) {
        titleView.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        // Unselected icons are drawn at 40% opacity.
        iconView.setAlpha(selected ? 1f : 0.4f);
    }
}
