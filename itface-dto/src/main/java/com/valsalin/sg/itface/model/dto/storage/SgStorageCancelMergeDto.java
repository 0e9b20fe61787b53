package com.valsalin.sg.itface.model.dto.storage;

import com.valsalin.framework.business.model.BizOperatorInfo;
import lombok.Data;

import java.util.List;

/**
 * 异常单退款合并单据退分摊
 */
@Data
public class SgStorageCancelMergeDto {

    /**
     * 当前操作人
     */
    private BizOperatorInfo loginUser;

    /**
     * 来源单据类型
     */
    private Integer sourceBillType;

    /**
     * 来源单据编号
     */
    private String sourceBillNo;

    /**
     * 作废的订单号
     */
    private String orderNo;

    /**
     * 处理拆分合并关系数据
     */
    List<SgStorageCancelMergeSplitMappingDto> mappingDtoList;
}
