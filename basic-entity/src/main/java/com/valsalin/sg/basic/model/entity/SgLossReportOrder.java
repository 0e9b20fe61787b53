/*
 * Holds one loss report order as a MyBatis-Plus entity mapped to table sg_loss_report_order, with
 * Lombok @Data generating its accessors, equals, hashCode and toString. Most fields are grouped by
 * what they describe: the bill itself, its physical and logical warehouse, the sender and their
 * region, logistics, audit results, totals in local and foreign currency, and who submitted,
 * cancelled or voided the bill and when. Each annotated field's @BizLogField gives either a
 * display label (fieldDesc), optionally with a value parser name and parser parameters, or
 * isExclude = true.
 */
package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 报损订单 (SgLossReportOrder)实体类
 */
@Data
@TableName("sg_loss_report_order")
public class SgLossReportOrder extends BaseDo implements Serializable {
    /**
     * Fixed at 1L as required by Serializable; changing it makes instances serialized under the
     * old value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private Long id;
    /**
     * 订单编号
     */
    @BizLogField(fieldDesc = "订单编号")
    private String billNo;
    /**
     * 单据日期
     */
    @BizLogField(fieldDesc = "单据日期", logValueParser = "DateTimeLogValueParser")
    private Date billDate;
    /**
     * 单据状态 TO_BE_SUBMITTED, TO_BE_AUDIT, TO_BE_DELIVERY, WAREHOUSE_PART_DELIVERY, WAREHOUSE_ALL_DELIVERY, DOCUMENT_COMPLETED , CANCELLED
     */
    @BizLogField(fieldDesc = "单据状态", logValueParser = "SelectorLogValueParser", parserParams = "{'TO_BE_SUBMITTED':'待提交','TO_BE_AUDIT':'待审核','TO_BE_DELIVERY':'待出库','WAREHOUSE_PART_DELIVERY':'部分出库','WAREHOUSE_ALL_DELIVERY':'全部出库','DOCUMENT_COMPLETED':'完成','CANCELLED':'取消',}")
    private String billStatus;
    /**
     * 出库时间
     */
    @BizLogField(fieldDesc = "出库时间", logValueParser = "DateTimeLogValueParser")
    private Date outTime;
    /**
     * 出库人
     */
    @BizLogField(fieldDesc = "出库人")
    private String outPerson;
    /**
     * 实体仓id
     */
    private Long cpCPhyWarehouseId;
    private String cpCPhyWarehouseEcode;
    /**
     * 实体仓 name
     */
    @BizLogField(fieldDesc = "实体仓名称")
    private String cpCPhyWarehouseEname;
    /**
     * 逻辑仓id
     */
    @BizLogField(isExclude = true)
    private Long cpCStoreId;
    /**
     * Store code, marked isExclude like the store id, so only cpCStoreEname carries a label. The
     * same id, code and name trio repeats for the province, city and area below.
     */
    @BizLogField(isExclude = true)
    private String cpCStoreEcode;
    /**
     * 逻辑仓 name
     */
    @BizLogField(fieldDesc = "逻辑仓名称")
    private String cpCStoreEname;
    /**
     * 审核状态
     */
    @BizLogField(fieldDesc = "审核状态", logValueParser = "SelectorLogValueParser", parserParams = "{'TO_BE_SUBMITTED':'待提交','AUDIT_ING':'审批中','APPROVED':'已审批','REJECT':'驳回'}")
    private String auditStatus;
    /**
     * 发货人
     */
    @BizLogField(fieldDesc = "发货人")
    private String sendName;
    /**
     * 发货人手机
     */
    @BizLogField(fieldDesc = "发货人手机")
    private String sendMobile;
    /**
     * 发货人电话
     */
    @BizLogField(fieldDesc = "发货人电话")
    private String sendPhone;
    /**
     * 省份id
     */
    @BizLogField(isExclude = true)
    private Long cpCRegionProvinceId;
    /**
     * Province code, excluded like its id; cpCRegionProvinceEname carries the label for the
     * province.
     */
    @BizLogField(isExclude = true)
    private String cpCRegionProvinceEcode;
    /**
     * 省份名称
     */
    @BizLogField(fieldDesc = "省名称")
    private String cpCRegionProvinceEname;
    /**
     * 地级市id
     */
    @BizLogField(isExclude = true)
    private Long cpCRegionCityId;
    /**
     * City code, excluded like its id; cpCRegionCityEname carries the label for the city.
     */
    @BizLogField(isExclude = true)
    private String cpCRegionCityEcode;
    /**
     * 地级市名称
     */
    @BizLogField(fieldDesc = "市名称")
    private String cpCRegionCityEname;
    /**
     * 市辖区id
     */
    @BizLogField(isExclude = true)
    private Long cpCRegionAreaId;
    /**
     * Area code, excluded like its id; cpCRegionAreaEname carries the label for the area.
     */
    @BizLogField(isExclude = true)
    private String cpCRegionAreaEcode;
    /**
     * 市辖区名称
     */
    @BizLogField(fieldDesc = "区名称")
    private String cpCRegionAreaEname;
    /**
     * 发货人详细地址
     */
    @BizLogField(fieldDesc = "发货人详细地址")
    private String sendAddress;
    /**
     * 发货人邮编
     */
    @BizLogField(isExclude = true)
    private String sendZip;
    /**
     * 物流公司id
     */
    @BizLogField(isExclude = true)
    private Long cpCLogisticsId;
    /**
     * 物流公司编码
     */
    @BizLogField(isExclude = true)
    private String cpCLogisticsEcode;
    /**
     * 物流公司名称
     */
    @BizLogField(fieldDesc = "物流公司名称")
    private String cpCLogisticsEname;
    /**
     * 物流单号
     */
    @BizLogField(fieldDesc = "物流单号")
    private String logisticNumber;
    /**
     * 审批单号
     */
    @BizLogField(fieldDesc = "审批单号")
    private String auditCode;
    /**
     * 报损执行人id
     */
    @BizLogField(isExclude = true)
    private String lossReporterId;
    /**
     * 报损执行人名字
     */
    @BizLogField(fieldDesc = "报损执行人")
    private String lossReporter;
    /**
     * 报损时间
     */
    @BizLogField(fieldDesc = "报损时间")
    private Date lossTime;
    /**
     * 报损地点
     */
    @BizLogField(fieldDesc = "报损地点")
    private String lossAddress;
    /**
     * 报损附件文档路径
     */
    @BizLogField(isExclude = true)
    private String lossDocumentPath;
    /**
     * 外部状态完成备注
     */
    @BizLogField(isExclude = true)
    private String finishRemark;
    /**
     * 报损备注
     */
    @BizLogField(isExclude = true)
    private String lossRemark;
    /**
     * 联动出库通知单号
     */
    @BizLogField(fieldDesc = "出库通知单号")
    private String sgPhyOutNoticesBillNo;
    /**
     * 报损总数量
     */
    @BizLogField(isExclude = true)
    private BigDecimal totLossQty;
    /**
     * 出库总数量
     */
    @BizLogField(isExclude = true)
    private BigDecimal totQtyOut;
    /**
     * 报损总成本金额
     */
    @BizLogField(isExclude = true)
    private BigDecimal totLossPriceCost;
    /**
     * 出库总成本金额
     */
    @BizLogField(isExclude = true)
    private BigDecimal totOutPriceCost;
    /**
     * wms推送状态
     */
    @BizLogField(isExclude = true)
    private String toWmsStatus;
    /**
     * 推送wms失败原因
     */
    @BizLogField(isExclude = true)
    private String toWmsFailReason;
    /**
     * 出库通知单id
     */
    @BizLogField(isExclude = true)
    private Long sgPhyOutNoticesId;
    /**
     * 审核时间
     */
    @BizLogField(fieldDesc = "审核时间")
    private Date auditTime;
    /**
     * 审核人
     */
    @BizLogField(isExclude = true)
    private Long auditUserId;
    /**
     * 审核人姓名
     */
    @BizLogField(fieldDesc = "审核人")
    private String auditUserName;
    /**
     * 驳回原因
     */
    @BizLogField(fieldDesc = "驳回原因")
    private String rejectReason;
    /**
     * Opens the submitter group, judged by the labels on statusEname and statusTime: id, Ename,
     * Name and time. Only the Ename and time fields get labels, and statusTime uses the date-time
     * parser.
     */
    @BizLogField(isExclude = true)
    private Long statusId;
    /**
     * 提交人姓名
     */
    @BizLogField(fieldDesc = "提交人姓名")
    private String statusEname;
    /**
     * Excluded. Of the two name fields in the submitter group, only statusEname is labelled.
     */
    @BizLogField(isExclude = true)
    private String statusName;
    /**
     * 提交时间
     */
    @BizLogField(fieldDesc = "提交时间", logValueParser = "DateTimeLogValueParser")
    private Date statusTime;
    /**
     * Opens the cancel-submission group (labelled 取消提交 on its Ename and time fields), laid out
     * like the submitter group: the id and plain Name are excluded.
     */
    @BizLogField(isExclude = true)
    private Long uncheckId;
    /**
     * 取消提交人姓名
     */
    @BizLogField(fieldDesc = "取消提交人姓名")
    private String uncheckEname;
    /**
     * Excluded, matching statusName; uncheckEname holds the labelled name.
     */
    @BizLogField(isExclude = true)
    private String uncheckName;
    /**
     * 取消提交时间
     */
    @BizLogField(fieldDesc = "取消提交时间", logValueParser = "DateTimeLogValueParser")
    private Date uncheckTime;
    /**
     * Opens the void group (labelled 作废 on delerEname and delTime), with the same layout: id and
     * plain Name are excluded, and the Ename and time are labelled.
     */
    @BizLogField(isExclude = true)
    private Long delerId;
    /**
     * 作废人姓名
     */
    @BizLogField(fieldDesc = "作废人姓名")
    private String delerEname;
    /**
     * Excluded, matching statusName and uncheckName; delerEname holds the labelled name.
     */
    @BizLogField(isExclude = true)
    private String delerName;
    /**
     * 作废时间
     */
    @BizLogField(fieldDesc = "作废时间", logValueParser = "DateTimeLogValueParser")
    private Date delTime;
    /**
     * oa单据id
     */
    @BizLogField(isExclude = true)
    private String oaId;
    /**
     * 外币报损总成本金额
     */
    @BizLogField(isExclude = true)
    private BigDecimal forexTotLossPriceCost;
    /**
     * 外币出库总成本金额
     */
    @BizLogField(isExclude = true)
    private BigDecimal forexTotOutPriceCost;
    /**
     *  "汇率"
     */
    @BizLogField(isExclude = true)
    private BigDecimal exchangeRate;
    /**
     *  "原币币种"
     */
    @BizLogField(isExclude = true)
    private String currency;
}
