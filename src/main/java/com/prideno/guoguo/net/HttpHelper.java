/*
 * Sends every server request of the app as an asynchronous form POST through the OkHttp client
 * that OkGo holds. Each public method only names an action path and its field pairs and hands them
 * to post. post adds the login token for "agent/" actions, joins the action to the base address
 * from SharedPreferencesUtils and tags the call with the Context. Replies are parsed as JSON off
 * the main thread, and the result is posted to one shared main-thread Handler, so both callbacks
 * run on the UI thread. A cancelled call reports to neither callback.
 */
package com.prideno.guoguo.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.prideno.guoguo.bean.UserBean;
import com.prideno.guoguo.cache.CommonFunction;
import com.prideno.guoguo.cache.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the app's requests: a form POST to the saved base address plus the action, tagged with
 * the calling Context. A reply with code 200 goes to the callback, anything else to the error
 * listener, both on the main thread.
 */
public class HttpHelper {
    /**
     * A single Handler on the main Looper, shared by all instances and by the static fail, carries
     * every callback onto the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Used to read the saved user and the base address, and as the request tag; it stays
     * referenced while this helper and its pending calls live.
     */
    private final Context context;

    private HttpHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns a new helper on every call, not a shared one, because each helper is bound to the
     * Context that tags its requests.
     */
    public static HttpHelper getInstance(Context context) {
        return new HttpHelper(context);
    }

    /** agent/home: the home screen's texts, links and the agent's data. */
    public void getIndex(NetWorkDataProcessingCallBack cb, NetWorkError err) {
        post("agent/home", cb, err);
    }

    /** agent/check_version: the newest app version. */
    public void check_version(NetWorkDataProcessingCallBack cb, NetWorkError err) {
        post("agent/check_version", cb, err);
    }

    /** public/user_login: the login (UserBean JSON). */
    public void land(String tel, String password, NetWorkDataProcessingCallBack cb, NetWorkError err) {
        // A public action, so no token is added; a null tel or password goes out as an empty
        // field.
        post("public/user_login", cb, err, "tel", tel, "password", password);
    }

    /** public/register_info: the register screen's picture, agreement link and texts. */
    public void login_register_info(NetWorkDataProcessingCallBack cb, NetWorkError err) {
        post("public/register_info", cb, err);
    }

    /** public/send_verify: a verification code by SMS; type "agent_register" or "agent_repass". */
    public void sendCode(String tel, String type, NetWorkDataProcessingCallBack cb, NetWorkError err) {
        post("public/send_verify", cb, err, "tel", tel, "type", type);
    }

    /** public/user_register: a new agent account, answered with its login. */
    public void login_register(String tel, String code, String password, String verify_list, NetWorkDataProcessingCallBack cb, NetWorkError err) {
        post("public/user_register", cb, err, "tel", tel, "code", code, "password", password, "verify_list", verify_list);
    }

    /** public/user_changepass: a new password, with a verification code. */
    public void login_forgetpass(String tel, String code, String password, String verify_list, NetWorkDataProcessingCallBack cb, NetWorkError err) {
        post("public/user_changepass", cb, err, "tel", tel, "code", code, "password", password, "verify_list", verify_list);
    }

    /** agent/center_info: the settings screen's links. */
    public void centerInfo(NetWorkDataProcessingCallBack cb, NetWorkError err) {
        post("agent/center_info", cb, err);
    }

    /** agent/auth: the real-name application; the agent goes under review. */
    public void agent_auth(String link_idcard, String link_man, String tel, String building_name, String area_name, int type,
                           String address, int service, String address_detail, NetWorkDataProcessingCallBack cb, NetWorkError err) {
        // The int fields type and service are sent as their decimal text, because every form value
        // is a string.
        post("agent/auth", cb, err, "link_idcard", link_idcard, "link_man", link_man, "tel", tel, "building_name", building_name,
                "area_name", area_name, "type", String.valueOf(type), "address", address, "service", String.valueOf(service),
                "address_detail", address_detail);
    }

