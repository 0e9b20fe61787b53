package com.valsalin.sg.basic.service.business.webhook;

import lombok.Data;

/**
 * Serialized as the "text" object of a plain-text robot message.
 */
@Data
public class ContentModel {
    /**
     * 消息内容
     */
    private String content;
}
