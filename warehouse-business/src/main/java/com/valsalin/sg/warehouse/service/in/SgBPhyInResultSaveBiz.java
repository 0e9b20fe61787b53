/*
 * Saves a physical inbound-result bill, either by creating a new result with its item lines and
 * validity records, or by changing an existing confirmed result. A Redis lock keyed by the source
 * bill serializes concurrent saves of the same source. The insert and update paths both price each
 * line and keep the header totals in step with the lines. Those totals are quantity, list amount,
 * settlement, foreign-currency settlement and actual cost. Both paths read the related
 * inbound-notice lines to take settlement prices from them. For sale returns,
 * setMaxSettlementPrice splits the refund still open across partial receipts.
 */
package com.valsalin.sg.warehouse.service.in;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;

import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.model.common.InEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.dto.SgStoreBillItemBaseDto;
import com.valsalin.sg.basic.model.entity.SgGoodsOwner;
import com.valsalin.sg.basic.service.SgGoodsOwnerService;
import com.valsalin.sg.basic.service.SgOrderNoBiz;
import com.valsalin.sg.basic.service.TableIdBatchGet;
import com.valsalin.sg.basic.service.business.SgBasicCheckBiz;
import com.valsalin.sg.basic.service.common.SgConstants;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInResultBillSaveVo;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultItemSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultSaveDto;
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

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

/**
 * Spring service that runs the inherited basic check during validation and writes result headers,
 * items and validity records through the injected services.
 */
@Service
public class SgBPhyInResultSaveBiz extends SgBasicCheckBiz {

    private static final Logger log = LoggerFactory.getLogger(SgBPhyInResultSaveBiz.class);

    @Resource
    IdSequenceGenerator idSequenceGenerator;
    @Resource
    SgOrderNoBiz orderNoBiz;
    @Resource
    BaseDaoInitialService initialService;
    @Resource
    SgBPhyInResultService phyInResultService;
    @Resource
    SgBPhyInResultItemService phyInResultItemService;

    @Resource
    SgBPhyInNoticesItemService phyInNoticesItemService;
    @Resource
    SgBPhyInNoticesService inNoticesService;
    @Resource
    SgBPhyInNoticesItemService inNoticesItemService;
    @Resource
    TableIdBatchGet tableIdBatchGet;

    @Resource
    SgPhyInEffectiveService sgPhyInEffectiveService;

    /**
     * Supplies, per SKU code, the settlement amount and quantity already booked on earlier
     * results, under the JSON keys hasSettlementPrice and hasSettlementQty that
     * setMaxSettlementPrice reads.
     */
    @Resource
    private SgBPhyInResultQueryBiz sgBPhyInResultQueryBiz;
    /**
     * Looked up by the owning company id to decide whether cost amounts are computed or forced to
     * zero.
     */
    @Resource
    private SgGoodsOwnerService goodsOwnerService;


