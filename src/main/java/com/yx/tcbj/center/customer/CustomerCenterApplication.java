/*
 * Spring Boot entry point that scans components under com.brasanor and com.yx and enables @Async
 * methods. It also registers MyBatis mapper interfaces from the two mapper packages, and main
 * starts the context.
 */
package com.yx.tcbj.center.customer;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableAsync;

@SpringBootApplication(scanBasePackages = {"com.brasanor", "com.yx"})
@EnableAsync
@MapperScan({"com.brasanor.yundt.cube.center.customer.dao.mapper", "com.brasanor.yundt.cube.center.customer.dao.customer.mapper"})
public class CustomerCenterApplication {

    public static void main(String[] args) {
        SpringApplication.run(CustomerCenterApplication.class, args);
    }
}
