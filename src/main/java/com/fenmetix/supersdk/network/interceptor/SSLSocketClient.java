/*
 * Builds lazily, once per process, the TLS pieces an OkHttp client needs: the default X509 trust
 * manager and a socket factory built on it, so the two always match when passed together. Both
 * getters are synchronized and cache their result in static fields, so concurrent first calls
 * build only once. A setup failure throws IllegalStateException instead of returning null.
 */
package com.fenmetix.supersdk.network.interceptor;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL settings for OkHttpProvider: the system's trusted certificates and the system's hostname
 * verifier (certificates and host names are checked as usual).
 */
public class SSLSocketClient {
    private static X509TrustManager trustManager;
    private static SSLSocketFactory sslSocketFactory;

    /** The system default X509TrustManager, the one the factory below is built on. */
    public static synchronized X509TrustManager getTrustManager() {
        if (trustManager == null) {
            try {
                // Passing a null KeyStore to init makes the factory use the system's default trust
                // store.
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                // The first X509 trust manager is kept, and trust managers of other kinds are
                // skipped.
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        trustManager = (X509TrustManager) manager;
                        break;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("No system trust manager", e);
            }
            // Throwing here leaves the field null, so a later call tries again.
            if (trustManager == null) {
                throw new IllegalStateException("No system X509TrustManager");
            }
        }
        return trustManager;
    }

    public static synchronized SSLSocketFactory getSSLSocketFactory() {
        if (sslSocketFactory == null) {
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // There are no key managers and the random source is the default one. The client
                // therefore presents no certificate, and trust comes from the same manager that
                // getTrustManager returns.
                sslContext.init(null, new TrustManager[]{getTrustManager()}, null);
                sslSocketFactory = sslContext.getSocketFactory();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("No TLS context", e);
            }
        }
        return sslSocketFactory;
    }

    public static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
