/*
 * Wraps every XxlJob handler method so that, while dispatch is switched on, the handler name from
 * the annotation is checked against a Redis-backed dispatch strategy before the job runs. A FALSE
 * verdict skips the job body and returns ReturnT.SUCCESS, so the scheduler sees a normal success;
 * otherwise the join point proceeds.
 */
package com.valsalin.sg.task.service.aop;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.task.service.config.TaskDispatchConfig;
import com.valsalin.st.utils.StStrategyRedisUtil;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@Aspect
public class TaskDispatchAspect {

    private static final Logger log = LoggerFactory.getLogger(TaskDispatchAspect.class);

    @Autowired
    private StStrategyRedisUtil stStrategyRedisUtil;
    @Autowired
    private TaskDispatchConfig taskDispatchConfig;

    @Around(value = "@annotation(com.xxl.job.core.handler.annotation.XxlJob)")
    public Object arround(ProceedingJoinPoint joinPoint) throws Throwable {
        Signature signature = joinPoint.getSignature();
        MethodSignature methodSignature = (MethodSignature) signature;
        Method method = methodSignature.getMethod();
        if (taskDispatchConfig.isOpen() && method != null) {
            // 获取注解
            XxlJob annotation = method.getAnnotation(XxlJob.class);
            try {
                ApiResponse<Boolean> apiResponse = stStrategyRedisUtil.checkJobHandleCanRunByDispatchStrategy(annotation.value());

                // Only an explicit FALSE skips the job; TRUE or null content falls through to
                // proceed.
                if (Boolean.FALSE.equals(apiResponse.getContent())) {
                    // 调度策略不允许执行,直接返回成功
                    return ReturnT.SUCCESS;
                }
            } catch (Exception e) {
                // A failed check, including a null response, is only logged, so the job still
                // runs.
                log.error("TaskDispatchAspect.arround.error,param{},e:{}", JSON.toJSONString(annotation), e.toString());
            }
        }
        // Reached when dispatch is off, the method is unresolved, or the check allowed the job or
        // failed.
        return joinPoint.proceed();
    }
    
}
