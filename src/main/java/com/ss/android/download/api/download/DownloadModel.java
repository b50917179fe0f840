/*
 * Exposes only the download URL; e_2 keeps one model per task until h() nulls it.
 */
package com.ss.android.download.api.download;

public interface DownloadModel {
    String getDownloadUrl();
}
