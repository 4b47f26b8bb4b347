package com.lorvenex.video.controller.location;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.util.FileSystemUtils;
import org.springframework.util.StringUtils;

/** The camera jobs, on the SDK stand-in stubs/libhcnetsdk.so */
@SpringBootTest
@AutoConfigureMockMvc
@ExtendWith(OutputCaptureExtension.class)
class HikControllerTest {
	@Autowired
	MockMvc mvc;

	@Autowired
	HikController hik;

	String call(String url) throws Exception {
		return mvc.perform(get(url)).andReturn().getResponse().getContentAsString();
	}

	String login(String password) throws Exception {
		return call("/registerTest?ip=127.0.0.1&userName=admin&host=8000&password=" + password);
	}

	@Test
	void callsNeedALogin() throws Exception {
		assertEquals("\"error\"", login(""));
		assertEquals("error", call("/messageTest"));
		assertEquals("error", call("/monitorTest"));
		assertEquals("{\"msg\":\"error\"}", call("/protectionTest"));
		assertEquals("{\"msg\":\"error\"}", call("/setparam"));
		assertEquals("\"ok\"", login("secret"));
		assertEquals("ok", call("/monitorTest"));
	}

	@Test
	void protectionRegistersTheAlarmCallback(CapturedOutput output) throws Exception {
		login("secret");
		for (int i = 0; i < 2; i++) {
			assertEquals("{\"msg\":\"1\"}", call("/protectionTest"));
			assertEquals("\"ok\"", call("/facilityRemoval"));
		}
		assertEquals(2, StringUtils.countOccurrencesOf(output.getOut(), "device ip: 127.0.0.1"));
	}

	@Test
	void messageTestReadsNameAndSerial() throws Exception {
		login("secret");
		assertEquals("camera-127.0.0.1 SN-127.0.0.1", call("/messageTest"));
	}

	@Test
	void setparamKeepsTheLogin() throws Exception {
		login("secret");
		assertEquals("{\"msg\":\"success\"}", call("/setparam"));
		assertEquals("camera-127.0.0.1 SN-127.0.0.1", call("/messageTest"));
	}

	@Test
	void deviceAbilityDownloadsTheRecording() throws Exception {
		File folder = new File("d:/uploadFiles");
		FileSystemUtils.deleteRecursively(folder);
		folder.mkdirs();
		login("secret");
		assertEquals("\"ok\"", call("/deviceAbility"));
		File[] files = folder.listFiles();
		assertEquals(1, files.length);
		assertThat(files[0].getName()).startsWith("127.0.0.1").endsWith(".mp4");
		assertEquals("channel 1 from 2019-05-07 10:00:00 to 2019-05-07 20:00:00\n", Files.readString(files[0].toPath()));
		assertEquals("\"error\"", call("/deviceAbility"));
		assertEquals(-1, hik.m_lLoadHandle.intValue());
		assertEquals("\"ok\"", call("/deviceAbility"));
		for (int i = 0; i < 100 && hik.m_lLoadHandle.intValue() != -1; i++) {
			Thread.sleep(100);
		}
		assertEquals(-1, hik.m_lLoadHandle.intValue());
	}
}
