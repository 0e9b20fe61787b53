package com.valsalin.sg.basic.service.business.webhook;

import lombok.Data;

/**
 * Serialized as the "markdown" object of a markdown robot message.
 */
@Data
public class MarkDownModel {
    /**
     * 标题
     */
    private String title;
    /**
     * markdown 内容
     */
    private String text;
}
