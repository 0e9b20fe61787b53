package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.SgStorageAddQtyBeginDto;
import com.valsalin.sg.basic.model.entity.SgBPhyStorageChangeFtp;

import java.text.ParseException;

/**
 * 实体仓库存变动流水 服务
 */
public interface SgBPhyStorageChangeFtpService extends IService<SgBPhyStorageChangeFtp> {

    /**
     * 实体仓+条码在调整日当天起、当月内的第一条流水
     *
     * @throws ParseException 调整日期不是 yyyy-MM-dd
     */
    SgBPhyStorageChangeFtp selectGtBySgStorageAddQtyBeginDto(SgStorageAddQtyBeginDto dto, String cpCPhyWarehouseEcode) throws ParseException;

    /**
     * 实体仓+条码在调整日之前的最后一条流水
     *
     * @throws ParseException 调整日期不是 yyyy-MM-dd
     */
    SgBPhyStorageChangeFtp selectLtBySgStorageAddQtyBeginDto(SgStorageAddQtyBeginDto dto, String cpCPhyWarehouseEcode) throws ParseException;
}
