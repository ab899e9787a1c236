/*
 * Declares eight private fields with no explicit constructor or accessors, so a new instance has
 * every field null.
 */
package cn.garlara.common.beans;

import java.time.LocalDateTime;

/**
 * 操作日志 bean 对象
 */
public class logBean {
    private String type;
    private String source;
    private String target;
    private String deviceType;
    private String deviceId;
    private String operationType;
    private String operationValue;
    /**
     * LocalDateTime carries no time zone or offset.
     */
    private LocalDateTime operationTime;

}
