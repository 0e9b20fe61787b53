/*
 * Maps a row of the sg_b_phy_cost_adjust_sync_task table through MyBatis-Plus and holds one
 * cost-difference sync task: the adjustment it belongs to, the per-SKU cost value, comma-separated
 * id lists of related in and out result rows, and retry state (status, error count, next execution
 * time). Lombok generates the getters, setters, toString, equals and hashCode. Because callSuper
 * is true, equals and hashCode also compare the fields inherited from BaseDo, so two tasks with
 * equal columns here but different inherited values are not equal.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 同步成本差异任务表
 * </p>
 *
 */
@Getter
@Setter
@ToString
@TableName("sg_b_phy_cost_adjust_sync_task")
@EqualsAndHashCode(callSuper = true)
public class SgBPhyCostAdjustSyncTask extends BaseDo {

    /**
     * Fixed version id that Java serialization checks when instances are serialized; changing it
     * makes already serialized tasks fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 虚拟仓差异调整主键
     */
    private Long sgBPhyCostAdjustId;
    /**
     * 业务时间
     */
    private Date billDate;
    /**
     * 入账时间
     */
    private Date inTime;
    /**
     * 单据来源 0-业务警员导入 1-系统自动
     */
    private Integer billSource;
    /**
     * 调成类型 1-入的存货 2-已经销售出的存货 3-未销售的存货
     */
    private Integer adjustType;
    /**
     * '单据类型 1-免费赠与  2-进口关税 3-单据来源内部差异'
     */
    private Integer billType;
    /**
     * 开始时间
     */
    private Date beginTime;
    /**
     * 结束时间
     */
    private Date endTime;
    /**
     * 备注
     */
    private String remark;
    /**
     * 虚拟仓明细id（每次同步前生成）
     */
    private Long sgBPhyCostAdjustItemId;
    /**
     * 虚拟仓ftp文件明细表id（每次同步前生成）
     */
    private Long sgBPhyCostChangeFtpId;
    /**
     * 差异成本值
     */
    private BigDecimal costEnd;
    /**
     * sku id
     */
    private Long psCSkuId;
    /**
     * sku编码
     */
    private String psCSkuEcode;
    /**
     * 出货辅助表id（逗号分隔）
     */
    private String sgPhyOutResultIds;
    /**
     * 入货辅助表id（逗号分隔）
     */
    private String sgPhyInResultIds;
    /**
     * 所属公司主体id
     */
    private Long mdmBelongCompanyId;
    /**
     * 所属公司主体名称
     */
    private String mdmBelongCompany;
    /**
     * 下次执行时间
     */
    private Date nextExeTime;
    /**
     * 同步中:INIT, 失败:FAIL, 成功:FINISHED
     */
    private String status;
    /**
     * 报错次数
     */
    private Integer errorCount;
    /**
     * 错误原因
     */
    private String errorCause;
    /**
     * 取模
     */
    private Integer modNum;
    /**
     * 消息id
     */
    private String msgId;
    /**
     * 发送费用
     */
    private String sendExpense;
}
