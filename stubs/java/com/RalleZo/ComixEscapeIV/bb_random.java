// Stand-in for the Monkey engine's random module: the seed that the game sets.
package com.RalleZo.ComixEscapeIV;

class bb_random
{
	static int g_Seed;
}
