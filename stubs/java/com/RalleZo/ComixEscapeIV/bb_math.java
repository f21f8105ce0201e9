// Stand-in for the Monkey engine's math module.
package com.RalleZo.ComixEscapeIV;

class bb_math
{
	public static float g_Abs2(float t_x){
		return Math.abs(t_x);
	}
}
