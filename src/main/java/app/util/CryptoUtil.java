/*
 * Encrypts a string through a lazily created singleton. The key's UTF-8 bytes are hashed with MD5
 * into a 16-byte AES key, and the UTF-8 plaintext is encrypted in ECB mode with PKCS5 padding. The
 * cipher bytes are then Base64-encoded by Base64Helper and returned as a string.
 */
package app.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the problem-report JSON: AES with the MD5 of the key, then Base64.
 */
public class CryptoUtil {
    private static CryptoUtil instance;

    public static synchronized CryptoUtil getInstance() {
        if (instance == null) {
            instance = new CryptoUtil();
        }
        return instance;
    }

    /**
     * Any failure in the digest, cipher or encoding calls is thrown on to the caller.
     */
    public String encrypt(String plain, String key) throws Exception {
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        return new String(Base64Helper.getInstance().encode(cipher.doFinal(plain.getBytes("UTF-8"))), "UTF-8");
    }
}
