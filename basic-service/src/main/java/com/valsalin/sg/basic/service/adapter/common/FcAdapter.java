/*
 * Wraps the remote currency and exchange-rate APIs: queryCurrencyById fetches one currency,
 * queryCurrencyExchange fetches all rates for a source currency into CNY, and matchExchange picks
 * the rate whose period covers a given time. The two query methods return null for a null id, a
 * null or failed response, or empty content, so callers check one value instead of inspecting the
 * ApiResponse. matchExchange builds on queryCurrencyExchange and reports absence as a failed
 * ApiResponse with a message for the user instead of null.
 */
package com.valsalin.sg.basic.service.adapter.common;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.text.CharSequenceUtil;

import com.alibaba.fastjson.JSON;
import com.valsalin.fc.api.FcCurrencyApi;
import com.valsalin.fc.api.FcCurrencyExchangeRateApi;
import com.valsalin.fc.api.model.vo.basic.FcCurrencyExchangeRateVO;
import com.valsalin.fc.api.model.vo.basic.FcCurrencyVO;
import com.valsalin.fc.model.dto.basic.FcCurrencyDTO;
import com.valsalin.fc.model.dto.basic.FcCurrencyExchangeRateDTO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.service.utils.SgDateUtils;

import jakarta.annotation.Resource;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @Description: 调用汇率接口
 **/
@Component
public class FcAdapter {

    private static final Logger log = LoggerFactory.getLogger(FcAdapter.class);

    @Resource
    FcCurrencyApi fcCurrencyApi;

    @Resource
    FcCurrencyExchangeRateApi fcCurrencyExchangeRateApi;

    /**
     * 根据id查询币种详情
     * @param fcCurrencyId 币种id
     * @return fcCurrencyId 的币种
     */
    public FcCurrencyVO queryCurrencyById (Long fcCurrencyId){
        // A null id returns before any remote call is made.
        if (fcCurrencyId == null) {
            return null;
        }

        log.info("调用fc查询币种，fcCurrencyId = " + fcCurrencyId);
        FcCurrencyDTO fcCurrencyDTO = new FcCurrencyDTO();
        // The select filter takes a list of ids, so the single id is wrapped in a one-element
        // list.
        fcCurrencyDTO.setIds(Arrays.asList(fcCurrencyId));

        ApiRequest<FcCurrencyDTO> request = new ApiRequest<>();
        request.setJsonData(fcCurrencyDTO);
        ApiResponse<List<FcCurrencyVO>> response = fcCurrencyApi.select(request);
        log.info("调用fc查询币种出参，response = " + JSON.toJSONString(response));

        // Only the first element of the content is returned, and any further elements are ignored.
        if (response != null && response.isSuccess() && CollUtil.isNotEmpty(response.getContent())) {
            return response.getContent().get(0);
        } else {
            return null;
        }

    }


    /**
     * 查询汇率
     *
     * @param fcCurrencyFromId 币种ID
     * @return 汇率
     */
    public List<FcCurrencyExchangeRateVO> queryCurrencyExchange(Long fcCurrencyFromId) {
        if (fcCurrencyFromId == null){
            return null;
        }

        log.info("调用fc查询汇率，fcCurrencyFromId = " + fcCurrencyFromId);
        //调用fc
        final FcCurrencyExchangeRateDTO fcCurrencyExchangeRateDTO = new FcCurrencyExchangeRateDTO();
        final ApiRequest<FcCurrencyExchangeRateDTO> request = new ApiRequest<>();
        request.setJsonData(fcCurrencyExchangeRateDTO);
        // The target currency code is fixed to CNY, so only the source currency id varies from
        // call to call.
        fcCurrencyExchangeRateDTO.setReachCurrencyCode("CNY");
        fcCurrencyExchangeRateDTO.setCurrencyFromId(fcCurrencyFromId);
        final ApiResponse<List<FcCurrencyExchangeRateVO>> response = fcCurrencyExchangeRateApi.select(request);
        log.info("调用fc查询汇率出参，response = " + JSON.toJSONString(response));

        // The whole list is returned rather than one rate, so choosing among the rate periods is
        // left to matchExchange or to other callers.
        if (response != null && response.isSuccess() && CollUtil.isNotEmpty(response.getContent())) {
            return response.getContent();
        } else {
            return null;
        }

    }


    /**
     * 根据兑换时间 匹配获取 fc 汇率
     *
     * @param exchangeCurrencyTime 兑换时间
     * @param currencyId 币种ID
     * @param currencyName 币种描述
     * @return 汇率
     */
    public ApiResponse<FcCurrencyExchangeRateVO> matchExchange(Date exchangeCurrencyTime, Long currencyId,String currencyName) {
        List<FcCurrencyExchangeRateVO> currencyExchangeRateVOList = this.queryCurrencyExchange(currencyId);
        // DateUtil.month is zero-based, which is why the messages show month + 1: an exchange time
        // in March gives month 2, and the text shows 3.
        int month = DateUtil.month(exchangeCurrencyTime);

        //如果未维护汇率, 则提示未维护
        if (CollUtil.isEmpty(currencyExchangeRateVOList)) {
            // Having no rates at all and having no rate that covers the time give the same failure
            // text, so the message alone cannot tell the two cases apart.
            return ApiResponse.failed(CharSequenceUtil.format("币种[{}]{}月份 " + "未维护汇率，请维护汇率", currencyName, month + 1));
        }

        //已经维护了该币种汇率
        for (FcCurrencyExchangeRateVO fcCurrencyExchangeRateVO : currencyExchangeRateVOList) {
            Date startTime = fcCurrencyExchangeRateVO.getStartTime();
            Date endTime = fcCurrencyExchangeRateVO.getEndTime();

            //开始时间<=兑换时间<=结束时间
            if (SgDateUtils.compareDates(exchangeCurrencyTime, startTime) >= 0
                    && SgDateUtils.compareDates(exchangeCurrencyTime, endTime) <= 0) {
                return ApiResponse.success(fcCurrencyExchangeRateVO);
            }
        }

        // Reached when rates exist but none of their periods contains exchangeCurrencyTime.
        return ApiResponse.failed(CharSequenceUtil.format("币种[{}]{}月份 " + "未维护汇率，请维护汇率", currencyName, month + 1));
    }

}
