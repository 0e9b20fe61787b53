/*
 * Compares physical-warehouse SKU stock quantities held in the database with the copies kept in
 * Redis, and returns one check record for each pair whose quantities differ. check loads every
 * stock row and splits the rows into pages. For each page it builds keys of the form
 * sg:phystorage:<warehouseId>:<skuId>, runs QueryRedisPhyStorage.lua over them and compares each
 * returned quantity with the row that key came from. checkVo runs the same comparison for pairs
 * the caller supplies: it re-reads those rows from the database and fetches the Redis values
 * through batchRedis. Only check sends a markdown alert through RebootUtil, and only for one
 * specific msg value.
 */
package com.valsalin.sg.basic.service.business.storage.check;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.framework.redis.RedisHelper;
import com.valsalin.sg.basic.api.model.vo.storage.check.SgBPhyStorageCheckVo;
import com.valsalin.sg.basic.enums.SgSendRebotTypeEnum;
import com.valsalin.sg.basic.model.entity.SgBPhyStorage;
import com.valsalin.sg.basic.service.SgBPhyStorageService;
import com.valsalin.sg.basic.service.business.webhook.RebootUtil;
import com.valsalin.sg.basic.service.utils.BeanConvertUtil;
import com.valsalin.sg.basic.service.utils.StorageUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Spring service whose only state is the two injected collaborators, so its methods need no call
 * order.
 */
@Service
public class SgPhyStorageCheckBiz {
    private static final Logger log = LoggerFactory.getLogger(SgPhyStorageCheckBiz.class);

    /**
     * Supplies the database side of the comparison: the full stock scan for check and the query
     * filtered by warehouse and SKU id sets for checkVo.
     */
    @Autowired
    SgBPhyStorageService phyStorageService;

    /**
     * Sends the markdown alert when check finds differences.
     */
    @Autowired
    RebootUtil rebootUtil;

