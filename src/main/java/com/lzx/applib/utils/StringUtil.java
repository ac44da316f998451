/*
 * Measures a string as half its GBK byte count, rounded up: "a中" is 1 + 2 = 3 bytes, giving (3 +
 * 1) / 2 = 2.
 */
package com.lzx.applib.utils;

import java.io.UnsupportedEncodingException;

public class StringUtil {

	public final static String TAG = "StringUtil";

	/**
	 * 获取字符串长度，中文等双字节按照一个字节计算长度
	 */
	public static int getLength(String str) {
		int result = str.length();
	
		try {	
			result = str.getBytes("GBK").length;
			result = (result + 1) / 2;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
