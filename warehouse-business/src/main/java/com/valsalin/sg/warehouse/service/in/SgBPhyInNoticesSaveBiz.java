/*
 * Saves inbound notices, reads one back by bill number, and updates logistics on a pending one.
 * saveInNotices checks the request through checkParams, then builds the header and item entities.
 * It fills payment currency, per-item amounts and WMS codes, expiry data and header totals,
 * batch-inserts the items and saves the header last, all in one transaction rolled back on any
 * exception. selectSgBPhyInNoticesByBillNo loads a header and its items by the header id.
 * updateLogistic finds a notice by its source bill and writes only the logistics fields. No state
 * is shared between calls apart from the injected services.
 */
package com.valsalin.sg.warehouse.service.in;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.ApplicationContextHelper;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.InEnum;
import com.valsalin.sg.basic.model.common.InTypeEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.common.WmsStatusEnum;
import com.valsalin.sg.basic.model.dto.SgStoreBillItemBaseDto;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgOrderNoBiz;
import com.valsalin.sg.basic.service.TableIdBatchGet;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.adapter.common.SgWarehouseAdapter;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.business.SgBasicCheckBiz;
import com.valsalin.sg.basic.service.common.SgConstants;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInNoticesBillSaveVo;
import com.valsalin.sg.warehouse.api.model.vo.in.SgPhyInNoticesVo;
import com.valsalin.sg.warehouse.mapper.mysql.SgBPhyInNoticesItemMapper;
import com.valsalin.sg.warehouse.mapper.mysql.SgBPhyInNoticesMapper;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInNoticesBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInNoticesItemSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInNoticesSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyUpdateLogisticDTO;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNoticesItem;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutEffective;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesService;
import com.valsalin.sg.warehouse.service.SgPhyOutEffectiveService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultService;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 实体出入库通知单 服务实现类
 * </P>
 */
@Service
public class SgBPhyInNoticesSaveBiz extends SgBasicCheckBiz {
    private static final Logger log = LoggerFactory.getLogger(SgBPhyInNoticesSaveBiz.class);

    @Resource
    IdSequenceGenerator idSequenceGenerator;
    @Resource
    BaseDaoInitialService initialService;
    @Resource
    SgBPhyInNoticesService phyInNoticesService;
    @Resource
    SgBPhyInNoticesItemService phyInNoticesItemService;
    @Resource
    SgOrderNoBiz orderNoBiz;
    @Resource
    SgBPhyInNoticesWmsBiz phyInNoticesWmsBiz;
    @Resource
    TableIdBatchGet tableIdBatchGet;
    @Resource
    @Lazy
    private SgPhyOutResultService sgPhyOutResultService;

    @Resource
    @Lazy
    private SgPhyOutEffectiveService sgPhyOutEffectiveService;

    @Resource
    private SgPhyOutEffectiveBiz sgPhyOutEffectiveBiz;

    @Resource
    private MdmAdapter mdmAdapter;

    @Resource
    private PsAdapter psAdapter;

    @Resource
    private SgWarehouseAdapter sgWarehouseAdapter;


