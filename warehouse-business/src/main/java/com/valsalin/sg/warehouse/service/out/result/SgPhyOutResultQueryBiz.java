/*
 * Answers read-only queries on outbound result documents. It can return one document with its
 * items and delivery rows, and the page variant adds effective rows. It also serves paged item and
 * effective lists, and cost-price lookups that span outbound and inbound result items. Each method
 * reads through the injected services, converts entities to view objects and wraps the outcome in
 * an ApiResponse. The single-document methods reject a missing or soft-deleted header before
 * loading any child rows, then sum the items' actual cost amounts onto the header view.
 */
package com.valsalin.sg.warehouse.service.out.result;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.sg.basic.common.SgPage;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.model.common.SgResultTypeEnum;
import com.valsalin.sg.basic.model.dto.SgBasicEffectivePageDto;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.model.dto.report.SgBPhyResultItemCostPriceVo;
import com.valsalin.sg.basic.model.dto.report.SgResultItemCostPriceQueryDto;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultBillDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultDeliveryDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultEffectiveDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultItemDetailVo;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutDelivery;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutEffective;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResultItem;
import com.valsalin.sg.warehouse.service.SgBPhyInResultItemService;
import com.valsalin.sg.warehouse.service.SgPhyOutDeliveryService;
import com.valsalin.sg.warehouse.service.SgPhyOutEffectiveService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultItemService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultService;
import com.valsalin.sg.warehouse.service.utils.SgHelper;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 实物管理-出库结果单 查询biz
 */
@Component
public class SgPhyOutResultQueryBiz {
    private static final Logger log = LoggerFactory.getLogger(SgPhyOutResultQueryBiz.class);

    /**
     * Container-injected services; the class holds no other state, so calls do not affect one
     * another.
     */
    @Resource
    private SgPhyOutResultService phyOutResultService;
    @Resource
    private SgPhyOutResultItemService phyOutResultItemService;
    @Resource
    private SgPhyOutDeliveryService phyOutDeliveryService;
    @Resource
    private SgPhyOutEffectiveService phyOutEffectiveService;
    @Resource
    private SgHelper sgHelper;

    /**
     * Used only by the cost-price query, to answer requests whose result type is IN_RESULT.
     */
    @Resource
    private SgBPhyInResultItemService phyInResultItemService;

    /**
     * 根据id查询
     *
     * @param id
     * @return
     */
    public ApiResponse<SgPhyOutResultBillDetailVo> query(Long id) {
        SgPhyOutResultBillDetailVo vo = new SgPhyOutResultBillDetailVo();
        // A header that is absent or carries the deleted flag is reported as not existing, and no
        // child rows are read.
        SgPhyOutResult main = phyOutResultService.getById(id);
        if (main == null || main.getIsDelete().equals(StorageBasicDaoConstants.IS_DELETE_Y)) {
            return ApiResponse.failed("当前记录不存在!");
        }
        //明细
        List<SgPhyOutResultItem> itemList = phyOutResultItemService.selectByParentForPage(id);
        // Delivery rows are fetched by the same parent id as the items.
        List<SgPhyOutDelivery> outDeliveryList = phyOutDeliveryService.selectByParent(id);

        SgPhyOutResultDetailVo mainVo = new SgPhyOutResultDetailVo();
        BeanConvertUtil.copyProperties(main, mainVo);
        // The total starts at zero, so an empty item list yields zero; a null item amount counts
        // as zero, e.g. 10.50, null and 4.50 sum to 15.00.
        BigDecimal totAmtPriceCostActual = BigDecimal.ZERO;
        if (CollectionUtils.isNotEmpty(itemList)) {
            for (SgPhyOutResultItem item : itemList) {
                BigDecimal amtPriceCostActual = Optional.ofNullable(item.getAmtPriceCostActual()).orElse(BigDecimal.ZERO);
                totAmtPriceCostActual = totAmtPriceCostActual.add(amtPriceCostActual);
            }
        }
        // Set after the property copy so the summed total is the value the header view carries.
        mainVo.setTotAmtPriceCostActual(totAmtPriceCostActual);

        vo.setMain(mainVo);
        // Items and delivery rows are converted as whole lists, with no paging applied here.
        vo.setItemList(BeanConvertUtil.convertList(itemList, SgPhyOutResultItemDetailVo.class));
        vo.setDeliveryItemList(BeanConvertUtil.convertList(outDeliveryList, SgPhyOutResultDeliveryDetailVo.class));
        return ApiResponse.success(vo);
    }

