package com.valsalin.sg.warehouse.model.dto.preOccupation;

import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * 预占订单OA审批单模板
 */

@Data
public class SgPreOccupationOrderOATemplateDTO {
    /**
     * 业务类型
     */
    private String businessType;

    /**
     * 实体仓库
     */
    private String cpCPhyWarehouseEname;

    /**
     * 生效时间
     */
    private String effectiveTime;

    /**
     * 失效时间
     */
    private String expiringTime;

    /**
     * 制单人
     */
    private String userMobile;

    /**
     * 制单电话
     */
    private String phoneNumber;

    /**
     * 备注
     */
    private String remark;

    /**
     * 预占订单单明细
     */
    private List<SgPreOccupationOrderItemTemplate> itemTemplateList;


    /**
     * 预占订单单明细OA审批单模板
     */
    @Data
    public static class SgPreOccupationOrderItemTemplate {
        /**
         * 店铺名称
         */
        private String cpCStoreEname;
        /**
         * 规格1编码
         */
        private String psCSpec1Ecode;
        /**
         * 规格1名称
         */
        private String psCSpec1Ename;
        /**
         * 品牌名称
         */
        private String psCBrandName;
        /**
         * 吊牌价
         */
        private BigDecimal amtList;
        /**
         * 预占数量
         */
        private BigDecimal qty;

    }
}
