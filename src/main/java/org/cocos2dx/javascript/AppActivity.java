/*
 * In onCreate the activity sets itself as the static app, gives HotfixPanel a HotfixDownload, and
 * registers login and logout listeners with InnerSdkManager that forward every result to the
 * script through toScript. The static entry points use app, so onCreate must run before any of
 * them is called. memId is state shared by the login listener, the logout listener and showAD:
 * login sets it, logout clears it, and reward reports carry whatever value it holds at that
 * moment. Pause and resume are passed on to the SDK.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.cyredex.hotfix.HotfixDownload;
import com.cyredex.hotfix.HotfixPanel;
import com.google.gson.Gson;
import com.zenrotor.gamesdk.listener.OnCSJRewardListener;
import com.zenrotor.gamesdk.listener.OnDialogListener;
import com.zenrotor.gamesdk.listener.OnInitSdkListener;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.listener.OnLogoutListener;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.listener.SubmitRoleInfoCallBack;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.LoginErrorMsg;
import com.zenrotor.gamesdk.model.LogincallBack;
import com.zenrotor.gamesdk.model.PangolinSDKVideo;
import com.zenrotor.gamesdk.model.PaymentCallbackInfo;
import com.zenrotor.gamesdk.model.PaymentErrorMsg;
import com.zenrotor.gamesdk.model.RoleInfo;
import com.zenrotor.sdkmaster.https.HttpClientUtils;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.ui.activity.CsjRewardVideoActivity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The game's activity: the engine runs the script, which calls back through the static methods
 * here and in GameInterface; the SDK's results go back to the script as SystemBridge.<name>(json).
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Holds the latest created activity; toScript, sdkInit, quitGame, the version methods and
     * applyUpdate all use it.
     */
    public static AppActivity app;
    /** The logged-in player's id, which a reward video's report credits. */
    private static String memId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        // Gives the hotfix panel its downloader, which the tests reach through
        // HotfixPanel.download.
        HotfixPanel.download = new HotfixDownload(this);
        InnerSdkManager.getInstance().addLoginListener(new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack user) {
                memId = user.mem_id;
                toScript("loginSuccess", user);
            }

            @Override
            public void loginError(LoginErrorMsg error) {
                toScript("loginError", error);
            }
        });
        InnerSdkManager.getInstance().addLogoutListener(new OnLogoutListener() {
            @Override
            public void logoutSuccess(int type, String code, String msg) {
                // Cleared so that a reward finishing after logout reports a null mem_id.
                memId = null;
                toScript("logoutSuccess", result("type", type, "code", code, "msg", msg));
            }

            @Override
            public void logoutError(int type, String code, String msg) {
                toScript("logoutError", result("type", type, "code", code, "msg", msg));
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        InnerSdkManager.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        InnerSdkManager.getInstance().onResume();
    }

    /**
     * Takes alternating keys and values, so the count must be even and every key a String; for
     * example result("code", "0", "msg", "ok") gives code=0 then msg=ok, in insertion order, which
     * Gson writes as {"code":"0","msg":"ok"}.
     */
    private static Map<String, Object> result(Object... keysAndValues) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) result.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return result;
    }

    /** Hands a result to the script side on the GL thread. */
    private static void toScript(String name, Object result) {
        // With that map and the name initError the evaluated line is
        // SystemBridge.initError({"code":"0","msg":"ok"}); the JSON is built before posting, so
        // the runnable carries only the finished string.
        final String call = "SystemBridge." + name + "(" + new Gson().toJson(result) + ")";
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(call);
            }
        });
    }

    public static void sdkInit() {
        InnerSdkManager.getInstance().initSdk(app, new OnInitSdkListener() {
            @Override
            public void initSuccess(String code, String msg) {
                toScript("initSuccess", result("code", code, "msg", msg));
                // The login page opens only after a successful init, and its result arrives
                // through the login listener added in onCreate.
                InnerSdkManager.getInstance().showLogin();
            }

            @Override
            public void initError(String code, String msg) {
                toScript("initError", result("code", code, "msg", msg));
            }
        });
    }

    public static void uploadRoleInfo(final RoleInfo role) {
        InnerSdkManager.getInstance().setRole(role, new SubmitRoleInfoCallBack() {
            @Override
            public void submitSuccess() {
                // Success sends back the submitted role itself, serialized the same way.
                toScript("submitSuccess", role);
            }

            @Override
            public void submitFail(String msg) {
                toScript("submitFail", result("msg", msg));
            }
        });
    }

    public static void openPay(CustomPayParam param) {
        // Both outcomes pass the SDK's own result objects to the script unchanged.
        HttpClientUtils.getInstance().getZhiFuBaoJianMian(param, new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo info) {
                toScript("paymentSuccess", info);
            }

            @Override
            public void paymentError(PaymentErrorMsg error) {
                toScript("paymentError", error);
            }
        });
    }

    public static void showAD() {
        // The reward listener is a single static slot, so each call replaces the one from the
        // previous call; memId is read when the reward finishes, not when the ad starts.
        CsjRewardVideoActivity.rewardListener = new OnCSJRewardListener() {
            @Override
            public void rewardFailure() {
                toScript("rewardFailure", result("mem_id", memId));
            }

            @Override
            public void rewardSuccess() {
                toScript("rewardSuccess", result("mem_id", memId));
            }
        };
        PangolinSDKVideo video = new PangolinSDKVideo();
        // The player id also goes with the video as its extra, and it is null when no login has
        // happened.
        video.setExtra(memId);
        InnerSdkManager.getInstance().initPangolinSD_video(video);
    }

    public static void quitGame() {
        // The exit dialog is posted to the UI thread and titled with the app's label resource;
        // confirming recycles the SDK, while cancelling only logs.
        app.runOnUiThread(() -> InnerSdkManager.getInstance().showExitDialog(app, app.getString(app.getApplicationInfo().labelRes), new OnDialogListener() {
            @Override
            public void onConfirm() {
                InnerSdkManager.getInstance().recycle();
            }

            @Override
            public void onCancel() {
                Log.i("AppActivity", "quit cancelled");
            }
        }));
    }

    public static void logout() {
        // The outcome reaches the script through the logout listener from onCreate.
        InnerSdkManager.getInstance().logout();
    }

    private static PackageInfo packageInfo() {
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppActivity", "package info: " + e.getMessage());
            // On lookup failure an empty PackageInfo comes back, so versionCode reads 0 and
            // versionName null.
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
        // Opens this package's page through a market: link, which needs an installed app that
        // handles such links.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }
}
