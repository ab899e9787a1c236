/*
 * Holds two static flags, and native HTTP counts as enabled only when the library is both loaded
 * and initialised.
 */
package com.ixnodor.agent.app.mobile.http;

public class NativeHttpManager {
	/**
	 * NativeHttpHandler.httpInit checks this flag before it starts collection.
	 */
	private static boolean nativeHttpLoaded=false;
	private static boolean nativeHttpInit=false;
	public static boolean isNativeHttpLoaded() {
		return nativeHttpLoaded;
	}
	public static void setNativeHttpLoaded(boolean nativeHttpLoaded) {
		NativeHttpManager.nativeHttpLoaded = nativeHttpLoaded;
	}
	
	public static boolean isNativeHttpInit() {
		return nativeHttpInit;
	}
	public static void setNativeHttpInit(boolean nativeHttpInit) {
		NativeHttpManager.nativeHttpInit = nativeHttpInit;
	}
	
	public static boolean isNativeHttpEnable(){
		return nativeHttpLoaded&&nativeHttpInit;
	}
}
