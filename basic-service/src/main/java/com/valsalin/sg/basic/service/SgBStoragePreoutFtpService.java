package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.dto.storage.SgStorageMergeItemDto;
import com.valsalin.sg.basic.model.entity.SgBStoragePreoutFtp;

import java.util.List;

/**
 * 逻辑仓占用流水 服务
 */
public interface SgBStoragePreoutFtpService extends IService<SgBStoragePreoutFtp> {

    /**
     * 按来源单据编号查询占用流水
     *
     * @param isDelete 删除标记
     */
    List<SgBStoragePreoutFtp> selectListBySourceBillNoList(List<SgStorageMergeItemDto> itemList, int isDelete);

    /**
     * 批量更新删除标记
     */
    int batchUpdateIsDelete(Integer isDelete, List<Long> ids);
}
