/*
 * Stand-in for the event backend REST API, which can't be had: a small working server on localhost
 * (see the class comment and README).
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the event backend REST API (the "gapi" host of Application.getGapiBaseUrl() and the
 * legacy "v3" host of Application.getApiBaseUrl(), served under one root), which can't be had.
 * A small working HTTP server on a free localhost port: event data documents are read from a folder
 * of JSON files (events/&lt;id&gt;/data.json, optional notifications.json and lightstatus/&lt;module&gt;.json,
 * and accounts.json at the top; files/&lt;name&gt; are served as resource files at /files/&lt;name&gt;,
 * webapps/&lt;name&gt;/ zipped at /webapps/&lt;name&gt;.zip, the address a module's "webapp" path names), accounts and the tokens it issues live in memory, and what the app
 * posts (uploads, my visit, leads, stats, votes, comments, GDPR consent, push registrations, applied
 * caches) is kept so that later calls see it.
 * <p>
 * Settings (system properties): goomeo.data.dir (the data folder, default stubs/data),
 * goomeo.stub.port (default 0: a free port). Point the app at it with -Dgoomeo.api.url=getUrl().
 * Errors are answered as {"code": status, "devMsge": error code, "usrMsge": text}.
 */
public class StubBackend {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final long TOKEN_LIFETIME = 3600 * 1000L;

    private final File dataDir;
    private HttpServer server;

    private final Map<String, ObjectNode> accounts = new LinkedHashMap<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, ObjectNode> visits = new HashMap<>();
    private final Map<String, ObjectNode> leads = new HashMap<>();
    private final Map<String, List<ObjectNode>> comments = new HashMap<>();
    private final Map<String, Integer> entityLikes = new HashMap<>();
    private final List<ObjectNode> posted = new ArrayList<>();
    private String refusedOnce;

    private static class Token {
        final String login;
        long expiresAt;

        Token(String login, long expiresAt) {
            this.login = login;
            this.expiresAt = expiresAt;
        }
    }

