/*
 * Downloads JS code from the configured URL in a retrying worker thread, and updates the in-memory
 * copy and stored preferences when the content changes. process reports success when a non-empty
 * body arrives; the constructor sets a 60 s retry sleep, and getCycleInterval returns zero.
 */
package com.ixnodor.agent.app.config;

import com.ixnodor.agent.app.CWSDK;
import com.ixnodor.agent.app.base.AbstractRetryThread;
import com.ixnodor.agent.app.data.DataUtil;
import com.ixnodor.agent.app.log.CLog;

import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 持续获取JSCode
 */
public class JSCodeWorker extends AbstractRetryThread {


	public JSCodeWorker(String name){
		super(name,true);
		setSuccessReturn(true);
		// 60*1000L is 60000 ms, one minute between retries.
		this.setRetrySleepTime(60*1000L);
	}

	/**
	 * 下载远端 JS 代码，内容有变化时保存
	 *
	 * @return 获取到非空内容时为 true
	 */
	private boolean getJSCode(){
		String remoteUrl = ConfigModel.getInstance().getJsUrl();
		HttpURLConnection conn = DataUtil.getConn(remoteUrl);
		if (null == conn) {
			return false;
		}

		try {
			InputStream inStream = conn.getInputStream();
			byte[] bytes = new byte[128];
			int i = 0;
			StringBuilder jsData = new StringBuilder();
			while ((i = inStream.read(bytes)) != -1) {
				jsData.append(new String(bytes, 0, i));
			}

			// 输出 js 内容
			CLog.i("JSCode Data : " + jsData.toString());

			inStream.close();
			conn.disconnect();

			// A body of only whitespace counts as failure. Saving needs an earlier string that is
			// not null and differs; otherwise nothing is saved, but true is still returned.
			if(!jsData.toString().trim().equals("")){
				// 数据与之前的不同，发送到文件写
				if( null != ConfigModel.getInstance().getJsString()
						&& !ConfigModel.getInstance().getJsString().equals(jsData.toString())){
					ConfigModel.getInstance().setJsString(jsData.toString());
					SPJSCode.getInstance(CWSDK.getAppContext()).saveToSP(jsData.toString());
				}

				return true;
			}else {
				return false;
			}

		} catch (Exception e) {
			// Any exception or error, including a failed read, is logged and yields false.
			CLog.e("Exception = ", e);
			return false;
		} catch (Error e) {
			CLog.e("Error = ", e);
			return false;
		}

	}

	@Override
	public boolean process() throws Exception {
		return getJSCode();
	}

	@Override
	public long getCycleInterval() {
		// 间隔为0
		return 0L;
	}
}
