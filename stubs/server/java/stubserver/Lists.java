/*
 * Stub backend server (stand-in for the app's backend), lists: the package lists and
 * details, shelving, moving, returning, SMS notices and putting a wrongly handed-out package back
 * into storage (SERVER.md §3.4 Lists, §5 Notices).
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class Lists {

    private Lists() {
    }

    static void register(StubServer s) {
        s.on("agent/get_package_list", Lists::packageList);
        s.on("agent/package_info", Lists::packageInfo);
        s.on("agent/put_rack", Lists::putRack);
        s.on("agent/remove_package", Lists::removePackage);
        s.on("public/take_package_reason", q -> Reply.ok(q.seed().getJSONArray("take_package_reasons")));
        s.on("agent/take_package", Lists::takePackage);
        s.on("agent/package_sendsms", Lists::sendSms);
        s.on("agent/restore_storage", Lists::restore);
    }

    /** Whether a package's state belongs to the list state sent by the app. */
    private static boolean listed(String listState, JSONObject p) {
        switch (listState) {
            case "":
            case "0":
                return true;
            case "66":
                return "66".equals(p.getString("state"));
            case "2":
                return "6".equals(p.getString("state"));
            case "3":
                return State.pickedUp(p);
            default:
                return State.returned(p);
        }
    }

    private static Reply packageList(Req q) {
        String st = q.s("state");
        if (!st.matches("|0|66|2|3|-1")) {
            return Reply.no("参数错误");
        }
        String kw = q.s("keyword");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : q.agent.newestFirst()) {
            boolean hit = kw.isEmpty() || p.getString("express_num").contains(kw)
                    || (!p.getString("client_tel").isEmpty() && p.getString("client_tel").endsWith(kw))
                    || kw.equals(p.getString("package_code"));
            if (hit && listed(st, p)) {
                rows.add(State.packageBean(p));
            }
        }
        List<JSONObject> page = StubServer.page(rows, q.page());
        if (page.isEmpty()) {
            return new Reply(901, "没有更多数据", null);
        }
        JSONObject d = new JSONObject(true);
        d.put("page", String.valueOf(q.page()));
        d.put("package", page);
        return Reply.ok(d);
    }

    private static Reply packageInfo(Req q) {
        JSONObject p = q.agent.byPid(q.s("pid"));
        if (p == null || !q.s("express_num").isEmpty() && !q.s("express_num").equals(p.getString("express_num"))) {
            return Reply.no("包裹不存在");
        }
        JSONObject d = new JSONObject(true);
        d.put("info", State.packageBean(p));
        d.put("running", p.getJSONArray("running"));
        return Reply.ok(d);
    }

    private static Reply putRack(Req q) {
        String rack = q.s("rack_num");
        String floor = q.s("floor_num");
        if (rack.isEmpty() || floor.isEmpty()) {
            return Reply.no("请选择货架");
        }
        JSONObject p = q.agent.byCode(q.s("express_num"));
        if (p == null) {
            return Reply.no("未找到该快递");
        }
        if (State.pickedUp(p)) {
            return Reply.no("该快递已取件");
        }
        if (State.returned(p)) {
            return Reply.no("该快递已退回");
        }
        p.put("rack_num", rack);
        p.put("floor_num", floor);
        String people = q.s("agent_name").isEmpty() ? q.agent.name() : q.s("agent_name");
        State.change(q.agent, p, "6", people, "上架 " + rack + " " + floor);
        JSONObject d = new JSONObject();
        d.put("pcode", p.getString("package_code"));
        return Reply.ok("上架成功", d);
    }

    /** The caller's package pid if it is in storage; otherwise the refusal is put in why[0]. */
    private static JSONObject stored(Req q, String[] why) {
        JSONObject p = q.agent.byPid(q.s("pid"));
        if (p == null) {
            why[0] = "包裹不存在";
        } else if (!State.inStorage(p)) {
            why[0] = "该包裹不在库中";
        } else if (!q.s("express_num").isEmpty() && !q.s("express_num").equals(p.getString("express_num"))) {
            why[0] = "包裹不存在";
        } else {
            return p;
        }
        return null;
    }

    private static Reply removePackage(Req q) {
        String[] why = new String[1];
        JSONObject p = stored(q, why);
        if (p == null) {
            return Reply.no(why[0]);
        }
        String rack = q.s("rack_num");
        String floor = q.s("floor_num");
        if (rack.isEmpty() || floor.isEmpty()) {
            return Reply.no("请选择货架");
        }
        p.put("rack_num", rack);
        p.put("floor_num", floor);
        State.change(q.agent, p, "6", q.agent.name(), "移库");
        return Reply.ok("移动成功", null);
    }

    private static Reply takePackage(Req q) {
        String[] why = new String[1];
        JSONObject p = stored(q, why);
        if (p == null) {
            return Reply.no(why[0]);
        }
        if (q.s("reason").isEmpty()) {
            return Reply.no("请选择原因");
        }
        p.put("recipt_time", State.now());
        State.change(q.agent, p, "-2", q.agent.name(), "退回：" + q.s("reason"));
        return Reply.ok("操作成功", null);
    }

    private static Reply sendSms(Req q) {
        State.Agent a = q.agent;
        JSONObject p = a.byPid(q.s("pid"));
        if (p == null || !State.inStorage(p)) {
            return Reply.no("该包裹不在库中");
        }
        if (a.sms < 1) {
            return Reply.no("短信余额不足，请充值");
        }
        String text = State.str(q.seed(), "sms_template")
                .replace("{name}", p.getString("client_name"))
                .replace("{company}", p.getString("express_company"))
                .replace("{express_num}", p.getString("express_num"))
                .replace("{pcode}", p.getString("package_code"))
                .replace("{agent}", a.name());
        String line = "SMS notice tel=" + p.getString("client_tel") + " pid=" + p.getString("pid") + " text=" + text;
        StubServer.log(line);
        q.state().notices.add(line);
        a.sms -= 1;
        a.smsLedger("短信通知", "-1");
        State.event(a, p, a.name(), "短信通知");
        return Reply.ok("短信发送成功", null);
    }

    private static Reply restore(Req q) {
        JSONObject p = q.agent.byPid(q.s("pid"));
        if (p == null || !State.pickedUp(p)) {
            return Reply.no("该包裹未出库");
        }
        p.put("recipt_time", "");
        State.change(q.agent, p, p.getString("rack_num").isEmpty() ? "66" : "6", q.agent.name(), "取错再入库");
        return Reply.ok("已重新入库", null);
    }
}
