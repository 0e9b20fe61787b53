/*
 * Spring injects every outbound message strategy bean, and the selector indexes them by their
 * third-type code.
 */
package com.valsalin.sg.warehouse.service.out;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SgPhyStockOutParseStrategySelector {

    private final Map<String, SgPhyStockOutParseStrategy> strategyMap = new HashMap<>();

    @Autowired
    public SgPhyStockOutParseStrategySelector(List<SgPhyStockOutParseStrategy> strategyList) {
        for (SgPhyStockOutParseStrategy strategy : strategyList) {
            // If two strategies report the same code, the one put later replaces the earlier one.
            strategyMap.put(strategy.getThirdType(), strategy);
        }
    }

    public SgPhyStockOutParseStrategy selectStrategy(String thirdType) {
        // A code with no registered strategy returns null.
        return strategyMap.get(thirdType);
    }
}
