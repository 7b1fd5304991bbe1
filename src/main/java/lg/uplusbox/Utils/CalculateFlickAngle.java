/*
 * Classifies a swipe from start point to end point as right, up, left, down or none. It first
 * picks an angle window, then requires at least 110 units of travel along that direction's axis.
 */
package lg.uplusbox.Utils;

public class CalculateFlickAngle {

	public static final int FLICK_RIGHT = 0;
	public static final int FLICK_UP = 1;
	public static final int FLICK_LEFT = 2;
	public static final int FLICK_DOWN = 3;
	public static final int FLICK_NONE = -1;

	private static final int flickValue = 110;

	public static int getFlickDirection(float startX, float startY, float endX, float endY)
	{
		float newAxis = 0;
		int rValue = FLICK_NONE;
		// Deltas are start minus end, so a finger moving right or down gives negative fX or fY.
		float fX = startX - endX, fY = startY - endY;

		// 이동 방향을 0~360도 각도로 변환한다.
		newAxis = 180.f - (float)((float)Math.atan2(fX, fY) * 180.f / Math.PI);
		// Up and down windows are 30 degrees wide, left and right 60; angles in the gaps give
		// FLICK_NONE. Example: start (0,0), end (0,200) gives fX 0 and fY -200, so atan2 is 180
		// degrees, newAxis is 0 and the result is FLICK_DOWN.
		if(newAxis > 345 || newAxis < 15)
			rValue = FLICK_DOWN;
		else if (newAxis > 60 && newAxis < 120)
			rValue = FLICK_LEFT;
		else if (newAxis > 165 && newAxis < 195)
			rValue = FLICK_UP;
		else if (newAxis > 240 && newAxis < 300 )
			rValue = FLICK_RIGHT;
		else
			rValue = FLICK_NONE;

        // Short flicks are rejected; an fY of -100 fails 110 > 100 and becomes FLICK_NONE.
        if(rValue == FLICK_DOWN || rValue == FLICK_UP) {
            if(flickValue > Math.abs(fY)) {
                rValue = FLICK_NONE;
            }
        }else if(rValue == FLICK_RIGHT || rValue == FLICK_LEFT) {
            if(flickValue > Math.abs(fX)){
                rValue = FLICK_NONE;
            }
        }
		return rValue;
	}
}
