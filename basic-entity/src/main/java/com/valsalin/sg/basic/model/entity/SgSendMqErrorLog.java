/*
 * Records one MQ message that a sender or consumer failed to handle: its key, topic, tag, body and
 * sharding key, the bill it concerns, and a status for later handling. equals and hashCode include
 * the inherited BaseDo fields.
 */
package com.valsalin.sg.basic.model.entity;

import com.valsalin.framework.model.BaseDo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 失败消息
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SgSendMqErrorLog extends BaseDo {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable when fields are added.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 消息key
     */
    private String msgKey;

    /**
     * 消息topic
     */
    private String msgTopic;

    /**
     * 消息tag
     */
    private String msgTag;

    /**
     * 消息正文
     */
    private String msgBody;

    /**
     * 消息顺序
     */
    private String shardingKey;

    /**
     * 二次发送的id
     */
    private String againSendMsgId;


    /**
     * 单据id
     */
    private Long billId;

    /**
     * 单据号
     */
    private String billNo;

    /**
     * 单据类型
     */
    private Integer billType;

    /**
     * 1-mq消息发送者  2-mq消息消费者
     */
    private Integer type;

    /**
     * 0-未处理 1-处理成功 2-处理失败
     */
    private Integer status;

    /**
     * 关联id
     */
    private Long sourceBillId;

    /**
     * 关联单据号
     */
    private String sourceBillNo;
}
