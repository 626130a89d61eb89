// Stands in for the hosts of AppConfig and DownloadManager (app list, ad info, vip gives, EPG, feedback, upgrade, APK mirrors) and for the media streams, as one loopback HTTP server.
package stubs.host;

import app.util.AppConfig;

import com.common.util.CryptUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class HostServer {
    /** Bytes per second of the generated media: 8 kHz, 16-bit, mono PCM. */
    public static final int BYTE_RATE = 16000;
    /** The parameters of each feedback request that arrived (query and form fields), oldest first. */
    public static final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
    /** The app list offers the asked package this many versions above the asking one; 0 offers none newer. */
    public static int newerVersions = 0;
    private static String base;

    /**
     * Starts the server once on a free loopback port, points the hosts of AppConfig and the
     * mirrors of DownloadManager at it and returns its base URL, e.g. "http://127.0.0.1:40000".
     * Media of any name is served at base + "/media/" + name, where the catalogue's URLs point.
     */
    public static synchronized String start() {
        if (base != null) {
            return base;
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            String host = "127.0.0.1:" + server.getAddress().getPort();
            server.createContext(path(AppConfig.appListUrl), HostServer::appList);
            server.createContext(path(AppConfig.adInfoUrl), HostServer::adInfo);
            server.createContext(path(AppConfig.vipGivesUrl), HostServer::vipGives);
            server.createContext(path(AppConfig.epgUrl), HostServer::epg);
            server.createContext(path(AppConfig.feedbackUrl), HostServer::report);
            server.createContext(path(AppConfig.upgradeUrl), HostServer::upgrade);
            server.createContext(path(AppConfig.ipLookupUrl), ex -> send(ex, "application/json",
                    ("{\"query\":\"" + ex.getRemoteAddress().getAddress().getHostAddress() + "\"}").getBytes(StandardCharsets.UTF_8)));
            server.createContext("/apk/", HostServer::apk);
            server.createContext("/media/", ex -> VodMedia.send(ex, ex.getRequestURI().getPath()));
            serve(server);
            base = "http://" + host;
            AppConfig.epgUrl = base + path(AppConfig.epgUrl);
            AppConfig.feedbackUrl = base + path(AppConfig.feedbackUrl);
            AppConfig.upgradeUrl = base + path(AppConfig.upgradeUrl) + "?";
            AppConfig.adInfoUrl = AppConfig.adInfoUrl.replaceFirst("^https:", "http:");
            AppConfig.ipLookupUrl = base + path(AppConfig.ipLookupUrl) + "?lang=en";
            stubs.atk.Backend.mediaBase = base + "/media";
            Arrays.fill(AppConfig.upgradeHosts, host);
            // DownloadManager keeps its mirrors in a private field of its instance.
            Class<?> manager = Class.forName("app.util.DownloadManager");
            Field mirrors = manager.getDeclaredField("mirrorHosts");
            mirrors.setAccessible(true);
            Arrays.fill((String[]) mirrors.get(manager.getMethod("getInstance").invoke(null)), host);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            System.err.println("HostServer: DownloadManager mirrors not pointed: " + e);
        }
        return base;
    }

    /** The path of a URL or URL format: what follows the host, up to the query. */
    private static String path(String url) {
        String path = url.replaceFirst("^\\w+://[^/]*", "");
        return path.contains("?") ? path.substring(0, path.indexOf('?')) : path;
    }

    /** Runs the server on daemon threads, so it never keeps a run from ending. */
    static void serve(HttpServer server) {
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable);
            thread.setDaemon(true);
            return thread;
        }));
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static Map<String, String> params(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** Sends the body, or the part of it a "Range: bytes=from-[to]" header asks for. */
    static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        int from = 0;
        int to = body.length;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
        boolean partial = m.matches();
        if (partial) {
            from = (int) Math.min(Long.parseLong(m.group(1)), body.length);
            to = m.group(2).isEmpty() ? to : (int) Math.min(Long.parseLong(m.group(2)) + 1, body.length);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (to - 1) + "/" + body.length);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(partial ? 206 : 200, to > from ? to - from : -1);
        ex.getResponseBody().write(body, from, to - from);
        ex.close();
    }

    private static void sendJson(HttpExchange ex, Object json) throws IOException {
        send(ex, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The request's "content" decoded as the code encodes it. */
    private static JSONObject content(Map<String, String> query) throws Exception {
        return new JSONObject(new CryptUtil().ifc_decrypt(query.get("content")));
    }

    private static JSONObject reply(Object content) throws Exception {
        return new JSONObject().put("code", 0).put("content", new CryptUtil().ifc_encrypt(content.toString()));
    }

    /** The app list: the package asked for, with a download URL whose file name carries its MD5. */
    private static void appList(HttpExchange ex) throws IOException {
        Map<String, String> query = params(ex.getRequestURI().getRawQuery());
        Object json;
        try {
            // the request is answered only when its content decodes as the code encodes it
            content(query);
            String pkg = query.get("pkg");
            int version = Integer.parseInt(query.get("vcode")) + newerVersions;
            JSONObject app = new JSONObject().put("appid", 1).put("name", pkg).put("pkgname", pkg)
                    .put("versioncode", version).put("versionname", "1." + version).put("essential", 0)
                    .put("downurl", base + "/apk/" + apkName(pkg + "-" + version));
            json = reply(new JSONArray().put(app));
        } catch (Exception e) {
            json = "{\"code\":1,\"msg\":\"bad request\"}";
        }
        sendJson(ex, json);
    }

    /** Ad info: an account id for the box's MAC and one text ad. */
    private static void adInfo(HttpExchange ex) throws IOException {
        Object json;
        try {
            JSONObject request = content(params(ex.getRequestURI().getRawQuery()));
            String mac = request.optString("mac");
            JSONObject ad = new JSONObject().put("type", 1).put("text", "Notice for " + request.optString("model") + " " + mac);
            json = reply(new JSONObject().put("accountId", "A" + Integer.toHexString(mac.hashCode()))
                    .put("list", new JSONArray().put(ad)));
        } catch (Exception e) {
            json = "{\"code\":1,\"msg\":\"bad request\"}";
        }
        sendJson(ex, json);
    }

    /** The give-away account for a MAC; none for an empty one. */
    private static void vipGives(HttpExchange ex) throws IOException {
        String mac = params(ex.getRequestURI().getRawQuery()).getOrDefault("mac", "");
        if (mac.isEmpty()) {
            sendJson(ex, "{\"code\":400,\"msg\":\"no mac\"}");
            return;
        }
        String name = "gv" + mac.replace(":", "").toLowerCase();
        String pwd = String.format("%06d", Math.floorMod(mac.hashCode(), 1000000));
        sendJson(ex, "{\"code\":200,\"data\":{\"name\":\"" + name + "\",\"pwd\":\"" + pwd + "\"}}");
    }

    /** The EPG of a channel alias and a day: <alias>/<yyyyMMdd>.json, twelve two-hour programmes. */
    private static void epg(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().substring(ex.getHttpContext().getPath().length()).split("/");
        if (parts.length != 2 || !parts[1].matches("\\d{8}\\.json")) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String alias = parts[0];
        String date = parts[1].substring(0, 8);
        JSONArray list = new JSONArray();
        try {
            for (int i = 0; i < 12; i++) {
                list.put(new JSONObject().put("alias", alias).put("epgDate", date)
                        .put("title", alias + " " + (i + 1))
                        .put("time", String.format("%02d:00:00--%02d:00:00", 2 * i, (2 * i + 2) % 24))
                        .put("desc", alias + " " + date + " " + String.format("%02d:00", 2 * i)));
            }
            sendJson(ex, new JSONObject().put("channelName", alias).put("id", alias.hashCode() & 0xffff).put("epgList", list));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** A problem report: its query and form fields are kept in {@link #feedback}. */
    private static void report(HttpExchange ex) throws IOException {
        Map<String, String> got = params(ex.getRequestURI().getRawQuery());
        got.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        feedback.add(got);
        sendJson(ex, "{\"code\":0}");
    }

    /** The upgrade image: a QR code of the request. */
    private static void upgrade(HttpExchange ex) throws IOException {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(base + ex.getRequestURI(), BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(ex, "image/png", png.toByteArray());
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** An APK file "<pkg>-<version>_<md5>.apk"; its body is made from "<pkg>-<version>". */
    private static void apk(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/apk/".length());
        String stem = name.contains("_") ? name.substring(0, name.lastIndexOf('_')) : name;
        if (!name.equals(apkName(stem))) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        send(ex, "application/vnd.android.package-archive", apkBody(stem));
    }

    private static byte[] apkBody(String stem) {
        byte[] line = (stem + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] body = new byte[4096];
        for (int i = 0; i < body.length; i++) {
            body[i] = line[i % line.length];
        }
        return body;
    }

    private static String apkName(String stem) {
        try {
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(apkBody(stem))) {
                md5.append(String.format("%02x", b));
            }
            return stem + "_" + md5 + ".apk";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A VOD video's or recording's stream from VodMedia; any other name, its tone. */
    static byte[] media(String name) {
        byte[] vod = VodMedia.of(name);
        return vod != null ? vod : tone(name);
    }

    /** One second of WAV audio, a tone whose pitch comes from the name. */
    static byte[] tone(String name) {
        ByteBuffer wav = ByteBuffer.allocate(44 + BYTE_RATE).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + BYTE_RATE);
        wav.put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1);
        wav.putInt(BYTE_RATE / 2).putInt(BYTE_RATE).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(BYTE_RATE);
        double hz = 220 + Math.floorMod(name.hashCode(), 440);
        for (int i = 0; i < BYTE_RATE / 2; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / (BYTE_RATE / 2))));
        }
        return wav.array();
    }
}
