/*
 * Runs an embedded JDK HTTP server whose one handler reads the first path segment as a host name
 * and the rest as that host's path, then dispatches to a per-host method; an unknown host gets a
 * 404. The handlers answer from the shared Catalog and Accounts objects with JSON, HTML sign-in
 * forms and redirects, DASH manifests, zero-filled media paced in pieces, and generated PNGs.
 * Analytics POSTs are stored with their token headers under the server's lock, and are read back
 * as copies through activity() and activityTokens() or by a GET on the same path. A
 * RuntimeException in a handler is answered with a 400 "bad request" reply, and the exchange is
 * closed in every case. Zero-length bodies are sent with length -1, so no response body stream is
 * opened for them.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's servers, on the JDK's HTTP server: the content middleware (middleware.example), the
 * sign-in and billing service (accounts.example), the video catalog of the player SDK (videos.example), the
 * analytics endpoint (bag.api.example) and the pictures the answers name (images.example). The app reaches it
 * through endpoints.Endpoints (system property quarator.server): https://host/path is asked as
 * &lt;server&gt;/host/path. Data: stubs/standin/catalog.json. Paths and answers: README, "Stand-in server".
 * Alone (after a build): java -cp target/classes:&lt;gson jar&gt; standin.StandInServer [port]
 */
public final class StandInServer {

    private final HttpServer http;
    private final Catalog catalog = new Catalog();
    private final Accounts accounts = new Accounts(catalog.data);
    private final List<JsonElement> activity = new ArrayList<>();
    private final List<String[]> activityTokens = new ArrayList<>();

