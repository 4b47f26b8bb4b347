package com.lorvenex.video.controller.location;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.jayway.jsonpath.JsonPath;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.annotation.DirtiesContext.MethodMode;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class IngestConfigTest {
	static final String ONE = "/api/v1/inner/device/one";

	@Autowired
	MockMvc mvc;

	@Value("${file}")
	Path file;

	String answer(String url, String ipadress) throws Exception {
		return mvc.perform(get(url).param("ipadress", ipadress)).andReturn().getResponse().getContentAsString();
	}

	@Test
	void queryWritesAnEmptyConfig() throws Exception {
		for (String url : new String[] {"/query", ONE + "/query"}) {
			Files.deleteIfExists(file);
			mvc.perform(get(url));
			assertThat(Files.readString(file)).startsWith("# use ffmpeg").endsWith("vhost media.example {\n}");
		}
	}

	@Test
	void addAndReviseWriteTheCameraAndAnswerItsOutput() throws Exception {
		String[][] jobs = {{"/add", "ok", "ch1/main"}, {ONE + "/add", "ok", "mpeg4/ch1/sub"},
				{"/api/v1/inner/device/revise", "200", "ch1/main"}, {ONE + "/revise", "200", "ch1/main"}};
		for (String[] job : jobs) {
			String answer = answer(job[0], "127.0.0.2");
			String output = JsonPath.read(answer, "$.data");
			assertThat(output).startsWith("rtmp://127.0.0.1:1935/live");
			assertEquals(job[1], JsonPath.read(answer, "$.msg").toString());
			if (job[0].endsWith("revise")) {
				assertEquals("ok", JsonPath.read(answer, "$.code"));
			}
			assertThat(Files.readString(file)).contains("ingest  ", "output  " + output + ";",
					"url  rtsp://admin:PASSWORD@127.0.0.2:554/" + job[2] + "/av_stream;");
		}
	}

	@Test
	void reviseThenRemoveLeavesNoIngest() throws Exception {
		String[][] pairs = {{"/api/v1/inner/device/revise", "/remove"}, {ONE + "/revise", ONE + "/remove"}};
		for (String[] pair : pairs) {
			answer(pair[0], "127.0.0.3");
			answer(pair[1], "127.0.0.3");
			assertThat(Files.readString(file)).doesNotContain("ingest  ");
		}
	}

	@Test
	@DirtiesContext(methodMode = MethodMode.BEFORE_METHOD)
	void addKeepsTheOthersAndRemoveTakesOneAtAnyTime() throws Exception {
		for (String url : new String[] {"", ONE}) {
			answer(url + "/remove", "127.0.0.5");
			answer(url + "/add", "127.0.0.5");
			answer(url + "/add", "127.0.0.6");
			answer(url + "/remove", "127.0.0.5");
			assertThat(Files.readString(file)).contains("@127.0.0.6:").doesNotContain("@127.0.0.5:");
		}
	}

	@Test
	void oneReviseReloadsSrs() throws Exception {
		Path log = Files.createTempFile("srs", ".log");
		answer(ONE + "/query", "");
		Process srs = new ProcessBuilder("../stubs/srs", "-c", file.toString()).redirectOutput(log.toFile()).start();
		try {
			for (int i = 0; i < 50 && !Files.readString(log).contains("srs: loaded"); i++) {
				Thread.sleep(100);
			}
			String output = JsonPath.read(answer(ONE + "/revise", "127.0.0.4"), "$.data");
			for (int i = 0; i < 50 && !Files.readString(log).contains(output); i++) {
				Thread.sleep(100);
			}
			assertThat(Files.readString(log)).contains("url  rtsp://admin:PASSWORD@127.0.0.4:554/ch1/main/av_stream;");
		} finally {
			srs.destroy();
		}
	}

	@Test
	void refusedAddressWritesNothing() throws Exception {
		for (String url : new String[] {"/add", "/api/v1/inner/device/revise", ONE + "/add", ONE + "/revise"}) {
			for (String ipadress : new String[] {"", " ", "127.0.0.2;"}) {
				Files.deleteIfExists(file);
				assertThrows(Exception.class, () -> mvc.perform(get(url).param("ipadress", ipadress)));
				assertFalse(Files.exists(file), url + " " + ipadress);
			}
		}
	}

	@Test
	void setonAnswersSeton() throws Exception {
		mvc.perform(get("/seton").param("checkboxstatus", "false")).andExpect(content().string("seton"));
	}
}
