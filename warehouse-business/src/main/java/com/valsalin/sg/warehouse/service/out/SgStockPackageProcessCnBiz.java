/*
 * Turns the package list in a warehouse shipment message into delivery rows on an outbound result
 * bill, and rolls the package data up onto the bill's main record. Each package JSON object is
 * first mapped to one delivery DTO, with the carrier name and id looked up through the MDM
 * adapter. Bill items are then paired with packages. With one package, every item rides in it;
 * with several, items are split until there are at least as many items as packages, each package
 * but the last takes one item, and the last package takes the rest.
 */
package com.valsalin.sg.warehouse.service.out;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.valsalin.mdm.api.model.vo.logisticscompany.LogisticsCompanyVO;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutDeliverySaveDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultItemSaveDto;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * 功能描述：分包业务处理类
 *
 */
@Slf4j
@Service
public class SgStockPackageProcessCnBiz {

    @Resource
    private MdmAdapter mdmAdapter;

    /**
     * Changes the passed bill in place by setting its main-record fields and its outDeliveryList.
     * Its item list is read but not changed. If packageList is missing or empty, it returns before
     * touching the bill.
     */
    public void processPackages(String message,
                                SgPhyOutResultBillSaveDto sgPhyOutResultBillSaveDto) {

        List<SgPhyOutDeliverySaveDto> outDeliverySaveRequestList = Lists.newArrayList();
        JSONObject jsonObject = JSONObject.parseObject(message);
        JSONArray packages = jsonObject.getJSONArray("packageList");
        BigDecimal theoreticalWeight = BigDecimal.ZERO;
        if (CollectionUtils.isEmpty(packages)) {
            return;
        }
        List<SgPhyOutResultItemSaveDto> outResultItemList = sgPhyOutResultBillSaveDto.getItemList();
        List<SgPhyOutResultItemSaveDto> newOutResultItemList = new ArrayList<>();
        // Items are copied first so that the splitting and removal below act on the copies,
        // leaving the bill's own items and quantities unchanged.
        for (SgPhyOutResultItemSaveDto item : outResultItemList) {
            SgPhyOutResultItemSaveDto newItem = new SgPhyOutResultItemSaveDto();
            BeanUtils.copyProperties(item, newItem);
            newOutResultItemList.add(newItem);
        }

        Long logisticId = null;
        String logisticCode = "";
        BigDecimal postCost = null;
        List<String> logisticNameList = Lists.newArrayList();
        // There is one entry per package, in message order, so the size is at least 1 here and the
        // else branch handles two or more packages.
        List<SgPhyOutDeliverySaveDto> pageList = assembleOutDeliverySaveDtoListForPages(packages);
        int pageListSize = pageList.size();
        // Single package: every item becomes a delivery row stamped with that package's carrier
        // data, and postCost is taken as is, so it may stay null.
        if (pageListSize == 1) {
            SgPhyOutDeliverySaveDto page = pageList.get(0);
            logisticId = page.getLogisticsId();
            logisticCode = page.getLogisticsCode();
            postCost = page.getPostCost();
            logisticNameList.add(page.getLogisticsName());
            BigDecimal weight = Objects.isNull(page.getWeight()) ? BigDecimal.ZERO : page.getWeight();
            theoreticalWeight = theoreticalWeight.add(weight);
            for (SgPhyOutResultItemSaveDto outResultItem : newOutResultItemList) {
                SgPhyOutDeliverySaveDto sgPhyOutDeliverySaveDto = new SgPhyOutDeliverySaveDto();
                copyProperties(page, outResultItem, sgPhyOutDeliverySaveDto);
                outDeliverySaveRequestList.add(sgPhyOutDeliverySaveDto);
            }
        } else {
            // Sorts items by quantity, largest first, and splits them until the item count reaches
            // the package count. It throws BusinessException when the total quantity is below the
            // package count.
            newOutResultItemList = getNewOutResultItemList(pageListSize,
                    newOutResultItemList);
            if (pageListSize > 1) {
                // Postage starts at zero and adds each package's postage, with a missing value
                // counting as zero. logisticId and logisticCode are overwritten on each pass, so
                // the last package's values are the ones written to the main record.
                postCost = BigDecimal.ZERO;
                for (int i = 0; i < pageListSize; i++) {
                    SgPhyOutDeliverySaveDto page = pageList.get(i);
                    logisticId = page.getLogisticsId();
                    logisticCode = page.getLogisticsCode();
                    postCost = postCost.add(Objects.isNull(page.getPostCost()) ? BigDecimal.ZERO : page.getPostCost());
                    logisticNameList.add(page.getLogisticsName());
                    BigDecimal weight = Objects.isNull(page.getWeight()) ? BigDecimal.ZERO : page.getWeight();
                    theoreticalWeight = theoreticalWeight.add(weight);
                    Iterator<SgPhyOutResultItemSaveDto> outResultItemIterator = newOutResultItemList.iterator();
                    // If no items are left, the package itself is added as a delivery row without
                    // item data.
                    if (!outResultItemIterator.hasNext()) {
                        outDeliverySaveRequestList.add(page);
                    }
                    while (outResultItemIterator.hasNext()) {
                        SgPhyOutResultItemSaveDto outResultItem = outResultItemIterator.next();
                        SgPhyOutDeliverySaveDto sgPhyOutDeliverySaveDto = new SgPhyOutDeliverySaveDto();
                        copyProperties(page, outResultItem, sgPhyOutDeliverySaveDto);
                        outDeliverySaveRequestList.add(sgPhyOutDeliverySaveDto);
                        // Every package but the last takes only the first remaining item (the
                        // largest quantity) and removes it, while the last package takes
                        // everything left. Example: packages A, B, C with quantities [4, 2, 1]
                        // give A→4, B→2, C→1; with [4, 3, 2, 1], C gets both 2 and 1.
                        if (i != pageListSize - 1) {
                            outResultItemIterator.remove();
                            break;
                        }
                    }
                }
            }
        }
        // actualWeight is set to the same summed package weight as theoreticalWeight.
        sgPhyOutResultBillSaveDto.getMain().setPostCost(postCost);
        sgPhyOutResultBillSaveDto.getMain().setTheoreticalWeight(theoreticalWeight);
        sgPhyOutResultBillSaveDto.getMain().setActualWeight(theoreticalWeight);
        // Empty names are dropped and duplicates removed before joining with commas, so two
        // packages from one carrier give one name. If every name is empty, the result is an empty
        // string.
        if (CollectionUtils.isNotEmpty(logisticNameList)) {
            logisticNameList = logisticNameList.stream().filter(StringUtils::isNotEmpty).distinct().collect(Collectors.toList());
            sgPhyOutResultBillSaveDto.getMain().setLogisticsName(String.join(",",
                    logisticNameList));

        }
        sgPhyOutResultBillSaveDto.getMain().setLogisticsCode(logisticCode);
        sgPhyOutResultBillSaveDto.getMain().setLogisticsId(logisticId);
        sgPhyOutResultBillSaveDto.setOutDeliveryList(outDeliverySaveRequestList);
    }

