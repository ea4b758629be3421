/*
 * Builds and runs the stage-select screen: a scrolling parallax background, three area sheets of
 * four stage buttons each, a detail board that drops in for a chosen stage, and an equipment board
 * that slides in to pick one of three custom sets. plusLoadContents registers the textures and
 * music, then prepare builds every entity and calls updateStages and updatePage to colour and
 * label them from the progress in pd and the stage data in gd. Touch input is a state machine over
 * PHASE: a press arms buttons or opens the detail board, and a release acts on the armed button.
 * Each animation first sets a non-interactive phase, and its listener or timer restores an
 * interactive one. Switches to the title, custom, main and ending scenes go through a fade-out
 * whose listener calls EndSceneRelease before loading the next scene.
 */
package isy.nitori.dash.mld;

import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.Col;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.SOUNDS;
import miroTo.SPUtil;
import miroTo.TextureCode;

import android.view.KeyEvent;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackIn;
import org.andengine.util.modifier.ease.EaseBackOut;
import org.andengine.util.modifier.ease.EaseBounceOut;

public class StageSelectScene extends BaseScene{

	/**
	 * Single-image textures: name is the key later passed to getSprite or getBTsprite, and code is
	 * the asset path; plusLoadContents registers only the constants whose isLoad returns true, so
	 * BACK is never loaded.
	 */
	private enum TXS {
		/** バック */
		BACK				("back",					"common/k5_back") {
			@Override
			public boolean isLoad(final GameData gd) {
				return false;
			}
		},
		SP_CUR				("sp_cur",					"stageselect/sp_cur") {
			@Override
			public boolean isLoad(final GameData gd) {
				return true;
			}
		},
		SP_DETAILBOARD		("sp_detailboard",			"stageselect/sp_detailboard") {
			@Override
			public boolean isLoad(final GameData gd) {
				return true;
			}
		},
		SP_EQUIPBOARD		("sp_equipboard",			"stageselect/sp_equipboard") {
			@Override
			public boolean isLoad(final GameData gd) {
				return true;
			}
		},
		BT_DEFAULT			("bt_default",				"common/bt_default") {
			@Override
			public boolean isLoad(final GameData gd) {
				return true;
			}
		},
		BT_COMMON			("bt_common",				"common/bt_common") {
			@Override
			public boolean isLoad(final GameData gd) {
				return true;
			}
		},
		BACK_SELECT			("back_select",				"stageselect/back_select") {
			@Override
			public boolean isLoad(final GameData gd) {
				return true;
			}
		},
        BACK_SELECT_COVER	("back_select_cover",		"stageselect/back_select_cover") {
			@Override
			public boolean isLoad(final GameData gd) {
				return true;
			}
		},
		;
						

		
		private final String name;
		private final String code;
		private TXS(String pname,String pcode) {
			name	= pname;
			code	= pcode;
		}
		
		public String getName(){
			return name;
		}
		public String getCode(){
			return code;
		}
		/**
		 * Each constant decides for itself whether it is loaded; none of the shown constants reads
		 * gd.
		 */
		public abstract boolean isLoad(final GameData gd);
	}

