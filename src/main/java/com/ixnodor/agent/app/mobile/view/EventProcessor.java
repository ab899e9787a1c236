/*
 * Turns an intercepted UI listener call into an event record. monitorListener gets the target View
 * from the listener arguments through ViewHelper. It finds a title by reflectively calling getText
 * or getTitle on that View, or on its children, and builds an MEventBean with the View class,
 * parent class and current screen from ViewManager. It then publishes the new event ID and tag to
 * ViewManager, so thread and view records created afterwards carry this event, and inserts the
 * bean through DataManager. setCustomEvent builds a similar record from names the caller supplies.
 */
package com.ixnodor.agent.app.mobile.view;

import android.view.View;
import android.view.ViewGroup;

import com.ixnodor.agent.app.data.DataManager;
import com.ixnodor.agent.app.mobile.bean.MEventBean;
import com.ixnodor.agent.app.util.IxnodorTimer;
import com.ixnodor.agent.app.util.StringUtil;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Event related
 */
public class EventProcessor {

	/**
	 * Returns the first non-null String from the direct children only, trying getText and then
	 * getTitle on each one. It returns null when there are no children or none gives a String. A
	 * getText result that is not a String makes the cast throw; that is caught, and getTitle is
	 * tried next.
	 */
	private static String drillComponents(ViewGroup view) {
		int childCount = view.getChildCount();
		String ret = null;
		for (int i = 0; i < childCount; i++) {
			View subView = view.getChildAt(i);
			Method getTitles = null;
			Method getTitle = null;
			try {

				getTitle = findMethod(subView.getClass(), "getText", null);
				if (getTitle != null)
					ret = (String) getTitle.invoke(subView);
			} catch (Exception e) {
			}catch(Error ex){
				
			}
			if (ret == null) {
				try {
					getTitles = findMethod(subView.getClass(), "getTitle",
							null);
					if (getTitles != null)
						ret = (String) getTitles.invoke(subView);
				} catch (Exception e) {
				}catch(Error ex){
					
				}
			}
			if (ret != null) {
				break;
			}
		}

		return ret;
	}

	@SuppressWarnings("rawtypes")
	private static Method findMethod(Class objCls, String methodName,
			Class[] params) {
		Method method = null;
		if (objCls == null) {
			return method;
		}
		try {
			method = objCls.getDeclaredMethod(methodName, params);
			return method;
		} catch (Exception ex) {
			return findMethod(objCls.getSuperclass(), methodName, params);
		}

	}

	/**
	 * args holds the listener's arguments in order, and methodSignature must be a key in
	 * ListenerMethod.eventInterfaces; otherwise no View is found and nothing is recorded.
	 */
	public static void monitorListener(List<Object> args, String methodName,
			String actionName, String methodSignature) {
		View curView = ViewHelper.getCurrentView(args, methodSignature);; 
		String actionTitle = null, parentName = "N";
		if(curView == null)
		{
			return ;
		}
			
		
		String det = "";
		try {
			det = det + curView.getId();
		} catch (Exception e) {
		}
		Method getTitle = null;
		try {
			getTitle = findMethod(curView.getClass(), "getText", null);
			if (getTitle != null)
				actionTitle = (String) getTitle.invoke(curView);
		} catch (Exception e) {

		}
		if (actionTitle == null) {
			try {
				getTitle = findMethod(curView.getClass(), "getTitle", null);
				if (getTitle != null)
					actionTitle = (String) getTitle.invoke(curView);
			} catch (Exception e) {

			}
		}
		// The title is taken from getText first, then getTitle, then the first child title when
		// the View is a ViewGroup; if all of these fail, the placeholder N is used.
		if (actionTitle == null)
			if (curView instanceof ViewGroup) {
				actionTitle = drillComponents((ViewGroup) curView);
			} else if (args.size() > 1
					&& args.get(1) instanceof ViewGroup) {
				actionTitle = drillComponents((ViewGroup) curView);
			}
		if (actionTitle == null) {
			actionTitle = "N";
		}
		try {
			// Any failure, such as getParent returning null, leaves parentName as N.
			parentName = findMethod(curView.getClass(), "getParent", null)
					.invoke(curView).getClass().getName();
		} catch (Exception ex) {

		}
		
		MEventBean eBean = new MEventBean();
		eBean.setEvent_type(actionName);
		eBean.setTimestamp(IxnodorTimer.getIxnodorTimeMilli());
		eBean.setAction_name(actionName);
		eBean.setAction_title(actionTitle);
		// Example: a view titled Pay gets the tag Pay, while an untitled view (title N) gets the
		// actionName value as its tag.
		String eventTag = actionTitle.equals("N") ? actionName : actionTitle;
		eBean.setEvent_tag(eventTag);
		eBean.setSender_name(curView.getClass().getName());
		eBean.setSuperview_name(parentName);
		eBean.setTarget_name(ViewManager.getCurrViewName());
		String evId = StringUtil.getUniqueID();
		eBean.setEvent_id(evId);
		eBean.setView_id(ViewManager.getCurrViewId()); 

		// Setting the current event before the insert means threadEnd and view records made after
		// this point carry this event ID and tag.
		ViewManager.setCurrEventInfo(evId, eventTag);
		DataManager.insert(eBean);
	}

	public static void setCustomEvent(String actionName, String actionTitle) {
		MEventBean eBean = new MEventBean();
		eBean.setTimestamp(IxnodorTimer.getIxnodorTimeMilli());
		eBean.setAction_name(actionName);
		eBean.setAction_title(actionTitle);
		// actionTitle must not be null, since equals is called on it.
		eBean.setEvent_tag(actionTitle.equals("N") ? actionName : actionTitle);
		eBean.setEvent_id(StringUtil.getUniqueID());
		eBean.setTarget_name(ViewManager.getCurrViewName());
		eBean.setView_id(ViewManager.getCurrViewId());
		DataManager.insert(eBean);
	}

}
