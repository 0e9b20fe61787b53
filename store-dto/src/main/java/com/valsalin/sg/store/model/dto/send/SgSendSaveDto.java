/*
 * Serializable carrier that adds shop, source code, send time, remark, service node, warehouse id,
 * code and name, and owning company fields to the inherited store bill fields. None of these has a
 * default, so an unset field stays null.
 */
package com.valsalin.sg.store.model.dto.send;

import com.valsalin.sg.basic.model.dto.SgStoreBillBaseDto;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class SgSendSaveDto extends SgStoreBillBaseDto implements Serializable {
    /**
     * A fixed version id means Java serialization does not compute one from the class shape, so
     * adding or removing fields keeps this value unless it is edited.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 店铺id
     */
    private Long cpShopId;

    /**
     * 店铺名称
     */
    private String cpShopTitle;

    /**
     * 来源单号
     */
    private String sourceCode;

    /**
     * 发货时间
     */
    private Date sendTime;

    /**
     * 备注
     */
    private String remark;

    /**
     * 现在的服务（判断如果是不是对的服务防止消息消费到别人的任务上）
     */
    private Long serviceNode;

    /**
     * 仓库id
     */
    private Long sgWarehouseId;

    /**
     * 仓库编码
     */
    private String sgWarehouseCode;

    /**
     * 仓库名称
     */
    private String sgWarehouseName;

    /**
     * 归属公司id
     */
    private Long mdmBelongCompanyId;

    /**
     * 归属公司名称
     */
    private String mdmBelongCompany;
}
