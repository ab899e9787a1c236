/*
 * Holds one application startup measurement and serializes it as a JSON-style object under
 * startup_infos. Start and end times are both read from IxnodorTimer when the bean is built and
 * keep those values until the setters overwrite them. correctTime shifts start and end together,
 * and getEffectiveTime reports the start. The session id falls back to SessionProcessor at
 * serialization time when none was set.
 */
package com.ixnodor.agent.app.mobile.bean;

import com.ixnodor.agent.app.mobile.session.SessionProcessor;
import com.ixnodor.agent.app.util.IxnodorTimer;

public class MStartupBean extends BaseBean {
	public static final String jsonPropName = "startup_infos";

	/**
	 * These are two separate reads of IxnodorTimer, so at construction endMilli may differ from
	 * startMilli by the time between the two calls.
	 */
	private long startMilli = IxnodorTimer.getIxnodorTimeMilli();
	private long endMilli = IxnodorTimer.getIxnodorTimeMilli();
	private long durationMicro = 0;
	/**
	 * The default of 2 for startType, and likewise for isCrash, is written as is by toString
	 * unless a setter changes it.
	 */
	private int startType = 2;
	private String startId = "";
	private long execDuration = 0;
	private long initDuration = 0;
	private long appLoadDuration = 0;
	private long viewLoadDuration = 0;
	private int isCrash = 2;
	private String session_id = null;
	/**
	 * Has no initializer; as a long field it still starts at 0 like the others.
	 */
	private long cpu_used;
	private long mem_used = 0;
	private long mem_free = 0;

	public MStartupBean() {
		super();
	}
	
	/**
	 * Subtracts the same offset from start and end, so the span is kept. For example, start 5000
	 * and end 5800 with correctValue 200 become 4800 and 5600, still 800 apart. Each call shifts
	 * again, and durationMicro is left unchanged.
	 */
	@Override
	public void correctTime(boolean isTimeUsefull, long correctValue) {
		if(isTimeUsefull){
			this.startMilli -= correctValue;
			this.endMilli -= correctValue;
		}
		
	}

	public long getAppLoadDuration() {
		return appLoadDuration;
	}

	public long getCpu_used() {
		return cpu_used;
	}

	public long getDurationMicro() {
		return durationMicro;
	}
	@Override
	public long getEffectiveTime() {
		return this.startMilli;
	}
	public long getEndMilli() {
		return endMilli;
	}
	
	public long getExecDuration() {
		return execDuration;
	}

	public long getInitDuration() {
		return initDuration;
	}

	public int getIsCrash() {
		return isCrash;
	}

	public long getMem_free() {
		return mem_free;
	}

	public long getMem_used() {
		return mem_used;
	}

	public String getSession_id() {
		return session_id;
	}

	public String getStartId() {
		return startId;
	}

	public long getStartMilli() {
		return startMilli;
	}

	public int getStartType() {
		return startType;
	}
	public long getViewLoadDuration() {
		return viewLoadDuration;
	}

	public void setAppLoadDuration(long appLoadDuration) {
		this.appLoadDuration = appLoadDuration;
	}

	public void setCpu_used(long cpu_used) {
		this.cpu_used = cpu_used;
	}

	public void setDurationMicro(long durationMicro) {
		this.durationMicro = durationMicro;
	}
	
	public void setEndMilli(long endMilli) {
		this.endMilli = endMilli;
	}

	public void setExecDuration(long execDuration) {
		this.execDuration = execDuration;
	}

	public void setInitDuration(long initDuration) {
		this.initDuration = initDuration;
	}

	public void setIsCrash(int isCrash) {
		this.isCrash = isCrash;
	}

	public void setMem_free(long mem_free) {
		this.mem_free = mem_free;
	}

	public void setMem_used(long mem_used) {
		this.mem_used = mem_used;
	}
	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}

	public void setStartId(String startId) {
		this.startId = startId;
	}

	public void setStartMilli(long startMilli) {
		this.startMilli = startMilli;
	}

	public void setStartType(int startType) {
		this.startType = startType;
	}
	public void setViewLoadDuration(long viewLoadDuration) {
		this.viewLoadDuration = viewLoadDuration;
	}

	@Override
	public String toString() {
		StringBuilder startInfo = new StringBuilder();
		startInfo.append("{");
		startInfo.append(parseToStringAndMark("start_milli", startMilli));
		startInfo.append(parseToStringAndMark("end_milli", endMilli));
		// An explicit session_id wins; otherwise the id is read from SessionProcessor when
		// toString runs.
		if (this.session_id != null) {
			startInfo.append(parseToStringAndMark("ses_id",
					this.session_id));
		} else {
			startInfo.append(parseToStringAndMark("ses_id",
					SessionProcessor.getInstance().getSessionId()));
		}
		// durationMicro is written as set; nothing here derives it from startMilli and endMilli.
		startInfo.append(parseToStringAndMark("durationMicro", durationMicro));
		startInfo.append(parseToStringAndMark("start_type", startType));
		startInfo.append(parseToStringAndMark("start_id", startId));
		startInfo.append(parseToStringAndMark("exec_duration", execDuration));
		startInfo.append(parseToStringAndMark("init_duration", initDuration));
		startInfo.append(parseToStringAndMark("app_load_duration",
				appLoadDuration));
		startInfo.append(parseToStringAndMark("view_load_duration",
				viewLoadDuration));
		startInfo.append(parseToStringAndMark("is_crash", isCrash));
		startInfo.append(parseToStringAndMark("cpu_used", cpu_used));
		startInfo.append(parseToStringAndMark("mem_free", mem_free));
		// The final entry uses parseToString instead of parseToStringAndMark, so new fields go
		// before it.
		startInfo.append(parseToString("mem_used", mem_used));

		startInfo.append("}");
		return startInfo.toString();
	}

	@Override
	public String getBeanProName() {
		return jsonPropName;
	}

	@Override
	public int getCollectType() {
		// Shares collect type 0 with MUserinfo.
		return 0;
	}

	@Override
	public String getLogMark() {
		return "Startup Data";
	}
}
