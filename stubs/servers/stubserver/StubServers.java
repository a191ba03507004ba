/*
 * Stand-in servers (not the carrier's, the ad network's or the statistics service's own): one
 * local HTTP server that answers every host the app names. The app reaches it only through the
 * proxy setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), so the addresses written in
 * the code are never called. Each host's replacement is a handler registered below; its data lives
 * in stubs/data.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public final class StubServers {
    public static final int DEFAULT_PORT = 18080;

    private static HttpServer running;

    /** Host name (without port) to the handler that stands in for it. */
    final Map<String, HttpHandler> hosts = new HashMap<String, HttpHandler>();
    final File dataDir;

    StubServers(File dataDir) throws IOException {
        this.dataDir = dataDir;
        hosts.put("api.example", new ApiServer(dataDir));
        hosts.put("stat.example", new StatServer());
        hosts.put("ads.example", new AdServer(dataDir));
        hosts.put("203.0.113.28", new SoftwareServer(dataDir));
        hosts.put("plugins.example", new SoftwareServer(dataDir));
        hosts.put("update.example", new ApiUpgrade(dataDir));
    }

    /** Starts the servers once per JVM on the given port; later calls return the running one. */
    public static synchronized HttpServer start(int port, File dataDir) throws IOException {
        if (running == null) {
            final StubServers servers = new StubServers(dataDir);
            HttpServer server;
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (java.net.BindException e) {
                // already served in this JVM by a copy of this class from another class loader
                return null;
            }
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    servers.dispatch(exchange);
                }
            });
            server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
            server.start();
            running = server;
        }
        return running;
    }

    void dispatch(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestURI().getHost();
            if (host == null) {
                host = exchange.getRequestHeaders().getFirst("Host");
            }
            if (host != null && host.indexOf(':') >= 0) {
                host = host.substring(0, host.indexOf(':'));
            }
            HttpHandler handler = host == null ? null : hosts.get(host);
            if (handler == null) {
                Http.send(exchange, 404, "text/plain", ("no stand-in for " + host).getBytes("UTF-8"));
            } else {
                handler.handle(exchange);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Http.send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        } finally {
            exchange.close();
        }
    }

    /** Runs the stand-ins until stopped: [port] [data dir]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File data = new File(args.length > 1 ? args[1] : "stubs/data");
        start(port, data);
        System.out.println("stand-in servers on 127.0.0.1:" + port + " (data " + data.getAbsolutePath() + ")");
    }
}
