package com.brivitra;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.FullyQualifiedAnnotationBeanNameGenerator;

/**
 * Beans are named by their full class name, so both UploadFileService classes load side by side.
 */
@SpringBootApplication(nameGenerator = FullyQualifiedAnnotationBeanNameGenerator.class)
@MapperScan("com.brivitra.partner.platform.dao")
public class Application {

    /**
     * Starts the Spring context; every mapper interface in the dao package named by MapperScan is
     * registered as a bean.
     */
    public static void main(String[] args) {
        SpringApplication.run(Application.class, args);
    }
}
