/*
 * Integer codes that SendPolicyUtil returns and DataProcessor switches on to store, send or
 * discard a bean.
 */
package com.ixnodor.agent.app.data;

public class SendPolicyType {

    public static final int TYPE_INSERT_DB = 1;// 写入数据库
    public static final int TYPE_IMMEDIATE_SEND = 2;// 立即发送
    public static final int TYPE_THROW = 3;// 丢弃
}
