/*
 * Carries the data for clearing an outbound bill: the shared store bill fields, a service node, a
 * negative pre-out flag and two lists of Redis lock keys. Equality includes the parent's fields.
 */
package com.valsalin.sg.store.model.dto.send;

import com.valsalin.sg.basic.model.dto.SgStoreBillBaseDto;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 出库dto
 **/

@Data
@EqualsAndHashCode(callSuper = true)
public class SgSendBillCleanDto extends SgStoreBillBaseDto implements Serializable {

    private Long serviceNode;

    /**
     * Boxed with no initializer, so it is null until set, unlike the false default in the save and
     * submit DTOs.
     */
    private Boolean isNegativePreOut;

    /**
     * 锁的key
     */
    private List<String> redisBillFtpKeyList = new ArrayList<>();

    /**
     * 加锁集合
     */
    private List<String> redisBillFtpKeyListByBatchCode;
}
