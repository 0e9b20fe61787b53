/*
 * Stores the Spring context in a static field when Spring calls setApplicationContext on this
 * component, so static code can fetch beans by type or by name.
 */
package com.valsalin.sg.wms.service.util;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 持有Spring上下文，供非注入场景按类型/名称获取bean。上下文未就绪时调用会抛出NullPointerException。
 */
@Component
public class ApplicationContextProvider implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        ApplicationContextProvider.applicationContext = context;
    }

    /**
     * 按类型获取bean
     */
    public static <T> T getBean(Class<T> clazz) {
        // Spring throws when no bean, or more than one bean, of this type exists.
        return applicationContext.getBean(clazz);
    }

    /**
     * 按名称获取bean，名称不存在时抛出NoSuchBeanDefinitionException
     */
    public static <T> T getBean(String name, Class<T> clazz) {
        return applicationContext.getBean(name, clazz);
    }
}
