package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.api.model.vo.SgEffectiveDateQueryVO;
import com.valsalin.sg.basic.model.dto.SgPhyStorageExportDifDto;
import com.valsalin.sg.basic.model.entity.SgBPhyStorageContrastWms;

import java.util.List;

/**
 * 实体仓库存与WMS对比 服务
 */
public interface SgBPhyStorageContrastWmsService extends IService<SgBPhyStorageContrastWms> {

    /**
     * 实体仓下条码的效期批次
     */
    List<SgEffectiveDateQueryVO> effectiveDateQuery(Long warehouseId, List<Long> psCSkuIds);

    /**
     * 多个实体仓下条码的效期批次
     */
    List<SgEffectiveDateQueryVO> effectiveDateBatchQuery(List<Long> warehouseIds, List<Long> psCSkuIds);

    /**
     * 有差异的对比结果（导出用）
     */
    List<SgPhyStorageExportDifDto> selectExportDif();

    /**
     * 实体仓库存对应的对比记录（未删除）
     */
    SgBPhyStorageContrastWms selectSgBPhyStorageId(Long sgBPhyStorageId);
}
