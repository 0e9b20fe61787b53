package com.valsalin.sg.warehouse.service.common;

/**
 * <p>
 * 权限代码
 * </p>
 */
public class PermissionCodeConstants {
    /**
     * 主仓
     */
    public static final String SG_WAREHOUSE = "sg_warehouse";
    /**
     * 店仓
     */
    public static final String SG_STORE = "sg_store";
    /**
     * 主仓预占
     */
    public static final String SG_WAREHOUSE_PRE = "sg_warehouse_pre";
    /**
     * 店仓预占
     */
    public static final String SG_STORE_PRE = "sg_store_pre";
    /**
     * 平台店铺
     */
    public static final String MDM_PLATFORM_SHOP = "mdm_platform_shop";
    /**
     * 品牌
     */
    public static final String PS_BRAND = "ps_brand";
    /**
     * 部门
     */
    public static final String MDM_CAUSE_DEPT = "mdm_cause_dept";
    /**
     * 业务员
     */
    public static final String MDM_SALEMAN = "mdm_salesman";

    /**
     * 二级部门
     */
    public static final String MDM_CAUSE_DEPT_CHILD = "mdm_cause_dept_child";


}
