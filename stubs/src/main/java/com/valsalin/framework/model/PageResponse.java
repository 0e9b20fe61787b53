// Stand-in for the maker's framework (no registry serves it): one page of records with its
// paging figures.
package com.valsalin.framework.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class PageResponse<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<T> records;
    private Long totalNum;
    private Integer totalPage;
    private Long pageSize;
    private Long pageIndex;

    public PageResponse(List<T> records, long totalNum, int totalPage, long pageSize, long pageIndex) {
        this.records = records;
        this.totalNum = totalNum;
        this.totalPage = totalPage;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
    }
}
