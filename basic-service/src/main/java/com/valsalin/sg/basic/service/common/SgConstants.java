/*
 * Shared string and number constants for the sg module: Redis key prefixes, bill-number prefixes,
 * message tag heads, batch sizes, yes/no flags, lowercase identifiers and uppercase configuration
 * keys. Nothing here has behaviour. Matching is by exact string value, so changing a value changes
 * every key, tag or lookup built from it. Several fields are public static but not final, so they
 * can be reassigned at runtime.
 */
package com.valsalin.sg.basic.service.common;

/**
 * <p>
 * Common Constants
 * </p>
 */
public class SgConstants {

    /**
     * 前缀
     */
    public static final String REDIS_KEY_PREFIX_STORAGE_FTP = "sg:storage_ftp:";

    /**
     * Each prefix ends in a colon, so an id appended directly forms a key: for example,
     * sg:storage: plus 42 gives sg:storage:42.
     */
    public static final String REDIS_KEY_PREFIX_STORAGE = "sg:storage:";

    public static final String REDIS_KEY_PREFIX_PHY_STORAGE = "sg:phystorage:";

    public static final String REDIS_KEY_PREFIX_PHY_STORAGE_FTP = "sg:phystorage_ftp:";

    public static final String REDIS_KEY_PREFIX_STORAGE_LOG = "sg:storage_log:";

    /**
     * This prefix begins with REDIS_KEY_PREFIX_STORAGE, so any scan or match on sg:storage: also
     * covers effective keys.
     */
    public static final String REDIS_KEY_PREFIX_STORAGE_EFFECTIVE = "sg:storage:effective:";

    /**
     * Effective FTP keys use the underscore form sg:storage_effective_ftp:, so they do not fall
     * under sg:storage:.
     */
    public static final String REDIS_KEY_PREFIX_STORAGE_EFFECTIVE_FTP = "sg:storage_effective_ftp:";

    /**
     * Shares no storage prefix; keys built from it start with sg:initialization:.
     */
    public static final String REDIS_KEY_PHY_STORAGE_INITIALIZATION_COST = "sg:initialization:";



    /**
     * 单据类型
     */
    //逻辑调整单
    public static final String BILL_PREFIX_ADJUST = "LA";
    //实体调整单
    public static final String BILL_PREFIX_PHY_ADJUST = "PA";
    //发货通知单
    public static final String BILL_PREFIX_SEND = "SN";
    //收货通知单
    public static final String BILL_PREFIX_RECEIVE = "RN";
    //实体仓入库
    public static final String BILL_PREFIX_PHY_IN_RESULT = "IR";
    //实体仓出库
    public static final String BILL_PREFIX_PHY_OUT_RESULT = "OR";
    //实体仓出库通知单
    public static final String BILL_PREFIX_PHY_OUT_NOTICE = "ON";
    //实体仓调整单
    public static final String BILL_PREFIX_SDTZ = "SD";

    /**
     * 消息
     */
    public final static String MSG_TAG_HEAD_STORAGE = "storage_";

    /**
     * A tag starting with phy_storage_ does not start with storage_, so a startsWith check on
     * either head tells the two apart.
     */
    public final static String MSG_TAG_HEAD_PHY_STORAGE = "phy_storage_";

    /**
     * 批量insert条数
     */
    public static int SG_COMMON_INSERT_PAGE_SIZE_50 = 50;
    /**
     * Unlike the update size below, this is not final, so any code can change the 300 at runtime
     * and every later reader sees the new value.
     */
    public static int SG_COMMON_INSERT_PAGE_SIZE = 300;

    /**
     * 批量条数
     */
    public static final int SG_COMMON_UPDATE_PAGE_SIZE = 500;

    public static final String SG_B_RECEIVE = "sg_b_receive";

    public static final String SG_STORE = "sg_store";

    /**
     * IS_LAST_YES/IS_LAST_NO and IS_YES/IS_NO hold the same Y and N strings, so the two pairs
     * compare equal to each other.
     */
    public static final String IS_LAST_YES = "Y";
    public static final String IS_LAST_NO = "N";

    public static final String IS_YES = "Y";
    public static final String IS_NO = "N";
    /**
     * Integer form of the flags, 1 for yes and 0 for no; these are the same values as
     * IS_DELETE_YES and IS_DELETE_NO below.
     */
    public static final Integer IS_INT_YES = 1;
    public static final Integer IS_INT_NO = 0;

