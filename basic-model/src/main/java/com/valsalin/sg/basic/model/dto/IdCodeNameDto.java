/*
 * Serializable lookup filter for master data, taking a single id, code or name, or lists of codes
 * and names.
 */
package com.valsalin.sg.basic.model.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 按ID/编码/名称查询档案
 */
@Data
public class IdCodeNameDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String code;

    private String name;

    private List<String> codeList;

    private List<String> nameList;
}
