/*
 * A stand-in for the app's own server, which can't be had here: a small HTTP server on the JDK's
 * com.sun.net.httpserver that answers the addresses in com.beltebex.Untils.URLS. It keeps its
 * users, posts, replies, cooperation details and the comments it receives in memory, seeded from
 * data.txt beside it. From the project's root: java stubs/stub/ForumServer.java [port] (8090).
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForumServer {
    /** Parameters that each m/a must have, neither missing nor empty. */
    private static final Map<String, String[]> REQUIRED = Map.of(
            "Tieba/lists", new String[] {"p", "num"},
            "Tieba/follow_list", new String[] {"tiezi_id", "p", "num"},
            "Tieba/follow", new String[] {"user_id", "tiezi_id", "content"},
            "Tieba/delete", new String[] {"user_id", "id"},
            "Tieba/add", new String[] {"user_id", "title", "content"},
            "Cooperation/xi", new String[0],
            "SellerComment/add", new String[] {"uid", "sid", "content"},
            "OrderComment/add", new String[] {"user_id", "serve_id", "orders_id", "comment_star", "comment_content"});

    private final Map<String, String[]> users = new HashMap<>(); // id -> nick, img
    /** Posts and replies, oldest first: id, post id (empty for a post), title, content, time, user id. */
    private final List<String[]> ties = new ArrayList<>();
    /** content, tel, email, addtime */
    public String[] coop;
    public final List<Map<String, String>> comments = new ArrayList<>();
    private int lastId;
    private final HttpServer http;

    public ForumServer(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/stub/data.txt"))) {
            String[] f = line.split("\t", -1);
            if (f[0].equals("user")) {
                users.put(f[1], new String[] {f[2], f[3]});
            } else if (f[0].equals("tie")) {
                ties.add(new String[] {f[1], f[2], f[3], f[4], f[5], f[6]});
                lastId = Math.max(lastId, Integer.parseInt(f[1]));
            } else if (f[0].equals("coop")) {
                coop = new String[] {f[1], f[2], f[3], f[4]};
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        ForumServer server = new ForumServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("stand-in server at http://127.0.0.1:" + server.port());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String type = "application/json";
        String body;
        if (exchange.getRequestURI().getPath().equals("/tuiguang.html")) {
            type = "text/html";
            body = "<html><body><h1>二维码推广</h1><p>扫码下载，邀请好友一起来贴吧交流。</p></body></html>";
        } else {
            body = answer(q.get("m") + "/" + q.get("a"), q).toString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private CharSequence answer(String route, Map<String, String> q) {
        if (!REQUIRED.containsKey(route)) {
            return json("code", "0", "message", "没有这个接口：" + route);
        }
        for (String name : REQUIRED.get(route)) {
            if (q.get(name) == null || q.get(name).trim().isEmpty()) {
                return json("code", "0", "message", "缺少参数：" + name);
            }
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        String[] post = find(q.get(route.equals("Tieba/delete") ? "id" : "tiezi_id"));
        switch (route) {
            case "Tieba/lists":
                return page(q, "", "tiezi_list");
            case "Tieba/follow_list":
                return post == null ? json("code", "0", "message", "帖子不存在") : page(q, post[0], "follow_list");
            case "Tieba/follow":
                if (post == null) {
                    return json("code", "0", "message", "帖子不存在");
                }
                ties.add(new String[] {String.valueOf(++lastId), post[0], "", q.get("content"), now, q.get("user_id")});
                return json("code", "1", "message", "跟帖成功");
            case "Tieba/add":
                ties.add(new String[] {String.valueOf(++lastId), "", q.get("title"), q.get("content"), now, q.get("user_id")});
                return json("code", "1", "message", "发帖成功");
            case "Tieba/delete":
                if (post == null) {
                    return json("code", "0", "message", "帖子不存在");
                }
                if (!post[5].equals(q.get("user_id"))) {
                    return json("code", "90010", "message", "您无权限删除该帖子");
                }
                ties.removeIf(t -> t == post || t[1].equals(post[0]));
                return json("code", "1", "message", "删除成功");
            case "Cooperation/xi":
                return json("code", "1", "message", "", "data",
                        json("content", coop[0], "tel", coop[1], "email", coop[2], "addtime", coop[3]));
            default: // a comment on a shop or an order
                comments.add(q);
                return json("code", "60001", "message", "评论成功");
        }
    }

    private String[] find(String id) {
        for (String[] t : ties) {
            if (t[0].equals(id)) {
                return t;
            }
        }
        return null;
    }

    /** Page p of num entries under parent, newest first; rows is the number of pages, total of entries. */
    private CharSequence page(Map<String, String> q, String parent, String listName) {
        int p = Integer.parseInt(q.get("p"));
        int num = Integer.parseInt(q.get("num"));
        List<String[]> all = new ArrayList<>();
        for (String[] t : ties) {
            if (t[1].equals(parent)) {
                all.add(0, t);
            }
        }
        List<CharSequence> items = new ArrayList<>();
        for (int i = (p - 1) * num; i >= 0 && i < Math.min(all.size(), p * num); i++) {
            String[] t = all.get(i);
            String[] user = users.getOrDefault(t[5], new String[] {t[5], ""});
            int count = 0;
            for (String[] reply : ties) {
                count += reply[1].equals(t[0]) ? 1 : 0;
            }
            items.add(json("id", t[0], "title", t[2], "content", t[3], "time", t[4],
                    "user_nick", user[0], "user_img", user[1], "count", String.valueOf(count)));
        }
        return json("code", "1", "message", "", "data", json("rows", (all.size() + num - 1) / num,
                "total", all.size(), listName, items));
    }

    /** A JSON object of name/value pairs: a String value is quoted, any other written as it is. */
    private static StringBuilder json(Object... pairs) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            b.append(i == 0 ? "" : ",").append(quote(pairs[i])).append(':')
                    .append(pairs[i + 1] instanceof String ? quote(pairs[i + 1]) : pairs[i + 1]);
        }
        return b.append('}');
    }

    private static String quote(Object text) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : text.toString().toCharArray()) {
            b.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return b.append('"').toString();
    }
}
