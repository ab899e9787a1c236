/*
 * Maps the descriptors of instrumented listener methods to small integer codes.
 * ViewHelper.getCurrentView switches on these codes to decide which argument holds the View. Each
 * key is the method name followed by its JVM descriptor, so the two onCheckedChanged variants
 * (RadioGroup and CompoundButton) get different codes.
 */
package com.ixnodor.agent.app.mobile.view;

import java.util.HashMap;
import java.util.Map;

public class ListenerMethod {
	
	/**
	 * Codes 1 to 17 are each used once. Codes 9 and 10 are registered, but ViewHelper has no case
	 * for them, so those listeners resolve to no View.
	 */
	public static Map<String, Integer> eventInterfaces = new HashMap<String, Integer>();
	
	static {
		eventInterfaces.put("onClick(Landroid/view/View;)V", 1);
		eventInterfaces.put("onLongClick(Landroid/view/View;)Z", 2);
		eventInterfaces.put("onDrag(Landroid/view/View;Landroid/view/DragEvent;)Z", 3);
		eventInterfaces.put("onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z", 4);
		eventInterfaces.put("onItemClick(Landroid/widget/AdapterView;Landroid/view/View;IJ)V", 5);
		eventInterfaces.put("onItemLongClick(Landroid/widget/AdapterView;Landroid/view/View;IJ)Z", 6);
		eventInterfaces.put("onItemSelected(Landroid/widget/AdapterView;Landroid/view/View;IJ)V", 7);
		eventInterfaces.put("onMenuItemClick(Landroid/view/MenuItem;)Z", 8);
		eventInterfaces.put("onTabChanged(Ljava/lang/String;)V", 9);
		eventInterfaces.put("onDrawerOpened()V", 10);
		eventInterfaces.put("onRatingChanged(Landroid/widget/RatingBar;FZ)V", 11);
		eventInterfaces.put("onCheckedChanged(Landroid/widget/RadioGroup;I)V", 12);
		eventInterfaces.put("onChildClick(Landroid/widget/ExpandableListView;Landroid/view/View;IIJ)Z", 13);
		eventInterfaces.put("onGroupClick(Landroid/widget/ExpandableListView;Landroid/view/View;IJ)Z", 14);
		eventInterfaces.put("onCheckedChanged(Landroid/widget/CompoundButton;Z)V", 15);
		eventInterfaces.put("onDateChanged(Landroid/widget/DatePicker;III)V", 16);
		eventInterfaces.put("onDoubleTap(Landroid/view/MotionEvent;)Z", 17);
	}

}
