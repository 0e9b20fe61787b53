/*
 * Holds a group robot's send reply: error message, error code and send URL; success means the code
 * is zero.
 */
package com.valsalin.sg.basic.service.business.webhook;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 群机器人的返回结果，errcode 为 0 表示发送成功；url 记录发送地址
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RebotSendResult {

    private String errmsg;

    private Long errcode;

    private String url;

    public boolean isSuccess() {
        // Checking null first avoids an unboxing exception when the reply has no errcode.
        return errcode != null && errcode == 0L;
    }
}
