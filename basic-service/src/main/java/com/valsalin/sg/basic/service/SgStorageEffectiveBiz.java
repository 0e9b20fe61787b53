/*
 * Labels stock batch records by shelf life. For each record it reads the production and expiry
 * dates, computes total days, remaining days and an expired flag, and picks a label from the
 * storage_effective_label dictionary fetched through MdmAdapter. Two entry points drive this: one
 * covers all records and one covers a list of ids. Both take the same Redis lock, page through the
 * records 100 at a time with PageHelper, run computeLabel on each record and write back through
 * SgBStorageEffectiveService those it marks for saving. A label is a fraction string such as 3/4;
 * it is compared as a double against the ratio of remaining to total days and stored as a
 * four-place decimal in reserveDecimal01. A separate query returns batch codes for a store and
 * SKU.
 */
package com.valsalin.sg.basic.service;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.nacos.shaded.com.google.common.collect.Lists;
import com.github.pagehelper.PageHelper;
import com.valsalin.dynamicform.model.dto.DictValue;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.api.model.vo.storage.effective.SgBStorageEffectiveQueryVo;
import com.valsalin.sg.basic.api.model.vo.storage.effective.SgStorageEffectiveBatchCodeQueryVo;
import com.valsalin.sg.basic.model.dto.storageeffective.SgStorageEffectiveBatchCodeQueryDto;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 库存效期标注
 */
@Service
public class SgStorageEffectiveBiz {

    private static final Logger log = LoggerFactory.getLogger(SgStorageEffectiveBiz.class);

    /**
     * Serves both the paged reads of records and the per-record label update.
     */
    @Autowired
    SgBStorageEffectiveService sgBStorageEffectiveService;


    /**
     * Used only to fetch the label dictionary, whose order decides which label a record gets.
     */
    @Resource
    MdmAdapter mdmAdapter;

    /**
     * 标注库存效期
     *
     */
    public ApiResponse<String> sgStorageEffectiveLabelTask() {
        // Both labeling entry points share this lock key.
        String lockKey = "sg_b_storage_effectivecompute:label";
        // The lock is taken before the try, so if locking throws, neither the catch nor the unlock
        // in finally runs and the exception leaves the method.
        RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
        try {
            if (log.isDebugEnabled()) {
                log.debug("Start SgStorageEffectiveBiz.sgStorageEffectiveLabelTask.begin");
            }
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            //查询字典值
            final List<DictValue> storageEffectiveLabel = this.mdmAdapter.queryDictByCode("storage_effective_label");
            List<SgBStorageEffectiveQueryVo> mainList = null;
            int pageNum = 1;
            do {
                // PageHelper paginates only the next query on this thread, so startPage must stay
                // directly before selectLisAll; page 1 covers rows 1 to 100 and page 2 covers rows
                // 101 to 200.
                PageHelper.startPage(pageNum, 100);
                mainList = sgBStorageEffectiveService.selectLisAll();
                if (CollUtil.isNotEmpty(mainList)) {
                    for (SgBStorageEffectiveQueryVo sgBStorageEffectiveQueryVo : mainList) {
                        Boolean isUpdate = computeLabel(sgBStorageEffectiveQueryVo, storageEffectiveLabel, formatter);
                        //需要更新
                        if (isUpdate) {
                            // Each record is written as soon as it is computed, so a failure later
                            // in the run does not undo earlier writes through this method.
                            updateStorageEffective(sgBStorageEffectiveQueryVo);
                        }
                    }
                }
                // The loop ends only after a query returns an empty page, so each run makes one
                // query past the last non-empty page.
                pageNum++;
            } while (CollUtil.isNotEmpty(mainList));
            if (log.isDebugEnabled()) {
                log.debug("Start SgStorageEffectiveBiz.sgStorageEffectiveLabelTask:{}", "SUCCESS");
            }
        } catch (Exception e) {
            log.error("{} error: ", getClass().getName(), e);
            // Any failure becomes a failed response carrying the exception message instead of
            // propagating.
            return ApiResponse.failed(e.getMessage());
        } finally {
            SgRedisLockUtils.unlock(lock, lockKey, log, getClass().getName());
        }
        return ApiResponse.success();
    }

