/*
 * Spring helper for warehouse documents that checks platform and SKU flags, rolls item-line costs
 * up onto outbound and inbound result headers, looks up brand supply companies and writes business
 * logs. A cost adjustment flows through updateOutResultCost: it finds the outbound results touched
 * by the adjusted SKUs and builds header updates through getUpdateCostOutSgPhyOutResults, then
 * saves them in one batch. It then gathers the inbound result ids linked to the adjustment and
 * recomputes each one through updateInResultCost. The flag checks and the brand lookup only read
 * from the injected adapters and services.
 */
package com.valsalin.sg.warehouse.service.utils;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.text.CharSequenceUtil;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.api.model.vo.SgGoodsOwnerBrandItemApi;
import com.valsalin.sg.basic.api.model.vo.SgGoodsOwnerBrandItemCompanyVO;
import com.valsalin.sg.basic.api.model.vo.SgGoodsOwnerBrandItemRespVO;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.dto.SgGoodsOwnerBrandItemQueryDTO;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.adapter.vo.PsSkuContrastVo;
import com.valsalin.sg.basic.service.business.SgGoodsOwnerBrandItemBiz;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjust;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjustFtpItem;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjustItem;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResult;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResultItem;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResultItem;
import com.valsalin.sg.warehouse.service.ISgBPhyCostAdjustFtpItemService;
import com.valsalin.sg.warehouse.service.ISgBPhyCostAdjustItemService;
import com.valsalin.sg.warehouse.service.ISgBPhyCostAdjustService;
import com.valsalin.sg.warehouse.service.SgBPhyInResultItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInResultService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultItemService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultService;
import com.valsalin.sg.warehouse.service.elc.SgStorageChangeToElcBiz;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Component
public class SgHelper {

    private static final Logger log = LoggerFactory.getLogger(SgHelper.class);
    /**
     * Supplies the ENCRYPT_PLATFORM_CODE system config that isEncryptPlatform splits and matches
     * against.
     */
    @Autowired
    private MdmAdapter mdmAdapter;

    @Autowired
    private PsAdapter psAdapter;

    /**
     * Supplies the ELC physical warehouse codes that gate isMarkSku before any product lookup is
     * made.
     */
    @Autowired
    private SgStorageChangeToElcBiz sgStorageChangeToElcBiz;

    @Autowired
    SgPhyOutResultItemService outResultItemService;

    /**
     * Applied to every partial header entity built here before it is queued or saved for update.
     */
    @Resource
    private BaseDaoInitialService initialService;

    @Autowired
    SgBPhyInResultService sgBPhyInResultService;

    @Resource
    private SgGoodsOwnerBrandItemApi sgGoodsOwnerBrandItemApi;

    @Autowired
    SgPhyOutResultService sgPhyOutResultService;

    @Autowired
    ISgBPhyCostAdjustItemService costAdjustItemService;

    @Autowired
    ISgBPhyCostAdjustService costAdjustService;

    @Autowired
    ISgBPhyCostAdjustFtpItemService costAdjustFtpItemService;

    @Autowired
    SgBPhyInResultItemService inResultItemService;

    @Autowired
    SgGoodsOwnerBrandItemBiz sgGoodsOwnerBrandItemBiz;

    /**
     * 是否加密平台
     */
    public Boolean isEncryptPlatform(String platformCode) {
        String codes = mdmAdapter.selectMdmSystemConfig("ENCRYPT_PLATFORM_CODE");
        // This is an exact match against each comma-separated code. With the config "A,B", only
        // "A" or "B" counts as encrypted. A missing config value throws on split.
        return CharSequenceUtil.equalsAny(platformCode, codes.split(","));
    }

