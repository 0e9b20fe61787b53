/*
 * Bundles a split request: the original outbound bill's goods, the operator, and the split-out
 * items. Lombok @Data also generates accessors for the package-private main field.
 */
package com.valsalin.sg.itface.model.dto.storage;

import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.sg.basic.model.dto.storage.SgStorageMergeItemDto;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 新增拆单参数
 */
@Data
public class SgStorageMergeDto implements Serializable {
    /**
     * Pinned so serialized forms stay compatible while this class's fields evolve.
     */
    private static final long serialVersionUID = -7376881672611411469L;

    /**
     * 拆分对象：原单据出库商品
     */
    SgStorageMergeMainDto main;

    /**
     * 当前操作人
     */
    private BizOperatorInfo loginUser;

    /**
     * 拆出去的商品
     */
    private List<SgStorageMergeItemDto> itemList;
}
