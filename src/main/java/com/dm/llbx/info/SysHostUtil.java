package com.dm.llbx.info;

public class SysHostUtil {

	/**
	 * The ad server's base URL, ending in "/": system property qk.host, else the stand-in server
	 * on this machine.
	 */
	public static String getMainUrl() {
		return System.getProperty("qk.host", "http://localhost:8088/");
	}
}
