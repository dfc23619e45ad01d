/*
 * Stand-in for the backends this app talks to (the mall API and the venue API of com.galvetro.sdk), which cannot be
 * had here. Each server is a small JDK HttpServer on 127.0.0.1, at the port that the app's settings name
 * (res/values/config_base.xml: base_url; config_venue.xml: base_host_url), answering from its own data and in-memory state.
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public final class StubServers {
    /** Port of the mall API; the app's base_url setting points here. */
    public static final int MALL_PORT = Integer.getInteger("stub.mall.port", 18080);
    /** Port of the venue API of com.galvetro.sdk; the base_host_url setting points here. */
    public static final int VENUE_PORT = Integer.getInteger("stub.venue.port", 18081);

    /** Each server's setup, run once when the server starts. */
    public interface Setup { void register(HttpServer server); }

    /** Setups of the mall API server (one per area of the API). */
    public static final List<Setup> MALL = new ArrayList<>();
    /** Setups of the venue API server. */
    public static final List<Setup> VENUE = new ArrayList<>();

    private static final List<HttpServer> running = new ArrayList<>();

    static {
        // one line per area: MALL.add(new XxxRoutes()); / VENUE.add(new XxxRoutes());
        VENUE.add(new stubserver.venue.VenueRoutes());
        MALL.add(new stubserver.mall.MallCoreRoutes());
        MALL.add(new stubserver.mall.ShopEventRoutes());
        MALL.add(new stubserver.mall.OfferParkingRoutes());
        MALL.add(new stubserver.mall.MemberRoutes());
        MALL.add(new stubserver.mall.PushRoutes());
        MALL.add(new stubserver.mall.RewardRoutes());
    }

    private StubServers() { }

    /** Starts both servers once; later calls do nothing. */
    public static synchronized void startAll() throws IOException {
        if (!running.isEmpty()) return;
        running.add(start(MALL_PORT, MALL));
        running.add(start(VENUE_PORT, VENUE));
    }

    private static HttpServer start(int port, List<Setup> setups) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (Setup s : setups) s.register(server);
        server.start();
        return server;
    }

    /** Runs the servers until the process is stopped. */
    public static void main(String[] args) throws Exception {
        startAll();
        System.out.println("stub servers on 127.0.0.1:" + MALL_PORT + " (mall) and 127.0.0.1:" + VENUE_PORT + " (venue)");
        Thread.currentThread().join();
    }
}
