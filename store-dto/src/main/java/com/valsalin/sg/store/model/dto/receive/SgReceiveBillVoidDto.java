package com.valsalin.sg.store.model.dto.receive;

import com.valsalin.sg.basic.model.dto.SgStoreBillBaseDto;
import lombok.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 收货单作废传值
 */
@Data
public class SgReceiveBillVoidDto extends SgStoreBillBaseDto implements Serializable {
    /**
     * 服务节点
     */
    private Long serviceNode;
    /**
     * 是否释放预占
     */
    private Boolean isNegativePrein;

    /**
     * 单据文件 redis key 列表
     */
    private List<String> redisBillFtpKeyList = new ArrayList<>();
    /**
     * 备用字段08
     */
    private String reserveVarchar08;
    /**
     * 实体仓id
     */
    private Long cpCPhyWarehouseId;


}
