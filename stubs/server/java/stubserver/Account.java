/*
 * Stub backend server (stand-in for the app's backend), account: login, verification
 * codes, registration, password change and the settings links (SERVER.md §3.4 Account, §5).
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class Account {

    static final String REGISTER = "agent_register";
    static final String REPASS = "agent_repass";

    private Account() {
    }

    static void register(StubServer s) {
        s.on("public/user_login", Account::login);
        s.on("public/send_verify", Account::sendVerify);
        s.on("public/register_info", q -> Reply.ok(q.seed().getJSONObject("register_info")));
        s.on("public/user_register", Account::userRegister);
        s.on("public/user_changepass", Account::changePass);
        s.on("agent/center_info", q -> {
            JSONObject d = new JSONObject();
            d.put("url", q.seed().getJSONArray("center_info"));
            return Reply.ok(d);
        });
    }

    private static boolean isTel(String tel) {
        return tel.matches("1\\d{10}");
    }

    private static Reply login(Req q) {
        State.Agent a = q.state().agents.get(q.s("tel"));
        if (a == null || !a.password.equals(q.s("password"))) {
            return Reply.no("账号或密码错误");
        }
        return Reply.ok("登录成功", q.state().login(a));
    }

    private static Reply sendVerify(Req q) {
        String tel = q.s("tel");
        String type = q.s("type");
        boolean known = q.state().agents.containsKey(tel);
        if (!isTel(tel)) {
            return Reply.no("手机号格式不正确");
        }
        if (REGISTER.equals(type)) {
            if (known) {
                return Reply.no("该手机号已注册");
            }
        } else if (REPASS.equals(type)) {
            if (!known) {
                return Reply.no("该手机号未注册");
            }
        } else {
            return Reply.no("参数错误");
        }
        State.Code c = q.state().sendCode(tel, type);
        JSONObject d = new JSONObject();
        d.put("verify_list", c.verifyList);
        return Reply.ok("验证码已发送", d);
    }

    /** The shared checks of register and changepass; null when they pass. */
    private static String check(Req q, String type) {
        String tel = q.s("tel");
        boolean known = q.state().agents.containsKey(tel);
        if (!isTel(tel)) {
            return "手机号格式不正确";
        }
        if (REGISTER.equals(type) && known) {
            return "该手机号已注册";
        }
        if (REPASS.equals(type) && !known) {
            return "该手机号未注册";
        }
        if (q.s("password").length() < 6) {
            return "密码长度不能少于6位";
        }
        return q.state().checkCode(tel, type, q.s("code"), q.s("verify_list"));
    }

    private static Reply userRegister(Req q) {
        String refusal = check(q, REGISTER);
        if (refusal != null) {
            return Reply.no(refusal);
        }
        q.state().useCode(q.s("tel"), REGISTER);
        State.Agent a = q.state().addAgent(q.s("tel"), q.s("password"), q.seed().getJSONObject("agent_defaults"));
        return Reply.ok("注册成功", q.state().login(a));
    }

    private static Reply changePass(Req q) {
        String refusal = check(q, REPASS);
        if (refusal != null) {
            return Reply.no(refusal);
        }
        q.state().useCode(q.s("tel"), REPASS);
        q.state().agents.get(q.s("tel")).password = q.s("password");
        return Reply.ok("修改成功", null);
    }
}
