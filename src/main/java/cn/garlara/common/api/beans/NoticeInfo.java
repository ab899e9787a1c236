package cn.garlara.common.api.beans;

import java.io.Serializable;

/**
 * 公告. No caller reads its fields.
 */
public class NoticeInfo implements Serializable {
}
