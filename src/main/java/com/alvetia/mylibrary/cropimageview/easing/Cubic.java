/*
 * Implements cubic easing, where end is the total change added to start. For example, easeIn(5,
 * 10, 20, 10) gives 20 * 0.5^3 + 10 = 12.5.
 */
package com.alvetia.mylibrary.cropimageview.easing;

public class Cubic implements Easing{
	@Override
	public double easeOut(double time, double start, double end, double duration) {
		return end * (Math.pow(time / duration - 1, 3) + 1) + start;
	}
	
	@Override
	public double easeIn(double time, double start, double end, double duration) {
		return end * Math.pow(time / duration, 3) + start;
	}
	
	@Override
	public double easeInOut(double time, double start, double end, double duration) {
		// Time is rescaled so each half of the duration spans 0 to 1 before the curve is picked.
		if ((time /= duration / 2) < 1) {
			return end / 2 * Math.pow(time, 3) + start;
		}
		return end / 2 * (Math.pow(time - 2, 3) + 2) + start;
	}
}
