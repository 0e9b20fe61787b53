/*
 * Serializable result of a batch save of outbound notice bills, splitting the per-bill entries
 * into successList and failList. Lombok @Data generates the getters, setters, equals, hashCode and
 * toString.
 */
package com.valsalin.sg.warehouse.api.model.vo.out;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 描述:
 * 销售出库单保存
 */
@Data
public class SgPhyOutNoticesBillBatchSaveVo implements Serializable {

    /**
     * 创建成功的单子
     */
    private List<SaveResultVo> successList;

    /**
     * 创建失败的单子
     */
    private List<SaveResultVo> failList;

    /**
     * One entry type is shared by both lists, pairing each source bill's id, number and type with
     * the created notice bill's id and number and a msg text.
     */
    @Data
    public static class SaveResultVo implements Serializable {

        private Long orderId;

        private String orderNo;

        private Long sourceBillId;

        private String sourceBillNo;

        private Integer sourceBillType;

        private String msg;

        private Long outNoticesBillId;

        private String outNoticesBillNo;

    }
}
