/*
 * Holds five static volatile flags that any thread may set or read without locking; the private
 * constructor keeps the class from being instantiated. Each lock or set method writes true and
 * each unlock, cancel or fail method writes false, without looking at the old value, so calling
 * one twice changes nothing more.
 */
package com.fenmetix.libopensdk.manager;

/**
 * Process-wide state flags of the SDK. At start: not initialised, not logging, not paying.
 */
public class StatusManager {

    /**
     * initSuccess sets this flag and initFail clears it, so a later initFail undoes an earlier
     * success.
     */
    private static volatile boolean initSuccess = false;
    private static volatile boolean logging = false;
    private static volatile boolean paying = false;
    // The game's activity is in the background (between onStop and onStart).
    private static volatile boolean backToDesktop = false;
    // An SDK loading dialog is showing.
    private static volatile boolean loading = false;

    private StatusManager() {
    }

    public static void initSuccess() {
        initSuccess = true;
    }

    public static void initFail() {
        initSuccess = false;
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static void lockLoggingStatus() {
        logging = true;
    }

    public static void unlockLoggingStatus() {
        logging = false;
    }

    public static boolean isLogging() {
        return logging;
    }

    public static void lockPayingStatus() {
        paying = true;
    }

    public static void unlockPayingStatus() {
        paying = false;
    }

    public static boolean isPaying() {
        return paying;
    }

    public static void lockBackToDesktopFlag() {
        backToDesktop = true;
    }

    public static void unlockBackToDesktopFlag() {
        backToDesktop = false;
    }

    public static void setLoading() {
        loading = true;
    }

    public static void cancelLoading() {
        loading = false;
    }
}