    private StandInServer(String host, int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on host:port (port 0: any free port). */
    public static StandInServer start(String host, int port) throws IOException {
        return new StandInServer(host, port);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server: " + server.address());
    }

    /** The address to set as quarator.server, e.g. http://127.0.0.1:8080. */
    public String address() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The analytics batches posted so far, in order. */
    public synchronized List<JsonElement> activity() {
        return new ArrayList<>(activity);
    }

    /** The identity_token and access_token headers of each analytics batch, in the order of activity(). */
    public synchronized List<String[]> activityTokens() {
        return new ArrayList<>(activityTokens);
    }

    /** The account a device pairing code was registered to (registerDevice), or null. */
    public String pairedAccount(String code) {
        return accounts.devices.get(code);
    }

    /** Signs claims as a token of the account service (for tests that need a token it would not issue). */
    public String signToken(JsonObject claims) {
        return accounts.sign(claims);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String raw = exchange.getRequestURI().getRawPath();
            int cut = raw.indexOf('/', 1);
            String host = cut < 0 ? raw.substring(1) : raw.substring(1, cut);
            String path = cut < 0 ? "/" : raw.substring(cut);
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            switch (host) {
                case "middleware.example":
                    middleware(exchange, base, path, body);
                    break;
                case "accounts.example":
                    accounts(exchange, base, path, body);
                    break;
                case "videos.example":
                    videos(exchange, base, path);
                    break;
                case "bag.api.example":
                    analytics(exchange, path, body);
                    break;
                case "images.example":
                    image(exchange, path);
                    break;
                case "api2.branch.io":
                    deepLink(exchange, path, body);
                    break;
                default:
                    send(exchange, 404, "text/plain", "no such host: " + host);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", "bad request: " + e);
        } finally {
            exchange.close();
        }
    }

    private void middleware(HttpExchange exchange, String base, String path, String body) throws IOException {
        String viewer = viewer(exchange);
        exchange.getResponseHeaders().add("X-Country-Code", catalog.data.get("country").getAsString());
        if (path.equals("/api/navigation")) {
            String platform = exchange.getRequestHeaders().getFirst("x-platform");
            json(exchange, 200, data("navigationItems", nodes(catalog.navigation(base, platform == null ? "ANDROID" : platform))));
        } else if (path.startsWith("/api/contentitem/")) {
            JsonObject item = catalog.contentItem(base, viewer, id(path.substring("/api/contentitem/".length())));
            json(exchange, item == null ? 404 : 200, data("contentItem", item));
        } else if (path.startsWith("/api/playback/metadata/")) {
            JsonObject item = catalog.metadata(base, viewer, id(path.substring("/api/playback/metadata/".length())));
            json(exchange, item == null ? 404 : 200, data("contentItem", item));
        } else if (path.startsWith("/api/search/") || path.equals("/api/search")) {
            String text = path.length() > "/api/search/".length() ? decode(path.substring("/api/search/".length())) : "";
            text = text.replaceFirst("-allContent$", ""); // the TV's global search asks for all content this way
            json(exchange, 200, data("search", nodes(catalog.search(base, viewer, text))));
        } else if (path.equals("/api/certifications")) {
            json(exchange, 200, data("certifications", nodes(catalog.certifications())));
        } else if (path.equals("/api/playback/authorized")) {
            JsonObject item = JsonParser.parseString(body).getAsJsonObject();
            JsonObject claims = accounts.bearer(exchange.getRequestHeaders().getFirst("Authorization"));
            JsonObject answer = new JsonObject();
            Catalog.Item target = item.has("id") ? catalog.items.get(item.get("id").getAsString()) : null;
            answer.addProperty("success", claims != null && entitled(claims.getAsJsonArray("entitlements"))
                    && target != null && target.ref != null);
            json(exchange, 200, answer);
        } else if (path.equals("/api/playback/update") || path.equals("/api/playback/complete")) {
            JsonObject update = JsonParser.parseString(body).getAsJsonObject();
            float progress = path.endsWith("complete") ? 1f
                    : update.has("progress") && !update.get("progress").isJsonNull() ? update.get("progress").getAsFloat() : 0f;
            boolean kept = update.has("contentId") && catalog.keepProgress(viewer, update.get("contentId").getAsString(), progress);
            send(exchange, kept ? 200 : 404, "application/json", String.valueOf(kept ? Math.round(progress * 100) : 0));
        } else if (path.equals("/api/accounts/service/authLogoutUser")) {
            json(exchange, 200, accounts.logout(exchange.getRequestHeaders().getFirst("Authorization")));
        } else if (path.equals("/api/ping")) {
            send(exchange, 200, "application/json", "200");
        } else if (path.equals("/api/region")) {
            JsonObject region = new JsonObject();
            region.addProperty("countryCode", catalog.data.get("country").getAsString());
            region.addProperty("country", catalog.data.get("countryName").getAsString());
            json(exchange, 200, data("region", region));
        } else if (path.startsWith("/api/tvguide/")) {
            json(exchange, 200, data("tvGuide", nodes(catalog.guide(base, decode(path.substring("/api/tvguide/".length()))))));
        } else {
            send(exchange, 404, "text/plain", "no such path");
        }
    }

    /** Paid (no expiry) or an expiry (epoch milliseconds) still ahead. */
    private static boolean entitled(JsonArray entitlements) {
        for (JsonElement e : entitlements) {
            JsonElement expiry = e.getAsJsonObject().get("expiryDate");
            if (expiry == null || expiry.isJsonNull() || Long.parseLong(expiry.getAsString()) > System.currentTimeMillis()) {
                return true;
            }
        }
        return false;
    }

    private void accounts(HttpExchange exchange, String base, String path, String body) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        switch (path) {
            case "/service/getToken":
                json(exchange, 200, accounts.getToken(JsonParser.parseString(body).getAsJsonObject()));
                break;
            case "/service/refreshToken":
                json(exchange, 200, accounts.refreshToken(JsonParser.parseString(body).getAsJsonObject()));
                break;
            case "/service/registerDevice":
                json(exchange, 200, accounts.registerDevice(authorization, JsonParser.parseString(body).getAsJsonObject()));
                break;
            case "/service/getAvailableUpgradeTypes":
                json(exchange, 200, accounts.upgradeTypes(authorization));
                break;
            case "/login": {
                Map<String, String> q = form(exchange.getRequestURI().getRawQuery());
                StringBuilder page = new StringBuilder("<html><body><h1>Sign in with " + q.getOrDefault("serviceProvider", "")
                        + "</h1><form method=\"post\" action=\"" + base + "/accounts.example/authorize\">");
                for (Map.Entry<String, String> e : q.entrySet()) {
                    page.append("<input type=\"hidden\" name=\"").append(e.getKey()).append("\" value=\"")
                            .append(e.getValue().replace("\"", "&quot;")).append("\">");
                }
                page.append("<input name=\"user\"><input name=\"password\" type=\"password\"><button>Sign in</button></form></body></html>");
                send(exchange, 200, "text/html", page.toString());
                break;
            }
            case "/authorize": {
                Map<String, String> q = form(body.isEmpty() ? exchange.getRequestURI().getRawQuery() : body);
                JsonObject account = accounts.account(q.getOrDefault("user", ""), q.getOrDefault("password", ""));
                String redirect = q.getOrDefault("redirect_uri", base + "/accounts.example/done");
                String answer = account == null ? "responseCode=3&responseMessage=" + encode("Invalid user or password")
                        : "responseCode=0&responseMessage=SUCCESS&code=" + accounts.issueCode(account);
                exchange.getResponseHeaders().add("Location", redirect + (redirect.contains("?") ? "&" : "?")
                        + "state=" + encode(q.getOrDefault("state", "")) + "&" + answer);
                send(exchange, 302, "text/plain", "");
                break;
            }
            case "/done":
                send(exchange, 200, "text/html", "<html><body>" + exchange.getRequestURI().getQuery() + "</body></html>");
                break;
            default:
                send(exchange, 404, "text/plain", "no such path");
        }
    }