    /**
     * Checks every row. msg must be non-null because it is compared with equals at the end, and it
     * only decides whether an alert is sent. Returns an empty list, never null, when there are no
     * rows or no differences.
     */
    public List<SgBPhyStorageCheckVo> check(String msg) {
        log.info("SgPhyStorageCheckBiz.check.start");

        RedisHelper.getSpringSerializeRedisTemplate();

        //查询全量实体仓库存
        List<SgBPhyStorage> selectAllSkuStorage = phyStorageService.selectAllSkuStorage();

        if(log.isDebugEnabled()) {
            log.debug("SgPhyStorageCheckBiz.check.selectAllSkuStorage:{}", JSON.toJSONString(selectAllSkuStorage));
        }

        //从Redis中获取库存数
        RedisTemplate<String, String> redisMasterTemplate = RedisHelper.getRedisTemplate();
        // The reply is read as a raw List. The code below expects element 0 to be a status string
        // and element 1 to be a list of [quantity, full key] string lists.
        DefaultRedisScript<List> redisScript = new DefaultRedisScript<List>();
        redisScript.setLocation(new ClassPathResource("lua/QueryRedisPhyStorage.lua"));
        redisScript.setResultType(List.class);

        //返回全量数据
        List<SgBPhyStorageCheckVo> checkVoList = Lists.newLinkedList();

        if (!CollectionUtils.isEmpty(selectAllSkuStorage)) {
            //分页数据处理
            List<List<SgBPhyStorage>> pageList = StorageUtils.getBaseModelPageList(selectAllSkuStorage, 10);

            // Pages come from getBaseModelPageList with a size argument of 10, so each script call
            // carries only one page's keys instead of every row.
            for (List<SgBPhyStorage> list : pageList) {
                List<String> batchUpdateRedisKeyList = new ArrayList<>();

                // storageMap is keyed by warehouseId:skuId without the prefix. This matches the
                // last two segments of the Redis key, so each script entry can be mapped back to
                // its row.
                Map<String, SgBPhyStorage> storageMap = Maps.newHashMap();
                for (SgBPhyStorage item : list) {
                    //规则"sg:phystorage:" + cpCPhyWarehouseId + ":" + psCSkuId
                    batchUpdateRedisKeyList.add("sg:phystorage:" + item.getCpCPhyWarehouseId() + ":" + item.getPsCSkuId());

                    storageMap.put(item.getCpCPhyWarehouseId() + ":" + item.getPsCSkuId(), item);
                }

                //取出在redis对应的key
                List result = redisMasterTemplate.execute(redisScript, batchUpdateRedisKeyList);

                if(log.isDebugEnabled()) {
                    log.debug("SgPhyStorageCheckBiz.check.redisResult:{}", JSON.toJSONString(result));
                }

                if (!CollectionUtils.isEmpty(result)){
                    // Only a status of "0" is processed; any other status skips the page with no
                    // log, and a non-numeric status throws NumberFormatException.
                    if(Integer.valueOf((String) result.get(0)).intValue() == 0){

                        List<List<String>> storageResultList = (ArrayList<List<String>>) result.get(1);

                        // A size mismatch is only logged; the comparison still runs over whatever
                        // entries came back.
                        if(storageResultList == null || list.size() != storageResultList.size()){
                            //todo 记录异常信息，并且发送飞书警告
                            log.error("SgPhyStorageCheckBiz.check.result size != pageListSize");
                        }

                        if (!CollectionUtils.isEmpty(storageResultList)) {
                            for(List<String> storageResult : storageResultList){
                                // Empty entries are skipped, so they produce no record.
                                if (CollectionUtils.isEmpty(storageResult)) {
                                    continue;
                                }

                                // Example: the key sg:phystorage:12:345 splits into [sg,
                                // phystorage, 12, 345], so split[2] + ":" + split[3] gives 12:345,
                                // the storageMap key built above.
                                String[] split = StringUtils.split(storageResult.get(1), ":");
                                BigDecimal qtyStorage = new BigDecimal(storageResult.get(0));

                                SgBPhyStorage item = storageMap.get(split[2] + ":" + split[3]);
                                // compareTo ignores scale, so Redis "5" and a database value of
                                // 5.00 count as equal; only a numeric difference yields a record.
                                if(qtyStorage.compareTo(item.getQtyStorage()) != 0){
                                    SgBPhyStorageCheckVo vo = new SgBPhyStorageCheckVo();
                                    // The record carries the database row's fields plus the Redis
                                    // quantity, so callers see both sides.
                                    BeanConvertUtil.copyProperties(item, vo);
                                    vo.setRedisQtyStorage(qtyStorage);
                                    checkVoList.add(vo);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Alerts only when at least one difference exists and msg equals this exact text; for any
        // other msg the results are returned without an alert.
        if (checkVoList.size() > 0 && msg.equals("延迟10s")) {
            rebootUtil.sendMarkDown(false, "库存异常提醒", "实体仓库存异常：" + JSONObject.toJSONString(checkVoList), null, SgSendRebotTypeEnum.REDIS_AND_DB_PHY_STORAGE_DIFF);
        }

        return checkVoList;
    }

    /**
     * Re-checks specific pairs, such as those returned by check. Returns null when voList is empty
     * or the database returns no rows, and otherwise a list that may be empty. Unlike check, it
     * sends no alert.
     */
    public List<SgBPhyStorageCheckVo> checkVo(List<SgBPhyStorageCheckVo> voList) {
        log.info("SgPhyStorageCheckBiz.checkVo.start");


        if(log.isDebugEnabled()) {
            log.debug("SgPhyStorageCheckBiz.checkVo params:{}", JSON.toJSONString(voList));
        }

        List<SgBPhyStorageCheckVo> newStorageCheckVoList = new ArrayList<>();

        if (CollectionUtils.isEmpty(voList)) {
            return null;
        }

        //仓
        Map<Long, Long> storeMap = new HashMap<>();
        //sku
        Map<Long, Long> skuMap = new HashMap<>();

        List<String> batchUpdateRedisKeyList = new ArrayList<>();

        for(SgBPhyStorageCheckVo vo : voList){

            //规则"sg:phystorage:" + cpCPhyWarehouseId + ":" + psCSkuId
            batchUpdateRedisKeyList.add("sg:phystorage:" + vo.getCpCPhyWarehouseId() + ":" + vo.getPsCSkuId());

            // The maps act as id sets, with each key equal to its value, so repeated ids collapse.
            // Example: the pairs (1,10), (1,11), (2,10) give storeMap {1,2} and skuMap {10,11}.
            storeMap.put(vo.getCpCPhyWarehouseId(), vo.getCpCPhyWarehouseId());

            skuMap.put(vo.getPsCSkuId(), vo.getPsCSkuId());
        }

        if(log.isDebugEnabled()) {
            log.info("SgPhyStorageCheckBiz.checkVo batchUpdateRedisKeyList:{} storeMap:{} skuMap:{}", JSON.toJSONString(batchUpdateRedisKeyList), JSON.toJSONString(storeMap), JSON.toJSONString(skuMap));
        }

        //查询DB仓+SKU数据
        List<SgBPhyStorage> storageList = phyStorageService.selectQtyByStoreAndSkuMap(storeMap, skuMap);

        // An empty database result ends the method with null before Redis is queried.
        if(CollectionUtils.isEmpty(storageList)){
            log.error("查询DB实体仓库存数据为空。参数 storeMap：{} skuMap：{}", JSON.toJSONString(storeMap), JSON.toJSONString(skuMap));
            return null;
        }

        if(log.isDebugEnabled()) {
            log.info("SgPhyStorageCheckBiz.checkVo storageList:{}", JSON.toJSONString(storageList));
        }

        //处理数据，将仓SKU信息存入Map
        Map<String, SgBPhyStorage> storageMap = storageList.stream().collect(Collectors.toMap(obj -> obj.getCpCPhyWarehouseId() + ":" + obj.getPsCSkuId(), Function.identity()));

        if(log.isDebugEnabled()) {
            log.info("SgPhyStorageCheckBiz.checkVo storageMap:{}", JSON.toJSONString(storageMap));
        }

        // Collectors.toMap above throws IllegalStateException if two rows share a
        // warehouseId:skuId key. All keys go to Redis in one script call with no paging, so the
        // call grows with voList.
        List result = batchRedis(batchUpdateRedisKeyList);

        if(log.isDebugEnabled()) {
            log.info("SgPhyStorageCheckBiz.checkVo result:{}", JSON.toJSONString(result));
        }

        if(log.isDebugEnabled()) {
            log.debug("SgPhyStorageCheckBiz.check.redisResult:{}", JSON.toJSONString(result));
        }

        if (!CollectionUtils.isEmpty(result)){
            if(Integer.valueOf((String) result.get(0)).intValue() == 0){

                List<List<String>> storageResultList = (ArrayList<List<String>>) result.get(1);

                // This size check compares against voList, not a page, and a mismatch is only
                // logged.
                if(storageResultList == null || voList.size() != storageResultList.size()){
                    //todo 记录异常信息，并且发送飞书警告
                    log.error("SgPhyStorageCheckBiz.check.result size != pageListSize");
                }

                if (!CollectionUtils.isEmpty(storageResultList)) {
                    for(List<String> storageResult : storageResultList){
                        if (CollectionUtils.isEmpty(storageResult)) {
                            continue;
                        }

                        String[] split = StringUtils.split(storageResult.get(1), ":");
                        BigDecimal qtyStorage = new BigDecimal(storageResult.get(0));

                        // Parses the key the same way as check. The lookup uses the freshly read
                        // database rows, not the quantities carried in voList.
                        SgBPhyStorage item = storageMap.get(split[2] + ":" + split[3]);
                        if(qtyStorage.compareTo(item.getQtyStorage()) != 0){
                            SgBPhyStorageCheckVo vo = new SgBPhyStorageCheckVo();
                            BeanConvertUtil.copyProperties(item, vo);
                            vo.setRedisQtyStorage(qtyStorage);
                            newStorageCheckVoList.add(vo);
                        }
                    }
                }
            }
        }

        return newStorageCheckVoList;
    }

    /**
     * Builds a new script object on each call, with the same script file and result type as check,
     * and runs it with the given keys on the getRedisTemplate template.
     */
    private List batchRedis(List<String> batchUpdateRedisKeyList) {
        //从Redis中获取库存数
        RedisTemplate<String, String> redisMasterTemplate = RedisHelper.getRedisTemplate();
        DefaultRedisScript<List> redisScript = new DefaultRedisScript<List>();
        redisScript.setLocation(new ClassPathResource("lua/QueryRedisPhyStorage.lua"));
        redisScript.setResultType(List.class);

        return redisMasterTemplate.execute(redisScript, batchUpdateRedisKeyList);
    }

}
