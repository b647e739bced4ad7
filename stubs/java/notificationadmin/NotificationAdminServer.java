/*
 * Stand-in for the app's back end, the notificationadmin server, which can't be had here. It
 * serves under /notificationadmin/ on 127.0.0.1 each form-encoded POST that retrofit.ApiInterface
 * makes, answering JSON under the app's reply models' keys. Its answers are computed from the
 * data file it ships (stubs/data.json, read anew on each request) and from what the app sends;
 * the logins and guests it records persist in a state file beside that data (state.json). In
 * place of the SMS, each OTP is printed in this server's log.
 */
package notificationadmin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

public class NotificationAdminServer {
    private static final Gson GSON = new Gson();

    private final Path dataFile;
    private final Path stateFile;
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public NotificationAdminServer(Path dataFile) {
        this.dataFile = dataFile;
        this.stateFile = dataFile.resolveSibling("state.json");
    }

    /** Starts on 127.0.0.1 at the given port (0: any free one) and returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/notificationadmin/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/notificationadmin/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring("/notificationadmin/".length());
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JsonObject data = GSON.fromJson(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8), JsonObject.class);
        JsonElement reply;
        try {
            reply = answer(call, form, data);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = null;
        }
        byte[] body = reply == null ? new byte[0] : GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 400 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement answer(String call, Map<String, String> form, JsonObject data) throws IOException {
        String clcode = form.getOrDefault("clcode", "");
        JsonObject reply = new JsonObject();
        switch (call) {
            case "CheckforClCodeInDB": {
                JsonObject client = data.getAsJsonObject("clients").getAsJsonObject(clcode);
                reply.addProperty("isClcode", client == null ? 0 : 1);
                if (client != null) {
                    reply.addProperty("mobile", client.get("mobile").getAsString());
                }
                return reply;
            }
            case "ClientGuestLogin": {
                JsonObject state = readState();
                boolean known = data.getAsJsonObject("clients").has(clcode) || guest(data, state, clcode) != null;
                reply.addProperty("success", known ? 1 : 0);
                if (known) {
                    String otp = String.valueOf(100000 + random.nextInt(900000));
                    JsonObject login = new JsonObject();
                    for (String field : new String[]{"clcode", "mobile", "fcm_token", "androidos", "imei", "version", "model", "cltype"}) {
                        login.addProperty(field, form.getOrDefault(field, ""));
                    }
                    login.addProperty("otp", otp);
                    state.getAsJsonObject("logins").add(clcode, login);
                    writeState(state);
                    System.out.println("SMS to " + form.get("mobile") + ": OTP for " + clcode + " is " + otp);
                    reply.addProperty("otpString", otp);
                }
                return reply;
            }
            case "UpdateLogin": {
                JsonObject state = readState();
                JsonObject login = state.getAsJsonObject("logins").getAsJsonObject(clcode);
                reply.addProperty("success", login == null ? 0 : 1);
                if (login != null) {
                    reply.add("mobile", login.get("mobile"));
                }
                return reply;
            }
            case "Guestlogin": {
                JsonObject state = readState();
                JsonObject guest = guest(data, state, clcode);
                int days = data.get("guestPeriodDays").getAsInt();
                if (guest == null) {
                    guest = new JsonObject();
                    guest.addProperty("mobile", form.getOrDefault("model", ""));
                    guest.addProperty("registered", LocalDate.now().toString());
                    state.getAsJsonObject("guests").add(clcode, guest);
                    writeState(state);
                }
                LocalDate end = LocalDate.parse(guest.get("registered").getAsString()).plusDays(days);
                boolean expired = !LocalDate.now().isBefore(end);
                reply.addProperty("success", expired ? 0 : 1);
                reply.addProperty("msg", expired ? "Your guest period of " + days + " days has ended. Please open an account to continue."
                        : "Guest login valid till " + end);
                return reply;
            }
            case "VersionCheck":
                return data.get("version");
            case "notificationShow": {
                int lastlogid = Integer.parseInt(form.getOrDefault("lastlogid", "0"));
                JsonArray rows = new JsonArray();
                for (JsonElement row : data.getAsJsonArray("notifications")) {
                    if (row.getAsJsonObject().get("lastupdatetime").getAsInt() > lastlogid) {
                        rows.add(row);
                    }
                }
                return rows;
            }
            case "notificationShowbyDate": {
                // dd-MM-yyyy, as the app sends it, against sendtime's yyyy-MM-dd
                String[] day = form.getOrDefault("date", "").split("-");
                JsonArray rows = new JsonArray();
                for (JsonElement row : data.getAsJsonArray("notifications")) {
                    if (day.length == 3 && row.getAsJsonObject().get("sendtime").getAsString().startsWith(day[2] + "-" + day[1] + "-" + day[0])) {
                        rows.add(row);
                    }
                }
                return rows;
            }
            case "HoldingforClient": {
                JsonElement holdings = data.getAsJsonObject("holdings").get(clcode);
                return holdings == null ? new JsonArray() : holdings;
            }
            case "pdf":
                return data.get("reports");
            default:
                return null;
        }
    }

    /** A guest registered here earlier, or listed in the data file; null if neither. */
    private static JsonObject guest(JsonObject data, JsonObject state, String clcode) {
        JsonObject guest = state.getAsJsonObject("guests").getAsJsonObject(clcode);
        return guest != null ? guest : data.getAsJsonObject("guests").getAsJsonObject(clcode);
    }

    private JsonObject readState() throws IOException {
        if (Files.exists(stateFile)) {
            return GSON.fromJson(new String(Files.readAllBytes(stateFile), StandardCharsets.UTF_8), JsonObject.class);
        }
        JsonObject state = new JsonObject();
        state.add("logins", new JsonObject());
        state.add("guests", new JsonObject());
        return state;
    }

    private void writeState(JsonObject state) throws IOException {
        Files.write(stateFile, GSON.toJson(state).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /** Runs the server: java notificationadmin.NotificationAdminServer [port [data file]]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/data.json");
        System.out.println("notificationadmin stand-in at " + new NotificationAdminServer(data).start(port) + ", data " + data.toAbsolutePath());
    }
}
