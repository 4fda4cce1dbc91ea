/*
 * Stand-in for the app's own content server, which can't be had. JDK only. It answers every host name the
 * app uses (stubs/hosts points them at this machine) on 127.0.0.1:80 (http) and 127.0.0.1:443 (https), and
 * builds each answer from a data folder (default stubs/data):
 *   ringtones/<category>/<tone file>   -> /ringtoneapp-0.0.5/getringtones/ and the tone files themselves
 *   wallpapers/<category>/<image>      -> /Wallpapers-0.1_Dev/getallcat/, getCatWiseWall/<category>/ and the images
 *   the same ringtone folder           -> Firebase Realtime Database REST reads, /<path>.json of {"Online_Ringtones":...}
 *   remote_config.json                 -> Firebase Remote Config fetch, .../namespaces/firebase:fetch
 * Start by hand: java stubs/server/ContentServer.java [dataDir] [keystore]
 * (defaults stubs/data and target/stub-server.p12; the keystore is made with keytool when it is missing).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ContentServer {

    static final String RINGTONE_API = "/ringtoneapp-0.0.5/";
    static final String WALLPAPER_API = "/Wallpapers-0.1_Dev/";
    static final String HOSTS = "ringtones.example,api.example,media.example,media-host.example,media-server.example,"
            + "content-server.example,ringtones-app.firebaseio.example,firebaseremoteconfig.example,localhost";
    static final char[] PASSWORD = "changeit".toCharArray();

    private static boolean started;

    public static void main(String[] args) {
        Path dataDir = Paths.get(args.length > 0 ? args[0] : "stubs/data");
        Path keystore = Paths.get(args.length > 1 ? args[1] : "target/stub-server.p12");
        if (start(dataDir, keystore)) {
            System.out.println("Content server on 127.0.0.1:80 and 127.0.0.1:443, data " + dataDir.toAbsolutePath());
        } else {
            System.out.println("Port 80 is taken: another content server is already answering.");
        }
    }

    /** Starts both listeners once per JVM; returns false when another instance already holds the ports. */
    public static synchronized boolean start(Path dataDir, Path keystore) {
        if (started) {
            return true;
        }
        try {
            HttpServer http;
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            } catch (BindException e) {
                return false;
            }
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
            ExecutorService workers = Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "content-server");
                thread.setDaemon(true);
                return thread;
            });
            for (HttpServer server : new HttpServer[]{http, https}) {
                String scheme = server == https ? "https" : "http";
                server.createContext("/", exchange -> answer(exchange, scheme, dataDir));
                server.setExecutor(workers);
                server.start();
            }
            started = true;
            return true;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static SSLContext sslContext(Path keystore) throws Exception {
        if (!Files.exists(keystore)) {
            if (keystore.toAbsolutePath().getParent() != null) {
                Files.createDirectories(keystore.toAbsolutePath().getParent());
            }
            String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
            // The certificate is self-signed, so an https client accepts these answers only if it
            // trusts this keystore's certificate, unlike the Firebase services, whose certificates
            // are publicly trusted.
            int exit = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=content-server.example",
                    "-ext", "SAN=dns:" + HOSTS.replace(",", ",dns:"), "-storetype", "PKCS12",
                    "-keystore", keystore.toString(), "-storepass", "changeit", "-keypass", "changeit")
                    .inheritIO().start().waitFor();
            if (exit != 0) {
                throw new IOException("keytool failed with exit code " + exit);
            }
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore.toFile())) {
            store.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    static void answer(HttpExchange exchange, String scheme, Path dataDir) throws IOException {
        try {
            // The request body is read and dropped and the method is never checked, so a Realtime
            // Database write (PUT, PATCH, POST or DELETE) is answered as a read and stores
            // nothing, unlike Firebase, which applies it.
            exchange.getRequestBody().readAllBytes();
            // getPath drops the query string, so Realtime Database REST parameters such as auth,
            // shallow or orderBy have no effect here, unlike Firebase, which honours them.
            String path = exchange.getRequestURI().getPath();
            String ownUrl = scheme + "://" + exchange.getRequestHeaders().getFirst("Host");
            if (path.startsWith(RINGTONE_API)) {
                String rest = trimSlash(path.substring(RINGTONE_API.length()));
                if (rest.equals("getringtones")) {
                    sendJson(exchange, ringtoneCategories(dataDir, ownUrl));
                } else {
                    sendFile(exchange, dataDir.resolve("ringtones"), rest);
                }
            } else if (path.startsWith(WALLPAPER_API)) {
                String rest = trimSlash(path.substring(WALLPAPER_API.length()));
                if (rest.equals("getallcat")) {
                    sendJson(exchange, wallpaperCategories(dataDir));
                } else if (rest.startsWith("getCatWiseWall/")) {
                    sendJson(exchange, wallpapers(dataDir, rest.substring("getCatWiseWall/".length())));
                } else {
                    sendFile(exchange, dataDir.resolve("wallpapers"), rest);
                }
            } else if (path.endsWith("/namespaces/firebase:fetch")) {
                // Every fetch gets the same entries from remote_config.json whatever the app
                // instance, whereas the Remote Config service evaluates its conditions per request
                // and can answer each instance with other values.
                String entries = Files.readString(dataDir.resolve("remote_config.json")).trim();
                send(exchange, 200, "application/json; charset=utf-8",
                        ("{\"entries\":" + entries + "}").getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".json")) {
                sendJson(exchange, databaseRead(dataDir, ownUrl, path.substring(0, path.length() - ".json".length())));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** [{catName, ringtones:[{toneId, toneName, catName, tonePath}]}], one entry per category folder. */
    static List<Object> ringtoneCategories(Path dataDir, String ownUrl) throws IOException {
        List<Object> categories = new ArrayList<>();
        int toneId = 1;
        for (Path category : list(dataDir.resolve("ringtones"), true)) {
            String catName = category.getFileName().toString();
            List<Object> ringtones = new ArrayList<>();
            for (Path tone : list(category, false)) {
                String toneName = tone.getFileName().toString();
                Map<String, Object> ringtone = new LinkedHashMap<>();
                ringtone.put("toneId", toneId++);
                ringtone.put("toneName", toneName);
                ringtone.put("catName", catName);
                ringtone.put("tonePath", ownUrl + RINGTONE_API + encode(catName) + "/" + encode(toneName));
                ringtones.add(ringtone);
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("catName", catName);
            entry.put("ringtones", ringtones);
            categories.add(entry);
        }
        return categories;
    }

    /** The database tree {"Online_Ringtones": {<catName>: [ringtone, ...]}}, read at the given path. */
    @SuppressWarnings("unchecked")
    static Object databaseRead(Path dataDir, String ownUrl, String path) throws IOException {
        Map<String, Object> onlineRingtones = new LinkedHashMap<>();
        for (Object category : ringtoneCategories(dataDir, ownUrl)) {
            Map<String, Object> entry = (Map<String, Object>) category;
            onlineRingtones.put((String) entry.get("catName"), entry.get("ringtones"));
        }
        Object node = Map.of("Online_Ringtones", onlineRingtones);
        for (String key : path.split("/")) {
            if (key.isEmpty() || node == null) {
                continue;
            }
            if (node instanceof Map) {
                node = ((Map<String, Object>) node).get(key);
            } else if (node instanceof List && key.matches("\\d+") && Integer.parseInt(key) < ((List<?>) node).size()) {
                node = ((List<Object>) node).get(Integer.parseInt(key));
            } else {
                node = null;
            }
        }
        return node;
    }

    /** [{catId, catName, catimage}], the first image of each category folder as its picture. */
    static List<Object> wallpaperCategories(Path dataDir) throws IOException {
        List<Object> categories = new ArrayList<>();
        int catId = 1;
        for (Path category : list(dataDir.resolve("wallpapers"), true)) {
            String catName = category.getFileName().toString();
            List<Path> images = list(category, false);
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("catId", catId++);
            entry.put("catName", catName);
            entry.put("catimage", images.isEmpty() ? "" : imagePath(catName, images.get(0)));
            categories.add(entry);
        }
        return categories;
    }

    /** [{wall_id, wall_name, wall_image, wall_thumb, wallcat}] of one category; empty for an unknown one. */
    static List<Object> wallpapers(Path dataDir, String catName) throws IOException {
        List<Object> walls = new ArrayList<>();
        Path root = dataDir.resolve("wallpapers");
        Path category = root.resolve(catName).normalize();
        if (catName.isEmpty() || !root.equals(category.getParent()) || !Files.isDirectory(category)) {
            return walls;
        }
        int wallId = 1;
        for (Path image : list(category, false)) {
            String fileName = image.getFileName().toString();
            Map<String, Object> wall = new LinkedHashMap<>();
            wall.put("wall_id", wallId++);
            wall.put("wall_name", fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf('.')) : fileName);
            wall.put("wall_image", imagePath(catName, image));
            wall.put("wall_thumb", imagePath(catName, image));
            wall.put("wallcat", catName);
            walls.add(wall);
        }
        return walls;
    }

    /** An image's path below /Wallpapers-0.1_Dev/, which the app puts after that prefix. */
    static String imagePath(String catName, Path image) {
        return encode(catName) + "/" + encode(image.getFileName().toString());
    }

    static List<Path> list(Path folder, boolean folders) throws IOException {
        if (!Files.isDirectory(folder)) {
            return new ArrayList<>();
        }
        try (Stream<Path> entries = Files.list(folder)) {
            return entries.filter(p -> !p.getFileName().toString().startsWith("."))
                    .filter(p -> folders ? Files.isDirectory(p) : Files.isRegularFile(p))
                    .sorted().collect(Collectors.toList());
        }
    }

    static void sendFile(HttpExchange exchange, Path root, String relative) throws IOException {
        Path file = root.resolve(relative).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getFileName().toString().toLowerCase();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".wav") ? "audio/wav" : name.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    static void sendJson(HttpExchange exchange, Object value) throws IOException {
        StringBuilder json = new StringBuilder();
        writeJson(json, value);
        send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void writeJson(StringBuilder json, Object value) {
        if (value == null || value instanceof Number) {
            json.append(value);
        } else if (value instanceof Map) {
            json.append('{');
            String separator = "";
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                json.append(separator);
                writeJson(json, entry.getKey().toString());
                json.append(':');
                writeJson(json, entry.getValue());
                separator = ",";
            }
            json.append('}');
        } else if (value instanceof List) {
            json.append('[');
            String separator = "";
            for (Object item : (List<?>) value) {
                json.append(separator);
                writeJson(json, item);
                separator = ",";
            }
            json.append(']');
        } else {
            json.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    json.append('\\').append(c);
                } else if (c < 0x20) {
                    json.append(String.format("\\u%04x", (int) c));
                } else {
                    json.append(c);
                }
            }
            json.append('"');
        }
    }

    static String trimSlash(String path) {
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    static String encode(String segment) {
        return URLEncoder.encode(segment, StandardCharsets.UTF_8).replace("+", "%20");
    }
}
