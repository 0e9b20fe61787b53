/*
 * Looks up customers and their salesmen, reading Redis first and falling back to the customer and
 * salesman APIs for whatever the cache lacks. Each lookup builds a Redis key per input and parses
 * cached JSON with fastjson. Misses go to a single API call, and every record returned is written
 * back to Redis so the next call can be served from cache. Salesmen are stored as one map per
 * customer, keyed by brand id, through bllRedisHelper, while each customer is stored under its own
 * key through dataRedisRepository. The methods share only the injected clients, so they can be
 * called in any order.
 */
package com.valsalin.sg.basic.service.adapter.cus;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.api.CusCustomerApi;
import com.valsalin.cus.api.CusSalesmanApi;
import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.vo.CustomerSalesmanVO;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.data.dao.repository.DataRedisRepository;
import com.valsalin.mdm.common.redisKeyUtils.CusRedisKeyUtils;
import com.valsalin.sg.basic.service.utils.BllRedisHelper;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class CusAdapter {


    private static final Logger log = LoggerFactory.getLogger(CusAdapter.class);

    /**
     * Used only by querySaleByCustomer, and only when the cache has nothing for that customer.
     */
    @Resource
    private CusSalesmanApi cusSalesmanApi;
    /**
     * Serves every cache read in this class and the customer writes; salesman writes go through
     * bllRedisHelper instead.
     */
    @Resource
    private DataRedisRepository dataRedisRepository;

    @Resource
    private BllRedisHelper bllRedisHelper;

    /**
     * Serves both customer lookups, by code list and by id list, through the same query method.
     */
    @Resource
    private CusCustomerApi cusCustomerApi;

    /**
     * Returns the salesmen of one customer: cached entries if present, else those from the salesman
     * API. Any exception is logged, and the entries collected so far are returned.
     */
    public List<CustomerSalesmanVO> querySaleByCustomer(Long custormerId) {
        if (log.isDebugEnabled()) {
            log.debug("根据客户和品牌查询 业务员入参 客户id{}", custormerId);
        }
        List<CustomerSalesmanVO> resultVOList = new ArrayList<>();
        try {
            // One key per customer holds all of that customer's salesmen, one map entry per brand.
            String redisKey = CusRedisKeyUtils.buildBrandCustIdKey(String.valueOf(custormerId));
            String jsonValue = dataRedisRepository.selectBaseData(redisKey);
            // A non-empty cached value ends the method here even if it yields no entries, so the
            // API is not asked again while the key exists.
            if (StringUtils.isNotEmpty(jsonValue)) {
                Map<String, String> map = JSON.parseObject(jsonValue, Map.class);
                if (map != null) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        // Each map value is itself the JSON of one salesman, matching what the
                        // write below stores.
                        resultVOList.add(JSON.parseObject(entry.getValue(), CustomerSalesmanVO.class));
                    }
                }
                return resultVOList;
            }
            // With no cached value the salesman API is queried and its result is cached.
            CustomerQueryInfoDTO customerQueryInfoDTO = new CustomerQueryInfoDTO();
            customerQueryInfoDTO.setCusCustomerId(custormerId);
            ApiResponse<List<CustomerSalesmanVO>> response = cusSalesmanApi.querySalesman(customerQueryInfoDTO);
            // A failed response leaves the list empty and caches nothing, so the next call asks
            // the API again.
            if (response.isSuccess()) {
                List<CustomerSalesmanVO> content = response.getContent();
                if (log.isDebugEnabled()) {
                    log.debug("根据客户接口查询业务员结果{}", JSON.toJSONString(content));
                }
                if (CollectionUtils.isNotEmpty(content)) {
                    for (CustomerSalesmanVO customerSalesmanVO : content) {
                        Map<String, Object> map = new HashMap<>();
                        // The map key is String.valueOf of the brand id, so a null brand id
                        // becomes "null" and salesmen with the same brand id use the same key.
                        map.put(String.valueOf(customerSalesmanVO.getPsBrandId()), JSONObject.toJSONString(customerSalesmanVO));
                        // One write per salesman, each a single-entry map under the same customer
                        // key.
                        bllRedisHelper.saveRedisHashData(map, redisKey);
                    }
                    resultVOList.addAll(content);
                }
            }
            if (log.isDebugEnabled()) {
                log.debug("根据客户和品牌查询业务员结果{}", JSON.toJSONString(resultVOList));
            }
        } catch (Exception e) {
            // Also catches a null response or a parse error, so the caller gets the list built so
            // far instead of an exception.
            log.error("根据客户和品牌查询 业务员 报错{}", e);
        }
        return resultVOList;
    }

    /**
     * 根据客户编码列表查询客户信息
     */
    public List<CustomerVO> queryCustomerByCodes(List<String> codes) {
        if (log.isDebugEnabled()) {
            log.debug("根据客户编码列表查询客户信息入参:{}", codes);
        }
        List<CustomerVO> customerVOList = new ArrayList<>();
        List<String> redisNotExistCodeList = new ArrayList<>();
        // 先查询redis
        for (String code : codes) {
            String redisKey = "cus:customer:code:" + code;
            String jsonValue = dataRedisRepository.selectBaseData(redisKey);
            if (StringUtils.isNotEmpty(jsonValue)) {
                CustomerVO customerVO = JSON.parseObject(jsonValue, CustomerVO.class);
                // A cached value that parses to null is dropped without being queried again.
                if (customerVO != null) {
                    customerVOList.add(customerVO);
                }
            } else {
                redisNotExistCodeList.add(code);
            }
        }
        // 再查询接口
        if (CollectionUtils.isNotEmpty(redisNotExistCodeList)) {
            CustomerQueryInfoDTO req = new CustomerQueryInfoDTO();
            req.setCustomerCodeList(redisNotExistCodeList);
            ApiResponse<List<CustomerVO>> res = cusCustomerApi.queryCustomerByOtherCondition(req);
            if (log.isDebugEnabled()) {
                log.debug("根据客户编码列表查询客户信息结果:{}", JSON.toJSONString(res));
            }
            if (res.isSuccess()) {
                List<CustomerVO> customerVOS = res.getContent();
                if (CollectionUtils.isNotEmpty(customerVOS)) {
                    for (CustomerVO customerVO : customerVOS) {
                        // Cached under the code the API returns, the same form of key the loop
                        // above reads.
                        String redisKey = "cus:customer:code:" + customerVO.getCustomerCode();
                        dataRedisRepository.saveBaseDataRedis(customerVO, redisKey);
                    }
                    customerVOList.addAll(customerVOS);
                }
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("根据客户编码列表查询客户信息结果:{}", JSON.toJSONString(customerVOList));
        }
        return customerVOList;
    }

    /**
     * 根据id列表查询客户
     */
    public List<CustomerVO> queryCustomerByIds(List<String> ids) {
        if (log.isDebugEnabled()) {
            log.debug("根据客户id列表查询客户信息入参:{}", ids);
        }
        List<CustomerVO> customerVOList = new ArrayList<>();
        List<Long> redisNotExistIdList = new ArrayList<>();
        // 先查询redis
        for (String id : ids) {
            String redisKey = CusRedisKeyUtils.buildCusIdKey(id);
            String jsonValue = dataRedisRepository.selectBaseData(redisKey);
            if (StringUtils.isNotEmpty(jsonValue)) {
                CustomerVO customerVO = JSON.parseObject(jsonValue, CustomerVO.class);
                if (customerVO != null) {
                    customerVOList.add(customerVO);
                }
            } else {
                // Long.valueOf throws NumberFormatException for a non-numeric id, and nothing here
                // catches it; a miss on "007" is requested as 7.
                redisNotExistIdList.add(Long.valueOf(id));
            }
        }
        // 再查询接口
        if (CollectionUtils.isNotEmpty(redisNotExistIdList)) {
            CustomerQueryInfoDTO req = new CustomerQueryInfoDTO();
            req.setCusCustomerIds(redisNotExistIdList);
            ApiResponse<List<CustomerVO>> res = cusCustomerApi.queryCustomerByOtherCondition(req);
            if (log.isDebugEnabled()) {
                log.debug("根据客户id列表查询客户信息结果:{}", JSON.toJSONString(res));
            }
            if (res.isSuccess()) {
                List<CustomerVO> customerVOS = res.getContent();
                if (CollectionUtils.isNotEmpty(customerVOS)) {
                    for (CustomerVO customerVO : customerVOS) {
                        // The key is built from the id the API returns, so "007" from the example
                        // is written through buildCusIdKey("7").
                        String redisKey = CusRedisKeyUtils.buildCusIdKey(String.valueOf(customerVO.getId()));
                        dataRedisRepository.saveBaseDataRedis(customerVO, redisKey);
                    }
                    customerVOList.addAll(customerVOS);
                }
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("根据客户id列表查询客户信息结果:{}", JSON.toJSONString(customerVOList));
        }
        return customerVOList;
    }

}
