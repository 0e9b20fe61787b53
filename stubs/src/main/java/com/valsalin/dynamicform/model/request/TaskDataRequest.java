/*
 * Stand-in for the dynamic form service (dynamicform) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.dynamicform.model.request;

import org.springframework.web.multipart.MultipartFile;

import lombok.Data;

/** An import task: the record it belongs to and the uploaded file. */
@Data
public class TaskDataRequest {

    private Long dataId;

    private MultipartFile file;
}
