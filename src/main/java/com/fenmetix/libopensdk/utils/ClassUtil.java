/*
 * Finds the top-level classes of one package at run time. The dex route reads the base APK and any
 * split APKs as dex files. Only when it finds nothing are the directories and jars behind the
 * class loaders' package resources scanned. Both routes pass every candidate through addIfTopLevel
 * into one sorted set.
 */
package com.fenmetix.libopensdk.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.fenmetix.supersdk.utils.LogUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import dalvik.system.DexFile;

/**
 * Lists classes from the class loader.
 */
public class ClassUtil {

    private static final String CLASS_SUFFIX = ".class";

    private ClassUtil() {
    }

    /**
     * Simple names of the top-level classes directly in the package (no inner or anonymous
     * classes, no sub-packages), sorted; never null. On a device the app's dex files are read; where
     * that gives nothing (a JVM host), the class loader's resources for the package path
     * (directories and jars) are scanned.
     */
    public static String[] getClassesOfPackage(Application app, String packageName) {
        // TreeSet sorts the names and drops duplicates, such as a class seen in two dex files or
        // reached through two loaders.
        Set<String> names = new TreeSet<String>();
        scanDex(app, packageName, names);
        // Runs only when the dex route gave nothing, so a device result never mixes in names from
        // the resource scan.
        if (names.isEmpty()) {
            scanClassLoaders(app, packageName, names);
        }
        return names.toArray(new String[names.size()]);
    }

    // ---------------------------------------------------------------- dex

    private static void scanDex(Application app, String packageName, Set<String> names) {
        List<String> paths = new ArrayList<String>();
        try {
            paths.add(app.getPackageCodePath());
            ApplicationInfo info = app.getApplicationInfo();
            // splitSourceDirs is null when the app has no split APKs.
            if (info != null && info.splitSourceDirs != null) {
                for (String split : info.splitSourceDirs) {
                    paths.add(split);
                }
            }
        } catch (Throwable t) {
            // With no path nothing can be read, so the dex route gives up and the caller falls
            // back to the class loader scan.
            LogUtil.d("ClassUtil: no package code path: " + t);
            return;
        }
        // The trailing dot keeps package "a.b" from matching classes of "a.bc". Dex entries are
        // dotted names such as "a.b.Foo$1", whose rest "Foo$1" is then rejected.
        String prefix = packageName + ".";
        for (String path : paths) {
            // Paths that are missing or are not regular files are skipped rather than failing the
            // whole scan.
            if (path == null || !new File(path).isFile()) {
                continue;
            }
            DexFile dexFile = null;
            try {
                dexFile = new DexFile(path);
                Enumeration<String> entries = dexFile.entries();
                while (entries.hasMoreElements()) {
                    String className = entries.nextElement();
                    if (className.startsWith(prefix)) {
                        // A '.' left in the rest means a sub-package.
                        addIfTopLevel(className.substring(prefix.length()), names);
                    }
                }
            } catch (Throwable t) {
                // No usable dex here (for example on a JVM host); the class loader scan follows.
                LogUtil.d("ClassUtil: cannot read dex " + path + ": " + t);
            } finally {
                // Closed in finally, also when reading fails, so the file is released on every
                // path.
                if (dexFile != null) {
                    try {
                        dexFile.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }

    // ---------------------------------------------------------------- class loader resources

    private static void scanClassLoaders(Application app, String packageName, Set<String> names) {
        // Three sources, in this order, with duplicates removed; a classpath entry reached through
        // several loaders still adds its names only once, thanks to the set.
        List<ClassLoader> loaders = new ArrayList<ClassLoader>();
        addLoader(loaders, app.getClassLoader());
        addLoader(loaders, ClassUtil.class.getClassLoader());
        addLoader(loaders, Thread.currentThread().getContextClassLoader());

        String path = packageName.replace('.', '/');
        for (ClassLoader loader : loaders) {
            try {
                // getResources yields every classpath root that holds the package directory, so a
                // package spread over several jars or directories is fully covered.
                Enumeration<URL> urls = loader.getResources(path);
                while (urls.hasMoreElements()) {
                    scanUrl(urls.nextElement(), path, names);
                }
            } catch (Throwable t) {
                LogUtil.d("ClassUtil: cannot scan " + path + ": " + t);
            }
        }
    }

    private static void addLoader(List<ClassLoader> loaders, ClassLoader loader) {
        if (loader != null && !loaders.contains(loader)) {
            loaders.add(loader);
        }
    }

    private static void scanUrl(URL url, String path, Set<String> names) throws Exception {
        String protocol = url.getProtocol();
        // Only file and jar URLs are handled; any other protocol adds nothing.
        if ("file".equals(protocol)) {
            File dir = new File(decode(url.getPath()));
            File[] files = dir.listFiles();
            // listFiles gives null when the path is not a directory or cannot be read.
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(CLASS_SUFFIX)) {
                    addIfTopLevel(stripSuffix(file.getName()), names);
                }
            }
        } else if ("jar".equals(protocol)) {
            URLConnection connection = url.openConnection();
            if (!(connection instanceof JarURLConnection)) {
                return;
            }
            JarURLConnection jarConnection = (JarURLConnection) connection;
            // Without the cache the JarFile belongs to this connection, so closing it below does
            // not close a shared cached copy.
            jarConnection.setUseCaches(false);
            JarFile jarFile = jarConnection.getJarFile();
            try {
                String prefix = path + "/";
                Enumeration<JarEntry> entries = jarFile.entries();
                while (entries.hasMoreElements()) {
                    JarEntry entry = entries.nextElement();
                    String name = entry.getName();
                    if (!entry.isDirectory() && name.startsWith(prefix)) {
                        // Entries of sub-packages keep a '/' and are skipped below.
                        String rest = name.substring(prefix.length());
                        if (rest.indexOf('/') < 0 && rest.endsWith(CLASS_SUFFIX)) {
                            addIfTopLevel(stripSuffix(rest), names);
                        }
                    }
                }
            } finally {
                jarFile.close();
            }
        }
    }

    private static String decode(String path) throws UnsupportedEncodingException {
        // '+' is escaped first because URLDecoder turns '+' into a space, while in a URL path it
        // is literal; for example "/a+b/%20c" becomes "/a+b/ c".
        return URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
    }

    private static String stripSuffix(String fileName) {
        // The caller has already checked the suffix; for example "Foo.class" becomes "Foo".
        return fileName.substring(0, fileName.length() - CLASS_SUFFIX.length());
    }

    /**
     * Adds the class name (relative to the package) when it is a top-level class directly in the
     * package: no '$' (inner or anonymous class), no '.' (sub-package).
     */
    private static void addIfTopLevel(String name, Set<String> names) {
        // Examples: "Foo" is added, while "Foo$1", "sub.Bar" and "package-info" (the '-' case) are
        // skipped, as is an empty name.
        if (name.length() == 0 || name.indexOf('$') >= 0 || name.indexOf('.') >= 0
                || name.indexOf('-') >= 0) {
            return;
        }
        names.add(name);
    }
}
