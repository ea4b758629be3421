/*
 * Runs an options menu as three sheets of entities that slide by 800 horizontally or 480
 * vertically: a main menu, a sound page and a page for placing the four on-screen action buttons.
 * prepare builds all three sheets, with only the main one visible, and looks up sprites by the TXS
 * names that plusLoadContents queues for loading. The phase field decides which buttons the touch
 * handler tests. It is WAIT while a sheet slides, and each slide's finish listener sets the next
 * phase. Sound changes are saved as soon as they are made, but button positions are saved only
 * when the confirm button is released.
 */
package isy.nitori.dash.mld;

import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.SOUNDS;
import miroTo.SPUtil;
import miroTo.TextureCode;

import android.view.KeyEvent;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackIn;
import org.andengine.util.modifier.ease.EaseQuadOut;

public class OptionScene extends BaseScene {

	//ボタン

	private BTTextSprite bt_main_sound;
	private BTTextSprite bt_main_actbt;
	private BTTextSprite bt_main_title;

	private BTTextSprite bt_sound_back;//固有

	/**
	 * Left and right arrow pairs for the SE volume, the BGM volume and the loop flag; each right
	 * arrow is the same texture flipped horizontally.
	 */
	private BTsprite curL_sound_se;
	private BTsprite curR_sound_se;
	private BTsprite curL_sound_bgm;
	private BTsprite curR_sound_bgm;
	private BTsprite curL_sound_extra;
	private BTsprite curR_sound_extra;

	private BTTextSprite bt_actbt_back;

	private Text text_sound_info;
	private Text text_sound_info_extra;
	private Text text_sound_se;
	private Text text_sound_bgm;
	private Text text_sound_extra;

	private Text text_actbt_info;
	/**
	 * Indexed the same as sp_actbt and the four arrow arrays; prepare assigns textures by index: 0
	 * punch, 1 boost, 2 copter, 3 stop.
	 */
	private Text[] text_actbts = new Text[4];

	/**
	 * Each arrow is attached as a child of text_actbts[i], so its position is relative to that
	 * label and it moves with it.
	 */
	private BTsprite[] curL_actbt = new BTsprite[4];
	private BTsprite[] curR_actbt = new BTsprite[4];
	private BTsprite[] curU_actbt = new BTsprite[4];
	private BTsprite[] curD_actbt = new BTsprite[4];

	/**
	 * Previews of the action buttons, placed at pd.actbtsPosX/Y and moved by update_actbt whenever
	 * those values change.
	 */
	private Sprite[] sp_actbt = new Sprite[4];

	//Entity

	private Entity sheet_main;
	/**
	 * Parked off-screen, the sound sheet at x = 800 and the button sheet at y = -480, and hidden
	 * until a main-menu button slides one in.
	 */
	private Entity sheet_sound;
	private Entity sheet_actbt;

	//enumクラス
	private enum PHASE{WAIT, MOVING, MAIN, SOUND, ACTBT}
	/**
	 * WAIT matches no touch branch, so touches do nothing until prepare sets MAIN. The same holds
	 * while a sheet animates, and MOVING does the same while fading to the title.
	 */
	private PHASE phase = PHASE.WAIT;

	//リソース用enum

