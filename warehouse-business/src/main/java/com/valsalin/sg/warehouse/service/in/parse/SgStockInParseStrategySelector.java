/*
 * Picks the inbound-result parser for a third-party type code from every Spring bean implementing
 * SgStockInParseStrategy.
 */
package com.valsalin.sg.warehouse.service.in.parse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 按第三方类型选择入库结果解析策略
 */
@Component
public class SgStockInParseStrategySelector {
    private final Map<String, SgStockInParseStrategy> strategyMap = new HashMap<>();


    @Autowired
    public SgStockInParseStrategySelector(List<SgStockInParseStrategy> strategies) {
        for (SgStockInParseStrategy strategy : strategies) {
            // Each bean is keyed by its getThirdType value; when two share a code, the later one
            // in the list wins.
            strategyMap.put(strategy.getThirdType(), strategy);
        }
    }

    public SgStockInParseStrategy selectStrategy(String key) {
        // Returns null for a code that no parser registered.
        return strategyMap.get(key);
    }
}
