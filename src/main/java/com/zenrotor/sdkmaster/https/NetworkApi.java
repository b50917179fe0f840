/*
 * Builds Retrofit calls for the SDK backend. Each public method turns its arguments into a flat
 * string map, either from key-value pairs or by flattening model objects through Gson, and hands
 * that map to the matching form-POST endpoint. The Retrofit service is built lazily and rebuilt
 * whenever the base URL plus suffix changes, and its callbacks are posted to the main thread.
 * Methods return unexecuted Calls, so the caller decides whether to execute or enqueue them. The
 * OkHttp client from HttpClientUtils supplies the transport.
 */
package com.zenrotor.sdkmaster.https;

import android.os.Handler;
import android.os.Looper;

import com.game.sdk.SdkNativeConstant;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zenrotor.gamesdk.model.RoleInfo;
import com.zenrotor.sdkmaster.model.Event;
import com.zenrotor.sdkmaster.model.JuanList;
import com.zenrotor.sdkmaster.model.Mem;
import com.zenrotor.sdkmaster.model.Notice;
import com.zenrotor.sdkmaster.model.Oauth;
import com.zenrotor.sdkmaster.model.Order;
import com.zenrotor.sdkmaster.model.OrderInfo;
import com.zenrotor.sdkmaster.model.PayPageResultBean;
import com.zenrotor.sdkmaster.model.QueryOrder;
import com.zenrotor.sdkmaster.model.Sms;
import com.zenrotor.sdkmaster.model.User;
import com.zenrotor.sdkmaster.model.ZenroTorStartUp;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * SDK 后台接口（SdkNativeConstant.baseUrl），表单提交，返回 Result
 */
public class NetworkApi {

