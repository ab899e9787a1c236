/*
 * Holds discount figures for one buyer's order, grouped by promotion kind: three goods-level
 * amounts as doubles, several order-level lists of presentItem, one ActivityOrderDeductVo and a
 * list of them. presentItem combines coupon fields with activity and gift fields, and it can hold
 * presentDetailItem lines for gifts spread over several goods. couponBean carries the coupon
 * fields alone, and no field here uses it. Every accessor just stores or returns its field, so
 * nothing in this file computes, rounds or validates an amount.
 */
package cn.garlara.common.api.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 买家订单可用商品优惠详情      计算优惠金额的返回参数
 */
public class presentBean implements Serializable{
    

    
    private ActivityOrderDeductVo activityOrderDeductVo;  //订单级别-组合购优惠
    /**
     * Primitive int, so it reads 0 until setBuyerId is called, which cannot be told apart from a
     * real id of 0.
     */
    private int buyerId;   //账号
    /**
     * Every order-level list stays null until set, never an empty list; presentItem itself does
     * not record which of these lists holds it.
     */
    private List<presentItem> ddmzActivityVoList;  //订单级别-满赠优惠
    private List<presentItem> ddmzyhqActivityVoList;  //订单级别-满赠优惠券
    //订单级别-单品满返优惠
    private List<presentItem> dpcxActivityVoList;
    /**
     * The three goods-level amounts are primitive doubles, so a kind of discount that was never
     * set reads 0.0, the same as a zero discount.
     */
    private double spdzcxActivityAmount;    //商品级别-单折折扣金额+多折折扣后金额
    private double spdzyzhAllActivityAmount;   //商品级别-多折总共被减少的金额
    private double spzjcxActivityAmount;         //商品级别-直降折扣金额
    private List<presentItem> zhcxActivityVoList;         //订单级别-总价折扣 (金额和扣头)
    private List<presentItem> zyzhcxActivityVoList;       //订单级别-总折扣+格式折扣  (件数和扣头)
    /**
     * Unlike the lists above, its entries are ActivityOrderDeductVo, so each carries its own rule,
     * combination count and deducted amounts. Because that inner class is not static, each element
     * is also tied to an enclosing presentBean.
     */
    private List<ActivityOrderDeductVo> zyzhcxjeyhActivityVoList;
    
    /**
     * Declared without static, so code outside presentBean must create it as bean.new
     * ActivityOrderDeductVo(), and each instance keeps a hidden reference to that bean.
     * Serializing an instance therefore also writes out the enclosing presentBean, which is
     * Serializable too.
     */
    public class ActivityOrderDeductVo implements Serializable {
        private double activityCombinationNumber;   //活动组合数量
        private String activityDesc; //组合购描述
        /**
         * activityId and activityRule are Integer, so they stay null when absent, and unboxing
         * them into an int without a null check throws NullPointerException. presentItem instead
         * keeps activityId as an int that reads 0.
         */
        private Integer activityId; //   活动id
        /**
         * activityOrderAmount and formatDeductAmount are nullable Double, while
         * spdzyzhActivityAmount is a primitive double that reads 0.0. Arithmetic that mixes them
         * must guard the two Double values against null.
         */
        private Double activityOrderAmount;  //活动累计总金额
        private Integer activityRule;     //组合购规则中的几件几折
        private String activityTitle;         //活动标题
        private Integer activityType;        //活动类型
        /**
         * Begin and end times stay plain strings; this class neither parses them nor checks that
         * the end comes after the begin.
         */
        private String beginTimeString;    //活动开始时间字符串
        private String endTimeString;       //活动结束时间字符串
        private Double formatDeductAmount;    //除以折之后的剩余金额
        private double spdzyzhActivityAmount;         //活动级别-多折折扣金额，即被减少的金额

        public double getActivityCombinationNumber() {
            return activityCombinationNumber;
        }

        public String getActivityDesc() {
            return activityDesc;
        }

        public Integer getActivityId() {
            return activityId;
        }

        public Double getActivityOrderAmount() {
            return activityOrderAmount;
        }

        public Integer getActivityRule() {
            return activityRule;
        }

        public String getActivityTitle() {
            return activityTitle;
        }

        public Integer getActivityType() {
            return activityType;
        }

        public String getBeginTimeString() {
            return beginTimeString;
        }