    /**
     * Returns true only when the warehouse is in the ELC warehouse list and the SKU's first
     * contrast record carries a contrast SPU code that getSkuInfoByCode resolves to a non-null
     * SKU. An empty warehouse list, or a warehouse not in it, returns false without calling the
     * product adapter.
     */
    public Boolean isMarkSku(String skuCode, String warehouseCode) {
        List<String> phyWareHouseCodes = sgStorageChangeToElcBiz.getElcPhyWareHouse();
        if (CollectionUtils.isEmpty(phyWareHouseCodes)) {
            return false;
        }
        if(!phyWareHouseCodes.contains(warehouseCode)){
            return false;
        }
        Boolean isMarkSku = false;
        try {
            List<String> skuCodeList = new ArrayList<>();
            skuCodeList.add(skuCode);
            List<PsSkuContrastVo> psSkuContrastVos = psAdapter.querySkuContrastInfoBySkuCode(skuCodeList);
            // Only the first contrast record is examined, and a null or empty contrast SPU code
            // leaves the result false.
            if(CollectionUtils.isNotEmpty(psSkuContrastVos) && StringUtils.isNotEmpty(psSkuContrastVos.get(0).getContrastSpuCode())){
                QueryInteriorSkuVO skuVO = psAdapter.getSkuInfoByCode(psSkuContrastVos.get(0).getContrastSpuCode());
                if (skuVO != null) {
                    isMarkSku = true;
                    return isMarkSku;
                }
            }
        } catch (Exception e) {
            // An exception from either product lookup is printed and the method falls through to
            // return false.
            e.printStackTrace();
        }
        return isMarkSku;
    }

    /**
     * 更新实物出库单成本
     *
     * @param updateCostOutResultList
     * @return
     */
    public List<SgPhyOutResult> getUpdateCostOutSgPhyOutResults(List<SgPhyOutResult> updateCostOutResultList) {
        // For each input result, reloads its item lines and sums them onto a new entity that holds
        // only the id and the two totals. Nothing is saved here; updateOutResultCost passes the
        // list to updateBatchById. Example: items with actual cost 10 and 5.5 and forex cost null
        // and 2 give totals of 15.5 and 2.
        List<SgPhyOutResult> updateOutResultList = Lists.newArrayList();
        for (SgPhyOutResult sgPhyOutResult : updateCostOutResultList) {
            List<SgPhyOutResultItem> sgPhyOutResultItems = outResultItemService.selectByParent(sgPhyOutResult.getId());
            // 商品明细的信息
            BigDecimal totAmtPriceCostActual = BigDecimal.ZERO;
            BigDecimal totAmtPriceCostActualForex = BigDecimal.ZERO;

            for (SgPhyOutResultItem sgPhyOutResultItem : sgPhyOutResultItems) {
                // The actual cost of each item must be non-null because it is added unchecked,
                // while a null forex cost is skipped below.
                totAmtPriceCostActual = totAmtPriceCostActual.add(sgPhyOutResultItem.getAmtPriceCostActual());

                if (sgPhyOutResultItem.getForexAmtCost() != null) {
                    totAmtPriceCostActualForex = totAmtPriceCostActualForex.add(sgPhyOutResultItem.getForexAmtCost());
                }
            }

            // The header is built fresh rather than modified from the loaded result, so it carries
            // only the id and the recomputed totals.
            SgPhyOutResult updateOutResult = new SgPhyOutResult();
            updateOutResult.setTotAmtPriceCostActual(totAmtPriceCostActual);
            updateOutResult.setTotForexAmtPriceCostActual(totAmtPriceCostActualForex);
            updateOutResult.setId(sgPhyOutResult.getId());

            initialService.initialUpdateBaseDaoSystemValue(updateOutResult);
            updateOutResultList.add(updateOutResult);
        }
        return updateOutResultList;
    }

