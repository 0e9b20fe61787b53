/*
 * Serializable carrier that adds four fields to the inherited store bill fields: a service node
 * id, two lists of flow-key strings and the login user info.
 */
package com.valsalin.sg.store.model.dto.send;

import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.model.dto.SgStoreBillBaseDto;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * Lombok's generated equals and hashCode compare only the fields declared here, not those
 * inherited from the base bill.
 */
@Data
public class SgSendCancelDto extends SgStoreBillBaseDto implements Serializable {

    /**
     * 现在的服务（判断如果是不是对的服务防止消息消费到别人的任务上）
     */
    private Long serviceNode;

    /**
     * 仓库库存流水号
     */
    private List<String> redisBillFtpKeyList;

    /**
     * 预占流水号
     */
    private List<String> redisBillFtpKeyListByBatchCode;

    /**
     * This has no default, so it stays null unless the caller sets it.
     */
    private LoginUserInfo userInfo;
}
