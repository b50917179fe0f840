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
    private Context a;
    /**
     * Status listeners keyed by the id they were bound with.
     */
    private final Map<Integer, DownloadStatusChangeListener> b = new ConcurrentHashMap<>();
    private DownloadModel c;
    private long d;
    private DownloadEventConfig e;
    private DownloadController f;
    private OnItemClickListener g;
    private IDownloadButtonClickListener h;
    private int i;
    private boolean j;
    /**
     * Last use, in System.currentTimeMillis() as f_2's cleanup compares it.
     */
    private long k;

    @Override
    public f b(Context context) {
        this.a = context;
        return this;
    }

    @Override
    public f b(int id, DownloadStatusChangeListener statusListener) {
        if (statusListener != null) {
            this.b.put(id, statusListener);
        }
        return this;
    }

    @Override
    public f b(DownloadModel model) {
        this.c = model;
        return this;
    }

    @Override
    public f a() {
        this.k = System.currentTimeMillis();
        return this;
    }

    /**
     * Drops the listener bound under the id; the task is accepted for the pool once no listener
     * is left, and its idle time counts from now.
     */
    @Override
    public boolean a(int status) {
        this.b.remove(status);
        if (!this.b.isEmpty()) {
            return false;
        }
        this.k = System.currentTimeMillis();
        return true;
    }

    @Override
    public f a(boolean canceled) {
        this.j = canceled;
        return this;
    }

    @Override
    public f a(long adId) {
        this.d = adId;
        return this;
    }

    @Override
    public f b(DownloadEventConfig config) {
        this.e = config;
        return this;
    }

    @Override
    public f b(DownloadController controller) {
        this.f = controller;
        return this;
    }

    @Override
    public f a(OnItemClickListener itemClickListener) {
        this.g = itemClickListener;
        return this;
    }

    @Override
    public f a(IDownloadButtonClickListener buttonClickListener) {
        this.h = buttonClickListener;
        return this;
    }

    @Override
    public f b(int orientation) {
        this.i = orientation;
        return this;
    }

    /**
     * A task with a listener still bound is in use.
     */
    @Override
    public boolean b() {
        return !this.b.isEmpty();
    }

    @Override
    public long d() {
        return this.k;
    }

    @Override
    public void h() {
        this.a = null;
        this.b.clear();
        this.c = null;
        this.e = null;
        this.f = null;
        this.g = null;
        this.h = null;
    }
}
