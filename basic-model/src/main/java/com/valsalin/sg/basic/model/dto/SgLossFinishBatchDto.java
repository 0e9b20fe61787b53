package com.valsalin.sg.basic.model.dto;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * @description 报损完成传输类
 **/
@Data
public class SgLossFinishBatchDto extends SgBasicBatchDto {

    /**
     * 报损地点
     */
    @NotBlank(message = "报损地点不能为空")
    private String lossAddress;

    /**
     * 报损时间
     */
    @NotNull(message = "报损时间不能为空")
    private Date lossTime;

    /**
     * 报损人
     */
    @NotBlank(message = "报损人不能为空")
    private String lossReporter;

    /**
     * 报损证明
     */
    private String lossDocumentPath;

    /**
     * 完成备注
     */
    private String finishRemark;

    /**
     * 上传文件名称
     */
    private List<String> fileListName;
}
