/*
 * Builds per-package delivery rows on an outbound result bill from a message whose packages arrive
 * as a top-level tmsOrders array. processPackages reads the packages into delivery records via
 * assembleOutDeliverySaveDtoListForPages, which resolves carrier name and id through
 * getLogisticInfo. It then attaches copies of the bill's item lines to them through
 * copyProperties. When there is more than one package, getNewOutResultItemList splits quantities
 * so each package can receive at least one line. The header then gets summed weight and postage,
 * the carrier fields, lgOrderCode as bill number and the delivery list.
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
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class SgPackageProcessCnBiz {
    @Resource
    private MdmAdapter mdmAdapter;

    /**
     * Reads tmsOrders and lgOrderCode from the top level of the message. A missing or empty
     * tmsOrders returns with the bill untouched. Past that point the bill's item list and main
     * record must be non-null.
     */
    public void processPackages(String message, SgPhyOutResultBillSaveDto sgPhyOutResultBillSaveDto) {
        List<SgPhyOutDeliverySaveDto> outDeliverySaveRequestList = Lists.newArrayList();
        JSONObject jsonObject = JSONObject.parseObject(message);
        JSONArray packages = jsonObject.getJSONArray("tmsOrders");
        BigDecimal theoreticalWeight = BigDecimal.ZERO;
        if (CollectionUtils.isEmpty(packages)) {
            return;
        }

        List<SgPhyOutResultItemSaveDto> outResultItemList = sgPhyOutResultBillSaveDto.getItemList();
        // Splitting works on these copies, so quantities on the bill's original item lines are not
        // changed.
        List<SgPhyOutResultItemSaveDto> newOutResultItemList = new ArrayList<>();
        for (SgPhyOutResultItemSaveDto item : outResultItemList) {
            SgPhyOutResultItemSaveDto newItem = new SgPhyOutResultItemSaveDto();
            BeanUtils.copyProperties(item, newItem);
            newOutResultItemList.add(newItem);
        }

        // A single package passes its postCost through, possibly null. Several packages sum
        // theirs, treating missing postage as zero. The carrier id and code kept are those of the
        // last package read.
        BigDecimal postCost;
        Long logisticId = null;
        String logisticCode = "";
        postCost = null;
        List<String> logisticNameList = Lists.newArrayList();

        List<SgPhyOutDeliverySaveDto> pageList = assembleOutDeliverySaveDtoListForPages(packages);
        int pageListSize = pageList.size();
        // Single package: each item line becomes one row on that package with its whole quantity.
        if (pageListSize == 1) {
            SgPhyOutDeliverySaveDto page = pageList.get(0);
            logisticId = page.getLogisticsId();
            logisticCode = page.getLogisticsCode();
            postCost = page.getPostCost();
            logisticNameList.add(page.getLogisticsName());
            BigDecimal weight = page.getWeight() == null ? BigDecimal.ZERO : page.getWeight();
            theoreticalWeight = theoreticalWeight.add(weight);

            for (SgPhyOutResultItemSaveDto outResultItem : newOutResultItemList) {
                SgPhyOutDeliverySaveDto sgPhyOutDeliverySaveDto = new SgPhyOutDeliverySaveDto();
                copyProperties(page, outResultItem, sgPhyOutDeliverySaveDto);
                outDeliverySaveRequestList.add(sgPhyOutDeliverySaveDto);
            }
        } else {
            // Multiple packages: after this call the lines number at least pageListSize and are
            // ordered by descending quantity, or a BusinessException has stopped processing.
            newOutResultItemList = getNewOutResultItemList(pageListSize, newOutResultItemList);
            if (pageListSize > 1) {
                postCost = BigDecimal.ZERO;
                for (int i = 0; i < pageListSize; i++) {
                    SgPhyOutDeliverySaveDto page = pageList.get(i);
                    logisticId = page.getLogisticsId();
                    logisticCode = page.getLogisticsCode();
                    postCost = postCost.add(page.getPostCost() == null ? BigDecimal.ZERO : page.getPostCost());
                    logisticNameList.add(page.getLogisticsName());
                    BigDecimal weight = page.getWeight() == null ? BigDecimal.ZERO : page.getWeight();
                    theoreticalWeight = theoreticalWeight.add(weight);

                    java.util.Iterator<SgPhyOutResultItemSaveDto> outResultItemIterator = newOutResultItemList.iterator();
                    if(!outResultItemIterator.hasNext()){
                        outDeliverySaveRequestList.add(page);
                    }
                    while (outResultItemIterator.hasNext()) {
                        SgPhyOutResultItemSaveDto outResultItem = outResultItemIterator.next();
                        SgPhyOutDeliverySaveDto sgPhyOutDeliverySaveDto = new SgPhyOutDeliverySaveDto();
                        copyProperties(page, outResultItem, sgPhyOutDeliverySaveDto);
                        outDeliverySaveRequestList.add(sgPhyOutDeliverySaveDto);
                        if (i != pageListSize - 1) {
                            outResultItemIterator.remove();
                            break;
                        }
                    }
                }
            }
        }

        // lgOrderCode is stored as the WMS bill number.
        String deliveryOrderId = jsonObject.getString("lgOrderCode");
        sgPhyOutResultBillSaveDto.getMain().setWmsBillNo(deliveryOrderId);
        sgPhyOutResultBillSaveDto.getMain().setPostCost(postCost);
        // 实际重量、理论重量保持一致
        sgPhyOutResultBillSaveDto.getMain().setTheoreticalWeight(theoreticalWeight);
        sgPhyOutResultBillSaveDto.getMain().setActualWeight(theoreticalWeight);

        // Never empty here, since each package contributed one entry. Null and empty names are
        // removed and duplicates merged before joining with commas.
        if (CollectionUtils.isNotEmpty(logisticNameList)) {
            logisticNameList = logisticNameList.stream().filter(StringUtils::isNotEmpty).distinct().collect(Collectors.toList());
            sgPhyOutResultBillSaveDto.getMain().setLogisticsName(String.join(",", logisticNameList));
        }

        sgPhyOutResultBillSaveDto.getMain().setLogisticsCode(logisticCode);
        sgPhyOutResultBillSaveDto.getMain().setLogisticsId(logisticId);
        sgPhyOutResultBillSaveDto.setOutDeliveryList(outDeliverySaveRequestList);
    }

    /**
     * Repeatedly moves one unit from a line into a new line of quantity 1 until there are at least
     * as many lines as packages. The sorted list is new on every call, so use the returned list,
     * and note that the line objects themselves get their quantities reduced.
     */
    public List<SgPhyOutResultItemSaveDto> getNewOutResultItemList(int pageListSize, List<SgPhyOutResultItemSaveDto> newOutResultItemList) {
        newOutResultItemList = newOutResultItemList
                .stream()
                .sorted(Comparator.comparing(SgPhyOutResultItemSaveDto::getQty).reversed())
                .collect(Collectors.toList());

        BigDecimal totalQty = newOutResultItemList.stream().map(SgPhyOutResultItemSaveDto::getQty).reduce(BigDecimal.ZERO, BigDecimal::add);
        if(totalQty.compareTo(new BigDecimal(pageListSize)) < 0){
            throw new BusinessException("WMS返回的明细总出库数量(" + totalQty + ")小于包裹数(" + pageListSize + ")");
        }

        // Example: two packages and lines [A:1] would already fail the total check. Two packages
        // and [A:2] split once into A:1 and a new 1, and the next call returns.
        if (pageListSize > newOutResultItemList.size()) {
            java.util.Iterator<SgPhyOutResultItemSaveDto> outResultItemIterator = newOutResultItemList.iterator();
            while (outResultItemIterator.hasNext()) {
                SgPhyOutResultItemSaveDto saveDto = outResultItemIterator.next();
                BigDecimal qty = saveDto.getQty();
                // Quantities of 1 or below are skipped. Because the total is at least
                // pageListSize, a line above 1 must exist whenever lines are fewer than packages.
                if(BigDecimal.ONE.compareTo(qty) >= 0){
                    continue;
                }
                SgPhyOutResultItemSaveDto newSaveDto = new SgPhyOutResultItemSaveDto();
                BeanUtils.copyProperties(saveDto, newSaveDto);
                newSaveDto.setQty(BigDecimal.ONE);
                newOutResultItemList.add(newSaveDto);
                saveDto.setQty(saveDto.getQty().subtract(BigDecimal.ONE));
                // Breaks immediately after appending, so the iterator is not advanced over the
                // modified list. The recursion then re-sorts with the new line included.
                break;
            }
            return getNewOutResultItemList(pageListSize, newOutResultItemList);
        }
        return newOutResultItemList;
    }

    /**
     * Resolves the carrier from master data by its third-party code. Exceptions are logged and
     * turned into a null result, so one bad lookup does not abort the package processing.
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
     * The item is copied first, the id is reset to null for a new row, and the package's carrier,
     * tracking number, postage, weight and size are then written over it. Every row for one
     * package carries that package's full weight and postage.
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
     * Each tmsOrders element is itself the package. tmsOrderCode becomes the tracking number,
     * packageVolume the size and tmsCode the carrier code. Postage comes from extendProps.postage
     * only when extendProps is non-empty.
     */
    private List<SgPhyOutDeliverySaveDto> assembleOutDeliverySaveDtoListForPages(JSONArray packages) {
        List<SgPhyOutDeliverySaveDto> outDeliverySaveDtoList = new ArrayList<>();
        for (Object aPackage : packages) {
            SgPhyOutDeliverySaveDto sgPhyOutDeliverySaveDto = new SgPhyOutDeliverySaveDto();
            JSONObject packageObject = (JSONObject) aPackage;
            String expressCode = packageObject.getString("tmsOrderCode");
            BigDecimal weight = packageObject.getBigDecimal("packageWeight");
            BigDecimal volume = packageObject.getBigDecimal("packageVolume");
            String logisticCode = packageObject.getString("tmsCode");
            BigDecimal postCost = null;
            JSONArray items = packageObject.getJSONArray("tmsItems");

            // A blank tmsCode skips the lookup. A failed or empty lookup leaves name and id null,
            // but the code is still kept.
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
            if (null != postCost) {
                sgPhyOutDeliverySaveDto.setPostCost(postCost);
            }

            // 包裹商品清单
            if (items != null) {
                sgPhyOutDeliverySaveDto.setPkgProducts(items.toJSONString());
            }

            outDeliverySaveDtoList.add(sgPhyOutDeliverySaveDto);
        }
        return outDeliverySaveDtoList;
    }
}