    /**
     * 根据成本调整单更新关联出库单和入库单的成本
     *
     * @param updateMain
     */
    public void updateOutResultCost(SgBPhyCostAdjust updateMain) {
        // Only the id of updateMain is read; the adjustment header and its items are reloaded from
        // storage.
        SgBPhyCostAdjust costAdjust = costAdjustService.getById(updateMain.getId());
        List<SgBPhyCostAdjustItem> adjustItems = costAdjustItemService.selectByParent(updateMain.getId());
        // 计算成本调整单关联的出库单
        Set<SgPhyOutResult> resultSet = new HashSet<>();
        for (SgBPhyCostAdjustItem adjustItem : adjustItems) {
            // One query per adjusted SKU covers the adjustment's owner company, from its begin
            // time to one day after the current moment, matched on the SKU ecode.
            List<SgPhyOutResult> updateCostOutResultList = outResultItemService.getUpdateCostOutResult(costAdjust.getOwnerCompanyId(),costAdjust.getBeginTime(),DateUtil.offsetDay(DateUtil.date(), 1), adjustItem.getPsCSkuEcode());
            resultSet.addAll(updateCostOutResultList);
        }

        List<SgPhyOutResult> updateOutResultList = this.getUpdateCostOutSgPhyOutResults(Lists.newArrayList(resultSet));
        // Outbound totals are saved before any inbound result is touched.
        sgPhyOutResultService.updateBatchById(updateOutResultList);
        // 调差关联的单据 只针对 调拨单 销售退单 退订单 调差单 有影响 其余单据不需要调整
        List<SgBPhyCostAdjustFtpItem> sgBPhyCostAdjustFtpItems = costAdjustFtpItemService.selectByParent(costAdjust.getId());
        Set<Long> inResultIdSet = new HashSet<>();
        for (SgBPhyCostAdjustFtpItem ftpItem : sgBPhyCostAdjustFtpItems) {
            Long billId = ftpItem.getBillId();
            Integer billType = ftpItem.getBillType();
            // Only these four source bill types add their bill id as an inbound result id; any
            // other type of ftp item is ignored.
            if (billType == SourceBillTypeEnum.TRANSFER.getCode() || billType == SourceBillTypeEnum.SALE_RETURN.getCode() ||
                    billType == SourceBillTypeEnum.ORDER_RETURN.getCode() || billType == SourceBillTypeEnum.ADJUST.getCode()) {
                inResultIdSet.add(billId);
            }
        }

        // 补差对应入库单也需要更新成本
        if (StringUtils.isNotEmpty(costAdjust.getSgBPhyInResultNo())) {
            // A bill number that matches no inbound result makes getId throw, so the number must
            // refer to an existing result.
            SgBPhyInResult sgBPhyInResult = sgBPhyInResultService.selectByBillNo(costAdjust.getSgBPhyInResultNo());
            inResultIdSet.add(sgBPhyInResult.getId());
        }
        // The set removes duplicates, so an inbound result that is both linked by an ftp item and
        // named on the adjustment is recomputed once.
        if (CollUtil.isNotEmpty(inResultIdSet)) {
            for (Long sgBPhyInResultId : inResultIdSet) {
                List<SgBPhyInResultItem> sgBPhyInResultItems = inResultItemService.selectByParent(sgBPhyInResultId);
                this.updateInResultCost(sgBPhyInResultId, sgBPhyInResultItems);
            }
        }
    }

    /**
     * 修改入库单成本
     * @param sgBPhyInResultId
     * @param sgBPhyInResultItems
     */
    public void updateInResultCost(Long sgBPhyInResultId, List<SgBPhyInResultItem> sgBPhyInResultItems) {
        // 商品明细的信息
        BigDecimal totAmtPriceCostActual = BigDecimal.ZERO;
        BigDecimal totAmtPriceCostActualForex = BigDecimal.ZERO;

        // Sums item costs with the same rules as the outbound version, where actual cost must be
        // non-null and a null forex cost is skipped. Unlike that version, this method saves the
        // header itself through updateById. An empty item list sets both totals to zero.
        for (SgBPhyInResultItem sgBPhyInResultItem : sgBPhyInResultItems) {
            totAmtPriceCostActual = totAmtPriceCostActual.add(sgBPhyInResultItem.getAmtPriceCostActual());

            if (sgBPhyInResultItem.getForexAmtCost() != null) {
                totAmtPriceCostActualForex = totAmtPriceCostActualForex.add(sgBPhyInResultItem.getForexAmtCost());
            }
        }

        SgBPhyInResult updatePhyInResult = new SgBPhyInResult();

        updatePhyInResult.setId(sgBPhyInResultId);
        updatePhyInResult.setTotAmtPriceCostActual(totAmtPriceCostActual);
        updatePhyInResult.setTotForexAmtPriceCostActual(totAmtPriceCostActualForex);

        initialService.initialUpdateBaseDaoSystemValue(updatePhyInResult);
        sgBPhyInResultService.updateById(updatePhyInResult);
    }

