package com.dm.codelib.utils;

import java.util.Random;

public class MathUtil {
	private static final Random random = new Random();

	/**
	 * true with a chance of percent in 100
	 */
	public static boolean getWin(int percent) {
		return random.nextInt(100) < percent;
	}
}
