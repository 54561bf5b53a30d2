/*
 * Reports whether the device currently has a usable network connection.
 */
package belnevik.ucusbilgileri.util;

import android.content.Context;
import android.net.ConnectivityManager;

public class CommonFunctions {
    public static boolean checkInternetConnection(Context mContext) {
        ConnectivityManager cm;
        boolean connected = false;

        cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // True only when an active network exists and reports both available and connected; a null
        // active network short-circuits to false.
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            connected = true;
        }

        return connected;
    }
}
