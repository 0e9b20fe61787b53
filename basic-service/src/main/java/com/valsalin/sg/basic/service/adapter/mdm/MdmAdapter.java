/*
 * Wraps remote calls to master-data services for business units, districts, logistics companies,
 * platforms, shops, salesmen, companies, system config and dictionaries, so callers get plain
 * values instead of ApiResponse wrappers. Many single-record lookups read a Redis entry through
 * BllRedisHelper first and parse the cached JSON with fastjson. When the entry is absent or fails
 * to parse, they fall back to the remote API and write a usable result back under the same key.
 * Failure handling differs by method: some throw IllegalArgumentException, directly or through
 * Spring or hutool Assert, while others catch every exception, log it and return null or an empty
 * list. The injected clients are the only shared state, so calls can be made in any order.
 */
package com.valsalin.sg.basic.service.adapter.mdm;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.google.common.collect.Maps;
import com.valsalin.dynamicform.api.DictApi;
import com.valsalin.dynamicform.dao.repository.SynTableRedisRepository;
import com.valsalin.dynamicform.model.dto.DictValue;
import com.valsalin.dynamicform.model.dto.sc.DictValueEx;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.mdm.api.CauseDeptApi;
import com.valsalin.mdm.api.CompanyApi;
import com.valsalin.mdm.api.DistrictChnApi;
import com.valsalin.mdm.api.LogisticsCompanyApi;
import com.valsalin.mdm.api.MdmPlatformApi;
import com.valsalin.mdm.api.PlatformShopApi;
import com.valsalin.mdm.api.SalesmanApi;
import com.valsalin.mdm.api.SystemConfigApi;
import com.valsalin.mdm.api.model.vo.causedept.CauseDeptVO;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;
import com.valsalin.mdm.api.model.vo.logisticscompany.LogisticsCompanyVO;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformShopVO;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformVO;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanVO;
import com.valsalin.mdm.api.model.vo.systemconfig.SystemConfigVO;
import com.valsalin.mdm.common.BllRedisKeyResources;
import com.valsalin.mdm.model.dto.MdmPlatformDTO;
import com.valsalin.mdm.model.dto.causedept.CauseDeptDTO;
import com.valsalin.mdm.model.dto.causedept.CauseDeptStatusDTO;
import com.valsalin.mdm.model.dto.company.CompanyQueryDTO;
import com.valsalin.mdm.model.dto.company.CompanyStatusDTO;
import com.valsalin.mdm.model.dto.logisticscompany.LogisticsCompanyDTO;
import com.valsalin.mdm.model.dto.salesman.SalesmanDTO;
import com.valsalin.mdm.model.dto.systemconfig.SystemConfigDTO;
import com.valsalin.sg.basic.service.utils.BllRedisHelper;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * mdm中心调用层
 *
 */
@Slf4j
@Component
public class MdmAdapter {

    @Autowired
    private LogisticsCompanyApi logisticsCompanyApi;

    @Resource
    private MdmPlatformApi mdmPlatformApi;

    @Resource
    private SystemConfigApi systemConfigApi;

    /**
     * Used only by selectMdmSystemConfigs, which reads a config value through this repository
     * rather than through systemConfigApi.
     */
    @Resource
    private SynTableRedisRepository synTableRedisRepository;

    @Resource
    private CauseDeptApi causeDeptApi;

    @Resource
    private PlatformShopApi platformShopApi;

    /**
     * Shared cache reader and writer for every cached lookup below. Keys always come from
     * BllRedisKeyResources, so a reader and a writer of the same record use the same key.
     */
    @Resource
    private BllRedisHelper bllRedisHelper;

    @Autowired
    private DistrictChnApi districtChnApi;

    @Resource
    private DictApi dictApi;

    @Resource
    private SalesmanApi salesmanApi;

    @Resource
    private CompanyApi companyApi;



