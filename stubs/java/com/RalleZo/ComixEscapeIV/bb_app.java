// Stand-in for the Monkey engine's (mojo) app module: the app, its update rate, the clock and the
// Activity that the start (MonkeyGame) sets.
package com.RalleZo.ComixEscapeIV;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class bb_app
{
	static c_App g__app;
	static Activity g__activity;
	static View g__view;
	static int g__updateRate;
	static final long g__start=System.nanoTime();
	public static void g_SetUpdateRate(int t_hertz){
		g__updateRate=t_hertz;
	}
	public static int g_Millisecs(){
		return (int)((System.nanoTime()-g__start)/1000000L);
	}
	public static int g_DeviceWidth(){
		return g__view.getWidth();
	}
	public static int g_DeviceHeight(){
		return g__view.getHeight();
	}
	public static void g_EndApp(){
		g__activity.finish();
	}
	public static void g_OpenUrl(String t_url){
		g__activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(t_url)));
	}
}
