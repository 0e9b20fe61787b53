package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.entity.SgContrastU8cWarehouseBind;

/**
 * U8C仓库对照 服务
 */
public interface SgContrastU8cWarehouseBindService extends IService<SgContrastU8cWarehouseBind> {
}