    /**
     * Follows the same flow as sgStorageEffectiveLabelTask but is limited to the given ids, and it
     * collects a page's changed records first, writing them only after the whole page has been
     * computed.
     */
    public ApiResponse<String> sgStorageEffectiveLabelByEffectiveList(List<Long> ids) {
        String lockKey = "sg_b_storage_effectivecompute:label";
        RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
        try {
            if (log.isDebugEnabled()) {
                log.debug("Start SgStorageEffectiveBiz.sgStorageEffectiveLabelByEffectiveList.begin");
            }
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            //查询字典值
            final List<DictValue> storageEffectiveLabel = this.mdmAdapter.queryDictByCode("storage_effective_label");
            List<SgBStorageEffectiveQueryVo> mainList = null;
            int pageNum = 1;
            do {
                PageHelper.startPage(pageNum, 100);
                // startPage applies to this id query, so a long id list is still handled 100
                // records per page.
                mainList = sgBStorageEffectiveService.selectListByIds(ids);
                List<SgBStorageEffectiveQueryVo> updateList = Lists.newArrayList();
                if (CollUtil.isNotEmpty(mainList)) {
                    for (SgBStorageEffectiveQueryVo sgBStorageEffectiveQueryVo : mainList) {
                        Boolean isUpdate = computeLabel(sgBStorageEffectiveQueryVo, storageEffectiveLabel, formatter);
                        //需要更新
                        if (isUpdate) {
                            updateList.add(sgBStorageEffectiveQueryVo);
                        }
                    }
                    if (updateList.size() > 0) {
                        for (SgBStorageEffectiveQueryVo storageEffectiveUpdate : updateList) {
                            updateStorageEffective(storageEffectiveUpdate);
                        }
                    }
                }
                pageNum++;
            } while (CollUtil.isNotEmpty(mainList));
            if (log.isDebugEnabled()) {
                log.debug("Start SgStorageEffectiveBiz.sgStorageEffectiveLabelByEffectiveList:{}", "SUCCESS");
            }
        } catch (Exception e) {
            log.error("{} error: ", getClass().getName(), e);
            return ApiResponse.failed(e.getMessage());
        } finally {
            SgRedisLockUtils.unlock(lock, lockKey, log, getClass().getName());
        }
        return ApiResponse.success();
    }

    /**
     * Sets the derived fields on the record in place and returns true when the record should be
     * saved. It returns false for an unparsable date, for a production date after expiry, or for
     * any exception, which is logged and swallowed. Example: 100 total days with 80 left gives a
     * ratio of 0.8; with a dictionary of 3/4, 1/2, 1/4 in that order, the label is 3/4 and
     * reserveDecimal01 becomes 0.7500.
     */
    public Boolean computeLabel(SgBStorageEffectiveQueryVo storageEffective, List<DictValue> storageEffectiveLabel, DateTimeFormatter formatter) {
        Boolean isUpdate = false;
        try {
            String productDate = storageEffective.getProductDate();
            String expireDate = storageEffective.getExpireDate();
            if (!isValidDate(productDate, formatter) || !isValidDate(expireDate, formatter)) {
                if (log.isDebugEnabled()) {
                    log.debug("{}, {}, 生产日期【{}】，过期时间【{}】不符合日期格式", storageEffective.getPsCSkuId(), storageEffective.getBatchCode(), storageEffective.getProductDate(), storageEffective.getExpireDate());
                }
                return isUpdate;
            }
            // 截取日期部分
            String productionDateOnly = productDate.substring(0, 10);
            // Only the first ten characters count, so a value with a time part such as yyyy-MM-dd
            // HH:mm:ss is accepted; isValidDate has already checked that both substrings parse.
            String expirationDateOnly = expireDate.substring(0, 10);

            // 解析生产日期和过期时间
            LocalDate startDate = LocalDate.parse(productionDateOnly, formatter);
            LocalDate endDate = LocalDate.parse(expirationDateOnly, formatter);
            // Equal dates pass this check and give a shelf life of 0, which ends as the label
            // unknown but is still marked for saving.
            if (startDate.isAfter(endDate)) {
                if (log.isDebugEnabled()) {
                    log.debug("{}, {}, 生产日期【{}】，过期时间【{}】 生产日期日期在过期时间之后", storageEffective.getPsCSkuId(), storageEffective.getBatchCode(), storageEffective.getProductDate(), storageEffective.getExpireDate());
                }
                return isUpdate;
            }
            // 获取当前日期
            int isExpired = 0;
            LocalDate currentDate = LocalDate.now();

            // 计算总保质期天数
            long shelfLife = ChronoUnit.DAYS.between(startDate, endDate);
            // 计算还剩多少天的保质期
            long residueShelfLife = 0;
            // When today is the expiry day, the remaining days are 0 and isExpired stays 0;
            // isExpired becomes 1 only from the next day. The remaining days never go negative.
            if (!currentDate.isAfter(endDate)) {
                residueShelfLife = ChronoUnit.DAYS.between(currentDate, endDate);
            }
            if (currentDate.isAfter(endDate)) {
                isExpired = 1;
            }
            String label = "unknown";
            // This check keeps a zero total away from getShelfLifeCategory, which throws for a
            // non-positive total.
            if (shelfLife > 0) {
                label = getShelfLifeCategory((int) residueShelfLife, (int) shelfLife, storageEffectiveLabel);
            }
            // The day counts are narrowed from long to int here.
            storageEffective.setShelfLife((int) shelfLife);
            storageEffective.setResidueShelfLife((int) residueShelfLife);
            storageEffective.setIsExpired(isExpired);
            storageEffective.setEffectiveLabel(label);
            // 初始化为0
            storageEffective.setReserveDecimal01(new BigDecimal(BigInteger.ZERO));
            // 计算评级比值
            if (!StringUtils.equalsIgnoreCase(label, "unknown")) {
                // Any label other than unknown came from a dictionary entry that already parsed as
                // a two-part fraction with a non-zero denominator, so the split in
                // getEffectiveLabelValue always finds both parts.
                BigDecimal effectiveLabelValue = getEffectiveLabelValue(label);
                storageEffective.setReserveDecimal01(effectiveLabelValue);
            }
            isUpdate = true;
        } catch (Exception e) {
            log.error("{} error: ", getClass().getName(), e);
        }
        return isUpdate;
    }

