// Stand-in for the school's academic-system server, which can't be had here: see the class comment.
package zf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the school's academic system (教学综合信息服务平台): serves the pages and JSON
 * the app asks for under /jwglxt on 127.0.0.1 from a data file (students with photo, timetable by
 * term, grades and exams). Sessions are the JSESSIONID cookie; the password arrives RSA-encrypted.
 */
public class ZfServer {
    private static final String BASE = "/jwglxt";
    private static final String[] INFO = {"xm", "xbm", "csrq", "syd", "jg_id", "bh_id", "zyh_id", "pyfsdm", "njdm_id", "zzmmm"};

    private final HttpServer server;
    private final File dataDir;
    private final JSONArray students;
    private final KeyPair keys;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** One browser session: its csrftoken and, once logged in, its student. */
    private static class Session {
        String token;
        JSONObject student;
    }

    private ZfServer(int port, File dataFile) throws IOException, GeneralSecurityException {
        dataDir = dataFile.getAbsoluteFile().getParentFile();
        students = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), UTF_8)).getJSONArray("students");
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE + "/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain;charset=utf-8", "服务器错误".getBytes(UTF_8));
            } finally {
                ex.close();
            }
        });
        server.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port) with the students of dataFile. */
    public static ZfServer start(int port, File dataFile) {
        try {
            return new ZfServer(port, dataFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + BASE;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(BASE.length());
        Map<String, String> p = params(ex);
        String id = cookie(ex);
        Session s = sessions.get(id);
        if (path.equals("/xtgl/login_slogin.html") && ex.getRequestMethod().equals("GET")) {
            // 1: a new session and token
            s = new Session();
            s.token = hex(16);
            id = hex(16).toUpperCase(Locale.ROOT);
            sessions.put(id, s);
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=" + BASE);
            html(ex, loginPage(s, null));
        } else if (path.equals("/xtgl/login_getPublicKey.html")) {
            // 2: the key as base64 of unsigned big-endian bytes
            RSAPublicKey pub = (RSAPublicKey) keys.getPublic();
            JSONObject key = new JSONObject();
            key.put("modulus", b64(pub.getModulus()));
            key.put("exponent", b64(pub.getPublicExponent()));
            json(ex, key);
        } else if (path.equals("/xtgl/login_slogin.html")) {
            // 3: number, decrypted password and token must all match
            JSONObject st = find(p.get("yhm"));
            String password = decrypt(p.get("mm"));
            if (s != null && st != null && s.token.equals(p.get("csrftoken")) && st.getString("password").equals(password)) {
                s.student = st;
                html(ex, "<html><head><title>教学综合信息服务平台</title></head><body><div id=\"sessionUserKey\">"
                        + st.getString("number") + "</div><p>欢迎您，" + st.getString("xm") + "</p></body></html>");
            } else {
                html(ex, loginPage(s, "用户名或密码不正确，请重新输入！"));
            }
        } else if (s == null || s.student == null) {
            // 4–11 without a logged-in session
            html(ex, loginPage(s, null));
        } else {
            JSONObject st = s.student;
            switch (path) {
                case "/xsxxxggl/xsgrxxwh_cxXsgrxx.html": {
                    JSONObject info = new JSONObject(true);
                    info.put("xh", st.getString("number"));
                    for (String k : INFO) info.put(k, st.getString(k));
                    json(ex, info);
                    break;
                }
                case "/xsxxxggl/xsxxwh_cxXszp.html":
                    send(ex, 200, "image/jpeg", Files.readAllBytes(new File(dataDir, st.getString("photo")).toPath()));
                    break;
                case "/xsxy/xsxyqk_cxXsxyqkIndex.html":
                    html(ex, summary(st));
                    break;
                case "/kbcx/xskbcx_cxXsKb.html": {
                    // the student's current timetable: the newest term of the data
                    JSONObject terms = st.getJSONObject("timetable");
                    String term = null;
                    for (String t : terms.keySet()) {
                        if (term == null || termOrder(t) > termOrder(term)) term = t;
                    }
                    JSONArray rows = terms.getJSONArray(term);
                    JSONObject kb = new JSONObject();
                    kb.put("kbList", rows == null ? new JSONArray() : rows);
                    json(ex, kb);
                    break;
                }
                case "/cjcx/cjcx_cxDgXscj.html":
                    // All matching rows come back at once with only the items key, whereas the
                    // real system pages its answer and adds paging fields such as totalCount.
                    json(ex, items(st.getJSONArray("grades"), p, "kcmc", "xf", "bfzcj", "jd"));
                    break;
                case "/kwgl/kscx_cxXsksxxIndex.html":
                    json(ex, items(st.getJSONArray("exams"), p, "ksmc", "kssj", "kcmc", "cdmc"));
                    break;
                case "/xtgl/mmgl_xgMm.html":
                    // 10: ymm and mm come as plain text
                    if (st.getString("password").equals(p.get("ymm")) && p.get("mm") != null) {
                        st.put("password", p.get("mm"));
                        send(ex, 200, "text/plain;charset=utf-8", "修改成功".getBytes(UTF_8));
                    } else {
                        send(ex, 200, "text/plain;charset=utf-8", "原密码不正确，修改失败".getBytes(UTF_8));
                    }
                    break;
                case "/logout":
                    sessions.remove(id);
                    html(ex, loginPage(null, null));
                    break;
                default:
                    send(ex, 404, "text/plain;charset=utf-8", "404".getBytes(UTF_8));
            }
        }
    }

    private static String loginPage(Session s, String tips) {
        return "<html><head><title>登录-教学综合信息服务平台</title></head><body><form id=\"ajaxForm\" method=\"post\">"
                + "<input type=\"hidden\" id=\"csrftoken\" name=\"csrftoken\" value=\"" + (s == null ? "" : s.token) + "\"/>"
                + (tips == null ? "" : "<p id=\"tips\" class=\"bg_danger sl_danger\">" + tips + "</p>")
                + "<input id=\"yhm\" name=\"yhm\" type=\"text\"/><input id=\"mm\" name=\"mm\" type=\"password\"/>"
                + "</form></body></html>";
    }

    /** 6: the academic summary computed from all grades (GPA weighted by credit, pass = score ≥ 60). */
    private static String summary(JSONObject st) {
        double credits = 0, points = 0;
        int total = 0, passed = 0;
        for (Object o : st.getJSONArray("grades")) {
            JSONObject g = (JSONObject) o;
            credits += g.getDoubleValue("xf");
            points += g.getDoubleValue("xf") * g.getDoubleValue("jd");
            total++;
            if (g.getDoubleValue("bfzcj") >= 60) passed++;
        }
        String gpa = String.format(Locale.ROOT, "%.2f", credits == 0 ? 0 : points / credits);
        return "<html><body><div><font style=\"font-weight: bold\">" + st.getString("xm") + "同学学业情况</font></div>"
                + "<div><font>当前所有课程平均学分绩点(GPA)：" + gpa + "</font></div>"
                + "<div><font>计划总课程 " + total + " 门，通过 " + passed + " 门，未通过 " + (total - passed) + " 门</font></div>"
                + "<div><font>计划外课程 0 门</font></div>"
                + "<div><font>在读</font></div></body></html>";
    }

    /** 8, 9: {"items":[...]} of the rows of the posted term, with the given fields. */
    private static JSONObject items(JSONArray rows, Map<String, String> p, String... fields) {
        JSONArray items = new JSONArray();
        for (Object o : rows) {
            JSONObject row = (JSONObject) o;
            if (row.getString("xnm").equals(p.get("xnm")) && row.getString("xqm").equals(p.get("xqm"))) {
                JSONObject item = new JSONObject(true);
                for (String f : fields) item.put(f, row.getString(f));
                items.add(item);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("items", items);
        return answer;
    }

    private JSONObject find(String number) {
        for (Object o : students) {
            if (((JSONObject) o).getString("number").equals(number)) return (JSONObject) o;
        }
        return null;
    }

    /** mm is base64 of the RSA PKCS#1 v1.5 block; a short one (leading zero bytes dropped) is left-padded. */
    private String decrypt(String mm) {
        try {
            byte[] c = Base64.getDecoder().decode(mm);
            int k = (((RSAPublicKey) keys.getPublic()).getModulus().bitLength() + 7) / 8;
            if (c.length < k) {
                byte[] padded = new byte[k];
                System.arraycopy(c, 0, padded, k - c.length, c.length);
                c = padded;
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            return new String(cipher.doFinal(c), UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String b64(BigInteger v) {
        byte[] b = v.toByteArray();
        if (b[0] == 0 && b.length > 1) b = Arrays.copyOfRange(b, 1, b.length);
        return Base64.getEncoder().encodeToString(b);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + bytes * 2 + "x", new BigInteger(1, b));
    }

    private static String cookie(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Cookie");
        if (header != null) {
            for (String kv : header.split(";")) {
                if (kv.trim().startsWith("JSESSIONID=")) return kv.trim().substring("JSESSIONID=".length());
            }
        }
        return "";
    }

    /** Query string and form body (UTF-8); the first value of a repeated key wins. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> m = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        for (String kv : ((query == null ? "" : query) + "&" + body).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.putIfAbsent(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    private static void html(HttpExchange ex, String page) throws IOException {
        send(ex, 200, "text/html;charset=utf-8", page.getBytes(UTF_8));
    }

    private static void json(HttpExchange ex, JSONObject o) throws IOException {
        send(ex, 200, "application/json;charset=utf-8", o.toJSONString().getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    /** "2026-3" → 20263, "2025-12" → 202512: later terms are larger. */
    private static int termOrder(String term) {
        String[] p = term.split("-");
        return Integer.parseInt(p[0]) * 100 + Integer.parseInt(p[1]);
    }

    /** The students of the data file as "number / password (name)", for whoever starts the server. */
    public String describeStudents() {
        StringBuilder sb = new StringBuilder();
        for (Object o : students) {
            JSONObject st = (JSONObject) o;
            sb.append(sb.length() > 0 ? ", " : "").append(st.getString("number")).append(" / ")
                    .append(st.getString("password")).append(" (").append(st.getString("xm")).append(")");
        }
        return sb.toString();
    }

    /** Arguments: [port (default 8080)] [data file (default stubs/servers/data/zf.json)]. Serves until killed. */
    public static void main(String[] args) {
        ZfServer zf = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : "stubs/servers/data/zf.json"));
        System.out.println("ZF stand-in: " + zf.baseUrl());
        System.out.println("students: " + zf.describeStudents());
    }
}
