package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 效期库存在途（预入）流水：与效期库存占用（预出）流水同列
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("sg_b_storage_effective_prein_ftp")
public class SgBStorageEffectivePreinFtp extends SgBStorageEffectivePreoutFtp {
}
