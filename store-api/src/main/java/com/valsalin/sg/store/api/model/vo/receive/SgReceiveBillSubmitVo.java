/*
 * Submit outcome: pre-outbound update flag plus two Redis sync key lists, one keyed by bill and
 * one by batch code.
 */
package com.valsalin.sg.store.api.model.vo.receive;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgReceiveBillSubmitVo implements Serializable {
    private int preoutUpdateResult;//是否更新了预出库单
    private List<String> redisBillFtpKeyList;//待同步到redis仓库收货单主键列表
    private List<String> redisBillFtpKeyListByBatchCode;//待同步到redis仓库收货单主键列表(按照批次编码同步到redis)
}
