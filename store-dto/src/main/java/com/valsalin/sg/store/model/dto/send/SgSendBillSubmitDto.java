/*
 * Carries a physical outbound result for submission: the result header, its items, a separate
 * effective-item list, the user, service node, lock keys and flags. Lombok's equals and hashCode
 * here ignore inherited fields.
 */
package com.valsalin.sg.store.model.dto.send;

import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.model.dto.SgStoreBillBaseDto;
import lombok.Data;

import java.util.List;

/**
 * 出库 实体
 **/
@Data
public class SgSendBillSubmitDto extends SgStoreBillBaseDto {

    private SgPhyOutResultDto phyOutResult;

    private List<SgPhyOutResultItemDto> phyOutResultItems;

    private Boolean isNegativePreOut = false;

    /**
     * 锁的key
     */
    private List<String> redisBillFtpKeyList;

    private LoginUserInfo userInfo;

    private Long serviceNode;

    /**
     * Boxed with no default, so null until set.
     */
    private Boolean isOpenEffective;
    /**
     * 锁集合
     */
    private List<String> redisBillFtpKeyListByBatchCode;

    /**
     * A second item list, held apart from phyOutResultItems.
     */
    private List<SgPhyOutResultItemDto> phyOutResultEffectiveItems;

    private Boolean isWmsReturn;
}
