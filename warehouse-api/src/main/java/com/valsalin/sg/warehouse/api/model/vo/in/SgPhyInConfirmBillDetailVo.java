/*
 * Serializable Lombok data holder that pairs an inbound confirmation bill's header with one
 * MyBatis-Plus page of its item details, so both come back together.
 */
package com.valsalin.sg.warehouse.api.model.vo.in;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import lombok.Data;

import java.io.Serializable;

/**
 * 实体仓入库确认单详情VO
 */
@Data
public class SgPhyInConfirmBillDetailVo implements Serializable {
    /**
     * Java serialization of the whole object also needs every nested field value to be
     * serializable.
     */
    private static final long serialVersionUID = 2938984070659538610L;
    /**
     * 入库单
     */
    private SgPhyInConfirmDetailVo inConfirmDetailVo;
    /**
     * 商品明细
     */
    private Page<SgPhyInConfirmItemDetailVo> itemDetailVoList;
}
