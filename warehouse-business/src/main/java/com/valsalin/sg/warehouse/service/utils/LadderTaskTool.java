/*
 * Concrete LadderTask bean whose initTaskConfig does nothing, so it uses the default ladder unless
 * its setters are called.
 */
package com.valsalin.sg.warehouse.service.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 梯形时间任务
 */
@Component
public class LadderTaskTool extends LadderTask{

    private static final Logger log = LoggerFactory.getLogger(LadderTaskTool.class);

    @Override
    public void initTaskConfig() {

    }
}
