/*
 * Cooks with any USAVoltage; cook always connects first, then prints the cooking message.
 */
package cn.garlara.common.demo;

public class ElectricCooker {
    private USAVoltage usaVoltage;

    public ElectricCooker(USAVoltage usaVoltage) {
        this.usaVoltage = usaVoltage;
    }

    public void cook() {
        this.usaVoltage.connect();
        System.out.println("开始做饭了...");
    }
}
