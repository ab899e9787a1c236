/*
 * Wraps an OutputStream: each write is passed to the wrapped stream, timed with System.nanoTime,
 * added to running byte and time totals, and reported through sendData or sendException. All
 * reports fill and insert one MSocketBean whose socket id, client IP, server IP and port are fixed
 * in the constructor. Failed writes still add their bytes and time to the totals, are reported,
 * and then rethrown unchanged. flush and close pass straight through without timing.
 */
package com.ixnodor.agent.app.mobile.socket;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.data.DataManager;
import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.bean.MSocketBean;
import com.ixnodor.agent.app.util.IxnodorTimer;

import java.io.IOException;
import java.io.OutputStream;

public class IxnodorOutputStream extends OutputStream {
	public java.io.OutputStream os;
	public String socketid="";

	private MSocketBean mse;
	private String cIp = "";
	private String sIp = "";

	private int sPort = 0;

	/**
	 * Counts bytes handed to write since construction, including those of failed writes, so it can
	 * exceed what was actually sent.
	 */
	private long sendDataTotalNum = 0;
	/**
	 * Held in nanoseconds and converted to milliseconds only when a report is written.
	 */
	private long sendDataTotalTime = 0;
	
	public IxnodorOutputStream(OutputStream os,String socketid ,String clientIP,String serverIP, int serverPort) {
		this.os = os;
		this.socketid = socketid;
		this.cIp = clientIP;
		this.sIp = serverIP;
		this.sPort = serverPort;

		// A single bean is reused, so each report overwrites the fields of the one before.
		this.mse=new MSocketBean();
		this.mse.setSockID(this.socketid);
		this.mse.setClientIP(this.cIp);
		this.mse.setServerIP(this.sIp);
		this.mse.setServerPort(this.sPort);
	}

	/**
	 * Clears the error fields so a previous failure does not carry into a successful record;
	 * records only when flag 8 is on. The durations come in nanoseconds and are stored in
	 * milliseconds.
	 */
	public void sendData(long startTime,long sendDataNum,long sendDataTime,long sendDataTotalNum,long sendDataTotalTime){

		if(ConfigModel.getInstance().isCollect(8)){
			mse.setSendDataNum(sendDataNum);
			// Integer division truncates, so 2,900,000 ns is stored as 2 ms and any write under 1
			// ms as 0.
			mse.setSendDataTimeMilli(sendDataTime / 1000000L);
			mse.setSendStartTimeMilli(startTime);

			mse.setSendDataTotalNum(sendDataTotalNum);
			mse.setSendDataTotalTimeMilli(sendDataTotalTime / 1000000L);
			mse.setSocketStatus("2");

			mse.setErrorCode(0);
			mse.setExceptionInfo("");

			DataManager.insert(mse);
		}
	}

	/**
	 * Parameters put sendDataTotalNum before sendDataTime, the reverse of sendData; every caller
	 * passes them in this order.
	 */
	public void sendException(Exception e, long startTime,long sendDataNum,long sendDataTotalNum,long sendDataTime,long sendDataTotalTime){

		if(ConfigModel.getInstance().isCollect(8)){
			mse.setSendDataNum(sendDataNum);
			mse.setSendDataTimeMilli(sendDataTime / 1000000L);
			mse.setSendStartTimeMilli(startTime);

			mse.setSendDataTotalNum(sendDataTotalNum);
			mse.setSendDataTotalTimeMilli(sendDataTotalTime / 1000000L);
			// Status stays "2" as for a successful send; the bean and the exception are handed to
			// SocketUtil.socketErrorEnum.
			mse.setSocketStatus("2");

			SocketUtil.socketErrorEnum(mse, e);

			DataManager.insert(mse);
		}
	}

