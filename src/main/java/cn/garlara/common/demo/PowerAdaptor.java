/*
 * Presents a ChineseVlotage as a USAVoltage by forwarding each connect call to it unchanged.
 */
package cn.garlara.common.demo;

public class PowerAdaptor implements USAVoltage {
    private ChineseVlotage chineseVlotage;

    public PowerAdaptor(ChineseVlotage chineseVlotage) {
        this.chineseVlotage = chineseVlotage;
    }

    @Override
    public void connect() {
        this.chineseVlotage.connect();
    }
}
