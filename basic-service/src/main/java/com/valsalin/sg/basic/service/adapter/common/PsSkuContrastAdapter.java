/*
 * Resolves contrast codes, warehouse third-party codes or internal SKU codes to internal SKU
 * records. It reads the Redis base-data cache first and sends a remote relation query for the
 * codes the cache lacks. Each public lookup calls a private reader that checks one key per input
 * code and collects the misses. The reader queries the contrast view page by page through
 * querySkuContrast, writes the fetched rows back to Redis and returns cached plus fetched rows,
 * which the public method turns into a map. clearCache removes the per-type contrast-code keys for
 * the given SKU codes, so the next lookup queries them again.
 */
package com.valsalin.sg.basic.service.adapter.common;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.dynamicform.api.DynamicThirdApi;
import com.valsalin.dynamicform.model.request.QueryDynamicFormDataRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.data.dao.repository.DataRedisRepository;
import com.valsalin.framework.model.PageResponse;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.framework.model.search.ConditionRelation;
import com.valsalin.framework.model.search.SearchCondition;
import com.valsalin.framework.model.search.SearchType;
import com.valsalin.framework.util.ApplicationContextHelper;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.service.adapter.vo.PsSkuContrastVo;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.cloud.openfeign.FeignClientBuilder;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 说明：商品sku对照关系
 */

@Service
public class PsSkuContrastAdapter {
    private static final Logger log = LoggerFactory.getLogger(PsSkuContrastAdapter.class);

    /**
     * Base-data cache used by every lookup: selectBaseData reads a JSON string, saveBaseDataRedis
     * writes an object and deleteBaseData removes a key.
     */
    @Resource
    private DataRedisRepository dataRedisRepository;

    /**
     * Supplies internal SKU records by warehouse third-party code (non-zero spuType path) or by
     * SKU code (SKU-code path).
     */
    @Resource
    private PsAdapter psAdapter;

    /**
     * 根据商品对照编码及编码类型获取内部商品SKU信息
     * @param spuCodes 商品对照编码 不能为空
     * @param spuType 商品对照类型 不能为空
     * @return Map数据：key 商品对照编码, value 内部商品信息
     */
    public Map<String, PsSkuContrastVo> getSkuInfoMap(List<String> spuCodes, int spuType) {
        // Caps the batch at 500 codes; a larger list fails with IllegalArgumentException from
        // Spring's Assert before any cache read or remote call.
        Assert.isTrue(spuCodes.size() <= 500, String.format("库存类型[%s]：orderLine.Bn查询超过上限500个！", spuType));

        // Stays null, not an empty map, when neither the cache nor the remote query yields a row,
        // so callers must null-check.
        Map<String, PsSkuContrastVo> map = null;
        List<PsSkuContrastVo> list = this.getSkuContrastInfoFormRedis(spuCodes, spuType);
        if (CollectionUtils.isNotEmpty(list)) {
            // Keys by contrast code. If two rows share a code, which the non-zero spuType path can
            // produce by returning one row per interior SKU, the merge keeps the first in list
            // order, with cached rows before fetched ones.
            map = list.stream().collect(Collectors.toMap(PsSkuContrastVo::getContrastSpuCode, Function.identity(), (key1, key2) -> key1));
        }
        return map;
    }

    /**
     * 根据仓库ThirdCode获取内部商品SKU信息
     * @param thirdWmsCodes 仓库ThirdCode 不能为空
     * @return Map数据：key 仓库ThirdCode, value 内部商品信息
     */
    public Map<String, PsSkuContrastVo> getSkuInfoMapByThirdWmsCode(List<String> thirdWmsCodes) {
        Map<String, PsSkuContrastVo> map = null;
        List<PsSkuContrastVo> list = this.getSkuContrastInfoByThirdWmsCodeFormRedis(thirdWmsCodes);
        if (CollectionUtils.isNotEmpty(list)) {
            // Keys by warehouse third-party code, and the first row wins. The reader returns null
            // on any exception, isNotEmpty treats that as empty, and the result is then null.
            map = list.stream().collect(Collectors.toMap(PsSkuContrastVo::getWmsThirdPlatformCode, Function.identity(), (key1, key2) -> key1));
        }
        return map;
    }

