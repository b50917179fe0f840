/*
 * Static entry points that log each call and forward it to static methods on AppActivity, with no
 * shared state. Two of them take JSON strings, copy named keys into RoleInfo or CustomPayParam
 * objects and pass those on. A JSONException is printed and the forwarding call is skipped.
 */
package org.cocos2dx.javascript.login;

import android.util.Log;

import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.RoleInfo;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class GameInterface {
    /**
     * 初始化SDK
     */
    public static void init(){
        Log.i("初始化","初始化");
        AppActivity.sdkInit();
    }

    /**
     * 登录
     */
    public static void login(){
        Log.i("login","login");
    }

    /**
     * 上报角色信息
     */
    public static void submitGameData(String gameRoleInfo){
        Log.i("roleInfo","roleInfo"+gameRoleInfo);
        JSONObject jsonObject = null;
        try {
            RoleInfo roleInfo = new RoleInfo();
            // getString and getInt throw JSONException on a missing key or an unconvertible value,
            // so one bad field cancels the whole upload. These keys use "roleID", unlike the
            // "roleId" that pay reads.
            jsonObject = new JSONObject(gameRoleInfo);
            roleInfo.setRole_id(jsonObject.getString("roleID"));
            roleInfo.setRole_name(jsonObject.getString("roleName"));
            roleInfo.setServer_name(jsonObject.getString("serverName"));
            // getInt truncates a fractional number, so a roleLevel of 12.7 is stored as 12.
            roleInfo.setRole_level(jsonObject.getInt("roleLevel"));
            AppActivity.uploadRoleInfo(roleInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 订单信息
     */
    public static void pay(String orderInfo){
        Log.i("payInfo","payInfo"+orderInfo);
        JSONObject jsonObject = null;
        try {
            CustomPayParam customPayParam = new CustomPayParam();
            jsonObject = new JSONObject(orderInfo);
            customPayParam.setProduct_id(jsonObject.getString("productId"));
            customPayParam.setProduct_name(jsonObject.getString("productName"));
            customPayParam.setProduct_desc(jsonObject.getString("productDesc"));
            // The price is read as a double and narrowed to float, so digits beyond float
            // precision are lost. For example, 6.0 stays 6.0.
            customPayParam.setProduct_price((float) jsonObject.getDouble("price"));
            customPayParam.setCp_order_id(jsonObject.getString("orderID"));
            customPayParam.setExt(jsonObject.getString("extension"));
            // This RoleInfo also sets server id and VIP level, which submitGameData leaves unset.
            RoleInfo roleInfo = new RoleInfo();
            roleInfo.setServer_id(jsonObject.getString("serverId"));
            roleInfo.setServer_name(jsonObject.getString("serverName"));
            roleInfo.setRole_id(jsonObject.getString("roleId"));
            roleInfo.setRole_name(jsonObject.getString("roleName"));
            roleInfo.setRole_level(jsonObject.getInt("roleLevel"));
            roleInfo.setRole_vip(jsonObject.getInt("vip"));
            customPayParam.setRole(roleInfo);
            // Reached only when all twelve keys read above parse. Otherwise AppActivity.openPay is
            // never called.
            AppActivity.openPay(customPayParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放视频广告
     */
    public static void pangolinSDK_video() {
        Log.i("pangolinSDK_video","pangolinSDK_video");
        AppActivity.showAD();
    }

    /**
     * 退出游戏
     */
    public static void quitGame(){
        Log.i("quitGame","quitGame");
        AppActivity.quitGame();
    }

    /**
     * 退出登录
     */
    public static void logout(){
        Log.i("logout","logout");
        AppActivity.logout();
    }

    /**
     * 获取apk版本号
     */
    public static int appVersionCode(){
        return AppActivity.appGetVersionCode();
    }

    /**
     * 获取apk版本名称
     */
    public static String appVersionName(){
       return AppActivity.appGetVersionName();
    }

    /**
     * 应用更新
     */
    public static void applyUpdate(){
        Log.i("安装了","安装了");
        AppActivity.applyUpdate();
    }
}
