package com.ss.android.downloadlib.addownload;

import android.content.Context;

import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The download task f_2 creates: holds what it is bound to until released.
 */
public class e_2 implements f {
    /**
     * Held until h(). An Activity passed here stays reachable until then.
     */
    private Context context;
    /**
     * Status listeners keyed by the id they were bound with.
     */
    private final Map<Integer, DownloadStatusChangeListener> statusListeners = new ConcurrentHashMap<>();
    private DownloadModel model;
    private long adId;
    private DownloadEventConfig eventConfig;
    private DownloadController controller;
    private OnItemClickListener itemClickListener;
    private IDownloadButtonClickListener buttonClickListener;
    private int orientation;
    private boolean canceled;
    /**
     * Last use, in System.currentTimeMillis() as f_2's cleanup compares it.
     */
    private long lastUsedTime;

    @Override
    public f b(Context context) {
        this.context = context;
        return this;
    }

    @Override
    public f b(int id, DownloadStatusChangeListener statusListener) {
        // A null listener is skipped, because ConcurrentHashMap would throw on a null value.
        if (statusListener != null) {
            // Binding the same id again replaces the earlier listener.
            this.statusListeners.put(id, statusListener);
        }
        return this;
    }

    @Override
    public f b(DownloadModel model) {
        this.model = model;
        return this;
    }

    @Override
    public f a() {
        // Only this method and a(int) update lastUsedTime, which is 0 until one of them runs.
        this.lastUsedTime = System.currentTimeMillis();
        return this;
    }

    /**
     * Drops the listener bound under the id; the task is accepted for the pool once no listener
     * is left, and its idle time counts from now.
     */
    @Override
    public boolean a(int status) {
        // The argument is the id given to b(int, listener). Removing an id that was never bound
        // changes nothing.
        this.statusListeners.remove(status);
        if (!this.statusListeners.isEmpty()) {
            return false;
        }
        // Refreshed only when the last listener goes, so the idle time starts once the task is
        // unused.
        this.lastUsedTime = System.currentTimeMillis();
        return true;
    }

    @Override
    public f a(boolean canceled) {
        this.canceled = canceled;
        return this;
    }

    @Override
    public f a(long adId) {
        this.adId = adId;
        return this;
    }

    @Override
    public f b(DownloadEventConfig config) {
        this.eventConfig = config;
        return this;
    }

    @Override
    public f b(DownloadController controller) {
        this.controller = controller;
        return this;
    }

    @Override
    public f a(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    @Override
    public f a(IDownloadButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
        return this;
    }

    @Override
    public f b(int orientation) {
        this.orientation = orientation;
        return this;
    }

    /**
     * A task with a listener still bound is in use.
     */
    @Override
    public boolean b() {
        return !this.statusListeners.isEmpty();
    }

    @Override
    public long d() {
        return this.lastUsedTime;
    }

    @Override
    public void h() {
        // adId, orientation, canceled and lastUsedTime are kept here. Only the references are
        // dropped.
        this.context = null;
        this.statusListeners.clear();
        this.model = null;
        this.eventConfig = null;
        this.controller = null;
        this.itemClickListener = null;
        this.buttonClickListener = null;
    }
}