        public String getEndTimeString() {
            return endTimeString;
        }

        public Double getFormatDeductAmount() {
            return formatDeductAmount;
        }

        public double getSpdzyzhActivityAmount() {
            return spdzyzhActivityAmount;
        }

        public void setActivityCombinationNumber(double activityCombinationNumber) {
            this.activityCombinationNumber = activityCombinationNumber;
        }

        public void setActivityDesc(String activityDesc) {
            this.activityDesc = activityDesc;
        }

        public void setActivityId(Integer activityId) {
            this.activityId = activityId;
        }

        public void setActivityOrderAmount(Double activityOrderAmount) {
            this.activityOrderAmount = activityOrderAmount;
        }

        public void setActivityRule(Integer activityRule) {
            this.activityRule = activityRule;
        }

        public void setActivityTitle(String activityTitle) {
            this.activityTitle = activityTitle;
        }

        public void setActivityType(Integer activityType) {
            this.activityType = activityType;
        }

        public void setBeginTimeString(String beginTimeString) {
            this.beginTimeString = beginTimeString;
        }

        public void setEndTimeString(String endTimeString) {
            this.endTimeString = endTimeString;
        }

        public void setFormatDeductAmount(Double formatDeductAmount) {
            this.formatDeductAmount = formatDeductAmount;
        }

        public void setSpdzyzhActivityAmount(double spdzyzhActivityAmount) {
            this.spdzyzhActivityAmount = spdzyzhActivityAmount;
        }
    }
    
    
    /**
     * Static, so it is built without any presentBean. Its six fields match the coupon fields at
     * the top of presentItem, but no field of presentBean has this type.
     */
    public static class couponBean implements Serializable {
        
        private int buyerId;
        private int companyId;
        private int couponType; // 优惠券类型
        /**
         * No rule ties money to fullMoney here; each setter accepts any double, including
         * negatives or NaN, and both read 0.0 until set.
         */
        private double fullMoney;  //优惠券总共可以分成的金额
        private double money; //代金券的具体的数额
        private String name; //代金券的名称

        public int getBuyerId() {
            return buyerId;
        }
        public int getCompanyId() {
            return companyId;
        }
        public int getCouponType() {
            return couponType;
        }

        public double getFullMoney() {
            return fullMoney;
        }

        public double getMoney() {
            return money;
        }

        public String getName() {
            return name;
        }

        public void setBuyerId(int buyerId) {
            this.buyerId = buyerId;
        }

        public void setCompanyId(int companyId) {
            this.companyId = companyId;
        }

        public void setCouponType(int couponType) {
            this.couponType = couponType;
        }

