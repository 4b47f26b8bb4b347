package com.lorvenex.video;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

/** Needs ffmpeg and an X server on :0 */
@SpringBootTest
@AutoConfigureMockMvc
class ScreenTest {
	@Autowired
	MockMvc mvc;

	boolean ffmpegRunning() {
		return ProcessHandle.current().children()
				.anyMatch(p -> p.isAlive() && p.info().command().orElse("").endsWith("ffmpeg"));
	}

	@Test
	void screenPushStartsAndEndsFfmpeg() throws Exception {
		try (ServerSocket srs = new ServerSocket(1935, 1, InetAddress.getLoopbackAddress())) {
			srs.setSoTimeout(20000);
			mvc.perform(get("/api/v1/device/screen").param("status", "true")).andExpect(jsonPath("$.state").value("success"));
			try (Socket push = srs.accept()) {
				assertTrue(ffmpegRunning());
				mvc.perform(get("/api/v1/device/screen").param("status", "false"));
				for (int i = 0; i < 50 && ffmpegRunning(); i++) {
					Thread.sleep(100);
				}
				assertFalse(ffmpegRunning());
			}
		}
	}
}
