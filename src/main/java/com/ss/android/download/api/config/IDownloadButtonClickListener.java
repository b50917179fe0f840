/*
 * Empty type that e_2 stores as its button click listener until h() releases it.
 */
package com.ss.android.download.api.config;

public interface IDownloadButtonClickListener {
}
