// Stand-in for the device's app launcher: starts the stand-in servers on loopback, then has Robolectric start the
// manifest's launcher activity (HostRun), which prints what the screen shows and writes a PNG of it.
package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

public final class Launcher {
    private Launcher() {
    }

    /** Arguments: [Netman data file] [newest app version the web stand-in answers] [LiveStudio data folder] */
    public static void main(String[] args) throws Exception {
        NetmanStandIn netman = new NetmanStandIn(args.length > 0 ? args[0] : "stubs/host/data/netman.txt");
        LiveStudioStandIn liveStudio = new LiveStudioStandIn(args.length > 2 ? args[2] : "stubs/host/data/livestudio");
        WebStandIn web = new WebStandIn(0, args.length > 1 ? args[1] : "1.3.2");
        web.useAsProxy();
        Result result = new JUnitCore().run(HostRun.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        web.stop();
        liveStudio.stop();
        netman.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
