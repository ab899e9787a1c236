package com.ixnodor.agent.app.mobile.events;

import android.content.Context;

import com.ixnodor.agent.app.CWSDK;

import java.util.Map;

@Deprecated
public class MobileDispatcher {

    /**
     * 初始化
     * @param context android上下文
     */
    @Deprecated
    public static void IxnodorInit(Context context) {
        CWSDK.init(context);
    }

    /**
     * 设置渠道
     * @param channel 渠道
     */
    @Deprecated
    public static void setChannel(String channel) {
        CWSDK.setChannel(channel);
    }

    /**
     * 设置自定义用户信息
     * @param name 名称
     * @param info 用户信息
     */
    @Deprecated
    public static void setCustomUserInfo(String name, Map<String, String> info) {
        CWSDK.setCustomUserInfo(name, info);
    }
}
