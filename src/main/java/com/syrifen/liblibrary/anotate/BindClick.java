/*
 * Marks a View field that AnotateHelper.bindClick fills by id and wires to a click listener.
 */
package com.syrifen.liblibrary.anotate;

import androidx.annotation.IdRes;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface BindClick {
    /**
     * 0 means the id is looked up from the field name.
     */
    @IdRes
    int value() default 0;
}
