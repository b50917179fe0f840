/*
 * Acts as the single entry point the game calls to initialize the SDK, log in and out, pay, submit
 * role data and show a floating toolbar, and it reports every outcome to listeners the game
 * registers, always through the main thread. Initialization runs initSdk, then masterInit, then
 * nativeInit, then startUp, which may restart the native layer once, start an APK update, or mark
 * the SDK ready. Login paths store a User, save its token, may open a real-name web page, and then
 * pass through an anti-addiction server check before the game's login listener is called. Payment
 * validates parameters, creates a preorder, loads the pay page and an optional coupon, then opens
 * MasterActivity, and queryOrder later reports the final result. The methods share mActivity,
 * user, toolBar and several flags, and most of them dereference mActivity, so initSdk must run
 * before them.
 */
package com.zenrotor.sdkmaster.inner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.net.shoot.sharetracesdk.AppData;
import cn.net.shoot.sharetracesdk.ShareTrace;
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener;

import com.baidu.mobads.action.BaiduAction;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.game.sdk.account.UserSession;
import com.game.sdk.account.db.AccountDao;
import com.game.sdk.so.SdkNative;
import com.game.sdk.so.SdkNativeCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenrotor.gamesdk.HuoApplication;
import com.zenrotor.gamesdk.HuoUnionApplicationExceptionHandler;
import com.zenrotor.gamesdk.SdkConfig;
import com.zenrotor.gamesdk.listener.OnDialogListener;
import com.zenrotor.gamesdk.listener.OnInitSdkListener;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.listener.OnLogoutListener;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.listener.OnTapListener;
import com.zenrotor.gamesdk.listener.SubmitRoleInfoCallBack;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.LoginErrorMsg;
import com.zenrotor.gamesdk.model.LogincallBack;
import com.zenrotor.gamesdk.model.NotProguard;
import com.zenrotor.gamesdk.model.PangolinSDKVideo;
import com.zenrotor.gamesdk.model.PaymentCallbackInfo;
import com.zenrotor.gamesdk.model.PaymentErrorMsg;
import com.zenrotor.gamesdk.model.RoleInfo;
import com.zenrotor.sdkjar.util.DialogUtils;
import com.zenrotor.sdkjar.util.local.LocalApi;
import com.zenrotor.sdkmaster.SdkConstant;
import com.zenrotor.sdkmaster.event.EventManager;
import com.zenrotor.sdkmaster.event.ReloadEvent;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.https.LogServerCallback;
import com.zenrotor.sdkmaster.https.NetworkApi;
import com.zenrotor.sdkmaster.model.FloatInfo;
import com.zenrotor.sdkmaster.model.ZenroTorStartUp;
import com.zenrotor.sdkmaster.model.InnerAuthInfo;
import com.zenrotor.sdkmaster.model.JuanDetails;
import com.zenrotor.sdkmaster.model.JuanList;
import com.zenrotor.sdkmaster.model.Mem;
import com.zenrotor.sdkmaster.model.Notice;
import com.zenrotor.sdkmaster.model.Oauth;
import com.zenrotor.sdkmaster.model.Order;
import com.zenrotor.sdkmaster.model.OrderInfo;
import com.zenrotor.sdkmaster.model.PayPageResultBean;
import com.zenrotor.sdkmaster.model.QueryOrder;
import com.zenrotor.sdkmaster.model.Sms;
import com.zenrotor.sdkmaster.model.UpInfo;
import com.zenrotor.sdkmaster.model.User;
import com.zenrotor.sdkmaster.ui.activity.CsjRewardVideoActivity;
import com.zenrotor.sdkmaster.ui.activity.FloatMenuWebActivity;
import com.zenrotor.sdkmaster.ui.activity.MasterActivity;
import com.zenrotor.sdkmaster.ui.activity.SelectShareTypeActivity;
import com.zenrotor.sdkmaster.ui.view.ToolBar;
import com.zenrotor.sdkmaster.ui.view.newloginview.CSJBannerView;
import com.zenrotor.sdkmaster.utils.HuoPhoneUtil;
import com.zenrotor.sdkmaster.utils.MiitHelper;
import com.zenrotor.sdkmaster.utils.PhoneInfoMap;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.tapsdk.moment.TapMoment;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;
import com.tds.tapdb.sdk.TapDB;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the toolbar's user-center listener so that a tap on the floating toolbar reaches
 * onUserCenter; showFloatView registers this singleton on each new ToolBar.
 */
public class InnerSdkManager implements ToolBar.OnToolBarUserCenterListener {

    /**
     * Message codes for mainHandler; handleMessage reacts only to SDK_UPDATE, SDK_DOWN_SUCCESS and
     * SDK_DOWN_FAIL, and downloadAPK sends SDK_DOWN_PROGRESS with nothing listening for it.
     */
    public static final int SDK_UPDATE = 1001; // 版本检测
    public static final int SDK_DOWN_PROGRESS = 1002; // 更新下载中
    public static final int SDK_DOWN_SUCCESS = 1003; // 更新下载完成
    public static final int SDK_DOWN_FAIL = 1004; // 更新下载失败
    public static final int SDK_DOWN_ALL_SIZE = 1005; // 更新需下载总文件大小
    public static final int SDK_DOWN_UPDATE_DESC = 1006; // 更新下载显示文件大小

    /**
     * downloadAPK writes to this fixed file and installApk reads the same file, so each new
     * download overwrites the previous package.
     */
    private static final String savePath = "/sdcard/updateAPK/";
    private static final String saveFileName = savePath + "app_sdjtest.apk";
    /**
     * Filled from the hb_time field of the startUp response; it is static so other classes can
     * read it without the instance.
     */
    public static int heart_time; // 心跳时间
    /**
     * Logout types passed through logoutExecute to the logout listener: TYPE_TOKEN_INVALID clears
     * the session without a server call, and TYPE_SWITCH_ACCOUNT reopens the login screen after a
     * successful logout.
     */
    public final static int TYPE_NORMAL_LOGOUT = 1; // 普通注销
    public final static int TYPE_SWITCH_ACCOUNT = 2; // 切换账号
    public final static int TYPE_TOKEN_INVALID = 3; // token 无效

    private static boolean isLoadOK;

    private FloatInfo floatInfo;
    private Notice notice;
    private OnInitSdkListener onInitSdkListener;
    private OnLoginListener onLoginListener;
    private OnLogoutListener onLogoutListener;
    private OnPaymentListener paymentListener;
    private SubmitRoleInfoCallBack submitRoleInfoCallBack;
    private Activity mActivity;
    private String ddm;
    private String uid;
    String username;
    /**
     * When false, nativeInit reports success without calling startUp, and showLogin returns
     * without doing anything.
     */
    private boolean isNormal = true;
    /**
     * Created by showFloatView and released by removeFloatView; any non-null value is the toolbar
     * currently on screen.
     */
    private ToolBar toolBar; // 悬浮工具栏
    /**
     * Replaced on each showFloatView call, and its tasks poll TapMoment for new messages.
     */
    private ScheduledExecutorService executor; // 悬浮工具栏的动态消息轮询
    private User user;
    private String mas_memid;
    String content;

    private String vs = "1.1.15";

    private String tapAppID = "YOUR_TAP_APP_ID";
    public String tapClientID;

    private boolean login_show = false;

    // 悬浮工具栏初始位置
    private int floatInitX;
    private int floatInitY;
    // 屏幕方向
    private int screenOrientation;

    /**
     * Re-entry guard for initSdk, set before native init starts and cleared only by onInitSuccess
     * or onInitError, so a repeat call while an init is pending is ignored and a call after
     * completion starts a fresh init.
     */
    private boolean initializing = false;

    public String zfbData = "";
    /**
     * Bound to the main looper; runMainThread posts here and recycle clears its queue, so every
     * listener callback routed through it runs on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // SDK_UPDATE carries the download URL in msg.obj and uses the text stored by
            // setContent in the toast, so startUp calls setContent before it sends this message.
            if (msg.what == SDK_UPDATE) {
                Toast.makeText(mActivity, "发现新版本，正在下载：" + getContent(), Toast.LENGTH_LONG).show();
                downloadAPK((String) msg.obj);
            } else if (msg.what == SDK_DOWN_SUCCESS) {
                // Posted by downloadAPK once the read loop reaches end of stream, so the installer
                // opens only after the file is closed.
                installApk(mActivity);
            } else if (msg.what == SDK_DOWN_FAIL) {
                Toast.makeText(mActivity, "更新下载失败", Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * Download percentage written by the download thread, for example 512000 of 1024000 bytes
     * gives 50.
     */
    private int progress = 0;
    /**
     * Set by onInitSuccess and gates showLogin; it differs from initSuccess, which checkCallOk
     * reads and which only startUp sets, so when isNormal is false isInit becomes true while
     * initSuccess stays false.
     */
    private boolean isInit = false;
    public boolean toDown = false;

