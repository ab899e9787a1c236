/*
 * Records one phase of a socket's life (create, connect, send, receive or close) and turns it into
 * a JSON-style object, reported under socket_infos. The socketStatus string selects the phase.
 * toString, correctTime, getEffectiveTime and getLogMark all branch on the same values "0" to "4",
 * so the status should be set before any of them is used. Each phase serializer writes only that
 * phase's fields. Every serializer fills ses_id from session_id or, when that is null, from the
 * SessionProcessor singleton at serialization time.
 */
package com.ixnodor.agent.app.mobile.bean;

import com.ixnodor.agent.app.mobile.session.SessionProcessor;
import com.ixnodor.agent.app.util.JsonSpread;

public class MSocketBean extends BaseBean {
	/**
	 * Returned by getBeanProName as this bean's property name.
	 */
	public static final String jsonSocketName = "socket_infos";
	/**
	 * Written as sc_id, the first entry of every phase record.
	 */
	private String sockID = "";
	private String className = "";
	private String methodName = "";
	private String clientIP = ""; // client ip
	private int clientPort = 0; // client port
	private String serverIP = ""; // server ip
	private int serverPort = 0; // server port
	/**
	 * Defaults to 1. It is written as st in the create, connect and close records, but not in the
	 * send or receive ones.
	 */
	private int socketType = 1;
	/**
	 * A float, unlike the other timings; only the connect record writes it, as dns.
	 */
	private float mDNSTimeMilli = 0;
	private long startConnectTimeMilli = 0; // 连接开始的时间
	private long mConnectDurationTimeMilli = 0; // 连接持续的时间
	private long endConnectTimeMilli = 0; // socket 关闭的时间
	/**
	 * Paired with endConnectTimeMilli in the close record, where it is written as dt beside ts.
	 */
	private long endConnectDurationTimeMilli = 0;
	private long startCreateTimeMilli = 0;// 创建socket 的时间
	private long createDurationTimeMilli = 0; // 创建socket 所需时间
	/**
	 * Phase selector: "0" create, "1" connect, "2" send, "3" receive, "4" close. It must not be
	 * null, because every dispatch calls equals on it. Any other value makes toString return an
	 * empty string, getEffectiveTime return 0 and correctTime do nothing.
	 */
	private String socketStatus = "";
	
	/**
	 * The send and receive counters below fill dn, dtn or dts, ts, dt and dtt of the send and
	 * receive records; toString reports only the group that matches the status.
	 */
	private long sendDataNum = 0; //发送数据量
	private long sendDataTotalNum = 0;//总共发送数据量
	private long sendStartTimeMilli = 0;//发送开始时间
	private long sendDataTimeMilli = 0;//发送数据所需时间
	private long sendDataTotalTimeMilli = 0;//总共发送数据时间
	
	private long recDataNum = 0; //接收数据量
	private long recDataTotalNum = 0;//总共接收数据量
	private long recStartTimeMilli = 0;//接收开始时间
	private long recDataTimeMilli = 0;//接收数据所需时间
	private long recDataTotalTimeMilli = 0;//总共接收数据时间
	
	private int errorCode = 0;
	/**
	 * May be set to null; the serializers then write exc_raw as empty instead of escaping it with
	 * JsonSpread.
	 */
	private String exceptionInfo = "";
	// when null, the current session id is reported instead
	private String session_id = null;


	public MSocketBean() {
		super();
	}

	// truncates to three decimal places
	private static float toFloat3(float value) {
		return (float) (((double) ((long) (value * 1000))) / 1000);
	}