    /** A failed call: HTTP status and the error code the app maps to an exception. */
    private static class ApiError extends Exception {
        final int status;
        final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private static class Request {
        String method;
        String path;
        Map<String, String> query = new HashMap<>();
        Map<String, String> form = new HashMap<>();
        Map<String, Part> parts = new HashMap<>();
        JsonNode json;
        HttpExchange exchange;
        Matcher match;

        String param(String name) {
            return form.containsKey(name) ? form.get(name) : query.get(name);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        long eventId() {
            String id = header("evt-id") != null ? header("evt-id") : param("eventId") != null ? param("eventId") : param("evtid");
            return id == null || id.isEmpty() ? 0 : Long.parseLong(id);
        }
    }

    private static class Part {
        String filename;
        String contentType;
        byte[] data;
    }

    private static class Answer {
        final int status;
        final String contentType;
        final byte[] body;

        Answer(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Answer json(Object value) throws IOException {
            return new Answer(200, "application/json; charset=UTF-8", JSON.writeValueAsBytes(value));
        }
    }

    private interface Handler {
        Answer handle(Request request) throws Exception;
    }

    private final List<Object[]> routes = new ArrayList<>();

    public StubBackend(File dataDir) {
        this.dataDir = dataDir;
        route("GET", "/events/partial", this::partialEvent);
        route("GET", "/events/(\\d+)/prelaunch", r -> Answer.json(eventData(id(r, 1), null).path("infos")));
        route("GET", "/events/(\\d+)/data", r -> Answer.json(eventData(id(r, 1), r)));
        route("GET", "/events/(\\d+)/data/(-?\\d+)", this::eventUpdate);
        route("GET", "/events/(\\d+)/lightstatus/([^/]+)", r -> Answer.json(readJson(new File(eventDir(id(r, 1)), "lightstatus/" + r.match.group(2) + ".json"))));
        route("GET", "/events/(\\d+)/module/([^/]+)/(\\d+)", this::module);
        route("POST", "/cache/applied", this::store);
        route("POST", "/auth/login", this::login);
        route("POST", "/leads/authenticate", this::leadsAuthenticate);
        route("POST", "/auth/refreshtoken", this::refresh);
        route("POST", "/auth/signout", this::signOut);
        route("POST", "/auth/signup", this::signUp);
        route("POST", "/account/signup", this::signUp);
        route("POST", "/account/confirm", this::confirm);
        route("GET", "/account/get", r -> Answer.json(profile(account(r))));
        route("POST", "/account/password", this::lostPassword);
        route("POST", "/account/photo", this::photo);
        route("POST", "/account/(availability|status|settings|socialUpdate|edit|editPassword)", this::editAccount);
        route("POST", "/myvisit/uploadFile", this::uploadFile);
        route("POST", "/myvisit", this::myVisit);
        route("GET", "/myvisit/getProtectedRessources", r -> file(r.param("blob")));
        route("GET", "/files/([^/]+)", r -> file(r.match.group(1)));
        route("HEAD", "/files/([^/]+)", r -> file(r.match.group(1)));
        route("GET", "/webapps/([^/.]+)\\.zip", r -> webapp(r.match.group(1)));
        route("POST", "/files/([^/]+)", r -> file(r.match.group(1)));
        route("GET", "/notification/push/getAll", r -> Answer.json(readJson(new File(eventDir(r.eventId()), "notifications.json"))));
        route("POST", "/notification/push/(register|unregister)", this::store);
        route("POST", "/stat", this::store);
        route("POST", "/gdpr/(consent|refuse)", this::store);
        route("POST", "/leads/sync", this::leadsSync);
        route("GET", "/social/([^/]+)/([^/]+)", r -> entityComments(r.match.group(1), r.match.group(2)));
        route("POST", "/social/comment", this::postComment);
        route("POST", "/social/like", this::like);
        route("POST", "/social/report", this::report);
        route("POST", "/photomaton/photo", this::uploadFile);
        route("POST", "/api/send/vote", this::vote);
        route("POST", "/webview/confi/index", this::votesPage);
    }

    private void route(String method, String pattern, Handler handler) {
        routes.add(new Object[]{method, Pattern.compile(pattern), handler});
    }

    /** Starts on the port of goomeo.stub.port (0: a free port) on the loopback address. */
    public static StubBackend start(File dataDir) throws IOException {
        StubBackend backend = new StubBackend(dataDir);
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                Integer.getInteger("goomeo.stub.port", 0)), 0);
        backend.server.createContext("/", backend::serve);
        backend.server.setExecutor(Executors.newCachedThreadPool());
        backend.server.start();
        backend.loadAccounts();
        return backend;
    }

    public static File defaultDataDir() {
        return new File(System.getProperty("goomeo.data.dir", "stubs/data"));
    }

    public static void main(String[] args) throws IOException {
        StubBackend backend = start(args.length > 0 ? new File(args[0]) : defaultDataDir());
        System.out.println("Stub backend on " + backend.getUrl() + " serving " + backend.dataDir);
    }

    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** What the app posted to path (stats, GDPR consent, push registrations, applied caches, votes). */
    public synchronized List<ObjectNode> posted(String path) {
        List<ObjectNode> result = new ArrayList<>();
        for (ObjectNode node : posted) {
            if (path.equals(node.path("path").asText())) {
                result.add(node);
            }
        }
        return result;
    }

    /** Answers the next call to path with a server error, as a backend refusing it once. */
    public synchronized void refuseNext(String path) {
        refusedOnce = path;
    }

    /** The code a sign-up sends to the user's mail address, as the confirmation mail would. */
    public synchronized String confirmationCode(String login) {
        ObjectNode account = accounts.get(login);
        return account == null ? null : account.path("code").asText(null);
    }

    /** Ends the life of every access token issued so far, as time would. */
    public synchronized void expireAccessTokens() {
        for (Token token : accessTokens.values()) {
            token.expiresAt = 0;
        }
    }

