/*
 * Entity for the sg_warehouse table that holds one physical warehouse record: its codes and type,
 * WMS link, owner, contact and address details, status, integration settings and owning companies.
 * The class-level annotation sends change logs to sg_log, including inserts. Field annotations set
 * each field's label in the log, drop some fields from it, and name SelectorLogValueParser to turn
 * stored codes into text. The contact name, both phone numbers and the send address carry
 * EnDecryptField. The only method checks the comma-separated company ID string against a list of
 * IDs.
 */
package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import com.valsalin.framework.model.anntation.EnDecryptField;
import lombok.Data;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * 实体仓档案
 * </p>
 */
@Data
@TableName("sg_warehouse")
@BizLogTable(logTableName = "sg_log", operateTableDesc = "实体仓档案", isInsertEnabled = true)
public class SgWarehouse extends BaseDo implements Serializable {

	private static final long serialVersionUID = 1L;

    /**
     * The surrogate key is excluded from log entries, as are the ID and code fields behind the
     * region and company names.
     */
    @BizLogField(isExclude = true)
	private Long id;

    @BizLogField(fieldDesc = "实体仓库编码")
    private String code;

    @BizLogField(fieldDesc = "实体仓库名称")
    private String name;

    @BizLogField(fieldDesc = "仓库别名")
    private String warehouseAlias;

    @BizLogField(fieldDesc = "备注")
    private String remark;

    @BizLogField(fieldDesc = "第三方仓库编码")
    private String thirdWarehouseCode;

    /**
     * The type is stored as a two-digit string code; the parser params map each code to its label,
     * so a stored '03' is shown by its label in the log.
     */
    @BizLogField(fieldDesc = "仓库类型", logValueParser = "SelectorLogValueParser",parserParams = "{'01':'普通仓','02':'京东仓','03':'TP仓','04':'反厂仓','05':'特价仓','06':'委外仓'}")
    private String warehouseType;

    @BizLogField(fieldDesc = "WMS管控仓", logValueParser = "SelectorLogValueParser",parserParams = "{0:'否', 1:'是'}")
    private Integer wmsControlWarehouse;

    @BizLogField(fieldDesc = "WMS仓库编码")
    private String wmsWarehouseCode;

    private Long sgWarehouseOwnerId;

    @BizLogField(fieldDesc = "货主名称")
    private String sgWarehouseOwnerName;

    @BizLogField(fieldDesc = "货主编号")
    private String ownerCode;

    @BizLogField(fieldDesc = "奇门CustomerId")
    private String wmsAccount;

    @EnDecryptField
    @BizLogField(fieldDesc = "联系人")
    private String contactName;

    @EnDecryptField
    @BizLogField(fieldDesc = "联系人手机")
    private String mobilePhoneNum;

    @EnDecryptField
    @BizLogField(fieldDesc = "电话号码")
    private String phoneNum;

    @BizLogField(isExclude = true)
    private Long mdmBelongCompanyId;

    @BizLogField(fieldDesc = "所属财务主体")
    private String mdmBelongCompany;

    @BizLogField(isExclude = true)
    private Long sellerCountryId;

    @BizLogField(isExclude = true)
    private String sellerCountryCode;

    @BizLogField(fieldDesc = "所在国家")
    private String sellerCountryName;

    @BizLogField(isExclude = true)
    private Long sellerProvinceId;

    @BizLogField(isExclude = true)
    private String sellerProvinceCode;

    @BizLogField(fieldDesc = "所在省")
    private String sellerProvinceName;

    @BizLogField(isExclude = true)
    private Long sellerCityId;

    @BizLogField(isExclude = true)
    private String sellerCityCode;

    @BizLogField(fieldDesc = "所在市")
    private String sellerCityName;

    @BizLogField(isExclude = true)
    private Long sellerAreaId;

    @BizLogField(isExclude = true)
    private String sellerAreaCode;

    @BizLogField(fieldDesc = "所在区县")
    private String sellerAreaName;

    @BizLogField(fieldDesc = "邮编")
    private String sellerZip;

    @EnDecryptField
    @BizLogField(fieldDesc = "发货地址")
    private String sendAddress;

    /**
     * Status is a small integer code from 1 to 3, labelled through the same selector parser.
     */
    @BizLogField(fieldDesc = "状态", logValueParser = "SelectorLogValueParser",parserParams = "{1:'未启用', 2:'启用', 3:'停用'}")
    private Integer status;

    @BizLogField(fieldDesc = "对接地址")
    private String callUrl;

    @BizLogField(fieldDesc = "对接类型",logValueParser = "SelectorLogValueParser",parserParams = "{1:'旺店通',2:'奇门',3:'菜鸟'}")
    private Integer callType;

    @BizLogField(fieldDesc = "appkey")
    private String appKey;

    /**
     * The secret is excluded from the change log, while appKey above is logged with its value.
     */
    @BizLogField(isExclude = true)
    private String appSecret;

    @BizLogField(fieldDesc = "是否自动入库",logValueParser = "SelectorLogValueParser",parserParams = "{1:'是',0:'否'}")
    private Integer isAutoIn;

    @BizLogField(fieldDesc = "是否自动出库",logValueParser = "SelectorLogValueParser",parserParams = "{1:'是',0:'否'}")
    private Integer isAutoOut;

    /**
     * Kept as a String, unlike the Long mdmBelongCompanyId, because it holds several company IDs
     * joined by commas, which matchMdmCompany parses.
     */
    @BizLogField(isExclude = true)
    private String mdmCompanyId;

    @BizLogField(fieldDesc = "所属公司")
    private String mdmCompanyName;

    @BizLogField(isExclude = true)
    private String mdmCompanyCode;

    @BizLogField(fieldDesc = "是否自动入库审核",logValueParser = "SelectorLogValueParser",parserParams = "{1:'是',0:'否'}")
    private Integer isAutoAuditInResult;

    @BizLogField(fieldDesc = "第三方编码")
    private String thirdPartyCode;

    @BizLogField(isExclude = true)
    private String isPermPickup;

    /**
     * 是否匹配mdmCompanyIds（mdmCompanyId 为逗号分隔的公司ID）
     */
    public Boolean matchMdmCompany(List<Long> mdmCompanyIds) {

        String warehouseCompanyIds = this.getMdmCompanyId();
        if (warehouseCompanyIds != null) {
            // Each comma-separated piece is parsed with Long.valueOf, so a piece with spaces such
            // as "3, 7" throws NumberFormatException. For example, "3,7" with a list of [7, 9]
            // returns true on 7. A null list throws here whenever the ID string is non-null.
            return Arrays.stream(warehouseCompanyIds.split(",")).map(Long::valueOf).anyMatch(mdmCompanyIds::contains);
        }
        // A warehouse with no company IDs never matches, whatever the list holds.
        return false;
    }
}
