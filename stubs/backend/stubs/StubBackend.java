/*
 * Serves the app's HTTP requests from a local JDK HttpServer running on a cached thread pool.
 * handle routes each GET by its path to sendVideos, sendBytes or sendFile, and closes the exchange
 * whatever happens. sendVideos takes the top-level objects that splitObjects cuts from
 * data/videos.json, keeps those whose raw text matches the categoryId, without parsing the JSON,
 * and stops at count. sendBytes writes N zero bytes in 64 KiB chunks. Other methods than GET get
 * 405 and unparsable numbers get 400. File names that are empty, hold a slash or "..", or are not
 * files get 404.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend, which this machine lacks: a small local HTTP server (JDK only) that
 * answers the app's requests from the files in stubs/backend/data.
 * <ul>
 * <li>GET /videos?category=C&amp;count=N : the videos of data/videos.json whose categoryId is C, at most N;</li>
 * <li>GET /speedtest?bytes=N : N bytes, for the Wi-Fi speed test;</li>
 * <li>GET /NAME : the file data/NAME, 404 if there is none.</li>
 * </ul>
 * Start it with {@code java stubs.StubBackend} from the project folder (port 8089, the app's default
 * backend address); tests call {@code start(0)} and store {@link #url()} with PrefsStore.putString(ctx,
 * PrefsStore.BACKEND_URL, url).
 */
public class StubBackend {

    public static final int DEFAULT_PORT = 8089;

    private static final File DATA_DIR = new File("stubs/backend/data");
    private static final Pattern CATEGORY = Pattern.compile("\"categoryId\"\\s*:\\s*\"?(-?\\d+)");

    private final HttpServer server;
    private final ExecutorService executor;

    private StubBackend(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    /** Starts the server on localhost at the given port, 0 for a free one. */
    public static StubBackend start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        ExecutorService executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", StubBackend::handle);
        server.start();
        return new StubBackend(server, executor);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://localhost:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubBackend backend = start(DEFAULT_PORT);
        System.out.println("Stub backend at " + backend.url() + ", data from " + DATA_DIR.getAbsolutePath());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
                return;
            }
            URI uri = exchange.getRequestURI();
            Map<String, String> query = parseQuery(uri.getRawQuery());
            String path = uri.getPath();
            if ("/videos".equals(path)) {
                sendVideos(exchange, query);
            } else if ("/speedtest".equals(path)) {
                sendBytes(exchange, query.get("bytes"));
            } else {
                sendFile(exchange, path.substring(1));
            }
        } finally {
            exchange.close();
        }
    }

    /** The videos of the given category (all when none is given), cut to count (all when none). */
    private static void sendVideos(HttpExchange exchange, Map<String, String> query) throws IOException {
        String category = query.get("category");
        int count;
        try {
            count = query.containsKey("count") ? Integer.parseInt(query.get("count")) : Integer.MAX_VALUE;
        } catch (NumberFormatException e) {
            send(exchange, 400, "text/plain", "bad count".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String json = new String(Files.readAllBytes(new File(DATA_DIR, "videos.json").toPath()), StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder("[");
        int added = 0;
        for (String video : splitObjects(json)) {
            if (added >= count) {
                break;
            }
            Matcher m = CATEGORY.matcher(video);
            if (category == null || (m.find() && m.group(1).equals(category))) {
                out.append(added++ == 0 ? "" : ",").append(video);
            }
        }
        send(exchange, 200, "application/json", out.append("]").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange exchange, String bytes) throws IOException {
        long size;
        try {
            size = Long.parseLong(bytes);
        } catch (NumberFormatException e) {
            send(exchange, 400, "text/plain", "bad bytes".getBytes(StandardCharsets.UTF_8));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, size > 0 ? size : -1);
        byte[] chunk = new byte[64 * 1024];
        try (OutputStream out = exchange.getResponseBody()) {
            for (long left = size; left > 0; left -= chunk.length) {
                out.write(chunk, 0, (int) Math.min(chunk.length, left));
            }
        }
    }

    private static void sendFile(HttpExchange exchange, String name) throws IOException {
        File file = new File(DATA_DIR, name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, name.endsWith(".json") ? "application/json" : "application/octet-stream",
                Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length > 0 ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    /** The top-level objects of a JSON array, each as its own text. */
    private static List<String> splitObjects(String json) {
        List<String> objects = new ArrayList<>();
        int depth = 0;
        int start = -1;
        boolean inString = false;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{') {
                if (depth++ == 0) {
                    start = i;
                }
            } else if (c == '}' && --depth == 0) {
                objects.add(json.substring(start, i + 1));
            }
        }
        return objects;
    }
}
