/*
 * Carries the options for a receive-bill clean request on top of the shared store bill base
 * fields: a target node, a physical warehouse, a negative pre-occupation check flag, a marker
 * string and a list of Redis keys.
 */
package com.valsalin.sg.store.model.dto.receive;

import com.valsalin.sg.basic.model.dto.SgStoreBillBaseDto;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Because callSuper is true, the generated equals and hashCode also compare the inherited
 * base-class fields.
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class SgReceiveBillCleanDto extends SgStoreBillBaseDto implements Serializable {


    /**
     * 清理的库存
     */
    private Long  serviceNode;

    /**
     * 负向预占校验
     */
    private Boolean isNegativePrein;
    /**
     * 批次异步处理redis keys
     */
    private List<String> redisBillFtpKeyList = new ArrayList<>();

    /**
     * 清理指定物理仓库
     */
    private Long cpCPhyWarehouseId;

    /**
     * classname标识： 是否走了菜鸟仓逻辑
     */
    private String reserveVarchar08;


}
