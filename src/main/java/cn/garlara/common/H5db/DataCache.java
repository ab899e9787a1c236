/*
 * Keeps arbitrary objects in an in-memory map shared through one lazily created instance, so
 * values last only as long as the process.
 */
package cn.garlara.common.H5db;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地数据缓存工具
 */
public class DataCache {
    private static DataCache mInstance;
    private static Map<String,Object> cache;

    private DataCache(){
        cache=new HashMap<>();
    }

    public static DataCache getInstance(){
        if(mInstance==null){
            synchronized (DataCache.class){
                mInstance=new DataCache();
            }
        }
        return  mInstance;
    }



    public void put(String key,Object object){
        cache.put(key,object);
    }

    /**
     * Returns null both for an absent key and for a key stored with a null value.
     */
    public Object get(String key){
        if(cache.containsKey(key)){
            return cache.get(key);
        }
        return null;
    }

    public void remove(String key){
        if(cache.containsKey(key)){
            cache.remove(key);
        }
    }

    public void clear(){
        cache.clear();
    }
}
