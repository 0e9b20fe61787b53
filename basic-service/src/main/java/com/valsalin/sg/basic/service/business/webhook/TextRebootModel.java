/*
 * Plain-text robot payload with fixed msgtype, content and mention settings.
 */
package com.valsalin.sg.basic.service.business.webhook;

import lombok.Data;

@Data
public class TextRebootModel {
    public String msgtype = "text";
    public ContentModel text;
    public AtMobiles at;
}
