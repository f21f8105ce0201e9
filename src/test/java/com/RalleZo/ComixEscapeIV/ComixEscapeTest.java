/*
 * Each test gets a freshly launched game from Play and drives it with script lines in 480x640
 * design coordinates. It then asserts the game's public fields, the Admob log lines written by the
 * ad stubs, the URL of any started activity, or buffer pixels. The constants are reusable tap
 * runs. p_ToRoom is the common way in through the logo and intro. p_Escape is a full fixed
 * walkthrough with stash checkpoints between its steps, so a failure points at the step that went
 * wrong.
 */
package com.RalleZo.ComixEscapeIV;

import android.graphics.Color;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Plays each part of the game through the real start with Play's taps and waits. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComixEscapeTest
{
	/**
	 * Each constant is a run of script lines ending in a semicolon, so constants concatenate
	 * directly. The codes are built with repeat: CAB_CODE is seven taps at x 200, eight at x 233
	 * and one at x 265.
	 */
	static final String BACK="tap 50 470;",COG="tap 400 580;",BAG="tap 350 330;tap 265 300;",
		FIREPLACE="tap 450 400;",GLOVES_BOOTS="tap 60 350;tap 240 300;tap 420 310;tap 240 300;",
		DOOR="tap 35 200;",PORCH="tap 240 380;",CABINET="tap 360 240;",BOX="tap 110 190;tap 220 310;",
		CAB_CODE="tap 200 250;".repeat(7)+"tap 233 250;".repeat(8)+"tap 265 250;",
		BOX_CODE="tap 230 240;".repeat(3)+"tap 240 300;".repeat(4)+"tap 150 280;tap 300 250;tap 300 250;",
		TO_PATH="tap 350 440;tap 360 150;";
	Play m_P;
	c_ComixEscape m_G;
	@Before
	public void p_Launch(){
		m_P=new Play().p_Launch();
		m_G=m_P.m_Game;
	}
	void p_Run(String t_script){
		// split drops trailing empty strings, so a script ending in ";" sends no empty line. Every
		// line also runs 50 ms of frames inside p_Do.
		for(String t_line : t_script.split(";")){
			m_P.p_Do(t_line);
		}
	}
	/**
	 * Slot centres lie 115 apart on y 580: slot 0 is at x 57, slot 1 at 172 and slot 2 at 287.
	 */
	static String p_Slot(int t_slot){
		return "tap "+(57+115*t_slot)+" 580;";
	}
	void p_ToRoom(){
		// The 4500 ms wait lets the logo time pass before the first tap can act.
		p_Run("wait 4500;tap 234 475;tap 420 600");
		assertEquals(11,m_G.m_IntroCounter);
		p_Run("tap 240 600");
		assertEquals(9,m_G.m_GameState);
	}
	void p_Stash(int... t_codes){
		// Compares the whole stash, so all three slots must be given.
		assertArrayEquals(t_codes,m_G.m_Stash);
	}
	List<ShadowLog.LogItem> p_Ads(){
		// The ad stubs log every ad under this tag, so the number of entries is the number of ads
		// shown.
		return ShadowLog.getLogsForTag("Admob");
	}
	void p_Escape(){
		p_ToRoom();
		p_Run(BAG+FIREPLACE+GLOVES_BOOTS+p_Slot(1)+p_Slot(2)+p_Slot(0)+p_Slot(1)+BACK);
		p_Stash(13,0,0);
		// The same CAB_CODE is entered twice. Here it must leave the cabinet locked, and it opens
		// only after the steps up to 158.
		p_Run("tap 205 345;tap 210 300;"+BACK+CABINET+CAB_CODE);
		assertFalse(m_G.m_CabUnlocked);
		p_Run(BACK+DOOR+PORCH+"tap 60 330;tap 250 300;"+p_Slot(0)+TO_PATH+"tap 250 230;"+p_Slot(1)+"tap 310 215;tap 310 215;");
		p_Stash(6,0,0);
		p_Run(BACK+BACK+BACK+FIREPLACE+"tap 60 140;"+p_Slot(0)+"tap 230 300;tap 220 300;"+BACK);
		p_Stash(6,7,0);
		p_Run(CABINET+CAB_CODE+"tap 250 420;"+BACK+FIREPLACE+"tap 390 480;"+p_Slot(2)+"tap 225 278;"+p_Slot(0)+"tap 260 230;");
		p_Stash(0,7,5);
		p_Run("tap 200 300;"+BACK+BACK+"tap 55 460;"+p_Slot(2)+"tap 116 328;tap 190 300;"+BACK);
		p_Stash(10,7,8);
		// BOX_CODE likewise fails here and succeeds only after the taps at 164.
		p_Run(DOOR+"tap 420 360;tap 190 160;"+p_Slot(0)+"tap 287 330;tap 287 330;"+BACK+PORCH+TO_PATH+BACK+BACK+BACK+BOX+BOX_CODE);
		assertFalse(m_G.m_BoxUnlocked);
		p_Run(BACK+BACK+"tap 30 340;tap 180 470;"+BACK+"tap 260 150;"+BACK+BOX+BOX_CODE+"tap 250 350;"+BACK+BACK+p_Slot(0)+p_Slot(2));
		p_Stash(11,7,0);
		p_Run(DOOR+PORCH+TO_PATH+"tap 250 230;tap 80 270;tap 277 280;"+p_Slot(1)+"tap 220 370;tap 300 350;tap 280 470;"+p_Slot(1)+"tap 232 320;tap 232 320");
	}
	@Test
	public void p_LaunchShowsLogoThenTitleAndBanner(){
		assertEquals(1,m_G.m_GameState);
		m_P.p_Do("wait 4500");
		assertEquals(3,m_G.m_GameState);
		assertEquals(1,p_Ads().size());
		assertTrue(p_Ads().get(0).msg.startsWith("banner"));
	}
	@Test
	public void p_IntroPagesSkipAndEnter(){
		p_ToRoom();
		p_Run(COG+"tap 240 430;tap 234 475");
		assertEquals(1,m_G.m_IntroCounter);
		p_Run("tap 234 535;".repeat(10));
		assertEquals(11,m_G.m_IntroCounter);
		assertEquals(4,m_G.m_GameState);
		p_Run("tap 240 600");
		assertEquals(9,m_G.m_GameState);
	}
	@Test
	public void p_SceneOpensAndBackReturns(){
		p_ToRoom();
		p_Run(FIREPLACE);
		assertEquals(12,m_G.m_GameState);
		p_Run(BACK);
		assertEquals(9,m_G.m_GameState);
	}
	@Test
	public void p_StashFillsRefusesAndSelects(){
		p_ToRoom();
		p_Run(BAG+FIREPLACE+GLOVES_BOOTS);
		p_Stash(3,2,1);
		p_Run(BACK+DOOR+PORCH+"tap 60 330;tap 250 300");
		assertEquals(22,m_G.m_GameState);
		assertFalse(m_G.m_GotShovel);
		p_Stash(3,2,1);
		p_Run(p_Slot(1));
		assertEquals(1,m_G.m_Selected);
		p_Run(p_Slot(1));
		assertEquals(3,m_G.m_Selected);
	}
	@Test
	public void p_CombineDependsOnOrder(){
		p_ToRoom();
		// Selecting slot 1 then slot 0 merges them into code 2. Tapping slot 1 again then gives
		// 12, which the test contrasts with the 13 that the other order gives in p_Escape.
		p_Run(FIREPLACE+GLOVES_BOOTS+p_Slot(1)+p_Slot(0));
		p_Stash(2,1,0);
		p_Run(p_Slot(1));
		p_Stash(12,0,0);
	}
	@Test
	public void p_PuzzlesToEscape(){
		p_Escape();
		assertEquals(6,m_G.m_GameState);
		p_Stash(11,0,0);
	}
	@Test
	public void p_ScoreRateAndReplay(){
		p_Escape();
		// Worked before the tap: 2 minutes 5 seconds and 40 taps give 3000-120-5-40=2835.
		int t_expected=3000-m_G.m_TotalMinutes*60-m_G.m_TotalSeconds-m_G.m_TotalClicks;
		p_Run("tap 240 490");
		assertEquals(5,m_G.m_GameState);
		assertEquals(t_expected,m_G.m_TotalScore);
		// Uses p_Do directly because m_Url holds only the intent started during the last line.
		m_P.p_Do("tap 240 440");
		assertTrue(m_P.m_Url.contains("play.google.com"));
		int t_ads=p_Ads().size();
		p_Run("tap 226 560");
		assertEquals(t_ads+1,p_Ads().size());
		assertEquals(3,m_G.m_GameState);
		assertEquals(3000,m_G.m_TotalScore);
	}
	@Test
	public void p_TimerCountsOnlyInPlay(){
		p_ToRoom();
		int t_seconds=m_G.m_TotalSeconds;
		p_Run("wait 2100");
		// Uses at-least because each line adds 50 ms of frames on top of the wait.
		assertTrue(m_G.m_TotalSeconds>=t_seconds+2);
		p_Run(COG+"wait 2100");
		// After COG the clock must stay within one second of where it was, which the delta of 1
		// allows.
		assertEquals(t_seconds+2,m_G.m_TotalSeconds,1);
	}
	@Test
	public void p_MenuBackNewGameAndMoreGames(){
		p_ToRoom();
		p_Run(BAG+COG);
		assertEquals(2,m_G.m_GameState);
		assertEquals(2,m_G.m_TotalClicks);
		p_Run("tap 200 610");
		assertEquals(9,m_G.m_GameState);
		p_Run(COG+"back");
		assertEquals(9,m_G.m_GameState);
		p_Run(COG);
		m_P.p_Do("tap 240 530");
		assertTrue(m_P.m_Url.contains("index_mobile"));
		p_Run("tap 240 430");
		assertEquals(3,m_G.m_GameState);
		p_Stash(0,0,0);
	}
	@Test
	public void p_HintScreenAdThenVideo(){
		p_ToRoom();
		p_Run(COG+"tap 240 320;tap 240 300");
		assertEquals(0,m_G.m_GameState);
		// The newest Admob line must be the interstitial, not the earlier banner.
		assertTrue(p_Ads().get(p_Ads().size()-1).msg.startsWith("interstitial"));
		m_P.p_Do("tap 240 300");
		assertTrue(m_P.m_Url.contains("youtube"));
		p_Run("back");
		assertEquals(2,m_G.m_GameState);
	}
	@Test
	public void p_BackOnTitleEndsApp(){
		p_Run("wait 4500;back");
		assertTrue(m_P.m_Activity.isFinishing());
	}
	@Test
	public void p_IdleAndResumeAskForInterstitials(){
		p_ToRoom();
		int t_ads=p_Ads().size();
		// 20500 ms of idle play must add exactly one ad, and a pause with resume adds one more.
		p_Run("wait 20500");
		assertEquals(t_ads+1,p_Ads().size());
		p_Run("pause;resume");
		assertEquals(t_ads+2,p_Ads().size());
	}
	@Test
	public void p_StashBarTintsSelectedTile(){
		p_ToRoom();
		p_Run(BAG+p_Slot(0));
		// The buffer is the view's size, so design coordinates are scaled to buffer pixels before
		// reading.
		float t_x=m_P.m_Activity.m_Buffer.getWidth()/480.0f,t_y=m_P.m_Activity.m_Buffer.getHeight()/640.0f;
		// The selected slot 0 at x 65 stays white while slot 1 at x 180 is drawn grey.
		assertEquals(Color.WHITE,m_P.m_Activity.m_Buffer.getPixel((int)(65*t_x),(int)(580*t_y)));
		assertEquals(Color.rgb(125,125,125),m_P.m_Activity.m_Buffer.getPixel((int)(180*t_x),(int)(580*t_y)));
	}
	@Test
	public void p_SoundChannelsCycle(){
		m_P.p_Do("wait 100");
		// The channel is read before each play: 0 through 10, then back to 0 after the eleventh
		// sound.
		for(int t_i=0;t_i<=10;t_i+=1){
			assertEquals(t_i,m_G.m_Channel);
			m_G.p_PlaySound(m_G.m_ClickSND);
		}
		assertEquals(0,m_G.m_Channel);
	}
	@Test
	public void p_StashAndClickRegionRules(){
		// Adding the same code twice keeps one copy and counts one item.
		m_G.p_StashAdd(3);
		m_G.p_StashAdd(3);
		p_Stash(3,0,0);
		assertEquals(1,m_G.m_ItemCount);
		m_G.m_ItemCount=0;
		m_G.p_StashRemove(3);
		assertEquals(0,m_G.m_ItemCount);
		// A scale of 1 makes the touch (10,15) directly comparable to region values.
		m_G.m_Xsc=1.0f;
		m_G.m_Ysc=1.0f;
		bb_input.g__x=10.0f;
		bb_input.g__y=15.0f;
		// A touch exactly at the region's x start misses, and so does y 15 against a fourth value
		// of 15.
		assertFalse(m_G.p_ClickRegion(10.0f,0.0f,20.0f,20.0f,false,0));
		assertFalse(m_G.p_ClickRegion(0.0f,0.0f,20.0f,15.0f,false,0));
		assertTrue(m_G.p_ClickRegion(5.0f,5.0f,20.0f,20.0f,false,0));
		// With code 4 in slot 0, the region hits only when slot 0 is selected and the wanted code
		// is 4. m_Selected then becomes 3, the value a second tap on a selected slot gives.
		m_G.m_Stash[0]=4;
		m_G.m_Selected=3;
		assertFalse(m_G.p_ClickRegion(5.0f,5.0f,20.0f,20.0f,false,4));
		m_G.m_Selected=0;
		assertFalse(m_G.p_ClickRegion(5.0f,5.0f,20.0f,20.0f,false,5));
		assertTrue(m_G.p_ClickRegion(5.0f,5.0f,20.0f,20.0f,false,4));
		assertEquals(3,m_G.m_Selected);
	}
}
