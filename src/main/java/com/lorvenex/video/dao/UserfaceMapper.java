/*
 * Declares query, insert and update operations on user-face records keyed by user name, uid or
 * userid; each @Param name is the key the mapped statement uses for that argument, and most
 * methods return an Integer.
 */
package com.lorvenex.video.dao;

import com.lorvenex.video.entity.Userface;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

@Component
public interface UserfaceMapper {
	Integer selectUserface(@Param("uname") String uname);

	Integer selectUserfaceUid(@Param("uname") String uname);

	Integer insertUserface(Userface userface);

	Integer updateUserface(@Param("uid")Integer uid, @Param("fSimilarity")Integer fSimilarity,
						@Param("img")String img);

	/**
	 * 查询全部用户信息
	 */
	List<Userface> selectUserfaceList();

	Userface selectUserfaceInfo(@Param("uid") Integer uid);

	Integer selectUserfaceUserid(@Param("userid") String userid );

	Integer selectUserfaceUidUserid(@Param("userid") String userid );

}
