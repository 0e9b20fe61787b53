/*
 * Maps one outbound (出库) document row of table sg_send through MyBatis-Plus, with Lombok
 * generating the accessors, equals and hashCode. Because callSuper is false, two instances compare
 * equal on these fields alone, ignoring any state inherited from BaseDo. The BizLogField
 * annotations mark which fields business change logging covers. Fields flagged isExclude are
 * omitted, and the others carry a display label and optional value parser. billStatus codes such
 * as PART_SEND or CANCELED are rendered through the selector parser's code-to-label map. Dates are
 * rendered through the date-time parser.
 */
package com.valsalin.sg.store.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 出库单
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName(value = "sg_send")
public class SgSend extends BaseDo implements Serializable {

    /**
     * 主键
     */
    @BizLogField(isExclude = true)
    private Long id;

    /**
     * 单据号
     */
    @BizLogField(isExclude = true)
    private String billNo;

    /**
     * 单据状态
     */
    @BizLogField(fieldDesc = "单据状态",
            logValueParser = "SelectorLogValueParser",
            parserParams = "{'CREATE':'创建','UPDATE':'更新','PART_SEND':'部分发货','ALL_SEND':'全部发货','CANCELED':'已取消'}")
    private String billStatus;

    /**
     * 单据类型
     */
    @BizLogField(isExclude = true)
    private Integer sourceBillType;

    /**
     * 原始单据id
     */
    @BizLogField(isExclude = true)
    private Long sourceBillId;

    /**
     * 原始单据No
     */
    @BizLogField(isExclude = true)
    private String sourceBillNo;

    /**
     * 店铺id
     */
    @BizLogField(isExclude = true)
    private Long cpShopId;

    /**
     * 店铺名称
     */
    @BizLogField(isExclude = true)
    private String cpShopTitle;

    /**
     * 编码：来源
     */
    @BizLogField(isExclude = true)
    private String sourceCode;

    /**
     * 仓库id
     */
    @BizLogField(isExclude = true)
    private Long sgWarehouseId;

    /**
     * 仓库code
     */
    @BizLogField(isExclude = true)
    private String sgWarehouseCode;

    /**
     * 仓库名称
     */
    @BizLogField(isExclude = true)
    private String sgWarehouseName;

    /**
     * 所属主体
     */
    @BizLogField(isExclude = true)
    private Long mdmBelongCompanyId;

    /**
     * 所属主体名称
     */
    @BizLogField(isExclude = true)
    private String mdmBelongCompany;

    /**
     * 处理状态
     */
    @BizLogField(isExclude = true)
    private Integer dealStatus;

    /**
     * 占用总数
     */
    @BizLogField(fieldDesc = "占用总数")
    private BigDecimal totQtyPreOut;

    /**
     * 已发货总数
     */
    @BizLogField(fieldDesc = "已发货总数")
    private BigDecimal totQtySend;

    /**
     * 发货时间
     */
    @BizLogField(fieldDesc = "发货时间", logValueParser = "DateTimeLogValueParser")
    private Date sendTime;

    /**
     * 备注
     */
    private String remark;

    /**
     * 服务节点id
     */
    @BizLogField(isExclude = true)
    private Long serviceNode;

    /**
     * 单据日期
     */
    @BizLogField(fieldDesc = "单据日期", logValueParser = "DateTimeLogValueParser")
    private Date billDate;

    /**
     * 外部单据号
     */
    private String externalSystemNo;

    /**
     * 合并编号
     */
    private String mergeNo;

    /**
     * 订单ID
     */
    private Long orderId;

    /**
     * 订单编号
     */
    private String orderNo;

    /**
     * 业务类型
     */
    private Integer businessType;

    /**
     * The serialized form declares this fixed version number rather than one computed from the
     * class shape. Java deserialization therefore does not reject older streams after fields are
     * added or removed. Instead, those fields are filled with defaults or ignored.
     */
    private static final long serialVersionUID = 1L;
}