	private enum TXS{
		/**
		 * Each constant pairs a key, later passed to getSprite, with an asset path;
		 * plusLoadContents queues every constant whose isLoad returns true, and every constant
		 * here returns true whatever gd holds.
		 */
		BACK{
			@Override
			public String getName(){
				return "back_option";
			}
			@Override
			public String getCode(){
				return "common/back_option";
			}
			@Override
			public boolean isLoad(GameData gd){
				return true;
			}
		},
		BT_COMMON{
			@Override
			public String getName(){
				return "bt_common";
			}
			@Override
			public String getCode(){
				return "common/bt_common";
			}
			@Override
			public boolean isLoad(GameData gd){
				return true;
			}
		},
		CUR{
			@Override
			public String getName(){
				return "cur";
			}
			@Override
			public String getCode(){
				return "common/sp_cur_micro";
			}
			@Override
			public boolean isLoad(GameData gd){
				return true;
			}
		},
		CURU{
			@Override
			public String getName(){
				return "curU";
			}
			@Override
			public String getCode(){
				return "common/sp_curU_micro";
			}
			@Override
			public boolean isLoad(GameData gd){
				return true;
			}
		},
		BT_PUNCH{
			@Override
			public String getName(){
				return "bt_punch";
			}
			@Override
			public String getCode(){
				return "common/bt_punch_70";
			}
			@Override
			public boolean isLoad(GameData gd){
				return true;
			}
		},
		BT_BOOST{
			@Override
			public String getName(){
				return "bt_boost";
			}
			@Override
			public String getCode(){
				return "common/bt_boost_70";
			}
			@Override
			public boolean isLoad(GameData gd){
				return true;
			}
		},
		BT_COPTER{
			@Override
			public String getName(){
				return "bt_copter";
			}
			@Override
			public String getCode(){
				return "common/bt_copter_70";
			}
			@Override
			public boolean isLoad(GameData gd){
				return true;
			}
		},
		BT_STOP{
			@Override
			public String getName(){
				return "bt_stop";
			}
			@Override
			public String getCode(){
				return "common/bt_stop_70";
			}
			@Override
			public boolean isLoad(GameData gd){
				return true;
			}
		},



		;

		public abstract String getName();
		public abstract String getCode();
		public abstract boolean isLoad(GameData gd);
	}
	private enum TLTXS{
		/**
		 * Kept apart from TXS because its definition is queued into arTTR rather than arTR.
		 */
		SP_NITORI{
			@Override
			public DefineAnimatedSpriteBase getDas(){
				return new DefineAnimatedSpriteBase("sp_nitori",
						"common/sp_nitori_160",
						new Intint(5,5));
			}
			@Override
			public boolean isLoad(GameData gd){
				return true;
			}
		},
		;

		public abstract DefineAnimatedSpriteBase getDas();
		public abstract boolean isLoad(GameData gd);
	}

	//コンストラクタ

