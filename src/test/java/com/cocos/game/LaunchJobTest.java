/*
 * Runs the launch path on Robolectric: the consent screen before the first entry, the game
 * activity, the ad config fetched at game start, and the script's sdkInit with its activation log
 * and update check. Results are judged from the top activity, the host's printed lines, the
 * requests the backend received and the answers evaluated in the script engine. The last test
 * points the package's source file at an archive holding settings without appid and secretId,
 * expects init to fail, then writes the shipped settings back and expects success.
 */
package com.cocos.game;

import android.content.Context;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.pelritec.game.model.SGVar;
import com.pelritec.sdk.view.google.PelriTecTaiwanSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.Game;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 to 3: the launcher with its consent, the game activity, and the script's sdkInit. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobTest {

    /**
     * True once any received request starts with the path prefix and contains the fragment;
     * callers pass JSON pieces such as "game":"10001".
     */
    private static boolean any(Host host, String prefix, String part) {
        for (String line : host.backend.received) {
            if (line.startsWith(prefix) && line.contains(part)) return true;
        }
        return false;
    }

    @Test
    public void consentThenGameThenLaterLaunchesGoStraightToTheGame() throws Exception {
        Host host = Host.launch();
        // A first launch stops on the splash activity that holds the consent screen.
        assertTrue(host.top() instanceof PelriTecTaiwanSplashActivity);

        host.tap("reminderTWFgEnterGameBtn");
        // Entering before both agreements only prints the consent prompt; substring(8) drops an
        // eight-character prefix such as "[toast] " from the last printed line.
        assertEquals("請閱讀並同意《遊戲服務協議》和《用戶隱私保護政策》", host.printed.get(host.printed.size() - 1).substring(8));
        assertTrue(host.top() instanceof PelriTecTaiwanSplashActivity);

        // the service page opens from the consent screen and is agreed there; the splash takes
        // one page switch a second
        host.settle(1100);
        host.tap("reminderTWFgServiceText");
        // find serves as the check that the service page's title is shown.
        host.find("webTWFgTitle");
        host.tap("webTWFgAgree");
        host.settle(1100);
        host.tap("reminderTWFgProtectText");
        host.tap("webTWFgAgree");
        host.tap("reminderTWFgEnterGameBtn");
        // With both pages agreed, entering opens the game activity.
        assertTrue(host.top() instanceof AppActivity);

        // A later launch goes straight to the game, so the two agreements were kept.
        host.command("launch");
        assertTrue(host.top() instanceof AppActivity);
    }

    @Test
    public void gameStartFetchesTheAdConfigAndStartsLevelPlay() throws Exception {
        Host host = Game.entered();
        // The ad config request names game 10001, and the ad module's init has already answered
        // with status 1 when Game.entered() returns.
        assertTrue(any(host, "/v1/sdk/getIaaConfig", "\"game\":\"10001\""));
        assertEquals(1, AdvHelper.instance().initStatus);
    }

    @Test
    public void sdkInitAnswersTheScriptLogsActivationAndChecksForUpdates() throws Exception {
        Host host = Game.entered();
        // With this version and text on the backend, the update check answers with a notice;
        // finally sets the version back to null so later tests get no notice.
        host.backend.updateVersion = "9.9.9";
        host.backend.updateContent = "新版本已上線";
        try {
            host.call("SDKHelper.sdkInit");
            assertTrue(CocosJavascriptJavaBridge.EVALUATED.contains("CXSDKHelper.Ins.callBackInit({\"code\":1000})"));
            // the activation log goes out on a worker thread of its own
            for (int i = 0; i < 50 && !any(host, "/v1/log/log", "\"func\":\"active\""); i++) host.settle(100);
            assertTrue(any(host, "/v1/log/log", "\"func\":\"active\""));
            // The update request carries the installed version, 1.0.0.
            assertTrue(any(host, "/v1/sdk/update", "\"version\":\"1.0.0\""));
            // the answer is shown once it has come back
            for (int i = 0; i < 50 && !host.screen().toString().contains("新版本已上線"); i++) host.settle(100);
            host.find("新版本已上線");
            host.top().recreate(); // e.g. the language changed: the notice comes back with the activity
            host.settle(300);
            // The notice is still found after the activity was recreated; the close tap dismisses
            // it.
            host.find("新版本已上線");
            host.tap("cx_update_notice_button_close");
        } finally {
            host.backend.updateVersion = null;
        }
    }

    @Test
    public void settingsWithoutGameAppidAndSecretIdFailInit() throws Exception {
        Host host = Game.entered();
        Context app = RuntimeEnvironment.getApplication();
        Properties shipped = new Properties();
        // The shipped settings are read first, so their location can be reused now and the whole
        // set written back at the end.
        shipped.load(app.getAssets().open("pelritec_iaahw.properties"));
        File apk = new File(app.getCacheDir(), "game.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/pelritec_iaahw.properties"));
            // The archive's settings have channel, version and location only, with no appid or
            // secretId.
            zip.write(("channel=pelritec\nversion=1.0.0\nlocation=" + shipped.getProperty("location")).getBytes("UTF-8"));
        }
        // Points the package's source file at this archive, so the settings are read from it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.sourceDir = apk.getPath();
        // The values set by the earlier start are blanked too, so sdkInit cannot succeed with
        // them.
        SGVar.appid = "";
        SGVar.secretId = "";
        CocosJavascriptJavaBridge.EVALUATED.clear();

        host.call("SDKHelper.sdkInit");

        String answer = CocosJavascriptJavaBridge.EVALUATED.get(0);
        assertTrue(answer, answer.startsWith("CXSDKHelper.Ins.callBackInit({\"code\":"));
        // Any answer other than 1000 passes; the test does not pin which failure code comes back.
        assertFalse(answer, answer.contains("1000"));

        // the proxy keeps the settings it read: give it the shipped ones again for the tests after this one
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/pelritec_iaahw.properties"));
            shipped.store(zip, null);
        }
        host.call("SDKHelper.sdkInit");
        // With the shipped settings in the archive again, the same call answers 1000.
        assertTrue(CocosJavascriptJavaBridge.EVALUATED.contains("CXSDKHelper.Ins.callBackInit({\"code\":1000})"));
    }
}