    /**
     * Cache-aside reader for one contrast row per code. The key prefix depends only on whether
     * spuType is 20, while the handling of misses depends on whether spuType is 0. Failures from
     * querySkuContrast are not caught here and reach the caller.
     */
    private List<PsSkuContrastVo> getSkuContrastInfoFormRedis(List<String> spuCodes, int spuType) {
        List<PsSkuContrastVo> skuVoAllList = new ArrayList<>();
        List<String> redisNotExistSkuIdList = new ArrayList<>();
        String redisKeyPre = "ps:sku:contrast:type0:";
        if (spuType == 20) {
            redisKeyPre = "ps:sku:contrast:type20:";
        }

        for (String thirdCode : spuCodes) {
            String redisKey = String.format("%s%s", redisKeyPre, thirdCode);
            String jsonValue = dataRedisRepository.selectBaseData(redisKey);
            // An empty or absent cache value counts as a miss; a value that parses to null is
            // dropped and is not queried again.
            if (StringUtils.isNotEmpty(jsonValue)) {
                PsSkuContrastVo skuContrastVo = JSON.parseObject(jsonValue, PsSkuContrastVo.class);
                if (skuContrastVo != null) {
                    skuVoAllList.add(skuContrastVo);
                }
            } else {
                redisNotExistSkuIdList.add(thirdCode);
            }
        }

        if (CollectionUtils.isNotEmpty(redisNotExistSkuIdList)) {
            // One IN query covers all misses. sortList then cuts this to one row per contrast
            // code, and it throws when several rows share a code without a single lowest sort.
            List<PsSkuContrastVo> skuVoList = this.querySkuContrastInfo(redisNotExistSkuIdList);

            // 每个商品对照编码只保留一条
            skuVoList = sortList(skuVoList);

            // For type 0 the chosen contrast rows are the result, and each is cached under its
            // contrast code.
            if (0 == spuType) {
                if (CollectionUtils.isNotEmpty(skuVoList)) {
                    for (PsSkuContrastVo skuVO : skuVoList) {
                        String redisKey = String.format("%s%s", redisKeyPre, skuVO.getContrastSpuCode());
                        dataRedisRepository.saveBaseDataRedis(skuVO, redisKey);
                    }
                    skuVoAllList.addAll(skuVoList);
                }
            }
            else {
                // Any other spuType resolves contrast rows to internal SKUs through their
                // warehouse third-party code. For example, contrast code C mapped to warehouse
                // code W returns the interior SKUs whose pWmsThirdPlatformCode is W, each tagged
                // with C and spuType.
                if (CollectionUtils.isNotEmpty(skuVoList)) {
                    Map<String, String> skuMap = new HashMap<>();
                    skuVoList.forEach(skuVO -> {
                        // If two contrast codes map to the same warehouse code, the later put
                        // wins, so that code's interior SKUs are tagged with only one contrast
                        // code.
                        skuMap.put(skuVO.getWmsThirdPlatformCode(), skuVO.getContrastSpuCode());
                    });
                    // Distinct codes keep duplicates out of the remote call.
                    List<String> wmsThirdPlatformCodes = skuVoList.stream().map(PsSkuContrastVo::getWmsThirdPlatformCode).distinct().collect(Collectors.toList());
                    if (CollectionUtils.isNotEmpty(wmsThirdPlatformCodes)) {
                        // 查询仓库第三方标识获取对应商品SKU信息
                        List<QueryInteriorSkuVO> interiorSkuVOList = psAdapter.getSkuInfoListByPWmsThirdPlatformCode(wmsThirdPlatformCodes);
                        if (CollectionUtils.isNotEmpty(interiorSkuVOList)) {
                            Set<String> cachedCodes = new HashSet<>();
                            for (QueryInteriorSkuVO skuVO : interiorSkuVOList) {
                                PsSkuContrastVo newSkuVO = new PsSkuContrastVo();
                                // Spring copies matching readable properties from the interior
                                // record; the contrast code and type are then set from this call's
                                // context.
                                BeanUtils.copyProperties(skuVO, newSkuVO);
                                // Looks up by the copied pWmsThirdPlatformCode; an interior SKU
                                // whose code is not in skuMap gets a null contrast code.
                                String contrastSpuCode = skuMap.get(newSkuVO.getPWmsThirdPlatformCode());
                                newSkuVO.setContrastSpuCode(contrastSpuCode);
                                newSkuVO.setContrastSpuType(spuType);
                                skuVoAllList.add(newSkuVO);

                                // Every interior SKU is returned, but only the first per contrast
                                // code is cached, matching the first-wins merge in getSkuInfoMap.
                                // With SKUs S1 and S2 under C, the list holds both and the key for
                                // C stores S1.
                                if (cachedCodes.add(newSkuVO.getContrastSpuCode())) {
                                    String redisKey = String.format("%s%s", redisKeyPre, newSkuVO.getContrastSpuCode());
                                    dataRedisRepository.saveBaseDataRedis(newSkuVO, redisKey);
                                }
                            }
                        }
                    }
                }
            }

        }

        return skuVoAllList;
    }

