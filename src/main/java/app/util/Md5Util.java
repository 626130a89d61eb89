/*
 * Computes the MD5 digest of a string and returns it as lowercase hex, or null if MD5 is
 * unavailable.
 */
package app.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    static {
        try {
            MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
        }
    }

    public static String md5(String msg) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            digest.update(msg.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuffer hexString = new StringBuffer("");
            for (int i = 0; i < messageDigest.length; i++) {
                int value = messageDigest[i];
                // Bytes are signed, so -1 becomes 255 and prints as "ff". Values below 16 get a
                // leading zero, so 10 prints as "0a", giving 32 characters in all.
                if (value < 0)
                    value += 256;
                if (value < 16)
                    hexString.append("0");
                hexString.append(Integer.toHexString(value));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

}
