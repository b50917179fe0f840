/*
 * Builds one shared OkHttpClient behind a lazily created singleton and offers request methods that
 * send GETs or form POSTs to fixed endpoints. Each request method enqueues an asynchronous call
 * and turns the outcome into calls on the listener it was given. Those callbacks run on an OkHttp
 * background thread, not the main thread. In the client's interceptor chain, an offline check
 * comes before signing and retrying. getZhiFuBaoJianMian stores its result in InnerSdkManager's
 * zfbData before calling showPay.
 */
package com.zenrotor.sdkmaster.https;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.zenrotor.gamesdk.HuoApplication;
import com.zenrotor.gamesdk.listener.OnAntiListener;
import com.zenrotor.gamesdk.listener.OnCSJErrorReportListener;
import com.zenrotor.gamesdk.listener.OnCSJRewardListener;
import com.zenrotor.gamesdk.listener.OnCheckUpDateListener;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.NotProguard;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.RetryIntercepter;
import com.zenrotor.sdkmaster.model.SignInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClientUtils {


    /**
     * Built once in the constructor and shared by every request method through
     * getInstance().getHttpClient().
     */
    private   OkHttpClient httpClient;
    /**
     * Read only in the constructor, when it decides whether to add the logging interceptor.
     * Changing it afterwards through setNetDebug or checkLogOpen does not alter the client that
     * was already built.
     */
    private boolean netDebug = false;

    /**
     * Enables LogUtils output, netDebug and WebView content debugging only when the named activity
     * exists on the device; otherwise it turns LogUtils output off.
     */
    private void checkLogOpen() {
        boolean openLog = ActivityUtils.isActivityExists("com.zenrotor.openlogapp","com.zenrotor.openlogapp.MainActivity");
        if (openLog) {
            Log.e("zenrotorV8","log is open!");
            LogUtils.getConfig().setLogSwitch(true);
            netDebug = true;
            // setWebContentsDebuggingEnabled is only available on newer API levels, so the call is
            // guarded by this version check.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        } else {
            LogUtils.getConfig().setLogSwitch(false);
        }
    }

    private HttpClientUtils() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Runs first in the chain: when the device is offline it throws NoNetworkException, so the
        // request is neither signed, retried nor sent.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                if (!NetworkUtils.isConnected()) {
                    throw new NoNetworkException();
                }
                return chain.proceed(chain.request());
            }
        });
        builder.addInterceptor(new SignInterceptor());
        // Added after SignInterceptor, so it sits later in the chain and handles requests that
        // have already been signed.
        builder.addInterceptor(new RetryIntercepter(3));

        // When enabled, full request and response bodies are logged.
        if (netDebug) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }

        //超时时间
        httpClient = builder
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build();
    }

    public boolean isNetDebug() {
        return netDebug;
    }

    public void setNetDebug(boolean netDebug) {
        this.netDebug = netDebug;
    }

    /**
     * The instance is created the first time this is called, and class initialization guarantees
     * it is created only once.
     */
    public static HttpClientUtils getInstance() {
        return HttpClientUtils.SingletonHolder.instance;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * 保存单例
     */
    private static class SingletonHolder {

        private static HttpClientUtils instance = new HttpClientUtils();

    }

    //查询优惠信息
    @NotProguard
    public void getZhiFuBaoJianMian(CustomPayParam customPayParam,OnPaymentListener paymentListener) {

        // A plain GET with no parameters from customPayParam.
        String url = "https://svc-c.example/help/youhui";
        Request request = new Request.Builder()
                .url(url)
                .build();

        // Both callbacks end by calling showPay, so the payment screen opens whether or not the
        // lookup works. A network failure, a non-JSON body or a missing "data" key all leave
        // zfbData as "".
        getInstance().getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("getZhiFuBaoJianMian","IOException" + e.toString());
                InnerSdkManager.getInstance().zfbData="";
                InnerSdkManager.getInstance().showPay(customPayParam, paymentListener);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("getZhiFuBaoJianMian",response.toString());

                try {
                    // The HTTP status is not checked, so any body that parses and has a "data" key
                    // is used, whatever the status.
                    String searchData = response.body().string();

                    JSONObject jsonObject = new JSONObject(searchData);
                    Log.i("getZhiFuBaoJianMian", searchData);
                    String data = jsonObject.getString("data");
                    InnerSdkManager.getInstance().zfbData = data;
                    InnerSdkManager.getInstance().showPay(customPayParam, paymentListener);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // 解析失败时按无优惠信息继续支付
                    InnerSdkManager.getInstance().zfbData = "";
                    InnerSdkManager.getInstance().showPay(customPayParam, paymentListener);
                }

            }
        });

    }


    //穿山甲奖励回调
    @NotProguard
    public void pangolinSDKReward(String extrasParams,OnCSJRewardListener csjRewardListener) {

        // Sends the caller's string unchanged as the single form field extras_params.
        FormBody formBody = new FormBody.Builder()
                .add("extras_params", extrasParams)
                .build();
        Request request = new Request.Builder()
                .url("https://svc-b.example/public/index.php/index/test/guanggao_jiangli")
                .post(formBody)
                .build();

        // The listener's methods are called on OkHttp's background thread.
        getInstance().getHttpClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
csjRewardListener.rewardFailure();
                Log.i("getZhiFuBaoJianMian","IOException" + e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("getZhiFuBaoJianMian",response.toString());

                // The body is read in full before the status is checked.
                String searchData = response.body().string();

                // Only a 200 status triggers success; any other status is a failure.
                if(response.code()==200){
                    csjRewardListener.rewardSuccess();
                } else {
                    csjRewardListener.rewardFailure();
                }

                Log.i("pangolinSDKReward", searchData);

            }
        });

    }

    //检查更新
    @NotProguard
    public void checkUpdate(String extrasParams,OnCheckUpDateListener checkUpDateListener) {
        // The value arrives as extrasParams but is sent as the form field package_name.
        Log.i("extras_params == ",extrasParams);
       FormBody formBody = new FormBody.Builder()
                .add("package_name", extrasParams)
                .build();
        Request request = new Request.Builder()
                .url("https://svc-a.example/g1/xxversion")
                .post(formBody)
                .build();

        getInstance().getHttpClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("errorReport","IOException" + e.toString());
                checkUpDateListener.checkError();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("errorReport",response.toString());

                try {
                    String searchData = response.body().string();
                    Log.i("pangolinSDKReward", searchData);

                    // The body is parsed before the status is checked, so a non-JSON body reaches
                    // checkError through the catch even on status 200.
                    JSONObject object = new JSONObject(searchData);
                    Log.i("pangolin object", String.valueOf(object));
                    // A non-200 status or a JSON failure is reported through checkError.
                    if (response.code() == 200) {
                        // A body without a "version" key throws JSONException, which also ends in
                        // checkError.
                        checkUpDateListener.checkSuccess(object.getString("version"));
                    } else {
                        checkUpDateListener.checkError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    checkUpDateListener.checkError();
                }

            }
        });

    }

    //穿山甲错误回报
    @NotProguard
    public void errorReport(String extrasParams,OnCSJErrorReportListener csjErrorReportListener) {
        Log.i("extras_params == ",extrasParams);
        // Same form and flow as pangolinSDKReward, sent to a different endpoint and reported to an
        // OnCSJErrorReportListener.
        FormBody formBody = new FormBody.Builder()
                .add("extras_params", extrasParams)
                .build();
        Request request = new Request.Builder()
                .url("https://svc-b.example/public/index.php/index/test/guanggao_cuowu_log")
                .post(formBody)
                .build();

        getInstance().getHttpClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                csjErrorReportListener.reportFailure();
                Log.i("errorReport","IOException" + e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("errorReport",response.toString());

                String searchData = response.body().string();
                // As with the reward call, a non-200 status is a failure.
                if(response.code()==200){
                    csjErrorReportListener.reportSuccess();
                } else {
                    csjErrorReportListener.reportFailure();
                }

                Log.i("pangolinSDKReward", searchData);

            }
        });

    }

    //查询认证状态
    @NotProguard
    public void getAntiStatus(String extrasParams,Context context,OnAntiListener antiListener) {
        Log.i("getAntiStatus","uid" + extrasParams+"context"+context);
        // The caller's extrasParams is sent as the form field uid.
        FormBody formBody = new FormBody.Builder()
                .add("uid", extrasParams)
                .build();
        Request request = new Request.Builder()
                .url("https://svc-a.example/renzhen/checkLoginOk")
                .post(formBody)
                .build();

        getInstance().getHttpClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {


                Log.i("postPayHttp renzhen",e.toString());
                // A transport failure always reports the fixed code "400" with the exception text,
                // since there is no HTTP status.
                antiListener.antiError("400",e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The status is not checked: a body with all three keys goes to antiSuccess even
                // on a non-200 response.
                String searchData = response.body().string();

                // A missing key such as "is_ok" throws JSONException, reported through antiError
                // with the HTTP status.
                try {
                    JSONObject jsonObject = new JSONObject(searchData);
                    Log.i("jsonObject", jsonObject + "");
                    // Android's org.json getString converts numeric values to text, so a numeric
                    // code such as 0 arrives as "0".
                    String code = jsonObject.getString("code");
                    Log.i("code", code);
                    String  msg = jsonObject.getString("msg");
                    Log.i("msg", msg);
                    String  is_ok = jsonObject.getString("is_ok");
                    Log.i("is_ok", is_ok);
                    antiListener.antiSuccess(code,msg,is_ok);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse failure the HTTP status is passed as text, so a malformed body on
                    // a 200 response gives antiError("200", ...).
                    antiListener.antiError(String.valueOf(response.code()), e.toString());
                }

            }
        });

    }

    @NotProguard
    public  void  getHuosuActions(String type,String phone){
        // The device identifier comes from HuoApplication.getOaid().
        String deviceId = HuoApplication.getOaid();

        String productId = "YOUR_PRODUCT_ID";
        // The fields report_child_typem and is_success are always sent as "0" and "1". Only type,
        // phone and the device identifier vary between calls.
        FormBody formBody = new FormBody.Builder()
                .add("productId", productId)
                .add("deviceId", deviceId)
                .add("report_type", type)
                .add("report_child_typem", "0")
                .add("is_success", "1")
                .add("uid", phone)
                .build();

        Log.i("postPayHttp3",formBody.toString());

        String url = "https://svc-a.example/gameAdClick/getHuosuActions";
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();

        // No listener is called: the outcome is only logged.
        getInstance().getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("postPayHttp",e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                Log.i("postPayHttp",response.toString());
                // Closing the response releases its connection, since the body is never read here.
                response.close();

            }
        });

    }

}
