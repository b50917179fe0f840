package com.ss.android.downloadlib.addownload;

import android.content.Context;

import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;

/**
 * A download task that f_2 binds to a URL, configures, cancels and pools.
 */
public interface f {
    /**
     * Setters return the same task, so calls can be chained.
     */
    f b(Context context);

    /**
     * Binding an id again replaces its listener. e_2 ignores a null listener.
     */
    f b(int id, DownloadStatusChangeListener statusListener);

    f b(DownloadModel model);

    /**
     * Ends a bind: the task counts as used now.
     */
    f a();

    /**
     * Whether the task accepts the status, so it may go back to the pool.
     */
    boolean a(int status);

    f a(boolean canceled);

    f a(long adId);

    f b(DownloadEventConfig config);

    f b(DownloadController controller);

    f a(OnItemClickListener itemClickListener);

    f a(IDownloadButtonClickListener buttonClickListener);

    /**
     * The one-argument int form sets the orientation, not a listener.
     */
    f b(int orientation);

    /**
     * Whether the task must stay alive, so the pool cleanup keeps it.
     */
    boolean b();

    /**
     * When the task was last used (System.currentTimeMillis()).
     */
    long d();

    /**
     * Releases what the task holds.
     */
    void h();
}
