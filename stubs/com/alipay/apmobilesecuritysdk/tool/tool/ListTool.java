// Stand-in for the security SDK's list helper, over fastjson.
package com.alipay.apmobilesecuritysdk.tool.tool;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class ListTool {
    /** The JSON array's items, or an empty list when the text is blank or not an array. */
    public static <T> List<T> parseList(String json, Class<T> type) {
        try {
            List<T> list = JSON.parseArray(json, type);
            return list == null ? new ArrayList<T>() : list;
        } catch (Exception e) {
            return new ArrayList<T>();
        }
    }
}
