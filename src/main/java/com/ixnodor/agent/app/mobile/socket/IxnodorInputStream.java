/*
 * Wraps an InputStream: reads pass to the wrapped stream, and array reads are timed with
 * System.nanoTime, added to running byte and time totals, and reported through receData or
 * receException. Every report fills and inserts the same MSocketBean, whose socket id, client IP,
 * server IP and port are set once in the constructor. A failed read is reported and then rethrown
 * unchanged.
 */
package com.ixnodor.agent.app.mobile.socket;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.data.DataManager;
import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.bean.MSocketBean;
import com.ixnodor.agent.app.util.IxnodorTimer;

import java.io.IOException;
import java.io.InputStream;

public class IxnodorInputStream extends InputStream{
	public InputStream is;
	public String socketid="";

	/**
	 * Bytes returned by array reads since construction; bytes from read() are not counted.
	 */
	private long receDataTotalNum = 0;
	private MSocketBean mse;
	private long receDataTotalTime = 0;//纳秒

	private String cIp = "";
	private String sIp = "";

	private int sPort = 0;

	public IxnodorInputStream(InputStream is,String socketid ,String clientIP,String serverIP, int serverPort) {
		this.is = is;
		this.socketid = socketid;
		this.cIp = clientIP;
		this.sIp = serverIP;
		this.sPort = serverPort;

		// One bean serves the whole stream, so each report overwrites the fields set by the report
		// before it.
		this.mse=new MSocketBean();
		this.mse.setSockID(this.socketid);
		this.mse.setClientIP(this.cIp);
		this.mse.setServerIP(this.sIp);
		this.mse.setServerPort(this.sPort);
	}


	@Override
	public int read() throws IOException {
		// The single-byte read is passed to the wrapped stream and not recorded.
		return this.is.read();
	}

	@Override
	public void close() throws IOException {
		this.is.close();
	}

	@Override
	public int read(byte[] b) throws IOException {

		// The agent clock gives the wall-clock start stored in the record, while nanoTime measures
		// the duration.
		long reStartTime = IxnodorTimer.getIxnodorTimeMilli();
		long time = System.nanoTime();

		try {
			int receDataNum = this.is.read(b);

			// A return of 0 or -1 at end of stream records nothing and leaves the totals
			// unchanged.
			if( receDataNum > 0 ){

				CLog.i("Socket Read Data Count : " + receDataNum + "B");

				long nowtime = System.nanoTime();
				// For example a start of 2,000,000 ns and a current time of 5,500,000 ns gives
				// 3,500,000 ns, later stored as 3 ms.
				long receDataTime = nowtime - time;//纳秒

				this.receDataTotalNum += receDataNum;
				this.receDataTotalTime += receDataTime;

				receData(
						reStartTime,
						receDataNum,
						receDataTime,
						this.receDataTotalNum,
						this.receDataTotalTime
				);
			}

			return receDataNum;
		}catch (IOException e) {
			// On failure here, a report is written only for a non-empty buffer; it passes 0 bytes
			// and leaves the byte total unchanged while the time still adds to the time total.
			if( b != null && b.length > 0 ){

				long finalTime = System.nanoTime();
				long receDataTime = finalTime - time;//纳秒
				this.receDataTotalTime += receDataTime;

				receException(
						e,
						reStartTime,
						0,
						this.receDataTotalNum,
						receDataTime,
						this.receDataTotalTime
				);
			}
			throw e;
		}
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
        long reStartTime = IxnodorTimer.getIxnodorTimeMilli();
        long time = System.nanoTime();

        try {
            int receDataNum = this.is.read(b, off, len);

            if (receDataNum > 0) {

                CLog.i("Socket Read Data Count : " + receDataNum + "B");

                long nowtime = System.nanoTime();
                long receDataTime = nowtime - time;//纳秒

                this.receDataTotalNum += receDataNum;
                this.receDataTotalTime += receDataTime;

                receData(
                        reStartTime,
                        receDataNum,
                        receDataTime,
                        this.receDataTotalNum,
                        this.receDataTotalTime
                );
            }

            return receDataNum;
        }catch (IOException e){
            // This failure path always reports and passes the requested len as the byte count,
            // though the byte total stays unchanged.
            long finalTime = System.nanoTime();
            long receDataTime = finalTime - time;//纳秒
            this.receDataTotalTime += receDataTime;

            receException(
                e,
                reStartTime,
                len,
                this.receDataTotalNum,
                receDataTime,
                this.receDataTotalTime
            );
            throw e;
        }
	}

	/**
	 * Writes status "3" and clears the error fields before inserting; nothing is recorded when
	 * collection flag 8 is off. The durations come in nanoseconds and are stored in milliseconds.
	 */
	public void receData(long startTime,long receDataNum,long receDataTime,long receDataTotalNum,long receDataTotalTime){

		if(ConfigModel.getInstance().isCollect(8)) {
			mse.setRecDataNum(receDataNum);
			// Integer division truncates: 3,500,000 ns becomes 3 ms, and any read under 1 ms is
			// stored as 0.
			mse.setRecDataTimeMilli(receDataTime / 1000000L);
			mse.setRecDataTotalNum(receDataTotalNum);
			mse.setRecDataTotalTimeMilli(receDataTotalTime / 1000000L);
			mse.setRecStartTimeMilli(startTime);

			mse.setSocketStatus("3");

			mse.setErrorCode(0);
			mse.setExceptionInfo("");

			DataManager.insert(mse);
		}
	}

	/**
	 * Parameters put receDataTotalNum before receDataTime, the reverse of receData; both callers
	 * pass values in this order.
	 */
	public void receException(Exception e, long startTime,long receDataNum,long receDataTotalNum,long receDataTime,long receDataTotalTime) {
		if(ConfigModel.getInstance().isCollect(8)) {
			mse.setRecDataNum(receDataNum);
			mse.setRecDataTimeMilli(receDataTime / 1000000L);
			mse.setRecDataTotalNum(receDataTotalNum);
			mse.setRecDataTotalTimeMilli(receDataTotalTime / 1000000L);
			mse.setRecStartTimeMilli(startTime);

			// Status stays "3" as for a successful read; the exception is handed to
			// SocketUtil.socketErrorEnum together with the bean, which it is given to fill.
			mse.setSocketStatus("3");

			SocketUtil.socketErrorEnum(mse, e);

			DataManager.insert(mse);
		}
	}

}
