/*
 * Holds one row of the sg_inventory_query_from_third table: a third party's stock snapshot for an
 * owner, warehouse, item and batch, with the available, physical and pre-occupied quantities kept
 * as BigDecimal. Lombok's @Data generates the accessors, but the production and expiration dates
 * are filled only from strings through the two hand-written setters at the end.
 */
package com.valsalin.sg.basic.model.entity;

import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;

/**
 * 三方库存查询
 */
@TableName(value = "sg_inventory_query_from_third")
@Data
public class SgInventoryQueryFromThird extends BaseDo implements Serializable {
  private static final long serialVersionUID = -73763223292712389L;
  /**
   * 主键
   */
  private Long id;


  /**
   * 三方类型
   */
  private String thirdType;


  /**
   * 货主编码
   */
  private String ownerId;


  /**
   * 仓库编码
   */
  private String storeCode;


  /**
   * 商品编码
   */
  private String itemId;


  /**
   * 可售库存（注意，只代表账面可售库存）
   */
  private BigDecimal availableQuantity;


  /**
   * 实物库存（注意，只代表账面实物库存）
   */
  private BigDecimal quantity;


  /**
   * 预占库存（注意，只代表账面预占库存）
   */
  private BigDecimal occupyQuantity;


  /**
   * 批次号
   */
  private String batchCode;


  /**
   * 渠道code
   */
  private String channelCode;


  /**
   * 库存类型
   */
  private String inventoryType;


  /**
   * 产地
   */
  private String originCountry;


  /**
   * 生产日期
   */
  private Date productionDate;


  /**
   * 过期时间
   */
  private Date expirationDate;


  /**
   * 创建时间
   */
  private Date createTime;


  /**
   * 创建人id
   */
  private Long createUserId;


  /**
   * 创建人姓名
   */
  private String createUserName;


  /**
   * 修改时间
   */
  private Date updateTime;


  /**
   * 更新人id
   */
  private Long updateUserId;


  /**
   * 更新人姓名
   */
  private String updateUserName;


  /**
   * 是否删除:0否1是
   */
  private Integer isDelete;


  /**
   * 货主公司Id
   */
  private Long sysCompanyId;


  /**
   * 货主部门Id
   */
  private Long sysDepartId;


  /**
   * 货主Id
   */
  private Long ownerUserId;


  /**
   * 货主姓名
   */
  private String ownerUserName;

  /**
   * Lombok skips generating a setter whose name already exists, so this String version is the only
   * setter for productionDate. A blank or null string returns early and keeps any earlier value
   * rather than clearing it. Any other text goes to hutool's DateUtil.parseDate.
   */
  public void setProductionDate(String productionDate) {
    if(StringUtils.isBlank(productionDate)){
      return ;
    }
    this.productionDate = DateUtil.parseDate(productionDate);
  }

  /**
   * This follows the same rule as setProductionDate: blank input leaves expirationDate untouched,
   * and any other string is parsed with DateUtil.parseDate.
   */
  public void setExpirationDate(String expirationDate) {
    if(StringUtils.isBlank(expirationDate)){
      return ;
    }
    this.expirationDate = DateUtil.parseDate(expirationDate);
  }
}
