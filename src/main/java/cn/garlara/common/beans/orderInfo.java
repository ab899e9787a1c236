/*
 * Holds a count and a customer_address_id as primitive ints, so an unset instance reports 0 for
 * both rather than null.
 */
package cn.garlara.common.beans;

import java.io.Serializable;

public class orderInfo implements Serializable {

    private int count;
    private int customer_address_id;

    public int getCount() {
        return count;
    }

    public int getCustomer_address_id() {
        return customer_address_id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCustomer_address_id(int customer_address_id) {
        this.customer_address_id = customer_address_id;
    }
}