    /**
     * <p>
     * 保存入库通知单
     * </p>
     */
    @Transactional(rollbackFor = Exception.class)
    @LogAnnotation
    public ApiResponse<SgBStoInNoticesBillSaveVo> saveInNotices(SgBPhyInNoticesBillSaveDto dto) {

        // The failed response from checkParams is returned as is, so the caller sees its message;
        // nothing has been written yet at this point.
        ApiResponse cheackResult = checkParams(dto);
        if (!cheackResult.isSuccess()) {
            return cheackResult;
        }
        if (log.isDebugEnabled()) {
            log.debug("Start SgBPhyInNoticesSaveBiz.saveInNotices:param={}", JSONObject.toJSONString(dto));
        }
        SgBPhyInNotices inNotices = new SgBPhyInNotices();
        SgBPhyInNoticesSaveDto main = dto.getMain();
        List<SgBPhyInNoticesItemSaveDto> itemList = dto.getItemList();
        // Copies same-named properties from the request header; id, bill number, status, totals
        // and WMS fields are overwritten further down.
        BeanUtils.copyProperties(main, inNotices);
        //获取出入库效期
        Map<String, SgPhyOutEffective> sgPhyOutEffectiveMap = sgPhyOutEffectiveBiz.getSgPhyOutEffectiveMap(main);

        // The header id is generated before the loop because each item stores it as its parent
        // reference.
        inNotices.setId(idSequenceGenerator.generateId(SgBPhyInNotices.class));
        //加工明细
        List<Long> skuIdList = itemList.stream().map(SgStoreBillItemBaseDto::getPsCSkuId).distinct().collect(Collectors.toList());
        Map<Long, QueryInteriorSkuVO> skuInfoMap = psAdapter.getSkuInfoMap(skuIdList);
        // Only a null map fails the save; a SKU absent from a non-null map just leaves that item
        // without a WMS third code.
        if (skuInfoMap == null) {
            return ApiResponse.failed("未查询到SKU信息。skuIdList:" + JSON.toJSONString(skuIdList));
        }

        //匹配支付币种
        matchPaymentCurrency(inNotices);
        List<SgBPhyInNoticesItem> inNoticesItems = new ArrayList<>();
        BigDecimal totQty = BigDecimal.ZERO;
        BigDecimal totAmtList = BigDecimal.ZERO;
        BigDecimal totQtyDiff = BigDecimal.ZERO;
        BigDecimal totAmtListDiff = BigDecimal.ZERO;
        BigDecimal totQtyIn = BigDecimal.ZERO;
        BigDecimal totAmtListIn = BigDecimal.ZERO;
        BigDecimal totForexSettlementPrice = BigDecimal.ZERO;
        // Defaults to "2" and is replaced by the warehouse call type when present; the loop passes
        // it with the owner code to pick each SKU's WMS code.
        String thirdPartyType = "2";
        SgWarehouse sgWarehouse = sgWarehouseAdapter.getWarehouse(inNotices.getCpCPhyWarehouseId());
        if (sgWarehouse == null) {
            return ApiResponse.failed("未查询到实体仓信息 实体仓ID" + inNotices.getCpCPhyWarehouseId());
        }
        if (sgWarehouse.getCallType() != null) {
            thirdPartyType = sgWarehouse.getCallType().toString();
        }
        int itemSize = itemList.size();
        // One batch call reserves all item ids; the item at position i takes itemIdArr[i], so the
        // array must hold itemSize entries.
        Long[] itemIdArr = tableIdBatchGet.batchGenerateId(SgBPhyInNoticesItem.class, itemSize);
        for (int i = 0; i < itemSize; i++) {
            SgBPhyInNoticesItemSaveDto item = itemList.get(i);
            SgBPhyInNoticesItem noticesItem = new SgBPhyInNoticesItem();
            BeanUtils.copyProperties(item, noticesItem);

            QueryInteriorSkuVO skuVO = skuInfoMap.get(item.getPsCSkuId());
            if (skuVO != null) {
                noticesItem.setWmsThirdCode(skuVO.getWmsThirdPlatformCode(thirdPartyType, sgWarehouse.getOwnerCode()));
            }

            noticesItem.setId(itemIdArr[i]);
            noticesItem.setSgBPhyInNoticesId(inNotices.getId());
            // A missing received quantity counts as zero so the amount and difference arithmetic
            // below has an operand.
            if (noticesItem.getQtyIn() == null) {
                noticesItem.setQtyIn(BigDecimal.ZERO);
            }

            // Requires priceList and qty to be set. Example: priceList 10, qty 5, qtyIn 2 gives
            // amtList 50, amtListIn 20, qtyDiff 3, amtListDiff 30.
            noticesItem.setAmtList(item.getPriceList().multiply(item.getQty()));
            noticesItem.setAmtListIn(item.getPriceList().multiply(noticesItem.getQtyIn()));
            noticesItem.setQtyDiff(item.getQty().subtract(noticesItem.getQtyIn()));
            noticesItem.setAmtListDiff(item.getPriceList().multiply(noticesItem.getQtyDiff()));
            initialService.initialInsertBaseDaoSystemValue(noticesItem, dto.getLoginUser());
            inNoticesItems.add(noticesItem);
            // Running header totals are summed from each item's computed values in the same pass.
            totQty = totQty.add(noticesItem.getQty());
            totQtyDiff = totQtyDiff.add(noticesItem.getQtyDiff());
            totQtyIn = totQtyIn.add(noticesItem.getQtyIn());
            totAmtList = totAmtList.add(noticesItem.getAmtList());
            totAmtListDiff = totAmtListDiff.add(noticesItem.getAmtListDiff());
            totAmtListIn = totAmtListIn.add(noticesItem.getAmtListIn());


            //取支付币种对换汇倍率
            // 取不到赋值0
            BigDecimal exchangeRate = Optional.ofNullable(inNotices.getPaymentExchangeRate()).orElse(BigDecimal.ZERO);
            // A missing rate or settlement price counts as zero, which makes the foreign price 0;
            // otherwise settlement 8 at rate 1.2 gives 9.6.
            BigDecimal settlementPrice = Optional.ofNullable(noticesItem.getSettlementPrice()).orElse(BigDecimal.ZERO);
            //集团结算价-外币（结算价X支付币种对换汇倍率）
            noticesItem.setForexSettlementPrice(settlementPrice.multiply(exchangeRate));

            // Header total of the item foreign settlement prices, e.g. items at 9.6 and 4.8 give
            // 14.4.
            totForexSettlementPrice = totForexSettlementPrice.add(noticesItem.getForexSettlementPrice());

            //设置效期信息
            if (sgPhyOutEffectiveMap != null) {
                // The expiry map is keyed by SKU code, not SKU id; batch, production and expiry
                // dates are set only when that code has an entry.
                SgPhyOutEffective sgPhyOutEffective = sgPhyOutEffectiveMap.get(item.getPsCSkuEcode());
                if (sgPhyOutEffective != null) {
                    noticesItem.setBatchCode(sgPhyOutEffective.getBatchCode());
                    noticesItem.setProductDate(sgPhyOutEffective.getProductDate());
                    noticesItem.setExpireDate(sgPhyOutEffective.getExpireDate());
                }
            }

        }
        // Items are inserted before the header in pages of the shared constant size; if any later
        // step throws, the transaction rolls these inserts back.
        phyInNoticesItemService.saveBatch(inNoticesItems, SgConstants.SG_COMMON_INSERT_PAGE_SIZE);
        inNotices.setBillNo(orderNoBiz.getInNoticeOrderNo());

        // Keeps a bill date copied from the request, falling back to the current time only when
        // none was given.
        inNotices.setBillDate(Optional.ofNullable(inNotices.getBillDate()).orElse(new Date()));
        inNotices.setBillStatus(InEnum.InNoticeStatusEnum.BILL_STATUS_IN_PENDING.getCode());

        inNotices.setTotQty(totQty);
        inNotices.setTotQtyDiff(totQtyDiff);
        inNotices.setTotQtyIn(totQtyIn);
        inNotices.setTotAmtList(totAmtList);
        inNotices.setTotAmtListDiff(totAmtListDiff);
        inNotices.setTotAmtListIn(totAmtListIn);
        // A new notice starts with zero WMS failures and the WMS status set below.
        inNotices.setWmsFailCount(0L);
        inNotices.setTotForexSettlementPrice(totForexSettlementPrice);
        initialService.initialInsertBaseDaoSystemValue(inNotices, dto.getLoginUser());

        inNotices.setWmsStatus(WmsStatusEnum.WSM_NO.getCode());

        //机构确认白名单逻辑
        if (InTypeEnum.LARGE_GOODS.getCode() == dto.getMain().getInType()) { //大货
            // For large-goods notices, reads a system config string and sets isPassWms to YES when
            // that string contains the warehouse code as a substring, ignoring case. Example:
            // config "WH01,WH02" and code "wh02" match.
            String purchasePassThirdParty = mdmAdapter.selectMdmSystemConfig("PURCHASE_PASS_THIRD_PARTY");
            if (StrUtil.isNotBlank(purchasePassThirdParty) && StrUtil.containsAnyIgnoreCase(purchasePassThirdParty, dto.getMain().getCpCPhyWarehouseEcode())) {
                //是 机构不需要下发第三方wms
                inNotices.setIsPassWms(SgYesOrNoEnum.YES.getValue());
            }
        }
        // The header is saved last, once its totals reflect every item; the business log entry is
        // keyed by the new header id.
        phyInNoticesService.save(inNotices);
        InnerLog.addLog(inNotices.getId(), "新增成功", "sg_b_phy_in_notices", null, "新增");
        return ApiResponse.success(
                new SgBStoInNoticesBillSaveVo(inNotices.getId(), inNotices.getBillNo()), "保存成功！");
    }

