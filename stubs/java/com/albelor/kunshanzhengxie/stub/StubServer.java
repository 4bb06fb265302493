// Stands in for the app's web service in tests and local runs: answers every method
// over stubs/data.json, held in memory, and serves the pictures of stubs/pics/.
package com.albelor.kunshanzhengxie.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    /** The appkey the app sends (Commands.APPKEY). */
    public static String APPKEY = "kszx-appkey";
    /** Rows per page of every paged reply. */
    public static int PAGE_SIZE = 5;

    /** A feedback the app sent; content decoded. */
    public record Feedback(int userid, int type, String content) {}

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final Path root;
    private final JsonObject data;
    private final List<Feedback> feedback = new ArrayList<>();

    private StubServer(int port, Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        root = dataFile.toAbsolutePath().normalize().getParent();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on the port (0: a free one) over stubs/data.json of the working directory. */
    public static StubServer start(int port) throws IOException {
        return start(port, Path.of("stubs", "data.json"));
    }

    public static StubServer start(int port, Path dataFile) throws IOException {
        return new StubServer(port, dataFile);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The feedback received so far, oldest first. */
    public synchronized List<Feedback> feedback() {
        return List.copyOf(feedback);
    }

    /** Usage: StubServer PORT [path/to/data.json] */
    public static void main(String[] args) throws IOException {
        StubServer s = start(Integer.parseInt(args[0]), Path.of(args.length > 1 ? args[1] : "stubs/data.json"));
        System.out.println("Stub server: http://127.0.0.1:" + s.port() + "/service");
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/service") && ex.getRequestMethod().equals("POST")) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(answer(parseForm(body))).getBytes(StandardCharsets.UTF_8));
                return;
            }
            // GET /pics/x.png: a file under stubs/pics/, 404 for anything else
            Path file = root.resolve(path.replaceFirst("^/+", "")).normalize();
            if (ex.getRequestMethod().equals("GET") && file.startsWith(root.resolve("pics")) && Files.isRegularFile(file)) {
                send(ex, 200, "image/png", Files.readAllBytes(file));
            } else {
                send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(dec(pair.substring(0, eq)), dec(pair.substring(eq + 1)));
            }
        }
        return form;
    }

    private JsonObject answer(Map<String, String> f) {
        String method = f.getOrDefault("method", ""), xml = f.getOrDefault("request_xml", ""), key = f.getOrDefault("appkey", "");
        if (!APPKEY.equals(key) || !md5("method=" + method + "&request_xml=" + xml + "&appkey=" + key).equals(f.get("sign"))) {
            return reply("0", "签名错误", null);
        }
        try {
            return call(method, xml);
        } catch (RuntimeException e) {
            return reply("0", "请求错误", null);
        }
    }

    private JsonObject call(String method, String xml) {
        String user = tag(xml, "userid");
        switch (method) {
            case "login": {
                JsonObject u = find("users", "username", tag(xml, "username"));
                if (u == null || !str(u, "password").equalsIgnoreCase(tag(xml, "password"))) {
                    return reply("0", "用户名或密码错误", null);
                }
                return reply("1", "登录成功", pick(u, "id", "name"));
            }
            case "newsList": {
                String type = tag(xml, "type");
                return page(rows("news", o -> str(o, "type").equals(type), "id", "title", "summary", "picname", "date"), tag(xml, "page"));
            }
            case "newsConten": {
                JsonObject n = find("news", "id", tag(xml, "id"));
                if (n == null) {
                    return reply("0", "新闻不存在", null);
                }
                JsonObject item = pick(n, "id", "title", "date", "summary", "picname");
                item.addProperty("content", enc(str(n, "content")));
                return item;
            }
            case "changePassword": {
                JsonObject u = find("users", "id", user);
                if (u == null || !str(u, "password").equalsIgnoreCase(tag(xml, "oldpwd"))) {
                    return reply("0", "旧密码错误", null);
                }
                u.addProperty("password", tag(xml, "newpwd").toLowerCase());
                return reply("1", "修改成功", null);
            }
            case "getDeputy":
                return page(rows("deputies", o -> true, "id", "name", "mobile"), tag(xml, "pageIndex"));
            case "getDeputyInfo": {
                JsonObject d = find("deputies", "id", tag(xml, "id"));
                return d == null ? reply("0", "委员不存在", null) : reply("1", "成功", d.deepCopy());
            }
            case "getMeeting":
                return page(rows("meetings", o -> str(o, "userid").equals(user),
                        "jiecivalue", "meetingvalue", "remark", "assignvalue"), tag(xml, "pageIndex"));
            case "getLetters":
                return page(rows("letters", o -> str(o, "userid").equals(user), "id", "title"), tag(xml, "pageIndex"));
            case "getLettersInfo": {
                JsonObject l = find("letters", "id", tag(xml, "id"));
                if (l == null || !str(l, "userid").equals(user)) {
                    return reply("0", "信件不存在", null);
                }
                return reply("1", "成功", pick(l, "id", "title", "content", "addtime"));
            }
            case "getSheqing": {
                boolean self = "1".equals(tag(xml, "isself"));
                List<JsonObject> list = rows("sheqing", o -> !self || str(o, "userid").equals(user), "id", "addtime", "picsmall", "pics");
                for (JsonObject row : list) {
                    JsonObject e = find("sheqing", "id", str(row, "id")), u = find("users", "id", str(e, "userid"));
                    row.addProperty("username", u == null ? "" : str(u, "name"));
                    row.addProperty("nr", enc(str(e, "nr")));
                }
                return page(list, tag(xml, "pageIndex"));
            }
            case "deleteSheqing": {
                JsonArray all = data.getAsJsonArray("sheqing");
                JsonObject e = find("sheqing", "id", tag(xml, "id"));
                if (e == null) {
                    return reply("0", "微社情不存在", null);
                }
                if (!str(e, "userid").equals(tag(xml, "deleteuserid"))) {
                    return reply("0", "只能删除自己发布的微社情", null);
                }
                all.remove(e);
                return reply("1", "删除成功", null);
            }
            case "sheqingSummary": {
                JsonObject e = find("sheqing", "id", tag(xml, "id"));
                if (e == null) {
                    return reply("0", "微社情不存在", null);
                }
                JsonArray out = new JsonArray();
                if (e.has("summaries")) {
                    for (JsonElement s : e.getAsJsonArray("summaries")) {
                        JsonObject row = s.getAsJsonObject().deepCopy();
                        row.addProperty("summary", enc(str(row, "summary")));
                        out.add(row);
                    }
                }
                return reply("1", "成功", out);
            }
            case "addSheqing": {
                if (find("users", "id", user) == null) {
                    return reply("0", "用户不存在", null);
                }
                JsonArray old = data.getAsJsonArray("sheqing"), now = new JsonArray();
                int id = 0;
                for (JsonElement o : old) {
                    id = Math.max(id, o.getAsJsonObject().get("id").getAsInt());
                }
                JsonObject e = new JsonObject();
                e.addProperty("id", id + 1);
                e.addProperty("userid", Integer.parseInt(user));
                e.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                e.addProperty("nr", dec(tag(xml, "nr")));
                e.addProperty("picsmall", "");
                e.addProperty("pics", "");
                now.add(e);
                now.addAll(old);
                data.add("sheqing", now);
                return reply("1", "发布成功", null);
            }
            case "feedback":
                feedback.add(new Feedback(Integer.parseInt(user), Integer.parseInt(tag(xml, "type")), dec(tag(xml, "content"))));
                return reply("1", "提交成功", null);
            default:
                return reply("0", "未知方法", null);
        }
    }

    private JsonObject page(List<JsonObject> all, String p) {
        int index = Math.max(Integer.parseInt(p) - 1, 0);
        JsonArray list = new JsonArray();
        all.stream().skip((long) index * PAGE_SIZE).limit(PAGE_SIZE).forEach(list::add);
        JsonObject page = new JsonObject();
        page.addProperty("pageIndex", index);
        page.addProperty("pageCount", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JsonObject d = new JsonObject();
        d.add("page", page);
        d.add("list", list);
        return reply("1", "成功", d);
    }

    private List<JsonObject> rows(String array, Predicate<JsonObject> keep, String... fields) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(array)) {
            if (keep.test(e.getAsJsonObject())) {
                out.add(pick(e.getAsJsonObject(), fields));
            }
        }
        return out;
    }

    private JsonObject find(String array, String field, String value) {
        for (JsonElement e : data.getAsJsonArray(array)) {
            if (str(e.getAsJsonObject(), field).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject pick(JsonObject o, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) {
            out.add(f, o.get(f));
        }
        return out;
    }

    private static JsonObject reply(String success, String message, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("success", success);
        r.addProperty("message", message);
        if (data != null) {
            r.add("data", data);
        }
        return r;
    }

    private static String str(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsString() : "";
    }

    /** The trimmed text of the first &lt;name&gt; element, "" when absent. */
    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).trim() : "";
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
