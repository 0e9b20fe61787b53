/*
 * Carries one loss report bill for saving: its header data (warehouse, store, recipient address,
 * logistics, audit and status fields, quantity and cost totals, and the users and times of each
 * action) plus its line items in itemSaveDTOList. Lombok's @Data supplies the accessors and the
 * class adds no logic of its own, so every instance field stays null until a caller sets it.
 */
package com.valsalin.sg.basic.model.dto.lossreport;

import com.valsalin.sg.basic.model.dto.SgBasicDto;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

@Data
public class SgLossReportSaveDTO extends SgBasicDto implements Serializable {

    private Long id;
    /**
     * 单号
     */
    private String billNo;

    /**
     * 单据日期
     */
    private Date billDate;

    /**
     * 单据状态
     */
    private String billStatus;

    /**
     * 出库时间
     */
    private Date outTime;

    /**
     * 货品仓
     */
    private Long cpCPhyWarehouseId;
    /**
     * These Ecode and Ename strings sit beside cpCPhyWarehouseId, and nothing in this class keeps
     * them consistent with that id; the same holds for the store, region and logistics groups
     * below.
     */
    private String cpCPhyWarehouseEcode;
    private String cpCPhyWarehouseEname;

    /**
     * 货主店铺id-所属机构ID
     */
    private Long cpCStoreId;
    private String cpCStoreEcode;
    private String cpCStoreEname;

    /**
     * 审核状态-示例：1、已审核 2、待审核 3、审核失败
     */
    private String auditStatus;

    /**
     * 收件人姓名
     */
    private String sendName;

    /**
     * 收件人手机
     */
    private String sendMobile;
    /**
     * 收件人固话
     */
    private String sendPhone;
    /**
     * 铺收货地址取到省
     */
    private Long cpCRegionProvinceId;
    private String cpCRegionProvinceEcode;
    private String cpCRegionProvinceEname;

    /**
     * 店铺收货地址取到市
     */
    private Long cpCRegionCityId;
    private String cpCRegionCityEcode;
    private String cpCRegionCityEname;
    /**
     * 店铺收货地址取区
     */
    private Long cpCRegionAreaId;
    private String cpCRegionAreaEcode;
    private String cpCRegionAreaEname;
    /**
     * 店铺收货地址取详细到
     */
    private String sendAddress;
    /**
     * 收货邮编
     */
    private String sendZip;

    /**
     * 配送方式ID关联物流公司表id
     */
    private Long cpCLogisticsId;
    private String cpCLogisticsEcode;
    private String cpCLogisticsEname;

    /**
     * 物流单号
     */
    private String logisticNumber;

    /**
     * OA审批单号
     */
    private String auditCode;

    /**
     * 报损人id
     */
    private String lossReporterId;

    /**
     * 报损人
     */
    private String lossReporter;

    /**
     * 报损日期
     */
    private Date lossTime;

    /**
     * 报损地点
     */
    private String lossAddress;

    /**
     * 报损凭证路径
     */
    private String lossDocumentPath;

    /**
     * 报损原因备注
     */
    private String lossRemark;

    /**
     * 关联实物出库通知单单号
     */
    private String sgPhyOutNoticesBillNo;

    /**
     * 报损数量合计
     */
    private BigDecimal totLossQty;

    /**
     * 出库数量合计
     */
    private BigDecimal totQtyOut;
    /**
     * 报损成本金额合计
     */
    private BigDecimal totLossPriceCost;
    /**
     * 出库成本金额合计
     */
    private BigDecimal totOutPriceCost;
    /**
     * 调用仓库接口状态-0待执行 1已执行 2异常
     */
    private String toWmsStatus;

    /**
     * 异常原因
     */
    private String toWmsFailReason;

    /**
     * 出库单Id
     */
    private Long sgPhyOutNoticesId;
    /**
     *  审核时间
     */
    private Date auditTime;

    /**
     * 审核人id
     */
    private Long auditUserId;
    private String auditUserName;

    /**
     * The status, uncheck and deler groups each hold a Long id, an Ename string, a Name string and
     * a Date, in that same order.
     */
    private Long statusId;
    private String statusEname;
    /**完成状态名称**/
    private String statusName;
    private Date statusTime;

    private Long uncheckId;
    private String uncheckEname;
    private String uncheckName;
    private Date uncheckTime;

    private Long delerId;
    private String delerEname;
    private String delerName;
    private Date delTime;

    /**
     * 业务系统完成备注，示例：原因
     */
    private String finishRemark;
    /**
     * 驳回原因
     */
    private String rejectReason;
    /**
     * OA审核ID
     */
    private String oaId;

    /**
     * 归属公司id
     */
    private Long sysCompanyId;

    /**
     * 归属部门id
     */
    private Long sysDepartId;
    /**
     * 创建人
     */
    private Long createUserId;

    private String createUserName;

    /**
     * 记录所属人
     */
    private Long ownerUserId;

    private String ownerUserName;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 编辑人
     */
    private Long updateUserId;

    private String updateUserName;

    /**
     * 编辑时间
     */
    private Date updateTime;

    /**
     * 是否删除, 1可用,  0删除
     */
    private Integer isDelete;

    /**
     * Fixed at 1L, so Java serialization accepts streams written before a field was added or
     * removed; a field missing from an older stream comes back null after deserialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Line items of this bill. It has no initializer, so it is null rather than empty unless a
     * caller sets it, and code that reads it must allow for that.
     */
    private List<SgLossReportItemSaveDTO> itemSaveDTOList;
}
