/*
 * Native 110V implementation; prints its power-on message when connected.
 */
package cn.garlara.common.demo;

public class USAVlotageImp implements USAVoltage {
    @Override
    public void connect() {
        System.out.println("110V接通电源，开始工作...");
    }
}
