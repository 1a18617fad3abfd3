/*
 * Robolectric tests of UAMain's own jobs, each started through its static calls after initGame.
 * DownloadGame fetches from StandInServer's /files/ into the app's external Download folder,
 * reports progress to Unity and then starts an install intent through the FileProvider. The other
 * jobs show a toast and an alert that finishes the activity, report the UUID and the WebView user
 * agent, and restart the app through an alarm before System.exit. Results are read from the
 * payloads UnityPlayer recorded, through last and payloads. tearDown ends the lifecycle with
 * status 6 and runs the main looper.
 */
package com.mividor.gyyxsdk;

import static com.mividor.gyyxsdk.UAMainChannelTest.last;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.msdzz.StandInTestBase;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/**
 * UAMain's own jobs (download and install, toast, alert, device id, user agent, restart) from its static calls.
 */
public class UAMainJobsTest extends StandInTestBase {
    /**
     * The URL base of StandInServer's file route. A test appends the name it stored with putFile.
     */
    private static final String FILES = "http://" + StandInServer.HOST + ":" + StandInServer.PORT + "/files/";

    @After
    public void tearDown() {
        UAMain.lifeCycle("{\"status\":6}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadReportsProgressToAHundredThenInstallsThroughTheFileProvider() throws Exception {
        UnityPlayerActivity activity = initGame();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] apk = new byte[50 * 1024];
        for (int i = 0; i < apk.length; i++) {
            // Each byte holds its index cut to 8 bits, so the values repeat every 256 (200 gives
            // -56, 256 gives 0). A chunk written in the wrong place changes the content.
            apk[i] = (byte) i;
        }
        StandInServer.putFile("game.apk", apk);

        UAMain.DownloadGame(FILES + "game.apk", "game.apk");
        waitFor("InstallApkCallback", () -> last("InstallApkCallback") != null);
        assertEquals("0", last("InstallApkCallback"));
        List<String> progress = payloads("DownloadGameProgressValueChangeCallback");
        assertEquals("100", progress.get(progress.size() - 1));
        // More than two updates are required, so progress must come in steps and not just as a
        // start and an end.
        assertTrue(progress.toString(), progress.size() > 2);

        Intent install;
        do {    // init's permission requests come first
            install = shadowOf(activity).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(install.getAction()));
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer needs read access to the content URI, because the file belongs to this
        // app.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = install.getData();
        assertEquals("com.game.msdzz.fileProvider", uri.getAuthority());
        // The provider serves the file under the download_files path, while the file itself is
        // written in Download under the external files folder, as checked next.
        assertEquals("/download_files/game.apk", uri.getPath());
        File dir = new File(activity.getExternalFilesDir(null), "Download");
        assertArrayEquals(apk, Files.readAllBytes(new File(dir, "game.apk").toPath()));

        // A part left from an earlier try, and a server that ignores the range: the file starts again.
        StandInServer.putFile("next.apk", apk);
        // A 1000-byte partial file from an earlier try. The server sends the whole file anyway, so
        // the result must equal apk and must not be 1000 old bytes followed by the full file.
        Files.write(new File(dir, "next.apk.tmp").toPath(), Arrays.copyOf(apk, 1000));
        UAMain.DownloadGame(FILES + "next.apk", "next.apk");
        // Messages are not cleared, so the second download is complete once InstallApkCallback has
        // been sent twice.
        waitFor("next.apk", () -> payloads("InstallApkCallback").size() == 2);
        assertArrayEquals(apk, Files.readAllBytes(new File(dir, "next.apk").toPath()));
    }

    @Test
    public void downloadFromAMissingFileTellsUnityMinusOne() {
        initGame();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UAMain.DownloadGame(FILES + "missing.apk", "missing.apk");
        waitFor("DownloadGameCallback", () -> last("DownloadGameCallback") != null);
        // A missing file is reported as "-1" on DownloadGameCallback, and no install is attempted.
        assertEquals("-1", last("DownloadGameCallback"));
        assertEquals(null, last("InstallApkCallback"));
    }

    @Test
    public void toastAlertUuidAndUserAgent() {
        UnityPlayerActivity activity = initGame();

        UAMain.showMessage("hello player");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello player", ShadowToast.getTextOfLatestToast());

        String uuid = UAMain.getUUID();
        assertFalse(uuid.isEmpty());
        // A second call must give the same id.
        assertEquals(uuid, UAMain.getUUID());

        String agent = UAMain.getWebViewUserAgent();
        assertFalse(agent.isEmpty());
        // getWebViewUserAgent also logs the agent to Unity as a UnityLog message.
        assertEquals("User Agent:" + agent, last("UnityLog"));

        UAMain.showAlertView();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog text must be the app's msgAlert string resource.
        assertEquals(activity.getString(activity.getResources().getIdentifier("msgAlert", "string", activity.getPackageName())),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(activity.isFinishing());
        // Only the positive button is tried, and it must finish the activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** restartApp ends in System.exit: a security manager turns the exit into an exception here. */
    @Test
    @SuppressWarnings("removal")
    public void restartSchedulesTheLaunchIntentThenExits() {
        UnityPlayerActivity activity = initGame();
        SecurityManager exitGuard = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Turns exit into an exception that carries the status, so the test thread
                // survives and can read it.
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(exitGuard);
        try {
            UAMain.restartApp();
            fail("restartApp returned");
        } catch (SecurityException e) {
            // The status must be 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removes the guard, so later code can exit normally again.
            System.setSecurityManager(null);
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // An RTC alarm goes by wall-clock time and does not wake the device.
        assertEquals(AlarmManager.RTC, alarm.getType());
        // Targeting Android 12+, a PendingIntent without a mutability flag throws on the device.
        assertTrue(shadowOf(alarm.operation).isImmutable());
        Intent launch = shadowOf(alarm.operation).getSavedIntent();
        PackageManager pm = activity.getPackageManager();
        // The alarm must relaunch the component that the launcher would start for this package.
        assertEquals(pm.getLaunchIntentForPackage(activity.getPackageName()).getComponent(), launch.getComponent());
    }

    private static UnityPlayerActivity initGame() {
        UnityPlayerActivity activity = unityActivity();
        // Unlike UAMainChannelTest.initGame, this does not wait for SDKInitCallback.
        UAMain.init(activity, "gyyx", (UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        return activity;
    }

    /**
     * Every payload sent to the method, in the order sent, repeats included.
     */
    private static List<String> payloads(String method) {
        List<String> list = new ArrayList<>();
        for (String[] m : UnityPlayer.messages()) {
            if (m[1].equals(method)) {
                list.add(m[2]);
            }
        }
        return list;
    }
}
