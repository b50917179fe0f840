/*
 * Stand-in for ShareTrace's ShareTrace (install attribution): there is no ShareTrace server here.
 * getInstallTrace answers on the main thread, as the SDK does after its lookup, with the params
 * of the share link this install came from (installParams): empty, as for a device that came
 * from no link, unless a test sets them.
 */
package cn.net.shoot.sharetracesdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ShareTrace {
    public static volatile String installParams = "";

    public static void getInstallTrace(ShareTraceInstallListener listener) {
        final AppData appData = new AppData(installParams);
        Log.i("ShareTrace", "getInstallTrace " + appData);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInstall(appData);
            }
        });
    }
}
