package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.api.model.vo.storage.effective.SgBStorageEffectiveQueryVo;
import com.valsalin.sg.basic.api.model.vo.storage.effective.SgStorageEffectiveBatchCodeQueryVo;
import com.valsalin.sg.basic.model.dto.SgStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.model.dto.storage.SgStorageOcQueryDto;
import com.valsalin.sg.basic.model.dto.storageeffective.SgStorageEffectiveQueryDto;
import com.valsalin.sg.basic.model.entity.SgBStorageEffective;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 逻辑仓效期库存 服务
 */
public interface SgBStorageEffectiveService extends IService<SgBStorageEffective> {

    /**
     * 逻辑仓中该条码的全部效期批次（按过期日期先后）
     */
    List<SgBStorageEffective> getListBatchCodeBySkuIdAndStoreId(Long psCSkuId, Long cpCStoreId);

    /**
     * 逻辑仓中该条码未过期、效期比值不低于标签值、剩余天数不少于冗余天数的批次（按过期日期先后）
     */
    List<SgBStorageEffective> getListBySkuIdAndStoreIdAndEffectiveLabelAndRedundantDays(Long psCSkuId, Long cpCStoreId, BigDecimal effectiveLabelValue, Integer redundantDays);

    /**
     * 按条件查询效期库存，可按效期标签、冗余天数过滤
     */
    List<SgBStorageEffective> queryStorage(SgStorageOcQueryDto dto);

    /**
     * 按条件查询效期库存（不做权限过滤）
     */
    List<SgBStorageEffective> queryStorageNoPermission(SgStorageOcQueryDto dto);

    /**
     * 按逻辑仓、实体仓、条码查询效期库存
     */
    List<SgBStorageEffective> queryStorageEffectiveBySku(SgStorageEffectiveQueryDto dto);

    /**
     * 逻辑仓中该条码的批次及效期信息
     */
    List<SgStorageEffectiveBatchCodeQueryVo> selectBatchCodeByStoreIdAndSkuId(Long cpCStoreId, Long psCSkuId);

    /**
     * 按逻辑仓、条码、批次（map 的键）查询已存在的效期库存记录
     */
    List<SgBStorageEffective> selectByStoreAndSkuAndBatchCodeMap(Map<Long, Long> storeMap, Map<Long, Long> skuMap, Map<String, String> batchCodeMap);

    /**
     * 按逻辑仓、条码、批次（map 的键）查询效期库存数量
     */
    List<SgBStorageEffective> selectQtyByStoreAndSkuAndBatchCodeMap(Map<Long, Long> storeMap, Map<Long, Long> skuMap, Map<String, String> batchCodeMap);

    /**
     * 全部未删除的效期库存（计算效期标签用，可由 PageHelper 分页）
     */
    List<SgBStorageEffectiveQueryVo> selectLisAll();

    /**
     * 指定 id 的效期库存（计算效期标签用，可由 PageHelper 分页）
     */
    List<SgBStorageEffectiveQueryVo> selectListByIds(List<Long> ids);

    /**
     * 逻辑仓中这些条码的效期库存
     */
    List<SgBStorageEffective> selectListByPsSkuCodeAndStoreId(Long cpCStoreId, List<Long> psCSkuIds);

    /**
     * 逻辑仓中这些条码的效期库存，同一条码按在库数量从多到少
     */
    List<SgBStorageEffective> selectListByPsSkuCodeAndStoreIdAndCount(Long cpCStoreId, List<Long> psCSkuIds);

    /**
     * 更新效期标签相关字段（保质期、剩余天数、是否过期、标签、评级比值）
     */
    int updateEffectiveLabel(SgBStorageEffectiveQueryVo vo);

    /**
     * 按变动量更新效期库存，按开关校验结果不得为负
     *
     * @return 更新行数，0 表示校验不通过或无此库存
     */
    int updateSgStorageEffectiveQty(SgStorageItemUpdateCommonModelDto dto, boolean checkPreoutNegative, boolean checkPreinNegative,
                                    boolean checkStorageNegative, boolean checkAvailableNegative);

    /**
     * 以给定数量覆盖效期库存（占用、在途、在库），可用数量随之重算
     */
    int updateStorageQty(BigDecimal qtyPreout, BigDecimal qtyPrein, BigDecimal qtyStorage, Long psCSkuId, Long cpCStoreId, String batchCode);
}
