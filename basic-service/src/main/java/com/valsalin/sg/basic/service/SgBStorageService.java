package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.dto.SgStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.model.dto.storage.SgStorageHaveDto;
import com.valsalin.sg.basic.model.dto.storage.SgStorageOcQueryDto;
import com.valsalin.sg.basic.model.entity.SgBStorage;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 逻辑仓库存 服务
 */
public interface SgBStorageService extends IService<SgBStorage> {

    /**
     * 按逻辑仓、条码（map 的键）查询库存数量
     */
    List<SgBStorage> selectQtyByStoreAndSkuMap(Map<Long, Long> storeMap, Map<Long, Long> skuMap);

    /**
     * 按逻辑仓、条码（map 的键）查询已存在的库存记录
     */
    List<SgBStorage> selectByStoreAndSkuMap(Map<Long, Long> storeMap, Map<Long, Long> skuMap);

    /**
     * 按实体仓、条码更新逻辑仓库存的成本价、外币成本、汇率、币种，金额按在库数量重算
     */
    int updateSgStoragePriceCost(Long cpCPhyWarehouseId, Long psCSkuId, BigDecimal forexPriceCost, BigDecimal exchangeRate, String currency, BigDecimal priceCost);

    /**
     * 按变动量更新逻辑仓库存（占用、在途、在库、可用），按开关校验结果不得为负
     *
     * @return 更新行数，0 表示校验不通过或无此库存
     */
    int updateSgStorageQty(SgStorageItemUpdateCommonModelDto dto, boolean checkPreoutNegative, boolean checkPreinNegative,
                           boolean checkStorageNegative, boolean checkAvailableNegative);

    /**
     * 按逻辑仓、实体仓、条码查询库存
     *
     * @param excludeZero                 排除在库数量为0的
     * @param excludeNonPositiveAvailable 排除可用数量不大于0的
     */
    List<SgBStorage> selectQtyByStoreAndSku(List<Long> storeIds, List<String> skuEcodes, boolean excludeZero,
                                            boolean excludeNonPositiveAvailable, List<Long> phyWarehouseIds);

    /**
     * 按条件分页查询库存
     */
    Page<SgBStorage> queryByOc(SgStorageOcQueryDto dto);

    /**
     * 是否存在在库数量不为0的库存
     */
    Boolean haveStorage(SgStorageHaveDto dto);

    /**
     * 按条件查询库存
     */
    List<SgBStorage> queryStorage(SgStorageOcQueryDto dto);

    /**
     * 按条件查询库存（不做权限过滤）
     */
    List<SgBStorage> queryStorageNoPermission(SgStorageOcQueryDto dto);

    /**
     * 以给定数量覆盖逻辑仓库存（占用、在途、在库），可用数量随之重算
     */
    int updateStorageQty(BigDecimal qtyPreout, BigDecimal qtyPrein, BigDecimal qtyStorage, Long psCSkuId, Long cpCStoreId);

    /**
     * 全部未删除的逻辑仓库存
     */
    List<SgBStorage> selectAllSkuStorage();
}
