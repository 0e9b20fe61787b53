package com.valsalin.sg.store.api.model.vo.receive;

import lombok.Data;
import lombok.ToString;

import java.io.Serializable;
import java.util.List;

/**
 * 返回生效中的实体类
 *
 */

@Data
@ToString
public class SgReceiveEffectiveItemQueryVO implements Serializable {
 /**
  * 生效中的实体类
  */
 private List<SgReceiveEffectiveItemVO> sgReceiveEffectiveItemList;

 /***
  * 生效中的实体总数
  */
 private Integer effectiveItemTotal;

}
