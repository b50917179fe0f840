/*
 * Stand-in for ShareTrace's ShareTraceInstallListener: the answer to ShareTrace.getInstallTrace.
 */
package cn.net.shoot.sharetracesdk;

public interface ShareTraceInstallListener {
    void onInstall(AppData appData);

    void onError(int code, String message);
}