    /** agent/agent_balance: the balance and one page of its ledger, for month "yyyy-MM" (null = all). */
    public void agent_agent_balance(String month, int page, NetWorkDataProcessingCallBack cb, NetWorkError err) {
        // A null month reaches the server as an empty month field, because post replaces null
        // values with "".
        post("agent/agent_balance", cb, err, "month", month, "page", String.valueOf(page));
    }

    /** agent/agent_sms_balance: the SMS credits and one page of their ledger. */
    public void agent_agent_sms_balance(String month, int page, NetWorkDataProcessingCallBack cb, NetWorkError err) {
        post("agent/agent_sms_balance", cb, err, "month", month, "page", String.valueOf(page));
    }

    /** agent/recharge_info: the balance recharge packages. */
    public void agent_recharge_info(NetWorkDataProcessingCallBack cb, NetWorkError err) {
        post("agent/recharge_info", cb, err);
    }

    /** agent/sms_recharge_info: the SMS credit packages. */
    public void agent_sms_recharge_info(NetWorkDataProcessingCallBack cb, NetWorkError err) {
        post("agent/sms_recharge_info", cb, err);
    }

    /** agent/pay_info: an Alipay order; type "balance_recharge" or "sms_recharge". */
    public void agent_pay_info(String price, String type, NetWorkDataProcessingCallBack cb, NetWorkError err) {
        post("agent/pay_info", cb, err, "price", price, "type", type);
    }

    /** agent/sms_recharge_balance: buys the SMS package of this price with the balance. */
    public void sms_recharge_balance(String price, NetWorkDataProcessingCallBack cb, NetWorkError err) {
        post("agent/sms_recharge_balance", cb, err, "price", price);
    }

    /** agent/get_shelves: vclass "1" the shelves, "2" the floors of shelf sid. */
    public void getShelves(String vclass, String sid, NetWorkDataProcessingCallBack cb, NetWorkError err) {
        post("agent/get_shelves", cb, err, "vclass", vclass, "sid", sid);
    }

    /** public/express_company: the companies a waybill number may belong to. */
    public void public_express_company(String express_num, NetWorkDataProcessingCallBack cb, NetWorkError err) {
        post("public/express_company", cb, err, "express_num", express_num);
    }

    /** agent/get_my_user: the agent's known customers whose phone starts with tel. */
    public void agent_get_my_user(String tel, NetWorkDataProcessingCallBack cb, NetWorkError err) {
        post("agent/get_my_user", cb, err, "tel", tel);
    }

    /** agent/put_storage_v2: stores a parcel; answers its pickup code. */
    public void agent_put_storage_v2(String comcode, String client_name, String client_tel, String remark, String express_num,
                                     String pay_type, String rack_num, String floor_num, String pay_amount, String client_name_tmp,
                                     NetWorkDataProcessingCallBack cb, NetWorkError err) {
        post("agent/put_storage_v2", cb, err, "comcode", comcode, "client_name", client_name, "client_tel", client_tel, "remark", remark, "express_num", express_num, "pay_type", pay_type, "rack_num", rack_num, "floor_num", floor_num, "pay_amount", pay_amount, "client_name_tmp", client_name_tmp);
    }

    /** agent/put_storage_second: end-of-line intake of a code; answers its pickup code. */
    public void put_storage_second(String code, String vclass, String sid, NetWorkDataProcessingCallBack cb, NetWorkError err) {
        post("agent/put_storage_second", cb, err, "code", code, "vclass", vclass, "sid", sid);
    }

    /** agent/get_package_list: one page of parcels by list state ("" all, "66", "2", "0", "3", "-1") and keyword. */
    public void getPackageList(String state, int page, String keyword, NetWorkDataProcessingCallBack cb, NetWorkError err) {
        post("agent/get_package_list", cb, err, "state", state, "page", String.valueOf(page), "keyword", keyword);
    }

    /** agent/package_info: a parcel and its history. */
    public void getPackageInfo(String pid, String express_num, NetWorkDataProcessingCallBack cb, NetWorkError err) {
        post("agent/package_info", cb, err, "pid", pid, "express_num", express_num);
    }

