package cn.garlara.common.utils;

import cn.garlara.common.base.BaseApplication;
import cn.garlara.common.db.LogAction;
import cn.garlara.common.db.LogActionDao;

import java.util.List;

/**
 * 用户行为埋点的本地存储（表 LOG_ACTION），攒够后由调用方整批上传再清空。
 */
public class UploadActionLog {

    private static UploadActionLog instance;

    private final LogActionDao logActionDao;

    private UploadActionLog() {
        logActionDao = BaseApplication.getInstance().getDaoSession().getLogActionDao();
    }

    public static synchronized UploadActionLog getInstance() {
        if (instance == null) {
            instance = new UploadActionLog();
        }
        return instance;
    }

    public void insertData(LogAction logAction) {
        logActionDao.insert(logAction);
    }

    /**
     * @return 该用户未上传的记录，按记录先后排列
     */
    public List<LogAction> getList(Long userId) {
        return logActionDao.queryBuilder()
                .where(LogActionDao.Properties.UserId.eq(userId))
                .orderAsc(LogActionDao.Properties.Id)
                .list();
    }

    /**
     * 上传成功后清空全部记录。
     */
    public void deleteData() {
        logActionDao.deleteAll();
    }
}
