/*
 * Holds the ingest entries and renders them into one complete config text: fixed header lines and
 * the listen port, then one vhost block with each entry's block nested inside it.
 */
package com.lorvenex.video.entity;

import java.util.ArrayList;
import java.util.List;

public class IngestModleVo {
	
	/**
	 * Starts empty; setList keeps the caller's list itself, so later changes to that list show up
	 * in the next toString.
	 */
	private List<IngestVo> list = new ArrayList<IngestVo>();

	public List<IngestVo> getList() {
		return list;
	}

	public void setList(List<IngestVo> list) {
		this.list = list;
	}
	
	@Override
	public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append("# use ffmpeg to ingest file/stream/device to SRS").append("\n");
        sb.append("# @see https://github.com/o***s/srs/wiki/v1_CN_SampleIngest").append("\n");
        sb.append("# @see full.conf for detail config.").append("\n\n");
        sb.append("listen              1935;").append("\n");
        sb.append("max_connections     1000;").append("\n");
        sb.append("#daemon              off;").append("\n");
        sb.append("#srs_log_tank        console;").append("\n");
        sb.append("vhost media.example {").append("\n");
        
        for(IngestVo vo : this.getList()){
            sb.append(" ").append(vo.toString()).append("\n");
        }
        
        sb.append("}");
        return sb.toString();

    } 
	
}