    private synchronized void loadAccounts() throws IOException {
        File file = new File(dataDir, "accounts.json");
        if (file.exists()) {
            for (JsonNode node : JSON.readTree(file)) {
                accounts.put(node.get("login").asText(), (ObjectNode) node.deepCopy());
            }
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Request request = parse(exchange);
            answer = dispatch(request);
        } catch (ApiError e) {
            answer = error(e.status, e.code, e.getMessage());
        } catch (Exception e) {
            answer = error(500, "server_error", String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(answer.status, head ? -1 : answer.body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer.body);
            }
        }
        exchange.close();
    }

    private Answer dispatch(Request request) throws Exception {
        for (Object[] route : routes) {
            Matcher matcher = ((Pattern) route[1]).matcher(request.path);
            if (route[0].equals(request.method) && matcher.matches()) {
                request.match = matcher;
                synchronized (this) {
                    if (request.path.equals(refusedOnce)) {
                        refusedOnce = null;
                        throw new ApiError(500, "server_error", "Refused once");
                    }
                    return ((Handler) route[2]).handle(request);
                }
            }
        }
        throw new ApiError(404, "not_found", "No route " + request.method + " " + request.path);
    }

    private static Answer error(int status, String code, String message) {
        ObjectNode node = JSON.createObjectNode().put("code", status).put("devMsge", code).put("usrMsge", message);
        return new Answer(status, "application/json; charset=UTF-8", node.toString().getBytes(StandardCharsets.UTF_8));
    }

    // Parsing

