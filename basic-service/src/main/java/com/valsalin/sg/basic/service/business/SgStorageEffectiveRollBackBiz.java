/*
 * Reverses stock changes recorded in per-bill Redis hashes whose keys are passed in. When the
 * dto's DB flag is set, rollbackStorageBill sorts the keys, reads every hash field and turns each
 * field into a compensating message with negated quantities. Keys with the logical prefix go
 * through rollbackStorage and sendMq, which queue a send task; all other keys go through
 * rollbackPhyStorage and sendPhydMq, which send directly. Keys that produced messages are then
 * handed to the logical or physical Redis update component for their own rollback.
 * onlyRollBackRedis does only that last step, routing keys by prefix without reading the hashes.
 */
package com.valsalin.sg.basic.service.business;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.RedisHelper;
import com.valsalin.ps.api.SkuApi;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.ps.model.dto.sku.InteriorSkuDTO;
import com.valsalin.sg.basic.model.common.ServiceNodeEnum;
import com.valsalin.sg.basic.model.dto.SgPhyStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.model.dto.SgStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.model.dto.SgStorageRollBackDto;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgBStorageChangeFtpService;
import com.valsalin.sg.basic.service.SgBStoragePreinFtpService;
import com.valsalin.sg.basic.service.SgBStoragePreoutFtpService;
import com.valsalin.sg.basic.service.utils.CommonCacheValUtils;
import com.valsalin.sg.basic.service.utils.StoreManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.compress.utils.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class SgStorageEffectiveRollBackBiz {

    private static final Logger log = LoggerFactory.getLogger(SgStorageEffectiveRollBackBiz.class);

    @Autowired
    SgStorageEffectiveRedisUpdateBiz sgStorageEffectiveRedisUpdateBiz;

    @Autowired
    SgBStorageChangeFtpService changeFtpService;

    @Autowired
    SgBStoragePreoutFtpService preoutFtpService;

    @Autowired
    SgBStoragePreinFtpService preinFtpService;

    @Autowired
    SgStorageRedisSyncMqBiz storageRedisSyncMqBiz;

    @Autowired
    SgPhyStorageRedisSyncMqBiz sgPhyStorageRedisSyncMqBiz;

    @Autowired
    SgPhyStorageRedisUpdateBiz phyStorageRedisUpdateBiz;

    @Autowired
    BaseDaoInitialService initialService;

    @Autowired
    GateWayWebAuthService gateWayWebAuthService;

    @Autowired
    SkuApi skuApi;

    @Autowired
    private SgStorageSendmqTaskBiz sgStorageSendmqTaskBiz;

    /**
     * Any exception, checked or not, triggers rollback of the surrounding transaction.
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse rollbackStorageBill(SgStorageRollBackDto dto) {
        List<String> redisBillFtpKeyList = dto.getRedisBillFtpKeyList();
        // A null or empty key list is treated as nothing to do and reported as success, while
        // onlyRollBackRedis reports the same input as a failure.
        if (CollectionUtils.isEmpty(redisBillFtpKeyList)) {
            return ApiResponse.success();
        }

        //按key升序排序
        Collections.sort(redisBillFtpKeyList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Plain string order, applied in place to the dto's own list: a key ending "_10"
                // sorts before one ending "_9" when the preceding text is equal.
                return o1.compareTo(o2);
            }
        });


        RedisTemplate<String, String> redisMasterTemplate = RedisHelper.getRedisTemplate();


        List<String> redisStorageBillFtpKeyList = new ArrayList<>();
        // These lists are filled only inside the DB pass, so with the flag off nothing is
        // collected and the method returns success without rolling back Redis either;
        // onlyRollBackRedis is the Redis-only route.
        List<String> redisPhyStorageBillFtpKeyList = new ArrayList<>();
        //先回滚数据库数据到本次还没有回滚的数据在redisbillFtp里面存在。
        if (dto.isRollbackDBflag()) {
            for (String redisBillFtpKey : redisBillFtpKeyList) {
                // Each hash field is one bill item: the field name holds the bill and item ids,
                // and the value holds the location, sku and quantities.
                Map<Object, Object> redisMap = redisMasterTemplate.opsForHash().entries(redisBillFtpKey);
                // A missing or empty hash yields no fields, so its key is neither rolled back nor
                // added to either list.
                for (Object key : redisMap.keySet()) {
                    String value = redisMap.get(key).toString();
                    String keyString = key.toString();
                    // The prefix decides both the parser used here and the Redis component that
                    // later reverses the key.
                    if (redisBillFtpKey.startsWith("sg:storage_effective_ftp:")) {
                        rollbackStorage(keyString, value, redisBillFtpKey);
                        redisStorageBillFtpKeyList.add(redisBillFtpKey);
                    } else {
                        rollbackPhyStorage(keyString, value, redisBillFtpKey);
                        redisPhyStorageBillFtpKeyList.add(redisBillFtpKey);
                    }
                }
            }
        }


        //回滚redis库存
        if (redisStorageBillFtpKeyList.size() > 0) {
            // Redis quantities are reversed only after the messages for every field have been
            // built, with one call per kind of storage.
            sgStorageEffectiveRedisUpdateBiz.rollbackStorageBill(redisStorageBillFtpKeyList);
        }

        if (redisPhyStorageBillFtpKeyList.size() > 0) {
            phyStorageRedisUpdateBiz.rollbackPhyStorageBill(redisPhyStorageBillFtpKeyList);
        }


        return ApiResponse.success();
    }

    /**
     * Parses one physical hash field into a compensating message. Example: field "101_7_S1_2" with
     * value "a:b:9:55,3" gives bill 101, item 7, source bill S1, type 2, warehouse 9, sku 55 and
     * quantity change -3. The bill number and date come from the last colon segment of the Redis
     * key.
     */
    public void rollbackPhyStorage(String key, String value, String redisBillFtpKey) {
        SgPhyStorageItemUpdateCommonModelDto mqDto = new SgPhyStorageItemUpdateCommonModelDto();


        String[] splitItems = value.split(",");
        mqDto.setQtyChange(new BigDecimal(splitItems[1]).negate());


        mqDto.setRedisBillFtpKey(redisBillFtpKey);
        String[] splitKeys = key.split("_");
        mqDto.setBillId(Long.parseLong(splitKeys[0]));
        mqDto.setBillItemId(Long.parseLong(splitKeys[1]));
        // With fewer than four underscore parts, the source bill number and bill type stay unset.
        if (splitKeys.length >= 4) {
            mqDto.setSourceBillNo(splitKeys[2]);
            mqDto.setBillType(Integer.valueOf(splitKeys[3]));
        }

        String[] storeAndSkuItems = splitItems[0].split(":");
        mqDto.setCpCPhyWarehouseId(Long.parseLong(storeAndSkuItems[2]));
        //仓库信息
        SgWarehouse warehouse = StoreManager.getBean().getWarehouse(mqDto.getCpCPhyWarehouseId());
        // An unknown warehouse leaves the code, name and company fields null, but the warehouse id
        // is still sent.
        if (warehouse != null) {
            mqDto.setCpCPhyWarehouseEcode(warehouse.getCode());
            mqDto.setCpCPhyWarehouseEname(warehouse.getName());
            mqDto.setMdmBelongCompany(warehouse.getMdmBelongCompany());
            mqDto.setMdmBelongCompanyId(warehouse.getMdmBelongCompanyId());
        }

        mqDto.setPsCSkuId(Long.parseLong(storeAndSkuItems[3]));
        //查询商品信息
        InteriorSkuDTO skuDTO = new InteriorSkuDTO();
        List<Long> skuIds = Lists.newArrayList();
        skuIds.add(mqDto.getPsCSkuId());
        skuDTO.setSkuIdList(skuIds);
        // A failing or empty sku lookup is swallowed, and the message goes out without product
        // details.
        try {
            ApiResponse<List<QueryInteriorSkuVO>> skuResult = skuApi.selectInteriorSkuList(skuDTO);
            if (skuResult.isSuccess() && !CollectionUtils.isEmpty(skuResult.getContent())) {
                CommonCacheValUtils.setSkuInfo(skuResult.getContent().get(0), mqDto);
            }
        } catch (Exception e) {
            //释放商品中台sku远程调用异常
        }

        // The key's last colon segment splits on underscore: index 1 is the bill number and index
        // 2 the bill date in epoch milliseconds, so "x_B1_<millis>" gives bill B1.
        String[] keyItems = redisBillFtpKey.split(":");
        //最后一个 单据编号+日期组成的字符串
        String[] billItems = keyItems[keyItems.length - 1].split("_");
        mqDto.setBillNo(billItems[1]);
        mqDto.setBillDate(new Date(Long.parseLong(billItems[2])));

        // The change date is the rollback time, not the bill date.
        mqDto.setChangeDate(new Date());

        // Audit fields are filled from the logged-in user only when one is present, and each guard
        // keeps any value already on the dto; with no user they stay unset.
        LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        if (userInfo != null) {
            if (mqDto.getSysCompanyId() == null || mqDto.getSysCompanyId() <= 0L) {
                mqDto.setSysCompanyId(userInfo.getCompanyId());
            }
            if (mqDto.getSysDepartId() == null || mqDto.getSysDepartId() <= 0L) {
                mqDto.setSysDepartId(userInfo.getDepartId());
            }
            if (mqDto.getCreateTime() == null) {
                mqDto.setCreateTime(new Date());
            }
            if (mqDto.getCreateUserId() == null || mqDto.getCreateUserId() <= 0L) {
                mqDto.setCreateUserId(userInfo.getUserId());
                mqDto.setCreateUserName(userInfo.getName());
                mqDto.setOwnerUserId(userInfo.getUserId());
                mqDto.setOwnerUserName(userInfo.getName());
            }
            if (mqDto.getUpdateTime() == null) {
                mqDto.setUpdateTime(new Date());
            }
            if (mqDto.getUpdateUserId() == null || mqDto.getUpdateUserId() <= 0L) {
                mqDto.setUpdateUserId(userInfo.getUserId());
                mqDto.setUpdateUserName(userInfo.getName());
            }
        }
        sendPhydMq(mqDto);

    }

    /**
     * Parses one logical hash field into a compensating message. The value's comma parts are the
     * location followed by the preout, prein and storage quantities, each negated. Colon part 3 of
     * the location is the store and part 4 the sku, so "a:b:c:12:55,1,0,-2" yields store 12, sku
     * 55 and changes -1, 0 and 2.
     */
    public void rollbackStorage(String key, String value, String redisBillFtpKey) {

        String[] splitItems = value.split(",");

        SgStorageItemUpdateCommonModelDto mqDto = new SgStorageItemUpdateCommonModelDto();
        mqDto.setQtyPreoutChange(new BigDecimal(splitItems[1]).negate());
        mqDto.setQtyPreinChange(new BigDecimal(splitItems[2]).negate());
        mqDto.setQtyStorageChange(new BigDecimal(splitItems[3]).negate());
        mqDto.setServiceNode(ServiceNodeEnum.ROLL_BACK.getCode());

        mqDto.setRedisBillFtpKey(redisBillFtpKey);

        String[] splitKeys = key.split("_");
        mqDto.setBillId(Long.parseLong(splitKeys[0]));
        mqDto.setBillItemId(Long.parseLong(splitKeys[1]));
        // Fewer than five underscore parts leave the source bill number, bill type and batch code
        // unset; with five, as in "101_7_A^B_2_L1", the source bill number becomes "A,B" and the
        // batch code "L1".
        if (splitKeys.length >= 5) {
            //在拼接key 的时候有替换过
            String sourceBillNo = splitKeys[2].replaceAll("\\^", ",");
            mqDto.setSourceBillNo(sourceBillNo);
            mqDto.setBillType(Integer.valueOf(splitKeys[3]));

            mqDto.setBatchCode(splitKeys[4]);
        }

        String[] storeAndSkuItems = splitItems[0].split(":");
        mqDto.setCpCStoreId(Long.parseLong(storeAndSkuItems[3]));

        // The bill number and date come from the key, as in rollbackPhyStorage.
        String[] keyItems = redisBillFtpKey.split(":");
        //最后一个 单据编号+日期组成的字符串
        String[] billItems = keyItems[keyItems.length - 1].split("_");
        mqDto.setBillNo(billItems[1]);
        mqDto.setBillDate(new Date(Long.parseLong(billItems[2])));

        mqDto.setChangeDate(new Date());

        //店仓信息
        SgStore store = StoreManager.getBean().getStore(mqDto.getCpCStoreId());
        // The warehouse id is set only when both the store and its warehouse are found, unlike the
        // physical path, where the id comes straight from the value.
        if (store != null) {
            mqDto.setCpCStoreEcode(store.getCode());
            mqDto.setCpCStoreEname(store.getName());

            SgWarehouse warehouse = StoreManager.getBean().getWarehouse(store.getSgWarehouseId());
            if (warehouse != null) {
                mqDto.setCpCPhyWarehouseEcode(warehouse.getCode());
                mqDto.setCpCPhyWarehouseEname(warehouse.getName());
                mqDto.setCpCPhyWarehouseId(store.getSgWarehouseId());
            }
        }

        mqDto.setPsCSkuId(Long.parseLong(storeAndSkuItems[4]));
        //查询商品信息
        InteriorSkuDTO skuDTO = new InteriorSkuDTO();
        List<Long> skuIds = Lists.newArrayList();
        skuIds.add(mqDto.getPsCSkuId());
        skuDTO.setSkuIdList(skuIds);

        // Sku lookup errors are swallowed here too; the message is still queued.
        try {
            ApiResponse<List<QueryInteriorSkuVO>> skuResult = skuApi.selectInteriorSkuList(skuDTO);
            if (skuResult.isSuccess() && !CollectionUtils.isEmpty(skuResult.getContent())) {
                CommonCacheValUtils.setSkuInfo(skuResult.getContent().get(0), mqDto);
            }
        } catch (Exception e) {
            //释放商品中台sku远程调用异常
        }

        // Same audit defaults as rollbackPhyStorage.
        LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        if (userInfo != null) {
            if (mqDto.getSysCompanyId() == null || mqDto.getSysCompanyId() <= 0L) {
                mqDto.setSysCompanyId(userInfo.getCompanyId());
            }
            if (mqDto.getSysDepartId() == null || mqDto.getSysDepartId() <= 0L) {
                mqDto.setSysDepartId(userInfo.getDepartId());
            }
            if (mqDto.getCreateTime() == null) {
                mqDto.setCreateTime(new Date());
            }
            if (mqDto.getCreateUserId() == null || mqDto.getCreateUserId() <= 0L) {
                mqDto.setCreateUserId(userInfo.getUserId());
                mqDto.setCreateUserName(userInfo.getName());
                mqDto.setOwnerUserId(userInfo.getUserId());
                mqDto.setOwnerUserName(userInfo.getName());
            }
            if (mqDto.getUpdateTime() == null) {
                mqDto.setUpdateTime(new Date());
            }
            if (mqDto.getUpdateUserId() == null || mqDto.getUpdateUserId() <= 0L) {
                mqDto.setUpdateUserId(userInfo.getUserId());
                mqDto.setUpdateUserName(userInfo.getName());
            }
        }


        sendMq(mqDto);
    }


    /**
     * Queues the message as a send task rather than sending it directly. The "_1" suffix turns key
     * K into K_1 on the outgoing message. The message key joins prefix, tag, bill number and
     * current millis, for example storage_T:B1:<millis> for tag T.
     */
    private void sendMq(SgStorageItemUpdateCommonModelDto dto) {
        dto.setRedisBillFtpKey(dto.getRedisBillFtpKey() + "_1");
        String billNo = dto.getBillNo();
        String msgTag = storageRedisSyncMqBiz.getMessageTag(billNo);
        String messageKey = "storage_" + msgTag + ":" + billNo + ":" + System.currentTimeMillis();

        log.info("SgStorageRollBackBiz.sendMq.body={}", JSONObject.toJSONString(dto));
        sgStorageSendmqTaskBiz.insertSendMq(dto, messageKey, msgTag);
    }

    /**
     * Physical counterpart of sendMq, with the same "_1" suffix and key shape under a phy_storage_
     * prefix. The message is passed to the physical sync component's sendMq instead of being
     * queued as a task.
     */
    private void sendPhydMq(SgPhyStorageItemUpdateCommonModelDto dto) {
        dto.setRedisBillFtpKey(dto.getRedisBillFtpKey() + "_1");
        String billNo = dto.getBillNo();
        String msgTag = sgPhyStorageRedisSyncMqBiz.getMessageTag(billNo);
        String messageKey = "phy_storage_" + msgTag + ":" + billNo + ":" + System.currentTimeMillis();

        log.info("SgStorageRollBackBiz.sendPhydMq.body={}", JSONObject.toJSONString(dto));
        sgPhyStorageRedisSyncMqBiz.sendMq(dto, messageKey, msgTag);
    }

    /**
     * Reverses only the Redis side: no hash is read and no message is built, and an empty key list
     * is reported as a failure.
     */
    public ApiResponse<String> onlyRollBackRedis(SgStorageRollBackDto dto) {
        List<String> redisBillFtpKeyList = dto.getRedisBillFtpKeyList();
        if (CollectionUtils.isEmpty(redisBillFtpKeyList)) {
            return ApiResponse.failed("redisBillFtpKeyList参数为空");
        }
        //按key升序排序
        Collections.sort(redisBillFtpKeyList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });

        List<String> redisStorageBillFtpKeyList = new ArrayList<>();
        List<String> redisPhyStorageBillFtpKeyList = new ArrayList<>();

        // Each key lands in exactly one list, once for each time it occurs in the input.
        for (String redisBillFtpKey : redisBillFtpKeyList) {
            // Only keys starting with "sg:storage_effective_ftp:" go to the logical rollback; every other
            // key goes to the physical one.
            if (redisBillFtpKey.startsWith("sg:storage_effective_ftp:")) {
                redisStorageBillFtpKeyList.add(redisBillFtpKey);
            } else {
                redisPhyStorageBillFtpKeyList.add(redisBillFtpKey);
            }
        }
        //回滚redis库存
        if (redisStorageBillFtpKeyList.size() > 0) {
            sgStorageEffectiveRedisUpdateBiz.rollbackStorageBill(redisStorageBillFtpKeyList);
        }

        if (redisPhyStorageBillFtpKeyList.size() > 0) {
            phyStorageRedisUpdateBiz.rollbackPhyStorageBill(redisPhyStorageBillFtpKeyList);
        }
        return ApiResponse.success();
    }
}
