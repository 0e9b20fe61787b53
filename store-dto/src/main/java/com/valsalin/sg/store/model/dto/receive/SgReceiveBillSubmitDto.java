/*
 * Carries a receive-bill submit request: a main record, result and notice bill numbers, item and
 * effective-item lists, and a marker string. Both Boolean flags default to false and both Redis
 * key lists start empty, so a freshly built instance holds no null flags or key lists.
 */
package com.valsalin.sg.store.model.dto.receive;

import com.valsalin.sg.basic.model.dto.SgBasicDto;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Because callSuper is false, equals and hashCode ignore the inherited SgBasicDto fields, so two
 * instances that differ only in those fields compare equal.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class SgReceiveBillSubmitDto extends SgBasicDto implements Serializable {

    /**
     * 负向预占校验
     */
    private Boolean isNegativePrein = false;

    /**
     * 主单
     */
    private SgReceiveSubmitDto main;
    /**
     * 必填
     */
    private String resultBillNo;
    /**
     * 必填
     */
    private String noticeBillNo;
    /**
     * 明细
     */
    private List<SgReceiveItemSubmitDto> itemList;
    /**
     * classname标识： 是否走了菜鸟仓逻辑
     */
    private String reserveVarchar08;
    /**
     * 批次异步处理redis keys
     */
    private List<String> redisBillFtpKeyList = new ArrayList<>();
    /**
     * 批次异步处理redis keys--按自建批次号
     */
    private List<String> redisBillFtpKeyListByBatchCode = new ArrayList<>();

    /**
     * 明细
     */
    private List<SgReceiveItemSubmitDto> itemEffectiveList;


    /**
     * 是否打开入库有效性 （1是0否）
     */
    private Boolean isOpenEffective = false;

}
