package com.lorvenex.video.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.lorvenex.video.entity.Userface;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.transaction.annotation.Transactional;

/** Needs the MariaDB database of application.properties; each test's rows are rolled back */
@SpringBootTest
@AutoConfigureMockMvc
@Transactional
class UserfaceTest {
	@Autowired
	MockMvc mvc;

	@Autowired
	UserfaceMapper userfaceMapper;

	Userface insert() {
		Userface userface = new Userface();
		userface.setUname("test-uname");
		userface.setUserid("test-userid");
		userface.setfSimilarity(80);
		userface.setImg("a.jpg");
		assertEquals(1, userfaceMapper.insertUserface(userface));
		return userface;
	}

	@Test
	void mapperInsertsLooksUpAndUpdates() {
		Integer uid = insert().getUid();
		assertEquals(1, userfaceMapper.selectUserface("test-uname"));
		assertEquals(0, userfaceMapper.selectUserface("test-nobody"));
		assertEquals(1, userfaceMapper.selectUserfaceUserid("test-userid"));
		assertEquals(uid, userfaceMapper.selectUserfaceUid("test-uname"));
		assertEquals(uid, userfaceMapper.selectUserfaceUidUserid("test-userid"));
		assertEquals(1, userfaceMapper.updateUserface(uid, 95, "b.jpg"));
		Userface updated = userfaceMapper.selectUserfaceInfo(uid);
		assertEquals(95, updated.getfSimilarity());
		assertEquals("b.jpg", updated.getImg());
		assertEquals("test-userid", updated.getUserid());
	}

	@Test
	void imgLoadingAndUserfaceInfoServeTheLibrary() throws Exception {
		Integer uid = insert().getUid();
		mvc.perform(get("/imgLoading")).andExpect(jsonPath("$[?(@.uid == " + uid + ")].uname").value("test-uname"));
		mvc.perform(get("/userfaceInfo").param("uid", uid.toString())).andExpect(jsonPath("$.fSimilarity").value(80))
				.andExpect(jsonPath("$.img").value("a.jpg"));
		mvc.perform(get("/userfaceInfo").param("uid", "-1")).andExpect(content().string("null"));
	}
}
