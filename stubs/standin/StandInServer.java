/*
 * Runs a JDK HttpServer on a system-chosen loopback port and routes each request by its path in
 * handle: a POST to the root checks for an update, /upgrade/ paths send the package from the byte
 * a Range header names, CloudWorkUser calls go through the synchronized profile and team logic,
 * uploads are kept in memory and served back by their path, and the help, feedback and SOS paths
 * answer from the public fields. Most JSON replies wrap their content with code 8000, an empty msg
 * and a body, team failures carry their own codes, and an unknown path gets a 404 in plain text.
 * Callers set or read the public fields around the app's calls, since the server both draws its
 * answers from them and records what it is sent.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the device maker's servers, on loopback. It keeps what it is sent and answers
 * from that, in the JSON shapes the app's parsers read: help (SOS) messages, the update check and
 * package, the help categories and topics, the feedback types and the feedback, and the profiles,
 * teams and pictures of the team server. Point the app at
 * it with the system property fenrorex.server (see com.fenrorex.universal.http.HttpModel).
 */
public class StandInServer {
    /** The help (SOS) messages received, each the "body" of its request. */
    public final List<JsonObject> sosMessages = new CopyOnWriteArrayList<>();
    /** Whether the device's roaming (skyroam) service runs. */
    public volatile boolean skyroamRunning;
    /** The update offered: its version, whether it is firmware (1) or the app (0), its package. */
    public volatile String upgradeVersion;
    public volatile int upgradeFirmwareType;
    public volatile byte[] upgradePackage;
    /** Help categories (tid to name), their topics (tid to title and HTML), feedback types. */
    public final Map<String, String> helpCategories = new LinkedHashMap<>();
    public final Map<String, Map<String, String>> helpTopics = new LinkedHashMap<>();
    public final Map<String, String> feedbackTypes = new LinkedHashMap<>();
    /** The feedback received, each the "body" of its request. */
    public final List<JsonObject> feedback = new CopyOnWriteArrayList<>();
    /** Team server: users by device id, teams by invitation code, uploaded files by path. */
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    public final Map<String, JsonObject> teams = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** The package size the offer names; the package's own when left at -1. */
    public volatile long upgradeSize = -1;
    private final HttpServer server;

