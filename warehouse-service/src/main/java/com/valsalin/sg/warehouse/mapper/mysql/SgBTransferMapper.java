package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.rc.model.dto.common.CommonMulSearchRequest;
import com.valsalin.sg.warehouse.api.model.vo.transfer.SgTransferPageVO;
import com.valsalin.sg.warehouse.model.dto.transfer.SgTransferExportDTO;
import com.valsalin.sg.warehouse.model.entity.SgBTransfer;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 调拨单 Mapper 接口
 * </p>
 */
public interface SgBTransferMapper extends BaseMapper<SgBTransfer> {


    /**
     * 作弊方法 返回list
     *
     * @param param
     * @return
     */
    List<SgTransferExportDTO> queryItemPagingList(@Param(value = "param") CommonMulSearchRequest param);

    /**
     * 作弊方法 返回数量
     *
     * @param param
     * @return
     */
    int countItemPagingList(@Param(value = "param") CommonMulSearchRequest param);

    /**
     * 作弊方法 返回list
     *
     * @param param
     * @return
     */
    List<SgTransferPageVO> queryPage(@Param("param") CommonSearchRequest param);

    /**
     * 作弊方法 返回数量
     *
     * @param param
     * @return
     */
    int countOrderPagingList(@Param(value = "param") CommonMulSearchRequest param);
}
