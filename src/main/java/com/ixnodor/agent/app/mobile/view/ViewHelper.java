/*
 * Works out which View an intercepted listener call acted on, using the code from ListenerMethod
 * to choose the argument. getViewId wraps that lookup and returns the View's numeric ID as text.
 */
package com.ixnodor.agent.app.mobile.view;

import android.graphics.Paint;
import android.view.View;
import android.widget.RadioGroup;

import java.util.List;

public class ViewHelper {
	private static Paint paint;

	/**
	 * Find the current View according to the Android Listener Param.
	 *
	 * @param args listener 方法中的参数
	 * @param methodSignature 被插桩的method 的方法签名
	 * @return current View
	 */
	public static View getCurrentView(List<Object> args,
			String methodSignature) {
		View curView = null;
		try{
			// Unknown signatures, short argument lists, wrong argument types and codes without a
			// case all end with null, because every failure is caught and curView stays unset.
			boolean isEventInterfaces = ListenerMethod.eventInterfaces.containsKey(methodSignature);
			if(isEventInterfaces)
			{
				int targetType = ListenerMethod.eventInterfaces.get(methodSignature);
				switch (targetType) {
					case 1: {
						curView = (View) args.get(0);
						break;
					}
					case 2: {
						curView = (View) args.get(0);
						break;
					}
	
					case 3: {
						curView = (View) args.get(0);
						break;
					}
					case 4: {
						curView = (View) args.get(0);
						break;
					}
					// Adapter and expandable-list callbacks pass the parent container first, so
					// the item View is the second argument.
					case 5: {
						curView = (View) args.get(1);
						break;
					}
					case 6: {
						curView = (View) args.get(1);
						break;
					}
					case 7: {
						curView = (View) args.get(1);
						break;
					}
					case 8: {
						curView = (View) args.get(0);
						break;
					}
					case 11: {
						curView = (View) args.get(0);
						break;
					}
					case 12: {
						// RadioGroup reports only the checked ID, so the children are scanned for
						// a matching getId(). If nothing matches, for example an ID of -1 after
						// the check is cleared, the result stays null.
						RadioGroup radioGrous = (RadioGroup) args.get(0);
						int subViewSize = radioGrous.getChildCount();
						int checkedId = (Integer) args.get(1);
						for (int i = 0; i < subViewSize; i++) {
							if (radioGrous.getChildAt(i).getId() == checkedId) {
								curView = radioGrous.getChildAt(i);
								break;
							}
						}
						break;
					}
					case 13: {
						curView = (View) args.get(1);
						break;
					}
					case 14: {
						curView = (View) args.get(1);
						break;
					}
					case 15: {
						curView = (View) args.get(0);
						break;
					}
					case 16: {
						curView = (View) args.get(0);
						break;
					}
					case 17: {
						curView = (View) args.get(0);
						break;
					}
				}
			}
		}
		catch(Exception e)
		{
			
		}

		return curView;
	}

	/**
	 * @param args listener 方法中的参数
	 * @param methodSignature 被插桩的method 的方法签名
	 * @return viewId
	 */
	public static String getViewId(List<Object> args,
			String methodSignature) {
		// Returns an empty string when no View is found; otherwise it returns the ID in decimal,
		// so an ID of 42 gives "42".
		String det = "";
		try{
			View curView = getCurrentView(args, methodSignature);
			if (curView != null)
				det = det + curView.getId();
		}catch(Exception ex){
			
		}
		return det;
	}

}
