/*
 * Serves read-side queries for inbound result bills and their lines, and fills in actual cost and
 * foreign-currency cost on the lines as they are read. query and queryItemPapge load a bill and
 * its lines, then pass them to setInResultItemPriceCostActual. That method checks the bill status
 * and a field-sensitivity rule, then calls getAmtPriceCostActual, which picks a costing route by
 * source bill type: the transfer's outbound costs, storage cost, or costs drawn from the original
 * order's outbound lines. The computed values are set only on the loaded entities, and nothing in
 * this class saves them. queryByBillNo and queryItemPage return only checked bills and do not
 * recompute costs.
 */
package com.valsalin.sg.warehouse.service.in;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.text.CharSequenceUtil;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.spi.operator.impl.DefaultBusinessOperatorSelectorImpl;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.sg.basic.api.model.vo.storage.SgBStorageCostVo;
import com.valsalin.sg.basic.common.ScAdapter;
import com.valsalin.sg.basic.common.SgPage;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.dto.SgBasicEffectivePageDto;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.service.SgBPhyStorageService;
import com.valsalin.sg.basic.service.utils.SgExchangeRateHelper;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInResulItemDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInResulItemSumVo;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInResultBillDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInResultDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultItemDBVo;
import com.valsalin.sg.warehouse.model.dto.ForeignInfoDTO;
import com.valsalin.sg.warehouse.model.dto.SaleReturnInCostDTO;
import com.valsalin.sg.warehouse.model.dto.in.SgPhyInEffectiveSaveDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNoticesItem;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResult;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResultItem;
import com.valsalin.sg.warehouse.model.entity.SgPhyInEffective;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesService;
import com.valsalin.sg.warehouse.service.SgBPhyInResultItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInResultService;
import com.valsalin.sg.warehouse.service.SgPhyInEffectiveService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultItemService;
import com.valsalin.sg.warehouse.service.utils.SgHelper;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class SgBPhyInResultQueryBiz{

    private static final Logger log = LoggerFactory.getLogger(SgBPhyInResultQueryBiz.class);
    @Resource
    SgBPhyInResultService phyInResultService;

    @Resource
    SgBPhyInResultItemService phyInResultItemService;
    @Resource
    SgPhyOutResultItemService outResultItemService;
    @Resource
    SgBPhyInNoticesService phyInNoticesService;
    @Resource
    SgBPhyStorageService phyStorageService;
    @Resource
    SgBPhyInNoticesItemService phyInNoticesItemService;
    @Resource
    SgPhyInEffectiveService sgPhyInEffectiveService;

    @Resource
    ScAdapter scAdapter;
    /**
     * Supplies the current operator, whose user id is passed to scAdapter.checkSensitive before
     * any cost is computed.
     */
    @Resource
    DefaultBusinessOperatorSelectorImpl selectCurrentBizOperator;

    @Resource
    SgHelper sgHelper;

    /**
     * Gives the exchange rate for today, the bill's company and the line's brand, and is used for
     * every foreign-currency cost set below.
     */
    @Resource
    private SgExchangeRateHelper sgExchangeRateHelper;




    /**
     * Returns the bill header and all of its lines, with costs filled in for display. A missing or
     * deleted bill gives a failed response instead of an exception. Because needForeignExchange is
     * false, a failed rate lookup leaves the forex fields empty and the query still returns.
     */
    public ApiResponse<SgBStoInResultBillDetailVo> query(Long id) {
        if (log.isDebugEnabled()) {
            log.debug("Start SgBPhyInResultQueryBiz.query.id={}", id);
        }
        SgBStoInResultBillDetailVo vo = new SgBStoInResultBillDetailVo();
        SgBPhyInResult main = phyInResultService.getById(id);
        if (main == null || main.getIsDelete().equals(StorageBasicDaoConstants.IS_DELETE_Y)) {
            return ApiResponse.failed("当前记录不存在!");
        }
        List<SgBPhyInResultItem> itemList = phyInResultItemService.selectByParentByQuery(id);
        // This must run before convertList, because the line VOs are copied from the entities
        // after their cost fields have been set.
        setInResultItemPriceCostActual(main, itemList, false);
        SgBStoInResultDetailVo mainVo = new SgBStoInResultDetailVo();
        BeanConvertUtil.copyProperties(main, mainVo);
        List<SgBStoInResulItemDetailVo> voList = BeanConvertUtil.convertList(itemList, SgBStoInResulItemDetailVo.class);
        // The header total comes from an aggregate query over the stored lines, not from the
        // amounts just computed on itemList, so the two can differ.
        mainVo.setTotAmtPriceCostActual(phyInResultItemService.selectSumByParent(id));
        vo.setItemList(voList);
        vo.setMain(mainVo);
        return ApiResponse.success(vo);
    }


    /**
     * Computes costs only when the bill is in the confirm or unchecked status and the current
     * operator passes the sensitivity check on sg_b_phy_in_result.price_cost_actual. In any other
     * case the lines keep whatever cost values they were loaded with. needForeignExchange decides
     * whether a rate lookup failure is rethrown or only logged.
     */
    public void setInResultItemPriceCostActual(SgBPhyInResult main, List<SgBPhyInResultItem> itemList, boolean needForeignExchange) {
        //单据状态类型
        if (StoragenumUtils.StatusEnum.BILL_STATUS_CONFIRM.getCode() == main.getBillStatus() || StoragenumUtils.StatusEnum.BILL_STATUS_UNCHECKED.getCode() == main.getBillStatus()) {
            if (scAdapter.checkSensitive(selectCurrentBizOperator.selectCurrentBizOperator().getUserId(), "sg_b_phy_in_result", "price_cost_actual")) {
                getAmtPriceCostActual(main, itemList, needForeignExchange);
            }
        }
    }

    /**
     * Sets actual unit cost, line cost amount, settlement price, cost discount and forex cost on
     * each line in place, choosing the route by source bill type. Transfer bills copy the outbound
     * line cost. Sale, order and other-in returns use either storage cost or the original order's
     * outbound cost. All other types only fill in missing forex values. When needForeignExchange
     * is true, any rate lookup failure is rethrown and the remaining lines are left unprocessed.
     */
    public void getAmtPriceCostActual(SgBPhyInResult orgInResult, List<SgBPhyInResultItem> itemList, boolean needForeignExchange) {
        Integer sourceBillType = orgInResult.getSourceBillType();
        if (SourceBillTypeEnum.TRANSFER.getCode() == sourceBillType) {
            // The notice supplies the outbound result bill id and the original retail order number
            // used to find the transfer's outbound lines.
            SgBPhyInNotices notices = phyInNoticesService.getById(orgInResult.getSgBPhyInNoticesId());

            List<SgPhyOutResultItemDBVo> itemDBVoList = outResultItemService.selectBySource(orgInResult.getSourceBillNo()
                    , sourceBillType, notices.getOutResultBillId(), null, null, notices.getOriginalRetailOrderNo());
            // Keyed by outbound SKU code. Only unit costs are read from it, so of several outbound
            // lines with the same SKU the first one stands for all.
            Map<String, SgPhyOutResultItemDBVo> map = itemDBVoList.stream().collect(Collectors.toMap(SgPhyOutResultItemDBVo::getPsSkuCode, Function.identity(), (v1, v2) -> v1));

            // Each inbound SKU must have an outbound line with a non-negative unit cost, or the
            // whole call fails with IllegalArgumentException. Lines processed before the failing
            // one keep their new values. For example, an outbound cost of 12.5 and qtyIn 4 give an
            // amount of 50.
            for (SgBPhyInResultItem item : itemList) {
                SgPhyOutResultItemDBVo itemDBVo = map.get(item.getPsCSkuEcode());
                if (itemDBVo == null) {
                    throw new IllegalArgumentException("出库通知单明细不存在");
                } else {
                    if (itemDBVo.getPriceCostActual() == null || itemDBVo.getPriceCostActual().compareTo(BigDecimal.ZERO) < 0) {
                        throw new IllegalArgumentException("调拨单出库成本单价不能为空或者小于0！");
                    }
                    item.setPriceCostActual(itemDBVo.getPriceCostActual());
                    item.setAmtPriceCostActual(itemDBVo.getPriceCostActual().multiply(item.getQtyIn()));
                    // A null settlement price is normalised to zero so later code and the VO never
                    // carry null here.
                    item.setSettlementPrice(item.getSettlementPrice() == null ? BigDecimal.ZERO : item.getSettlementPrice());
                    item.setPriceCostDiscount(SaleReturnAndTransferInUtils.getPriceCostDiscount(item.getPriceCostActual(),item.getPriceList()));
                    // When the outbound line has no forex cost, it is derived from today's rate.
                    // With a cost of 12.5, qtyIn 4 and a rate of 0.14, the forex unit price is
                    // 1.75 and the forex amount is 7. Otherwise the outbound line's currency, rate
                    // and forex unit price are copied, and only the amount is scaled by qtyIn.
                    if (itemDBVo.getForexPriceCost() == null) {
                        try {
                            ForeignInfoDTO exchangeRate = sgExchangeRateHelper.getExchangeRate(
                                DateUtil.date(),
                                orgInResult.getMdmBelongCompanyId(),
                                item.getPsCBrandId()
                            );
                            item.setCurrency(exchangeRate.getCurrency());
                            item.setExchangeRate(exchangeRate.getExchangeRate());
                            item.setForexAmtCost(itemDBVo.getPriceCostActual().multiply(item.getQtyIn()).multiply(exchangeRate.getExchangeRate()));
                            item.setForexPriceCost(itemDBVo.getPriceCostActual().multiply(exchangeRate.getExchangeRate()));
                        } catch (Exception e) {
                            if (needForeignExchange) {
                                throw e;
                            } else {
                                log.debug("getAmtPriceCostActual.error:{}", e.getMessage());
                            }
                        }
                    } else {
                        item.setCurrency(itemDBVo.getCurrency());
                        item.setExchangeRate(itemDBVo.getExchangeRate());
                        item.setForexAmtCost(itemDBVo.getForexPriceCost().multiply(item.getQtyIn()));
                        item.setForexPriceCost(itemDBVo.getForexPriceCost());
                    }
                }
            }
        } else if (SourceBillTypeEnum.SALE_RETURN.getCode() == sourceBillType || SourceBillTypeEnum.ORDER_RETURN.getCode() == sourceBillType || SourceBillTypeEnum.OTHER_IN.getCode() == sourceBillType) {
            // With no original order number there is no sale to trace back to, so cost falls back
            // to the company-level storage cost per SKU. An item's SKU is its original SKU code
            // when one is present, otherwise its own SKU code.
            if (StringUtils.isEmpty(orgInResult.getOriginalOrderNo())) {
                List<String> skuList = Lists.newArrayList();
                itemList.forEach(o -> skuList.add(StringUtils.isEmpty(o.getOrigSkuCode()) ? o.getPsCSkuEcode() : o.getOrigSkuCode()));
                Map<Long, Long> warehouseMap = Maps.newHashMap();
                warehouseMap.put(orgInResult.getCpCPhyWarehouseId(), orgInResult.getCpCPhyWarehouseId());
                Map<String, SgBStorageCostVo> storageMap =
                    phyStorageService.findSumSgStorageQtyList(orgInResult.getMdmBelongCompanyId(), skuList).stream()
                        .collect(Collectors.toMap(SgBStorageCostVo::getPsCSkuEcode, Function.identity(), (key1, key2) -> key1));

                log.info("getAmtPriceCostActual.storageMap={}", JSONObject.toJSONString(storageMap));
                for (SgBPhyInResultItem item : itemList) {
                    // Only lines with no actual cost yet are priced. A SKU missing from storage,
                    // or one with a null price cost, gets zero, so the amount is zero as well.
                    if (item.getPriceCostActual() == null) {
                        BigDecimal priceCostActual = BigDecimal.ZERO;
                        String sku = StringUtils.isEmpty(item.getOrigSkuCode()) ? item.getPsCSkuEcode() : item.getOrigSkuCode();
                        SgBStorageCostVo storage = storageMap.get(sku);
                        if (storage != null && storage.getPriceCost() != null) {
                            priceCostActual = storage.getPriceCost();
                        }
                        item.setPriceCostActual(priceCostActual);
                        item.setAmtPriceCostActual(priceCostActual.multiply(item.getQtyIn()));
                        item.setSettlementPrice(item.getSettlementPrice() == null ? BigDecimal.ZERO : item.getSettlementPrice());
                        item.setPriceCostDiscount(SaleReturnAndTransferInUtils.getPriceCostDiscount(item.getPriceCostActual(),item.getPriceList()));
                        try {
                            ForeignInfoDTO exchangeRate = sgExchangeRateHelper.getExchangeRate(
                                DateUtil.date(),
                                orgInResult.getMdmBelongCompanyId(),
                                item.getPsCBrandId()
                            );
                            item.setExchangeRate(exchangeRate.getExchangeRate());
                            item.setCurrency(exchangeRate.getCurrency());
                            item.setForexPriceCost(priceCostActual.multiply(exchangeRate.getExchangeRate()));
                            item.setForexAmtCost(priceCostActual.multiply(item.getQtyIn()).multiply(exchangeRate.getExchangeRate()));
                        } catch (Exception e) {
                            if (needForeignExchange) {
                                throw e;
                            } else {
                                log.debug("getAmtPriceCostActual.error:{}", e.getMessage());
                            }
                        }
                    }
                    // This second pass covers lines that had a cost loaded but no forex cost. It
                    // also retries lines whose rate lookup just failed in the block above, because
                    // their forex cost is still null. Lines that were converted successfully are
                    // skipped.
                    if (item.getForexPriceCost() == null && item.getPriceCostActual() != null) {
                        try {
                            BigDecimal priceCostActual = item.getPriceCostActual();
                            ForeignInfoDTO exchangeRate = sgExchangeRateHelper.getExchangeRate(
                                DateUtil.date(),
                                orgInResult.getMdmBelongCompanyId(),
                                item.getPsCBrandId()
                            );
                            item.setExchangeRate(exchangeRate.getExchangeRate());
                            item.setCurrency(exchangeRate.getCurrency());
                            item.setForexPriceCost(priceCostActual.multiply(exchangeRate.getExchangeRate()));
                            item.setForexAmtCost(priceCostActual.multiply(item.getQtyIn()).multiply(exchangeRate.getExchangeRate()));
                        } catch (Exception e) {
                            if (needForeignExchange) {
                                throw e;
                            } else {
                                log.debug("getAmtPriceCostActual.error:{}", e.getMessage());
                            }
                        }
                    }
                }
            } else {
                // The same effective-SKU rule applies here, but note the inverted test: the
                // original SKU code wins whenever it is non-empty.
                List<String> skuList = Lists.newArrayList();
                for (SgBPhyInResultItem o : itemList) {
                    skuList.add(!StringUtils.isEmpty(o.getOrigSkuCode()) ? o.getOrigSkuCode() : o.getPsCSkuEcode());
                }

                // A sale return is traced to the outbound lines of the original SALE bill. Order
                // returns and other-in bills are traced to RETAIL outbound lines.
                int code = SourceBillTypeEnum.SALE_RETURN.getCode() == sourceBillType ? SourceBillTypeEnum.SALE.getCode() : SourceBillTypeEnum.RETAIL.getCode();
                // Groups the original order's outbound lines by SKU, keeping only SKUs present on
                // this bill. All lines of a SKU are kept, because a SKU can be shipped on several
                // outbound lines at different costs.
                Map<String, List<SgPhyOutResultItemDBVo>> outResultItemMap = outResultItemService.selectBySource(orgInResult.getOriginalOrderNo(), code, null, null, null, orgInResult.getOriginalRetailOrderNo()).stream().filter(o -> skuList.contains(o.getPsSkuCode())).collect(Collectors.groupingBy(SgPhyOutResultItemDBVo::getPsSkuCode));

                // Sums of checked inbound results for the same original order and source type,
                // keyed by effective SKU. They show how much of each SKU has already been received
                // back, which is passed on as qtyIn so the cost helper can take the earlier
                // returns into account.
                Map<String, SgBStoInResulItemSumVo> inResultItemMap = phyInResultItemService.selectSumBySource(StoragenumUtils.StatusEnum.BILL_STATUS_CHECKED.getCode(), orgInResult.getOriginalOrderNo(), sourceBillType, null, null, orgInResult.getOriginalRetailOrderNo()).stream().filter(o -> skuList.contains(!StringUtils.isEmpty(o.getOrigSkuCode()) ? o.getOrigSkuCode() : o.getPsCSkuEcode())).collect(Collectors.toMap(o -> !StringUtils.isEmpty(o.getOrigSkuCode()) ? o.getOrigSkuCode() : o.getPsCSkuEcode(), Function.identity(), (key1, key2) -> key1));

                Map<String, SgBStorageCostVo> storageMap =
                    phyStorageService.findSumSgStorageQtyList(orgInResult.getMdmBelongCompanyId(), skuList).stream()
                        .collect(Collectors.toMap(SgBStorageCostVo::getPsCSkuEcode, Function.identity(), (key1, key2) -> key1));

                log.info("getAmtPriceCostActual.storageMap={}", JSONObject.toJSONString(storageMap));
                for (SgBPhyInResultItem item : itemList) {
                    String sku = !StringUtils.isEmpty(item.getOrigSkuCode()) ? item.getOrigSkuCode() : item.getPsCSkuEcode();
                    BigDecimal qtyIn = inResultItemMap.get(sku) == null ? BigDecimal.ZERO : inResultItemMap.get(sku).getTotQty();

                    Boolean isMarkSku = sgHelper.isMarkSku(sku, orgInResult.getCpCPhyWarehouseEcode());
                    // The helper is given the outbound lines, the quantity already returned, the
                    // mark-SKU flag and the storage cost. It returns total cost and total forex
                    // cost for this line's qtyIn, along with the rate and currency. Any exception
                    // it raises propagates out of this method.
                    SaleReturnInCostDTO saleReturnInCost = SaleReturnAndTransferInUtils.getSaleReturnInCost(orgInResult.getOriginalOrderNo(), item.getQtyIn(), sku, outResultItemMap.get(sku), qtyIn, isMarkSku, item.getPsCBrandId(), orgInResult.getMdmBelongCompanyId(), storageMap.get(sku), needForeignExchange);
                    BigDecimal amtPriceCostActual = saleReturnInCost.getAmtPriceCostActual();
                    BigDecimal forexAmtCost = saleReturnInCost.getForexAmtCost();

                    // A zero-quantity line is skipped so the per-unit divisions below cannot
                    // divide by zero. Such a line keeps its loaded values, even though the helper
                    // has already been called for it.
                    if (BigDecimal.ZERO.compareTo(item.getQtyIn()) == 0) {
                        continue;
                    }
                    // The unit cost is taken back from the total at 8 decimal places, rounding
                    // half-up (mode 4). For example, 100 over qtyIn 3 gives 33.33333333. The forex
                    // unit cost is derived the same way.
                    item.setPriceCostActual(amtPriceCostActual.divide(item.getQtyIn(), 8, 4));
                    item.setAmtPriceCostActual(amtPriceCostActual);
                    item.setSettlementPrice(item.getSettlementPrice() == null ? BigDecimal.ZERO : item.getSettlementPrice());
                    item.setPriceCostDiscount(SaleReturnAndTransferInUtils.getPriceCostDiscount(item.getPriceCostActual(),item.getPriceList()));
                    item.setForexPriceCost(forexAmtCost.divide(item.getQtyIn(), 8, 4));
                    item.setForexAmtCost(forexAmtCost);
                    item.setExchangeRate(saleReturnInCost.getExchangeRate());
                    item.setCurrency(saleReturnInCost.getCurrency());
                }
            }
        } else {
            // Other source types have no costing rule here. Only lines that already carry an
            // actual cost but no forex cost get one derived from today's rate.
            for (SgBPhyInResultItem item : itemList) {
                if (item.getForexPriceCost() == null && item.getPriceCostActual() != null) {
                    try {
                        BigDecimal priceCostActual = item.getPriceCostActual();
                        ForeignInfoDTO exchangeRate = sgExchangeRateHelper.getExchangeRate(
                            DateUtil.date(),
                            orgInResult.getMdmBelongCompanyId(),
                            item.getPsCBrandId()
                        );
                        item.setExchangeRate(exchangeRate.getExchangeRate());
                        item.setCurrency(exchangeRate.getCurrency());
                        item.setForexPriceCost(priceCostActual.multiply(exchangeRate.getExchangeRate()));
                        item.setForexAmtCost(priceCostActual.multiply(item.getQtyIn()).multiply(exchangeRate.getExchangeRate()));
                    } catch (Exception e) {
                        if (needForeignExchange) {
                            throw e;
                        } else {
                            log.debug("getAmtPriceCostActual.error:{}", e.getMessage());
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up a bill by number for callers that need final data. It returns the stored lines
     * without recomputing any cost. A missing, deleted, status-less or not-yet-checked bill each
     * gives its own failed response.
     */
    public ApiResponse<SgBStoInResultBillDetailVo> queryByBillNo(String billNo) {
        SgBStoInResultBillDetailVo vo = new SgBStoInResultBillDetailVo();
        SgBPhyInResult main = phyInResultService.selectByBillNo(billNo);
        if (main == null || main.getIsDelete().equals(StorageBasicDaoConstants.IS_DELETE_Y)) {
            return ApiResponse.failed("当前入库结果单不存在!");
        }
        if (null == main.getBillStatus()) {
            return ApiResponse.failed("当前入库结果单状态异常!");
        }
        if (main.getBillStatus() != StoragenumUtils.StatusEnum.BILL_STATUS_CHECKED.getCode()) {
            return ApiResponse.failed("当前入库结果单状态未审核!");
        }
        List<SgBPhyInResultItem> itemList = phyInResultItemService.selectByParent(main.getId());
        SgBStoInResultDetailVo mainVo = new SgBStoInResultDetailVo();
        BeanConvertUtil.copyProperties(main, mainVo);
        vo.setMain(mainVo);
        vo.setItemList(BeanConvertUtil.convertList(itemList, SgBStoInResulItemDetailVo.class));
        return ApiResponse.success(vo);
    }



    /**
     * Returns one page of lines with costs filled in. Unlike query, it does not reject deleted
     * bills. It fails only when the header id from the dto does not resolve, and the page itself
     * is fetched before that check. Rate failures are only logged.
     */
    public ApiResponse<SgPage<SgBStoInResulItemDetailVo>> queryItemPapge(SgBasicItemPageDto dto) {
        SgPage<SgBPhyInResultItem> pageInfo = phyInResultItemService.selectByParentByQuery(dto);
        SgBPhyInResult main = phyInResultService.getById(dto.getMainId());
        if (main == null) {
            return ApiResponse.failed("当前入库结果单不存在!");
        }
        Integer sourceBillType = main.getSourceBillType();
        List<SgBPhyInResultItem> itemList = pageInfo.getRecords();
        // Costs are set on the page's records before convertPage, so the converted records are
        // built after the cost fields are filled.
        setInResultItemPriceCostActual(main, itemList, false);
        SgPage<SgBStoInResulItemDetailVo> voPage = com.valsalin.sg.basic.service.utils.BeanConvertUtil.convertPage(pageInfo, SgBStoInResulItemDetailVo.class);

        // Only sale and order returns get a remaining-settlement limit per line. Other-in bills,
        // though costed like returns above, do not.
        if (SourceBillTypeEnum.SALE_RETURN.getCode() == sourceBillType || SourceBillTypeEnum.ORDER_RETURN.getCode() == sourceBillType) {
            setMaxSettlement(main, sourceBillType, voPage);
        }
        return ApiResponse.success(voPage);
    }

    /**
     * Returns the stored lines of a checked bill one page at a time, with the same header checks
     * as queryByBillNo and no cost computation.
     */
    public ApiResponse<SgPage<SgBStoInResulItemDetailVo>> queryItemPage(SgBasicItemPageDto dto) {
        SgBPhyInResult main = phyInResultService.getById(dto.getMainId());
        if (main == null || main.getIsDelete().equals(StorageBasicDaoConstants.IS_DELETE_Y)) {
            return ApiResponse.failed("当前入库结果单不存在!");
        }
        if (null == main.getBillStatus()) {
            return ApiResponse.failed("当前入库结果单状态异常!");
        }
        if (main.getBillStatus() != StoragenumUtils.StatusEnum.BILL_STATUS_CHECKED.getCode()) {
            return ApiResponse.failed("当前入库结果单状态未审核!");
        }
        SgPage<SgBPhyInResultItem> pageInfo = phyInResultItemService.selectByParentByQuery(dto);
        SgPage<SgBStoInResulItemDetailVo> voPage = com.valsalin.sg.basic.service.utils.BeanConvertUtil.convertPage(pageInfo, SgBStoInResulItemDetailVo.class);
        return ApiResponse.success(voPage);
    }

    /**
     * Sets the remaining settlement amount and quantity on each VO: the notice line's refund
     * amount and quantity minus what checked results for the same source have already settled. For
     * example, a refund amount of 200 with 120 settled leaves 80, and a refund quantity of 5 with
     * 3 settled leaves 2. A null refund value counts as zero.
     */
    private void setMaxSettlement(SgBPhyInResult main, Integer sourceBillType, SgPage<SgBStoInResulItemDetailVo> voPage) {
        List<SgBStoInResulItemDetailVo> records = voPage.getRecords();
        Map<String, SgBPhyInNoticesItem> inNoticesItemMap = getInNoticesItemMapByInResult(main);
        Map<String, JSONObject> map = getHasSettlementPriceAndQtyMap(main, sourceBillType);
        for (SgBStoInResulItemDetailVo record : records) {
            String skuCode = CharSequenceUtil.isBlank(record.getOrigSkuCode()) ? record.getPsCSkuEcode() : record.getOrigSkuCode();
            SgBPhyInNoticesItem inNoticesItem = inNoticesItemMap.getOrDefault(skuCode, null);
            // Every line on the page must match a notice line by effective SKU. Otherwise Spring's
            // Assert throws IllegalArgumentException and the whole page fails.
            Assert.notNull(inNoticesItem, "通知单明细不存在！");
            BigDecimal refundAmountAmt = inNoticesItem.getRefundAmountAmt() == null ? BigDecimal.ZERO : inNoticesItem.getRefundAmountAmt();
            BigDecimal refundQty = inNoticesItem.getRefundQty() == null ? BigDecimal.ZERO : inNoticesItem.getRefundQty();

            JSONObject jsonObject = map.getOrDefault(skuCode, null);
            // Nothing has been settled yet for this SKU, so the full refund amount and quantity
            // are the limit.
            if (jsonObject == null) {
                record.setMaxSettlementPrice(refundAmountAmt);
                record.setMaxSettlementQty(refundQty);
                continue;
            }
            BigDecimal hasSettlementPrice = jsonObject.getBigDecimal("hasSettlementPrice");
            BigDecimal hasSettlementQty = jsonObject.getBigDecimal("hasSettlementQty");
            record.setMaxSettlementPrice(refundAmountAmt.subtract(hasSettlementPrice));
            record.setMaxSettlementQty(refundQty.subtract(hasSettlementQty));
        }
    }

    /**
     * Builds, per effective SKU, the total settlement price and total inbound quantity across
     * every checked result found for the bill's source id, type and number. The result is a
     * JSONObject with the keys hasSettlementPrice and hasSettlementQty. The settlement prices are
     * added as stored, without being multiplied by quantity. No checked results yield an empty
     * map.
     */
    public Map<String, JSONObject> getHasSettlementPriceAndQtyMap(SgBPhyInResult main, Integer sourceBillType) {
        List<SgBPhyInResult> resultList = phyInResultService.getCheckedResultBySource(main.getSourceBillId(), sourceBillType, main.getSourceBillNo());
        Map<String, JSONObject> map = Maps.newHashMap();
        if (CollUtil.isNotEmpty(resultList)) {
            List<Long> resultIdList = resultList.stream().map(SgBPhyInResult::getId).collect(Collectors.toList());
            List<SgBPhyInResultItem> sgBPhyInResultItems = phyInResultItemService.selectByParentList(resultIdList);
            // peek overwrites each loaded item's SKU code with its effective SKU, so that
            // groupingBy keys on it. The items are only used inside this method.
            Map<String, List<SgBPhyInResultItem>> inResultItemMap = sgBPhyInResultItems.stream()
                .peek(o -> o.setPsCSkuEcode(CharSequenceUtil.isBlank(o.getOrigSkuCode()) ? o.getPsCSkuEcode() : o.getOrigSkuCode()))
                .collect(Collectors.groupingBy(SgBPhyInResultItem::getPsCSkuEcode));
            for (Map.Entry<String, List<SgBPhyInResultItem>> entry : inResultItemMap.entrySet()) {
                String key = entry.getKey();
                List<SgBPhyInResultItem> value = entry.getValue();
                JSONObject jsonObject = new JSONObject();
                BigDecimal hasSettlementPrice = BigDecimal.ZERO;
                BigDecimal hasSettlementQty = BigDecimal.ZERO;
                for (SgBPhyInResultItem item : value) {
                    hasSettlementPrice = hasSettlementPrice.add(item.getSettlementPrice() == null ? BigDecimal.ZERO : item.getSettlementPrice());
                    hasSettlementQty = hasSettlementQty.add(item.getQtyIn());
                }
                jsonObject.put("hasSettlementPrice", hasSettlementPrice);
                jsonObject.put("hasSettlementQty", hasSettlementQty);
                map.put(key, jsonObject);
            }
        }
        return map;
    }

    private Map<String, SgBPhyInNoticesItem> getInNoticesItemMapByInResult(SgBPhyInResult orgInResult) {
        List<SgBPhyInNoticesItem> sgBPhyInNoticesItems = phyInNoticesItemService.selectByParent(orgInResult.getSgBPhyInNoticesId());
        // A notice with no lines fails here with IllegalArgumentException before any record is
        // examined.
        Assert.isTrue(CollUtil.isNotEmpty(sgBPhyInNoticesItems), "通知单明细不存在！");
        // Keyed by effective SKU, again by rewriting each item's SKU code. When two notice lines
        // share a SKU, the first one is kept and the later ones are ignored.
        return sgBPhyInNoticesItems.stream()
            .peek(o -> o.setPsCSkuEcode(CharSequenceUtil.isBlank(o.getOrigSkuCode()) ? o.getPsCSkuEcode() : o.getOrigSkuCode()))
            .collect(Collectors.toMap(SgBPhyInNoticesItem::getPsCSkuEcode, Function.identity(), (k1, k2) -> k1));
    }

    /**
     * Returns one page of effective records, selected by the dto's parent criteria and converted
     * to the save DTO shape. No checks are made on the parent bill.
     */
    public ApiResponse<SgPage<SgPhyInEffectiveSaveDto>> queryEffectivePage(SgBasicEffectivePageDto dto) {
        SgPage<SgPhyInEffective> pageInfo = sgPhyInEffectiveService.selectPageByParentForPage(dto);
        SgPage<SgPhyInEffectiveSaveDto> voPage = com.valsalin.sg.basic.service.utils.BeanConvertUtil.convertPage(pageInfo, SgPhyInEffectiveSaveDto.class);
        return ApiResponse.success(voPage);
    }
}
