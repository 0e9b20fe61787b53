/*
 * Serializable view that puts a result bill header, its item details and a list of effective-save
 * DTOs into one object.
 */
package com.valsalin.sg.warehouse.api.model.vo.in;

import com.valsalin.sg.warehouse.model.dto.in.SgPhyInEffectiveSaveDto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * <p>
 * 实体入库结果单-主 视图对象
 * </p>
 *
 */
@Data
public class SgBStoInResultBillDetailVo implements Serializable {


    private static final long serialVersionUID = -60548802587951510L;

    /**
     * 实体入库结果单去头数据
     */
    private SgBStoInResultDetailVo main;

    /**
     * 实体入库结果单-明细
     */
    private List<SgBStoInResulItemDetailVo> itemList;

    /**
     * Lombok's equals, hashCode and toString include this list as well as the header and items.
     */
    private List<SgPhyInEffectiveSaveDto> inEffectiveList;


}
