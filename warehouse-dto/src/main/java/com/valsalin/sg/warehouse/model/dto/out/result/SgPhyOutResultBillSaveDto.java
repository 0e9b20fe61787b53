/*
 * Carries one save request for an outbound result bill: the main record and its item lines, the
 * outbound notice it belongs to, the operator, delivery and effective-date lists, and several mode
 * flags. Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.valsalin.sg.warehouse.model.dto.out.result;

import com.valsalin.framework.auth.model.LoginUserInfo;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 实体出入库通知单结果单保存Dto
 */
@Data
public class SgPhyOutResultBillSaveDto implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances compatible when fields are added;
     * changing it makes earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 2981888928835109453L;

    /**
     * 出库通知单ID
     */
    private Long outNoticesId;

    /**
     * 出库通知单编码
     */
    private String outNoticesBillNo;

    /**
     * 出库结果单主表数据
     */
    private SgPhyOutResultSaveDto main;

    /**
     * 出库结果单明细数据
     */
    private List<SgPhyOutResultItemSaveDto> itemList;

    /**
     * 用户信息，一般用于操作人，获取用户ID，取当前用户信息或者前台传对象中的对象id
     */
    private LoginUserInfo userInfo;

    /**
     * 物流列表
     */
    private List<SgPhyOutDeliverySaveDto> outDeliveryList;

    /**
     * 是否一件出库
     */
    private Boolean isOneClickOutLibrary;

    /**
     * 这个只有合单只会存在才会有值
     */
    private String redisKey;

    /**
     * 是否是库存中心回调的
     */
    private Boolean wmsBack = false;
    private Long packOrderId;
    /**
     * Like wmsBack, this starts as false, so an unset request reads false instead of null.
     */
    private Boolean isCreateDelivers = false;

    /**
     * 是否更新物流  （打包作业，每新增一个子订单，更新一次物流。参数传递 是/否）
     */
    private String updateLogistics;

    /**
     * 售后出入库 业务类型
     **/
    private Integer outType;
    /**
     * 有效期产品集合
     */
    private List<SgPhyOutEffectiveSaveDto> outEffectiveList;

    /**
     * 是否是导入(0:否 1:是)
     */
    private Integer isImport;
}
