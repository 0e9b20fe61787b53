/*
 * MyBatis-Plus service for SgBPhyOutOther headers. It adds a batch lookup by id list and
 * single-bill lookups by source bill number or by bill number. It also adds search methods whose
 * rows come back as SgBPhyOutOtherExportDto.
 */
package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.rc.model.dto.common.CommonMulSearchRequest;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyOutOtherExportDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyOutOther;

import java.util.List;

/**
 * selectBySourcecode and selectByBillNo each return one header, not a list.
 */
public interface SgBPhyOutOtherService extends IService<SgBPhyOutOther> {


    /**
     * 根据idList查询
     *
     * @param ids
     * @return
     */
    List<SgBPhyOutOther> selectBatchIds(List<Long> ids);

    /**
     * 根据原单单据号查询
     *
     * @param sourceBillNo
     * @return
     */
    SgBPhyOutOther selectBySourcecode(String sourceBillNo);

    /**
     * 根据单据号查询
     *
     * @param outBillNo
     * @return
     */
    SgBPhyOutOther selectByBillNo(String outBillNo);

    /**
     * Takes the same CommonMulSearchRequest as queryItemPagingList, so it pairs with that query.
     * countOrderPagingList also takes this request type, while queryPage takes a
     * CommonSearchRequest.
     */
    int countItemPagingList(CommonMulSearchRequest request);

    /**
     * 套条查询
     * @param request
     * @return
     */
    List<SgBPhyOutOtherExportDto> queryItemPagingList(CommonMulSearchRequest request);

    /**
     * 查询条数
     * @param request
     * @return
     */
    int countOrderPagingList(CommonMulSearchRequest request);

    /**
     * 查询列表
     * @param request
     * @return
     */
    List<SgBPhyOutOtherExportDto> queryPage(CommonSearchRequest request);
}