	/**
	 * Connect record, status "1": the fullest form, with class and method names, both endpoints
	 * and the DNS time. It writes the creation start as ts_c and the connect start and duration as
	 * ts and dt.
	 */
	private String toStringConnecting() {
		StringBuilder socketInfo = new StringBuilder();
		socketInfo.append("{");
		socketInfo.append(parseToStringAndMark("sc_id", sockID));
		socketInfo.append(parseToStringAndMark("cn_raw", className));
		// An explicit session_id wins; otherwise the id is read from SessionProcessor when
		// toString runs, not when the bean was filled.
		if (this.session_id != null) {
			socketInfo.append(parseToStringAndMark("ses_id",
					this.session_id));
		} else {
			socketInfo.append(parseToStringAndMark("ses_id",
					SessionProcessor.getInstance().getSessionId()));
		}
		socketInfo.append(parseToStringAndMark("mn_raw", methodName));
		socketInfo.append(parseToStringAndMark("cIP", clientIP));
		socketInfo.append(parseToStringAndMark("cPort", clientPort));
		socketInfo.append(parseToStringAndMark("sIP", serverIP));
		socketInfo.append(parseToStringAndMark("sPort", serverPort));
		// dn is fixed at 0 in the create, connect and close records; only the send and receive
		// records put a data amount there.
		socketInfo.append(parseToStringAndMark("dn", 0));
		socketInfo.append(parseToStringAndMark("dns", mDNSTimeMilli));
		socketInfo.append(parseToStringAndMark("st", socketType));
		socketInfo.append(parseToStringAndMark("ts_c", startCreateTimeMilli));
		// ts carries the connect start while ts_c above carries the creation start, so the times
		// of both phases travel in one connect record.
		socketInfo.append(parseToStringAndMark("ts", startConnectTimeMilli));
		socketInfo.append(parseToStringAndMark("dt", mConnectDurationTimeMilli));
		socketInfo.append(parseToStringAndMark("ss", socketStatus));
		socketInfo.append(parseToStringAndMark("eco",errorCode));
		// The last entry goes through parseToString instead of parseToStringAndMark, as in every
		// serializer here, so a new field belongs before it.
		socketInfo.append(parseToString("exc_raw",
				exceptionInfo == null ? "" : JsonSpread.escape(exceptionInfo)));
		socketInfo.append("}");

		return socketInfo.toString();
	}

	/**
	 * Create record, status "0": ts is the creation start and dt the creation duration, with no
	 * endpoint or method fields.
	 */
	private String toStringCreateing() {
		StringBuilder socketInfo = new StringBuilder();
		socketInfo.append("{");
		socketInfo.append(parseToStringAndMark("sc_id", sockID));
		socketInfo.append(parseToStringAndMark("cn_raw", className));
		if (this.session_id != null) {
			socketInfo.append(parseToStringAndMark("ses_id",
					this.session_id));
		} else {
			socketInfo.append(parseToStringAndMark("ses_id",
					SessionProcessor.getInstance().getSessionId()));
		}
		socketInfo.append(parseToStringAndMark("dn", 0));
		socketInfo.append(parseToStringAndMark("st", socketType));
		socketInfo.append(parseToStringAndMark("ts", startCreateTimeMilli));
		socketInfo.append(parseToStringAndMark("dt", createDurationTimeMilli));
		socketInfo.append(parseToStringAndMark("ss", socketStatus));
		socketInfo.append(parseToStringAndMark("eco",errorCode));
		socketInfo.append(parseToString("exc_raw",
				exceptionInfo == null ? "" : JsonSpread.escape(exceptionInfo)));
		socketInfo.append("}");
		return socketInfo.toString();
	}

