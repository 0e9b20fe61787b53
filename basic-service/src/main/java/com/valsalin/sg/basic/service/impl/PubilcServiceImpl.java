package com.valsalin.sg.basic.service.impl;

import com.valsalin.sg.basic.service.PubilcService;

import org.springframework.stereotype.Service;

/**
 * 公共服务实现类
 */
@Service
public class PubilcServiceImpl implements PubilcService {
}