    /**
     * Entry point for both create and edit, with the outcome reported through ApiResponse rather
     * than exceptions. Validation runs first and its failure message is returned as is. Any
     * exception from the chosen path is caught, logged, and marked for rollback, and an edit also
     * gets a failure entry in the bill's log.
     */
    @Transactional(rollbackFor = Exception.class)
    @LogAnnotation
    public ApiResponse<SgBStoInResultBillSaveVo> saveInResult(SgBPhyInResultBillSaveDto dto) {

        if (log.isDebugEnabled()) {
            log.debug("Start SgBPhyInResultSaveBiz.saveInResult:param={}", JSONObject.toJSONString(dto));
        }

        // On the edit path checkParams carries the stored result in its content, and on the create
        // path the content is null.
        ApiResponse<SgBPhyInResult> checkResponse = checkParams(dto);
        if (!checkResponse.isSuccess()) {
            return ApiResponse.failed(checkResponse.getDesc());
        }
        // Key built from source bill number and type, e.g. number R001 with type 2 gives
        // sg_b_phy_in_result:R001:2, so two saves for the same source wait on each other.
        String lockKey = "sg_b_phy_in_result:" + dto.getMain().getSourceBillNo() + ":" + dto.getMain().getSourceBillType();
        RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
        Long objId = dto.getObjId();
        try {
            SgBPhyInResult orgPhyInResult = checkResponse.getContent();
            ApiResponse<SgBStoInResultBillSaveVo> response;
            // A non-negative object id means edit an existing result, and a null or negative id
            // falls through to creating a new one.
            if (objId != null && objId >= 0) {
                response = updateInResult(dto, orgPhyInResult);
            } else {
                response = this.insertInResult(dto);
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            log.error("End SgBPhyInResultSaveBiz.saveInResult:result={}", Throwables.getStackTraceAsString(e));
            // The exception is swallowed and turned into a failed response, so the surrounding
            // @Transactional would commit on its own. Marking rollback-only undoes the partial
            // item and header writes.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();

            if (objId != null) {
                InnerLog.addLog(objId, "修改失败：" + e.getMessage(), "sg_b_phy_in_result", null, "修改");
            }
            return ApiResponse.failed(e.getMessage());
        } finally {
            // Runs on success, on a caught exception and on every return inside the try, so the
            // lock is released in every case.
            SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
        }
    }

    /**
     * Builds a new result header from the request's main part and then builds one item per request
     * line. Lines are priced from the notice lines, and the header totals are summed in the same
     * loop. Items and validity records are batch-saved before the header itself.
     */
    @LogAnnotation
    private ApiResponse<SgBStoInResultBillSaveVo> insertInResult(SgBPhyInResultBillSaveDto dto) {
        SgBPhyInResult inResult = new SgBPhyInResult();
        BeanUtils.copyProperties(dto.getMain(), inResult);

        // Fresh ids are generated here, so any id copied from the request is replaced.
        inResult.setId(idSequenceGenerator.generateId(SgBPhyInResult.class));
        if (inResult.getBillDate() == null) {
            inResult.setBillDate(new Date());
        }
        // New results start in confirmed status, which is the only status checkParams later
        // accepts for edits.
        inResult.setBillStatus(StoragenumUtils.StatusEnum.BILL_STATUS_CONFIRM.getCode());
        inResult.setBillNo(orderNoBiz.getInResultOrderNo());

        //总数量
        BigDecimal totQtyIn = BigDecimal.ZERO;
        BigDecimal totAmtListIn = BigDecimal.ZERO;
        BigDecimal totSettlementPrice = BigDecimal.ZERO;
        BigDecimal totForexSettlementPrice = BigDecimal.ZERO;
        BigDecimal totAmtPriceCostActual = BigDecimal.ZERO;


        List<SgBPhyInResultItem> insertList = Lists.newArrayList();
        List<String> brandNameList = Lists.newArrayList();
        List<SgBPhyInResultItemSaveDto> itemList = dto.getItemList();
        // Notice lines keyed by SKU code, keeping the first entry when two share a code. They come
        // from the request when it supplies them, otherwise from the database by the notice id.
        Map<String, SgBPhyInNoticesItem> noticesItemMap;
        //通知单明细组合
        if (dto.getNoticesItems() == null) {
            noticesItemMap = inNoticesItemService.selectByParent(dto.getMain().getSgBPhyInNoticesId()).stream().collect(Collectors.toMap(SgBPhyInNoticesItem::getPsCSkuEcode, Function.identity(), (key1, key2) -> key1));
        } else {
            noticesItemMap = dto.getNoticesItems().stream().collect(Collectors.toMap(SgBPhyInNoticesItem::getPsCSkuEcode, Function.identity(), (key1, key2) -> key1));
        }
        Integer sourceBillType = inResult.getSourceBillType();
        boolean returnFlag = SourceBillTypeEnum.SALE_RETURN.getCode() == sourceBillType;

        //是否计算成本-默认计算成本 1是 0否
        boolean isCalculateCostsFlag = Optional.ofNullable(goodsOwnerService.getById(dto.getMain().getMdmBelongCompanyId()))
                .map(a->a.getIsCalculateCosts().intValue() == 1).orElse(true);


        if (!CollectionUtils.isEmpty(itemList)) {
            int itemSize = itemList.size();
            // One id per request line, taken by loop index, so itemIdArr[i] belongs to
            // itemList.get(i).
            Long[] itemIdArr = tableIdBatchGet.batchGenerateId(SgBPhyInResultItem.class, itemSize);
            // Throws through Assert if the notice has no lines, and that exception is caught by
            // saveInResult as a failed save.
            Map<String, SgBPhyInNoticesItem> inNoticesItemMap = this.getInNoticesItemMapByInResult(inResult);
            Map<String, JSONObject> hasSettlementPriceAndQtyMap = sgBPhyInResultQueryBiz.getHasSettlementPriceAndQtyMap(inResult, sourceBillType);


            for (int i = 0; i < itemSize; i++) {
                SgBPhyInResultItemSaveDto item = itemList.get(i);
                SgBPhyInResultItem itemInsert = new SgBPhyInResultItem();
                itemInsert.setQtyIn(Optional.ofNullable(item.getQtyIn()).orElse(BigDecimal.ZERO));
                // The total uses the quantity after null is turned into zero.
                totQtyIn = totQtyIn.add(itemInsert.getQtyIn());
                BeanUtils.copyProperties(item, itemInsert);
                itemInsert.setSgBPhyInResultId(inResult.getId());
                itemInsert.setId(itemIdArr[i]);

                if(isCalculateCostsFlag){
                    if (item.getAmtPriceCostActual() != null) {
                        BigDecimal amtPriceCostActual = item.getAmtPriceCostActual();
                        // Unit cost is the total cost divided by quantity to 8 places, e.g. 100
                        // over 3 gives 33.33333333. A zero quantity makes divide throw, which
                        // saveInResult turns into a rolled-back failure.
                        BigDecimal priceCostActual = amtPriceCostActual.divide(itemInsert.getQtyIn(), 8, RoundingMode.HALF_UP);
                        itemInsert.setPriceCostActual(priceCostActual);
                    }
                }else{
                    // With cost calculation off, both cost fields are pinned to zero, and the null
                    // checks below then leave them at zero.
                    itemInsert.setAmtPriceCostActual(BigDecimal.ZERO);
                    itemInsert.setPriceCostActual(BigDecimal.ZERO);
                }
                if (item.getPurchasePrice() != null) {
                    SgBPhyInNoticesItem noticesItem = noticesItemMap.get(item.getPsCSkuEcode());
                    itemInsert.setSettlementUnitPrice(item.getPurchasePrice());
                    // When the notice line ordered exactly the quantity now received, the notice's
                    // whole settlement price is taken. Otherwise the still-open amount or quantity
                    // × unit price is worked out by setMaxSettlementPrice.
                    if (noticesItem != null && noticesItem.getQty().compareTo(item.getQtyIn()) == 0) {
                        itemInsert.setSettlementPrice(noticesItem.getSettlementPrice());
                        itemInsert.setAmtPriceCostActual(isCalculateCostsFlag ? noticesItem.getSettlementPrice() : BigDecimal.ZERO);
                    } else {
                        this.setMaxSettlementPrice(inNoticesItemMap, hasSettlementPriceAndQtyMap, itemInsert);
                    }
                    totSettlementPrice = totSettlementPrice.add(itemInsert.getSettlementPrice());
                    // Falls back to the purchase price as unit cost when no cost amount was
                    // supplied to divide.
                    if (itemInsert.getPriceCostActual() == null) {
                        itemInsert.setPriceCostActual(item.getPurchasePrice());
                    }
                } else if (item.getSettlementUnitPrice() != null) {
                    // Sale returns take their settlement from the refund still open on the notice,
                    // and other types use quantity × unit price, e.g. 4 × 12.50 = 50.00.
                    if (returnFlag) {
                        this.setMaxSettlementPrice(inNoticesItemMap, hasSettlementPriceAndQtyMap, itemInsert);
                    } else {
                        itemInsert.setSettlementPrice(itemInsert.getQtyIn().multiply(item.getSettlementUnitPrice()));
                    }
                    totSettlementPrice = totSettlementPrice.add(itemInsert.getSettlementPrice());
                }

                // The cost amount is derived as quantity × unit cost only when no earlier step set
                // it, e.g. 4 × 10 = 40. The discount is computed from unit cost against list
                // price.
                if (itemInsert.getPriceCostActual() != null) {
                    if (itemInsert.getAmtPriceCostActual() == null) {
                        itemInsert.setAmtPriceCostActual(itemInsert.getQtyIn().multiply(itemInsert.getPriceCostActual()));
                    }
                    itemInsert.setPriceCostDiscount(SaleReturnAndTransferInUtils.getPriceCostDiscount(itemInsert.getPriceCostActual(), itemInsert.getPriceList()));
                    totAmtPriceCostActual = totAmtPriceCostActual.add(itemInsert.getAmtPriceCostActual());
                }

                // The rate comes from the new header, and a missing rate yields zero foreign
                // settlement, e.g. settlement 200 at rate 0.14 gives 28.00.
                BigDecimal exchangeRate = Optional.ofNullable(inResult.getPaymentExchangeRate()).orElse(BigDecimal.ZERO);
                BigDecimal settlementPrice = Optional.ofNullable(itemInsert.getSettlementPrice()).orElse(BigDecimal.ZERO);
                BigDecimal forexSettlementPrice = settlementPrice.multiply(exchangeRate);
                itemInsert.setForexSettlementPrice(forexSettlementPrice);
                totForexSettlementPrice = totForexSettlementPrice.add(itemInsert.getForexSettlementPrice());
                // List amount is list price × quantity, with a missing list price counted as zero.
                itemInsert.setAmtListIn(Optional.ofNullable(itemInsert.getPriceList()).orElse(BigDecimal.ZERO).multiply(itemInsert.getQtyIn()));
                totAmtListIn = totAmtListIn.add(itemInsert.getAmtListIn());
                initialService.initialInsertBaseDaoSystemValue(itemInsert, dto.getLoginUser());


                // Brand names are kept distinct in first-seen order and joined with commas on the
                // header.
                if (!brandNameList.contains(item.getPsCBrandName())) {
                    brandNameList.add(item.getPsCBrandName());
                }
                itemInsert.setItemOrderLines(item.getItemOrderLines());
                insertList.add(itemInsert);
            }
            if (!CollectionUtils.isEmpty(brandNameList)) {
                inResult.setPsCBrandName(StringUtils.join(brandNameList, ","));
            }
        }

        // Totals are written even when there are no lines, in which case they stay zero.
        inResult.setTotAmtPriceCostActual(totAmtPriceCostActual);
        inResult.setTotSettlementPrice(totSettlementPrice);
        inResult.setTotForexSettlementPrice(totForexSettlementPrice);
        inResult.setTotAmtListIn(totAmtListIn);
        inResult.setTotQtyIn(totQtyIn);

        if (!CollectionUtils.isEmpty(insertList)) {
            phyInResultItemService.saveBatch(insertList, SgConstants.SG_COMMON_INSERT_PAGE_SIZE);
        }
        List<SgPhyInEffective> effectives = new ArrayList<>();
        // Each validity record gets its own id and is linked to the new result before the batch
        // save.
        if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(dto.getInEffectiveList())) {
            for (SgPhyInEffectiveSaveDto effective : dto.getInEffectiveList()) {
                SgPhyInEffective sgPhyInEffective = new SgPhyInEffective();
                BeanUtils.copyProperties(effective, sgPhyInEffective);
                sgPhyInEffective.setId(idSequenceGenerator.generateId(SgPhyInEffective.class));
                sgPhyInEffective.setSgPhyInResultId(inResult.getId());
                initialService.initialInsertBaseDaoSystemValue(sgPhyInEffective);
                effectives.add(sgPhyInEffective);
            }
        }
        if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(effectives)) {
            sgPhyInEffectiveService.saveBatch(effectives, SgConstants.SG_COMMON_INSERT_PAGE_SIZE);
        }

