/*
 * Holds one logged robot message send: the target URL, the message body, the result text, a
 * status, a type and a title. Lombok generates the accessors, and the equals/hashCode methods also
 * compare the BaseDo fields.
 */
package com.valsalin.sg.basic.model.entity;

import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 机器人消息发送失败表
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SgSendRebotErrorLog extends BaseDo  {

    private static final long serialVersionUID=1L;
    /**
     * Address the message was sent to, kept as a plain string.
     */
    private String sendUrl;

    /**
     * 消息体
     */
    private String sendMsg;

    /**
     * 发送结果
     */
    private String sendResult;

    /**
     * 0：失败  1：成功
     */
    private Integer status;
    /**
     * 消息类型
     */
    private String msgType;

    /**
     * 消息标题
     */
    private String sendTitle;




}
