/*
 * Periodic worker whose each cycle runs DataSendImpl.process. It reads the interval from config on
 * every call, so a changed send interval is picked up without restarting the thread.
 */
package com.ixnodor.agent.app.data;

import com.ixnodor.agent.app.base.AbstractRetryThread;
import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.log.CLog;

/**
 * @Title: DataSendWorker
 * @description: 发送数据
 */
public class DataSendWorker extends AbstractRetryThread {

	public DataSendWorker(String name) {
		super(name);
	}

	@Override
	public boolean process() throws Exception {
		return DataSendImpl.process();
	}

	@Override
	public long getCycleInterval() {
		CLog.i("submitInterval = [%s]ms", ConfigModel.getInstance().getDataSendInterval());
		return ConfigModel.getInstance().getDataSendInterval();
	}

}
