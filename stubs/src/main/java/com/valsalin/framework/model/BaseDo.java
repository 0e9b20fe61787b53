// Stand-in for the maker's framework (no registry serves it): the common columns of every
// entity (id, delete flag, creator/updater/owner with times, company and department).
// BaseDaoInitialService fills them; MyBatis-Plus assigns the id when none is set.
package com.valsalin.framework.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(type = IdType.ASSIGN_ID)
    private Long id;

    private Integer isDelete;

    private Date createTime;
    private Long createUserId;
    private String createUserName;

    private Date updateTime;
    private Long updateUserId;
    private String updateUserName;

    private Long ownerUserId;
    private String ownerUserName;

    private Long sysCompanyId;
    private Long sysDepartId;
}