    /**
     * 匹配支付币种对换汇倍率
     */
    private void matchPaymentCurrency(SgBPhyInNotices inNotices) {
        //原订单是销售退货单的,从销售出库结果中获取币种信息
        if (inNotices.getSourceBillType() != null && SourceBillTypeEnum.SALE_RETURN.getCode() == inNotices.getSourceBillType()) {
            // Only sale-return notices take currency from outbound results, looked up by the
            // original order number; an empty result leaves the header values copied from the
            // request.
            List<SgPhyOutResult> sgPhyOutResults = sgPhyOutResultService.selectListBySourceBillNo(inNotices.getOriginalOrderNo());
            if (CollectionUtils.isEmpty(sgPhyOutResults)) {
                return;
            }
            // Copies currency id, code and name from each result in turn and stops at the first
            // one that has a rate. Example: results A (no rate) and B (rate 1.3) leave B's
            // currency with rate 1.3. If none has a rate, the last result's currency stays and the
            // rate remains as copied from the request.
            for (SgPhyOutResult sgPhyOutResult : sgPhyOutResults) {
                inNotices.setPaymentCurrencyId(sgPhyOutResult.getPaymentCurrencyId());
                inNotices.setPaymentCurrencyCode(sgPhyOutResult.getPaymentCurrencyCode());
                inNotices.setPaymentCurrencyName(sgPhyOutResult.getPaymentCurrencyName());
                if (sgPhyOutResult.getPaymentExchangeRate() != null) {
                    inNotices.setPaymentExchangeRate(sgPhyOutResult.getPaymentExchangeRate());
                    break;
                }
            }
        }
    }