    /**
     * 查询事业部的信息
     *
     * @param causeDeptDTO 查询条件
     * @return 事业部信息
     */
    public List<CauseDeptVO> queryCauseDeptList(CauseDeptDTO causeDeptDTO) {
        // A null condition is replaced by an empty DTO, so the request always carries a body
        // object.
        if (causeDeptDTO == null) {
            causeDeptDTO = new CauseDeptDTO();
        }
        log.info("调用基础服务获取事业部信息causeDeptDTO{}", causeDeptDTO);
        ApiRequest<CauseDeptDTO> apiRequest = new ApiRequest<>();
        apiRequest.setJsonData(causeDeptDTO);
        ApiResponse<List<CauseDeptVO>> apiResponse = causeDeptApi.queryCauseDeptList(apiRequest);
        // The guard avoids serialising the whole response to JSON unless debug output will
        // actually be written.
        if (log.isDebugEnabled()) {
            log.debug("调用基础服务获取事业部信息,{}", JSON.toJSONString(apiResponse));
        }
        // A failed call throws instead of returning empty, so callers can tell a service failure
        // apart from an empty result.
        if (!apiResponse.isSuccess()) {
            throw new IllegalArgumentException("调用基础服务获取事业部信息失败");
        }
        // A successful call with null content yields a new empty list, so this method never
        // returns null.
        if (ObjectUtil.isNotNull(apiResponse.getContent())) {
            return apiResponse.getContent();
        } else {
            return Lists.newArrayList();
        }
    }

    /**
     * 获取下级所有事业部
     *
     * @param parentId 父事业部id
     */
    public List<CauseDeptVO> querySonDeptList(Long parentId) {
        log.info("调用基础服务获取子部门信息");
        CauseDeptStatusDTO causeDeptStatusDTO = new CauseDeptStatusDTO();
        // Only parentId is set, and a null parentId is passed through unchanged.
        causeDeptStatusDTO.setParentId(parentId);

        ApiRequest<CauseDeptStatusDTO> apiRequest = new ApiRequest<>();
        apiRequest.setJsonData(causeDeptStatusDTO);
        ApiResponse<List<CauseDeptVO>> apiResponse = causeDeptApi.querySonDeptList(apiRequest);
        // Spring's Assert.isTrue throws IllegalArgumentException with this message when the call
        // fails.
        Assert.isTrue(apiResponse.isSuccess(), "调用基础服务获取子部门信息失败！");
        if (ObjectUtil.isNotNull(apiResponse.getContent())) {
            return apiResponse.getContent();
        } else {
            return Lists.newArrayList();
        }
    }


    /**
     * Returns the nested map exactly as the service sends it, with String outer keys and
     * Long-to-String inner maps. Null content gives an empty HashMap, and a failed call throws
     * IllegalArgumentException.
     */
    public Map<String, Map<Long, String>> getDistrictNameByLevel() {
        log.info("调用基础服务获取省市区信息");
        ApiResponse<Map<String, Map<Long, String>>> mapApiResponse = districtChnApi.selectDistrictNameByGrade();
        Assert.isTrue(mapApiResponse.isSuccess(), "调用基础服务获取省市区信息失败！");
        if (ObjectUtil.isNotNull(mapApiResponse.getContent())) {
            return mapApiResponse.getContent();
        } else {
            return Maps.newHashMap();
        }
    }


    /**
     * Same flow as getDistrictNameByLevel, but the data comes from selectDistrictIdByLevel and the
     * inner maps go from Long to Long.
     */
    public Map<String, Map<Long, Long>> getDistrictIdByLevel() {
        log.info("调用基础服务获取省市区信息");
        ApiResponse<Map<String, Map<Long, Long>>> mapApiResponse = districtChnApi.selectDistrictIdByLevel();
        Assert.isTrue(mapApiResponse.isSuccess(), "调用基础服务获取省市区信息失败！");
        if (ObjectUtil.isNotNull(mapApiResponse.getContent())) {
            return mapApiResponse.getContent();
        } else {
            return Maps.newHashMap();
        }
    }


