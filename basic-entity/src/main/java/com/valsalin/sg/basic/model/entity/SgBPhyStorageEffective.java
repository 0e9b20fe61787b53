/*
 * Maps one row of table sg_b_phy_storage_effective through MyBatis-Plus, holding a quantity for a
 * storage id by batch code and production and expiry dates, plus audit and ownership columns;
 * Lombok generates the accessors.
 */
package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@Data
@TableName("sg_b_phy_storage_effective")
public class SgBPhyStorageEffective extends BaseDo implements Serializable {

    @TableId
    private Long id;

    private Long sgBPhyStorageId;

    /**
     * Production and expiry dates are plain strings, so this class neither parses nor checks their
     * format.
     */
    private String productDate;

    private String batchCode;

    private String expireDate;

    private BigDecimal qtyWms;

    private Date createTime;

    private Long createUserId;

    private String createUserName;

    private Date updateTime;

    private Long updateUserId;

    private String updateUserName;

    private Integer isDelete;

    private Long sysCompanyId;

    private Long sysDepartId;

    private Long ownerUserId;

    private String ownerUserName;

    /**
     * Marked as not being a table column, so it is kept out of the SQL mapping.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
}
