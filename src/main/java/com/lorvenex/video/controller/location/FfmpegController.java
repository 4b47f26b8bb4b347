/*
 * Exposes /api/v1/device/screen, which passes its required boolean status to FfmpegService.Ffmpeg
 * and answers with a fixed code 200 and success JSON object.
 */
package com.lorvenex.video.controller.location;

import com.lorvenex.video.server.FfmpegService;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/device")
public  class FfmpegController {
	@Autowired
	FfmpegService ffmpegService;
		@RequestMapping("screen")
		public  JSONObject  screen(@RequestParam boolean status) {
			JSONObject result = new JSONObject();
			result.put("code", "200");
			result.put("state", "success");
			// The response is built before this call and does not depend on its result; an
			// exception thrown here replaces it.
			ffmpegService.Ffmpeg(status);
			return result;
		}
}
