/*
 * Holds process-wide navigation state: the current and previous screen names and IDs, the current
 * event, and a launch flag. ViewProcessor and EventProcessor update these values, and the thread,
 * event and view records copy them. Each field is volatile, so a single value is seen across
 * threads, but related pairs are written in separate steps.
 */
package com.ixnodor.agent.app.mobile.view;

public class ViewManager {
	private static volatile String currViewId = "";
	private static volatile String currViewName = "StartupPage";
	private static volatile String currEventId = "";
	private static volatile String currEventName = "Startup";
	private static volatile String preViewId = "";
	private static volatile String eventViewName = "StartupPage";
	/**
	 * Starts at 1; setAppLaunchEnd switches it to 0, and nothing here sets it back.
	 */
	private static volatile int appIsLaunch = 1;
	/**
	 * Initialised from currViewName, which is declared above it, so it starts as StartupPage.
	 */
	private static volatile String preViewName = ViewManager.currViewName; 
 
	public static  int getAppIsLaunch() {
		return appIsLaunch;
	}

	public static String getCurrEventId() {
		// The getters map null to an empty string, so callers can use the result without a null
		// check.
		return currEventId != null ? currEventId : "";
	}

	public static String getCurrEventName() {
		return currEventName != null ? currEventName : "";
	}

	public static String getCurrViewId() {
		return currViewId != null ? currViewId : "";
	}

	public static String getCurrViewName() {
		return currViewName != null ? currViewName : "";
	}

	public static String getEventViewName() {
		return eventViewName != null ? eventViewName : "";
	}
	
	public static String getPreViewId() {
		return preViewId != null ? preViewId : "";
	}
	
	public static String getPreViewName() {
		return preViewName != null ? preViewName : "";
	}

	public static void resetView()
	{
		// Clears names and IDs to empty strings but leaves the event fields, eventViewName and the
		// launch flag unchanged.
		preViewId = currViewId = currViewName = preViewName = "";
	}
	
	
	
	public static void setAppLaunchEnd(){
		if (ViewManager.appIsLaunch != 0) {
			ViewManager.appIsLaunch = 0;
		}
	}
	public static void setCurrEventInfo(String eventId, String eventName) {
		ViewManager.currEventId = eventId;
		ViewManager.currEventName = eventName;
	}

	public static void setCurrViewId(String viewId) {
		// The old ID always moves into preViewId, even when the same ID is set again.
		ViewManager.preViewId = ViewManager.currViewId;
		ViewManager.currViewId = viewId;
	}

	public static void setCurrViewName(String viewName) {
		// viewName must not be null. The previous name changes only on a real change, so repeated
		// calls with the same name keep the earlier previous name.
		if (!viewName.equals(ViewManager.currViewName)) {
			ViewManager.preViewName = ViewManager.currViewName;
			ViewManager.currViewName = viewName;
		}
	}

	public static void setEventViewName(String viewName) {
		if (viewName != null) {
			ViewManager.eventViewName = viewName;
		}
	}

}