    /** agent/put_rack: shelves a parcel by waybill number or pickup code; answers its pickup code. */
    public void putRack(String agent_name, String rack_num, String floor_num, String express_num, NetWorkDataProcessingCallBack cb, NetWorkError err) {
        post("agent/put_rack", cb, err, "agent_name", agent_name, "rack_num", rack_num, "floor_num", floor_num, "express_num", express_num);
    }

    /** agent/remove_package: moves a stored parcel to another shelf and floor. */
    public void movePacket(String pid, String rack_num, String floor_num, NetWorkDataProcessingCallBack cb, NetWorkError err) {
        post("agent/remove_package", cb, err, "pid", pid, "rack_num", rack_num, "floor_num", floor_num);
    }

    /** public/take_package_reason: the reasons a parcel may be taken out. */
    public void getTakePackageReason(NetWorkDataProcessingCallBack cb, NetWorkError err) {
        post("public/take_package_reason", cb, err);
    }

    /** agent/take_package: takes a stored parcel out (returned) for a reason. */
    public void getPackage(String pid, String express_num, String reason, NetWorkDataProcessingCallBack cb, NetWorkError err) {
        post("agent/take_package", cb, err, "pid", pid, "express_num", express_num, "reason", reason);
    }

    /** agent/package_sendsms: sends the pickup notice by SMS, spending one credit. */
    public void sendMsg(String pid, NetWorkDataProcessingCallBack cb, NetWorkError err) {
        post("agent/package_sendsms", cb, err, "pid", pid);
    }

    /** agent/restore_storage: puts a parcel handed out by mistake back into storage. */
    public void agent_restore_storage(String pid, NetWorkDataProcessingCallBack cb, NetWorkError err) {
        post("agent/restore_storage", cb, err, "pid", pid);
    }

    /** agent/get_putoff_package: the parcels waiting for pickup; ptype "" any, "1" phone, "2" pickup code, "3" waybill number. */
    public void get_putoff_package(String code, String ptype, NetWorkDataProcessingCallBack cb, NetWorkError err) {
        post("agent/get_putoff_package", cb, err, "code", code, "ptype", ptype);
    }

    /** agent/put_off_storage_v2: hands out the parcels of ids (joined by ",") at the counter. */
    public void putOffStorage(String ids, NetWorkDataProcessingCallBack cb, NetWorkError err) {
        // This overload always sends source as an empty field; the next overload lets the caller
        // set it.
        post("agent/put_off_storage_v2", cb, err, "ids", ids, "source", "");
    }

    /** agent/put_off_storage_v2: hands out the parcels of ids; source "pad" for the self-service pad. */
    public void putOffStorage(String ids, String source, NetWorkDataProcessingCallBack cb, NetWorkError err) {
        post("agent/put_off_storage_v2", cb, err, "ids", ids, "source", source);
    }

    /** agent/put_off_storage: self check-out of a waybill number with its pickup code; confirm "1" after the notice. */
    public void putOffStorage(String ids, String confirm, String express_num, String pcode, NetWorkDataProcessingCallBack cb, NetWorkError err) {
        post("agent/put_off_storage", cb, err, "ids", ids, "confirm", confirm, "express_num", express_num, "pcode", pcode);
    }

    /** agent/pad_out_getuser: the recipient (tel, name) of a phone number or pickup code. */
    public void agent_pad_out_getuser(String code, NetWorkDataProcessingCallBack cb, NetWorkError err) {
        post("agent/pad_out_getuser", cb, err, "code", code);
    }

    /** agent/get_weixin_info: the self check-out picture, its text and the confirm notice. */
    public void putOffStorageInfo(NetWorkDataProcessingCallBack cb, NetWorkError err) {
        post("agent/get_weixin_info", cb, err);
    }

