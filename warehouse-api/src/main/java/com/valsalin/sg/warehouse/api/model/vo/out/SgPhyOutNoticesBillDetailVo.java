/*
 * Serializable detail view of one outbound notice bill: the header record in main plus its goods
 * lines in itemList.
 */
package com.valsalin.sg.warehouse.api.model.vo.out;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgPhyOutNoticesBillDetailVo implements Serializable {

    /**
     * 出库通知单
     */
    private SgPhyOutNoticesDetailVo main;

    /**
     * 出库货品信息
     */
    private List<SgPhyOutNoticesItemDetailVo> itemList;
}