        public void setFullMoney(double fullMoney) {
            this.fullMoney = fullMoney;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
    

    /**
     * Element type of presentItem.activityFormatGiftVoList; it is static, so instances need no
     * enclosing presentBean. Each field is filled only through its setter, and primitives read 0
     * until then.
     */
    public static class presentDetailItem implements Serializable{

        /**
         * Count of gifted units; no lower or upper bound is enforced, so zero or negative values
         * pass through.
         */
        private int count;
        private long formatIdGift;  //赠送的规格的id

        private long goodsIdGift; //活动赠送商品id

        //赠送的商品主要的信息
        private String goodsNameGift;  //商品的名称
        /**
         * Named picUrlGift here but picUrl in presentItem, so code copying between the two types
         * has to map these names by hand.
         */
        private String picUrlGift;
        /**
         * unitIdGift is an int while formatIdGift and goodsIdGift are long, so a unit id beyond
         * 2147483647 cannot be held here.
         */
        private int unitIdGift;
        private String unitNameGift;    //赠送规格单位的名字

        public int getCount() {
            return count;
        }

        public long getFormatIdGift() {
            return formatIdGift;
        }

        public long getGoodsIdGift() {
            return goodsIdGift;
        }
        public String getGoodsNameGift() {
            return goodsNameGift;
        }

        public String getPicUrlGift() {
            return picUrlGift;
        }

        public int getUnitIdGift() {
            return unitIdGift;
        }

        public String getUnitNameGift() {
            return unitNameGift;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setFormatIdGift(long formatIdGift) {
            this.formatIdGift = formatIdGift;
        }

        public void setGoodsIdGift(long goodsIdGift) {
            this.goodsIdGift = goodsIdGift;
        }

        public void setGoodsNameGift(String goodsNameGift) {
            this.goodsNameGift = goodsNameGift;
        }

        public void setPicUrlGift(String picUrlGift) {
            this.picUrlGift = picUrlGift;
        }

        public void setUnitIdGift(int unitIdGift) {
            this.unitIdGift = unitIdGift;
        }

        public void setUnitNameGift(String unitNameGift) {
            this.unitNameGift = unitNameGift;
        }
    }


    /**
     * Static entry type shared by every presentItem list in presentBean. One shape serves both
     * coupon entries and activity or gift entries, and the fields of the kind not in use keep
     * their defaults of 0, 0.0, false or null.
     */
    public static class presentItem implements Serializable {

        private int buyerId;   //买家用户ID
        private int companyId;
        private int couponType;  //　优惠券类型
        private double fullMoney; //优惠券对应的分成的总金额（包含已经抵扣余额）
        private double money; //当前优惠券对应的金额
        private String name; //优惠券名称


        //作为活动级别的时候，活动id会有值
        private int activityId; //  活动id
        private String activityTitle;
        /**
         * actualGiftNum and formatGiftNum are set independently; nothing here keeps one at or
         * below the other, so any limit must be applied where they are set.
         */
        private int actualGiftNum;     //可赠送件数
        private String activityDesc;

        /**
         * The threshold and the coupon amounts are all primitive doubles, so 0.0 may mean either
         * unset or a real zero.
         */
        private double fullDownMoney;   //满赠起始金额
        private long goodsId;       //美食商品id
        private String goodsName;  //商品名称
        /**
         * Its accessors are isCoupon() and setCoupon(boolean), so JavaBeans introspection names
         * this property coupon, not isCoupon. Tools that map by bean property name use coupon.
         */
        private boolean isCoupon;      //是否优惠券
        private String unitName;
        private int formatGiftNum;        //赠送件数
        // 多个活动商品的赠送情况
        private List<presentDetailItem> activityFormatGiftVoList;
        //赠送的商品主要的信息
        private String goodsNameGift;  //商品的名称
        private String picUrl;
        private String unitNameGift;    //赠送规格单位的名字


        public String getActivityDesc() {
            return activityDesc;
        }

        /**
         * Returns the stored list itself, so changes made through it alter this item; it is null
         * until setActivityFormatGiftVoList is called.
         */
        public List<presentDetailItem> getActivityFormatGiftVoList() {
            return activityFormatGiftVoList;
        }

        public int getActivityId() {
            return activityId;
        }

        public String getActivityTitle() {
            return activityTitle;
        }

        public int getActualGiftNum() {
            return actualGiftNum;
        }

        public int getBuyerId() {
            return buyerId;
        }
        public int getCompanyId() {
            return companyId;
        }
        public int getCouponType() {
            return couponType;
        }
        public int getFormatGiftNum() {
            return formatGiftNum;
        }

        public double getFullDownMoney() {
            return fullDownMoney;
        }

        public double getFullMoney() {
            return fullMoney;
        }

        public long getGoodsId() {
            return goodsId;
        }
        public String getGoodsName() {
            return goodsName;
        }
        public String getGoodsNameGift() {
            return goodsNameGift;
        }
        public double getMoney() {
            return money;
        }
        public String getName() {
            return name;
        }
        public String getPicUrl() {
            return picUrl;
        }
        public String getUnitName() {
            return unitName;
        }
        public String getUnitNameGift() {
            return unitNameGift;
        }
        public boolean isCoupon() {
            return isCoupon;
        }
        public void setActivityDesc(String activityDesc) {
            this.activityDesc = activityDesc;
        }
        public void setActivityFormatGiftVoList(List<presentDetailItem> activityFormatGiftVoList) {
            this.activityFormatGiftVoList = activityFormatGiftVoList;
        }
        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }
        public void setActivityTitle(String activityTitle) {
            this.activityTitle = activityTitle;
        }
        public void setActualGiftNum(int actualGiftNum) {
            this.actualGiftNum = actualGiftNum;
        }
        public void setBuyerId(int buyerId) {
            this.buyerId = buyerId;
        }
        public void setCompanyId(int companyId) {
            this.companyId = companyId;
        }
        /**
         * Assigns isCoupon without this., which works because the parameter is named coupon and
         * does not shadow the field.
         */
        public void setCoupon(boolean coupon) {
            isCoupon = coupon;
        }

        public void setCouponType(int couponType) {
            this.couponType = couponType;
        }

        public void setFormatGiftNum(int formatGiftNum) {
            this.formatGiftNum = formatGiftNum;
        }

        public void setFullDownMoney(double fullDownMoney) {
            this.fullDownMoney = fullDownMoney;
        }
        public void setFullMoney(double fullMoney) {
            this.fullMoney = fullMoney;
        }
        public void setGoodsId(long goodsId) {
            this.goodsId = goodsId;
        }
        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }
        public void setGoodsNameGift(String goodsNameGift) {
            this.goodsNameGift = goodsNameGift;
        }
        public void setMoney(double money) {
            this.money = money;
        }

        public void setName(String name) {
            this.name = name;
        }
        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }
        public void setUnitNameGift(String unitNameGift) {
            this.unitNameGift = unitNameGift;
        }
    }

    
    
    
    
    

