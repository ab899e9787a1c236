/*
 * Helpers for the socket instrumentation: converting a nanosecond span to milliseconds, reading
 * DNSMap, and turning a connect exception into a numeric error code plus a one-line stack trace on
 * an MSocketBean.
 */
package com.ixnodor.agent.app.mobile.socket;

import com.ixnodor.agent.app.mobile.bean.MSocketBean;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.NotYetConnectedException;
import java.nio.channels.UnresolvedAddressException;
import java.nio.channels.UnsupportedAddressTypeException;

public class SocketUtil {
    
    public static float countDurationNanoToMilli(long start,long end) {
        // Dividing the long by 1000 first truncates to whole microseconds, and the float division
        // then gives milliseconds: 2,345,678 ns becomes 2345, then 2.345.
        return (end-start)/1000/1000f;
    }
    
    public static float getDuration(String key){
		return SocketProcessor.DNSMap.get(key) != null ? SocketProcessor.DNSMap.get(key): 0 ;
	}
    
    /**
     * The result is one line, with each part ending in "||": an exception with two frames gives
     * "X|| at a|| at b||".
     */
    public static String printStackTrace(Exception ex) {
    	StackTraceElement[] trace = ex.getStackTrace();
    	StringBuffer sb = new StringBuffer();
    	sb.append(ex.toString()+"||") ;
        for (int i = 0; i < trace.length; i++) { 
        	sb.append(" at "+trace[i].toString()+"||");  
        }  
        return sb.toString();
	}

    
    /**
     * The order of the checks matters: ConnectException and NoRouteToHostException extend
     * SocketException, so they must be tested before the SocketException branch. Anything
     * unmatched gets 20001.
     */
    public static MSocketBean socketErrorEnum( MSocketBean bean, Exception ex ){
    	if ( ex instanceof UnknownHostException || ex instanceof UnresolvedAddressException || ex instanceof UnsupportedAddressTypeException   ){
    		bean.setErrorCode(10014);
    	}else if (  ex instanceof ProtocolException ){
    		bean.setErrorCode(10041);
    	}else if ( ex instanceof ConnectException || ex instanceof NoRouteToHostException ){
    		bean.setErrorCode(10050);
    	}else if ( ex instanceof NotYetConnectedException ){
    		bean.setErrorCode(10057);
    	}else if ( ex instanceof ClosedChannelException ){
    		bean.setErrorCode(10058);
    	}else if ( ex instanceof SocketTimeoutException ){
    		bean.setErrorCode(10060);
    	}else if ( ex instanceof SocketException ){
    		bean.setErrorCode(20000);
    	}else{
    		bean.setErrorCode(20001);
    	}
    	
    	bean.setExceptionInfo(printStackTrace(ex));
    	
    	return bean;
    }

}
