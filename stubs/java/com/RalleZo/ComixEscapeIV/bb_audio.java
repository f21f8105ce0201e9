// Stand-in for the Monkey engine's (mojo) audio module: sounds from the assets played through an
// android.media.SoundPool, one stream a channel.
package com.RalleZo.ComixEscapeIV;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import java.io.IOException;

class bb_audio
{
	static SoundPool g__pool;
	static final int[] g__streams=new int[32];
	public static c_Sound g_LoadSound(String t_path){
		if(g__pool==null){
			g__pool=new SoundPool.Builder().setMaxStreams(g__streams.length).build();
		}
		c_Sound t_sound=new c_Sound();
		try(AssetFileDescriptor t_fd=bb_app.g__activity.getAssets().openFd(t_path)){
			t_sound.m_sample=g__pool.load(t_fd,1);
		}catch(IOException t_e){
			return null;
		}
		return t_sound;
	}
	public static void g_PlaySound(c_Sound t_sound,int t_channel,int t_flags){
		g__pool.stop(g__streams[t_channel]);
		g__streams[t_channel]=g__pool.play(t_sound.m_sample,1.0f,1.0f,0,(t_flags&1)!=0?-1:0,1.0f);
	}
}
