/*
 * Holds one goods entry's prices, names, int flags, ids, a type string, a limit and three long
 * time values, all with plain accessors. Each field is a primitive or a string, so unset numbers
 * read 0 and unset strings read null. toString prints ten of the fifteen fields and leaves out
 * begDate, invalidDate, currentDate, type and isRushToBuy, so log lines built from it never show
 * those.
 */
package cn.garlara.common.beans;

public class LiveGoodsBean {

    /**
     * Prices are doubles, so a decimal amount such as 0.1 is held as a binary approximation and
     * should be formatted before it is shown.
     */
    private double activityPrice;
    private String filePreviewPath;
    private double originalPrice;
    private String shortName;
    private String specName;
    private int isSeckill;
    private String unit;
    /**
     * productId is an int while activityId is a long, so only activityId can hold ids above
     * 2147483647.
     */
    private int productId;
    private long activityId;
    /**
     * begDate, invalidDate and currentDate are raw longs with no unit stated in this class, and
     * none of them appears in toString.
     */
    private long begDate;
    private long invalidDate;
    private long currentDate;

    private String type;
    /**
     * limitCount is a double, so a limit of five prints as 5.0 in toString.
     */
    private double limitCount;
    private int isRushToBuy;

    public double getActivityPrice() {
        return activityPrice;
    }

    public String getFilePreviewPath() {
        return filePreviewPath;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public String getShortName() {
        return shortName;
    }

    public String getSpecName() {
        return specName;
    }

    public int getIsSeckill() {
        return isSeckill;
    }

    public String getUnit() {
        return unit;
    }

    public int getProductId() {
        return productId;
    }

    public long getActivityId() {
        return activityId;
    }

    public long getBegDate() {
        return begDate;
    }

    public long getInvalidDate() {
        return invalidDate;
    }

    public long getCurrentDate() {
        return currentDate;
    }

    public String getType() {
        return type;
    }

    public double getLimitCount() {
        return limitCount;
    }

    public int getIsRushToBuy() {
        return isRushToBuy;
    }

    public void setActivityPrice(double activityPrice) {
        this.activityPrice = activityPrice;
    }

    public void setFilePreviewPath(String filePreviewPath) {
        this.filePreviewPath = filePreviewPath;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public void setIsSeckill(int isSeckill) {
        this.isSeckill = isSeckill;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public void setBegDate(long begDate) {
        this.begDate = begDate;
    }

    public void setInvalidDate(long invalidDate) {
        this.invalidDate = invalidDate;
    }

    public void setCurrentDate(long currentDate) {
        this.currentDate = currentDate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLimitCount(double limitCount) {
        this.limitCount = limitCount;
    }

    public void setIsRushToBuy(int isRushToBuy) {
        this.isRushToBuy = isRushToBuy;
    }

    /**
     * Strings are wrapped in single quotes and nulls print as 'null', so a shortName of Tea gives
     * shortName='Tea'. filePreviewPath is printed first even though it is declared second.
     */
    @Override
    public String toString() {
        return "LiveGoodsBean{" +
                "filePreviewPath='" + filePreviewPath + '\'' +
                ", activityPrice=" + activityPrice +
                ", originalPrice=" + originalPrice +
                ", shortName='" + shortName + '\'' +
                ", specName='" + specName + '\'' +
                ", isSeckill=" + isSeckill +
                ", unit='" + unit + '\'' +
                ", productId=" + productId +
                ", activityId=" + activityId +
                ", limitCount=" + limitCount +
                '}';
    }
}
