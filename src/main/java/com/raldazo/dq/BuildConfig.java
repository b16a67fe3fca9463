package com.raldazo.dq;

/**
 * A class providing access to some of the build-time configuration parameters.
 */
public final class BuildConfig {
    /**
     * Whether this is a debug build.
     */
    public static final boolean DEBUG = false;
    /**
     * The application id.
     */
    public static final String APPLICATION_ID = "com.raldazo.dq";
    /**
     * The build type.
     */
    public static final String BUILD_TYPE = "release";
    /**
     * The version name.
     */
    public static final String VERSION_NAME = "1.0.0";
    /**
     * The version code.
     */
    public static final int VERSION_CODE = 100;
}
