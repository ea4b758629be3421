/*
 * Builds and runs the title menu. It queues its textures, the animated character and the music
 * track for loading, then lays out a three-layer parallax background, a stream of floor steps,
 * four text buttons, an icon button, a version label and a hidden story overlay. plusLoadContents
 * must run before prepare, because prepare fetches sprites by the names queued there and plays the
 * music loaded there. Each frame onManagedUpdate scrolls the background and moves the steps. The
 * phase field gates touch input: MAIN accepts button presses, STORY closes the overlay on any
 * press, and WAIT and MOVING ignore input.
 */
package isy.nitori.dash.mld;

import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.GetVersionClass;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.SOUNDS;
import miroTo.SPUtil;
import miroTo.TextureCode;

import android.view.KeyEvent;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class TitleScene extends BaseScene {
	
	/**
	 * main titlescene
	 * 
	 */
	
	
	private enum TXS{
		/**
		 * Each constant pairs the lookup name later passed to getSprite with its asset path;
		 * isLoad returns true for every entry, so all seven are queued.
		 */
		TITLELOGO{
			public String getName(){return "nd_title";}
			public String getCode(){return "title/nd_title";}
			public boolean isLoad(GameData gd) {return true;}		
		},
		BT_MIDDLE{
			public String getName(){return "bt_common";}
			public String getCode(){return "common/bt_common";}
			public boolean isLoad(GameData gd) {return true;}				
		},
		BT_ISY{
			public String getName(){return "bt_isy";}
			public String getCode(){return "title/bt_isy";}
			public boolean isLoad(GameData gd) {return true;}				
		},
		BACK_SAWA_UNDER{
			public String getName(){return "back_sawa_under";}
			public String getCode(){return "common/back_sawa_under";}
			public boolean isLoad(GameData gd) {return true;}				
		},	
		BACK_SAWA_MIDDLE{
			public String getName(){return "back_sawa_middle";}
			public String getCode(){return "common/back_sawa_middle";}
			public boolean isLoad(GameData gd) {return true;}				
		},	
		BACK_SAWA_SKY{
			public String getName(){return "back_sawa_sky";}
			public String getCode(){return "common/back_sawa_sky";}
			public boolean isLoad(GameData gd) {return true;}				
		},		
		STEP_LONG{
			public String getName(){return "step_long_sawa";}
			public String getCode(){return "objects/step_long_sawa";}
			public boolean isLoad(GameData gd) {return true;}				
		},		
		
		;		
		public abstract String getName();
		public abstract String getCode();
		public abstract boolean isLoad(GameData gd);
	}
	
	private enum TLTXS{
		/**
		 * getDas builds a new definition on each call, and prepare finds the sprite by the name
		 * inside a fresh one, so the name must stay fixed.
		 */
		SP_NITORI{
			public DefineAnimatedSpriteBase getDas(){return new DefineAnimatedSpriteBase("sp_nitori","common/sp_nitori_160",new Intint(5,5));}
			public boolean isLoad(GameData gd) {return true;}					
		},;
		public abstract DefineAnimatedSpriteBase getDas();
		public abstract boolean isLoad(GameData gd);
	}
	
	/**
	 * The ordinal of each constant is its index into bgm; this holds because every code is
	 * non-empty, so arBGM is filled in exactly enum order.
	 */
	private enum EN_BGM{
		MAIN{public String getCode(){return "nitoridash_main";}};
		public abstract String getCode();
	}
	
	/**
	 * WAIT is the state before prepare, MAIN accepts menu buttons, STORY shows the overlay, and
	 * MOVING locks input while a fade-out runs.
	 */
	private enum PHASE{
		WAIT,MOVING,MAIN,STORY,;
	}
	private PHASE phase = PHASE.WAIT;
	
	
	
	public TitleScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
        this.setBackground(new Background(1.0f, 1.0f, 1.0f));	
	}
	
	/**
	 * Indexes the array filled by plusLoadContents, so it is only valid after loading has
	 * succeeded.
	 */
	public Music getBGM(EN_BGM en){
		return bgm[en.ordinal()];
	}
	
	
	@Override public void plusLoadContents(){
		int c = 0;
		// Queues a texture only when isLoad allows it and the asset path is non-empty.
		for(int i=0; i<TXS.values().length; i++){
			if(TXS.values()[i].isLoad(gd)){
				c++;	
				if(!TXS.values()[i].getCode().isEmpty()){arTR.add(new TextureCode(TXS.values()[i].getName(), TXS.values()[i].getCode()) );}
			}
		}
		
		for(int i=0; i<TLTXS.values().length; i++){
			if(TLTXS.values()[i].isLoad(gd)){
				DefineAnimatedSpriteBase tdas = TLTXS.values()[i].getDas();
				// A null definition is skipped so no empty entry reaches arTTR.
				if(tdas == null){continue;}		
				arTTR.add(TLTXS.values()[i].getDas());
			}
		}	
		
		for(int i=0; i<EN_BGM.values().length; i++){
			String sn = EN_BGM.values()[i].getCode();
			if(!sn.isEmpty()){arBGM.add(EN_BGM.values()[i].getCode());}
		}

		
		// The array is sized to the queued track names, so bgm[i] lines up with arBGM.get(i).
		if(arBGM.size() > 0){bgm = new Music[arBGM.size()];}
		
		try {
            for(int i=0; i<bgm.length; i++){
            	bgm[i] =  MusicFactory.createMusicFromAsset(ma.getMusicManager(), ma, arBGM.get(i)+".ogg");
            }
            
            // With the alternate loop mode, every slot of exmp gets its own media player for the
            // first track.
            if(pd.exMusicLoop){
            	for(int i=0; i<exmp.length; i++){
            		exmp[i] = MusicFactory.createMusicFromAsset(ma.getMusicManager(), ma, arBGM.get(0)+".ogg").getMediaPlayer();
            	}
            }
            
        } catch (final Exception e) {
                e.printStackTrace();
                print("failed load bgm");
        }					
	}
	
	@Override public void prepare() {
		
		ma.Ad_stop();
		ma.ADmob_stop();
		
		// Switching to MAIN here is what enables the menu buttons in onSceneTouchEvent.
		phase = PHASE.MAIN;		
		
		// Layer factors grow from sky to ground (-0.3, -0.5, -0.7), so nearer layers scroll faster
		// as pbcount rises.
		plb = new ParallaxBackground(0, 0.6f, 0.8f);
		pbcount = 0;
		Sprite sp = getSprite(TXS.BACK_SAWA_SKY.getName());
		sp.setPosition(0, 0);
		plb.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-0.3f, sp));
		
		sp = getSprite(TXS.BACK_SAWA_MIDDLE.getName());
		// Places the middle layer so its bottom edge sits at y = 302.
		sp.setPosition(0, 302f -sp.getHeight());
		plb.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-0.5f, sp));
		
		sp = getSprite(TXS.BACK_SAWA_UNDER.getName());
		// Aligns the ground layer's bottom edge with the 480-pixel screen bottom.
		sp.setPosition(0, 480f-sp.getHeight());
		plb.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-0.7f, sp));
		
		this.setBackground(plb);
		
		sp_title = getSprite(TXS.TITLELOGO.getName());		
		sp_title.setPosition(10, 10);
		sp_title.setZIndex(ZTAG_TITLE); attachChild(sp_title);
		
		
		nitori = getAnimatedSprite(TLTXS.SP_NITORI.getDas().mytc.name);
		nitori.setPosition(160f, 200f);
		nitori.setZIndex(ZTAG_NITORI); attachChild(nitori);
		// Loops frames 5 to 7, showing each for 150 ms.
		nitori.animate(new long[]{150,150,150},5,7,true);
		
		
		bt_start = getBTTextSprite_C(TXS.BT_MIDDLE.getName(), gd.font_26, false);
		// The x values step from 580 down to 520 as y grows by 80, so the four buttons form a
		// slanted column.
		bt_start.setPosition(580f, 150f);
		bt_start.setText("スタート");
		bt_start.setZIndex(ZTAG_BTS); attachChild(bt_start);	
		
		bt_story = getBTTextSprite_C(TXS.BT_MIDDLE.getName(), gd.font_26, false);
		bt_story.setPosition(560f, 230f);
		bt_story.setText("あらすじ");
		bt_story.setZIndex(ZTAG_BTS); attachChild(bt_story);	
		
		bt_Howto = getBTTextSprite_C(TXS.BT_MIDDLE.getName(), gd.font_26, false);
		bt_Howto.setPosition(540f, 310f);
		bt_Howto.setText("遊び方");
		bt_Howto.setZIndex(ZTAG_BTS); attachChild(bt_Howto);			
		
		bt_option = getBTTextSprite_C(TXS.BT_MIDDLE.getName(), gd.font_26, false);
		bt_option.setPosition(520f, 390f);
		bt_option.setZIndex(ZTAG_BTS);
		bt_option.setText("ゲーム設定");
		attachChild(bt_option);		
		
		bt_isy = getBTsprite(TXS.BT_ISY.getName());
		bt_isy.setPosition(10f, 380f);
		bt_isy.setZIndex(ZTAG_BTS); attachChild(bt_isy);		
		
		// This black copy, drawn 2 pixels right and down of the blue one, acts as a drop shadow;
		// both are right-aligned by subtracting their width from the edge.
		text_ver_under = getTEXT_L(gd.font_26, 20);
		text_ver_under.setText("Ver:" + GetVersionClass.getVersionName(ma) );
		text_ver_under.setColor(0f, 0f, 0f);
		text_ver_under.setZIndex(ZTAG_BTS);
		text_ver_under.setPosition(792f -text_ver_under.getWidth(), 8f);
		
		attachChild(text_ver_under);		
		
		text_ver = getTEXT_L(gd.font_26, 20);
		text_ver.setText("Ver:" + GetVersionClass.getVersionName(ma) );
		text_ver.setColor(0f, 0.5f, 1f);
		text_ver.setZIndex(ZTAG_BTS);
		text_ver.setPosition(790f -text_ver.getWidth(), 6f);
		attachChild(text_ver);				
		
		
		// A full-screen 800x480 translucent black panel at z 200 sits above the buttons, and
		// text_story is its child, so one setVisible call shows or hides both.
		rect_story = new Rectangle(0,0,800f, 480f, ma.getVertexBufferObjectManager());
		rect_story.setColor(0, 0, 0, 0.7f);
		rect_story.setZIndex(ZTAG_RECT); rect_story.setVisible(false);
		attachChild(rect_story);
		
		text_story = getTEXT_L(gd.font_22, 300);
		text_story.setPosition(80f, 80f);
		text_story.setText("研究開発の資金繰りが厳しくなってきたにとりちゃん。\n飛べない妖怪、足の遅い妖怪、それから人間に向けて\n早く走ることのできる装備を作って\n一儲けしようと考えました。\n\n思いついたが吉日とばかりに\n数日で装備一式を完成させたにとりちゃん。\n\n装備を付けてもたいして速くなかったら困りますし\n事故でも起こったらクレーム処理が大変です。\n\n売り出しに行く前に、まずは入念な試験運転といきましょう。\n\n\nタッチで戻ります");
		rect_story.attachChild(text_story);
		
		// Five steps at x = 0, 300, 600, 900 and 1200 fill the floor at the start, matching the
		// 300-pixel spacing of later spawns.
		final float space = 300;
		for(int i=0; i<5; i++){
			sp = getSprite(TXS.STEP_LONG.getName());
			sp.setPosition(i*space, 328f);
			sp.setZIndex(ZTAG_STEP); sp.setTag(TAG_STEP);
			attachChild(sp);
		}		
		
		// Z indexes only take effect on drawing order after sorting.
		sortChildren();
		myhud.sortChildren();
		
		// Exactly one of the two playback paths runs, matching which players plusLoadContents
		// created.
		if(!pd.exMusicLoop){
			PlayBGM(0);
		}else{
			playMediaPlayer();
		}
	}


	@Override public void plusEndSceneRelease() {
		print("saved");
	}
	
	/**
	 * A back-key press ends the game; returning false leaves the event unconsumed in every case.
	 */
	@Override public boolean dispatchKeyEvent(KeyEvent e) {
		if(e.getAction() == KeyEvent.ACTION_DOWN && e.getKeyCode() == KeyEvent.KEYCODE_BACK){
			ma.GameFinish();
		}
		
		return false;
	}	
	
	@Override protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		// pbcount grows by 5 per frame and drives both the parallax offset and step spawning.
		pbcount +=5; plb.setParallaxValue(pbcount);
		
		// A step spawns every 60 frames, when pbcount reaches 300, 600 and so on; in those 60
		// frames each step moves 5 px per frame, 300 px in all, so the spacing stays 300 px.
		if((pbcount % 300) == 0){
			Sprite sp = getSprite(TXS.STEP_LONG.getName());
			sp.setPosition(800f, 328f);
			sp.setZIndex(ZTAG_STEP); sp.setTag(TAG_STEP);
			attachChild(sp);
			sortChildren();
		}
		
		for(int i=0; i<getChildCount(); i++){
			// Steps are found by TAG_STEP, not by reference, so spawned and initial steps are
			// handled alike.
			if(getChildByIndex(i).getTag() == TAG_STEP){
				getChildByIndex(i).setX(getChildByIndex(i).getX() -5f);
				// Steps past x = -400 are queued in delent rather than removed mid-loop, which
				// would shift the child indexes this loop walks; batchDetLoop then processes the
				// queue.
				if(getChildByIndex(i).getX() < -400f){delent.add(getChildByIndex(i));}
			}
		}
		
		batchDetLoop();		
	}
	
	/**
	 * Drawing order from back to front: steps (2), character (5), title (10), buttons and labels
	 * (100), story overlay (200).
	 */
	private final int TAG_STEP = 10;
	private final int ZTAG_TITLE = 10;
	private final int ZTAG_BTS = 100;
	private final int ZTAG_NITORI = 5;
	private final int ZTAG_STEP = 2;
	private final int ZTAG_RECT = 200;
	
	
	private ParallaxBackground plb;
	private int pbcount;
	
	private Sprite sp_title;
	private AnimatedSprite nitori;
	private BTTextSprite bt_start,bt_option,bt_story,bt_Howto;
	private BTsprite bt_isy;
	private Rectangle rect_story;
	private Text text_story;
	
	private Text text_ver,text_ver_under;
	
	
	@Override public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pte) {
		pos.x = pte.getX(); pos.y = pte.getY();
		final float cx = mycam.getCenterX() -400f, cy = mycam.getCenterY() -240f;
		// A press only arms buttons via checkTouch; the actual action waits for the release
		// handled below.
		if (pte.getAction() == TouchEvent.ACTION_DOWN) {
			
			if(phase == PHASE.MAIN){
				bt_start.checkTouch();
				// In demo mode the story and how-to buttons are never armed.
				if(!gd.isDemo){
					bt_story.checkTouch();
					bt_Howto.checkTouch();
				}
				
				bt_option.checkTouch();
				bt_isy.checkTouch();
			}else if(phase == PHASE.STORY){
				//anytouch
				phase = PHASE.MAIN; rect_story.setVisible(false);
				gd.pse(SOUNDS.CANCEL);
			}

			
			return false;
		}
		
		// Cancel is treated like release so an interrupted gesture still clears button state.
		if(pte.getAction() == TouchEvent.ACTION_UP || pte.getAction() == TouchEvent.ACTION_CANCEL){


			
			if(phase == PHASE.MAIN){
				if(bt_start.checkRelease()){
					// onGame is saved so that a later start with no target scene opens
					// StageSelectScene; leaving the game clears it.
					pd.onGame = true;
					SPUtil.getInstance(ma).save_common(pd.onGame,"onGame");
					// Setting MOVING first blocks further presses during the 0.4 s fade; the
					// listener then releases this scene before loading the next one.
					phase = PHASE.MOVING;
					setFadeOut(0.4f, Color.BLACK, new IEntityModifier.IEntityModifierListener(){
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							EndSceneRelease();
							ma.CallLoadingScene(new StageSelectScene(ma), true);							
						}
					});
					
					gd.pse(SOUNDS.DECIDE);
				}else if(bt_story.checkRelease()){
					phase = PHASE.STORY;
					rect_story.setVisible(true);
					gd.pse(SOUNDS.CUR);
				}else if(bt_Howto.checkRelease()){
					phase = PHASE.MOVING;
					setFadeOut(0.4f, Color.BLACK, new IEntityModifier.IEntityModifierListener(){
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							EndSceneRelease();
							ma.CallLoadingScene(new HowtoScene(ma), true);							
						}
					});
					
					gd.pse(SOUNDS.DECIDE);					
				}else if(bt_option.checkRelease()){
					phase = PHASE.MOVING;
					setFadeOut(0.4f, Color.BLACK, new IEntityModifier.IEntityModifierListener(){
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							EndSceneRelease();
							ma.CallLoadingScene(new OptionScene(ma), true);							
						}
					});
					
					gd.pse(SOUNDS.DECIDE);						
				}else if(bt_isy.checkRelease()){
					gd.pse(SOUNDS.DECIDE);
					callURL("https://store.example/apps/developer");
				}
			}		
			// Cleared after every release so no button stays armed into the next gesture.
			lastbt = null;
		}else if(pte.getAction() == TouchEvent.ACTION_MOVE){
	        
		}
		return false;
	}
	

}
