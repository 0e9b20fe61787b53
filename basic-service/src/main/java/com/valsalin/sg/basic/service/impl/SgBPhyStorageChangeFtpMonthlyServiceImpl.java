/*
 * Builds monthly warehouse stock snapshot rows by clearing the month, reading the monthly sums
 * page by page and writing them in batches. It also reports the span of change dates as yyyy-MM
 * strings. Both methods work on an injected mapper, as the class has no base service.
 */
package com.valsalin.sg.basic.service.impl;

import com.valsalin.sg.basic.mapper.mysql.SgBPhyStorageChangeFtpMonthlyMapper;
import com.valsalin.sg.basic.model.dto.SgBPhyStorageChangeFtpTaskDTO;
import com.valsalin.sg.basic.service.SgBPhyStorageChangeFtpMonthlyService;
import com.valsalin.sg.basic.service.utils.StorageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 实体仓库存月快照 服务实现类
 */
@Service
public class SgBPhyStorageChangeFtpMonthlyServiceImpl implements SgBPhyStorageChangeFtpMonthlyService {

    @Autowired
    private SgBPhyStorageChangeFtpMonthlyMapper monthlyMapper;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void insertResultMonthByMonth(String billMonth, int insertPageSize, int queryPageSize) {
        // billMonth must start with yyyy-MM. The first seven characters become the month key, and
        // adding -01 gives the first day passed to the sum query.
        String month = billMonth.trim().substring(0, 7);
        String monthStart = month + "-01";
        monthlyMapper.deleteByBillMonth(month);
        // Sizes below one are raised to one so the offset always advances and the loop ends.
        int readSize = Math.max(queryPageSize, 1);
        int writeSize = Math.max(insertPageSize, 1);
        int offset = 0;
        while (true) {
            List<Map<String, Object>> rows = monthlyMapper.selectMonthSum(monthStart, offset, readSize);
            for (List<Map<String, Object>> part : StorageUtils.getBaseModelPageList(rows, writeSize)) {
                monthlyMapper.insertBatch(month, part);
            }
            // A short page ends the loop. With readSize 1000 and 2500 source rows, offsets 0, 1000
            // and 2000 are read, and the third page of 500 stops it; exactly 2000 rows needs one
            // more read that comes back empty.
            if (rows.size() < readSize) {
                break;
            }
            offset += readSize;
        }
    }

    @Override
    public SgBPhyStorageChangeFtpTaskDTO queryDateRange() {
        Date min = monthlyMapper.selectMinChangeDate();
        Date max = monthlyMapper.selectMaxChangeDate();
        // Returns null when either bound is missing, such as when there are no change rows at all.
        if (min == null || max == null) {
            return null;
        }
        // A new formatter is created on each call, because SimpleDateFormat keeps mutable state
        // between uses.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        SgBPhyStorageChangeFtpTaskDTO dto = new SgBPhyStorageChangeFtpTaskDTO();
        dto.setStartTime(format.format(min));
        dto.setEndTime(format.format(max));
        return dto;
    }
}
