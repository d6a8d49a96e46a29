package com.valdato.realtimebus.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录操作历史
 */
public class HistoryRecordUtils {
    /**
     * 添加历史记录
     *
     * @param context 上下文
     * @param key     保存key值
     * @param value   保存的数据
     * @param <T>     数据类型
     */
    public static <T> void addHistoryData(Context context, String key, T value) {
        // Gets null while nothing is stored under the key; the first value then starts a new
        // list. Equal values are skipped.
        List<T> allHistoryList = getAllHistoryData(context, key);
        if (allHistoryList == null) allHistoryList = new ArrayList<>();
        if (!allHistoryList.contains(value)) {
            allHistoryList.add(value);
            saveAllHistoryList(context, allHistoryList, key);
        }
    }

    /**
     * 从历史记录删除一个数据
     *
     * @param context 上下文
     * @param key     保存key值
     * @param num     删除哪一个位置的数据（从0位置开始）
     * @param <T>     数据类型
     * @return 操作是否成功
     */
    public static <T> boolean deleteObject(Context context, String key, int num) {
        String histroyData = PreferencesUtils.getString(context, key);
        List<T> listAllHistroy = initAllHistoryList(context, histroyData);
        // num must be within 0 to size-1, and the key must already hold a list, or this throws;
        // the result is false only when the removed element was null.
        T remove = listAllHistroy.remove(num);
        saveAllHistoryList(context, listAllHistroy, key);
        return remove != null;
    }

    /**
     * 获取所有历史记录
     *
     * @param context 上下文
     * @param key     获取数据key值
     * @param <T>     数据类型
     * @return 获取存储的所有数据
     */
    public static <T> List<T> getAllHistoryData(Context context, String key) {
        return initAllHistoryList(context, PreferencesUtils.getString(context, key));
    }

    /**
     * 获取历史记录一条数据
     *
     * @param context 上下文
     * @param key     获取数据key值
     * @param <T>     数据类型
     * @return 获取存储数据
     */
    public static <T> T getHistoryData(Context context, String key) {
        // Reads the single-object format from saveEntryHistoryData; gives null for an empty value
        // or for any read or cast failure.
        String histroyData = PreferencesUtils.getString(context, key);
        if (!TextUtils.isEmpty(histroyData)) {
            try {
                ObjectInputStream inputStream = getOutputStream(context, histroyData);
                T t = (T) inputStream.readObject();
                return t;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取ObjectInputStream
     *
     * @param context     上下文
     * @param histroyData 数据
     * @return ObjectInputStream
     * @throws IOException IO异常
     */
    private static ObjectInputStream getOutputStream(Context context, String histroyData) throws IOException {
        // An empty string, which the clear and empty-save paths store, reads as "nothing stored".
        if (TextUtils.isEmpty(histroyData)) {
            return null;
        } else {
            // Base64.DEFAULT here must match the flag used by the save methods.
            byte[] encodeBytes = Base64.decode(histroyData.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(encodeBytes);
            ObjectInputStream inputStream = new ObjectInputStream(bais);
            return inputStream;
        }
    }

    /**
     * 初始化所有历史记录
     *
     * @param context     上下文
     * @param histroyData 数据
     * @param <T>         数据类型
     * @return 获取的存储数据
     */
    private static <T> List<T> initAllHistoryList(Context context, String histroyData) {
        // Null when nothing is stored or readInt fails; if a later element fails, the elements
        // already read are returned.
        List<T> listAllHistroy = null;
        try {
            ObjectInputStream outputStream = getOutputStream(context, histroyData);
            if (outputStream == null) {
                return null;
            }
            // Count prefix written by saveAllHistoryList, e.g. 3 followed by three objects.
            int size = outputStream.readInt();
            listAllHistroy = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                listAllHistroy.add((T) outputStream.readObject());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listAllHistroy;
    }

    /**
     * 保存所有历史数据
     *
     * @param context 上下文
     * @param t       泛型数据（例如：List<Bean> beans ,此为一个集合数据）
     * @param key     保存的key
     * @param <T>     数据类型
     */
    public static <T> void saveAllHistoryList(Context context, List<T> t, String key) {
        // A null list and an empty list both store "", which reads back as null, not as an empty
        // list.
        if (t == null) {
            PreferencesUtils.putString(context, key, "");
            return;
        }
        if (t.size() > 0) {
            try {
                ByteArrayOutputStream byos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(byos);
                oos.writeInt(t.size());
                for (T t1 : t) {
                    oos.writeObject(t1);
                }
                // Every element must be Serializable; otherwise the exception is only printed and
                // the earlier stored value stays.
                PreferencesUtils.putString(context, key,
                        new String(Base64.encode(byos.toByteArray(), Base64.DEFAULT)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PreferencesUtils.putString(context, key, "");
        }
    }
    /**
     * 保存当个历史数据
     *
     * @param context 上下文
     * @param t       泛型数据（例如：Bean bean ,此为一个对象数据）
     * @param key     保存的key
     * @param <T>     数据类型
     */
    public static <T> void saveEntryHistoryData(Context context, T t, String key) {
        // Writes t as one object; it reads back through getHistoryData, not through the
        // count-prefixed list reader.
        if (t != null) {
            try {
                ByteArrayOutputStream byos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(byos);
                oos.writeObject(t);
                PreferencesUtils.putString(context, key,
                        new String(Base64.encode(byos.toByteArray(), Base64.DEFAULT)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PreferencesUtils.putString(context, key, "");
        }
    }

    /**
     * 清除数据
     *
     * @param context 上下文
     * @param key     保存的key
     */
    public static void clearAllData(Context context, String key) {
        PreferencesUtils.putString(context, key, "");
    }
}
