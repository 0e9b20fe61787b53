/*
 * Stand-in for the order center service (oc) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.oc.api.model.vo.sales;

import java.util.List;

import lombok.Data;

@Data
public class SalesReturnDetailVO {

    private List<SalesReturnGoodsVO> goodsVOList;

    private List<SalesReturnGiftVO> giftVOList;
}