    public static final String SG_B_PHY_IN_RESULT = "sg_b_phy_in_result";

    public static final String SG_PHY_OUT_RESULT = "sg_phy_out_result";

    /**
     * Distinct from SG_B_PHY_ADJUST below: sg_phy_adjust and sg_b_phy_adjust are different
     * strings.
     */
    public static final String SG_PHY_ADJUST = "sg_phy_adjust";

    public static final String SG_B_PHY_IN_NOTICE = "sg_b_phy_in_notices";

    public static final String SG_B_TRANSFER = "sg_b_transfer";

    public static final String SG_B_PHY_ADJUST = "sg_b_phy_adjust";

    public static final String SG_B_ADJUST = "sg_b_adjust";

    public static final String SG_SUPPLY_STRATEGY = "sg_supply_strategy";

    public static final String SG_B_PHY_IN_OTHER = "sg_b_phy_in_other";

    public static final String SG_B_PHY_OUT_OTHER = "sg_b_phy_out_other";
    public static final String SG_B_PHY_COST_ADJUST = "sg_b_phy_cost_adjust";
    /**
     * The cost-change and storage-change FTP identifiers differ only in the middle word.
     */
    public static final String SG_B_COST_CHANGE_FTP = "sg_b_cost_change_ftp";
    public static final String SG_B_STORAGE_CHANGE_FTP = "sg_b_storage_change_ftp";

    public static final String SG_RESULT_TO_THIRD = "sg_result_to_third";

    public static final String SG_B_STORAGE_EFFECTIVE = "sg_b_storage_effective";

    public static final String SG_SAP_OUT_AND_IN_FLOW = "sg_sap_out_and_in_flow";

    public static final String SG_SAP_RESULT_TRANS = "sg_sap_result_trans_task";

    public static final String SG_SAP_PHY_OTHER_AUDIT = "sg_sap_phy_other_audit_task";

    /**
     * Unlike its lowercase neighbours, this value is the uppercase constant name itself.
     */
    public static final String INITIALIZE_FUTURES_INVENTORY = "INITIALIZE_FUTURES_INVENTORY";

    public static final String SG_PHY_IN_CONFIRM = "sg_phy_in_confirm";

    public static final String SG_LOSS_REPORT_ORDER = "sg_loss_report_order";

    public static final String SG_PRE_OCCUPATION_ORDER="sg_pre_occupation_order";

    /**
     * The monthly and day variants share the sg_b_phy_storage_change_ftp_ stem and differ only in
     * the last word.
     */
    public static final String SG_B_PHY_STORAGE_CHANGE_FTP_MONTHLY = "sg_b_phy_storage_change_ftp_monthly";
    public static final String SG_B_PHY_STORAGE_CHANGE_FTP_DAY = "sg_b_phy_storage_change_ftp_day";

    public static final Integer IS_DELETE_YES = 1;
    public static final Integer IS_DELETE_NO = 0;

    /**
     * Only a yes value is defined for this flag.
     */
    public static final Integer IS_TRANSFORM_YES = 1;

    /**
     * Holds 200, the same as SG_COMMON_MAX_INSERT_PAGE_SIZE below, so the minimum and maximum
     * insert sizes are equal.
     */
    public static final  Integer SG_COMMON_INSERT_PAGE_SIZE_MIN = 200;
    /**
     * 批量insert条数
     */
    public static final  Integer SG_COMMON_MAX_INSERT_PAGE_SIZE = 200;

    /**
     * 批量insert条数
     */
    public static final  Integer SG_COMMON_ITEM_INSERT_PAGE_SIZE = 1000;

    /**
     * 批量query条数
     */
    public static final  Integer SG_COMMON_MAX_QUERY_PAGE_SIZE = 100;

    /**
     * 批量string common size
     */
    public static final  Integer SG_COMMON_STRING_COMMON_SIZE = 250;

    /**
     * 批量string size
     */
    public static final  Integer SG_COMMON_STRING_SIZE = 500;

    /**
     * 批量query size
     */
    public static final  Integer SG_COMMON_QUERY_SIZE = 500;

    /**
     * 批量remark size
     */
    public static final  Integer SG_COMMON_REMARK_SIZE = 1000;

    /**
     * 批量out size
     */
    public static final  Integer SG_NORMAL_MAX_QUERY_PAGE_SIZE = 1000;

