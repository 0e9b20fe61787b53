/*
 * Pairs one SgBPhyInNotices header entity with its list of SgBPhyInNoticesItem rows, so both are
 * returned as a single object; Lombok @Data generates the accessors, equals, hashCode and
 * toString.
 */
package com.valsalin.sg.warehouse.api.model.vo.in;

import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNoticesItem;
import lombok.Data;

import java.util.List;

/**
 * 入库主返回类型
 */
@Data
public class SgPhyInNoticesVo {


    private static final long serialVersionUID = 4056086506571255286L;

    /**
     * 入库主vo
     */
    SgBPhyInNotices notices;
    /**
     * 入库明细
     */
    List<SgBPhyInNoticesItem> itemList;
}
