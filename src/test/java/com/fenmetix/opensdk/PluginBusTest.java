/*
 * Checks that the plug-in classes are found in their package and that, after
 * OpenSDKWrapper.onCreate, a LoginEvent of type "Mobile" makes a plug-in post a FragmentEvent for
 * MobileLoginFragment on the shared bus. The event arrives during post, before unregister, with no
 * idling of the looper.
 */
package com.fenmetix.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.event.FragmentEvent;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.libopensdk.utils.ClassUtil;
import com.fenmetix.opensdk.phone.ui.fragment.MobileLoginFragment;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginBusTest {

    /**
     * Collects every FragmentEvent posted while it is registered.
     */
    public static class Catcher {
        final List<FragmentEvent> events = new ArrayList<>();

        @Subscribe
        public void on(FragmentEvent event) {
            events.add(event);
        }
    }

    @Test
    public void onCreateLoadsPluginsAndMobileLoginOpensPhonePage() {
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        List<String> plugins = Arrays.asList(ClassUtil.getClassesOfPackage(activity.getApplication(), "com.fenmetix.opensdk.plugin"));
        assertTrue(plugins.toString(), plugins.containsAll(Arrays.asList("PhoneLogin", "QQLogin", "QuickLogin", "WeChatLogin")));

        OpenSDKWrapper.onCreate(activity);
        Catcher catcher = new Catcher();
        BusProvider.getInstance().register(catcher);
        LoginEvent login = new LoginEvent();
        login.setLoginType("Mobile");
        BusProvider.getInstance().post(login);
        BusProvider.getInstance().unregister(catcher);

        assertEquals(1, catcher.events.size());
        // Exactly one event, naming the phone login fragment.
        assertEquals(MobileLoginFragment.class, catcher.events.get(0).getFragmentClass());
    }
}
