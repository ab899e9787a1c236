package cn.fenmevel.forbo.api.beans;

/**
 * Event posted when a message was read, so that unread counts are shown again.
 */
public class MsgShowNum {
}
