/*
 * Starts an inventory rollback for a list of Redis bill keys. Each of the two methods wraps the
 * keys in a SgStorageRollBackDto with the database rollback flag set, then passes it to its own
 * service: one for ordinary storage, one for effective storage. A null or empty list returns
 * without calling either service.
 */
package com.valsalin.sg.basic.service.common;

import com.valsalin.sg.basic.model.dto.SgStorageRollBackDto;
import com.valsalin.sg.basic.service.business.SgStorageEffectiveRollBackBiz;
import com.valsalin.sg.basic.service.business.SgStorageRollBackBiz;

import jakarta.annotation.Resource;

import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 库存变更 回滚 通用Biz
 * </p>
 */
@Slf4j
@Service
public class CommonStorageRollBackBiz {

    @Resource
    private SgStorageRollBackBiz sgStorageRollBackBiz;

    @Resource
    private SgStorageEffectiveRollBackBiz sgStorageEffectiveRollBackBiz;

    /**
     * 回滚 库存
     *
     * @param redisBillFtpKeyList
     */
    public void rollBackStorage(List<String> redisBillFtpKeyList) {
        if (CollectionUtils.isNotEmpty(redisBillFtpKeyList)) {
            SgStorageRollBackDto rollBackDto = new SgStorageRollBackDto();
            // Both entry points always set this flag to TRUE, so a caller cannot turn it off here.
            rollBackDto.setRollbackDBflag(Boolean.TRUE);
            rollBackDto.setRedisBillFtpKeyList(redisBillFtpKeyList);
            sgStorageRollBackBiz.rollbackStorageBill(rollBackDto);
        }
    }

    /**
     * Takes the same steps as rollBackStorage, but the DTO goes to the effective-storage rollback
     * service instead.
     */
    public void rollBackStorageEffective(List<String> redisBillFtpKeyList) {
        if (CollectionUtils.isNotEmpty(redisBillFtpKeyList)) {
            SgStorageRollBackDto rollBackDto = new SgStorageRollBackDto();
            rollBackDto.setRollbackDBflag(Boolean.TRUE);
            rollBackDto.setRedisBillFtpKeyList(redisBillFtpKeyList);
            sgStorageEffectiveRollBackBiz.rollbackStorageBill(rollBackDto);
        }
    }
}
