/*
 * Carries a receive-bill save request: a main record, an item list, a separate effective-item list
 * and an updateMethod code (-1, -2 or -3). It also holds flags and two Redis key lists, one of
 * them keyed by self-built batch code, which start as empty lists rather than null.
 */
package com.valsalin.sg.store.model.dto.receive;

import com.valsalin.sg.basic.model.dto.SgStoreBillBaseDto;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Lombok also generates getters and setters for the package-private main, itemList and
 * itemEffectiveList fields. Because callSuper is true, equality includes the inherited base
 * fields.
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class SgReceiveBillSaveDto extends SgStoreBillBaseDto {


    /**
     * 主单
     */
    SgReceiveSaveDto main;

    /**
     * 明细
     */
    List<SgReceiveItemSaveDto> itemList;
    /**
     * 更新入库单方式：-1：仅保存入库单，不做其他处理
     * -2：更新批次信息及库存信息-->redis | 入库单明细实体
     * -3: 变更原数据的总入库数量 | 总入库金额
     */
    private Integer updateMethod;


    /**
     * 负向预占校验
     */
    private Boolean isNegativePrein;
    /**
     * 批次异步处理redis keys
     */
    private List<String> redisBillFtpKeyList = new ArrayList<>();
    /**
     * 批次异步处理redis keys--按自建批次号
     */
    private List<String> redisBillFtpKeyListByBatchCode = new ArrayList<>();



    /**
     * 单据类型
     */
    private String type;

    /**
     * 是否打开入库有效性 （1是0否）
     */
    private Boolean isOpenEffective;

    /**
     * 明细
     */
    List<SgReceiveItemSaveDto> itemEffectiveList;
}
