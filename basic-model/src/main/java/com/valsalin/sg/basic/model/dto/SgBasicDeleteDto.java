/*
 * Delete request that offers several ways to name targets: an id list, item ids, a single id, a
 * delete-all flag or an id string.
 */
package com.valsalin.sg.basic.model.dto;

import lombok.Data;

import java.util.List;

@Data
public class SgBasicDeleteDto extends SgBasicDto{
    private List<Long> ids;
    private List<Long> itemList;
    private Long id;
    private Boolean isDeleteAllItem;
    private String strIds;
    private Integer resultType;
}