    /**
     * Retrofit endpoint declarations, with paths resolved against the combined base URL; each
     * posts the given map as URL-encoded form fields and parses the body into Result with that
     * endpoint's data type.
     */
    interface Service {
        @FormUrlEncoded
        @POST("sdk/startup")
        Call<Result<ZenroTorStartUp>> startUp(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("sdk/event")
        Call<Result<Object>> event(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("sdk/errorLog")
        Call<Result<Object>> uploadErrorLog(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("sms/send")
        Call<Result<Object>> send(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("user/login")
        Call<Result<User>> login(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("user/loginOauth")
        Call<Result<User>> loginOauth(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("user/loginm")
        Call<Result<User>> loginm(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("user/reGone")
        Call<Result<User>> reGone(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("user/query")
        Call<Result<User>> queryUser(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("user/checkAnti")
        Call<Result<Object>> checkAnti(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("user/logout")
        Call<Result<Notice>> logout(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("role/up")
        Call<Result<Object>> upRole(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("pay/preorder")
        Call<Result<OrderInfo>> preorder(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("pay/page")
        Call<Result<PayPageResultBean>> payPage(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("pay/query")
        Call<Result<QueryOrder>> queryOrder(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("pay/ttReport")
        Call<Result<Object>> ttReport(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("coupon/list")
        Call<Result<JuanList>> queryJuanDetails(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("coupon/unused")
        Call<Result<Object>> get_uncoupon(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("msg/unread")
        Call<Result<Object>> get_unread(@FieldMap Map<String, String> params);
    }

    /**
     * Shared by the response converter and by fields(), so request flattening and response parsing
     * follow the same Gson defaults.
     */
    private final Gson gson = new Gson();
    /**
     * Bound to the main looper; the callback executor posts every Retrofit callback through it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Cached service and the URL it was built for; both are read and written only inside api(),
     * under its lock.
     */
    private Service service;
    private String serviceUrl;

    /**
     * Returns the single instance, which is created the first time SingletonHolder is initialized.
     */
    public static NetworkApi getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 按当前的 baseUrl 建接口，baseUrl 变了（重新初始化）时重建
     */
    private synchronized Service api() {
        // Read on every call, so a baseUrl or suffix changed by re-initialization takes effect for
        // the next request; Retrofit rejects a base URL whose path does not end in a slash.
        String url = SdkNativeConstant.baseUrl + SdkNativeConstant.baseSuffixUrl;
        // Rebuilds only when the URL string differs from the cached one; Calls created earlier
        // keep using the old service.
        if (service == null || !url.equals(serviceUrl)) {
            service = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(HttpClientUtils.getInstance().getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    // 回调都在主线程（页面与提示在回调里更新）
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .build()
                    .create(Service.class);
            // Recorded only after the build succeeds, so a build that throws leaves the old pair
            // in place and the next call tries again.
            serviceUrl = url;
        }
        return service;
    }

    /**
     * 把参数对象的字段展开为表单参数（null 字段不提交）
     */
    private Map<String, String> fields(Object... beans) {
        Map<String, String> params = new HashMap<>();
        // Beans are merged in argument order, and a later bean overwrites any key an earlier one
        // set.
        for (Object bean : beans) {
            // Null beans are skipped, so an absent optional argument adds nothing.
            if (bean == null) {
                continue;
            }
            // Gson leaves out null fields by default, so only fields that are set become
            // parameters; each bean must serialize to a JSON object, or getAsJsonObject throws.
            for (Map.Entry<String, JsonElement> entry : gson.toJsonTree(bean).getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                // Primitives become their plain text, so a float 6.0 becomes "6.0" and a string is
                // sent without quotes; objects and arrays are sent as their JSON text.
                params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        return params;
    }

    /**
     * Builds a map from alternating key and value arguments; a trailing key without a value is
     * ignored, and pairs whose value is null are dropped. Example: param("order_id", "A1",
     * "pay_token", null) gives {order_id=A1}, and param() gives an empty map.
     */
    private static Map<String, String> param(String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                params.put(keyValues[i], keyValues[i + 1]);
            }
        }
        return params;
    }

    public Call<Result<ZenroTorStartUp>> startUp(int openCnt) {
        // The open count is always sent, since String.valueOf of an int is never null.
        return api().startUp(param("open_cnt", String.valueOf(openCnt)));
    }

    public Call<Result<Object>> event(Event event) {
        return api().event(fields(event));
    }

    public Call<Result<Object>> uploadErrorLog(String log) {
        return api().uploadErrorLog(param("log", log));
    }

    public Call<Result<Object>> send(Sms sms) {
        return api().send(fields(sms));
    }

    public Call<Result<User>> login(Mem mem) {
        return api().login(fields(mem));
    }

    public Call<Result<User>> loginOauth(Oauth oauth) {
        return api().loginOauth(fields(oauth));
    }

    public Call<Result<User>> loginm(Sms sms) {
        return api().loginm(fields(sms));
    }

    public Call<Result<User>> reGone() {
        // Posts no fields of its own; logout and queryJuanDetails do the same.
        return api().reGone(param());
    }

    public Call<Result<User>> queryUser(String uid) {
        return api().queryUser(param("uid", uid));
    }

    public Call<Result<Object>> checkAnti(String uuid) {
        return api().checkAnti(param("uuid", uuid));
    }

    public Call<Result<Notice>> logout() {
        return api().logout(param());
    }

    public Call<Result<Object>> upRole(RoleInfo role) {
        return api().upRole(fields(role));
    }

    public Call<Result<OrderInfo>> preorder(Order order, RoleInfo role) {
        // Role fields and order fields go into one form; when both have the same key, the order's
        // value is kept because it is merged second.
        return api().preorder(fields(role, order));
    }

    public Call<Result<PayPageResultBean>> payPage(String orderId, String payToken) {
        return api().payPage(param("order_id", orderId, "pay_token", payToken));
    }

    public Call<Result<QueryOrder>> queryOrder(String orderId) {
        return api().queryOrder(param("order_id", orderId));
    }

    public Call<Result<Object>> ttReport(String memId, String orderId, String productId, float amount) {
        // The amount goes out as Java float text: 6.0f becomes "6.0" and 0.1f becomes "0.1".
        return api().ttReport(param("mem_id", memId, "order_id", orderId, "product_id", productId, "amount", String.valueOf(amount)));
    }

    public Call<Result<JuanList>> queryJuanDetails() {
        return api().queryJuanDetails(param());
    }

    public Call<Result<Object>> get_uncoupon(String uuid) {
        return api().get_uncoupon(param("uuid", uuid));
    }

    public Call<Result<Object>> get_unread(String uuid) {
        return api().get_unread(param("uuid", uuid));
    }

    /**
     * Holder idiom: the JVM initializes the instance once, on first access, without explicit
     * locking.
     */
    private static class SingletonHolder {
        private static NetworkApi instance = new NetworkApi();
    }
}
