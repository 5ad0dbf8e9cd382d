// Stand-in for the app's own server (which can't be had): a small working replacement, see AppServer.
package com.fenranor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's own server, which can't be had: a small working replacement of the
 * endpoints FenraNorApiServices declares, over plain HTTP on 127.0.0.1, keeping its state as JSON
 * files in a data folder so that a restart sees the same data.
 *
 * Run: java -cp CLASSES:gson.jar com.fenranor.server.AppServer PORT DATA_DIR (port 0 = any free
 * port); point the app at it with -Dfenranor.api.url=http://127.0.0.1:PORT. Tests call
 * start(port, dir) and stop().
 *
 * Sign-in takes the code of the sign-in stand-in, "phone:" plus an E.164 number. Credentials are
 * the user id and password, sent as X-User and X-Password. Errors answer {"error": {field:
 * [message]}}. Billing is not rebuilt: no store-signed purchase can be verified, so a paid
 * collection stays locked.
 */
public class AppServer {

    private static final String JSON = "application/json; charset=UTF-8";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final StickerCatalog catalog;
    private final File filesDir;
    private final SecureRandom random = new SecureRandom();

    /** An answer other than 200, with the error body the app reads. */
    static class ApiError extends Exception {
        final int status;
        final JsonObject body;

        ApiError(int status, String field, String message) {
            super(message);
            this.status = status;
            JsonArray messages = new JsonArray();
            messages.add(message);
            JsonObject fields = new JsonObject();
            fields.add(field, messages);
            body = new JsonObject();
            body.add("error", fields);
        }
    }

    private AppServer(int port, File dir) throws IOException {
        dir.mkdirs();
        filesDir = new File(dir, "files");
        filesDir.mkdirs();
        store = new Store(dir);
        catalog = new StickerCatalog(dir, filesDir, now());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
    }

