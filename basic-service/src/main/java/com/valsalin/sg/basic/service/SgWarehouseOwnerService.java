package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.entity.SgWarehouseOwner;

/**
 * 货主档案 服务
 */
public interface SgWarehouseOwnerService extends IService<SgWarehouseOwner> {

    /**
     * 货主编码或货主名称是否已存在（未删除的记录）
     *
     * @param ownerCode 货主编码，为空不参与比较
     * @param ownerName 货主名称，为空不参与比较
     */
    boolean isExistCodeOrName(String ownerCode, String ownerName);
}