    /**
     * <p>
     * 保存参数校验
     * </p>
     */
    public ApiResponse checkParams(SgBPhyInNoticesBillSaveDto dto) {
        SgBPhyInNoticesSaveDto mainDto = dto.getMain();
        List<SgBPhyInNoticesItemSaveDto> itemListDto = dto.getItemList();
        // The request needs a header, at least one item, an inbound type, a source bill type and a
        // non-empty source bill number.
        boolean validate = mainDto != null && CollectionUtils.isNotEmpty(itemListDto) && mainDto.getInType() != null && mainDto.getSourceBillType() != null
                && StringUtils.isNotEmpty(mainDto.getSourceBillNo());

        if (!validate) {
            return ApiResponse.failed("明细,入库类型,来源单据信息不能为空!");
        }
        // One bad item fails the whole request. It fails when the SKU id, SKU code or source item
        // id is missing, or when qty equals zero. compareTo treats 0.00 as zero, negative
        // quantities pass, and qty must be non-null for this check to run.
        boolean anyMatch = itemListDto.stream().anyMatch(itemSaveRequest ->
                itemSaveRequest.getPsCSkuId() == null
                        || StringUtils.isEmpty(itemSaveRequest.getPsCSkuEcode())
                        || itemSaveRequest.getSourceBillItemId() == null
                        || itemSaveRequest.getQty().compareTo(BigDecimal.ZERO)==0);
        if (anyMatch) {
            return ApiResponse.failed("明细skuid、来源明细ID、逻辑仓信息不能为空,通知数量不能为0!");
        }
        // The inherited check runs only after the field checks have passed.
        baiscCheck(dto);
        return ApiResponse.success();
    }

