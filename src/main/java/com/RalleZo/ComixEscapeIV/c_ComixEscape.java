/*
 * Runs a touch-driven point-and-click escape game laid out on a 480×640 design canvas that is
 * scaled to the device. p_OnCreate loads every image and sound, resets the puzzle state and starts
 * a logo countdown. After that, each p_OnUpdate turns a tap into changes of m_GameState, puzzle
 * flags and a three-slot item stash, and p_OnRender draws the current scene, stash bar, clock and
 * code-lock overlays. Hit-testing goes through p_ClickRegion, which can also require a particular
 * selected stash item, and p_LoadScene swaps the scene image on each transition. States above 6
 * are in-room play: taps are counted, the clock ticks, and unless m_AdsFree is set an interstitial
 * appears after 20 seconds without a tap.
 */
package com.RalleZo.ComixEscapeIV;

/**
 * All game state lives in fields shared by the update and render callbacks. In m_GameState, 0
 * draws the hint-video screen, 1 the logo, 2 the menu, 3 the title, 4 the intro comic, 5 the final
 * score and 6 the escaped scene. Values 9 to 31 are rooms and close-ups.
 */
class c_ComixEscape extends c_App
{
	/**
	 * Banner ad handle fetched in p_OnCreate; p_OnRender shows it once, when the logo countdown
	 * ends.
	 */
	BBAdmob m_Banner;
	String m_AdmobInterstitialID;
	/**
	 * Interstitial handle, shown by the idle timer in p_OnUpdate, by p_OnResume during play, on
	 * the hint screen and before a replay.
	 */
	BBAdmobInterstitial m_FullScreen;
	c_Image m_HSlogo;
	c_Image m_TimeColon;
	c_Image m_TitleScr;
	c_Image m_MenuScr;
	c_Image m_HintVideo;
	c_Image m_MenuCog;
	/**
	 * Indexed by item code: 0 is the empty slot, 1 to 13 are stash items and their combinations,
	 * and 14 to 17 are the box-lock buttons that only p_OnRender draws.
	 */
	c_Image[] m_ItemTile;
	/**
	 * Stash slot 0 to 2 that is highlighted, or 3 for no selection; p_ClickRegion compares the
	 * item in this slot with a hotspot's required code.
	 */
	int m_Selected;
	/**
	 * Number of filled stash slots, kept up to date by p_StashAdd and p_StashRemove and read by
	 * p_StashSpace.
	 */
	int m_ItemCount;
	int m_LastSelected;
	/**
	 * Taps counted during play, except the one that opens the menu; the score subtracts them.
	 */
	int m_TotalClicks;
	int m_TotalMinutes;
	int m_TotalSeconds;
	int m_TotalScore;
	/**
	 * Intro comic page, from 1 to 11; it selects introcomic<n>.png.
	 */
	int m_IntroCounter;
	/**
	 * Brick puzzle stage, from 1 to 4; it picks brickview<n>.png when state 18 is entered.
	 */
	int m_BrickViewCTR;
	/**
	 * While true, the next tap only clears this flag and does nothing else.
	 */
	boolean m_ShowMessage;
	boolean m_GotBeanie;
	boolean m_GotGloves;
	boolean m_GotBoots;
	boolean m_GotKeys;
	boolean m_LightsOn;
	boolean m_TreePlugged;
	boolean m_SnowClue;
	boolean m_GotShovel;
	boolean m_GotDressed;
	boolean m_GlassBreak;
	boolean m_SnowHole;
	boolean m_LightClue1;
	boolean m_LightClue2;
	boolean m_CabinetClue;
	boolean m_CabUnlocked;
	boolean m_BoxUnlocked;
	boolean m_GotHammer;
	boolean m_GotDriver;
	boolean m_CarUnlocked;
	boolean m_KeyInserted;
	boolean m_ScrewOut;
	boolean m_BrickOut;
	boolean m_GotSwitch;
	boolean m_GotList1;
	boolean m_GotList2;
	boolean m_XmasList;
	boolean m_BoxLidUp;
	/**
	 * Three slots holding item codes, with 0 for empty; each code also indexes m_ItemTile when the
	 * bar is drawn.
	 */
	int[] m_Stash;
	c_Image m_Font;
	/**
	 * Render-frame countdown for the logo state.
	 */
	int m_LogoTMR;
	/**
	 * Device pixels per design unit horizontally and vertically; p_ClickRegion and p_ScaleToDevice
	 * use both.
	 */
	float m_Xsc;
	float m_Ysc;
	/**
	 * Current screen; p_OnUpdate and p_OnRender each branch on it.
	 */
	int m_GameState;
	c_Sound m_ClickSND;
	c_Sound m_RewardSND;
	c_Sound m_BackSND;
	c_Sound m_MenuSND;
	boolean m_AdsFree;
	/**
	 * Millisecond deadline; in play, once the clock passes it, an interstitial is shown and the
	 * deadline moves 20000 ms ahead.
	 */
	int m_ShowAdIdle;
	/**
	 * State to return to when the menu closes; it is set only when the stash-bar cog opens the
	 * menu.
	 */
	int m_LastState;
	/**
	 * Millisecond deadline for the next one-second tick of the play clock.
	 */
	int m_GameTMR;
	/**
	 * Next audio channel that p_PlaySound uses, cycling from 0 to 10.
	 */
	int m_Channel;
	/**
	 * Taps on the hint screen's video region since the menu last opened that screen.
	 */
	int m_VideoClicks;
	c_Image m_Scene;
	/**
	 * Three cabinet dial digits, each 0 to 9, cleared each time the cabinet is entered.
	 */
	int[] m_CabCode;
	/**
	 * Car close-up sub-view from 1 to 5 inside state 26, reset to 1 on entry.
	 */
	int m_CarViewCTR;
	/**
	 * Four box-lock button values, each 0 to 4, cleared each time the box is entered.
	 */
	int[] m_BoxCode;
	c_Image m_Message;
	/**
	 * Only sets defaults. p_OnCreate and p_ResetGame assign the real starting values; for example
	 * m_Selected becomes 3 (no selection) rather than 0. The stash and code arrays are created
	 * once here and afterwards only cleared, never replaced.
	 */
	c_ComixEscape()
	{
		super();
		m_Banner=null;
		// Ad unit ID passed to the interstitial in p_OnCreate.
		m_AdmobInterstitialID="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
		m_FullScreen=null;
		m_HSlogo=null;
		m_TimeColon=null;
		m_TitleScr=null;
		m_MenuScr=null;
		m_HintVideo=null;
		m_MenuCog=null;
		// Eighteen entries, matching indices 0 to 17 in p_LoadMedia.
		m_ItemTile=new c_Image[18];
		m_Font=null;
		m_ClickSND=null;
		m_RewardSND=null;
		m_BackSND=null;
		m_MenuSND=null;
		m_Selected=0;
		m_ItemCount=0;
		m_LastSelected=0;
		m_TotalClicks=0;
		m_TotalMinutes=0;
		m_TotalSeconds=0;
		m_TotalScore=0;
		m_IntroCounter=0;
		m_BrickViewCTR=0;
		m_ShowMessage=false;
		m_GotBeanie=false;
		m_GotGloves=false;
		m_GotBoots=false;
		m_GotKeys=false;
		m_LightsOn=false;
		m_TreePlugged=false;
		m_SnowClue=false;
		m_GotShovel=false;
		m_GotDressed=false;
		m_GlassBreak=false;
		m_SnowHole=false;
		m_LightClue1=false;
		m_LightClue2=false;
		m_CabinetClue=false;
		m_CabUnlocked=false;
		m_BoxUnlocked=false;
		m_GotHammer=false;
		m_GotDriver=false;
		m_CarUnlocked=false;
		m_KeyInserted=false;
		m_ScrewOut=false;
		m_BrickOut=false;
		m_GotSwitch=false;
		m_GotList1=false;
		m_GotList2=false;
		m_XmasList=false;
		m_BoxLidUp=false;
		m_Stash=new int[3];
		m_LogoTMR=0;
		m_Xsc=.0f;
		m_Ysc=.0f;
		m_GameState=0;
		m_AdsFree=false;
		m_ShowAdIdle=0;
		m_LastState=0;
		m_GameTMR=0;
		m_Channel=0;
		m_VideoClicks=0;
		m_Scene=null;
		m_CabCode=new int[3];
		m_CarViewCTR=0;
		m_BoxCode=new int[4];
		m_Message=null;
	}
	/**
	 * Runs the base app initialiser and returns this so creation can be chained.
	 */
	public final c_ComixEscape m_ComixEscape_new(){
		super.m_App_new();
		return this;
	}
	/**
	 * Loads every fixed asset once, from p_OnCreate. The index of each tile is the item code
	 * stored in m_Stash, so this order must match the codes in p_OnUpdate: 1 boots, 2 gloves, 3
	 * beanie, 4 shovel, 5 screwdriver, 6 hammer, 7 keys, 8 and 9 list halves, 10 switch, 11 joined
	 * list, 12 and 13 boot combinations.
	 */
	public final void p_LoadMedia(){
		m_HSlogo=bb_graphics.g_LoadImage("HSRG_logo.png",1,1);
		m_TimeColon=bb_graphics.g_LoadImage("timecolon.png",1,1);
		m_TitleScr=bb_graphics.g_LoadImage("titlescreen.png",1,c_Image.m_DefaultFlags);
		m_MenuScr=bb_graphics.g_LoadImage("gamemenu.png",1,c_Image.m_DefaultFlags);
		m_HintVideo=bb_graphics.g_LoadImage("hintvideo.png",1,c_Image.m_DefaultFlags);
		m_MenuCog=bb_graphics.g_LoadImage("menucog.png",1,c_Image.m_DefaultFlags);
		m_ItemTile[0]=bb_graphics.g_LoadImage("blankslot.png",1,c_Image.m_DefaultFlags);
		m_ItemTile[1]=bb_graphics.g_LoadImage("boots.png",1,c_Image.m_DefaultFlags);
		m_ItemTile[2]=bb_graphics.g_LoadImage("gloves.png",1,c_Image.m_DefaultFlags);
		m_ItemTile[3]=bb_graphics.g_LoadImage("beanie.png",1,c_Image.m_DefaultFlags);
		m_ItemTile[4]=bb_graphics.g_LoadImage("shovel.png",1,c_Image.m_DefaultFlags);
		m_ItemTile[5]=bb_graphics.g_LoadImage("screwdriver.png",1,c_Image.m_DefaultFlags);
		m_ItemTile[6]=bb_graphics.g_LoadImage("hammer.png",1,c_Image.m_DefaultFlags);
		m_ItemTile[7]=bb_graphics.g_LoadImage("kiakeys.png",1,c_Image.m_DefaultFlags);
		m_ItemTile[8]=bb_graphics.g_LoadImage("xmaslist1.png",1,c_Image.m_DefaultFlags);
		m_ItemTile[9]=bb_graphics.g_LoadImage("xmaslist2.png",1,c_Image.m_DefaultFlags);
		m_ItemTile[10]=bb_graphics.g_LoadImage("lightswitch.png",1,c_Image.m_DefaultFlags);
		m_ItemTile[11]=bb_graphics.g_LoadImage("xmaslist3.png",1,c_Image.m_DefaultFlags);
		m_ItemTile[12]=bb_graphics.g_LoadImage("bootcombo1.png",1,c_Image.m_DefaultFlags);
		m_ItemTile[13]=bb_graphics.g_LoadImage("bootcombo2.png",1,c_Image.m_DefaultFlags);
		m_ItemTile[14]=bb_graphics.g_LoadImage("topboxbutton.png",1,1);
		m_ItemTile[15]=bb_graphics.g_LoadImage("bottomboxbutton.png",1,1);
		m_ItemTile[16]=bb_graphics.g_LoadImage("leftboxbutton.png",1,1);
		m_ItemTile[17]=bb_graphics.g_LoadImage("rightboxbutton.png",1,1);
		// Ten frames, where frame n is the glyph for digit n; p_FontDraw relies on this.
		m_Font=bb_graphics.g_LoadImage("numbers.png",10,c_Image.m_DefaultFlags);
		m_ClickSND=bb_audio.g_LoadSound("click.mp3");
		m_RewardSND=bb_audio.g_LoadSound("reward.mp3");
		m_BackSND=bb_audio.g_LoadSound("back.mp3");
		m_MenuSND=bb_audio.g_LoadSound("menu.mp3");
	}
	/**
	 * Restores puzzle flags and counters for a fresh run. It is called from p_OnCreate, from the
	 * menu's new-game hotspot and from the replay hotspot. The score starts at 3000, no slot is
	 * selected, and the intro and brick puzzle start at stage 1. It leaves m_GameState,
	 * m_LastState, m_CarViewCTR and the lock codes alone; callers or screen entry set those.
	 */
	public final void p_ResetGame(){
		m_Selected=3;
		m_ItemCount=0;
		m_LastSelected=3;
		m_TotalClicks=0;
		m_TotalMinutes=0;
		m_TotalSeconds=0;
		m_TotalScore=3000;
		m_IntroCounter=1;
		m_BrickViewCTR=1;
		m_ShowMessage=false;
		m_GotBeanie=false;
		m_GotGloves=false;
		m_GotBoots=false;
		m_GotKeys=false;
		m_LightsOn=false;
		m_TreePlugged=false;
		m_SnowClue=false;
		m_GotShovel=false;
		m_GotDressed=false;
		m_GlassBreak=false;
		m_SnowHole=false;
		m_LightClue1=false;
		m_LightClue2=false;
		m_CabinetClue=false;
		m_CabUnlocked=false;
		m_BoxUnlocked=false;
		m_GotHammer=false;
		m_GotDriver=false;
		m_CarUnlocked=false;
		m_KeyInserted=false;
		m_ScrewOut=false;
		m_BrickOut=false;
		m_GotSwitch=false;
		m_GotList1=false;
		m_GotList2=false;
		m_XmasList=false;
		m_BoxLidUp=false;
		// Empties all three slots; m_ItemCount was zeroed above to match.
		for(int i=0;i<=2;i=i+1){
			m_Stash[i]=0;
		}
	}
	@Override
	public final int p_OnCreate(){
		bb_app.g_SetUpdateRate(60);
		bb_random.g_Seed=bb_app.g_Millisecs();
		m_Banner=BBAdmob.GetAdmob();
		m_FullScreen=BBAdmobInterstitial.GetAdmobInterstitial(m_AdmobInterstitialID);
		p_LoadMedia();
		p_ResetGame();
		m_LogoTMR=260;
		// A 1080×1920 device, for example, gives Xsc 2.25 and Ysc 3.0, so the 480×640 layout fills
		// the screen and is stretched when the aspect ratio differs.
		m_Xsc=bb_math.g_Abs2(bb_app.g_DeviceWidth()/480.0f);
		m_Ysc=bb_math.g_Abs2(bb_app.g_DeviceHeight()/640.0f);
		m_GameState=1;
		return 1;
	}
	@Override
	public final int p_OnBack(){
		if(m_GameState!=2){
			if(m_GameState==0){
				m_GameState=2;
			}else{
				bb_app.g_EndApp();
			}
		}else{
			if(!m_AdsFree){
				// The deadline passes while the menu is open because the idle check only runs in
				// play, so without this reset an interstitial would fire as soon as play resumes.
				m_ShowAdIdle=bb_app.g_Millisecs()+20000;
			}
			m_GameState=m_LastState;
			// p_RenderTime is not called in the menu and adds at most one second per call, so
			// moving the deadline here keeps the menu time out of the clock.
			m_GameTMR=bb_app.g_Millisecs()+1000;
		}
		return 1;
	}
	@Override
	public final int p_OnResume(){
		if(!m_AdsFree){
			if(m_GameState>6){
				m_FullScreen.ShowAdViewInterstitial();
			}
			m_ShowAdIdle=bb_app.g_Millisecs()+20000;
		}
		return 1;
	}
	/**
	 * Rotates through channels 0 to 10, so up to eleven sounds can overlap; the twelfth reuses
	 * channel 0.
	 */
	public final void p_PlaySound(c_Sound t_Snd){
		bb_audio.g_PlaySound(t_Snd,m_Channel,0);
		m_Channel+=1;
		if(m_Channel>10){
			m_Channel=0;
		}
	}
	/**
	 * Clears only the first slot that holds the code. If the code is absent, the stash and count
	 * stay unchanged; the count is floored at zero.
	 */
	public final void p_StashRemove(int t_ObjCode){
		for(int i=0;i<=2;i=i+1){
			if(m_Stash[i]==t_ObjCode){
				m_ItemCount-=1;
				m_Stash[i]=0;
				if(m_ItemCount<0){
					m_ItemCount=0;
				}
				break;
			}
		}
	}
	/**
	 * A code already in the stash is ignored entirely, count included. Otherwise it goes into the
	 * lowest empty slot, the selection is cleared and the count goes up; for example [2,0,1] plus
	 * 12 gives [2,12,1]. Callers check p_StashSpace first, because the count is incremented even
	 * when no empty slot is found.
	 */
	public final void p_StashAdd(int t_ObjCode){
		boolean t_goAhead=true;
		for(int i=0;i<=2;i=i+1){
			if(m_Stash[i]==t_ObjCode){
				t_goAhead=false;
			}
		}
		if(t_goAhead){
			int t_i=0;
			while(t_i<=2){
				if(m_Stash[t_i]==0){
					m_Stash[t_i]=t_ObjCode;
					break;
				}
				t_i+=1;
			}
			m_Selected=3;
			m_ItemCount+=1;
		}
	}
	/**
	 * Takes a rectangle in design coordinates, scales it to device pixels and tests the first
	 * touch point with strict bounds, so a touch on an edge misses. With t_check 0, any touch
	 * inside succeeds and optionally plays a click. With a non-zero t_check, success clears the
	 * selection and may play the reward sound; the item stays in the stash until the caller
	 * removes it.
	 */
	public final boolean p_ClickRegion(float t_x1,float t_y1,float t_x2,float t_y2,boolean t_playClick,int t_check){
		float t_TX=bb_input.g_TouchX(0);
		float t_TY=bb_input.g_TouchY(0);
		t_x1=t_x1*m_Xsc;
		t_x2=t_x2*m_Xsc;
		t_y1=t_y1*m_Ysc;
		t_y2=t_y2*m_Ysc;
		// With Xsc 2.25, the back region's x range 12 to 104 becomes 27 to 234 pixels: a touch at
		// x 30 hits, and one at x 27 does not.
		if(t_TX>t_x1 && t_TY>t_y1){
			if(t_TX<t_x2 && t_TY<t_y2){
				if(t_check==0){
					if(t_playClick){
						p_PlaySound(m_ClickSND);
					}
					return true;
				}else{
					// a non-zero check only succeeds while the matching stash item is selected
					if(m_Selected<3){
						if(t_check==m_Stash[m_Selected]){
							m_Selected=3;
							if(t_playClick){
								p_PlaySound(m_RewardSND);
							}
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	/**
	 * Spins on the millisecond clock inside the current callback, so nothing else updates or
	 * renders for t_del ms.
	 */
	public final void p_DelayMsecs(int t_del){
		int t_sMS=bb_app.g_Millisecs();
		int t_eMS=t_sMS+t_del;
		while(t_sMS<t_eMS){
			t_sMS=bb_app.g_Millisecs();
		}
	}
	/**
	 * Replaces m_Scene with the named image, loaded again on every call; p_OnRender draws it in
	 * every state above 3.
	 */
	public final void p_LoadScene(String t_scene){
		m_Scene=bb_graphics.g_LoadImage(t_scene,1,c_Image.m_DefaultFlags);
	}
	/**
	 * Returns 1 while fewer than three items are held, else 0. Each pickup checks it, so a full
	 * stash blocks pickups.
	 */
	public final int p_StashSpace(){
		if(m_ItemCount<3){
			return 1;
		}else{
			return 0;
		}
	}
	@Override
	public final int p_OnUpdate(){
		if(!m_AdsFree){
			if(m_GameState>6){
				if(bb_app.g_Millisecs()>m_ShowAdIdle){
					m_FullScreen.ShowAdViewInterstitial();
					m_ShowAdIdle=bb_app.g_Millisecs()+20000;
				}
			}
		}
		// Non-zero only on the frame a touch begins, so holding a finger down acts once.
		if(bb_input.g_TouchHit(0)!=0){
			if(m_ShowMessage){
				m_ShowMessage=false;
				if(!m_AdsFree){
					m_ShowAdIdle=bb_app.g_Millisecs()+20000;
				}
			}else{
				if(m_GameState>6){
					m_TotalClicks+=1;
					// Each bar slot is 115 design units wide. With Xsc 2.25 a slot is 258.75
					// pixels, so a touch at x 600 selects slot 2; index 3, design x 345 to 460, is
					// the cog.
					float t_dx=115.0f*m_Xsc;
					int t_x=(int)(bb_input.g_TouchX(0)/t_dx);
					if(!m_AdsFree){
						m_ShowAdIdle=bb_app.g_Millisecs()+20000;
					}
					// The bar starts at design y 530, the same line p_StashDraw uses for its
					// background.
					if(bb_input.g_TouchY(0)/m_Ysc>530.0f){
						if(t_x==3){
							// The cog tap is removed from the score count.
							m_TotalClicks-=1;
							m_LastState=m_GameState;
							m_GameState=2;
							p_PlaySound(m_MenuSND);
							// The menu waits for the next tap.
							return 1;
						}else{
							m_LastSelected=m_Selected;
							m_Selected=t_x;
							// Tapping the already selected slot again clears the selection.
							if(m_Selected==m_LastSelected && m_Selected<3){
								m_Selected=3;
								p_PlaySound(m_ClickSND);
							}else{
								// combine the previously selected stash item with the newly selected one
								boolean t_puzzSolved=false;
								// A combination needs a specific order: the previously selected
								// item, then the newly tapped one. Selecting gloves (2) and then
								// tapping boots (1) removes both and adds 12; boots first and then
								// gloves only moves the selection. After a combine, p_StashAdd
								// resets the selection to 3.
								if(m_Selected<3 && m_LastSelected<3){
									if(m_Stash[m_LastSelected]==2 && m_Stash[t_x]==1){
										p_StashRemove(1);
										p_StashRemove(2);
										p_StashAdd(12);
										p_PlaySound(m_RewardSND);
										t_puzzSolved=true;
									}
									if(m_Stash[m_LastSelected]==3 && m_Stash[t_x]==12){
										p_StashRemove(3);
										p_StashRemove(12);
										p_StashAdd(13);
										p_PlaySound(m_RewardSND);
										t_puzzSolved=true;
									}
									// List half 9 followed by half 8 gives the joined list 11 and
									// sets m_XmasList, which the car ignition needs.
									if(m_Stash[m_LastSelected]==9 && m_Stash[t_x]==8){
										m_XmasList=true;
										p_StashRemove(8);
										p_StashRemove(9);
										p_StashAdd(11);
										p_PlaySound(m_RewardSND);
										t_puzzSolved=true;
									}
								}
								if(!t_puzzSolved){
									p_PlaySound(m_ClickSND);
								}
							}
						}
					}
				}
				// The same tap now reaches the current state's hotspots.
				if(m_GameState==0){
					// With ads on, the first tap on the video region after entering this screen
					// from the menu shows an interstitial, and later taps open the video page;
					// with ads off every tap opens it.
					if(p_ClickRegion(178.0f,258.0f,298.0f,364.0f,true,0)){
						m_VideoClicks+=1;
						p_DelayMsecs(1000);
						if(!m_AdsFree && m_VideoClicks==1){
							m_FullScreen.ShowAdViewInterstitial();
						}else{
							bb_app.g_OpenUrl("https://www.youtube.com/watch?v=cvekAt6AJq4");
						}
					}
					// Opens the menu without changing m_LastState, so the menu's back action
					// returns to whatever state was last saved.
					if(p_ClickRegion(122.0f,480.0f,350.0f,548.0f,true,0)){
						m_GameState=2;
					}
				}else{
					if(m_GameState==2){
						// Menu hotspots, top to bottom: hint screen, new game (reset and title),
						// external page, and back.
						if(p_ClickRegion(120.0f,288.0f,360.0f,360.0f,true,0)){
							m_VideoClicks=0;
							m_GameState=0;
						}
						if(p_ClickRegion(120.0f,386.0f,360.0f,468.0f,true,0)){
							p_ResetGame();
							m_GameState=3;
						}
						if(p_ClickRegion(120.0f,486.0f,360.0f,570.0f,true,0)){
							p_DelayMsecs(1000);
							bb_app.g_OpenUrl("http://www.retro-studio.example/index_mobile.htm");
						}
						// No click sound here because the back sound is played instead; the
						// restore steps match p_OnBack.
						if(p_ClickRegion(60.0f,580.0f,360.0f,640.0f,false,0)){
							p_PlaySound(m_BackSND);
							if(!m_AdsFree){
								m_ShowAdIdle=bb_app.g_Millisecs()+20000;
							}
							m_GameState=m_LastState;
							m_GameTMR=bb_app.g_Millisecs()+1000;
						}
					}else{
						if(m_GameState==3){
							// The title's start hotspot opens page 1 of the intro comic.
							if(p_ClickRegion(118.0f,440.0f,350.0f,510.0f,true,0)){
								m_GameState=4;
								p_LoadScene("introcomic1.png");
							}
						}else{
							if(m_GameState==4){
								// The && skips the hit test on page 11, where only the bottom
								// strip is active.
								if(m_IntroCounter<11 && p_ClickRegion(118.0f,500.0f,350.0f,570.0f,false,0)){
									m_IntroCounter+=1;
									p_LoadScene("introcomic"+String.valueOf(m_IntroCounter)+".png");
									// Reaching the last page plays the back sound instead of a
									// click.
									if(m_IntroCounter==11){
										p_PlaySound(m_BackSND);
									}else{
										p_PlaySound(m_ClickSND);
									}
								}else{
									if(m_IntroCounter==11){
										// The bottom strip of the last page starts play in room
										// state 9 and restarts the idle deadline, so an ad does
										// not fire at once.
										if(p_ClickRegion(0.0f,568.0f,480.0f,640.0f,true,0)){
											m_GameState=9;
											p_LoadScene("treeview1.png");
											if(!m_AdsFree){
												m_ShowAdIdle=bb_app.g_Millisecs()+20000;
											}
										}
									}else{
										// The skip hotspot works only on page 1 and jumps straight
										// to page 11.
										if(m_IntroCounter==1 && p_ClickRegion(360.0f,569.0f,480.0f,640.0f,false,0)){
											m_IntroCounter=11;
											p_LoadScene("introcomic11.png");
											p_PlaySound(m_BackSND);
										}
									}
								}
							}else{
								if(m_GameState==5){
									// Final screen: the first hotspot opens the app's store page,
									// and the second shows an interstitial (when ads are on),
									// resets and returns to the title.
									if(p_ClickRegion(0.0f,400.0f,480.0f,480.0f,true,0)){
										p_DelayMsecs(1000);
										bb_app.g_OpenUrl("https://play.google.com/store/apps/details?id=com.RalleZo.ComixEscapeIV&hl=en");
									}
									if(p_ClickRegion(110.0f,524.0f,342.0f,592.0f,true,0)){
										p_DelayMsecs(1000);
										if(!m_AdsFree){
											m_FullScreen.ShowAdViewInterstitial();
										}
										p_ResetGame();
										m_GameState=3;
									}
								}else{
									if(m_GameState==6){
										if(p_ClickRegion(120.0f,450.0f,362.0f,524.0f,true,0)){
											// The score starts at 3000 from p_ResetGame and loses
											// one point per second played and per counted tap,
											// floored at 0. For example, 4 min 30 s and 120 taps
											// gives 3000-240-30-120 = 2610. It is computed once,
											// when leaving the escape screen; state 5 only draws
											// it.
											m_TotalScore-=m_TotalMinutes*60;
											m_TotalScore-=m_TotalSeconds;
											m_TotalScore-=m_TotalClicks;
											if(m_TotalScore<0){
												m_TotalScore=0;
											}
											p_LoadScene("finalscreen.png");
											m_GameState=5;
										}
									}else{
										if(m_GameState==9){
											// Viewing the tree top while the tree is plugged in
											// sets m_LightClue1, one of the two clues the box lock
											// needs.
											if(p_ClickRegion(192.0f,59.0f,328.0f,240.0f,true,0)){
												m_GameState=10;
												if(m_TreePlugged){
													m_LightClue1=true;
													p_LoadScene("treetop2.png");
												}else{
													p_LoadScene("treetop1.png");
												}
											}
											// The bag close-up can be reached only until the
											// beanie is taken.
											if(!m_GotBeanie){
												if(p_ClickRegion(318.0f,300.0f,383.0f,363.0f,true,0)){
													m_GameState=11;
													p_LoadScene("bagview.png");
												}
											}
											if(p_ClickRegion(434.0f,295.0f,480.0f,498.0f,true,0)){
												m_GameState=12;
												p_LoadScene("fireplace.png");
											}
											if(p_ClickRegion(0.0f,309.0f,60.0f,384.0f,true,0)){
												m_GameState=13;
												if(m_TreePlugged){
													p_LoadScene("walloutlet2.png");
												}else{
													p_LoadScene("walloutlet1.png");
												}
											}
											// Each visit resets the dial to 000; the picture
											// depends on whether the cabinet is unlocked and the
											// screwdriver taken.
											if(p_ClickRegion(326.0f,183.0f,400.0f,290.0f,true,0)){
												m_GameState=14;
												int t_i=0;
												while(t_i<=2){
													m_CabCode[t_i]=0;
													t_i+=1;
												}
												if(m_CabUnlocked){
													if(m_GotDriver){
														p_LoadScene("cabinet3.png");
													}else{
														p_LoadScene("cabinet2.png");
													}
												}else{
													p_LoadScene("cabinet1.png");
												}
											}
											if(p_ClickRegion(186.0f,315.0f,227.0f,378.0f,true,0)){
												m_GameState=19;
												p_LoadScene("giftclue1.png");
											}
											if(p_ClickRegion(0.0f,120.0f,70.0f,300.0f,true,0)){
												m_GameState=20;
												p_LoadScene("doorview.png");
											}
											if(p_ClickRegion(75.0f,140.0f,150.0f,234.0f,true,0)){
												m_GameState=27;
												p_LoadScene("windowsil.png");
											}
											// The vent picture follows two flags: screw removed,
											// then list half 8 taken.
											if(p_ClickRegion(0.0f,422.0f,112.0f,495.0f,true,0)){
												m_GameState=31;
												if(m_ScrewOut){
													if(m_GotList1){
														p_LoadScene("heatervent3.png");
													}else{
														p_LoadScene("heatervent2.png");
													}
												}else{
													p_LoadScene("heatervent1.png");
												}
											}
										}else{
											if(m_GameState==10){
												// This back region, design 12,436 to 104,516, recurs
												// on every close-up; playClick is false because the
												// back sound is played explicitly.
												if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)){
													m_GameState=9;
													p_LoadScene("treeview1.png");
													p_PlaySound(m_BackSND);
												}
											}else{
												if(m_GameState==11){
													// Taking the beanie (code 3) needs a free slot and
													// returns to the room.
													if(p_ClickRegion(155.0f,236.0f,375.0f,367.0f,false,0)){
														if(p_StashSpace()!=0){
															m_GotBeanie=true;
															p_StashAdd(3);
															m_GameState=9;
															p_LoadScene("treeview1.png");
															p_PlaySound(m_RewardSND);
														}
													}
													if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)){
														m_GameState=9;
														p_LoadScene("treeview1.png");
														p_PlaySound(m_BackSND);
													}
												}else{
													if(m_GameState==12){
														// Each fireplace close-up hides once its item has
														// been taken.
														if(!m_GotGloves){
															if(p_ClickRegion(0.0f,298.0f,126.0f,404.0f,true,0)){
																m_GameState=15;
																p_LoadScene("gloveview.png");
															}
														}
														if(!m_GotKeys){
															if(p_ClickRegion(0.0f,90.0f,126.0f,198.0f,true,0)){
																m_GameState=17;
																if(!m_GlassBreak){
																	p_LoadScene("keyview1.png");
																}else{
																	p_LoadScene("keyview2.png");
																}
															}
														}
														if(!m_GotBoots){
															if(p_ClickRegion(373.0f,272.0f,480.0f,346.0f,true,0)){
																m_GameState=16;
																p_LoadScene("bootview.png");
															}
														}
														if(p_ClickRegion(300.0f,430.0f,480.0f,528.0f,true,0)){
															m_GameState=18;
															// The brick close-up reopens at its saved stage
															// image.
															p_LoadScene("brickview"+String.valueOf(m_BrickViewCTR)+".png");
														}
														if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)){
															m_GameState=9;
															p_LoadScene("treeview1.png");
															p_PlaySound(m_BackSND);
														}
													}else{
														if(m_GameState==13){
															// Toggles m_TreePlugged, which decides the tree-top
															// picture and clue.
															if(m_TreePlugged){
																if(p_ClickRegion(170.0f,198.0f,285.0f,338.0f,true,0)){
																	m_TreePlugged=false;
																	p_LoadScene("walloutlet1.png");
																}
															}else{
																if(p_ClickRegion(120.0f,430.0f,240.0f,515.0f,true,0)){
																	m_TreePlugged=true;
																	p_LoadScene("walloutlet2.png");
																}
															}
															if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)){
																m_GameState=9;
																p_LoadScene("treeview1.png");
																p_PlaySound(m_BackSND);
															}
														}else{
															if(m_GameState==14){
																if(!m_CabUnlocked){
																	if(p_ClickRegion(185.0f,211.0f,280.0f,295.0f,true,0)){
																		// which of the three digit wheels was touched
																		int t_sel=0;
																		// The ratio is in design units because both parts
																		// are scaled by Xsc. A touch at design x 250 gives
																		// (250-185)/32 = 2.03, which is wheel 2; the region
																		// is 95 units wide, so the result is 0, 1 or 2.
																		t_sel=(int)((bb_input.g_TouchX(0)-185.0f*m_Xsc)/(32.0f*m_Xsc));
																		// Each wheel counts 0 to 9 and wraps back to 0.
																		m_CabCode[t_sel]+=1;
																		if(m_CabCode[t_sel]>9){
																			m_CabCode[t_sel]=0;
																		}
																	}
																	// Tested after every tap on this screen, but the
																	// code 7-8-1 opens the cabinet only once
																	// m_CabinetClue is set.
																	if(m_CabinetClue){
																		if(m_CabCode[0]==7){
																			if(m_CabCode[1]==8){
																				if(m_CabCode[2]==1){
																					m_CabUnlocked=true;
																					p_LoadScene("cabinet2.png");
																					p_PlaySound(m_RewardSND);
																				}
																			}
																		}
																	}
																}else{
																	if(!m_GotDriver){
																		// After unlocking, the screwdriver (code 5) can be
																		// taken once.
																		if(p_ClickRegion(200.0f,365.0f,297.0f,479.0f,false,0)){
																			if(p_StashSpace()!=0){
																				m_GotDriver=true;
																				p_StashAdd(5);
																				p_LoadScene("cabinet3.png");
																				p_PlaySound(m_RewardSND);
																			}
																		}
																	}
																}
																if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)){
																	m_GameState=9;
																	p_LoadScene("treeview1.png");
																	p_PlaySound(m_BackSND);
																}
															}else{
																if(m_GameState==15){
																	// Space is checked first, so with a full stash the
																	// gloves cannot be taken and the close-up stays
																	// open.
																	if(p_StashSpace()!=0){
																		if(p_ClickRegion(58.0f,219.0f,420.0f,405.0f,false,0)){
																			m_GotGloves=true;
																			p_StashAdd(2);
																			m_GameState=12;
																			p_LoadScene("fireplace.png");
																			p_PlaySound(m_RewardSND);
																		}
																	}
																	if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)){
																		m_GameState=12;
																		p_LoadScene("fireplace.png");
																		p_PlaySound(m_BackSND);
																	}
																}else{
																	if(m_GameState==16){
																		if(p_StashSpace()!=0){
																			if(p_ClickRegion(90.0f,190.0f,385.0f,402.0f,false,0)){
																				m_GotBoots=true;
																				p_StashAdd(1);
																				m_GameState=12;
																				p_LoadScene("fireplace.png");
																				p_PlaySound(m_RewardSND);
																			}
																		}
																		if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)){
																			m_GameState=12;
																			p_LoadScene("fireplace.png");
																			p_PlaySound(m_BackSND);
																		}
																	}else{
																		if(m_GameState==17){
																			if(!m_GlassBreak){
																				// Needs the hammer (6) selected; playClick is false,
																				// so the reward sound is played below instead.
																				if(p_ClickRegion(110.0f,240.0f,352.0f,374.0f,false,6)){
																					m_GlassBreak=true;
																					// The hammer leaves the stash only when both the
																					// glass and the brick are done; m_GlassBreak is
																					// already true here, so this tests m_BrickOut.
																					if(m_GlassBreak && m_BrickOut){
																						p_StashRemove(6);
																					}
																					p_LoadScene("keyview2.png");
																					p_PlaySound(m_RewardSND);
																				}
																			}else{
																				// The keys (code 7) can be taken only after the
																				// glass is broken.
																				if(p_ClickRegion(169.0f,261.0f,271.0f,350.0f,false,0)){
																					if(p_StashSpace()!=0){
																						m_GotKeys=true;
																						p_StashAdd(7);
																						m_GameState=12;
																						p_LoadScene("fireplace.png");
																						p_PlaySound(m_RewardSND);
																					}
																				}
																			}
																			if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)){
																				m_GameState=12;
																				p_LoadScene("fireplace.png");
																				p_PlaySound(m_BackSND);
																			}
																		}else{
																			if(m_GameState==18){
																				// Brick stages: at 1, using the screwdriver consumes
																				// it and moves to 2. At 2, using the hammer moves to
																				// 3 and returns the screwdriver; a tap without the
																				// hammer undoes to 1 and also returns the
																				// screwdriver. At 3, taking the switch moves to 4.
																				if(m_BrickViewCTR==1){
																					if(p_ClickRegion(183.0f,263.0f,270.0f,293.0f,false,5)){
																						m_BrickViewCTR=2;
																						p_StashRemove(5);
																						p_LoadScene("brickview2.png");
																						p_PlaySound(m_ClickSND);
																					}
																				}else{
																					if(m_BrickViewCTR==2){
																						if(p_ClickRegion(221.0f,177.0f,314.0f,284.0f,false,6)){
																							m_BrickOut=true;
																							m_BrickViewCTR=3;
																							// The screwdriver comes back only if a slot is free.
																							if(p_StashSpace()!=0){
																								p_StashAdd(5);
																							}
																							// If the vent screw is already out, the screwdriver
																							// has no use left and is removed again.
																							if(m_BrickOut && m_ScrewOut){
																								p_StashRemove(5);
																							}
																							if(m_GlassBreak && m_BrickOut){
																								p_StashRemove(6);
																								// The hammer's slot takes the screwdriver if it
																								// is still needed and found no slot before.
																								if(!m_ScrewOut){
																									p_StashAdd(5);
																								}
																							}
																							p_LoadScene("brickview3.png");
																							p_PlaySound(m_RewardSND);
																						}else{
																							if(p_ClickRegion(221.0f,177.0f,314.0f,284.0f,false,0)){
																								// Undoing needs a free slot for the screwdriver,
																								// otherwise nothing happens.
																								if(p_StashSpace()!=0){
																									m_BrickViewCTR=1;
																									p_StashAdd(5);
																									p_LoadScene("brickview1.png");
																									p_PlaySound(m_ClickSND);
																								}
																							}
																						}
																					}else{
																						if(m_BrickViewCTR==3){
																							// Taking the switch (code 10) finishes the brick
																							// puzzle at stage 4.
																							if(p_ClickRegion(148.0f,275.0f,266.0f,325.0f,false,0)){
																								if(p_StashSpace()!=0){
																									m_BrickViewCTR=4;
																									p_StashAdd(10);
																									p_LoadScene("brickview4.png");
																									p_PlaySound(m_RewardSND);
																								}
																							}
																						}
																					}
																				}
																				if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)){
																					m_GameState=12;
																					p_LoadScene("fireplace.png");
																					p_PlaySound(m_BackSND);
																				}
																			}else{
																				if(m_GameState==19){
																					// Reading the gift tag sets m_SnowClue, which must
																					// be set before the shovel can be used on the
																					// sidewalk.
																					if(p_ClickRegion(138.0f,172.0f,288.0f,410.0f,true,0)){
																						m_SnowClue=true;
																						p_LoadScene("giftclue2.png");
																					}
																					if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)){
																						m_GameState=9;
																						p_LoadScene("treeview1.png");
																						p_PlaySound(m_BackSND);
																					}
																				}else{
																					if(m_GameState==20){
																						if(p_ClickRegion(202.0f,335.0f,275.0f,424.0f,true,0)){
																							m_GameState=21;
																							p_LoadScene("porchview.png");
																						}
																						if(p_ClickRegion(354.0f,225.0f,480.0f,494.0f,true,0)){
																							m_GameState=29;
																							p_LoadScene("coatrack.png");
																						}
																						if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)){
																							m_GameState=9;
																							p_LoadScene("treeview1.png");
																							p_PlaySound(m_BackSND);
																						}
																					}else{
																						if(m_GameState==21){
																							if(!m_GotShovel){
																								if(p_ClickRegion(0.0f,256.0f,118.0f,410.0f,true,0)){
																									m_GameState=22;
																									p_LoadScene("shovelview.png");
																								}
																							}
																							// The stairs open once m_GotDressed is set. The
																							// first time, the full boot combination (13) must be
																							// selected; using it consumes it and sets
																							// m_CabinetClue.
																							if(m_GotDressed){
																								if(p_ClickRegion(256.0f,374.0f,438.0f,510.0f,true,0)){
																									m_GameState=23;
																									p_LoadScene("stairview.png");
																								}
																							}else{
																								if(p_ClickRegion(256.0f,374.0f,438.0f,510.0f,false,13)){
																									m_GotDressed=true;
																									m_CabinetClue=true;
																									p_StashRemove(13);
																									m_GameState=23;
																									p_LoadScene("stairview.png");
																									p_PlaySound(m_RewardSND);
																								}
																							}
																							if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)){
																								m_GameState=20;
																								p_LoadScene("doorview.png");
																								p_PlaySound(m_BackSND);
																							}
																						}else{
																							if(m_GameState==22){
																								// Taking the shovel (code 4) needs a free slot.
																								if(p_StashSpace()!=0){
																									if(p_ClickRegion(208.0f,152.0f,296.0f,500.0f,false,0)){
																										m_GotShovel=true;
																										p_StashAdd(4);
																										m_GameState=21;
																										p_LoadScene("porchview.png");
																										p_PlaySound(m_RewardSND);
																									}
																								}
																								if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)){
																									m_GameState=21;
																									p_LoadScene("porchview.png");
																									p_PlaySound(m_BackSND);
																								}
																							}else{
																								if(m_GameState==23){
																									// Viewing the path while the lights are on sets
																									// m_LightClue2.
																									if(p_ClickRegion(290.0f,82.0f,428.0f,230.0f,true,0)){
																										m_GameState=24;
																										if(m_LightsOn){
																											m_LightClue2=true;
																											p_LoadScene("pathview2.png");
																										}else{
																											p_LoadScene("pathview1.png");
																										}
																									}
																									if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)){
																										m_GameState=21;
																										p_LoadScene("porchview.png");
																										p_PlaySound(m_BackSND);
																									}
																								}else{
																									if(m_GameState==24){
																										// The sidewalk picture follows the dig state and
																										// whether the hammer is taken.
																										if(p_ClickRegion(108.0f,196.0f,400.0f,270.0f,true,0)){
																											m_GameState=25;
																											if(m_SnowHole){
																												if(m_GotHammer){
																													p_LoadScene("sidewalk3.png");
																												}else{
																													p_LoadScene("sidewalk2.png");
																												}
																											}else{
																												p_LoadScene("sidewalk1.png");
																											}
																										}
																										if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)){
																											m_GameState=21;
																											p_LoadScene("porchview.png");
																											p_PlaySound(m_BackSND);
																										}
																									}else{
																										if(m_GameState==25){
																											// The car is always entered at sub-view 1.
																											if(p_ClickRegion(0.0f,192.0f,156.0f,352.0f,true,0)){
																												m_CarViewCTR=1;
																												m_GameState=26;
																												p_LoadScene("carview1.png");
																											}
																											if(m_SnowHole){
																												if(!m_GotHammer){
																													if(p_ClickRegion(261.0f,193.0f,373.0f,236.0f,false,0)){
																														if(p_StashSpace()!=0){
																															m_GotHammer=true;
																															p_StashAdd(6);
																															p_LoadScene("sidewalk3.png");
																															p_PlaySound(m_RewardSND);
																														}
																													}
																												}
																											}else{
																												// The shovel works only after the gift clue and is
																												// consumed; the hammer then becomes available.
																												if(m_SnowClue){
																													if(p_ClickRegion(261.0f,193.0f,373.0f,236.0f,false,4)){
																														m_SnowHole=true;
																														p_StashRemove(4);
																														p_LoadScene("sidewalk2.png");
																														p_PlaySound(m_RewardSND);
																													}
																												}
																											}
																											if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)){
																												m_GameState=21;
																												p_LoadScene("porchview.png");
																												p_PlaySound(m_BackSND);
																											}
																										}else{
																											if(m_GameState==26){
																												// In the car sub-views, back steps down one view;
																												// from view 1 it goes to the porch, state 21.
																												if(m_CarViewCTR==1){
																													if(p_ClickRegion(244.0f,254.0f,310.0f,308.0f,true,0)){
																														m_CarViewCTR=2;
																														p_LoadScene("carview2.png");
																													}
																													if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)){
																														m_GameState=21;
																														p_LoadScene("porchview.png");
																														p_PlaySound(m_BackSND);
																													}
																												}else{
																													if(m_CarViewCTR==2){
																														if(m_CarUnlocked){
																															if(p_ClickRegion(190.0f,318.0f,252.0f,428.0f,true,0)){
																																m_CarViewCTR=3;
																																p_LoadScene("carview3.png");
																															}
																														}else{
																															// Opening the door the first time needs the keys
																															// selected, but they stay in the stash until the
																															// ignition.
																															if(p_ClickRegion(190.0f,318.0f,252.0f,428.0f,false,7)){
																																m_CarViewCTR=3;
																																m_CarUnlocked=true;
																																p_LoadScene("carview3.png");
																																p_PlaySound(m_RewardSND);
																															}
																														}
																														if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)){
																															m_CarViewCTR=1;
																															p_LoadScene("carview1.png");
																															p_PlaySound(m_BackSND);
																														}
																													}else{
																														if(m_CarViewCTR==3){
																															if(p_ClickRegion(153.0f,198.0f,480.0f,510.0f,true,0)){
																																m_CarViewCTR=4;
																																p_LoadScene("carview4.png");
																															}
																															if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)){
																																m_CarViewCTR=1;
																																p_LoadScene("carview1.png");
																																p_PlaySound(m_BackSND);
																															}
																														}else{
																															if(m_CarViewCTR==4){
																																if(p_ClickRegion(172.0f,428.0f,400.0f,510.0f,true,0)){
																																	m_CarViewCTR=5;
																																	if(m_KeyInserted){
																																		p_LoadScene("kiastart2.png");
																																	}else{
																																		p_LoadScene("kiastart1.png");
																																	}
																																}
																																if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)){
																																	m_CarViewCTR=3;
																																	p_LoadScene("carview3.png");
																																	p_PlaySound(m_BackSND);
																																}
																															}else{
																																if(m_CarViewCTR==5){
																																	// Escape needs both the keys inserted and the joined
																																	// list from combining the halves; it leads to state
																																	// 6, where the score is computed.
																																	if(m_KeyInserted && m_XmasList){
																																		if(p_ClickRegion(200.0f,280.0f,264.0f,366.0f,false,0)){
																																			m_GameState=6;
																																			p_LoadScene("escaped.png");
																																			p_PlaySound(m_RewardSND);
																																		}
																																	}else{
																																		// Inserting the keys consumes them.
																																		if(p_ClickRegion(200.0f,280.0f,264.0f,366.0f,false,7)){
																																			m_KeyInserted=true;
																																			p_StashRemove(7);
																																			p_LoadScene("kiastart2.png");
																																			p_PlaySound(m_RewardSND);
																																		}
																																	}
																																	if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)){
																																		m_CarViewCTR=4;
																																		p_LoadScene("carview4.png");
																																		p_PlaySound(m_BackSND);
																																	}
																																}
																															}
																														}
																													}
																												}
																											}else{
																												if(m_GameState==27){
																													// Each entry to the box clears all four button
																													// values.
																													if(p_ClickRegion(140.0f,262.0f,308.0f,368.0f,true,0)){
																														m_GameState=28;
																														for(int t_i2=0;t_i2<=3;t_i2=t_i2+1){
																															m_BoxCode[t_i2]=0;
																														}
																														p_LoadScene("boxview1.png");
																													}
																													if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)){
																														m_GameState=9;
																														p_LoadScene("treeview1.png");
																														p_PlaySound(m_BackSND);
																													}
																												}else{
																													if(m_GameState==28){
																														if(!m_BoxUnlocked){
																															// Each button cycles 0 to 4. The tests are not in
																															// index order, but each region always increments its
																															// own index.
																															if(p_ClickRegion(190.0f,219.0f,240.0f,269.0f,true,0)){
																																m_BoxCode[0]+=1;
																																if(m_BoxCode[0]>4){
																																	m_BoxCode[0]=0;
																																}
																															}
																															if(p_ClickRegion(223.0f,270.0f,273.0f,320.0f,true,0)){
																																m_BoxCode[1]+=1;
																																if(m_BoxCode[1]>4){
																																	m_BoxCode[1]=0;
																																}
																															}
																															if(p_ClickRegion(126.0f,249.0f,216.0f,309.0f,true,0)){
																																m_BoxCode[2]+=1;
																																if(m_BoxCode[2]>4){
																																	m_BoxCode[2]=0;
																																}
																															}
																															if(p_ClickRegion(246.0f,229.0f,336.0f,289.0f,true,0)){
																																m_BoxCode[3]+=1;
																																if(m_BoxCode[3]>4){
																																	m_BoxCode[3]=0;
																																}
																															}
																															// The lock opens only once both light clues are set
																															// and the buttons read 3,4,1,2 in index order.
																															// Unlocking also raises the lid.
																															if(m_LightClue1 && m_LightClue2){
																																if(m_BoxCode[0]==3){
																																	if(m_BoxCode[1]==4){
																																		if(m_BoxCode[2]==1){
																																			if(m_BoxCode[3]==2){
																																				m_BoxLidUp=true;
																																				m_BoxUnlocked=true;
																																				p_LoadScene("boxview2.png");
																																				p_PlaySound(m_RewardSND);
																																			}
																																		}
																																	}
																																}
																															}
																														}else{
																															// After unlocking, the lid is down on each new visit
																															// and must be tapped open; the picture depends on
																															// whether list half 9 was taken.
																															if(!m_BoxLidUp){
																																if(p_ClickRegion(118.0f,239.0f,374.0f,317.0f,true,0)){
																																	m_BoxLidUp=true;
																																	if(!m_GotList2){
																																		p_LoadScene("boxview2.png");
																																	}else{
																																		p_LoadScene("boxview3.png");
																																	}
																																}
																															}else{
																																if(!m_GotList2){
																																	if(p_ClickRegion(165.0f,314.0f,334.0f,380.0f,false,0)){
																																		if(p_StashSpace()!=0){
																																			m_GotList2=true;
																																			p_StashAdd(9);
																																			p_LoadScene("boxview3.png");
																																			p_PlaySound(m_RewardSND);
																																		}
																																	}
																																}
																															}
																														}
																														if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)){
																															// Lowering the lid on leaving makes the next visit
																															// show the closed box.
																															m_BoxLidUp=false;
																															m_GameState=27;
																															p_LoadScene("windowsil.png");
																															p_PlaySound(m_BackSND);
																														}
																													}else{
																														if(m_GameState==29){
																															// The switch-plate picture follows two flags: switch
																															// installed, then lights on.
																															if(p_ClickRegion(130.0f,120.0f,248.0f,202.0f,true,0)){
																																m_GameState=30;
																																if(m_GotSwitch){
																																	if(m_LightsOn){
																																		p_LoadScene("wallswitch3.png");
																																	}else{
																																		p_LoadScene("wallswitch2.png");
																																	}
																																}else{
																																	p_LoadScene("wallswitch1.png");
																																}
																															}
																															if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)){
																																m_GameState=20;
																																p_LoadScene("doorview.png");
																																p_PlaySound(m_BackSND);
																															}
																														}else{
																															if(m_GameState==30){
																																if(!m_GotSwitch){
																																	// The first action needs the switch item (10) and
																																	// consumes it; playClick is true, so p_ClickRegion
																																	// itself plays the reward sound.
																																	if(p_ClickRegion(259.0f,285.0f,315.0f,375.0f,true,10)){
																																		m_GotSwitch=true;
																																		p_StashRemove(10);
																																		p_LoadScene("wallswitch2.png");
																																	}
																																}else{
																																	// Once installed, each tap toggles m_LightsOn.
																																	if(m_LightsOn){
																																		if(p_ClickRegion(259.0f,285.0f,315.0f,375.0f,true,0)){
																																			m_LightsOn=false;
																																			p_LoadScene("wallswitch2.png");
																																		}
																																	}else{
																																		if(p_ClickRegion(259.0f,285.0f,315.0f,375.0f,true,0)){
																																			m_LightsOn=true;
																																			p_LoadScene("wallswitch3.png");
																																		}
																																	}
																																}
																																if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)){
																																	m_GameState=20;
																																	p_LoadScene("doorview.png");
																																	p_PlaySound(m_BackSND);
																																}
																															}else{
																																if(m_GameState==31){
																																	if(!m_ScrewOut){
																																		// Using the screwdriver removes the screw; it is
																																		// consumed only if the brick is also out.
																																		if(p_ClickRegion(98.0f,306.0f,134.0f,350.0f,true,5)){
																																			m_ScrewOut=true;
																																			if(m_ScrewOut && m_BrickOut){
																																				p_StashRemove(5);
																																			}
																																			p_LoadScene("heatervent2.png");
																																		}
																																	}else{
																																		if(!m_GotList1){
																																			// Taking list half 8 needs a free slot.
																																			if(p_ClickRegion(102.0f,258.0f,272.0f,366.0f,false,0)){
																																				if(p_StashSpace()!=0){
																																					m_GotList1=true;
																																					p_StashAdd(8);
																																					p_LoadScene("heatervent3.png");
																																					p_PlaySound(m_RewardSND);
																																				}
																																			}
																																		}
																																	}
																																	if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)){
																																		m_GameState=9;
																																		p_LoadScene("treeview1.png");
																																		p_PlaySound(m_BackSND);
																																	}
																																}
																															}
																														}
																													}
																												}
																											}
																										}
																									}
																								}
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return 1;
	}
	/**
	 * Applies Xsc and Ysc to the current matrix so all drawing uses design coordinates; p_OnRender
	 * pushes and pops around it.
	 */
	public final void p_ScaleToDevice(){
		bb_graphics.g_Scale(m_Xsc,m_Ysc);
	}
	/**
	 * The position is 1-based; it returns the one-character slice from t_pos-1 to t_pos.
	 */
	public final String p_GetStrChar(String t_pChar,int t_pos){
		if(t_pos<0){
			bb_std_lang.error("Illegal call. Index must be greater than zero.");
		}
		return bb_std_lang.slice(t_pChar,t_pos-1,t_pos);
	}
	/**
	 * Draws only digit characters, each as the font frame matching its place in the digit string.
	 * Any other character is skipped without moving x.
	 */
	public final void p_FontDraw(String t_text,int t_x,int t_y,float t_rot,float t_xsc,float t_ysc,int t_space){
		for(int t_ctr=1;t_ctr<=t_text.length();t_ctr=t_ctr+1){
			String t_char=p_GetStrChar(t_text,t_ctr);
			int t_ctr2=1;
			while(t_ctr2<="0123456789".length()){
				String t_digit=p_GetStrChar("0123456789",t_ctr2);
				if(t_char.compareTo(t_digit)==0){
					bb_graphics.g_DrawImage2(m_Font,t_x,t_y,t_rot,t_xsc,t_ysc,t_ctr2-1);
					// t_x is an int, so the compound assignment truncates the float advance; a
					// 41-pixel frame at scale 0.8 advances 32, not 32.8.
					t_x+=m_Font.p_Width()*t_xsc+t_space;
					break;
				}
				t_ctr2+=1;
			}
		}
	}
	/**
	 * With t_showScore it draws the final time, tap count and score; without it, it ticks the play
	 * clock and draws nothing.
	 */
	public final void p_RenderTime(boolean t_showScore){
		if(t_showScore){
			String t_mins="";
			int t_xp=232;
			if(m_TotalMinutes<10){
				t_mins="0"+String.valueOf(m_TotalMinutes);
			}else{
				t_mins=String.valueOf(m_TotalMinutes);
			}
			// Minutes end at x 232 and are always two digits, being padded and capped at 99; with
			// 30-pixel frames they start at x 172.
			t_xp-=t_mins.length()*m_Font.p_Width();
			p_FontDraw(t_mins,t_xp,200,0.0f,1.0f,1.0f,0);
			bb_graphics.g_DrawImage(m_TimeColon,238.0f,220.0f,0);
			String t_secs="";
			if(m_TotalSeconds<10){
				t_secs="0"+String.valueOf(m_TotalSeconds);
			}else{
				t_secs=String.valueOf(m_TotalSeconds);
			}
			p_FontDraw(t_secs,244,200,0.0f,1.0f,1.0f,0);
			String t_clicks=String.valueOf(m_TotalClicks);
			// Centred on x 238: a three-digit count with 30-pixel frames starts at 238-45 = 193.
			t_xp=238-t_clicks.length()*m_Font.p_Width()/2;
			p_FontDraw(t_clicks,t_xp,274,0.0f,1.0f,1.0f,0);
			String t_score="";
			// Padded to at least three digits: 7 shows as 007 and 42 as 042.
			if(m_TotalScore<10){
				t_score="00"+String.valueOf(m_TotalScore);
			}else{
				if(m_TotalScore<100){
					t_score="0"+String.valueOf(m_TotalScore);
				}else{
					t_score=String.valueOf(m_TotalScore);
				}
			}
			t_xp=238-t_score.length()*m_Font.p_Width()/2;
			p_FontDraw(t_score,t_xp,349,0.0f,1.0f,1.0f,0);
		}else{
			// Adds at most one second per call and sets the next deadline from now, so a stall
			// longer than a second is not made up.
			if(bb_app.g_Millisecs()>=m_GameTMR){
				m_GameTMR=bb_app.g_Millisecs()+1000;
				m_TotalSeconds+=1;
				if(m_TotalSeconds>59){
					m_TotalSeconds=0;
					m_TotalMinutes+=1;
					// Minutes stop at 99 so the two-digit display holds; seconds keep wrapping
					// from 59 to 0.
					if(m_TotalMinutes>99){
						m_TotalMinutes=99;
					}
				}
			}
		}
	}
	/**
	 * Draws a 90% opaque dark bar over the bottom strip, each slot's tile by item code (0 is the
	 * empty tile), the selected slot at full brightness and the others tinted to 125. The cog
	 * follows at x 360, after three 115-unit steps from 15.
	 */
	public final void p_StashDraw(){
		bb_graphics.g_SetColor(10.0f,10.0f,10.0f);
		bb_graphics.g_SetAlpha(0.9f);
		bb_graphics.g_DrawRect(0.0f,530.0f,480.0f,640.0f);
		bb_graphics.g_SetAlpha(1.0f);
		int t_xp=15;
		for(int t_i=0;t_i<=2;t_i=t_i+1){
			if(t_i==m_Selected){
				bb_graphics.g_SetColor(255.0f,255.0f,255.0f);
			}else{
				bb_graphics.g_SetColor(125.0f,125.0f,125.0f);
			}
			bb_graphics.g_DrawImage(m_ItemTile[m_Stash[t_i]],t_xp,535.0f,0);
			t_xp+=115;
		}
		bb_graphics.g_SetColor(255.0f,255.0f,255.0f);
		bb_graphics.g_DrawImage(m_MenuCog,t_xp,535.0f,0);
	}
	@Override
	public final int p_OnRender(){
		bb_graphics.g_Cls(0.0f,0.0f,0.0f);
		bb_graphics.g_PushMatrix();
		p_ScaleToDevice();
		if(m_GameState==1){
			// The logo shows while the counter is above 60: 200 frames of logo, then 60 blank
			// frames, then the title and the banner.
			if(m_LogoTMR>60){
				bb_graphics.g_DrawImage2(m_HSlogo,240.0f,280.0f,0.0f,0.6f,0.6f,0);
			}
			m_LogoTMR-=1;
			if(m_LogoTMR<=0){
				m_GameState=3;
				if(!m_AdsFree){
					m_Banner.ShowAdView(1,2);
				}
			}
		}else{
			if(m_GameState==3){
				bb_graphics.g_DrawImage(m_TitleScr,0.0f,0.0f,0);
			}
			if(m_GameState==2){
				bb_graphics.g_DrawImage(m_MenuScr,0.0f,0.0f,0);
			}
			if(m_GameState==0){
				bb_graphics.g_DrawImage(m_HintVideo,0.0f,0.0f,0);
			}
			// The scene is drawn for every state above 3; the score is added in state 5, and the
			// stash bar and clock during play.
			if(m_GameState>3){
				bb_graphics.g_DrawImage(m_Scene,0.0f,0.0f,0);
				if(m_GameState==5){
					p_RenderTime(true);
				}
				if(m_GameState>6){
					p_StashDraw();
					p_RenderTime(false);
				}
				// The cabinet digits are drawn only while it is locked.
				if(!m_CabUnlocked){
					if(m_GameState==14){
						float t_scale=0.8f;
						int t_y=230;
						int t_x=190;
						// The digits grow in scale, 0.8, 1.0 and 1.2, at x 190, 217 and 249. y
						// goes 230, 231, 233 because t_y is an int and 230+1.6 truncates to 231.
						for(int t_i=0;t_i<=2;t_i=t_i+1){
							p_FontDraw(String.valueOf(m_CabCode[t_i]),t_x,t_y,0.0f,t_scale,t_scale,0);
							if(t_i==0){
								t_x+=27;
							}else{
								t_x+=32.0f*t_scale;
							}
							t_y+=2.0f*t_scale;
							t_scale+=0.2f;
						}
					}
				}
				if(!m_BoxUnlocked){
					if(m_GameState==28){
						// Each button is tinted by its value, one tint for each of 0 to 4, and the
						// colour is reset to white afterwards so later drawing is not tinted.
						for(int t_i2=0;t_i2<=3;t_i2=t_i2+1){
							int t_code=m_BoxCode[t_i2];
							if(t_code==0){
								bb_graphics.g_SetColor(255.0f,255.0f,255.0f);
							}else{
								if(t_code==1){
									bb_graphics.g_SetColor(123.0f,184.0f,207.0f);
								}else{
									if(t_code==2){
										bb_graphics.g_SetColor(183.0f,127.0f,209.0f);
									}else{
										if(t_code==3){
											bb_graphics.g_SetColor(224.0f,64.0f,64.0f);
										}else{
											if(t_code==4){
												bb_graphics.g_SetColor(76.0f,226.0f,168.0f);
											}
										}
									}
								}
							}
							if(t_i2==0){
								bb_graphics.g_DrawImage(m_ItemTile[14],215.0f,244.0f,0);
							}else{
								if(t_i2==1){
									bb_graphics.g_DrawImage(m_ItemTile[15],248.0f,295.0f,0);
								}else{
									if(t_i2==2){
										bb_graphics.g_DrawImage(m_ItemTile[16],171.0f,279.0f,0);
									}else{
										if(t_i2==3){
											bb_graphics.g_DrawImage(m_ItemTile[17],291.0f,259.0f,0);
										}
									}
								}
							}
						}
						bb_graphics.g_SetColor(255.0f,255.0f,255.0f);
					}
				}
			}
		}
		// With ads on, a dark strip 54 design units high sits at the top under the banner in every
		// state but the logo.
		if(!m_AdsFree){
			if(m_GameState!=1){
				bb_graphics.g_SetColor(10.0f,10.0f,10.0f);
				bb_graphics.g_SetAlpha(0.9f);
				bb_graphics.g_DrawRect(0.0f,0.0f,480.0f,54.0f);
				bb_graphics.g_SetAlpha(1.0f);
				bb_graphics.g_SetColor(255.0f,255.0f,255.0f);
			}
		}
		// The message is drawn last, above everything, still inside the scaled matrix.
		if(m_ShowMessage){
			bb_graphics.g_DrawImage(m_Message,240.0f,210.0f,0);
		}
		// Restores the matrix pushed at the start of the frame, so the scale does not build up
		// across frames.
		bb_graphics.g_PopMatrix();
		return 1;
	}
}
