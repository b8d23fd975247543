// Stand-in for the apply server, which can't be had here: see the class comment.
package apply;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the apply server of Features/School_apply: takes the posted form (name, url, qq) at
 * /otherschool/postschool.php on 127.0.0.1, keeps and prints each application, and answers a page
 * saying 成功！ when name and url are given, else a failure text.
 */
public class ApplyServer {
    private static final String PATH = "/otherschool/postschool.php";

    private final HttpServer server;
    private final List<Map<String, String>> applications = Collections.synchronizedList(new ArrayList<>());

    private ApplyServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, ex -> {
            try {
                handle(ex);
            } finally {
                ex.close();
            }
        });
        server.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port). */
    public static ApplyServer start(int port) {
        try {
            return new ApplyServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The full post address, e.g. http://127.0.0.1:PORT/otherschool/postschool.php */
    public String url() {
        return "http://127.0.0.1:" + port() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    /** Every application received so far, in order, each with the keys name, url and qq. */
    public List<Map<String, String>> applications() {
        synchronized (applications) {
            return new ArrayList<>(applications);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("name", "");
        form.put("url", "");
        form.put("qq", "");
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        for (String kv : ((query == null ? "" : query) + "&" + body).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) form.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        applications.add(form);
        System.out.println("application: " + form);
        String text = !form.get("name").trim().isEmpty() && !form.get("url").trim().isEmpty()
                ? "申请提交成功！我们会尽快适配。"
                : "申请提交失败：学校名称和网址不能为空。";
        byte[] page = ("<html><head><meta charset=\"utf-8\"><title>申请适配</title></head><body><p>" + text + "</p></body></html>").getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html;charset=utf-8");
        ex.sendResponseHeaders(200, page.length);
        ex.getResponseBody().write(page);
    }

    /** Argument: [port (default 8081)]. Serves until killed. */
    public static void main(String[] args) {
        ApplyServer apply = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        System.out.println("Apply stand-in: " + apply.url());
    }
}
