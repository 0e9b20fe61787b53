/*
 * MyBatis-Plus entity for sg_contrast_u8c_warehouse_bind mapping a physical warehouse code to its
 * id in sourceId. Equality covers only these two fields, not the inherited BaseDo ones.
 */
package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * <p>
 * U8C仓库对照
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("sg_contrast_u8c_warehouse_bind")
public class SgContrastU8cWarehouseBind extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 实体仓编码
     */
    private String code;

    /**
     * 实体仓ID
     */
    private Long sourceId;
}
