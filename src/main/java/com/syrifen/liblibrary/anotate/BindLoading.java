package com.syrifen.liblibrary.anotate;

import com.syrifen.liblibrary.ui.loading.LoadingDialogView;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Loading view created through AnotateHelper.createLoadingView; it needs a no-argument
 * constructor.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface BindLoading {
    Class<? extends LoadingDialogView> value();
}
