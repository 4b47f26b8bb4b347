package com.lorvenex.video.entity;

public class Userface {
	
	private Integer uid;
	private String uname;
	private String userid;
	private Integer fSimilarity;
	private String img;
	
	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public Integer getfSimilarity() {
		return fSimilarity;
	}

	public void setfSimilarity(Integer fSimilarity) {
		this.fSimilarity = fSimilarity;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
	
}