	/**
	 * Close record, status "4": reports the close time and its duration with the client IP and
	 * server address, but no client port and no class or method names.
	 */
	private String toStringDisconnected() {
		StringBuilder socketInfo = new StringBuilder();
		socketInfo.append("{");
		socketInfo.append(parseToStringAndMark("sc_id", sockID));
		if (this.session_id != null) {
			socketInfo.append(parseToStringAndMark("ses_id",
					this.session_id));
		} else {
			socketInfo.append(parseToStringAndMark("ses_id",
					SessionProcessor.getInstance().getSessionId()));
		}
		socketInfo.append(parseToStringAndMark("cIP", clientIP));
		socketInfo.append(parseToStringAndMark("sIP", serverIP));
		socketInfo.append(parseToStringAndMark("sPort", serverPort));
		socketInfo.append(parseToStringAndMark("dn", 0));
		socketInfo.append(parseToStringAndMark("st", socketType));
		socketInfo.append(parseToStringAndMark("ts", endConnectTimeMilli));
		socketInfo.append(parseToStringAndMark("dt", endConnectDurationTimeMilli));
		socketInfo.append(parseToStringAndMark("ss", socketStatus));
		socketInfo.append(parseToStringAndMark("eco",errorCode));
		socketInfo.append(parseToString("exc_raw",
				exceptionInfo == null ? "" : JsonSpread.escape(exceptionInfo)));

		socketInfo.append("}");

		return socketInfo.toString();
	}
	/**
	 * Receive record, status "3": dn is this read's amount and dts the running total. ts and dt
	 * are this read's start and duration, and dtt is the total receive time.
	 */
	private String toStringReceData() {
		StringBuilder socketInfo = new StringBuilder();
		socketInfo.append("{");
		socketInfo.append(parseToStringAndMark("sc_id", sockID));
		if (this.session_id != null) {
			socketInfo.append(parseToStringAndMark("ses_id",
					this.session_id));
		} else {
			socketInfo.append(parseToStringAndMark("ses_id",
					SessionProcessor.getInstance().getSessionId()));
		}
		socketInfo.append(parseToStringAndMark("cIP", clientIP));
		socketInfo.append(parseToStringAndMark("sIP", serverIP));
		socketInfo.append(parseToStringAndMark("sPort", serverPort));
		socketInfo.append(parseToStringAndMark("dn", recDataNum));
		socketInfo.append(parseToStringAndMark("dts", recDataTotalNum));
		socketInfo.append(parseToStringAndMark("ts", recStartTimeMilli));
		socketInfo.append(parseToStringAndMark("dt", recDataTimeMilli));
		socketInfo.append(parseToStringAndMark("dtt", recDataTotalTimeMilli));
		socketInfo.append(parseToStringAndMark("ss", socketStatus));
		socketInfo.append(parseToStringAndMark("eco",errorCode));
		socketInfo.append(parseToString("exc_raw",
				exceptionInfo == null ? "" : JsonSpread.escape(exceptionInfo)));

		socketInfo.append("}");

		return socketInfo.toString();
	}
	/**
	 * Send record, status "2": same layout as the receive record but filled from the send
	 * counters, with the running total keyed dtn.
	 */
	private String toStringSendData() {
		StringBuilder socketInfo = new StringBuilder();
		socketInfo.append("{");
		socketInfo.append(parseToStringAndMark("sc_id", sockID));
		if (this.session_id != null) {
			socketInfo.append(parseToStringAndMark("ses_id",
					this.session_id));
		} else {
			socketInfo.append(parseToStringAndMark("ses_id",
					SessionProcessor.getInstance().getSessionId()));
		}
		socketInfo.append(parseToStringAndMark("cIP", clientIP));
		socketInfo.append(parseToStringAndMark("sIP", serverIP));
		socketInfo.append(parseToStringAndMark("sPort", serverPort));
		socketInfo.append(parseToStringAndMark("dn", sendDataNum));
		socketInfo.append(parseToStringAndMark("dtn", sendDataTotalNum));
		socketInfo.append(parseToStringAndMark("ts", sendStartTimeMilli));
		socketInfo.append(parseToStringAndMark("dt", sendDataTimeMilli));
		socketInfo.append(parseToStringAndMark("dtt", sendDataTotalTimeMilli));
		socketInfo.append(parseToStringAndMark("ss", socketStatus));
		socketInfo.append(parseToStringAndMark("eco",errorCode));
		socketInfo.append(parseToString("exc_raw",
				exceptionInfo == null ? "" : JsonSpread.escape(exceptionInfo)));

		socketInfo.append("}");

		return socketInfo.toString();
	}