    public static AppServer start(int port, File dir) throws IOException {
        return new AppServer(port, dir);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: AppServer PORT DATA_DIR");
            System.exit(2);
        }
        AppServer appServer = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Listening on " + appServer.getUrl());
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if (method.equals("GET") && path.startsWith("/files/")) {
                serveFile(exchange, path.substring("/files/".length()));
                return;
            }
            Form form = Form.read(exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders().getFirst("Content-Type"),
                    exchange.getRequestBody());
            JsonElement answer;
            synchronized (store) {
                answer = route(exchange, method, path, form);
            }
            send(exchange, 200, JSON, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (ApiError e) {
            send(exchange, e.status, JSON, e.body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            ApiError error = new ApiError(500, "server", String.valueOf(e));
            send(exchange, 500, JSON, error.body.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private JsonElement route(HttpExchange exchange, String method, String path, Form form)
            throws ApiError, IOException {
        String[] parts = path.split("/");
        String first = parts.length > 1 ? parts[1] : "";
        String second = parts.length > 2 ? parts[2] : null;
        if (method.equals("POST")) {
            if (path.equals("/auth-account-kit")) {
                return redeemCode(exchange, form);
            } else if (path.equals("/call")) {
                return call(form);
            } else if (path.equals("/authenticate")) {
                return authenticate(user(exchange), form);
            } else if (path.equals("/logout")) {
                return logout(user(exchange), exchange, form);
            } else if (path.equals("/me")) {
                return updateMe(exchange, user(exchange), form);
            } else if (path.equals("/user-find")) {
                return findUser(exchange, user(exchange), form);
            } else if (path.equals("/contacts")) {
                return contacts(user(exchange), exchange, form);
            } else if (path.equals("/group")) {
                return updateGroup(exchange, user(exchange), form);
            } else if (path.equals("/upload")) {
                return upload(exchange, user(exchange), form);
            } else if (first.equals("purchase-collection") && second != null) {
                return purchase(user(exchange), collection(second));
            }
        } else if (method.equals("GET")) {
            if (path.equals("/me")) {
                return userJson(exchange, user(exchange));
            } else if (first.equals("user") && second != null) {
                user(exchange);
                Store.UserRecord other = store.findById(second);
                if (other == null) {
                    throw new ApiError(404, "user", "The user does not exist.");
                }
                return userJson(exchange, other);
            } else if (path.equals("/collections")) {
                return collections(exchange, user(exchange), true);
            } else if (path.equals("/collection-headers")) {
                return collections(exchange, null, false);
            } else if (first.equals("collection") && second != null) {
                return catalog.toJson(collection(second), baseUrl(exchange), false, true);
            }
        } else if (method.equals("DELETE") && path.equals("/me")) {
            Store.UserRecord user = user(exchange);
            deleteFile(user.avatar);
            store.data.users.remove(user);
            store.save();
            return new JsonObject();
        }
        throw new ApiError(404, "path", "No such endpoint: " + method + " " + path);
    }

    // Accounts

    /**
     * Exchanges a sign-in code for the user of that phone, made on first use, and its password.
     */
    private JsonElement redeemCode(HttpExchange exchange, Form form) throws ApiError, IOException {
        String code = required(form, "code");
        String phone = code.startsWith("phone:") ? code.substring("phone:".length()) : "";
        if (!phone.matches("\\+[1-9][0-9]{6,14}")) {
            throw new ApiError(401, "code", "The code is invalid.");
        }
        Store.UserRecord user = store.findByPhone(phone);
        if (user == null) {
            user = store.newUser();
            user.password = newSecret();
            user.phone = phone;
            int ccLength = callingCodeLength(phone.substring(1));
            user.phoneCc = phone.substring(1, 1 + ccLength);
            user.phoneNumber = phone.substring(1 + ccLength);
            user.createdAt = now();
            user.updatedAt = user.createdAt;
        }
        user.ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        store.save();
        JsonObject answer = new JsonObject();
        answer.addProperty("password", user.password);
        answer.add("user", userJson(exchange, user));
        return answer;
    }

    /**
     * Keeps a new code for the phone; the text the phone would get is "FenraNor code: CODE", the
     * form the app's SMS receiver reads. No SMS gateway here, so it is logged.
     */
    private JsonElement call(Form form) throws ApiError, IOException {
        String cc = required(form, "phone_cc").replaceAll("[^0-9]", "");
        String number = required(form, "phone_number").replaceAll("[^0-9]", "");
        String phone = "+" + cc + number;
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        store.data.callCodes.put(phone, code);
        store.save();
        System.out.println("SMS to " + phone + ": FenraNor code: " + code);
        return new JsonObject();
    }

    /**
     * The identity token the messaging client reads: base64url of the header {"typ":"JWT",
     * "alg":"none"}, "." base64url of {"sub": user id, "nce": nonce}, "." and an empty signature.
     */
    private JsonElement authenticate(Store.UserRecord user, Form form) throws ApiError, IOException {
        String nonce = required(form, "nonce");
        JsonObject header = new JsonObject();
        header.addProperty("typ", "JWT");
        header.addProperty("alg", "none");
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", user.id);
        claims.addProperty("nce", nonce);
        user.lastActive = now();
        store.save();
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        JsonObject answer = new JsonObject();
        answer.addProperty("identityToken",
                encoder.encodeToString(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".");
        return answer;
    }

    private JsonElement logout(Store.UserRecord user, HttpExchange exchange, Form form)
            throws IOException {
        String token = form.get("token");
        if (token == null) {
            token = exchange.getRequestHeaders().getFirst("X-Push-Token");
        }
        user.pushTokens.remove(token);
        store.save();
        return new JsonObject();
    }

    /**
     * The profile form: username and name are required, the username must be free; an avatar part
     * replaces the stored avatar.
     */
    private JsonElement updateMe(HttpExchange exchange, Store.UserRecord user, Form form)
            throws ApiError, IOException {
        String username = form.get("username");
        String name = form.get("name");
        if (username == null || username.trim().isEmpty()) {
            throw new ApiError(422, "username", "The username field is required.");
        }
        username = username.trim();
        Store.UserRecord owner = store.findByUsername(username);
        if (owner != null && owner != user) {
            throw new ApiError(422, "username", "The username has already been taken.");
        }
        if (name == null || name.trim().isEmpty()) {
            throw new ApiError(422, "name", "The name field is required.");
        }
        user.username = username;
        user.name = name.trim();
        if (form.get("status") != null) {
            user.status = form.get("status");
        }
        Form.FilePart avatar = form.files.get("avatar");
        if (avatar != null) {
            String old = user.avatar;
            user.avatar = saveFile("avatars", user.id + "_" + newSecret().substring(0, 8), avatar);
            deleteFile(old);
        }
        user.updatedAt = now();
        store.save();
        return userJson(exchange, user);
    }

    private JsonElement findUser(HttpExchange exchange, Store.UserRecord user, Form form) throws ApiError {
        String username = required(form, "username").trim();
        Store.UserRecord found = store.findByUsername(username);
        if (found == null) {
            throw new ApiError(404, "username", "No user has that username.");
        }
        return contactJson(baseUrl(exchange), found);
    }

    /**
     * The registered users among the phones sent, leaving out the caller and anyone who has not
     * made a profile yet. The push token sent along is kept for the caller.
     */
    private JsonElement contacts(Store.UserRecord user, HttpExchange exchange, Form form)
            throws ApiError, IOException {
        JsonArray phones;
        try {
            JsonElement body = JsonParser.parseString(new String(form.body, StandardCharsets.UTF_8));
            phones = body.isJsonObject() && body.getAsJsonObject().has("phones")
                    ? body.getAsJsonObject().getAsJsonArray("phones") : null;
        } catch (JsonParseException | IllegalStateException e) {
            phones = null;
        }
        if (phones == null) {
            throw new ApiError(422, "phones", "The phones field is required.");
        }
        String pushToken = exchange.getRequestHeaders().getFirst("X-Push-Token");
        if (pushToken != null && !pushToken.isEmpty() && !user.pushTokens.contains(pushToken)) {
            user.pushTokens.add(pushToken);
            store.save();
        }
        JsonArray users = new JsonArray();
        for (JsonElement element : phones) {
            JsonObject phone = element.getAsJsonObject();
            if (!phone.has("phone_cc") || !phone.has("phone_number")) {
                continue;
            }
            String e164 = "+" + phone.get("phone_cc").getAsString().replaceAll("[^0-9]", "")
                    + phone.get("phone_number").getAsString().replaceAll("[^0-9]", "");
            Store.UserRecord found = store.findByPhone(e164);
            if (found != null && found != user && found.username != null) {
                JsonObject contact = contactJson(baseUrl(exchange), found);
                if (!users.contains(contact)) {
                    users.add(contact);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("users", users);
        return answer;
    }

    // Files

    private JsonElement updateGroup(HttpExchange exchange, Store.UserRecord user, Form form)
            throws ApiError, IOException {
        String groupId = required(form, "group_id");
        Form.FilePart avatar = form.files.get("avatar");
        if (avatar == null) {
            throw new ApiError(422, "avatar", "The avatar field is required.");
        }
        String old = store.data.groupAvatars.get(groupId);
        String stored = saveFile("groups", newSecret().substring(0, 16), avatar);
        store.data.groupAvatars.put(groupId, stored);
        deleteFile(old);
        store.save();
        JsonObject answer = new JsonObject();
        answer.addProperty("group_id", groupId);
        answer.addProperty("avatar", baseUrl(exchange) + "/files/" + stored);
        return answer;
    }

    /**
     * Stores the file part; an image also gets a thumbnail at most 160 pixels wide or high.
     */
    private JsonElement upload(HttpExchange exchange, Store.UserRecord user, Form form)
            throws ApiError, IOException {
        Form.FilePart file = form.files.get("file");
        if (file == null) {
            throw new ApiError(422, "file", "The file field is required.");
        }
        String name = UUID.randomUUID().toString();
        String stored = saveFile("uploads", name, file);
        JsonObject answer = new JsonObject();
        answer.addProperty("url", baseUrl(exchange) + "/files/" + stored);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(file.bytes));
        if (image != null) {
            float scale = Math.min(1f, 160f / Math.max(image.getWidth(), image.getHeight()));
            int w = Math.max(1, Math.round(image.getWidth() * scale));
            int h = Math.max(1, Math.round(image.getHeight() * scale));
            BufferedImage thumb = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = thumb.createGraphics();
            g.drawImage(image, 0, 0, w, h, null);
            g.dispose();
            String thumbPath = "uploads/" + name + "_thumb.png";
            ImageIO.write(thumb, "png", new File(filesDir, thumbPath));
            answer.addProperty("thumb", baseUrl(exchange) + "/files/" + thumbPath);
        }
        return answer;
    }

    private String saveFile(String folder, String name, Form.FilePart part) throws IOException {
        String ext = "bin";
        int dot = part.fileName.lastIndexOf('.');
        if (dot >= 0 && part.fileName.substring(dot + 1).matches("[A-Za-z0-9]{1,5}")) {
            ext = part.fileName.substring(dot + 1).toLowerCase();
        }
        String path = folder + "/" + name + "." + ext;
        File out = new File(filesDir, path);
        out.getParentFile().mkdirs();
        Files.write(out.toPath(), part.bytes);
        return path;
    }

    private void deleteFile(String path) {
        if (path != null) {
            new File(filesDir, path).delete();
        }
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        String zipPrefix = "collections/";
        if (path.startsWith(zipPrefix) && path.endsWith(".zip")) {
            StickerCatalog.CollectionRecord collection = null;
            try {
                collection = catalog.find(Integer.parseInt(
                        path.substring(zipPrefix.length(), path.length() - ".zip".length())));
            } catch (NumberFormatException e) {
                // Falls through to not found.
            }
            if (collection != null && collection.paid) {
                ApiError error = new ApiError(402, "collection", "The collection is not purchased.");
                send(exchange, 402, JSON, error.body.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (collection != null) {
                send(exchange, 200, "application/zip", catalog.zip(collection, baseUrl(exchange)));
                return;
            }
        }
        File file = new File(filesDir, path).getCanonicalFile();
        if (!path.contains("..") && file.getPath().startsWith(filesDir.getCanonicalPath())
                && file.isFile()) {
            String type = Files.probeContentType(file.toPath());
            send(exchange, 200, type != null ? type : "application/octet-stream",
                    Files.readAllBytes(file.toPath()));
            return;
        }
        ApiError error = new ApiError(404, "file", "No such file.");
        send(exchange, 404, JSON, error.body.toString().getBytes(StandardCharsets.UTF_8));
    }

    // Sticker collections

    private StickerCatalog.CollectionRecord collection(String id) throws ApiError {
        StickerCatalog.CollectionRecord collection = null;
        try {
            collection = catalog.find(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            // Reported as unknown below.
        }
        if (collection == null) {
            throw new ApiError(404, "collection", "The collection does not exist.");
        }
        return collection;
    }

    private JsonElement collections(HttpExchange exchange, Store.UserRecord user,
                                    boolean withStickers) throws IOException {
        JsonArray list = new JsonArray();
        for (StickerCatalog.CollectionRecord c : catalog.catalog.collections) {
            boolean purchased = user != null && user.purchasedCollections.contains(c.id);
            list.add(catalog.toJson(c, baseUrl(exchange), purchased, withStickers));
        }
        JsonObject answer = new JsonObject();
        answer.add("collections", list);
        return answer;
    }

    /**
     * A free collection is added to the user's; a paid one would need a store-signed purchase,
     * which nothing here can verify, so it is answered unpaid.
     */
    private JsonElement purchase(Store.UserRecord user, StickerCatalog.CollectionRecord collection)
            throws IOException {
        JsonObject answer = new JsonObject();
        if (collection.paid) {
            answer.addProperty("success", false);
            answer.addProperty("error", "The purchase could not be verified.");
            return answer;
        }
        if (!user.purchasedCollections.contains(collection.id)) {
            user.purchasedCollections.add(collection.id);
            store.save();
        }
        answer.addProperty("success", true);
        return answer;
    }

    // Helpers

    private Store.UserRecord user(HttpExchange exchange) throws ApiError {
        String id = exchange.getRequestHeaders().getFirst("X-User");
        String password = exchange.getRequestHeaders().getFirst("X-Password");
        Store.UserRecord user = id == null ? null : store.findById(id);
        if (user == null || password == null || !password.equals(user.password)) {
            throw new ApiError(401, "credentials", "Wrong user or password.");
        }
        return user;
    }

    private static String required(Form form, String field) throws ApiError {
        String value = form.get(field);
        if (value == null || value.isEmpty()) {
            throw new ApiError(422, field, "The " + field + " field is required.");
        }
        return value;
    }

    /** The user as the app's User bean reads it. */
    private JsonObject userJson(HttpExchange exchange, Store.UserRecord user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("username", user.username);
        json.addProperty("name", user.name);
        json.addProperty("avatar", user.avatar == null ? null : baseUrl(exchange) + "/files/" + user.avatar);
        json.addProperty("status", user.status);
        json.addProperty("location", user.location);
        json.addProperty("phone", user.phone);
        json.addProperty("phone_cc", user.phoneCc);
        json.addProperty("phone_number", user.phoneNumber);
        json.addProperty("admin", "0");
        json.addProperty("ip", user.ip);
        json.addProperty("created_at", user.createdAt);
        json.addProperty("updated_at", user.updatedAt);
        json.addProperty("last_active", user.lastActive);
        return json;
    }

    /** The user as the app's ConversationContact and UserPreview read it. */
    private JsonObject contactJson(String baseUrl, Store.UserRecord user) {
        JsonObject json = new JsonObject();
        json.addProperty("uuid", user.id);
        json.addProperty("username", user.username);
        json.addProperty("name", user.name);
        json.addProperty("avatar", user.avatar == null ? null : baseUrl + "/files/" + user.avatar);
        json.addProperty("status", user.status);
        json.addProperty("location", user.location);
        json.addProperty("phone", user.phone);
        return json;
    }

    private String baseUrl(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + getPort());
    }

    private void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private String newSecret() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * Length of the country calling code at the start of an E.164 number without "+": 1 and 7
     * stand alone, a fixed set of codes has two digits, all others three.
     */
    static int callingCodeLength(String digits) {
        if (digits.startsWith("1") || digits.startsWith("7")) {
            return 1;
        }
        String two = digits.substring(0, 2);
        String[] twoDigit = {"20", "27", "30", "31", "32", "33", "34", "36", "39", "40", "41",
                "43", "44", "45", "46", "47", "48", "49", "51", "52", "53", "54", "55", "56", "57",
                "58", "60", "61", "62", "63", "64", "65", "66", "81", "82", "84", "86", "90", "91",
                "92", "93", "94", "95", "98"};
        for (String code : twoDigit) {
            if (code.equals(two)) {
                return 2;
            }
        }
        return 3;
    }
}
