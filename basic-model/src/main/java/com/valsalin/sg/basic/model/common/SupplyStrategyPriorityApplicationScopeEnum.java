/*
 * Application scopes of a priority strategy, keyed by Integer. getDesc resolves a code by linear
 * scan and returns null for unknown values or null. toStr renders every pair for display.
 */
package com.valsalin.sg.basic.model.common;

import jakarta.validation.constraints.NotNull;

/**
 * 优先级策略单范围 枚举类 (1手工,2自动,3全部)
 * */
public enum SupplyStrategyPriorityApplicationScopeEnum {

    MANUAL(1,"手工"),
    AUTO(2,"自动"),
    ALL(3,"全部"),
    ;

    private final Integer value;
    private final String desc;

    SupplyStrategyPriorityApplicationScopeEnum(Integer value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public static String getDesc(@NotNull Integer value){
        for(SupplyStrategyPriorityApplicationScopeEnum enums: values()){
            if(enums.value.equals(value)) {
                return enums.desc;
            }
        }
        return null;
    }

    /**
     * Builds the value and description of each constant in declaration order, each followed by a
     * space, so the string ends with a trailing space. The format is the same as
     * SupplyStrategyBusinessTypeEnum.toStr.
     */
    public static String toStr() {
        StringBuilder sb = new StringBuilder();
        for (SupplyStrategyPriorityApplicationScopeEnum enums: values()){
            sb.append( enums.value + enums.desc + " ");
        }
        return sb.toString();
    }

    public Integer getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