    /**
     * 根据WMS官方标准编码查询线下发货公司详情
     *
     * @param wmsOfficialCode
     * @return
     */
    public LogisticsCompanyVO queryOfficeLogisticsCompanyDetailByWmsOfficialCode(String wmsOfficialCode) {

        String platformCodeKey = BllRedisKeyResources.getOfficeLogisticsCompanyDetailByWmsOfficialCode(wmsOfficialCode);

        // 从缓存中查询
        String redisData = bllRedisHelper.selectRedisData(platformCodeKey);
        // A cached entry is used only if it parses and carries a non-null id. Otherwise the method
        // falls through to the remote call, which then overwrites the entry.
        if (redisData != null) {
            try {
                LogisticsCompanyVO logisticsCompanyVO = JSON.parseObject(redisData, LogisticsCompanyVO.class);
                if (logisticsCompanyVO != null && logisticsCompanyVO.getId() != null) {
                    return logisticsCompanyVO;
                }
            } catch (Exception e) {
                log.error("缓存查询转换失败！", e);
            }
        }
        LogisticsCompanyDTO dto = new LogisticsCompanyDTO();
        // The WMS code is sent in the thirdCode field of the DTO.
        dto.setThirdCode(wmsOfficialCode);
        ApiResponse<LogisticsCompanyVO> res = logisticsCompanyApi.queryOfficeLogisticsCompanyDetailByWmsOfficialCode(dto);
        if (res.isSuccess()) {
            if (ObjectUtil.isNotNull(res.getContent())) {
                // BeanUtil.toBean copies the response properties into a new LogisticsCompanyVO
                // instance.
                LogisticsCompanyVO vo = BeanUtil.toBean(res.getContent(), LogisticsCompanyVO.class);
                // Only results with an id are cached, which matches the check applied when reading
                // the cache above.
                if (vo != null && vo.getId() != null) {
                    bllRedisHelper.saveBllRedis(vo, platformCodeKey);
                }
                return vo;
            }
            // A successful call with no content reports "does not exist". A failed call reports a
            // fetch failure instead, so the two cases carry different messages.
            throw new IllegalArgumentException("物流公司不存在！");
        } else {
            throw new IllegalArgumentException("物流公司获取失败");
        }
    }

    /**
     * 根据三方编码物流公司简要信息
     *
     * @param thirdCode
     * @return
     */
    public LogisticsCompanyVO queryLogisticsCompanyDetailByThirdCode(String thirdCode) {

        String redisKey = BllRedisKeyResources.getLogisticsCompanyByThirdCode(thirdCode);

        // 从缓存中查询
        String redisData = bllRedisHelper.selectRedisData(redisKey);
        // Unlike the WMS-code lookup, any cached string that parses without an exception is
        // returned, without checking its id.
        if (redisData != null) {
            try {
                return JSON.parseObject(redisData, LogisticsCompanyVO.class);
            } catch (Exception e) {
                log.error("缓存查询转换失败！", e);
            }
        }
        LogisticsCompanyDTO dto = new LogisticsCompanyDTO();
        dto.setThirdCode(thirdCode);
        ApiResponse<LogisticsCompanyVO> res = logisticsCompanyApi.queryLogisticsCompanyDetailByThirdCode(dto);
        if (res.isSuccess()) {
            if (ObjectUtil.isNotNull(res.getContent())) {
                LogisticsCompanyVO vo = BeanUtil.toBean(res.getContent(), LogisticsCompanyVO.class);
                // Caching is skipped for null results and for objects whose toString() yields the
                // text "null".
                if (vo != null && !CharSequenceUtil.equals("null", vo.toString())) {
                    bllRedisHelper.saveBllRedis(vo, redisKey);
                }
                return vo;
            }
            throw new IllegalArgumentException("物流公司不存在！");
        } else {
            throw new IllegalArgumentException("物流公司获取失败");
        }
    }

    /**
     * 根据物流公司名称查询
     *
     * @param logisticsCompanyName
     * @return
     */
    public List<LogisticsCompanyVO> queryLogisticsCompanyList(String logisticsCompanyName) {
        ApiRequest<LogisticsCompanyDTO> dtoApiRequest = new ApiRequest<>();
        LogisticsCompanyDTO dto = new LogisticsCompanyDTO();
        dto.setLogisticsCompanyName(logisticsCompanyName);
        dtoApiRequest.setJsonData(dto);
        // No cache is used for this name search. An empty list from the service is converted and
        // returned as is; only null content throws.
        ApiResponse<List<LogisticsCompanyVO>> res = logisticsCompanyApi.queryLogisticsCompanyList(dtoApiRequest);
        if (res.isSuccess()) {
            if (ObjectUtil.isNotNull(res.getContent())) {
                return BeanConvertUtil.convertList(res.getContent(), LogisticsCompanyVO.class);
            }
            throw new IllegalArgumentException("物流公司不存在！");
        } else {
            throw new IllegalArgumentException("物流公司获取失败");
        }
    }

