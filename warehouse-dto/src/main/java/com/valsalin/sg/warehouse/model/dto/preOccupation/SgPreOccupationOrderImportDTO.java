package com.valsalin.sg.warehouse.model.dto.preOccupation;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 *  EXCEL导入预占单
 */
@Data
public class SgPreOccupationOrderImportDTO {

    /**
     * 单据日期
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date billDate;
    /**
     * 预占类型
     */
    private Integer businessType;

    /**
     * 仓库编码
     */
    private String cpCPhyWarehouseEcode;
    /**
     * 生效时间
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date effectiveTime;

    /**
     * 失效时间
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date expiringTime;

    /**
     * 备注
     */
    private String remark;

    /**
     * 指定客户
     */
    private String cusCustomerCode;

    /**
     * 指定店铺
     */
    private String cpCShopCode;

    /**
     * 指定业务员
     */
    private String orgSalesmanName;

    /**
     * 指定店仓编码
     */
    private String cpCStoreEcode;

    /**
     * 商品编码
     */
    private String psCSkuEcode;

    /**
     * 第三方外部编码
     */
    private String wmsThirdCode;

    /**
     * 匹配优先级
     */
    private Long sort;

    /**
     * 数量
     */
    private BigDecimal qty;

    /**
     * 导入sheet页
     */
    private int sheetNo;

    /**
     * 导入行数
     */
    private Integer rowNo;

}
