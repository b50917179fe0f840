/*
 * Five callbacks under two names: four a overloads take a model with controller and config, or a
 * DownloadInfo with an optional error and string; b shares the parameters of one a overload, so
 * only its name tells them apart.
 */
package com.ss.android.download.api.download.a;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Listener for download events; f_2 calls it on the main thread.
 */
public interface a_2 {
    void a(DownloadModel model, DownloadController controller, DownloadEventConfig config);

    void a(DownloadInfo info, BaseException e, String str);

    void a(DownloadInfo info, String str);

    void b(DownloadInfo info, String str);

    void a(DownloadInfo info);
}