    /**
     * Same cache-aside pattern keyed by warehouse third-party code. Any exception, including a
     * failed remote query, is logged and turned into a null result.
     */
    private List<PsSkuContrastVo> getSkuContrastInfoByThirdWmsCodeFormRedis(List<String> thirdWmsCodes) {
        try {
            List<PsSkuContrastVo> skuVoAllList = new ArrayList<>();
            List<String> redisNotExistSkuIdList = new ArrayList<>();
            String redisKeyPre = "ps:sku:contrast:wmsThirdCode:";

            for (String thirdWmsCode : thirdWmsCodes) {
                String redisKey = String.format("%s%s", redisKeyPre, thirdWmsCode);
                String jsonValue = dataRedisRepository.selectBaseData(redisKey);
                if (StringUtils.isNotEmpty(jsonValue)) {
                    PsSkuContrastVo skuContrastVo = JSON.parseObject(jsonValue, PsSkuContrastVo.class);
                    // A cached entry without skuId is skipped. Because it does not count as a
                    // miss, it is not re-queried until its key is removed.
                    if (skuContrastVo != null && skuContrastVo.getSkuId() != null) {
                        skuVoAllList.add(skuContrastVo);
                    }
                } else {
                    redisNotExistSkuIdList.add(thirdWmsCode);
                }
            }

            if (CollectionUtils.isNotEmpty(redisNotExistSkuIdList)) {
                List<PsSkuContrastVo> skuVoList = this.querySkuContrastInfoByThirdWmsCode(redisNotExistSkuIdList);
                if (CollectionUtils.isNotEmpty(skuVoList)) {
                    for (PsSkuContrastVo skuVO : skuVoList) {
                        // Each fetched row is cached under its own warehouse code, so when several
                        // rows share a code, the last one saved stays in Redis.
                        String redisKey = String.format("%s%s", redisKeyPre, skuVO.getWmsThirdPlatformCode());
                        dataRedisRepository.saveBaseDataRedis(skuVO, redisKey);
                    }
                    skuVoAllList.addAll(skuVoList);
                }
            }

            return skuVoAllList;
        } catch (Exception e) {
            log.error("查询商品SKU对照信息异常：", e);
        }

        return null;
    }

