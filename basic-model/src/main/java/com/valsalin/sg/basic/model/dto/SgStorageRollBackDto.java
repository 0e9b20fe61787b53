package com.valsalin.sg.basic.model.dto;

import lombok.Data;

import java.util.List;

/**
 * 库存更新 回滚
 *
 */
@Data
public class SgStorageRollBackDto {

    /**
     * 前置key
     */
    List<String> redisBillFtpKeyList;
    /**
     * 回滚数据库标记
     */
    boolean rollbackDBflag;
}
