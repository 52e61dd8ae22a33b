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
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context context;

    private HttpHelper(Context context) {
        this.context = context;
    }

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
        post("agent/auth", cb, err, "link_idcard", link_idcard, "link_man", link_man, "tel", tel, "building_name", building_name,
                "area_name", area_name, "type", String.valueOf(type), "address", address, "service", String.valueOf(service),
                "address_detail", address_detail);
    }

    private void post(final String action, final NetWorkDataProcessingCallBack cb, final NetWorkError err,
                      String... fields) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1] == null ? "" : fields[i + 1]);
        }
        if (action.startsWith("agent/")) {
            UserBean user = CommonFunction.getUserBean(context);
            form.add("token", user == null || user.getToken() == null ? "" : user.getToken());
        }
        String base = SharedPreferencesUtils.getServiceData(context);
        if (!base.endsWith("/")) {
            base += "/";
        }
        Request request = new Request.Builder().url(base + action).post(form.build()).tag(context).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    fail(action, err, e.getMessage() == null ? e.toString() : e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final JSONObject json;
                try {
                    if (response.code() != 200) {
                        throw new IOException("HTTP " + response.code());
                    }
                    json = new JSONObject(response.body().string());
                } catch (IOException | JSONException e) {
                    onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e.getMessage()));
                    return;
                } finally {
                    response.close();
                }
                if (call.isCanceled()) {
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (json.optInt("code") == 200) {
                            cb.processingData(json, action, true);
                        } else {
                            err.netWork(action, json.optString("msg"), json);
                        }
                    }
                });
            }
        });
    }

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
                err.netWork(action, message, json);
            }
        });
    }
}