    public StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        helpCategories.put("1", "Translation");
        helpCategories.put("2", "Settings");
        helpTopics.put("1", new LinkedHashMap<>(Map.of("Translate a talk", "<p>Hold key A and speak.</p>")));
        helpTopics.put("2", new LinkedHashMap<>(Map.of("Connect to Wi-Fi", "<p>Open Wi-Fi and tap a network.</p>")));
        feedbackTypes.put("11", "Translation quality");
        feedbackTypes.put("12", "Device problem");
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String text = new String(raw, StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        Object reply;
        int status = 200;
        if (path.equals("/") && exchange.getRequestMethod().equals("POST")) {
            reply = checkUpgrade(JsonParser.parseString(text).getAsJsonObject());
        } else if (path.startsWith("/upgrade/") && upgradePackage != null) {
            sendPackage(exchange);
            return;
        } else if (path.contains("/CloudWorkUser/")) {
            reply = team(path.substring(path.lastIndexOf('/') + 1),
                    JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("body"));
        } else if (path.endsWith("/user/upload.shtml")) {
            String name = "/files/" + (files.size() + 1) + ".jpg";
            files.put(name, filePart(raw));
            JsonObject body = new JsonObject();
            body.addProperty("fileUrl", "http://" + exchange.getRequestHeaders().getFirst("Host") + name);
            reply = answer(body);
        } else if (files.containsKey(path)) {
            byte[] bytes = files.get(path);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return;
        } else if (path.endsWith("/help/functions")) {
            reply = answer(list(helpCategories, "tid", "deviceFunction"));
        } else if (path.endsWith("/help/contents")) {
            String tid = JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("body").get("functionId").getAsString();
            reply = answer(list(helpTopics.getOrDefault(tid, Map.of()), "title", "helpContent"));
        } else if (path.endsWith("/eventType/list")) {
            JsonObject page = new JsonObject();
            page.add("datas", list(feedbackTypes, "tid", "tname"));
            reply = answer(page);
        } else if (path.endsWith("/generalMsg/complain")) {
            JsonObject body = JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("body");
            feedback.add(body);
            JsonObject kept = new JsonObject();
            kept.add("msgs", body.getAsJsonArray("msgs"));
            reply = answer(kept);
        } else if (path.endsWith("/generalMsg/receiveMessageByDevice")) {
            reply = receiveMessage(JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("body"));
        } else if (path.startsWith("/cgi-bin/") && path.endsWith("_skyroam_service")) {
            skyroamRunning = path.equals("/cgi-bin/start_skyroam_service");
            reply = "skyroam service " + (skyroamRunning ? "running" : "stopped");
        } else {
            status = 404;
            reply = "no such path: " + path;
        }
        byte[] bytes = (reply instanceof String ? (String) reply : new Gson().toJson(reply))
                .getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject failure(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    private JsonObject userByTid(long tid) {
        return users.values().stream().filter(u -> u.get("tid").getAsLong() == tid).findFirst().orElse(null);
    }

    private JsonObject teamOf(JsonObject user) {
        return user == null || !user.has("invitationcode") ? null : teams.get(user.get("invitationcode").getAsString());
    }

    private void joinTeam(JsonObject user, JsonObject team) {
        team.getAsJsonArray("members").add(user.get("tid"));
        user.addProperty("companyname", team.get("name").getAsString());
        user.addProperty("invitationcode", team.get("code").getAsString());
    }

    /** The profile and team calls (CloudWorkUser/...). */
    private synchronized JsonObject team(String call, JsonObject body) {
        JsonObject user = body.has("deviceid") ? users.get(body.get("deviceid").getAsString())
                : body.has("tid") ? userByTid(body.get("tid").getAsLong()) : null;
        switch (call) {
            case "cloudworkuserinfo":
                return user == null ? failure(9002, "no profile") : answer(user);
            case "updatecloudworkuser":
                if (body.has("companyname")) {
                    JsonObject team = teamOf(user);
                    String name = body.get("companyname").getAsString();
                    if (team == null) {
                        return failure(9000, "not in a team");
                    }
                    if (teams.values().stream().anyMatch(t -> t != team && t.get("name").getAsString().equals(name))) {
                        return failure(9001, "name exists");
                    }
                    team.addProperty("name", name);
                    for (var member : team.getAsJsonArray("members")) {
                        userByTid(member.getAsLong()).addProperty("companyname", name);
                    }
                    return answer(new JsonObject());
                }
                if (user == null) {
                    user = new JsonObject();
                    user.addProperty("tid", users.size() + 1L);
                    users.put(body.get("deviceid").getAsString(), user);
                }
                for (String key : new String[]{"headUrl", "names", "title", "language"}) {
                    if (body.has(key)) {
                        user.add(key, body.get(key));
                    }
                }
                return answer(new JsonObject());
            case "addcloudworkcompany":
                if (user == null) {
                    return failure(9002, "no profile");
                }
                if (body.has("invitationcode")) {
                    JsonObject team = teams.get(body.get("invitationcode").getAsString());
                    if (team == null) {
                        return failure(9003, "Wrong invitation code");
                    }
                    joinTeam(user, team);
                    JsonObject joined = new JsonObject();
                    joined.addProperty("names", team.get("name").getAsString());
                    return answer(joined);
                }
                JsonObject team = new JsonObject();
                team.addProperty("name", body.get("companyname").getAsString());
                team.addProperty("code", String.valueOf(100000 + teams.size() + 1));
                team.add("members", new JsonArray());
                teams.put(team.get("code").getAsString(), team);
                joinTeam(user, team);
                JsonObject created = new JsonObject();
                created.addProperty("companyname", team.get("name").getAsString());
                created.addProperty("invitationcode", team.get("code").getAsString());
                return answer(created);
            case "Membership":
                JsonObject count = new JsonObject();
                count.addProperty("op", teamOf(user) == null ? 0 : teamOf(user).getAsJsonArray("members").size());
                return answer(count);
            case "quitCompany":
                JsonObject left = teamOf(user);
                if (left == null) {
                    return failure(9000, "not in a team");
                }
                left.getAsJsonArray("members").remove(user.get("tid"));
                if (left.getAsJsonArray("members").size() == 0) {
                    teams.remove(left.get("code").getAsString());
                }
                user.remove("companyname");
                user.remove("invitationcode");
                user.add("retain", body.get("retain"));
                return answer(new JsonObject());
            default:
                return failure(404, "no such call");
        }
    }

    /** The file of a multipart upload: the bytes after the part's headers, before the boundary. */
    private static byte[] filePart(byte[] raw) {
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        String boundary = text.substring(0, text.indexOf("\r\n"));
        int start = text.indexOf("\r\n\r\n", text.indexOf("filename=")) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        return java.util.Arrays.copyOfRange(raw, start, end);
    }

    private static JsonObject answer(com.google.gson.JsonElement body) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 8000);
        reply.addProperty("msg", "");
        reply.add("body", body);
        return reply;
    }

    /** The entries as objects of two fields. */
    private static JsonArray list(Map<String, String> entries, String key, String value) {
        JsonArray array = new JsonArray();
        entries.forEach((k, v) -> {
            JsonObject item = new JsonObject();
            item.addProperty(key, k);
            item.addProperty(value, v);
            array.add(item);
        });
        return array;
    }

    /** Offers the update when the device's version of that kind is another one. */
    private JsonObject checkUpgrade(JsonObject req) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 8000);
        String have = req.get(upgradeFirmwareType == 1 ? "fwVersionName" : "versionName").getAsString();
        if (upgradeVersion != null && !upgradeVersion.equals(have)) {
            reply.addProperty("versionName", upgradeVersion);
            reply.addProperty("firmwareType", upgradeFirmwareType);
            reply.addProperty("url", "/upgrade/" + upgradeVersion);
            reply.addProperty("size", upgradeSize < 0 ? upgradePackage.length : upgradeSize);
            try {
                StringBuilder md5 = new StringBuilder();
                for (byte b : java.security.MessageDigest.getInstance("MD5").digest(upgradePackage)) {
                    md5.append(String.format("%02x", b));
                }
                reply.addProperty("md5", md5.toString());
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return reply;
    }

    /** The package, from the byte a Range header names. */
    private void sendPackage(HttpExchange exchange) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        byte[] bytes = java.util.Arrays.copyOfRange(upgradePackage, from, upgradePackage.length);
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Keeps the message; its sender (by serial number) is the sponsor, its number the tid. */
    private JsonObject receiveMessage(JsonObject body) {
        sosMessages.add(body);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 8000);
        reply.addProperty("tid", String.valueOf(sosMessages.size()));
        JsonArray msgs = new JsonArray();
        for (var message : body.getAsJsonArray("msgs")) {
            JsonObject answered = message.getAsJsonObject().deepCopy();
            answered.addProperty("sponsorid", answered.get("serialNumber").getAsString());
            msgs.add(answered);
        }
        reply.add("msgs", msgs);
        return reply;
    }
}
