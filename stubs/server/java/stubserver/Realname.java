/*
 * Stub backend server (stand-in for the app's backend), realname: agent/auth stores the
 * real-name application and puts the account under review (SERVER.md §3.4 Realname). Approval
 * comes only from the seed or StubServer.setAuditing.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class Realname {

    private static final String[] TEXT_FIELDS = {"link_idcard", "link_man", "tel", "building_name",
            "area_name", "address", "address_detail"};

    private Realname() {
    }

    static void register(StubServer s) {
        s.on("agent/auth", Realname::auth);
    }

    private static Reply auth(Req q) {
        for (String f : TEXT_FIELDS) {
            if (q.s(f).isEmpty()) {
                return Reply.no("请完善认证信息");
            }
        }
        if (!q.s("link_idcard").matches("(\\d{14}|\\d{17})[\\dXx]")) {
            return Reply.no("身份证号格式不正确");
        }
        int type = q.i("type", 0);
        int service = q.i("service", 0);
        if (type < 1 || type > 5 || service < 1 || service > 2) {
            return Reply.no("参数错误");
        }
        JSONObject app = new JSONObject(true);
        for (String f : TEXT_FIELDS) {
            app.put(f, q.s(f));
        }
        app.put("type", type);
        app.put("service", service);
        app.put("time", State.now());
        State.Agent a = q.agent;
        a.application = app;
        JSONObject labels = q.seed().getJSONObject("service_labels");
        a.profile.put("building_name", q.s("building_name"));
        a.profile.put("link_man", q.s("link_man"));
        a.profile.put("link_idcard", q.s("link_idcard"));
        a.profile.put("area", q.s("address") + " " + q.s("address_detail"));
        a.profile.put("address_detail", q.s("address_detail"));
        a.profile.put("service_intro", labels == null ? "" : State.str(labels, String.valueOf(service)));
        a.profile.put("name", q.s("building_name"));
        a.setAuditing("1");
        return Reply.ok("提交成功，请等待审核", null);
    }
}
