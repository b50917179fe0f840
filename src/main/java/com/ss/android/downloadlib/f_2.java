/*
 * Keeps one process-wide registry of download tasks keyed by download URL, plus a list of
 * broadcast listeners. Binding a URL reuses its active task, or else takes one from the idle pool,
 * or else creates a new e_2. A status update can move a task from the active map to the idle pool,
 * and a cleanup limited to once per five minutes releases old idle tasks. The broadcast methods
 * post to the main looper, then call each listener, reading SoftReference entries first.
 */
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

public class f_2 {
    /**
     * volatile, so the double-checked locking in a() never hands out a partly constructed
     * instance.
     */
    private static volatile f_2 instance;
    /**
     * Wall-clock millis of the last cleanup pass; it is only read and written in cleanIdleTasks.
     */
    private long lastCleanupTime;
    /**
     * Tasks no longer bound to a URL, waiting for reuse. As a copy-on-write list, it lets the
     * release loop iterate a snapshot while tasks are added.
     */
    private final List<f> idleTasks = new CopyOnWriteArrayList();
    /**
     * Maps each download URL to the one task bound to it.
     */
    private final Map<String, f> activeTasks = new ConcurrentHashMap();
    // Listeners are kept either directly or wrapped in a SoftReference
    private final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private f_2() {
    }

    public static f_2 a() {
        if (instance == null) {
            synchronized (f_2.class) {
                if (instance == null) {
                    instance = new f_2();
                }
            }
        }
        return instance;
    }

    /**
     * A null model or an empty URL is ignored. All three paths run the same chain: b(context),
     * then b(downloadId, statusListener), then b(model), then a(). A second call with an already
     * active URL rebinds that same task.
     */
    public void a(Context context, int downloadId, DownloadStatusChangeListener statusListener, DownloadModel model) {
        if (model == null) {
            return;
        }
        String url = model.getDownloadUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        f task = this.activeTasks.get(url);
        if (task != null) {
            task.b(context).b(downloadId, statusListener).b(model).a();
        } else if (!this.idleTasks.isEmpty()) {
            reuseIdleTask(context, downloadId, statusListener, model);
        } else {
            createTask(context, downloadId, statusListener, model);
        }
    }

    /**
     * Gives the active task for url only when it is an e_2. It returns null for an empty registry,
     * an empty or unknown url, or a task of another type.
     */
    public com.ss.android.downloadlib.addownload.e_2 a(String url) {
        if (this.activeTasks.size() == 0 || TextUtils.isEmpty(url)) {
            return null;
        }
        f task = this.activeTasks.get(url);
        if (task instanceof com.ss.android.downloadlib.addownload.e_2) {
            return (com.ss.android.downloadlib.addownload.e_2) task;
        }
        return null;
    }

    /**
     * Synchronized so that the size check and remove(0) happen together; otherwise two callers
     * could both pass the check and one would remove from an empty list.
     */
    private synchronized void reuseIdleTask(Context context, int downloadId, DownloadStatusChangeListener statusListener, DownloadModel model) {
        if (this.idleTasks.size() <= 0) {
            createTask(context, downloadId, statusListener, model);
            return;
        }
        f task = this.idleTasks.remove(0);
        task.b(context).b(downloadId, statusListener).b(model).a();
        // put replaces any task already mapped to this URL.
        this.activeTasks.put(model.getDownloadUrl(), task);
    }

    private void createTask(Context context, int downloadId, DownloadStatusChangeListener statusListener, DownloadModel model) {
        if (model == null) {
            return;
        }
        // New tasks are always e_2 instances, so the lookup by url above finds every task created
        // here.
        f newTask = new com.ss.android.downloadlib.addownload.e_2();
        newTask.b(context).b(downloadId, statusListener).b(model).a();
        this.activeTasks.put(model.getDownloadUrl(), newTask);
    }

