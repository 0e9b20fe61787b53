package com.valsalin.sg.warehouse.model.dto.out.result;

import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.model.dto.SgBasicBatchDto;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 实体出入库通知单结果单审核Dto
 */

@Data
public class SgPhyOutResultBillAuditDto extends SgBasicBatchDto implements Serializable {
    /**
     * ID
     */
    private Long id;
    /**
     * ID集合
     */
    private List<Long> ids;
    /**
     * 是否一件出库
     */
    private Boolean isOneClickLibrary;
    /**
     * 是否最后一次
     */
    private Boolean isLast;
    /**
     * 出库通知单ID
     */
    private Long outNoticesId;
    /**
     * 用户信息
     */
    private LoginUserInfo userInfo;
    /**
     * 业务流转配置 服务节点
     */
    private Long serviceNode;
    /**
     * 是否WMS处理返回
     */
    private Boolean isWmsReturn;

}
