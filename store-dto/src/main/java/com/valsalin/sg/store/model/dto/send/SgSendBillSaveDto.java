/*
 * Bundles what saving an outbound bill needs: the header, its items, the user, warning and update
 * options, strategy priorities, and Redis lock keys plus the lock object itself. Lombok generates
 * accessors, equals and hashCode.
 */
package com.valsalin.sg.store.model.dto.send;

import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.model.common.SgConstantsIF;
import com.valsalin.sg.basic.model.dto.SgSupplyStrategyPriorityDTO;
import lombok.Data;

import java.util.List;

/**
 * 出库单保存
 **/
@Data
public class SgSendBillSaveDto {

    private SgSendSaveDto sendSaveDto;

    /**
     * Kept apart from the header in sendSaveDto.
     */
    private List<SgSendItemSaveDto> sendItemSaveDtoList;

    private LoginUserInfo userInfo;

    /**
     * 是否已经进行过预出库告警判断, 2,可用库存告警; 1,预出库告警
     */
    private Integer preOutWarningType = 2;

    /**
     * 更新方式： 1：全量更新  2：局部更新
     */
    private Integer updateMethod = SgConstantsIF.ITEM_UPDATE_TYPE_ALL;

    /**
     * Starts as false rather than null, so a plain save is not a cancellation.
     */
    private Boolean isCancel = false;

    private Boolean isNegativePreOut = false;

    /**
     * 策略优先级
     */
    private List<SgSupplyStrategyPriorityDTO> strategyPriorityList;

    /**
     * 锁的key
     */
    private List<String> redisBillFtpKeyList;

    /**
     * 锁
     */
    private RedisReentrantLock redisReentrantLock;

}
