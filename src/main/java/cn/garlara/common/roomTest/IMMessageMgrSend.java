package cn.garlara.common.roomTest;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;

/**
 * 房间消息发送测试：以当前用户身份向测试房间发一条自定义消息。
 * <p>
 * 这里没有接入即时通信服务，房间只有自己，消息发出后即由本机作为房间成员收到，
 * 在主线程回调 IMLVBliveRoomListener.onRecvRoomCustomMsg。
 */
public class IMMessageMgrSend {

    public static final String TEST_ROOM_ID = "room_test";
    public static final String CMD_TEST = "CustomCmdMsg";

    private final IMLVBliveRoomListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public IMMessageMgrSend(IMLVBliveRoomListener listener) {
        this.listener = listener;
        SPUtils spUtils = SPUtils.getInstance("userInfo");
        sendRoomCustomMsg(TEST_ROOM_ID, "" + spUtils.getLong("userId"), spUtils.getString("userName"), "",
                CMD_TEST, "房间消息测试");
    }

    /**
     * 发送房间自定义消息。
     */
    public void sendRoomCustomMsg(final String roomId, final String userId, final String userName,
                                  final String userAvatar, final String cmd, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRecvRoomCustomMsg(roomId, userId, userName, userAvatar, cmd, msg);
                }
            }
        });
    }

    /**
     * 发送房间文本消息。
     */
    public void sendRoomTextMsg(final String roomId, final String userId, final String userName,
                                final String userAvatar, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRecvRoomTextMsg(roomId, userId, userName, userAvatar, msg);
                }
            }
        });
    }
}
