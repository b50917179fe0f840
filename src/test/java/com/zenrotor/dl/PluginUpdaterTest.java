/*
 * Tests PluginUpdater.ensureNewSDKExist with MockWebServer as the download host. A dex whose MD5
 * matches is kept, a matching update.apk in the SDK data path is copied over it, and otherwise the
 * file is downloaded and must match the given digest. Utils.init runs before anything else in each
 * test, and request counts show when the server was reached.
 */
package com.zenrotor.dl;

import static org.junit.Assert.*;

import com.blankj.utilcode.util.Utils;
import com.zenrotor.dl.dl.PluginUpdater;
import com.zenrotor.dl.dl.utils.PathUtil;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PluginUpdaterTest {
    private final MockWebServer server = new MockWebServer();
    private File dex;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        server.start();
        // The dex is not created here, so the first test starts with it absent.
        dex = new File(RuntimeEnvironment.getApplication().getFilesDir(), "plugins/sdk.dex");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // Returning the digest of what was written lets tests ask for exactly that content.
        return PluginUpdater.getFileMD5(f);
    }

    private String url() {
        return server.url("/sdk.apk").toString();
    }

    @Test
    public void ensureNewSDKExistDownloadsMissingDex() throws Exception {
        server.enqueue(new MockResponse().setBody("plugin v2"));
        // The body served must have this digest for the download to be accepted.
        String md5 = "3a105120854ab5dc26087470efab63a5";
        assertTrue(PluginUpdater.getInstance().ensureNewSDKExist(2, md5, url(), dex.getPath()));
        assertEquals("plugin v2", new String(Files.readAllBytes(dex.toPath()), StandardCharsets.UTF_8));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void keepsOrCopiesLocalFilesAndFailsOnBadDownload() throws Exception {
        PluginUpdater up = PluginUpdater.getInstance();
        File apk = new File(PathUtil.getSdkDataPath(), "update.apk");
        String md5 = write(dex, "old");
        // The dex already has the requested digest, so it is kept and no request is made, as the
        // zero request count below shows.
        assertTrue(up.ensureNewSDKExist(1, md5, url(), dex.getPath()));
        String newMd5 = write(apk, "new");
        // update.apk matches the new digest, so its content is copied over the dex, again with no
        // download.
        assertTrue(up.ensureNewSDKExist(2, newMd5, url(), dex.getPath()));
        assertEquals("new", new String(Files.readAllBytes(dex.toPath()), StandardCharsets.UTF_8));
        assertEquals(0, server.getRequestCount());

        server.enqueue(new MockResponse().setBody("tampered"));
        // The served body does not match the requested digest, so the call returns false.
        assertFalse(up.ensureNewSDKExist(3, "0123", url(), dex.getPath()));
        server.enqueue(new MockResponse().setResponseCode(404));
        // A 404 answer is expected to surface as a RuntimeException, not as false.
        try {
            up.ensureNewSDKExist(3, "0123", url(), dex.getPath());
            fail();
        } catch (RuntimeException expected) {
        }
        // The MD5 of abc is the well-known value shown, and for a directory getFileMD5 returns
        // null.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", write(dex, "abc"));
        assertNull(PluginUpdater.getFileMD5(dex.getParentFile()));
    }
}
