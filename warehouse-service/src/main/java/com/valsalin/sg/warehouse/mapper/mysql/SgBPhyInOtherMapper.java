package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.rc.model.dto.common.CommonMulSearchRequest;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyInOtherExportDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInOther;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 其他入库单 Mapper 接口
 * </p>
 */
public interface SgBPhyInOtherMapper extends BaseMapper<SgBPhyInOther> {

  /**
   * 作弊方法 返回数量
   * @param param
   * @return
   */
  int countItemPagingList(@Param(value = "param") CommonMulSearchRequest param);

  /**
   * 作弊方法 返回list
   * @param param
   * @return
   */
  List<SgBPhyInOtherExportDto> queryItemPagingList(@Param(value = "param")CommonMulSearchRequest param);

    /**
     * 作弊方法 返回数量
     * @param param
     * @return
     */
    int countOrderPagingList(@Param(value = "param") CommonMulSearchRequest param);

    /**
     * 作弊方法 返回list
     * @param param
     * @return
     */
    List<SgBPhyInOtherExportDto> queryPage(@Param(value = "param")CommonSearchRequest param);
}
