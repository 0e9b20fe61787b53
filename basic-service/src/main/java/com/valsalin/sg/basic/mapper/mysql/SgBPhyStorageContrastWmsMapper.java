/*
 * Mapper for rows comparing physical warehouse stock with WMS stock, offering BaseMapper CRUD plus
 * two custom reads.
 */
package com.valsalin.sg.basic.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.api.model.vo.SgEffectiveDateQueryVO;
import com.valsalin.sg.basic.model.dto.SgPhyStorageExportDifDto;
import com.valsalin.sg.basic.model.entity.SgBPhyStorageContrastWms;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 实体仓库存与WMS对比 Mapper 接口
 */
public interface SgBPhyStorageContrastWmsMapper extends BaseMapper<SgBPhyStorageContrastWms> {

    /**
     * Expiry date rows filtered by lists of warehouse ids and SKU ids.
     */
    List<SgEffectiveDateQueryVO> selectEffectiveDate(@Param("warehouseIds") List<Long> warehouseIds, @Param("skuIds") List<Long> skuIds);

    /**
     * Takes no filter and returns difference rows for export.
     */
    List<SgPhyStorageExportDifDto> selectExportDif();
}
