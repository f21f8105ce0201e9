// Stand-in for the Monkey Admob module's banner: shows no ad and makes no network call, it logs
// each banner that would show.
package com.RalleZo.ComixEscapeIV;

import android.util.Log;

class BBAdmob
{
	public static BBAdmob GetAdmob(){
		return new BBAdmob();
	}
	public void ShowAdView(int t_style,int t_layout){
		Log.i("Admob","banner "+t_style+" at "+t_layout);
	}
}
