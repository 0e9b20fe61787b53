/*
 * Looks up the exchange rate and currency for a goods owner and brand on a business date through
 * SgGoodsOwnerRelBiz. The two values are copied into a new ForeignInfoDTO.
 */
package com.valsalin.sg.basic.service.utils;

import cn.hutool.core.lang.Assert;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.dto.ForeignExchangeQueryDto;
import com.valsalin.sg.basic.service.business.SgGoodsOwnerRelBiz;
import com.valsalin.sg.warehouse.model.dto.ForeignInfoDTO;

import jakarta.annotation.Resource;

import java.util.Date;

import org.springframework.stereotype.Component;

/**
 * sg的汇率工具
 */
@Component
public class SgExchangeRateHelper {


    /**
     * Filled by Spring injection; an instance created with new has this field null, and
     * getExchangeRate would fail on it.
     */
    @Resource
    private SgGoodsOwnerRelBiz sgGoodsOwnerRelBiz;


    /**
     * 根据业务日期，所属货主，品牌获取当前汇率和币种
     *
     * @param auditDate
     * @param sgGoodsOwnerId
     * @param psBrandId
     * @return
     */
    public ForeignInfoDTO getExchangeRate(Date auditDate, Long sgGoodsOwnerId, Long psBrandId) {
        ApiResponse<ForeignExchangeQueryDto> foreignExchange = sgGoodsOwnerRelBiz.getForeignExchange(sgGoodsOwnerId, psBrandId, auditDate);
        // An unsuccessful response is rejected with its own desc as the message, before its
        // content is read.
        Assert.isTrue(foreignExchange.isSuccess(), foreignExchange.getDesc());

        ForeignInfoDTO foreignInfoDTO = new ForeignInfoDTO();
        ForeignExchangeQueryDto content = foreignExchange.getContent();
        foreignInfoDTO.setExchangeRate(content.getExchangeRate());
        foreignInfoDTO.setCurrency(content.getCurrency());
        return foreignInfoDTO;
    }

}