        // The header is saved last, after its items and validity records, all within the same
        // transaction.
        initialService.initialInsertBaseDaoSystemValue(inResult, dto.getLoginUser());
        phyInResultService.save(inResult);
        SgBStoInResultBillSaveVo vo = new SgBStoInResultBillSaveVo();
        vo.setBillNo(inResult.getBillNo());
        vo.setId(inResult.getId());
        InnerLog.addLog(inResult.getId(), "新增成功", "sg_b_phy_in_result", null, "新增");
        return ApiResponse.success(vo);
    }

    /**
     * Applies request lines to a stored result. A line whose spec code matches a stored item
     * updates that item, and any other line must match a notice line and becomes a new item.
     * Header totals start from the stored values and move by each line's difference, so untouched
     * lines keep their share.
     */
    @LogAnnotation
    private ApiResponse<SgBStoInResultBillSaveVo> updateInResult(SgBPhyInResultBillSaveDto dto, SgBPhyInResult orgPhyInResult) {

        SgBPhyInResultSaveDto mainRequest = dto.getMain();
        List<SgBPhyInResultItemSaveDto> itemList = dto.getItemList();
        // Starting points for the running totals. Every field except quantity treats a missing
        // stored value as zero.
        BigDecimal totQty = orgPhyInResult.getTotQtyIn();
        BigDecimal totAmtListIn = Optional.ofNullable(orgPhyInResult.getTotAmtListIn()).orElse(BigDecimal.ZERO);
        BigDecimal totSettlementPrice = Optional.ofNullable(orgPhyInResult.getTotSettlementPrice()).orElse(BigDecimal.ZERO);
        BigDecimal totForexSettlementPrice = Optional.ofNullable(orgPhyInResult.getTotForexSettlementPrice()).orElse(BigDecimal.ZERO);
        BigDecimal totAmtPriceCostActual = Optional.ofNullable(orgPhyInResult.getTotAmtPriceCostActual()).orElse(BigDecimal.ZERO);
        SgBPhyInResult update = new SgBPhyInResult();
        if (mainRequest != null) {
            BeanUtils.copyProperties(mainRequest, update);
        }
        update.setId(orgPhyInResult.getId());


        // The sale-return check and the exchange rate both come from the stored header, not from
        // the request.
        boolean returnFlag = SourceBillTypeEnum.SALE_RETURN.getCode() == orgPhyInResult.getSourceBillType();

        //是否计算成本-默认计算成本 1是 0否
        boolean isCalculateCostsFlag = Optional.ofNullable(goodsOwnerService.getById(dto.getMain().getMdmBelongCompanyId()))
                .map(a->a.getIsCalculateCosts().intValue() == 1).orElse(true);

        BigDecimal exchangeRate = Optional.ofNullable(orgPhyInResult.getPaymentExchangeRate()).orElse(BigDecimal.ZERO);

        initialService.initialUpdateBaseDaoSystemValue(update, dto.getLoginUser());
        if (!CollectionUtils.isEmpty(itemList)) {
            List<SgBPhyInResultItem> orgItemList = phyInResultItemService.selectByParent(orgPhyInResult.getId());
            // Stored items keyed by SKU code. The lookups below use the request's spec code as the
            // key.
            Map<String, SgBPhyInResultItem> itemMapGroupBySku = orgItemList.stream().collect(Collectors.toMap(SgBPhyInResultItem::getPsCSkuEcode, Function.identity()));

            List<SgBPhyInNoticesItem> list = phyInNoticesItemService.selectByParent(orgPhyInResult.getSgBPhyInNoticesId());
            // Notice lines keyed by spec code, used both for the remaining-quantity check and as
            // the source of new lines.
            Map<String, SgBPhyInNoticesItem> noticesItemMap = list.stream().collect(Collectors.toMap(SgBPhyInNoticesItem::getPsCSpec1Ecode, Function.identity()));

            List<SgBPhyInResultItem> insertList = Lists.newArrayList();
            List<SgBPhyInResultItem> updateList = Lists.newArrayList();
            List<String> brandNameList = Lists.newArrayList();
            Map<String, SgBPhyInNoticesItem> inNoticesItemMap = this.getInNoticesItemMapByInResult(orgPhyInResult);
            Map<String, JSONObject> hasSettlementPriceAndQtyMap = sgBPhyInResultQueryBiz.getHasSettlementPriceAndQtyMap(orgPhyInResult, orgPhyInResult.getSourceBillType());

            for (SgBPhyInResultItemSaveDto itemSaveRequest : itemList) {
                SgBPhyInNoticesItem noticesItem = noticesItemMap.get(itemSaveRequest.getPsCSpec1Ecode());
                if (noticesItem != null) {
                    //校验本次入库数量不可以大于剩余数量
                    if (itemSaveRequest.getQtyIn().compareTo(noticesItem.getQtyDiff()) > 0) {
                        throw new IllegalArgumentException("入库数量不能大于通知单的剩余数量");
                    }
                }

                if (itemMapGroupBySku.containsKey(itemSaveRequest.getPsCSpec1Ecode())) {
                    SgBPhyInResultItem updateItem = new SgBPhyInResultItem();
                    BeanUtils.copyProperties(itemSaveRequest, updateItem);
                    initialService.initialUpdateBaseDaoSystemValue(updateItem, dto.getLoginUser());
                    SgBPhyInResultItem queryItem = itemMapGroupBySku.get(updateItem.getPsCSpec1Ecode());
                    if (!brandNameList.contains(queryItem.getPsCBrandName())) {
                        brandNameList.add(queryItem.getPsCBrandName());
                    }
                    BigDecimal qty = Optional.ofNullable(updateItem.getQtyIn()).orElse(BigDecimal.ZERO);
                    // The quantity total moves by the change only, e.g. stored 5 and requested 8
                    // adds 3 to the header total.
                    totQty = totQty.add(qty.subtract(queryItem.getQtyIn() == null ? BigDecimal.ZERO : queryItem.getQtyIn()));
                    // List amount uses the stored item's list price, not one sent in the request.
                    BigDecimal priceList = Optional.ofNullable(queryItem.getPriceList()).orElse(BigDecimal.ZERO);
                    BigDecimal newAmtListIn = qty.multiply(priceList);
                    updateItem.setAmtListIn(newAmtListIn);
                    totAmtListIn = totAmtListIn.add(newAmtListIn.subtract(queryItem.getAmtListIn()));
                    updateList.add(updateItem);
                    // The pricing branch is chosen by the stored item's purchase price or
                    // settlement unit price, whatever the request carries.
                    if (queryItem.getPurchasePrice() != null) {
                        if (noticesItem != null && noticesItem.getQty().compareTo(updateItem.getQtyIn()) == 0) {
                            updateItem.setSettlementPrice(noticesItem.getSettlementPrice());
                        } else {
                            this.setMaxSettlementPrice(inNoticesItemMap, hasSettlementPriceAndQtyMap, updateItem);
                        }
                        BigDecimal settlementPrice = Optional.ofNullable(updateItem.getSettlementPrice()).orElse(BigDecimal.ZERO);
                        BigDecimal forexSettlementPrice = settlementPrice.multiply(exchangeRate);
                        updateItem.setForexSettlementPrice(forexSettlementPrice);
                        // Foreign and local settlement totals move by new minus stored values,
                        // which keeps the header equal to the sum of its lines.
                        totForexSettlementPrice = totForexSettlementPrice.add(updateItem.getForexSettlementPrice().subtract(queryItem.getForexSettlementPrice()));

                        totSettlementPrice = totSettlementPrice.add(updateItem.getSettlementPrice().subtract(queryItem.getSettlementPrice()));
                        // Unit cost for purchase-priced lines is reset to the stored purchase
                        // price.
                        updateItem.setPriceCostActual(queryItem.getPurchasePrice());
                    } else if (queryItem.getSettlementUnitPrice() != null) {
                        if (returnFlag) {
                            this.setMaxSettlementPrice(inNoticesItemMap, hasSettlementPriceAndQtyMap, updateItem);
                        } else {
                            updateItem.setSettlementPrice(updateItem.getQtyIn().multiply(queryItem.getSettlementUnitPrice()));
                        }
                        BigDecimal settlementPrice = Optional.ofNullable(updateItem.getSettlementPrice()).orElse(BigDecimal.ZERO);
                        BigDecimal forexSettlementPrice = settlementPrice.multiply(exchangeRate);
                        updateItem.setForexSettlementPrice(forexSettlementPrice);
                        totForexSettlementPrice = totForexSettlementPrice.add(updateItem.getForexSettlementPrice().subtract(queryItem.getForexSettlementPrice()));
                        totSettlementPrice = totSettlementPrice.add(updateItem.getSettlementPrice().subtract(queryItem.getSettlementPrice()));
                    }
                    // With cost calculation on, the cost amount is recomputed as quantity × unit
                    // cost and the total moves by the difference. With it off, all three cost
                    // fields are zeroed on the line.
                    if(isCalculateCostsFlag){
                        if (updateItem.getPriceCostActual() != null) {
                            updateItem.setAmtPriceCostActual(updateItem.getQtyIn().multiply(updateItem.getPriceCostActual()));
                            totAmtPriceCostActual = totAmtPriceCostActual.add(updateItem.getAmtPriceCostActual()).subtract(Optional.ofNullable(queryItem.getAmtPriceCostActual()).orElse(BigDecimal.ZERO));
                        }
                    }else{
                        updateItem.setAmtPriceCostActual(BigDecimal.ZERO);
                        updateItem.setPriceCostActual(BigDecimal.ZERO);
                        updateItem.setPriceCostDiscount(BigDecimal.ZERO);
                    }
                } else {
                    // A request line with no stored item must match a notice line, otherwise
                    // Assert throws and the save is rolled back.
                    Assert.notNull(noticesItem, "通知单规格明细不存在！");
                    SgBPhyInResultItem resultItem = new SgBPhyInResultItem();
                    BeanUtils.copyProperties(noticesItem, resultItem);
                    resultItem.setSgBPhyInNoticesItemId(noticesItem.getId());
                    resultItem.setId(idSequenceGenerator.generateId(SgBPhyInResultItem.class));
                    resultItem.setSgBPhyInResultId(orgPhyInResult.getId());
                    // A new line takes the notice's remaining quantity rather than the requested
                    // one, e.g. notice quantity 10 with 4 already received gives 6.
                    resultItem.setQtyIn(noticesItem.getQty().subtract(noticesItem.getQtyIn()));
                    totQty = totQty.add(resultItem.getQtyIn());

                    resultItem.setAmtListIn(Optional.ofNullable(noticesItem.getPriceList()).orElse(BigDecimal.ZERO).multiply(resultItem.getQtyIn()));
                    totAmtListIn = totAmtListIn.add(resultItem.getAmtListIn());
                    if (!brandNameList.contains(resultItem.getPsCBrandName())) {
                        brandNameList.add(resultItem.getPsCBrandName());
                    }
                    if (resultItem.getPurchasePrice() != null) {
                        resultItem.setSettlementUnitPrice(resultItem.getPurchasePrice());
                        // Equality holds only when nothing had been received on the notice line
                        // yet, and then the notice's full settlement price is taken.
                        if (noticesItem != null && noticesItem.getQty().compareTo(resultItem.getQtyIn()) == 0) {
                            resultItem.setSettlementPrice(noticesItem.getSettlementPrice());
                        } else {
                            this.setMaxSettlementPrice(inNoticesItemMap, hasSettlementPriceAndQtyMap, resultItem);
                        }
                        resultItem.setPriceCostActual(resultItem.getPurchasePrice());
                        BigDecimal settlementPrice = Optional.ofNullable(resultItem.getSettlementPrice()).orElse(BigDecimal.ZERO);
                        BigDecimal forexSettlementPrice = settlementPrice.multiply(exchangeRate);
                        resultItem.setForexSettlementPrice(forexSettlementPrice);
                        totForexSettlementPrice = totForexSettlementPrice.add(resultItem.getForexSettlementPrice());
                        totSettlementPrice = totSettlementPrice.add(resultItem.getSettlementPrice());
                    } else if (resultItem.getSettlementUnitPrice() != null) {
                        if (returnFlag) {
                            this.setMaxSettlementPrice(inNoticesItemMap, hasSettlementPriceAndQtyMap, resultItem);
                        } else {
                            resultItem.setSettlementPrice(resultItem.getQtyIn().multiply(resultItem.getSettlementUnitPrice()));
                        }
                        BigDecimal settlementPrice = Optional.ofNullable(resultItem.getSettlementPrice()).orElse(BigDecimal.ZERO);
                        BigDecimal forexSettlementPrice = settlementPrice.multiply(exchangeRate);
                        resultItem.setForexSettlementPrice(forexSettlementPrice);
                        totForexSettlementPrice = totForexSettlementPrice.add(resultItem.getForexSettlementPrice());
                        totSettlementPrice = totSettlementPrice.add(resultItem.getSettlementPrice());
                    }

                    if(isCalculateCostsFlag){
                        if (resultItem.getPriceCostActual() != null) {
                            resultItem.setAmtPriceCostActual(resultItem.getQtyIn().multiply(resultItem.getPriceCostActual()));

                            // Unlike updated lines, new lines also get a cost discount computed
                            // from unit cost and list price.
                            resultItem.setPriceCostDiscount(SaleReturnAndTransferInUtils.getPriceCostDiscount(resultItem.getPriceCostActual(), resultItem.getPriceList()));
                            totAmtPriceCostActual = totAmtPriceCostActual.add(resultItem.getAmtPriceCostActual());
                        }
                    }else{
                        resultItem.setAmtPriceCostActual(BigDecimal.ZERO);
                        resultItem.setPriceCostActual(BigDecimal.ZERO);
                        resultItem.setPriceCostDiscount(BigDecimal.ZERO);
                    }

                    insertList.add(resultItem);
                }
            }
            if (!CollectionUtils.isEmpty(insertList)) {
                phyInResultItemService.saveBatch(insertList, SgConstants.SG_COMMON_INSERT_PAGE_SIZE);
            } else if (!CollectionUtils.isEmpty(updateList)) {
                phyInResultItemService.updateBatchById(updateList, 500);
            }

            if (!CollectionUtils.isEmpty(brandNameList)) {
                update.setPsCBrandName(StringUtils.join(brandNameList, ","));
            }
        }
        update.setTotAmtListIn(totAmtListIn);
        update.setTotQtyIn(totQty);
        update.setTotSettlementPrice(totSettlementPrice);
        update.setTotForexSettlementPrice(totForexSettlementPrice);
        // With cost calculation off, the stored cost total is replaced by zero, not just left
        // unchanged.
        update.setTotAmtPriceCostActual(isCalculateCostsFlag ? totAmtPriceCostActual : BigDecimal.ZERO);

        phyInResultService.updateById(update);

        SgBStoInResultBillSaveVo vo = new SgBStoInResultBillSaveVo();
        vo.setBillNo(orgPhyInResult.getBillNo());
        vo.setId(orgPhyInResult.getId());

        InnerLog.addLog(orgPhyInResult.getId(), "修改成功", "sg_b_phy_in_result", null, "修改");
        return ApiResponse.success(vo);
    }

    /**
     * Validates the request and, for an edit, loads the stored result, which is returned as the
     * success content. Failures come back as failed responses rather than exceptions. The
     * inherited basic check runs only after the other checks pass.
     */
    public ApiResponse<SgBPhyInResult> checkParams(SgBPhyInResultBillSaveDto dto) {
        SgBPhyInResultSaveDto mainDto = dto.getMain();
        if (mainDto == null) {
            return ApiResponse.failed("主表不能为空!");
        }

        List<SgBPhyInResultItemSaveDto> itemListDto = dto.getItemList();
        if (!CollectionUtils.isEmpty(itemListDto)) {
            // Lines are grouped by spec code, and any code that occurs twice rejects the whole
            // request.
            Map<String, List<SgBPhyInResultItemSaveDto>> itemListMap = itemListDto.stream().collect(Collectors.groupingBy(SgStoreBillItemBaseDto::getPsCSpec1Ecode));
            for (List<SgBPhyInResultItemSaveDto> itemList : itemListMap.values()) {
                if (itemList.size() > 1) {
                    return ApiResponse.failed("存在条码相同的明细！");
                }
            }
        }

        SgBPhyInResult orgPhyInResult = null;
        if (dto.getObjId() != null) {
            orgPhyInResult = phyInResultService.getById(dto.getObjId());
            if (orgPhyInResult == null) {
                return ApiResponse.failed("入库结果单不存在!");
            }
            // Edits are allowed only while the stored result is in confirmed status. The message
            // names the current status.
            if (!orgPhyInResult.getBillStatus().equals(StoragenumUtils.StatusEnum.BILL_STATUS_CONFIRM.getCode())) {
                return ApiResponse.failed(MessageFormat.format("当前单据状态为{0}不允许保存!", StoragenumUtils.StatusEnum.getName(orgPhyInResult.getBillStatus().intValue())));
            }
        } else {
            // A new result needs an existing notice that is neither fully received nor voided.
            SgBPhyInNotices notice = inNoticesService.getById(dto.getMain().getSgBPhyInNoticesId());
            if (notice == null) {
                return ApiResponse.failed("入库通知单不存在!");
            } else {
                if (notice.getBillStatus().equals(InEnum.InNoticeStatusEnum.BILL_STATUS_IN_ALL.getCode())
                        || notice.getBillStatus().equals(InEnum.InNoticeStatusEnum.BILL_STATUS_IN_VOID.getCode())
                ) {
                    return ApiResponse.failed("入库通知单状态不允许新增入库结果单!");
                }
            }
        }
        baiscCheck(dto);
        return ApiResponse.success(orgPhyInResult);
    }

    /**
     * 获取入库通知单明细列表
     */
    private Map<String, SgBPhyInNoticesItem> getInNoticesItemMapByInResult(SgBPhyInResult orgInResult) {

        // Asserts the notice has lines. Before keying, each line's SKU code is overwritten in
        // place with its original SKU code when that is present, so later lookups by original code
        // hit. Duplicate keys keep the first line.
        List<SgBPhyInNoticesItem> sgBPhyInNoticesItems = phyInNoticesItemService.selectByParent(orgInResult.getSgBPhyInNoticesId());
        Assert.isTrue(CollUtil.isNotEmpty(sgBPhyInNoticesItems), "通知单明细不存在！");
        return sgBPhyInNoticesItems.stream().peek(o -> o.setPsCSkuEcode(CharSequenceUtil.isBlank(o.getOrigSkuCode()) ? o.getPsCSkuEcode() : o.getOrigSkuCode()))
                .collect(Collectors.toMap(SgBPhyInNoticesItem::getPsCSkuEcode, Function.identity(), (k1, k2) -> k1));
    }

    /**
     * Sets a line's settlement price from what is still open on its notice line. When this receipt
     * uses up exactly the remaining quantity it takes the whole remaining amount, otherwise
     * quantity × unit price rounded to 2 places.
     */
    private void setMaxSettlementPrice(Map<String, SgBPhyInNoticesItem> inNoticesItemMap, Map<String, JSONObject> resultItemMap, SgBPhyInResultItem item) {
        // Lookup key is the item's original SKU code when present, otherwise its spec code,
        // matching how the two maps are keyed.
        String psCSkuEcode = CharSequenceUtil.isBlank(item.getOrigSkuCode()) ? item.getPsCSpec1Ecode() : item.getOrigSkuCode();
        SgBPhyInNoticesItem inNoticesItem = inNoticesItemMap.getOrDefault(psCSkuEcode, null);
        Assert.notNull(inNoticesItem, "通知单明细不存在！");
        // Refund amount falls back to the notice settlement price, and refund quantity falls back
        // to zero.
        BigDecimal refundAmountAmt = inNoticesItem.getRefundAmountAmt() == null ? inNoticesItem.getSettlementPrice() : inNoticesItem.getRefundAmountAmt();
        BigDecimal refundQty = inNoticesItem.getRefundQty() == null ? BigDecimal.ZERO : inNoticesItem.getRefundQty();

        // A SKU with nothing settled yet gets an empty JSON object, so both already-settled values
        // read as zero.
        JSONObject json = resultItemMap.getOrDefault(psCSkuEcode, new JSONObject());
        BigDecimal hasSettlementPrice = json.getBigDecimal("hasSettlementPrice") == null ? BigDecimal.ZERO : json.getBigDecimal("hasSettlementPrice");
        BigDecimal hasSettlementQty = json.getBigDecimal("hasSettlementQty") == null ? BigDecimal.ZERO : json.getBigDecimal("hasSettlementQty");

        BigDecimal residualAmount = refundAmountAmt.subtract(hasSettlementPrice);
        BigDecimal residualQty = refundQty.subtract(hasSettlementQty);
        // Example: refund 100 and 5 units, with 40 and 3 already settled, leaves 60 for 2.
        // Receiving 2 sets 60, so rounding leftovers land on the final receipt. Receiving 1 at
        // unit price 19.999 sets 20.00.
        if (residualQty.compareTo(item.getQtyIn()) == 0) {
            item.setSettlementPrice(residualAmount);
        } else {
            item.setSettlementPrice(item.getQtyIn().multiply(item.getSettlementUnitPrice()).setScale(2, RoundingMode.HALF_UP));
        }
    }
}
