package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.cyredex.hotfix.HotfixDownload;
import com.cyredex.hotfix.HotfixPanel;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: the engine runs the script, which calls back through the static methods
 * here and in GameInterface.
 */
public class AppActivity extends Cocos2dxActivity {
    public static AppActivity app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        HotfixPanel.download = new HotfixDownload(this);
    }

    private static PackageInfo packageInfo() {
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppActivity", "package info: " + e.getMessage());
            return new PackageInfo();
        }
    }

    public static int appGetVersionCode() {
        return packageInfo().versionCode;
    }

    public static String appGetVersionName() {
        return packageInfo().versionName;
    }

    /**
     * Sends the player to the store to get the new version.
     */
    public static void applyUpdate() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }
}
