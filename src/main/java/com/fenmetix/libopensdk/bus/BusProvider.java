/*
 * Holds the single process-wide MainThreadBus. It also discovers plugins by listing the classes in
 * the plugin package and passing each fully qualified name to SuperContainer.
 */
package com.fenmetix.libopensdk.bus;

import android.app.Activity;
import android.app.Application;

import com.fenmetix.libopensdk.sdk.SuperContainer;
import com.fenmetix.libopensdk.utils.ClassUtil;

/**
 * 总线初始化类
 */
public final class BusProvider {

       public static final String PLUGIN_PACKAGE_NAME = "com.fenmetix.opensdk.plugin";   // 插件的包名
       private static final MainThreadBus BUS = new MainThreadBus();

       private BusProvider() {}

       public static MainThreadBus getInstance() {
               return BUS;
       }

       public static void initPlugin(Activity act) {
           initPlugin(act.getApplication());
       }

       public static void initPlugin(Application app) {

            // The returned names are used as simple class names, so the package prefix is added
            // back below.
            String[] plugins = ClassUtil.getClassesOfPackage(app, PLUGIN_PACKAGE_NAME);

            for (int i = 0 ; i < plugins.length ; ++i) {
                SuperContainer.instance().initSdkClass(PLUGIN_PACKAGE_NAME + "." + plugins[i]);
            }
       }
}
