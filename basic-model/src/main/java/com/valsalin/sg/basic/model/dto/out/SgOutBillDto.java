/*
 * Bundles an outbound bill for saving: one main record, its item lines and the acting user, plus
 * optional warehouse and occupancy choices.
 */
package com.valsalin.sg.basic.model.dto.out;

import com.valsalin.framework.auth.model.LoginUserInfo;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgOutBillDto implements Serializable {
    /**
     * Fixed so serialized forms stay compatible when fields change.
     */
    private static final long serialVersionUID = -7376881672611411469L;

    private SgOutMainDto main;
    private List<SgOutItemSaveDto> itemList;
    private LoginUserInfo userInfo;

    /**
     * 指定单据占用仓库编码
     */
    private String warehouse;
    /**
     * 占用模式
     */
    private String occupyType;

    /**
     * 是否指定仓库
     */
    private Boolean isSpecifiedWarehouse;
    /**
     * 是否预单
     */
    private Boolean isPreOrder;
}
