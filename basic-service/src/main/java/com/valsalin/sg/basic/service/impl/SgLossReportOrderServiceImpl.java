/*
 * Manages loss-report orders: OA-id lookup, a guarded bill-status change, a scan for orders
 * missing an audit code, transactional save and item removal through the item service, and search
 * queries. Every search method turns the DTO into a BillSearchQuery through query() and passes it
 * to a custom mapper method, so count, page, sum and detail queries share the same criteria.
 */
package com.valsalin.sg.basic.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.api.model.vo.lossreport.SgLossReportExportVO;
import com.valsalin.sg.basic.api.model.vo.lossreport.SgLossReportPageVO;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.mapper.mysql.SgLossReportOrderMapper;
import com.valsalin.sg.basic.model.dto.SgPageQueryParamDto;
import com.valsalin.sg.basic.model.entity.SgLossReportOrder;
import com.valsalin.sg.basic.model.entity.SgLossReportOrderItem;
import com.valsalin.sg.basic.service.SgLossReportOrderItemService;
import com.valsalin.sg.basic.service.SgLossReportOrderService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 报损单 服务实现类
 */
@Service
public class SgLossReportOrderServiceImpl extends ServiceImpl<SgLossReportOrderMapper, SgLossReportOrder> implements SgLossReportOrderService {

    @Autowired
    private SgLossReportOrderItemService itemService;

    /**
     * Built from the DTO with the header and item entity classes.
     */
    private BillSearchQuery query(SgPageQueryParamDto dto) {
        return BillSearchQuery.of(dto, SgLossReportOrder.class, SgLossReportOrderItem.class);
    }

    @Override
    public SgLossReportOrder getByOaId(String oaId) {
        // First not-deleted order with the OA id, or null; false stops getOne throwing on
        // duplicates.
        return getOne(Wrappers.<SgLossReportOrder>lambdaQuery()
                .eq(SgLossReportOrder::getOaId, oaId)
                .eq(SgLossReportOrder::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N), false);
    }

    @Override
    public boolean upadteBillStatus(Long id, String fromStatus, String toStatus, LoginUserInfo user) {
        // Updates only while the stored status equals fromStatus, and returns true when a row
        // changed. Example: order 7 in status A moved from A to B gives true; repeating the call
        // finds B, updates nothing and gives false. A null user leaves the update-user fields
        // untouched, but the update time is still set.
        return baseMapper.update(null, Wrappers.<SgLossReportOrder>lambdaUpdate()
                .set(SgLossReportOrder::getBillStatus, toStatus)
                .set(user != null, SgLossReportOrder::getUpdateUserId, user == null ? null : user.getUserId())
                .set(user != null, SgLossReportOrder::getUpdateUserName, user == null ? null : user.getFullName())
                .set(SgLossReportOrder::getUpdateTime, new Date())
                .eq(SgLossReportOrder::getId, id)
                .eq(SgLossReportOrder::getBillStatus, fromStatus)) > 0;
    }

    @Override
    public List<SgLossReportOrder> getAuditCodeNullList(List<String> auditStatusList) {
        // An empty status list returns an empty list before any query.
        if (CollUtil.isEmpty(auditStatusList)) {
            return new ArrayList<>();
        }
        // Null and empty audit codes both count as missing; and() keeps that OR apart from the
        // other filters.
        return list(Wrappers.<SgLossReportOrder>lambdaQuery()
                .eq(SgLossReportOrder::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                .in(SgLossReportOrder::getAuditStatus, auditStatusList)
                .and(w -> w.isNull(SgLossReportOrder::getAuditCode).or().eq(SgLossReportOrder::getAuditCode, "")));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public String saveLossReportInfo(SgLossReportOrder lossReport, List<SgLossReportOrderItem> items) {
        // The header is saved first, inserted or updated by its id, and its id is read back for
        // the return value. An exception from either save rolls back both.
        saveOrUpdate(lossReport);
        if (CollUtil.isNotEmpty(items)) {
            itemService.saveOrUpdateBatch(items);
        }
        return String.valueOf(lossReport.getId());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteLossReportItem(SgLossReportOrder updateLossReport, List<Long> itemIds) {
        // Header update and item soft delete commit or roll back together; items are matched only
        // by the given ids and stay in the table flagged as deleted.
        updateById(updateLossReport);
        if (CollUtil.isNotEmpty(itemIds)) {
            itemService.update(Wrappers.<SgLossReportOrderItem>lambdaUpdate()
                    .set(SgLossReportOrderItem::getIsDelete, StorageBasicDaoConstants.IS_DELETE_Y)
                    .set(SgLossReportOrderItem::getUpdateTime, new Date())
                    .in(SgLossReportOrderItem::getId, itemIds));
        }
    }

    @Override
    public long queryPageCount(SgPageQueryParamDto dto) {
        return baseMapper.selectPageCount(query(dto));
    }

    @Override
    public List<SgLossReportPageVO> queryPage(SgPageQueryParamDto dto) {
        return baseMapper.selectPageList(query(dto));
    }

    @Override
    public SgLossReportPageVO queryPageSum(SgPageQueryParamDto dto) {
        return baseMapper.selectPageSum(query(dto));
    }

    @Override
    public int countFindPagingObjectList(SgPageQueryParamDto dto) {
        // The cast narrows the long count to int.
        return (int) baseMapper.selectDetailCount(query(dto));
    }

    @Override
    public List<SgLossReportExportVO> queryPageOfDetail(SgPageQueryParamDto dto) {
        return baseMapper.selectDetailList(query(dto));
    }
}
