/*
 * Empty type held by e_2 as its event config and also given to a_2's first a callback.
 */
package com.ss.android.download.api.download;

public interface DownloadEventConfig {
}
