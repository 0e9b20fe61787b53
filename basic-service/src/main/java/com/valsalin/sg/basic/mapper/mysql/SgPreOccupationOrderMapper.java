/*
 * Declares read queries for pre-occupation orders, each taking one BillSearchQuery bound as q. It
 * offers a count and a list in the page view shape, and a count and a list in the export shape.
 */
package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.api.model.vo.preOccupation.SgPreOccupationExportVO;
import com.valsalin.sg.basic.api.model.vo.preOccupation.SgPreOccupationPageVO;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrder;
import com.valsalin.sg.basic.service.impl.BillSearchQuery;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 预占单 Mapper 接口
 */
public interface SgPreOccupationOrderMapper extends BaseMapper<SgPreOccupationOrder> {

    long selectPageCount(@Param("q") BillSearchQuery q);

    List<SgPreOccupationPageVO> selectPageList(@Param("q") BillSearchQuery q);

    long selectDetailCount(@Param("q") BillSearchQuery q);

    /**
     * Unlike the loss report mapper, this interface declares no totals query.
     */
    List<SgPreOccupationExportVO> selectDetailList(@Param("q") BillSearchQuery q);
}
