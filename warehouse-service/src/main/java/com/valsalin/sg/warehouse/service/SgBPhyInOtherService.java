package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.rc.model.dto.common.CommonMulSearchRequest;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyInOtherExportDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInOther;

import java.util.List;

/**
 * MyBatis-Plus service for other-inbound headers. Lookups by source bill number and by bill number
 * each return one header, not a list. countItemPagingList and queryItemPagingList share a
 * CommonMulSearchRequest, but queryPage takes a CommonSearchRequest while countOrderPagingList
 * takes a CommonMulSearchRequest.
 */
public interface SgBPhyInOtherService extends IService<SgBPhyInOther> {

    /**
     * 根据idList查询
     *
     * @param ids
     * @return
     */
    List<SgBPhyInOther> selectBatchIds(List<Long> ids);

    /**
     * 根据原单单据号查询
     *
     * @param sourceBillNo
     * @return
     */
    SgBPhyInOther selectBySourcecode(String sourceBillNo);

    /**
     * 根据单据号查询
     *
     * @param billNo
     * @return
     */
    SgBPhyInOther selectByBillNo(String billNo);

    /**
     * 条数
     *
     * @param request
     * @return
     */
    int countItemPagingList(CommonMulSearchRequest request);

    /**
     * 套条查询
     * @param request
     * @return
     */
    List<SgBPhyInOtherExportDto> queryItemPagingList(CommonMulSearchRequest request);

    /**
     * 导出条数
     *
     * @param request
     * @return
     */
    int countOrderPagingList(CommonMulSearchRequest request);

    /**
     * 套条查询
     * @param request
     * @return
     */
    List<SgBPhyInOtherExportDto> queryPage(CommonSearchRequest request);


}
