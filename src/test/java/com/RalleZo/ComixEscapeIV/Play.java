/*
 * Drives the real MonkeyGame start-up under Robolectric as a device would. p_Launch takes the
 * activity through its start-up lifecycle, whose layout triggers the game's creation and first
 * frames. p_Do turns one script line into a touch, a back press, a lifecycle step or a wait, then
 * runs 50 ms of frames. It reports the state fields, any newly started URL and the newest ad log.
 * p_Wait advances the paused main looper and real time together, so both the frame chain and the
 * engine clock see the same elapsed time.
 */
package com.RalleZo.ComixEscapeIV;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays a script of taps through the real start, as a phone would:
 * mvn -q test -Dtest=Play -Dplay=FILE. Lines: tap X Y (design 480x640), back, pause, resume,
 * wait MS, # comments.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play
{
	ActivityController<MonkeyGame> m_Controller;
	MonkeyGame m_Activity;
	c_ComixEscape m_Game;
	/**
	 * Admob log entries already seen, so p_Do reports an ad only when a new one appears.
	 */
	int m_Ads;
	String m_Url;
	public final Play p_Launch(){
		m_Controller=Robolectric.buildActivity(MonkeyGame.class).setup();
		m_Activity=m_Controller.get();
		// The game registered itself in bb_app.g__app during onCreate. This cast is the only way
		// to reach it.
		m_Game=(c_ComixEscape)bb_app.g__app;
		return this;
	}
	/** Runs the frames of t_ms milliseconds, letting that much real time pass too. */
	public final void p_Wait(int t_ms){
		// Same integer frame as MonkeyGame. At 60 Hz a frame is 16 ms, so wait 100 runs 6 frames
		// (96 ms) and the rest is dropped.
		int t_frame=1000/bb_app.g__updateRate;
		long t_start=System.nanoTime();
		for(int t_i=1;t_i<=t_ms/t_frame;t_i+=1){
			// Advances the looper clock by one frame, running the frame posted for that time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t_frame));
			// Spins until real time catches up, so bb_app.g_Millisecs, which reads
			// System.nanoTime, agrees with the looper.
			while(System.nanoTime()<t_start+t_i*t_frame*1000000L){
				Thread.yield();
			}
		}
	}
	public final void p_Tap(float t_x,float t_y){
		// Scales design coordinates to view pixels: on a 960x1280 view, tap 240 380 lands at
		// 480.5, 760.5.
		float t_px=t_x*bb_app.g__view.getWidth()/480.0f+0.5f;
		float t_py=t_y*bb_app.g__view.getHeight()/640.0f+0.5f;
		long t_now=SystemClock.uptimeMillis();
		// Sends a down then an up. Only the down counts as a hit in MonkeyGame.
		for(int t_action : new int[]{MotionEvent.ACTION_DOWN,MotionEvent.ACTION_UP}){
			MotionEvent t_event=MotionEvent.obtain(t_now,t_now,t_action,t_px,t_py,0);
			bb_app.g__view.dispatchTouchEvent(t_event);
			t_event.recycle();
		}
	}
	/** Does one script line, lets a few frames run and returns what the game then shows. */
	public final String p_Do(String t_line){
		String[] t_w=t_line.trim().split("\\s+");
		if(t_w[0].equals("tap")){
			p_Tap(Float.parseFloat(t_w[1]),Float.parseFloat(t_w[2]));
		}else if(t_w[0].equals("back")){
			m_Activity.onBackPressed();
		}else if(t_w[0].equals("pause")){
			m_Controller.pause();
		}else if(t_w[0].equals("resume")){
			m_Controller.resume();
		}else if(t_w[0].equals("wait")){
			p_Wait(Integer.parseInt(t_w[1]));
		}
		// Every line, a wait included, gets 50 ms of frames so its effect shows in the report.
		p_Wait(50);
		// Taking the next started intent consumes it, so each URL is reported once and m_Url is
		// null when this line opened none.
		Intent t_intent=shadowOf(m_Activity).getNextStartedActivity();
		m_Url=t_intent==null ? null : t_intent.getDataString();
		int t_ads=ShadowLog.getLogsForTag("Admob").size();
		// Shows "-" when no ad was logged since the last line. If several were, only the newest
		// shows.
		String t_adLog=t_ads>m_Ads ? ShadowLog.getLogsForTag("Admob").get(t_ads-1).msg : "-";
		m_Ads=t_ads;
		return String.format("%-12s state %d stash %d,%d,%d sel %d time %02d:%02d taps %d score %d url %s ad %s%s",
			t_line.trim(),m_Game.m_GameState,m_Game.m_Stash[0],m_Game.m_Stash[1],m_Game.m_Stash[2],m_Game.m_Selected,
			m_Game.m_TotalMinutes,m_Game.m_TotalSeconds,m_Game.m_TotalClicks,m_Game.m_TotalScore,
			m_Url==null ? "-" : m_Url,t_adLog,m_Activity.isFinishing() ? " FINISHED" : "");
	}
	@Test
	public void p_Play() throws Exception{
		p_Launch();
		for(String t_line : Files.readAllLines(Paths.get(System.getProperty("play")))){
			// Blank and # lines are skipped. An unknown command still runs through p_Do and its 50
			// ms of frames.
			if(!t_line.isBlank() && !t_line.trim().startsWith("#")){
				System.out.println(p_Do(t_line));
			}
		}
	}
}
