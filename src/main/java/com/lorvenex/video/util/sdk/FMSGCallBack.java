package com.lorvenex.video.util.sdk;

import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;

import org.springframework.stereotype.Component;

/**
 * 报警信息回调, 布防时注册
 */
@Component
public class FMSGCallBack implements HCNetSDK.FMSGCallBack_V31 {
	@Override
	public boolean invoke(NativeLong lCommand, HCNetSDK.NET_DVR_ALARMER pAlarmer, Pointer pAlarmInfo, int dwBufLen, Pointer pUser) {
		System.out.println("alarm command: 0x" + Long.toHexString(lCommand.longValue())
				+ " device ip: " + new String(pAlarmer.sDeviceIP).trim());
		return true;
	}
}
