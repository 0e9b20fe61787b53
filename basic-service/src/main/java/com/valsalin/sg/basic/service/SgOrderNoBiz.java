/*
 * Builds document numbers for warehouse documents, one public method per document type. Each
 * method fills a fresh SequenceInfo and hands it to the injected DistributedSequenceGenerator.
 * Every method sets the same increment of 1, start of 1, maximum of 9999999 and DAY cycle type.
 * They differ only in the sequence name and in the letter prefix of the template. The template
 * joins that prefix, the current date as yyMMdd and the counter sn through formatInteger(sn,9). No
 * state is kept apart from the injected generator, so the methods can be called in any order.
 */
package com.valsalin.sg.basic.service;

import com.valsalin.framework.sequence.DistributedSequenceGenerator;
import com.valsalin.framework.sequence.model.CycleType;
import com.valsalin.framework.sequence.model.SequenceInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 单据号
 */
@Service
public class SgOrderNoBiz {

    private static final Logger log = LoggerFactory.getLogger(SgOrderNoBiz.class);

    @Autowired
    private DistributedSequenceGenerator distributedSequenceGenerator;

    /**
     * 收货单
     *
     * @return
     */
    public String getReceiveOrderNo() {
        // A new SequenceInfo is built on every call, so the settings of one document type never
        // carry over into another.
        SequenceInfo sequenceInfo = new SequenceInfo();
        // The name is the key passed to the generator; each document type's name is set here, next
        // to its prefix.
        sequenceInfo.setName("sg-receiveOrderNo");
        // With sn 42 the template gives RN, then six date digits, then 42 formatted to width nine
        // (000000042), which makes a number 17 characters long.
        sequenceInfo.setSequenceRegex("RN[[${#dates.format(new java.util.Date(),'yyMMdd')}]][[${#numbers.formatInteger(sn,9)}]]");
        sequenceInfo.setIncrementNumber(1L);
        // The cap has seven digits while the template asks for nine, so any counter value within
        // the cap carries at least two leading zeros.
        sequenceInfo.setMaxNo(9999999L);
        sequenceInfo.setStartNumber(1L);
        // The cycle type is passed as the string form of the enum constant, not as the enum
        // itself.
        sequenceInfo.setCycleType(CycleType.DAY.toString());
        // The result of buildSequence is returned unchanged, so the caller gets exactly what the
        // generator produced.
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }

    /**
     * 入库通知单
     *
     * @return
     */
    public String getInNoticeOrderNo() {
        // The prefix IN marks these numbers; their layout matches the receive order numbers apart
        // from the prefix.
        SequenceInfo sequenceInfo = new SequenceInfo();
        // getInResultOrderNo passes this same sequence name.
        sequenceInfo.setName("sg-inNoticeOrderNo");
        sequenceInfo.setSequenceRegex("IN[[${#dates.format(new java.util.Date(),'yyMMdd')}]][[${#numbers.formatInteger(sn,9)}]]");
        sequenceInfo.setIncrementNumber(1L);
        sequenceInfo.setMaxNo(9999999L);
        sequenceInfo.setStartNumber(1L);
        sequenceInfo.setCycleType(CycleType.DAY.toString());
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }

    /**
     * 入库通知结果单
     *
     * @return
     */
    public String getInResultOrderNo() {
        SequenceInfo sequenceInfo = new SequenceInfo();
        // This is the same name that getInNoticeOrderNo uses, so only the IR prefix in the
        // template tells these numbers apart from IN ones.
        sequenceInfo.setName("sg-inNoticeOrderNo");
        sequenceInfo.setSequenceRegex("IR[[${#dates.format(new java.util.Date(),'yyMMdd')}]][[${#numbers.formatInteger(sn,9)}]]");
        sequenceInfo.setIncrementNumber(1L);
        sequenceInfo.setMaxNo(9999999L);
        sequenceInfo.setStartNumber(1L);
        sequenceInfo.setCycleType(CycleType.DAY.toString());
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }

    /**
     * 入库单
     *
     * @return
     */
    public String getInOtherOrderNo() {
        SequenceInfo sequenceInfo = new SequenceInfo();
        sequenceInfo.setName("sg-inOtherOrderNo");
        // EIN is a three-letter prefix, so these numbers are 18 characters long instead of 17.
        sequenceInfo.setSequenceRegex("EIN[[${#dates.format(new java.util.Date(),'yyMMdd')}]][[${#numbers.formatInteger(sn,9)}]]");
        sequenceInfo.setIncrementNumber(1L);
        sequenceInfo.setMaxNo(9999999L);
        sequenceInfo.setStartNumber(1L);
        sequenceInfo.setCycleType(CycleType.DAY.toString());
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }

    /**
     * 成本调整单
     *
     * @return
     */
    public String getCostAdjustOrderNo() {
        SequenceInfo sequenceInfo = new SequenceInfo();
        sequenceInfo.setName("sg-costAdjustOrderNo");
        // The prefix PC follows the same two-letter, six-date-digit, nine-counter-digit layout as
        // the other two-letter types.
        sequenceInfo.setSequenceRegex("PC[[${#dates.format(new java.util.Date(),'yyMMdd')}]][[${#numbers.formatInteger(sn,9)}]]");
        sequenceInfo.setIncrementNumber(1L);
        sequenceInfo.setMaxNo(9999999L);
        sequenceInfo.setStartNumber(1L);
        sequenceInfo.setCycleType(CycleType.DAY.toString());
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }

    /**
     * 出库单
     *
     * @return
     */
    public String getOutOtherOrderNo() {
        SequenceInfo sequenceInfo = new SequenceInfo();
        sequenceInfo.setName("sg-outOtherOrderNo");
        // EON is also three letters, giving the same 18-character length as EIN numbers.
        sequenceInfo.setSequenceRegex("EON[[${#dates.format(new java.util.Date(),'yyMMdd')}]][[${#numbers.formatInteger(sn,9)}]]");
        sequenceInfo.setIncrementNumber(1L);
        sequenceInfo.setMaxNo(9999999L);
        sequenceInfo.setStartNumber(1L);
        sequenceInfo.setCycleType(CycleType.DAY.toString());
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }

    /**
     * 发货单
     *
     * @return
     */
    public String getSendOrderNo() {
        SequenceInfo sequenceInfo = new SequenceInfo();
        sequenceInfo.setName("sg-sendOrderNo");
        // The prefix SN has the same letters as the counter variable sn in the template, but it is
        // literal text outside the [[...]] expressions.
        sequenceInfo.setSequenceRegex("SN[[${#dates.format(new java.util.Date(),'yyMMdd')}]][[${#numbers.formatInteger(sn,9)}]]");
        sequenceInfo.setIncrementNumber(1L);
        sequenceInfo.setMaxNo(9999999L);
        sequenceInfo.setStartNumber(1L);
        sequenceInfo.setCycleType(CycleType.DAY.toString());
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }


    /**
     * 出库通知单
     *
     * @return
     */
    public String getOutNoticeOrderNo() {
        SequenceInfo sequenceInfo = new SequenceInfo();
        // getOutResultOrderNo passes this same sequence name.
        sequenceInfo.setName("sg-outNoticeOrderNo");
        sequenceInfo.setSequenceRegex("ON[[${#dates.format(new java.util.Date(),'yyMMdd')}]][[${#numbers.formatInteger(sn,9)}]]");
        sequenceInfo.setIncrementNumber(1L);
        sequenceInfo.setMaxNo(9999999L);
        sequenceInfo.setStartNumber(1L);
        sequenceInfo.setCycleType(CycleType.DAY.toString());
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }

