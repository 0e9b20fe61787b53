/*
 * Maps one row of the sg_wms_to_stock_in_result table, which holds a WMS stock-in result: the
 * input payload text, the push status, failure and callback counters, the notice bill and
 * warehouse codes, and audit and ownership columns.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
@TableName("sg_wms_to_stock_in_result")
public class SgWmsToStockInResult extends BaseDo implements Serializable {

  /**
   * 主键
   */
  private Long id;

  /**
   * 入参单据类型
   */
  private Integer inType;

  /**
   * 入参集合
   */
  private String inResultStr;

  /**
   * 单据返回状态（推送结果）
   */
  private Integer returnStatus;

  /**
   * WMS失败次数
   */
  private Integer wmsFailedCount;

  /**
   * 仓库编码
   */
  private String sgWarehouseEcode;

  /**
   * 通知单据编号
   */
  private String noticesBillNo;

  /**
   * WMS业务编码
   */
  private String wmsBizCode;

  /**
   * 失败原因
   */
  private String wmsFailedReason;

  /**
   * WMS回传次数
   */
  private Integer wmsBackCount;


  /**
   * 返回id
   */
  private Long resultId;

  /**
   * 返回编码
   */
  private String resultCode;

  /**
   * 推送执行人
   */
  private String delerEname;

  /**
   * 推送执行时间
   */
  private Date delTime;

  /**
   * 推送执行人id
   */
  private Long delerId;

  /**
   * 推送执行人名称
   */
  private String delerName;

  /**
   * 创建时间
   */
  private Date createTime;

  /**
   * 创建用户id
   */
  private Long createUserId;

  /**
   * 创建用户名称
   */
  private String createUserName;

  /**
   * 更新时间
   */
  private Date updateTime;

  /**
   * 修改人id
   */
  private Long updateUserId;

  /**
   * 修改人名称
   */
  private String updateUserName;

  /**
   * 所属公司
   */
  private Long sysCompanyId;

  /**
   * 所属部门id
   */
  private Long sysDepartId;

  /**
   * 所属人id，指定单据所属人
   */
  private Long ownerUserId;

  /**
   * 所属人名称
   */
  private String ownerUserName;

  /**
   * Has no annotation, so MyBatis-Plus treats it as an ordinary column like the fields above.
   */
  private String thirdType;

  /**
   * Java compares this value on deserialization, so a stream written with a different value is
   * rejected.
   */
  private static final long serialVersionUID = 1L;
}
