// Stand-in for the Hisavana ad server (an ad service, not rebuilt). It knows the code seats it is
// started with: POST /config answers a known seat's configuration (404 for others), POST /ad answers
// an ad request with as many ads as asked for, built from the request (seat, ad type, request id),
// none for an unknown seat, and GET /image/<n>.png serves each ad's image.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class AdServer {
    /** How long an ad may be cached (ms) and its bid price in USD. */
    static final long CACHE_TIME = 30 * 60 * 1000L;
    static final double PRICE = 1.5;

    private final HttpServer server;
    private final Set<String> codeSeats;
    private final AtomicInteger nextAdId = new AtomicInteger(1);

    private AdServer(int port, String... codeSeats) throws IOException {
        this.codeSeats = new HashSet<>(Arrays.asList(codeSeats));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/config", this::config);
        server.createContext("/ad", this::ad);
        server.createContext("/image/", this::image);
        server.start();
    }

    /** Starts on 127.0.0.1 (port 0: any free port) serving the given code seats. */
    public static AdServer start(int port, String... codeSeats) throws IOException {
        return new AdServer(port, codeSeats);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void config(HttpExchange exchange) throws IOException {
        String seat = body(exchange).get("codeSeatId").getAsString();
        if (!codeSeats.contains(seat)) {
            send(exchange, 404, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, Object> config = new HashMap<>();
        config.put("codeSeatId", seat);
        config.put("adShowCountLimit", -1);
        sendJson(exchange, config);
    }

    private void ad(HttpExchange exchange) throws IOException {
        JsonObject request = body(exchange);
        String seat = request.get("pmid").getAsString();
        int adt = request.get("adt").getAsInt();
        int count = request.has("count") ? request.get("count").getAsInt() : 1;
        String requestId = request.has("requestId") && !request.get("requestId").isJsonNull()
                ? request.get("requestId").getAsString() : "";
        List<Map<String, Object>> ads = new ArrayList<>();
        if (codeSeats.contains(seat)) {
            for (int i = 0; i < count; i++) {
                ads.add(makeAd(nextAdId.getAndIncrement(), seat, adt, requestId));
            }
        }
        Map<String, Object> data = new HashMap<>();
        data.put("codeSeatId", seat);
        data.put("codeSeatType", adt);
        data.put("cacheTime", CACHE_TIME);
        data.put("ads", ads);
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", 0);
        answer.put("message", "ok");
        answer.put("ts", System.currentTimeMillis());
        answer.put("data", data);
        sendJson(exchange, answer);
    }

    private Map<String, Object> makeAd(int id, String seat, int adt, String requestId) {
        String image = url() + "/image/" + id + ".png";
        Map<String, Object> ad = new HashMap<>();
        ad.put("id", id);
        ad.put("rid", requestId);
        ad.put("adCreativeId", seat + "-" + id);
        ad.put("firstPrice", PRICE);
        ad.put("codeSeatType", adt);
        ad.put("adImgUrl", image);
        ad.put("clickUrl", url() + "/click/" + id);
        ad.put("splashCountTime", 5);
        Map<String, Object> nativeObject = new HashMap<>();
        // The title and description are built from the ad id, the seat and the request id rather
        // than from an advertiser's text, so a test can tell which request an ad answers.
        nativeObject.put("title", "Ad " + id + " of " + seat);
        nativeObject.put("description", "Ad " + id + " for request " + requestId);
        nativeObject.put("ctaText", "Open");
        nativeObject.put("logo", Collections.singletonMap("url", url() + "/image/" + id + "-icon.png"));
        nativeObject.put("mainImages", Collections.singletonList(Collections.singletonMap("url", image)));
        ad.put("nativeObject", nativeObject);
        return ad;
    }

    /**
     * Any path under /image/, the -icon ones included, gets a generated 64x36 solid-colour PNG
     * rather than a creative. The path's hash seeds the colour, so the same URL always gets the
     * same picture.
     */
    private void image(HttpExchange exchange) throws IOException {
        send(exchange, 200, "image/png", png(64, 36, exchange.getRequestURI().getPath().hashCode()));
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    private static void sendJson(HttpExchange exchange, Object answer) throws IOException {
        send(exchange, 200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A solid-colour PNG (colour from seed). */
    static byte[] png(int width, int height, int seed) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write(0x40 | (seed & 0x3f));
                raw.write(0x80 | ((seed >> 6) & 0x3f));
                raw.write(0xc0);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            zipped.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
        header[2] = (byte) (width >> 8);
        header[3] = (byte) width;
        header[6] = (byte) (height >> 8);
        header[7] = (byte) height;
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        out.write(new byte[] {(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[] {(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    /** Usage: AdServer [port] [code seat ...] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8092;
        String[] seats = args.length > 1 ? Arrays.copyOfRange(args, 1, args.length) : new String[0];
        AdServer server = start(port, seats);
        System.out.println("Hisavana ad server stand-in on " + server.url() + " for " + Arrays.toString(seats));
    }
}
