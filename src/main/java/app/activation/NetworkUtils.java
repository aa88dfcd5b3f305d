/*
 * Static helpers that steer this process onto Wi-Fi and work out where to send LAN broadcasts,
 * plus a version-file request and a test of whether one packed version number directly follows
 * another. bindToWifiNetwork and findBroadcastAddress both look first at the network the process
 * is bound to. Calling the binder first therefore lets the broadcast lookup read the Wi-Fi
 * interface's own broadcast address instead of falling back to the DHCP lease. The abstract
 * members are hooks that subclasses fill to filter input and show loading and refreshing state.
 */
package app.activation;

import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.text.InputFilter;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Iterator;

public abstract class NetworkUtils {

    // Transport type 1 is Wi-Fi; binds the process to every Wi-Fi network unless already bound to one.
    public static void bindToWifiNetwork(ConnectivityManager connectivityManager) {
        Network boundNetworkForProcess = connectivityManager.getBoundNetworkForProcess();
        if (boundNetworkForProcess != null) {
            connectivityManager.getLinkProperties(boundNetworkForProcess);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(boundNetworkForProcess);
            if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return;
            }
        }
        Network[] allNetworks = connectivityManager.getAllNetworks();
        if (allNetworks != null) {
            // Each matching Wi-Fi network is bound in turn, so when several exist the last one in
            // the array stays bound.
            for (Network network : allNetworks) {
                connectivityManager.getLinkProperties(network);
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    connectivityManager.bindProcessToNetwork(network);
                }
            }
        }
    }

    /**
     * Requests version.txt over plain HTTP on a fixed port of the given host with a 10 second
     * connect timeout. The response code is read only to complete the request, and failures are
     * printed, not thrown.
     */
    public static void checkVersion(String host) {
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL("http://" + host + ":23231/version.txt").openConnection();
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.connect();
            httpURLConnection.getResponseCode();
            httpURLConnection.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats each int as a packed value and compares only its low byte and its second byte; higher
     * bytes are ignored apart from the +1 test.
     */
    public static boolean isNextVersion(int current, int next) {
        if (current + 1 != next) {
            return false;
        }
        int nextHigh = next >> 8;
        int currentHigh = current >> 8;
        // E.g. current 0x0102 and next 0x0103: the sum matches, both second bytes are 1 and 2 < 3,
        // so the result is true; for 0x01FF and 0x0200 the second bytes differ, so a carry out of
        // the low byte never counts.
        return (currentHigh & 255) == (nextHigh & 255) && (current & 255) < (next & 255);
    }

    public static InetAddress findBroadcastAddress(WifiManager wifiManager, ConnectivityManager connectivityManager) throws SocketException, UnknownHostException {
        InetAddress inetAddress = null;
        Network boundNetworkForProcess = connectivityManager.getBoundNetworkForProcess();
        if (boundNetworkForProcess != null) {
            LinkProperties linkProperties = connectivityManager.getLinkProperties(boundNetworkForProcess);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(boundNetworkForProcess);
            if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                // Takes the first interface address that reports a broadcast address; IPv6
                // addresses have none, so this lands on an IPv4 address.
                Iterator<InterfaceAddress> it = NetworkInterface.getByName(linkProperties.getInterfaceName()).getInterfaceAddresses().iterator();
                while (it.hasNext()) {
                    inetAddress = it.next().getBroadcast();
                    if (inetAddress != null) {
                        break;
                    }
                }
            }
        }
        // Fall back to computing the broadcast address from the DHCP lease.
        if (inetAddress == null) {
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            if (dhcpInfo == null) {
                Log.e("LiveStudioAppLogs", "Could not get dhcp info");
                // Callers must handle null here, since without a lease there is nothing to compute
                // from.
                return null;
            }
            int ipAddress = dhcpInfo.ipAddress;
            int netmask = dhcpInfo.netmask;
            int broadcastBits = (ipAddress & netmask) | (~netmask);
            byte[] bytes = new byte[4];
            for (int i = 0; i < 4; i++) {
                // DhcpInfo holds addresses with the first octet in the lowest byte, so shifting by
                // 0, 8, 16 and 24 writes the octets in address order.
                bytes[i] = (byte) ((broadcastBits >> (i * 8)) & 255);
            }
            inetAddress = InetAddress.getByAddress(bytes);
        }
        Log.d("LiveStudioAppLogs", "Broadcast to: " + inetAddress.toString());
        return inetAddress;
    }

    public abstract InputFilter[] applyInputFilters(InputFilter[] filters);

    public abstract void setLoading(boolean enabled);

    public abstract void setRefreshing(boolean enabled);
}
