package api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the site's API (api.example), which can't be had. The app reaches it as an HTTP
 * proxy (http.proxyHost/http.proxyPort), so requests arrive with the full http://api.example/...
 * URI. It answers the article lists from articles.tsv, the images under img/, the newest version
 * from version.json, and a plain sign-in where any non-empty name and password pass.
 * Run from the project's folder: java stubs/api/ApiServer.java PORT
 */
public class ApiServer {
    private static final Path DIR = Paths.get("stubs", "api");

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, String> query = parse(uri.getRawQuery());
        String route = query.get("m") + "/" + query.get("a");
        if (uri.getPath().startsWith("/img/")) {
            Path file = DIR.resolve("img").resolve(Paths.get(uri.getPath()).getFileName());
            if (Files.isRegularFile(file)) {
                send(exchange, 200, "image/png", Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } else if (route.equals("Article/lists")) {
            json(exchange, articles(query));
        } else if (route.equals("Version/check")) {
            send(exchange, 200, "application/json; charset=utf-8", Files.readAllBytes(DIR.resolve("version.json")));
        } else if (route.equals("Member/login")) {
            Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String name = form.getOrDefault("name", "");
            if (name.isEmpty() || form.getOrDefault("password", "").isEmpty()) {
                json(exchange, "{\"error\":\"用户名或密码不能为空\"}");
            } else {
                json(exchange, "{\"uid\":" + (Math.floorMod(name.hashCode(), 900000) + 100000)
                        + ",\"name\":" + quote(name) + "}");
            }
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The articles of the asked typeid that carry one of the asked flags, one page of them. */
    private static String articles(Map<String, String> query) throws IOException {
        List<String> flags = Arrays.asList(query.getOrDefault("flag", "").split(","));
        List<String> items = new ArrayList<>();
        for (String line : Files.readAllLines(DIR.resolve("articles.tsv"), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t"); // aid, typeid, flags, title, litpic
            if (line.startsWith("#") || f.length < 5 || !f[1].equals(query.get("typeid"))) {
                continue;
            }
            if (query.containsKey("flag") && Arrays.stream(f[2].split(",")).noneMatch(flags::contains)) {
                continue;
            }
            items.add("{\"aid\":" + f[0] + ",\"title\":" + quote(f[3]) + ",\"litpic\":" + quote(f[4]) + "}");
        }
        int size = Integer.parseInt(query.getOrDefault("pageSize", "10"));
        int from = Math.min(items.size(), (Integer.parseInt(query.getOrDefault("page", "1")) - 1) * size);
        return "{\"data\":[" + String.join(",", items.subList(from, Math.min(items.size(), from + size))) + "]}";
    }

    private static Map<String, String> parse(String text) {
        Map<String, String> map = new HashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void json(HttpExchange exchange, String body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
