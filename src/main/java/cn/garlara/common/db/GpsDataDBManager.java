package cn.garlara.common.db;

/**
 * Local store for the GPS records of LocateService, which only constructs it: nothing in the app
 * reads or writes through it yet.
 */
public class GpsDataDBManager {
}