    /**
     * 根据platformCode查询平台信息
     *
     * @param platformCode
     * @return
     */
    public MdmPlatformVO queryPlatformByCode(String platformCode) {
        MdmPlatformVO vo = null;
        // A null or empty code skips all work and returns null.
        if (StringUtils.isNotEmpty(platformCode)) {
            MdmPlatformDTO dto = new MdmPlatformDTO();
            dto.setCode(platformCode);
            try {
                String redisKey = BllRedisKeyResources.getPlatformByCodeKey(platformCode);
                // 从缓存中查询
                String redisData = bllRedisHelper.selectRedisData(redisKey);
                if (redisData != null) {
                    try {
                        // If parsing throws, vo stays null and control falls through to the remote
                        // call.
                        vo = JSON.parseObject(redisData, MdmPlatformVO.class);
                        return vo;
                    } catch (Exception e) {
                        log.error("缓存查询转换失败！", e);
                    }
                }
                ApiResponse<MdmPlatformVO> res = mdmPlatformApi.query(dto);
                // Both assertions throw IllegalArgumentException into the catch below. A null or
                // failed response therefore ends as a logged null return, not as an exception for
                // the caller, and res.getDesc() becomes the message.
                Assert.notNull(res, "调用平台信息失败！");
                Assert.isTrue(res.isSuccess(), res.getDesc());
                vo = res.getContent();
                if (vo != null && !CharSequenceUtil.equals("null", vo.toString())) {
                    bllRedisHelper.saveBllRedis(vo, redisKey);
                }

                return vo;
            } catch (Exception e) {
                e.printStackTrace();
                log.error("根据platformCode 查询平台信息 失败:" + e);
                return vo;
            }
        }
        return vo;
    }

    /**
     * 获取物流公司信息
     *
     * @param logisticsId 物流id
     */
    public LogisticsCompanyVO queryLogisticsCompanyDetail(Long logisticsId) {

        // A null id is rejected before the key is built, because logisticsId.toString() would
        // otherwise throw a NullPointerException.
        Assert.notNull(logisticsId, "logisticsId参数不能为空！");

        String redisKey = BllRedisKeyResources.getLogisticsCompanyByLogisticsId(logisticsId.toString());
        // 从缓存中查询
        String redisData = bllRedisHelper.selectRedisData(redisKey);
        if (redisData != null) {
            try {
                return JSON.parseObject(redisData, LogisticsCompanyVO.class);
            } catch (Exception e) {
                log.error("缓存查询转换失败！", e);
            }
        }

        // On a cache miss or parse failure, the id is sent wrapped in an ApiRequest, and the
        // result is cached under the same id-based key.
        ApiRequest<LogisticsCompanyDTO> dtoApiRequest = new ApiRequest<>();
        LogisticsCompanyDTO dto = new LogisticsCompanyDTO();
        dto.setId(logisticsId);
        dtoApiRequest.setJsonData(dto);
        ApiResponse<LogisticsCompanyVO> res = logisticsCompanyApi.queryLogisticsCompanyDetail(dtoApiRequest);
        if (res.isSuccess()) {
            if (ObjectUtil.isNotNull(res.getContent())) {
                LogisticsCompanyVO vo = BeanUtil.toBean(res.getContent(), LogisticsCompanyVO.class);
                if (vo != null && !CharSequenceUtil.equals("null", vo.toString())) {
                    bllRedisHelper.saveBllRedis(vo, redisKey);
                }
                return vo;
            }
            throw new IllegalArgumentException("物流公司不存在！");
        } else {
            throw new IllegalArgumentException("物流公司获取失败");
        }
    }


