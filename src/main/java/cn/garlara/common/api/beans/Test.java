/*
 * Holds a send-time string and cart list in private fields without accessors.
 */
package cn.garlara.common.api.beans;

import java.util.List;

public class Test {

    private String sendTime;

    private List<ShoppingCartBean> shoppingCartBeanList;
}
