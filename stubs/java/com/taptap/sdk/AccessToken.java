/*
 * Stand-in for TapTap's AccessToken (TapSDK v3 login): the MAC token a Tap login hands out; it
 * holds what the login gave it and writes it out as JSON. The constructor is the stand-in's own,
 * for whoever plays TapTap's side of a login (TapLoginHelper.loginResult).
 */
package com.taptap.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessToken {
    private final String kid;
    private final String macKey;

    public AccessToken(String kid, String macKey) {
        this.kid = kid;
        this.macKey = macKey;
    }

    public String toJsonString() {
        try {
            return new JSONObject()
                    .put("kid", kid)
                    .put("access_token", kid)
                    .put("token_type", "mac")
                    .put("mac_key", macKey)
                    .put("mac_algorithm", "hmac-sha-1")
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
