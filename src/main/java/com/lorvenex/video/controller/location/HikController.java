/*
 * Drives a camera or recorder from HTTP endpoints through the native SDK bound in HCNetSDK,
 * keeping one device session in controller fields that every request shares. registerTest must run
 * first: it stores the login handle in lUserID, and protectionTest, messageTest, monitorTest and
 * setparam answer an error while that handle is -1. protectionTest and facilityRemoval arm and
 * disarm an alarm channel through lAlarmHandle. deviceAbility starts or stops a recording download
 * whose progress DownloadTask polls on a timer thread through m_lLoadHandle. The face endpoints
 * only relay UserfaceServiceImpl results as JSON.
 */
package com.lorvenex.video.controller.location;

import com.alibaba.fastjson.JSONObject;
import com.lorvenex.video.server.impl.UserfaceServiceImpl;
import com.lorvenex.video.util.sdk.FMSGCallBack;
import com.lorvenex.video.util.sdk.HCNetSDK;
import com.lorvenex.video.util.sdk.JDialogBasicConfig;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.NativeLongByReference;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JRadioButtonMenuItem;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class HikController  {
	@Autowired
	UserfaceServiceImpl userfaceService;
	
	@Autowired
	FMSGCallBack fMSGCallBack;

	/**
	 * Login handle from NET_DVR_Login_V30, where -1 means no session; later SDK calls pass it, so
	 * registerTest must set it before those endpoints work.
	 */
	NativeLong lUserID = new NativeLong(-1);
	/**
	 * Alarm channel handle, where -1 means not armed; protectionTest checks it before arming and
	 * facilityRemoval restores it after closing.
	 */
	NativeLong lAlarmHandle = new NativeLong(-1);
	/**
	 * Channel argument for the configuration calls in setparam; nothing in this class changes it
	 * from -1.
	 */
	NativeLong lChannel = new NativeLong(-1);
	/**
	 * Download handle shared by deviceAbility and DownloadTask, where -1 means no download is
	 * running; both reset it in place with setValue.
	 */
	NativeLong m_lLoadHandle = new NativeLong(-1);
	int m_iChanShowNum = 0;
	/**
	 * IP of the last login attempt, kept even when the login fails, and used as the prefix of the
	 * download file name.
	 */
	String m_sDeviceIP;

	/**
	 * Timer for the active download's progress polling; a new one is created for each download and
	 * cancelled when it stops.
	 */
	Timer Downloadtimer;
	NativeLongByReference longByReference;

	/**
	 * One SDK binding shared by all instances of this controller.
	 */
	static HCNetSDK hCNetSDK = HCNetSDK.INSTANCE;

	HCNetSDK.LPNET_DVR_SETUPALARM_PARAM setupalarm_param;

	/**
	 * Swing menu item that is only deselected when arming fails; nothing else in this class reads
	 * it.
	 */
	private JRadioButtonMenuItem jRadioButtonMenuSetAlarm = new JRadioButtonMenuItem();

	/**
	 * 注册设备 和退出登录 传用户名、密码、设备IP 、端口号
	 */
	@RequestMapping("/registerTest")
	public String registerTest(String ip, String userName, String password, int host ) {
		// The SDK is initialised on every registration, before any login, and registration stops
		// here if that fails.
		boolean initSuc = hCNetSDK.NET_DVR_Init();
		if (!initSuc) {
			return JSONObject.toJSONString("showMessageNO");
		}
		
		 // An existing session is logged out first, so only one login handle is held at a time.
		 if (lUserID.longValue() > -1) {
             hCNetSDK.NET_DVR_Logout_V30(lUserID);
             lUserID = new NativeLong(-1);
         }
	     // The port arrives as an int and is narrowed to short for the SDK, so it keeps its value
	     // only within 0..32767.
	     lUserID = hCNetSDK.NET_DVR_Login_V30(ip, (short)host, userName, password, new HCNetSDK.NET_DVR_DEVICEINFO_V30());
	     m_sDeviceIP = ip;
		// The SDK returns -1 for a failed login, which leaves lUserID in the not-logged-in state.
		if (lUserID.longValue() == -1) {
			return JSONObject.toJSONString("error");
		} else {
			return JSONObject.toJSONString ("ok");
		}

	}
	
	
	/**
	 * 布防 普通网络环境
	 * */
	@RequestMapping("/protectionTest")
	public String protectionTest() throws Exception {
		Map<String, Object> result=new HashMap<>();
		if (lUserID.intValue() == -1) {
		 	  result.put("msg", "error");
			  return JSONObject.toJSONString (result);
          }
		
		// Arming only happens when no alarm channel is open; a repeat call while armed goes
		// straight to msg 1 without touching the device.
		if (lAlarmHandle.intValue() == -1) {
         // 报警布防
            if (fMSGCallBack != null) {
                // The callback is registered before the channel is opened, and if registration
                // fails no channel is opened.
                if (!hCNetSDK.NET_DVR_SetDVRMessageCallBack_V31(fMSGCallBack, null)) {
                    result.put("msg", "errorTest");
                 	 return JSONObject.toJSONString (result);
                }
            }
           // The returned handle is kept in lAlarmHandle for facilityRemoval; -1 means arming
           // failed.
           lAlarmHandle = hCNetSDK.NET_DVR_SetupAlarmChan_V41(lUserID, setupalarm_param);
            if (lAlarmHandle.intValue() == -1) {
                jRadioButtonMenuSetAlarm.setSelected(false);
                result.put("msg", "errorTest1");
             	return JSONObject.toJSONString (result);
            }
        }
		result.put("msg", "1");
	 	return JSONObject.toJSONString (result);
	}

	
	/**
	 * 查询人脸底库列表
	 * */
	@RequestMapping("/imgLoading")
	public String imgLoading() {
		// Serialises whatever selectUserfaceList returns with fastjson; no device session is
		// needed.
		return  JSONObject.toJSONString (this.userfaceService.selectUserfaceList());
	}
	
	
	/**
	 * 查询人脸信息
	 * */
	@RequestMapping("/userfaceInfo")
	public String userfaceInfo(Integer uid) {
		// uid is null when the request has no such parameter, and it is passed to
		// selectUserfaceInfo unchanged.
		return  JSONObject.toJSONString (this.userfaceService.selectUserfaceInfo(uid));
	}
	
	
	@RequestMapping("messageTest")
	public String messageTest() {
		if (lUserID.intValue() == -1) {
			return "error";
        }
		// The dialog helper receives the login handle, and the string from initDialog becomes the
		// response body.
		JDialogBasicConfig dlgBasicConfig = new JDialogBasicConfig();
		return dlgBasicConfig.initDialog(lUserID);
		
	}
	
	@RequestMapping("monitorTest")
	@ResponseBody
	public String monitorTest() {
		if (lUserID.intValue() == -1) {
			return "error";
        }
		
		 // Both XML structures are sent as newly constructed, with no fields set here; only the
		 // boolean result of STDXMLConfig chooses between ok and error.
		 HCNetSDK.NET_DVR_XML_CONFIG_INPUT struUploadLPFileParam = new HCNetSDK.NET_DVR_XML_CONFIG_INPUT();
         HCNetSDK.NET_DVR_XML_CONFIG_OUTPUT lpOutputParam = new HCNetSDK.NET_DVR_XML_CONFIG_OUTPUT();
     	if (!hCNetSDK.NET_DVR_STDXMLConfig(lUserID, struUploadLPFileParam, lpOutputParam))
			 {
				 return 	"error";
			 }
     		return "ok";
	}

	
	
	/**
	 * 撤防
	 */
	@RequestMapping("/facilityRemoval")
	public String facilityRemoval() {
		// Disarming needs an open alarm channel; the handle goes back to -1 so protectionTest can
		// arm again, and the answer is error when nothing was armed.
		if (lAlarmHandle.intValue() != -1) {
				  hCNetSDK.NET_DVR_CloseAlarmChan_V30(lAlarmHandle);
				  lAlarmHandle = new NativeLong(-1);
				  return   JSONObject.toJSONString("ok");
		}
		return   JSONObject.toJSONString("error");
	}
	
	
	
	/**
	 * 修改IP 端口 设置
	 * 
	 */
    @RequestMapping("/setparam")
    public String setparam() {
    	boolean bRet= false;
    	Map<String, Object> result=new HashMap<>();
    	int DEVICECFG=0;
        if (lUserID.intValue() == -1) {
      	  result.put("msg", "error");
		  return JSONObject.toJSONString (result);
        }
                   
        IntByReference ibrBytesReturned = new IntByReference(0);//获取IP接入配置参数
         
      	HCNetSDK.NET_DVR_IPPARACFG strIpparaCfg=new HCNetSDK.NET_DVR_IPPARACFG();
      	// The SDK reads and writes the structure's native memory through this pointer, so the Java
      	// fields only change after read().
      	Pointer lpIpParaConfig = strIpparaCfg.getPointer();
      	
        // lChannel is still -1 here, and ibrBytesReturned receives the number of bytes the SDK
        // filled.
        bRet = hCNetSDK.NET_DVR_GetDVRConfig(lUserID, HCNetSDK.NET_DVR_GET_DEVICECFG_V40, lChannel, lpIpParaConfig, strIpparaCfg.size(), ibrBytesReturned);
        
        // Copies the native buffer into the Java fields; this runs even when the get failed.
        strIpparaCfg.read();
        // On failure the session is ended and the SDK cleaned up, so registerTest must run again
        // before any endpoint that checks lUserID.
        if (!bRet){
        	//设备不支持,则表示没有IP通道
        	hCNetSDK.NET_DVR_Logout(lUserID);
        	hCNetSDK.NET_DVR_Cleanup();
        	lUserID = new NativeLong(-1);
        }else{
	        /**修改IP配置**/
        	DEVICECFG = 2160;
            // Writes back the same buffer that was just read, with command DEVICECFG; this method
            // changes none of its fields.
            bRet = hCNetSDK.NET_DVR_SetDVRConfig(lUserID, DEVICECFG, lChannel, lpIpParaConfig, strIpparaCfg.size());   
        }
        // bRet is false here after either a failed get or a failed set, and both cases answer msg
        // error.
        if (!bRet) {
        	result.put("msg", "error");
        	return JSONObject.toJSONString (result);
        }
        // Reads the configuration back after a successful set; the response is success whatever
        // this call returns.
        bRet = hCNetSDK.NET_DVR_GetDVRConfig(lUserID,	DEVICECFG, lChannel, lpIpParaConfig, strIpparaCfg.size(), ibrBytesReturned);
    	result.put("msg", "success");
        return JSONObject.toJSONString (result); 

	}
	
	/**
	 * 按时间下载录像到本地 再次调用时停止下载
	 * */	
    @RequestMapping("/deviceAbility")
	public String deviceAbility() {

	// The endpoint toggles: when no download is running it starts one, otherwise the else branch
	// stops the running one.
	if (m_lLoadHandle.intValue() == -1) {
		HCNetSDK.NET_DVR_TIME struStartTime = new HCNetSDK.NET_DVR_TIME(), struStopTime = new HCNetSDK.NET_DVR_TIME();
		HCNetSDK.NET_DVR_PLAYCOND netDvrPlaycond = new HCNetSDK.NET_DVR_PLAYCOND();

		// The start and stop times are fixed in code and span a ten-hour window on a single day.
		struStartTime.dwYear = 2019;
		struStartTime.dwMonth = 5;
		struStartTime.dwDay = 7;
		struStartTime.dwHour = 10;
		struStartTime.dwMinute = 00;
		struStartTime.dwSecond = 00;

		struStopTime.dwYear = 2019;
		struStopTime.dwMonth = 5;
		struStopTime.dwDay = 7;
		struStopTime.dwHour = 20;
		struStopTime.dwMinute = 00;
		struStopTime.dwSecond = 00;

		// The recording comes from channel 1, which is set here independently of lChannel.
		netDvrPlaycond.dwChannel = 1;
		netDvrPlaycond.struStartTime = struStartTime;
		netDvrPlaycond.struStopTime = struStopTime;
		netDvrPlaycond.byDrawFrame = 0;
		netDvrPlaycond.byStreamType = 0;

		// 转码显示通道号加
		m_iChanShowNum = 1;
		// 文件位置
			String sFileName = "d:/uploadFiles/"+m_sDeviceIP + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".mp4";

		// The name is d:/uploadFiles/ followed by m_sDeviceIP, the current time as yyyyMMddHHmmss
		// and .mp4, so two downloads for the same IP started in the same second share a file name.
		System.out.println(sFileName);

		// 按时间下载并保存在本地
		m_lLoadHandle = hCNetSDK.NET_DVR_GetFileByTime_V40(lUserID, sFileName, netDvrPlaycond);

		System.out.println("------->" + m_lLoadHandle);

		// A non-negative handle means the SDK accepted the request; the transfer itself is started
		// by the PlayBackControl call below.
		if (m_lLoadHandle.intValue() >= 0) {
			// 开始下载
			hCNetSDK.NET_DVR_PlayBackControl(m_lLoadHandle, 1, 0, null );
			
			
			// Polling runs at once and then every 5000 ms until the stop branch or DownloadTask
			// cancels the timer.
			Downloadtimer = new Timer();
			Downloadtimer.schedule(new DownloadTask(), 0, 5000);
			return JSONObject.toJSONString("ok");
		} else {
			// The SDK error code is printed and m_lLoadHandle keeps the returned value, so when
			// that is -1 the next call tries a fresh download.
			System.out.println("laste error "+hCNetSDK.NET_DVR_GetLastError());
			return JSONObject.toJSONString("timeError");
		}

		} else {
			// 停止下载
			hCNetSDK.NET_DVR_StopGetFile(m_lLoadHandle);
			// The handle is reset in place before the timer is cancelled, and this branch answers
			// with the string error after stopping.
			m_lLoadHandle.setValue(-1);
			Downloadtimer.cancel();
			return JSONObject.toJSONString("error");
		}
	}
    
    
    /*
	 * 定时获取下载进度
	 */
	class DownloadTask extends TimerTask {
		/**
		 * Runs on the timer thread and reads the controller's fields directly, so it acts on
		 * whatever download m_lLoadHandle currently holds.
		 */
		public void run() {
			// 获取下载进度
			String s = "";
			IntByReference nPos = new IntByReference(0);
			// Fills nPos with the download progress; the checks below treat 100 as finished and
			// any value above 100 as an abnormal end.
			hCNetSDK.NET_DVR_PlayBackControl(m_lLoadHandle, 13, 0, nPos);

			// Both end cases stop the transfer, reset the handle so deviceAbility can start again,
			// and cancel this task's timer; below 100 the task waits for the next tick.
			if (nPos.getValue() > 100) {
				// 下载异常
				hCNetSDK.NET_DVR_StopGetFile(m_lLoadHandle);
				m_lLoadHandle.setValue(-1);
				Downloadtimer.cancel();
				s = "由于网络原因或DVR忙,下载异常终止!";
			}
			if (nPos.getValue() == 100) {
				// 结束下载
				hCNetSDK.NET_DVR_StopGetFile(m_lLoadHandle);
				m_lLoadHandle.setValue(-1);
				Downloadtimer.cancel();
				s = "按时间下载结束!";
			}
		}
	}


}
