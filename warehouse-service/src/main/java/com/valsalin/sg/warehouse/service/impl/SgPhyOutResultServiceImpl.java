/*
 * Persists and queries physical outbound result headers through MyBatis-Plus. Lookups by notice
 * bill number, WMS bill number and warehouse, source bill number, order number, notice id or audit
 * time build lambda wrappers, most of which also require the delete flag to be unset. Cost,
 * logistics and amount operations are passed unchanged to SgPhyOutResultMapper. The methods share
 * no state beyond the inherited mapper, so they can be called in any order.
 */
package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.dto.SgPhyOutResultItemWmsNotShipDTO;
import com.valsalin.sg.basic.service.common.SgConstants;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.warehouse.mapper.mysql.SgPhyOutResultMapper;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.service.SgPhyOutResultService;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 物理出库结果单
 * </p>
 *
 */
@Service
public class SgPhyOutResultServiceImpl extends ServiceImpl<SgPhyOutResultMapper, SgPhyOutResult> implements SgPhyOutResultService {

    /**
     * The given numbers are matched against the result's notices bill number. No is-delete filter is
     * applied, so flagged rows are returned too.
     */
    @Override
    public List<SgPhyOutResult> selectOutResultListByNoticesBillNo(List<String> noticesBillNoList) {
        LambdaQueryWrapper<SgPhyOutResult> wrapper = new LambdaQueryWrapper<>();
        // Each list entry becomes one IN value; a duplicate entry just matches the same rows
        // again.
        wrapper.in(SgPhyOutResult::getSgPhyOutNoticesBillNo, noticesBillNoList);
        return super.baseMapper.selectList(wrapper);
    }

    /**
     * updateBatchById updates each entity by its primary key through the inherited batch helper,
     * and the boolean it returns is passed back unchanged.
     */
    @Override
    public boolean batchUpdate(List<SgPhyOutResult> list) {
        return super.updateBatchById(list);
    }

    /**
     * Warehouse code and WMS bill number must both match, so the same WMS bill number in another
     * warehouse is not returned.
     */
    @Override
    public List<SgPhyOutResult> selectlistByWmsBillNoAndWarehouse(String wmsBillNo,String warehouse) {
        return baseMapper.selectList(new QueryWrapper<SgPhyOutResult>().lambda()
                .eq(SgPhyOutResult::getSgWarehouseCode, warehouse)
                .eq(SgPhyOutResult::getWmsBillNo,wmsBillNo)
                .eq(SgPhyOutResult::getIsDelete, SgConstants.IS_DELETE_NO));
    }


    /**
     * Deletes by primary key with no other conditions, so rows are matched only by the ids given.
     */
    @Override
    public int deleteBatchIds(List<Long> ids) {
        return baseMapper.deleteBatchIds(ids);
    }

    /**
     * The update wrapper is used only for its IN condition on the notice bill number. It has no
     * SET part and no delete-flag condition, so flagged rows are matched too.
     */
    @Override
    public int deleteByOutNoticesBillNo(Set<String> outNoticesBillNos) {
        return baseMapper.delete(new UpdateWrapper<SgPhyOutResult>().lambda().in(SgPhyOutResult::getSgPhyOutNoticesBillNo, outNoticesBillNos));
    }

    @Override
    public List<SgPhyOutResult> selectListByNoticesBillNo(String noticesBillNo) {
       return baseMapper.selectList(new QueryWrapper<SgPhyOutResult>().lambda()
               .eq(SgPhyOutResult::getSgPhyOutNoticesBillNo,noticesBillNo)
               .eq(SgPhyOutResult::getIsDelete,SgConstants.IS_DELETE_NO));
    }

    /**
     * Builds the same condition as deleteByOutNoticesBillNo.
     */
    @Override
    public int deleteByNoticesBillNo(Set<String> noticesBillNos) {
       return  baseMapper.delete(new UpdateWrapper<SgPhyOutResult>().lambda()
               .in(SgPhyOutResult::getSgPhyOutNoticesBillNo,noticesBillNos));
    }

    /**
     * Passes priceCost, id and forexAmtCost straight to the mapper; this class adds no condition.
     */
    @Override
    public Integer updateAdjustCostOne(BigDecimal priceCost, Long id,BigDecimal forexAmtCost) {
        return baseMapper.updateAdjustCostOne(priceCost,id,forexAmtCost);
    }


