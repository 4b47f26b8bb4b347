package com.lorvenex.video.util.sdk;

import com.sun.jna.NativeLong;
import com.sun.jna.ptr.IntByReference;

/**
 * 读取设备基本参数: 设备名称和序列号
 */
public class JDialogBasicConfig {
	static HCNetSDK hCNetSDK = HCNetSDK.INSTANCE;

	public String initDialog(NativeLong lUserID) {
		HCNetSDK.NET_DVR_DEVICECFG_V40 m_strDeviceCfg = new HCNetSDK.NET_DVR_DEVICECFG_V40();
		IntByReference ibrBytesReturned = new IntByReference(0);
		if (!hCNetSDK.NET_DVR_GetDVRConfig(lUserID, HCNetSDK.NET_DVR_GET_DEVICECFG_V40, new NativeLong(0),
				m_strDeviceCfg.getPointer(), m_strDeviceCfg.size(), ibrBytesReturned)) {
			return "error";
		}
		m_strDeviceCfg.read();
		return new String(m_strDeviceCfg.sDVRName).trim() + " " + new String(m_strDeviceCfg.sSerialNumber).trim();
	}
}
