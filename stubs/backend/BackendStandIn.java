/*
 * Stand-in for the academy's web backend (https://<host>/proappapi/<call>), which can't be had
 * here: a small HTTPS server that keeps users, OTPs, live users and chat messages in memory,
 * starting from the seed data file (stubs/seed.json). The hosts file and trust store made by
 * stubs/setting.sh point the app's host names at it.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendStandIn {
    private final JSONObject db;
    private final SecureRandom random = new SecureRandom();

    BackendStandIn(JSONObject seed) {
        this.db = seed;
    }

    /**
     * Serves on 127.0.0.1:443 with the certificate in dir/server.p12; the seed file gives the
     * starting data.
     */
    public static HttpsServer start(String dir, String seedFile) throws Exception {
        BackendStandIn backend = new BackendStandIn(new JSONObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8)));
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(dir + "/server.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/proappapi/", backend::handle);
        server.start();
        return server;
    }

    /**
     * Arguments: the folder made by stubs/setting.sh and the seed file; by default those of the
     * project's root.
     */
    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : "target/stand-in", args.length > 1 ? args[1] : "stubs/seed.json");
        System.out.println("Backend stand-in listening on https://127.0.0.1:443/proappapi/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring("/proappapi/".length());
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        byte[] body;
        int code = 200;
        try {
            synchronized (db) {
                body = answer(call, params).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (IllegalArgumentException | JSONException e) {
            code = 404;
            body = e.getMessage().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    JSONObject answer(String call, Map<String, String> p) throws JSONException {
        String admin = p.getOrDefault("admin_id", "");
        switch (call) {
            case "version_add_update": {
                String current = System.getProperty("standin.version", db.getString("version"));
                return reply(current.equals(p.get("v")) ? "0" : "1", "Version checked", null);
            }
            case "user_login_big1": {
                JSONObject user = find("users", "phone", p.get("phone"));
                if (user == null || !admin.equals(user.getString("admin_id")) || !user.getString("password").equals(p.get("password"))) {
                    return reply("0", "Invalid phone number or password", null);
                }
                return reply("1", "Login successfully", pick(user, "id", "token", "admin_id", "password", "username"));
            }
            case "check_user_availability_big": {
                boolean taken = find("users", "phone", p.get("phone")) != null;
                JSONObject answer = reply("1", taken ? "Phone number already exists" : "Phone number is available", new JSONObject());
                answer.getJSONObject("status").put("statuscode", taken ? "201" : "200");
                return answer;
            }
            case "otp_cksend_big":
                return reply("1", "OTP sent", new JSONObject().put("otp", String.valueOf(1000 + random.nextInt(9000))));
            case "user_register_big": {
                if (find("users", "phone", p.get("phone")) != null) {
                    return reply("0", "Phone number already exists", null);
                }
                JSONArray users = db.getJSONArray("users");
                JSONObject user = new JSONObject().put("id", String.valueOf(100 + users.length()))
                        .put("admin_id", admin).put("phone", p.get("phone")).put("password", p.get("password"))
                        .put("username", p.get("username")).put("email", p.get("email"))
                        .put("token", UUID.randomUUID().toString());
                users.put(user);
                return reply("1", "Registered successfully", pick(user, "username", "password", "admin_id").put("last_inserted_id", user.getString("id")));
            }
            case "reset_password_big": {
                JSONObject user = find("users", "phone", p.get("phone"));
                if (user == null) {
                    return reply("0", "Phone number not registered", null);
                }
                user.put("password", p.get("password"));
                return reply("1", "Password changed", pick(user, "id", "username"));
            }
            case "update_token": {
                JSONObject user = find("users", "id", p.get("userid"));
                if (user == null) {
                    return reply("0", "Unknown user", null);
                }
                user.put("device_token", p.get("device_token"));
                return reply("1", "Token updated", null);
            }
            case "register1": {
                JSONObject live = find("live_users", "id", p.get("id"));
                if (live == null || !live.getString("regcode").equals(p.get("regcode"))) {
                    return reply("0", "Invalid user id or register code", new JSONObject().put("token", ""));
                }
                String device = live.optString("token_device");
                if (!device.isEmpty() && !device.equals(p.get("token_device"))) {
                    return reply("0", "User already registered in another device", null);
                }
                live.put("token_device", p.get("token_device")).put("token", UUID.randomUUID().toString());
                return reply("1", "Registered successfully", pick(live, "token", "id", "admin_id", "password", "username", "email"));
            }
            case "fetch_user_tb": {
                JSONObject live = find("live_users", "id", p.get("id"));
                if (live == null || !admin.equals(live.getString("admin_id")) || !live.getString("password").equals(p.get("password"))) {
                    return reply("0", "Invalid user id or password", new JSONObject());
                }
                return reply("1", "User found", pick(live, "id", "active", "token", "admin_id", "password", "username", "email"));
            }
            case "notification":
                return list(admin, "notifications");
            case "fetch_course_tb":
                return list(admin, "courses");
            case "get_live_folders":
                return list(admin, "live_folders");
            case "fetch_live_schedule":
                return list(admin, "live_schedule");
            case "get_studio_and_programs": {
                JSONObject answer = list(admin, "studios", "folder_id", p.get("studio_folder_id"));
                JSONArray studios = answer.getJSONArray("data");
                for (int i = 0; i < studios.length(); i++) {
                    JSONObject studio = studios.getJSONObject(i);
                    JSONArray programs = list(admin, "programs", "studio_id", studio.getString("id")).getJSONArray("data");
                    if (programs.length() > 0) {
                        studio.put("programs", programs);
                    }
                }
                return answer;
            }
            case "get_studio_program_list_only":
                return list(admin, "programs", "studio_id", p.get("studio_id"));
            case "fetch_subject_by_courseid":
                return list(admin, "subjects", "course_id", p.get("course_id"));
            case "fetch_video_by_catid_big":
                return list(admin, "videos", "subject_id", p.get("catid"));
            case "fetch_downloads":
                return list(admin, "downloads", "type", p.get("type"));
            case "add_chat":
                if (admin.equals(db.getString("admin_id"))) {
                    db.getJSONArray("chat").put(new JSONObject().put("studio_id", p.get("studio_id"))
                            .put("user_id", p.get("user_id")).put("name", p.get("name")).put("message", p.get("message"))
                            .put("url", "").put("time", new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.US).format(new Date())));
                }
                return list(admin, "chat", "studio_id", p.get("studio_id"));
            case "fetch_chat":
                return list(admin, "chat", "studio_id", p.get("studio_id"));
            default:
                throw new IllegalArgumentException("No such call: " + call);
        }
    }

    /**
     * The rows of a table whose field equals the value posted, for the seed's admin only.
     */
    private JSONObject list(String admin, String table, String... fieldAndValue) throws JSONException {
        JSONArray rows = admin.equals(db.getString("admin_id")) ? db.getJSONArray(table) : new JSONArray();
        JSONArray data = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (fieldAndValue.length == 0 || row.getString(fieldAndValue[0]).equals(fieldAndValue[1])) {
                data.put(new JSONObject(row.toString()));
            }
        }
        return reply("1", data.length() > 0 ? "Data found" : "No data found", data);
    }

    private JSONObject find(String table, String field, String value) throws JSONException {
        JSONArray rows = db.getJSONArray(table);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(field).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject pick(JSONObject row, String... fields) throws JSONException {
        JSONObject out = new JSONObject();
        for (String field : fields) {
            out.put(field, row.getString(field));
        }
        return out;
    }

    private static JSONObject reply(String status, String message, Object data) throws JSONException {
        JSONObject answer = new JSONObject()
                .put("status", new JSONObject().put("status", status))
                .put("message", new JSONObject().put("message", message));
        return data == null ? answer : answer.put("data", data);
    }
}
