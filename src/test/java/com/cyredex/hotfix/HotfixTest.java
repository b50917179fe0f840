/*
 * Tests the hotfix flow under Robolectric. StandinServer.hotfix is set through release(version,
 * appVersion, assets) and its reachable flag to control what the server offers. HotfixPanel and
 * the HotfixDownload created by AppActivity run the checks and downloads, and every script call is
 * captured in Cocos2dxJavascriptJavaBridge.received. Device.runUntil keeps things running until a
 * condition holds, and Device.scriptGot searches the captured calls. Files are checked in
 * download.dlPath, where downloads land, and download.patchPath, where finished ones are moved.
 */
package com.cyredex.hotfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Device;
import standin.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class HotfixTest {
    private final List<String> script = Cocos2dxJavascriptJavaBridge.received;
    private HotfixDownload download;

    /**
     * Each test starts with a reachable server offering 1.0.0 with app version 100 and no assets;
     * building the activity sets HotfixPanel.download, and the captured calls are then cleared so
     * startup output does not count.
     */
    @Before
    public void start() throws Exception {
        StandinServer.start();
        StandinServer.hotfix.reachable = true;
        StandinServer.hotfix.release("1.0.0", "100", new LinkedHashMap<>());
        Robolectric.buildActivity(AppActivity.class).setup();
        download = HotfixPanel.download;
        script.clear();
    }

    /**
     * Pairs each name with the bytes of the text after it, as assets("a", "x") maps a to the bytes
     * of "x".
     */
    private static Map<String, byte[]> assets(String... nameAndText) {
        Map<String, byte[]> assets = new LinkedHashMap<>();
        for (int i = 0; i < nameAndText.length; i += 2) assets.put(nameAndText[i], nameAndText[i + 1].getBytes());
        return assets;
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void finishedDownloadMovesIntoPatchAtStart() throws Exception {
        // Fakes a complete download: a manifest, its one asset, and the downloadOk.dat marker in
        // dlPath.
        Files.write(new File(download.dlPath + "project.manifest").toPath(),
                "{\"version\":\"1.0.5\",\"assets\":{\"src/a.js\":{\"size\":1,\"md5\":\"x\"}}}".getBytes());
        new File(download.dlPath + "src").mkdir();
        Files.write(new File(download.dlPath + "src/a.js").toPath(), "a".getBytes());
        Files.write(new File(download.dlPath + "downloadOk.dat").toPath(), "1".getBytes());

        // Starting the check moves the files into patchPath and deletes the marker, and the local
        // version then reads the manifest's 1.0.5.
        HotfixPanel.CheckForceUpdate();
        assertEquals("a", read(download.patchPath + "src/a.js"));
        assertFalse(new File(download.dlPath + "downloadOk.dat").exists());
        assertTrue(Device.runUntil(() -> download.versionInfo != null));
        assertEquals("1.0.5", download.localVersion.version);
    }

    @Test
    public void forceUpdateDialogOnlyWhenServerAppVersionIsAbove() throws Exception {
        // Server app version 101 against the installed 100 brings up the force-update dialog;
        // equal versions set neither flag nor netError, and an unreachable server sets netError.
        StandinServer.hotfix.release("1.0.0", "101", new LinkedHashMap<>());
        HotfixPanel.CheckForceUpdate();
        assertTrue(Device.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        StandinServer.hotfix.release("1.0.0", "100", new LinkedHashMap<>());
        CheckRes same = download.CheckForceUpdate();
        assertFalse(same.flag || same.netError);
        StandinServer.hotfix.reachable = false;
        assertTrue(download.CheckForceUpdate().netError);
    }

    @Test
    public void unreachableServerShowsNoNetworkDialogAndReconnectRetries() throws Exception {
        StandinServer.hotfix.reachable = false;
        HotfixPanel.CheckHotfix();
        assertTrue(Device.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();

        // The server is made reachable before the positive button is pressed, which shows that the
        // button retries the check, and the check then reports finish.
        StandinServer.hotfix.reachable = true;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Device.runUntil(() -> Device.scriptGot("\"finish\":true")));
    }

    @Test
    public void newerVersionDownloadsChangedAssetsIntoPatch() throws Exception {
        StandinServer.hotfix.release("1.0.1", "100", assets("src/main.js", "main v2", "res/a.json", "{}"));
        // CheckHotfix returns 1 for this newer release. The first progress call counts 9 bytes,
        // the 7 of "main v2" plus the 2 of "{}", over 2 files, under the key spelled totoalSize as
        // the JSON has it.
        assertEquals(1, HotfixPanel.CheckHotfix());
        assertTrue(Device.runUntil(() -> Device.scriptGot("\"finish\":true")));

        assertEquals("main v2", read(download.patchPath + "src/main.js"));
        assertEquals("{}", read(download.patchPath + "res/a.json"));
        assertTrue(script.get(0).contains("\"totoalSize\":9,\"finishSize\":0,\"totalFile\":2,\"finishFile\":0,\"finish\":false"));
        assertTrue(script.get(script.size() - 1).contains("\"finishFile\":2,\"finish\":true,\"error\":false"));
        assertEquals("1.0.1", download.localVersion.version);
    }

    @Test
    public void sameVersionReportsFinishWithZeroCounts() throws Exception {
        // With the server on the installed 1.0.0, exactly one progress call arrives, already
        // finished and with every count zero.
        HotfixPanel.CheckHotfix();
        assertTrue(Device.runUntil(() -> !script.isEmpty()));
        assertEquals(1, script.size());
        assertEquals("SystemBridge.SyncUpdateProgress({\"totoalSize\":0,\"finishSize\":0,\"totalFile\":0,"
                + "\"finishFile\":0,\"finish\":true,\"error\":false})", script.get(0));
    }

    @Test
    public void assetOfWrongSizeIsRetriedNotAccepted() throws Exception {
        StandinServer.hotfix.release("1.0.2", "100", assets("src/main.js", "right"));
        // The server now serves 10 bytes where the release was given the 5 bytes of "right", so
        // each attempt fails the size check.
        StandinServer.hotfix.files.put("1.0.2/src/main.js", "wrong size".getBytes());
        HotfixPanel.CheckHotfix();
        // The 2.5 second wait gives retries time to run; afterwards no file may count as finished
        // and nothing may be in dlPath.
        long until = System.currentTimeMillis() + 2500;
        Device.runUntil(() -> System.currentTimeMillis() > until);
        assertFalse(Device.scriptGot("\"finishFile\":1"));
        assertFalse(new File(download.dlPath + "src/main.js").exists());

        // Once the right bytes are served, a later retry completes and the file reaches patchPath.
        StandinServer.hotfix.files.put("1.0.2/src/main.js", "right".getBytes());
        assertTrue(Device.runUntil(() -> Device.scriptGot("\"finish\":true")));
        assertEquals("right", read(download.patchPath + "src/main.js"));
    }

    @Test
    public void manifestDiffReportsNewAndChangedAssetsOnly() {
        // same matches in both manifests, changed differs in size and md5, gone exists only
        // locally and new exists only on the server.
        ProjectManifest local = new ProjectManifest("{\"version\":\"1\",\"assets\":{"
                + "\"same\":{\"size\":1,\"md5\":\"a\"},\"changed\":{\"size\":1,\"md5\":\"b\"},\"gone\":{\"size\":1,\"md5\":\"c\"}}}");
        ProjectManifest net = new ProjectManifest("{\"version\":\"2\",\"assets\":{"
                + "\"same\":{\"size\":1,\"md5\":\"a\"},\"changed\":{\"size\":2,\"md5\":\"B\"},\"new\":{\"size\":3,\"md5\":\"d\"}}}");
        List<ProjectManifest.Asset> diff = local.diff(net);
        // Two assets come back and neither is same; a null server manifest gives null.
        assertEquals(2, diff.size());
        assertFalse(diff.get(0).name.equals("same") || diff.get(1).name.equals("same"));
        assertNull(local.diff(null));
    }

    @Test
    public void versionCodeAndNameComeFromTheManifest() {
        // The expected 100 and 1.0.0 equal the values the setup passes to release.
        assertEquals(100, AppActivity.appGetVersionCode());
        assertEquals("1.0.0", AppActivity.appGetVersionName());
    }
}
