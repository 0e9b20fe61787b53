/*
 * Serializable carrier that adds three fields to the inherited store bill fields: a service node
 * id, a negative flag that defaults to false, and two lists of flow-key strings.
 */
package com.valsalin.sg.store.model.dto.send;

import com.valsalin.sg.basic.model.dto.SgStoreBillBaseDto;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgSendBillVoidDto extends SgStoreBillBaseDto implements Serializable {

    /**
     * 现在的服务（判断如果是不是对的服务防止消息消费到别人的任务上）
     */
    private Long serviceNode;

    /**
     * This starts as false rather than null, so the Lombok getter returns false when a caller
     * never sets it.
     */
    private Boolean isNegative = false;

    /**
     * 全渠道流水号
     */
    private List<String> redisBillFtpKeyList;

    /**
     * 预占流水号
     */
    private List<String> redisBillFtpKeyListByBatchCode;

}
