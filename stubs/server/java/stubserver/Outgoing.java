/*
 * Stub backend server (stand-in for the app's backend), outgoing: pickup lookups, the
 * counter, kiosk and self check-out pickups, the pickup QR info and the print lists
 * (SERVER.md §3.4 Outgoing). Every error reply of the voice-prompt actions names a sound.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class Outgoing {

    private Outgoing() {
    }

    static void register(StubServer s) {
        s.onSound("agent/get_putoff_package", Outgoing::lookup);
        s.onSound("agent/put_off_storage_v2", Outgoing::pickUp);
        s.onSound("agent/put_off_storage", Outgoing::selfCheckOut);
        s.onSound("agent/pad_out_getuser", Outgoing::padUser);
        s.on("agent/get_weixin_info", q -> {
            JSONArray a = new JSONArray();
            a.add(q.seed().getJSONObject("weixin_info"));
            return Reply.ok(a);
        });
        s.on("agent/get_package_outlist", Outgoing::outlist);
        s.on("agent/print_package_outlist", Outgoing::print);
    }

    /** The refusal for a package that is not in storage: picked up (02) or returned (03). */
    private static Reply gone(JSONObject p) {
        return State.pickedUp(p) ? Reply.sound(2, "该快递已取件") : Reply.sound(3, "该快递已退回");
    }

    private static boolean matches(String ptype, String code, JSONObject p) {
        String tel = p.getString("client_tel");
        boolean telEnds = !tel.isEmpty() && tel.endsWith(code);
        switch (ptype) {
            case "":
                return code.equals(p.getString("express_num")) || telEnds || code.equals(p.getString("package_code"));
            case "1":
                return code.equals(tel) || code.length() == 4 && telEnds;
            case "2":
                return code.equals(p.getString("package_code"));
            default:
                return code.equals(p.getString("express_num"));
        }
    }

    private static Reply lookup(Req q) {
        String code = q.s("code");
        String ptype = q.s("ptype");
        if (code.isEmpty()) {
            return Reply.sound(6, "请输入查询内容");
        }
        if (!ptype.matches("|1|2|3")) {
            return Reply.sound(7, "参数错误");
        }
        JSONArray found = new JSONArray();
        JSONObject picked = null;
        JSONObject returned = null;
        for (JSONObject p : q.agent.byAge()) {
            if (matches(ptype, code, p)) {
                if (State.inStorage(p)) {
                    found.add(State.putOffBean(p));
                } else if (State.pickedUp(p)) {
                    picked = p;
                } else if (State.returned(p)) {
                    returned = p;
                }
            }
        }
        if (found.isEmpty()) {
            return picked != null ? gone(picked) : returned != null ? gone(returned)
                    : Reply.sound(1, "未查询到待取包裹");
        }
        JSONObject d = new JSONObject();
        d.put("package", found);
        return Reply.ok(d);
    }

    private static Reply pickUp(Req q) {
        State.Agent a = q.agent;
        String source = q.s("source");
        Set<String> ids = new LinkedHashSet<>();
        for (String id : q.s("ids").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        if (ids.isEmpty()) {
            return Reply.sound(6, "请选择包裹");
        }
        if (!source.isEmpty() && !"pad".equals(source)) {
            return Reply.sound(7, "参数错误");
        }
        List<JSONObject> pkgs = new ArrayList<>();
        for (String id : ids) {
            JSONObject p = a.byPid(id);
            if (p == null) {
                return Reply.sound(1, "包裹不存在");
            }
            if (!State.inStorage(p)) {
                return gone(p);
            }
            pkgs.add(p);
        }
        for (JSONObject p : pkgs) {
            p.put("recipt_time", State.now());
            State.change(a, p, source.isEmpty() ? "7" : "8", a.name(), "取件");
        }
        q.state().addRecord(a, pkgs);
        return Reply.ok("取件成功，共" + pkgs.size() + "件", null);
    }

    private static Reply selfCheckOut(Req q) {
        State.Agent a = q.agent;
        String num = q.s("express_num");
        String pcode = q.s("pcode");
        if (num.isEmpty()) {
            return Reply.sound(6, "请输入快递单号");
        }
        JSONObject p = null;
        JSONObject other = null;
        for (JSONObject x : a.newestFirst()) {
            if (num.equals(x.getString("express_num"))) {
                if (State.inStorage(x)) {
                    p = x;
                    break;
                }
                if (other == null) {
                    other = x;
                }
            }
        }
        if (p == null) {
            return other == null ? Reply.sound(1, "未查询到待取包裹") : gone(other);
        }
        String tel = p.getString("client_tel");
        boolean codeOk = pcode.equals(p.getString("package_code"))
                || tel.length() >= 4 && pcode.equals(tel.substring(tel.length() - 4));
        if (!codeOk && !("1".equals(q.s("confirm")) && pcode.isEmpty())) {
            return Reply.sound(5, "取件码不正确");
        }
        p.put("recipt_time", State.now());
        State.change(a, p, "9", a.name(), "自助出库");
        List<JSONObject> one = new ArrayList<>();
        one.add(p);
        q.state().addRecord(a, one);
        return Reply.ok("出库成功", null);
    }

    private static Reply padUser(Req q) {
        String code = q.s("code");
        if (code.isEmpty()) {
            return Reply.sound(6, "请输入查询内容");
        }
        for (JSONObject p : q.agent.newestFirst()) {
            boolean byTel = code.matches("\\d{11}") && code.equals(p.getString("client_tel"));
            if (State.inStorage(p) && (byTel || code.equals(p.getString("package_code")))) {
                JSONObject d = new JSONObject(true);
                d.put("tel", p.getString("client_tel"));
                d.put("name", p.getString("client_name"));
                return Reply.ok(d);
            }
        }
        return Reply.sound(1, "未查询到待取包裹");
    }

    private static Reply outlist(Req q) {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = q.agent.records.size() - 1; i >= 0; i--) {
            JSONObject r = q.agent.records.get(i);
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"id", "name", "tel", "amount", "time"}) {
                o.put(k, r.getString(k));
            }
            rows.add(o);
        }
        List<JSONObject> page = StubServer.page(rows, q.page());
        if (page.isEmpty()) {
            return new Reply(101, "没有更多数据", null);
        }
        JSONObject d = new JSONObject(true);
        d.put("page", String.valueOf(q.page()));
        d.put("list", page);
        return Reply.ok(d);
    }

    private static Reply print(Req q) {
        JSONObject r = q.agent.record(q.s("id"));
        if (r == null) {
            return Reply.no("出库记录不存在");
        }
        r.put("print_count", r.getIntValue("print_count") + 1);
        JSONArray out = new JSONArray();
        JSONArray pids = r.getJSONArray("pids");
        for (int i = 0; i < pids.size(); i++) {
            out.add(State.putOffBean(q.agent.byPid(pids.getString(i))));
        }
        JSONObject d = new JSONObject();
        d.put("package", out);
        return Reply.ok(d);
    }
}