    /**
     * 获取商品SKU对照信息（内部商品SKU信息）
     * @param skuCodes 内部skuCode 不能为空
     * @return Map格式数据 key：skuCode value：PsSkuContrastVo
     */
    public Map<String, PsSkuContrastVo> getSkuInfoMapBySkuCode(List<String> skuCodes) {
        Map<String, PsSkuContrastVo> map = null;
        List<PsSkuContrastVo> list = this.getSkuContrastInfoBySkuCodeFormRedis(skuCodes);

        if (CollectionUtils.isNotEmpty(list)) {
            map = list.stream().collect(Collectors.toMap(PsSkuContrastVo::getSkuCode, Function.identity(), (key1, key2) -> key1));
        }
        return map;
    }

    /**
     * Cache-aside reader by internal SKU code that also expands type-2 SKUs through their pCode;
     * exceptions are logged and yield null.
     */
    private List<PsSkuContrastVo> getSkuContrastInfoBySkuCodeFormRedis(List<String> skuCodes) {
        try {
            List<PsSkuContrastVo> skuVoAllList = new ArrayList<>();
            List<String> redisNotExistSkuIdList = new ArrayList<>();
            String redisKeyPre = "ps:sku:contrast:skuCode:";

            for (String skuCode : skuCodes) {
                String redisKey = String.format("%s%s", redisKeyPre, skuCode);
                String jsonValue = dataRedisRepository.selectBaseData(redisKey);
                if (StringUtils.isNotEmpty(jsonValue)) {
                    PsSkuContrastVo skuContrastVo = JSON.parseObject(jsonValue, PsSkuContrastVo.class);
                    if (skuContrastVo != null) {
                        skuVoAllList.add(skuContrastVo);
                    }
                } else {
                    redisNotExistSkuIdList.add(skuCode);
                }
            }

            // 缓存中不存在的SKU，连同其关联的pCode一起查询对照信息
            if (CollectionUtils.isNotEmpty(redisNotExistSkuIdList)) {
                Set<String> pCodes = new HashSet<>();
                // 获得基础SKU信息
                List<QueryInteriorSkuVO> interiorSkuVOList = psAdapter.getSkuInfoListByCode(redisNotExistSkuIdList);
                Map<String, List<QueryInteriorSkuVO>> pSkuMap = new HashMap<>();
                // Only interior SKUs whose type equals 2 take part. Their pCode joins the contrast
                // query, and they are grouped by pWmsThirdPlatformCode so they can take on a
                // contrast code later. Collectors.groupingBy throws on a null key, and the outer
                // catch turns that into a null result.
                if (CollectionUtils.isNotEmpty(interiorSkuVOList)) {
                    // 直接获取 pcode
                    pCodes = interiorSkuVOList.stream().filter(x->!ObjectUtils.notEqual(x.getType(), 2)).map(QueryInteriorSkuVO::getPCode).collect(Collectors.toSet());
                    // 按 pWmsThirdPlatformCode 分组
                    pSkuMap = interiorSkuVOList.stream().filter(x->!ObjectUtils.notEqual(x.getType(), 2)).collect(Collectors.groupingBy(QueryInteriorSkuVO::getPWmsThirdPlatformCode));
                }
                // Adds the pCodes to the misses and deduplicates, so one query fetches rows for
                // both the requested SKUs and their pCodes.
                if(CollectionUtils.isNotEmpty(pCodes)){
                    redisNotExistSkuIdList.addAll(pCodes);
                    redisNotExistSkuIdList = redisNotExistSkuIdList.stream().distinct().collect(Collectors.toList());
                }

                // Example: requested SKU A of type 2, with pCode P and pWmsThirdPlatformCode W,
                // queries [A, P]. If P's contrast row has warehouse code W, A is returned as a
                // copy carrying P's contrast code and is cached under A.
                List<PsSkuContrastVo> skuVoList = this.querySkuContrastInfoBySkuCode(redisNotExistSkuIdList);
                if (CollectionUtils.isNotEmpty(skuVoList)) {
                    for (PsSkuContrastVo skuVO : skuVoList) {
                        String redisKey = String.format("%s%s", redisKeyPre, skuVO.getSkuCode());
                        // Each contrast row is cached under its own skuCode before the expansion
                        // below.
                        dataRedisRepository.saveBaseDataRedis(skuVO, redisKey);

                        // 关联SKU信息处理
                        if (ObjectUtils.isNotEmpty(pSkuMap) && pSkuMap.containsKey(skuVO.getWmsThirdPlatformCode())) {
                            List<QueryInteriorSkuVO> interiorSkuVOs = pSkuMap.get(skuVO.getWmsThirdPlatformCode());

                            // Copies are added and cached under the interior SKU's code. If A also
                            // has its own contrast row, both go into the list, and whichever is
                            // saved later stays cached.
                            for(QueryInteriorSkuVO pSkuVO : interiorSkuVOs){
                                PsSkuContrastVo newSkuVO = new PsSkuContrastVo();
                                BeanUtils.copyProperties(pSkuVO, newSkuVO);
                                newSkuVO.setContrastSpuCode(skuVO.getContrastSpuCode());
                                skuVoAllList.add(newSkuVO);

                                redisKey = String.format("%s%s", redisKeyPre, pSkuVO.getSkuCode());
                                dataRedisRepository.saveBaseDataRedis(newSkuVO, redisKey);
                            }
                        }
                    }
                    // The fetched contrast rows, including those for the added pCodes, follow the
                    // expanded copies in the list, so getSkuInfoMapBySkuCode keeps a copy over a
                    // later row with the same skuCode.
                    skuVoAllList.addAll(skuVoList);
                }
            }

            return skuVoAllList;
        } catch (Exception e) {
            log.error("查询商品SKU对照信息异常：", e);
        }

        return null;
    }

