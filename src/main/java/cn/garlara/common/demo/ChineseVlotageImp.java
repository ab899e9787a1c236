/*
 * Connects by printing a 220V power-on message to standard output.
 */
package cn.garlara.common.demo;

public class ChineseVlotageImp implements ChineseVlotage {
    @Override
    public void connect() {
        System.out.println("220V接通电源，开始工作...");
    }
}
