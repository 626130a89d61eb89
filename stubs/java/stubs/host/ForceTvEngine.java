// Stands in for the forcetv P2P engine behind com.drarilin.android.ForceTV: on 127.0.0.1 at the port given it answers cmd.xml and streams each switched channel at /<id>.
package stubs.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ForceTvEngine {
    private static HttpServer server;
    /** The channels switched on: id to the server named in the switch. */
    private static final Map<String, String> channels = new ConcurrentHashMap<>();

    /** Called through the native start and startWithLog; 0 when serving, -1 when the port can't be had. */
    public static synchronized int start(int port, int buffsize, byte[] arg) {
        if (server != null) {
            return 0;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            return -1;
        }
        server.createContext("/cmd.xml", ForceTvEngine::command);
        server.createContext("/", ex -> {
            String id = ex.getRequestURI().getPath().substring(1);
            if (channels.containsKey(id)) {
                VodMedia.send(ex, id);
            } else {
                ex.sendResponseHeaders(404, -1);
                ex.close();
            }
        });
        HostServer.serve(server);
        return 0;
    }

    /** Called through the native stop. */
    public static synchronized int stop() {
        if (server == null) {
            return -1;
        }
        server.stop(0);
        server = null;
        channels.clear();
        return 0;
    }

    /**
     * switch_chan (id, server, userid), query_chan_info (id), stop_all_chan. The reply's root
     * holds, with no text between them, the result (ret, reason, op_clock_used) and, for a
     * channel that is on, the channel (id, vod, byterate, download_flowkbps, filesize).
     */
    private static void command(HttpExchange ex) throws IOException {
        long began = System.currentTimeMillis();
        Map<String, String> query = HostServer.params(ex.getRequestURI().getRawQuery());
        String cmd = query.getOrDefault("cmd", "");
        String id = query.getOrDefault("id", "");
        if (cmd.equals("switch_chan") && !id.isEmpty()) {
            channels.put(id, query.getOrDefault("server", ""));
        } else if (cmd.equals("stop_all_chan")) {
            channels.clear();
        }
        boolean known = cmd.equals("stop_all_chan") || channels.containsKey(id);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><forcetv>");
        xml.append("<result ret=\"").append(known ? 0 : -1).append("\" reason=\"").append(known ? "ok" : "no channel")
                .append("\" op_clock_used=\"").append(System.currentTimeMillis() - began).append("\"/>");
        if (channels.containsKey(id)) {
            xml.append("<channel id=\"").append(id).append("\" vod=\"0\" byterate=\"").append(HostServer.BYTE_RATE)
                    .append("\" download_flowkbps=\"").append(HostServer.BYTE_RATE * 8 / 1000)
                    .append("\" filesize=\"").append(HostServer.media(id).length).append("\"/>");
        }
        HostServer.send(ex, "text/xml; charset=utf-8", xml.append("</forcetv>").toString().getBytes(StandardCharsets.UTF_8));
    }
}
