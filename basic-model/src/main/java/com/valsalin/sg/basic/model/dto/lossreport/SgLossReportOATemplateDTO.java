/*
 * Carries loss report values for a template: a remark, total cost text and two phone numbers, plus
 * a list of nested item entries with quantity, reason and cost.
 */
package com.valsalin.sg.basic.model.dto.lossreport;

import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

@Data
public class SgLossReportOATemplateDTO {

    private String lossRemark;
    /**
     * The total is held as text, unlike the BigDecimal cost on each item.
     */
    private String totLossPriceCost;
    /**
     * 商品表中的 联系人电话，如果为离职，则取 支持人电话
     */
    private String userMobile;

    /**
     * 录入人： 电话
     */
    private String phoneNumber;

    private List<SgLossReportItemOATemplate> itemOATemplateList;

    @Data
    public static class SgLossReportItemOATemplate{

        private String psCSpec1Ecode;

        private String psCSpec1Ename;

        private String psCBrandName;

        private BigDecimal lossQty;

        private String lossReportReason;

        private BigDecimal amtLossPriceCost;


    }
}
