/*
 * Tests JniBridge with hookers made in installHooks: connect needs the named native library, hooks
 * the added hookers in order and stops at the first failure, and disconnect unhooks them all.
 * Every hook and unhook call is logged in calls.
 */
package com.tencent.qapmsdk.iocommon.hook;

import static org.junit.Assert.*;

import com.tencent.qapmsdk.common.report.Reporter;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JniBridgeTest {
    // a real library of the JDK itself, found on every JVM and used by nothing else here
    private static final String LIB = "prefs";
    private final List<String> calls = new ArrayList<>();

    /**
     * Each result becomes one hooker named h0, h1 and so on by position; its hook logs and returns
     * that result, and its unhook only logs.
     */
    private JniBridge bridge(boolean... results) {
        return new JniBridge() {
            @Override protected void installHooks() {
                for (int i = 0; i < results.length; i++) {
                    String name = "h" + i;
                    boolean ok = results[i];
                    addHooker(new Hooker() {
                        public boolean hook() { calls.add("hook " + name); return ok; }
                        public void unhook() { calls.add("unhook " + name); }
                    });
                }
            }
        };
    }

    @Test public void missingLibraryInstallsNothing() {
        // The library does not load, so connect fails before any hooker is hooked.
        assertFalse(bridge(true).connect("qapm_no_such_lib"));
        assertEquals(List.of(), calls);
    }

    @Test public void connectHooksAllOnceAndDisconnectUnhooksAll() {
        JniBridge b = bridge(true, true);
        assertTrue(b.connect(LIB));
        // The second connect succeeds without hooking again, as the log holds only two hook
        // entries.
        assertTrue(b.connect(LIB));
        b.disconnect();
        assertEquals(List.of("hook h0", "hook h1", "unhook h0", "unhook h1"), calls);
    }

    @Test public void failingHookerStopsLaterHookers() {
        JniBridge b = bridge(true, false, true);
        assertFalse(b.connect(LIB));
        b.disconnect();
        // h2 is never hooked after h1 fails, yet disconnect still calls unhook on all three.
        assertEquals(List.of("hook h0", "hook h1", "unhook h0", "unhook h1", "unhook h2"), calls);
    }

    @Test public void reporterHolderKeepsReporter() {
        ReporterHolder h = new ReporterHolder() {};
        Reporter r = new Reporter() {};
        h.setReporter(r);
        assertSame(r, h.reporter);
    }
}
