/*
 * Keeps a chosen language for the SDK. updateResources records it and applies it to a context's
 * resources; pages later call isSetValue to see whether the app's resources have drifted from it,
 * and apply getSetLocale again when they have.
 */
package com.fenmetix.libopensdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * The SDK's language: the system default, or the locale chosen with updateResources, which is
 * remembered and applied to the app's resources.
 */
public class LocaleUtil {

    /**
     * Both are set together by updateResources and stay null until then, so appContext is non-null
     * whenever setLocale is.
     */
    private static Locale setLocale;
    private static Context appContext;

    private LocaleUtil() {
    }

    /**
     * The system default locale as "language_COUNTRY" (for example "zh_CN"), or only the language
     * when it has no country.
     */
    public static String getDefaultLocale() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        // Examples: Locale.US gives "en_US"; a locale with only a language, such as new
        // Locale("fr"), gives "fr".
        if (country == null || country.length() == 0) {
            return locale.getLanguage();
        }
        return locale.getLanguage() + "_" + country;
    }

    /**
     * Applies the locale to the resources of context and remembers it for later pages.
     */
    public static void updateResources(Context context, Locale locale) {
        setLocale = locale;
        appContext = context.getApplicationContext();

        Resources resources = context.getResources();
        // A copy is edited so the live configuration object is not changed in place before
        // updateConfiguration applies it.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * True when there is nothing to apply: no locale was chosen, or the app's resources already
     * use it. False means a page should apply getSetLocale() again.
     */
    public static boolean isSetValue() {
        if (setLocale == null) {
            return true;
        }
        // Reads the application context's resources, so the check reflects the app-wide
        // configuration rather than any single page's.
        return setLocale.equals(currentLocale(appContext.getResources().getConfiguration()));
    }

    /**
     * The chosen locale, or the system default when none was chosen.
     */
    public static Locale getSetLocale() {
        return setLocale != null ? setLocale : Locale.getDefault();
    }

    @SuppressWarnings("deprecation")
    private static Locale currentLocale(Configuration config) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the configuration holds a list of locales, whose first entry is the
            // primary one.
            return config.getLocales().get(0);
        }
        return config.locale;
    }
}
