/*
 * Copies product and SKU master data from a QueryInteriorSkuVO onto a store bill item DTO. Both
 * setSkuInfo overloads first check the VO with Spring's Assert, which throws
 * IllegalArgumentException carrying the item's current spec code, then overwrite the product, SKU,
 * spec, brand, barcode, classify and WMS code fields. They differ only in how the list price is
 * set.
 */
package com.valsalin.sg.basic.service.utils;

import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.model.dto.SgStoreBillItemBaseDto;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * @Description: 公共缓存值工具类
 **/
@Component
public class CommonCacheValUtils {

    private static final Logger log = LoggerFactory.getLogger(CommonCacheValUtils.class);

    /**
     * 设置商品档案信息
     *
     * @param skuVO
     * @param sourceModel
     * @param <T>
     */
    public static <T extends SgStoreBillItemBaseDto> void setSkuInfo(QueryInteriorSkuVO skuVO, T sourceModel) {
        // The message is built before the check from the spec code the caller set, which is
        // overwritten below; sourceModel must be non-null for this line to run.
        Assert.notNull(skuVO, sourceModel.getPsCSpec1Ecode() + "不存在!");
        // The SKU id fills both the SKU id and spec1 id fields, and the SKU code fills both the
        // spec1 code and SKU code fields.
        sourceModel.setPsCSkuId(skuVO.getSkuId());
        sourceModel.setPsCProEcode(skuVO.getSpuCode());
        sourceModel.setPsCProEname(skuVO.getSpuName());
        sourceModel.setPsCProId(skuVO.getSpuId());
        sourceModel.setPsCSpec1Ecode(skuVO.getSkuCode());
        sourceModel.setPsCSpec1Ename(skuVO.getSkuName());
        sourceModel.setPsCSpec1Id(skuVO.getSkuId());
        // A missing counter price becomes zero, so this overload never leaves priceList null.
        sourceModel.setPriceList(skuVO.getCounterPrice() == null ? BigDecimal.ZERO : skuVO.getCounterPrice());
        sourceModel.setWmsThirdCode(skuVO.getWmsThirdPlatformCode());
        sourceModel.setClassifyCode(skuVO.getClassify());
        sourceModel.setPsCBrandId(skuVO.getPsBrandId());
        sourceModel.setPsCBrandName(skuVO.getPsBrandName());
        sourceModel.setBarCode(skuVO.getBarCode());
        sourceModel.setPsCSkuEcode(skuVO.getSkuCode());
    }

    public static <T extends SgStoreBillItemBaseDto> void setSkuInfo(QueryInteriorSkuVO skuVO, T sourceModel, boolean hasPriceList) {
        // Same null check and message as the two-argument overload.
        Assert.notNull(skuVO, sourceModel.getPsCSpec1Ecode() + "不存在!");
        sourceModel.setPsCSkuId(skuVO.getSkuId());
        sourceModel.setPsCProEcode(skuVO.getSpuCode());
        sourceModel.setPsCProEname(skuVO.getSpuName());
        sourceModel.setPsCProId(skuVO.getSpuId());
        sourceModel.setPsCSpec1Ecode(skuVO.getSkuCode());
        sourceModel.setPsCSpec1Ename(skuVO.getSkuName());
        sourceModel.setPsCSpec1Id(skuVO.getSkuId());
        sourceModel.setWmsThirdCode(skuVO.getWmsThirdPlatformCode());
        sourceModel.setClassifyCode(skuVO.getClassify());
        sourceModel.setPsCBrandId(skuVO.getPsBrandId());
        sourceModel.setPsCBrandName(skuVO.getPsBrandName());
        sourceModel.setBarCode(skuVO.getBarCode());
        sourceModel.setPsCSkuEcode(skuVO.getSkuCode());

        // With hasPriceList true an existing non-zero price is kept, and only a null or zero price
        // takes the counter price; compareTo treats 0.00 as zero. Example: priceList 0.00 with
        // counter price 99 becomes 99, while priceList 50 stays 50.
        if (hasPriceList) {
            if (null == sourceModel.getPriceList() ||
                    (null != sourceModel.getPriceList() && sourceModel.getPriceList().compareTo(BigDecimal.ZERO) == 0)) { // 防御：价格为0时，则取档案建议零售价
                sourceModel.setPriceList(skuVO.getCounterPrice() == null ? BigDecimal.ZERO : skuVO.getCounterPrice());
            }
        } else {
            // With hasPriceList false the price is always replaced, as in the two-argument
            // overload.
            sourceModel.setPriceList(skuVO.getCounterPrice() == null ? BigDecimal.ZERO : skuVO.getCounterPrice());
        }
    }
}
