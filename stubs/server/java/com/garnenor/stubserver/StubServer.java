// Stand-in for every remote service the app talks to (content API, sign-in and OIDC device flow,
// voucher and XL billing provider, updates file, images, streams, public IP): one HTTPS server
// on 127.0.0.1 that answers by path, whatever host name the request was sent to.
package com.garnenor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    /**
     * The billing provider refuses every voucher and XL redemption while this is false. Only test
     * code sets it; when true the provider accepts and records the order ids it confirmed.
     */
    public static volatile boolean billingPaid = false;

    /** When set, updates.json reports this version instead of the one in the data file. */
    public static volatile Integer updatesVersion = null;
    /** When set (test code only), updates.json asks for a forced update. */
    public static volatile boolean updatesForced = false;

    /** While true (test code only), v1/asset/drm answers 503 as a DRM service that is down. */
    public static volatile boolean drmDown = false;

    private static final long GUEST_TOKEN_SECONDS = 24 * 3600;
    private static final long USER_TOKEN_SECONDS = 3600;
    private static final long ACCESS_TOKEN_SECONDS = 3600;
    private static final long REFRESH_TOKEN_SECONDS = 30L * 24 * 3600;
    private static final long DEVICE_CODE_SECONDS = 600;
    private static final long RENTAL_MILLIS = 48L * 3600 * 1000;
    private static final String ISSUER = "https://content-api.example";
    private static final String CLIENT_ID = "filmity-tv";
    private static final String PROVIDER_API_KEY = "YOUR_API_KEY";
    private static final String ASSET_HASH_SALT = "YOUR_HASH_SALT";
    private static final String PLAN_HASH_SALT = "HASH_SALT_PLACEHOLDER";
    private static final String USER_CODE_LETTERS = "BCDFGHJKLMNPQRSTVWXZ";

    private static final int[] PALETTE = {0x8E3B46, 0x3B6E8E, 0x4F8E3B, 0x8E6F3B, 0x5B3B8E, 0x3B8E7F,
            0x8E3B7A, 0x6E8E3B, 0x3B4A8E, 0x8E523B, 0x2F6F5E, 0x7A5C2E};

    private static StubServer running;

    /** Per-user state, kept in memory for the life of the server. */
    static final class Account {
        final int id;
        final LinkedHashSet<String> favourites = new LinkedHashSet<>();
        final LinkedHashMap<String, Long> watchlist = new LinkedHashMap<>();
        final Map<String, Long> bookmarks = new HashMap<>();
        final LinkedList<String> recentSearches = new LinkedList<>();
        final List<Order> orders = new ArrayList<>();
        boolean usedFreePlan;

        Account(int id) {
            this.id = id;
        }
    }

    static final class Order {
        String orderId;
        String assetId;
        String subscriptionId;
        String title;
        String rate;
        String validityDays;
        String paymentMethod;
        boolean isRental;
        long start;
        long end;
    }

    private static final class DeviceGrant {
        String deviceCode;
        String userCode;
        String clientId;
        String scope;
        long expiresAt;
        Integer approvedUser;
    }

    private static final class Session {
        final String kind;
        final Integer userId;

        Session(String kind, Integer userId) {
            this.kind = kind;
            this.userId = userId;
        }
    }

    private static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static final class BadRequest extends RuntimeException {
        BadRequest(String message) {
            super(message);
        }
    }

    private static final class Request {
        String method;
        String host;
        String path;
        Map<String, String> query = new HashMap<>();
        Map<String, String> form = new HashMap<>();
        String authorization;
        String body;
        JsonObject json = new JsonObject();

        JsonObject filter() {
            String raw = query.get("filter");
            if (raw == null || raw.isEmpty()) {
                return new JsonObject();
            }
            try {
                return new JsonParser().parse(raw).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new BadRequest("El parámetro filter no es un JSON válido");
            }
        }

        String bearer() {
            if (authorization == null || !authorization.startsWith("Bearer ")) {
                return null;
            }
            return authorization.substring("Bearer ".length()).trim();
        }
    }

    private final Catalogue catalogue;
    private final Tokens tokens = new Tokens();
    private final Map<Integer, Account> accounts = new HashMap<>();
    private final Set<String> confirmedOrderIds = new HashSet<>();
    private final Set<String> usedVoucherCodes = new HashSet<>();
    private final Map<String, DeviceGrant> deviceGrants = new HashMap<>();
    private final Set<String> clients = new HashSet<>(Collections.singleton(CLIENT_ID));
    private final Map<String, byte[]> pngCache = new HashMap<>();
    private int registeredClients;

    private StubServer(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    public static synchronized void start() {
        if (running != null) {
            return;
        }
        int port = Integer.getInteger("stub.port", 443);
        HttpsServer https;
        try {
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 64);
        } catch (BindException e) {
            return;
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not bind port " + port, e);
        }
        try {
            StubServer server = new StubServer(new Catalogue(Paths.get(System.getProperty("stub.data", "stubs/server/data"))));
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "stub-server");
                thread.setDaemon(true);
                return thread;
            }));
            https.createContext("/", server::handle);
            // The dispatcher thread takes its daemon flag from the thread that starts it, so the
            // server never keeps a JVM alive by itself; main() waits on its own.
            Thread starter = new Thread(https::start, "stub-server-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            running = server;
        } catch (Exception e) {
            https.stop(0);
            throw new IllegalStateException("stub server could not start on port " + port, e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        if (running == null) {
            System.err.println("Port " + Integer.getInteger("stub.port", 443) + " is already in use.");
            System.exit(1);
        }
        System.out.println("Stub server listening on https://127.0.0.1:" + Integer.getInteger("stub.port", 443));
        Thread.currentThread().join();
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("stub.keystore.password", "filmity").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-server.p12"))) {
            keyStore.load(in, password);
        }
        KeyStore onlyStub = KeyStore.getInstance("PKCS12");
        onlyStub.load(null, password);
        onlyStub.setKeyEntry("stub", keyStore.getKey("stub", password), password, keyStore.getCertificateChain("stub"));
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(onlyStub, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) {
        Reply reply;
        try {
            Request request = read(exchange);
            synchronized (this) {
                reply = route(request);
            }
        } catch (BadRequest e) {
            reply = json(400, failure(e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, failure("Error interno del servidor"));
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.getResponseHeaders().set("Cache-Control", "no-store");
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        String host = exchange.getRequestHeaders().getFirst("Host");
        request.host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
        request.path = exchange.getRequestURI().getPath();
        request.authorization = exchange.getRequestHeaders().getFirst("Authorization");
        parseForm(exchange.getRequestURI().getRawQuery(), request.query);
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            request.body = bytes.toString(StandardCharsets.UTF_8);
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(request.body, request.form);
        } else if (!request.body.trim().isEmpty()) {
            try {
                JsonElement parsed = new JsonParser().parse(request.body);
                if (parsed.isJsonObject()) {
                    request.json = parsed.getAsJsonObject();
                }
            } catch (RuntimeException e) {
                throw new BadRequest("El cuerpo no es un JSON válido");
            }
        }
        return request;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private Reply route(Request r) throws IOException {
        String path = r.path;
        String method = r.method;
        if (r.host.equals("api.ipify.org")) {
            return new Reply(200, "text/plain; charset=utf-8", "127.0.0.1".getBytes(StandardCharsets.UTF_8));
        }
        if (path.matches("(?i).+\\.(png|jpe?g|webp)$") && method.equals("GET")) {
            return png(path);
        }
        if (path.startsWith("/v1/")) {
            return content(r, method + " " + path.substring(3));
        }
        switch (method + " " + path) {
            case "GET /.well-known/openid-configuration":
                return json(200, discovery());
            case "GET /.well-known/jwks.json":
                // The key set published here is always empty, so a client that looks up signing
                // keys finds none; an OpenID provider's jwks_uri normally lists the keys its
                // tokens are signed with.
                return json(200, obj("keys", new JsonArray()));
            case "POST /connect/register":
                return register(r);
            case "POST /connect/deviceauthorization":
                return deviceAuthorization(r);
            case "POST /connect/token":
                return token(r);
            case "GET /connect/userinfo":
                return userInfo(r);
            case "GET /connect/authorize":
                // Every authorization request is refused with unsupported_response_type, unlike an
                // OpenID provider that serves the authorization-code flow; in this stub, tokens
                // come only from the device flow or a refresh.
                return json(400, obj("error", "unsupported_response_type", "error_description", "Este servidor solo admite el flujo de dispositivo"));
            case "GET /connect/endsession":
                // Logout here only answers an empty JSON object: it ends no session and revokes no
                // token, whereas an OpenID end-session endpoint signs the user out at the
                // provider.
                return json(200, new JsonObject());
            case "GET /device":
                return approveDevice(r);
            case "GET /update-app/updates.json":
                return updates();
            case "POST /api/vouchers/redeem":
                return voucherRedeem(r);
            case "POST /processes/xlplans/getVoucherSuscription.php":
                return checkVoucher(r);
            case "POST /processes/xlplans/getinfo.php":
                return checkXl(r);
            case "POST /processes/xlplans/redeem.php":
                return redeemXl(r);
            case "POST /processes/xlplans/addcanjesxl.php":
                return addCanjesXl(r);
            default:
                break;
        }
        if (method.equals("GET") && path.startsWith("/preplay/")) {
            return preplay(path.substring("/preplay/".length()));
        }
        if (method.equals("GET") && path.matches("/dash/[^/]+/manifest\\.mpd")) {
            return manifest(path.split("/")[2]);
        }
        if (method.equals("GET") && path.matches("/trailers/[^/]+\\.m3u8") && catalogue.items.containsKey(path.substring(10, path.length() - 5))) {
            return new Reply(200, "application/vnd.apple.mpegurl", ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n"
                    + "#EXT-X-PLAYLIST-TYPE:VOD\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));
        }
        return json(404, failure("No encontrado: " + path));
    }

    // ---- content API (v1) ----

    private Reply content(Request r, String route) {
        switch (route) {
            case "GET /token/guest":
                return json(200, obj("status", true, "message", "", "data",
                        tokens.issue("guest", "guest-" + tokens.randomHex(6), GUEST_TOKEN_SECONDS, null)));
            case "GET /token/user":
                return userToken(r);
            case "POST /login":
                return login(r);
            case "POST /login/logout":
                return logout(r);
            case "POST /checkuser":
                return checkUser(r);
            case "POST /contact":
                return contact(r);
            case "POST /oidc":
                return authenticateToken(r);
            default:
                break;
        }
        Session session = session(r);
        if (!session.kind.equals("user") && !session.kind.equals("guest")) {
            return json(401, failure("La sesión no es válida o expiró"));
        }
        Account account = session.userId == null ? null : accounts.computeIfAbsent(session.userId, Account::new);
        JsonObject filter = r.filter();
        switch (route) {
            case "GET /navigation":
                return navigation();
            case "GET /pagecategory":
                return pageCategories(r, filter);
            case "GET /pagecategory/listing":
                return pageCategoryListing(filter, account);
            case "GET /pagecategory/list":
                return pageCategoryList(r, filter, account);
            case "GET /carousel":
                return carousel(filter);
            case "GET /genre":
                return genres();
            case "GET /genre/video":
                return genreVideos(filter, account);
            case "GET /assetgroup":
                return seriesDetails(filter, account);
            case "GET /assetcategory":
                return seasonDetails(filter);
            case "GET /listing":
                return seasonListing(r, filter, account);
            case "GET /asset/drm":
                return drm(r);
            case "GET /asset/related":
            case "GET /asset/suggested":
                return related(r, filter, account);
            case "GET /cast":
                return cast(r, filter);
            case "GET /watchlist":
                return watchlist(account);
            case "GET /assetfavourite":
                return favourites(account);
            case "GET /subscription":
                return plans();
            case "GET /order":
                return orders(account);
            case "GET /checkplanvalidity":
                return planValidity(account);
            case "GET /footerlink":
                return footerLinks();
            case "GET /search":
                return search(r, filter, account);
            default:
                break;
        }
        if (route.startsWith("GET /asset/")) {
            return assetDetails(route.substring("GET /asset/".length()), account);
        }
        if (route.startsWith("GET /footerlink/")) {
            return footerData(route.substring("GET /footerlink/".length()));
        }
        if (route.startsWith("GET /profile/")) {
            return profile(route.substring("GET /profile/".length()), account);
        }
        if (route.startsWith("POST ")) {
            if (account == null) {
                return json(401, failure("Tenés que iniciar sesión"));
            }
            switch (route) {
                case "POST /watchlist":
                    return addToWatchlist(r, account);
                case "POST /watchlist/deactivate":
                    return removeFromWatchlist(r, account);
                case "POST /bookmark":
                    return bookmark(r, account);
                case "POST /assetfavourite":
                    return favourite(r, account, true);
                case "POST /assetfavourite/delete":
                    return favourite(r, account, false);
                case "POST /order":
                    return makeOrder(r, account);
                case "POST /add_free_usage_order":
                    return freeOrder(r, account);
                case "POST /search":
                    return addRecentSearch(r, account);
                default:
                    break;
            }
        }
        return json(404, failure("No encontrado: /v1" + route.substring(route.indexOf(' ') + 1)));
    }

    /** "user" or "guest" for a live token, "expired" for an expired or revoked user token, else "none". */
    private Session session(Request r) {
        JsonObject user = tokens.read(r.bearer(), "user");
        if (user != null) {
            return user.get("expired").getAsBoolean() ? new Session("expired", null) : new Session("user", user.get("sub").getAsInt());
        }
        JsonObject guest = tokens.read(r.bearer(), "guest");
        if (guest != null && !guest.get("expired").getAsBoolean()) {
            return new Session("guest", null);
        }
        return new Session("none", null);
    }

    private Reply userToken(Request r) {
        JsonObject claims = tokens.read(r.bearer(), "user");
        if (claims == null) {
            return json(401, obj("status", false, "message", "El token no es válido"));
        }
        if (claims.get("expired").getAsBoolean()) {
            return json(440, obj("status", false, "message", "La sesión expiró"));
        }
        JsonObject user = catalogue.user(claims.get("sub").getAsInt());
        JsonObject data = catalogue.profile(user);
        data.addProperty("token", userApiToken(user));
        return json(200, obj("status", true, "message", "", "data", data));
    }

    private String userApiToken(JsonObject user) {
        return tokens.issue("user", user.get("id").getAsString(), USER_TOKEN_SECONDS, obj("email", user.get("emailId").getAsString()));
    }

    private static String loginKey(JsonObject body) {
        String email = Catalogue.str(body, "emailId");
        return email != null ? email : Catalogue.str(body, "mobile");
    }

    private Reply checkUser(Request r) {
        String key = loginKey(r.json);
        if (key == null || key.trim().isEmpty()) {
            return json(400, failure("Ingresá tu correo o tu teléfono"));
        }
        if (catalogue.loginUser(key) == null) {
            return json(200, failure("No existe una cuenta con ese correo o teléfono"));
        }
        return json(200, obj("success", true, "message", "Cuenta encontrada"));
    }

    private Reply login(Request r) {
        String key = loginKey(r.json);
        JsonObject user = catalogue.loginUser(key);
        if (user == null) {
            return json(200, failure("No existe una cuenta con ese correo o teléfono"));
        }
        if (!user.get("password").getAsString().equals(Catalogue.str(r.json, "password"))) {
            return json(200, failure("La contraseña no es correcta"));
        }
        JsonObject data = catalogue.profile(user);
        data.addProperty("token", userApiToken(user));
        JsonArray list = new JsonArray();
        list.add(data);
        return json(200, obj("success", true, "message", "Sesión iniciada", "data", list));
    }

    private Reply logout(Request r) {
        JsonObject claims = tokens.read(r.bearer(), "user");
        if (claims != null) {
            tokens.revoke(claims);
        }
        return json(200, obj("success", true, "message", "Sesión cerrada correctamente"));
    }

    private Reply contact(Request r) {
        String name = Catalogue.str(r.json, "fullName");
        String email = Catalogue.str(r.json, "email");
        String message = Catalogue.str(r.json, "message");
        if (name == null || name.trim().isEmpty() || message == null || message.trim().isEmpty()) {
            return json(400, failure("Completá tu nombre y tu mensaje"));
        }
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return json(400, failure("El correo no es válido"));
        }
        String mobile = Catalogue.str(r.json, "mobile");
        if (mobile == null || mobile.trim().isEmpty()) {
            return json(400, failure("Ingresá tu número de celular"));
        }
        return json(200, obj("success", true, "message", "¡Gracias! Recibimos tu mensaje."));
    }

    private Reply authenticateToken(Request r) {
        String token = Catalogue.str(r.json, "token");
        if (token == null) {
            token = Catalogue.str(r.json, "access_token");
        }
        JsonObject claims = tokens.read(token, "access");
        if (claims == null || claims.get("expired").getAsBoolean()) {
            return json(401, failure("El token de acceso no es válido"));
        }
        JsonObject user = catalogue.user(claims.get("sub").getAsInt());
        JsonObject data = catalogue.profile(user);
        data.addProperty("token", userApiToken(user));
        return json(200, obj("success", true, "message", "", "data", data));
    }

    private Reply navigation() {
        JsonArray list = new JsonArray();
        for (JsonObject entry : catalogue.navigation) {
            list.add(catalogue.navigationData(entry));
        }
        return json(200, obj("success", true, "message", "", "data", obj("data", list)));
    }

    private Reply pageCategories(Request r, JsonObject filter) {
        String nav = Catalogue.str(filter, "path");
        if (nav == null) {
            throw new BadRequest("Falta el path de la navegación");
        }
        String type = Catalogue.str(filter, "type");
        List<JsonObject> categories = type == null || type.equals("primary_navigation") ? catalogue.categoriesOf(nav) : new ArrayList<>();
        JsonArray list = new JsonArray();
        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            indexes.add(i);
        }
        for (int i : page(indexes, r)) {
            list.add(catalogue.categoryEntry(categories.get(i), i));
        }
        return json(200, obj("success", true, "message", "", "data", list));
    }

    private Reply pageCategoryListing(JsonObject filter, Account account) {
        JsonObject category = catalogue.category(Catalogue.str(filter, "path"));
        String type = Catalogue.str(filter, "type");
        JsonArray list = new JsonArray();
        if (category != null && (type == null || type.equals("page_category"))) {
            Set<String> genres = Catalogue.strings(filter.getAsJsonArray("genre"));
            JsonArray assets = new JsonArray();
            for (String path : catalogue.categoryAssets.get(category.get("path").getAsString())) {
                Catalogue.Item item = catalogue.items.get(path);
                if (genres.isEmpty() || !Collections.disjoint(genres, catalogue.genreIds(item))) {
                    assets.add(catalogue.asset(item, account));
                }
            }
            JsonObject entry = catalogue.categoryEntry(category, catalogue.categoriesOf(category.get("navigation").getAsString()).indexOf(category));
            entry.add("data", assets);
            list.add(entry);
        }
        return json(200, obj("success", true, "message", "", "data", list));
    }

    private Reply pageCategoryList(Request r, JsonObject filter, Account account) {
        String path = Catalogue.str(filter, "path");
        LinkedHashSet<String> paths = new LinkedHashSet<>();
        if (path != null && catalogue.category(path) != null) {
            paths.addAll(catalogue.categoryAssets.get(path));
        } else if (path != null && catalogue.navigationEntry(path) != null) {
            for (JsonObject category : catalogue.categoriesOf(path)) {
                paths.addAll(catalogue.categoryAssets.get(category.get("path").getAsString()));
            }
        } else if (path == null) {
            for (List<String> members : catalogue.categoryAssets.values()) {
                paths.addAll(members);
            }
        }
        JsonArray list = new JsonArray();
        for (String p : page(new ArrayList<>(paths), r)) {
            list.add(catalogue.asset(catalogue.items.get(p), account));
        }
        return json(200, obj("success", true, "message", "", "data", list));
    }

    private Reply carousel(JsonObject filter) {
        String nav = Catalogue.str(filter, "path");
        JsonArray list = new JsonArray();
        for (JsonObject slide : catalogue.carousel) {
            if (slide.get("navigation").getAsString().equals(nav)) {
                list.add(catalogue.carouselData(slide));
            }
        }
        return json(200, obj("success", true, "message", "", "data", list));
    }

    private Reply genres() {
        JsonArray list = new JsonArray();
        for (JsonObject genre : catalogue.genres.values()) {
            list.add(catalogue.genre(genre));
        }
        return json(200, obj("success", true, "message", "", "data", obj("data", list)));
    }

    private Reply genreVideos(JsonObject filter, Account account) {
        JsonObject genre = catalogue.genres.get(Catalogue.str(filter, "genreId"));
        JsonArray list = new JsonArray();
        if (genre != null) {
            JsonArray assets = new JsonArray();
            for (Catalogue.Item item : catalogue.items.values()) {
                if ((item.kind.equals("movie") || item.kind.equals("series")) && catalogue.genreIds(item).contains(genre.get("genreId").getAsString())) {
                    assets.add(catalogue.asset(item, account));
                }
            }
            JsonObject entry = catalogue.genre(genre);
            entry.add("data", assets);
            list.add(entry);
        }
        return json(200, obj("success", true, "message", "", "data", list));
    }

    private Reply seriesDetails(JsonObject filter, Account account) {
        Catalogue.Item item = catalogue.items.get(String.valueOf(Catalogue.str(filter, "path")));
        if (item == null || !item.kind.equals("series")) {
            return json(404, failure("La serie no existe"));
        }
        JsonArray list = new JsonArray();
        list.add(catalogue.seriesDetail(item, account));
        return json(200, obj("success", true, "message", "", "data", list));
    }

    private Reply seasonDetails(JsonObject filter) {
        JsonObject season = catalogue.seasons.get(String.valueOf(Catalogue.str(filter, "path")));
        if (season == null) {
            return json(404, failure("La temporada no existe"));
        }
        JsonArray list = new JsonArray();
        list.add(catalogue.seasonDetail(season));
        return json(200, obj("success", true, "message", "", "data", list));
    }

    private Reply seasonListing(Request r, JsonObject filter, Account account) {
        JsonObject season = catalogue.seasons.get(String.valueOf(Catalogue.str(filter, "path")));
        String type = Catalogue.str(filter, "type");
        if (season == null || type != null && !type.equals("asset_category")) {
            return json(404, failure("La temporada no existe"));
        }
        List<String> paths = new ArrayList<>();
        for (JsonElement e : season.getAsJsonArray("episodes")) {
            paths.add(e.getAsJsonObject().get("path").getAsString());
        }
        JsonArray list = new JsonArray();
        for (String path : page(paths, r)) {
            list.add(catalogue.asset(catalogue.items.get(path), account));
        }
        return json(200, obj("success", true, "message", "", "data", list));
    }

    private Reply assetDetails(String path, Account account) {
        Catalogue.Item item = catalogue.items.get(path);
        if (item == null) {
            return json(404, failure("El contenido no existe"));
        }
        JsonArray list = new JsonArray();
        list.add(catalogue.asset(item, account));
        return json(200, obj("success", true, "message", "", "data", list));
    }

    /** The reply is a JWT whose payload is the VideoDrmResponse JSON. */
    private Reply drm(Request r) {
        String path = r.query.get("assetId");
        Catalogue.Item item = path == null ? null : catalogue.items.get(path);
        if (item == null || item.kind.equals("series")) {
            return json(404, failure("El contenido no existe"));
        }
        if (!"wv".equals(r.query.get("drm"))) {
            throw new BadRequest("Sistema DRM no soportado");
        }
        if (drmDown) {
            return json(503, failure("El servicio DRM no está disponible"));
        }
        JsonObject data = obj("url", Catalogue.STREAM + "preplay/" + item.path, "preplay", obj("assetId", item.path, "drmType", "widevine"),
                "multiCamSetup", new JsonArray());
        JsonObject payload = obj("success", true, "message", "", "data", data, "iat", System.currentTimeMillis() / 1000);
        return new Reply(200, "application/jwt", tokens.wrap(payload).getBytes(StandardCharsets.US_ASCII));
    }

    private Reply related(Request r, JsonObject filter, Account account) {
        Set<String> genres = Catalogue.strings(filter.getAsJsonArray("genre"));
        Set<String> categories = Catalogue.strings(filter.getAsJsonArray("menuCategory"));
        Set<String> navigations = Catalogue.strings(filter.getAsJsonArray("primaryNavigation"));
        JsonArray list = new JsonArray();
        for (Catalogue.Item item : page(catalogue.related(genres, categories, navigations), r)) {
            list.add(catalogue.asset(item, account));
        }
        return json(200, obj("success", true, "message", "", "data", obj("data", list)));
    }

    private Reply cast(Request r, JsonObject filter) {
        Catalogue.Item item = catalogue.items.get(String.valueOf(Catalogue.str(filter, "assetId")));
        JsonArray list = new JsonArray();
        if (item != null && !item.kind.equals("trailer")) {
            for (JsonObject member : page(catalogue.castOf(item), r)) {
                list.add(member);
            }
        }
        return json(200, obj("success", true, "message", "", "data", obj("data", list)));
    }

    private Reply watchlist(Account account) {
        JsonArray list = new JsonArray();
        if (account != null) {
            List<String> paths = new ArrayList<>(account.watchlist.keySet());
            Collections.reverse(paths);
            for (String path : paths) {
                list.add(catalogue.asset(catalogue.items.get(path), account));
            }
        }
        return json(200, obj("success", true, "message", "", "data", list));
    }

    private Catalogue.Item bodyAsset(Request r) {
        Catalogue.Item item = catalogue.items.get(String.valueOf(Catalogue.str(r.json, "assetId")));
        if (item == null || item.kind.equals("series")) {
            throw new BadRequest("El contenido no existe");
        }
        return item;
    }

    private Reply addToWatchlist(Request r, Account account) {
        Catalogue.Item item = bodyAsset(r);
        account.watchlist.remove(item.path);
        account.watchlist.put(item.path, System.currentTimeMillis());
        return json(200, obj("success", true, "message", "Agregado a Seguir viendo"));
    }

    private Reply removeFromWatchlist(Request r, Account account) {
        Catalogue.Item item = bodyAsset(r);
        if (account.watchlist.remove(item.path) == null) {
            return json(200, failure("El contenido no está en Seguir viendo"));
        }
        return json(200, obj("success", true, "message", "Eliminado de Seguir viendo"));
    }

    private Reply bookmark(Request r, Account account) {
        Catalogue.Item item = bodyAsset(r);
        JsonElement duration = r.json.get("duration");
        if (duration == null || duration.isJsonNull()) {
            throw new BadRequest("Falta la duración");
        }
        account.bookmarks.put(item.path, Math.max(0, duration.getAsLong()));
        return json(200, obj("success", true, "message", "Progreso guardado"));
    }

    private Reply favourite(Request r, Account account, boolean add) {
        Catalogue.Item item = bodyAsset(r);
        JsonArray data = new JsonArray();
        if (add) {
            account.favourites.add(item.path);
            data.add(obj("status", 1, "assetId", item.path));
            return json(200, obj("success", true, "message", "Agregado a Favoritos", "data", data));
        }
        if (!account.favourites.remove(item.path)) {
            return json(200, failure("El contenido no está en Favoritos"));
        }
        data.add(obj("status", 0, "assetId", item.path));
        return json(200, obj("success", true, "message", "Eliminado de Favoritos", "data", data));
    }

    private Reply favourites(Account account) {
        JsonArray list = new JsonArray();
        if (account != null) {
            List<String> paths = new ArrayList<>(account.favourites);
            Collections.reverse(paths);
            for (String path : paths) {
                list.add(catalogue.asset(catalogue.items.get(path), account));
            }
        }
        return json(200, obj("success", true, "message", "", "data", obj("data", list)));
    }

    private Reply plans() {
        JsonArray list = new JsonArray();
        for (JsonObject plan : catalogue.plans.values()) {
            if (plan.get("isActive").getAsInt() == 1) {
                list.add(catalogue.planData(plan));
            }
        }
        return json(200, obj("success", true, "message", "", "data", obj("data", list)));
    }

    private JsonObject orderData(Account account) {
        JsonArray list = new JsonArray();
        if (account != null) {
            for (int i = account.orders.size() - 1; i >= 0; i--) {
                Order order = account.orders.get(i);
                list.add(obj("orderId", order.orderId, "assetId", order.assetId, "subscriptionId", order.subscriptionId,
                        "title", order.title, "validityDays", order.validityDays, "rate", order.rate,
                        "paymentMethod", order.paymentMethod, "status", order.end > System.currentTimeMillis() ? "Active" : "Expired",
                        "modified", date(order.start), "packageStartDate", date(order.start), "packageEndDate", date(order.end)));
            }
        }
        return obj("data", list, "totalCount", list.size(), "pageCount", 1);
    }

    private Reply orders(Account account) {
        return json(200, obj("success", true, "message", "", "data", orderData(account)));
    }

    private Reply planValidity(Account account) {
        JsonArray active = new JsonArray();
        if (account != null) {
            for (Order order : account.orders) {
                if (order.start <= System.currentTimeMillis() && order.end > System.currentTimeMillis()) {
                    active.add(obj("subscriptionId", order.subscriptionId, "assetId", order.assetId, "packageEndDate", date(order.end)));
                }
            }
        }
        return json(200, obj("success", true, "message", "", "data", obj("isValid", active.size() > 0, "plans", active)));
    }

    /**
     * An order is taken only with an order id that the billing provider confirmed (voucher or XL
     * redemption). An asset id names a 48-hour rental; a plan id names a subscription.
     */
    private Reply makeOrder(Request r, Account account) {
        String orderId = Catalogue.str(r.json, "orderId");
        if (orderId == null || !confirmedOrderIds.contains(orderId)) {
            return json(402, failure("El pago no fue confirmado por el proveedor"));
        }
        String assetId = String.valueOf(Catalogue.str(r.json, "assetId"));
        String subscriptionId = Catalogue.str(r.json, "subscriptionId");
        Catalogue.Item item = catalogue.items.get(assetId);
        JsonObject plan = subscriptionId == null ? null : catalogue.plans.get(subscriptionId);
        if (item != null) {
            plan = catalogue.plan(item);
            if (plan == null || !plan.get("subscriptionType").getAsString().equals("tvod")) {
                return json(400, failure("Este contenido no se alquila"));
            }
            Order order = newOrder(orderId, item.path, plan, item.title(), catalogue.rate(item), RENTAL_MILLIS);
            order.isRental = true;
            order.paymentMethod = String.valueOf(Catalogue.str(r.json, "paymentMethod"));
            account.orders.add(order);
        } else if (plan != null) {
            Order order = newOrder(orderId, plan.get("path").getAsString(), plan, plan.get("title").getAsString(),
                    plan.get("rate").getAsString(), plan.get("validityDays").getAsLong() * 24 * 3600 * 1000);
            order.paymentMethod = String.valueOf(Catalogue.str(r.json, "paymentMethod"));
            account.orders.add(order);
        } else {
            return json(400, failure("El plan o contenido no existe"));
        }
        confirmedOrderIds.remove(orderId);
        return json(200, obj("success", true, "message", "Compra registrada"));
    }

    private Order newOrder(String orderId, String assetId, JsonObject plan, String title, String rate, long lengthMillis) {
        Order order = new Order();
        order.orderId = orderId;
        order.assetId = assetId;
        order.subscriptionId = plan.get("path").getAsString();
        order.title = title;
        order.rate = rate;
        order.validityDays = plan.get("validityDays").getAsString() + " días";
        order.start = System.currentTimeMillis();
        order.end = order.start + lengthMillis;
        return order;
    }

    private Reply freeOrder(Request r, Account account) {
        String planId = Catalogue.str(r.json, "subscriptionId");
        JsonObject plan = planId == null ? null : catalogue.plans.get(planId);
        if (plan == null || plan.get("liefetimeFree").getAsInt() != 1) {
            return json(400, failure("El plan no es gratuito"));
        }
        if (account.usedFreePlan) {
            return json(400, failure("Ya usaste la prueba gratuita"));
        }
        account.usedFreePlan = true;
        Order order = newOrder("free-" + tokens.randomHex(8), plan.get("path").getAsString(), plan, plan.get("title").getAsString(),
                plan.get("rate").getAsString(), plan.get("validityDays").getAsLong() * 24 * 3600 * 1000);
        order.paymentMethod = "free";
        account.orders.add(order);
        return json(200, obj("success", true, "message", "Prueba gratuita activada", "data", orderData(account)));
    }

    private Reply footerLinks() {
        JsonArray list = new JsonArray();
        for (JsonObject link : catalogue.footer) {
            list.add(obj("id", link.get("id").getAsInt(), "label", link.get("label").getAsString()));
        }
        return json(200, obj("success", true, "message", "", "data", obj("data", list)));
    }

    private Reply footerData(String id) {
        for (JsonObject link : catalogue.footer) {
            if (link.get("id").getAsString().equals(id)) {
                JsonArray list = new JsonArray();
                list.add(link.deepCopy());
                return json(200, obj("success", true, "message", "", "data", list));
            }
        }
        return json(404, failure("La página no existe"));
    }

    private Reply search(Request r, JsonObject filter, Account account) {
        List<Catalogue.Item> found = new ArrayList<>();
        String keyword = Catalogue.str(filter, "keyword");
        if (filter.has("storedResult") && filter.get("storedResult").getAsBoolean()) {
            if (account != null) {
                for (String path : account.recentSearches) {
                    found.add(catalogue.items.get(path));
                }
            }
        } else if (keyword != null && !keyword.trim().isEmpty()) {
            found = catalogue.search(keyword);
        }
        JsonArray list = new JsonArray();
        for (Catalogue.Item item : page(found, r)) {
            list.add(catalogue.asset(item, account));
        }
        return json(200, obj("success", true, "message", "", "data", obj("data", list)));
    }

    private Reply addRecentSearch(Request r, Account account) {
        String term = Catalogue.str(r.json, "searchTerm");
        Catalogue.Item item = term == null ? null : catalogue.items.get(term);
        if (item == null || item.kind.equals("trailer")) {
            throw new BadRequest("El contenido no existe");
        }
        account.recentSearches.remove(item.path);
        account.recentSearches.addFirst(item.path);
        while (account.recentSearches.size() > 20) {
            account.recentSearches.removeLast();
        }
        return json(200, obj("success", true, "message", "Búsqueda guardada"));
    }

    private Reply profile(String id, Account account) {
        if (account == null) {
            return json(401, failure("Tenés que iniciar sesión"));
        }
        if (!String.valueOf(account.id).equals(id)) {
            return json(403, failure("No podés ver el perfil de otra cuenta"));
        }
        JsonArray list = new JsonArray();
        list.add(catalogue.profile(catalogue.user(account.id)));
        return json(200, obj("success", true, "message", "", "data", list));
    }

    // ---- OIDC device flow ----

    private JsonObject discovery() {
        JsonArray grants = new JsonArray();
        grants.add("urn:ietf:params:oauth:grant-type:device_code");
        grants.add("refresh_token");
        return obj("issuer", ISSUER,
                "authorization_endpoint", ISSUER + "/connect/authorize",
                "token_endpoint", ISSUER + "/connect/token",
                "device_authorization_endpoint", ISSUER + "/connect/deviceauthorization",
                "userinfo_endpoint", ISSUER + "/connect/userinfo",
                "registration_endpoint", ISSUER + "/connect/register",
                "end_session_endpoint", ISSUER + "/connect/endsession",
                "jwks_uri", ISSUER + "/.well-known/jwks.json",
                "response_types_supported", array("code"),
                "subject_types_supported", array("public"),
                "id_token_signing_alg_values_supported", array("HS256"),
                "scopes_supported", array("openid", "profile", "email", "offline_access"),
                "token_endpoint_auth_methods_supported", array("none"),
                "grant_types_supported", grants);
    }

    private Reply register(Request r) {
        if (!r.json.has("redirect_uris")) {
            return json(400, obj("error", "invalid_redirect_uri", "error_description", "Faltan redirect_uris"));
        }
        String clientId = CLIENT_ID + "-" + (++registeredClients);
        clients.add(clientId);
        return json(201, obj("client_id", clientId, "client_id_issued_at", System.currentTimeMillis() / 1000,
                "redirect_uris", r.json.get("redirect_uris"), "token_endpoint_auth_method", "none"));
    }

    private Reply deviceAuthorization(Request r) {
        String clientId = r.form.get("client_id");
        if (clientId == null || !clients.contains(clientId)) {
            return json(401, obj("error", "invalid_client", "error_description", "Cliente desconocido"));
        }
        DeviceGrant grant = new DeviceGrant();
        grant.deviceCode = tokens.randomHex(20);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            if (i == 4) {
                code.append('-');
            }
            code.append(USER_CODE_LETTERS.charAt(tokens.randomInt(USER_CODE_LETTERS.length())));
        }
        grant.userCode = code.toString();
        grant.clientId = clientId;
        grant.scope = r.form.getOrDefault("scope", "openid");
        grant.expiresAt = System.currentTimeMillis() + DEVICE_CODE_SECONDS * 1000;
        deviceGrants.put(grant.deviceCode, grant);
        return json(200, obj("device_code", grant.deviceCode, "user_code", grant.userCode,
                "verification_uri", ISSUER + "/device",
                "verification_uri_complete", ISSUER + "/device?user_code=" + grant.userCode,
                "expires_in", DEVICE_CODE_SECONDS, "interval", 5));
    }

    /** Opening the complete verification URI approves the code as the first user, or as ?user=. */
    private Reply approveDevice(Request r) {
        String userCode = r.query.get("user_code");
        if (userCode == null) {
            return html(200, "<p>Ingresá el código que ves en tu TV.</p><form method=\"get\" action=\"/device\">"
                    + "<input name=\"user_code\"><button>Continuar</button></form>");
        }
        DeviceGrant grant = null;
        for (DeviceGrant candidate : deviceGrants.values()) {
            if (candidate.userCode.equalsIgnoreCase(userCode.trim())) {
                grant = candidate;
            }
        }
        if (grant == null || grant.expiresAt <= System.currentTimeMillis()) {
            return html(404, "<p>El código no existe o expiró.</p>");
        }
        // No sign-in takes place. Opening the link approves the grant for the first user in the
        // data file, or for the user named by the user query parameter, and no scope is shown for
        // consent. Under the OAuth device flow, by contrast, the person at the verification URI
        // authenticates and confirms the request.
        JsonObject user = r.query.containsKey("user") ? catalogue.findUser(r.query.get("user")) : catalogue.users.get(0);
        if (user == null) {
            return html(404, "<p>El usuario no existe.</p>");
        }
        grant.approvedUser = user.get("id").getAsInt();
        return html(200, "<p>Listo, " + user.get("firstName").getAsString() + ". Tu TV ya tiene la sesión iniciada.</p>");
    }

    private Reply token(Request r) {
        String grantType = r.form.getOrDefault("grant_type", "");
        String clientId = r.form.get("client_id");
        if (clientId == null || !clients.contains(clientId)) {
            return json(401, obj("error", "invalid_client"));
        }
        if (grantType.equals("urn:ietf:params:oauth:grant-type:device_code")) {
            DeviceGrant grant = deviceGrants.get(r.form.getOrDefault("device_code", ""));
            if (grant == null || !grant.clientId.equals(clientId)) {
                return json(400, obj("error", "invalid_grant"));
            }
            if (grant.expiresAt <= System.currentTimeMillis()) {
                deviceGrants.remove(grant.deviceCode);
                return json(400, obj("error", "expired_token"));
            }
            // A device that polls too often never gets slow_down, and the 5-second interval sent
            // by deviceAuthorization is not enforced here, although the device-flow standard lets
            // a server answer slow_down to fast polling.
            if (grant.approvedUser == null) {
                return json(400, obj("error", "authorization_pending"));
            }
            deviceGrants.remove(grant.deviceCode);
            return json(200, tokenReply(catalogue.user(grant.approvedUser), clientId, grant.scope, null));
        }
        if (grantType.equals("refresh_token")) {
            JsonObject claims = tokens.read(r.form.get("refresh_token"), "refresh");
            if (claims == null || claims.get("expired").getAsBoolean() || !clientId.equals(claims.get("aud").getAsString())) {
                return json(400, obj("error", "invalid_grant"));
            }
            return json(200, tokenReply(catalogue.user(claims.get("sub").getAsInt()), clientId, claims.get("scope").getAsString(),
                    r.form.get("refresh_token")));
        }
        return json(400, obj("error", "unsupported_grant_type"));
    }

    private JsonObject tokenReply(JsonObject user, String clientId, String scope, String refreshToken) {
        String subject = user.get("id").getAsString();
        JsonObject audience = obj("aud", clientId, "scope", scope);
        JsonObject reply = obj("access_token", tokens.issue("access", subject, ACCESS_TOKEN_SECONDS, audience),
                "token_type", "Bearer", "expires_in", ACCESS_TOKEN_SECONDS, "scope", scope,
                "refresh_token", refreshToken != null ? refreshToken : tokens.issue("refresh", subject, REFRESH_TOKEN_SECONDS, audience),
                "id_token", tokens.issue("id", subject, ACCESS_TOKEN_SECONDS,
                        obj("aud", clientId, "preferred_username", subject, "email", user.get("emailId").getAsString())));
        return reply;
    }

    private Reply userInfo(Request r) {
        JsonObject claims = tokens.read(r.bearer(), "access");
        if (claims == null || claims.get("expired").getAsBoolean()) {
            return json(401, obj("error", "invalid_token"));
        }
        JsonObject user = catalogue.user(claims.get("sub").getAsInt());
        return json(200, obj("sub", user.get("id").getAsString(), "preferred_username", user.get("id").getAsString(),
                "name", user.get("firstName").getAsString() + " " + user.get("lastName").getAsString(),
                "given_name", user.get("firstName").getAsString(), "family_name", user.get("lastName").getAsString(),
                "email", user.get("emailId").getAsString(), "token_login", userApiToken(user)));
    }

    // ---- billing provider (voucher and XL) ----

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The provider's hash over what it redeemed; plans and assets are salted differently. */
    private String redemptionHash(String assetId, String userId, String value) {
        String salt = catalogue.plans.containsKey(assetId) ? PLAN_HASH_SALT : ASSET_HASH_SALT;
        return sha256(salt + assetId + userId + value);
    }

    private Reply voucherRedeem(Request r) {
        if (!("Bearer " + PROVIDER_API_KEY).equals(r.authorization)) {
            return json(403, obj("result", false, "error", "forbidden", "message", "Clave de API inválida"));
        }
        String code = Catalogue.str(r.json, "code");
        String assetId = Catalogue.str(r.json, "asset_id");
        String userId = Catalogue.str(r.json, "client_id");
        String value = Catalogue.str(r.json, "asset_value");
        if (code == null || assetId == null || userId == null || value == null) {
            return json(400, obj("result", false, "error", "invalid_request", "message", "Faltan datos del canje"));
        }
        if (!billingPaid || usedVoucherCodes.contains(code.toUpperCase(Locale.ROOT))) {
            return json(200, obj("result", false, "error", "invalid_code", "message", "El voucher no es válido o ya fue usado"));
        }
        usedVoucherCodes.add(code.toUpperCase(Locale.ROOT));
        String hash = redemptionHash(assetId, userId, value);
        confirmedOrderIds.add(hash);
        return json(200, obj("result", true, "error", "", "message", "Voucher canjeado", "data", obj("hash", hash)));
    }

    private Reply checkVoucher(Request r) {
        String code = Catalogue.str(r.json, "voucher");
        if (!billingPaid || code == null || usedVoucherCodes.contains(code.toUpperCase(Locale.ROOT))) {
            return json(200, obj("success", "0", "text", "El voucher no es válido o ya fue usado"));
        }
        for (JsonObject plan : catalogue.plans.values()) {
            if (plan.get("subscriptionType").getAsString().equals("svod") && plan.get("liefetimeFree").getAsInt() == 0) {
                return json(200, obj("success", "1", "text", "Voucher válido para " + plan.get("title").getAsString(),
                        "subscription_id", plan.get("path").getAsString()));
            }
        }
        return json(200, obj("success", "0", "text", "No hay planes disponibles"));
    }

    private Reply checkXl(Request r) {
        if (Catalogue.str(r.json, "userid") == null || Catalogue.str(r.json, "userid").isEmpty()) {
            return json(400, obj("success", "0", "text", "Falta el usuario"));
        }
        if (!billingPaid) {
            return json(200, obj("success", "0", "text", "No tenés canjes XL disponibles. Podés activar un voucher."));
        }
        return json(200, obj("success", "1", "text", "Tenés canjes XL disponibles para esta película."));
    }

    private Reply redeemXl(Request r) {
        String userId = Catalogue.str(r.json, "userid");
        Catalogue.Item item = catalogue.items.get(String.valueOf(Catalogue.str(r.json, "assetid")));
        if (userId == null || item == null || catalogue.plan(item) == null) {
            return json(200, obj("success", "0", "text", "No se pudo canjear este contenido"));
        }
        if (!billingPaid) {
            return json(200, obj("success", "0", "text", "No tenés canjes XL disponibles"));
        }
        String hash = redemptionHash(item.path, userId, catalogue.rate(item).replace(",", "."));
        confirmedOrderIds.add(hash);
        return json(200, obj("success", "1", "text", "¡Listo! Disfrutá <b>" + item.title() + "</b> durante 48 horas."));
    }

    private Reply addCanjesXl(Request r) {
        if (!billingPaid || Catalogue.str(r.json, "subscriptionid") == null) {
            return json(200, obj("success", "0", "text", "Canje no registrado"));
        }
        return json(200, obj("success", "1", "text", "Canje registrado"));
    }

    // ---- files, streams and images ----

    private Reply updates() throws IOException {
        JsonObject updates = new JsonParser().parse(catalogue.read("updates.json")).getAsJsonObject();
        Integer version = updatesVersion;
        if (version != null) {
            updates.getAsJsonObject("filmity").getAsJsonObject("androidtv").addProperty("version", version);
        }
        if (updatesForced) {
            updates.getAsJsonObject("filmity").getAsJsonObject("androidtv").addProperty("forceUpdate", true);
        }
        return json(200, updates);
    }

    private Reply preplay(String path) {
        Catalogue.Item item = catalogue.items.get(path);
        if (item == null || item.kind.equals("series")) {
            return json(404, failure("El contenido no existe"));
        }
        JsonObject drm = item.kind.equals("trailer") ? obj("required", false)
                : obj("required", true, "widevineLicenseURL", Catalogue.STREAM + "licence/widevine?assetId=" + item.path);
        return json(200, obj("assetId", item.path, "title", item.title(),
                "playURL", Catalogue.STREAM + "dash/" + item.path + "/manifest.mpd",
                "drm", drm));
    }

    /**
     * mediaPresentationDuration comes first: the app reads the duration from the first attribute
     * within the manifest's first 50 characters.
     */
    private Reply manifest(String path) {
        Catalogue.Item item = catalogue.items.get(path);
        if (item == null || item.kind.equals("series")) {
            return json(404, failure("El contenido no existe"));
        }
        String segments = "<SegmentTemplate timescale=\"1000\" duration=\"4000\" startNumber=\"1\" "
                + "initialization=\"$RepresentationID$/init.mp4\" media=\"$RepresentationID$/$Number$.m4s\"/>";
        String adaptations = "<AdaptationSet id=\"0\" contentType=\"video\" mimeType=\"video/mp4\" segmentAlignment=\"true\" startWithSAP=\"1\">"
                + "<Representation id=\"v360\" codecs=\"avc1.64001e\" bandwidth=\"800000\" width=\"640\" height=\"360\" frameRate=\"25\">"
                + segments + "</Representation></AdaptationSet>"
                + "<AdaptationSet id=\"1\" contentType=\"audio\" mimeType=\"audio/mp4\" lang=\"es\" segmentAlignment=\"true\" startWithSAP=\"1\">"
                + "<Representation id=\"a128\" codecs=\"mp4a.40.2\" bandwidth=\"128000\" audioSamplingRate=\"48000\">"
                + "<AudioChannelConfiguration schemeIdUri=\"urn:mpeg:dash:23003:3:audio_channel_configuration:2011\" value=\"2\"/>"
                + segments + "</Representation></AdaptationSet>";
        String mpd;
        if (catalogue.isLive(item)) {
            mpd = "<MPD type=\"dynamic\" xmlns=\"urn:mpeg:dash:schema:mpd:2011\" profiles=\"urn:mpeg:dash:profile:isoff-live:2011\" "
                    + "availabilityStartTime=\"2023-01-01T00:00:00Z\" publishTime=\"2023-01-01T00:00:00Z\" minimumUpdatePeriod=\"PT30S\" "
                    + "timeShiftBufferDepth=\"PT1M\" minBufferTime=\"PT2S\">\n"
                    + "<Period id=\"0\" start=\"PT0S\">" + adaptations + "</Period>\n</MPD>\n";
        } else {
            String[] hm = (item.kind.equals("trailer") ? "00:02" : item.src.get("duration").getAsString()).split(":");
            mpd = "<MPD mediaPresentationDuration=\"PT" + Integer.parseInt(hm[0]) + "H" + Integer.parseInt(hm[1]) + "M0S\" type=\"static\" "
                    + "xmlns=\"urn:mpeg:dash:schema:mpd:2011\" profiles=\"urn:mpeg:dash:profile:isoff-live:2011\" minBufferTime=\"PT2S\">\n"
                    + "<Period id=\"0\" start=\"PT0S\">" + adaptations + "</Period>\n</MPD>\n";
        }
        return new Reply(200, "application/dash+xml", mpd.getBytes(StandardCharsets.UTF_8));
    }

    /** A solid-colour PNG; the colour follows the image's folder so each title keeps its own. */
    private Reply png(String path) {
        byte[] cached = pngCache.get(path);
        if (cached == null) {
            String[] parts = path.split("/");
            String owner = parts.length > 1 ? parts[parts.length - 2] + "/" + parts[parts.length - 1].replaceAll("\\..*", "") : path;
            int width = 64;
            int height = 36;
            if (path.contains("/vertical.")) {
                width = 40;
                height = 60;
            } else if (path.contains("/icons/") || path.contains("/users/")) {
                width = 24;
                height = 24;
            }
            int rgb = path.contains("/icons/") ? 0xEEEEEE : PALETTE[Math.floorMod(owner.hashCode(), PALETTE.length)];
            cached = solidPng(width, height, rgb);
            pngCache.put(path, cached);
        }
        return new Reply(200, "image/png", cached);
    }

    private static byte[] solidPng(int width, int height, int rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write((rgb >> 16) & 0xFF);
                raw.write((rgb >> 8) & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, width);
        writeInt(header, height);
        header.writeBytes(new byte[]{8, 2, 0, 0, 0});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        writeInt(out, data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(typeBytes);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write((value >>> 16) & 0xFF);
        out.write((value >>> 8) & 0xFF);
        out.write(value & 0xFF);
    }

    // ---- helpers ----

    private static <T> List<T> page(List<T> all, Request r) {
        int start = parseInt(r.query.get("start"), 0);
        int limit = parseInt(r.query.get("limit"), Integer.MAX_VALUE);
        if (start < 0 || limit < 0) {
            throw new BadRequest("start y limit no pueden ser negativos");
        }
        int from = Math.min(start, all.size());
        return all.subList(from, (int) Math.min((long) from + limit, all.size()));
    }

    private static int parseInt(String value, int fallback) {
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new BadRequest("Número inválido: " + value);
        }
    }

    private static String date(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
        return format.format(new Date(millis));
    }

    private static JsonObject failure(String message) {
        return obj("success", false, "message", message);
    }

    private static JsonArray array(String... values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }

    static JsonObject obj(Object... namesAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            String name = (String) namesAndValues[i];
            Object value = namesAndValues[i + 1];
            if (value instanceof JsonElement) {
                o.add(name, (JsonElement) value);
            } else if (value instanceof Boolean) {
                o.addProperty(name, (Boolean) value);
            } else if (value instanceof Number) {
                o.addProperty(name, (Number) value);
            } else if (value != null) {
                o.addProperty(name, value.toString());
            }
        }
        return o;
    }

    private static Reply json(int status, JsonObject body) {
        return new Reply(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(int status, String body) {
        return new Reply(status, "text/html; charset=utf-8",
                ("<!DOCTYPE html><html lang=\"es\"><head><meta charset=\"utf-8\"><title>Filmity</title></head><body>" + body
                        + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