    /**
     * 出库通知结果单
     *
     * @return
     */
    public String getOutResultOrderNo() {
        SequenceInfo sequenceInfo = new SequenceInfo();
        // This name is shared with getOutNoticeOrderNo; only the OR prefix below separates these
        // numbers from ON ones.
        sequenceInfo.setName("sg-outNoticeOrderNo");
        sequenceInfo.setSequenceRegex("OR[[${#dates.format(new java.util.Date(),'yyMMdd')}]][[${#numbers.formatInteger(sn,9)}]]");
        sequenceInfo.setIncrementNumber(1L);
        sequenceInfo.setMaxNo(9999999L);
        sequenceInfo.setStartNumber(1L);
        sequenceInfo.setCycleType(CycleType.DAY.toString());
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }

    /**
     * 库存调整单
     *
     * @return
     */
    public String getPhyAdjustOrderNo() {
        SequenceInfo sequenceInfo = new SequenceInfo();
        sequenceInfo.setName("sg-phyAdjustOrderNo");
        // The prefix PA goes with the name sg-phyAdjustOrderNo.
        sequenceInfo.setSequenceRegex("PA[[${#dates.format(new java.util.Date(),'yyMMdd')}]][[${#numbers.formatInteger(sn,9)}]]");
        sequenceInfo.setIncrementNumber(1L);
        sequenceInfo.setMaxNo(9999999L);
        sequenceInfo.setStartNumber(1L);
        sequenceInfo.setCycleType(CycleType.DAY.toString());
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }

    /**
     * 报损单
     */
    public String getLossReportOrderNo() {
        SequenceInfo sequenceInfo = new SequenceInfo();
        sequenceInfo.setName("sg-lossReportOrderNo");
        // The prefixes LR here and LA in getAdjustOrderNo differ by one letter, so that letter
        // alone tells these two document types apart.
        sequenceInfo.setSequenceRegex("LR[[${#dates.format(new java.util.Date(),'yyMMdd')}]][[${#numbers.formatInteger(sn,9)}]]");
        sequenceInfo.setIncrementNumber(1L);
        sequenceInfo.setMaxNo(9999999L);
        sequenceInfo.setStartNumber(1L);
        sequenceInfo.setCycleType(CycleType.DAY.toString());
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }

    /**
     * 业务仓盘点单
     */
    public String getAdjustOrderNo() {
        SequenceInfo sequenceInfo = new SequenceInfo();
        sequenceInfo.setName("sg-adjustOrderNo");
        // The prefix LA goes with the name sg-adjustOrderNo.
        sequenceInfo.setSequenceRegex("LA[[${#dates.format(new java.util.Date(),'yyMMdd')}]][[${#numbers.formatInteger(sn,9)}]]");
        sequenceInfo.setIncrementNumber(1L);
        sequenceInfo.setMaxNo(9999999L);
        sequenceInfo.setStartNumber(1L);
        sequenceInfo.setCycleType(CycleType.DAY.toString());
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }

    /**
     * 仓库调拨单
     */
    public String getTransferOrderNo() {
        SequenceInfo sequenceInfo = new SequenceInfo();
        sequenceInfo.setName("sg-transferOrderNo");
        // TF is the prefix for transfer numbers; the rest of the settings match every other
        // method.
        sequenceInfo.setSequenceRegex("TF[[${#dates.format(new java.util.Date(),'yyMMdd')}]][[${#numbers.formatInteger(sn,9)}]]");
        sequenceInfo.setIncrementNumber(1L);
        sequenceInfo.setMaxNo(9999999L);
        sequenceInfo.setStartNumber(1L);
        sequenceInfo.setCycleType(CycleType.DAY.toString());
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }

    /**
     * 预占关联生成单
     */
    public String getPreOccupationOrderNo() {
        SequenceInfo sequenceInfo = new SequenceInfo();
        sequenceInfo.setName("sg-preOccupationOrderNo");
        // PRC is a three-letter prefix, giving 18-character numbers like EIN and EON.
        sequenceInfo.setSequenceRegex("PRC[[${#dates.format(new java.util.Date(),'yyMMdd')}]][[${#numbers.formatInteger(sn,9)}]]");
        sequenceInfo.setIncrementNumber(1L);
        sequenceInfo.setMaxNo(9999999L);
        sequenceInfo.setStartNumber(1L);
        sequenceInfo.setCycleType(CycleType.DAY.toString());
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }


}