    /**
     * 根据单据编号查询入库通知单
     */
    public ApiResponse<SgPhyInNoticesVo> selectSgBPhyInNoticesByBillNo(String billNo) {
        if (StringUtils.isEmpty(billNo)) {
            return ApiResponse.failed("单据编号不能为空!");
        }
        // MyBatis-Plus selectOne expects at most one notice per bill number.
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq("bill_no", billNo);

        // The mappers are looked up from the application context on each call instead of being
        // injected.
        SgBPhyInNoticesMapper noticesMapper = ApplicationContextHelper.getBean(SgBPhyInNoticesMapper.class);
        SgBPhyInNoticesItemMapper noticesItemMMapper = ApplicationContextHelper.getBean(SgBPhyInNoticesItemMapper.class);

        SgBPhyInNotices notices = noticesMapper.selectOne(queryWrapper);
        if (notices == null) {
            return ApiResponse.failed("未找到对应的入库通知单！");
        }
        SgPhyInNoticesVo sgPhyInNoticesVo = new SgPhyInNoticesVo();
        sgPhyInNoticesVo.setNotices(notices);
        QueryWrapper queryItemWrapper = new QueryWrapper();
        // Items are matched on the parent id column; a notice with no items returns an empty list.
        queryItemWrapper.eq("sg_b_phy_in_notices_id", notices.getId());
        sgPhyInNoticesVo.setItemList(noticesItemMMapper.selectList(queryItemWrapper));
        return ApiResponse.success(sgPhyInNoticesVo);
    }

    /**
     * Locates the notice by source bill id, number and type. The Hutool assertions throw
     * IllegalArgumentException with the formatted message when no notice is found or when it is
     * not pending inbound.
     */
    public ApiResponse updateLogistic(SgBPhyUpdateLogisticDTO updateLogisticDTO){
        Long sourceBillId = updateLogisticDTO.getSourceBillId();
        String sourceBillNo = updateLogisticDTO.getSourceBillNo();
        Integer sourceBillType = updateLogisticDTO.getSourceBillType();

        SgBPhyInNotices sgBPhyInNotices = phyInNoticesService.selectBySource(sourceBillId,sourceBillNo, sourceBillType);
        Assert.notNull(sgBPhyInNotices, CharSequenceUtil.format("该来源单据[{}]未查询到入库通知单!",sourceBillNo));
        Assert.isTrue(InEnum.InNoticeStatusEnum.BILL_STATUS_IN_PENDING.getCode() == sgBPhyInNotices.getBillStatus(), CharSequenceUtil.format("该来源单据[{}]入库通知单状态非待入库!",sourceBillNo));

        // A fresh entity carrying only the id and the four logistics fields is used, so with
        // MyBatis-Plus's default null-skipping updateById changes just those columns.
        SgBPhyInNotices updateInNotices = new SgBPhyInNotices();
        updateInNotices.setId(sgBPhyInNotices.getId());
        updateInNotices.setLogisticNumber(updateLogisticDTO.getLogisticNumber());
        updateInNotices.setCpCLogisticsId(updateLogisticDTO.getCpCLogisticsId());
        updateInNotices.setCpCLogisticsEcode(updateLogisticDTO.getCpCLogisticsEcode());
        updateInNotices.setCpCLogisticsEname(updateLogisticDTO.getCpCLogisticsEname());
        phyInNoticesService.updateById(updateInNotices);
        return ApiResponse.success();
    }
}
