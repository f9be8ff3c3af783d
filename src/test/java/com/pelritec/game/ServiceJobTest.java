/*
 * Drives share, customer service, update download and exit through the host's "proxy" commands,
 * and checks the printed callbacks, the backend's requests and the help SDK's records. The update
 * test replaces the JVM's security manager so that exit calls are recorded and refused, and puts
 * it back in finally. Backend fields changed here, the share link and the update version, are set
 * back in finally blocks.
 */
package com.pelritec.game;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.pelritec.sdk.service.help.ServiceManager;
import com.pelritec.sdk.service.help.inf.IAIHelpService;

import net.aihelp.init.AIHelpSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.Game;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14 to 17 through SGGameProxy as the game calls it (Host's "proxy" command, as typed in a run). */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobTest {

    @Test
    public void shareSharesGcLinkOnFacebookAndFailsWhenTheDialogCannotShow() throws Exception {
        Host host = Game.initialised();
        host.command("proxy setShareCallback");
        host.command("proxy share");
        // Sharing first asks the backend for its share config.
        assertTrue(host.backend.received.stream().anyMatch(r -> r.startsWith("/v1/sdk/getShareConfig ")));
        assertTrue(host.printed.contains("[callback] IPelriTecShareCallback.onShareSuccess()"));
        // the app has set its language; the lookup of the failure text keeps it
        Resources res = host.app.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(Locale.JAPAN);
        res.updateConfiguration(config, res.getDisplayMetrics());
        String link = host.backend.shareLink;
        try {
            host.backend.shareLink = "game://share/";
            host.command("proxy share");
        } finally {
            host.backend.shareLink = link;
        }
        // The failure text comes in Traditional Chinese, and after the lookup the configuration's
        // locale is still Japanese.
        assertTrue(host.printed.contains("[callback] IPelriTecShareCallback.onShareFailed[請先安裝 Facebook 應用程式後再分享]"));
        assertEquals(Locale.JAPAN, res.getConfiguration().getLocales().get(0));
    }

    @Test
    public void customerServiceShowsAiHelpWithGcVipInfoAndReportsUnreadCount() throws Exception {
        Host host = Game.initialised();
        // The uid 20777 must show up both in the VIP request and as the help SDK's user and
        // account.
        host.command("call SDKHelper.setUid 20777");
        host.command("proxy setServiceUnreadCountListener");
        AIHelpSupport.RECEIVED.clear();
        host.backend.received.clear();
        host.command("proxy openZCChat");
        assertTrue(host.backend.received.stream().anyMatch(r -> r.startsWith("/v1/sdk/vip ") && r.contains("\"uid\":\"20777\"")));
        assertTrue(AIHelpSupport.RECEIVED.stream().anyMatch(r -> r.startsWith("show E001 user=20777 ") && r.contains("\"account\":\"20777\"")));
        // the help service as ServiceManager gives it is the one the launcher initialised
        AIHelpSupport.RECEIVED.clear();
        // Opening the service straight from ServiceManager shows the help screen with the same
        // user.
        ServiceManager.getInstance().getService(IAIHelpService.class).openService(host.top(), new Bundle());
        host.settle(300);
        assertTrue(AIHelpSupport.RECEIVED.stream().anyMatch(r -> r.startsWith("show E001 user=20777 ")));
        host.command("proxy postZCUnReadMessage");
        // One poll interval plus 500 ms lets one unread-count poll run before the checks.
        host.settle(AIHelpSupport.POLL_MILLIS + 500);
        assertTrue(host.printed.contains("[proxy] postZCUnReadMessage = 0"));
        // Both the direct answer and the listener report 0 unread messages.
        assertTrue(host.printed.contains("[callback] ICXUnreadMsgCountListener.onUnreadCount[0]"));
        // Clears the listener so it gets no unread counts after this test.
        SGGameProxy.instance().setServiceUnreadCountListener(null);
    }

    /**
     * SecurityManager is deprecated for removal in recent Java, hence the suppressed warning; the
     * test needs it to catch exit calls.
     */
    @Test
    @SuppressWarnings("removal")
    public void updateRefusesAPackageNotNewerAndInstallsANewerOneThroughTheFileProvider() throws Exception {
        Host host = Game.entered();
        List<Integer> exits = new ArrayList<>();
        SecurityManager before = System.getSecurityManager();
        // Allows every permission but turns each System.exit into a recorded status and a
        // SecurityException, so the test's JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("the test's JVM stays: exit " + status);
            }
        });
        try {
            host.backend.updateVersion = "1.2.0";
            host.call("SDKHelper.sdkInit");
            // The 1.0.0 package is not newer than the installed version: a toast says the latest
            // version is installed and nothing reaches the installer.
            host.command("proxy downloadApk http://127.0.0.1:18080/download/game-1.0.0.apk");
            host.tap("是");
            // Polls up to 50 times with 100 ms of settling for the toast.
            for (int i = 0; i < 50 && !host.printed.contains("[toast] 已安装最新版本"); i++) host.settle(100);
            assertTrue(host.printed.contains("[toast] 已安装最新版本"));
            assertFalse(host.printed.stream().anyMatch(p -> p.startsWith("[installer]")));
            host.tap("cx_update_notice_button_success");
            host.tap("是");
            host.tap("cx_update_notice_button_close"); // on a phone the process has ended; no notice stays for later tests
            // a version name with letters is no reason to stop: the package goes to the installer
            shadowOf(host.app.getPackageManager()).getInternalMutablePackageInfo(host.app.getPackageName()).versionName = "1.2-beta";
            host.command("proxy downloadApk http://127.0.0.1:18080/download/game-1.2.0.apk");
            host.tap("是");
        } finally {
            System.setSecurityManager(before);
            host.backend.updateVersion = null;
        }
        // The package is fetched from the backend and handed to the installer as a content URI
        // under the app's file provider; [1-9]\d* requires a non-empty file.
        assertTrue(host.backend.received.stream().anyMatch(r -> r.startsWith("/download/game-1.2.0.apk")));
        assertTrue(host.printed.stream().anyMatch(p -> p.matches(
                "\\[installer] content://com\\.cocos\\.game\\.fileProvider/.*/game-1\\.2\\.0\\.apk \\([1-9]\\d* bytes\\)")));
        // Two exit calls, each with status 0, were refused during the test.
        assertEquals(List.of(0, 0), exits);
    }

    @Test
    public void downloadWithoutALinkLeavesNoProgressDialog() throws Exception {
        Host host = Game.initialised();
        // An empty quoted link.
        host.command("proxy downloadApk \"\"");
        host.tap("是");
        // The progress dialog's downloading message must not remain on screen.
        assertFalse(host.screen().contains("  #message 下载中，请稍后..."));
    }

    @Test
    public void exitLeavesTheExitViewToTheGame() throws Exception {
        Host host = Game.entered();
        host.command("proxy exit");
        host.command("proxy has3rdExitView");
        // exit provides no exit view of its own: the no-third-party-exiter callback fires and
        // has3rdExitView answers false.
        assertTrue(host.printed.contains("[callback] SGExitCallbackInf.onNo3rdExiterProvide()"));
        assertTrue(host.printed.contains("[proxy] has3rdExitView = false"));
    }
}
