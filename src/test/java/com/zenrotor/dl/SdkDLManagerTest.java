/*
 * Tests SdkDLManager.loadAllPlugin: it reads a JSON object mapping plugin names to types, loads
 * the named files found in the huosdkv8 directory beside files, chains their class loaders by type
 * above the app's loader, and hands the last loader to HostApi.initHostLinkPlugin. Activity and
 * service lookups by name then go through HostApi.
 */
package com.zenrotor.dl;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.app.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SdkDLManagerTest {
    /** The host app's API class, as the host would hand it in. */
    public static class HostApi {
        /**
         * Holds the loader passed to initHostLinkPlugin, so the test can walk the chain back from
         * its end.
         */
        static ClassLoader linked;
        public static void initHostLinkPlugin(ClassLoader cl) { linked = cl; }
        public static Class getHostActivityClassByName(String name) { return "main".equals(name) ? Activity.class : null; }
        public static Class getHostServiceClassByName(String name) { return "push".equals(name) ? Service.class : null; }
    }

    @Test
    public void loadAllPluginChainsPluginsByType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir().getParentFile(), "huosdkv8");
        dir.mkdirs();
        new File(dir, "sdk1").createNewFile();
        new File(dir, "sdk2").createNewFile();
        // Only sdk1 and sdk2 exist as files; low, link1 and link2 are listed but have none. In
        // type order the entries run 5, 100, 150, 200, 300.
        String json = "{\"sdk2\":{\"type\":300},\"low\":{\"type\":5},\"link2\":{\"type\":150},"
                + "\"sdk1\":{\"type\":200},\"link1\":{\"type\":100}}";
        SdkDLManager m = SdkDLManager.getInstance();
        assertTrue(m.loadAllPlugin(app, json, HostApi.class));

        // The loader handed over is sdk2's (type 300), its parent is sdk1's (type 200), and sdk1's
        // parent is the app's loader, so entries with no file add no link.
        ClassLoader sdk2 = HostApi.linked;
        ClassLoader sdk1 = sdk2.getParent();
        assertEquals(app.getClassLoader(), sdk1.getParent());
        assertTrue(sdk2.toString().contains(new File(dir, "sdk2").getAbsolutePath()));
        assertTrue(sdk1.toString().contains(new File(dir, "sdk1").getAbsolutePath()));
        // the dex file holds no classes here: lookups reach the host through the chain
        assertEquals(HostApi.class, sdk2.loadClass(HostApi.class.getName()));
        try {
            sdk2.loadClass("com.example.plugin.Entry");
            fail();
        } catch (ClassNotFoundException expected) {
        }

        assertEquals(Activity.class, m.getHostActivityClassByName("main"));
        assertEquals(Service.class, m.getHostServiceClassByName("push"));
        assertNull(m.getHostActivityClassByName("other"));
        // Malformed JSON makes loadAllPlugin return false rather than throw.
        assertFalse(m.loadAllPlugin(app, "{not json", HostApi.class));
    }
}
