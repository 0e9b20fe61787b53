/*
 * Holds one loss-and-overage report header together with its detail lines, as a serializable data
 * holder with no behaviour of its own. Lombok's @Data generates the getters, setters, equals,
 * hashCode and toString over every instance field, itemList included. The fields fall into groups:
 * bill identity and status; warehouse, store and sender address with region codes; the logistics
 * carrier; the reporter and loss details; quantity and cost totals copied from the linked outbound
 * notice; the WMS submission result; and the last operator and time for each of terminate, audit
 * rejection and deletion. Nothing here checks that these groups agree, so callers must fill them
 * consistently.
 */
package com.valsalin.sg.basic.model.dto.lossreport;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * 损溢单
 * </p>
 *
 */
@Data
public class SgLossReportInfoDTO implements Serializable {

    /**
     * 主键ID
     */

    private Long id;

    /**
     * 损溢申告号
     */
    private String billNo;

    /**
     * 单据时间
     */
    private Date billDate;

    /**
     * 单据状态
     */
    private String billStatus;

    /**
     * 订单创建时间
     */
    private Date outTime;

    /**
     * 仓库ID
     */
    private Long cpCPhyWarehouseId;

    /**
     * 仓库编码
     */
    private String cpCPhyWarehouseEcode;

    /**
     * 仓库名称
     */
    private String cpCPhyWarehouseEname;

    /**
     * 店铺ID
     */
    private Long cpCStoreId;

    /**
     * 店铺编码
     */
    private String cpCStoreEcode;

    /**
     * 店铺名称
     */
    private String cpCStoreEname;

    /**
     * 审核状态
     */
    private String auditStatus;
    /**
     * 发货人名称
     */
    private String sendName;

    /**
     * 手机
     */
    private String sendMobile;

    /**
     * 固话
     */
    private String sendPhone;

    /**
     * 省份ID
     */
    private Long cpCRegionProvinceId;

    /**
     * 省份编码
     */
    private String cpCRegionProvinceEcode;

    /**
     * 省份名称
     */
    private String cpCRegionProvinceEname;

    /**
     * 市ID
     */
    private Long cpCRegionCityId;

    /**
     * 市编码
     */
    private String cpCRegionCityEcode;

    /**
     * 市名称
     */
    private String cpCRegionCityEname;

    /**
     * 区县ID
     */
    private Long cpCRegionAreaId;

    /**
     * 区县编码
     */
    private String cpCRegionAreaEcode;

    /**
     * 区县名称
     */
    private String cpCRegionAreaEname;

    /**
     * 详细地址
     */
    private String sendAddress;

    /**
     * 邮编号
     */
    private String sendZip;

    /**
     * 物流公司ID
     */
    private Long cpCLogisticsId;

    /**
     * 物流公司Ecode
     */
    private String cpCLogisticsEcode;

    /**
     * 物流公司
     */
    private String cpCLogisticsEname;

    /**
     * 物流单号
     */
    private String logisticNumber;
    /**
     * 序列号
     */
    private String auditCode;

    /**
     * 申报人ID
     */
    private String lossReporterId;

    /**
     * 申报人名称
     */
    private String lossReporter;

    /**
     * 申报时间
     */
    private Date lossTime;

    /**
     * 申报商品位置
     */
    private String lossAddress;

    /**
     * 损溢单据路径（逗号分隔）
     */
    private String lossDocumentPath;

    /**
     * 具体原因
     */
    private String lossRemark;

    /**
     * 出库通知单单据编号（冗余字段 - 与sgPhyOutNotices同表）
     */
    private String sgPhyOutNoticesBillNo;

    /**
     * 损耗商品总数量（冗余字段 - 与sgPhyOutNotices同表）
     */
    private BigDecimal totLossQty;

    /**
     * 总出库数量（冗余字段 - 与sgPhyOutNotices同表）
     */
    private BigDecimal totQtyOut;

    /**
     * 损耗商品总金额（冗余字段 - 与sgPhyOutNotices同表）
     */
    private BigDecimal totLossPriceCost;

    /**
     * 总出库金额（冗余字段 - 与sgPhyOutNotices同表）
     */
    private BigDecimal totOutPriceCost;

    /**
     * 提交wms状态(字典表)
     */
    private String toWmsStatus;

    /**
     * 提交wms失败原因
     */
    private String toWmsFailReason;

    /**
     * 来源-出库通知单ID（关联sg_phy_out_notices-当前表只有一个对应数据）
     */
    private Long sgPhyOutNoticesId;

    /**
     * 审核时间
     */
    private Date auditTime;

    /**
     * 审核人ID
     */
    private Long auditUserId;

    /**
     * 审核人名称
     */
    private String auditUserName;

    /**
     * 转中止最后一个操作人ID
     */
    private Long statusId;

    /**
     * 转中止最后一个操作人ENAME
     */
    private String statusEname;

    /**
     * 转中止最后一个操作人NAME
     */
    private String statusName;

    /**
     * 转中止最后一个操作时间
     */
    private Date statusTime;

    /**
     * 审核拒绝最后一个操作人ID
     */
    private Long uncheckId;

    /**
     * 审核拒绝最后一个操作人ENAME
     */
    private String uncheckEname;

    /**
     * 审核拒绝最后一个操作人NAME
     */
    private String uncheckName;

    /**
     * 审核拒绝最后一个操作时间
     */
    private Date uncheckTime;

    /**
     * 删除最后一个操作人ID
     */
    private Long delerId;

    /**
     * 删除最后一个操作人ENAME
     */
    private String delerEname;

    /**
     * 删除最后一个操作人NAME
     */
    private String delerName;

    /**
     * 删除最后一个操作时间
     */
    private Date delTime;

    /**
     * 结案备注
     */
    private String finishRemark;

    /**
     * 驳回原因
     */
    private String rejectReason;

    /**
     * OA/金蝶流程号
     */
    private String oaId;

    /**
     * 所属公司
     */
    private Long sysCompanyId;

    /**
     * 所属部门
     */
    private Long sysDepartId;

    /**
     * QT_CREATE_USER_EID_发起人
     */
    private Long createUserId;

    /**
     * QT_CREATE_USER_ENAME_发起人
     */
    private String createUserName;

    /**
     * 负责人ID
     */
    private Long ownerUserId;

    /**
     * 负责人名称
     */
    private String ownerUserName;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * QT_UPDATE_USER_EID_修改者
     */
    private Long updateUserId;

    /**
     * QT_UPDATE_USER_ENAME_修改者
     */
    private String updateUserName;

    /**
     * 修改时间
     */
    private Date updateTime;

    /**
     * 删除标记
     */
    private Integer isDelete;

    private static final long serialVersionUID = 1L;

    /**
     * 明细数据
     */
    private List<SgLossReportItemDTO> itemList;

}
