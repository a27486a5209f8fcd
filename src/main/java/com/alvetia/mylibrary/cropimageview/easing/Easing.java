/*
 * Contract for easing curves that map elapsed time to a value between start and start plus end.
 */
package com.alvetia.mylibrary.cropimageview.easing;

public interface Easing {
	double easeOut(double time, double start, double end, double duration);
	double easeIn(double time, double start, double end, double duration);
	double easeInOut(double time, double start, double end, double duration);
}
