package com.lorvenex.video.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class ServiceIp {

	@Value("${eth}")
	String eth;

	/**
	 * 获取本机ip
	 */

	public String getServerIp(){

		String sysType = System.getProperties().getProperty("os.name");

		if(sysType.toLowerCase().startsWith("win")){
			String localIP = null;
			try {
				localIP = InetAddress.getLocalHost().getHostAddress();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
			if (localIP != null) {
				return localIP;
			}
		}else{
			String ip = getIpByEthNum(eth);
			if(ip != null){
				return ip;}}
		return "获取服务器IP错误";}

	private String getIpByEthNum(String ethNum) {
		try {
			Enumeration<NetworkInterface> allNetInterfaces = NetworkInterface.getNetworkInterfaces();
			InetAddress ip = null;
			while (allNetInterfaces.hasMoreElements()) {
				NetworkInterface netInterface = allNetInterfaces.nextElement();
				if (ethNum.equals(netInterface.getName())) {
					Enumeration<InetAddress> addresses = netInterface.getInetAddresses();
					while (addresses.hasMoreElements()) {
						ip = addresses.nextElement();
						if (ip != null && ip instanceof Inet4Address) {
							return ip.getHostAddress();
						}
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "获取服务器IP错误";
	}
}
