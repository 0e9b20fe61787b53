/*
 * Boot entry point that starts Spring with component scanning over com.valsalin and mapper
 * scanning over every mapper package under com.valsalin.sg. It also registers shared
 * infrastructure beans: a plain RestTemplate, two separate pagination interceptors and an xxl-job
 * executor. The MyBatis-Plus interceptor serves Page-based queries and the PageHelper interceptor
 * serves startPage-based ones. The executor is configured from properties, each with a default.
 */
package com.valsalin.sg;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import com.github.pagehelper.PageInterceptor;
import com.xxl.job.core.executor.impl.XxlJobSpringExecutor;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.web.client.RestTemplate;

import java.util.Properties;

/**
 * 库存中心启动类：扫描 com.valsalin 下全部组件与各模块的 Mapper，并启动 xxl-job 执行器。
 */
@SpringBootApplication(scanBasePackages = "com.valsalin")
@MapperScan("com.valsalin.sg.**.mapper")
public class SgApplication {

    public static void main(String[] args) {
        // The beans below are picked up from this class because @SpringBootApplication makes it a
        // configuration class.
        SpringApplication.run(SgApplication.class, args);
    }

    /**
     * HttpRequestUtil 调用外部 http 接口所用。
     */
    @Bean
    public RestTemplate restTemplate() {
        // A default RestTemplate; no timeouts, converters or interceptors are set here.
        return new RestTemplate();
    }

    /**
     * MyBatis-Plus 分页（page(...) 与 Page 参数的查询）。
     */
    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        // The MySQL dialect makes the inner interceptor generate MySQL LIMIT clauses and count
        // queries for Page arguments.
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MYSQL));
        return interceptor;
    }

    /**
     * PageHelper.startPage 分页。
     */
    @Bean
    public PageInterceptor pageInterceptor() {
        PageInterceptor interceptor = new PageInterceptor();
        // PageHelper reads its configuration in setProperties; an empty set leaves every option at
        // its default.
        interceptor.setProperties(new Properties());
        return interceptor;
    }

    /**
     * xxl-job 执行器；调度中心是外部主机，地址为空时执行器只启动自身的内嵌服务。
     */
    @Bean
    public XxlJobSpringExecutor xxlJobExecutor(@Value("${xxl.job.admin.addresses:}") String adminAddresses,
                                               @Value("${xxl.job.accessToken:}") String accessToken,
                                               @Value("${xxl.job.executor.appname:valsalin-sg}") String appname,
                                               @Value("${xxl.job.executor.port:9999}") int port,
                                               @Value("${xxl.job.executor.logpath:}") String logPath,
                                               @Value("${xxl.job.executor.logretentiondays:7}") int logRetentionDays) {
        // Each setter receives the property value or its annotated default unchanged; for example,
        // the port is 9999 when xxl.job.executor.port is unset.
        XxlJobSpringExecutor executor = new XxlJobSpringExecutor();
        executor.setAdminAddresses(adminAddresses);
        executor.setAccessToken(accessToken);
        executor.setAppname(appname);
        executor.setPort(port);
        executor.setLogPath(logPath);
        executor.setLogRetentionDays(logRetentionDays);
        return executor;
    }
}
