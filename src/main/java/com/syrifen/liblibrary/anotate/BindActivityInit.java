package com.syrifen.liblibrary.anotate;

import com.syrifen.liblibrary.ui.act.ActivityCommentInit;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Class created through AnotateHelper.createActivityInit; it needs a no-argument constructor.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface BindActivityInit {
    Class<? extends ActivityCommentInit> value();
}
