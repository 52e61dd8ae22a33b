/*
 * Stub backend server (stand-in for the app's backend), money: the balance and SMS
 * ledgers, the recharge packages, pay orders and buying SMS credits with the balance
 * (SERVER.md §3.4 Money). No payment ever arrives by itself: pay_info only creates a pending
 * order, which a test settles with StubServer.settleOrder.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class Money {

    private Money() {
    }

    static void register(StubServer s) {
        s.on("agent/agent_balance", q -> {
            JSONObject d = new JSONObject(true);
            d.put("balance", State.money(q.agent.cents));
            d.put("intro", State.str(q.seed(), "balance_intro"));
            d.put("auid", q.agent.auid);
            d.put("page", String.valueOf(q.page()));
            d.put("list", ledgerPage(q, q.agent.ledger));
            return Reply.ok(d);
        });
        s.on("agent/agent_sms_balance", q -> {
            JSONObject d = new JSONObject(true);
            d.put("sms_balance", String.valueOf(q.agent.sms));
            d.put("auid", q.agent.auid);
            d.put("page", String.valueOf(q.page()));
            d.put("list", ledgerPage(q, q.agent.smsLedger));
            return Reply.ok(d);
        });
        s.on("agent/recharge_info", q -> Reply.ok(packages(q, "recharge")));
        s.on("agent/sms_recharge_info", q -> Reply.ok(packages(q, "sms_recharge")));
        s.on("agent/pay_info", Money::payInfo);
        s.on("agent/sms_recharge_balance", Money::smsRechargeBalance);
    }

    /** One page of a ledger, newest first, kept to dates starting with month ("" keeps all). */
    private static List<JSONObject> ledgerPage(Req q, List<JSONObject> ledger) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject line : ledger) {
            if (line.getString("date").startsWith(q.s("month"))) {
                rows.add(line);
            }
        }
        Collections.reverse(rows);
        return StubServer.page(rows, q.page());
    }

    /** The seed packages under key, each with balance = the account's balance as a number. */
    private static JSONArray packages(Req q, String key) {
        JSONArray out = new JSONArray();
        JSONArray seed = q.seed().getJSONArray(key);
        for (int i = 0; seed != null && i < seed.size(); i++) {
            JSONObject o = new JSONObject(true);
            o.putAll(seed.getJSONObject(i));
            o.put("balance", BigDecimal.valueOf(q.agent.cents, 2));
            out.add(o);
        }
        return out;
    }

    /** The seed package under key whose price equals cents, or null. */
    private static JSONObject find(Req q, String key, long cents) {
        JSONArray seed = q.seed().getJSONArray(key);
        for (int i = 0; cents >= 0 && seed != null && i < seed.size(); i++) {
            if (State.cents(seed.getJSONObject(i).getString("price")) == cents) {
                return seed.getJSONObject(i);
            }
        }
        return null;
    }

    private static Reply payInfo(Req q) {
        String price = q.s("price");
        String type = q.s("type");
        long cents = State.cents(price);
        JSONObject pack;
        if ("balance_recharge".equals(type)) {
            if (cents <= 0) {
                return Reply.no("充值金额不正确");
            }
            pack = find(q, "recharge", cents);
            if (pack == null) {
                pack = new JSONObject();
                pack.put("point", "0");
                pack.put("intro", "充值" + State.money(cents) + "元");
            }
        } else if ("sms_recharge".equals(type)) {
            pack = find(q, "sms_recharge", cents);
            if (pack == null) {
                return Reply.no("套餐不存在");
            }
        } else {
            return Reply.no("参数错误");
        }
        String intro = State.str(pack, "intro");
        String no = q.state().addOrder(q.agent, type, cents, State.str(pack, "point"), intro);
        return Reply.ok("out_trade_no=" + no + "&total_amount=" + price + "&subject=" + intro);
    }

    private static Reply smsRechargeBalance(Req q) {
        long cents = State.cents(q.s("price"));
        JSONObject pack = find(q, "sms_recharge", cents);
        if (pack == null) {
            return Reply.no("套餐不存在");
        }
        State.Agent a = q.agent;
        if (a.cents < cents) {
            return Reply.no("账户余额不足");
        }
        int n = State.parseInt(pack.getString("point"));
        a.cents -= cents;
        a.ledger("短信充值", "-" + State.money(cents));
        a.sms += n;
        a.smsLedger("余额购买短信", "+" + n);
        return Reply.ok("充值成功", null);
    }
}
