// Stands in for the VOD media: a catalogue video's stream as Matroska audio whose track carries the video's language, seekable through its cues, sent at its byte rate.
package stubs.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VodMedia {
    /** Length of each VOD stream. */
    public static final int SECONDS = 4;
    /**
     * A VOD name: "/media/vod/<videoid>.<ext>" over http, "v<videoid>" as a p2p channel; or a
     * channel's recording, "/media/pb/<pbid>/<date>/<time>.<ext>".
     */
    private static final Pattern NAME = Pattern.compile("(?:/vod/|^v)(\\d+)(?:\\.\\w+)?$|/pb/(\\d+)/\\d+/\\d+(?:\\.\\w+)?$");

    /**
     * Sends the media of the name: a VOD video's stream as a streaming server does, at its byte
     * rate from the part a "Range: bytes=from-" header asks for; anything else as HostServer does.
     */
    static void send(HttpExchange ex, String name) throws IOException {
        byte[] body = HostServer.media(name);
        if (!NAME.matcher(name).find()) {
            HostServer.send(ex, "audio/wav", body);
            return;
        }
        // Only the start of a Range header is read, so "bytes=100-199" still sends from byte 100
        // to the end of the body, unlike HTTP range requests, where the reply stops at byte 199. A
        // header with no such start, or no Range header at all, sends the whole body.
        Matcher range = Pattern.compile("bytes=(\\d+)-").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        int from = range.lookingAt() ? (int) Math.min(Long.parseLong(range.group(1)), body.length) : 0;
        if (from > 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
        }
        ex.getResponseHeaders().set("Content-Type", "video/x-matroska");
        ex.sendResponseHeaders(from > 0 ? 206 : 200, body.length > from ? body.length - from : -1);
        try (OutputStream out = ex.getResponseBody()) {
            for (int at = from; at < body.length; at += HostServer.BYTE_RATE / 10) {
                out.write(body, at, Math.min(HostServer.BYTE_RATE / 10, body.length - at));
                out.flush();
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            // the player closed the stream
        }
        ex.close();
    }

    /** The stream of the catalogue video the name points at, or null when it names none. */
    static byte[] of(String name) {
        Matcher m = NAME.matcher(name);
        if (!m.find()) {
            return null;
        }
        JsonObject video = m.group(1) != null ? video(Long.parseLong(m.group(1))) : recording(Integer.parseInt(m.group(2)));
        return video == null ? null : matroska(name, video.get("language").getAsString());
    }

    /** The live channel whose recordings the pbid names: a recording carries its language. */
    private static JsonObject recording(int pbid) {
        for (JsonElement channel : catalogue().getAsJsonObject("live").getAsJsonArray("channels")) {
            if (channel.getAsJsonObject().get("pbid").getAsInt() == pbid) {
                return channel.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject catalogue() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(stubs.atk.Backend.cataloguePath)), StandardCharsets.UTF_8);
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonObject video(long videoid) {
        for (JsonElement drama : catalogue().getAsJsonObject("vod").getAsJsonArray("dramas")) {
            for (JsonElement video : drama.getAsJsonObject().getAsJsonArray("videos")) {
                if (video.getAsJsonObject().get("videoid").getAsLong() == videoid) {
                    return video.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * EBML header, then a segment of info (1 ms timecodes, the duration), one 16-bit PCM track in
     * the language, cues and one cluster per second holding that second of the tone.
     */
    static byte[] matroska(String name, String language) {
        // the WAV tone of the name, its header skipped below
        byte[] pcm = HostServer.tone(name);
        int second = HostServer.BYTE_RATE;
        byte[] info = element(0x1549A966, concat(uint(0x2AD7B1, 1000000), flt(0x4489, SECONDS * 1000)));
        byte[] audio = element(0xE1, concat(flt(0xB5, HostServer.BYTE_RATE / 2), uint(0x9F, 1), uint(0x6264, 16)));
        byte[] track = element(0xAE, concat(uint(0xD7, 1), uint(0x73C5, 1), uint(0x83, 2),
                element(0x86, "A_PCM/INT/LIT".getBytes(StandardCharsets.US_ASCII)),
                element(0x22B59C, language.getBytes(StandardCharsets.US_ASCII)), audio));
        byte[] tracks = element(0x1654AE6B, track);
        byte[][] clusters = new byte[SECONDS][];
        for (int s = 0; s < SECONDS; s++) {
            byte[] block = ByteBuffer.allocate(4 + second).put((byte) 0x81).putShort((short) 0).put((byte) 0x80)
                    .put(pcm, 44, second).array();
            clusters[s] = element(0x1F43B675, concat(uint(0xE7, s * 1000L), element(0xA3, block)));
        }
        // Cluster positions count from the segment's data; cues of equal size come first.
        byte[] cues = cues(info.length + tracks.length, clusters);
        cues = cues(info.length + tracks.length + cues.length, clusters);
        byte[] segment = element(0x18538067, concat(info, tracks, cues, concat(clusters)));
        byte[] ebml = element(0x1A45DFA3, concat(uint(0x4286, 1), uint(0x42F7, 1), uint(0x42F2, 4), uint(0x42F3, 8),
                element(0x4282, "matroska".getBytes(StandardCharsets.US_ASCII)), uint(0x4287, 4), uint(0x4285, 2)));
        return concat(ebml, segment);
    }

    private static byte[] cues(long first, byte[][] clusters) {
        ByteArrayOutputStream points = new ByteArrayOutputStream();
        long position = first;
        for (int s = 0; s < clusters.length; s++) {
            points.writeBytes(element(0xBB, concat(uint(0xB3, s * 1000L),
                    element(0xB7, concat(uint(0xF7, 1), uint(0xF1, position))))));
            position += clusters[s].length;
        }
        return element(0x1C53BB6B, points.toByteArray());
    }

    /** An element: its id, its size as an 8-byte vint, its data. */
    private static byte[] element(int id, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int shift = 24; shift >= 0; shift -= 8) {
            if ((id >>> shift) != 0) {
                out.write(id >>> shift);
            }
        }
        out.write(0x01);
        for (int shift = 48; shift >= 0; shift -= 8) {
            out.write((int) ((long) data.length >>> shift));
        }
        out.writeBytes(data);
        return out.toByteArray();
    }

    private static byte[] uint(int id, long value) {
        return element(id, ByteBuffer.allocate(8).putLong(value).array());
    }

    private static byte[] flt(int id, double value) {
        return element(id, ByteBuffer.allocate(8).putDouble(value).array());
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.writeBytes(part);
        }
        return out.toByteArray();
    }
}
