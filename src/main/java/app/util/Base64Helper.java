/*
 * Holds a lazily created shared instance whose encode returns Base64 bytes using Android's default
 * flags, which keep padding and wrap lines.
 */
package app.util;

import android.util.Base64;

public class Base64Helper {
    private static Base64Helper instance;
    public static Base64Helper getInstance(){
        if(instance == null){
            instance = new Base64Helper();
        }
        return instance;
    }

    public byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.DEFAULT);
    }


}
