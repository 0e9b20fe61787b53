/*
 * Indexes every SgRefundInParseStrategy bean injected at construction by its getThirdType code,
 * and answers lookups from that map without further changes.
 */
package com.valsalin.sg.warehouse.service.in.parse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SgRefundInParseStrategySelector {

    private final Map<String, SgRefundInParseStrategy> strategyMap = new HashMap<>();

    @Autowired
    public SgRefundInParseStrategySelector(List<SgRefundInParseStrategy> strategyList) {
        for (SgRefundInParseStrategy strategy : strategyList) {
            // If two strategies return the same code, the one later in the injected list replaces
            // the earlier one.
            strategyMap.put(strategy.getThirdType(), strategy);
        }
    }

    public SgRefundInParseStrategy selectStrategy(String thirdType) {
        // Returns null for an unregistered code, so callers must check the result.
        return strategyMap.get(thirdType);
    }
}
