package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.common.SgPage;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.model.entity.SgLossReportOrderItem;

import java.util.List;

/**
 * 报损单明细 服务
 */
public interface SgLossReportOrderItemService extends IService<SgLossReportOrderItem> {

    /**
     * 报损单下按删除标记的明细
     */
    List<SgLossReportOrderItem> getByParentId(Long sgLossReportOrderId, Integer isDelete);

    /**
     * 报损单明细分页，附汇总
     */
    SgPage<SgLossReportOrderItem> selectPageByParent(SgBasicItemPageDto pageDto);
}
