/*
 * Decides what happens to each collected bean. It drops the bean if config turns its collect type
 * off, then corrects the bean's time and serializes it once. Depending on free storage and memory,
 * it then either hands the bean to a direct-send task or writes it to the local database. process
 * is the queue-thread hook that takes the next bean from the shared deque.
 */
package com.ixnodor.agent.app.data;

import com.ixnodor.agent.app.base.AbstractQueueThread;
import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.db.DBManager;
import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.bean.BaseBean;
import com.ixnodor.agent.app.util.IxnodorTimer;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * @Title: DataProcessor
 * @description: 数据处理和保存
 */
public class DataProcessor extends AbstractQueueThread<BaseBean> {

	public DataProcessor(String name, LinkedBlockingDeque<BaseBean> msgQueue) {
		super(name, msgQueue);
	}

	public static boolean insert(BaseBean element) {
		try {
			if (!ConfigModel.getInstance().isCollect(element.getCollectType())) {
				CLog.w("%s do not collected.", element.getLogMark());
				return false;
			}
			// Runs before toString, so any time adjustment it makes is part of the stored or sent
			// content.
			element.correctTime(IxnodorTimer.isSynecd(), IxnodorTimer.getDiff());

			String content = element.toString();
			CLog.i("%s = %s", element.getLogMark(), content);
			// A TYPE_THROW policy matches neither case, so the bean is neither sent nor stored.
			switch (SendPolicyUtil.getSendPolicyType()) {
				case SendPolicyType.TYPE_IMMEDIATE_SEND:
					DataSendImpl.directSend(element.getBeanProName()
							, content, element.getEffectiveTime());
					break;
				case SendPolicyType.TYPE_INSERT_DB:
					CLog.i("Data collected successfully.");
					DBManager.insert(content, element.getBeanProName()
							, element.getEffectiveTime());
					break;
			}
			return true;
		} catch (Exception e) {
			CLog.e("Exception = ", e);
		}
		return false;
	}

	@Override
	public boolean process() throws Exception {
		// take blocks until a bean is available; the result is insert's success flag.
		return insert(blockingDeque.take());
	}
}
