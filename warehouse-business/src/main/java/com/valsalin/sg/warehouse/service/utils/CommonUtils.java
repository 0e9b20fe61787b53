/*
 * Unrelated static helpers that share only a logger. They split a list into n contiguous,
 * near-equal chunks, turn an exception into display text and truncate strings. They also build a
 * fixed user with id 1, match against comma-separated text, rename the current thread from a JSON
 * job parameter, and keep three parallel lists free of repeated triples.
 */
package com.valsalin.sg.warehouse.service.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.service.exception.BusinessException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 公用类的方法
 */
public class CommonUtils {

    private static final Logger log = LoggerFactory.getLogger(CommonUtils.class);


    /**
     * 将集合按顺序平均分成n份
     */
    public static <T> List<List<T>> averageAssign(List<T> source, int n) {
        // Null or empty input returns null rather than an empty list; n must be positive, since n
        // = 0 divides by zero.
        if (CollectionUtils.isEmpty(source)) {
            return null;
        }
        List<List<T>> result = new ArrayList<List<T>>();
        int remaider = source.size() % n; // (先计算出余数)
        int number = source.size() / n; // 然后是商
        int offset = 0;// 偏移量
        // The first size % n chunks take one extra element, shifting later starts by offset: 10
        // items with n = 3 give [0,4), [4,7), [7,10), and 2 items with n = 3 give sizes 1, 1 and
        // 0. Chunks are subList views of source.
        for (int i = 0; i < n; i++) {
            List<T> value = null;
            if (remaider > 0) {
                value = source.subList(i * number + offset, (i + 1) * number + offset + 1);
                remaider--;
                offset++;
            } else {
                value = source.subList(i * number + offset, (i + 1) * number + offset);
            }
            result.add(value);
        }
        return result;
    }

    /**
     * 获取异常的信息
     */
    public static String getMessageExtra(String msg, Exception e) {
        String message = "";
        // Other exceptions ignore msg and return the full stack trace, with newlines turned into
        // <br/> and tab-at prefixes removed; a BusinessException returns msg followed by its
        // message.
        if (!(e instanceof BusinessException)) {
            // 将出错的栈信息输出到字符串
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            message = sw.toString().replace("\n", "<br/>").replace("\tat", "");
        } else {
            message = msg + e.getMessage();
        }
        return message;
    }


    public static String strSubString(String remark, int size) {
        if (StringUtils.isNotEmpty(remark) && remark.length() > size) {
            remark = remark.substring(0, size);
        }
        return remark;
    }


    /**
     * 获取定时任务的用户，直接设置成管理员
     */
    public static LoginUserInfo getWmsUser() {
        // Each call builds a new user with id 1 and the same text in all three name fields;
        // getRootUser and getEcpUser build identical users.
        LoginUserInfo user = new LoginUserInfo();
        user.setUserId(1L);
        user.setName("系统管理员");
        user.setUserName("系统管理员");
        user.setFullName(user.getUserName());
        return user;
    }

    /**
     * 获取定时任务的用户，直接设置成管理员
     */
    public static LoginUserInfo getRootUser() {
        LoginUserInfo user = new LoginUserInfo();
        user.setUserId(1L);
        user.setName("系统管理员");
        user.setUserName("系统管理员");
        user.setFullName(user.getUserName());
        return user;
    }

    /**
     * 获取定时任务的用户，直接设置成管理员
     */
    public static LoginUserInfo getEcpUser() {
        LoginUserInfo user = new LoginUserInfo();
        user.setUserId(1L);
        user.setName("系统管理员");
        user.setUserName("系统管理员");
        user.setFullName(user.getUserName());
        return user;
    }

    public static List<String> spiltByComma(String str) {
        if (null == str || str.length() == 0) {
            return Lists.newArrayList();
        }
        // Empty input returns a mutable empty list, but other input returns a fixed-size
        // Arrays.asList view; parts are not trimmed, and split drops trailing empty parts.
        return Arrays.asList(str.split(","));
    }

    /**
     *
     * 判断["1","2","5"] 是否包含某个字符串
     */
    public static boolean containsStrSplitByComma(String seq,String searchSeq){
        List<String> list = spiltByComma(seq);
        // Elements must match exactly, so "1,2,5" contains "2" but "1, 2" does not.
        return list.contains(searchSeq);
    }

    /**
     * 修改线程名
     * @param name xxl 任务名
     * @param param xxl 任务参数
     */
    public static void intThreadName(String name, String param) {
        try {
            if(log.isDebugEnabled()){
                log.debug("初始化线程名：{}，{}", name,param);
            }
            // A JSON param with a non-empty threadName overrides name; unparsable JSON is logged
            // and the passed name is kept.
            if(StringUtils.isNotEmpty(param)){
                try{
                    JSONObject paramJson = JSON.parseObject(param);
                    String threadReName = paramJson.getString("threadName");
                    if(StringUtils.isNotEmpty(threadReName)){
                        name = threadReName;
                    }
                }catch(Exception e){
                    log.error("解析xxl参数失败");
                }
            }
            // 修改线程名
            Thread thread = Thread.currentThread();
            String threadName = thread.getName();
            // Only the first "Thread" in the current name is replaced, so "Thread-5" with name
            // syncJob becomes syncJob-5. A name without "Thread" is left as is. name is read as a
            // regex replacement, so $ or \ in it are treated specially, and any failure is logged
            // by the outer catch.
            thread.setName(threadName.replaceFirst("Thread",name));
        } catch (Exception e) {
            log.error("修改线程名失败:", e);
        }
    }

    /**
     * 按顺序收集业务员(id, 编码, 名称), 相同的一组只收一次, 三个列表的位置保持对应
     */
    public static <T> void addDistinct(List<T> ids, List<String> codes, List<String> names, T id, String code, String name) {
        // The three lists must stay the same length and aligned by index. A linear scan skips the
        // triple only when id, code and name all match, with nulls counting as equal.
        for (int i = 0; i < ids.size(); i++) {
            if (Objects.equals(ids.get(i), id) && Objects.equals(codes.get(i), code) && Objects.equals(names.get(i), name)) {
                return;
            }
        }
        ids.add(id);
        codes.add(code);
        names.add(name);
    }

}
