/*
 * Forwards the lifecycle of the game's main activity to the SuperSDK plug-ins. onCreate records
 * the activity and sets up the data helper. Then, on the main thread, it finds and builds every
 * class in the plug-in package before posting CreateEvent. The other hooks only post their event,
 * so they reach plug-ins only after onCreate has built them.
 */
package com.fenmetix.libsupersdk;

import android.app.Activity;
import android.content.Intent;

import com.fenmetix.libopensdk.sdk.SuperContainer;
import com.fenmetix.libopensdk.utils.ClassUtil;
import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.event.ActivityResultEvent;
import com.fenmetix.libsupersdk.event.CreateEvent;
import com.fenmetix.libsupersdk.event.DestroyEvent;
import com.fenmetix.libsupersdk.event.PauseEvent;
import com.fenmetix.libsupersdk.event.RestartEvent;
import com.fenmetix.libsupersdk.event.ResumeEvent;
import com.fenmetix.libsupersdk.event.StartEvent;
import com.fenmetix.libsupersdk.event.StopEvent;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.util.LogUtil;
import com.fenmetix.libsupersdk.util.MainThread;

/**
 * Lifecycle hooks the game forwards from its main Activity; each posts the matching event on the
 * SuperSDK bus. onCreate must come first: it loads the plug-ins.
 */
public class SuperSDKWrapper {

    public static final String PLUGIN_PACKAGE_NAME = "com.fenmetix.supersdk.plugin";   // 插件的包名

    /**
     * 启动：记下 Activity，在主线程上创建 com.fenmetix.supersdk.plugin 下的插件（插件只在主线程上
     * 注册总线），再发送 CreateEvent。
     */
    public static void onCreate(final Activity activity) {
        LogUtil.d("SuperSDKWrapper: onCreate");
        // Stored before the main-thread task runs, so code run by the plug-ins can already fetch
        // the activity from DataManager.
        DataManager.getInstance().setActivity(activity);
        com.fenmetix.supersdk.utils.data.DataHelper.instance().init(activity);
        MainThread.run(new Runnable() {
            @Override
            public void run() {
                // Plug-ins must exist before CreateEvent is posted; if they were built afterwards,
                // they would miss it.
                initPlugin(activity);
                CreateEvent createEvent = new CreateEvent();
                createEvent.setContext(activity);
                BusProvider.getInstance().post(createEvent);
            }
        });
    }

    /**
     * Each plug-in is created once: SuperContainer caches it by class name.
     */
    private static void initPlugin(Activity activity) {
        // The names come back sorted, so plug-ins are built in alphabetical order of class name;
        // an empty result means no plug-in receives the events.
        String[] plugins = ClassUtil.getClassesOfPackage(activity.getApplication(), PLUGIN_PACKAGE_NAME);
        for (int i = 0; i < plugins.length; ++i) {
            // Example: the simple name "Foo" becomes "com.fenmetix.supersdk.plugin.Foo".
            SuperContainer.instance().initSdkClass(PLUGIN_PACKAGE_NAME + "." + plugins[i]);
        }
    }

    public static void onStart() {
        LogUtil.d("SuperSDKWrapper: onStart");
        BusProvider.getInstance().post(new StartEvent());
    }

    public static void onResume() {
        LogUtil.d("SuperSDKWrapper: onResume");
        BusProvider.getInstance().post(new ResumeEvent());
    }

    public static void onPause() {
        LogUtil.d("SuperSDKWrapper: onPause");
        BusProvider.getInstance().post(new PauseEvent());
    }

    public static void onStop() {
        LogUtil.d("SuperSDKWrapper: onStop");
        BusProvider.getInstance().post(new StopEvent());
    }

    public static void onRestart() {
        LogUtil.d("SuperSDKWrapper: onRestart");
        BusProvider.getInstance().post(new RestartEvent());
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("SuperSDKWrapper: onActivityResult " + requestCode + " " + resultCode);
        // The result Intent travels inside the event, so the plug-in that started the activity can
        // read its result.
        BusProvider.getInstance().post(new ActivityResultEvent(requestCode, resultCode, data));
    }

    /**
     * 销毁：插件释放各自的 SDK；之后清掉登录用户。
     */
    public static void onDestroy() {
        LogUtil.d("SuperSDKWrapper: onDestroy");
        BusProvider.getInstance().post(new DestroyEvent());
        // Done after posting, so handlers that run during the post can still read the logged-in
        // user.
        DataManager.getInstance().setUserInfo(null);
    }
}
