package cn.garlara.common.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One user action queued for upload to the action log (sent as JSON with these field names).
 */
@Entity
public class LogAction {
    @Id(autoincrement = true)
    private Long id;
    private Long userId;
    private String deviceType;
    private String operationManner;
    private String operationValue;
    private String type;
    private String source;
    private String target;
    private Long operationTime;

    @Generated
    public LogAction(Long id, Long userId, String deviceType, String operationManner, String operationValue, String type, String source, String target, Long operationTime) {
        this.id = id;
        this.userId = userId;
        this.deviceType = deviceType;
        this.operationManner = operationManner;
        this.operationValue = operationValue;
        this.type = type;
        this.source = source;
        this.target = target;
        this.operationTime = operationTime;
    }

    @Generated
    public LogAction() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getOperationManner() {
        return this.operationManner;
    }

    public void setOperationManner(String operationManner) {
        this.operationManner = operationManner;
    }

    public String getOperationValue() {
        return this.operationValue;
    }

    public void setOperationValue(String operationValue) {
        this.operationValue = operationValue;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTarget() {
        return this.target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public Long getOperationTime() {
        return this.operationTime;
    }

    public void setOperationTime(Long operationTime) {
        this.operationTime = operationTime;
    }

}
