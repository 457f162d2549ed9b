/*
 * Reports whether an active network exists and is connected; when there is no active network,
 * getActiveNetworkInfo returns null and the result is false.
 */
package liveon.does.com.sanwaliyasakhadmin.Custom;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckConnection {
    public static boolean haveNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
