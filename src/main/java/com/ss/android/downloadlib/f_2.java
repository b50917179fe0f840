package com.ss.android.downloadlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.downloadlib.addownload.f;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton that tracks active download tasks by URL and reuses idle ones.
 */
public class f_2 {
    private static volatile f_2 a;
    private long f;
    /**
     * Pool of idle tasks ready to be reused for a new URL.
     */
    private final List<f> c = new CopyOnWriteArrayList();
    /**
     * Active tasks keyed by download URL.
     */
    private final Map<String, f> d = new ConcurrentHashMap();
    // Listeners are kept either directly or wrapped in a SoftReference
    private final CopyOnWriteArrayList<Object> e = new CopyOnWriteArrayList<>();
    /**
     * All listener fan-out is posted here, so callbacks run on the main thread.
     */
    private final Handler b = new Handler(Looper.getMainLooper());

    private f_2() {
    }

    /**
     * Double-checked locking; this is safe only because the field is volatile.
     */
    public static f_2 a() {
        if (a == null) {
            synchronized (f_2.class) {
                if (a == null) {
                    a = new f_2();
                }
            }
        }
        return a;
    }

    public void a(Context context, int downloadId, DownloadStatusChangeListener statusListener, DownloadModel model) {
        if (model == null) {
            return;
        }
        String url = model.getDownloadUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // An existing task for the URL is rebound in place, so no second task is ever created for
        // one URL.
        f task = this.d.get(url);
        if (task != null) {
            task.b(context).b(downloadId, statusListener).b(model).a();
        } else if (!this.c.isEmpty()) {
            b(context, downloadId, statusListener, model);
        } else {
            c(context, downloadId, statusListener, model);
        }
    }

    public com.ss.android.downloadlib.addownload.e_2 a(String url) {
        Map<String, f> map = this.d;
        if (map == null || map.size() == 0 || TextUtils.isEmpty(url)) {
            return null;
        }
        f task = this.d.get(url);
        if (task instanceof com.ss.android.downloadlib.addownload.e_2) {
            return (com.ss.android.downloadlib.addownload.e_2) task;
        }
        return null;
    }

    /**
     * Synchronized so two callers cannot remove the same pooled task. It falls back to a new task
     * if another caller emptied the pool after the check in the caller.
     */
    private synchronized void b(Context context, int downloadId, DownloadStatusChangeListener statusListener, DownloadModel model) {
        if (this.c.size() <= 0) {
            c(context, downloadId, statusListener, model);
            return;
        }
        // Reuses the oldest pooled task and moves it into the active map under the new URL.
        f task = this.c.remove(0);
        task.b(context).b(downloadId, statusListener).b(model).a();
        this.d.put(model.getDownloadUrl(), task);
    }

    private void c(Context context, int downloadId, DownloadStatusChangeListener statusListener, DownloadModel model) {
        if (model == null) {
            return;
        }
        // Each new task is always an e_2, which is what the e_2 lookup by URL depends on.
        f newTask = new com.ss.android.downloadlib.addownload.e_2();
        newTask.b(context).b(downloadId, statusListener).b(model).a();
        this.d.put(model.getDownloadUrl(), newTask);
    }

