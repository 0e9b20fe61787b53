/*
 * Void outcome holding just the receive-bill keys that still need syncing to Redis.
 */
package com.valsalin.sg.store.api.model.vo.receive;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgReceiveBillVoidVo implements Serializable {
    private List<String> redisBillFtpKeyList; //待同步到redis仓库收货单主键列表
}
