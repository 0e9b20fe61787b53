/*
 * Reads an optional month count from a JSON parameter for an average out-quantity calculation.
 * calcAverageOutQty logs the parameter and calls getMonth but does not use its result.
 */
package com.valsalin.sg.warehouse.service.out.notice;

import com.alibaba.fastjson.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 统计出库结果
 */
@Service
public class SgPhyOutResultCalcBiz {

    private static final Logger log = LoggerFactory.getLogger(SgPhyOutResultCalcBiz.class);

    public void calcAverageOutQty(String param) {
        if (log.isDebugEnabled()) {
            log.debug("calcAverageOutQtyParam:{}", param);
        }

        getMonth(param);

    }

    /**
     * Returns the JSON "month" field, or 3 when the parameter is empty, lacks the field or fails
     * to parse; {"month":6} gives 6.
     */
    private int getMonth(String param) {
        int month = 3;
        if (StringUtils.isNotEmpty(param)) {
            try {
                JSONObject paramObj = JSONObject.parseObject(param);
                if (paramObj.getInteger("month") != null) {
                    month = paramObj.getInteger("month");
                }
            } catch (Exception e) {
                log.error("入参json格式错误，默认计算前3个月的平均出库量！");
            }
        }
        return month;
    }

}