    /** agent/get_package_outlist: one page of the pickup records; code 101 past the end. */
    public void agent_get_package_outlist(int page, NetWorkDataProcessingCallBack cb, NetWorkError err) {
        // The end of the list comes back as code 101, and post routes it to the error listener
        // because only code 200 counts as success.
        post("agent/get_package_outlist", cb, err, "page", String.valueOf(page));
    }

    /** agent/print_package_outlist: the parcels of a pickup record, to print its receipt. */
    public void agent_print_package_outlist(String id, NetWorkDataProcessingCallBack cb, NetWorkError err) {
        post("agent/print_package_outlist", cb, err, "id", id);
    }

    /**
     * Fields are key and value pairs in order. For example, post("agent/put_rack", cb, err,
     * "rack_num", "A", "floor_num", null) sends rack_num=A, an empty floor_num and the token to
     * base + "agent/put_rack".
     */
    private void post(final String action, final NetWorkDataProcessingCallBack cb, final NetWorkError err,
                      String... fields) {
        FormBody.Builder form = new FormBody.Builder();
        // The loop runs only while a value follows its key, so an odd trailing key is dropped
        // instead of being read past the array end; zero fields give an empty form.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            // Null values are sent as empty strings, so callers may pass a field they have not
            // set.
            form.add(fields[i], fields[i + 1] == null ? "" : fields[i + 1]);
        }
        // Only actions under "agent/" carry a token; "public/" actions are sent without one.
        if (action.startsWith("agent/")) {
            UserBean user = CommonFunction.getUserBean(context);
            // With no saved user or no token, an empty token field is still sent.
            form.add("token", user == null || user.getToken() == null ? "" : user.getToken());
        }
        // The base address is read again on every request, so a newly saved value applies to the
        // next call.
        String base = SharedPreferencesUtils.getServiceData(context);
        // Adds a missing trailing slash, so base "X" and action "agent/home" join as
        // "X/agent/home" and not "Xagent/home".
        if (!base.endsWith("/")) {
            base += "/";
        }
        // Tagging with the Context lets the pending calls of one screen be matched by that tag,
        // for example to cancel them.
        Request request = new Request.Builder().url(base + action).post(form.build()).tag(context).build();
        // enqueue runs the call on OkHttp's worker threads, so the Callback methods below are not
        // on the UI thread.
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A call cancelled before it failed is reported to neither listener.
                if (!call.isCanceled()) {
                    // Some IOExceptions carry no message; toString then gives at least the
                    // exception class name.
                    fail(action, err, e.getMessage() == null ? e.toString() : e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final JSONObject json;
                try {
                    // Any HTTP status other than 200 becomes an IOException; a 500 reply, for
                    // example, reaches the error listener with message "HTTP 500".
                    if (response.code() != 200) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // string() reads the whole body into memory, and a body that is not a JSON
                    // object throws JSONException.
                    json = new JSONObject(response.body().string());
                } catch (IOException | JSONException e) {
                    // A parse error is wrapped in an IOException so onFailure handles both cases
                    // the same way: the error listener gets code -1 and the exception text.
                    onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e.getMessage()));
                    return;
                } finally {
                    // Runs on every path, including the early return above, so the response is
                    // always closed.
                    response.close();
                }
                // Checked again after the body is read, because the call may be cancelled while
                // the reply was still arriving.
                if (call.isCanceled()) {
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // The JSON "code" field decides the route, not the HTTP status; a missing
                        // or non-numeric code reads as 0 and goes to the error listener.
                        if (json.optInt("code") == 200) {
                            // The flag is always true for replies delivered here.
                            cb.processingData(json, action, true);
                        } else {
                            // optString gives "" when the reply has no msg field.
                            err.netWork(action, json.optString("msg"), json);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reports a transport or parse failure as a reply-shaped object, {"code": -1, "msg": message},
     * so the error listener never receives a null JSON.
     */
    private static void fail(final String action, final NetWorkError err, final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("code", -1);
                    json.put("msg", message);
                } catch (JSONException ignored) {
                }
                // The message arrives twice: as msg and inside the JSON.
                err.netWork(action, message, json);
            }
        });
    }
}
