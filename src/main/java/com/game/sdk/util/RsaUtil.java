/*
 * Decrypts Base64 text with an X.509 RSA public key, splitting the decoded bytes into
 * modulus-sized blocks and joining the plaintext of each block in order.
 */
package com.game.sdk.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {
    /**
     * 公钥解密：data 为 Base64 文本，key 为 Base64 的 X.509 公钥
     */
    public static byte[] decryptByPublicKey(byte[] data, String key) throws Exception {
        byte[] encrypted = Base64.decode(data, Base64.DEFAULT);
        PublicKey publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        // Block size is the modulus length in bytes: a 2048-bit key gives 256, so 512 encrypted
        // bytes decrypt as two blocks at offsets 0 and 256.
        int block = ((RSAPublicKey) publicKey).getModulus().bitLength() / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < encrypted.length; i += block) {
            out.write(cipher.doFinal(encrypted, i, Math.min(block, encrypted.length - i)));
        }
        return out.toByteArray();
    }
}