    /**
     * Holds the pair joined as "user,pwd" by setMasterUP; getMasterUP returns that literal when
     * nothing has been set.
     */
    String masterUP;

    /**
     * The single instance is built by SingletonHolder when getInstance first touches it, through
     * JVM class initialization.
     */
    private InnerSdkManager() {
    }

    public static InnerSdkManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * banner广告
     *
     * @param bactivity
     */
    public void showBanner(Activity bactivity) {
        // Posted to the main thread because setContentView must run there; the banner replaces the
        // whole content of the given activity, not of mActivity.
        runMainThread(new Runnable() {
            @Override
            public void run() {
                CSJBannerView mCsjBanerView = new CSJBannerView(bactivity.getApplicationContext());
                mCsjBanerView.initCSJBannerVideo(bactivity);
                bactivity.setContentView(mCsjBanerView);
            }
        });

    }

    /**
     * 穿山甲视频广告
     */
    public void initPangolinSD_video(PangolinSDKVideo bean) {
        // Launches the reward video screen from mActivity, so initSdk or initHeadlineSDK must
        // already have stored an activity, and the bean's extra is forwarded under the key
        // "extra".
        runMainThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mActivity, CsjRewardVideoActivity.class);
                intent.putExtra("extra", bean.getExtra());
                mActivity.startActivity(intent);
            }
        });
    }

    public void initGroMoreVideo(PangolinSDKVideo bean) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Each analytics library is paused only if its init flag is set, so no call reaches a library
     * that was never initialized.
     */
    public void onPause() {
        if (isInitHeadline) {
            AppLog.onPause(mActivity);
        }
        if (isInitKuaiShou) {
            TurboAgent.onPagePause(mActivity);
        }

    }

    /**
     * Collapses any open toolbar before forwarding resume to whichever analytics libraries were
     * initialized.
     */
    public void onResume() {
        if (toolBar != null) {
            toolBar.collapse();
        }
        if (isInitHeadline) {
            AppLog.onResume(mActivity);
        }

        if (isInitKuaiShou) {
            TurboAgent.onPageResume(mActivity);
        }

    }

    /**
     * Applies only once the task posted by initHeadlineSDK has run; calls made earlier are
     * dropped, not queued.
     */
    public void setCustomAttribute(HashMap<String, Object> customHeader) {
        if (isInitHeadline) {
            AppLog.setHeaderInfo(customHeader);
        }
    }

    // 百度sdk初始化
    public void iniBaiduSDK(Context context, long aid, String cuid) {
        // 开启Log打印，调试的时候使用
        BaiduAction.setPrintLog(true);
        // 参数1：上下文对象   参数2：aid    参数3：cuid
        BaiduAction.init(context, aid, cuid);
        // 设置活跃上报的时间间隔
        BaiduAction.setActivateInterval(context, 7);
        // 设置隐私授权状态
        BaiduAction.setPrivacyStatus(1);
        // Unlike the other analytics flags, this one is set synchronously, so purchase, register
        // and role events go to BaiduAction right after this call returns.
        isInitBaidu = true;
        runMainThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Set inside the task posted by initHeadlineSDK, so it reads false until the main thread has
     * run that task.
     */
    private boolean isInitHeadline = false;

    // 头条全埋点sdk初始化
    public void initHeadlineSDK(Activity activity, String moduleAppID, String channel){
        runMainThread(new Runnable() {
            @Override
            public void run() {

                // Overwrites the activity used by every other method, so calling this with a
                // different activity after initSdk redirects later screens and toasts.
                mActivity = activity;
                InitConfig config = new InitConfig(moduleAppID, channel);
                config.setUriConfig(0);

                config.setEnablePlay(true);
                config.setAbEnable(true);
                config.setAutoStart(true);
                // isInitHeadline is set only after AppLog.init returns, so an exception in init
                // leaves every AppLog call behind the flag disabled.
                AppLog.init(mActivity, config);
                isInitHeadline = true;
            }
        });
    }

    //快手sdk初始化
    public void initKuaiShouSDK(Activity activity, String aid,
                                String appkey,
                                String channel) {
        // Runs on the main thread; the OAID proxy reads HuoApplication each time the library asks,
        // so an id that initApplicationAction receives later is still returned.
        runMainThread(new Runnable() {
            @Override
            public void run() {
                TurboAgent.init(
                        TurboConfig.TurboConfigBuilder
                                .create(activity)
                                // 初始化客户的appid
                                .setAppId(aid)
                                // 初始化客户Appname
                                .setAppName(appkey)
                                // 初始化客户渠道
                                .setAppChannel(channel)
                                .setOAIDProxy(new OAIDProxy() {
                                    @Override
                                    public String getOAID() {
                                        return HuoApplication.getOaid();
                                    }
                                })
                                .setEnableDebug(true)
                                .build()
                );
                Log.i("TurboAgent initsdk", HuoApplication.getOaid());

                // Gates onPause, onResume, register, pay and role events for TurboAgent, and
                // initSdk reads it to send an app-active event.
                isInitKuaiShou = true;
            }
        });
    }

    /**
     * Opens MasterActivity with the anti action for the given uid after a 500 ms delay on
     * mainHandler; FLAG_ACTIVITY_NEW_TASK lets the start work when context is not an Activity.
     */
    public void anti(final Context context, final String uid) {
        Intent intent = new Intent(context, MasterActivity.class);
        intent.putExtra("uid", uid);
        intent.setAction("com.xdw.hs.anti");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Log.d("antiantiantiantianti", "antiantiantiantianti");
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("float", "show");
                context.startActivity(intent);
            }
        }, 500);

        // Reads mActivity directly, so this method needs initSdk to have run first.
        Log.d("mActivity", "mActivity.getIntent()" + mActivity.getIntent());

    }

    /**
     * 下载游戏更新安装包
     *
     * @param apkUrl
     */
    public void downloadAPK(final String apkUrl) {
        // Runs the download on a new thread with 5-second connect and read timeouts; any status
        // other than 200 ends the thread without sending a message, while any exception sends
        // SDK_DOWN_FAIL.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 构造URL
                    URL url = new URL(apkUrl);
                    // 打开连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5 * 1000);
                    conn.setReadTimeout(5 * 1000);
                    conn.setRequestMethod("GET");
                    conn.connect();
                    int responseCode = conn.getResponseCode();
                    if (responseCode == 200) {
                        //请求文件的长度
                        int length = conn.getContentLength();
                        InputStream is = conn.getInputStream();
                        // Only the last directory level is created with mkdir, so the parent of
                        // savePath must already exist.
                        File file = new File(savePath);
                        if (!file.exists()) {
                            //目标文件所在目录不存在
                            file.mkdir();
                        }
                        File apkFile = new File(saveFileName);
                        FileOutputStream fos = new FileOutputStream(apkFile);
                        int count = 0;

                        // 缓存
                        byte buf[] = new byte[1024];
                        while (true) {
                            int numread = is.read(buf);
                            // Progress is count divided by length times 100, truncated to an int,
                            // for example 300000 of 1200000 bytes gives 25.
                            count += numread;
                            // 计算进度条的当前位置
                            progress = (int) (((float) count / length) * 100);
                            // 更新进度
                            mainHandler.sendEmptyMessage(SDK_DOWN_PROGRESS);
                            // read returns -1 at end of stream, so this branch ends the loop,
                            // closes both streams and sends SDK_DOWN_SUCCESS, which makes
                            // mainHandler call installApk.
                            if (numread <= 0) {
                                // 下载完成，通知安装
                                mainHandler.sendEmptyMessage(SDK_DOWN_SUCCESS);
                                fos.close();
                                is.close();
                                return;
                            }
                            // 写入文件
                            fos.write(buf, 0, numread);
                        }
                    }
                } catch (Exception e) {
                    mainHandler.sendEmptyMessage(SDK_DOWN_FAIL);
                    e.printStackTrace();
                }
            }
        }).start();
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Static, so it takes a context instead of reading mActivity; any exception while building or
     * starting the install intent is printed and the call returns quietly.
     */
    public static void installApk(Context context) {
        try {
            File file = new File(saveFileName);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setType("application/vnd.android.package-archive");
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            // setDataAndType sets the URI and MIME type together, so the separate setType and
            // setData calls above have no lasting effect.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void exitGame(){}

    public void getoaid(String oaid) {}

    /**
     * Initializes TapDB with the game version from HuoPhoneUtil, then sends one device property; a
     * JSONException while building it is only printed.
     */
    private void initTapDB(Activity activity, String tapGameClientID) {
        TapDB.init(activity, tapGameClientID, "taptap", HuoPhoneUtil.getGameVersion(), true);

        JSONObject object = new JSONObject();
        try {
            object.put("firstActive", "firstActive");
            TapDB.deviceInitialize(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the tapClientID stored by initTapSDK and the current mActivity, and
     * notifyGameLoginResult calls it on each login, so the callback is registered again every
     * time.
     */
    private void initTapMoment() {
        TapMoment.init(mActivity, tapClientID);
        TapMoment.setCallback(new TapMoment.TapMomentCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 10000) {
                    Log.i("动态发布成功", "动态发布成功");
                } else if (code == 10100) {
                    Log.i("动态发布失败", "动态发布失败");
                } else if (code == 10200) {
                    Log.i("关闭动态发布", "关闭动态发布");
                } else if (code == 20000) {
                    // 获取到新消息数量，非0时显示红点
                    if (toolBar != null) {
                        // With code 20000, msg holds the new-message count as text, and any value
                        // other than "0" turns the toolbar red dot on.
                        boolean tips = !msg.equals("0");
                        Log.i("huoquxiaoxi", "ss == \r" + msg + "tips == \r" + tips);
                        toolBar.setWSIMTips(tips);
                    }
                } else if (code == 20100) {
                    Log.i("获取新消息失败", "获取新消息失败");
                } else if (code == 30000) {
                    Log.i("动态页面打开", "动态页面打开");
                } else if (code == 30100) {
                    Log.i("动态页面关闭", "动态页面关闭");
                } else if (code == 60000) {
                    Log.i("动态页面登录成功", "动态页面登录成功");
                }
            }
        });
    }

    /**
     * 初始化SDK
     *
     * @param onInitSdkListener 监听
     */
    public void initSdk(final Activity mActivity, OnInitSdkListener onInitSdkListener) {
        // Runs before the initializing guard, so every call, including a rejected repeat, starts a
        // device-id lookup.
        initApplicationAction(mActivity);
        Log.i("print","InnerSdkManager initsdk");
        if (initializing) {
            System.out.println("ddm_huosu_sdk 已在初始化防止重复调用");
            return;
        }
        // Set before any async work begins, so a second initSdk that arrives before the result is
        // ignored.
        initializing = true;

        this.mActivity = mActivity;
        this.onInitSdkListener = onInitSdkListener;

        // True only if initKuaiShouSDK ran before initSdk; the app-active event is posted, so it
        // runs after this method returns.
        if (isInitKuaiShou) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    TurboAgent.onAppActive();
                }
            });
        }

        // Install parameters are read as one key=value pair: "ddm=abc" stores ddm "abc", and
        // "uid=42" stores uid 42 only after the server returns a user with a non-empty username.
        ShareTrace.getInstallTrace(new ShareTraceInstallListener() {
            @Override
            public void onInstall(AppData appData) {
                if (appData != null) {
                    Log.d("ZenroTor_Trace", "=======paramsData=======" + appData.toString());
                    String paramsData = appData.getParamsData();
                    if (!TextUtils.isEmpty(paramsData)) {
                        // A value containing "=" is cut at the second "=", for example "ddm=a=b"
                        // yields "a", and keys other than ddm or uid are ignored.
                        String[] param = paramsData.split("=");
                        if (param.length > 1) {
                            if (param[0].equals("ddm")) {
                                String channelId = param[1];
                                getInstance().setDdm(channelId);
                            } else if (param[0].equals("uid")) {
                                String uid = param[1];
                                Log.d("ZenroTor_Trace", "=======paramsData=======uid" + uid);
                                NetworkApi.getInstance().queryUser(uid).enqueue(new BaseServerCallback<User>() {
                                    @Override
                                    public void onSuccess(User u, String msg) {
                                        if (!TextUtils.isEmpty(u.username)) {
                                            getInstance().setUid(uid);
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        // Empty params clear both ddm and uid; a null appData leaves them
                        // unchanged.
                        getInstance().setDdm("");
                        getInstance().setUid("");
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                Log.d("zenrotor", "Get install trace info error. code=" + code + ",msg=" + message);
            }
        });

        //初始化硬件信息
        PhoneInfoMap.getInstance().getPhoneInfo();

        // Starts native and server init, whose result arrives later through onInitSuccess or
        // onInitError.
        masterInit();
    }

    /**
     * Sets up TapDB and TapLoginHelper with the client id, stores the id for initTapMoment, then
     * starts the anti-addiction kit with payment and online-time limits turned on.
     */
    public void initTapSDK(Activity activity, String tapClientID) {
        initTapDB(activity, tapClientID);
        TapLoginHelper.init(activity, tapClientID);
        this.tapClientID = tapClientID;
        AntiAddictionFunctionConfig config = new AntiAddictionFunctionConfig.Builder()
                .enablePaymentLimit(true)
                .enableOnLineTimeLimit(true)
                .build();
        // Passes the stored mActivity, not the activity argument, so initSdk must have set it
        // before this call.
        AntiAddictionUIKit.init(mActivity, tapClientID, config, new AntiAddictionUICallback() {
            @Override
            public void onCallback(int code, Map<String, Object> result) {
                // Callback codes 9002 and 1001 force a full logout, which also logs out of
                // TapLoginHelper and the anti-addiction kit; every other code is only logged.
                if (code == 9002 || code == 1001) {
                    Log.i("不能玩1", "那就别玩了1");
                    logout();
                } else {
                    Log.i("aaaa", "sss那就别玩了" + code);
                }
            }
        });
    }

    /**
     * logoutExecute calls this first on every logout type.
     */
    public void loginCancel() {
        System.out.println("ddm_huosu_sdk 用户取消登录");
        login_show = false;
    }

    /**
     * A second handler on the main looper that runUiThread uses; recycle clears only mainHandler,
     * so tasks posted here stay queued.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * True only after startUp finishes with no update and no toggle, and checkCallOk(true) reads
     * it for logout, payment and role submission.
     */
    private boolean initSuccess = false;

    /**
     * Reads onLoginListener without a null check, so addLoginListener must come before any login
     * attempt; the login event is closed as failed before the listener hears of it.
     */
    public void loginError(final boolean isLogin, final int code, final String msg) {
        SdkConfig.HAS_CAN_FLAG = false;
        EventManager.getInstance().endEvent(EventManager.EVENT_LOGIN, false, "code=" + code + "msg=" + msg);
        runMainThread(new Runnable() {
            @Override
            public void run() {
                onLoginListener.loginError(new LoginErrorMsg(code, msg));

                // With isLogin true the login screen is started again with the logout extra set to
                // true, and the floating toolbar is removed.
                if (isLogin) {
                    //在登录页登录失败，重新拉起登录并关闭悬浮窗
                    Intent intent = new Intent(mActivity, MasterActivity.class);
                    intent.setAction("com.xdw.hs.login");
                    intent.putExtra("com.xdw.hs.logout", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                    removeFloatView();
                }
            }
        });
    }

    /**
     * Analytics register events fire at once, but the game's login listener waits for the
     * anti-addiction check, so a blocked player is counted as registered yet never reaches
     * loginSuccess.
     */
    public void loginSuccess(final LogincallBack logincallBack) {
        login_show = false;
        runMainThread(new Runnable() {
            @Override
            public void run() {
                if (isInitHeadline){
                    AppLog.setUserUniqueID(logincallBack.mem_id);
                    GameReportHelper.onEventRegister("andsdk", true);
                }

                if (isInitKuaiShou) {
                    TurboAgent.onRegister();
                }

                Log.i("1111111111111", "denglu");
                if (isInitBaidu) {
                    Log.i("baidushangbao", "denglu");
                    BaiduAction.logAction("REGISTER");
                }
                SdkConfig.HAS_CHANGE_AC = true;
            }
        });
        // Reads user.uuid, so user must already be set by sdkloginSuccess; a network error becomes
        // loginError(false, 400, message).
        NetworkApi.getInstance().checkAnti(user.uuid).enqueue(new BaseServerCallback() {
            @Override
            protected void onError(int code, String message) {
                getInstance().loginError(false, 400, message);
            }

            @Override
            public void onSuccess(Object msg, String responseBody) {
                // The parsed response is turned back into JSON so org.json can read is_ok; a
                // missing is_ok throws JSONException and ends in loginError with code 400.
                String jsonStr = new Gson().toJson(msg);
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    final int isOk = jsonObject.getInt("is_ok");

                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // An is_ok of 0 opens the anti screen, and any other value passes the
                            // login result to the game 100 ms later on mainHandler.
                            if (isOk == 0) {
                                getInstance().anti(mActivity, user.uid);
                            } else {
                                onLoginListener.loginSuccess(logincallBack);
                            }
                        }
                    }, 100);

                    Log.i("checkAnti is_ok", jsonObject.getInt("is_ok") + "");

                } catch (JSONException e) {
                    e.printStackTrace();
                    getInstance().loginError(false, 400, "返回数据错误");
                }
            }
        });
    }

    /**
     * Calling it again is harmless because toolBar is null afterwards; when mActivity is null it
     * returns before touching an existing toolbar.
     */
    public void removeFloatView() {
        if (mActivity == null) {
            return;
        }
        if (toolBar != null) {
            toolBar.recycle();
            toolBar = null;
        }
    }

    public void logout() {
        // With init not finished this shows a toast and returns, so no logout event starts and no
        // listener is called.
        if (!checkCallOk(true)) {
            return;
        }
        EventManager.getInstance().startEvent(EventManager.EVENT_LOGOUT, null);
        SdkConfig.HAS_CAN_FLAG = false;
        // The server logout is async, so the TapLoginHelper and anti-addiction logouts below run
        // before its result arrives.
        logoutExecute(InnerSdkManager.TYPE_NORMAL_LOGOUT);
        TapLoginHelper.logout();
        AntiAddictionUIKit.logout();
    }

    /**
     * 注销
     *
     * @param type 类型 {TYPE_NORMAL_LOGOUT、TYPE_SWITCH_ACCOUNT、TYPE_TOKEN_INVALID}
     */
    public void logoutExecute(final int type) {
        // Ends any login-in-progress state before the type decides whether the server is
        // contacted.
        loginCancel();
        // Token-invalid logout is local only: the session is cleared and success is reported at
        // once, and the logout event started by logout is not ended here.
        if (type == TYPE_TOKEN_INVALID) {
            UserSession.clear();
            logoutSuccess(type, "200", "退出成功");
            return;
        }
        NetworkApi.getInstance().logout().enqueue(new BaseServerCallback<Notice>() {
            @Override
            public void onError(int code, String msg) {
                // Server failure reaches the listener through logoutError and ends the event as
                // failed; the session is left as it was.
                logoutError(type, "200", msg);

                EventManager.getInstance().endEvent(EventManager.EVENT_LOGOUT, false, "code=" + code + "_msg=" + msg);
            }

            @Override
            public void onSuccess(Notice msg, String responseBody) {
                // Session, toolbar and uid are cleared before the listener is told, so the game
                // sees a fully logged-out state.
                UserSession.clear();
                removeFloatView();
                getInstance().setUid("");
                logoutSuccess(type, "200", "退出成功");

                EventManager.getInstance().endEvent(EventManager.EVENT_LOGOUT, true, null);
            }
        });
    }

    /**
     * 注销成功回调
     *
     * @param type 类型 {TYPE_NORMAL_LOGOUT、TYPE_SWITCH_ACCOUNT、TYPE_TOKEN_INVALID}
     * @param code code
     * @param msg  提示
     */
    public void logoutSuccess(final int type, final String code, final String msg) {
        // With no logout listener registered, the whole block is skipped, including float removal
        // and clearing ddm.
        if (onLogoutListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    removeFloatView();

                    ddm = null;

                    // Runs whether or not AppLog was initialized, unlike the other AppLog calls
                    // that check isInitHeadline.
                    AppLog.setUserUniqueID(null);

                    onLogoutListener.logoutSuccess(type, code, msg);


                    // For an account switch the login screen opens as soon as the game has been
                    // told of the logout.
                    if (type == InnerSdkManager.TYPE_SWITCH_ACCOUNT) {
                        // 当cp进行账号切换时，sdk进行拉起登录
                        Intent intent = new Intent(mActivity, MasterActivity.class);
                        intent.setAction("com.xdw.hs.login");
                        intent.putExtra("com.xdw.hs.logout", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mActivity.startActivity(intent);
                        removeFloatView();
                    }
                }
            });
        }
    }

    /**
     * 注销失败回调
     *
     * @param type 类型 {TYPE_NORMAL_LOGOUT、TYPE_SWITCH_ACCOUNT}
     * @param code code
     * @param msg  提示
     */
    public void logoutError(final int type, final String code, final String msg) {
        // Removes the toolbar even though the logout failed; nothing happens when no logout
        // listener is registered.
        if (onLogoutListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    removeFloatView();
                    onLogoutListener.logoutError(type, code, msg);
                }
            });
        }
    }

    /**
     * Dereferences mActivity directly, so it needs initSdk to have run first.
     */
    public Context getAppContext() {
        return mActivity.getApplicationContext();
    }

    /**
     * Stores the logged-in user and its token in UserSession and SdkConstant, refreshes the saved
     * account, copies float and notice data from the user, then runs the real-name check through
     * auth.
     */
    public void sdkloginSuccess(String username, String password, String fast_login_token, User user, final BaseServerCallback callback) {
        this.user = user;

        UserSession.saveToken(user.user_token);
        SdkConstant.userToken = user.user_token;
        // An existing username is deleted and saved again, so the stored password and fast-login
        // token are always the latest; an empty username skips the account store.
        if (!TextUtils.isEmpty(username)) {
            boolean has = AccountDao.getInstance(Utils.getApp()).exists(username);
            if (!has) {
                AccountDao.getInstance(Utils.getApp()).save(username, password, fast_login_token);
            } else {
                AccountDao.getInstance(Utils.getApp()).delete(username);
                AccountDao.getInstance(Utils.getApp()).save(username, password, fast_login_token);
            }
        }
        setUsername(username);
        setFloatInfo(user.float_point);
        setNotice(user.notice);
        TapDB.setUser(user.mem_id);
        // Either opens the real-name page or notifies the game, depending on user.auth_info and
        // user.url.
        auth(callback);
    }

    /**
     * Called after real-name completion; it needs the user set by the other sdkloginSuccess
     * overload and attaches the new auth info to it.
     */
    public void sdkloginSuccess(InnerAuthInfo auth_info, final BaseServerCallback callback) {
        user.auth_info = auth_info;
        notifyGameLoginResult(callback);
    }

    /**
     * 实名制检测
     */
    private void auth(BaseServerCallback callback) {
        // The real-name page opens only when auth info exists, a URL is present and status is not
        // 2; the same value 2 makes notifyGameLoginResult mark the user as authenticated.
        if (user.auth_info != null && !TextUtils.isEmpty(user.url) && user.auth_info.getStatus() != 2) {
            // 打开实名认证网页
            Intent intent = new Intent(mActivity, FloatMenuWebActivity.class);
            intent.putExtra("url", user.url);
            intent.putExtra("forbid_back_close", true);
            mActivity.startActivity(intent);
            // Ends the caller's flow at once with null data; the game learns of the login only
            // when sdkloginSuccess(InnerAuthInfo, ...) runs later.
            callback.onSuccess(null, null);
        } else {
            notifyGameLoginResult(callback);
        }
    }

    /**
     * Keeps every other field of the current user and replaces only mem_id and token, so user must
     * already be set.
     */
    public void selectAccountLoginSuccess(String memId, String token, BaseServerCallback callback) {
        LogUtils.d("selectAccountLogin_before_mem_id", user.mem_id);
        LogUtils.d("selectAccountLogin_before_user_token", user.user_token);
        // The new token is saved to UserSession and SdkConstant before auth runs, so later
        // requests use the selected account.
        user.mem_id = memId;
        user.user_token = token;
        LogUtils.d("selectAccountLogin_after_mem_id", memId);
        LogUtils.d("selectAccountLogin_after_user_token", user.user_token);
        UserSession.saveToken(user.user_token);
        SdkConstant.userToken = user.user_token;
        auth(callback);
    }

    /**
     * Builds the result for the game from the current user, sends it through loginSuccess with its
     * anti-addiction check, closes the login event as successful, starts TapMoment and shows the
     * toolbar after 500 ms.
     */
    private void notifyGameLoginResult(final BaseServerCallback callback) {
        // 通知游戏登录结果
        LogincallBack logincallBack = new LogincallBack(user.mem_id, user.uid, user.cp_user_token);
        logincallBack.ddm = getInstance().getDdm();
        logincallBack.uuid = user.uuid;
        logincallBack.nickName = "";
        logincallBack.avatarUrl = "";

        mas_memid = user.mem_id;
        //用户实名信息
        if (user.auth_info != null) {
            // isAuthentication is true only for status 2; with no auth info the authInfo fields
            // are left as LogincallBack built them.
            logincallBack.authInfo.isAuthentication = user.auth_info.getStatus() == 2;
            logincallBack.authInfo.realname = user.auth_info.getRealName();
            logincallBack.authInfo.idNumber = user.auth_info.getId_card();
            logincallBack.authInfo.birthday = user.auth_info.getBirthday();
        }
        loginSuccess(logincallBack);
        // The event is closed with a JSON of mem_id and token, and the caller's callback is passed
        // on to EventManager.
        EventManager.getInstance().endEvent(EventManager.EVENT_LOGIN, true, new Gson().toJson(new Mem(user.mem_id, user.user_token)), callback);

        initTapMoment();

        // The 500 ms delay lets the screen that triggered the login start closing before the
        // toolbar appears on mActivity.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("float", "show");
                showFloatView();
            }
        }, 500);
    }

    /**
     * Time of the last login request; every rejected request also updates it, so taps at 0, 200
     * and 400 ms open the screen once, since each later gap from the previous tap is 300 ms or
     * less.
     */
    private static long preLogin;

    public void showLogin() {
        // A non-normal SDK ignores login requests entirely, without a toast.
        if (!isNormal) {
            return;
        }
        if (isInit) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    // Requests within 300 ms of the previous one are rejected with a toast and
                    // reset the timer.
                    if (System.currentTimeMillis() - preLogin <= 300) {
                        preLogin = System.currentTimeMillis();
                        Toast.makeText(mActivity, "操作太频繁，请稍后再试！", Toast.LENGTH_LONG).show();
                        return;
                    }
                    preLogin = System.currentTimeMillis();

                    Intent intent = new Intent(mActivity, MasterActivity.class);
                    intent.setAction("com.xdw.hs.login");
                    intent.putExtra("com.xdw.hs.logout", false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Skips the start when mActivity itself was launched with the login action,
                    // which avoids stacking a second login screen on top of it.
                    if (mActivity.getIntent() != null && "com.xdw.hs.login".equals(mActivity.getIntent().getAction())) {
                        return;
                    }
                    mActivity.startActivity(intent);
                }
            });
        } else {
            // Before init succeeds the user only sees a toast; getAppContext requires mActivity,
            // which initSdk sets before any async work.
            Toast.makeText(getAppContext(), "初始化尚未完成，请稍后再试！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A missing activity throws, since it means initSdk was never called; a false initSuccess
     * shows a toast and returns false when init is required.
     */
    private boolean checkCallOk(boolean isNeedInit) {
        if (mActivity == null) {
            throw new RuntimeException("请在调用initSdk方法后调用此方法！");
        }

        if (isNeedInit && !initSuccess) {
            Toast.makeText(mActivity, "初始化失败，请重新打开应用", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Each required field is checked in order and the first null one produces a toast and false;
     * level 0 passes and only a negative level fails.
     */
    private boolean checkRoleInfoParam(RoleInfo roleInfo) {
        if (roleInfo == null) {
            Toast.makeText(mActivity, "角色信息不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (roleInfo.getServer_id() == null) {
            Toast.makeText(mActivity, "游戏服务器id不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (roleInfo.getServer_name() == null) {
            Toast.makeText(mActivity, "游戏服务器名称不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (roleInfo.getRole_id() == null) {
            Toast.makeText(mActivity, "玩家角色id不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (roleInfo.getRole_name() == null) {
            Toast.makeText(mActivity, "玩家角色名称不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (roleInfo.getRole_level() < 0) {
            Toast.makeText(mActivity, "玩家角色等级不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Read by showLogin and by nativeInit's success path, so setting it after init has started
     * still changes whether startUp runs.
     */
    public void setNormal(boolean normal) {
        isNormal = normal;
    }

    public FloatInfo getFloatInfo() {
        return floatInfo;
    }

    public void setFloatInfo(FloatInfo floatInfo) {
        this.floatInfo = floatInfo;
    }

    public void setFloatInitXY(int floatInitX, int floatInitY) {
        this.floatInitX = floatInitX;
        this.floatInitY = floatInitY;
    }

    public Notice getNotice() {
        return notice;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    /**
     * Keeps one listener and replaces any earlier one; the login callbacks call it without a null
     * check.
     */
    public void addLoginListener(OnLoginListener onLoginListener) {
        this.onLoginListener = onLoginListener;
    }

    public void addTapLoginListener(OnTapListener onTapListener) {
        this.onTapListener = onTapListener;
    }

    public void addLogoutListener(OnLogoutListener onLogoutListener) {
        this.onLogoutListener = onLogoutListener;
    }

    public OnInitSdkListener getOnInitSdkListener() {
        return onInitSdkListener;
    }

    /**
     * Records loginTime, which setRole uses as the start for online time, and clears the
     * initializing guard so initSdk can run again.
     */
    public void onInitSuccess(final String code, final String msg) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                // Taken when init completes, so setRole computes online time from the end of init,
                // not from login.
                loginTime = System.currentTimeMillis();
                initializing = false;
                isInit = true;
                onInitSdkListener.initSuccess(code, msg);
            }
        });
    }

    /**
     * Clears both flags, so showLogin refuses until a later initSdk succeeds; the listener is read
     * without a null check.
     */
    public void onInitError(final String code, final String msg) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                initializing = false;
                isInit = false;
                onInitSdkListener.initError(code, msg);
            }
        });
    }

    /**
     * Serializes the typed parameters to JSON and uses the string overload, so both entry points
     * share one validation path.
     */
    public void showPay(final CustomPayParam payParam, OnPaymentListener paymentListener) {
        this.paymentListener = paymentListener;
        runMainThread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                String jsonStr = gson.toJson(payParam);
                showPay(mActivity, jsonStr);
            }
        });
    }

    /**
     * Time of the last payment request, using the same 300 ms rule as preLogin, where each
     * rejected call also resets the time.
     */
    private static long prePayTime;
    private static boolean paying;

    /**
     * Validates the JSON parameters, creates a server preorder, then hands off to payPage; each
     * failure reaches the game through paymentError.
     */
    public void showPay(final Activity activity, String jsonStr) {
        if (System.currentTimeMillis() - prePayTime <= 300) {
            prePayTime = System.currentTimeMillis();
            Toast.makeText(activity, "操作太频繁，请稍后再试！", Toast.LENGTH_LONG).show();
            return;
        }
        prePayTime = System.currentTimeMillis();
        paying = true;
        Gson gson = new Gson();
        CustomPayParam payParam = null;
        try {
            // A malformed string leaves payParam null, which checkPayParams rejects, and the error
            // is reported with price 0.
            payParam = gson.fromJson(jsonStr, CustomPayParam.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // checkPayParams fills currency, description and ext defaults in payParam, so the Order
        // must be built after this check.
        if (!checkPayParams(payParam)) {
            paymentError(-1, "参数错误：" + jsonStr, 0);
            return;
        }

        // With init not finished the error carries the requested price, since payParam is known to
        // be valid at this point.
        if (!checkCallOk(true)) {
            paymentError(-1, "支付调用失败", payParam.getProduct_price());
            return;
        }

        final Order order = new Order();
        order.setCp_order_id(payParam.getCp_order_id());
        order.setCurrency(payParam.getCurrency());
        order.setProduct_price(payParam.getProduct_price());
        order.setProduct_id(payParam.getProduct_id());
        order.setProduct_name(payParam.getProduct_name());
        order.setProduct_desc(payParam.getProduct_desc());
        order.setExt(payParam.getExt());

        // The pay event is started with the raw JSON; the preorder sends the Order together with
        // the role from payParam.
        EventManager.getInstance().startEvent(EventManager.EVENT_PAY, jsonStr);
        NetworkApi.getInstance().preorder(order, payParam.getRole()).enqueue(new BaseServerCallback<OrderInfo>() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.e("preorder fail code=" + code + " msg=" + msg);
                paymentError(code, msg, order.getProduct_price());
            }

            @Override
            public void onSuccess(OrderInfo data, String responseBody) {
                // The preorder's order id and pay token are what payPage needs to fetch the pay
                // screen.
                payPage(data.getOrder_id(), data.getPay_token(), order.getProduct_price());
            }
        });
    }

    /**
     * 获取支付页面信息，有卷时先查询卷详情
     */
    private void payPage(String orderId, String payToken, final float price) {
        // Loads the pay-page data for the order; a failure goes to the game as a payment error
        // carrying the original price.
        NetworkApi.getInstance().payPage(orderId, payToken).enqueue(new BaseServerCallback<PayPageResultBean>() {
            @Override
            protected void onError(int code, String msg) {
                LogUtils.e("preorder fail code=" + code + " msg=" + msg);
                paymentError(code, msg, price);
            }

            @Override
            public void onSuccess(PayPageResultBean data, String responseBody) {
                int cp_id = data.getCp_id();
                // A non-zero cp_id means a coupon is attached and its details must be looked up; 0
                // opens the page with title "sdk", price 0 and coupon id 0.
                if (cp_id != 0) {
                    getPayTiDetails(cp_id, data);
                } else {
                    pay(mActivity, data.getProduct_name(), data, "sdk", 0, 0);
                }
            }
        });
    }

    /**
     * Fetches the coupon list and looks for the entry whose id equals cp_id.
     */
    private void getPayTiDetails(final int cp_id, final PayPageResultBean payPageResultBean) {
        NetworkApi.getInstance().queryJuanDetails().enqueue(new BaseServerCallback<JuanList>() {
            @Override
            protected void onError(int code, String msg) {
                paymentError(code, msg, payPageResultBean.getProduct_price());
            }

            @Override
            public void onSuccess(JuanList data, String responseBody) {
                // The first match wins, for example cp_id 7 with list ids 3 and 7 uses the second
                // entry's title and price.
                for (JuanDetails details : data.getList()) {
                    if (cp_id == details.getId()) {
                        String title = details.getTitle();
                        float price = details.getPrice();
                        pay(mActivity, payPageResultBean.getProduct_name(), payPageResultBean, title, price, cp_id);
                        return;
                    }
                }
                // 券已不在列表中：不用券，按原价打开支付页面
                pay(mActivity, payPageResultBean.getProduct_name(), payPageResultBean, "sdk", 0, 0);
            }
        });
    }

    // 打开支付页面
    private void pay(Context context, String productName, PayPageResultBean bean, String title, float price, int cpId) {
        // The pay screen reads every value from extras, with the bean passed whole under "data".
        Intent intent = new Intent(context, MasterActivity.class);
        intent.putExtra("data", bean);
        intent.putExtra("product_name", productName);
        intent.putExtra("title", title);
        intent.putExtra("price", price);
        intent.putExtra("cp_id", cpId);
        intent.setAction("com.xdw.hs.pay");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Skips the start when mActivity is already a pay screen, so a second request does not
        // open another one on top.
        if (mActivity.getIntent() != null && "com.xdw.hs.pay".equals(mActivity.getIntent().getAction())) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * @param ac          交易记录页面（用于结束页面）
     * @param orderId     支付订单号
     * @param money       支付金额
     * @param msg         后台返回无订单信息时提示
     */
    public void queryOrder(final Context ac, final String orderId, final float money, final String msg) {
        // The status and cpStatus fields decide between success with or without a "waiting"
        // message and an error carrying msg; in every case the given context is cast to Activity
        // and finished, so it must be an Activity.
        getInstance().queryOrder(orderId, new BaseServerCallback<QueryOrder>() {
            @Override
            public void onSuccess(QueryOrder data, String responseBody) {
                Log.d("zenrotor2", "===============查询支付结果===data=" + data + "==msg==" + responseBody);
                // 查询支付结果
                if (data != null) {
                    // Status "2" means the payment went through, and cpStatus "2" further means
                    // the goods were delivered, which gives the plain success message.
                    if ("2".equals(data.getStatus())) {
                        // 订单是否已经发货给用户(【1未处理 2已发货】)
                        if ("2".equals(data.getCpStatus())) {
                            getInstance().paymentSuccess("支付成功", money, data,orderId);
                        } else {
                            getInstance().paymentSuccess("支付成功，等待处理", money, data,orderId);
                        }
                    } else {
                        getInstance().paymentError(-1, msg, money);
                    }
                } else {
                    getInstance().paymentError(-1, msg, money);
                }
                ((Activity) ac).finish();
            }

            @Override
            protected void onError(int code, String msg) {
                getInstance().paymentError(-1, msg, money);
                ((Activity) ac).finish();
            }
        });
    }

    /**
     * 支付成功上报
     */
    public void tt_report(String mem_id,String orderId,String productId,float amount){
        // Sends the report and ignores the outcome, since both callbacks are empty.
        NetworkApi.getInstance().ttReport(mem_id,orderId,productId,amount).enqueue(new BaseServerCallback() {
            @Override
            protected void onError(int code, String message) {
            }

            @Override
            public void onSuccess(Object msg, String responseBody) {
            }
        });
    }

    /**
     * Checks network, login, the parsed object and the required fields in order, and the first
     * failure shows a toast and returns false; after that it fills in defaults on payParam.
     */
    private boolean checkPayParams(CustomPayParam payParam) {
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(mActivity, "网络连接错误，请检查网络", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!UserSession.isLoggedIn()) {
            Toast.makeText(mActivity, "请先登录！", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (payParam == null) {
            Toast.makeText(mActivity, "参数错误！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (payParam.getCp_order_id() == null) {
            Toast.makeText(mActivity, "订单号不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        // A price of 0 counts as missing, so free items cannot pass through this path.
        if (payParam.getProduct_price() == 0) {
            Toast.makeText(mActivity, "商品价格不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }

        float price = payParam.getProduct_price();
        float rate = price * 100;

        // A price with more than two decimals, for example 6.005 giving 600.5 here, is logged but
        // does not fail the check.
        if (rate - (int) rate > 0) {
            LogUtils.d("checkPayParams", "价格不合理，多于两位小数,已经去掉");
            payParam.setProduct_price(price);
        }


        if (payParam.getProduct_id() == null) {
            Toast.makeText(mActivity, "商品id不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (payParam.getProduct_name() == null) {
            Toast.makeText(mActivity, "商品名称不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Defaults are written into payParam itself: currency CNY, description equal to the
        // product name, and ext a single space.
        if (TextUtils.isEmpty(payParam.getCurrency())) {
            payParam.setCurrency("CNY");
        }
        if (TextUtils.isEmpty(payParam.getProduct_desc())) {
            payParam.setProduct_desc(payParam.getProduct_name());
        }
        if (payParam.getExt() == null) {
            payParam.setExt(" ");
        }

        return true;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    /**
     * Each analytics report is posted as its own main-thread task and guarded by its flag; the
     * game listener is called last, after the TapDB charge.
     */
    public void paymentSuccess(final String msg, final float money, final QueryOrder data, final String orderId) {

        if (isInitHeadline) {

            runMainThread(new Runnable() {
                @Override
                public void run() {
                    final String product_name = data.getProductName();
                    final String product_id = data.getProductId();
                    final String payway = data.getPayway();
                    // The real amount from the order is cast to int for AppLog, so 6.5 is reported
                    // as 6, and the mem_id read here comes from the current user.
                    final float currentPrice = data.getRealAmount();
                    final String mem_id = user.mem_id;

                    Log.d("paymentSuccess", "paymentSuccess=" + mem_id + "+" + orderId + "=" + product_name + "-" + payway + "-" + product_id + "-" + payway + "-" + (int) currentPrice);

                    GameReportHelper.onEventPurchase(
                            "gift",
                            product_name,
                            product_id,
                            1,
                            payway,
                            "¥",
                            true,
                            (int) currentPrice
                    );
                }
            });
        }

        if (isInitKuaiShou) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    // TurboAgent gets the money argument, not the order's real amount, cast to
                    // int.
                    TurboAgent.onPay((int) money);
                }
            });
        }
        if (isInitBaidu) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject extra = new JSONObject();
                    // BaiduAction gets the real amount cast to int in the purchase_money field.
                    int realAmount = (int) data.getRealAmount();
                    try {
                        extra.put("purchase_money", realAmount);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    BaiduAction.logAction("PURCHASE", extra);
                }
            });
        }

        if (paymentListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    final String product_name = data.getProductName();
                    final String product_id = data.getProductId();
                    final String payway = data.getPayway();
                    // For TapDB the real amount is turned into cents by multiplying by 100, for
                    // example 6.5 gives 650, and TapDB is only told when a payment listener is
                    // registered.
                    final float currentPrice = data.getRealAmount();

                    // TapDB 充值金额以分为单位
                    TapDB.onCharge(product_id, product_name, (long) (100 * currentPrice), "CNY", payway);
                    paymentListener.paymentSuccess(new PaymentCallbackInfo(msg, money));

                }
            });
        }
    }

    /**
     * Nothing is reported when no payment listener has been set by showPay.
     */
    public void paymentError(final int code, final String msg, final float money) {
        if (paymentListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    paymentListener.paymentError(new PaymentErrorMsg(code, msg, money));
                }
            });
        }
    }

    // 提交角色信息
    public void setRole(String jsonStr) {
        // Role submission needs a finished init and a network connection; either failure returns
        // without calling the submit callback.
        if (!checkCallOk(true)) {
            return;
        }

        if (!NetworkUtils.isConnected()) {
            Toast.makeText(mActivity, "网络连接错误，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }

        // A malformed string leaves role null, and the next line then dereferences it.
        Gson gson = new Gson();
        RoleInfo role = null;
        try {
            role = gson.fromJson(jsonStr, RoleInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Online time is now minus the time init finished, for example 1,600,000 minus 1,000,000
        // gives 600,000 ms.
        role.setOnlineTime(System.currentTimeMillis() - loginTime);

        // The last submitted role, with its online time, is kept as JSON in SdkConstant for other
        // parts of the SDK.
        SdkConstant.GAME_ROLE_INFO_JSON = gson.toJson(role);

        final RoleInfo finalRole = role;
        // Server success calls submitSuccess and then reports create or upgrade events by the
        // role's event value; a failure only calls submitFail.
        NetworkApi.getInstance().upRole(role).enqueue(new BaseServerCallback() {
            @Override
            public void onError(int code, String msg) {
                submitFail(msg);
            }

            @Override
            public void onSuccess(Object msg, String responseBody) {
                submitSuccess();

                if (isInitKuaiShou) {
                    if (finalRole.getEvent() == 2) {
                        // 创建角色时上报
                        TurboAgent.onGameCreateRole(finalRole.getRole_name());
                    } else if (finalRole.getEvent() == 3) {
                        // 游戏升级时上报
                        TurboAgent.onGameUpgradeRole(finalRole.getRole_level());
                    }
                }
                if (isInitBaidu) {
                    if (finalRole.getEvent() == 2) {
                        BaiduAction.logAction("CREATE_ROLE");
                    } else if (finalRole.getEvent() == 3) {
                        // 游戏升级时上报
                        BaiduAction.logAction("UPGRADE");
                    }
                }
            }
        });
    }

    public void submitFail(final String msg) {
        // A no-op when setRole was called without a callback.
        if (submitRoleInfoCallBack != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    submitRoleInfoCallBack.submitFail(msg);
                }
            });
        }
    }

    public void submitSuccess() {
        // A no-op when setRole was called without a callback.
        if (submitRoleInfoCallBack != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    submitRoleInfoCallBack.submitSuccess();
                }
            });
        }
    }

    /**
     * Builds a fresh toolbar on mActivity and restarts message polling, so repeated calls leave
     * only one toolbar and one poll schedule.
     */
    public void showFloatView() {
        if (mActivity == null) {
            return;
        }
        // Releases any toolbar already shown before replacing it, so two never appear at once.
        if (toolBar != null) {
            toolBar.recycle();
            toolBar = null;
        }

        toolBar = new ToolBar(mActivity, ToolBar.POSITION_LEFT);
        toolBar.setOnToolBarUserCenterListener(this);
        toolBar.show();
        // The red dot starts off and is turned on only by TapMoment's message-count callback.
        toolBar.setWSIMTips(false);
        // shutdownNow stops the earlier poll, so only one schedule runs at a time.
        if (executor != null) {
            executor.shutdownNow();
        }
        executor = Executors.newScheduledThreadPool(10);
        // The first fetch runs after 1 second, then each next fetch starts 60 seconds after the
        // previous one ends.
        executor.scheduleWithFixedDelay(new Runnable() {// 每60秒拉取一次动态消息
                                            @Override
                                            public void run() {
                                                TapMoment.fetchNotification();
                                            }
                                        },
                1, 60, TimeUnit.SECONDS);
    }

    /**
     * Needs user set by a login; the unread and coupon requests run in sequence, and the coupon
     * request starts only after the unread request succeeds.
     */
    public void showRed() {
        final String uuid = user.uuid;

        getInstance().get_unread(uuid, new BaseServerCallback() {
            @Override
            protected void onError(int code, String message) {
            }

            @Override
            public void onSuccess(Object data, String msg) {
                // 是否有未读消息
                if (toolBar != null) {
                    // The count comes as text in the response message, which must be a decimal
                    // integer because Integer.parseInt throws on anything else.
                    if (Integer.parseInt(msg) > 0) {
                        toolBar.setWSIMTips(true);
                    } else {
                        toolBar.setWSIMTips(false);
                    }
                }

                // Coupon status is fetched from inside the unread callback, so a failed unread
                // request also skips the coupon update.
                getInstance().get_uncoupon(uuid, new BaseServerCallback() {
                    @Override
                    protected void onError(int code, String message) {
                    }

                    @Override
                    public void onSuccess(Object data, String msg) {
                        // 是否有未使用的优惠卷
                        if (toolBar != null) {
                            if (Integer.parseInt(msg) > 0) {
                                toolBar.setCpTips(true);
                            } else {
                                toolBar.setCpTips(false);
                            }
                        }
                    }
                });
            }
        });
    }

    // 用户中心奖券接口
    private void get_uncoupon(String uuid, BaseServerCallback callback) {
        NetworkApi.getInstance().get_uncoupon(uuid).enqueue(callback);
    }

    // 用户中心红点提示接口
    private void get_unread(String uuid, BaseServerCallback callback) {
        NetworkApi.getInstance().get_unread(uuid).enqueue(callback);
    }

    public String getDdm() {
        return ddm;
    }

    public void setDdm(String ddm) {
        this.ddm = ddm;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Falls back to the literal "user,pwd" when nothing was set or the value is empty.
     */
    public String getMasterUP() {
        if (!TextUtils.isEmpty(masterUP)) {
            return masterUP;
        }
        return "user,pwd";
    }

    /**
     * Joins both parts with a comma, for example "a" and "b" give "a,b".
     */
    public void setMasterUP(String user, String pwd) {
        masterUP = user + "," + pwd;
    }

    public String getTapClientID() {
        return tapClientID;
    }

    public void setTapClientID(String tapClientID) {
        this.tapClientID = tapClientID;
    }

    /**
     * Stores the callback for submitSuccess and submitFail, then on the main thread adds ddm when
     * one is known and sends the role through the JSON overload.
     */
    public void setRole(final RoleInfo role, SubmitRoleInfoCallBack submitRoleInfoCallBack) {
        this.submitRoleInfoCallBack = submitRoleInfoCallBack;
        runMainThread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                // Both branches serialize the same way; the only difference is whether the install
                // ddm is attached first.
                if (getDdm() != null) {
                    role.setDdm(getDdm());
                    String jsonStr = gson.toJson(role);
                    setRole(jsonStr);
                } else {
                    String jsonStr = gson.toJson(role);
                    setRole(jsonStr);
                }

            }
        });
    }

    /**
     * 查询支付结果
     */
    public void queryOrder(String orderId, final BaseServerCallback<QueryOrder> callback) {
        // Sends the order query with no processing of its own; the caller's callback gets the raw
        // QueryOrder.
        NetworkApi.getInstance().queryOrder(orderId).enqueue(callback);
    }

    /**
     * Runs on the main thread: it logs out, removes the toolbar and posts a ReloadEvent to the
     * default EventBus for its subscribers.
     */
    public void reload() {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                // logout needs init to have succeeded; otherwise it shows a toast and returns, and
                // the toolbar removal and reload event still follow.
                logout();
                removeFloatView();
                EventBus.getDefault().post(new ReloadEvent());
            }
        });
    }

    /**
     * Opens TapMoment in portrait and clears the red dot at once, without waiting for TapMoment to
     * report a count.
     */
    @Override
    public void onUserCenter() {
        Log.e("ZZZ","inner-----点击用户中心！！！");
        TapMoment.open(TapMoment.ORIENTATION_PORTRAIT);
        if (toolBar != null) {
            toolBar.setWSIMTips(false);
        }
    }


    private int lengths = 0;
    private int allNeedUpdateSize = 0;

    /**
     * Returns whichever activity initSdk or initHeadlineSDK stored last.
     */
    public Activity getActivity() {
        return mActivity;
    }

    /**
     * 发送短信验证码
     */
    public void send(Sms sms, BaseServerCallback callback) {
        // Forwards the SMS request; the caller's callback receives the raw result.
        NetworkApi.getInstance().send(sms).enqueue(callback);
    }

    /**
     * 账号登录
     *
     * @param mem
     * @param callback
     */
    public void MTLogin(Mem mem, BaseServerCallback callback) {
        // Starts the login event, which notifyGameLoginResult ends as successful or loginError
        // ends as failed.
        EventManager.getInstance().startEvent(EventManager.EVENT_LOGIN, null);
        NetworkApi.getInstance().login(mem).enqueue(callback);
    }

    /**
     * 第三方登录
     *
     * @param oauth
     * @param callback
     */
    public void THLogin(Oauth oauth, BaseServerCallback callback) {
        // Starts the login event before the third-party login request, the same way as MTLogin.
        EventManager.getInstance().startEvent(EventManager.EVENT_LOGIN, null);
        NetworkApi.getInstance().loginOauth(oauth).enqueue(callback);
    }

    /**
     * 手机验证码登录
     *
     * @param sms
     * @param callback
     */
    public void loginwithPhonecode(Sms sms, BaseServerCallback callback) {
        // Starts the login event before the phone-code login request, the same way as MTLogin.
        EventManager.getInstance().startEvent(EventManager.EVENT_LOGIN, null);
        NetworkApi.getInstance().loginm(sms).enqueue(callback);
    }

    /**
     * Unlike the other login calls, this one starts no login event.
     */
    public void fasterTryPlay(BaseServerCallback<User> callback) {
        NetworkApi.getInstance().reGone().enqueue(callback);
    }

    /**
     * Posted to the main thread, and it opens the share-type picker from mActivity with the text
     * under the "msgText" key.
     */
    public void share(final String msgText) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mActivity, SelectShareTypeActivity.class);
                intent.putExtra("msgText", msgText);
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * Asks MiitHelper for device ids; the result arrives asynchronously through appIdsUpdater.
     */
    private void initApplicationAction(Activity activity) {
        MiitHelper appIdsHelper = new MiitHelper(appIdsUpdater);
        appIdsHelper.getDeviceIds(activity);
    }

    /**
     * Receives device ids from MiitHelper and stores them in HuoApplication, where TurboAgent's
     * OAID proxy reads them.
     */
    private MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {
        @Override
        public void OnIdsAvalid(String ids) {
            // ids 为获取到的信息
            Log.e("++++++ids: ", ids);
            HuoApplication.setOaid(ids);
        }
    };

    /**
     * Delegates straight to DialogUtils with the given activity.
     */
    public void showExitDialog(Activity context, String gameName, OnDialogListener listener) {
        DialogUtils.showExitDialog(context, gameName, listener);
    }

    public void initToponVideo(PangolinSDKVideo bean) {
    }

    public void openUcenter() {
        runMainThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Always posts, even from the main thread, so the runnable runs after the current task ends,
     * which is why initSdk's app-active event runs after initSdk returns.
     */
    @NotProguard
    public void runMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Set by onInitSuccess and read by setRole as the start point for online time.
     */
    private long loginTime = 0;

    /**
     * 释放资源并退出进程
     */
    @NotProguard
    public void recycle() {
        //释放消息池
        mainHandler.removeCallbacksAndMessages(null);
        // Pending tasks on mainHandler are dropped first so that none run during shutdown; the
        // toolbar and dialogs are released next, and then the process exits.
        removeFloatView();
        DialogUtils.onDestroy();
        // Ends the process, so no code after a recycle call runs.
        System.exit(0);
    }

    public void masterInit() {
        // The exception handler is initialized before the native init begins.
        HuoUnionApplicationExceptionHandler.getInstance().init();

        // The first native init passes isSwitch false, so startUp may still ask for one restart.
        nativeInit(false);
    }

    /**
     * Initializes the native layer; on success it runs startUp, or reports success directly when
     * isNormal is false, and on failure it reports an init error.
     */
    private void nativeInit(boolean isSwitch) {
        // Starts the init event; a restart after a toggle calls this method again and starts
        // another one.
        EventManager.getInstance().startEvent(EventManager.EVENT_INIT, null);
        SdkNative.initSdk(mActivity.getApplicationContext(), SdkNative.TYPE_REMOTE, isSwitch, new SdkNativeCallback() {
            @Override
            public void onSuccess() {
                runUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The non-normal path reports success without setting initSuccess, so
                        // checkCallOk(true) still fails afterwards.
                        if (isNormal) {
                            //请求服务器接口
                            startUp(isSwitch);
                        } else {
                            //直接返回成功
                            onInitSuccess("200", "初始化成功！");
                        }
                    }
                });
            }

            @Override
            public void onFail(final int code, final String msg) {
                // Cleared before the error is reported, so checkCallOk rejects calls made right
                // after a failed native init.
                initSuccess = false;
                runUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onInitError(String.valueOf(code), msg);
                    }
                });
            }
        });
    }


    /**
     * Posts through mHandler, which shares the main looper with mainHandler but is not cleared by
     * recycle.
     */
    public void runUiThread(Runnable runnable) {
        mHandler.post(runnable);
    }


    private String desc;

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }


    private boolean isInitGDT = false;
    private boolean isInitKuaiShou = false;
    private boolean isInitBaidu = false;
    private OnTapListener onTapListener;

    /**
     * Builds a new User from the Tap profile and reports login directly through topLoginSuccess,
     * with no real-name page and no anti-addiction server check.
     */
    public void taploginSuccess(Profile profile) {

        User u = new User();
        u.cp_user_token = "";
        // The openid fills both uid and mem_id, the unionid becomes uuid, and the token stays
        // empty.
        u.uid = profile.getOpenid();
        u.mem_id = profile.getOpenid();
        u.uuid = profile.getUnionid();
        u.nickName = profile.getName();
        u.avatarUrl = profile.getAvatar();

        // Replaces any earlier user, so later calls such as showRed and paymentSuccess use the Tap
        // account's fields.
        this.user = u;

        LogincallBack logincallBack = new LogincallBack(user.mem_id, user.uid, user.cp_user_token);
        logincallBack.nickName = user.nickName;
        logincallBack.avatarUrl = user.avatarUrl;
        logincallBack.uuid = user.uuid;
        TapDB.setUser(user.mem_id);
        topLoginSuccess(logincallBack);
        // The access token is read only for logging here.
        String accessToken = TapLoginHelper.getCurrentAccessToken().toJsonString();
        Log.i("tapTapAccessToken", accessToken);


        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("float", "show");
                showFloatView();
            }
        }, 500);

    }

    /**
     * Sends the same analytics register events as loginSuccess, then tells the game right away on
     * the main thread instead of waiting for a server check.
     */
    public void topLoginSuccess(final LogincallBack logincallBack) {
        login_show = false;
        runMainThread(new Runnable() {
            @Override
            public void run() {
                if (isInitHeadline) {
                    AppLog.setUserUniqueID(logincallBack.mem_id);
                    GameReportHelper.onEventRegister("andsdk", true);
                }
                if (isInitKuaiShou) {
                    TurboAgent.onRegister();
                }
                if (isInitBaidu) {
                    BaiduAction.logAction("REGISTER");
                }
                SdkConfig.HAS_CHANGE_AC = true;
                // Reads onLoginListener without a null check, so addLoginListener must come first.
                onLoginListener.loginSuccess(logincallBack);
            }
        });
    }

    /**
     * Asks the server for startup config, then restarts the native layer, starts an update or
     * completes init, depending on the response.
     */
    private void startUp(boolean isSwitch) {
        // The open count is increased on every startUp call, including the second call after a
        // toggle restart.
        int openNum = SdkNative.increaseOpenCount(mActivity);
        NetworkApi.getInstance().startUp(openNum).enqueue(new BaseServerCallback<ZenroTorStartUp>() {
            @Override
            public void onError(int code, String msg) {
                onInitError(code + "", msg);
            }

            @Override
            public void onSuccess(ZenroTorStartUp data, String responseBody) {
                // Heartbeat time, token and third-party login list are stored before any early
                // return, so they apply on the toggle and update paths too.
                if (data != null) {
                    heart_time = data.getHb_time();
                    SdkConstant.userToken = data.getUser_token();
                    SdkConstant.thirdLoginInfoList = data.getOauth_list();
                    final UpInfo upInfo = data.getUp_info();
                    // Toggle 2 releases the native layer and starts it again with isSwitch true;
                    // that second pass ignores the toggle, so this restart happens at most once
                    // per init.
                    if (2 == data.getToggle() && !isSwitch) {
                        SdkNative.releaseSdk(mActivity);
                        nativeInit(true);
                        return;
                    }
                    if (upInfo != null) {
                        Log.d("zenrotor111", "upInfo.getUp_status()====" + upInfo.getUp_status());
                        Log.d("zenrotor111", "upInfo.getUrl()====" + upInfo.getUrl());
                        Log.d("zenrotor111", "upInfo.getContent()====" + upInfo.getContent());
                    }
                    // Update status 1 returns without onInitSuccess or onInitError, so the init
                    // listener is not called and initializing stays true.
                    if (upInfo != null && 1 == upInfo.getUp_status()) {
                        // 通知更新app
                        if (!TextUtils.isEmpty(upInfo.getUrl())) {
                            final String con = upInfo.getContent();
                            setContent(con);
                            Log.d("zenrotor2222", con);
                            // The URL goes to mainHandler, which shows the content text and starts
                            // downloadAPK.
                            Message message = mainHandler.obtainMessage();
                            message.what = SDK_UPDATE;
                            message.obj = upInfo.getUrl();
                            mainHandler.sendMessage(message);
                        }
                        return;
                    }

                    // isFirstInitToday is read before updateLastInitTime, so it compares against
                    // the previous start, not against this one.
                    boolean firstInitToday = LocalApi.getInstance().isFirstInitToday();
                    LocalApi.getInstance().updateLastInitTime();
                    if (firstInitToday) {
                        stateDailyLog();
                    }

                    // 初始化成功
                    initSuccess = true;
                    // Reached only with a non-null response that has no toggle restart pending and
                    // no required update.
                    onInitSuccess("200", "初始化成功！");
                } else {
                    // A success response with no data counts as an init failure with code "-1".
                    onInitError("-1", "初始化失败");
                }
            }
        });
    }

    /**
     * 每日首次启动上报崩溃日志
     */
    private static void stateDailyLog() {
        // Runs on its own thread to read the stored crash log, and an empty log ends it with no
        // request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 上传崩溃日志
                String log = LocalApi.getInstance().getUncaughtExceptionLog();
                if (TextUtils.isEmpty(log)) {
                    return;
                }
                // The log is cleared only after the upload succeeds, so a failed upload is tried
                // again on the next first start of a day.
                NetworkApi.getInstance().uploadErrorLog(log).enqueue(new LogServerCallback() {
                    @Override
                    public void onSuccess(Object msg, String responseBody) {
                        LocalApi.getInstance().clearExceptionLog();
                    }
                });
            }
        }).start();
    }

    /**
     * Holds the single instance, built the first time getInstance reads this class.
     */
    public static class SingletonHolder {
        public static final InnerSdkManager instance = new InnerSdkManager();
    }

}
