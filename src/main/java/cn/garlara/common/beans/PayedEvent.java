package cn.garlara.common.beans;

public class PayedEvent {

    /**
     * True once a payment went through.
     */
    private boolean payed;

    public PayedEvent(boolean payed) {
        this.payed = payed;
    }

    public boolean isPayed() {
        return payed;
    }
}
