/*
 * Splits one source bill out of a merged send by passing its number, type and operator to the
 * shared send-split logic, and returns that logic's response unchanged. getNewMergeNo is a
 * standalone helper that removes one bill number from a comma-separated merge number.
 */
package com.valsalin.sg.itface.service.business.storage;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.business.spi.operator.impl.DefaultBusinessOperatorSelectorImpl;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.service.SgOrderNoBiz;
import com.valsalin.sg.itface.model.dto.storage.SgStorageSplitMergeDto;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillVoidVo;
import com.valsalin.sg.store.model.dto.send.SgSendBillVoidDto;
import com.valsalin.sg.store.service.SgSendItemService;
import com.valsalin.sg.store.service.SgSendService;
import com.valsalin.sg.store.service.business.send.SgSendSplitBiz;

import jakarta.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SgStorageSplitMergeBiz {

    private static final Logger log = LoggerFactory.getLogger(SgStorageSplitMergeBiz.class);

    @Resource
    SgSendService sendService;

    @Resource
    SgSendItemService sgSendItemService;

    @Resource
    BaseDaoInitialService initialService;

    @Resource
    DefaultBusinessOperatorSelectorImpl selectCurrentBizOperator;

    @Resource
    private IdSequenceGenerator idSequenceGenerator;

    @Resource
    private BaseDaoInitialService baseDaoInitialService;

    @Resource
    private SgOrderNoBiz sgOrderNoBiz;

    @Resource
    private SgSendSplitBiz sgSendSplitBiz;

    /**
     * 拆分合并订单
     *
     * @param dto
     * @return
     */
    @LogAnnotation
    @Transactional
    public ApiResponse<SgSendBillVoidVo> splitMerge(SgStorageSplitMergeDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("SgStorageSplitMergeBiz.splitMerge={}", JSONObject.toJSONString(dto));
        }

        // Runs on this instance, so it happens inside this method's transaction. splitSgSend's own
        // rollbackFor setting applies only when another bean calls it through the Spring proxy.
        return splitSgSend(dto);

    }

    /**
     * 合并逻辑批发订单的合并单号，如果拆出原单，那么合并的单号，也要去掉
     * @param sourceBillNo
     * @param splitOutSourceBillNo
     * @return
     */
    public String getNewMergeNo(String sourceBillNo, String splitOutSourceBillNo) {
        // Keeps every comma-separated part that is not exactly equal to splitOutSourceBillNo and
        // rejoins them with commas. For example "A,B,C" minus "B" gives "A,C". Parts are not
        // trimmed, so " B" is kept when removing "B".
        String mergeNo = "";
        String[] billNoList = sourceBillNo.split(",");
        for (String billNo : billNoList) {
            if (!billNo.equals(splitOutSourceBillNo)) {
                if (StringUtils.isNotEmpty(mergeNo)) {
                    mergeNo += "," + billNo;
                } else {
                    mergeNo = billNo;
                }
            }
        }
        return mergeNo;
    }

    /**
     * 拆分批发订单
     *
     * @param dto
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgSendBillVoidVo> splitSgSend(SgStorageSplitMergeDto dto) {
        // Only the source bill number, source bill type and login user are carried over. The login
        // user is passed as given, with no fallback to the current operator here.
        SgSendBillVoidDto sgSendBillVoidDto = new SgSendBillVoidDto();
        sgSendBillVoidDto.setSourceBillNo(dto.getSourceBillNo());
        sgSendBillVoidDto.setSourceBillType(dto.getSourceBillType());
        sgSendBillVoidDto.setLoginUser(dto.getLoginUser());
        return sgSendSplitBiz.splitSend(sgSendBillVoidDto);
    }

}
