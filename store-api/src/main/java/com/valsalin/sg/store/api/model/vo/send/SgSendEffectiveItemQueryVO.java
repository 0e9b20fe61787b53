package com.valsalin.sg.store.api.model.vo.send;

import lombok.Data;
import lombok.ToString;

import java.io.Serializable;
import java.util.List;

/**
 * 发货单效期明细查询结果
 */
@Data
@ToString
public class SgSendEffectiveItemQueryVO implements Serializable {
 /**
  * 效期明细
  */
 private List<SgSendEffectiveItemVO> sgSendEffectiveItemList;

 /***
  * 效期明细总数
  */
 private Integer effectiveItemTotal;

}