    /**
     * 查询SKU对照信息
     **/
    private List<PsSkuContrastVo> querySkuContrastInfo(List<String> spuCodes) {
        // 查询条件
        List<SearchCondition> searchConditionList = new ArrayList<>(1);
        // Builds an IN condition on contrast_spu_code from the codes, quoted and joined; for
        // example [a, b] becomes 'a','b'.
        SearchCondition searchCondition = new SearchCondition();
        searchCondition.setColumnName("contrast_spu_code");
        searchCondition.setSearchValue(String.format("'%s'", String.join("','", spuCodes)));
        searchCondition.setPreConditionRelation(ConditionRelation.AND);
        searchCondition.setSearchType(SearchType.IN);
        searchConditionList.add(searchCondition);

        long pageIndex = 1;
        CommonSearchRequest jsonData = new CommonSearchRequest();
        jsonData.setPageSize(200L);
        jsonData.setSearchCondition(searchConditionList);
        List<PsSkuContrastVo> allList = new ArrayList<>();
        QueryDynamicFormDataRequest request = new QueryDynamicFormDataRequest();
        request.setTableName("v_ps_sku_contrast_orenasu_view");
        // Reads 200-row pages from page 1 until a page comes back empty. querySkuContrast also
        // returns an empty list for an unsuccessful response, which ends the loop with the rows
        // gathered so far.
        while (true) {
            jsonData.setPageIndex(pageIndex);
            request.setJsonData(jsonData);
            List<PsSkuContrastVo> list = this.querySkuContrast(request);
            if (CollectionUtils.isEmpty(list)) {
                break;
            }
            allList.addAll(list);
            pageIndex++;
        }
        return allList;
    }

