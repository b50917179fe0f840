/*
 * Stand-in for TapTap's TapLoginHelper (TapSDK v3 login): keeps the current Tap session, the
 * AccessToken and Profile of the last login (null until one happened; logout clears them).
 * There is no TapTap app or authorization page here: startTapLogin only records that a login is
 * waiting, and loginResult (the stand-in's own entry) is where TapTap's side answers it: a token
 * and profile for a user who agreed, nulls for one who backed out; the registered callback hears
 * it as the real one would. startTapLogin, registerLoginCallback and TapLoginResultCallback follow
 * the v3 API shape for the login screen's Tap button.
 */
package com.taptap.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

public class TapLoginHelper {
    private static final String TAG = "TapLoginHelper";

    private static String clientId;
    private static AccessToken currentAccessToken;
    private static Profile currentProfile;
    private static TapLoginResultCallback loginCallback;
    private static boolean loginWaiting;

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken accessToken);

        void onLoginCancel();
    }

    public static void init(Activity activity, String clientId) {
        TapLoginHelper.clientId = clientId;
        Log.i(TAG, "init clientId=" + clientId);
    }

    public static void registerLoginCallback(TapLoginResultCallback callback) {
        loginCallback = callback;
    }

    public static void startTapLogin(Activity activity, String... permissions) {
        loginWaiting = true;
        Log.i(TAG, "startTapLogin clientId=" + clientId + " permissions=" + Arrays.toString(permissions));
    }

    public static void loginResult(Profile profile, AccessToken accessToken) {
        if (!loginWaiting) {
            Log.w(TAG, "loginResult with no login started");
            return;
        }
        loginWaiting = false;
        if (profile == null || accessToken == null) {
            Log.i(TAG, "login cancelled");
            if (loginCallback != null) {
                loginCallback.onLoginCancel();
            }
            return;
        }
        currentProfile = profile;
        currentAccessToken = accessToken;
        Log.i(TAG, "login openid=" + profile.getOpenid());
        if (loginCallback != null) {
            loginCallback.onLoginSuccess(accessToken);
        }
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void logout() {
        currentAccessToken = null;
        currentProfile = null;
        Log.i(TAG, "logout");
    }
}
