package cn.garlara.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据的本地缓存（无网络时显示上次的数据）。列表元素须实现 Serializable。
 * <p>
 * 数据序列化后以 Base64 存在名为 key 的 SharedPreferences 中。
 */
public class RCache {

    private static final String DATA = "data";

    /**
     * 保存列表。
     *
     * @param mode SharedPreferences 的打开模式，0 为 Context.MODE_PRIVATE
     */
    public static <T> void setData(Context context, List<T> list, String key, int mode) {
        SharedPreferences sp = context.getSharedPreferences(key, mode);
        if (list == null) {
            sp.edit().remove(DATA).apply();
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(new ArrayList<>(list));
            out.close();
            sp.edit().putString(DATA, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (IOException e) {
            // 有元素不能序列化时不缓存
            e.printStackTrace();
        }
    }

    /**
     * 读出 setData 保存的列表。
     *
     * @return 列表，没有缓存或缓存无法读出时为空列表
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getData(Context context, String key, int mode)
            throws IllegalAccessException, InstantiationException {
        SharedPreferences sp = context.getSharedPreferences(key, mode);
        String data = sp.getString(DATA, null);
        List<T> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)));
            Object object = in.readObject();
            in.close();
            if (object instanceof List) {
                list.addAll((List<T>) object);
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return list;
    }
}
