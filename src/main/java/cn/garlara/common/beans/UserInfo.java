package cn.garlara.common.beans;

/**
 * Carries no data: the stored user details (the watermark text among them) changed, so the web
 * shell redraws its watermark. Not the login reply api.beans.UserInfo.
 */
public class UserInfo {
}
