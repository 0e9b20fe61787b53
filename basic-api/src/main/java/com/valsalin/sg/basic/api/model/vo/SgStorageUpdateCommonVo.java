package com.valsalin.sg.basic.api.model.vo;

import com.valsalin.sg.basic.model.dto.SgStorageItemUpdateCommonModelDto;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * @功能说明: 公共更新方法返回值
 **/
@Data
public class SgStorageUpdateCommonVo implements Serializable {

    /**
     * 待更新行数
     */
    private int countResult = 0;

    /**
     * 预出库更新结果 预出库可能已经使用了，但是实际只更新了预出库
     */
    private int preoutUpdateResult = 0;

    /**
     * 传入得数据列表
     */
    private List<SgStorageItemUpdateCommonModelDto> outStockItemList;

    /**
     * 金仓返回的数据列表
     */
    private List<SgStorageItemUpdateCommonModelDto> channelMqItemList;

    /**
     * 具体要更新的数据列表
     */
    private List<SgStorageItemUpdateCommonModelDto> outStockItemEffectiveList;

}
