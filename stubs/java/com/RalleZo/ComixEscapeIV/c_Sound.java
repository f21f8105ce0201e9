// Stand-in for the Monkey engine's (mojo) Sound class: a sample loaded into bb_audio's SoundPool.
package com.RalleZo.ComixEscapeIV;

class c_Sound
{
	int m_sample;
}
