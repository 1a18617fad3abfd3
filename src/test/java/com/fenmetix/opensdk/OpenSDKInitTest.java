package com.fenmetix.opensdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.fenmetix.libopensdk.constant.OpenSDKUserAction;
import com.fenmetix.libopensdk.isdk.OpenSDKInitCallback;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.game.msdzz.StandInTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class OpenSDKInitTest extends StandInTestBase {

    @Test
    public void initSucceedsAgainstTheStandIn() {
        Activity activity = unityActivity();
        OpenSDKWrapper.onCreate(activity);
        final List<Integer> codes = new ArrayList<>();
        OpenSDK.init(activity, AndroidUtil.getAppMetaData(activity, "OPENSDK_APP_ID"), "gyyx",
                AndroidUtil.getAppMetaData(activity, "OPENSDK_PUBLIC_KEY"), true, new OpenSDKInitCallback() {
                    @Override
                    public void onInitResult(int code, String msg) {
                        codes.add(code);
                    }
                });
        waitFor("init result", () -> !codes.isEmpty());
        assertEquals(OpenSDKUserAction.INIT_SUCCESS.actionCode, (int) codes.get(0));
    }
}