    /**
     * Returns a failed response when the brand lookup fails, when it returns no entries, or when
     * any entry lacks a company VO. Otherwise it returns the entries keyed by brand id.
     */
    public ApiResponse<Map<Long, SgGoodsOwnerBrandItemRespVO>> getSgGoodsOwnerBrandItemRespVOMap(SgGoodsOwnerBrandItemQueryDTO brandItemQueryDTO) {
        log.info("SgHelper.getSgGoodsOwnerBrandItemRespVOMap.start");
        // The debug check skips the JSON serialization entirely when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("SgHelper.getSgGoodsOwnerBrandItemRespVOMap.param:{}", JSON.toJSONString(brandItemQueryDTO));
        }
        ApiResponse<List<SgGoodsOwnerBrandItemRespVO>> brandCompanyRes = sgGoodsOwnerBrandItemBiz.getBrandCompany(brandItemQueryDTO);
        if (log.isDebugEnabled()) {
            log.debug("SgHelper.getSgGoodsOwnerBrandItemRespVOMap.getBrandCompany.result:{}", JSON.toJSONString(brandCompanyRes));
        }
        if (!brandCompanyRes.isSuccess()) {
            return ApiResponse.failed("获取供货公司失败:" + brandCompanyRes.getDesc());
        }
        List<SgGoodsOwnerBrandItemRespVO> brandCompanyResContent = brandCompanyRes.getContent();
        if (CollUtil.isEmpty(brandCompanyResContent)) {
            return ApiResponse.failed("获取供货公司返回结果为空!");
        }

        Set<String> errorMsgSet = Sets.newHashSet();
        for (SgGoodsOwnerBrandItemRespVO respVO : brandCompanyResContent) {
            SgGoodsOwnerBrandItemCompanyVO companyVO = respVO.getCompanyVO();
            if (companyVO == null) {
                // Each message names the brand and its error text; because they are collected in a
                // set, identical messages appear only once in the joined failure text.
                errorMsgSet.add("品牌：" + respVO.getPsBrandName() + "，" + respVO.getErrMsg());
            }
        }
        if (errorMsgSet.size() > 0) {
            // Every brand without a company is reported together, joined by semicolons, instead of
            // stopping at the first one.
            return ApiResponse.failed("获取供货公司失败:" + CollUtil.join(errorMsgSet, ";"));
        }

        // Collectors.toMap throws IllegalStateException if two entries share a brand id, so the
        // lookup must return at most one entry per brand.
        Map<Long, SgGoodsOwnerBrandItemRespVO> brandItemRespVOMap = brandCompanyResContent.stream().collect(Collectors.toMap(SgGoodsOwnerBrandItemRespVO::getPsBrandId, Function.identity()));
        return ApiResponse.success(brandItemRespVOMap);
    }

    /**
     * 新增日志
     *
     * @param id         业务ID
     * @param title      标题
     * @param bizType    类型
     * @param beforeData 变更前
     * @param afterData  变更后
     */
    @LogAnnotation
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void addLog(Long id, String title, String bizType, String beforeData, String afterData) {
        // With REQUIRES_NEW, a call through the Spring proxy writes the log in its own
        // transaction. It commits or rolls back apart from the caller's transaction, so a later
        // rollback by the caller does not remove it.
        InnerLog.addLog(id, title, bizType, beforeData, afterData);
    }
}
