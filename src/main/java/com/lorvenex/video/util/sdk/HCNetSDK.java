package com.lorvenex.video.util.sdk;

import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.ptr.IntByReference;

/**
 * 设备网络SDK (libhcnetsdk) 的 JNA 接口, 只含本项目调用的函数和结构体
 */
public interface HCNetSDK extends Library {

	HCNetSDK INSTANCE = Native.load("hcnetsdk", HCNetSDK.class);

	int NET_DVR_GET_DEVICECFG_V40 = 1100;//获取设备参数

	@Structure.FieldOrder({"sSerialNumber"})
	class NET_DVR_DEVICEINFO_V30 extends Structure {
		public byte[] sSerialNumber = new byte[48];
	}

	@Structure.FieldOrder({"sDVRName", "sSerialNumber"})
	class NET_DVR_DEVICECFG_V40 extends Structure {
		public byte[] sDVRName = new byte[32];
		public byte[] sSerialNumber = new byte[48];
	}

	@Structure.FieldOrder({"sDeviceIP"})
	class NET_DVR_ALARMER extends Structure {
		public byte[] sDeviceIP = new byte[128];
	}

	@Structure.FieldOrder({"dwSize"})
	class LPNET_DVR_SETUPALARM_PARAM extends Structure {
		public int dwSize;
	}

	@Structure.FieldOrder({"dwSize"})
	class NET_DVR_XML_CONFIG_INPUT extends Structure {
		public int dwSize;
	}

	@Structure.FieldOrder({"dwSize"})
	class NET_DVR_XML_CONFIG_OUTPUT extends Structure {
		public int dwSize;
	}

	@Structure.FieldOrder({"byRes"})
	class NET_DVR_IPPARACFG extends Structure {
		public byte[] byRes = new byte[128];
	}

	@Structure.FieldOrder({"dwYear", "dwMonth", "dwDay", "dwHour", "dwMinute", "dwSecond"})
	class NET_DVR_TIME extends Structure {
		public int dwYear;
		public int dwMonth;
		public int dwDay;
		public int dwHour;
		public int dwMinute;
		public int dwSecond;
	}

	@Structure.FieldOrder({"dwChannel", "struStartTime", "struStopTime", "byDrawFrame", "byStreamType"})
	class NET_DVR_PLAYCOND extends Structure {
		public int dwChannel;
		public NET_DVR_TIME struStartTime;
		public NET_DVR_TIME struStopTime;
		public byte byDrawFrame;
		public byte byStreamType;
	}

	//报警信息回调函数
	interface FMSGCallBack_V31 extends Callback {
		boolean invoke(NativeLong lCommand, NET_DVR_ALARMER pAlarmer, Pointer pAlarmInfo, int dwBufLen, Pointer pUser);
	}

	boolean NET_DVR_Init();

	boolean NET_DVR_Cleanup();

	NativeLong NET_DVR_Login_V30(String sDVRIP, short wDVRPort, String sUserName, String sPassword, NET_DVR_DEVICEINFO_V30 lpDeviceInfo);

	boolean NET_DVR_Logout(NativeLong lUserID);

	boolean NET_DVR_Logout_V30(NativeLong lUserID);

	int NET_DVR_GetLastError();

	boolean NET_DVR_SetDVRMessageCallBack_V31(FMSGCallBack_V31 fMessageCallBack, Pointer pUser);

	NativeLong NET_DVR_SetupAlarmChan_V41(NativeLong lUserID, LPNET_DVR_SETUPALARM_PARAM lpSetupParam);

	boolean NET_DVR_CloseAlarmChan_V30(NativeLong lAlarmHandle);

	boolean NET_DVR_GetDVRConfig(NativeLong lUserID, int dwCommand, NativeLong lChannel, Pointer lpOutBuffer, int dwOutBufferSize, IntByReference lpBytesReturned);

	boolean NET_DVR_SetDVRConfig(NativeLong lUserID, int dwCommand, NativeLong lChannel, Pointer lpInBuffer, int dwInBufferSize);

	boolean NET_DVR_STDXMLConfig(NativeLong lUserID, NET_DVR_XML_CONFIG_INPUT lpInputParam, NET_DVR_XML_CONFIG_OUTPUT lpOutputParam);

	NativeLong NET_DVR_GetFileByTime_V40(NativeLong lUserID, String sSavedFileName, NET_DVR_PLAYCOND pDownloadCond);

	boolean NET_DVR_PlayBackControl(NativeLong lPlayHandle, int dwControlCode, int dwInValue, IntByReference LPOutValue);

	boolean NET_DVR_StopGetFile(NativeLong lFileHandle);
}
