/*
 * Reads network state: whether the active connection is connected Wi-Fi, whether a tun or ppp
 * interface is up, and the http.agent property, each answering false or "" instead of throwing
 * when nothing can be read.
 */
package utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtil {

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both give false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * True when a VPN tunnel interface (tun/ppp) is up.
     */
    public static boolean isVpnConnected() {
        try {
            // Any exception while listing interfaces is printed and the answer falls through to
            // false.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (ni.isUp() && (ni.getName().startsWith("tun") || ni.getName().startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The system's HTTP user agent.
     */
    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        // An unset property gives "" so callers need no null check.
        return agent == null ? "" : agent;
    }
}