    /**
     * 将包裹和明细结合：
     * 总出库数量小于包裹数时抛出异常；
     * 明细条数少于包裹数时，每次从数量大于1的明细中拆出一条数量为1的明细，直到明细条数不少于包裹数
     *
     * @param pageListSize
     * @param newOutResultItemList
     * @return 按数量倒序排列的明细
     */
    public List<SgPhyOutResultItemSaveDto> getNewOutResultItemList(int pageListSize,
                                                                   List<SgPhyOutResultItemSaveDto> newOutResultItemList) {
        // 按照数量倒序
        newOutResultItemList = newOutResultItemList.stream().sorted(Comparator.comparing(SgPhyOutResultItemSaveDto::getQty).reversed()).collect(Collectors.toList());
        BigDecimal totalQty = newOutResultItemList.stream().map(SgPhyOutResultItemSaveDto::getQty).reduce(BigDecimal.ZERO, BigDecimal::add);

        if (totalQty.compareTo(new BigDecimal(pageListSize)) < 0) {
            throw new BusinessException("WMS返回的明细总出库数量(" + totalQty + ")小于包裹数(" + pageListSize + ")");
        }

        if (pageListSize <= newOutResultItemList.size()) {
            return newOutResultItemList;
        }

        // Makes one split per call: the first item with quantity above 1 gives one unit to a new
        // copy with quantity 1, which is appended to the list. The method then recurses,
        // re-sorting each time. Example: 3 packages with quantities [5, 2] total 7 but only 2
        // items, so 5 becomes 4 and a 1 is added; the next call sees [4, 2, 1] and returns. The
        // break right after the add keeps the iterator from being used after the list changes.
        Iterator<SgPhyOutResultItemSaveDto> outResultItemIterator = newOutResultItemList.iterator();
        while (outResultItemIterator.hasNext()) {
            SgPhyOutResultItemSaveDto saveDto = outResultItemIterator.next();
            BigDecimal qty = saveDto.getQty();
            if (BigDecimal.ONE.compareTo(qty) >= 0) {
                continue;
            }
            SgPhyOutResultItemSaveDto newSaveDto = new SgPhyOutResultItemSaveDto();
            BeanUtils.copyProperties(saveDto, newSaveDto);

            newSaveDto.setQty(BigDecimal.ONE);
            newOutResultItemList.add(newSaveDto);

            saveDto.setQty(saveDto.getQty().subtract(BigDecimal.ONE));
            break;
        }

        return getNewOutResultItemList(pageListSize, newOutResultItemList);
    }

