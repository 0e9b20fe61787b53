/*
 * Wraps the product service's SKU and brand remote APIs, mostly behind a Redis read-through layer.
 * Batch lookups by SKU id, SKU code or WMS third-platform code first read one Redis key per input
 * value and collect the misses. They then make one remote call for the misses, write each returned
 * SKU back under a key built from that SKU, and return the cache hits followed by the remote
 * results. Single lookups return a SKU only when the remote call yields exactly one match, and the
 * map variants are built on the batch Redis methods. Most SKU lookups catch exceptions and return
 * null; the scene and status queries throw on an unsuccessful response, and the brand queries do
 * not catch exceptions.
 */
package com.valsalin.sg.basic.service.adapter.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;
import com.valsalin.dynamicform.api.DynamicThirdApi;
import com.valsalin.dynamicform.model.request.QueryDynamicFormDataRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.data.annotation.BaseDataRedisAnnotation;
import com.valsalin.framework.data.dao.repository.DataRedisRepository;
import com.valsalin.framework.model.PageResponse;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.framework.model.search.ConditionRelation;
import com.valsalin.framework.model.search.SearchCondition;
import com.valsalin.framework.model.search.SearchType;
import com.valsalin.framework.util.ApplicationContextHelper;
import com.valsalin.mdm.common.PsRedisKeyConstants;
import com.valsalin.ps.api.BrandApi;
import com.valsalin.ps.api.SkuApi;
import com.valsalin.ps.api.model.vo.BrandVO;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.ps.model.dto.brand.BrandDTO;
import com.valsalin.ps.model.dto.sku.InteriorSkuDTO;
import com.valsalin.sg.basic.service.adapter.vo.PsSkuContrastVo;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cloud.openfeign.FeignClientBuilder;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class PsAdapter {

  private static final Logger log = LoggerFactory.getLogger(PsAdapter.class);

  /**
   * Remote SKU service; every SKU lookup except the contrast-view query goes through either
   * selectInteriorSkuList or selectSkuList.
   */
  @Resource private SkuApi skuApi;

  /**
   * Redis access used as a string-keyed JSON cache: selectBaseData returns the stored text for a
   * key, and saveBaseDataRedis is given a SKU and the key to write it under.
   */
  @Resource private DataRedisRepository dataRedisRepository;

  /**
   * Remote brand service, used only by the three brand queries near the end of the class.
   */
  @Resource private BrandApi brandApi;




  /**
   * Looks up one SKU by id. It returns null when the call fails, throws, or returns zero or
   * several rows, so callers cannot tell these cases apart. The annotation's key prefix is the
   * same string the id-based batch methods read and write.
   */
  @BaseDataRedisAnnotation(dataKeyPrefix = "ps:sku:id:")
  public QueryInteriorSkuVO getSkuInfo(Long psSkuId) {
    QueryInteriorSkuVO queryInteriorSkuVO = null;
    try {
      InteriorSkuDTO skuDTO = new InteriorSkuDTO();
      skuDTO.setSkuId(psSkuId);
      ApiResponse<List<QueryInteriorSkuVO>> skuResult = skuApi.selectInteriorSkuList(skuDTO);
      if (log.isDebugEnabled()) {
        log.debug("调用SkuApi 返回值：" + JSON.toJSONString(skuResult));
      }
      if (skuResult.isSuccess()) {
        List<QueryInteriorSkuVO> list = skuResult.getContent();
        // The size check makes an ambiguous match count as not found instead of picking the first
        // row.
        if (CollectionUtils.isNotEmpty(list) && list.size() == 1) {
          queryInteriorSkuVO = list.get(0);
        }
      }
    } catch (Exception e) {
      // Exceptions, including a null response, are logged at debug level only and leave the result
      // null.
      log.debug("调用SkuApi 异常：" + e);
    }
    return queryInteriorSkuVO;
  }

  /**
   * Same single-row rule as getSkuInfo, but filtered by one SKU code plus status 2, and using the
   * code-based key prefix.
   */
  @BaseDataRedisAnnotation(dataKeyPrefix = "ps:sku:code:")
  public QueryInteriorSkuVO getSkuInfoByCode(String skuCode) {
    QueryInteriorSkuVO queryInteriorSkuVO = null;
    try {
      InteriorSkuDTO skuDTO = new InteriorSkuDTO();
      List<String> skuCodeList = new ArrayList<>();
      skuCodeList.add(skuCode);
      skuDTO.setSkuCodeList(skuCodeList);
      skuDTO.setStatus(2);
      ApiResponse<List<QueryInteriorSkuVO>> skuResult = skuApi.selectInteriorSkuList(skuDTO);
      if (log.isDebugEnabled()) {
        log.debug("调用SkuApi 返回值：" + JSON.toJSONString(skuResult));
      }
      if (skuResult.isSuccess()) {
        List<QueryInteriorSkuVO> list = skuResult.getContent();
        if (CollectionUtils.isNotEmpty(list) && list.size() == 1) {
          queryInteriorSkuVO = list.get(0);
        }
      }
    } catch (Exception e) {
      log.debug("调用SkuApi 异常：" + e);
    }
    return queryInteriorSkuVO;
  }


  /**
   * Batch lookup by id through keys ps:sku:id:<id>. Example: for ids [1,2,3] with only 2 cached,
   * the result is [sku2] followed by whatever the remote returns for [1,3]. The result therefore
   * does not follow input order, and a cached id that is repeated in the input is returned once
   * per occurrence.
   */
  public List<QueryInteriorSkuVO> getSkuInfoListFormRedis(List<Long> psSkuIdList) {
    try {
      List<QueryInteriorSkuVO> skuVoAllList = new ArrayList<>();
      List<Long> redisNotExistSkuIdList = new ArrayList<>();

      for (Long psSkuId : psSkuIdList) {
        // 批量从redis里读商品信息
        final String redisKey = "ps:sku:id:" + psSkuId;
        // One Redis read per id. Nothing is sent remotely until the whole input has been scanned,
        // so the misses cost a single remote call.
        String jsonValue = dataRedisRepository.selectBaseData(redisKey);
        // redis无sku信息的，记住skuid，重新调远程
        if (StringUtils.isNotEmpty(jsonValue)) {
          QueryInteriorSkuVO queryInteriorSkuVO = JSON.parseObject(jsonValue, QueryInteriorSkuVO.class);
          // A cached value that parses to null is dropped without a refetch, so that id is
          // silently missing from the result.
          if (queryInteriorSkuVO != null) {
            skuVoAllList.add(queryInteriorSkuVO);
          }
        } else {
          redisNotExistSkuIdList.add(psSkuId);
        }
      }

      // 调用ky远程获取 无sku信息的 skuId
      if (CollectionUtils.isNotEmpty(redisNotExistSkuIdList)) {
        // getSkuInfoList returns null both for a failed call and for an empty result, and the
        // check below treats the two the same way.
        List<QueryInteriorSkuVO> skuVoList = getSkuInfoList(redisNotExistSkuIdList);
        if (CollectionUtils.isEmpty(skuVoList)) {
          // Here a remote miss is fatal. The exception is caught below and the whole call returns
          // null, discarding cache hits already gathered. A partial remote result is accepted, and
          // the ids it lacks are simply absent.
          throw new RuntimeException("未查询到sku信息(或调用SkuApi发生异常)。skuIdList:" + JSON.toJSONString(redisNotExistSkuIdList));
        } else {
          // 远程获取到的sku信息，写入redis
          for (QueryInteriorSkuVO skuVO : skuVoList) {
            // The key uses the returned SKU's own id, not the requested id.
            final String redisKey = "ps:sku:id:" + skuVO.getSkuId();
            dataRedisRepository.saveBaseDataRedis(skuVO, redisKey);
          }
          skuVoAllList.addAll(skuVoList);
        }
      }
      return skuVoAllList;
    } catch (Exception e) {
      log.debug("查询sku异常：" + e);
      // Callers such as getSkuInfoMap get null, not an empty list, for any failure in this method.
      return null;
    }
  }

  /**
   * 获取sku信息
   */
  public List<QueryInteriorSkuVO> getSkuInfoList(List<Long> psSkuIdList) {
    List<QueryInteriorSkuVO> queryInteriorSkuVOList = null;
    try {
      InteriorSkuDTO skuDTO = new InteriorSkuDTO();
      skuDTO.setSkuIdList(psSkuIdList);
      ApiResponse<List<QueryInteriorSkuVO>> skuResult = skuApi.selectInteriorSkuList(skuDTO);
      if (log.isDebugEnabled()) {
        log.debug("调用SkuApi 返回值：" + JSON.toJSONString(skuResult));
      }
      // An empty content list is reported as null, the same as a failed call or an exception.
      if (skuResult.isSuccess() && CollectionUtils.isNotEmpty(skuResult.getContent())) {
        queryInteriorSkuVOList = skuResult.getContent();
      }
    } catch (Exception e) {
      log.debug("调用SkuApi 异常：" + e);
    }
    return queryInteriorSkuVOList;
  }

  /** 获取sku信息 */
  public List<QueryInteriorSkuVO> getSkuInfoListByCode(List<String> skuCodeList) {
    // The timing is only logged when debug logging is on; the lookup itself matches getSkuInfoList
    // but filters by code and status 2.
    Long startTime = System.currentTimeMillis();
    List<QueryInteriorSkuVO> queryInteriorSkuVOList = null;
    try {
      InteriorSkuDTO skuDTO = new InteriorSkuDTO();
      skuDTO.setSkuCodeList(skuCodeList);
      skuDTO.setStatus(2);
      ApiResponse<List<QueryInteriorSkuVO>> skuResult = skuApi.selectInteriorSkuList(skuDTO);
      if (log.isDebugEnabled()) {
        log.debug("调用SkuApi 返回值：" + JSON.toJSONString(skuResult));
      }
      if (skuResult.isSuccess() && CollectionUtils.isNotEmpty(skuResult.getContent())) {
        queryInteriorSkuVOList = skuResult.getContent();
      }
    } catch (Exception e) {
      log.debug("调用SkuApi 异常：" + e);
    }

    if (log.isDebugEnabled()) {
      log.debug("执行getSkuInfoListByCode 耗时:{}ms", System.currentTimeMillis() - startTime);
    }
    return queryInteriorSkuVOList;
  }

  /**
   * Code-keyed counterpart of getSkuInfoListFormRedis, using keys ps:sku:code:<code>. A remote
   * miss is not an error here: the result just lacks the uncached codes the remote did not return,
   * and null comes only from an exception.
   */
  public List<QueryInteriorSkuVO> getSkuInfoListByCodeFormRedis(List<String> skuCodeList) {
    Long startTime = System.currentTimeMillis();
    try {
      List<QueryInteriorSkuVO> skuVoAllList = new ArrayList<>();
      List<String> redisNotExistSkuIdList = new ArrayList<>();

      for (String psSkuCode : skuCodeList) {
        // 批量从redis里读商品信息
        final String redisKey = "ps:sku:code:" + psSkuCode;
        String jsonValue = dataRedisRepository.selectBaseData(redisKey);
        // redis无sku信息的，记住skuid，重新调远程
        if (StringUtils.isNotEmpty(jsonValue)) {
          QueryInteriorSkuVO queryInteriorSkuVO =
              JSON.parseObject(jsonValue, QueryInteriorSkuVO.class);
          if (queryInteriorSkuVO != null) {
            skuVoAllList.add(queryInteriorSkuVO);
          }
        } else {
          redisNotExistSkuIdList.add(psSkuCode);
        }
      }

      // 调用ky远程获取 无sku信息的 skuId
      if (CollectionUtils.isNotEmpty(redisNotExistSkuIdList)) {
        // Despite the variable's name, it holds SKU codes, and they go to the status-2 code
        // lookup.
        List<QueryInteriorSkuVO> skuVoList = getSkuInfoListByCode(redisNotExistSkuIdList);

        // 远程获取到的sku信息，写入redis
        if (CollectionUtils.isNotEmpty(skuVoList)) {
          for (QueryInteriorSkuVO skuVO : skuVoList) {
            // Written under the code carried by the returned SKU, which is the key the loop above
            // reads on the next call.
            final String redisKey = "ps:sku:code:" + skuVO.getSkuCode();
            dataRedisRepository.saveBaseDataRedis(skuVO, redisKey);
          }
          skuVoAllList.addAll(skuVoList);
        }
      }

      if (log.isDebugEnabled()) {
        log.debug(
            "getSkuInfoListByCodeFormRedis 耗时:{}ms", System.currentTimeMillis() - startTime);
      }
      return skuVoAllList;
    } catch (Exception e) {
      log.debug("查询sku异常：" + e);
      return null;
    }
  }

  /**
   * When wmsCallType equals "3" ignoring case, the codes are sent as third-platform codes of type
   * "3", limited to the single ownerCode. For any other value, including null, they go to the WMS
   * third-platform code filter with no owner limit.
   */
  public List<QueryInteriorSkuVO> getSkuInfoListByWmsThirdPlatformCode(
      List<String> wmsThirdPlatformCodeList, String wmsCallType, String ownerCode) {
    List<QueryInteriorSkuVO> queryInteriorSkuVOList = null;
    try {
      InteriorSkuDTO skuDTO = new InteriorSkuDTO();
      if (StringUtils.equalsIgnoreCase("3", wmsCallType)) {
        skuDTO.setThirdPlatformType("3");
        skuDTO.setThirdPlatformOwnerList(Arrays.asList(ownerCode));
        skuDTO.setThirdPlatformCodeList(wmsThirdPlatformCodeList);
      } else {
        skuDTO.setWmsThirdPlatformCodeList(wmsThirdPlatformCodeList);
      }
      skuDTO.setStatus(2);
      ApiResponse<List<QueryInteriorSkuVO>> skuResult = skuApi.selectInteriorSkuList(skuDTO);
      if (log.isDebugEnabled()) {
        log.debug("调用SkuApi 返回值：" + JSON.toJSONString(skuResult));
      }
      if (skuResult.isSuccess() && CollectionUtils.isNotEmpty(skuResult.getContent())) {
        queryInteriorSkuVOList = skuResult.getContent();
      }
    } catch (Exception e) {
      log.debug("调用SkuApi 异常：" + e);
    }
    return queryInteriorSkuVOList;
  }

  // 按上级wms第三方编码查询sku类型为2的sku
  public List<QueryInteriorSkuVO> getSkuInfoListByPWmsThirdPlatformCode(
      List<String> wmsThirdPlatformCodeList) {
    List<QueryInteriorSkuVO> queryInteriorSkuVOList = null;
    try {
      InteriorSkuDTO skuDTO = new InteriorSkuDTO();
      skuDTO.setUpWmsThirdPlatformCodeList(wmsThirdPlatformCodeList);
      // Unlike the other code lookups, no status filter is set, only the SKU type list, and no
      // Redis layer sits in front of this method.
      skuDTO.setSkuTypes(Arrays.asList(2));
      ApiResponse<List<QueryInteriorSkuVO>> skuResult = skuApi.selectInteriorSkuList(skuDTO);
      if (log.isDebugEnabled()) {
        log.debug("调用SkuApi 返回值：" + JSON.toJSONString(skuResult));
      }
      if (skuResult.isSuccess() && CollectionUtils.isNotEmpty(skuResult.getContent())) {
        queryInteriorSkuVOList = skuResult.getContent();
      }
    } catch (Exception e) {
      log.debug("调用SkuApi 异常：" + e);
    }
    return queryInteriorSkuVOList;
  }

  /**
   * Reads and writes build their keys differently. Reads use the requested code, while writes use
   * the code taken back from each returned SKU, passing call type and owner for type "3". A cached
   * entry is only hit later if those two agree. Type "3" keys come from PsRedisKeyConstants and
   * are scoped by owner.
   */
  public List<QueryInteriorSkuVO> getSkuInfoListByWmsThirdPlatformCodeFormRedis(
      List<String> wmsThirdPlatformCodeList, String wmsCallType, String ownerCode) {
    try {
      List<QueryInteriorSkuVO> skuVoAllList = new ArrayList<>();
      List<String> redisNotExistSkuIdList = new ArrayList<>();
      for (String wmsThirdPlatformCode : wmsThirdPlatformCodeList) {
        // 批量从redis里读商品信息
        String redisKey = null;
        if (StringUtils.equalsIgnoreCase("3", wmsCallType)) {
          redisKey =
              PsRedisKeyConstants.getPsSkuCnThirdPlatformCode(ownerCode, wmsThirdPlatformCode);
        } else {
          redisKey = "ps:sku:wmsThirdPlatformCode:" + wmsThirdPlatformCode;
        }
        String jsonValue = dataRedisRepository.selectBaseData(redisKey);
        // redis无sku信息的，记住skuid，重新调远程
        if (StringUtils.isNotEmpty(jsonValue)) {
          QueryInteriorSkuVO queryInteriorSkuVO =
              JSON.parseObject(jsonValue, QueryInteriorSkuVO.class);
          if (queryInteriorSkuVO != null) {
            skuVoAllList.add(queryInteriorSkuVO);
          }
        } else {
          redisNotExistSkuIdList.add(wmsThirdPlatformCode);
        }
      }
      // 调用ky远程获取 无sku信息的 skuId
      if (CollectionUtils.isNotEmpty(redisNotExistSkuIdList)) {
        // The uncached codes go to the remote with the same call type and owner, so the remote
        // filter matches the key family chosen above.
        List<QueryInteriorSkuVO> skuVoList =
            getSkuInfoListByWmsThirdPlatformCode(redisNotExistSkuIdList, wmsCallType, ownerCode);
        // 远程获取到的sku信息，写入redis
        if (CollectionUtils.isNotEmpty(skuVoList)) {
          for (QueryInteriorSkuVO skuVO : skuVoList) {
            String redisKey = null;
            if (StringUtils.equalsIgnoreCase("3", wmsCallType)) {
              redisKey =
                  PsRedisKeyConstants.getPsSkuCnThirdPlatformCode(
                      ownerCode, skuVO.getWmsThirdPlatformCode(wmsCallType, ownerCode));
            } else {
              redisKey = "ps:sku:wmsThirdPlatformCode:" + skuVO.getWmsThirdPlatformCode();
            }
            dataRedisRepository.saveBaseDataRedis(skuVO, redisKey);
          }
          skuVoAllList.addAll(skuVoList);
        }
      }

      // An empty remote result is not an error, so uncached codes that the remote did not find are
      // just missing from this list.
      return skuVoAllList;
    } catch (Exception e) {
      log.debug("查询sku异常：" + e);
      return null;
    }
  }

  /**
   * Returns null instead of an empty map when nothing is found or the batch lookup failed. For a
   * repeated skuId the first entry wins, and cache hits come first in the list.
   */
  public Map<Long, QueryInteriorSkuVO> getSkuInfoMap(List<Long> psSkuIdList) {
    Map<Long, QueryInteriorSkuVO> map = null;
    List<QueryInteriorSkuVO> queryInteriorSkuVOList = getSkuInfoListFormRedis(psSkuIdList);

    if (CollectionUtils.isNotEmpty(queryInteriorSkuVOList)) {
      map =
          queryInteriorSkuVOList.stream()
              .collect(
                  Collectors.toMap(
                      QueryInteriorSkuVO::getSkuId, Function.identity(), (key1, key2) -> key1));
    }

    return map;
  }

  /**
   * Map keys use the same call-type-aware code as the Redis writes, so they may differ from the
   * requested codes. Unlike the toMap variants, a later SKU with the same key replaces an earlier
   * one.
   */
  public Map<String, QueryInteriorSkuVO> getSkuInfoMapByWmsThirdPlatformCode(
      List<String> kyThirdPlatformCodeList, String wmsCallType, String ownerCode) {
    Map<String, QueryInteriorSkuVO> map = null;
    List<QueryInteriorSkuVO> queryInteriorSkuVOList =
        getSkuInfoListByWmsThirdPlatformCodeFormRedis(kyThirdPlatformCodeList, wmsCallType, ownerCode);

    if (CollectionUtils.isNotEmpty(queryInteriorSkuVOList)) {
      map = Maps.newHashMap();
      for (QueryInteriorSkuVO queryInteriorSkuVO : queryInteriorSkuVOList) {
        map.put(queryInteriorSkuVO.getWmsThirdPlatformCode(wmsCallType, ownerCode), queryInteriorSkuVO);
      }
    }
    return map;
  }

  /**
   * Keyed by SKU code, keeping the first entry for a repeated code. Null when the batch lookup
   * failed or found nothing.
   */
  public Map<String, QueryInteriorSkuVO> getSkuInfoMapByCode(List<String> skuCodeList) {
    Long startTime = System.currentTimeMillis();
    Map<String, QueryInteriorSkuVO> map = null;
    List<QueryInteriorSkuVO> queryInteriorSkuVOList = getSkuInfoListByCodeFormRedis(skuCodeList);

    if (CollectionUtils.isNotEmpty(queryInteriorSkuVOList)) {
      map =
          queryInteriorSkuVOList.stream()
              .collect(
                  Collectors.toMap(
                      QueryInteriorSkuVO::getSkuCode, Function.identity(), (key1, key2) -> key1));
    }
    if (log.isDebugEnabled()) {
      log.debug("getSkuInfoMapByCode 耗时:{}ms", System.currentTimeMillis() - startTime);
    }
    return map;
  }

  /**
   * Not cached. Spring's Assert.isTrue throws IllegalArgumentException with the response
   * description when the call is unsuccessful; on success the content is returned as-is and may be
   * null or empty.
   */
  public List<QueryInteriorSkuVO> getBaseSkuListByScene(String sceneCode) {
    InteriorSkuDTO interiorSkuDTO = new InteriorSkuDTO();
    interiorSkuDTO.setSceneCode(sceneCode);
    ApiResponse<List<QueryInteriorSkuVO>> apiResponse =
        skuApi.selectSkuList(interiorSkuDTO);

    Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());

    return apiResponse.getContent();
  }

  /**
   * Same read-through pattern as getSkuInfoListFormRedis, but misses go to selectSkuList instead
   * of selectInteriorSkuList. It writes the same ps:sku:id: keys, so both methods share those
   * entries. An empty remote result is not an error, and the cache hits are returned on their own.
   */
  public List<QueryInteriorSkuVO> getBaseSkuListBySkuId(List<Long> skuCodeIdList) {
    try {
      List<QueryInteriorSkuVO> skuVoAllList = new ArrayList<>();
      List<Long> redisNotExistSkuIdList = new ArrayList<>();

      for (Long skuId : skuCodeIdList) {
        // 批量从redis里读商品信息
        final String redisKey = "ps:sku:id:" + skuId;
        String jsonValue = dataRedisRepository.selectBaseData(redisKey);
        // redis无sku信息的，记住skuid，重新调远程
        if (StringUtils.isNotEmpty(jsonValue)) {
          QueryInteriorSkuVO queryInteriorSkuVO =
              JSON.parseObject(jsonValue, QueryInteriorSkuVO.class);
          if (queryInteriorSkuVO != null) {
            skuVoAllList.add(queryInteriorSkuVO);
          }
        } else {
          redisNotExistSkuIdList.add(skuId);
        }
      }

      // 调用ky远程获取 无sku信息的 skuId
      if (CollectionUtils.isNotEmpty(redisNotExistSkuIdList)) {
        InteriorSkuDTO interiorSkuDTO = new InteriorSkuDTO();
        interiorSkuDTO.setSkuIdList(redisNotExistSkuIdList);
        ApiResponse<List<QueryInteriorSkuVO>> apiResponse =
            skuApi.selectSkuList(interiorSkuDTO);
        if (apiResponse.isSuccess() && CollectionUtils.isNotEmpty(apiResponse.getContent())){
          for (QueryInteriorSkuVO skuVO : apiResponse.getContent()) {
            final String redisKey = "ps:sku:id:" + skuVO.getSkuId();
            dataRedisRepository.saveBaseDataRedis(skuVO, redisKey);
          }
          skuVoAllList.addAll(apiResponse.getContent());
        }
      }
      return skuVoAllList;
    } catch (Exception e) {
      log.debug("查询sku异常：" + e);
      return null;
    }
  }


  /**
   * Reads page 1, up to 200 rows, of a dynamic-form view filtered by sku_code IN the given codes.
   * Each JSON record is turned into a PsSkuContrastVo by serializing the records and parsing them
   * again. Any exception yields an empty list, never null.
   */
  public List<PsSkuContrastVo> querySkuContrastInfoBySkuCode(List<String> skuCodes) {
    try {
      QueryDynamicFormDataRequest request = new QueryDynamicFormDataRequest();
      List<SearchCondition> searchConditionList = new ArrayList<>(1);
      SearchCondition searchCondition = new SearchCondition();
      searchCondition.setColumnName("sku_code");
      // 单引号转义后拼接为 IN 条件的值
      searchCondition.setSearchValue( String.format("'%s'", skuCodes.stream()
          .map(skuCode -> StringUtils.replace(skuCode, "'", "''"))
          .collect(Collectors.joining("','"))) );
      searchCondition.setPreConditionRelation(ConditionRelation.AND);
      searchCondition.setSearchType(SearchType.IN);
      searchConditionList.add(searchCondition);

      CommonSearchRequest jsonData = new CommonSearchRequest();
      jsonData.setPageIndex(1L);
      // Rows beyond 200 are never requested, so a long code list can return fewer contrast rows
      // than it matches.
      jsonData.setPageSize(200L);
      jsonData.setSearchCondition(searchConditionList);
      request.setJsonData(jsonData);
      request.setTableName("v_ps_sku_contrast_orenasu_sg_change_view");

      // A Feign client for service valsalin-ps under /api/ps/relation is built from the application
      // context on every call, not injected.
      ApiResponse<PageResponse<JSONObject>> response =
          new FeignClientBuilder(ApplicationContextHelper.getApplicationContext())
              .forType(DynamicThirdApi.class, "valsalin-ps").path("/api/ps/relation").build()
              .selectRelationData(request);
      List<PsSkuContrastVo> skuContrastVoList = new ArrayList<>();
      // A successful response whose content is null throws here, and the catch turns that into an
      // empty list.
      if (response.isSuccess() && !ObjectUtils.isEmpty(response.getContent().getRecords())) {
        skuContrastVoList = JSON.parseArray(JSON.toJSONString(response.getContent().getRecords()), PsSkuContrastVo.class);
      }
      return skuContrastVoList;
    }catch (Exception ex) {
      log.error("获取商品SKU对照信息异常：", ex);
      return Collections.emptyList();
    }

  }

  /**
   * Single-code read-through lookup using the contrast key family:
   * ps:sku:contrast:wmsThirdCode:<code>, or the owner-scoped constant for type "3". These keys are
   * separate from the ones used by the batch WMS method. The SKU is cached under the key it was
   * read from only when exactly one matches, so a code with zero or several matches reaches the
   * remote on every call.
   */
  public QueryInteriorSkuVO getSkuInfoByWmsCode(String wmsCode, String wmsCallType, String ownerCode) {
    QueryInteriorSkuVO queryInteriorSkuVO = null;
    try {
      String redisKey = null;
      if (StringUtils.equalsIgnoreCase("3", wmsCallType)) {
        redisKey =
                PsRedisKeyConstants.getPsSkuContrastCnWmsThirdCode(ownerCode, wmsCode);
      } else {
        redisKey = "ps:sku:contrast:wmsThirdCode:" + wmsCode;
      }
      String jsonValue = dataRedisRepository.selectBaseData(redisKey);
      if (StringUtils.isNotEmpty(jsonValue)) {
        // The cached entry is returned without a null check; a stored value that parses to null
        // comes back as null.
        queryInteriorSkuVO = JSON.parseObject(jsonValue, QueryInteriorSkuVO.class);
      } else {
        InteriorSkuDTO skuDTO = new InteriorSkuDTO();
        List<String> wmsCodeList = new ArrayList<>();
        wmsCodeList.add(wmsCode);

        if (StringUtils.equalsIgnoreCase("3", wmsCallType)) {
          skuDTO.setThirdPlatformType("3");
          skuDTO.setThirdPlatformOwnerList(Arrays.asList(ownerCode));
          skuDTO.setThirdPlatformCodeList(wmsCodeList);
        } else {
          skuDTO.setWmsThirdPlatformCodeList(wmsCodeList);
        }
        skuDTO.setStatus(2);
        // The request object is logged with the response, so a debug log shows which filter the
        // call type selected.
        ApiResponse<List<QueryInteriorSkuVO>> skuResult = skuApi.selectInteriorSkuList(skuDTO);
        if (log.isDebugEnabled()) {
          log.debug("调用SkuApi 返回值：" + JSON.toJSONString(skuResult) + " 入参：" + JSON.toJSON(skuDTO));
        }

        if (skuResult.isSuccess()) {
          List<QueryInteriorSkuVO> list = skuResult.getContent();
          if (CollectionUtils.isNotEmpty(list) && list.size() == 1) {
            queryInteriorSkuVO = list.get(0);
            // redis里写入单条wms仓储编码的商品信息, 便于下次查询
            dataRedisRepository.saveBaseDataRedis(queryInteriorSkuVO, redisKey);
          }
        }
      }
    } catch (Exception e) {
      log.debug("调用SkuApi 异常：" + e);
    }
    return queryInteriorSkuVO;
  }

  /**
   * Brand lookups have no cache and no exception handling: a thrown remote error reaches the
   * caller, and an unsuccessful response returns null. Each query sends status 2.
   */
  public BrandVO queryBrandById(Long id) {
    BrandDTO brandDTO = new BrandDTO();
    brandDTO.setId(id);
    brandDTO.setStatus(2);
    ApiResponse<BrandVO> response = brandApi.selectBrandById(brandDTO);
    if (response.isSuccess()) {
      return response.getContent();
    } else {
      return null;
    }
  }

  /**
   * Batch form of queryBrandById, with the same null-on-failure rule; a successful response's list
   * is returned as-is.
   */
  public List<BrandVO> queryBrandByIds(List<Long> brandIds){
    BrandDTO brandDTO = new BrandDTO();
    brandDTO.setBrandIds(brandIds);
    brandDTO.setStatus(2);
    ApiResponse<List<BrandVO>> response = brandApi.selectBrandList(brandDTO);
    if (response.isSuccess()){
      return response.getContent();
    }else {
      return null;
    }
  }

  /**
   * Looks up a single brand by exact name through queryByBrandName, with status 2 and the
   * null-on-failure rule.
   */
  public BrandVO queryBrandByName(String name){
    BrandDTO brandDTO = new BrandDTO();
    brandDTO.setName(name);
    brandDTO.setStatus(2);
    ApiResponse<BrandVO> response = brandApi.queryByBrandName(brandDTO);
    if (response.isSuccess()){
      return response.getContent();
    }else {
      return null;
    }

  }

  /**
   * Status-filtered list from selectSkuList, with the same assert-on-failure rule as
   * getBaseSkuListByScene and no Redis layer.
   */
  public List<QueryInteriorSkuVO> getBaseSkuListByStatus(int status) {
    InteriorSkuDTO interiorSkuDTO = new InteriorSkuDTO();
    interiorSkuDTO.setStatus(status);
    ApiResponse<List<QueryInteriorSkuVO>> apiResponse =
            skuApi.selectSkuList(interiorSkuDTO);

    Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());

    return apiResponse.getContent();
  }




}
