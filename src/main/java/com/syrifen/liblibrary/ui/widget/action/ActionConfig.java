/*
 * Mutable holder of resource ids for an action bar's title, background, back icon and right-side
 * text or icon with their colors, plus an enabled flag; no field is checked or defaulted here.
 */
package com.syrifen.liblibrary.ui.widget.action;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * Actionbar配置
 */
public class ActionConfig {
  @StringRes public int titleRes;//标题
  @StringRes public int rightTextRes;//右侧文字
  @ColorRes public int backColor;//背景
  @ColorRes public int rightTextColor;//右侧文字颜色
  @DrawableRes public int backIconRes;//返回按钮icon资源
  @DrawableRes public int rightIconRes;//右侧按钮图标资源
  @ColorRes public int titleColor;//标题颜色
  public boolean enabled;//是否有效（没有不显示）
}
