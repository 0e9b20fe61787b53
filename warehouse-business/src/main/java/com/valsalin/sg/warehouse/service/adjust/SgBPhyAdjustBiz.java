/*
 * Shared helpers for physical adjustment bills: building the distributed-lock key for a bill,
 * checking that a logical store's available stock covers requested SKU quantity changes, and
 * rejecting opening adjustments for SKUs that already hold physical stock. The three methods share
 * no state. The lock key is used by the item-delete service below. Both checks signal failure
 * through Spring's Assert, which throws IllegalArgumentException with a message listing the
 * offending SKU codes.
 */
package com.valsalin.sg.warehouse.service.adjust;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;

import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.api.model.vo.storage.SgBStorageQueryVo;
import com.valsalin.sg.basic.model.dto.storage.SgStorageQueryDto;
import com.valsalin.sg.basic.model.entity.SgBPhyStorage;
import com.valsalin.sg.basic.service.business.SgPhyStorageQueryBiz;
import com.valsalin.sg.basic.service.business.SgStorageQueryBiz;
import com.valsalin.sg.store.service.business.adjust.SgBAdjustSaveBiz;
import com.valsalin.sg.warehouse.model.entity.SgBPhyAdjust;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class SgBPhyAdjustBiz {

    private static final Logger log = LoggerFactory.getLogger(SgBPhyAdjustBiz.class);

    @Autowired
    SgStorageQueryBiz storageQueryBiz;
    @Autowired
    SgPhyStorageQueryBiz phyStorageQueryBiz;
    @Autowired
    SgBAdjustSaveBiz sgBAdjustSaveBiz;

    /**
     * Keys the lock on the source bill when one is present, so adjustments from the same source
     * bill share one lock. Otherwise it uses the bill's own number and type. A blank source number
     * and a null source type each fall back on their own: source number "S1" with a null source
     * type and bill type 3 yields sg_phy_adjust:S1:3.
     */
    public String getPhyAdjustLockKey(SgBPhyAdjust phyAdjust) {
        String sourceBillNo = CharSequenceUtil.isNotBlank(phyAdjust.getSourceBillNo()) ? phyAdjust.getSourceBillNo() : phyAdjust.getBillNo();
        Integer sourceBillType = phyAdjust.getSourceBillType() == null ? phyAdjust.getBillType() : phyAdjust.getSourceBillType();
        return "sg_phy_adjust:" + sourceBillNo + ":" + sourceBillType;
    }


    /**
     * 检查逻辑仓可用库存
     */
    public void checkStorage(Long cpCStoreId, Map<Long, BigDecimal> skuQtyMap, List<String> skuEcodes) {
        // A null or empty SKU code list skips the whole check, so nothing is queried or asserted.
        if (CollUtil.isNotEmpty(skuEcodes)) {
            SgStorageQueryDto storageQueryDto = new SgStorageQueryDto();
            storageQueryDto.setStoreIds(Lists.newArrayList(cpCStoreId));
            storageQueryDto.setSkuEcodes(skuEcodes);
            // Queries available stock for this one store and the listed SKU codes. A failed
            // response aborts before any quantity is compared.
            ApiResponse<List<SgBStorageQueryVo>> queryStorageResponse = storageQueryBiz.queryStorage(storageQueryDto, false, false);
            Assert.isTrue(queryStorageResponse.isSuccess(), "逻辑仓可用库存获取失败！");
            List<SgBStorageQueryVo> content = queryStorageResponse.getContent();
            // No rows at all means none of the codes has a stock record, so every listed code is
            // reported as short.
            Assert.notEmpty(content, CharSequenceUtil.format("skuCode:[{}] 逻辑仓可用库存不足！", CollUtil.join(skuEcodes, ",")));
            List<String> exist = content.stream().map(SgBStorageQueryVo::getPsCSkuEcode).collect(Collectors.toList());
            // Codes with no returned stock row count as insufficient; the loop below adds codes
            // whose stock would go negative.
            List<String> notExist = skuEcodes.stream().filter(o -> !exist.contains(o)).collect(Collectors.toList());
            for (SgBStorageQueryVo storage : content) {
                // skuQtyMap holds signed change quantities keyed by SKU id, and a missing id
                // counts as zero. computeIfAbsent also writes that zero back into the caller's
                // map. Change -5 with 3 available gives -2 and is flagged, while -3 with 3
                // available gives exactly 0 and passes.
                BigDecimal qty = skuQtyMap.computeIfAbsent(storage.getPsCSkuId(), k -> new BigDecimal(0));
                if (qty.add(storage.getQtyAvailable()).compareTo(BigDecimal.ZERO) < 0) {
                    notExist.add(storage.getPsCSkuEcode());
                }
            }
            // Every failing code, whether missing or short, is reported together in one message.
            Assert.isTrue(CollUtil.isEmpty(notExist), CharSequenceUtil.format("skuCode:[{}] 逻辑仓可用库存不足！", CollUtil.join(notExist, ",")));
        }
    }

    /**
     * Any physical stock row returned for the company and SKU codes fails the check; the message
     * lists the distinct codes found.
     */
    public void checkStorageExist(Long companyId, List<String> psCSkuEcodes) {
        List<SgBPhyStorage> sgBPhyStorages = phyStorageQueryBiz.selectCountByCompanyAndSku(companyId, psCSkuEcodes);
        Assert.isTrue(CollUtil.isEmpty(sgBPhyStorages), CharSequenceUtil.format("sku编码:[{}] 已经有库存，不允许使用期初调整 ", sgBPhyStorages.stream().map(SgBPhyStorage::getPsCSkuEcode).collect(Collectors.toSet())));
    }
}
