/*
 * Static helpers for stock processing: two ways of splitting a list into sublists, an
 * error-message builder and a checked list cast. getBaseModelPageList cuts chunks of a fixed size,
 * while averageAssign spreads elements over a fixed number of groups. Both return each sublist as
 * a new ArrayList, so later changes to the source list do not disturb the groups.
 */
package com.valsalin.sg.basic.service.utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 库存处理的公共方法：列表分页、分组、错误信息、类型转换
 */
public class StorageUtils {

    private StorageUtils() {
    }

    /**
     * 按每页 pageSize 条拆分列表，最后一页可不满。例如 25 条、每页 10 条得到 10、10、5 三页；空列表得到空结果
     */
    public static <T> List<List<T>> getBaseModelPageList(List<T> sourceList, int pageSize) {
        List<List<T>> pageList = new ArrayList<>();
        if (sourceList == null || sourceList.isEmpty()) {
            return pageList;
        }
        int listSize = sourceList.size();
        // pageSize must be greater than zero for fromIndex to advance.
        for (int fromIndex = 0; fromIndex < listSize; fromIndex += pageSize) {
            int toIndex = Math.min(fromIndex + pageSize, listSize);
            pageList.add(new ArrayList<>(sourceList.subList(fromIndex, toIndex)));
        }
        return pageList;
    }

    /**
     * 将列表平均分成 n 组，余数依次分给前面的组。元素少于 n 时后面的组为空，例如 5 条分 3 组得到 2、2、1
     */
    public static <T> List<List<T>> averageAssign(List<T> sourceList, int n) {
        List<List<T>> result = new ArrayList<>();
        int size = sourceList == null ? 0 : sourceList.size();
        // n must be positive, or the division throws. For example, splitting 5 elements into 3
        // groups gives number 1 and remainder 2.
        int remainder = size % n;
        int number = size / n;
        int offset = 0;
        for (int i = 0; i < n; i++) {
            // offset counts the extra elements already given to earlier groups. Tracing 5 into 3:
            // group 0 is indices 0..2, group 1 is 2..4 and group 2 is 4..5.
            int fromIndex = i * number + offset;
            int toIndex = fromIndex + number;
            if (remainder > 0) {
                toIndex++;
                remainder--;
                offset++;
            }
            // With size 0 every group is an empty list, so the result always has exactly n
            // entries.
            result.add(size == 0 ? new ArrayList<>() : new ArrayList<>(sourceList.subList(fromIndex, toIndex)));
        }
        return result;
    }

    /**
     * 组装异常信息：消息key + 异常信息（无信息时取异常类型）
     */
    public static String getErrMessage(Exception e, String messageKey) {
        // Falls back to the class name when the message is null or empty, so a bare
        // NullPointerException gives java.lang.NullPointerException.
        String errMsg = StringUtils.isNotEmpty(e.getMessage()) ? e.getMessage() : e.getClass().getName();
        if (StringUtils.isEmpty(messageKey)) {
            return errMsg;
        }
        // With a key, the result reads "messageKey:K,message".
        return "messageKey:" + messageKey + "," + errMsg;
    }

    /**
     * 将 Object 转成指定元素类型的列表，非列表时返回空列表
     */
    public static <T> List<T> castList(Object obj, Class<T> clazz) {
        List<T> result = new ArrayList<>();
        if (obj instanceof List<?>) {
            for (Object o : (List<?>) obj) {
                // clazz.cast throws ClassCastException on the first element of another type; null
                // elements pass the cast and are added.
                result.add(clazz.cast(o));
            }
        }
        return result;
    }
}
