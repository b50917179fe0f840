/*
 * Checks the registry returned by f_2.a(), as the assertions expect it to behave: tasks bound by
 * url are shared, a task with no binding left goes to a pool and is reused, cleanup is throttled
 * and drops only old unbound tasks, per-url settings reach the task, and events reach every
 * registered listener on the main looper. Private fields are read and written by reflection.
 * Before each test the static instance field is cleared, so each test gets its own registry.
 */
package com.ss.android.downloadlib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.downloadlib.addownload.e_2;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class F2Test {
    private final DownloadStatusChangeListener listener = new DownloadStatusChangeListener() { };
    private f_2 reg;

    @Before
    public void fresh() throws Exception {
        set(f_2.class, null, "instance", null);
        // With instance set to null first, this call does not hand back the registry, tasks or
        // pool of an earlier test.
        reg = f_2.a();
    }

    /**
     * Reads a field declared on o's own runtime class, so a field inherited from a superclass
     * gives NoSuchFieldException.
     */
    private static Object get(Object o, String name) throws Exception {
        Field field = o.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(o);
    }

    /**
     * The class is passed apart from the object, so a static field can be written with o as null.
     */
    private static void set(Class<?> c, Object o, String name, Object value) throws Exception {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        field.set(o, value);
    }

    private void bind(String url, int id) {
        // The lambda is DownloadModel's single abstract method and returns url, the key that
        // reg.a(url) looks tasks up by.
        reg.a(RuntimeEnvironment.getApplication(), id, listener, (DownloadModel) () -> url);
    }

    @Test
    public void bindRebindAndLookUp() {
        bind("u1", 1);
        e_2 task = reg.a("u1");
        assertNotNull(task);
        // A second bind to the same url with a new id is expected to join the existing task, not
        // replace it.
        bind("u1", 2);
        assertSame(task, reg.a("u1"));
        // An empty url is expected to leave nothing that a lookup can find.
        bind("", 3);
        assertNull(reg.a(""));
        assertNull(reg.a("unknown"));
    }

    @Test
    public void releasedTaskIsPooledAndReused() {
        bind("u1", 1);
        bind("u1", 2);
        e_2 task = reg.a("u1");
        // Releasing id 1 leaves id 2 bound, so the task is expected to stay registered.
        reg.a("u1", 1);
        assertSame("a listener is still bound", task, reg.a("u1"));
        reg.a("u1", 2);
        assertNull(reg.a("u1"));
        // Once its last id is released, the task is expected to come back from the pool for the
        // next new url, so the same object now serves u2.
        bind("u2", 3);
        assertSame(task, reg.a("u2"));
    }

    @Test
    public void cleanupThrottledAndDropsOnlyIdleDeadTasks() throws Exception {
        bind("u1", 1);
        bind("u2", 2);
        bind("u3", 3);
        bind("u4", 4);
        e_2 idle = reg.a("u1"), alive = reg.a("u2"), fresh = reg.a("u3"), last = reg.a("u4");
        reg.a("u1", 1);
        reg.a("u2", 2);
        reg.a("u3", 3);
        // Both tasks are backdated by 301 s; alive is then bound again, so only idle is expected
        // to be dropped as old and unbound.
        long old = System.currentTimeMillis() - 301000;
        set(e_2.class, idle, "lastUsedTime", old);
        set(e_2.class, alive, "lastUsedTime", old);
        // This new binding is what sets alive apart from idle, since both have the same old
        // lastUsedTime.
        alive.b(9, listener);
        // The list object itself is held, so the size and content checks below see what the
        // registry later does to it.
        List<?> pool = (List<?>) get(reg, "idleTasks");
        // Id 99 was never bound to u4; cleanup already ran at the first release, so the throttle
        // skips it and the three pooled tasks stay.
        reg.a("u4", 99);
        assertEquals("throttled: ran at the first release", 3, pool.size());
        set(f_2.class, reg, "lastCleanupTime", System.currentTimeMillis() - 300001);
        // lastCleanupTime was backdated by just over 300 s just above, so this release is expected
        // to run the cleanup.
        reg.a("u4", 4);
        // Expected order: idle is gone, alive and fresh keep their places, and u4's task is
        // appended after its release; idle's context is also cleared.
        assertEquals(List.of(alive, fresh, last), pool);
        assertNull("released", get(idle, "context"));
    }

    @Test
    public void cancelAndConfigureReachTheTask() throws Exception {
        bind("u1", 1);
        e_2 task = reg.a("u1");
        DownloadEventConfig config = new DownloadEventConfig() { };
        DownloadController controller = new DownloadController() { };
        OnItemClickListener item = new OnItemClickListener() { };
        IDownloadButtonClickListener button = new IDownloadButtonClickListener() { };
        // Both calls are expected to find the task by url and write their values onto it, which
        // the field checks below confirm.
        reg.a("u1", true);
        reg.a("u1", 7L, 1, config, controller, item, button);
        assertEquals(true, get(task, "canceled"));
        assertEquals(7L, get(task, "adId"));
        assertEquals(1, get(task, "orientation"));
        assertSame(config, get(task, "eventConfig"));
        assertSame(controller, get(task, "controller"));
        assertSame(item, get(task, "itemClickListener"));
        assertSame(button, get(task, "buttonClickListener"));
    }

    /**
     * Each callback is recorded with a main: or other: prefix for the looper it ran on, so the
     * test can see where dispatch happened.
     */
    static class Rec implements com.ss.android.download.api.download.a.a_2 {
        final List<String> got = new ArrayList<>();

        void add(String s) {
            got.add((Looper.myLooper() == Looper.getMainLooper() ? "main:" : "other:") + s);
        }

        public void a(DownloadModel m, DownloadController c, DownloadEventConfig e) { add("start"); }
        public void a(DownloadInfo i, BaseException e, String s) { add("fail " + s); }
        public void a(DownloadInfo i, String s) { add("done " + s); }
        public void b(DownloadInfo i, String s) { add("install " + s); }
        public void a(DownloadInfo i) { add("cancel"); }
    }

    @Test
    public void eventsReachPlainAndSoftListenersOnMainLooper() throws Exception {
        // fix_listener_oom is switched on only while soft is registered, and the test expects that
        // listener to be held through a SoftReference.
        com.ss.android.socialbase.downloader.g.a_2 settings = com.ss.android.socialbase.downloader.g.a_2.c();
        Rec plain = new Rec(), soft = new Rec();
        reg.a(plain);
        settings.a("fix_listener_oom", true);
        reg.a(soft);
        settings.a("fix_listener_oom", false);
        DownloadInfo info = new DownloadInfo();
        reg.a((DownloadModel) () -> "u", null, null);
        reg.a(info, new BaseException(), "x");
        reg.a(info, "y");
        reg.b(info, "z");
        reg.a(info);
        List<?> held = (List<?>) get(reg, "listeners");
        assertFalse(held.get(0) instanceof SoftReference);
        assertTrue(held.get(1) instanceof SoftReference);
        // Nothing is recorded before the main looper runs, so the five events are posted rather
        // than delivered on the calling thread.
        assertTrue(plain.got.isEmpty());
        // Running the queued main-looper work delivers the five events in call order to both the
        // plain and the soft listener.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> want = List.of("main:start", "main:fail x", "main:done y", "main:install z", "main:cancel");
        assertEquals(want, plain.got);
        assertEquals(want, soft.got);
    }
}
