/*
 * Checks under Robolectric that the broadcast address is worked out from the emulated device's
 * Wi-Fi DHCP data.
 */
package app.activation;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
    @Test
    public void broadcastAddressComesFromTheDhcpLease() throws Exception {
        Host.wifiOnLoopback();
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("127.255.255.255", NetworkUtils.findBroadcastAddress(
                (WifiManager) context.getSystemService(Context.WIFI_SERVICE),
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getHostAddress());
    }
}
