// Stand-in for the quote server (see README): answers on this machine from a data folder holding
// quotes.tsv (symbol, price, change, change %, day high, day low, contract month, time in seconds),
// closes.tsv (symbol, daily closes oldest first) and news.tsv (date, title, link).
// Run: java stubs/server/QuoteServer.java [data folder] [port]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Collectors;

/**
 * Binds an HttpServer to the loopback address and routes every path to answer, which splits the
 * raw query into URL-decoded parameters and dispatches on the path. Each handler rereads its TSV
 * file on every request through rows and builds the JSON by hand, quoting text fields with str;
 * unknown paths get 404 with an empty array. Any exception, such as a non-numeric days value,
 * becomes a 500 whose body carries the exception as an error string.
 */
public final class QuoteServer {
    public static final int PORT = 8765;

    public static void main(String[] args) throws IOException {
        Path data = Path.of(args.length > 0 ? args[0] : "stubs/server/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : PORT;
        start(data, port);
        System.out.println("quote server on http://127.0.0.1:" + port + " serving " + data.toAbsolutePath());
    }

    public static HttpServer start(Path data, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, data));
        server.start();
        return server;
    }

    /** GET /quotes?symbols=A,B, /closes?symbol=A&days=N, /news?q=phrase*phrase; a JSON array each. */
    private static void answer(HttpExchange exchange, Path data) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            switch (exchange.getRequestURI().getPath()) {
                case "/quotes": body = quotes(data, List.of(query.getOrDefault("symbols", "").split(","))); break;
                case "/closes": body = closes(data, query.getOrDefault("symbol", ""), Integer.parseInt(query.getOrDefault("days", "0"))); break;
                case "/news": body = news(data, query.getOrDefault("q", "")); break;
                default: status = 404; body = "[]";
            }
        } catch (Exception e) {
            status = 500;
            body = "{\"error\":" + str(String.valueOf(e)) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static String quotes(Path data, List<String> symbols) throws IOException {
        return rows(data, "quotes.tsv").stream().filter(f -> symbols.contains(f[0]))
                .map(f -> "{\"symbol\":" + str(f[0]) + ",\"price\":" + f[1] + ",\"change\":" + f[2]
                        + ",\"changePercent\":" + f[3] + ",\"dayHigh\":" + f[4] + ",\"dayLow\":" + f[5]
                        + ",\"contractMonth\":" + str(f[6]) + ",\"time\":" + Long.parseLong(f[7]) + "}")
                .collect(Collectors.joining(",", "[", "]"));
    }

    private static String closes(Path data, String symbol, int days) throws IOException {
        for (String[] f : rows(data, "closes.tsv")) {
            if (!f[0].equals(symbol)) continue;
            String[] all = f[1].trim().split("\\s+");
            return "[" + String.join(",", Arrays.copyOfRange(all, Math.max(0, all.length - days), all.length)) + "]";
        }
        return "[]";
    }

    /** The items whose titles hold any of the *-separated phrases, ignoring case. */
    private static String news(Path data, String q) throws IOException {
        List<String> phrases = Arrays.stream(q.toLowerCase().split("\\*")).map(String::trim)
                .filter(p -> !p.isEmpty()).collect(Collectors.toList());
        return rows(data, "news.tsv").stream().filter(f -> phrases.stream().anyMatch(f[1].toLowerCase()::contains))
                .map(f -> "{\"date\":" + str(f[0]) + ",\"title\":" + str(f[1]) + ",\"link\":" + str(f[2]) + "}")
                .collect(Collectors.joining(",", "[", "]"));
    }

    /** The tab-separated fields of each line, but blank lines and # comments. */
    private static List<String[]> rows(Path data, String file) throws IOException {
        return Files.readAllLines(data.resolve(file), StandardCharsets.UTF_8).stream()
                .filter(l -> !l.isBlank() && !l.startsWith("#")).map(l -> l.split("\t")).collect(Collectors.toList());
    }

    private static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
