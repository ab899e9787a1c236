/*
 * Wires a 220V source through the adaptor into a cooker that expects the 110V interface, then
 * cooks.
 */
package cn.garlara.common.demo;

public class AdapterPatternDemo {
    public static void main(String[] args) {
        ChineseVlotageImp chineseVlotage = new ChineseVlotageImp();
        PowerAdaptor powerAdaptor = new PowerAdaptor(chineseVlotage);
        ElectricCooker electricCooker = new ElectricCooker(powerAdaptor);
        electricCooker.cook();
    }
}
