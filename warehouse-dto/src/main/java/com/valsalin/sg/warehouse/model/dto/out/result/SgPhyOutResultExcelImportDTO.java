/*
 * Holds the header columns of one Excel import row: the source notice number, the logistics
 * company name and the logistics tracking number.
 */
package com.valsalin.sg.warehouse.model.dto.out.result;

import lombok.Data;

import java.io.Serializable;

/**
 * <p>
 *  用于Excel文件导入接口
 * </p>
 */
@Data
public class SgPhyOutResultExcelImportDTO implements Serializable {

    /**
     * Fixed so serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = -3224165781423561326L;

    /**
     * 来源通知单号
     */
    private String sourceBillNo;

    /**
     * 物流公司
     */
    private String logisticsName;

    /**
     * 物流单号
     */
    private String logisticNumber;

    public String getSourceBillNo() {
        return sourceBillNo;
    }

    public void setSourceBillNo(String sourceBillNo) {
        this.sourceBillNo = sourceBillNo;
    }

    public String getLogisticsName() {
        return logisticsName;
    }

    public void setLogisticsName(String logisticsName) {
        this.logisticsName = logisticsName;
    }

    public String getLogisticNumber() {
        return logisticNumber;
    }

    public void setLogisticNumber(String logisticNumber) {
        this.logisticNumber = logisticNumber;
    }


}
