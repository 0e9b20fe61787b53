package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.entity.SgGoodsOwnerBrandItem;

import java.util.Date;
import java.util.List;

/**
 * 财务主体品牌明细 服务
 */
public interface SgGoodsOwnerBrandItemService extends IService<SgGoodsOwnerBrandItem> {

    /**
     * 按供货公司或品牌查询所属财务主体id（未删除）
     */
    List<String> queryBySupplyCompanyOrPsBrand(List<String> supplyCompanyIds, List<String> psBrandIds);

    /**
     * 同财务主体、同品牌、已启用且供货期间与给定期间重叠的明细（排除 excludeId 自身）
     */
    List<SgGoodsOwnerBrandItem> queryByBrandAndSupplyCompany(List<Long> psBrandIds, Long goodsOwnerId, Date supplyStartTime, Date supplyEndTime, Long excludeId);

    /**
     * 财务主体下品牌为空的明细数量（未删除，排除 excludeId 自身）
     */
    int queryNullBrandCount(Long goodsOwnerId, Long excludeId);

    /**
     * 批量逻辑删除
     */
    int batchDelete(List<Long> ids);

    /**
     * 批量更新状态
     */
    int updateStatusByBatch(List<Long> ids, Integer status);

    /**
     * 财务主体下已启用的明细：品牌一致且当前在供货期内的，以及品牌为空的
     */
    List<SgGoodsOwnerBrandItem> queryByBrandAndOwnerId(Long goodsOwnerId, Long psBrandId);
}
