package com.ixnodor.agent.app.constant;

/**
 * Send Upload Const.
 */
public class UploadConst {

    /*
     * Default limit of sending data per send of sqlite store
     */
    public static final int SEND_ONCE_DATA_NUM = 100;

    /*
     * Maximum amount of data sent at a time when the current content in memory exceeds the set value.
     */
    public static final int SEND_BATCH_DATA_NUM = 20;

    /*
     * 本地SQLite中，待发送的最大的数据量
     */
    public static final int SQLITE_DATA_NUM = 10000;
    /*
     * 当每次数据不多时可以发送的数据占预设数据的百分比。
     */
    public static final double SEND_DATA_PERCENT = 0.6;

    /**
     * 长连接等待间隔时间
     */
    public static final long HTTP_SLEEP_TIME = 4000;

    /**
     * 异步线程池线程数量
     */
    public static final int THREAD_POOL_COUNT = 20;

    /**
     * 私有存储最小剩余容量，5M。
     */
    public static final long DISK_UNUSED_SIZE = 1024 * 1024 * 5;
    /**
     * 内存储最小剩余容量，1M。
     */
    public static final long MEM_UNUSED_SIZE = 1024 * 1024;
    /**
     * 一天的毫秒数
     */
    public static final long ONEDAY_MILL = 24 * 60 * 60 * 1000;
}
