/*
 * Snaps an angle in degrees to 0, 90, 180 or 270; for example, 400 becomes 40 and then 0.
 */
package com.alsadex.utils;

public class RotationUtils {

	public static int snapToRightAngle(int angle) {
		angle = angle % 360;
		if (angle <= 45)
			return 0;
		else if (angle < 135)
			return 90;
		else if (angle < 225)
			return 180;
		else if (angle < 315)
			return 270;

		return 0;
	}
}
