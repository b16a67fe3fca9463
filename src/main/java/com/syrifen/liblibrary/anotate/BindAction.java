/*
 * Class annotation, kept at runtime and inherited by subclasses, that
 * AnotateHelper.parseActionConfig turns into an ActionConfig for the action bar. Each resource
 * element defaults to 0, meaning unset. For the background, back icon and title color,
 * parseActionConfig then substitutes library defaults.
 */
package com.syrifen.liblibrary.anotate;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface BindAction {
    //是否需要加入actionbar
    boolean actionNead() default false;

    //actionbar title文字资源
    @StringRes
    int actionTitle() default 0;

    //actionbar title颜色
    @ColorRes
    int actionTitleColor() default 0;

    //actionbar背景资源
    @ColorRes
    int actionBackground() default 0;

    //后退按钮图标资源
    @DrawableRes
    int actionBackImage() default 0;

    //右侧文字
    @StringRes
    int actionRightTxt() default 0;

    //右侧文字颜色
    @ColorRes
    int actionRightTxtColor() default 0;

    //右侧图标
    @DrawableRes
    int actionRightImage() default 0;

}
