/*
 * Static factories that replace socket construction and host lookups so that DNS time can be
 * measured and failed connects can be recorded. The factory and lookup methods other than
 * Socket(SocketImpl) first check ConfigModel's isCollect(8). When that is false they call the
 * plain java.net constructor or InetAddress method and do no timing. When it is true, lookups
 * store their duration in milliseconds in DNSMap under getKey(address), and the socket factories
 * build IxnodorSocket instances. If a connect throws, the factory hands the elapsed nanoseconds, a
 * DNS time and the start time to SocketConnectException, then rethrows the same exception.
 */
package com.ixnodor.agent.app.mobile.socket;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.data.DataManager;
import com.ixnodor.agent.app.mobile.bean.MSocketBean;
import com.ixnodor.agent.app.util.IxnodorTimer;
import com.ixnodor.agent.app.util.StringUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketImpl;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SocketProcessor {
	
	/**
	 * Lookup durations in milliseconds, keyed by getKey(address). The map is shared static state
	 * and is never cleared, so it grows by one entry per distinct host/address pair. It is a
	 * concurrent map, as app threads resolve hosts at the same time.
	 */
	public static Map<String,Float> DNSMap = new ConcurrentHashMap<String,Float>();
	
	/**
	 * Start time in milliseconds from IxnodorTimer for the latest instrumented connect. Each
	 * connecting factory overwrites it and passes it to SocketConnectException. Being one static
	 * field, it is shared by connects running on different threads.
	 */
	public static long startCreateTime = 0;
	
	/**
	 * The InetSocketAddress(String,int) constructor tries to resolve the host, so the nanoTime
	 * pair around it measures that lookup. When resolution fails, getAddress() is null, getKey
	 * falls back to "-", and every failed lookup shares that one key.
	 */
	public static InetSocketAddress InetSocketAddress(String hostname, int port) {
		if(!ConfigModel.getInstance().isCollect(8))  

			return new InetSocketAddress(hostname, port);
		long startDnsTime = System.nanoTime();
		InetSocketAddress ins = new InetSocketAddress(hostname, port);
		long endDnsTime = System.nanoTime();
		DNSMap.put(getKey(ins.getAddress()), SocketUtil.countDurationNanoToMilli(startDnsTime, endDnsTime));
		return ins;
	}

	/**
	 * Nothing connects yet, so no timing happens here; only the returned type depends on the
	 * switch.
	 */
	public static Socket Socket() {
		if(!ConfigModel.getInstance().isCollect(8))  
			return new Socket();
		return new IxnodorSocket();
	}

	public static Socket Socket(Proxy proxy) {
		if(!ConfigModel.getInstance().isCollect(8))  
			return new Socket(proxy);
		return new IxnodorSocket(proxy);
	}

	/**
	 * Returns the instrumented subclass without consulting the collection switch, unlike the other
	 * factories.
	 */
	public static Socket Socket(SocketImpl impl) throws SocketException {
		return new IxnodorSocket(impl);
	}

	/**
	 * getByAddress performs no forward lookup, so the stored duration covers only building the
	 * object.
	 */
	public static InetAddress getByAddress(String hostName, byte[] addr) throws UnknownHostException {
		if(!ConfigModel.getInstance().isCollect(8))
			return InetAddress.getByAddress(hostName, addr);
		long startDnsTime = System.nanoTime();
		InetAddress ins = InetAddress.getByAddress(hostName, addr);
		long endDnsTime = System.nanoTime();
		DNSMap.put(getKey(ins), SocketUtil.countDurationNanoToMilli(startDnsTime, endDnsTime));
		return ins;
	}

	/**
	 * The address has no host name here, so the getHostName call inside getKey runs after the
	 * timed span and is not part of the stored value.
	 */
	public static InetAddress getByAddress(byte[] addr) throws UnknownHostException {
		if(!ConfigModel.getInstance().isCollect(8))
			return InetAddress.getByAddress(addr);
		long startDnsTime = System.nanoTime();
		InetAddress ins = InetAddress.getByAddress(addr);
		long endDnsTime = System.nanoTime();
		DNSMap.put(getKey(ins), SocketUtil.countDurationNanoToMilli(startDnsTime, endDnsTime));
		return ins;
	}

	/**
	 * InetAddress caches lookups, so a repeated name records a short duration, and put replaces
	 * any earlier value under the same key.
	 */
	public static InetAddress getByName(String hostName) throws UnknownHostException {
		if(!ConfigModel.getInstance().isCollect(8))
			return InetAddress.getByName(hostName);
		long startDnsTime = System.nanoTime();
		InetAddress ins = InetAddress.getByName(hostName);
		long endDnsTime = System.nanoTime();
		DNSMap.put(getKey(ins), SocketUtil.countDurationNanoToMilli(startDnsTime, endDnsTime));
		return ins;
		
	}

	/**
	 * The duration of the whole lookup is stored only under the first returned address's key; the
	 * other addresses get no entry.
	 */
	public static InetAddress[] getAllByName(String host) throws UnknownHostException {
		if(!ConfigModel.getInstance().isCollect(8))
			return InetAddress.getAllByName(host);
		long startDnsTime = System.nanoTime();
		InetAddress[] ins =  InetAddress.getAllByName(host);
		long endDnsTime = System.nanoTime();
		DNSMap.put(getKey(ins[0]), SocketUtil.countDurationNanoToMilli(startDnsTime, endDnsTime));
		return ins;
	}

	/**
	 * createUnresolved does no lookup and its getAddress() is null, so this entry always lands
	 * under the fallback key "-".
	 */
	public static InetSocketAddress createUnresolved(String host, int port) {
		if(!ConfigModel.getInstance().isCollect(8))
			return InetSocketAddress.createUnresolved(host, port);
		long startDnsTime = System.nanoTime();
		InetSocketAddress ins =  InetSocketAddress.createUnresolved(host, port);
		long endDnsTime = System.nanoTime();
		DNSMap.put(getKey(ins.getAddress()), SocketUtil.countDurationNanoToMilli(startDnsTime, endDnsTime));
		return ins;
	}

	/**
	 * getDnsTime resolves the host separately before the socket is built, and that duration is
	 * what a failure record carries as its DNS time.
	 */
	public static Socket Socket(String host, int port) throws IOException {
		if(!ConfigModel.getInstance().isCollect(8))
			return new Socket(host, port);
		startCreateTime = IxnodorTimer.getIxnodorTimeMilli();
		// Taken before getDnsTime, so the elapsed time passed on failure includes the lookup: a 30
		// ms lookup followed by a connect failing 100 ms later gives about 130 ms.
		long startSocketTime = System.nanoTime();
		float dnsTime = getDnsTime(host);
		try {
			return new IxnodorSocket(host, port);
		} catch (UnknownHostException e) {	
			SocketConnectException(e, host, port, System.nanoTime() - startSocketTime, dnsTime, startCreateTime);
			throw e;
		} catch (IOException e) {
			SocketConnectException(e, host, port, System.nanoTime() - startSocketTime, dnsTime, startCreateTime);
			throw e;
		}
	}

	

	/**
	 * No lookup is timed on the success path. On failure the DNS time is read from DNSMap under
	 * the given address's key, and it is 0 if no earlier lookup through this class stored one.
	 */
	public static Socket Socket(InetAddress address, int port) throws IOException {
		if(!ConfigModel.getInstance().isCollect(8))
			return new Socket(address,port);
		startCreateTime = IxnodorTimer.getIxnodorTimeMilli();
		long startSocketTime = System.nanoTime();
		try {
			return new IxnodorSocket(address, port);
		} catch(IOException e){
			// Measured before getKey runs, so a reverse lookup inside getKey is not counted in the
			// connect time.
			long socketTimeNanos = System.nanoTime() - startSocketTime;	
			float dnsTime = getDuration(getKey(address));
			// The server IP is the numeric text of the address, not its host name.
			SocketConnectException(e, address.getHostAddress(), port, socketTimeNanos, dnsTime, startCreateTime);
			
            throw e;
		}
		
	}

	

	/**
	 * Same flow as Socket(String,int); the stream flag is passed through unchanged.
	 */
	public static Socket Socket(String host, int port, boolean stream) throws IOException {
		if(!ConfigModel.getInstance().isCollect(8))
			return new Socket(host, port, stream);
		startCreateTime = IxnodorTimer.getIxnodorTimeMilli();
		long startSocketTime = System.nanoTime();
		float dnsTime = getDnsTime(host);
		try {
			return new IxnodorSocket(host, port, stream);
		} catch (IOException e) {
			SocketConnectException(e, host, port, System.nanoTime() - startSocketTime, dnsTime, startCreateTime);
			throw e;
		}
	}


	
	/**
	 * Same flow as Socket(InetAddress,int), with the stream flag passed through.
	 */
	public static Socket Socket(InetAddress address, int port, boolean stream) throws IOException {
		if(!ConfigModel.getInstance().isCollect(8))
			return new Socket(address, port, stream);
		startCreateTime = IxnodorTimer.getIxnodorTimeMilli();
		long startSocketTime = System.nanoTime();
		try {
			return new IxnodorSocket(address, port, stream);
		} catch(IOException e){
			long socketTimeNanos = System.nanoTime() - startSocketTime;	
			float dnsTime = getDuration(getKey(address));
			SocketConnectException(e, address.getHostAddress(), port, socketTimeNanos, dnsTime, startCreateTime);
            throw e;
		}
	}


	/**
	 * Host-name form with a local bind: the DNS time comes from getDnsTime, and the local address
	 * and port go to the socket unchanged.
	 */
	public static Socket Socket(String host, int port, InetAddress localHost, int localPort)
			throws IOException {
		if(!ConfigModel.getInstance().isCollect(8))
			return new Socket(host, port, localHost, localPort);
		startCreateTime = IxnodorTimer.getIxnodorTimeMilli();
		long startSocketTime = System.nanoTime();
		float dnsTime = getDnsTime(host);
		try {
			return new IxnodorSocket(host, port, localHost, localPort);
		}  catch(IOException e){
			SocketConnectException(e, host, port, System.nanoTime() - startSocketTime, dnsTime, startCreateTime);
            throw e;
		}
	}

	
	/**
	 * Address form with a local bind: the DNS time is read from DNSMap only if the connect fails.
	 */
	public static Socket Socket(InetAddress address, int port, InetAddress localAddress, int localPort)
			throws IOException {
		if(!ConfigModel.getInstance().isCollect(8))
			return  new Socket(address, port, localAddress, localPort);
		startCreateTime = IxnodorTimer.getIxnodorTimeMilli();
		long startSocketTime = System.nanoTime();
		try {
			return new IxnodorSocket(address, port, localAddress, localPort);
		} catch(IOException e){
			long socketTimeNanos = System.nanoTime() - startSocketTime;	
			float dnsTime = getDuration(getKey(address));
			SocketConnectException(e, address.getHostAddress(), port, socketTimeNanos, dnsTime, startCreateTime);
            throw e;
		}
	}
	
	/**
	 * Builds and stores one failure record with status "1". Any error while building it is printed
	 * and swallowed, so the caller's original exception is always the one rethrown. The dnsTime
	 * and startTimeMilli parameters are stored as given.
	 */
	public static void SocketConnectException(Exception e, String servIP, int servPort,  long sockTime ,float dnsTime, long startTimeMilli){
		try{
			// Collection is checked again here, so a call made while it is off stores nothing.
			if(ConfigModel.getInstance().isCollect(8)){
				MSocketBean bean = new MSocketBean();
				// Each failure gets its own unique ID, so repeated failures to the same server
				// stay separate records.
				String sockId = StringUtil.getUniqueID();
				bean.setSockID(sockId);
				// The client-side class, method, IP and port are fixed defaults; no caller
				// information reaches this method to fill them.
				String className = "";
				bean.setClassName(className);
				String methodName = "";
				bean.setMethodName(methodName);
				String clientIP = "";
				bean.setClientIP(clientIP);
				int clientPort = 0;
				bean.setClientPort(clientPort);
				bean.setServerIP(servIP);
				bean.setServerPort(servPort);
				
				bean.setStartConnectTimeMilli(startTimeMilli);
				bean.setSocketStatus("1");
				bean.setmDNSTimeMilli(dnsTime);
				// Receives the nanosecond difference computed by the callers, converted to milliseconds.
				bean.setmConnectDurationTimeMilli(sockTime / 1000000L);
				// These defaults are overwritten by socketErrorEnum from the exception type just
				// below.
				int errorCode = 0;
				bean.setErrorCode(errorCode);
				String exceptionInfo = "";
				bean.setExceptionInfo(exceptionInfo);
				SocketUtil.socketErrorEnum(bean, e);
				
				// If the insert throws, the catch below absorbs the error.
				DataManager.insert(bean);
			}
			
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
	
	/**
	 * The key is the host name, an underscore, then the numeric address. Any exception, including
	 * the NullPointerException from a null address, leaves the key as "-". getHostName may do a
	 * reverse lookup when the address carries no name, so building a key can block.
	 */
	public static String getKey(InetAddress ia){
		String key = "-";
		try{
			key = ia.getHostName()+ "_" + ia.getHostAddress();
		} catch (Exception e){

		}
		
		return key;
	}

	/**
	 * Returns the stored milliseconds, or 0 when the key has no entry. Entries are never removed,
	 * so the second get sees a value whenever the first did.
	 */
	public static float getDuration(String key){
		return DNSMap.get(key) != null ? DNSMap.get(key): 0 ;
	}
	
	/**
	 * Resolves the host only to time it. On success the duration is both stored and returned. On
	 * any failure the elapsed time until the exception is returned but not stored, so a failed
	 * lookup never enters DNSMap.
	 */
	private static float getDnsTime(String host){
		long gethostStartTime = System.nanoTime();
		try {
			InetAddress tempIa = InetAddress.getByName(host);
			long gethostEndTime = System.nanoTime();
			DNSMap.put(getKey(tempIa), SocketUtil.countDurationNanoToMilli(gethostStartTime, gethostEndTime));
			return SocketUtil.countDurationNanoToMilli(gethostStartTime, gethostEndTime);
		} catch (UnknownHostException e) {
			return SocketUtil.countDurationNanoToMilli(gethostStartTime, System.nanoTime());
		} catch (Exception e) {
			return SocketUtil.countDurationNanoToMilli(gethostStartTime, System.nanoTime());
		}
	}
	
	

}