    /**
     * If the active task's a(status) returns true, the task moves to the idle pool. Cleanup is
     * tried for any known key, whatever the result. An unknown key does nothing, not even cleanup.
     */
    public void a(String key, int status) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        f task = this.activeTasks.get(key);
        if (task != null) {
            if (task.a(status)) {
                // The task is added to idle before being removed from active, so at no point is it
                // in neither collection.
                this.idleTasks.add(task);
                this.activeTasks.remove(key);
            }
            cleanIdleTasks();
        }
    }

    /**
     * Passes canceled to the URL's active task; it does nothing if no task is bound to the URL.
     */
    public void a(String downloadUrl, boolean canceled) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        f task = this.activeTasks.get(downloadUrl);
        if (task != null) {
            task.a(canceled);
        }
    }

    /**
     * Overloads that pass null for the listeners not given.
     */
    public void a(String url, long adId, int orientation, DownloadEventConfig config, DownloadController controller) {
        a(url, adId, orientation, config, controller, null, null);
    }

    public void a(String url, long adId, int orientation, DownloadEventConfig config, DownloadController controller, IDownloadButtonClickListener listener) {
        a(url, adId, orientation, config, controller, null, listener);
    }

    /**
     * Only updates a task that is already active, so a URL must first be bound with a(context,
     * ...); otherwise these settings are dropped.
     */
    public void a(String url, long adId, int orientation, DownloadEventConfig config, DownloadController controller, OnItemClickListener itemClickListener, IDownloadButtonClickListener buttonClickListener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        f task = this.activeTasks.get(url);
        if (task != null) {
            task.a(adId).b(config).b(controller).a(itemClickListener).a(buttonClickListener).b(orientation);
        }
    }

    /**
     * The flag is read on each add, so direct and soft entries can both be in the list. A soft
     * entry can be cleared by the garbage collector when memory is low, and broadcasts then skip
     * it.
     */
    public void a(com.ss.android.download.api.download.a.a_2 listener) {
        if (listener != null) {
            if (com.ss.android.socialbase.downloader.g.a_2.c().b("fix_listener_oom", false)) {
                this.listeners.add(new SoftReference(listener));
            } else {
                this.listeners.add(listener);
            }
        }
    }

    // Cleans up idle tasks at most once every five minutes
    private void cleanIdleTasks() {
        // Called after status updates only, so idle tasks are released only when later status
        // traffic arrives.
        long now = System.currentTimeMillis();
        // Throttle: at most one cleanup per 300000 ms, which is five minutes. The first call
        // always passes because lastCleanupTime starts at 0.
        if (now - this.lastCleanupTime < 300000) {
            return;
        }
        this.lastCleanupTime = now;
        if (!this.idleTasks.isEmpty()) {
            releaseIdleTasks();
        }
    }

    /**
     * Releases an idle task only when b() is false and now minus d() is over 300000. Example: now
     * 1,000,000 and d() 650,000 give 350,000, so the task is released; d() 800,000 gives 200,000,
     * so it is kept.
     */
    private void releaseIdleTasks() {
        long now = System.currentTimeMillis();
        List<f> toRemove = new ArrayList<>();
        for (f task : this.idleTasks) {
            if (!task.b() && now - task.d() > 300000) {
                // h() runs on each chosen task before it leaves the pool.
                task.h();
                toRemove.add(task);
            }
        }
        if (!toRemove.isEmpty()) {
            // Removing in one batch after the loop copies the copy-on-write array once, not once
            // per task.
            this.idleTasks.removeAll(toRemove);
        }
    }

    /**
     * Posted to the main thread, so listeners always run there, whatever thread calls this. The
     * iterator works on a snapshot, so listeners added during a broadcast are not called until the
     * next one.
     */
    public void a(final DownloadModel model, @Nullable final DownloadController controller, @Nullable final DownloadEventConfig config) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Iterator it = f_2.this.listeners.iterator();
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

    /**
     * Same main-thread broadcast, passing info, the exception and str to each listener's
     * three-argument a.
     */
    public void a(final DownloadInfo info, final BaseException e, final String str) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Iterator it = f_2.this.listeners.iterator();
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

    /**
     * Same broadcast pattern, calling each listener's a(info, str).
     */
    public void a(final DownloadInfo info, final String str) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Iterator it = f_2.this.listeners.iterator();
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

    /**
     * Same broadcast pattern, calling each listener's b(info, str).
     */
    public void b(final DownloadInfo info, final String str) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Iterator it = f_2.this.listeners.iterator();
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

    /**
     * Same broadcast pattern, calling each listener's a(info).
     */
    public void a(final DownloadInfo info) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Iterator it = f_2.this.listeners.iterator();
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

    /**
     * Gives other code the main-looper handler that the broadcasts are posted to.
     */
    public Handler b() {
        return this.mainHandler;
    }
}
