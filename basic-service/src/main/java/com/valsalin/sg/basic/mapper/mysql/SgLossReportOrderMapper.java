/*
 * Declares read queries for loss report orders, each taking one BillSearchQuery bound as q. It
 * offers a count, a list and one totals row in the page view shape, plus a count and a list in the
 * export shape.
 */
package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.api.model.vo.lossreport.SgLossReportExportVO;
import com.valsalin.sg.basic.api.model.vo.lossreport.SgLossReportPageVO;
import com.valsalin.sg.basic.model.entity.SgLossReportOrder;
import com.valsalin.sg.basic.service.impl.BillSearchQuery;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 报损单 Mapper 接口
 */
public interface SgLossReportOrderMapper extends BaseMapper<SgLossReportOrder> {

    long selectPageCount(@Param("q") BillSearchQuery q);

    List<SgLossReportPageVO> selectPageList(@Param("q") BillSearchQuery q);

    /**
     * Returns a single page view row for the whole query rather than a list.
     */
    SgLossReportPageVO selectPageSum(@Param("q") BillSearchQuery q);

    long selectDetailCount(@Param("q") BillSearchQuery q);

    List<SgLossReportExportVO> selectDetailList(@Param("q") BillSearchQuery q);
}