    /**
     * Same steps as query, plus the effective rows of the same parent, so the two methods must be
     * kept in step when either changes.
     */
    public ApiResponse<SgPhyOutResultBillDetailVo> queryForPage(Long id) {
        SgPhyOutResultBillDetailVo vo = new SgPhyOutResultBillDetailVo();
        SgPhyOutResult main = phyOutResultService.getById(id);
        if (main == null || main.getIsDelete().equals(StorageBasicDaoConstants.IS_DELETE_Y)) {
            return ApiResponse.failed("当前记录不存在!");
        }
        //明细
        List<SgPhyOutResultItem> itemList = phyOutResultItemService.selectByParentForPage(id);
        List<SgPhyOutDelivery> outDeliveryList = phyOutDeliveryService.selectByParent(id);
        // Effective rows are the only data this method adds over query.
        List<SgPhyOutEffective> outEffectiveList = phyOutEffectiveService.selectByParent(id);

        SgPhyOutResultDetailVo mainVo = new SgPhyOutResultDetailVo();
        BeanConvertUtil.copyProperties(main, mainVo);
        BigDecimal totAmtPriceCostActual = BigDecimal.ZERO;
        if (CollectionUtils.isNotEmpty(itemList)) {
            for (SgPhyOutResultItem item : itemList) {
                BigDecimal amtPriceCostActual = Optional.ofNullable(item.getAmtPriceCostActual()).orElse(BigDecimal.ZERO);
                totAmtPriceCostActual = totAmtPriceCostActual.add(amtPriceCostActual);
            }
        }
        mainVo.setTotAmtPriceCostActual(totAmtPriceCostActual);

        vo.setMain(mainVo);
        vo.setItemList(BeanConvertUtil.convertList(itemList, SgPhyOutResultItemDetailVo.class));
        vo.setDeliveryItemList(BeanConvertUtil.convertList(outDeliveryList, SgPhyOutResultDeliveryDetailVo.class));
        // The effective list is attached last; query leaves this part of the view unset.
        vo.setEffectiveList(BeanConvertUtil.convertList(outEffectiveList, SgPhyOutResultEffectiveDetailVo.class));
        return ApiResponse.success(vo);
    }

    /**
     * 明细分页查询
     *
     * @param dto
     */
    public ApiResponse<SgPage<SgPhyOutResultItemDetailVo>> queryItemPage(SgBasicItemPageDto dto) {
        // Paging and the parent filter come from the dto and are applied by the item service.
        SgPage<SgPhyOutResultItem> pageInfo = phyOutResultItemService.selectPageByParentForPage(dto);
        // Uses the page converter from the basic service utilities, not the framework
        // BeanConvertUtil used for lists above.
        SgPage<SgPhyOutResultItemDetailVo> voPage = com.valsalin.sg.basic.service.utils.BeanConvertUtil.convertPage(pageInfo, SgPhyOutResultItemDetailVo.class);
        return ApiResponse.success(voPage);
    }

    /**
     * 有效明细查询
     *
     * @param dto
     */
    public ApiResponse<SgPage<SgPhyOutResultEffectiveDetailVo>> queryEffectivePage(SgBasicEffectivePageDto dto) {
        // Same pattern as the item page, reading effective rows instead.
        SgPage<SgPhyOutEffective> pageInfo = phyOutEffectiveService.selectPageByParentForPage(dto);
        SgPage<SgPhyOutResultEffectiveDetailVo> voPage = com.valsalin.sg.basic.service.utils.BeanConvertUtil.convertPage(pageInfo, SgPhyOutResultEffectiveDetailVo.class);
        return ApiResponse.success(voPage);
    }

    /**
     * 查询入出库结果明细信息
     *
     * @param dtoList
     */
    public ApiResponse<List<SgBPhyResultItemCostPriceVo>> queryBPhyOutResultItemCostPrice(List<SgResultItemCostPriceQueryDto> dtoList) {
        // The guard avoids serialising the whole request list to JSON when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("查询出库结果单明细成本及外汇成本信息，入参:{}", JSON.toJSONString(dtoList));
        }
        // The timer starts before validation; the elapsed time appears only in the closing debug
        // log.
        TimeInterval timer = DateUtil.timer();
        // A single null type fails the whole request; it must be checked here because
        // Collectors.groupingBy throws on a null key.
        if (dtoList.stream().anyMatch(t -> t.getResultTypeEnum() == null)) {
            return ApiResponse.failed("结果单类型枚举不能为空");
        }
        //按结果单类型分组
        Map<SgResultTypeEnum, List<SgResultItemCostPriceQueryDto>> sgResultTypeEnumListMap = dtoList.stream().collect(Collectors.groupingBy(t -> t.getResultTypeEnum()));
        List<SgBPhyResultItemCostPriceVo> result = new ArrayList<>();
        // Results are appended in the map's iteration order, not the caller's input order.
        for (Map.Entry<SgResultTypeEnum, List<SgResultItemCostPriceQueryDto>> resultTypeEnumListEntry : sgResultTypeEnumListMap.entrySet()) {
            SgResultTypeEnum sgResultTypeEnum = resultTypeEnumListEntry.getKey();
            if (sgResultTypeEnum == SgResultTypeEnum.OUT_RESULT) {
                // Outbound groups are answered by the outbound result item service.
                List<SgBPhyResultItemCostPriceVo> sgCostPriceVoList = phyOutResultItemService.queryCostPriceByResultIdAndSku(resultTypeEnumListEntry.getValue());
                result.addAll(sgCostPriceVoList);
            } else if (sgResultTypeEnum == SgResultTypeEnum.IN_RESULT) {
                // Inbound groups go to the inbound result item service with the same request type.
                List<SgBPhyResultItemCostPriceVo> sgCostPriceVoList =   phyInResultItemService.queryCostPriceByResultIdAndSku(resultTypeEnumListEntry.getValue());
                result.addAll(sgCostPriceVoList);
            } else {
                // Any other type fails the whole call and discards results already gathered for
                // earlier groups; the message is the same as for a null type.
                return ApiResponse.failed("结果单类型枚举不能为空");
            }
        }
        if (log.isDebugEnabled()) {
            // Logs the combined result and the elapsed milliseconds only when debug is enabled.
            log.debug("查询出库结果单明细成本及外汇成本信息，出参:{}，耗时：{} ms", JSON.toJSONString(result), timer.interval());
        }
        return ApiResponse.success(result);
    }

}
