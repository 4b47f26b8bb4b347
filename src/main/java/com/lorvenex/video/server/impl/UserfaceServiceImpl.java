package com.lorvenex.video.server.impl;

import com.lorvenex.video.dao.UserfaceMapper;
import com.lorvenex.video.entity.Userface;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserfaceServiceImpl {
	@Autowired
	UserfaceMapper userfaceMapper;

	/**
	 * 查询全部用户信息
	 */
	public List<Userface> selectUserfaceList() {
		return userfaceMapper.selectUserfaceList();
	}

	public Userface selectUserfaceInfo(Integer uid) {
		return userfaceMapper.selectUserfaceInfo(uid);
	}
}
