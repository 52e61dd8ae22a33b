/*
 * Stub backend server (stand-in for the app's backend): the state it keeps in memory, shared by
 * all areas (shared/SERVER.md §3.1): accounts with their tokens, ledgers, customers, packages and
 * outgoing records, plus verification codes, pay orders and the sent SMS notices. Every access
 * holds the State's monitor; StubServer takes it around each action.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class State {

    /** The 16 PackageBean fields, in the bean's order. */
    static final String[] PACKAGE_FIELDS = {"agent_name", "agent_num", "client_name", "client_tel",
            "cname", "cuid", "express_company", "express_num", "floor_num", "package_code", "pid",
            "rack_num", "recipt_time", "save_time", "state", "statecn"};

    /** The String fields of HomeBean.user_info. */
    static final String[] USER_INFO_FIELDS = {"area", "auditing", "auid", "name", "statecn",
            "building_name", "link_man", "link_idcard", "service_intro", "recharge_info", "balance",
            "sms_amount"};

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final long CODE_LIFE_MS = 10 * 60 * 1000L;

    final Map<String, Agent> agents = new LinkedHashMap<>();
    final Map<String, Agent> tokens = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, JSONObject> orders = new LinkedHashMap<>();
    final List<String> notices = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextAuid = 10001;
    private int nextPid = 1;
    private int nextVerify = 1;
    private int nextRecord = 1;
    private int nextOrder = 1;

    /** A verification code for one (tel, type). */
    static final class Code {
        final String verifyList;
        final String code;
        final long expires;
        boolean used;

        Code(String verifyList, String code, long expires) {
            this.verifyList = verifyList;
            this.code = code;
            this.expires = expires;
        }
    }

    /** One agent account. */
    static final class Agent {
        final String auid;
        final String tel;
        String password;
        /** The AgentBean fields except balance and sms_amount, which come from cents and sms. */
        final JSONObject profile = new JSONObject(true);
        long cents;
        int sms;
        /** Ledgers, oldest first: {title, date, price}. */
        final List<JSONObject> ledger = new ArrayList<>();
        final List<JSONObject> smsLedger = new ArrayList<>();
        JSONObject application;
        /** tel -> name, least recently used first. */
        final Map<String, String> customers = new LinkedHashMap<>();
        /** Packages, least recently changed first. */
        final List<JSONObject> packages = new ArrayList<>();
        /** Outgoing records, oldest first. */
        final List<JSONObject> records = new ArrayList<>();
        int nextPcode = 100001;

        Agent(String auid, String tel, String password) {
            this.auid = auid;
            this.tel = tel;
            this.password = password;
        }

        String name() {
            return profile.getString("name");
        }

        void setAuditing(String auditing) {
            profile.put("auditing", auditing);
            profile.put("statecn", "2".equals(auditing) ? "已认证" : "1".equals(auditing) ? "审核中"
                    : "3".equals(auditing) ? "认证未通过" : "未认证");
        }

        void customer(String tel, String name) {
            customers.remove(tel);
            customers.put(tel, name);
        }

        void ledger(String title, String price) {
            ledger.add(line(title, price));
        }

        void smsLedger(String title, String price) {
            smsLedger.add(line(title, price));
        }

        private static JSONObject line(String title, String price) {
            JSONObject o = new JSONObject(true);
            o.put("title", title);
            o.put("date", now());
            o.put("price", price);
            return o;
        }

        /** Packages, most recently changed first. */
        List<JSONObject> newestFirst() {
            List<JSONObject> l = new ArrayList<>(packages);
            Collections.reverse(l);
            return l;
        }

        /** Packages, oldest intake first. */
        List<JSONObject> byAge() {
            List<JSONObject> l = new ArrayList<>(packages);
            l.sort(Comparator.comparingInt(p -> Integer.parseInt(p.getString("pid"))));
            return l;
        }

        JSONObject byPid(String pid) {
            for (JSONObject p : packages) {
                if (p.getString("pid").equals(pid)) {
                    return p;
                }
            }
            return null;
        }

        /**
         * The package whose express_num or pcode is code: one in storage if any, else the most
         * recently changed; null when none.
         */
        JSONObject byCode(String code) {
            JSONObject found = null;
            for (JSONObject p : newestFirst()) {
                if (code.equals(p.getString("express_num")) || code.equals(p.getString("package_code"))) {
                    if (inStorage(p)) {
                        return p;
                    }
                    if (found == null) {
                        found = p;
                    }
                }
            }
            return found;
        }

        JSONObject record(String id) {
            for (JSONObject r : records) {
                if (r.getString("id").equals(id)) {
                    return r;
                }
            }
            return null;
        }
    }

    // ---------------------------------------------------------------- accounts

    Agent addAgent(String tel, String password, JSONObject defaults) {
        Agent a = new Agent(String.valueOf(nextAuid++), tel, password);
        JSONObject d = defaults == null ? new JSONObject() : defaults;
        JSONObject p = a.profile;
        p.put("auditing", "");
        p.put("statecn", "");
        p.put("area", "");
        p.put("address_detail", "");
        p.put("intro", str(d, "intro"));
        p.put("name", "代理点" + tel.substring(Math.max(0, tel.length() - 4)));
        p.put("tel", tel);
        p.put("building_name", "");
        p.put("link_man", "");
        p.put("link_idcard", "");
        p.put("service_intro", "");
        p.put("recharge_info", str(d, "recharge_info"));
        p.put("popup", d.getIntValue("popup"));
        a.setAuditing("0");
        a.cents = Math.max(0, cents(str(d, "balance")));
        a.sms = parseInt(str(d, "sms_amount"));
        agents.put(tel, a);
        return a;
    }

    /** Adds seed.accounts: agent defaults, then the account's own fields. */
    void loadAccounts(JSONObject seed) {
        JSONArray list = seed.getJSONArray("accounts");
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            JSONObject s = list.getJSONObject(i);
            Agent a = addAgent(s.getString("tel"), s.getString("password"), seed.getJSONObject("agent_defaults"));
            for (String k : a.profile.keySet().toArray(new String[0])) {
                if (s.containsKey(k) && !"tel".equals(k)) {
                    a.profile.put(k, "popup".equals(k) ? s.getIntValue(k) : s.getString(k));
                }
            }
            a.setAuditing(a.profile.getString("auditing"));
            if (s.containsKey("balance")) {
                a.cents = Math.max(0, cents(s.getString("balance")));
            }
            if (s.containsKey("sms_amount")) {
                a.sms = parseInt(s.getString("sms_amount"));
            }
            JSONArray cs = s.getJSONArray("customers");
            for (int j = 0; cs != null && j < cs.size(); j++) {
                a.customer(cs.getJSONObject(j).getString("tel"), cs.getJSONObject(j).getString("name"));
            }
        }
    }

    /** Issues a new token and answers the login data (UserBean shape). */
    JSONObject login(Agent a) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) {
            token.append(String.format("%02x", x & 0xff));
        }
        tokens.put(token.toString(), a);
        JSONObject o = new JSONObject(true);
        o.put("auid", a.auid);
        o.put("token", token.toString());
        o.put("agent", agentBean(a));
        return o;
    }

    static JSONObject agentBean(Agent a) {
        JSONObject o = new JSONObject(true);
        o.putAll(a.profile);
        o.put("balance", money(a.cents));
        o.put("sms_amount", String.valueOf(a.sms));
        return o;
    }

    /** HomeBean.user_info of the agent; every field "" when a is null. */
    static JSONObject userInfo(Agent a) {
        JSONObject bean = a == null ? new JSONObject() : agentBean(a);
        if (a != null) {
            bean.put("auid", a.auid);
        }
        JSONObject o = new JSONObject(true);
        for (String k : USER_INFO_FIELDS) {
            o.put(k, str(bean, k));
        }
        return o;
    }

    // ---------------------------------------------------------------- verification codes

    static String codeKey(String tel, String type) {
        return tel + "|" + type;
    }

    /** Makes a new code for (tel, type), replacing any earlier one, and logs it. */
    Code sendCode(String tel, String type) {
        Code c = new Code(String.valueOf(nextVerify++), String.format("%06d", random.nextInt(1000000)),
                System.currentTimeMillis() + CODE_LIFE_MS);
        codes.put(codeKey(tel, type), c);
        StubServer.log("SMS verify tel=" + tel + " type=" + type + " code=" + c.code
                + " verify_list=" + c.verifyList);
        return c;
    }

    /** The refusal for a code check (SERVER.md §3.4 steps 4-7), or null when it passes. */
    String checkCode(String tel, String type, String code, String verifyList) {
        Code c = codes.get(codeKey(tel, type));
        if (c == null || c.used) {
            return "请先获取验证码";
        }
        if (!verifyList.isEmpty() && !verifyList.equals(c.verifyList)) {
            return "验证码无效";
        }
        if (System.currentTimeMillis() > c.expires) {
            return "验证码已过期";
        }
        return c.code.equals(code) ? null : "验证码错误";
    }

    void useCode(String tel, String type) {
        codes.get(codeKey(tel, type)).used = true;
    }

    // ---------------------------------------------------------------- packages

    /** Stores a new package for the agent in state "6" or "66", with a "入库" event. */
    JSONObject addPackage(Agent a, String comcode, String comname, String expressNum,
                          String clientName, String clientTel, String rack, String floor, String state) {
        String t = now();
        JSONObject p = new JSONObject(true);
        p.put("agent_name", a.name());
        p.put("agent_num", a.auid);
        p.put("client_name", clientName);
        p.put("client_tel", clientTel);
        p.put("cname", a.name());
        p.put("cuid", a.auid);
        p.put("express_company", comname);
        p.put("express_num", expressNum);
        p.put("floor_num", floor);
        p.put("package_code", String.valueOf(a.nextPcode++));
        p.put("pid", String.valueOf(nextPid++));
        p.put("rack_num", rack);
        p.put("recipt_time", "");
        p.put("save_time", t);
        p.put("state", "");
        p.put("statecn", "");
        p.put("comcode", comcode);
        p.put("remark", "");
        p.put("pay_type", "1");
        p.put("pay_amount", "");
        p.put("shelf_time", "");
        p.put("change_time", t);
        p.put("running", new JSONArray());
        a.packages.add(p);
        change(a, p, state, a.name(), "入库");
        return p;
    }

    /** Sets the package's state (it may stay the same) and records the event. */
    static void change(Agent a, JSONObject p, String state, String people, String remark) {
        p.put("state", state);
        p.put("statecn", statecn(state));
        if ("6".equals(state)) {
            p.put("shelf_time", now());
        }
        event(a, p, people, remark);
    }

    /** Appends a running event, stamps the change time and moves the package to the newest end. */
    static void event(Agent a, JSONObject p, String people, String remark) {
        String t = now();
        p.put("change_time", t);
        JSONObject e = new JSONObject(true);
        e.put("people", people);
        e.put("remark", remark);
        e.put("time", t);
        p.getJSONArray("running").add(e);
        a.packages.remove(p);
        a.packages.add(p);
    }

    static String statecn(String state) {
        switch (state) {
            case "66": return "待上架";
            case "6": return "已上架";
            case "7": return "已取件";
            case "8": return "自助取件";
            case "9": return "自助出库";
            case "-2": return "已退回";
            default: return "";
        }
    }

    static boolean inStorage(JSONObject p) {
        String s = p.getString("state");
        return "6".equals(s) || "66".equals(s);
    }

    static boolean pickedUp(JSONObject p) {
        String s = p.getString("state");
        return "7".equals(s) || "8".equals(s) || "9".equals(s);
    }

    static boolean returned(JSONObject p) {
        return "-2".equals(p.getString("state"));
    }

    /** The 16-field PackageBean of a package. */
    static JSONObject packageBean(JSONObject p) {
        JSONObject o = new JSONObject(true);
        for (String k : PACKAGE_FIELDS) {
            o.put(k, str(p, k));
        }
        return o;
    }

    /** The PutOffPacageBean of a package. */
    static JSONObject putOffBean(JSONObject p) {
        JSONObject o = new JSONObject(true);
        o.put("id", p.getString("pid"));
        o.put("pcode", p.getString("package_code"));
        o.put("express_com", p.getString("express_company"));
        o.put("express_num", p.getString("express_num"));
        o.put("client_name", p.getString("client_name"));
        o.put("client_tel", p.getString("client_tel"));
        return o;
    }

    // ---------------------------------------------------------------- outgoing records, orders

    /** Records one pickup of the given packages: the first one's recipient, amount = count. */
    JSONObject addRecord(Agent a, List<JSONObject> pkgs) {
        JSONObject r = new JSONObject(true);
        r.put("id", String.valueOf(nextRecord++));
        r.put("name", pkgs.get(0).getString("client_name"));
        r.put("tel", pkgs.get(0).getString("client_tel"));
        r.put("amount", String.valueOf(pkgs.size()));
        r.put("time", now());
        JSONArray pids = new JSONArray();
        for (JSONObject p : pkgs) {
            pids.add(p.getString("pid"));
        }
        r.put("pids", pids);
        r.put("print_count", 0);
        a.records.add(r);
        return r;
    }

    /** A pending pay order; type "balance_recharge" or "sms_recharge"; answers out_trade_no. */
    String addOrder(Agent a, String type, long cents, String point, String intro) {
        String no = "STUB" + (100000 + nextOrder++);
        JSONObject o = new JSONObject(true);
        o.put("out_trade_no", no);
        o.put("tel", a.tel);
        o.put("type", type);
        o.put("cents", cents);
        o.put("point", point);
        o.put("intro", intro);
        o.put("settled", false);
        orders.put(no, o);
        return no;
    }

    /** Pays a pending order: credits the balance (price plus bonus) or the SMS credits. */
    void settle(String no) {
        JSONObject o = orders.get(no);
        if (o == null || o.getBooleanValue("settled")) {
            throw new IllegalArgumentException("no pending order " + no);
        }
        o.put("settled", true);
        Agent a = agents.get(o.getString("tel"));
        long cents = o.getLongValue("cents");
        if ("sms_recharge".equals(o.getString("type"))) {
            int n = parseInt(o.getString("point"));
            a.sms += n;
            a.smsLedger("短信充值", "+" + n);
        } else {
            a.cents += cents;
            a.ledger("账户充值", "+" + money(cents));
            long bonus = Math.max(0, cents(o.getString("point")));
            if (bonus > 0) {
                a.cents += bonus;
                a.ledger("充值赠送", "+" + money(bonus));
            }
        }
    }

    // ---------------------------------------------------------------- small helpers

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** "12.50" for 1250. */
    static String money(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    /** Cents of a non-negative amount with at most 2 decimals, or -1 when it is not one. */
    static long cents(String s) {
        if (s == null || !s.matches("\\d{1,9}(\\.\\d{1,2})?")) {
            return -1;
        }
        return new BigDecimal(s).movePointRight(2).longValueExact();
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A String field, "" when missing. */
    static String str(JSONObject o, String k) {
        String v = o.getString(k);
        return v == null ? "" : v;
    }

    /** Deep copies, so a test cannot reach into the live state. */
    static List<JSONObject> copies(List<JSONObject> l) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : l) {
            out.add(JSON.parseObject(StubServer.json(o), Feature.OrderedField));
        }
        return out;
    }
}
