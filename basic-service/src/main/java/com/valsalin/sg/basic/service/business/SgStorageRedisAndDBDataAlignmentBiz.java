/*
 * Reconciles stock quantities between Redis hashes and the database in either direction, choosing
 * the direction from a benchmark value, for plain store/SKU stock and for batch-level (effective)
 * stock. When the database is the benchmark, each row's database quantities overwrite the Redis
 * hash; when Redis is the benchmark, each row's Redis readings are written through the storage
 * services. The two rollback methods only wrap a key list in a rollback DTO and hand it to
 * SgStorageRollBackBiz, differing in the DB flag they set.
 */
package com.valsalin.sg.basic.service.business;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.redis.RedisHelper;
import com.valsalin.sg.basic.api.model.vo.storage.check.SgBStorageCheckVo;
import com.valsalin.sg.basic.api.model.vo.storage.check.SgBStorageEffectiveCheckVo;
import com.valsalin.sg.basic.model.dto.SgStorageRollBackDto;
import com.valsalin.sg.basic.service.SgBStorageEffectiveService;
import com.valsalin.sg.basic.service.SgBStorageService;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;

import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * redis和库存表 对数
 */
@Slf4j
@Service
public class SgStorageRedisAndDBDataAlignmentBiz {

    @Autowired
    SgBStorageService storageService;
    @Autowired
    SgStorageRollBackBiz sgStorageRollBackBiz;
    @Autowired
    SgBStorageEffectiveService sgBStorageEffectiveService;

    /**
     * Any benchmark other than DB or REDIS leaves both stores untouched, and an empty list does
     * nothing.
     */
    public void storageRedisAndDBDataAlignment(StoragenumUtils.DataBenchmarkEnum benchmark, List<SgBStorageCheckVo> list) {
        RedisTemplate<String, String> redisMasterTemplate = RedisHelper.getRedisTemplate();
        if (benchmark.getCode() == StoragenumUtils.DataBenchmarkEnum.DB.getCode()) {
            // 数据库2redis
            for (SgBStorageCheckVo vo : list) {
                // One hash per store and SKU pair; every quantity on the row must be non-null,
                // since each field value is produced with toString.
                String rediskey = "sg:storage:" + vo.getCpCStoreId() + ":" + vo.getPsCSkuId();
                redisMasterTemplate.opsForHash().put(rediskey, "preout", vo.getQtyPreout().toString());
                redisMasterTemplate.opsForHash().put(rediskey, "prein", vo.getQtyPrein().toString());
                redisMasterTemplate.opsForHash().put(rediskey, "storage", vo.getQtyStorage().toString());
                // Available is derived, not copied: storage minus preout, with prein playing no
                // part, so storage 10 and preout 3 store "7".
                redisMasterTemplate.opsForHash().put(rediskey, "available", vo.getQtyStorage().subtract(vo.getQtyPreout()).toString());
            }
        } else if (benchmark.getCode() == StoragenumUtils.DataBenchmarkEnum.REDIS.getCode()) {
            // redis2数据库
            for (SgBStorageCheckVo vo : list) {
                // Arguments are the Redis-side readings carried on the row, in the order preout,
                // prein, storage, then SKU and store.
                storageService.updateStorageQty(vo.getRedisQtyPreout(), vo.getRedisQtyPrein(), vo.getRedisQtyStorage(),
                        vo.getPsCSkuId(), vo.getCpCStoreId());
            }
        }

    }

    public void rollBackRedis(List<String> redisBillFtpKeyList) {
        SgStorageRollBackDto rollBackDto = new SgStorageRollBackDto();
        // Flag true asks the rollback to cover the database as well, unlike onlyRollBackRedis, and
        // no result comes back to the caller.
        rollBackDto.setRollbackDBflag(Boolean.TRUE);
        rollBackDto.setRedisBillFtpKeyList(redisBillFtpKeyList);
        sgStorageRollBackBiz.rollbackStorageBill(rollBackDto);
    }

    /** 回滚所有的Redis回执
     * @param ftpRedisKeylist oss文件路径
     */
    public ApiResponse<String> onlyRollBackRedis(List<String> ftpRedisKeylist) {
        if(log.isDebugEnabled()){
            log.info("SgStorageRedisAndDBDataAlignmentBiz.onlyRollBackRedis 入参：{}",ftpRedisKeylist);
        }

        SgStorageRollBackDto rollBackDto=new SgStorageRollBackDto();
        // Flag false limits the rollback to Redis; the response from SgStorageRollBackBiz is
        // passed back unchanged.
        rollBackDto.setRollbackDBflag(Boolean.FALSE);
        rollBackDto.setRedisBillFtpKeyList(ftpRedisKeylist);
        return sgStorageRollBackBiz.onlyRollBackRedis(rollBackDto);
    }

    /**
     * redis和效期库存表 对数
     */
    public void storageEffectiveRedisAndDBDataAlignment(StoragenumUtils.DataBenchmarkEnum benchmark, List<SgBStorageEffectiveCheckVo> list) {
        RedisTemplate<String, String> redisMasterTemplate = RedisHelper.getRedisTemplate();
        if (benchmark.getCode() == StoragenumUtils.DataBenchmarkEnum.DB.getCode()) {
            // 数据库2redis
            for (SgBStorageEffectiveCheckVo vo : list) {
                // Same layout as the plain stock hash, with the batch code added as a third key
                // part so each batch of a SKU in a store gets its own hash.
                String rediskey = "sg:storage:effective:" + vo.getCpCStoreId() + ":" + vo.getPsCSkuId() + ":" + vo.getBatchCode();
                redisMasterTemplate.opsForHash().put(rediskey, "preout", vo.getQtyPreout().toString());
                redisMasterTemplate.opsForHash().put(rediskey, "prein", vo.getQtyPrein().toString());
                redisMasterTemplate.opsForHash().put(rediskey, "storage", vo.getQtyStorage().toString());
                redisMasterTemplate.opsForHash().put(rediskey, "available", vo.getQtyStorage().subtract(vo.getQtyPreout()).toString());

            }
        } else if (benchmark.getCode() == StoragenumUtils.DataBenchmarkEnum.REDIS.getCode()) {
            // redis2数据库
            for (SgBStorageEffectiveCheckVo vo : list) {
                // Same argument order as the plain stock update, with the batch code appended.
                sgBStorageEffectiveService.updateStorageQty(vo.getRedisQtyPreout(), vo.getRedisQtyPrein(), vo.getRedisQtyStorage(),
                        vo.getPsCSkuId(), vo.getCpCStoreId(), vo.getBatchCode());
            }
        }

    }
}
