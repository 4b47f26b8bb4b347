package com.lorvenex.video.server;

public interface FfmpegService {
	void Ffmpeg(boolean status);
}