    /**
     * 获取系统基础参数
     *
     * @param key
     * @return result
     */
    public String selectMdmSystemConfig(String key) {
        if (log.isDebugEnabled()) {
            log.debug("调用基础服务,查询基础配置参key,{}", key);
        }

        SystemConfigDTO dto = new SystemConfigDTO();
        dto.setKeyCode(key);
        ApiResponse<SystemConfigVO> apiResponse = systemConfigApi.queryBySystemConfigKeyCode(dto);
        // This method uses no cache. A null or failed response throws, null content returns null,
        // and otherwise only the value field of the copied VO is returned.
        if (null == apiResponse || !apiResponse.isSuccess()) {
            throw new IllegalArgumentException("调用基础服务,查询基础配置参数失败");
        }
        if (ObjectUtil.isNotNull(apiResponse.getContent())) {
            SystemConfigVO systemConfigVO = BeanUtil.toBean(apiResponse.getContent(), SystemConfigVO.class);
            return systemConfigVO.getValue();
        }
        return null;
    }

    /**
     * 获取系统基础配置参数
     *
     * @param key        参数key
     * @param splitChars 多个值分隔标识
     * @return
     */
    public List<String> selectMdmSystemConfigs(String key, String splitChars) {
        if (log.isDebugEnabled()) {
            log.debug("调用基础服务,查询基础配置参key,{}", key);
        }
        // The raw value comes from synTableRedisRepository, not from systemConfigApi, and is split
        // by the caller's separator.
        String apiResponse = synTableRedisRepository.getSystemConfigValue(key);
        if (log.isDebugEnabled()) {
            log.debug("调用基础服务,查询基础配置参结果, {}", apiResponse);
        }
        // A null or empty value yields an immutable empty list.
        List<String> splits = Collections.emptyList();
        if (StringUtils.isNotEmpty(apiResponse)) {
            // String.split treats splitChars as a regular expression and drops trailing empty
            // parts. For example, "a,b,,c," split on "," gives [a, b, "", c]. Characters such as
            // "|" or "." must be escaped by the caller.
            String[] apiResponseArray = apiResponse.split(splitChars);
            // Arrays.asList returns a fixed-size list backed by the array, so callers cannot add
            // to or remove from it.
            splits = Arrays.asList(apiResponseArray);
        }
        return splits;
    }

    /**
     * 根据shopId查询店铺信息
     *
     * @param id
     * @return
     */

    public MdmPlatformShopVO queryShopById(Long id) {
        if (log.isDebugEnabled()) {
            log.debug("mdmAdapter.queryShopById的入参:{}", id);
        }
        MdmPlatformShopVO vo = null;
        // For a Long, ObjectUtils.isNotEmpty only rejects null. Null therefore returns null
        // without touching the cache.
        if (ObjectUtils.isNotEmpty(id)) {
            try {
                String redisKey = BllRedisKeyResources.getPlatformShopByIdKey(id.toString());
                // 从缓存中查询
                String redisData = bllRedisHelper.selectRedisData(redisKey);
                if (redisData != null) {
                    try {
                        vo = JSON.parseObject(redisData, MdmPlatformShopVO.class);
                        return vo;
                    } catch (Exception e) {
                        log.error("缓存查询转换失败！", e);
                    }
                }
                ApiResponse<MdmPlatformShopVO> res = platformShopApi.getById(id);
                if (log.isDebugEnabled()) {
                    log.debug("mdmAdapter.queryShopById的结果:{}", JSON.toJSONString(res));
                }
                // Hutool's Assert also throws IllegalArgumentException, which the catch below
                // turns into a logged return of the current vo.
                cn.hutool.core.lang.Assert.notNull(res, "调用查询店铺信息失败！");
                cn.hutool.core.lang.Assert.isTrue(res.isSuccess(), res.getDesc());

                vo = res.getContent();

                // The cache write follows the same null and "null" checks used by
                // queryPlatformByCode.
                if (vo != null && !CharSequenceUtil.equals("null", vo.toString())) {
                    bllRedisHelper.saveBllRedis(vo, redisKey);
                }
                return vo;

            } catch (Exception e) {
                e.printStackTrace();
                log.error("根据店铺id 查询店铺信息 失败:" + e);
                return vo;
            }
        }
        return vo;
    }

    /**
     * 根据code查询数据字典值
     *
     * @param code 字典编码
     * @return List<DictValue> 数据字典
     */

