/*
 * Returns true with roughly value percent probability by comparing Math.random() against
 * value/100.
 */
package com.qualatec.twgame.tools;

public class ChanceUtil {

	/**
	 * 百分比随机
	 */
	public static boolean PercentageRandom(int value) {
		boolean isOne = false;
		double random = Math.random();
		// Dividing by 100 as a double keeps the fraction: value 30 gives threshold 0.3, and 100 or
		// more always passes.
		if (random < 0 || random > value / (double) 100) {
			isOne = false;
		} else {
			isOne = true;
		}
		return isOne;

	}

}
