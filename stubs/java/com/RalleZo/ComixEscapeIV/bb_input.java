// Stand-in for the Monkey engine's (mojo) input module: the touch-downs that MonkeyGame hands on.
package com.RalleZo.ComixEscapeIV;

class bb_input
{
	static int g__hits;
	static float g__x;
	static float g__y;
	/**
	 * The index is ignored, and every finger adds to one count, unlike mojo, which counts hits per
	 * finger.
	 */
	public static int g_TouchHit(int t_index){
		return g__hits;
	}
	public static float g_TouchX(int t_index){
		return g__x;
	}
	public static float g_TouchY(int t_index){
		return g__y;
	}
}
