package com.syrifen.liblibrary.anotate;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Manifest permission names the class needs, read through AnotateHelper.getManifestPermissions.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface BindPermissionManifest {
    /**
     * Inherited, so a subclass without its own annotation gets the parent's list.
     */
    String[] value();
}
