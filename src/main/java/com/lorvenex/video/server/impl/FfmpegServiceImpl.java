package com.lorvenex.video.server.impl;

import com.lorvenex.video.server.FfmpegService;
import com.lorvenex.video.util.ServiceIp;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FfmpegServiceImpl implements FfmpegService {
	@Autowired
	ServiceIp serviceIp;

	Process process;

	/**
	 * 推送本机屏幕到srs: true 开始, false 停止
	 */
	@Override
	public void Ffmpeg(boolean status) {
		if (status && process == null) {
			String Output = "rtmp://" + serviceIp.getServerIp() + ":1935/live/screen";
			try {
				process = new ProcessBuilder("ffmpeg", "-nostdin", "-f", "x11grab", "-i", ":0.0",
						"-vcodec", "libx264", "-preset", "ultrafast", "-f", "flv", Output).inheritIO().start();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (!status && process != null) {
			process.destroy();
			process = null;
		}
	}
}
