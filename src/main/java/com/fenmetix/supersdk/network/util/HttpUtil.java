/*
 * Prepares request parts for Retrofit and checks connectivity. Base and relative URLs are
 * normalized so that they join as expected, param and header maps are copied without nulls, and
 * isOnline decides whether a request is worth sending. Every method is static and keeps no state.
 */
package com.fenmetix.supersdk.network.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class HttpUtil {
    /** Used only when no base URL is given, so that absolute request URLs still work. */
    private static final String EMPTY_BASE_URL = "http://localhost/";

    /**
     * Retrofit needs a base URL whose path ends with "/", otherwise its last path segment is
     * dropped (or the URL is rejected).
     */
    public static String checkBaseUrl(String baseUrl) {
        // For example, " base/api " is trimmed to "base/api" and returned as "base/api/". An
        // existing trailing "/" is kept and not doubled.
        if (baseUrl == null || TextUtils.isEmpty(baseUrl.trim())) {
            HttpLogUtil.e("baseUrl is empty");
            return EMPTY_BASE_URL;
        }
        String url = baseUrl.trim();
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        return url;
    }

    /**
     * A relative URL starting with "/" would replace the base URL's path, so the leading "/" is
     * removed. Absolute URLs are returned as they are.
     */
    public static String checkEndUrl(String url) {
        // Every leading slash is removed, so "//v1/login" becomes "v1/login". The url must not be
        // null, since it is trimmed first.
        String endUrl = url.trim();
        while (endUrl.startsWith("/")) {
            endUrl = endUrl.substring(1);
        }
        return endUrl;
    }

    /** Copy without null keys or values (Retrofit rejects null values in a field or query map). */
    public static Map<String, Object> checkParams(Map<String, Object> params) {
        return withoutNulls(params);
    }

    /** Copy without null names or values (Retrofit rejects them in a header map). */
    public static Map<String, String> checkHeaders(Map<String, String> headers) {
        return withoutNulls(headers);
    }

    /**
     * Always returns a new HashMap, which is empty for a null map, so the input is never changed.
     * The copy does not keep the input's iteration order.
     */
    private static <V> Map<String, V> withoutNulls(Map<String, V> map) {
        Map<String, V> result = new HashMap<>();
        if (map == null) {
            return result;
        }
        for (Map.Entry<String, V> entry : map.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    /**
     * False only when the system reports no connected network. Without a context, or when the
     * state cannot be read, the request is let through and fails on its own if offline.
     */
    public static boolean isOnline(Context context) {
        if (context == null) {
            return true;
        }
        try {
            // Reading the network state can throw SecurityException when the network-state
            // permission is missing; that case is caught below.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return true;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            // An active network that is still connecting counts as offline.
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            HttpLogUtil.e("isOnline: " + e.toString());
            return true;
        }
    }
}
