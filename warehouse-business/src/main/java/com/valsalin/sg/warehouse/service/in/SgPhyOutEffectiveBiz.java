/*
 * Finds the outbound result bills that match an inbound notice's source bill number and loads
 * their batch rows with production and expiry dates. getSgPhyOutResults resolves the bill number
 * and runs the query. The first getSgPhyOutEffectiveMap overload builds on it, while the second
 * takes a result list directly and merges rows by sku and dates. getSgPhyOutEffective reads batch
 * rows by notice id instead. No state is kept between calls.
 */
package com.valsalin.sg.warehouse.service.in;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;

import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInNoticesSaveDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutEffective;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.service.SgPhyOutEffectiveService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultService;

import jakarta.annotation.Resource;

import lombok.extern.slf4j.Slf4j;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * 【出库结果单】_明细
 * @desc 商品生产日期/过效期返回
 */
@Service
@Slf4j
public class SgPhyOutEffectiveBiz {

    @Resource
    @Lazy
    private SgPhyOutResultService sgPhyOutResultService;

    @Resource
    @Lazy
    private SgPhyOutEffectiveService sgPhyOutEffectiveService;


    /**
     * Returns null when no outbound result matches the notice. Rows with a blank batch code are
     * dropped. Keys are sku codes, and on duplicates the first row wins.
     */
    public Map<String,SgPhyOutEffective> getSgPhyOutEffectiveMap(SgBPhyInNoticesSaveDto inNotices){
        Map<String, SgPhyOutEffective> sgPhyOutEffectiveMap = null;
        List<SgPhyOutResult> sgPhyOutResults = getSgPhyOutResults(inNotices);
        if (CollUtil.isNotEmpty(sgPhyOutResults)){
            // All result ids go into one batch query, so rows from every matching outbound bill
            // are mixed before keying.
            List<SgPhyOutEffective> sgPhyOutEffectives = sgPhyOutEffectiveService.selectByOutResultIds(sgPhyOutResults.stream().map(SgPhyOutResult::getId).collect(Collectors.toList()));
            sgPhyOutEffectiveMap = sgPhyOutEffectives.stream().filter(o->CharSequenceUtil.isNotBlank(o.getBatchCode())).collect(Collectors.toMap(SgPhyOutEffective::getPsSkuCode, a -> a,(o1,o2)->o1));
        }
        return sgPhyOutEffectiveMap;
    }

    /**
     * Returns null for empty or null input. Rows with a blank batch code are dropped.
     */
    public List<SgPhyOutEffective> getSgPhyOutEffectiveMap(List<SgPhyOutResult> sgPhyOutResults){
        Map<String, SgPhyOutEffective> sgPhyOutEffectiveMap = null;
        if (CollUtil.isNotEmpty(sgPhyOutResults)){
            List<SgPhyOutEffective> sgPhyOutEffectives = sgPhyOutEffectiveService.selectByOutResultIds(sgPhyOutResults.stream().map(SgPhyOutResult::getId).collect(Collectors.toList()));
            sgPhyOutEffectiveMap = sgPhyOutEffectives.stream().filter(o-> CharSequenceUtil.isNotBlank(o.getBatchCode()))
                    .collect(Collectors.toMap(o-> o.getPsSkuCode()+o.getExpireDate()+o.getProductDate(), a -> a,(o1, o2)->{
                        o1.setQty(o1.getQty().add(o2.getQty()));
                        return o1;
                    }));
            // Values come from a HashMap, so the list order is not tied to the query order.
            return new ArrayList<>(sgPhyOutEffectiveMap.values());
        }
        return null;
    }

    /**
     * 据wms入库通知单id查询商品批次信息
     */
    public List<SgPhyOutEffective> getSgPhyOutEffective(Long sgBPhyInNoticesId){
        return sgPhyOutEffectiveService.selectBySgBPhyInNoticesId(sgBPhyInNoticesId);
    }

    public List<SgPhyOutResult> getSgPhyOutResults(SgBPhyInNoticesSaveDto inNotices) {
        // originalOrderTid is preferred, with originalOrderNo as the fallback. Blank on both sides
        // returns null without a query.
        String sourceBillNo = CharSequenceUtil.isNotBlank(inNotices.getOriginalOrderTid()) ? inNotices.getOriginalOrderTid() : inNotices.getOriginalOrderNo();
        List<SgPhyOutResult> sgPhyOutResults = null;
        if (CharSequenceUtil.isNotBlank(sourceBillNo)) {
            sgPhyOutResults = sgPhyOutResultService.selectListBySourceBillNo(sourceBillNo);
        }
        // An empty or null list is only logged and then returned unchanged, so callers must handle
        // both null and empty.
        if (CollUtil.isEmpty(sgPhyOutResults)) {
            if (log.isDebugEnabled()) {
                log.debug("来源单据编号：[{}]未查询到出库结果单", sourceBillNo);
            }
        }
        return sgPhyOutResults;
    }

    public List<SgPhyOutResult> getSgPhyOutResults(SgBPhyInNotices inNotices) {
        // This order differs from the DTO variant: originalOrderNo is preferred, with sourceBillNo
        // as the fallback. Blank on both sides returns null.
        String sourceBillNo = CharSequenceUtil.isBlank(inNotices.getOriginalOrderNo()) ? inNotices.getSourceBillNo() : inNotices.getOriginalOrderNo();
        List<SgPhyOutResult> sgPhyOutResults = null;
        if (CharSequenceUtil.isNotBlank(sourceBillNo)) {
            sgPhyOutResults = sgPhyOutResultService.selectListBySourceBillNo(sourceBillNo);
        }
        // The logging matches the DTO variant, and the list goes back to the caller even when it
        // is null or empty.
        if (CollUtil.isEmpty(sgPhyOutResults)) {
            if (log.isDebugEnabled()) {
                log.debug("来源单据编号：[{}]未查询到出库结果单", sourceBillNo);
            }
        }
        return sgPhyOutResults;
    }


}
