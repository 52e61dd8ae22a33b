/*
 * Stub backend server: the stand-in for the parcel-station agent app's backend, for development
 * and tests. It follows shared/SERVER.md: every action is an HTTP POST to <base><action> with a
 * UTF-8 form body, and every reply is HTTP 200 with {code, msg, data}. It keeps all state in
 * memory, acts as the SMS gateway (it only logs), and never talks to anything outside loopback.
 *
 * This file is the core: HTTP, form decoding, dispatch, the login check, static files, the seed
 * and the in-process API for tests. The actions live in one class per app area, each with a
 * static register(StubServer); the core registers whichever of them are present.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StubServer {

    /** The area classes, registered in this order when present. */
    private static final String[] AREAS =
            {"Start", "Account", "Realname", "Money", "Intake", "Lists", "Outgoing"};

    /** agent/* actions that answer without a login. */
    private static final Set<String> OPEN_AGENT_ACTIONS =
            new HashSet<>(Arrays.asList("agent/home", "agent/check_version"));

    /** One action: reads the request, answers a reply. */
    interface Action {
        Reply run(Req q) throws Exception;
    }

    /** The reply envelope before it is written. */
    static final class Reply {
        final int code;
        final String msg;
        final Object data;

        Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg == null ? "" : msg;
            this.data = data == null ? new JSONObject() : data;
        }

        static Reply ok(String msg, Object data) {
            return new Reply(200, msg, data);
        }

        static Reply ok(Object data) {
            return new Reply(200, "", data);
        }

        /** A refusal, code 201. */
        static Reply no(String msg) {
            return new Reply(201, msg, null);
        }

        /** A refusal of a voice-prompt action: data.sound is "put_off_0<n>". */
        static Reply sound(int n, String msg) {
            JSONObject d = new JSONObject();
            d.put("sound", "put_off_0" + n);
            return new Reply(201, msg, d);
        }
    }

    /** One decoded request. */
    static final class Req {
        final StubServer srv;
        final String action;
        final Map<String, String> form;
        /** The caller's account, or null when the token is "" or unknown. */
        final State.Agent agent;

        Req(StubServer srv, String action, Map<String, String> form, State.Agent agent) {
            this.srv = srv;
            this.action = action;
            this.form = form;
            this.agent = agent;
        }

        /** A form field, trimmed; "" when missing. */
        String s(String name) {
            String v = form.get(name);
            return v == null ? "" : v.trim();
        }

        /** An int form field, or def when missing or not a number. */
        int i(String name, int def) {
            try {
                return Integer.parseInt(s(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The page field, at least 1. */
        int page() {
            return Math.max(1, i("page", 1));
        }

        JSONObject seed() {
            return srv.seed;
        }

        State state() {
            return srv.state;
        }
    }

    private final Map<String, Action> actions = new HashMap<>();
    private final Set<String> soundActions = new HashSet<>();
    final State state = new State();
    private final File dir;
    private HttpServer http;
    private String base;
    private JSONObject seed;

    private StubServer(File dir) {
        this.dir = dir;
    }

    // ---------------------------------------------------------------- registration

    /** Registers an action. */
    void on(String action, Action a) {
        actions.put(action, a);
    }

    /** Registers a voice-prompt action: every error reply of it carries data.sound. */
    void onSound(String action, Action a) {
        on(action, a);
        soundActions.add(action);
    }

    private void registerAreas() {
        for (String name : AREAS) {
            Class<?> c;
            try {
                c = Class.forName("stubserver." + name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                c.getDeclaredMethod("register", StubServer.class).invoke(null, this);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                throw new IllegalStateException("cannot register area " + name, e);
            }
        }
    }

    // ---------------------------------------------------------------- in-process API

    /** Starts a server on 127.0.0.1:port; 0 picks a free port. */
    public static StubServer start(int port) {
        StubServer s = new StubServer(findDir());
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            s.base = "http://127.0.0.1:" + s.http.getAddress().getPort() + "/";
            s.loadSeed();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.registerAreas();
        s.http.createContext("/", s::exchange);
        s.http.start();
        return s;
    }

    /** "http://127.0.0.1:<port>/". */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    /** The live seed, with {base} already replaced; changes take effect at the next request. */
    public JSONObject seed() {
        return seed;
    }

    /** The latest verification code sent for (tel, type), or null. */
    public String latestCode(String tel, String type) {
        synchronized (state) {
            State.Code c = state.codes.get(State.codeKey(tel, type));
            return c == null ? null : c.code;
        }
    }

    /** The verify_list id of the latest code for (tel, type), or null. */
    public String latestVerifyList(String tel, String type) {
        synchronized (state) {
            State.Code c = state.codes.get(State.codeKey(tel, type));
            return c == null ? null : c.verifyList;
        }
    }

    /** Pays a pending agent/pay_info order, as the payment service would. */
    public void settleOrder(String outTradeNo) {
        synchronized (state) {
            state.settle(outTradeNo);
        }
    }

    /** Sets an agent's auditing ("0" 未认证, "1" 审核中, "2" 已认证) and its statecn. */
    public void setAuditing(String tel, String auditing) {
        synchronized (state) {
            State.Agent a = state.agents.get(tel);
            if (a == null) {
                throw new IllegalArgumentException("no account " + tel);
            }
            a.setAuditing(auditing);
        }
    }

    /** Copies of the agent's packages, oldest first, with every stored field. */
    public List<JSONObject> packages(String tel) {
        synchronized (state) {
            State.Agent a = state.agents.get(tel);
            return a == null ? new ArrayList<JSONObject>() : State.copies(a.byAge());
        }
    }

    /** Copies of the agent's outgoing records, oldest first. */
    public List<JSONObject> outgoingRecords(String tel) {
        synchronized (state) {
            State.Agent a = state.agents.get(tel);
            return a == null ? new ArrayList<JSONObject>() : State.copies(a.records);
        }
    }

    /** The SMS notice log lines sent so far, oldest first. */
    public List<String> sentNotices() {
        synchronized (state) {
            return new ArrayList<>(state.notices);
        }
    }

    /** Hands the agent's package pid out at the counter (state 7), as agent/put_off_storage_v2 would. */
    public void pickUp(String tel, String pid) {
        synchronized (state) {
            State.Agent a = state.agents.get(tel);
            JSONObject p = a.byPid(pid);
            p.put("recipt_time", State.now());
            State.change(a, p, "7", a.name(), "取件");
        }
    }

    /** Logs in as public/user_login would and answers its data (UserBean JSON), or null. */
    public String login(String tel, String password) {
        synchronized (state) {
            State.Agent a = state.agents.get(tel);
            if (a == null || !a.password.equals(password)) {
                return null;
            }
            return json(state.login(a));
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String action = path.startsWith("/") ? path.substring(1) : path;
            if (action.startsWith("static/")) {
                serveStatic(ex, action.substring("static/".length()));
                return;
            }
            Reply r;
            Action a = actions.get(action);
            if (a == null) {
                r = new Reply(404, "接口不存在", null);
            } else if (!"POST".equals(ex.getRequestMethod())) {
                r = new Reply(405, "请使用POST请求", null);
            } else {
                try {
                    r = dispatch(action, a, decodeForm(ex));
                } catch (IllegalArgumentException e) {
                    r = new Reply(500, "服务器错误：" + e, null);
                }
            }
            if (r.code != 200 && soundActions.contains(action)) {
                r = withSound(r);
            }
            JSONObject env = new JSONObject(true);
            env.put("code", r.code);
            env.put("msg", r.msg);
            env.put("data", r.data);
            send(ex, 200, "application/json; charset=utf-8",
                    json(env).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Reply dispatch(String action, Action a, Map<String, String> form) {
        synchronized (state) {
            State.Agent agent = state.tokens.get(form.get("token") == null ? "" : form.get("token"));
            if (agent == null && action.startsWith("agent/") && !OPEN_AGENT_ACTIONS.contains(action)) {
                return new Reply(401, "请先登录", null);
            }
            try {
                return a.run(new Req(this, action, form, agent));
            } catch (Exception e) {
                e.printStackTrace();
                return new Reply(500, "服务器错误：" + e, null);
            }
        }
    }

    /** Gives an error reply of a voice-prompt action a sound, put_off_07 unless it has one. */
    private static Reply withSound(Reply r) {
        JSONObject d = r.data instanceof JSONObject ? (JSONObject) r.data : new JSONObject();
        if (!d.containsKey("sound")) {
            d.put("sound", "put_off_07");
        }
        return new Reply(r.code, r.msg, d);
    }

    private static Map<String, String> decodeForm(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        for (String part : ((q == null ? "" : q) + "&" + body).split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            form.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return form;
    }

    private void serveStatic(HttpExchange ex, String name) throws IOException {
        String m = ex.getRequestMethod();
        if (!"GET".equals(m) && !"HEAD".equals(m)) {
            send(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
            return;
        }
        File f = new File(new File(dir, "static"), name);
        if (!name.matches("[A-Za-z0-9_-][A-Za-z0-9._-]*") || !f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".png") ? "image/png"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        send(ex, 200, type, "HEAD".equals(m) ? null : Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- seed, helpers

    /**
     * The stubs/server folder: the system property stubserver.dir, else the first of the working
     * folder and its parents that holds stubs/server/seed.json (or is that folder itself).
     */
    private static File findDir() {
        String p = System.getProperty("stubserver.dir");
        if (p != null) {
            return new File(p);
        }
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            if (new File(d, "seed.json").isFile() && new File(d, "static").isDirectory()) {
                return d;
            }
            File s = new File(d, "stubs/server");
            if (new File(s, "seed.json").isFile()) {
                return s;
            }
        }
        throw new IllegalStateException("stubs/server/seed.json not found; set -Dstubserver.dir");
    }

    private void loadSeed() throws IOException {
        String text = new String(Files.readAllBytes(new File(dir, "seed.json").toPath()),
                StandardCharsets.UTF_8);
        seed = JSON.parseObject(text.replace("{base}", base), Feature.OrderedField);
        synchronized (state) {
            state.loadAccounts(seed);
        }
    }

    static String json(Object o) {
        return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect);
    }

    /** One page of 10 rows of a list that is already newest first; page counts from 1. */
    static <T> List<T> page(List<T> rows, int page) {
        int from = (page - 1) * 10;
        if (from >= rows.size()) {
            return Collections.emptyList();
        }
        return rows.subList(from, Math.min(rows.size(), from + 10));
    }

    /** Writes one line to the server log (standard output). */
    static void log(String line) {
        System.out.println(line);
    }

    /** Starts on the port given as a number or inside a base URL; default 8080. */
    public static void main(String[] args) throws IOException {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        int port = 8080;
        if (args.length > 0) {
            String a = args[0];
            if (a.matches("\\d+")) {
                port = Integer.parseInt(a);
            } else {
                URL u = new URL(a);
                port = u.getPort() < 0 ? u.getDefaultPort() : u.getPort();
            }
        }
        StubServer s = start(port);
        log("stub server listening on " + s.baseUrl() + " (seed " + new File(s.dir, "seed.json") + ")");
    }
}
