/*
 * Finds one non-deleted warehouse logistics row, either by warehouse and outside code or by
 * warehouse, code and logistics company. Both use getOne with false, so several matches yield the
 * first row and none yields null.
 */
package com.valsalin.sg.basic.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.mapper.mysql.SgWarehouseLogisticsMapper;
import com.valsalin.sg.basic.model.entity.SgWarehouseLogistics;
import com.valsalin.sg.basic.service.SgWarehouseLogisticsService;

import org.springframework.stereotype.Service;

/**
 * 实体仓物流 服务实现类
 */
@Service
public class SgWarehouseLogisticsServiceImpl extends ServiceImpl<SgWarehouseLogisticsMapper, SgWarehouseLogistics> implements SgWarehouseLogisticsService {

    @Override
    public SgWarehouseLogistics selectByWarehouseAndOutCode(Long warehouseId, String outCode) {
        // Every equality is added unconditionally, so a null argument compares with NULL in SQL
        // and finds no row.
        return getOne(Wrappers.<SgWarehouseLogistics>lambdaQuery()
                .eq(SgWarehouseLogistics::getSgWarehouseId, warehouseId)
                .eq(SgWarehouseLogistics::getOutCode, outCode)
                .eq(BaseDo::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N), false);
    }

    @Override
    public SgWarehouseLogistics selectByWarehouseAndCode(Long warehouseId, String code, Long mdmLogisticsCompanyId) {
        // Same rules as above, with the logistics company id as a third required match. The delete
        // flag is read through the inherited BaseDo getter.
        return getOne(Wrappers.<SgWarehouseLogistics>lambdaQuery()
                .eq(SgWarehouseLogistics::getSgWarehouseId, warehouseId)
                .eq(SgWarehouseLogistics::getCode, code)
                .eq(SgWarehouseLogistics::getMdmLogisticsCompanyId, mdmLogisticsCompanyId)
                .eq(BaseDo::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N), false);
    }
}
