/*
 * Stand-in for the mall order service (malloc) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.malloc.api.model.vo.sales;

import java.util.List;

import lombok.Data;

@Data
public class SalesReturnDetailVO {

    private List<SalesReturnGoodsVO> goodsVOList;

    private List<SalesReturnGiftVO> giftVOList;
}