    public List<DictValue> queryDictByCode(String code) {
        // A failed call returns a new mutable ArrayList. A successful call returns the content
        // unchecked, so the result is exactly what the service sent.
        ApiResponse<List<DictValue>> listApiResponse = dictApi.selectDictByCode(code);
        if (!listApiResponse.isSuccess()) {
            return new ArrayList<>();
        }
        return listApiResponse.getContent();
    }


    /**
     * 查询业务员信息,按照id查询
     *
     * @param id 业务员id
     * @return 业务员信息VO
     */
    public SalesmanVO querySalmanById(Long id) {
        // Delegates to the batch overload with a one-element list and returns the first result, or
        // null when nothing was found.
        List<Long> list = new ArrayList<>(1);
        list.add(id);
        List<SalesmanVO> result = querySalmanById(list);
        return CollUtil.isEmpty(result) ? null : result.get(0);
    }

    /**
     * 批量查询
     *
     * @param ids 业务员id
     * @return 业务员信息VO
     */
    public List<SalesmanVO> querySalmanById(List<Long> ids) {

        if (log.isDebugEnabled()) {
            log.debug("MdmAdapter.querySalmanById查询业务员信息入参：{}", JSON.toJSONString(ids));
        }

        SalesmanDTO salesmanDTO = new SalesmanDTO();
        salesmanDTO.setIds(ids);
        // A null or empty id list returns an immutable empty list before any cache access.
        if (CollUtil.isEmpty(ids)) {
            return Collections.emptyList();
        }
        try {
            List<SalesmanVO> list = Lists.newArrayList();
            // 从缓存中查询
            List<Long> queryIds = Lists.newArrayList();
            // Cache hits go straight into list, while misses, null parses and parse failures are
            // collected in queryIds. For example, with ids [1,2,3] and only 2 cached, list starts
            // as [vo2] and queryIds is [1,3]. Results therefore follow cache-first order, not
            // input order.
            for (Long id :
                    ids) {
                String redisKey = BllRedisKeyResources.getSalesmanByIdKey(id.toString());
                String redisData = bllRedisHelper.selectRedisData(redisKey);
                if (redisData != null) {
                    try {
                        SalesmanVO vo = JSON.parseObject(redisData, SalesmanVO.class);
                        if (vo != null) {
                            list.add(vo);
                        } else {
                            queryIds.add(id);
                        }
                    } catch (Exception e) {
                        log.error("缓存查询转换失败！", e);
                        queryIds.add(id);
                    }
                } else {
                    queryIds.add(id);
                }
            }

            // When every id was served from the cache, the remote call is skipped entirely.
            if (!CollUtil.isNotEmpty(queryIds)) {
                return list;
            }

            ApiRequest<SalesmanDTO> request = new ApiRequest<>();
            salesmanDTO.setIds(queryIds);
            request.setJsonData(salesmanDTO);
            ApiResponse<List<SalesmanVO>> res = salesmanApi.querySalesmanBatch(request);
            if (log.isDebugEnabled()) {
                log.debug("MdmAdapter.querySalmanById查询业务员信息结果：{}", JSON.toJSONString(res));
            }
            // A null or failed response leaves only the cached hits in list.
            if (res != null && res.isSuccess()) {
                List<SalesmanVO> content = res.getContent();
                //解析，缓存
                for (SalesmanVO vo :
                        content) {
                    bllRedisHelper.saveBllRedis(vo, BllRedisKeyResources.getSalesmanByIdKey(vo.getId().toString()));
                }

                list.addAll(content);
            }

            // An empty result is returned as an immutable empty list rather than the mutable
            // working list.
            if (CollectionUtils.isEmpty(list)) {
                return Collections.emptyList();
            }

            return list;
        } catch (Exception e) {
            e.printStackTrace();
            log.error("根据业务员id查询业务员信息 失败:" + e);
            return Collections.emptyList();
        }
    }

    /**
     * 根据code查询信息
     *
     * @param code
     * @return
     */

    public MdmPlatformShopVO queryShopByCode(String code) {
        // This lookup uses no cache and does not check isSuccess(); the content is returned as
        // received. Any exception, such as a null response, is logged and null is returned.
        MdmPlatformShopVO vo = null;
        if (ObjectUtils.isNotEmpty(code)) {
            try {
                ApiResponse<MdmPlatformShopVO> res = platformShopApi.getByCode(code);
                vo = res.getContent();
            } catch (Exception e) {
                e.printStackTrace();
                log.error("根据店铺code 查询店铺信息 失败:" + e);
            }
        }
        return vo;
    }

