/*
 * Drives the SDK's init path the way a game does: wrapper onCreate first, then OpenSDK.init with
 * the app id and public key read from the activity's manifest meta-data, and the test checks the
 * code handed to the init callback. The helper blocks through waitFor until the callback has
 * fired, then returns the first code. The locale test rewrites each fresh activity's package
 * meta-data before init, so both locale setting forms go through the same path.
 */
package com.fenmetix.opensdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.fenmetix.libopensdk.constant.OpenSDKUserAction;
import com.fenmetix.libopensdk.isdk.OpenSDKInitCallback;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.game.msdzz.StandInTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class OpenSDKInitTest extends StandInTestBase {

    private static int init(Activity activity) {
        OpenSDKWrapper.onCreate(activity);
        // The callback only appends, and waitFor polls for a non-empty list, so only the first
        // code is returned even if more arrive later.
        final List<Integer> codes = new ArrayList<>();
        OpenSDK.init(activity, AndroidUtil.getAppMetaData(activity, "OPENSDK_APP_ID"), "gyyx",
                AndroidUtil.getAppMetaData(activity, "OPENSDK_PUBLIC_KEY"), true, new OpenSDKInitCallback() {
                    @Override
                    public void onInitResult(int code, String msg) {
                        codes.add(code);
                    }
                });
        waitFor("init result", () -> !codes.isEmpty());
        return codes.get(0);
    }

    @Test
    public void initSucceedsAgainstTheStandIn() {
        assertEquals(OpenSDKUserAction.INIT_SUCCESS.actionCode, init(unityActivity()));
    }

    @Test
    public void initTakesALanguageOnlyOrHyphenatedLocaleSetting() {
        for (String setting : new String[]{"zh", "zh-CN"}) {
            Activity activity = unityActivity();
            // The meta-data is edited on the shadow's live package info before init, so each
            // setting goes into a fresh activity's meta-data before init runs.
            shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                    .applicationInfo.metaData.putString("OPENSDK_LOCALE", setting);
            assertEquals(setting, OpenSDKUserAction.INIT_SUCCESS.actionCode, init(activity));
        }
    }
}
