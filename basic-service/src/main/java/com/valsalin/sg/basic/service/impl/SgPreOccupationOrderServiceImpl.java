/*
 * Manages pre-occupation orders: lookup by OA id, a bill-status change guarded by the current
 * status, a scan for orders missing an audit code, transactional save and item removal through the
 * item service, and search queries. Each search method converts the DTO into a BillSearchQuery
 * through query() and hands it to a custom mapper method, so page, count and detail queries share
 * one set of criteria.
 */
package com.valsalin.sg.basic.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.api.model.vo.preOccupation.SgPreOccupationExportVO;
import com.valsalin.sg.basic.api.model.vo.preOccupation.SgPreOccupationPageVO;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.mapper.mysql.SgPreOccupationOrderMapper;
import com.valsalin.sg.basic.model.dto.SgPageQueryParamDto;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrder;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrderItem;
import com.valsalin.sg.basic.service.SgPreOccupationOrderItemService;
import com.valsalin.sg.basic.service.SgPreOccupationOrderService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 预占单 服务实现类
 */
@Service
public class SgPreOccupationOrderServiceImpl extends ServiceImpl<SgPreOccupationOrderMapper, SgPreOccupationOrder> implements SgPreOccupationOrderService {

    /**
     * Item writes go through this service inside the same transaction as the header write.
     */
    @Autowired
    private SgPreOccupationOrderItemService itemService;

    /**
     * Built from the DTO with the header and item entity classes.
     */
    private BillSearchQuery query(SgPageQueryParamDto dto) {
        return BillSearchQuery.of(dto, SgPreOccupationOrder.class, SgPreOccupationOrderItem.class);
    }

    @Override
    public SgPreOccupationOrder getByOaId(String oaId) {
        // First not-deleted order with the OA id, or null; false stops getOne throwing on
        // duplicates.
        return getOne(Wrappers.<SgPreOccupationOrder>lambdaQuery()
                .eq(SgPreOccupationOrder::getOaId, oaId)
                .eq(SgPreOccupationOrder::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N), false);
    }

    @Override
    public boolean upadteBillStatus(Long id, String fromStatus, String toStatus, LoginUserInfo user) {
        // Acts as a compare-and-set: the row changes only while its status still equals
        // fromStatus, and true means a row changed. Example: moving order 9 from A to B gives true
        // once; the same call again finds B and gives false. With a null user only the status and
        // update time are set.
        return baseMapper.update(null, Wrappers.<SgPreOccupationOrder>lambdaUpdate()
                .set(SgPreOccupationOrder::getBillStatus, toStatus)
                .set(user != null, SgPreOccupationOrder::getUpdateUserId, user == null ? null : user.getUserId())
                .set(user != null, SgPreOccupationOrder::getUpdateUserName, user == null ? null : user.getFullName())
                .set(SgPreOccupationOrder::getUpdateTime, new Date())
                .eq(SgPreOccupationOrder::getId, id)
                .eq(SgPreOccupationOrder::getBillStatus, fromStatus)) > 0;
    }

    @Override
    public List<SgPreOccupationOrder> getAuditCodeNullList(List<String> auditStatusList) {
        // An empty status list returns an empty list before querying.
        if (CollUtil.isEmpty(auditStatusList)) {
            return new ArrayList<>();
        }
        // An audit code counts as missing when null or empty; and() keeps that OR apart from the
        // delete and status filters.
        return list(Wrappers.<SgPreOccupationOrder>lambdaQuery()
                .eq(SgPreOccupationOrder::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                .in(SgPreOccupationOrder::getAuditStatus, auditStatusList)
                .and(w -> w.isNull(SgPreOccupationOrder::getAuditCode).or().eq(SgPreOccupationOrder::getAuditCode, "")));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public String savePreOccupationInfo(SgPreOccupationOrder preOccupation, List<SgPreOccupationOrderItem> items) {
        // Saving the header first lets its id, generated on insert, be returned. An exception from
        // the item batch also rolls back the header.
        saveOrUpdate(preOccupation);
        if (CollUtil.isNotEmpty(items)) {
            itemService.saveOrUpdateBatch(items);
        }
        return String.valueOf(preOccupation.getId());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deletePreOccupationItem(SgPreOccupationOrder updatePreOccupation, List<Long> itemIds) {
        // Both writes share one transaction; items are chosen only by the given ids and stay in
        // the table, flagged as deleted.
        updateById(updatePreOccupation);
        if (CollUtil.isNotEmpty(itemIds)) {
            itemService.update(Wrappers.<SgPreOccupationOrderItem>lambdaUpdate()
                    .set(SgPreOccupationOrderItem::getIsDelete, StorageBasicDaoConstants.IS_DELETE_Y)
                    .set(SgPreOccupationOrderItem::getUpdateTime, new Date())
                    .in(SgPreOccupationOrderItem::getId, itemIds));
        }
    }

    @Override
    public long queryPageCount(SgPageQueryParamDto dto) {
        return baseMapper.selectPageCount(query(dto));
    }

    @Override
    public List<SgPreOccupationPageVO> queryPage(SgPageQueryParamDto dto) {
        return baseMapper.selectPageList(query(dto));
    }

    @Override
    public int countFindPagingObjectList(SgPageQueryParamDto dto) {
        // The cast narrows the long count to int.
        return (int) baseMapper.selectDetailCount(query(dto));
    }

    @Override
    public List<SgPreOccupationExportVO> queryPageOfDetail(SgPageQueryParamDto dto) {
        return baseMapper.selectDetailList(query(dto));
    }
}