    private static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.exchange = exchange;
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
        parseForm(exchange.getRequestURI().getRawQuery(), request.query);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) {
            return request;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), request.form);
        } else if (type.startsWith("application/json")) {
            request.json = JSON.readTree(body);
        } else if (type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), request);
        }
        return request;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0 || headersStart >= body.length) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Part part = new Part();
            part.data = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition")) {
                    name = headerValue(line, "name");
                    part.filename = headerValue(line, "filename");
                } else if (lower.startsWith("content-type")) {
                    part.contentType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (name != null) {
                if (part.filename == null) {
                    request.form.put(name, new String(part.data, StandardCharsets.UTF_8));
                }
                request.parts.put(name, part);
            }
            start = next;
        }
    }

    private static String headerValue(String line, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(line);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readFile(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    // Event data

    private static long id(Request r, int group) {
        return Long.parseLong(r.match.group(group));
    }

    private File eventDir(long eventId) {
        return new File(dataDir, "events/" + eventId);
    }

    private JsonNode readJson(File file) throws Exception {
        if (!file.exists()) {
            throw new ApiError(404, "not_found", "No " + file.getName());
        }
        return JSON.readTree(file);
    }

    /**
     * The event's document; an event whose infos ask for authentication needs a valid token, but
     * for its prelaunch infos (r null), which the app reads before the sign-in they ask for.
     */
    private ObjectNode eventData(long eventId, Request r) throws Exception {
        File file = new File(eventDir(eventId), "data.json");
        if (!file.exists()) {
            throw new ApiError(404, "unknown_event", "Unknown event " + eventId);
        }
        ObjectNode data = (ObjectNode) JSON.readTree(file);
        if (r != null && data.path("infos").path("authRequired").asBoolean(false)) {
            account(r);
        }
        // a module's web-app bundle named by a path on this server gets the server's address
        for (JsonNode module : data.path("modules").findParents("webapp")) {
            if (module.path("webapp").asText().startsWith("/")) {
                ((ObjectNode) module).put("webapp", getUrl() + module.path("webapp").asText());
            }
        }
        return data;
    }

    /** Since the app's version: the whole document when newer, else only version and cacheId. */
    private Answer eventUpdate(Request r) throws Exception {
        ObjectNode data = eventData(id(r, 1), r);
        if (data.path("version").asInt(0) > Integer.parseInt(r.match.group(2))) {
            return Answer.json(data);
        }
        ObjectNode same = JSON.createObjectNode();
        same.set("version", data.path("version"));
        same.set("cacheId", data.path("cacheId"));
        return Answer.json(same);
    }

    private Answer partialEvent(Request r) throws Exception {
        String code = r.param("code");
        File[] events = new File(dataDir, "events").listFiles();
        for (File dir : events != null ? events : new File[0]) {
            File file = new File(dir, "data.json");
            JsonNode infos = file.exists() ? JSON.readTree(file).path("infos") : null;
            if (infos != null && code != null && code.equalsIgnoreCase(infos.path("code").asText())) {
                ObjectNode event = JSON.createObjectNode().put("eventId", Long.parseLong(dir.getName()));
                for (String key : new String[]{"name", "icon", "timezone", "start", "end", "splash", "plang", "langs", "authRequired", "authLoginHint", "authPasswordHint", "code", "type"}) {
                    if (infos.has(key)) {
                        event.set(key, infos.get(key));
                    }
                }
                return Answer.json(event);
            }
        }
        throw new ApiError(404, "unknown_event", "No event with code " + code);
    }

    /** One module of the event's document, looked up by id among all module types. */
    private Answer module(Request r) throws Exception {
        JsonNode modules = eventData(id(r, 1), r).path("modules");
        for (JsonNode list : modules) {
            for (JsonNode module : list.isArray() ? list : JSON.createArrayNode().add(list)) {
                if (r.match.group(2).equals(module.path("id").asText())) {
                    return Answer.json(module);
                }
            }
        }
        throw new ApiError(404, "not_found", "No module " + r.match.group(2));
    }

    // Accounts and tokens

    private ObjectNode account(Request r) throws ApiError {
        String authorization = r.header("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            throw new ApiError(401, "missing_token", "Sign in first");
        }
        Token token = accessTokens.get(authorization.substring(7).trim());
        if (token == null) {
            throw new ApiError(401, "invalid_token", "Unknown token");
        }
        if (token.expiresAt < System.currentTimeMillis()) {
            throw new ApiError(401, "expired_token", "Token expired");
        }
        return accounts.get(token.login);
    }

    private ObjectNode optionalAccount(Request r) throws ApiError {
        return r.header("Authorization") == null ? null : account(r);
    }

    private Answer tokens(String login) throws IOException {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, new Token(login, System.currentTimeMillis() + TOKEN_LIFETIME));
        refreshTokens.put(refresh, login);
        return Answer.json(JSON.createObjectNode().put("access_token", access).put("refresh_token", refresh)
                .put("token_type", "bearer").put("expires_in", TOKEN_LIFETIME / 1000));
    }

    private ObjectNode checkCredentials(String login, String password) throws ApiError {
        ObjectNode account = login == null ? null : accounts.get(login);
        if (account == null || !passwordMatches(account, password)) {
            throw new ApiError(401, "invalid_event_or_credentials", "Wrong login or password");
        }
        if (!account.path("confirmed").asBoolean(false)) {
            throw new ApiError(403, "email_not_confirmed", "Confirm your e-mail address first");
        }
        return account;
    }

    /** The app sends the password plain or encrypted by its own CryptoUtils.encrypt (use_aes). */
    private static boolean passwordMatches(ObjectNode account, String sent) {
        String password = account.path("password").asText();
        if (password.equals(sent)) {
            return true;
        }
        try {
            return Class.forName("com.alsadex.utils.CryptoUtils").getMethod("encrypt", String.class).invoke(null, password).equals(sent);
        } catch (Throwable e) {
            return false;
        }
    }

    private Answer login(Request r) throws Exception {
        String connector = r.param("connector");
        if (r.param("username") == null && connector != null && !connector.isEmpty()) {
            JsonNode params = JSON.readTree(r.param("jsonParams") == null ? "{}" : r.param("jsonParams"));
            String email = params.path("email").asText(null);
            if (email == null) {
                throw new ApiError(400, "empty_required_data", "The connector gave no e-mail");
            }
            if (!accounts.containsKey(email)) {
                ObjectNode account = JSON.createObjectNode().put("login", email).put("confirmed", true).put("connector", connector);
                account.setAll((ObjectNode) params);
                accounts.put(email, account);
            }
            return tokens(email);
        }
        return tokens(checkCredentials(r.param("username"), r.param("password")).get("login").asText());
    }

    /** Stands in for the leads licence server, so it always refuses, whatever the leads mode. */
    private Answer leadsAuthenticate(Request r) throws Exception {
        throw new ApiError(403, "leads_licence_used", "No licence can be had from this server");
    }

    private Answer refresh(Request r) throws Exception {
        String login = refreshTokens.remove(r.param("refresh_token"));
        if (login == null) {
            throw new ApiError(401, "invalid_grant", "Unknown refresh token");
        }
        return tokens(login);
    }

    private Answer signOut(Request r) throws Exception {
        String login = refreshTokens.remove(r.param("refresh_token"));
        if (login != null) {
            accessTokens.values().removeIf(token -> token.login.equals(login));
        }
        return Answer.json(JSON.createObjectNode().put("success", login != null));
    }

    /** New account, unconfirmed until /account/confirm gets the code of confirmationCode(). */
    private Answer signUp(Request r) throws Exception {
        String login = r.param("email") != null ? r.param("email") : r.param("login");
        if (login == null || r.param("password") == null) {
            throw new ApiError(400, "empty_required_data", "E-mail and password are required");
        }
        if (accounts.containsKey(login)) {
            throw new ApiError(409, "login_already_used", "This e-mail already has an account");
        }
        ObjectNode account = JSON.createObjectNode().put("login", login).put("confirmed", false)
                .put("code", String.format("%06d", new java.util.Random().nextInt(1000000)));
        for (Map.Entry<String, String> field : r.form.entrySet()) {
            if (!field.getKey().equals("use_aes")) {
                account.put(field.getKey(), field.getValue());
            }
        }
        if (r.param("structure_id") != null) {
            account.put("structure_id", r.param("structure_id"));
        }
        accounts.put(login, account);
        return Answer.json(JSON.createObjectNode().put("success", true).put("login", login));
    }

    private Answer confirm(Request r) throws Exception {
        ObjectNode account = accounts.get(r.param("login"));
        if (account == null || !passwordMatches(account, r.param("password"))) {
            throw new ApiError(401, "invalid_event_or_credentials", "Wrong login or password");
        }
        if (!account.path("code").asText().equals(r.param("code"))) {
            throw new ApiError(400, "custom_error", "Wrong confirmation code");
        }
        account.put("confirmed", true);
        return Answer.json(JSON.createObjectNode().put("success", true));
    }

    /**
     * The signed-in account as the app's profile document: {"profiles": [], "user": entity}. The
     * entity's "_id" comes first (the app's streaming mapper files the fields that follow under the
     * id seen so far), its own fields are in "f", and it has an availability and a status, the
     * ones a new account starts with until it sets its own.
     */
    private static JsonNode profile(ObjectNode account) {
        ObjectNode user = JSON.createObjectNode().put("_id", "user-" + account.path("login").asText())
                .put("availability", "available").put("status", "public");
        user.setAll(account.deepCopy());
        user.remove(java.util.Arrays.asList("password", "code", "confirmed"));
        user.put("name", (account.path("firstname").asText("") + " " + account.path("lastname").asText("")).trim());
        ObjectNode result = JSON.createObjectNode();
        result.putArray("profiles");
        result.set("user", user);
        return result;
    }

    private Answer lostPassword(Request r) throws Exception {
        if (!accounts.containsKey(r.param("login"))) {
            throw new ApiError(404, "invalid_event_or_credentials", "No account for " + r.param("login"));
        }
        return Answer.json(JSON.createObjectNode().put("success", true));
    }

    /**
     * Stores what the account's screens send: the profile form's fields (by field description id)
     * in the entity's list "f", the settings as the object the app posts as JSON, the rest (availability,
     * status, password...) as the account's own keys.
     */
    private Answer editAccount(Request r) throws Exception {
        ObjectNode account = account(r);
        for (Map.Entry<String, String> field : r.form.entrySet()) {
            if (r.path.endsWith("/edit")) {
                editField(account.withArray("f"), field.getKey(), field.getValue());
            } else if (field.getKey().equals("settings")) {
                account.set("settings", JSON.readTree(field.getValue()));
            } else if (!field.getKey().equals("login") && !field.getKey().equals("code")) {
                account.put(field.getKey(), field.getValue());
            }
        }
        return Answer.json(profile(account));
    }

    /** Sets a field of "f": a text ("s"), a multiple choice (the form's {"sa": [...]}), or none when empty. */
    private static void editField(ArrayNode fields, String id, String value) throws IOException {
        for (Iterator<JsonNode> it = fields.elements(); it.hasNext(); ) {
            if (it.next().path("fdid").asText().equals(id)) {
                it.remove();
            }
        }
        if (!value.isEmpty()) {
            ObjectNode field = fields.addObject().put("fdid", id);
            JsonNode choices = value.startsWith("{") ? JSON.readTree(value).get("sa") : null;
            if (choices != null) {
                field.set("sa", choices);
            } else {
                field.put("s", value);
            }
        }
    }

    private Answer photo(Request r) throws Exception {
        ObjectNode account = account(r);
        Part photo = r.parts.get("photo");
        if ("true".equals(r.form.get("delete")) || photo == null) {
            account.remove("photo");
        } else {
            account.put("photo", storeFile("photo-" + UUID.randomUUID() + ".jpg", photo.data, r));
        }
        return Answer.json(profile(account));
    }

    // Files

    private String storeFile(String name, byte[] data, Request r) {
        files.put(name, data);
        return "http://localhost:" + r.exchange.getLocalAddress().getPort() + "/files/" + name;
    }

    /** Keeps the "file" or "photo" part; answers {"url": where GET /files/... serves it}. */
    private Answer uploadFile(Request r) throws Exception {
        Part part = r.parts.containsKey("file") ? r.parts.get("file") : r.parts.get("photo");
        if (part == null) {
            throw new ApiError(400, "empty_required_data", "No file");
        }
        String id = r.param("fileId") != null ? r.param("fileId") : UUID.randomUUID().toString();
        String extension = part.filename != null && part.filename.contains(".") ? part.filename.substring(part.filename.lastIndexOf('.')) : ".jpg";
        if ("thumbnail".equals(r.param("type"))) {
            extension = ".jpg";
        }
        String url = storeFile(id + extension, part.data, r);
        ObjectNode stored = JSON.createObjectNode().put("path", r.path).put("url", url);
        for (Map.Entry<String, String> entry : r.query.entrySet()) {
            stored.put(entry.getKey(), entry.getValue());
        }
        posted.add(stored);
        return Answer.json(JSON.createObjectNode().put("url", url));
    }

    /** A module's web app: the files of webapps/&lt;name&gt;/ zipped, index.html at the top. */
    private Answer webapp(String name) throws Exception {
        File dir = new File(dataDir, "webapps/" + name);
        File[] entries = dir.listFiles();
        if (entries == null) {
            throw new ApiError(404, "not_found", "No web app " + name);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            for (File entry : entries) {
                zip.putNextEntry(new java.util.zip.ZipEntry(entry.getName()));
                zip.write(readFile(entry));
                zip.closeEntry();
            }
        }
        return new Answer(200, "application/zip", bytes.toByteArray());
    }

    private Answer file(String name) throws ApiError {
        String key = name == null ? null : name.substring(name.lastIndexOf('/') + 1);
        byte[] data = key == null ? null : files.get(key);
        File stored = new File(dataDir, "files/" + key);
        if (data == null && key != null && stored.isFile()) {
            data = readFile(stored);
        }
        if (data == null) {
            throw new ApiError(404, "not_found", "No file " + name);
        }
        return new Answer(200, "application/octet-stream", data);
    }

    // Posted data

    /** Keeps the call's parameters (and the caller's login) for later reads. */
    private Answer store(Request r) throws Exception {
        ObjectNode account = optionalAccount(r);
        ObjectNode stored = JSON.createObjectNode().put("path", r.path);
        if (account != null) {
            stored.put("login", account.get("login").asText());
        }
        Map<String, String> all = new HashMap<>(r.query);
        all.putAll(r.form);
        for (Map.Entry<String, String> entry : all.entrySet()) {
            stored.put(entry.getKey(), entry.getValue());
        }
        posted.add(stored);
        return Answer.json(JSON.createObjectNode().put("success", true));
    }

    /**
     * Merges the posted visit into the user's one for the event (newer timestamps win, deletions
     * remove) and answers the whole merged visit; getReport records a report mail.
     */
    private Answer myVisit(Request r) throws Exception {
        ObjectNode account = account(r);
        String key = r.eventId() + "/" + account.get("login").asText();
        ObjectNode visit = visits.computeIfAbsent(key, k -> JSON.createObjectNode());
        JsonNode sent = JSON.readTree(r.param("json") == null ? "{}" : r.param("json"));
        for (JsonNode entity : sent.path("lns")) {
            ObjectNode saved = visit.with(entity.path("id").asText());
            saved.put("id", entity.path("id").asText());
            for (String field : new String[]{"checked", "bookmarked"}) {
                if (newer(entity.get(field), saved.get(field))) {
                    saved.set(field, entity.get(field));
                }
            }
            ObjectNode notes = saved.with("notes");
            if (newer(entity.path("notes").get("rating"), notes.get("rating"))) {
                notes.set("rating", entity.path("notes").get("rating"));
            }
            for (String kind : new String[]{"written", "annotations", "photos", "audios", "videos"}) {
                mergeNotes(notes.withArray(kind), entity.path("notes").path(kind));
            }
        }
        if (r.form.containsKey("getReport") && Boolean.parseBoolean(r.form.get("getReport"))) {
            posted.add(JSON.createObjectNode().put("path", "/myvisit/report").put("login", account.get("login").asText())
                    .put("email", r.form.get("email")).put("modules", sent.path("modules").toString()));
        }
        ObjectNode answer = JSON.createObjectNode().put("lastUpdate", System.currentTimeMillis());
        ArrayNode lns = answer.putArray("lns");
        visit.elements().forEachRemaining(lns::add);
        return Answer.json(answer);
    }

    private static boolean newer(JsonNode sent, JsonNode saved) {
        return sent != null && sent.has("timestamp")
                && (saved == null || sent.path("timestamp").asLong() > saved.path("timestamp").asLong());
    }

    private static void mergeNotes(ArrayNode saved, JsonNode sent) {
        for (JsonNode note : sent) {
            boolean found = false;
            for (Iterator<JsonNode> it = saved.elements(); it.hasNext(); ) {
                JsonNode old = it.next();
                if (old.path("id").asText().equals(note.path("id").asText())) {
                    found = true;
                    if (newer(note, old)) {
                        ((ObjectNode) old).removeAll();
                        ((ObjectNode) old).setAll((ObjectNode) note);
                    }
                }
            }
            if (!found) {
                saved.add(note);
            }
        }
    }

    /**
     * Merges posted leads (by badge_id) and qualifiers (by id) into the event's set for the licence
     * login or account, newer lastUpdate winning and "delete" removing; answers the whole set.
     */
    private Answer leadsSync(Request r) throws Exception {
        ObjectNode account = optionalAccount(r);
        String owner = account != null ? account.get("login").asText() : String.valueOf(r.param("login"));
        ObjectNode set = leads.computeIfAbsent(r.eventId() + "/" + owner, k -> {
            ObjectNode node = JSON.createObjectNode();
            node.putArray("leads");
            node.putArray("qualifiers");
            return node;
        });
        JsonNode sent = r.json != null ? r.json : JSON.readTree(r.param("json") == null || r.param("json").isEmpty() ? "{}" : r.param("json"));
        mergeBy(set.withArray("leads"), sent.path("leads"), "badge_id");
        mergeBy(set.withArray("qualifiers"), sent.path("qualifiers"), "id");
        return Answer.json(set);
    }

    private static void mergeBy(ArrayNode saved, JsonNode sent, String key) {
        for (JsonNode item : sent) {
            String id = item.path(key).asText();
            ObjectNode old = null;
            for (JsonNode node : saved) {
                if (node.path(key).asText().equals(id)) {
                    old = (ObjectNode) node;
                }
            }
            if (item.path("delete").asBoolean(false)) {
                for (Iterator<JsonNode> it = saved.elements(); it.hasNext(); ) {
                    if (it.next().path(key).asText().equals(id)) {
                        it.remove();
                    }
                }
            } else if (old == null) {
                saved.add(item);
            } else if (item.path("lastUpdate").asLong(0) >= old.path("lastUpdate").asLong(0)) {
                old.removeAll();
                old.setAll((ObjectNode) item);
            }
        }
    }

    // Social

    private Answer entityComments(String moduleId, String entityId) throws IOException {
        ObjectNode answer = JSON.createObjectNode();
        ArrayNode list = answer.putArray("comments");
        for (ObjectNode comment : comments.getOrDefault(moduleId + "/" + entityId, Collections.emptyList())) {
            if (!"reported".equals(comment.path("status").asText())) {
                list.add(comment);
            }
        }
        answer.put("like", entityLikes.getOrDefault(entityId, 0));
        return Answer.json(answer);
    }

    private Answer postComment(Request r) throws Exception {
        account(r);
        ObjectNode comment = JSON.createObjectNode().put("id", UUID.randomUUID().toString())
                .put("idLnsEntity", r.param("entityId")).put("author", r.param("author"))
                .put("message", r.param("txt")).put("date", System.currentTimeMillis())
                .put("likeCount", 0).put("status", "published");
        comments.computeIfAbsent(r.param("moduleId") + "/" + r.param("entityId"), k -> new ArrayList<>()).add(comment);
        return entityComments(r.param("moduleId"), r.param("entityId"));
    }

    private Answer like(Request r) throws Exception {
        if (r.param("entityId") != null) {
            entityLikes.merge(r.param("entityId"), 1, Integer::sum);
            return entityCommentsOf(r.param("entityId"));
        }
        ObjectNode comment = findComment(r.param("commentId"));
        comment.put("likeCount", comment.path("likeCount").asInt() + 1);
        return entityCommentsOf(comment.path("idLnsEntity").asText());
    }

    private Answer report(Request r) throws Exception {
        ObjectNode comment = findComment(r.param("commentId"));
        comment.put("status", "reported");
        return entityCommentsOf(comment.path("idLnsEntity").asText());
    }

    private ObjectNode findComment(String id) throws ApiError {
        for (List<ObjectNode> list : comments.values()) {
            for (ObjectNode comment : list) {
                if (comment.path("id").asText().equals(id)) {
                    return comment;
                }
            }
        }
        throw new ApiError(404, "not_found", "No comment " + id);
    }

    private Answer entityCommentsOf(String entityId) throws IOException {
        for (String key : comments.keySet()) {
            if (key.endsWith("/" + entityId)) {
                return entityComments(key.substring(0, key.indexOf('/')), entityId);
            }
        }
        return entityComments("", entityId);
    }

    // Legacy host

    /** The polls page: the votes counted so far, by vote. */
    private Answer votesPage(Request r) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (ObjectNode vote : posted("/api/send/vote")) {
            counts.merge(vote.path("gedata").asText(), 1, Integer::sum);
        }
        StringBuilder html = new StringBuilder("<html><body><h1>Votes</h1><ul>");
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            html.append("<li>").append(count.getKey().replace("<", "&lt;")).append(": ").append(count.getValue()).append("</li>");
        }
        html.append("</ul></body></html>");
        return new Answer(200, "text/html; charset=UTF-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Records a poll vote (form field "gedata") and answers how many votes that poll has. */
    private Answer vote(Request r) throws Exception {
        String poll = r.param("gedata");
        if (poll == null || poll.isEmpty()) {
            return Answer.json(JSON.createObjectNode().put("error", "No vote"));
        }
        store(r);
        int count = 0;
        for (ObjectNode vote : posted(r.path)) {
            count += poll.equals(vote.path("gedata").asText()) ? 1 : 0;
        }
        return Answer.json(JSON.createObjectNode().put("success", String.valueOf(count)));
    }
}
