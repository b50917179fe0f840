/*
 * Stand-in for TapTap's AntiAddictionUICallback (anti-addiction UI kit): how the kit tells the
 * game what happened (a code and its extras).
 */
package com.tapsdk.antiaddictionui;

import java.util.Map;

public interface AntiAddictionUICallback {
    void onCallback(int code, Map<String, Object> extras);
}
