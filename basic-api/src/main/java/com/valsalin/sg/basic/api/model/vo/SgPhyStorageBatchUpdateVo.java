/*
 * Gathers what a batch storage update leaves to do: a count of failed items, Redis keys to delete,
 * items to resend to MQ and outbound items to push.
 */
package com.valsalin.sg.basic.api.model.vo;

import com.valsalin.sg.basic.model.dto.SgPhyStorageItemUpdateCommonModelDto;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * The list fields start as null; only the error counter has a default.
 */
@Data
public class SgPhyStorageBatchUpdateVo implements Serializable {

    //错误的总数量
    private long errorBillItemQty = 0L;

    // 要删除的redis
    private List<String> redisBillFtpKeyList;

    //消息重发到mq
    private List<SgPhyStorageItemUpdateCommonModelDto> redisSyncMqItemList;

    //要推送的分销出库数据
    private List<SgPhyStorageItemUpdateCommonModelDto> outStockItemList;
}
