// Stand-in for the Monkey Admob module's interstitial: shows no ad and makes no network call, it
// logs each interstitial that would show.
package com.RalleZo.ComixEscapeIV;

import android.util.Log;

class BBAdmobInterstitial
{
	String m_id;
	public static BBAdmobInterstitial GetAdmobInterstitial(String t_id){
		BBAdmobInterstitial t_ad=new BBAdmobInterstitial();
		t_ad.m_id=t_id;
		return t_ad;
	}
	public void ShowAdViewInterstitial(){
		Log.i("Admob","interstitial "+m_id);
	}
}
