/*
 * Times a thread from a start call to an end call on the same thread and records the run as a
 * thread interaction event. A start call stores a bean in the shared map, keyed by thread ID,
 * holding the current view name and ID and the start time. threadEnd, called on that thread, fills
 * in class, method, duration and the current view and event IDs, inserts the bean through
 * DataManager and removes the entry. Every entry point does nothing unless the config reports
 * collection enabled for item 16, and some disabled paths also drop all pending entries.
 */
package com.ixnodor.agent.app.mobile.thread;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.data.DataManager;
import com.ixnodor.agent.app.mobile.bean.MInteractionBean;
import com.ixnodor.agent.app.mobile.view.ViewManager;
import com.ixnodor.agent.app.util.IxnodorTimer;

import java.util.HashMap;

public class ThreadProcessor {
	/**
	 * Pending records keyed by Thread.getId(); there is at most one entry per ID because
	 * addStartThread skips IDs already present.
	 */
	private static HashMap<Long, MInteractionBean> threadMap = new HashMap<Long, MInteractionBean>();
	private static Object objLock = new Object();
	
	// 创建线程记录事件
	private static void addStartThread(Thread thread) {
		long key = thread.getId();
		synchronized (objLock) {	//同步访问线程记录表
			// Thread ID 1 is never recorded. A second start for an ID still pending keeps the
			// first bean, so the duration runs from the earliest start.
			if (key != 1 && (threadMap.isEmpty() || !threadMap.containsKey(key))) {
				MInteractionBean iBean = new MInteractionBean();
				iBean.setViewClassName(ViewManager.getCurrViewName()); // 当前view
				iBean.setStartTimeMilli(IxnodorTimer.getIxnodorTimeMilli()); // 开始时间
				iBean.setThreadID(key); // 线程id
				iBean.setThreadName(thread.getName()); // 线程名
				iBean.setThreadType(false); // 线程类型
				iBean.setEventType("thread"); // 事件类型
				iBean.setView_id(ViewManager.getCurrViewId());
				threadMap.put(key, iBean);
			}
		}
	} 

	public static MInteractionBean getMThreadEvent(long key) {
		return threadMap.get(key);
	}
	
	/**
	 * 线程结束
	 *
	 */
	public static void threadEnd(String className, String methodName) {
		if (!ConfigModel.getInstance().isCollect(16)) {
			if(!(threadMap.isEmpty()))
			{
				threadMap.clear();
			}
			return;
		}
		try {
			long key = Thread.currentThread().getId();
			synchronized (objLock) {
				if (!(threadMap.isEmpty()) && threadMap.containsKey(key)) {
					MInteractionBean iBean = threadMap.get(key);
					iBean.setClassName(className); // 类名
					iBean.setMethodName(methodName); // 执行方法名
					// 执行时间
					long duration_time = IxnodorTimer.getIxnodorTimeMilli() - iBean.getStartTimeMilli();
					iBean.setDurationTimeMilli(duration_time); // 时长
					iBean.setView_id(ViewManager.getCurrViewId());
					iBean.setEvent_id(ViewManager.getCurrEventId());
					DataManager.insert(iBean);
					// Removing the entry after the insert lets the same thread ID open a fresh
					// record later.
					threadMap.remove(key);
				}
			}
		} catch (Exception e) {
		} catch (Error e) {
		}
		
	}
	
	/**
	 * Records the calling thread itself. Unlike the overload below, a disabled config here leaves
	 * pending entries in place.
	 */
	public static void threadStart() {
		if (!ConfigModel.getInstance().isCollect(16)) {
			return;
		}
		try {
			addStartThread(Thread.currentThread());
		} catch (Exception e) {
		} catch (Error e) {
		}		
	}
	
	public static void threadStart(Object caller) {
		if (!ConfigModel.getInstance().isCollect(16)) {
			if(!(threadMap.isEmpty()))
			{
				threadMap.clear();
			}
			return;
		}
		try{
			// caller must be a Thread; any other object makes the cast throw, the catch below
			// swallows it, and no record is made.
			addStartThread((Thread)caller);
		}catch (Exception e) {
		} catch (Error e) {
		}		
	}

}