    /**
     * thread增加size
     */
    public static final  Integer SG_COMMON_THREAD_SIZE = 30000;

    /**
     * 批量string size
     */
    public static final  Integer SG_COMMON_STRING_SHORT_SIZE = 50;

    /**
     * 商品类型寸布样
     */
    public static final String TRADE_MARK_CC = "CC";

    /**
     * Paired with TRADE_MARK_CC above; both are two-letter uppercase codes.
     */
    public static final String TRADE_MARK_ZP = "ZP";

    /**
     * The two create-type codes are 1 and 2; no other value is defined here.
     */
    public static final Integer SG_PHY_IN_RESULT_CREATE_TYPE_MQ = 1;

    public static final Integer SG_PHY_IN_RESULT_CREATE_TYPE_WMS = 2;

    /**
     * The zero is kept as a String, so it compares equal only to the text 0, not to a number.
     */
    public static final String DEFAULT_INFO_ZERO = "0";

    public static final String SG_B_PHY_STORAGE_ID = "sg_b_phy_storage_id";

    /**
     * From here on, most uppercase constants hold their own name as their value, so the value can
     * be read straight off the constant name. B2C_SWITCH below breaks this pattern with a
     * lowercase value.
     */
    public static final String SUPPORT_ECP_BRAND_CODE ="SUPPORT_ECP_BRAND_CODE";

    public static final String B2C_SWITCH = "b2c_switch";


    public static final String RETURN_IN_AUTOMATIC_AUDIT_SOURCEBILLTYPES ="RETURN_IN_AUTOMATIC_AUDIT_SOURCEBILLTYPES";

    public static final String AUTO_OUT_RESULT_SOURCE_BILL_TYPE ="AUTO_OUT_RESULT_SOURCE_BILL_TYPE";

    public static final String AUTO_IN_RESULT_SOURCE_BILL_TYPE ="AUTO_IN_RESULT_SOURCE_BILL_TYPE";

    public static final String AUTO_AUDIT_OUT_RESULT_SOURCE_BILL_TYPE ="AUTO_AUDIT_OUT_RESULT_SOURCE_BILL_TYPE";

    public static final String AUTO_AUDIT_IN_RESULT_SOURCE_BILL_TYPE ="AUTO_AUDIT_IN_RESULT_SOURCE_BILL_TYPE";

    public static final String WMS_CONTROL_WAREHOUSE ="WMS_CONTROL_WAREHOUSE";

    public static final String ENCRYPT_PLATFORM_CODE ="ENCRYPT_PLATFORM_CODE";

    /**
     * Holds six literal asterisk characters rather than a name.
     */
    public static final String ENCRYPT_PLATFORM_CODE_CONVERT ="******";

    public static final String SG_LOSS_REPORT_WAREHOUSE_TYPE = "SG_LOSS_REPORT_WAREHOUSE_TYPE";

    public static final String SG_PRE_OCCUPATION_WAREHOUSE_TYPE = "SG_PRE_OCCUPATION_WAREHOUSE_TYPE";

    public static final String ELC_PHY_WAREHOUSE_CODES = "ELC_PHY_WAREHOUSE_CODES";

    public static final String ELC_PHY_SPECIAL_OFFER_WAREHOUSE_CODES = "ELC_PHY_SPECIAL_OFFER_WAREHOUSE_CODES";

    public static final String ELC_THIRD_OWNER_CODE = "ELC_THIRD_OWNER_CODE";
    /**
     * line topic
     */
    public static final String ELC_INBOUND_ORDER_CREATE = "inbound_order_create";

    /**
     * The ELC topic strings come in create and cancel pairs for inbound, outbound and delivery
     * orders, all lowercase with underscores.
     */
    public static final String ELC_INBOUND_ORDER_CANCEL = "inbound_order_cancel";

    public static final String ELC_OUTBOUND_ORDER_CREATE = "outbound_order_create";

    public static final String ELC_OUTBOUND_ORDER_CANCEL = "outbound_order_cancel";

    public static final String ELC_DELIVERY_ORDER_CREATE = "delivery_order_create";

    public static final String ELC_DELIVERY_ORDER_CANCEL = "delivery_order_cancel";

    public static final String TOWMS_USE_OAID_SOURCE_CODE_PLATFORMS = "TOWMS_USE_OAID_SOURCE_CODE_PLATFORMS";