	/**
	 * Shifts only the current phase's start timestamp, the one getEffectiveTime returns and
	 * toString writes as ts; durations and totals stay untouched. For status "2",
	 * sendStartTimeMilli 10000 and correctValue 300 give 9700. Each call subtracts again, so two
	 * calls shift twice. If isTimeUsefull is false, nothing changes.
	 */
	@Override
	public void correctTime(boolean isTimeUsefull, long correctValue) {
		if(isTimeUsefull){
			if(this.socketStatus.equals("0")){
				this.startCreateTimeMilli -= correctValue;
			}else if(this.socketStatus.equals("1")){
				this.startConnectTimeMilli -= correctValue;
			}else if(this.socketStatus.equals("2")){
				this.sendStartTimeMilli -= correctValue;
			}else if(this.socketStatus.equals("3")){
				this.recStartTimeMilli -= correctValue;
			}else if(this.socketStatus.equals("4")){
				this.endConnectTimeMilli -= correctValue;
			}
		}

	}

	public String getClassName() {
		return className;
	}

	public String getClientIP() {
		return clientIP;
	}

	public int getClientPort() {
		return clientPort;
	}

	public long getCreateDurationTimeMilli() {
		return createDurationTimeMilli;
	}

	/**
	 * Uses the same phase mapping as correctTime, so the value returned is the one that method
	 * shifts, for example recStartTimeMilli for "3".
	 */
	@Override
	public long getEffectiveTime() {
		if (this.socketStatus.equals("0")) {
			return this.startCreateTimeMilli;
		} else if (this.socketStatus.equals("1")) {
			return this.startConnectTimeMilli;
		}else if (this.socketStatus.equals("2")) {
			return this.sendStartTimeMilli;
		}else if (this.socketStatus.equals("3")) {
			return this.recStartTimeMilli;
		} else if (this.socketStatus.equals("4")) {
			return this.endConnectTimeMilli;
		}
		return 0;
	}

	public long getEndConnectDurationTimeMilli() {
		return endConnectDurationTimeMilli;
	}

