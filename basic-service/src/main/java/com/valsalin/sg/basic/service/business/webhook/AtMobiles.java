/*
 * Holds whom a robot message mentions: a list of entries, or everyone when isAtAll is true.
 */
package com.valsalin.sg.basic.service.business.webhook;

import java.util.List;

import lombok.Data;

@Data
public class AtMobiles {
    /**
     * 被@的人
     */
    private List<String> atMobiles;
    /**
     * false = 不设置所有人  true = 设置所有人
     */
    private Boolean isAtAll;
}
