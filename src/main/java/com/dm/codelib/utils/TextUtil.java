package com.dm.codelib.utils;

public class TextUtil {
	/**
	 * false for null, "" and the literal "null"
	 */
	public static boolean notNull(String s) {
		return s != null && s.length() > 0 && !s.equals("null");
	}
}
