/*
 * Queries the comparison between warehouse stock and WMS. The single-warehouse and multi-warehouse
 * effective-date lookups share one mapper statement; other methods return the export differences
 * or the comparison row for a stock id.
 */
package com.valsalin.sg.basic.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.api.model.vo.SgEffectiveDateQueryVO;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.mapper.mysql.SgBPhyStorageContrastWmsMapper;
import com.valsalin.sg.basic.model.dto.SgPhyStorageExportDifDto;
import com.valsalin.sg.basic.model.entity.SgBPhyStorageContrastWms;
import com.valsalin.sg.basic.service.SgBPhyStorageContrastWmsService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 实体仓库存与WMS对比 服务实现类
 */
@Service
public class SgBPhyStorageContrastWmsServiceImpl extends ServiceImpl<SgBPhyStorageContrastWmsMapper, SgBPhyStorageContrastWms> implements SgBPhyStorageContrastWmsService {

    @Override
    public List<SgEffectiveDateQueryVO> effectiveDateQuery(Long warehouseId, List<Long> psCSkuIds) {
        // A null warehouse returns an empty list without querying. A single id is wrapped in a
        // one-element list so the batch statement serves both methods.
        if (warehouseId == null) {
            return new ArrayList<>();
        }
        return baseMapper.selectEffectiveDate(Collections.singletonList(warehouseId), psCSkuIds);
    }

    @Override
    public List<SgEffectiveDateQueryVO> effectiveDateBatchQuery(List<Long> warehouseIds, List<Long> psCSkuIds) {
        // An empty or null id list returns early with an empty list instead of querying with
        // nothing to match.
        if (CollUtil.isEmpty(warehouseIds)) {
            return new ArrayList<>();
        }
        return baseMapper.selectEffectiveDate(warehouseIds, psCSkuIds);
    }

    @Override
    public List<SgPhyStorageExportDifDto> selectExportDif() {
        return baseMapper.selectExportDif();
    }

    @Override
    public SgBPhyStorageContrastWms selectSgBPhyStorageId(Long sgBPhyStorageId) {
        // Only rows that are not deleted count. No order is given, so when several rows match,
        // which one getOne with false returns is up to the database; with no match it returns
        // null.
        return getOne(Wrappers.<SgBPhyStorageContrastWms>lambdaQuery()
                .eq(SgBPhyStorageContrastWms::getSgBPhyStorageId, sgBPhyStorageId)
                .eq(SgBPhyStorageContrastWms::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N), false);
    }
}