    /**
     * 超分 redis key
     */
    public static final String MAIN_KEY = "sg:storage_log";
    public static final String IS_OPEN_SOURCING_STORAGE = "IS_OPEN_SOURCING_STORAGE";
    /**
     * Same form as MAIN_KEY above: sg: followed by a name with no trailing colon, unlike the
     * prefix constants at the top.
     */
    public static final String MAIN_EFFECTIVE_KEY = "sg:storage_effective_log";
    /**
     * Lowercase value, unlike the uppercase keys around it.
     */
    public static final String WAREHOUSE_TYPE = "warehouse_type";
    public static final String LOSS_REOORT_ORDER_SUBMIT_USERID = "LOSS_REOORT_ORDER_SUBMIT_USERID";
    public static final String SUPPORT_EFFECTIVE_IMPORT_WAREHOUSE = "SUPPORT_EFFECTIVE_IMPORT_WAREHOUSE"; // 有效库存导入的仓库
    public static final String SG_B_PHY_STORAGE_EFFECTIVE_SNAPSHOT = "sg_b_phy_storage_effective_snapshot";
    public static final String A_UNDERTAKES_TO_SHOP_NAME = "A_UNDERTAKES_TO_SHOP_NAME";
    public static final String A_SALE_TO_SHOP_NAME = "A_SALE_TO_SHOP_NAME";
    public static final String SG_PREOCCUPATION_RELEASE_AUDIT_TIMEOUT_HOUROFF = "SG_PREOCCUPATION_RELEASE_AUDIT_TIMEOUT_HOUROFF";

    public static final String SPLIT_WMS_LINE_PLATFORM_CODE = "SPLIT_WMS_LINE_PLATFORM_CODE";
    /**
     * Comma-separated default holding two codes; a reader splitting on the comma gets a list of
     * two entries.
     */
    public static final String SPLIT_WMS_LINE_PLATFORM_CODE_DEFAULT = "VIP,DWZF";
    public static final String NO_DELIVERY_LOGISTIC_NAME = "NO_DELIVERY_LOGISTIC_NAME";
    public static final String AUTO_AUDIT_IN_RESULT_SOURCE_BILL_TYPE_BY_WAREHOUSE = "AUTO_AUDIT_IN_RESULT_SOURCE_BILL_TYPE_BY_WAREHOUSE";
    public static final String AUTO_AUDIT_IN_RESULT_SOURCE_BILL_TYPE_BY_CAINIAO = "AUTO_AUDIT_IN_RESULT_SOURCE_BILL_TYPE_BY_CAINIAO";
    public static final String OUT_IN_RESULT_COST_TO_FC_SOURCE_BILL_TYPE = "OUT_IN_RESULT_COST_TO_FC_SOURCE_BILL_TYPE";

    /**
     * Not final, so like the insert sizes above, this value can be reassigned at runtime.
     */
    public static  String SG_GOODS_OWNER = "sg_goods_owner";

    /**
     * 验证供货公司码的单据类型
     */
    public static final String SG_VERIFY_ITEM_BRAND_SUPPLY_COMPANY_BILL_TYPE = "SG_VERIFY_ITEM_BRAND_SUPPLY_COMPANY_BILL_TYPE";

    public static final String DEPARTMENT_STORAGE_SYS_WARNING_QTY = "DEPARTMENT_STORAGE_SYS_WARNING_QTY";

    public static final String DEPARTMENT_STORAGE_CUSTOM_WARNING_QTY = "DEPARTMENT_STORAGE_CUSTOM_WARNING_QTY";

    public static final String DEPARTMENT_STORAGE_AVAILABLE_SALE_DAY ="DEPARTMENT_STORAGE_AVAILABLE_SALE_DAY";

    public static final String SG_MATCH_SUPPLY_COMPANY_METHOD = "SG_MATCH_SUPPLY_COMPANY_METHOD";

    public static final String SG_MATCH_SUPPER_COMPANY_GOODS_OWNERS = "SG_MATCH_SUPPER_COMPANY_GOODS_OWNERS";
    /**
     * These last three keys again hold their own names as values.
     */
    public static final String POSTER_SKU_CODE ="POSTER_SKU_CODE";
    public static final String SINGLE_BASIC_DATA_ID = "SINGLE_BASIC_DATA_ID";
    public static final String MULTI_BASIC_DATA_ID = "MULTI_BASIC_DATA_ID";
}
