/*
 * Save outcome for a receive bill: its key, pre-outbound update flag, batch quantity changes and
 * Redis sync keys.
 */
package com.valsalin.sg.store.api.model.vo.receive;

import com.valsalin.sg.basic.api.model.vo.SgStorageBatchUpdateVo;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgReceiveBillSaveVo implements Serializable {
    private Long id;//收货单主键
    private int preoutUpdateResult;//是否更新了预出库单
    /**
     * Package-private, yet Lombok still generates public accessors.
     */
    List<SgStorageBatchUpdateVo> storageBatchUpdateVoList;//批次数量更新
    private List<String> redisBillFtpKeyList;//待同步到redis仓库收货单主键列表
    private List<String> redisBillFtpKeyListByBatchCode;//待同步到redis仓库收货单主键列表(按照批次编码同步到redis)
}
