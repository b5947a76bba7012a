/*
 * Lenient integer parsing: String.valueOf turns null into "null", which fails to parse and so
 * yields 0.
 */
package com.obdera.chinaacc.bbs.util;

public class TimeUtils {
	/** 转为整数，null或非数字时为0 */
	public static int toIntOrZero(Object value) {
		try {
			return Integer.parseInt(String.valueOf(value));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
