/*
 * Holds static defaults that SdkNative.initLocalConfig copies into SdkNativeConstant: the RSA
 * public key, the URL parts, the project code and the manifest meta-data key names passed to
 * getMetaData. Every field is public, static and non-final, so other code may reassign any of them
 * before initialization reads them.
 */
package com.game.sdk.so;

public class SdkNativeConfig {
    /* RSA公钥 */
    public static String publicKey ="MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCcNzoa/CD6KUk9buKMFYRRwHo2CYZERn74QoTbQCMyHkVOc4axKtMYihByx5lwXdyktbWkXznxTeINZWM/SzqWOkQaBq2R/w9dzfQ9FMiVieRWpT4qzz3VSLsPIZANEfx9EK8PWT/rOFEpuB4URNQkIwtvtQQtsROxC+/s6jP7LQIDAQAB" ;
    public static String domain = "gm.sdkhost.example";
    public static String scheme = "https://";
    public static String apiPrefix = "api.";
    public static String domainSuffix = "sdkhost.example";
    public static String pathSeparator = "/";
    /**
     * Used both for the IP form of the base URL and, unchanged, as SdkNativeConstant.baseIp.
     */
    public static String serverIp = "203.0.113.10";


    /* 包名 */
    public static String packageName = "com.example.gameapp";

    /* 项目编号 */
    public static String projectCode = "401";
    /**
     * "1" makes initLocalConfig build the base URL from apiPrefix and domainSuffix; any other
     * value uses serverIp.
     */
    public static String useUrlType = "1";

    /* meta-data 键名 */
    public static String metaRsaPublicKey = "RSA_PUBLIC_KEY";
    /**
     * Names looked up in the application's manifest meta-data by SdkNative.getMetaData; an absent
     * name yields an empty string.
     */
    public static String metaAppId = "APP_ID";
    public static String metaAppKey = "APP_KEY";
    public static String metaClientId = "CLIENT_ID";
    public static String metaClientKey = "CLIENT_KEY";
    public static String metaAliyunKey = "ALIYUN_KEY";

    public static String metaHsAgent = "HS_AGENT";
    public static String metaBaseUrl = "BASE_URL";
    public static String metaBaseSuffixUrl = "BASE_SUFFIX_URL";
    public static String metaBaseIp = "BASE_IP";
    public static String metaProjectCode = "PROJECT_CODE";
    public static String metaUseUrlType = "USE_URL_TYPE";
    public static String metaAppPackageName = "APP_PACKAGENAME";


}
