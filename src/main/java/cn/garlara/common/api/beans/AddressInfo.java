package cn.garlara.common.api.beans;

import java.io.Serializable;

/**
 * 收货地址 (a receiving address of the buyer). Serializable, because the list is handed to
 * ChooseAdressActivity in an intent.
 */
public class AddressInfo implements Serializable {
    private String address;
    private int id;
    /** contact name shown in the address chooser */
    private String name;
    /** receiver shown when the buyer has a single address */
    private String receiverName;
    private String receiverTel;
    /** local choice state, not sent by the server */
    private boolean select;
    private String tel;

    public String getAddress() {
        return address;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverTel() {
        return receiverTel;
    }

    public boolean isSelect() {
        return select;
    }

    public String getTel() {
        return tel;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
