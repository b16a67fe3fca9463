package com.syrifen.liblibrary.anotate;

import com.syrifen.liblibrary.ui.permission.PermissonView;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Permission view created through AnotateHelper.createPermissionView; it needs a no-argument
 * constructor.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface BindPermission {
    Class<? extends PermissonView> value();
}
