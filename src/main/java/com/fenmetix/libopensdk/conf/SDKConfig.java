/*
 * Holds string keys for an SDK theme setting, its black and white values, and a version entry.
 */
package com.fenmetix.libopensdk.conf;

/**
 * SDK conf
 */

public class SDKConfig {

    public static final String SSDK_THEME = "SSDK_THEME";
    public static final String BLACK = "SSDK_BLACK";
    public static final String WHITE = "SSDK_WHITE";

    public static final String OPENSDK_VERSION = "OPENSDK_VERSION";
}
