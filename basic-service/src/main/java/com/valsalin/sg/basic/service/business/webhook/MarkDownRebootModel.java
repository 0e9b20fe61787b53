/*
 * Markdown robot payload: fixed msgtype, markdown body and mention settings, serialized as JSON.
 */
package com.valsalin.sg.basic.service.business.webhook;

import lombok.Data;

@Data
public class MarkDownRebootModel {

    public String msgtype = "markdown";

    public MarkDownModel markdown;

    public AtMobiles at;

}
