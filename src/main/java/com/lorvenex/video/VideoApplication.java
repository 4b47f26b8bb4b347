package com.lorvenex.video;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
@MapperScan("com.lorvenex.video.dao")
public class VideoApplication {
	public static void main(String[] args) {
		SpringApplication.run(VideoApplication.class, args);
	}
}