    private void videos(HttpExchange exchange, String base, String path) throws IOException {
        String[] parts = path.split("/");
        // /playback/v1/accounts/{account}/videos/{id or ref:id}: every account id sees the one catalog
        if (parts.length == 7 && parts[1].equals("playback") && parts[5].equals("videos")) {
            JsonObject video = catalog.video(base, decode(parts[6]));
            if (video != null) {
                json(exchange, 200, video);
            } else {
                send(exchange, 404, "application/json",
                        "[{\"error_code\":\"VIDEO_NOT_FOUND\",\"message\":\"The designated resource was not found.\"}]");
            }
        } else if (parts.length == 3 && parts[1].equals("media") && parts[2].endsWith(".mpd")) {
            String manifest = catalog.manifest(parts[2].substring(0, parts[2].length() - 4));
            send(exchange, manifest == null ? 404 : 200, "application/dash+xml", manifest == null ? "" : manifest);
        } else if (parts.length == 3 && parts[1].equals("media") && catalog.mediaLength(parts[2]) >= 0) {
            media(exchange, catalog.mediaLength(parts[2]));
        } else if (path.equals("/license")) {
            // the licence server refuses every licence
            send(exchange, 403, "application/json", "{\"error_code\":\"LICENSE_DENIED\",\"message\":\"No licence for this device.\"}");
        } else {
            send(exchange, 404, "text/plain", "no such path");
        }
    }