	/**
	 * Tiled textures whose Intint gives the tile grid; MEDALS_MINI has three tiles used as indices
	 * 0 to 2 in updateStages, and SP_EQUIPED has two used as unselected (0) and selected (1).
	 */
	private enum TLTXS {
		BT_STAGE {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase("bt_stage", "stageselect/bt_stage", new Intint(1, 1));
			}
			@Override
			public boolean isLoad(final GameData gd) {
				return true;
			}
		},
        MEDALS_MINI {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase("medals_mini", "stageselect/medals_mini", new Intint(1, 3));
			}
			@Override
			public boolean isLoad(final GameData gd) {
				return true;
			}
		},
        SP_EQUIPED {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase("sp_equiped", "stageselect/sp_equiped", new Intint(2, 1));
			}
			@Override
			public boolean isLoad(final GameData gd) {
				return true;
			}
		},
		;


		/**
		 * Builds a new definition on every call, so prepare looks sprites up by the definition's
		 * mytc.name rather than keeping an instance.
		 */
		public abstract DefineAnimatedSpriteBase getDas();
		public abstract boolean isLoad(final GameData gd);
	}
	
	/**
	 * Music tracks; getBGM indexes bgm by ordinal, which lines up because plusLoadContents adds
	 * codes to arBGM in enum order.
	 */
	private enum EN_BGM{
		MAIN {
			@Override
			public String getCode() {
				return "nitoridash_select";
			}
		},
		;
				
		public abstract String getCode();
	}
	
	private ParallaxBackground plb;
	/**
	 * Counts frames, not seconds, and is fed straight to the parallax, so the scroll speed follows
	 * the frame rate.
	 */
	private int back_count;
			
	private BTsprite cur_l;
	private BTsprite cur_r;
	
	private Text text_area_under;
	private Text text_area;

	/**
	 * One per area: sheet holds the four stage buttons, and each button's name text, clear text
	 * and medal are attached to the button so they move with it.
	 */
	private class AREASHEETS{
		public Entity sheet;
		public AnimatedSprite[] bt_stages;
		public Text[] text_name;
		public Text[] text_cleared;
		public AnimatedSprite[] sp_medals;
		
		public AREASHEETS() {
			sheet = new Entity();
			bt_stages = new AnimatedSprite[4];
			text_name = new Text[4];
			text_cleared = new Text[4];
			sp_medals = new AnimatedSprite[4];
		}
	}
	/**
	 * Three areas, indexed 0 to 2, the same range sel_area is kept in and getAreaName names.
	 */
	private AREASHEETS[] ars = new AREASHEETS[3];
	
	
	
	private BTTextSprite bt_title;
	private BTTextSprite bt_custom;

	private Sprite sp_detailboard;
	private BTTextSprite bt_start;
	private BTTextSprite bt_timeattack;
	private BTTextSprite bt_cancel;
	
	private Text text_detail_name;
	private Text text_detail_info;
	private Text text_detail_check;
	private Text text_detail_time;
	private Text text_detail_best;
	
	
	
	private Sprite sp_equipboad;
	private BTTextSprite bt_equip_decide;
	private BTTextSprite bt_equip_cancel;
	private Text text_equipinfo;
	/**
	 * One card per custom set; index i matches pd.nsd.getCEC(i) and the value stored by
	 * setNum_custom.
	 */
	private AnimatedSprite sp_equiped[] = new AnimatedSprite[3];
	private Text text_equiped[] = new Text[3];
	
	
	/**
	 * Touches are acted on only in MAIN, DETAIL and EQUIPCHECK; WAIT covers board animations,
	 * CHANGING an area slide and MOVING a fade to another scene.
	 */
	private enum PHASE{
		WAIT,
		MOVING,
		MAIN,
		CHANGING,
		DETAIL,
		EQUIPCHECK,
	}
	private PHASE phase = PHASE.WAIT;
	
	
	/**
	 * sel_area stays in 0..2 because the cursors are armed only inside that range; sel_stage is
	 * 0..3 and is set just before updateDetail reads it.
	 */
	private int sel_area;
	private int sel_stage;
	
		
	//コンストラクタ
	public StageSelectScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
		// Plain white background until prepare replaces it with the parallax.
		setBackground(new Background(1, 1, 1));
	}

	
	/**
	 * Valid only after plusLoadContents has filled bgm.
	 */
	public Music getBGM(EN_BGM en) {
		return bgm[en.ordinal()];
	}


	@Override
	public void prepare() {
		ma.Ad_call();
    	ma.ADmob_call();
		// Input is enabled at once, unless one of the ending branches below switches to MOVING.
		phase = PHASE.MAIN;
		// Opens on the area last played.
		sel_area = pd.num_area;
				
		// Two layers with factors -1.0 and 0.8 scroll in opposite directions at different rates as
		// onManagedUpdate raises the parallax value.
		plb = new ParallaxBackground(0.6f, 0.2f, 0.6f);
		Sprite bsp = getSprite(TXS.BACK_SELECT.getName());
		plb.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-1.0f, bsp));
		Sprite bspc = getSprite(TXS.BACK_SELECT_COVER.getName());
		plb.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.8f, bspc));
		setBackground(plb);
		
		// A black copy drawn 2 pixels right and down, before text_area, gives the area title a
		// drop shadow; update_textArea keeps both strings equal.
		text_area_under = getTEXT_L(gd.font_26, 50);
		text_area_under.setPosition(12, 22);
		text_area_under.setColor(0, 0, 0);
		attachChild(text_area_under);
		
		text_area = getTEXT_L(gd.font_26, 50);
		text_area.setPosition(10, 20);
		attachChild(text_area);
		
		
		for(int i=0;i<ars.length;i++) {
			ars[i] = new AREASHEETS();
			// Sheets sit one 800-pixel screen apart at x = 0, 800 and 1600, matching the 400-pixel
			// half width used in onSceneTouchEvent.
			ars[i].sheet.setPosition(i*800, 0);
			attachChild(ars[i].sheet);
			for(int k=0;k<ars[i].bt_stages.length;k++) {
				ars[i].bt_stages[k] = getAnimatedSprite(TLTXS.BT_STAGE.getDas().mytc.name);
				// Two columns and two rows: k%2 picks the column and k/2 the row, so k = 3 lands
				// at (430, 236).
				ars[i].bt_stages[k].setPosition(k%2 * 340 + 90, k/2 * 150 + 86);
				ars[i].sheet.attachChild(ars[i].bt_stages[k]);
				{
					// Placeholder text; updateStages replaces or hides it before the scene is
					// shown.
					ars[i].text_name[k] = getTEXT_L(gd.font_22, 20);
					ars[i].text_name[k].setPosition(20, 10);
					ars[i].text_name[k].setText("テスト");
					ars[i].bt_stages[k].attachChild(ars[i].text_name[k]);
					ars[i].text_cleared[k] = getTEXT_L(gd.font_22, 20);
					ars[i].text_cleared[k].setPosition(20, 20);
					ars[i].text_cleared[k].setText("テキスト");
					ars[i].bt_stages[k].attachChild(ars[i].text_cleared[k]);
					ars[i].sp_medals[k] = getAnimatedSprite(TLTXS.MEDALS_MINI.getDas().mytc.name);
					ars[i].sp_medals[k].setVisible(false);
					ars[i].sp_medals[k].setPosition(30, 90);
					ars[i].bt_stages[k].attachChild(ars[i].sp_medals[k]);
				}
			}
		}
		
		// Must run after every sheet and child is created, since it writes to all of them.
		updateStages();
		
		cur_l = getBTsprite(TXS.SP_CUR.getName());
		cur_l.setPosition(0, 180);
		attachChild(cur_l);
		cur_r = getBTsprite(TXS.SP_CUR.getName());
		// Right-aligned, horizontally flipped copy of the left cursor at the same height.
		cur_r.setPosition(800-cur_r.getWidth(), cur_l.getY());
		cur_r.setFlippedHorizontal(true);
		attachChild(cur_r);
		
		// Shifts the sheets so the one for pd.num_area sits on screen; for area 2 they move to
		// -1600, -800 and 0, and area 0 keeps the positions set above.
		if(pd.num_area == 1) {
			for(int i=0;i<ars.length;i++) {
				ars[i].sheet.setPosition(i*800-800, 0);
			}
		}else if(pd.num_area == 2) {
			for(int i=0;i<ars.length;i++) {
				ars[i].sheet.setPosition(i*800-1600, 0);
			}
		}
		
		// Needs the cursors and sel_area set, since it greys cursors and writes the area title.
		updatePage();
		
		bt_title = getBTTextSprite_C(TXS.BT_COMMON.getName(), gd.font_22, false);
		bt_title.setPosition(360, 6);
		bt_title.setText("タイトルに戻る");
		attachChild(bt_title);
		bt_custom = getBTTextSprite_C(TXS.BT_COMMON.getName(), gd.font_22, false);
		bt_custom.setPosition(580, 6);
		bt_custom.setText("装備をカスタム");
		attachChild(bt_custom);
		
		sp_detailboard = getSprite(TXS.SP_DETAILBOARD.getName());
		// Hidden until a stage is picked; the drop-in modifier in onSceneTouchEvent sets the start
		// height.
		sp_detailboard.setPosition(400-sp_detailboard.getWidth()/2, -sp_detailboard.getWidth());
		sp_detailboard.setVisible(false);
		attachChild(sp_detailboard);
		{
			bt_start = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_22, false);
			bt_start.setText("スタート");
			bt_start.setPosition(80, 280);
			sp_detailboard.attachChild(bt_start);
			bt_timeattack = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_22, false);
			bt_timeattack.setText("タイム\nアタック");
			// The three buttons share y = 280: start 80 pixels from the left, time attack centred,
			// cancel 80 pixels from the right.
			bt_timeattack.setPosition(sp_detailboard.getWidth()/2 - bt_timeattack.getWidth()/2, 280);
			sp_detailboard.attachChild(bt_timeattack);
			bt_cancel = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_22, false);
			bt_cancel.setText("やめる");
			bt_cancel.setPosition(sp_detailboard.getWidth()-80-bt_cancel.getWidth(), 280);
			sp_detailboard.attachChild(bt_cancel);
			
			
			text_detail_name = getTEXT_L(gd.font_22, 30);
			sp_detailboard.attachChild(text_detail_name);
			text_detail_info = getTEXT_L(gd.font_22, 150);
			sp_detailboard.attachChild(text_detail_info);
			text_detail_check = getTEXT_L(gd.font_22, 20);
			sp_detailboard.attachChild(text_detail_check);
			text_detail_time = getTEXT_L(gd.font_22, 50);
			sp_detailboard.attachChild(text_detail_time);
			text_detail_best = getTEXT_L(gd.font_22, 50);
			sp_detailboard.attachChild(text_detail_best);
			
		}
		
		
		sp_equipboad = getSprite(TXS.SP_EQUIPBOARD.getName());
		// Placed just past the left edge and invisible; the start and time attack handlers slide
		// it to the centre.
		sp_equipboad.setPosition(-sp_equipboad.getWidth(), 20);
		sp_equipboad.setColor(0, 1, 1);
		sp_equipboad.setVisible(false);
		attachChild(sp_equipboad);
		{
			bt_equip_decide = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_22, false);
			bt_equip_decide.setText("決定");
			bt_equip_decide.setPosition(130, 280);
			sp_equipboad.attachChild(bt_equip_decide);
			bt_equip_cancel = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_22, false);
			bt_equip_cancel.setText("やっぱやめ");
			bt_equip_cancel.setPosition(sp_detailboard.getWidth()-130-bt_equip_cancel.getWidth(), 280);
			sp_equipboad.attachChild(bt_equip_cancel);
			text_equipinfo= getTEXT_C(gd.font_22, 20);
			text_equipinfo.setText("携行装備を選択");
			// Centred after setText so getWidth reflects the text.
			text_equipinfo.setPosition(sp_equipboad.getWidth()/2 - text_equipinfo.getWidth()/2, 30);
			sp_equipboad.attachChild(text_equipinfo);
			
			for(int i=0;i<sp_equiped.length;i++) {
				sp_equiped[i] = getAnimatedSprite(TLTXS.SP_EQUIPED.getDas().mytc.name);
				sp_equipboad.attachChild(sp_equiped[i]);
			}
			// Cards at 140 pixels from the left, at the centre and 140 from the right, all centred
			// with card 0's width since they share one texture.
			sp_equiped[0].setPosition(140-sp_equiped[0].getWidth()/2, 80);
			sp_equiped[1].setPosition(sp_equipboad.getWidth()/2-sp_equiped[0].getWidth()/2, 80);
			sp_equiped[2].setPosition(sp_equipboad.getWidth()-140-sp_equiped[0].getWidth()/2, 80);
			
			// Each label lists only the set's non-zero levels and enabled options; k maps the
			// seven status kinds to the fields checked below, so a set with only spdLv 2 and
			// isLightPunch shows the set header, short name 0 with Lv2, and short name 6.
			for(int i=0;i<text_equiped.length;i++) {
				text_equiped[i] = getTEXT_C(gd.font_22, 100);
				String s = "セット" + (i+1) + "\n";
				for(int k=0;k<7;k++) {
					if(k == 0 && pd.nsd.getCEC(i).spdLv > 0) {
						s += gd.getStatusNameShort(k) + "Lv" + pd.nsd.getCEC(i).spdLv + "\n";
					}else if(k == 1 && pd.nsd.getCEC(i).accLv > 0) {
						s += gd.getStatusNameShort(k) + "Lv" + pd.nsd.getCEC(i).accLv + "\n";
					}else if(k == 2 && pd.nsd.getCEC(i).wggLv > 0) {
						s += gd.getStatusNameShort(k) + "Lv" + pd.nsd.getCEC(i).wggLv + "\n";
					}else if(k == 3 && pd.nsd.getCEC(i).jmplv > 0) {
						s += gd.getStatusNameShort(k) + "Lv" + pd.nsd.getCEC(i).jmplv + "\n";
					}else if(k == 4 && pd.nsd.getCEC(i).isRakkaHoken) {
						s += gd.getStatusNameShort(k) + "\n";
					}else if(k == 5 && pd.nsd.getCEC(i).isBoostHosei) {
						s += gd.getStatusNameShort(k) + "\n";
					}
					else if(k == 6 && pd.nsd.getCEC(i).isLightPunch) {
						s += gd.getStatusNameShort(k) + "\n";
					}
				}
				text_equiped[i].setText(s);
				// Centred on its card after the text is set.
				text_equiped[i].setPosition(sp_equiped[i].getWidth()/2 - text_equiped[i].getWidth()/2, 10);
				sp_equiped[i].attachChild(text_equiped[i]);
			}
		}
		

		
		
		
		// Re-sorts by z-index after all children are attached.
		sortChildren();
		myhud.sortChildren();

		// With exMusicLoop the media players that plusLoadContents filled into exmp are used
		// instead of bgm.
		if(!pd.exMusicLoop){
			PlayBGM(0);
		}else{
			playMediaPlayer();
		}

		//ノーマルエンディング
		if(pd.isAllClear() && !pd.got_normalEnd) {
			pd.got_normalEnd = true;
			SPUtil.getInstance(ma).save_common(pd.got_normalEnd, "got_normalEnd");
			gd.isEngingNormal = true;
			phase = PHASE.MOVING;
			setFadeOut(1.0f, Color.BLACK, new IEntityModifierListener(){
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
				}

				@Override
				public void onModifierFinished(
						IModifier<IEntity> pModifier,
						IEntity pItem) {
					EndSceneRelease();
					ma.CallLoadingScene(new EndingScene(ma), true);

				}
			});
		}
		//トゥルーエンディング
		else if(pd.isAllCompleteClear() && !pd.got_trueEnd) {
			pd.got_trueEnd = true;
			SPUtil.getInstance(ma).save_common(pd.got_trueEnd, "got_trueEnd");
			gd.isEngingNormal = false;
			phase = PHASE.MOVING;
			setFadeOut(1.0f, Color.BLACK, new IEntityModifierListener(){
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
				}

				@Override
				public void onModifierFinished(
						IModifier<IEntity> pModifier,
						IEntity pItem) {
					EndSceneRelease();
					ma.CallLoadingScene(new EndingScene(ma), true);

				}
			});
		}

	}

	
	
	@Override
	public void plusLoadContents() {
		/** 画像の読み込み ------------------------	 */
		int c = 0;
		for(int i=0;i<TXS.values().length;i++) {
			if(TXS.values()[i].isLoad(gd)) {
				c++;
				if(!TXS.values()[i].getCode().isEmpty()) {
					arTR.add(new TextureCode(TXS.values()[i].getName(), TXS.values()[i].getCode()));
				}
			}
		}
		for(int i=0;i<TLTXS.values().length;i++) {
			if(TLTXS.values()[i].isLoad(gd)) {
				DefineAnimatedSpriteBase tdas = TLTXS.values()[i].getDas();
				if(tdas != null) {
					arTTR.add(TLTXS.values()[i].getDas());
				}
			}
		}
		for(int i=0;i<EN_BGM.values().length;i++) {
			String sn = EN_BGM.values()[i].getCode();
			if(!sn.isEmpty()) {
				arBGM.add(EN_BGM.values()[i].getCode());
			}
		}
		
		// bgm is sized only when at least one track code was collected.
		if(arBGM.size() > 0) {
			bgm = new Music[arBGM.size()];
		}
		
		// A failed music load is printed and the scene still loads.
		try {
			for(int i=0;i<bgm.length;i++) {
				bgm[i] = MusicFactory.createMusicFromAsset(ma.getMusicManager(), ma, arBGM.get(i) + ".ogg");
			}
			if(pd.exMusicLoop) {
				// Each exmp slot gets its own media player, all created from the first track.
				for(int i=0;i<exmp.length;i++) {
					exmp[i] = MusicFactory.createMusicFromAsset(ma.getMusicManager(), ma, arBGM.get(0) + ".ogg").getMediaPlayer();
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
			print("failed load bgm");
		}
		
	}

	
	@Override
	public void plusEndSceneRelease() {
		ma.Ad_stop();
    	ma.ADmob_stop();
	}
	
	
    @Override
    public boolean dispatchKeyEvent(final KeyEvent pKeyEvent) {
        // The back key ends the game on press; the event is never reported as consumed.
        if(pKeyEvent.getAction() == KeyEvent.ACTION_DOWN){ 
	        switch(pKeyEvent.getKeyCode()){       
	            case KeyEvent.KEYCODE_BACK:
	            	ma.GameFinish();
	        }
        }
        return false;
    }


	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		back_count++;
		// Advances the background scroll by one step per frame.
		plb.setParallaxValue(back_count);
		batchDetLoop();

	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
		pos.x = pte.getX();
		pos.y = pte.getY();
		float offsetX = mycam.getCenterX() - 400;
		float offsetY = mycam.getCenterY() - 240;
		
		if(pte.getAction() == TouchEvent.ACTION_DOWN) {
			if(phase == PHASE.MAIN) {
				// Left is armed only past the first area; right only before the last area and
				// after that area's fourth stage is cleared, the same rules by which updatePage
				// greys them.
				if(sel_area > 0) cur_l.checkTouch();
				if(sel_area < 2 && pd.scd[sel_area][3].getIsCleared()) cur_r.checkTouch();
				bt_title.checkTouch();
				bt_custom.checkTouch();
				for(int k=0;k<4;k++) {
					// A stage opens once the previous stage in its area is cleared, the rule
					// updateStages also uses; break ensures one press opens one stage.
					if(k==0 || (k > 0 && pd.scd[sel_area][k-1].getIsCleared())){
						if(Col.hitcheck(this, ars[sel_area].bt_stages[k])) {
							// WAIT blocks touches while the board drops in; the listener then
							// enables DETAIL and hides the cursors so they cannot be pressed under
							// the board.
							phase = PHASE.WAIT;
							sel_stage = k;
							updateDetail();
							sp_detailboard.setVisible(true);
							sp_detailboard.registerEntityModifier(
							new MoveYModifier(0.5f, -sp_detailboard.getHeight(), 20, new IEntityModifierListener(){
								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								}

								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									phase = PHASE.DETAIL;
									cur_l.setVisible(false);
									cur_r.setVisible(false);
								}
								
							}, EaseBounceOut.getInstance()));
							gd.pse(SOUNDS.DECIDE);
							break;
						}
					}
				}
				
			}else if(phase == PHASE.DETAIL) {
				// Passing the board is needed because these buttons are its children.
				bt_start.checkTouch(sp_detailboard);
				bt_timeattack.checkTouch(sp_detailboard);
				bt_cancel.checkTouch(sp_detailboard);
			}else if(phase == PHASE.EQUIPCHECK) {
				for(int i=0;i<sp_equiped.length;i++) {
					// Tapping a card makes it the current set and shows tile 1 on it and tile 0 on
					// the others.
					if(Col.hitcheck_parent(this, sp_equiped[i], sp_equipboad)) {
						pd.nsd.setNum_custom(i);
						for(int k=0;k<sp_equiped.length;k++) {
							if(pd.nsd.getNum_custom() == k) {
								sp_equiped[k].setCurrentTileIndex(1);
							}else {
								sp_equiped[k].setCurrentTileIndex(0);
							}
						}
						gd.pse(SOUNDS.CUR);
						break;
					}
				}
				bt_equip_decide.checkTouch(sp_equipboad);
				bt_equip_cancel.checkTouch(sp_equipboad);
			}
		}else if
			(pte.getAction() == TouchEvent.ACTION_UP ||
			 pte.getAction() == TouchEvent.ACTION_CANCEL) {
			
			if(phase == PHASE.MAIN) {
				// Only one action runs per release because this is an else-if chain, tested right
				// cursor first.
				if(cur_r.checkRelease()) {
					// All sheets slide 800 pixels in 0.3 s, so from area 0 they go from 0, 800,
					// 1600 to -800, 0, 800; the 0.35 s timer restores MAIN and refreshes the
					// cursors after the slide ends.
					phase = PHASE.CHANGING;
					sel_area++;
					for(int i=0;i<3;i++) {
						ars[i].sheet.registerEntityModifier(
						new MoveByModifier(0.3f, -800, 0));
					}
					registerUpdateHandler(
					new TimerHandler(0.35f, false, new ITimerCallback() {
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							phase = PHASE.MAIN;
							updatePage();
						}
						
					}));
					gd.pse(SOUNDS.CUR);
				}else if(cur_l.checkRelease()) {
					phase = PHASE.CHANGING;
					sel_area--;
					for(int i=0;i<3;i++) {
						ars[i].sheet.registerEntityModifier(
						new MoveByModifier(0.3f, 800, 0));
					}
					registerUpdateHandler(
					new TimerHandler(0.35f, false, new ITimerCallback() {
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							phase = PHASE.MAIN;
							updatePage();
						}
						
					}));
					gd.pse(SOUNDS.CUR);
				}else if(bt_title.checkRelease()) {
					// MOVING ignores touches for the rest of the fade.
					phase = PHASE.MOVING;
					setFadeOut(0.6f, Color.BLACK, new IEntityModifierListener(){
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							EndSceneRelease();
							ma.CallLoadingScene(new TitleScene(ma), true);
						}
						
					});
					gd.pse(SOUNDS.DECIDE);
				}else if(bt_custom.checkRelease()) {
					phase = PHASE.MOVING;
					setFadeOut(0.6f, Color.BLACK, new IEntityModifierListener(){
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							EndSceneRelease();
							ma.CallLoadingScene(new CustomScene(ma), true);
						}
						
					});
					gd.pse(SOUNDS.DECIDE);
				}
			}else if(phase == PHASE.DETAIL) {
				// Start and time attack differ only in gd.isTimeAttack; both highlight the current
				// set and slide the equipment board to x = 400 minus half its width.
				if(bt_start.checkRelease(sp_detailboard)) {
					gd.isTimeAttack = false;
					phase = PHASE.WAIT;
					sp_equipboad.setVisible(true);
					for(int i=0;i<sp_equiped.length;i++) {
						if(pd.nsd.getNum_custom() == i) {
							sp_equiped[i].setCurrentTileIndex(1);
						}else {
							sp_equiped[i].setCurrentTileIndex(0);
						}
					}
					sp_equipboad.registerEntityModifier(
					new MoveXModifier(0.3f, -sp_equipboad.getWidth(), 400-sp_equipboad.getWidth()/2, new IEntityModifierListener(){
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							phase = PHASE.EQUIPCHECK;
						}
						
					}, EaseBackOut.getInstance()));
					gd.pse(SOUNDS.DECIDE);
				}else if(bt_timeattack.checkRelease(sp_detailboard)) {
					gd.isTimeAttack = true;
					phase = PHASE.WAIT;
					sp_equipboad.setVisible(true);
					for(int i=0;i<sp_equiped.length;i++) {
						if(pd.nsd.getNum_custom() == i) {
							sp_equiped[i].setCurrentTileIndex(1);
						}else {
							sp_equiped[i].setCurrentTileIndex(0);
						}
					}
					sp_equipboad.registerEntityModifier(
					new MoveXModifier(0.3f, -sp_equipboad.getWidth(), 400-sp_equipboad.getWidth()/2, new IEntityModifierListener(){
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							phase = PHASE.EQUIPCHECK;
						}
						
					}, EaseBackOut.getInstance()));
					gd.pse(SOUNDS.DECIDE);
				}else if(bt_cancel.checkRelease(sp_detailboard)) {
					// The board slides back up, and the listener restores MAIN and calls
					// updatePage, which shows the cursors that DETAIL hid.
					phase = PHASE.WAIT;
					sp_detailboard.registerEntityModifier(
					new MoveYModifier(0.3f, sp_detailboard.getY(), -sp_detailboard.getHeight(), new IEntityModifierListener(){
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							phase = PHASE.MAIN;
							updatePage();
						}
						
					}, EaseBackIn.getInstance()));
					gd.pse(SOUNDS.CANCEL);
				}
			}else if(phase == PHASE.EQUIPCHECK) {
				if(bt_equip_decide.checkRelease(sp_equipboad)) {
					// Sets the chosen area, stage and custom set (only the set is saved) before the
					// fade to MainScene.
					pd.nsd.setStatus();
					pd.num_area = sel_area;
					pd.num_stage = sel_stage;
					
					// Entering stage 1 or 2 of area 0 or stage 1 of area 1 (from 0) grants an action
					// once, and it is saved immediately. Each decide grants at most one.
					if(sel_area == 0 && sel_stage == 1 && !pd.getAction_punch) {
						pd.getAction_punch = true;
						SPUtil.getInstance(ma).save_common(pd.getAction_punch, "getAction_punch");
					}else if(sel_area == 0 && sel_stage == 2 && !pd.getAction_boost) {
						pd.getAction_boost = true;
						SPUtil.getInstance(ma).save_common(pd.getAction_boost, "getAction_boost");
					}else if(sel_area == 1 && sel_stage == 1 && !pd.getAction_copter) {
						pd.getAction_copter = true;
						SPUtil.getInstance(ma).save_common(pd.getAction_copter, "getAction_copter");
					}
					
					SPUtil.getInstance(ma).save_common(pd.nsd.getNum_custom(), "num_custom");
					phase = PHASE.MOVING;
					setFadeOut(0.6f, Color.BLACK, new IEntityModifierListener(){
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							EndSceneRelease();
							ma.CallLoadingScene(new MainScene(ma), true);
						}
						
					});
					gd.pse(SOUNDS.START);
				}else if(bt_equip_cancel.checkRelease(sp_equipboad)) {
					// Returns to DETAIL with the detail board still shown beneath.
					phase = PHASE.WAIT;
					sp_equipboad.registerEntityModifier(
					new MoveXModifier(0.3f, sp_equipboad.getX(), -sp_equipboad.getWidth(), new IEntityModifierListener(){
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							phase = PHASE.DETAIL;
						}
						
					}, EaseBackIn.getInstance()));
					gd.pse(SOUNDS.CANCEL);
				}
			}
			
			
			// Clears the armed button after every release, whether or not a button acted.
			lastbt = null;
		}else if(pte.getAction() == TouchEvent.ACTION_MOVE) {
			if(phase == PHASE.MAIN) {
				
			}
		}
		
		
		return false;
	}
	
	
	/**
	 * Both texts get the same string so the shadow matches the title.
	 */
	private void update_textArea() {
		text_area_under.setText("エリア" + (sel_area + 1) + "：" + getAreaName(sel_area));
		text_area.setText("エリア" + (sel_area + 1) + "：" + getAreaName(sel_area));
		
	}
	
	/**
	 * Any value other than 0 or 1 gets the third area's name.
	 */
	private String getAreaName(int n) {
		String s = "";
		if(n == 0) s = "玄武の沢";
		else if(n == 1) s = "妖怪の山";
		else s = "にとりラボ";
		return s;
	}
	
	/**
	 * Locked stages are greyed to 0.3 with text and medal hidden; open stages show their name and
	 * clear state, and cleared ones show the best medal earned, tile 2 for gold, 1 for silver and
	 * 0 for bronze, or none.
	 */
	private void updateStages() {
		for(int i=0;i<ars.length;i++) {
			for(int k=0;k<ars[i].bt_stages.length;k++) {
				if(k==0 || (k > 0 && pd.scd[i][k-1].getIsCleared())){
					ars[i].bt_stages[k].setColor(1, 1, 1);
					ars[i].text_name[k].setText("ステージ" + (k+1) + "\n　" + gd.sbd[i][k].getName());
					ars[i].text_name[k].setPosition(20, 12);
					ars[i].text_name[k].setVisible(true);
					
					if(pd.scd[i][k].getIsCleared()) {
						if(pd.scd[i][k].getIsPerfect()) {
							ars[i].text_cleared[k].setText("パーフェクトクリア");
						}else {
							ars[i].text_cleared[k].setText("クリア");
						}
						ars[i].text_cleared[k].setColor(1, 1, 0);
						ars[i].text_cleared[k].setVisible(true);
						ars[i].sp_medals[k].setVisible(true);
						if(pd.scd[i][k].getGotGold()) {
							ars[i].sp_medals[k].setCurrentTileIndex(2);
						}else if(pd.scd[i][k].getGotSilver()) {
							ars[i].sp_medals[k].setCurrentTileIndex(1);
						}else if(pd.scd[i][k].getGotBronze()) {
							ars[i].sp_medals[k].setCurrentTileIndex(0);
						}else {
							ars[i].sp_medals[k].setVisible(false);
						}
						ars[i].sp_medals[k].setPosition(30, 100);
					}else {
						ars[i].text_cleared[k].setText("未クリア");
						ars[i].text_cleared[k].setColor(0, 0, 0);
						ars[i].text_cleared[k].setVisible(true);
					}
					
					// Centred after the text is set, since the width depends on it.
					ars[i].text_cleared[k].setPosition(
					ars[i].bt_stages[k].getWidth()/2f - ars[i].text_cleared[k].getWidth()/2f, 70);
				}else {
					ars[i].bt_stages[k].setColor(0.3f, 0.3f, 0.3f);
					ars[i].text_name[k].setVisible(false);
					ars[i].text_cleared[k].setVisible(false);
					ars[i].sp_medals[k].setVisible(false);
				}
			}
		}
	}
	
	/**
	 * Resets both cursors to visible white, then greys each one that cannot be used; at area 1
	 * with its fourth stage uncleared the right is grey and the left white, and at area 2 the
	 * right is always grey.
	 */
	private void updatePage() {
		cur_l.setVisible(true);
		cur_r.setVisible(true);
		cur_l.setColor(1, 1, 1);
		cur_r.setColor(1, 1, 1);
		
		if(sel_area < 2 && !pd.scd[sel_area][3].getIsCleared()) {
			cur_r.setColor(0.3f, 0.3f, 0.3f);
		}
		
		if(sel_area <= 0) {
			cur_l.setColor(0.3f, 0.3f, 0.3f);
		}else if(sel_area >= 2) {
			cur_r.setColor(0.3f, 0.3f, 0.3f);
		}
		update_textArea();
	}
	
	/**
	 * Reads sel_area and sel_stage, so both must be set first; cleared stages show the time attack
	 * button, medal times and best time, while uncleared ones show only the clear target time.
	 */
	private void updateDetail() {
		
		StageBaseData tsbd = gd.sbd[sel_area][sel_stage];
		StageClearData tscd = pd.scd[sel_area][sel_stage];
		
		text_detail_name.setText(tsbd.getName());
		text_detail_name.setPosition(40, 30);
		text_detail_info.setText(tsbd.getInfo());
		text_detail_info.setPosition(sp_detailboard.getWidth()/2-text_detail_info.getWidth()/2, 70);
		if(tscd.getIsCleared()) {
			bt_timeattack.setVisible(true);
			if(tscd.getIsPerfect()) {
				text_detail_check.setText("パーフェクトクリア！");
			}else {
				text_detail_check.setText("クリア済み");
			}
			text_detail_check.setPosition(sp_detailboard.getWidth()/2 - text_detail_check.getWidth()/2, 160);
			text_detail_check.setVisible(true);
			text_detail_time.setText(
			"ブロンズ　" + gd.TimeToString(tsbd.getTime_bronze()) + "\n" +
			"　シルバー　" + gd.TimeToString(tsbd.getTime_silver()) + "\n" +
			"　　ゴールド　" + gd.TimeToString(tsbd.getTime_gold())
			);
			text_detail_time.setPosition(60, 200);
			text_detail_best.setText("自己ベスト　" + gd.TimeToString(tscd.getBesttime()));
			text_detail_best.setPosition(310, 220);
			text_detail_best.setVisible(true);
		}else {
			bt_timeattack.setVisible(false);
			text_detail_time.setText("目標タイム　" + gd.TimeToString(tsbd.getTime_clear()));
			text_detail_time.setPosition(sp_detailboard.getWidth()/2-text_detail_time.getWidth()/2, 160);
			text_detail_check.setVisible(false);
			text_detail_best.setVisible(false);
		}
	}
}
