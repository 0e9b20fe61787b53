/*
 * Holds relative request paths for remote calls to the mdm service. They are plain strings with no
 * host or scheme, and each begins with a slash.
 */
package com.valsalin.sg.basic.service.common;

/**
 * <p>
 * mdm 接口 配置
 * </p>
 */
public class MdmRemoteUrlConstants {
    /**
     * The five customer-user paths share the /customer_user/v1 segment.
     */
    public static final String SAVE_CUSTOMER_USER = "/customer_user/v1/save_customer_user";
    public static final String UPDATE_CUSTOMER_USER = "/customer_user/v1/update_customer_user";
    public static final String UPDATE_CUSTOMER_USER_LIST = "/customer_user/v1/update_customer_user_list";
    public static final String DELETE_CUSTOMER_USER = "/customer_user/v1/delete_customer_user";
    public static final String UPDATE_ENABLE_STATUS = "/customer_user/v1/update_enable_status";

    /**
     * This path, the dictionary lookup below and the logistics company list all sit under /mgt.
     */
    public static final String UPDATE_CUSTOMER_CONTRACT = "/mgt/contract/judge_customer_third_code";
    public static final String FIND_VALUE_BY_DICT_CODE = "/mgt/dict/find_value_by_dict_code";

    public static final String QUERY_CAUSE_DEPT_LIST = "/cause_dept/v1/query_cause_dept_list";
    public static final String QUERY_SON_DEPT_LIST = "/cause_dept/v1/query_son_dept_list";
    /**
     * Only these two district paths start with /api/mdm; the other paths have no such segment.
     */
    public static final String SELECT_DISTRICT_NAME_BY_LEVEL = "/api/mdm/district_chn/v1/select_district_name_by_grade";
    public static final String SELECT_DISTRICT_ID_BY_LEVEL = "/api/mdm/district_chn/v1/select_district_id_by_level";
    public static final String SELECT_SALESMAN_LIST = "/salesman/v1/select_salesman_list";

    public static final String SELECT_LOGISTICS_COMPANY_LIST = "/mgt/logistics_company/query_logistics_company_list";


}
