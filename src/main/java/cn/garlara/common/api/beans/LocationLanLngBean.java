/*
 * Groups delivery points into two lists, alreadyDelivery and undeliveryInfoVos, each holding
 * deliveryItem records with coordinates, customer details and delivery details. Both the outer
 * class and the nested type are Serializable, so a whole bean can go through default Java
 * serialization as long as the list implementations are serializable too. Nothing here sorts items
 * between the lists; callers place each item in one list or the other.
 */
package cn.garlara.common.api.beans;

import java.io.Serializable;
import java.util.List;

public class LocationLanLngBean implements Serializable{
    private List<deliveryItem> alreadyDelivery;
    private List<deliveryItem> undeliveryInfoVos;

    public static class deliveryItem implements Serializable{
        /**
         * bdLat and bdLng hold coordinates as strings, so any parsing into numbers happens in
         * calling code and is not checked here.
         */
        private String bdLat;
        private String bdLng;
        private String customerName;
        private String customerReveiverAddress;
        /**
         * The field is named isDeliveryFinish, but its accessors are isDeliveryFinish and
         * setDeliveryFinish. Property-based tools therefore see the name deliveryFinish, while
         * field-based tools see isDeliveryFinish.
         */
        private boolean isDeliveryFinish;

        public String getBdLat() {
            return bdLat;
        }

        public String getBdLng() {
            return bdLng;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getCustomerReveiverAddress() {
            return customerReveiverAddress;
        }

        /**
         * This getter and the wrapper-typed getters below return null when unset, unlike the
         * boolean above, which defaults to false.
         */
        public Long getOrderTime() {
            return orderTime;
        }

        public Long getSalesDeliveryFinshTime() {
            return salesDeliveryFinshTime;
        }

        public Integer getSalesDeliveryId() {
            return salesDeliveryId;
        }

        public String getSalesDeliveryName() {
            return salesDeliveryName;
        }

        public Integer getSign() {
            return sign;
        }

        public boolean isDeliveryFinish() {
            return isDeliveryFinish;
        }

        public void setBdLat(String bdLat) {
            this.bdLat = bdLat;
        }

        public void setBdLng(String bdLng) {
            this.bdLng = bdLng;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public void setCustomerReveiverAddress(String customerReveiverAddress) {
            this.customerReveiverAddress = customerReveiverAddress;
        }

        public void setDeliveryFinish(boolean deliveryFinish) {
            isDeliveryFinish = deliveryFinish;
        }

        public void setOrderTime(Long orderTime) {
            this.orderTime = orderTime;
        }

        public void setSalesDeliveryFinshTime(Long salesDeliveryFinshTime) {
            this.salesDeliveryFinshTime = salesDeliveryFinshTime;
        }

        public void setSalesDeliveryId(Integer salesDeliveryId) {
            this.salesDeliveryId = salesDeliveryId;
        }

        public void setSalesDeliveryName(String salesDeliveryName) {
            this.salesDeliveryName = salesDeliveryName;
        }

        public void setSign(Integer sign) {
            this.sign = sign;
        }

        private Long orderTime;
        private Long salesDeliveryFinshTime;
        private Integer salesDeliveryId;
        private String salesDeliveryName;
        private Integer sign;
    }

    /**
     * Returns the stored reference, not a copy, and returns null until a setter has run.
     */
    public List<deliveryItem> getAlreadyDelivery() {
        return alreadyDelivery;
    }

    public List<deliveryItem> getUndeliveryInfoVos() {
        return undeliveryInfoVos;
    }

    public void setAlreadyDelivery(List<deliveryItem> alreadyDelivery) {
        this.alreadyDelivery = alreadyDelivery;
    }

    public void setUndeliveryInfoVos(List<deliveryItem> undeliveryInfoVos) {
        this.undeliveryInfoVos = undeliveryInfoVos;
    }
}
