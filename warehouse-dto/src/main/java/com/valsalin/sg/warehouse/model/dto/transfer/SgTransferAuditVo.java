/*
 * Serializable result holding success and failure counts plus one item per transfer, with its id,
 * bill number, outcome and description.
 */
package com.valsalin.sg.warehouse.model.dto.transfer;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgTransferAuditVo implements Serializable {
    /**
     * Plain stored ints; nothing here derives them from itemVoList.
     */
    private int successSize;
    private int failSize;
    private List<SgTransferAuditItemVo> itemVoList;

    @Data
    public static class SgTransferAuditItemVo implements Serializable {
        private Long transferId;
        private String transferBillNo;
        /**
         * Lombok names the boolean accessors isSuccess() and setSuccess(), dropping the field's is
         * prefix.
         */
        private boolean isSuccess;
        private String desc;
    }

}
