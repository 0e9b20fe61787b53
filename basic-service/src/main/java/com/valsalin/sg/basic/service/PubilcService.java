package com.valsalin.sg.basic.service;

/**
 * 公共服务
 */
public interface PubilcService {
}
