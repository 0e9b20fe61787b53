/*
 * Looks up SgSapResultFlowItem rows by their parent SgSapResultFlowMain id, by document fields, or
 * by customer purchase order, and batch-updates them by id. Each lookup adds a delete-flag equals
 * SgYesOrNoEnum.NO condition, so flagged rows are left out. The transfer-status variants narrow
 * this further to rows whose transferStatus also equals SgYesOrNoEnum.NO.
 */
package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.warehouse.mapper.mysql.SgSapResultFlowItemMapper;
import com.valsalin.sg.warehouse.model.entity.SgSapResultFlowItem;
import com.valsalin.sg.warehouse.service.SgSapResultFlowItemService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SgSapResultFlowItemServiceImpl extends ServiceImpl<SgSapResultFlowItemMapper, SgSapResultFlowItem> implements SgSapResultFlowItemService {

    @Override
    public SgSapResultFlowItem getOneByMaterialDocument(Long parentId, String deliveryDocument, String deliveryDocumentItem, String material) {
        // Matches on the parent id plus the delivery document, delivery item and material.
        // selectOne returns null if no row matches and throws if more than one does, so this
        // combination must be unique among rows that are not deleted.
        return baseMapper.selectOne(new QueryWrapper<SgSapResultFlowItem>().lambda()
                .eq(SgSapResultFlowItem::getSgSapResultFlowMainId, parentId)
                .eq(SgSapResultFlowItem::getDeliveryDocument, deliveryDocument)
                .eq(SgSapResultFlowItem::getMaterial, material)
                .eq(SgSapResultFlowItem::getDeliveryDocumentItem, deliveryDocumentItem)
                .eq(SgSapResultFlowItem::getIsDelete, SgYesOrNoEnum.NO));
    }

    @Override
    public List<SgSapResultFlowItem> selectListByParentId(Long parantId) {
        // Returns every item of one parent that is not deleted. Transfer status is not checked
        // here.
        return baseMapper.selectList(new QueryWrapper<SgSapResultFlowItem>().lambda().eq(SgSapResultFlowItem::getSgSapResultFlowMainId, parantId)
                .eq(SgSapResultFlowItem::getIsDelete, SgYesOrNoEnum.NO));
    }

    @Override
    public List<SgSapResultFlowItem> selectListByParentIdTransStatus(Long parantId) {
        // Same as selectListByParentId, but it also requires transferStatus to equal
        // SgYesOrNoEnum.NO.
        return baseMapper.selectList(new QueryWrapper<SgSapResultFlowItem>().lambda().eq(SgSapResultFlowItem::getSgSapResultFlowMainId, parantId)
                .eq(SgSapResultFlowItem::getTransferStatus, SgYesOrNoEnum.NO)
                .eq(SgSapResultFlowItem::getIsDelete, SgYesOrNoEnum.NO));
    }

    @Override
    public int updateByIds(SgSapResultFlowItem sgSapResultFlowItem, List<Long> ids) {
        // One UPDATE with WHERE id IN ids applies the entity's values to each listed item. It
        // returns the affected-row count.
        return baseMapper.update(sgSapResultFlowItem, new QueryWrapper<SgSapResultFlowItem>().lambda().in(SgSapResultFlowItem::getId, ids));
    }

    @Override
    public List<SgSapResultFlowItem> selectListByParentIdTransStatus(List<Long> parantIds) {
        // This list overload uses IN over parantIds, so items of several parents come back in one
        // query, under the same transfer-status and delete-flag conditions as the single-id
        // version.
        return baseMapper.selectList(new QueryWrapper<SgSapResultFlowItem>().lambda().in(SgSapResultFlowItem::getSgSapResultFlowMainId, parantIds)
                .eq(SgSapResultFlowItem::getTransferStatus, SgYesOrNoEnum.NO)
                .eq(SgSapResultFlowItem::getIsDelete, SgYesOrNoEnum.NO));
    }

    @Override
    public SgSapResultFlowItem getOneByMaterialDocumentAndMaterialDocumentIem(Long parentId, String materialDocumentItem) {
        // Matches on the parent id and materialDocumentItem only. As with the other selectOne,
        // more than one match throws an exception.
        return baseMapper.selectOne(new QueryWrapper<SgSapResultFlowItem>().lambda()
                .eq(SgSapResultFlowItem::getSgSapResultFlowMainId, parentId)
                .eq(SgSapResultFlowItem::getMaterialDocumentItem, materialDocumentItem)
                .eq(SgSapResultFlowItem::getIsDelete, SgYesOrNoEnum.NO));
    }

    @Override
    public List<SgSapResultFlowItem> selectListByPurchaseOrderByCustomer(String purchaseOrderByCustomer) {
        // Returns all items that are not deleted for one customer purchase order, across every
        // parent.
        return baseMapper.selectList(new QueryWrapper<SgSapResultFlowItem>().lambda()
                .eq(SgSapResultFlowItem::getPurchaseOrderByCustomer, purchaseOrderByCustomer)
                .eq(SgSapResultFlowItem::getIsDelete, SgYesOrNoEnum.NO));
    }
}
