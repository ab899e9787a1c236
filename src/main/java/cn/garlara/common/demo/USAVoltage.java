/*
 * Target interface the cooker needs; the adaptor and the 110V class implement it.
 */
package cn.garlara.common.demo;

public interface USAVoltage {
    void connect();
}
