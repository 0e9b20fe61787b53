package com.valsalin.sg.basic.service.config;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

/**
 * <p>
 * 是否调接口
 * </p>
 */
@Configuration
@Data
@Slf4j
public class SgWmsConfig {

    /**
     * Falls back to false when valsalin.wms.is_upload is not configured at all.
     */
    @Value("${valsalin.wms.is_upload:false}")
    private Boolean wmsUpload;

}
