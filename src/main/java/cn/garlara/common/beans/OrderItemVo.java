/*
 * Gathers order items, cart ids, a time string, an address id, a remark, a coupon receive id,
 * debug and delivery way values, an offline flag and a list of ActivityVo. Values pass through the
 * accessors unchanged, and list getters hand back the stored lists themselves. toString prints
 * only orderItems, cartIds and time.
 */
package cn.garlara.common.beans;

import cn.garlara.common.api.beans.ActivityVo;

import java.io.Serializable;
import java.util.List;

public class OrderItemVo implements Serializable {

    private List<OrderItem> orderItems;
    private List<Long> cartIds;
    /**
     * time is kept as a raw string, and no format is parsed or checked here.
     */
    private String time;
    private Integer customerAddressId;
    private String remark;
    /**
     * couponReceiveId and isOffline are primitive ints that read 0 when unset, while
     * customerAddressId, debug and deliveryWay are Integer and read null, so callers must handle
     * both defaults.
     */
    private int couponReceiveId;
    private Integer debug;
    private Integer deliveryWay;
    private int isOffline;
    private List<ActivityVo> cxActivityVoList;


    public List<Long> getCartIds() {
        return cartIds;
    }

    public int getCouponReceiveId() {
        return couponReceiveId;
    }

    public Integer getCustomerAddressId() {
        return customerAddressId;
    }

    public List<ActivityVo> getCxActivityVoList() {
        return cxActivityVoList;
    }

    public Integer getDebug() {
        return debug;
    }

    public Integer getDeliveryWay() {
        return deliveryWay;
    }

    public int getIsOffline() {
        return isOffline;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public String getRemark() {
        return remark;
    }

    public String getTime() {
        return time;
    }

    public void setCartIds(List<Long> cartIds) {
        this.cartIds = cartIds;
    }

    public void setCouponReceiveId(int couponReceiveId) {
        this.couponReceiveId = couponReceiveId;
    }

    public void setCustomerAddressId(Integer customerAddressId) {
        this.customerAddressId = customerAddressId;
    }

    public void setCxActivityVoList(List<ActivityVo> cxActivityVoList) {
        this.cxActivityVoList = cxActivityVoList;
    }

    public void setDebug(Integer debug) {
        this.debug = debug;
    }

    public void setDeliveryWay(Integer deliveryWay) {
        this.deliveryWay = deliveryWay;
    }

    public void setIsOffline(int isOffline) {
        this.isOffline = isOffline;
    }

    public void setOrderItems(List<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Lists print through their own toString, so each OrderItem shows as its class prints it. For
     * example, cartIds holding 3 and 7 appears as cartIds=[3, 7], and a null list prints as null.
     */
    @Override
    public String toString() {
        return "OrderItemVo{" +
                "orderItems=" + orderItems +
                ", cartIds=" + cartIds +
                ", time='" + time + '\'' +
                '}';
    }
}