    /**
     * 查询SKU对照信息
     **/
    private List<PsSkuContrastVo> querySkuContrastInfoByThirdWmsCode(List<String> thirdWmsCodes) {
        // 查询条件
        List<SearchCondition> searchConditionList = new ArrayList<>(1);
        // Same paged IN query as querySkuContrastInfo, filtering on wms_third_platform_code
        // instead.
        SearchCondition searchCondition = new SearchCondition();
        searchCondition.setColumnName("wms_third_platform_code");
        searchCondition.setSearchValue(String.format("'%s'", String.join("','", thirdWmsCodes)));
        searchCondition.setPreConditionRelation(ConditionRelation.AND);
        searchCondition.setSearchType(SearchType.IN);
        searchConditionList.add(searchCondition);

        long pageIndex = 1;
        CommonSearchRequest jsonData = new CommonSearchRequest();
        jsonData.setPageSize(200L);
        jsonData.setSearchCondition(searchConditionList);
        List<PsSkuContrastVo> allList = new ArrayList<>();
        QueryDynamicFormDataRequest request = new QueryDynamicFormDataRequest();
        request.setTableName("v_ps_sku_contrast_orenasu_view");
        while (true) {
            jsonData.setPageIndex(pageIndex);
            request.setJsonData(jsonData);
            List<PsSkuContrastVo> list = this.querySkuContrast(request);
            if (CollectionUtils.isEmpty(list)) {
                break;
            }
            allList.addAll(list);
            pageIndex++;
        }
        return allList;
    }

    /**
     * 查询SKU对照信息
     **/
    private List<PsSkuContrastVo> querySkuContrastInfoBySkuCode(List<String> skuCodes) {
        // 查询条件
        List<SearchCondition> searchConditionList = new ArrayList<>(1);
        // Same paged IN query as querySkuContrastInfo, filtering on sku_code instead.
        SearchCondition searchCondition = new SearchCondition();
        searchCondition.setColumnName("sku_code");
        searchCondition.setSearchValue(String.format("'%s'", String.join("','", skuCodes)));
        searchCondition.setPreConditionRelation(ConditionRelation.AND);
        searchCondition.setSearchType(SearchType.IN);
        searchConditionList.add(searchCondition);

        long pageIndex = 1;
        CommonSearchRequest jsonData = new CommonSearchRequest();
        jsonData.setPageSize(200L);
        jsonData.setSearchCondition(searchConditionList);
        List<PsSkuContrastVo> allList = new ArrayList<>();
        QueryDynamicFormDataRequest request = new QueryDynamicFormDataRequest();
        request.setTableName("v_ps_sku_contrast_orenasu_view");
        while (true) {
            jsonData.setPageIndex(pageIndex);
            request.setJsonData(jsonData);
            List<PsSkuContrastVo> list = this.querySkuContrast(request);
            if (CollectionUtils.isEmpty(list)) {
                break;
            }
            allList.addAll(list);
            pageIndex++;
        }
        return allList;
    }

    /**
     * 排序
     **/
    private List<PsSkuContrastVo> sortList(List<PsSkuContrastVo> list) {
        // Keeps one row per contrast code: the only row, or the one with the smallest sort.
        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        }

