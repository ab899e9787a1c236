/*
 * Starts the data pipeline and gives callers two ways in. insert puts a bean on a shared deque
 * that the processor thread drains, while insertToSqlite skips the queue and runs the same
 * filtering and storing on the caller's thread. Init also starts two workers: one uploads stored
 * events and one uploads user info.
 */
package com.ixnodor.agent.app.data;

import android.content.Context;

import com.ixnodor.agent.app.base.AbstractBaseThread;
import com.ixnodor.agent.app.mobile.bean.BaseBean;
import com.ixnodor.agent.app.mobile.view.ViewProcessor;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * @Title: DataManager
 * @description: 数据管理类
 */
public class DataManager {
    /**
     * Holds at most 2048 beans; offer returns false instead of blocking when the deque is full, so
     * an overflowing bean is dropped without any log.
     */
    private static volatile LinkedBlockingDeque<BaseBean> msgQueue = new LinkedBlockingDeque<BaseBean>(2048);

    public static void dataManagerInit(Context context) {
        ViewProcessor.InitSendQuitViewData(context);
        // The processor is given this same deque, which is how beans passed to insert reach
        // DataProcessor.insert.
        AbstractBaseThread dp = new DataProcessor(
                "CWSDK-Data-Processor", msgQueue);
        dp.setPostDelayTime(2 * 1000);
        dp.start();

        AbstractBaseThread dataSend = new DataSendWorker("CWSDK-Data-Worker");
        dataSend.setPostDelayTime(4 * 1000);
        dataSend.start();

        AbstractBaseThread userInfoSend = new UserInfoSendWorker("CWSDK-UserInfo-Worker");
        userInfoSend.setPostDelayTime(4 * 1000);
        userInfoSend.start();
    }

    public static void insert(BaseBean bean) {
        try {
            msgQueue.offer(bean);
        } catch (Exception e) {
        }
    }

    public static void insertToSqlite(BaseBean bean) {
        DataProcessor.insert(bean);
    }
}
