/*
 * Provides SgWmsRequestLog persistence only through the generic ServiceImpl methods inherited from
 * MyBatis-Plus. No query of its own is added.
 */
package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.warehouse.mapper.mysql.SgWmsRequestLogMapper;
import com.valsalin.sg.warehouse.model.entity.SgWmsRequestLog;
import com.valsalin.sg.warehouse.service.SgWmsRequestLogService;

import org.springframework.stereotype.Service;

@Service
public class SgWmsRequestLogServiceImpl extends ServiceImpl<SgWmsRequestLogMapper, SgWmsRequestLog> implements SgWmsRequestLogService {

}
