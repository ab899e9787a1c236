/*
 * Integer codes for the startup kind and for whether the previous run ended in a crash. The groups
 * reuse the values 1 and 2, so a code alone does not show its group.
 */
package com.ixnodor.agent.app.constant;

public class StartupConst {

    /**
     * 首次启动
     */
    public static final int STARTUP_TYPE_FIRST = 1;

    /**
     * 热启动
     */
    public static final int STARTUP_TYPE_HOT = 2;

    /**
     * 冷启动
     */
    public static final int STARTUP_TYPE_COLD = 2;

    /**
     * 有异常（崩溃再次启动） 
     */
    public static final int STARTUP_CRASH = 1;

    /**
     * 无异常（正常退出或切换后台再次启动）
     */
    public static final int STARTUP_NO_CRASH = 2;
}