    /**
     * If the task accepts the status, it leaves the active map and goes back to the reuse pool.
     * Any known key can also trigger the throttled pool cleanup.
     */
    public void a(String key, int status) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        f task = this.d.get(key);
        if (task != null) {
            if (task.a(status)) {
                this.c.add(task);
                this.d.remove(key);
            }
            c();
        }
    }

    public void a(String downloadUrl, boolean canceled) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        f task = this.d.get(downloadUrl);
        if (task != null) {
            task.a(canceled);
        }
    }

    public void a(String url, long model, int orientation, DownloadEventConfig config, DownloadController controller) {
        a(url, model, orientation, config, controller, (OnItemClickListener) null, null);
    }

    public void a(String url, long model, int orientation, DownloadEventConfig config, DownloadController controller, IDownloadButtonClickListener listener) {
        a(url, model, orientation, config, controller, (OnItemClickListener) null, listener);
    }

    public void a(String url, long model, int orientation, DownloadEventConfig config, DownloadController controller, OnItemClickListener itemClickListener, IDownloadButtonClickListener buttonClickListener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        f task = this.d.get(url);
        if (task != null) {
            task.a(model).b(config).b(controller).a(itemClickListener).a(buttonClickListener).b(orientation);
        }
    }

    public void a(com.ss.android.download.api.download.a.a_2 listener) {
        if (listener != null) {
            // With this flag set, listeners are held softly, so the collector may drop them under
            // memory pressure. Cleared references are skipped during dispatch but never removed
            // from the list.
            if (com.ss.android.socialbase.downloader.g.a_2.c().b("fix_listener_oom", false)) {
                this.e.add(new SoftReference(listener));
            } else {
                this.e.add(listener);
            }
        }
    }

    // Cleans up idle tasks at most once every five minutes
    private void c() {
        long now = System.currentTimeMillis();
        // Throttle: at most one cleanup per 300000 ms, which is five minutes. The first call
        // always passes because f starts at 0.
        if (now - this.f < 300000) {
            return;
        }
        this.f = now;
        if (!this.c.isEmpty()) {
            d();
        }
    }

    private void d() {
        long now = System.currentTimeMillis();
        List<f> toRemove = new ArrayList<>();
        for (f task : this.c) {
            // Releases pooled tasks that fail the b() check and were last used more than five
            // minutes ago.
            if (!task.b() && now - task.d() > 300000) {
                task.h();
                toRemove.add(task);
            }
        }
        if (!toRemove.isEmpty()) {
            // Removals are collected first and applied in one call, so the copy-on-write list is
            // copied only once.
            this.c.removeAll(toRemove);
        }
    }

    public void a(final DownloadModel model, @Nullable final DownloadController controller, @Nullable final DownloadEventConfig config) {
        this.b.post(new Runnable() {
            @Override
            public void run() {
                // The copy-on-write iterator is a snapshot, so listeners added during dispatch are
                // not called this round.
                Iterator it = f_2.this.e.iterator();
                while (it.hasNext()) {
                    Object obj = it.next();
                    if (obj instanceof com.ss.android.download.api.download.a.a_2) {
                        ((com.ss.android.download.api.download.a.a_2) obj).a(model, controller, config);
                    } else if (obj instanceof SoftReference) {
                        SoftReference<?> reference = (SoftReference) obj;
                        // get() is read once, so a referent cleared meanwhile is simply skipped.
                        Object listener = reference.get();
                        if (listener instanceof com.ss.android.download.api.download.a.a_2) {
                            ((com.ss.android.download.api.download.a.a_2) listener).a(model, controller, config);
                        }
                    }
                }
            }
        });
    }

    public void a(final DownloadInfo info, final BaseException e, final String str) {
        this.b.post(new Runnable() {
            @Override
            public void run() {
                Iterator it = f_2.this.e.iterator();
                while (it.hasNext()) {
                    Object obj = it.next();
                    if (obj instanceof com.ss.android.download.api.download.a.a_2) {
                        ((com.ss.android.download.api.download.a.a_2) obj).a(info, e, str);
                    } else if (obj instanceof SoftReference) {
                        SoftReference<?> softReference = (SoftReference) obj;
                        Object listener = softReference.get();
                        if (listener instanceof com.ss.android.download.api.download.a.a_2) {
                            ((com.ss.android.download.api.download.a.a_2) listener).a(info, e, str);
                        }
                    }
                }
            }
        });
    }

    public void a(final DownloadInfo info, final String str) {
        this.b.post(new Runnable() {
            @Override
            public void run() {
                Iterator it = f_2.this.e.iterator();
                while (it.hasNext()) {
                    Object obj = it.next();
                    if (obj instanceof com.ss.android.download.api.download.a.a_2) {
                        ((com.ss.android.download.api.download.a.a_2) obj).a(info, str);
                    } else if (obj instanceof SoftReference) {
                        SoftReference<?> softReference = (SoftReference) obj;
                        Object listener = softReference.get();
                        if (listener instanceof com.ss.android.download.api.download.a.a_2) {
                            ((com.ss.android.download.api.download.a.a_2) listener).a(info, str);
                        }
                    }
                }
            }
        });
    }

    public void b(final DownloadInfo info, final String str) {
        this.b.post(new Runnable() {
            @Override
            public void run() {
                Iterator it = f_2.this.e.iterator();
                while (it.hasNext()) {
                    Object obj = it.next();
                    if (obj instanceof com.ss.android.download.api.download.a.a_2) {
                        ((com.ss.android.download.api.download.a.a_2) obj).b(info, str);
                    } else if (obj instanceof SoftReference) {
                        SoftReference<?> softReference = (SoftReference) obj;
                        Object listener = softReference.get();
                        if (listener instanceof com.ss.android.download.api.download.a.a_2) {
                            ((com.ss.android.download.api.download.a.a_2) listener).b(info, str);
                        }
                    }
                }
            }
        });
    }

    public void a(final DownloadInfo info) {
        this.b.post(new Runnable() {
            @Override
            public void run() {
                Iterator it = f_2.this.e.iterator();
                while (it.hasNext()) {
                    Object obj = it.next();
                    if (obj instanceof com.ss.android.download.api.download.a.a_2) {
                        ((com.ss.android.download.api.download.a.a_2) obj).a(info);
                    } else if (obj instanceof SoftReference) {
                        SoftReference<?> softReference = (SoftReference) obj;
                        Object listener = softReference.get();
                        if (listener instanceof com.ss.android.download.api.download.a.a_2) {
                            ((com.ss.android.download.api.download.a.a_2) listener).a(info);
                        }
                    }
                }
            }
        });
    }

    public Handler b() {
        return this.b;
    }
}
