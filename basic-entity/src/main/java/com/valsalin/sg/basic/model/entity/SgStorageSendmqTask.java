/*
 * MyBatis-Plus entity for sg_storage_sendmq_task: one stored outbound message with its bill, key,
 * topic, tag, body, sharding key, send status 0/1/2, sent message id and time slice. Unlike the
 * other entities here, callSuper=true makes equals and hashCode include the inherited BaseDo
 * fields.
 */
package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 库存MQ发送任务
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sg_storage_sendmq_task")
public class SgStorageSendmqTask extends BaseDo {

    private static final long serialVersionUID = 1L;

    /**
     * 单据id
     */
    private Long billId;

    /**
     * 单据号
     */
    private String billNo;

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
     * 发送状态 0-未发送 1-已发送 2-已消费
     */
    private Integer sendStatus;

    /**
     * 发送成功的消息id
     */
    private String sendMsgId;

    /**
     * 时间分片
     */
    private String timeSlice;
}