    /**
     * 校验日期是否正常
     *
     * @param dateStr
     * @return
     */
    public static boolean isValidDate(String dateStr, DateTimeFormatter formatter) {
        // A null string, or one shorter than ten characters, throws inside the try and counts as
        // invalid, as does any text the yyyy-MM-dd pattern rejects.
        try {
            String dateOnly = dateStr.substring(0, 10);
            // 解析日期
            LocalDate.parse(dateOnly, formatter);
            return true;
        } catch (Exception e) {
            return false;
        }

    }


    /**
     * @param remainingShelfLife    剩余保质期
     * @param totalShelfLife        总保质期
     * @param storageEffectiveLabel 标签库存效期
     * @return
     */
    @SneakyThrows
    public String getShelfLifeCategory(int remainingShelfLife, int totalShelfLife, List<DictValue> storageEffectiveLabel) {
        // Dictionary entries are tried in list order, and the first whose fraction is at most the
        // ratio wins. With the list ordered from high to low, a record gets the highest band it
        // reaches; if a lower band is listed first, that band wins. A ratio of 0 matches only an
        // entry of 0 or less, otherwise the result is unknown. A value code that fails to parse
        // throws out through @SneakyThrows.
        if (totalShelfLife <= 0) {
            throw new IllegalArgumentException("保质期不能为非正数");
        }

        // 计算剩余保质期与总保质期的比值
        double ratio = (double) remainingShelfLife / totalShelfLife;

        // 根据比值进行等级划分
        for (DictValue dictValue : storageEffectiveLabel) {
            if (ratio >= parseFractionToDouble(dictValue.getValueCode())) {
                return dictValue.getValueCode();
            }
        }
        return "unknown";
    }

    /**
     * 转换分数
     *
     * @param fraction 3/4
     * @return 0.75
     * @throws Exception
     */
    public static double parseFractionToDouble(String fraction) throws Exception {
        // Split the string by the "/" character
        String[] parts = fraction.split("/");

        // Check if the fraction format is valid
        if (parts.length != 2) {
            // Exactly one slash is needed: 3/4 gives 0.75, while 0.75 or 1/2/3 throw. Each side
            // goes through Integer.parseInt, so spaces or decimal points throw
            // NumberFormatException.
            throw new IllegalArgumentException("无效的分数格式");
        }

        // Parse numerator and denominator
        int numerator = Integer.parseInt(parts[0]);
        int denominator = Integer.parseInt(parts[1]);

        // Check for division by zero
        if (denominator == 0) {
            // A zero denominator is rejected here, so the double division never produces Infinity
            // or NaN.
            throw new IllegalArgumentException("分母不能为零");
        }

        // Calculate and return the result
        return (double) numerator / denominator;
    }

    /**
     * 分数比值4位小数
     *
     * @param effectiveLabel 3/4
     * @return 0.7500
     */
    public static BigDecimal getEffectiveLabelValue(String effectiveLabel) {
        // 拆分分数字符串
        String[] parts = effectiveLabel.split("/");
        // The ratio is rounded half up to four places: 2/3 gives 0.6667 and 1/8 gives 0.1250. A
        // string without a slash throws ArrayIndexOutOfBoundsException at parts[1].
        BigDecimal numerator = new BigDecimal(parts[0]);
        BigDecimal denominator = new BigDecimal(parts[1]);
        // 计算比值，设置保留4位小数
        return numerator.divide(denominator, 4, RoundingMode.HALF_UP);
    }


    /**
     * rollbackFor widens rollback to checked exceptions, where Spring by default rolls back only
     * on unchecked exceptions and errors.
     */
    @Transactional(rollbackFor = Exception.class)
    public void updateStorageEffective(SgBStorageEffectiveQueryVo storageEffectiveUpdate) {
        sgBStorageEffectiveService.updateEffectiveLabel(storageEffectiveUpdate);
    }

    /**
     * 查询批次Code 过期时间
     * @param queryDto
     * @return
     */
    public ApiResponse<List<SgStorageEffectiveBatchCodeQueryVo>> queryBatchCode(SgStorageEffectiveBatchCodeQueryDto queryDto) {
        // Looks up batch codes by store and SKU with no lock and no paging; a null queryDto throws
        // before the query runs.
        List<SgStorageEffectiveBatchCodeQueryVo> sgStorageEffectiveBatchCodeQueryVos = sgBStorageEffectiveService.selectBatchCodeByStoreIdAndSkuId(queryDto.getCpCStoreId(), queryDto.getPsCSkuId());
        return ApiResponse.success(sgStorageEffectiveBatchCodeQueryVos);
    }
}
