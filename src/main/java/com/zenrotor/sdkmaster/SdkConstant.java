/*
 * Process-wide mutable SDK state; SignInterceptor adds userToken to each signed form request when
 * it is non-empty.
 */
package com.zenrotor.sdkmaster;

import java.util.List;

public class SdkConstant {
    /* 当前用户 token，随请求上报 */
    public static String userToken;
    /* 最近一次上报的角色信息 */
    public static String GAME_ROLE_INFO_JSON;
    /* 服务器开放的第三方登录方式 */
    public static List<String> thirdLoginInfoList;
}
