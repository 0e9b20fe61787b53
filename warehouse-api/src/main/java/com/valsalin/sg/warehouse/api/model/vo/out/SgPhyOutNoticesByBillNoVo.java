/*
 * Pairs an outbound notice entity with its item entities for a lookup by bill number. Java
 * serialization of a filled instance succeeds only if those entity classes are Serializable too.
 */
package com.valsalin.sg.warehouse.api.model.vo.out;

import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNoticesItem;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 按单号查询出库通知单
 */
@Data
public class SgPhyOutNoticesByBillNoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 出库通知单明细
     */
    private List<SgPhyOutNoticesItem> items;

    /**
     * 出库通知单
     */
    private SgPhyOutNotices outNotices;
}
