/*
 * Class annotation naming the layout resource that AnotateHelper.getLayoutRes returns.
 */
package com.syrifen.liblibrary.anotate;

import androidx.annotation.LayoutRes;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface BindLayout {
    /**
     * Has no default, so every use must give a layout.
     */
    @LayoutRes
    int value();
}