	public OptionScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
		// Plain white background until prepare swaps in the back_option sprite background.
		this.setBackground(new Background(1f, 1f, 1f));
	}

	//シーン設定

	@Override
	public void prepare(){

		// Enables main-menu input; the sound and button sheets built below start hidden.
		phase = PHASE.MAIN;
		setBackground(new SpriteBackground(getSprite(TXS.BACK.getName())));

		//sheet_main

		sheet_main = new Entity();
		sheet_main.setPosition(0, 0);
		attachChild(sheet_main);
		{
			//サウンド

			bt_main_sound = getBTTextSprite_C(TXS.BT_COMMON.getName(), gd.font_22, false);
			// Buttons are centred on x = 400, the middle of the 800-wide span the sheets slide
			// across, and stacked 100 apart at y = 100, 200 and 300.
			bt_main_sound.setPosition(400 - bt_main_sound.getWidth()/2, 100);
			bt_main_sound.setText("サウンド設定");
			sheet_main.attachChild(bt_main_sound);

			//アクションボタン位置設定

			bt_main_actbt = getBTTextSprite_C(TXS.BT_COMMON.getName(), gd.font_22, false);
			bt_main_actbt.setPosition(400 - bt_main_actbt.getWidth()/2, 200);
			bt_main_actbt.setText("アクションボタン\n位置設定");
			sheet_main.attachChild(bt_main_actbt);

			//タイトルに戻る

			bt_main_title = getBTTextSprite_C(TXS.BT_COMMON.getName(), gd.font_22, false);
			bt_main_title.setPosition(400 - bt_main_title.getWidth()/2, 300);
			bt_main_title.setText("タイトルに戻る");
			sheet_main.attachChild(bt_main_title);
		}

		//sheet_sound

		sheet_sound = new Entity();
		// Starts one view-width to the right; the MAIN to SOUND transition slides it from 800 to
		// 0.
		sheet_sound.setPosition(800, 0);
		sheet_sound.setVisible(false);
		attachChild(sheet_sound);
		{
			text_sound_info = getTEXT_C(gd.font_22, 50);
			text_sound_info.setText("ゲーム内の音量を設定できます。");
			text_sound_info.setPosition(400 - text_sound_info.getWidth()/2, 10);
			sheet_sound.attachChild(text_sound_info);

			//戻る

			bt_sound_back = getBTTextSprite_C(TXS.BT_COMMON.getName(), gd.font_22, false);
			bt_sound_back.setText("戻る");
			bt_sound_back.setPosition(400 - bt_sound_back.getWidth()/2, 400);
			sheet_sound.attachChild(bt_sound_back);

			text_sound_info_extra = getTEXT_C(gd.font_22, 50);
			text_sound_info_extra.setText("機種によって起きる音楽ループがうまくいかない問題を\n"
					+ "強制的に修正します。普段はオフにしてください");
			text_sound_info_extra.setPosition(
					400 - text_sound_info_extra.getWidth()/2,
					240);
			sheet_sound.attachChild(text_sound_info_extra);

			//text_s,b,extra

			text_sound_se = getTEXT_C(gd.font_22, 20);
			sheet_sound.attachChild(text_sound_se);

			text_sound_bgm = getTEXT_C(gd.font_22, 20);
			sheet_sound.attachChild(text_sound_bgm);

			text_sound_extra = getTEXT_C(gd.font_22, 20);
			sheet_sound.attachChild(text_sound_extra);

			// The three value labels get their text and position only in update_sound_text, so it
			// must run before the arrows below, which read each label's Y and height.
			update_sound_text();

			//cur_s,b,extra

			curL_sound_se = getBTsprite(TXS.CUR.getName());
			// Left arrows sit at x = 250 and are vertically centred on their label.
			curL_sound_se.setPosition(
					250,
					text_sound_se.getY() + text_sound_se.getHeight()/2
					- curL_sound_se.getHeight()/2);
			sheet_sound.attachChild(curL_sound_se);

			curR_sound_se = getBTsprite(TXS.CUR.getName());
			// Each right arrow mirrors the left one around the centre: with a 40-wide arrow, 800 -
			// 250 - 40 = 510, so both arrows sit 250 from their own edge.
			curR_sound_se.setPosition(
					800 - curL_sound_se.getX() - curR_sound_se.getWidth(),
					text_sound_se.getY() + text_sound_se.getHeight()/2
					- curR_sound_se.getHeight()/2);
			curR_sound_se.setFlippedHorizontal(true);
			sheet_sound.attachChild(curR_sound_se);

			curL_sound_bgm = getBTsprite(TXS.CUR.getName());
			curL_sound_bgm.setPosition(
					250,
					text_sound_bgm.getY() + text_sound_bgm.getHeight()/2
					- curL_sound_bgm.getHeight()/2);
			sheet_sound.attachChild(curL_sound_bgm);

			curR_sound_bgm = getBTsprite(TXS.CUR.getName());
			curR_sound_bgm.setPosition(
					800 - curL_sound_se.getX() - curR_sound_bgm.getWidth(),
					text_sound_bgm.getY() + text_sound_bgm.getHeight()/2
					- curR_sound_bgm.getHeight()/2);
			curR_sound_bgm.setFlippedHorizontal(true);
			sheet_sound.attachChild(curR_sound_bgm);

			curL_sound_extra = getBTsprite(TXS.CUR.getName());
			curL_sound_extra.setPosition(
					250,
					text_sound_extra.getY() + text_sound_extra.getHeight()/2
					- curL_sound_extra.getHeight()/2);
			sheet_sound.attachChild(curL_sound_extra);

			curR_sound_extra = getBTsprite(TXS.CUR.getName());
			curR_sound_extra.setPosition(
					800 - curL_sound_extra.getX() - curR_sound_extra.getWidth(),
					text_sound_extra.getY() + text_sound_extra.getHeight()/2
					- curR_sound_extra.getHeight()/2);
			curR_sound_extra.setFlippedHorizontal(true);
			sheet_sound.attachChild(curR_sound_extra);
		}

		//sheet_actbt

		sheet_actbt = new Entity();
		// Starts one view-height above; choosing the button layout slides it down from -480 to 0.
		sheet_actbt.setPosition(0, -480);
		sheet_actbt.setVisible(false);
		attachChild(sheet_actbt);
		{
			for(int i = 0; i < sp_actbt.length; i++){
				if(i == 0){
					sp_actbt[i] = getSprite(TXS.BT_PUNCH.getName());
				}else if(i == 1){
					sp_actbt[i] = getSprite(TXS.BT_BOOST.getName());
				}else if(i == 2){
					sp_actbt[i] = getSprite(TXS.BT_COPTER.getName());
				}else{
					sp_actbt[i] = getSprite(TXS.BT_STOP.getName());
				}
				// Z index 0 keeps the previews under the labels (5), the arrows (6) and the info
				// text and confirm button (10), once sortChildren runs at the end of prepare.
				sp_actbt[i].setPosition(pd.actbtsPosX[i], pd.actbtsPosY[i]);
				sp_actbt[i].setZIndex(0);
				sheet_actbt.attachChild(sp_actbt[i]);

				text_actbts[i] = getTEXT_C(gd.font_22, 20);

				if(i == 0){
					text_actbts[i].setText("にとパンチ");
				}else if(i == 1){
					text_actbts[i].setText("にとブースト");
				}else if(i == 2){
					text_actbts[i].setText("にとコプター");
				}else{
					text_actbts[i].setText("ポーズ");
				}
				// Labels form a 2x2 grid: even indices centre on x = 200 and odd ones on x = 600,
				// and i/2 picks the row, so i = 0 and 1 get y = 180 while i = 2 and 3 get y = 310.
				if(i % 2 == 0){
					text_actbts[i].setPosition(
							200 - text_actbts[i].getWidth()/2,
							(i/2)*130 + 180);
				}else{
					text_actbts[i].setPosition(
							600 - text_actbts[i].getWidth()/2,
							(i/2)*130 + 180);
				}

				text_actbts[i].setZIndex(5);
				sheet_actbt.attachChild(text_actbts[i]);

				// Left and right arrows are centred 100 pixels either side of the label's centre,
				// in the label's own coordinates.
				curL_actbt[i] = getBTsprite(TXS.CUR.getName());
				curL_actbt[i].setZIndex(6);
				curL_actbt[i].setPosition(
						(text_actbts[i].getWidth()/2 - 100) - curL_actbt[i].getWidth()/2,
						(text_actbts[i].getHeight()/2 - curL_actbt[i].getHeight()/2));
				text_actbts[i].attachChild(curL_actbt[i]);

				curR_actbt[i] = getBTsprite(TXS.CUR.getName());
				curR_actbt[i].setFlippedHorizontal(true);
				curR_actbt[i].setZIndex(6);
				curR_actbt[i].setPosition(
						(text_actbts[i].getWidth()/2 + 100) - curR_actbt[i].getWidth()/2,
						(text_actbts[i].getHeight()/2 - curR_actbt[i].getHeight()/2));
				text_actbts[i].attachChild(curR_actbt[i]);

				// The up arrow sits 6 pixels above the label's top edge; the down arrow reuses the
				// up texture flipped vertically, shares its x and sits 6 pixels below the bottom
				// edge.
				curU_actbt[i] = getBTsprite(TXS.CURU.getName());
				curU_actbt[i].setPosition(
						text_actbts[i].getWidth()/2 - curU_actbt[i].getWidth()/2,
						-6 - curU_actbt[i].getHeight());
				curU_actbt[i].setZIndex(6);
				text_actbts[i].attachChild(curU_actbt[i]);

				curD_actbt[i] = getBTsprite(TXS.CURU.getName());
				curD_actbt[i].setFlippedVertical(true);
				curD_actbt[i].setZIndex(6);
				curD_actbt[i].setPosition(
						curU_actbt[i].getX(),
						text_actbts[i].getHeight() + 6);
				text_actbts[i].attachChild(curD_actbt[i]);
			}

			text_actbt_info = getTEXT_C(gd.font_22, 50);
			text_actbt_info.setText("アクションボタンの位置を変更できます。\n"
					+ "他のボタンと被ったりぴったりくっつくようには配置できません。");
			text_actbt_info.setPosition(400 - text_actbt_info.getWidth()/2, 90);
			text_actbt_info.setZIndex(10);
			sheet_actbt.attachChild(text_actbt_info);

			//戻る

			bt_actbt_back = getBTTextSprite_C(TXS.BT_COMMON.getName(), gd.font_22, false);
			bt_actbt_back.setText("確定して戻る");
			bt_actbt_back.setZIndex(10);
			bt_actbt_back.setPosition(400 - bt_actbt_back.getWidth()/2, 400);
			sheet_actbt.attachChild(bt_actbt_back);
		}

		// Z indexes only take effect after sorting, so the sheet, the scene and the HUD are each
		// sorted once everything is attached.
		sheet_actbt.sortChildren();
		sortChildren();
		myhud.sortChildren();
	}

	//リソースデータの読み込みはここに書く

	@Override
	public void plusLoadContents(){
		// Queues a TextureCode for each TXS constant that isLoad allows and whose asset path is
		// not empty.
		for(int i = 0, c = 0;i < TXS.values().length;i++){
			if(TXS.values()[i].isLoad(gd)){
				c++;
				if(!TXS.values()[i].getCode().isEmpty()){
					arTR.add(new TextureCode(
							TXS.values()[i].getName(),
							TXS.values()[i].getCode()
							));
				}
			}
		}
		// Animated definitions go to the separate list arTTR; a null definition is skipped.
		for(int i = 0;i < TLTXS.values().length;i++){
			if(TLTXS.values()[i].isLoad(gd)){
				DefineAnimatedSpriteBase tdas = TLTXS.values()[i].getDas();
				if(tdas != null){
					arTTR.add(TLTXS.values()[i].getDas());
				}
			}
		}
	}

	//リリース時の処理はここに書く

	@Override
	public void plusEndSceneRelease(){
		// Only logs; sound settings are saved on each change and button positions when the confirm
		// button is released.
		print("saved");
	}

	//タッチ検知関連

	@Override
	public boolean dispatchKeyEvent(final KeyEvent pKey){
		// Back key on press calls GameFinish from any phase; the method returns false whether or
		// not the key was handled.
		if(pKey.getAction() == KeyEvent.ACTION_DOWN){
			if(pKey.getKeyCode() == KeyEvent.KEYCODE_BACK){
				ma.GameFinish();
			}
		}
		return false;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed){
		super.onManagedUpdate(pSecondsElapsed);

		batchDetLoop();
	}

	/**
	 * ACTION_DOWN arms the current phase's buttons with checkTouch, and ACTION_UP or ACTION_CANCEL
	 * asks the same buttons whether checkRelease fired. In the main and sound phases at most one
	 * button acts per release. Always returns false.
	 */
	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pte){
		//タッチ座標と移動しているカメラの同期を取る
		pos.x = pte.getX();
		pos.y = pte.getY();
		final float fixposx = mycam.getCenterX()-400;
		final float fixposy = mycam.getCenterY()-240;

		if(pte.getAction() == TouchEvent.ACTION_DOWN){
			if(phase == PHASE.MAIN){
				bt_main_sound.checkTouch();
				bt_main_actbt.checkTouch();
				bt_main_title.checkTouch();
			}else if(phase == PHASE.SOUND){
				bt_sound_back.checkTouch();
				curL_sound_se.checkTouch();
				curR_sound_se.checkTouch();
				curL_sound_bgm.checkTouch();
				curR_sound_bgm.checkTouch();
				curL_sound_extra.checkTouch();
				curR_sound_extra.checkTouch();
			}else if(phase == PHASE.ACTBT){
				// Each arrow is checked together with its parent label, matching how it is
				// attached in prepare.
				for(int i = 0; i < curL_actbt.length; i++){
					curL_actbt[i].checkTouch(text_actbts[i]);
					curR_actbt[i].checkTouch(text_actbts[i]);
					curU_actbt[i].checkTouch(text_actbts[i]);
					curD_actbt[i].checkTouch(text_actbts[i]);
				}
				bt_actbt_back.checkTouch();
			}
		}else if(pte.getAction() == TouchEvent.ACTION_UP
				|| pte.getAction() == TouchEvent.ACTION_CANCEL){
			if(phase == PHASE.MAIN){
				if(bt_main_sound.checkRelease()){
					// WAIT blocks every touch branch until the listener below sets SOUND, so taps
					// during the 0.3 s exit and 0.4 s entry slides are ignored.
					phase = PHASE.WAIT;
					sheet_main.registerEntityModifier(new MoveXModifier(0.3f, 0f, -800f,
							getIML_vis_false(), EaseBackIn.getInstance()));
					sheet_sound.setVisible(true);
					// The sound sheet is made visible before it slides in from x = 800 to 0.
					sheet_sound.registerEntityModifier(new MoveXModifier(0.4f, 800f, 0f,
							new IEntityModifier.IEntityModifierListener(){
								public void onModifierStarted(final IModifier<IEntity> pModifier,
										final IEntity pItem){
								}
								public void onModifierFinished(final IModifier<IEntity> pModifier,
										final IEntity pItem){
									phase = PHASE.SOUND;
								}
							}, EaseQuadOut.getInstance()));
					gd.pse(SOUNDS.DECIDE);
				}else if(bt_main_actbt.checkRelease()){
					phase = PHASE.WAIT;
					sheet_main.registerEntityModifier(new MoveXModifier(0.3f, 0f, -800f,
							getIML_vis_false(), EaseBackIn.getInstance()));
					sheet_actbt.setVisible(true);
					sheet_actbt.registerEntityModifier(new MoveYModifier(0.4f, -480f, 0f,
							new IEntityModifier.IEntityModifierListener(){
								public void onModifierStarted(final IModifier<IEntity> pModifier,
										final IEntity pItem){
								}
								public void onModifierFinished(final IModifier<IEntity> pModifier,
										final IEntity pItem){
									phase = PHASE.ACTBT;
								}
							}, EaseQuadOut.getInstance()));
					gd.pse(SOUNDS.DECIDE);
				}else if(bt_main_title.checkRelease()){
					// MOVING, like WAIT, matches no branch, so nothing can be pressed during the
					// 0.4 s fade to black; when it ends the scene is released and the title scene
					// loaded.
					phase = PHASE.MOVING;
					setFadeOut(0.4f, Color.BLACK,
							new IEntityModifier.IEntityModifierListener(){
								public void onModifierStarted(final IModifier<IEntity> pModifier,
										final IEntity pItem){
								}
								public void onModifierFinished(final IModifier<IEntity> pModifier,
										final IEntity pItem){
									EndSceneRelease();
									ma.CallLoadingScene(new TitleScene(ma), true);
								}
							});
					gd.pse(SOUNDS.CANCEL);
				}
			}else if(phase == PHASE.SOUND){
				if(bt_sound_back.checkRelease()){
					// Reverse of the forward transition: the sound sheet leaves to the right, the
					// main sheet returns from -800, and MAIN is restored only when it arrives.
					phase = PHASE.WAIT;
					sheet_sound.registerEntityModifier(new MoveXModifier(0.3f, 0f, 800f,
							getIML_vis_false(), EaseBackIn.getInstance()));
					sheet_main.setVisible(true);
					sheet_main.registerEntityModifier(new MoveXModifier(0.4f, -800f, 0f,
							new IEntityModifier.IEntityModifierListener(){
								public void onModifierStarted(final IModifier<IEntity> pModifier,
										final IEntity pItem){
								}
								public void onModifierFinished(final IModifier<IEntity> pModifier,
										final IEntity pItem){
									phase = PHASE.MAIN;
								}
							}, EaseQuadOut.getInstance()));
					gd.pse(SOUNDS.CANCEL);
				}else if(curL_sound_se.checkRelease()){
					// Volumes cycle through 0..3 in both directions: left from 0 gives -1, which
					// wraps to 3, and right from 3 wraps to 0. Each step refreshes the labels,
					// saves under vol_se and reapplies volumes through gd.setVol before the click
					// sound plays.
					pd.vol_se--;
					if(pd.vol_se < 0) pd.vol_se = 3;
					update_sound_text();
					SPUtil.getInstance(ma).save_common(pd.vol_se, "vol_se");
					gd.setVol(pd);
					gd.pse(SOUNDS.CUR);
				}else if(curR_sound_se.checkRelease()){
					pd.vol_se++;
					if(pd.vol_se > 3) pd.vol_se = 0;
					update_sound_text();
					SPUtil.getInstance(ma).save_common(pd.vol_se, "vol_se");
					gd.setVol(pd);
					gd.pse(SOUNDS.CUR);
				}else if(curL_sound_bgm.checkRelease()){
					// BGM volume follows the same 0..3 cycle but is applied with setBGMvol and
					// saved under vol_bgm.
					pd.vol_bgm--;
					if(pd.vol_bgm < 0) pd.vol_bgm = 3;
					update_sound_text();
					SPUtil.getInstance(ma).save_common(pd.vol_bgm, "vol_bgm");
					setBGMvol(pd.vol_bgm);
					gd.pse(SOUNDS.CUR);
				}else if(curR_sound_bgm.checkRelease()){
					pd.vol_bgm++;
					if(pd.vol_bgm > 3) pd.vol_bgm = 0;
					update_sound_text();
					SPUtil.getInstance(ma).save_common(pd.vol_bgm, "vol_bgm");
					setBGMvol(pd.vol_bgm);
					gd.pse(SOUNDS.CUR);
				}else if(curL_sound_extra.checkRelease()){
					// Both arrows just flip the flag, so either direction toggles between on and
					// off; the new value is saved, and no playback call is made here.
					pd.exMusicLoop = !pd.exMusicLoop;
					update_sound_text();
					SPUtil.getInstance(ma).save_common(pd.exMusicLoop, "exMusicLoop");
					gd.pse(SOUNDS.CUR);
				}else if(curR_sound_extra.checkRelease()){
					pd.exMusicLoop = !pd.exMusicLoop;
					update_sound_text();
					SPUtil.getInstance(ma).save_common(pd.exMusicLoop, "exMusicLoop");
					gd.pse(SOUNDS.CUR);
				}
			}else if(phase == PHASE.ACTBT){
				// For each index at most one of its four arrows is acted on; the loop still checks
				// the next index.
				for(int i = 0;i < curL_actbt.length;i++){
					if(curL_actbt[i].checkRelease(text_actbts[i])){
						// X moves in steps of 10 within 0..740 and wraps: from 5, a left step
						// gives -5, which becomes 740; from 735, a right step gives 745, which
						// becomes 0. Y works the same within 0..410. Only pd changes here; nothing
						// is saved until confirm.
						pd.actbtsPosX[i] -= 10;
						if(pd.actbtsPosX[i] < 0) pd.actbtsPosX[i] = 740;
						update_actbt();
						gd.pse(SOUNDS.CUR);
					}else if(curR_actbt[i].checkRelease(text_actbts[i])){
						pd.actbtsPosX[i] += 10;
						if(pd.actbtsPosX[i] > 740) pd.actbtsPosX[i] = 0;
						update_actbt();
						gd.pse(SOUNDS.CUR);
					}else if(curU_actbt[i].checkRelease(text_actbts[i])){
						pd.actbtsPosY[i] -= 10;
						if(pd.actbtsPosY[i] < 0) pd.actbtsPosY[i] = 410;
						update_actbt();
						gd.pse(SOUNDS.CUR);
					}else if(curD_actbt[i].checkRelease(text_actbts[i])){
						pd.actbtsPosY[i] += 10;
						if(pd.actbtsPosY[i] > 410) pd.actbtsPosY[i] = 0;
						update_actbt();
						gd.pse(SOUNDS.CUR);
					}
				}
				// Checked after the arrow loop, whether or not an arrow fired on the same release.
				if(bt_actbt_back.checkRelease()){
					// Every X and Y is saved under a key ending in its index, for example
					// actbtsPosX_0 for the punch button.
					for(int i = 0;i< pd.actbtsPosX.length;i++){
						SPUtil.getInstance(ma).save_common(pd.actbtsPosX[i], "actbtsPosX_" + i);
						SPUtil.getInstance(ma).save_common(pd.actbtsPosY[i], "actbtsPosY_" + i);
					}
					// Slides the button sheet back up to -480 and the main sheet in from the left,
					// restoring MAIN when it lands.
					phase = PHASE.WAIT;
					sheet_actbt.registerEntityModifier(
							new MoveYModifier(0.3f, 0f, -480f,
									getIML_vis_false(), EaseBackIn.getInstance()));
					sheet_main.setVisible(true);
					sheet_main.registerEntityModifier(new MoveXModifier(0.4f, -800f, 0f,
							new IEntityModifier.IEntityModifierListener(){
								public void onModifierStarted(final IModifier<IEntity> pModifier,
										final IEntity pItem){
								}
								public void onModifierFinished(final IModifier<IEntity> pModifier,
										final IEntity pItem){
									phase = PHASE.MAIN;
								}
							}, EaseQuadOut.getInstance()));
					gd.pse(SOUNDS.DECIDE);
				}
			}
			// Cleared on every release or cancel, in every phase, WAIT and MOVING included.
			lastbt = null;
		}else if(pte.getAction() == TouchEvent.ACTION_MOVE){
			if(phase == PHASE.MAIN){
			}
		}
		return false;
	}

	//---------------------------サウンド設定---------------------------

	private void update_sound_text(){
		// Each label's text is replaced first and then re-centred on x = 400, since a new value
		// can change its width.
		text_sound_se.setText("サウンド音量\n" + getSoundSt(pd.vol_se));
		text_sound_se.setPosition(400 - text_sound_se.getWidth()/2, 60);
		text_sound_bgm.setText("BGM音量\n" + getSoundSt(pd.vol_bgm));
		text_sound_bgm.setPosition(400 - text_sound_bgm.getWidth()/2, 150);
		text_sound_extra.setText("特殊音楽再生\n" + getExtraLoopSt());
		text_sound_extra.setPosition(400 - text_sound_extra.getWidth()/2, 320);
	}

	/**
	 * Level 0 shows the mute label; any other level shows its digit, so 2 shows 2.
	 */
	private String getSoundSt(int i){
		return (i == 0 ? "無音" : i + "");
	}

	private String getExtraLoopSt(){
		return (pd.exMusicLoop ? "オン" : "オフ");
	}

	//---------------------------アクションボタン設定---------------------------

	public void update_actbt(){
		// Previews are moved first because the overlap test below reads their current positions.
		for(int i = 0;i < sp_actbt.length;i++){
			sp_actbt[i].setPosition(pd.actbtsPosX[i], pd.actbtsPosY[i]);
		}
		boolean hit = false;
		// Each pair with i < k is tested once, six pairs for four buttons. break leaves only the
		// inner loop, but once hit is true no later pair can clear it.
		for(int i = 0;i < sp_actbt.length;i++)for(int k = i + 1;k < sp_actbt.length;k++){
			if(sp_actbt[i].collidesWith(sp_actbt[k])){
				hit = true;
				break;
			}
		}
		// The confirm button is hidden while any two previews collide and shown again as soon as
		// none do.
		bt_actbt_back.setVisible(!hit);
	}

}
