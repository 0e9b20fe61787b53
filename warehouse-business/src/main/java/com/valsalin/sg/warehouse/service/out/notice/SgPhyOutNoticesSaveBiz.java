/*
 * Creates an outbound notice (a header plus lines) for a source bill, and looks up notices by
 * source bill. Saving runs in a fixed order. First come field checks, then an optional brand
 * supply-company check, then a check that each SKU's quantity matches the logical send bill. Then,
 * under a Redis lock keyed by source bill number and type, it checks again for an active notice,
 * fills in warehouse, third-party and SKU data, merges lines of the same SKU, totals the amounts
 * and inserts everything in one transaction. Problems come back as failed ApiResponse values, not
 * as thrown exceptions.
 */
package com.valsalin.sg.warehouse.service.out.notice;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.ApplicationContextHelper;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.api.model.vo.SgGoodsOwnerBrandItemCompanyVO;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.OutEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.common.WmsStatusEnum;
import com.valsalin.sg.basic.model.dto.SgBrandQueryDTO;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgOrderNoBiz;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.adapter.common.SgWarehouseAdapter;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.business.SgGoodsOwnerBrandItemBiz;
import com.valsalin.sg.basic.service.common.SgConstants;
import com.valsalin.sg.basic.service.utils.AssertBiz;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.store.model.entity.SgSendItem;
import com.valsalin.sg.store.service.business.send.restructure.SgSendCommonBiz;
import com.valsalin.sg.store.service.business.send.restructure.SgSendOccupyBiz;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillSaveVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesByBillNoVo;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesItemSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesSaveDto;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNoticesItem;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesItemService;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesService;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * 出库通知单保存 biz
 */
@Slf4j
@Service
public class SgPhyOutNoticesSaveBiz {

    /**
     * Supplies the ids for the header and for every line entity built in saveOutNotices.
     */
    @Resource
    private IdSequenceGenerator idSequenceGenerator;
    @Resource
    private BaseDaoInitialService initialService;
    @Resource
    private SgPhyOutNoticesService sgPhyOutNoticesService;
    @Resource
    private SgPhyOutNoticesItemService sgPhyOutNoticesItemService;
    @Resource
    private SgOrderNoBiz orderNoBiz;
    @Resource
    private SgWarehouseAdapter sgWarehouseAdapter;
    @Resource
    private PsAdapter psAdapter;
    @Resource
    private SgSendOccupyBiz sgSendOccupyBiz;
    @Resource
    private MdmAdapter mdmAdapter;
    @Resource
    private SgGoodsOwnerBrandItemBiz sgGoodsOwnerBrandItemBiz;

    /**
     * Returns success with the new id and bill number. It also returns success, with the existing
     * notice's id and number, when an active notice already exists, so callers must read the
     * message to tell the two apart. Every other outcome is a failed response, including any
     * exception thrown inside the lock.
     */
    @LogAnnotation
    public ApiResponse<SgPhyOutNoticesBillSaveVo> saveOutNotices(SgPhyOutNoticesBillSaveDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("SgPhyOutNoticesSaveBiz.saveOutNotices params:{}", JSON.toJSONString(dto));
        }

        // checkParams also reports success when an active notice already exists, so the flow does
        // not stop here; that case is caught again under the lock.
        ApiResponse checkResult = checkParams(dto);
        if (!checkResult.isSuccess()) {
            return ApiResponse.failed(checkResult.getDesc());
        }

        // Only success or failure is used here; the response carries no content.
        ApiResponse<Map<String, SgGoodsOwnerBrandItemCompanyVO>> checkBrandSupplyResp = checkItemBrandSupplyCompany(dto);
        if (!checkBrandSupplyResp.isSuccess()) {
            return ApiResponse.failed(checkBrandSupplyResp.getDesc());
        }

        // Must run before the header is copied from dto.getMain(). It writes the send bill's
        // business type onto the main DTO, and BeanUtils.copyProperties then carries that value
        // into the header.
        ApiResponse checkOutNoticeAndSendResult = checkOutNoticeAndSend(dto);
        if (!checkOutNoticeAndSendResult.isSuccess()) {
            return ApiResponse.failed(checkOutNoticeAndSendResult.getDesc());
        }