    /**
     * A result must belong to the notice and have a status listed in billStatusList; with [1, 2],
     * a result in status 3 is left out.
     */
    @Override
    public List<SgPhyOutResult> selectListByNoticesId(Long noticesId,List<Integer> billStatusList) {
        return baseMapper.selectList(new QueryWrapper<SgPhyOutResult>().lambda()
                .eq(BaseDo::getIsDelete, SgYesOrNoEnum.NO)
                .eq(SgPhyOutResult::getSgPhyOutNoticesId, noticesId)
                .in(SgPhyOutResult::getBillStatus,billStatusList));
    }

    /**
     * No delete-flag condition is added, and selectOne expects at most one row, so two rows
     * sharing a bill number make the call fail.
     */
    @Override
    public SgPhyOutResult selectByBillNo(String billNo) {
        return baseMapper.selectOne(new QueryWrapper<SgPhyOutResult>().lambda()
                .eq(SgPhyOutResult::getBillNo, billNo));
    }

    @Override
    public List<SgPhyOutResult> selectListBySourceBillNo(String sourceBillNo) {
       return baseMapper.selectList(new QueryWrapper<SgPhyOutResult>().lambda().
                eq(SgPhyOutResult::getSourceBillNo,sourceBillNo).
                eq(SgPhyOutResult::getIsDelete,SgConstants.IS_DELETE_NO));
    }

    /**
     * Besides the order number and unset delete flag, only results whose status equals the
     * BILL_STATUS_CHECKED code are returned.
     */
    @Override
    public List<SgPhyOutResult> selectListByOrderNo(String orderNo) {
        return baseMapper.selectList(new QueryWrapper<SgPhyOutResult>().lambda().
                eq(SgPhyOutResult::getOrderNo, orderNo).
                eq(SgPhyOutResult::getBillStatus, StoragenumUtils.StatusEnum.BILL_STATUS_CHECKED.getCode()).
                eq(SgPhyOutResult::getIsDelete, SgConstants.IS_DELETE_NO));
    }

    @Override
    public List<SgPhyOutResult> selectListBySourceBillNos(List<String> sourceBillNos) {
        return baseMapper.selectList(new QueryWrapper<SgPhyOutResult>().lambda().
                in(SgPhyOutResult::getSourceBillNo,sourceBillNos).
                eq(SgPhyOutResult::getIsDelete,SgConstants.IS_DELETE_NO));
    }

    /**
     * SQL BETWEEN includes both bounds, so a result audited exactly at startTime or endTime is
     * returned. The bounds are passed as strings, and results with no WMS bill number are
     * excluded.
     */
    @Override
    public List<SgPhyOutResult> getListByAuditTime(List<Integer> sourceBillTypes, int billStatus, String startTime, String endTime) {
        return baseMapper.selectList(new QueryWrapper<SgPhyOutResult>().lambda().
                eq(SgPhyOutResult::getIsDelete, SgYesOrNoEnum.NO.getValue()).
                eq(SgPhyOutResult::getBillStatus, billStatus).
                isNotNull(SgPhyOutResult::getWmsBillNo).
                in(SgPhyOutResult::getSourceBillType,sourceBillTypes).
                between(SgPhyOutResult::getAuditTime,startTime,endTime));
    }

    /**
     * 获取未记账成本的结果单
     * @param sourceBillTypes
     * @param billStatus
     * @param auditStartTime
     * @param auditEndTime
     * @param processStatusList
     * @return
     */
    @Override
    public List<SgPhyOutResult> getUnCheckPostCostListByAuditTime(List<Integer> sourceBillTypes, int billStatus, String auditStartTime, String auditEndTime, List<Integer> processStatusList){
        // Every condition here, including processStatusList, is passed to the mapper, unlike
        // getListByAuditTime, which builds its own wrapper.
        return baseMapper.getUnCheckPostCostListByAuditTime(sourceBillTypes,billStatus,auditStartTime,auditEndTime,processStatusList);
    }

    /**
     * The set names WMS statuses to exclude, and it goes to the mapper unchanged.
     */
    @Override
    public List<SgPhyOutResult> selectByLogisticFlag(Set<Integer> excludeWmsStatus) {
        return baseMapper.selectByLogisticFlag(excludeWmsStatus);
    }

    @Override
    public List<SgPhyOutResultItemWmsNotShipDTO> selectWmsNotShipItem() {
        return baseMapper.selectWmsNotShipItem();
    }

    /**
     * Returns nothing, so callers get no count of affected rows; the whole update runs in the
     * mapper statement for the given ids.
     */
    @Override
    public void updateSgBPhyOutResultMainAmount(List<Long> ids) {
         baseMapper.updateSgBPhyOutResultMainAmount(ids);
    }
}