    /**
     * Any exception from the lookup is logged and null is returned, so a failed lookup leaves the
     * package's carrier name and id unset instead of failing the whole message.
     */
    private LogisticsCompanyVO getLogisticInfo(String logisticCode) {
        LogisticsCompanyVO logisticsCompanyVO = null;
        try {
            logisticsCompanyVO = mdmAdapter.queryLogisticsCompanyDetailByThirdCode(logisticCode);
            if (log.isInfoEnabled()) {
                log.info("获取物流公司信息：logisticsCompanyVO:{}", JSON.toJSON(logisticsCompanyVO));
            }
        } catch (Exception e) {
            log.error(this.getClass().getName() + ", {}", e);
        }
        return logisticsCompanyVO;
    }


    /**
     * Item fields are copied first and then id is cleared, so the row is a new record. After that,
     * the package's carrier code, name, id, waybill number, postage, weight and size overwrite any
     * same-named item values, while quantity stays the item's.
     */
    private void copyProperties(SgPhyOutDeliverySaveDto page, SgPhyOutResultItemSaveDto outResultItem, SgPhyOutDeliverySaveDto sgPhyOutDeliverySaveDto) {
        BeanUtils.copyProperties(outResultItem, sgPhyOutDeliverySaveDto);
        sgPhyOutDeliverySaveDto.setId(null);
        sgPhyOutDeliverySaveDto.setLogisticsCode(page.getLogisticsCode());
        sgPhyOutDeliverySaveDto.setLogisticsName(page.getLogisticsName());
        sgPhyOutDeliverySaveDto.setLogisticsId(page.getLogisticsId());
        sgPhyOutDeliverySaveDto.setLogisticNumber(page.getLogisticNumber());
        sgPhyOutDeliverySaveDto.setPostCost(page.getPostCost());
        sgPhyOutDeliverySaveDto.setWeight(page.getWeight());
        sgPhyOutDeliverySaveDto.setQty(outResultItem.getQty());
        sgPhyOutDeliverySaveDto.setSize(page.getSize());
    }

    /**
     * waybillNum becomes the logistic number, pkgNo the size, tmsCode the carrier code,
     * extendProps.postage the post cost, and tmsItems is stored as a JSON string. Any element that
     * is not a JSON object makes the cast throw ClassCastException.
     */
    private List<SgPhyOutDeliverySaveDto> assembleOutDeliverySaveDtoListForPages(JSONArray packages) {
        List<SgPhyOutDeliverySaveDto> outDeliverySaveDtoList = new ArrayList<>();
        for (Object aPackage : packages) {
            SgPhyOutDeliverySaveDto sgPhyOutDeliverySaveDto = new SgPhyOutDeliverySaveDto();
            JSONObject packageObject = (JSONObject) aPackage;
            String expressCode = packageObject.getString("waybillNum");
            BigDecimal weight = packageObject.getBigDecimal("weight");
            BigDecimal volume = packageObject.getBigDecimal("pkgNo");
            String logisticCode = packageObject.getString("tmsCode");
            BigDecimal postCost = null;
            JSONArray items = packageObject.getJSONArray("tmsItems");
            if (StringUtils.isNotEmpty(logisticCode)) {
                LogisticsCompanyVO logisticsCompanyVO = getLogisticInfo(logisticCode);
                if (logisticsCompanyVO != null) {
                    sgPhyOutDeliverySaveDto.setLogisticsName(logisticsCompanyVO.getLogisticsCompanyName());
                    sgPhyOutDeliverySaveDto.setLogisticsId(logisticsCompanyVO.getId());
                }
            }
            JSONObject extendProps = packageObject.getJSONObject("extendProps");
            if (MapUtils.isNotEmpty(extendProps)) {
                postCost = extendProps.getBigDecimal("postage");
            }
            sgPhyOutDeliverySaveDto.setId(null);
            sgPhyOutDeliverySaveDto.setLogisticsCode(logisticCode);
            sgPhyOutDeliverySaveDto.setLogisticNumber(expressCode);
            sgPhyOutDeliverySaveDto.setWeight(weight);
            sgPhyOutDeliverySaveDto.setSize(volume);
            if (Objects.nonNull(postCost)) {
                sgPhyOutDeliverySaveDto.setPostCost(postCost);
            }
            if (Objects.nonNull(items)) {
                sgPhyOutDeliverySaveDto.setPkgProducts(items.toJSONString());
            }
            outDeliverySaveDtoList.add(sgPhyOutDeliverySaveDto);
        }
        return outDeliverySaveDtoList;
    }
}
