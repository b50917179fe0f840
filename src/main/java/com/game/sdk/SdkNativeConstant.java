/*
 * Runtime parameters kept as public static fields shared across the process; every field except
 * spName stays null until some code assigns it, and AgentUtil opens its SharedPreferences file
 * under spName.
 */
package com.game.sdk;

/**
 * SDK 运行参数，由 SdkNative.initSdk 填写
 */
public class SdkNativeConstant {
    public static String deviceId;
    public static String appPackageName;
    public static String baseUrl;
    public static String rsaPublicKey;
    public static String baseSuffixUrl;
    public static String baseIp;
    public static String projectCode;
    public static String useUrlType;
    public static String packageName;
    public static String appId;
    public static String appKey;
    public static String clientId;
    public static String clientKey;
    public static String aliyunKey;
    public static String agent;
    /* 本地配置 SharedPreferences 名称 */
    public static String spName = "sdk_native_config";
}
