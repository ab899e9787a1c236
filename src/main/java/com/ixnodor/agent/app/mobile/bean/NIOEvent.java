/*
 * Keeps mutable per-socket NIO statistics: address, connect flag, and send and receive counts and
 * total times in public fields that callers update directly. toString prints all of them on one
 * line.
 */
package com.ixnodor.agent.app.mobile.bean;

import java.net.SocketAddress;

public class NIOEvent {

	/**用于标识socket**/
	public String socketID="";
	/**SocketAddress*/
	public SocketAddress address=null;
	/**是否需要连接事务**/
	public boolean needConnect =true;
	/**发送数据次数统计**/
	public long sendDataTotalNum=0;
	/**发送数据耗时统计**/
	public long sendDataTotalTimeMilli=0;
	/**接受数据次数统计**/
	public long recDataTotalNum=0;
	/**接受数据耗时统计**/
	public long recDataTotalTimeMilli=0;
	@Override
	public String toString() {
		return "{ socketID:"+ socketID+", address:"+address+", needConnect:"+needConnect
				+", sendDataTotalNum:"+ sendDataTotalNum+", sendDataTotalTimeMilli:"+sendDataTotalTimeMilli
				+", recDataTotalNum:"+ recDataTotalNum+", recDataTotalTimeMilli:"+recDataTotalTimeMilli
				+"}";
	}

}
