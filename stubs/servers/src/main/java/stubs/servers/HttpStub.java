package stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in plumbing shared by the two server stand-ins: an HTTP server on this machine's loopback
 * address that hands each request's path, query/form fields and body to {@link #answer}.
 */
abstract class HttpStub implements HttpHandler {
    private final HttpServer server;

    HttpStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The answer's status and body; body is sent as UTF-8. */
    protected abstract Object[] answer(String path, Map<String, String> fields, String body,
            HttpExchange exchange);

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        Map<String, String> fields = parse(exchange.getRequestURI().getRawQuery());
        if (String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form")) {
            fields.putAll(parse(body));
        }
        Object[] answer;
        try {
            answer = answer(exchange.getRequestURI().getPath().substring(1), fields, body, exchange);
        } catch (RuntimeException e) {
            answer = new Object[] { 400, String.valueOf(e) };
        }
        byte[] out = String.valueOf(answer[1]).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders((Integer) answer[0], out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    static Map<String, String> parse(String query) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        if (query == null || query.isEmpty()) {
            return fields;
        }
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