    /**
     * The deep-link SDK's session start (v1/install, v1/open): the link the app was opened with (an app link or an
     * intent URI in the request) is answered as a clicked link whose canonical URL is the link less its query, and
     * whose query parameters are the link's data. Other calls of the SDK are taken and answered empty.
     */
    private void deepLink(HttpExchange exchange, String path, String body) throws IOException {
        JsonObject answer = new JsonObject();
        if (path.equals("/v1/install") || path.equals("/v1/open")) {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            String link = request.has("android_app_link_url") ? request.get("android_app_link_url").getAsString()
                    : request.has("external_intent_uri") ? request.get("external_intent_uri").getAsString() : null;
            JsonObject data = new JsonObject();
            data.addProperty("+clicked_branch_link", link != null);
            data.addProperty("+is_first_session", path.equals("/v1/install"));
            if (link != null) {
                java.net.URI uri = java.net.URI.create(link);
                data.addProperty("$canonical_url", link.split("\\?", 2)[0]);
                for (String pair : uri.getRawQuery() == null ? new String[0] : uri.getRawQuery().split("&")) {
                    String[] kv = pair.split("=", 2);
                    data.addProperty(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
                }
            }
            answer.addProperty("session_id", Integer.toString(body.hashCode() & 0xffffff));
            answer.addProperty("randomized_bundle_token", "standin-bundle");
            answer.addProperty("randomized_device_token", "standin-device");
            answer.addProperty("link", "https://api2.branch.io/a/standin-bundle");
            answer.addProperty("data", data.toString());
        }
        json(exchange, 200, answer);
    }

    /** A media file: zero bytes of its length, sent in 16 KiB pieces 20 ms apart, as a network would pace them. */
    private static void media(HttpExchange exchange, long length) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", "video/mp4");
        exchange.sendResponseHeaders(200, length);
        try (java.io.OutputStream out = exchange.getResponseBody()) {
            byte[] piece = new byte[16384];
            for (long left = length; left > 0; left -= piece.length) {
                out.write(piece, 0, (int) Math.min(piece.length, left));
                out.flush();
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void analytics(HttpExchange exchange, String path, String body) throws IOException {
        if (!path.equals("/activity")) {
            send(exchange, 404, "text/plain", "no such path");
        } else if (exchange.getRequestMethod().equals("POST")) {
            JsonElement batch = JsonParser.parseString(body);
            synchronized (this) {
                activity.add(batch);
                activityTokens.add(new String[] {exchange.getRequestHeaders().getFirst("identity_token"),
                        exchange.getRequestHeaders().getFirst("access_token")});
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("accepted", batch.isJsonObject() && batch.getAsJsonObject().has("events")
                    ? batch.getAsJsonObject().getAsJsonArray("events").size() : 0);
            json(exchange, 200, answer);
        } else {
            JsonArray all = new JsonArray();
            activity().forEach(all::add);
            json(exchange, 200, all);
        }
    }

    /** A plain solid picture for any name, its colour taken from the name. */
    private static void image(HttpExchange exchange, String path) throws IOException {
        BufferedImage picture = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.55f);
        for (int i = 0; i < 32 * 18; i++) {
            picture.setRGB(i % 32, i / 32, rgb);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        exchange.getResponseHeaders().add("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        exchange.getResponseBody().write(png.toByteArray());
    }

    /** The subject of the request's valid bearer token, "" when there is none. */
    private String viewer(HttpExchange exchange) {
        JsonObject claims = accounts.bearer(exchange.getRequestHeaders().getFirst("Authorization"));
        return claims == null ? "" : claims.get("sub").getAsString();
    }

    /** A content id from the path's rest: one encoded segment ("%2Fbrand%2Fb1") or several ("brand/b1"). */
    private static String id(String rest) {
        String id = decode(rest);
        return id.startsWith("/") ? id : "/" + id;
    }

    private static JsonObject nodes(JsonArray nodes) {
        JsonObject o = new JsonObject();
        o.add("nodes", nodes);
        o.addProperty("totalCount", nodes.size());
        return o;
    }

    private static JsonObject data(String key, JsonObject value) {
        JsonObject inner = new JsonObject();
        inner.add(key, value);
        JsonObject o = new JsonObject();
        o.add("data", inner);
        return o;
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String decode(String raw) {
        return URLDecoder.decode(raw.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private static void json(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, "application/json", body.toString());
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