        List<PsSkuContrastVo> newList = new ArrayList<>();
        // Collectors.groupingBy throws NullPointerException if a row has a null contrast code.
        Map<String, List<PsSkuContrastVo>> map = list.stream().collect(Collectors.groupingBy(PsSkuContrastVo::getContrastSpuCode));
        for (String contrastSpuCode : map.keySet()) {
            List<PsSkuContrastVo> mapList = map.get(contrastSpuCode);
            if (CollectionUtils.isNotEmpty(mapList)) {
                if (mapList.size() > 1) {
                    // 如果有多个值，取sort最小的一条，sort不能为空且不能重复
                    List<PsSkuContrastVo> sortList = mapList.stream().sorted(Comparator.comparing(PsSkuContrastVo::getSort, Comparator.nullsLast(Integer::compareTo))).collect(Collectors.toList());
                    // Nulls sort last, so a null sort at the head means no row in the group has
                    // one, and the assertion fails.
                    Assert.isTrue(null != sortList.get(0).getSort(), String.format("商品[%s]对照关系未设置优先级", sortList.get(0).getContrastSpuCode()));
                    // Counting rows equal to the lowest sort rejects ties; for example, sorts 1,
                    // 1, 3 give a count of 2 and an IllegalArgumentException.
                    int size = mapList.stream().filter(v -> sortList.get(0).getSort().equals(v.getSort())).collect(Collectors.toList()).size();
                    Assert.isTrue(size == 1, String.format("商品[%s]对照关系优先级设置不能一样", sortList.get(0).getContrastSpuCode()));
                    newList.add(sortList.get(0));
                } else {
                    newList.add(mapList.get(0));
                }
            }
        }
        // Order follows the HashMap key set, not the input order.
        return newList;
    }

    /**
     * 清除sku商品对照信息缓存
     *
     * @param skuCodes skuCode不能为空
     */
    public void clearCache(List<String> skuCodes) {
        // 查询商品sku对照信息，删除对应的redis缓存
        List<PsSkuContrastVo> list = this.querySkuContrastInfoBySkuCodes(skuCodes);

        // Rows without a contrast code have no per-type keys to remove. Only the type0 and type20
        // single-row keys are deleted; the all:, skuCode: and wmsThirdCode: keys are left as they
        // are.
        for (PsSkuContrastVo psSkuContrastVo : list) {
            if (StringUtils.isEmpty(psSkuContrastVo.getContrastSpuCode())) {
                continue;
            }
            dataRedisRepository.deleteBaseData("ps:sku:contrast:type0:" + psSkuContrastVo.getContrastSpuCode());
            dataRedisRepository.deleteBaseData("ps:sku:contrast:type20:" + psSkuContrastVo.getContrastSpuCode());

        }
    }

    /**
     * 查询SKU对照信息
     **/
    private List<PsSkuContrastVo> querySkuContrastInfoBySkuCodes(List<String> skuCodes) {
        // 查询条件
        List<SearchCondition> searchConditionList = new ArrayList<>();
        // With no SKU codes the condition list stays empty, so the query pages through the whole
        // view.
        if (CollectionUtils.isNotEmpty(skuCodes)) {
            searchConditionList = new ArrayList<>(1);
            SearchCondition searchCondition = new SearchCondition();
            searchCondition.setColumnName("sku_code");
            searchCondition.setSearchValue(String.format("'%s'", String.join("','", skuCodes)));
            searchCondition.setPreConditionRelation(ConditionRelation.AND);
            searchCondition.setSearchType(SearchType.IN);
            searchConditionList.add(searchCondition);
        }

        long pageIndex = 1;
        CommonSearchRequest jsonData = new CommonSearchRequest();
        jsonData.setPageSize(200L);
        jsonData.setSearchCondition(searchConditionList);
        List<PsSkuContrastVo> allList = new ArrayList<>();
        QueryDynamicFormDataRequest request = new QueryDynamicFormDataRequest();
        request.setTableName("v_ps_sku_contrast_orenasu_view");
        while (true) {
            jsonData.setPageIndex(pageIndex);
            request.setJsonData(jsonData);
            List<PsSkuContrastVo> list = this.querySkuContrast(request);
            if (CollectionUtils.isEmpty(list)) {
                break;
            }
            allList.addAll(list);
            pageIndex++;
        }
        return allList;
    }

    /**
     * 查询SKU对照信息
     **/
    private List<PsSkuContrastVo> querySkuContrast(QueryDynamicFormDataRequest request) {
        try {
            // Builds a Feign client for the valsalin-ps service at /api/ps/relation from the
            // application context on each call.
            ApiResponse<PageResponse<JSONObject>> response = new FeignClientBuilder(ApplicationContextHelper.getApplicationContext())
                    .forType(DynamicThirdApi.class, "valsalin-ps")
                    .path("/api/ps/relation")
                    .build()
                    .selectRelationData(request);

            List<PsSkuContrastVo> skuContrastVoList = new ArrayList<>();
            // An unsuccessful response yields an empty list rather than an error.
            if (response.isSuccess()) {
                if (log.isDebugEnabled()) {
                    log.debug("querySkuContrast response:{}, 入参：{}", JSON.toJSON(response), JSON.toJSON(request));
                }
                if (ObjectUtils.isNotEmpty(response.getContent().getRecords())) {
                    // Turns records into value objects by serialising them to JSON and parsing
                    // them back with fastjson.
                    skuContrastVoList = JSON.parseArray(JSON.toJSONString(response.getContent().getRecords()), PsSkuContrastVo.class);
                }
            }
            return skuContrastVoList;
        } catch (Exception ex) {
            log.error("获取商品SKU对照信息异常：", ex);
            // Any exception is logged and rethrown as IllegalStateException, so callers without
            // their own catch see the failure.
            throw new IllegalStateException("获取商品SKU对照信息异常", ex);
        }
    }

    /**
     * Like getSkuInfoMap, but keeps every row per contrast code, grouped into lists, without the
     * sort-based choice. It returns null when nothing is found.
     */
    public Map<String, List<PsSkuContrastVo>> getAllSkuInfoMap(List<String> spuCodes, int spuType) {
        Assert.isTrue(spuCodes.size() <= 500, String.format("库存类型[%s]：orderLine.Bn查询超过上限500个！", spuType));

        Map<String, List<PsSkuContrastVo>> map = null;
        List<PsSkuContrastVo> list = this.getAllSkuContrastInfoFormRedis(spuCodes, spuType);
        if (CollectionUtils.isNotEmpty(list)) {
            map = list.stream().collect(Collectors.groupingBy(PsSkuContrastVo::getContrastSpuCode));
        }
        return map;
    }

    private List<PsSkuContrastVo> getAllSkuContrastInfoFormRedis(List<String> spuCodes, int spuType) {
        List<PsSkuContrastVo> skuVoAllList = new ArrayList<>();
        List<String> redisNotExistSkuIdList = new ArrayList<>();
        // Uses separate all: prefixes whose values are JSON arrays, so they do not clash with the
        // single-row keys.
        String redisKeyPre = "ps:sku:contrast:all:type0:";
        if (spuType == 20) {
            redisKeyPre = "ps:sku:contrast:all:type20:";
        }

        for (String thirdCode : spuCodes) {
            String redisKey = String.format("%s%s", redisKeyPre, thirdCode);
            String jsonValue = dataRedisRepository.selectBaseData(redisKey);
            if (StringUtils.isNotEmpty(jsonValue)) {
                List<PsSkuContrastVo> skuContrastVoList = JSON.parseArray(jsonValue, PsSkuContrastVo.class);
                if (CollUtil.isNotEmpty(skuContrastVoList)) {
                    skuVoAllList.addAll(skuContrastVoList);
                }
            } else {
                redisNotExistSkuIdList.add(thirdCode);
            }
        }

        if (CollectionUtils.isNotEmpty(redisNotExistSkuIdList)) {
            List<PsSkuContrastVo> skuVoList = this.querySkuContrastInfo(redisNotExistSkuIdList);

            if (CollectionUtils.isNotEmpty(skuVoList)) {
                Map<String, List<PsSkuContrastVo>> contrastSpuMap = skuVoList.stream()
                        .collect(Collectors.groupingBy(PsSkuContrastVo::getContrastSpuCode));
                // Caches each contrast code's whole list under one key. Codes the query did not
                // return are not cached and are queried again next time.
                for (Map.Entry<String, List<PsSkuContrastVo>> contrastSpuMapEntry : contrastSpuMap.entrySet()) {
                    String redisKey = String.format("%s%s", redisKeyPre, contrastSpuMapEntry.getKey());
                    dataRedisRepository.saveBaseDataRedis(contrastSpuMapEntry.getValue(), redisKey);
                }
                skuVoAllList.addAll(skuVoList);
            }
        }

        return skuVoAllList;
    }
}
