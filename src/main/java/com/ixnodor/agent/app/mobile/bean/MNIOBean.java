/*
 * Mutable per-socket record with public fields: an identifier, the remote address, and a
 * needConnect flag defaulting to true. It also keeps running totals of data sent and received,
 * each with its accumulated time in milliseconds as a float. Unlike the other beans it does not
 * extend BaseBean, and its toString writes a plain labelled listing.
 */
package com.ixnodor.agent.app.mobile.bean;

import java.net.SocketAddress;

public class MNIOBean {
    public String socketID = "";
    public SocketAddress address = null;
    public boolean needConnect = true;
    public long sendDataTotalNum = 0L;
    public float sendDataTotalTimeMilli = 0.0F;
    public long recDataTotalNum = 0L;
    public float recDataTotalTimeMilli = 0.0F;

    public MNIOBean() {
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{ socketID:");
        builder.append(this.socketID);
        builder.append(", address:");
        builder.append(this.address);
        builder.append(", needConnect:");
        builder.append(this.needConnect);
        builder.append(", sendDataTotalNum:");
        builder.append(this.sendDataTotalNum);
        builder.append(", sendDataTotalTimeMilli:");
        builder.append(this.sendDataTotalTimeMilli);
        builder.append(", recDataTotalNum:");
        builder.append(this.recDataTotalNum);
        builder.append(", recDataTotalTimeMilli:");
        builder.append(this.recDataTotalTimeMilli);
        builder.append("}");
        return builder.toString();
    }
}
