/*
 * Checks connectivity. isNetworkConnected reports whether any network that ConnectivityManager
 * lists is CONNECTED, and isVpnConnected reports whether an interface named tun0, ppp0 or tun1
 * exists.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtil {
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or a null list gives false.
        if (connectivityManager != null) {
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isVpnConnected(){
        try {
            // Interfaces are matched by name only, whether or not they are up. Any exception,
            // including one from a null interface enumeration, gives false.
            for (NetworkInterface networkInterface :Collections.list(NetworkInterface.getNetworkInterfaces())){
                if (networkInterface.getName().equals("tun0")|| networkInterface.getName().equals("ppp0")||networkInterface.getName().equals("tun1")){
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