    /**
     * 根据店铺name查询店铺信息
     *
     * @param name 店铺名称
     * @return 店铺信息VO
     */
    public MdmPlatformShopVO queryShopByName(String name) {
        MdmPlatformShopVO vo = null;
        // Same cache-then-remote flow as queryShopById, keyed on the shop name instead of the id.
        // An empty name returns null.
        if (StringUtils.isNotEmpty(name)) {
            try {
                String redisKey = BllRedisKeyResources.getPlatformShopByNameKey(name);
                // 从缓存中查询
                String redisData = bllRedisHelper.selectRedisData(redisKey);
                if (redisData != null) {
                    try {
                        vo = JSON.parseObject(redisData, MdmPlatformShopVO.class);
                        return vo;
                    } catch (Exception e) {
                        log.error("缓存查询转换失败！", e);
                    }
                }
                ApiResponse<MdmPlatformShopVO> res = platformShopApi.getByName(name);
                cn.hutool.core.lang.Assert.notNull(res, "调用查询店铺信息失败！");
                cn.hutool.core.lang.Assert.isTrue(res.isSuccess(), res.getDesc());

                vo = res.getContent();
                if (vo != null && !CharSequenceUtil.equals("null", vo.toString())) {
                    bllRedisHelper.saveBllRedis(vo, redisKey);
                }
                return vo;
            } catch (Exception e) {
                // Unlike the other shop lookups, the catch does not return; control falls through
                // to the final return of vo.
                e.printStackTrace();
                log.error("根据店铺名称 查询店铺信息 失败:" + e);
            }
        }
        return vo;
    }

    /**
     * 根据业务员名称查询业务员信息
     *
     * @param name 业务员名称
     * @return 业务员信息VO
     */
    public List<SalesmanVO> querySalmanByName(String name) {
        // Reuses the batch salesman endpoint with name set instead of ids. There is no cache and
        // no success check, and an exception yields null rather than an empty list.
        SalesmanDTO salesmanDTO = new SalesmanDTO();
        salesmanDTO.setName(name);
        try {
            ApiRequest<SalesmanDTO> request = new ApiRequest<>();
            request.setJsonData(salesmanDTO);
            ApiResponse<List<SalesmanVO>> res = salesmanApi.querySalesmanBatch(request);
            return res.getContent();
        } catch (Exception e) {
            e.printStackTrace();
            log.error("根据业务员名称查询业务员信息 失败:" + e);
            return null;
        }
    }

    /**
     * 根据code查询数据字典值列表
     */
    public List<DictValue> queryDictListByCode(String code) {
        // Same call as queryDictByCode, except that a failed call returns an immutable empty list.
        ApiResponse<List<DictValue>> listApiResponse = dictApi.selectDictByCode(code);
        if (!listApiResponse.isSuccess()) {
            return Collections.emptyList();
        }
        return listApiResponse.getContent();
    }


    /**
     * 获取所有数据字典信息
     *
     * @param orderDictCodeMap
     * @return
     */
    public Map<String, List<DictValueEx>> getDictExListMap(Map<String, String> orderDictCodeMap) {
        // Each entry's value is a dictionary code, and its key becomes the key in the result. For
        // example, {"a": "x"} becomes {"a": [values of x]}. Codes that return no values, or whose
        // lookup fails, get no entry at all, so callers must expect missing keys.
        Map<String, List<DictValueEx>> map = new HashMap<>();

        for (Map.Entry<String, String> entry : orderDictCodeMap.entrySet()) {
            List<DictValue> dictValues = queryDictListByCode(entry.getValue());
            if (CollUtil.isNotEmpty(dictValues)) {
                List<DictValueEx> dictValueExList = new ArrayList<>(dictValues.size());
                for (DictValue dictValue : dictValues) {
                    DictValueEx dictValueEx = new DictValueEx();
                    dictValueEx.setIsDisable(dictValue.getIsDisable());
                    dictValueEx.setLabel(dictValue.getValueDesc());
                    // valueCode is converted with toString(), so it must be non-null here, and
                    // result values are always strings.
                    dictValueEx.setValue(dictValue.getValueCode().toString());
                    dictValueEx.setName(dictValue.getName());
                    dictValueExList.add(dictValueEx);
                }
                map.put(entry.getKey(), dictValueExList);
            }
        }
        return map;
    }

