/*
 * Tests SdkNative's static caches, its local config and RsaUtil under Robolectric, with app as the
 * Application each call needs. The first test depends on call order: it fills the cache first,
 * then expects releaseSdk to empty it and to end the UserSession login.
 */
package com.game.sdk.so;

import static org.junit.Assert.*;

import android.app.Application;
import android.util.Base64;

import com.game.sdk.SdkNativeConstant;
import com.game.sdk.account.UserSession;
import com.game.sdk.util.RsaUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class SdkNativeTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cacheValuesReleaseAndOpenCount() {
        UserSession.saveToken("tok-1");
        SdkNative.saveValue("user_id", "10086");
        // An empty value is expected to leave the cached user id alone, as the next assertions
        // show.
        SdkNative.saveValue("user_id", "");
        assertEquals("tok-1", SdkNative.getCachedToken());
        assertEquals("10086", SdkNative.getCachedUserId());
        SdkNative.releaseSdk(app);
        assertNull(SdkNative.getCachedToken());
        assertNull(SdkNative.getCachedUserId());
        assertFalse(UserSession.isLoggedIn());

        // The starting count is not fixed here, so only the step of one between two calls is
        // checked.
        int first = SdkNative.increaseOpenCount(app);
        assertEquals(first + 1, SdkNative.increaseOpenCount(app));
    }

    @Test
    public void localConfigReadsMetaData() throws Exception {
        SdkNative.initLocalConfig(app, SdkNative.TYPE_REMOTE);
        assertEquals("https://api.sdkhost.example", SdkNativeConstant.baseUrl);
        assertEquals("sample-client-key", SdkNativeConstant.clientKey);
    }

    @Test
    public void rsaDecryptsWhatThePrivateKeySigned() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // Encrypting with the private key means the matching public key decrypts, which is the
        // direction decryptByPublicKey must handle.
        cipher.init(Cipher.ENCRYPT_MODE, keys.getPrivate());
        byte[] encrypted = cipher.doFinal("agent_1001".getBytes("UTF-8"));
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        // Both the ciphertext and the encoded public key are handed over as Base64 without line
        // breaks.
        byte[] text = RsaUtil.decryptByPublicKey(Base64.encode(encrypted, Base64.NO_WRAP), publicKey);
        assertEquals("agent_1001", new String(text, "UTF-8"));
    }
}
