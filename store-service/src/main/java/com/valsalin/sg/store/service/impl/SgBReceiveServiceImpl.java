/*
 * Finds receipt headers by source bill number and type. Lookups can narrow further by physical
 * warehouse, by a remark held in reserveVarchar08, or by source code. A separate call looks a
 * header up by its own bill number. Every query excludes deleted rows. All except getInfo also
 * exclude canceled bills. The methods built on getOne return a single header or null, and fail
 * when more than one row matches.
 */
package com.valsalin.sg.store.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.model.common.ReceiveEnum;
import com.valsalin.sg.store.mapper.mysql.SgBReceiveMapper;
import com.valsalin.sg.store.model.entity.SgBReceive;
import com.valsalin.sg.store.service.SgBReceiveService;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 收货入库单 服务实现类
 *
 */
@Service
public class SgBReceiveServiceImpl extends ServiceImpl<SgBReceiveMapper, SgBReceive> implements SgBReceiveService {


    /**
     * Returns every non-canceled, non-deleted receipt for the source; an empty list means none
     * exist.
     */
    @Override
    public List<SgBReceive> selectBySource(String sourceBillNo, Integer sourceBillType) {
        return baseMapper.selectList(new QueryWrapper<SgBReceive>().lambda()
                .eq(SgBReceive::getSourceBillNo, sourceBillNo)
                .eq(SgBReceive::getSourceBillType, sourceBillType)
                .ne(SgBReceive::getBillStatus, ReceiveEnum.Status.CANCELED.getCode())
                .eq(SgBReceive::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N));
    }


    /**
     * getOne with its default strictness fails when two live, non-canceled receipts share source
     * and warehouse, and returns null when there are none.
     */
    @Override
    public SgBReceive selectBySourceAndWareHouse(String sourceBillNo, Integer sourceBillType, Long warehouseId) {
        return this.getOne(new QueryWrapper<SgBReceive>().lambda()
                .eq(SgBReceive::getSourceBillNo, sourceBillNo)
                .eq(SgBReceive::getSourceBillType, sourceBillType)
                .eq(SgBReceive::getCpCPhyWarehouseId, warehouseId)
                .ne(SgBReceive::getBillStatus, ReceiveEnum.Status.CANCELED.getCode())
                .eq(SgBReceive::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N));
    }

    /**
     * List form of the remark lookup. When remark is null or empty, the remark condition is
     * dropped, and the query returns all matching receipts for the source and warehouse.
     */
    @Override
    public List<SgBReceive> selectBySourceAndWareHouseVoid(String sourceBillNo, Integer sourceBillType, Long warehouseId, String remark) {
        return baseMapper.selectList(new QueryWrapper<SgBReceive>().lambda()
                .eq(SgBReceive::getSourceBillNo, sourceBillNo)
                .eq(SgBReceive::getSourceBillType, sourceBillType)
                .eq(SgBReceive::getCpCPhyWarehouseId, warehouseId)
                .ne(SgBReceive::getBillStatus, ReceiveEnum.Status.CANCELED.getCode())
                .eq(!StringUtils.isEmpty(remark), SgBReceive::getReserveVarchar08, remark)      //备注非空时才按备注过滤
                .eq(SgBReceive::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N));
    }

    /**
     * The remark condition is conditional. For example, remark "" produces the same query as
     * selectBySourceAndWareHouse, while "abc" additionally requires reserveVarchar08 = 'abc'.
     */
    @Override
    public SgBReceive selectBySourceAndWareHouseAndRemark(String sourceBillNo, Integer sourceBillType, Long warehouseId,String remark) {
        return this.getOne(new QueryWrapper<SgBReceive>().lambda()
                .eq(SgBReceive::getSourceBillNo, sourceBillNo)
                .eq(SgBReceive::getSourceBillType, sourceBillType)
                .eq(SgBReceive::getCpCPhyWarehouseId, warehouseId)
                .eq(!StringUtils.isEmpty(remark), SgBReceive::getReserveVarchar08, remark)      //备注非空时才按备注过滤
                .ne(SgBReceive::getBillStatus, ReceiveEnum.Status.CANCELED.getCode())
                .eq(SgBReceive::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N));
    }

    /**
     * Adds an equality on sourcecode; a null sourceCode compares against NULL and returns an empty
     * list.
     */
    @Override
    public List<SgBReceive> selectBySourceInfo(String sourceBillNo, Integer sourceBillType, String sourceCode) {
         return baseMapper.selectList(new QueryWrapper<SgBReceive>().lambda()
                 .eq(SgBReceive::getSourceBillNo, sourceBillNo)
                 .eq(SgBReceive::getSourceBillType, sourceBillType)
                 .eq(SgBReceive::getSourcecode, sourceCode)
                 .ne(SgBReceive::getBillStatus, ReceiveEnum.Status.CANCELED.getCode())
                 .eq(SgBReceive::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
         );

    }

    /**
     * There is no canceled-status filter here, so a canceled receipt is still returned. getOne
     * fails if two live rows share the bill number.
     */
    @Override
    public SgBReceive getInfo(String billNo) {
        return this.getOne(new QueryWrapper<SgBReceive>().lambda()
                .eq(SgBReceive::getBillNo, billNo)
                .eq(SgBReceive::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
        );
    }
}
