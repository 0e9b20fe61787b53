/*
 * Reads and soft-deletes rows of the logical-store preout flow table. One method loads the rows
 * for a set of source bill numbers at a given delete flag. The other sets the delete flag on a
 * list of ids in a single UPDATE.
 */
package com.valsalin.sg.basic.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.mapper.mysql.SgBStoragePreoutFtpMapper;
import com.valsalin.sg.basic.model.dto.storage.SgStorageMergeItemDto;
import com.valsalin.sg.basic.model.entity.SgBStoragePreoutFtp;
import com.valsalin.sg.basic.service.SgBStoragePreoutFtpService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * 逻辑仓占用流水 服务实现类
 */
@Service
public class SgBStoragePreoutFtpServiceImpl extends ServiceImpl<SgBStoragePreoutFtpMapper, SgBStoragePreoutFtp> implements SgBStoragePreoutFtpService {

    /**
     * A null or empty item list, or items that all lack a bill number, return an empty list
     * without querying. Duplicate bill numbers are collapsed before the IN list is built, and rows
     * are returned in id order.
     */
    @Override
    public List<SgBStoragePreoutFtp> selectListBySourceBillNoList(List<SgStorageMergeItemDto> itemList, int isDelete) {
        if (CollUtil.isEmpty(itemList)) {
            return new ArrayList<>();
        }
        List<String> sourceBillNos = itemList.stream().map(SgStorageMergeItemDto::getSourceBillNo)
                .filter(Objects::nonNull).distinct().collect(Collectors.toList());
        if (sourceBillNos.isEmpty()) {
            return new ArrayList<>();
        }
        return list(Wrappers.<SgBStoragePreoutFtp>lambdaQuery()
                .in(SgBStoragePreoutFtp::getSourceBillNo, sourceBillNos)
                .eq(SgBStoragePreoutFtp::getIsDelete, isDelete)
                .orderByAsc(SgBStoragePreoutFtp::getId));
    }

    /**
     * An empty id list returns 0 without querying. Otherwise a single UPDATE sets the flag and
     * update time on every listed id, and the number of affected rows is returned.
     */
    @Override
    public int batchUpdateIsDelete(Integer isDelete, List<Long> ids) {
        if (CollUtil.isEmpty(ids)) {
            return 0;
        }
        return baseMapper.update(null, Wrappers.<SgBStoragePreoutFtp>lambdaUpdate()
                .set(SgBStoragePreoutFtp::getIsDelete, isDelete)
                .set(SgBStoragePreoutFtp::getUpdateTime, new Date())
                .in(SgBStoragePreoutFtp::getId, ids));
    }
}