	@Override
	public void write(int oneByte) throws IOException {

		// The agent clock supplies the wall-clock start stored in the record, while nanoTime
		// measures the duration.
		long reStartTime = IxnodorTimer.getIxnodorTimeMilli();
        long time = System.nanoTime();

		try {
			os.write(oneByte);
            // Each call writes exactly one byte, whatever its value, so one is added to the total.
            long nowtime = System.nanoTime();
            long sendDataTime = nowtime - time;

            this.sendDataTotalNum += 1;
            this.sendDataTotalTime += sendDataTime;

			sendData(
					reStartTime,
					1,
					sendDataTime,
					this.sendDataTotalNum,
					this.sendDataTotalTime
			);
		}catch (IOException e){
            long finalTime = System.nanoTime();
            long sendDataTime = finalTime - time;

			// A failed single-byte write still adds one byte and its time, so the totals match
			// what the failure report carries.
			this.sendDataTotalTime += sendDataTime;
            this.sendDataTotalNum += 1;

			sendException(
                    e,
                    reStartTime,
                    1,
                    this.sendDataTotalNum,
                    sendDataTime,
                    this.sendDataTotalTime
             );

			throw e;
		}

	}

	@Override
	public void write(byte[] buffer) throws IOException {
		long reStartTime = IxnodorTimer.getIxnodorTimeMilli();
        long time = System.nanoTime();

		try {
			this.os.write(buffer);

			// A null or empty buffer gets no record and leaves the totals unchanged, even though
			// the wrapped write still ran.
			if (buffer != null && buffer.length > 0) {

                CLog.i("Socket Send Data Count : " + buffer.length + "B");

                long nowtime = System.nanoTime();
                long sendDataTime = nowtime - time;

                this.sendDataTotalNum += (long) buffer.length;
                this.sendDataTotalTime += sendDataTime;

				sendData(
						reStartTime,
						buffer.length,
						sendDataTime,
						this.sendDataTotalNum,
						this.sendDataTotalTime
				);
			}

		}catch (IOException e){
            // On failure the whole buffer length is added to the byte total, since the number of
            // bytes written before the error is not known here.
            if (buffer != null && buffer.length > 0) {
                long finalTime = System.nanoTime();
                long sendDataTime = finalTime - time;

                this.sendDataTotalTime += sendDataTime;
                this.sendDataTotalNum += (long) buffer.length;

				sendException(
	                    e,
	                    reStartTime,
	                    buffer.length,
	                    this.sendDataTotalNum,
	                    sendDataTime,
	                    this.sendDataTotalTime
	             );
            }

			throw e;
		}

	}

	@Override
	public void write(byte[] buffer, int offset, int count) throws IOException {

		long reStartTime = IxnodorTimer.getIxnodorTimeMilli();
        long time = System.nanoTime();

		try{
			this.os.write(buffer, offset, count);
			// A count of 0 gets no record; offset changes only where the bytes are read from, not
			// how many are counted.
			if (count > 0) {

                CLog.i("Socket Send Data Count : " + count + "B");

                long nowtime = System.nanoTime();
                long sendDataTime = nowtime - time;

                // For example, a total of 100 followed by a write with count 20 gives 120, which
                // is reported along with this call's 20.
                this.sendDataTotalNum += (long) count;
                this.sendDataTotalTime += sendDataTime;

				sendData(
						reStartTime,
						count,
						sendDataTime,
						this.sendDataTotalNum,
						this.sendDataTotalTime
				);
			}

		}catch (IOException e){
            // On failure the full count is added to the byte total before the report, in line with
            // the array write above.
            if (count > 0) {
                long finalTime = System.nanoTime();
                long sendDataTime = finalTime - time;

                this.sendDataTotalTime += sendDataTime;
                this.sendDataTotalNum += (long) count;

				sendException(
	                    e,
	                    reStartTime,
	                    count,
	                    this.sendDataTotalNum,
	                    sendDataTime,
	                    this.sendDataTotalTime
	            );
            }

			throw e;
		}

	}

	@Override
	public void flush() throws IOException {
		// Flushing is not timed or reported; only write calls update the totals.
		this.os.flush();
	}

	@Override
	public void close() throws IOException {
		// Closing writes no final record, so the last report made by a write holds the final
		// totals.
		this.os.close();
	}
}
