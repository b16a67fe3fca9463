/*
 * A RelativeLayout that inflates a fixed action-bar layout into itself, caches its child views,
 * and exposes setters that each change one of them: title, subtitle, back icon, right text or
 * icon, colors and click listeners. Page content goes either into an inner FrameLayout through
 * inflateContent or onto the bar itself through addContent. Several setters treat a resource id of
 * 0 specially, hiding a view or falling back to a default color.
 */
package com.syrifen.liblibrary.ui.widget.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.utils.ResourceUtils;

/**
 * ActionBar
 */
public class LibActionBar extends RelativeLayout {

  public interface OnActionVisibleCallback {
    void onActionVisible(int offset, int max, boolean visible);
  }

  private TextView fbTitle, rightText, titleView;
  private ImageView backImage, rightImage;
  private LayoutInflater inflater;
  private View actionBarView;
  private OnActionVisibleCallback visibleCallback;

  public LibActionBar(Context context) {
    this(context, null);
  }

  public LibActionBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LibActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    inflater = LayoutInflater.from(context);

    // attachToRoot is true, so the layout's views become children of this view; every findViewById
    // below depends on this running first.
    inflater.inflate(R.layout.g, this, true);

    titleView = findViewById(R.id.c);
    actionBarView = findViewById(R.id.e);
    backImage = findViewById(R.id.a);
    rightText = findViewById(R.id.b);
    rightImage = findViewById(R.id.k);
    fbTitle = findViewById(R.id.t);

    setBackgroundColor(getResources().getColor(R.color.c));
  }


  /**
   * The content is inflated with a null parent, so its own root layout params are dropped and
   * replaced by MATCH_PARENT on both axes when it joins the frame.
   */
  public void inflateContent(int resId) {
    FrameLayout frameLayout = findViewById(R.id.d);
    View contentView = inflater.inflate(resId, null);
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    frameLayout.addView(contentView, params);
  }

  /**
   * Unlike inflateContent, the view goes onto this RelativeLayout itself rather than into the
   * inner frame.
   */
  public void addContent(View contentView) {
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    addView(contentView, params);
  }

  /**
   * A txt of 0 hides the right text and returns before the color is touched; a color of 0 keeps
   * the current text color.
   */
  public void setRightTxtWithColor(@StringRes int txt, @ColorRes int color) {
    if (txt == 0) {//如果为空，消失
      rightText.setVisibility(GONE);
      return;
    } else {
      rightText.setVisibility(VISIBLE);
    }
    rightText.setText(txt);

    if (color != 0)//重设文字颜色
      rightText.setTextColor(ResourceUtils.getColor(color));
  }

  /**
   * Returns the raw layout-params height, a pixel size only when the layout sets a fixed height;
   * MATCH_PARENT or WRAP_CONTENT come back as their negative constants. The cast throws
   * ClassCastException unless the bar view has RelativeLayout params.
   */
  public int getActionHeight() {
    LayoutParams params = (LayoutParams) actionBarView.getLayoutParams();
    return params.height;
  }


  /**
   * A color of 0 falls back to R.color.c; the background goes on the inner bar view, not on this
   * layout.
   */
  public void setActionBack(@ColorRes int color) {
    if (color == 0) color = R.color.c;
    actionBarView.setBackgroundResource(color);
  }

  /**
   * An id of 0 keeps the previous title, while the String overload below sets any value, null
   * included.
   */
  public void setActionTitle(@StringRes int txt) {
    if (txt == 0) return;
    titleView.setText(txt);
  }

  public void setActionTitle(String txt) {
    titleView.setText(txt);
  }

  public void setActionTitleColor(@ColorRes int color) {
    if (color == 0) color = R.color.a;
    titleView.setTextColor(ResourceUtils.getColor(color));
  }


  public void setFbTitle(String txt) {
    if (TextUtils.isEmpty(txt)) {
      fbTitle.setVisibility(GONE);
    } else {
      fbTitle.setText(txt);
      fbTitle.setVisibility(VISIBLE);
    }
  }

  public void setBackClickListeler(OnClickListener listener) {
    backImage.setOnClickListener(listener);
  }


  public void setBackImge(@DrawableRes int res) {
    backImage.setImageResource(res);
  }

  public void setRightClickListener(OnClickListener listener) {
    rightText.setOnClickListener(listener);
    rightImage.setOnClickListener(listener);
  }

  /**
   * A non-zero icon shows the image and hides the right text; 0 hides and clears the image but
   * leaves the text's visibility unchanged.
   */
  public void setRightImage(@DrawableRes int res) {
    if (res != 0) {
      rightImage.setVisibility(VISIBLE);
      rightText.setVisibility(GONE);
    } else {
      rightImage.setVisibility(GONE);
    }
    rightImage.setImageResource(res);
  }

  /**
   * Always shows the right text without hiding the right image, so both can be visible after
   * setRightImage.
   */
  public void setRightTxt(@StringRes int txt) {
    rightText.setVisibility(VISIBLE);
    rightText.setText(txt);
  }

  public void setRightTxt(String txt) {
    rightText.setVisibility(VISIBLE);
    rightText.setText(txt);
  }

  public void setActionVisibleCallback(OnActionVisibleCallback callback) {
    visibleCallback = callback;
  }

}