	public long getEndConnectTimeMilli() {
		return endConnectTimeMilli;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getExceptionInfo() {
		return exceptionInfo;
	}

	/**
	 * The label is picked by phase; a status outside "0" to "4" falls back to the generic Socket
	 * Data.
	 */
	@Override
	public String getLogMark() {
		if (this.socketStatus.equals("0")) {
			return "Socket Create Data";
		} else if (this.socketStatus.equals("1")) {
			return "Socket Connect Data";
		}else if (this.socketStatus.equals("2")) {
			return "Socket Send Data";
		}else if (this.socketStatus.equals("3")) {
			return "Socket Receive Data";
		} else if (this.socketStatus.equals("4")) {
			return "Socket Close Data";
		}else{
			return "Socket Data";
		}
	}

	public String getMethodName() {
		return methodName;
	}

	public long getRecDataNum() {
		return recDataNum;
	}

	public long getRecDataTimeMilli() {
		return recDataTimeMilli;
	}

	public long getRecDataTotalNum() {
		return recDataTotalNum;
	}

	public long getRecDataTotalTimeMilli() {
		return recDataTotalTimeMilli;
	}

	public long getRecStartTimeMilli() {
		return recStartTimeMilli;
	}

	public long getSendDataNum() {
		return sendDataNum;
	}

	public float getSendDataTimeMilli() {
		return sendDataTimeMilli;
	}

	public long getSendDataTotalNum() {
		return sendDataTotalNum;
	}

	public long getSendDataTotalTimeMilli() {
		return sendDataTotalTimeMilli;
	}

	public long getSendStartTimeMilli() {
		return sendStartTimeMilli;
	}

	public String getServerIP() {
		return serverIP;
	}

	public int getServerPort() {
		return serverPort;
	}

	/**
	 * Null unless set; while it is null, every serializer falls back to SessionProcessor's current
	 * session.
	 */
	public String getSession_id() {
		return session_id;
	}
	public String getSockID() {
		return sockID;
	}

	public String getSocketStatus() {
		return socketStatus;
	}

	public int getSocketType() {
		return socketType;
	}

	public long getStartConnectTimeMilli() {
		return startConnectTimeMilli;
	}

	public long getStartCreateTimeMilli() {
		return startCreateTimeMilli;
	}

	public long getmConnectDurationTimeMilli() {
		return mConnectDurationTimeMilli;
	}

	public float getmDNSTimeMilli() {
		return mDNSTimeMilli;
	}

	public void setClassName(String className) {
		this.className = className;
	}
	public void setClientIP(String clientIP) {
		this.clientIP = clientIP;
	}

	public void setClientPort(int clientPort) {
		this.clientPort = clientPort;
	}

	public void setCreateDurationTimeMilli(long createDurationTimeMilli) {
		this.createDurationTimeMilli = createDurationTimeMilli;
	}
	public void setEndConnectDurationTimeMilli(long endConnectDurationTimeMilli) {
		this.endConnectDurationTimeMilli = endConnectDurationTimeMilli;
	}

	public void setEndConnectTimeMilli(long endConnectTimeMilli) {
		this.endConnectTimeMilli = endConnectTimeMilli;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setExceptionInfo(String exceptionInfo) {
		this.exceptionInfo = exceptionInfo;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public void setRecDataNum(long recDataNum) {
		this.recDataNum = recDataNum;
	}

	public void setRecDataTimeMilli(long recDataTimeMilli) {
		this.recDataTimeMilli = recDataTimeMilli;
	}

	public void setRecDataTotalNum(long recDataTotalNum) {
		this.recDataTotalNum = recDataTotalNum;
	}

	public void setRecDataTotalTimeMilli(long recDataTotalTimeMilli) {
		this.recDataTotalTimeMilli = recDataTotalTimeMilli;
	}

	public void setRecStartTimeMilli(long recStartTimeMilli) {
		this.recStartTimeMilli = recStartTimeMilli;
	}

	public void setSendDataNum(long sendDataNum) {
		this.sendDataNum = sendDataNum;
	}

	public void setSendDataTimeMilli(long sendDataTimeMilli) {
		this.sendDataTimeMilli = sendDataTimeMilli;
	}

	public void setSendDataTotalNum(long sendDataTotalNum) {
		this.sendDataTotalNum = sendDataTotalNum;
	}

	public void setSendDataTotalTimeMilli(long sendDataTotalTimeMilli) {
		this.sendDataTotalTimeMilli = sendDataTotalTimeMilli;
	}

	public void setSendStartTimeMilli(long sendStartTimeMilli) {
		this.sendStartTimeMilli = sendStartTimeMilli;
	}

	public void setServerIP(String serverIP) {
		this.serverIP = serverIP;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	/**
	 * Setting null again restores the fallback to SessionProcessor's session id.
	 */
	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}

	public void setSockID(String sockID) {
		this.sockID = sockID;
	}

	/**
	 * No check is made here; a value outside "0" to "4" is kept and later yields an empty
	 * toString.
	 */
	public void setSocketStatus(String socketStatus) {
		this.socketStatus = socketStatus;
	}

	public void setSocketType(int socketType) {
		this.socketType = socketType;
	}

	public void setStartConnectTimeMilli(long startConnectTimeMilli) {
		this.startConnectTimeMilli = startConnectTimeMilli;
	}

	public void setStartCreateTimeMilli(long startCreateTimeMilli) {
		this.startCreateTimeMilli = startCreateTimeMilli;
	}

	public void setmConnectDurationTimeMilli(long mConnectDurationTimeMilli) {
		this.mConnectDurationTimeMilli = mConnectDurationTimeMilli;
	}
	public void setmDNSTimeMilli(float mDNSTimeMilli) {
		this.mDNSTimeMilli = mDNSTimeMilli;
	}

	/**
	 * Dispatches to the serializer of the current phase; a status that matches none gives an empty
	 * string instead of an object.
	 */
	@Override
	public String toString() {
		if (this.socketStatus.equals("0")) {
			return this.toStringCreateing();
		} else if (this.socketStatus.equals("1")) {
			return this.toStringConnecting();
		}else if (this.socketStatus.equals("2")) {
			return this.toStringSendData();
		}else if (this.socketStatus.equals("3")) {
			return this.toStringReceData();
		} else if (this.socketStatus.equals("4")) {
			return this.toStringDisconnected();
		}
		return "";
	}

	@Override
	public String getBeanProName() {
		return jsonSocketName;
	}

	/**
	 * Socket records report type 8; the startup and user-info beans in this package return 0.
	 */
	@Override
	public int getCollectType() {
		return 8;
	}

}
