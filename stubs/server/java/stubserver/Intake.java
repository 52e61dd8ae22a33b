/*
 * Stub backend server (stand-in for the app's backend), intake: shelves, express
 * companies, the customer book, agent/put_storage_v2 and the end-of-line intake
 * agent/put_storage_second (SERVER.md §3.4 Intake). No SMS is sent on intake.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class Intake {

    private Intake() {
    }

    static void register(StubServer s) {
        s.on("agent/get_shelves", Intake::shelves);
        s.on("public/express_company", q -> q.s("express_num").isEmpty() ? Reply.no("请输入快递单号")
                : Reply.ok(companies(q.seed(), q.s("express_num"))));
        s.on("agent/get_my_user", Intake::myUser);
        s.on("agent/put_storage_v2", Intake::putStorage);
        s.onSound("agent/put_storage_second", Intake::putStorageSecond);
    }

    /** {name, sid} of each entry. */
    private static JSONArray vclass(JSONArray list) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject o = new JSONObject(true);
            o.put("name", list.getJSONObject(i).getString("name"));
            o.put("sid", list.getJSONObject(i).getString("sid"));
            out.add(o);
        }
        return out;
    }

    /** The seed shelf with that sid, or null. */
    static JSONObject shelf(JSONObject seed, String sid) {
        JSONArray shelves = seed.getJSONArray("shelves");
        for (int i = 0; i < shelves.size(); i++) {
            if (shelves.getJSONObject(i).getString("sid").equals(sid)) {
                return shelves.getJSONObject(i);
            }
        }
        return null;
    }

    private static Reply shelves(Req q) {
        if ("1".equals(q.s("vclass"))) {
            return Reply.ok(vclass(q.seed().getJSONArray("shelves")));
        }
        if ("2".equals(q.s("vclass"))) {
            JSONObject shelf = shelf(q.seed(), q.s("sid"));
            return shelf == null ? Reply.no("请先选择货架号") : Reply.ok(vclass(shelf.getJSONArray("floors")));
        }
        return Reply.no("参数错误");
    }

    /**
     * {comcode, comname} of the seed companies with a prefix that starts the number, longest
     * match first; all companies when none matches.
     */
    static JSONArray companies(JSONObject seed, String number) {
        JSONArray all = seed.getJSONArray("companies");
        List<JSONObject> hits = new ArrayList<>();
        List<Integer> lengths = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            int best = 0;
            JSONArray prefixes = all.getJSONObject(i).getJSONArray("prefixes");
            for (int j = 0; prefixes != null && j < prefixes.size(); j++) {
                String pre = prefixes.getString(j).toUpperCase();
                if (number.toUpperCase().startsWith(pre)) {
                    best = Math.max(best, pre.length());
                }
            }
            if (best > 0) {
                int at = 0;
                while (at < lengths.size() && lengths.get(at) >= best) {
                    at++;
                }
                hits.add(at, all.getJSONObject(i));
                lengths.add(at, best);
            }
        }
        if (hits.isEmpty()) {
            for (int i = 0; i < all.size(); i++) {
                hits.add(all.getJSONObject(i));
            }
        }
        JSONArray out = new JSONArray();
        for (JSONObject c : hits) {
            JSONObject o = new JSONObject(true);
            o.put("comcode", c.getString("comcode"));
            o.put("comname", c.getString("comname"));
            out.add(o);
        }
        return out;
    }

    /** Up to 10 customers whose tel starts with the digits, latest used first; 201 "新用户" if none. */
    private static Reply myUser(Req q) {
        List<String> tels = new ArrayList<>(q.agent.customers.keySet());
        JSONArray out = new JSONArray();
        for (int i = tels.size() - 1; i >= 0 && out.size() < 10; i--) {
            if (tels.get(i).startsWith(q.s("tel"))) {
                JSONObject o = new JSONObject(true);
                o.put("name", q.agent.customers.get(tels.get(i)));
                o.put("tel", tels.get(i));
                out.add(o);
            }
        }
        return out.isEmpty() ? Reply.no("新用户") : Reply.ok(out);
    }

    private static Reply pcode(String msg, JSONObject p) {
        JSONObject d = new JSONObject();
        d.put("pcode", p.getString("package_code"));
        return Reply.ok(msg, d);
    }

    private static Reply putStorage(Req q) {
        State.Agent a = q.agent;
        String tel = q.s("client_tel");
        String num = q.s("express_num");
        if (tel.isEmpty()) {
            return Reply.no("请输入收件人电话号码");
        }
        if (num.isEmpty()) {
            return Reply.no("请输入快递单号");
        }
        JSONObject company = null;
        JSONArray all = q.seed().getJSONArray("companies");
        for (int i = 0; i < all.size(); i++) {
            if (all.getJSONObject(i).getString("comcode").equals(q.s("comcode"))) {
                company = all.getJSONObject(i);
            }
        }
        if (company == null) {
            return Reply.no("请选择快递公司");
        }
        for (JSONObject p : a.packages) {
            if (num.equals(p.getString("express_num")) && State.inStorage(p)) {
                return Reply.no("该快递已入库");
            }
        }
        String name = q.s("client_name").isEmpty() ? q.s("client_name_tmp") : q.s("client_name");
        if (!name.isEmpty()) {
            a.customer(tel, name);
        }
        String rack = q.s("rack_num");
        String floor = q.s("floor_num");
        JSONObject p = q.state().addPackage(a, company.getString("comcode"), company.getString("comname"),
                num, name, tel, rack, floor, rack.isEmpty() || floor.isEmpty() ? "66" : "6");
        p.put("remark", q.s("remark"));
        p.put("pay_type", q.s("pay_type").isEmpty() ? "1" : q.s("pay_type"));
        p.put("pay_amount", q.s("pay_amount"));
        return pcode("入库成功", p);
    }

    private static Reply putStorageSecond(Req q) {
        State.Agent a = q.agent;
        String code = q.s("code");
        if (code.isEmpty()) {
            return Reply.sound(6, "请输入快递单号");
        }
        JSONObject shelf = null;
        if (!q.s("sid").isEmpty()) {
            shelf = shelf(q.seed(), q.s("sid"));
            if (shelf == null) {
                return Reply.sound(4, "货架不存在");
            }
        }
        String rack = shelf == null ? "" : shelf.getString("name");
        JSONObject p = a.byCode(code);
        if (p == null) {
            JSONArray cs = companies(q.seed(), code);
            JSONObject c = cs.isEmpty() ? new JSONObject() : cs.getJSONObject(0);
            p = q.state().addPackage(a, State.str(c, "comcode"), State.str(c, "comname"), code, "", "",
                    rack, "", shelf == null ? "66" : "6");
            return pcode("入库成功", p);
        }
        if (State.pickedUp(p)) {
            return Reply.sound(2, "该快递已取件");
        }
        if (State.returned(p)) {
            return Reply.sound(3, "该快递已退回");
        }
        if (shelf != null) {
            p.put("rack_num", rack);
            p.put("floor_num", "");
            State.change(a, p, "6", a.name(), "末端入库 " + rack);
        }
        return pcode("入库成功", p);
    }
}
