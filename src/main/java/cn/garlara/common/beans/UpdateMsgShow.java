package cn.garlara.common.beans;

/**
 * 升级信息
 */

public class UpdateMsgShow {
}
