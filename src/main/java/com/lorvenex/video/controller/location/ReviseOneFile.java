/*
 * Exposes HTTP endpoints that keep an in-memory list of ingest entries and regenerate the whole
 * config file at path from that list after every change. query and revise first replace the list,
 * with an empty list or one new entry. add appends an entry and remove drops entries by address,
 * so both build on whatever the previous call left. Each handler renders the list through
 * IngestModleVo.toString and overwrites the file; only revise then signals the srs process through
 * restartsrs and execCmd.
 */
package com.lorvenex.video.controller.location;

import com.lorvenex.video.entity.IngestModleVo;
import com.lorvenex.video.entity.IngestVo;
import com.lorvenex.video.util.ServiceIp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/inner/device/one")
public class ReviseOneFile {
	@Autowired
	ServiceIp serviceIp;
 
    /**
     * Shared by every request to this controller: reassigned by query and revise, appended to by
     * add and filtered by remove, with the file rewritten from it afterwards.
     */
    public List<IngestVo> list = new ArrayList<IngestVo>();
	
    /**
     * Config file location taken from the file property; each handler opens it without append, so
     * earlier content is replaced.
     */
    @Value("${file}")
    String path;
    
    //初始加载
	@RequestMapping("/query")
	public void querystreams(){
		// Starting from a fresh empty list means the written config has a vhost block with no
		// ingest entries.
		list = new ArrayList<IngestVo>();
		IngestModleVo ingestModleVo = new IngestModleVo();
	    ingestModleVo.setList(list);
	    
		//创建文件 
		File file = new File(path);
	    //如果文件不存在，则创建文件
		if(!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
						
		PrintWriter ini = null;
		try {
			// FileOutputStream without the append flag truncates the file, so the print below
			// leaves only the newly rendered config.
			ini = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		ini.print(ingestModleVo.toString());
		ini.flush();
		ini.close();
	}
	//修改并重启srs
	@RequestMapping("/revise")
	public JSONObject revisestreams(@RequestParam("ipadress") String ipadress){
		// One millisecond timestamp serves as both the ingest name and the last path segment of
		// the output URL, so entries created in different milliseconds get distinct names.
		Long ingest=System.currentTimeMillis();
		list = new ArrayList<IngestVo>();
		IngestVo vo = new IngestVo();
		IngestModleVo ingestModleVo = new IngestModleVo();
		// requireHost throws on a rejected address before the file is written.
		String Url= "rtsp://admin:PASSWORD@"+requireHost(ipadress)+":554/ch1/main/av_stream";
    	String Output = "rtmp://"+serviceIp.getServerIp()+":1935/live?vhost=media.example/" +ingest;
	    vo.setIngestName(""+ingest);
	    vo.setIpAdress(ipadress);
	    vo.setIsEnabled("on");
	    vo.setType("stream");
	    vo.setUrlAdd(Url);
	    vo.setEnginEnabled("off");
	    vo.setEnginOutput(Output);
	    vo.setaCodec("copy");
	    vo.setvCodec("copy");
	    vo.setFfmpeg("/root/bin/ffmpeg");
	    list.add(vo);
	    ingestModleVo.setList(list);
	    System.out.println(ingestModleVo.toString());
	    
		File file = new File(path);
	    //如果文件不存在，则创建文件
		if(!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	    
		PrintWriter ini = null;
		try {
			ini = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		ini.print(ingestModleVo.toString());
		ini.flush();
		ini.close();
		//重启srs
		try {
			// A failed signal is only printed; the response still reports the output URL.
			restartsrs();
		} catch (Exception e) {
			e.printStackTrace();
		}
		JSONObject result = new JSONObject();
		result.put("msg", 200);
		result.put("code", "ok");
		result.put("data", Output);
		return result;		
	}
	
	//添加
	@RequestMapping("/add")
	public String addstreams(@RequestParam String ipadress){
        long timestamp= System.currentTimeMillis();
        System.out.println(ipadress);

    	IngestVo vo = new IngestVo();
    	
    	// Unlike revise, add uses the sub-stream RTSP path and an output URL without the vhost
    	// query, and keeps the entries already in the list.
    	String Url= "rtsp://admin:PASSWORD@"+requireHost(ipadress)+":554/mpeg4/ch1/sub/av_stream";
    	String Output = "rtmp://"+serviceIp.getServerIp()+":1935/live/" + timestamp;
	    vo.setIngestName(""+timestamp);
	    vo.setIpAdress(ipadress);
	    vo.setIsEnabled("on");
	    vo.setType("stream");
	    vo.setUrlAdd(Url);
	    vo.setEnginEnabled("off");
	    vo.setEnginOutput(Output);
	    vo.setFfmpeg("/usr/local/bin/ffmpeg");
		list.add(vo);
	    IngestModleVo ingestModleVo = new IngestModleVo();
	    ingestModleVo.setList(list);
		//创建文件 
		File file = new File(path);
	    //如果文件不存在，则创建文件
		if(!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}			
		PrintWriter ini = null;
		try {
			ini = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		ini.print(ingestModleVo.toString());
		ini.flush();
		ini.close();
		JSONObject result = new JSONObject();
		result.put("msg", "ok");
		result.put("data", Output);
		return result.toString();
	}	
	
	//删除
	@RequestMapping("/remove")
	public void removestreams(@RequestParam String ipadress){
		// Removes every entry whose stored address equals the parameter; with no match the list is
		// unchanged and the same config is written again.
		list.removeIf(i -> ipadress.equals(i.getIpAdress()));
	    IngestModleVo ingestModleVo = new IngestModleVo();
	    ingestModleVo.setList(list);
		//创建文件 
		File file = new File(path);
	    //如果文件不存在，则创建文件
		if(!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}			
		PrintWriter ini = null;
		try {
			ini = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		ini.print(ingestModleVo.toString());
		ini.flush();
		ini.close();
	}

	private static String requireHost(String value) {
		if (value == null || value.isEmpty()) {
			throw new IllegalArgumentException("invalid ipadress");
		}
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (Character.isWhitespace(c) || Character.isISOControl(c)
					|| c == ';' || c == '{' || c == '}' || c == '#' || c == '"' || c == '\'') {
				throw new IllegalArgumentException("invalid ipadress");
			}
		}
		return value;
	}

	/**
	 * 重启srs
	 */
	public void restartsrs() throws Exception {
	    execCmd();
	}
	
	public void execCmd() {
		   try {  
		       // killall -1 sends signal 1 (SIGHUP) to every process named srs; the command's
		       // standard output is echoed line by line until the stream ends.
		       Process p = Runtime.getRuntime().exec("killall -1 srs");  
		       InputStreamReader ir= new InputStreamReader(p.getInputStream());  
		       LineNumberReader input = new LineNumberReader(ir);  
		       String line;  
		       while ((line = input.readLine()) != null)  
				       System.out.println(line);  
		       } 
		    catch (IOException e) {  
		       e.printStackTrace();  
		       }  
		}

}
