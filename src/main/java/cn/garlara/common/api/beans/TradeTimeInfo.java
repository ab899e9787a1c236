package cn.garlara.common.api.beans;

import java.io.Serializable;

/**
 * 下单时间: the daily ordering window as zero padded "HH:mm". An end before the start means the
 * window crosses midnight.
 */
public class TradeTimeInfo implements Serializable {
    private String tradeEndTime;
    private String tradeStartTime;

    public String getTradeEndTime() {
        return tradeEndTime;
    }

    public String getTradeStartTime() {
        return tradeStartTime;
    }
}
