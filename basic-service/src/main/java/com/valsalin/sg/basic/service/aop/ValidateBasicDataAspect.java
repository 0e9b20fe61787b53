/*
 * Before a method carrying one or more ValidateBasicData annotations runs, this aspect serializes
 * the method's first argument to JSON with fastjson and parses it once with JsonPath. For each
 * annotation it reads either one id or a list of ids at the annotation's path and passes them,
 * with the data type code, to SgBasicDataCheckBiz. Calls whose first argument is missing or null
 * skip every check, and a failed read passes null on.
 */
package com.valsalin.sg.basic.service.aop;

import com.alibaba.fastjson.JSON;
import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.DocumentContext;
import com.jayway.jsonpath.JsonPath;
import com.valsalin.sg.basic.model.common.SgCheckDataTypeEnum;
import com.valsalin.sg.basic.service.aop.annotation.ValidateBasicData;
import com.valsalin.sg.basic.service.business.SgBasicDataCheckBiz;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class ValidateBasicDataAspect {

    @Autowired
    private SgBasicDataCheckBiz sgBasicDataCheckBiz;


    /**
     * Repeated annotations arrive wrapped in the container, so the pointcut must match both types.
     */
    @Before("@annotation(com.valsalin.sg.basic.service.aop.annotation.ValidateBasicDataContainer) || @annotation(com.valsalin.sg.basic.service.aop.annotation.ValidateBasicData)")
    public void validateProductId(JoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        if (args == null || args.length == 0 || args[0] == null) {
            return;
        }
        // A single annotation is not wrapped in the container; reading by the repeatable type finds both forms.
        Method method = AopUtils.getMostSpecificMethod(((MethodSignature) joinPoint.getSignature()).getMethod(), joinPoint.getTarget().getClass());
        ValidateBasicData[] value = method.getAnnotationsByType(ValidateBasicData.class);
        // The argument is serialized and parsed once, and every annotation's path reads from the
        // same document.
        DocumentContext document = JsonPath.using(Configuration.defaultConfiguration()).parse(JSON.toJSONString(args[0]));
        for (ValidateBasicData validateBasicData : value) {
            String idParameterPath = validateBasicData.idPath();
            SgCheckDataTypeEnum checkDataType = validateBasicData.checkDataType();
            String checkValueType = validateBasicData.checkValueType();
            // A checkValueType other than these two strings runs no check for that annotation.
            if ("SINGLE_BASIC_DATA_ID".equals(checkValueType)) {
                Long id = getDataId(document, idParameterPath);
                sgBasicDataCheckBiz.checkBasicData(id, checkDataType.getCode());

            } else if ("MULTI_BASIC_DATA_ID".equals(checkValueType)) {
                List<Long> ids = getDtoIds(document, idParameterPath);
                sgBasicDataCheckBiz.checkBasicData(ids, checkDataType.getCode());
            }
        }
    }

    /**
     * For a path such as $.companyId on {"companyId":12}, this returns 12L; a missing path or a
     * non-numeric value ends in the catch and yields null.
     */
    private Long getDataId(DocumentContext document, String idParameterPath) {
        try {
            return document.read(idParameterPath, Long.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }


    private List<Long> getDtoIds(DocumentContext document, String idParameterPath) {
        try {
            // JSON numbers may come back as Integer or Long, so each element is widened through
            // Number; for example, [3, 5000000000] becomes [3L, 5000000000L] and null elements
            // stay null.
            List<Number> integerList = document.read(idParameterPath);
            List<Long> value = new ArrayList<>();
            for (Number intValue : integerList) {
                value.add(intValue == null ? null : intValue.longValue());
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
