/*
 * Finds SgSapResultFlowMain header rows by customer purchase order plus delivery document, or by
 * material document year plus number. It can also list headers that are due for transfer and
 * batch-update headers by id. The single-row lookups use selectOne, so each key pair must match at
 * most one row that is not deleted.
 */
package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.warehouse.mapper.mysql.SgSapResultFlowMainMapper;
import com.valsalin.sg.warehouse.model.entity.SgSapResultFlowMain;
import com.valsalin.sg.warehouse.service.SgSapResultFlowMainService;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SgSapResultFlowMainServiceImpl extends ServiceImpl<SgSapResultFlowMainMapper, SgSapResultFlowMain> implements SgSapResultFlowMainService {

    @Override
    public SgSapResultFlowMain getOneByPurchaseOrder(String purchaseOrderByCustomer, String deliveryDocument) {
        // Both purchaseOrderByCustomer and deliveryDocument must match. The call returns null if
        // nothing matches and throws if several rows do.
        return baseMapper.selectOne(new QueryWrapper<SgSapResultFlowMain>().lambda().eq(SgSapResultFlowMain::getPurchaseOrderByCustomer, purchaseOrderByCustomer)
                .eq(SgSapResultFlowMain::getDeliveryDocument, deliveryDocument)
                .eq(SgSapResultFlowMain::getIsDelete, SgYesOrNoEnum.NO));
    }

    @Override
    public SgSapResultFlowMain getOneByMaterialDocument(String materialDocumentYear, String materialDocument) {
        // The material document number is keyed together with its year, so the same number in two
        // years gives two distinct headers.
        return baseMapper.selectOne(new QueryWrapper<SgSapResultFlowMain>().lambda().eq(SgSapResultFlowMain::getMaterialDocumentYear, materialDocumentYear)
                .eq(SgSapResultFlowMain::getMaterialDocument, materialDocument)
                .eq(SgSapResultFlowMain::getIsDelete, SgYesOrNoEnum.NO));
    }

    @Override
    public List<SgSapResultFlowMain> selectListByTransStatus(List<Integer> transStatus, Date nextTime) {
        // Keeps headers whose transferStatus is in transStatus, whose next execution time is at or
        // before nextTime, and whose delete flag equals IS_DELETE_N. It also requires
        // transferCount to be 10 or less, so a count of 10 is still returned and 11 is excluded.
        // Results come oldest createTime first.
        return baseMapper.selectList(new QueryWrapper<SgSapResultFlowMain>().lambda()
                .in(SgSapResultFlowMain::getTransferStatus, transStatus)
                .le(SgSapResultFlowMain::getNextExeTime, nextTime)
                .eq(SgSapResultFlowMain::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N).le(SgSapResultFlowMain::getTransferCount, 10).orderByAsc(SgSapResultFlowMain::getCreateTime));
    }

    @Override
    public int updateByIds(SgSapResultFlowMain sgSapResultFlowMain, List<Long> ids) {
        // A single UPDATE with WHERE id IN ids copies the entity's values onto each header. It
        // returns the affected-row count.
        return baseMapper.update(sgSapResultFlowMain, new QueryWrapper<SgSapResultFlowMain>().lambda().in(SgSapResultFlowMain::getId, ids));
    }
}
