package cn.garlara.common.roomTest;

/**
 * 房间消息的回调接口
 */
public interface IMLVBliveRoomListener {

    /**
     * 收到自定义房间消息的回调
     *
     * @param roomId     房间id
     * @param userId     用户id
     * @param userName   用户名
     * @param userAvatar 用户头像
     * @param cmd        自定义命令
     * @param msg        自定义消息
     */
    void onRecvRoomCustomMsg(String roomId, String userId, String userName, String userAvatar, String cmd, String msg);

    /**
     * 收到文本房间消息的回调
     *
     * @param roomId     房间id
     * @param userId     用户id
     * @param userName   用户名
     * @param userAvatar 用户头像
     * @param msg        文本消息
     */
    void onRecvRoomTextMsg(String roomId, String userId, String userName, String userAvatar, String msg);

}
