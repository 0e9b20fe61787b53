/*
 * Statuses a notice passes through in warehouse processing, coded 1 to 22 and each with a
 * description. getDesc and getEnum resolve an Integer code, with a null guard and then a linear
 * scan. getByDesc resolves in the other direction, from a description to its constant. None of the
 * three throws on an unknown input; each returns null.
 */
package com.valsalin.sg.basic.model.common;

import java.util.Arrays;

/*
 * @Description 通知单状态枚举类
 */
public enum WmsProcessStatusEnum {

    /**
     * Codes run from 1 here to 22 in declaration order without gaps, and every description is
     * distinct, so getByDesc can match at most one constant.
     */
    NEW(1,"新增"),
    /**
     * 仓库接单
     */
    ACCEPT(2,"仓库接单"),
    /**
     * 打印
     */
    PRINT(3,"打印"),
    /**
     * 捡货
     */
    PICK(4,"捡货"),
    /**
     * 复核
     */
    CHECK(5,"复核"),
    /**
     * 打包
     */
    PACKAGE(6,"打包"),
    /**
     * 称重
     */
    WEIGH(7,"称重"),
    /**
     * 待提货
     */
    READY(8,"待提货"),
    /**
     * 已发货
     */
    DELIVERED(9,"已发货"),
    /**
     * 异常
     */
    EXCEPTION(10,"异常"),
    /**
     * 关闭
     */
    CLOSED(11,"关闭"),
    /**
     * 取消
     */
    CANCELED(12,"取消"),
    /**
     * 仓库拒单
     */
    REJECT(13,"仓库拒单"),
    /**
     * 客户拒签
     */
    REFUSE(14,"客户拒签"),
    /**
     * 取消失败
     */
    CANCELEDFAIL(15,"取消失败"),
    /**
     * 签收
     */
    SIGN(16,"签收"),
    /**
     * 快递拦截
     */
    TMSCANCELED(17,"快递拦截"),
    /**
     * 快递拦截失败
     */
    TMSCANCELFAILED(18,"快递拦截失败"),
    /**
     * 部分收货完成
     */
    PARTFULFILLED(19,"部分收货完成"),
    /**
     * 收货完成
     */
    FULFILLED(20,"收货完成"),

    /**
     * 部分发货完成
     */
    PARTDELIVERED(21,"部分发货完成"),
    /**
     * 其他
     */
    OTHER(22,"其他");

    private Integer code;
    private String desc;

    /**
     * The early return only skips the scan, because equals with a null argument would be false for
     * every constant anyway.
     */
    public static String getDesc(Integer code){
        if(code == null){
            return null;
        }
        for (WmsProcessStatusEnum c : WmsProcessStatusEnum.values()) {
            if (c.getCode().equals(code)) {
                return c.desc;
            }
        }
        return null;
    }

    /**
     * Runs the same scan as getDesc but returns the constant: getEnum(9) gives DELIVERED and
     * getEnum(23) gives null.
     */
    public static WmsProcessStatusEnum getEnum(Integer code){
        if(code == null){
            return null;
        }
        for (WmsProcessStatusEnum em : WmsProcessStatusEnum.values()) {
            if (em.getCode().equals(code)) {
                return em;
            }
        }
        return null;
    }


    /**
     * Ignoring case does not change these Chinese descriptions, so this works like exact matching.
     * A null desc matches nothing and yields null.
     */
    public static WmsProcessStatusEnum getByDesc(String desc){
        return Arrays.stream(WmsProcessStatusEnum.values()).filter(o -> o.getDesc().equalsIgnoreCase(desc)).findFirst().orElse(null);
    }

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    WmsProcessStatusEnum(final Integer code, final String desc) {
        this.code = code;
        this.desc = desc;
    }

}
