/*
 * Upload callback for action logs: a successful upload deletes the data UploadActionLog holds.
 */
package cn.garlara.common.fragments;

import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.utils.UploadActionLog;

class UploadLogObserver extends HttpObserver<String>{

    @Override
    public void onSuccess(String response) {
        //上传成功删除
        UploadActionLog.getInstance().deleteData();
    }
}
