/*
 * Page-side save request for an outbound result bill: the main record, item lines, operator and
 * import flag, plus the fields inherited from SgBasicDto, with Lombok-generated accessors.
 */
package com.valsalin.sg.warehouse.model.dto.out.result;

import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.model.dto.SgBasicDto;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 实体出入库通知单结果单保存Dto(页面)
 */
@Data
public class SgPhyOutResultBillSaveForPageDto extends SgBasicDto implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized forms readable after fields are added.
     */
    private static final long serialVersionUID = -120148730783021081L;

    /**
     * 出库结果单主表数据
     */
    private SgPhyOutResultSaveDto main;

    /**
     * 出库结果单明细数据
     */
    private List<SgPhyOutResultItemSaveDto> itemList;

    /**
     * 用户信息，一般用于操作人，获取用户ID，取当前用户信息或者前台传对象中的对象id
     */
    private LoginUserInfo userInfo;

    /**
     * 是否是导入(0:否 1:是)
     */
    private Integer isImport;
}
