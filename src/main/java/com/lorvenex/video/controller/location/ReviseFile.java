/*
 * Keeps an in-memory list of stream ingest entries, each pairing an RTSP source on port 554 of a
 * camera with an RTMP output on port 1935 of the host from ServiceIp. After each change it writes
 * the whole list, as IngestModleVo.toString(), over the file named by the file property. Every
 * request shares the list field: query empties it, revise replaces it with one entry named 1, add
 * appends an entry named by timestamp and remove drops entries by IP. checkHost checks the IP
 * before add or revise puts it into URLs. execCmd runs a command and echoes its output.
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
public  class ReviseFile {
	@Autowired
	ServiceIp serviceIp;
	@RequestMapping(value = "/seton")
	public String seton(boolean checkboxstatus) {
	    System.out.println(checkboxstatus);
		System.out.println("===========================seton");
		checkboxstatus=true;
	  return "seton";
	}
	public void execCmd(String name) {
	    try {
	    	// Runs the command string through Runtime.exec and prints each line of its standard
	    	// output until the stream ends; failures are printed, not thrown.
	    	Process p = Runtime.getRuntime().exec(name);
	    	InputStreamReader ir =  new InputStreamReader(p.getInputStream());  
	        LineNumberReader input = new LineNumberReader(ir);  
	        String line;  
	        try {
				while((line=input.readLine())!=null){  
				    System.out.println(line);  
				} 
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} 
	    
    }
	/**
	 * Entries that the write endpoints serialise; every request shares this list, and query and
	 * revise replace it with a new list.
	 */
	public List<IngestVo> list = new ArrayList<>();
	/**
	 * Path of the output file, taken from the file property.
	 */
	@Value("${file}")
	String path;
	@RequestMapping(value= {"/query"})
	public  void querystreams() {
		// A new empty list replaces the shared one, so the file is rewritten with no entries.
		list = new ArrayList<>();
		IngestModleVo ingestModleVo = new IngestModleVo();
		ingestModleVo.setList(list);

		// The file is created if missing; FileOutputStream opens it without append, so each write
		// replaces the whole content.
		File file = new File(path);
		if (!file.exists()) {
			//文件不存在，直接创建
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		//将内容写入文件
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
	@RequestMapping(value= {"/api/v1/inner/device/revise"})
	public String revisestreams(@RequestParam(value="ipadress")String ipadress) {
		// Rejects an empty or malformed ipadress with IllegalArgumentException before it goes into
		// the URLs.
		checkHost(ipadress);
		// Revise discards all existing entries, so afterwards the list and the file hold exactly
		// this one entry.
		list = new ArrayList<>();
		IngestVo vo = new IngestVo();
		IngestModleVo ingestModleVo = new IngestModleVo();
		String Url = "rtsp://admin:PASSWORD@"+ipadress+":554/ch1/main/av_stream";
		// The output path is always live/1, matching the ingest name 1, so every revision reuses
		// the same stream path.
		String Output = "rtmp://"+serviceIp.getServerIp()+":1935/live/"+1;
		vo.setIngestName("1");
		vo.setIpAdress(ipadress);
		vo.setIsEnabled("on");
		vo.setType("stream");
		vo.setUrlAdd(Url);
		vo.setEnginEnabled("off");
		vo.setEnginOutput(Output);
		vo.setFfmpeg("/usr/local/bin/ffmpeg");

		System.out.println(vo.toString());
		list.add(vo);

		ingestModleVo.setList(list);

		File file = new File(path);
		if (!file.exists()) {
			//文件不存在，直接创建
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		//将内容写入文件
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
	result.put("msg",200);
	result.put("code","ok");
	result.put("data", Output);
		 return result.toString();
	}
	
	
	
	@RequestMapping(value= {"/add"})
	public  String addstreams(@RequestParam String ipadress) {
		//获取添加时间的时间戳
		long timestamp = System.currentTimeMillis();
		checkHost(ipadress);
		System.out.println(ipadress);
		IngestVo vo = new IngestVo();
		String Url = "rtsp://admin:PASSWORD@"+ipadress+":554/ch1/main/av_stream";
		String Output = "rtmp://"+ serviceIp.getServerIp() +":1935/live/"+timestamp;
		vo.setIngestName(""+timestamp);
		vo.setIpAdress(ipadress);
		vo.setIsEnabled("on");
		vo.setType("stream");
		vo.setUrlAdd(Url);
		vo.setEnginEnabled("off");
		vo.setEnginOutput(Output);
		vo.setFfmpeg("/usr/local/bin/ffmpeg");

		// Appends to the shared list, so entries from earlier adds or a revise remain, and the
		// same IP can appear more than once.
		list.add(vo);
		IngestModleVo ingestModleVo = new IngestModleVo();
		ingestModleVo.setList(list);

		File file = new File(path);
		if (!file.exists()) {
			//文件不存在，直接创建
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		//将内容写入文件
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
		result.put("msg","ok");
		result.put("data", Output);
		return result.toString();
	}
	/**
	 * Accepts only ASCII letters, digits and the characters . - : [ ], which covers IPv4
	 * addresses, hostnames and bracketed IPv6; cam-01 passes, while a value with a space or slash
	 * fails at that character.
	 */
	private static void checkHost(String host) {
		if (host == null || host.isEmpty()) {
			throw new IllegalArgumentException("ipadress");
		}
		for (int i = 0; i < host.length(); i++) {
			char c = host.charAt(i);
			boolean ok = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '.' || c == '-' || c == ':' || c == '[' || c == ']';
			if (!ok) {
				throw new IllegalArgumentException("ipadress");
			}
		}
	}

	@RequestMapping(value= {"/remove"})
	public  void removestreams(@RequestParam String ipadress) {
		// Removes every entry whose stored IP equals ipadress exactly; with no match the list is
		// unchanged but the file is still rewritten.
		list.removeIf(i -> ipadress.equals(i.getIpAdress()));
		IngestModleVo ingestModleVo = new IngestModleVo();
		ingestModleVo.setList(list);

		File file = new File(path);
		if (!file.exists()) {
			//文件不存在，直接创建
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		//将内容写入文件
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

}