    /**
     * 调用基础服务查询所属公司信息
     */
    public CompanyVO queryCompanyDetailById(Long companyId) {
        // A null id returns null without touching the cache or the remote service.
        if (Objects.isNull(companyId)) {
            return null;
        }
        try {
            // Companies are cached as fields of a single Redis hash keyed by the id string, not
            // under separate keys. A blank field counts as a miss.
            String redisKey = BllRedisKeyResources.getCompanyMapKey();
            String redisData = bllRedisHelper.getHashKey(redisKey, companyId.toString());
            if (StrUtil.isNotBlank(redisData)) {
                try {
                    return JSON.parseObject(redisData, CompanyVO.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    log.error("查询所属企业信息-缓存查询转换失败：{}", e);
                }
            }

            CompanyQueryDTO companyQueryDTO = new CompanyQueryDTO();
            companyQueryDTO.setId(companyId);
            if (log.isDebugEnabled()) {
                log.debug("调用基础服务，查询所属公司信息参数为{}", companyId);
            }
            ApiRequest<CompanyQueryDTO> apiRequest = new ApiRequest<>();
            apiRequest.setJsonData(companyQueryDTO);
            ApiResponse<CompanyVO> apiResponse = companyApi.queryCompanyDetail(apiRequest);
            if (log.isDebugEnabled()) {
                log.debug("查询所属公司信息返回，{}", JSON.toJSONString(apiResponse));
            }
            // Only a successful response with content is cached, written as a JSON field into the
            // shared hash with TimeUnit.DAYS and 1L passed to the helper.
            if (apiResponse.isSuccess() && Objects.nonNull(apiResponse.getContent())) {
                Map<String, Object> map = new HashMap<>();
                map.put(companyId.toString(), JSON.toJSONString(apiResponse.getContent()));
                bllRedisHelper.saveRedisHashData(map, BllRedisKeyResources.getCompanyMapKey(), TimeUnit.DAYS, 1L);
                return apiResponse.getContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.error("查询所属企业信息失败: {}", e);
        }
        return null;
    }

    /**
     * 查询公司信息列表
     */
    public List<CompanyVO> queryCompanyList() {
        // An empty CompanyStatusDTO is sent, with no cache. A failed call throws, and a successful
        // call returns its content as received, which may be null.
        ApiRequest<CompanyStatusDTO> apiRequest = new ApiRequest<>();
        CompanyStatusDTO dto = new CompanyStatusDTO();
        apiRequest.setJsonData(dto);
        ApiResponse<List<CompanyVO>> response = companyApi.queryCompanyList(apiRequest);
        if (log.isDebugEnabled()) {
            log.debug("查询公司信息出参,{}", JSON.toJSONString(response));
        }
        if (response.isSuccess()) {
            return response.getContent();
        } else {
            throw new IllegalArgumentException("调用mdm服务，查询公司信息失败");
        }
    }

    /**
     * 根据ids 查询店铺信息
     */
    public List<MdmPlatformShopVO> queryShopByIds(List<Long> ids) {
        // The method starts with an empty mutable list and replaces it with the service content on
        // success. Any failure, including the hutool assertions below, is logged, and the empty
        // list is returned.
        List<MdmPlatformShopVO> resultList = new ArrayList<>();
        try {
            ApiResponse<List<MdmPlatformShopVO>> res = platformShopApi.queryShopList(ids);
            if (log.isDebugEnabled()) {
                log.debug("mdmAdapter.queryShopByIds:{}", JSON.toJSONString(res));
            }
            cn.hutool.core.lang.Assert.notNull(res, "调用查询店铺信息失败！");
            cn.hutool.core.lang.Assert.isTrue(res.isSuccess(), res.getDesc());

            resultList = res.getContent();
        } catch (Exception e) {
            e.printStackTrace();
            log.error("根据ids调用查询店铺信息 失败:" + e);
        }
        return resultList;
    }
}
