/*
 * ViewType gives the page flow codes: 0 for a normal page, 1 for the end of startup and 2 for
 * re-entry after an interrupted startup. The strings match the Android activity lifecycle method
 * names.
 */
package com.ixnodor.agent.app.constant;

/**
 * view类型：
 * 
 */
public class ViewConst {

    /**
     * 启动页面走向类型
     * 正常页面
     * 启动结束
     * 启动中断重新启动
     */
    public class ViewType {
        // 正常页面
        public static final int VIEW_TYPE_NORMAL = 0;
        // 启动结束
        public static final int VIEW_TYPE_QUIT = 1;
        // 启动中断重新启动
        public static final int VIEW_TYPE_REENTER = 2;
    }

    /**
     * 页面生命周期
     */
    public static final String ON_CREATE = "onCreate";
    public static final String ON_START = "onStart";
    public static final String ON_RESUME = "onResume";
    public static final String ON_STOP = "onStop";
    public static final String ON_RESTART = "onRestart";
    public static final String ON_DESTROY = "onDestroy";
}