    public ActivityOrderDeductVo getActivityOrderDeductVo() {
        return activityOrderDeductVo;
    }

    public int getBuyerId() {
        return buyerId;
    }

    /**
     * These list getters return the stored reference or null, never a fresh empty list, so callers
     * must check for null before iterating.
     */
    public List<presentItem> getDdmzActivityVoList() {
        return ddmzActivityVoList;
    }

    public List<presentItem> getDdmzyhqActivityVoList() {
        return ddmzyhqActivityVoList;
    }

    public List<presentItem> getDpcxActivityVoList() {
        return dpcxActivityVoList;
    }

    public double getSpdzcxActivityAmount() {
        return spdzcxActivityAmount;
    }

    public double getSpdzyzhAllActivityAmount() {
        return spdzyzhAllActivityAmount;
    }

    public double getSpzjcxActivityAmount() {
        return spzjcxActivityAmount;
    }

    public List<presentItem> getZhcxActivityVoList() {
        return zhcxActivityVoList;
    }

    public List<presentItem> getZyzhcxActivityVoList() {
        return zyzhcxActivityVoList;
    }

    public List<ActivityOrderDeductVo> getZyzhcxjeyhActivityVoList() {
        return zyzhcxjeyhActivityVoList;
    }

    /**
     * Accepts an ActivityOrderDeductVo created from any presentBean, so the stored object's hidden
     * outer reference can point to a different bean than this one.
     */
    public void setActivityOrderDeductVo(ActivityOrderDeductVo activityOrderDeductVo) {
        this.activityOrderDeductVo = activityOrderDeductVo;
    }

    public void setBuyerId(int buyerId) {
        this.buyerId = buyerId;
    }

    public void setDdmzActivityVoList(List<presentItem> ddmzActivityVoList) {
        this.ddmzActivityVoList = ddmzActivityVoList;
    }

    public void setDdmzyhqActivityVoList(List<presentItem> ddmzyhqActivityVoList) {
        this.ddmzyhqActivityVoList = ddmzyhqActivityVoList;
    }

    public void setDpcxActivityVoList(List<presentItem> dpcxActivityVoList) {
        this.dpcxActivityVoList = dpcxActivityVoList;
    }

    public void setSpdzcxActivityAmount(double spdzcxActivityAmount) {
        this.spdzcxActivityAmount = spdzcxActivityAmount;
    }

    public void setSpdzyzhAllActivityAmount(double spdzyzhAllActivityAmount) {
        this.spdzyzhAllActivityAmount = spdzyzhAllActivityAmount;
    }

    public void setSpzjcxActivityAmount(double spzjcxActivityAmount) {
        this.spzjcxActivityAmount = spzjcxActivityAmount;
    }

    public void setZhcxActivityVoList(List<presentItem> zhcxActivityVoList) {
        this.zhcxActivityVoList = zhcxActivityVoList;
    }

    public void setZyzhcxActivityVoList(List<presentItem> zyzhcxActivityVoList) {
        this.zyzhcxActivityVoList = zyzhcxActivityVoList;
    }

    /**
     * Stores the caller's list as is, without copying, so later changes to that list show up in
     * this bean.
     */
    public void setZyzhcxjeyhActivityVoList(List<ActivityOrderDeductVo> zyzhcxjeyhActivityVoList) {
        this.zyzhcxjeyhActivityVoList = zyzhcxjeyhActivityVoList;
    }
}