        // The key is built from the source bill number and type, so saves for the same source bill
        // run one at a time. A zero wait in tryLock means a second caller gets the busy message at
        // once instead of blocking.
        String lockRedisKey = SgRedisKey.getOutNoticeRedisKey(dto.getMain().getSourceBillNo(), dto.getMain().getSourceBillType());
        RedisReentrantLock redisLock = SgRedisLockUtils.getReentrantLock(lockRedisKey);
        try {
            if (redisLock.tryLock(0, TimeUnit.MINUTES)) {
                // 判断该来源单据是否已存在有效的出库通知单
                SgPhyOutNotices existOutNotice = isExistOutNotice(dto);
                if (existOutNotice != null) {
                    return ApiResponse.success(new SgPhyOutNoticesBillSaveVo(existOutNotice.getId(), existOutNotice.getBillNo()), "出库通知单已存在，请作废后再新增");
                }

                SgPhyOutNotices outNotices = new SgPhyOutNotices();
                // Copies the same-named properties from the main DTO, including the businessType
                // set earlier. The id is assigned afterwards, so any id in the DTO is replaced.
                BeanUtils.copyProperties(dto.getMain(), outNotices);
                outNotices.setId(idSequenceGenerator.generateId(SgPhyOutNotices.class));
                //实体仓
                SgWarehouse sgWarehouse = sgWarehouseAdapter.getWarehouse(outNotices.getSgWarehouseId());
                if (sgWarehouse == null) {
                    return ApiResponse.failed("未查询到实体仓信息 实体仓ID"+outNotices.getSgWarehouseId());
                }
                // A null wmsControlWarehouse counts as 0 and becomes the default isPassThirdParty
                // value.
                int wmsControlWarehouse = sgWarehouse.getWmsControlWarehouse() == null ? 0 : sgWarehouse.getWmsControlWarehouse();
                outNotices.setIsPassThirdParty(wmsControlWarehouse);
                //大货：仓库编码在系统配置PURCHASE_PASS_THIRD_PARTY中时，直接走第三方
                if (OutEnum.OutTypeEnum.LARGE_GOODS.getValue().equals(dto.getMain().getOutType())) {
                    // The config value is treated as one string and tested for containing the
                    // warehouse code, ignoring case; for example, a value of "WH01,WH02" matches
                    // the code "wh02". A blank config leaves the warehouse-derived flag unchanged.
                    String purchasePassThirdParty = mdmAdapter.selectMdmSystemConfig("PURCHASE_PASS_THIRD_PARTY");
                    if (StrUtil.isNotBlank(purchasePassThirdParty)
                            && StrUtil.containsAnyIgnoreCase(purchasePassThirdParty, dto.getMain().getSgWarehouseCode())) {
                        outNotices.setIsPassThirdParty(SgYesOrNoEnum.YES.getValue());
                    }
                }
                //第三方类型，默认2
                String thirdPartyType = "2";
                // A non-null callType replaces the default. The chosen value is also passed to the
                // SKU lookup that yields each line's wmsThirdCode.
                if(Objects.nonNull(sgWarehouse.getCallType())){
                    thirdPartyType = sgWarehouse.getCallType().toString();
                }
                outNotices.setThirdPartyType(thirdPartyType);
                //实体仓货主
                outNotices.setGoodsOwner(sgWarehouse.getOwnerCode());
                outNotices.setMdmBelongCompanyId(sgWarehouse.getMdmBelongCompanyId());
                outNotices.setMdmBelongCompany(sgWarehouse.getMdmBelongCompany());
                // The destination company fields are set only when a destination warehouse id is
                // given and that warehouse is found; otherwise they keep whatever the DTO copy put
                // there.
                if (Objects.nonNull(outNotices.getDestWarehouseId())){
                    SgWarehouse destSgWarehouse = sgWarehouseAdapter.getWarehouse(outNotices.getDestWarehouseId());
                    if (Objects.nonNull(destSgWarehouse)){
                        outNotices.setDestMdmBelongCompanyId(destSgWarehouse.getMdmBelongCompanyId());
                        outNotices.setDestMdmBelongCompany(destSgWarehouse.getMdmBelongCompany());
                    }
                }
                List<SgPhyOutNoticesItemSaveDto> itemList = dto.getItemList();
                // The ids are made distinct, so a SKU that appears on several lines is queried
                // only once.
                List<Long> skuIdList = itemList.stream().map(SgPhyOutNoticesItemSaveDto::getPsSkuId)
                        .distinct().collect(Collectors.toList());

                Map<Long, QueryInteriorSkuVO> skuInfoMap = psAdapter.getSkuInfoMap(skuIdList);
                // Only a null map fails. A SKU missing from a non-null map still produces a line,
                // just without the name, spec, barcode, price or third-party code enrichment.
                if(skuInfoMap == null) {
                    return ApiResponse.failed("未查询到SKU信息。skuIdList:" + JSON.toJSONString(skuIdList));
                }

                // 按照psSkuId分组
                Map<Long, List<SgPhyOutNoticesItemSaveDto>> inItemDtoMap = itemList.stream()
                        .collect(Collectors.groupingBy(SgPhyOutNoticesItemSaveDto::getPsSkuId));
                List<SgPhyOutNoticesItemSaveDto> noticesItemSaveDtoList = Lists.newArrayList();
                // Builds one merged line per SKU. The first input line of the group supplies every
                // copied field, the SKU data overrides names and codes, and quantities and costs
                // are summed over the group.
                for (Long psSkuId : inItemDtoMap.keySet()) {
                    List<SgPhyOutNoticesItemSaveDto> skuOutItemDtoList= inItemDtoMap.get(psSkuId);
                    SgPhyOutNoticesItemSaveDto outNoticesItemSaveDto = new SgPhyOutNoticesItemSaveDto();
                    // Fields such as sourceBillItemId come only from the first line of the group;
                    // those of the other lines are dropped.
                    BeanUtils.copyProperties(skuOutItemDtoList.get(0),outNoticesItemSaveDto);
                    QueryInteriorSkuVO skuVO = skuInfoMap.get(psSkuId);
                    if (skuVO != null){
                        outNoticesItemSaveDto.setPsSkuName(skuVO.getSkuName());
                        outNoticesItemSaveDto.setPsSpec1Id(skuVO.getSkuId());
                        outNoticesItemSaveDto.setPsSpec1Code(skuVO.getSkuCode());
                        outNoticesItemSaveDto.setPsSpec1Name(skuVO.getSkuName());
                        outNoticesItemSaveDto.setPsProClassify(skuVO.getClassify());
                        outNoticesItemSaveDto.setWmsThirdCode(skuVO.getWmsThirdPlatformCode(thirdPartyType, sgWarehouse.getOwnerCode()));
                        // A line price that is null or zero is replaced by the SKU counter price;
                        // any non-zero input price is kept.
                        if(null == outNoticesItemSaveDto.getPriceList() || (null != outNoticesItemSaveDto.getPriceList() &&
                                outNoticesItemSaveDto.getPriceList().compareTo(BigDecimal.ZERO) == 0)){
                            outNoticesItemSaveDto.setPriceList(skuVO.getCounterPrice());
                        }
                        outNoticesItemSaveDto.setBarCode(skuVO.getBarCode());
                    }
                    // 同sku明细合并的数量总和
                    BigDecimal totQty = skuOutItemDtoList.stream().map(SgPhyOutNoticesItemSaveDto::getQty)
                            .reduce(BigDecimal.ZERO, BigDecimal::add);
                    // 同sku明细合并的成本总和
                    BigDecimal amtCost = skuOutItemDtoList.stream().filter(obj -> obj.getAmtCost() != null).map(SgPhyOutNoticesItemSaveDto::getAmtCost)
                            .reduce(BigDecimal.ZERO, BigDecimal::add);
                    // 更新合并后明细的总数量
                    outNoticesItemSaveDto.setQty(totQty);
                    // With a single line per SKU, the input priceOut and amtCost stay as given.
                    // For a merged group, take qty 3 with cost 30 and qty 2 with cost 10: totQty
                    // is 5, amtCost is 40, and priceOut is 40/5 = 8.00000000. Lines with a null
                    // cost add nothing to the sum.
                    if(skuOutItemDtoList.size() > 1) {
                        // The result has eight decimals and rounding mode 5, which is
                        // BigDecimal.ROUND_HALF_DOWN. A group whose quantities sum to zero throws
                        // ArithmeticException here, and the catch turns it into a failed response.
                        BigDecimal priceOut = amtCost.divide(totQty, 8, 5);
                        //更新合并后明细的成本价
                        outNoticesItemSaveDto.setPriceOut(priceOut);
                        //更新合并后明细的总成本
                        outNoticesItemSaveDto.setAmtCost(amtCost);
                    }
                    noticesItemSaveDtoList.add(outNoticesItemSaveDto);
                }

                // 组装明细
                BigDecimal totAmtList = BigDecimal.ZERO;
                BigDecimal totAmtCost = BigDecimal.ZERO;
                BigDecimal totQty = BigDecimal.ZERO;
                List<SgPhyOutNoticesItem> itemEntityList = new ArrayList<>();
                // Turns the merged lines into entities and accumulates the header totals. Each
                // line starts with nothing shipped, so its qtyDiff equals the notice quantity.
                for (SgPhyOutNoticesItemSaveDto item : noticesItemSaveDtoList) {
                    BigDecimal qty = item.getQty();
                    SgPhyOutNoticesItem saveDO = new SgPhyOutNoticesItem();
                    BeanUtils.copyProperties(item, saveDO);
                    saveDO.setId(idSequenceGenerator.generateId(SgPhyOutNotices.class));
                    saveDO.setSgPhyOutNoticesId(outNotices.getId());

                    // 合计零售金额和成本金额
                    if (item.getAmtList() != null && item.getAmtList().compareTo(BigDecimal.ZERO) != 0) {
                        totAmtList = totAmtList.add(item.getAmtList());
                    } else {
                        BigDecimal priceList = Optional.ofNullable(item.getPriceList()).orElse(BigDecimal.ZERO);
                        totAmtList = totAmtList.add(priceList.multiply(qty));
                    }

                    if (item.getAmtCost() != null && item.getAmtCost().compareTo(BigDecimal.ZERO) != 0) {
                        totAmtCost = totAmtCost.add(item.getAmtCost());
                    } else {
                        BigDecimal priceOut = Optional.ofNullable(item.getPriceOut()).orElse(BigDecimal.ZERO);
                        totAmtCost = totAmtCost.add(priceOut.multiply(qty));
                    }
                    // The starting shipped quantity is zero, so the remaining difference is the
                    // whole quantity.
                    saveDO.setQtyOut(BigDecimal.ZERO);
                    saveDO.setQtyDiff(item.getQty());
                    // 明细的合计数量
                    totQty = totQty.add(item.getQty());

                    // Fills the base system values on each line the same way as on the header
                    // further down.
                    initialService.initialInsertBaseDaoSystemValue(saveDO);
                    itemEntityList.add(saveDO);
                }

                // 组装主表
                outNotices.setBillNo(orderNoBiz.getOutNoticeOrderNo());
                // A bill date supplied in the DTO is kept; only a missing one defaults to the
                // current time.
                outNotices.setBillDate(Optional.ofNullable(outNotices.getBillDate()).orElse(new Date()));
                outNotices.setBillStatus(OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_PENDING.getCode());
                outNotices.setTotQty(totQty);

                // The header starts as pending with nothing shipped, so each diff total equals its
                // full total.
                outNotices.setTotQtyOut(BigDecimal.ZERO);
                outNotices.setTotQtyDiff(totQty);
                outNotices.setTotAmtList(totAmtList);
                outNotices.setTotAmtListDiff(totAmtList);
                outNotices.setTotAmtCost(totAmtCost);
                outNotices.setTotAmtCostDiff(totAmtCost);

                Long thirdPartyStatus = dto.getMain().getThirdPartyStatus();
                if (WmsStatusEnum.WSM_ING.getCode().equals(thirdPartyStatus)) {
                    outNotices.setThirdPartyStatus(thirdPartyStatus);
                }

                initialService.initialInsertBaseDaoSystemValue(outNotices);
                // Calls insertOutNotices through the Spring bean rather than through this. That
                // way the @Transactional proxy applies, and the lines and the header commit or
                // roll back together.
                SgPhyOutNoticesSaveBiz bean = ApplicationContextHelper.getBean(SgPhyOutNoticesSaveBiz.class);
                bean.insertOutNotices(outNotices, itemEntityList);
                // The business log entry is written only after the insert has returned normally.
                InnerLog.addLog(outNotices.getId(), "新增出库通知单", "sg_phy_out_notices", null, "新增");
                return ApiResponse.success(new SgPhyOutNoticesBillSaveVo(outNotices.getId(), outNotices.getBillNo()), "保存成功！");
            } else {
                return ApiResponse.failed("出库通知单正在被操作，请稍后重试");
            }
        } catch (Exception e) {
            log.error("新增出库通知单异常：" + e);
            return ApiResponse.failed("新增出库通知单失败：" + e.getMessage());
        } finally {
            // Runs on every exit from the try block, including the early returns for an existing
            // notice, a missing warehouse or missing SKU data.
            redisLock.unlock();
        }
    }

    /**
     * Checks only source bill types listed in the comma-separated config
     * SG_VERIFY_ITEM_BRAND_SUPPLY_COMPANY_BILL_TYPE; an empty config or an unlisted type passes.
     * The bill type is compared as a string, so type 3 matches the entry "3". The result holds
     * only success or the brand check's failure message.
     */
    private ApiResponse<Map<String, SgGoodsOwnerBrandItemCompanyVO>> checkItemBrandSupplyCompany(SgPhyOutNoticesBillSaveDto dto) {
        List<String> sourceBillTypes = mdmAdapter.selectMdmSystemConfigs("SG_VERIFY_ITEM_BRAND_SUPPLY_COMPANY_BILL_TYPE", ",");
        if (CollUtil.isEmpty(sourceBillTypes)){
            return ApiResponse.success();
        }
        if (!sourceBillTypes.contains(String.valueOf(dto.getMain().getSourceBillType()))){
            return ApiResponse.success();
        }

        // 品牌优先取明细上的，明细没有品牌时按sku查询
        List<SgPhyOutNoticesItemSaveDto> itemList = dto.getItemList();
        SgPhyOutNoticesItemSaveDto nullBrandId = itemList.stream().filter(t -> t.getPsBrandId() == null).findAny().orElse(null);
        Map<Long, QueryInteriorSkuVO> skuMap = new HashMap<>();
        // SKU data is fetched only if some line lacks a brand, and then for all lines. Duplicate
        // SKU ids keep the last entry.
        if (nullBrandId != null){
            List<Long> skuIds = itemList.stream().map(t -> t.getPsSkuId()).collect(Collectors.toList());
            List<QueryInteriorSkuVO> skuInfoList = psAdapter.getSkuInfoList(skuIds);
            if (CollUtil.isNotEmpty(skuInfoList)){
                skuMap = skuInfoList.stream().collect(Collectors.toMap(t -> t.getSkuId(),Function.identity(),(v1,v2)->v2));
            }
        }
        // 查询是否存在品牌供货公司维护
        Set<Long> existBrandId = new HashSet<>();
        List<SgBrandQueryDTO> brandCompanyQueryList = new ArrayList<>();
        for (SgPhyOutNoticesItemSaveDto t : itemList) {
            SgBrandQueryDTO sgBrandQueryDTO = new SgBrandQueryDTO();
            // A line without a brand takes one from its SKU. If that SKU was not found, the query
            // keeps the line's null brand.
            if (t.getPsBrandId() == null && skuMap.get(t.getPsSkuId()) != null){
                sgBrandQueryDTO.setPsCBrandId(skuMap.get(t.getPsSkuId()).getPsBrandId());
                sgBrandQueryDTO.setPsCBrandName(skuMap.get(t.getPsSkuId()).getPsBrandName());
            }else {
                sgBrandQueryDTO.setPsCBrandId(t.getPsBrandId());
                sgBrandQueryDTO.setPsCBrandName(t.getPsBrandName());
            }
            // Deduplicates by brand id so each brand is queried once, keeping the first name seen.
            // A null brand id is also added only once.
            if (!existBrandId.contains(sgBrandQueryDTO.getPsCBrandId())){
                existBrandId.add(sgBrandQueryDTO.getPsCBrandId());
                brandCompanyQueryList.add(sgBrandQueryDTO);
            }
        }

        // The warehouse id is passed along with the brand list; only the success flag and the
        // description of the reply are used.
        ApiResponse<Map<Long, SgGoodsOwnerBrandItemCompanyVO>> checkItemBrandSupplyCompany = sgGoodsOwnerBrandItemBiz.checkItemBrandSupplyCompany(brandCompanyQueryList, dto.getMain().getSgWarehouseId());
        if (!checkItemBrandSupplyCompany.isSuccess()) {
            return ApiResponse.failed(checkItemBrandSupplyCompany.getDesc());
        }
        return ApiResponse.success();
    }

    /**
     * Saves the lines first and then the header, both inside one transaction. That transaction
     * takes effect only when the method is called through the Spring proxy, as saveOutNotices
     * does. Lines are inserted in batches of SG_COMMON_INSERT_PAGE_SIZE.
     */
    @Transactional(rollbackFor = Exception.class)
    public void insertOutNotices(SgPhyOutNotices outNotices, List<SgPhyOutNoticesItem> itemEntityList) {
        sgPhyOutNoticesItemService.saveBatch(itemEntityList, SgConstants.SG_COMMON_INSERT_PAGE_SIZE);
        sgPhyOutNoticesService.save(outNotices);
    }

    /**
     * Finds the original logical send bill and checks that, for each SKU code on the notice, the
     * summed notice quantity equals the summed send quantity. For example, notice lines of 2 and 3
     * for code A pass against a send line of 5 and fail against 4. It also writes the send bill's
     * business type onto the main DTO.
     */
    private ApiResponse<Void> checkOutNoticeAndSend(SgPhyOutNoticesBillSaveDto dto) {
        String orderNO = null;
        // Sale bills look up the send bill without an order number; every other type passes the
        // request's orderNo.
        if (SourceBillTypeEnum.SALE.getCode() != dto.getMain().getSourceBillType()) {
            orderNO = dto.getMain().getOrderNo();
        }
        // 判断发货单是否存在
        SgSendCommonBiz.SendEntity sendEntity = sgSendOccupyBiz.getOrigSendEntity(dto.getMain().getSourceBillNo(), orderNO, dto.getMain().getSourceBillType());
        if (sendEntity == null) {
            return ApiResponse.failed("逻辑发货单不存在，不能生成出库通知单");
        }
        dto.getMain().setBusinessType(sendEntity.getSend().getBusinessType());

        List<SgPhyOutNoticesItemSaveDto> itemList = dto.getItemList();
        List<SgSendItem> sendItemList = sendEntity.getSendItemList();
        // 判断出库通知单中每个sku的数量是否与发货单对应sku的数量一致
        for (SgPhyOutNoticesItemSaveDto saveDto : itemList) {
            String psSkuCode = saveDto.getPsSkuCode();
            BigDecimal skuCodeOutNoticesItemQty = BigDecimal.ZERO;
            BigDecimal skuCodeSendItemQty = BigDecimal.ZERO;

            List<SgSendItem> skuCodeSendItemList = sendItemList.stream().filter(Obj -> Obj.getPsSkuCode().equals(psSkuCode)).collect(Collectors.toList());
            if (CollectionUtils.isEmpty(skuCodeSendItemList)) {
                // 逻辑发货单中不存在当前sku
                return ApiResponse.failed("逻辑发货单中不存在规格编码:" + psSkuCode + "，不能生成出库通知单");
            }
            //逻辑发货单中同一sku的商品明细数量
            for (SgSendItem sgSendItem : skuCodeSendItemList) {
                skuCodeSendItemQty = skuCodeSendItemQty.add(sgSendItem.getQty());
            }

            List<SgPhyOutNoticesItemSaveDto> skuCodeOutNoticesItemList = itemList.stream().filter(Obj -> Obj.getPsSkuCode().equals(psSkuCode)).collect(Collectors.toList());
            //出库通知单中同一sku的商品明细数量
            for (SgPhyOutNoticesItemSaveDto sgPhyOutNoticesItemSaveDto : skuCodeOutNoticesItemList) {
                skuCodeOutNoticesItemQty = skuCodeOutNoticesItemQty.add(sgPhyOutNoticesItemSaveDto.getQty());
            }
            if (skuCodeOutNoticesItemQty.compareTo(skuCodeSendItemQty) != 0) {
                return ApiResponse.failed("逻辑发货单中规格编码:" + psSkuCode + "数量(" + skuCodeSendItemQty + ")和出库通知单数量(" + skuCodeOutNoticesItemQty + ")不一致。");
            }
        }
        return ApiResponse.success();
    }

    /**
     * Failures from AssertBiz and Spring Assert are caught and returned as a failed response with
     * their message, so only the first failed check is reported.
     */
    private ApiResponse checkParams(SgPhyOutNoticesBillSaveDto dto) {
        try {
            // 校验参数
            AssertBiz.notNull(dto, "出库通知单信息不能为空");
            AssertBiz.notNull(dto.getMain(), "出库通知单主表信息不能为空");
            AssertBiz.notNull(dto.getItemList(), "出库通知单明细信息不能为空");
            AssertBiz.notNull(dto.getUserInfo(), "出库通知单的UserInfo不能为空");
            AssertBiz.notNull(dto.getMain().getSourceBillNo(), "来源单据编号不能为空");
            AssertBiz.notNull(dto.getMain().getSourceBillType(), "来源单据类型不能为空");
            AssertBiz.notNull(dto.getMain().getSgWarehouseId(), "实体仓ID不能为空");
            AssertBiz.notNull(dto.getMain().getSgWarehouseCode(), "实体仓编号不能为空");
            AssertBiz.notNull(dto.getMain().getSgWarehouseName(), "实体仓名称不能为空");
            AssertBiz.notNull(dto.getMain().getOutType(), "出库类型不能为空");

            //来源单据类型
            Integer sourceBillType = dto.getMain().getSourceBillType();
            //零售单和销售单才需要校验
            if (SourceBillTypeEnum.SALE.getCode() == sourceBillType || SourceBillTypeEnum.RETAIL.getCode() == sourceBillType) {
                AssertBiz.notNull(dto.getMain().getLogisticsCode(), "物流公司编码不能为空");
                AssertBiz.notNull(dto.getMain().getLogisticsName(), "物流公司名称不能为空");

                Assert.isTrue(ObjectUtil.isNotNull(dto.getMain().getMdmDeptId()), "子部门ID不能为空");
                Assert.isTrue(ObjectUtil.isNotNull(dto.getMain().getMdmDeptName()), "子部门名称不能为空");
            }

            AssertBiz.notNull(dto.getMain().getReceiverName(), "收货人不能为空");

            // Fails only when both numbers are null; an empty string counts as present.
            boolean flag = dto.getMain().getReceiverMobile() == null && dto.getMain().getReceiverPhone() == null;
            AssertBiz.isTrue(!flag, "收货人手机和收货人电话不能同时为空");

            AssertBiz.notNull(dto.getMain().getRegionProvinceName(), "省不能为空");
            AssertBiz.notNull(dto.getMain().getRegionCityName(), "市不能为空");
            AssertBiz.notNull(dto.getMain().getRegionAreaName(), "区不能为空");

            BigDecimal qty = BigDecimal.ZERO;
            List<SgPhyOutNoticesItemSaveDto> outNoticesItemSaveDtoList = dto.getItemList();
            for (SgPhyOutNoticesItemSaveDto item : outNoticesItemSaveDtoList) {
                String psSkuCode = item.getPsSkuCode();
                AssertBiz.notNull(psSkuCode, "规格编码不能为空！");
                AssertBiz.notNull(item.getSourceBillItemId(), "[" + psSkuCode + "]来源单据ID不能为空！");

                // Every line needs a priceOut, even though saveOutNotices recomputes it for SKUs
                // merged from several lines.
                AssertBiz.notNull(item.getPriceOut(), "出库单价不能为空！");

                // Null quantities count as zero here. Only the overall sum must be non-zero, so
                // single zero or negative lines pass, while lines of 5 and -5 sum to zero and
                // fail.
                qty = qty.add(Optional.ofNullable(item.getQty()).orElse(BigDecimal.ZERO));
            }
            AssertBiz.isTrue(qty.compareTo(BigDecimal.ZERO) != 0, "出库通知单的明细通知数量合计不能为零");

            // 判断该来源单据是否已存在有效的出库通知单
            SgPhyOutNotices existOutNotice = isExistOutNotice(dto);
            // Returned as a success that carries the existing notice's id and bill number; the
            // caller checks only isSuccess.
            if (existOutNotice != null) {
                return ApiResponse.success(new SgPhyOutNoticesBillSaveVo(existOutNotice.getId(), existOutNotice.getBillNo()), "出库通知单已存在，请作废后再新增");
            }
        } catch (Exception e) {
            return ApiResponse.failed(e.getMessage());
        }
        return ApiResponse.success();
    }

    /**
     * Active means pending, partly shipped or fully shipped; notices in any other status do not
     * block a new one. Matches on source bill number, order number and type, and returns the first
     * hit or null.
     */
    private SgPhyOutNotices isExistOutNotice(SgPhyOutNoticesBillSaveDto dto) {
        List<Integer> billStatusList = new ArrayList<>();
        billStatusList.add(OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_PENDING.getCode());
        billStatusList.add(OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_PART.getCode());
        billStatusList.add(OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_ALL.getCode());

        List<SgPhyOutNotices> list = sgPhyOutNoticesService.selectNoticeList(dto.getMain().getSourceBillNo(), dto.getMain().getOrderNo(), dto.getMain().getSourceBillType(), billStatusList);
        if (CollectionUtils.isNotEmpty(list)) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * 根据来源单据查询出库通知单及明细
     *
     * @param requests 通知单请求参数
     * @return 通知单查询结果
     */
    public ApiResponse<List<SgPhyOutNoticesByBillNoVo>> queryOutNoticesByBillNo(List<SgPhyOutNoticesSaveDto> requests) {
        // Wraps each header from queryOutNoticesListBySource together with its lines, at the cost
        // of one line query per header. An empty header list gives success with an empty list.
        if (CollectionUtils.isEmpty(requests)) {
            return ApiResponse.failed("参数不能为空!");
        }
        if (log.isInfoEnabled()) {
            log.info(getClass().getName() + ", queryOutNoticesByBillNo-param:" + JSON.toJSON(requests));
        }

        try {
            List<SgPhyOutNoticesByBillNoVo> list = new ArrayList<>();
            // 根据来源单据查询出库通知单
            ApiResponse<List<SgPhyOutNotices>> phyOutNotices = this.queryOutNoticesListBySource(requests);
            if (!phyOutNotices.isSuccess()) {
                return ApiResponse.failed(phyOutNotices.getDesc());
            }
            List<SgPhyOutNotices> sgBPhyOutNotices = phyOutNotices.getContent();
            if (CollectionUtils.isNotEmpty(sgBPhyOutNotices)) {
                sgBPhyOutNotices.forEach(notices -> {
                    SgPhyOutNoticesByBillNoVo noticesByBillNoVo = new SgPhyOutNoticesByBillNoVo();
                    noticesByBillNoVo.setOutNotices(notices);

                    // 查询出库通知单明细
                    List<SgPhyOutNoticesItem> outNoticesItems = sgPhyOutNoticesItemService.selectByParent(notices.getId());
                    noticesByBillNoVo.setItems(outNoticesItems);
                    list.add(noticesByBillNoVo);
                });
            }
            return ApiResponse.success(list, "查询成功!");
        } catch (Exception e) {
            // Exceptions from either query become a failed response carrying the exception
            // message.
            log.error(getClass().getName() + e.getMessage(), e);
            return ApiResponse.failed(e.getMessage());
        }
    }

    /**
     * 根据来源单据查询出库通知单
     *
     * @param requests 通知单请求参数
     * @return 通知单查询结果
     */
    public ApiResponse<List<SgPhyOutNotices>> queryOutNoticesListBySource(List<SgPhyOutNoticesSaveDto> requests) {
        // Each request yields at most one header, found by
        // sgPhyOutNoticesService.selectBySourceBill. Requests with no match are skipped, so the
        // result can be shorter than the input, and it follows request order.
        if (CollectionUtils.isEmpty(requests)) {
            return ApiResponse.failed("参数不能为空!");
        }
        if (log.isInfoEnabled()) {
            log.info(getClass().getName() + ", queryOutNoticesByBillNo-param:" + JSONObject.toJSONString(requests));
        }
        List<SgPhyOutNotices> sgBPhyOutNotices = new ArrayList<>();
        for (SgPhyOutNoticesSaveDto request : requests) {
            // 来源单据类型、来源单据ID/来源单据No不能为空
            if (StringUtils.isEmpty(request.getBillNo()) &&
                    (ObjectUtils.isEmpty(request.getSourceBillType()) ||
                            (ObjectUtils.isEmpty(request.getSourceBillId())) && ObjectUtils.isEmpty(request.getSourceBillNo()))) {
                // Reached when billNo is empty and either the type is missing or both the source
                // id and the source number are missing. One bad request fails the whole batch and
                // discards any headers already found.
                return ApiResponse.failed("来源单据类型/来源单据ID、来源单据No不能为空!");
            }
            SgPhyOutNotices sgPhyOutNotices = sgPhyOutNoticesService.selectBySourceBill(request);
            if (ObjectUtils.isNotEmpty(sgPhyOutNotices)) {
                sgBPhyOutNotices.add(sgPhyOutNotices);
            }
        }
        return ApiResponse.success(sgBPhyOutNotices, "查询成功!");
    }

}
