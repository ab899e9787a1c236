package cn.garlara.common.base;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import android.app.Application;

import com.garlara.zzyd.uriConst.ApiUrl;
import com.ixnodor.agent.app.CWSDK;

import cn.garlara.common.customnew.OkHttpManager;
import cn.garlara.common.db.DaoMaster;
import cn.garlara.common.db.DaoSession;

import com.blankj.utilcode.util.Utils;

/**
 * 应用入口：初始化工具类、OkHttpUtils 客户端和本地数据库。
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    /**
     * 推送（或桌面快捷方式）带进来的参数 JSON，页面加载完后交给 H5 的 window.getInfo，空串表示没有。
     */
    public static String pushJosn = "";

    /**
     * 交给 H5 的 native.getInfo 的 JSON，空串表示没有。
     */
    public static String liveJson = "";

    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        OkHttpManager.init(this);
        // 大图页（ImageViewActivity）等用 Universal-Image-Loader 加载图片
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "garlara.db").getWritableDb()).newSession();
        // 监控探针：数据发往与接口相同的服务器
        CWSDK.init(this, getPackageName(), ApiUrl.VERSON_CHECK, false);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
