/*
 * Stub backend server (stand-in for the app's backend), start: agent/home and
 * agent/check_version. Neither needs a login (SERVER.md §3.4 Start).
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

final class Start {

    private Start() {
    }

    static void register(StubServer s) {
        s.on("agent/home", Start::home);
        s.on("agent/check_version", q -> StubServer.Reply.ok(q.seed().getJSONObject("version")));
    }

    /** Seed texts and links, with user_info from the caller's account (all "" when logged out). */
    private static StubServer.Reply home(StubServer.Req q) {
        JSONObject d = new JSONObject(true);
        d.putAll(q.seed().getJSONObject("home"));
        d.put("user_info", State.userInfo(q.agent));
        return StubServer.Reply.ok(d);
    }
}
