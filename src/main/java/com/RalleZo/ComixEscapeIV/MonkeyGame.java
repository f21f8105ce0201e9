/*
 * Connects the Android activity to the game through the shared statics in bb_app, bb_graphics and
 * bb_input. onCreate publishes the activity and view, then constructs the game, which the frames
 * reach through bb_app.g__app. The view's first size change allocates the back buffer and its
 * canvas, calls the game's OnCreate and starts the frame chain. Each frame updates, renders into
 * the buffer, clears the taps and asks for a redraw that copies the buffer to the screen. Pause
 * drops the pending frame, and resume restarts the chain only if a pause stopped it.
 */
package com.RalleZo.ComixEscapeIV;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * The start: one full-screen view, the game created as a translated Monkey Main does, and its
 * update/render loop on the main thread at the rate the game sets.
 */
public class MonkeyGame extends Activity
{
	/**
	 * Every render draws here through bb_graphics.g__canvas, and onDraw only copies it to the
	 * screen. It is replaced on every size change.
	 */
	Bitmap m_Buffer;
	boolean m_Running;
	/**
	 * Set only when onPause stopped a running loop, so onResume restarts frames only then. A pause
	 * before the first layout leaves the start to onSizeChanged.
	 */
	boolean m_Paused;
	final Handler m_Handler=new Handler(Looper.getMainLooper());
	final Runnable m_Frame=new Runnable(){
		public void run(){
			p_Frame();
		}
	};
	@Override
	protected void onCreate(Bundle t_state){
		super.onCreate(t_state);
		bb_app.g__activity=this;
		bb_app.g__view=new View(this){
			@Override
			protected void onSizeChanged(int t_w,int t_h,int t_oldW,int t_oldH){
				m_Buffer=Bitmap.createBitmap(t_w,t_h,Bitmap.Config.ARGB_8888);
				bb_graphics.g__canvas=new Canvas(m_Buffer);
				// Only the first layout, coming from a 0x0 size, creates the game and starts the
				// loop. Later resizes just swap the buffer, so a second chain of frames is never
				// posted.
				if(t_oldW==0 && t_oldH==0){
					bb_app.g__app.p_OnCreate();
					p_Start();
				}
			}
			@Override
			protected void onDraw(Canvas t_canvas){
				t_canvas.drawBitmap(m_Buffer,0.0f,0.0f,null);
			}
			@Override
			public boolean onTouchEvent(MotionEvent t_event){
				if(t_event.getActionMasked()==MotionEvent.ACTION_DOWN){
					// Touch-downs accumulate between frames and only the last position is kept.
					// Moves and ups are ignored.
					bb_input.g__hits+=1;
					bb_input.g__x=t_event.getX();
					bb_input.g__y=t_event.getY();
				}
				// Returning true keeps this view receiving the rest of each gesture.
				return true;
			}
		};
		setContentView(bb_app.g__view);
		// This runs before layout, so g__app is set by the time onSizeChanged calls p_OnCreate.
		new c_ComixEscape().m_ComixEscape_new();
	}
	public final void p_Start(){
		m_Running=true;
		m_Handler.post(m_Frame);
	}
	public final void p_Frame(){
		bb_app.g__app.p_OnUpdate();
		bb_app.g__app.p_OnRender();
		// Cleared after update and render, so each tap is seen in exactly one frame.
		bb_input.g__hits=0;
		bb_app.g__view.invalidate();
		// The delay is whole milliseconds: at 60 Hz, 1000/60 gives 16 ms. The game must have set a
		// nonzero rate before the first frame.
		m_Handler.postDelayed(m_Frame,1000/bb_app.g__updateRate);
	}
	@Override
	public void onBackPressed(){
		bb_app.g__app.p_OnBack();
	}
	@Override
	protected void onPause(){
		super.onPause();
		if(m_Running){
			m_Running=false;
			m_Paused=true;
			m_Handler.removeCallbacks(m_Frame);
		}
	}
	@Override
	protected void onResume(){
		super.onResume();
		if(m_Paused){
			m_Paused=false;
			p_Start();
			// The game hears OnResume only after the loop is running again.
			bb_app.g__app.p_OnResume();
		}
	}
}
