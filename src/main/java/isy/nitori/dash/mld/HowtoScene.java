/*
 * Builds and drives a help screen made of four sheets: a main menu, a one-page explanation, a
 * sub-menu and a sub-page, which slide sideways on and off a layout centred at x 400. prepare
 * creates every sheet once, parks the three secondary sheets off-screen at x 800 and fills the
 * main menu; after that only texts, button labels and sprite tiles are rewritten. A touch press
 * marks a button on the sheet that matches the current phase, and the release acts on it. Each
 * slide sets the phase to WAIT until its move finishes, so input is ignored mid-animation. Main
 * buttons 0 to 3 open the explanation page and 4 to 7 open the sub-menu, and subnum carries that
 * choice so the sub-page and its back button know which list to use.
 */
package isy.nitori.dash.mld;

import miroTo.BTTextSprite;
import miroTo.BaseScene;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.SOUNDS;
import miroTo.TextureCode;

import android.view.KeyEvent;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackIn;
import org.andengine.util.modifier.ease.EaseBackOut;

public class HowtoScene extends BaseScene {
	
	//スプライト
	private AnimatedSprite sp_items, sp_actions;
	
	//テキスト
	private BTTextSprite bt_main_back, bt_detailone_back, bt_sub_back, bt_subdetail_back;
	/**
	 * Eight main-menu buttons sit in two columns of four rows; the five sub-menu buttons are
	 * relabelled for whichever sub-list is open, and each array length sets how many indices the
	 * matching getters are asked for.
	 */
	private BTTextSprite[] bt_main_contents = new BTTextSprite[8], //フォント２２
			bt_sub_contents = new BTTextSprite[5]; //フォント２２
	
	//基本表示用
	private Entity sheet_main, sheet_detailone, sheet_sub, sheet_subdetail;
	//テキスト２２
	private Text text_main_info, text_sub_info, text_detailone_info, text_subdetail_info;
	//テキスト２６
	private Text text_detailone_title, text_sub_title, text_subdetail_title;
	
	
	/**
	 * Tiled sprite sheets for the sub-page pictures. Both report isLoad true, so plusLoadContents
	 * queues both, and prepare later looks each one up by the name carried in a freshly built
	 * definition.
	 */
	private enum TiledSprites {
		ITEMS{@Override public DefineAnimatedSpriteBase getDas(){return new DefineAnimatedSpriteBase("items", "common/sp_howto_items", new Intint(3, 2));}
			@Override public boolean isLoad(GameData data){return true;}},
		ACTIONS{@Override public DefineAnimatedSpriteBase getDas(){return new DefineAnimatedSpriteBase("actions", "common/sp_howto_actions", new Intint(3, 2));}
			@Override public boolean isLoad(GameData data){return true;}}
		;
		public abstract DefineAnimatedSpriteBase getDas();
		public abstract boolean isLoad(GameData data);}

	/**
	 * BACK becomes the scene background in prepare and BT_COMMON skins every button;
	 * plusLoadContents queues each under getName with getCode as its source.
	 */
	private enum Textures {
		BACK{
			@Override public String getName(){return "back_option";}
			@Override public String getCode(){return "common/back_option";}
			@Override public boolean isLoad(GameData data){return true;}},
		BT_COMMON{
			@Override public String getName(){return "bt_common";}
			@Override public String getCode(){return "common/bt_common";}
			@Override public boolean isLoad(GameData data){return true;}}

		;
		public abstract String getCode();
		public abstract String getName();
		public abstract boolean isLoad(GameData data);}

	/**
	 * Indexes bgm by ordinal, which lines up because plusLoadContents fills bgm in enum order from
	 * the non-empty codes, and the single constant has a non-empty code.
	 */
	public Music getBGM(EN_BGM type){
		return bgm[type.ordinal()];
	}

	/**
	 * There is a single entry, so bgm holds one track at index 0, which prepare plays and which
	 * plusLoadContents also uses to build the exmp players.
	 */
	private enum EN_BGM{
		MAIN{
			@Override
			public String getCode(){return "nitoridash_custom";}}
		;
		public abstract String getCode();
	}


	/**
	 * WAIT blocks touch handling while a sheet slides. MOVING blocks it once the return to the
	 * title has begun, and nothing resets it. The other four choose which sheet's buttons respond.
	 */
	private enum PHASE{WAIT, MOVING, MAIN, DETAIL_ONE, MAIN_SUB, SUB_DETAIL}
	/**
	 * Starts as WAIT, so touches that arrive before prepare runs match no branch.
	 */
	private PHASE phase = PHASE.WAIT;

	
	/**
	 * Plain white background until prepare replaces it with the BACK sprite.
	 */
	public HowtoScene(MultiSceneActivity activity){
		super(activity);
		setBackground(new Background(1.0f, 1.0f, 1.0f));
		}
	
	/**
	 * Builds all four sheets with their texts and buttons, marks the main menu active with no
	 * sub-menu chosen (subnum -1), and prepares font glyphs for every string the screen can show.
	 * It then plays BGM 0, or the looping media player when pd.exMusicLoop is set. The textures
	 * and sprites it fetches by name are the ones plusLoadContents queues.
	 */
	@Override
	public void prepare(){		
		//広告非表示
		ma.Ad_stop();
		ma.ADmob_stop();
		
		
		//状態更新
		phase = PHASE.MAIN;
		//背景描画
		setBackground(new SpriteBackground(getSprite(Textures.BACK.getName())));
		//サブを消す
		subnum = -1;
		
		/**メインコンテンツ設定*/
		//シートの作成
		sheet_main = new Entity();
		//画面内(画面外かも)に付加。ここに付加して画面のスクロールなどをすることもできます。
		attachChild(sheet_main);
		//テキストの作成
		text_main_info = getTEXT_C(gd.font_22, 40);
		//テキストの内容を設定
		text_main_info.setText("ゲームに関する解説を閲覧できます");
		//位置設定
		text_main_info.setPosition(400 - text_main_info.getWidth()/2, 20);
		//シートにテキストを付加、これでシートがスクロールなどすると連動して一緒に動きます
		sheet_main.attachChild(text_main_info);
		
		//戻りBTの作成と位置設定、サイズ設定
		bt_main_back = getBTTextSprite_C(Textures.BT_COMMON.getName(), gd.font_22, false);
		bt_main_back.setText("タイトルに戻る");
		// Centres the button on x 400 with its bottom edge at y 470; for example, a 160-wide,
		// 50-high button lands at (320, 420). Every back button is placed the same way.
		bt_main_back.setPosition(400 - bt_main_back.getWidth()/2, 470 - bt_main_back.getHeight());
		sheet_main.attachChild(bt_main_back);
		
		//コンテンツBTの作成と位置設定、サイズを統一
		for (int i=0; i<bt_main_contents.length; i++){
			//作成、カテゴリ・フォントサイズ・ｙｎ
			bt_main_contents[i] = getBTTextSprite_C(Textures.BT_COMMON.getName(), gd.font_22, false);
			//位置設定
			bt_main_contents[i].setPosition(150+i%2 * 300, 60+i/2 * 80);
			//シートに付加
			sheet_main.attachChild(bt_main_contents[i]);
			
			//フォントの準備
				gd.font_22.prepareLetters(getDetail_one(i).toCharArray());
				// Letters for this button's strings are prepared for the font that will draw
				// them. Names are button labels (font_22) and titles (font_26); bodies use
				// font_22.
				String s = getContentsName(i);
				gd.font_22.prepareLetters(s.toCharArray());
				gd.font_26.prepareLetters(s.toCharArray());
				gd.font_22.prepareLetters(getContentsInfo(i).toCharArray());
			// Labels come from getContentsName, so button 4 shows two lines. For position, index 5
			// goes to (150 + 1*300, 60 + 2*80) = (450, 220) and index 7 to (450, 300).
			bt_main_contents[i].setText(s);
		}
		
		
		/**詳細のベースシート*/
		sheet_detailone = new Entity();
		// Hidden and parked at x 800, past the right edge, so call_detail_one can slide it in; the
		// sub-menu and sub-page sheets start the same way.
		sheet_detailone.setVisible(false);
		sheet_detailone.setX(800);
		attachChild(sheet_detailone);
		
		//詳細タイトル
		text_detailone_title = getTEXT_C(gd.font_26, 30);
		sheet_detailone.attachChild(text_detailone_title);
		//詳細内容
		text_detailone_info = getTEXT_L(gd.font_22, 300);
		sheet_detailone.attachChild(text_detailone_info);
		
		//戻るBT詳細
		bt_detailone_back = getBTTextSprite_C(Textures.BT_COMMON.getName(), gd.font_22, false);
		// The label has a line break, so the button is taller, and the getHeight term moves it up
		// to keep its bottom at 470.
		bt_detailone_back.setText("遊び方\nメインに戻る");
		bt_detailone_back.setPosition(400 - bt_detailone_back.getWidth()/2, 
				470 - bt_detailone_back.getHeight());
		sheet_detailone.attachChild(bt_detailone_back);
		
		/**サブコンテンツのベースシート*/
		sheet_sub = new Entity();
		sheet_sub.setX(800);
		sheet_sub.setVisible(false);
		attachChild(sheet_sub);
		
		//タイトル文字
		text_sub_title = getTEXT_C(gd.font_26, 30);
		sheet_sub.attachChild(text_sub_title);
		//説明
		text_sub_info = getTEXT_C(gd.font_22, 120);
		sheet_sub.attachChild(text_sub_info);
		//設定用BT
		for (int i=0; i<bt_sub_contents.length; i++){
			// Placed like the main buttons, starting at y 130 below the info text at y 50. Index
			// 4 sits alone on the third row at (150, 290).
			bt_sub_contents[i] = getBTTextSprite_C(Textures.BT_COMMON.getName(), gd.font_22, false);
			//位置設定
			bt_sub_contents[i].setPosition(150+i%2 * 300, 130+i/2 * 80);
			//シートに付加
			sheet_sub.attachChild(bt_sub_contents[i]);
		}
		//戻りBT
		bt_sub_back = getBTTextSprite_C(Textures.BT_COMMON.getName(), gd.font_22, false);
		bt_sub_back.setText("遊び方\nメインに戻る");
		bt_sub_back.setPosition(400 - bt_sub_back.getWidth()/2, 470 - bt_sub_back.getHeight());
		sheet_sub.attachChild(bt_sub_back);
		
		/**サブコンテンツ参照用*/
		sheet_subdetail = new Entity();
		sheet_subdetail.setVisible(false);
		sheet_subdetail.setX(800);
		attachChild(sheet_subdetail);
		
		//タイトル文字
		text_subdetail_title = getTEXT_C(gd.font_26, 30);
		sheet_subdetail.attachChild(text_subdetail_title);
		//内容表示
		text_subdetail_info = getTEXT_L(gd.font_22, 300);
		sheet_subdetail.attachChild(text_subdetail_info);
		
		//戻るBT
		bt_subdetail_back = getBTTextSprite_C(Textures.BT_COMMON.getName(), gd.font_22, false);
		bt_subdetail_back.setText("戻る");
		bt_subdetail_back.setPosition(400 - bt_subdetail_back.getWidth()/2, 
				470 - bt_subdetail_back.getHeight());
		sheet_subdetail.attachChild(bt_subdetail_back);
		
		//アイテムスプライト
		sp_items = getAnimatedSprite(TiledSprites.ITEMS.getDas().mytc.name);
		sp_items.setVisible(false);
		sp_items.setPosition(100, 100);
		sheet_subdetail.attachChild(sp_items);
		
		//アクションスプライト
		sp_actions = getAnimatedSprite(TiledSprites.ACTIONS.getDas().mytc.name);
		// Shown only for the action list, placed higher and further left than the item sprite.
		sp_actions.setVisible(false);
		sp_actions.setPosition(50, 40);
		sheet_subdetail.attachChild(sp_actions);
		
		//セットしたエンティティを更新・順序変更
		sortChildren();
		myhud.sortChildren();
		
		//全フォントの文字列を取り出してフォントを準備
		for (int i=0; i<8; i++) gd.font_22.prepareLetters(getDetail_one(i).toCharArray());
		for (int i=0; i<5; i++) {
			gd.font_22.prepareLetters(getContents_item(i).toCharArray());
			gd.font_26.prepareLetters(getContents_item(i).toCharArray());
			gd.font_22.prepareLetters(getDetail_items(i).toCharArray());
			}
		// The action, customising and hint lists share one loop because the sub-menu asks each of
		// them for the same indices.
		for (int i=0; i<4; i++) {
			gd.font_22.prepareLetters(getContents_action(i).toCharArray());
			gd.font_26.prepareLetters(getContents_action(i).toCharArray());
			gd.font_22.prepareLetters(getDetail_action(i).toCharArray());
			gd.font_22.prepareLetters(getContents_custom(i).toCharArray());
			gd.font_26.prepareLetters(getContents_custom(i).toCharArray());
			gd.font_22.prepareLetters(getDetail_custom(i).toCharArray());
			gd.font_22.prepareLetters(getContents_hint(i).toCharArray());
			gd.font_26.prepareLetters(getContents_hint(i).toCharArray());
			gd.font_22.prepareLetters(getDetail_hint(i).toCharArray());
		}
		//BGMの再生開始
		if (!pd.exMusicLoop)PlayBGM(0);
		else playMediaPlayer();

	}
	/**テクスチャ・BGMの読み込み*/
	@Override
	public void plusLoadContents(){
		
		int c = 0;

		//テクスチャの読み込み
		for (int i=0; i<Textures.values().length; i++){
			// Only entries whose isLoad is true and whose code is non-empty are added to arTR as
			// name/code pairs.
			if (Textures.values()[i].isLoad(gd)){
				c ++;
				//コードが空でなければ読み込みリストに追加
				if (!Textures.values()[i].getCode().isEmpty())
					arTR.add(new TextureCode(
							Textures.values()[i].getName(), Textures.values()[i].getCode()));
			}
		}
		
		//タイルドテクスチャの読み込み
		for (int i=0; i<TiledSprites.values().length; i++){
			// Definitions that pass isLoad and are not null go to arTTR.
			if (TiledSprites.values()[i].isLoad(gd)){
				DefineAnimatedSpriteBase tdas = TiledSprites.values()[i].getDas();
				if (tdas != null) arTTR.add(TiledSprites.values()[i].getDas());
			}
		}

		//読み込む音ファイル名のリスト
		for (int i=0; i<EN_BGM.values().length; i++){
			// Non-empty BGM codes are collected in enum order. bgm is then sized to that list, and
			// each entry is loaded from the asset named code plus .ogg, so bgm[i] matches
			// arBGM[i].
			String sn = EN_BGM.values()[i].getCode();
			if (!sn.isEmpty()) arBGM.add(EN_BGM.values()[i].getCode());}		
        
		//BGMの準備
		if (arBGM.size() > 0) bgm = new Music[arBGM.size()];
        //BGMの読み込み
		try{
			//bgmファイルもアセットから
			for (int i=0; i<bgm.length; i++)
				bgm[i] = MusicFactory.createMusicFromAsset(ma.getMusicManager(), 
						ma, arBGM.get(i)+".ogg");
			
			// With exMusicLoop set, every slot of exmp gets its own MediaPlayer created from the
			// first BGM file.
			if (pd.exMusicLoop)
				for (int i=0; i<exmp.length; i++)exmp[i] = MusicFactory.createMusicFromAsset(ma.getMusicManager(), 
						ma, arBGM.get(0)+".ogg").getMediaPlayer();
			
		}catch (Exception e){
			// Any failure in music loading ends here, so plusLoadContents returns normally and
			// tracks after the failing one stay unloaded.
			e.printStackTrace();
			print("failed load bgm");
		}
	}
	
	@Override
	public void plusEndSceneRelease(){
		print("saved");
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent pk){
		// Reacts only to a key-down of BACK, which calls ma.GameFinish in any phase, even
		// mid-slide; returning false leaves the event unconsumed.
		if (pk.getAction() == KeyEvent.ACTION_DOWN){
			if (pk.getKeyCode() == KeyEvent.KEYCODE_BACK){ma.GameFinish();}}			
		return false;}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed){
		// Runs the base update first, then batchDetLoop once per frame.
		super.onManagedUpdate(pSecondsElapsed);
		batchDetLoop();
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte){
		//動作するように座標のアップデート
		pos.x = pte.getX();
		pos.y = pte.getY();
		
		//カメラ座標と画面座標のズレを求める
		float ux = mycam.getCenterX() - 400;
		float uy = mycam.getCenterY() - 240;
		
		//プレス時
		if (pte.getAction() == TouchEvent.ACTION_DOWN){
			// A press only marks buttons on the sheet that belongs to the current phase; in WAIT
			// or MOVING nothing is marked, and any action waits for the release.
			if (phase == PHASE.MAIN){
				bt_main_back.checkTouch(sheet_main);
				for (int i=0; i<bt_main_contents.length; i++)
					bt_main_contents[i].checkTouch(sheet_main);
			}else if (phase == PHASE.DETAIL_ONE){
				bt_detailone_back.checkTouch(sheet_detailone);
			}else if (phase == PHASE.MAIN_SUB){
				bt_sub_back.checkTouch(sheet_sub);
				for (int i=0; i<bt_sub_contents.length; i++)
					bt_sub_contents[i].checkTouch(sheet_sub);
			}else if (phase == PHASE.SUB_DETAIL){
				bt_subdetail_back.checkTouch(sheet_subdetail);
			}}
		
		//リリース時
		else if (pte.getAction() == TouchEvent.ACTION_UP ||
				pte.getAction() == TouchEvent.ACTION_CANCEL){
			// ACTION_CANCEL is handled like ACTION_UP, so a cancelled gesture still fires a button
			// whenever checkRelease reports it.
			if (phase == PHASE.MAIN){
				if (bt_main_back.checkRelease(sheet_main)){
					// Setting MOVING before the 0.4-second fade to black keeps later touches away
					// from every button. When the fade ends, the scene releases itself and loads
					// the title.
					phase = PHASE.MOVING;
					setFadeOut(0.4f, Color.BLACK, new IEntityModifier.IEntityModifierListener(){
						@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							EndSceneRelease();
							ma.CallLoadingScene(new TitleScene(ma), true);
						}
						});
					gd.pse(SOUNDS.CANCEL);
				}else{
					for (int i=0; i<bt_main_contents.length; i++)
						if (bt_main_contents[i].checkRelease(sheet_main)){
							//１から４のコンテンツ
							if (i < 4) {
								// Indices 0 to 3 slide the main sheet out to the left and bring in
								// the explanation sheet from the right, filled for that index.
								det_main();
								call_detail_one(i);
								gd.pse(SOUNDS.DECIDE);
								}
							//５以上は異なるコンテンツに移動
							else {det_main();call_sub(i);subnum = i;
								// Indices 4 to 7 open the sub-menu and store the index in subnum,
								// which call_subdetail and the sub-page back button read.
								gd.pse(SOUNDS.DECIDE);}
							// Stops at the first released button, so one touch opens one page.
							break;}
					}
			}else if (phase == PHASE.DETAIL_ONE){
				// Both moves start together: the main sheet returns from the left while the
				// explanation sheet leaves to the right, and set_main holds WAIT until the main
				// sheet lands.
				if (bt_detailone_back.checkRelease(sheet_detailone)){
					set_main();
					det_detailone();
					gd.pse(SOUNDS.CANCEL);
				}
			}else if (phase == PHASE.MAIN_SUB){
				if (bt_sub_back.checkRelease(sheet_sub)){
					set_main();
					det_sub();
					gd.pse(SOUNDS.CANCEL);
				}else{
					for (int i=0; i<bt_sub_contents.length; i++)
						if (bt_sub_contents[i].checkRelease(sheet_sub)){
							det_sub();
							call_subdetail(i);
							gd.pse(SOUNDS.DECIDE);
							break;}
				}
			}else if (phase == PHASE.SUB_DETAIL){
				if (bt_subdetail_back.checkRelease(sheet_subdetail)){
					// Rebuilds the sub-menu for the same subnum, so its title, intro and labels
					// match the list the sub-page came from.
					call_sub(subnum);
					det_subdetail();
					gd.pse(SOUNDS.CANCEL);
				}
			}
			// Cleared after every release, in every phase.
			lastbt = null;
		
		}else if (pte.getAction() == TouchEvent.ACTION_MOVE){
			if (phase == PHASE.MAIN){
				}
			}
		
		
		// Returns false in every case.
		return false;}
	
	//シートをモジュレーターで移動(メイン)
	private void set_main(){
		// The main sheet enters from the left (-800 to 0) with an overshooting ease, mirroring
		// det_main, which sends it left; the other sheets enter from and leave to the right. The
		// phase becomes MAIN only when the move finishes.
		phase = PHASE.WAIT;
		//メイン表示モードに
		sheet_main.setVisible(true);
		//モジュレータで画面外からシートをセットする
		sheet_main.registerEntityModifier(
				new MoveXModifier(0.4f, -800, 0, new IEntityModifier.IEntityModifierListener(){
					@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						phase = PHASE.MAIN;
					}
					
				}, EaseBackOut.getInstance()));
	}
	//シートをモジュレーターで移動(メイン)
	private void det_main(){
		//モジュレータで画面内にあるシートを移動する
		sheet_main.registerEntityModifier(
				new MoveXModifier(0.3f, 0, -800, getIML_vis_false(), EaseBackIn.getInstance()));
	}
	
	//シートをモジュレーターで移動(詳細内容)
		private void call_detail_one(int i){
			// Resetting to x 800 makes the slide start off-screen on every visit, because
			// det_detailone leaves the sheet visible at 800.
			phase = PHASE.WAIT;
			//詳細表示モードに
			sheet_detailone.setVisible(true);
			sheet_detailone.setPosition(800, 0);
			//モジュレータで画面外からシートをセットする
			sheet_detailone.registerEntityModifier(
					new MoveXModifier(0.4f, 800, 0, new IEntityModifier.IEntityModifierListener(){
						@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							phase = PHASE.DETAIL_ONE;
						}
						
					}, EaseBackOut.getInstance()));
			
			//文字列の設定
			text_detailone_title.setText(getContentsName(i));
			// The title is centred at y 20 and the body is centred on (400, 240); a 500-by-200
			// body lands at (150, 140).
			text_detailone_title.setPosition(400 - text_detailone_title.getWidth()/2, 20);
			text_detailone_info.setText(getDetail_one(i));
			text_detailone_info.setPosition(400 - text_detailone_info.getWidth()/2,
					240 - text_detailone_info.getHeight()/2);
		}
		
		//シートをモジュレーターで移動(詳細内容)
		private void det_detailone(){
			//モジュレータで画面内のシートを画面外へ移動する
					sheet_detailone.registerEntityModifier(
							new MoveXModifier(0.3f, 0, 800, EaseBackIn.getInstance()));
			}
		
		/**
		 * Index of the main button that opened the sub-menu, or -1 before any has been chosen;
		 * call_subdetail uses it to pick which getter pair fills the page.
		 */
		private int subnum; //選択中のサブ(4:ITEM,5:ACT,6:CUST,7:HINT)
		//シートをモジュレーターで移動（サブ選択）
		private void call_sub(int i){
			phase = PHASE.WAIT;
			//サブ表示モードに
			sheet_sub.setVisible(true);
			sheet_sub.setPosition(800, 0);
			//モジュレータで画面外からシートをセットする
			sheet_sub.registerEntityModifier(
					new MoveXModifier(0.4f, 800, 0, new IEntityModifier.IEntityModifierListener(){
						@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							phase = PHASE.MAIN_SUB;
						}
						
					}, EaseBackOut.getInstance()));
			
			//タイトル
			String s = getContentsName(i);
			// Line breaks are removed so a two-line button name, such as index 4's, becomes a
			// one-line title.
			s = s.replace("\n", "");
			text_sub_title.setText(s);
			text_sub_title.setPosition(400 - text_sub_title.getWidth()/2, 20);
			//内容
			text_sub_info.setText(getContentsInfo(i));
			text_sub_info.setPosition(400 - text_sub_info.getWidth()/2, 50);
			//内容に従ってBTを設定
			if (i == 4){
				// Each button is made visible and relabelled, then hidden if its label is empty.
				// The items list fills all five, while the three four-entry lists below return
				// empty text for index 4, which hides the fifth button.
				for (int ii=0; ii<bt_sub_contents.length; ii++){
					bt_sub_contents[ii].setVisible(true);
					bt_sub_contents[ii].setText(getContents_item(ii));
					if (bt_sub_contents[ii].getText().isEmpty())
						bt_sub_contents[ii].setVisible(false);
					
				}} 
			else if (i == 5){
				for (int ii=0; ii<bt_sub_contents.length; ii++){
					bt_sub_contents[ii].setVisible(true);
					bt_sub_contents[ii].setText(getContents_action(ii));
					if (bt_sub_contents[ii].getText().isEmpty())
						bt_sub_contents[ii].setVisible(false);
					
				}} 
			else if (i == 6){
				for (int ii=0; ii<bt_sub_contents.length; ii++){
					bt_sub_contents[ii].setVisible(true);
					bt_sub_contents[ii].setText(getContents_custom(ii));
					if (bt_sub_contents[ii].getText().isEmpty())
						bt_sub_contents[ii].setVisible(false);
					
				}} 
			else if (i == 7){
				for (int ii=0; ii<bt_sub_contents.length; ii++){
					bt_sub_contents[ii].setVisible(true);
					bt_sub_contents[ii].setText(getContents_hint(ii));
					if (bt_sub_contents[ii].getText().isEmpty())
						bt_sub_contents[ii].setVisible(false);
					
				}
			}
		}

		//シートをモジュレーターで移動(サブ消す)
				private void det_sub(){
					//モジュレータで画面内のシートを画面外へ移動する
							sheet_sub.registerEntityModifier(
									new MoveXModifier(0.3f, 0, 800, EaseBackIn.getInstance()));
					}

		//シートをモジュレーターで移動（詳細参照）
		private void call_subdetail(int i){
			// Fills the sub-page for entry i of the list chosen by subnum; with subnum outside 4
			// to 7, both title and body stay empty and no sprite shows.
			phase = PHASE.WAIT;
			//サブ表示モードに
			sheet_subdetail.setVisible(true);
			sheet_subdetail.setPosition(800, 0);
			//モジュレータで画面外からシートをセットする
			sheet_subdetail.registerEntityModifier(
					new MoveXModifier(0.4f, 800, 0, new IEntityModifier.IEntityModifierListener(){
						@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							phase = PHASE.SUB_DETAIL;
						}
						
					}, EaseBackOut.getInstance()));
			
			//タイトル
			String s = "";
			// The title comes from the same getter that labelled the pressed button, flattened to
			// one line.
			if (subnum == 4) s = getContents_item(i);
			else if (subnum == 5) s = getContents_action(i);
			else if (subnum == 6) s = getContents_custom(i);
			else if (subnum == 7) s = getContents_hint(i);
			
			s = s.replace("\n", "");
			text_subdetail_title.setText(s);
			text_subdetail_title.setPosition(400 - text_subdetail_title.getWidth()/2, 20);
			
			//ＳＰを一旦非表示
			sp_items.setVisible(false);
			sp_actions.setVisible(false);
			
			//サブ選択に応じて情報表示
			s = "";
			if (subnum == 4){
				s = getDetail_items(i);
				sp_items.setVisible(true);
				// The tile index is the entry number, so entry i of the items list shows tile i of
				// the items sheet; the action list does the same with its own sheet.
				sp_items.setCurrentTileIndex(i);
				
				}
			else if (subnum == 5){
				s = getDetail_action(i);
				sp_actions.setVisible(true);
				sp_actions.setCurrentTileIndex(i);
				}
			else if (subnum == 6){
				// The customising and hint lists show text only, with no picture.
				s = getDetail_custom(i);
				}
			else if (subnum == 7){
				s = getDetail_hint(i);
				}
			text_subdetail_info.setText(s);
			//位置を設定
			text_subdetail_info.setPosition(400 - text_subdetail_info.getWidth()/2,
					240 - text_subdetail_info.getHeight()/2);
		}
		
		//シートをモジュレーターで移動（詳細参照）
		private void det_subdetail(){
			//モジュレータで画面内のシートを画面外へ移動する
					sheet_subdetail.registerEntityModifier(
							new MoveXModifier(0.3f, 0, 800, EaseBackIn.getInstance()));
		}
		
		/*********************************************
	     * ヘルプ画面のコンテンツ設定群
	     *********************************************/
		private String getContentsName(int i){String s = "";
			// Names for the eight main buttons; any other index gives an empty string. Each name
			// is reused as a page title.
			if (i == 0) s = "ゲーム概要";
			else if (i == 1) s = "タイムアタック";
			else if (i == 2) s = "基本操作";
			else if (i == 3) s = "水ゲージ"; 
			else if (i == 4) s = "アイテムと\nオブジェクト";
			else if (i == 5) s = "特殊アクション";
			else if (i == 6) s = "装備カスタマイズ";
			else if (i == 7) s = "ゲームのヒント";
			return s;}
		
	//詳細画面のコンテンツ説明
		private String getContentsInfo(int i){String s = "";
			// Intro line for the sub-menu; only indices 4 to 7 have text, and any other index
			// gives an empty string.
			if (i == 4) 
				s = "ステージにはいろいろなものが配置されています。";
			else if (i == 5) 
				s = "ステージが進むと解放される特殊アクションです。\n" +
						"画面左上のボタンを押すことで発動できます。\n" +
						"ボタンの位置はタイトル画面の設定から自由に変更ができます。";
			else if (i == 6)
				s = "にとりの装備を改造し\nより性能を向上させることができます。";
			else if (i == 7)
				s = "詰まったら活用してください。";
			return s;}
	
		//詳細画面１のコンテンツ説明（詳細ではない場合は参照できるのはこれだけ）
			private String getDetail_one(int i){String s = "";
				// Body text for the one-page explanations, indices 0 to 3; other indices give an
				// empty string.
				if (i == 0) s = "走り続けるにとりちゃんを補佐して\n" +
							"ゴールを目指します。\n\n" +
							"ステージにはそれぞれ目標とすべき\n" +
							"タイムが設けられており、その時間内に\n" +
							"ゴールにたどり着かなくてはなりません。\n\n" +
							"ステージから落下すると失敗になります。";
				else if (i == 1) s = "一度クリアしたステージでは\n" +
				"タイムアタックに挑戦できます。\n\n" +
				"ブロンズ、シルバー、ゴールドの\n" +
				"タイムが設けられており、\n" +
				"その時間内でクリアすればメダルがもらえます。\n" +
				"記録目指して頑張りましょう。\n\n" +
				"タイムアタック時はきゅうりが出現しません。";
				else if (i == 2) s = "画面の左側（左半分）をタッチするとジャンプします。\n" +
				"押し続けると現状の最大高度までジャンプします。\n" +
				"一瞬で離すとちょっとだけジャンプします。\n\n" +
				"画面の右側（右半分）をタッチし続けると\nにとりが加速します。加速中は青い残像が出ます。\n" +
				"加速したままジャンプなども可能なので\n" +
				"基本的にはタッチしっぱなしにしておきましょう。\n" +
				"ただし加速中は水ゲージを消費し続けます。\n" +
				"速度を調整したいときや水を無駄遣いしたくない時などは\n" +
				"適宜指を離しましょう。\n\n" +
				"両手を使ってのプレイをお勧めします。";
				else if (i == 3) s = "にとりのリュックに入っているタンクの水残量です。\n" +
				"画面の左上に水色のバーで表示されます。\n\n" +
				"加速に使用するほか、特殊アクションなどで\n" +
				"消費されていきます。\n\n" +
				"ゼロになっても失敗になるわけではありませんが\n" +
				"加速できなくなるのでトロトロ走ることとなり\n" +
				"ジャンプで全然進めなかったり\n" +
				"規定タイムに間に合わないハメになります。\n\n" +
				"可能な限り節約していきましょう。";
				return s;}
		
	/********************************************/
	private String getContents_item(int i){String s = "";
		// Five labels for the items list; the same index picks the sprite tile and the
		// getDetail_items body.
		if (i == 0) s = "きゅうり";
		else if (i == 1) s = "水タンク";
		else if (i == 2) s = "ダッシュパネル";
		else if (i == 3) s = "ジャンプ台";
		else if (i == 4) s = "障害物";
		return s;}
	
	/**
	 * The remaining three label lists have four entries each, so index 4 returns an empty string,
	 * which hides the fifth sub-menu button.
	 */
	private String getContents_action(int i){String s = "";
		if (i == 0) s = "にとパンチ";
		else if (i == 1) s = "にとブースト";
		else if (i == 2) s = "にとコプター";
		else if (i == 3) s = "一時停止（ポーズ）";
		return s;
	}
	private String getContents_custom(int i){String s = "";
		if (i == 0) s = "ジャンクパーツ";
		else if (i == 1) s = "装備パーツ開発";
		else if (i == 2) s = "装備カスタマイズ";
		else if (i == 3) s = "性能向上";
		return s;
	}
	/**
	 * Two hint labels contain a line break, which stays on the button and is removed for the
	 * sub-page title.
	 */
	private String getContents_hint(int i){String s = "";
		if (i == 0) s = "クリアできない…";
		else if (i == 1) s = "それでも\nクリアできない…";
		else if (i == 2) s = "パーフェクトクリア\nできない…";
		else if (i == 3) s = "メダルが取れない…";
		return s;
	}
	/********************************************/
	private String getDetail_items(int i){String s = "";
	// Matched by index to getContents_item; indices outside 0 to 4 give an empty page.
	if (i == 0) s = "いろいろなところにきゅうりが置いてあります。\n" +
			"そのステージに存在するすべてのきゅうりを回収し\n" +
			"目標タイム以内でクリアするとパーフェクトクリアになります。\n" +
			"クリアを目指すだけであれば無視しても大丈夫です。\n" +
			"タイムアタック時は出現しません。\n";
	else if (i == 1) s = "水がたっぷり入ったポリタンクです。\n" +
			"水ゲージを一定値回復できます。\n" +
			"見かけたら必ず取っておきましょう。";
	else if (i == 2) s = "触れると一気に最高速度まで加速できます。\n" +
			"可能なら触れておきましょう。";
	else if (i == 3) s = "上に乗るとびよんと跳ねます。\n" +
			"高いとこに乗る時役に立ちますが\nジャンプ高度を変えることはできないので\n" +
			"邪魔なときはあえてスルーしましょう。";
	else if (i == 4) s = "赤いマークがついています。\n" +
			"足場として利用できますが、\n" +
			"「にとパンチ」で破壊することができます。\n" +
			"壊していると時間がかかるので\n可能な時は避けて進みましょう。\n\n" +
			"なお、たまに中にきゅうりが隠れています。";
	return s;
	}
	
	private String getDetail_action(int i){String s = "";
	// Matched by index to getContents_action and shown beside the actions sprite tile.
	if (i == 0) s = "前方に攻撃し、破壊可能なオブジェクトを破壊します。\n" +
			"水ゲージを消費しません。\n\n" +
			"判定は縦にやや広いので、少し上のものも壊せますが\n" +
			"真上のものや足元のものなどは壊せません。\n" +
			"パンチが出ている間はずっと判定があるので\n" +
			"少し早めに出してもオブジェクトを破壊できます。\n\n" +
			"また、パンチ中は速度が大きく減衰します。\n" +
			"ブレーキを掛けたいときに空振りするのも手です。";
	
	else if (i == 1) s = "リュックからブースターを展開し一気に加速します。\n" +
			"急加速できるほか一時的に最高速を超えて加速できます。\n\n" +
			"重力はそのままかかっているので\n" +
			"ジャンプなどを行って軌道を調整しましょう。\n\n" +
			"便利ですが水を大量に消費するので乱用には気を付けましょう。";
	
	else if (i == 2) s = "リュックからプロペラを展開し浮遊します。\n" +
			"押しっぱなしにしている間発動し、離すと中断されます。\n" +
			"水を常時消費し続けながら浮遊し、徐々に上昇していきます。\n" +
			"コプター中も加速やブーストが可能です。\n\n" +
			"途中で水が無くなると強制的に中断されます。\n" +
			"落下中はすぐには浮遊できないため\n" +
			"高いところから落下してすぐ展開しても上昇できずに落下してしまいます。\n\n" +
			"いきなり使用せずにジャンプしてからコプターを発動すると\n" +
			"高さのアシストと水の節約になります。";
	else if (i == 3) s = "厳密にはアクションではありませんが\n" +
			"ここで説明しておきます。\n\n" +
			"ゲームを一時停止できます。\n" +
			"何か途中で用が出来た時などに使ってください。\n\n" +
			"その場でリトライもできるので\n" +
			"タイムアタックの時に壁に当たってしまい\n" +
			"こりゃもう駄目だってときにすぐやり直せます。";
	return s;
	}
	
	private String getDetail_custom(int i){String s = "";
	// Matched by index to getContents_custom; shown as text only.
	if (i == 0) s = "機械の部品の寄せ集めです。\n" +
			"ジャンクパーツを用いて装備パーツを開発します。\n\n" +
			"ステージに挑戦することで拾うことができます。\n" +
			"クリア時に取得でき、パーフェクトクリアすると\n" +
			"さらにたくさんもらえます。\n\n" +
			"目標タイムに届かなかったり、\n" +
			"途中で落ちて失敗してもちょっぴりもらえます。\n";
	else if (i == 1) s = "ジャンクパーツを用いて装備パーツを開発します。\n" +
			"規定量のジャンクパーツを放り込むと\n" +
			"にとりが勝手に何らかの装備パーツを完成させます。\n\n" +
			"最初は大量のジャンクパーツを使用した開発は行えませんが\n" +
			"ステージを進めていくと可能になります。\n\n" +
			"装備パーツには「コスト」が制定されています。";
	else if (i == 2) s = "装備パーツをセットし、性能を発揮させます。\n" +
			"装備セットは3つあり、好きなものを利用できます。\n" +
			"ステージや目的に応じて使い分けるために\n" +
			"余裕があればいくつか作っておきましょう。\n\n" +
			"一つの装備セットに8個まで装備パーツをセットできます。\n" +
			"8個以内で10のコストを超えないように\n" +
			"装備パーツをセットします。";
	else if (i == 3) s = "大きく分けて4つの性能を向上させることができます。\n" +
			"それ以外の効果を持つ装備パーツもあるようです。\n" +
			"・最高速度\n" +
			"　加速によって到達できる最高速度を増加されられます。\n" +
			"　最高速を維持し続けることができればタイムを短縮できます。\n" +
			"・加速力\n" +
			"　最高速度に達するまでの時間を短縮できます。\n" +
			"　壁にぶつかったりして速度が落ちた時も早めに復帰できます。\n" +
			"・水ゲージ\n" +
			"　水ゲージの最大量を増やすことができます。\n" +
			"　ちょっとでも増やしておくと便利です。\n" +
			"・ジャンプ力\n" +
			"　ジャンプの滞空時間、最大高度が増加します。\n" +
			"　ちょうどいいバランスのジャンプ力にしましょう。";
	return s;
	}
	
	private String getDetail_hint(int i){String s = "";
	// Matched by index to getContents_hint; shown as text only.
	if (i == 0) s = "まずはステージ構造を覚えましょう。\n" +
			"ここは平坦だから加速しようとか、この足場の次はジャンプだ、とか\n" +
			"ある程度定石を作ればスムーズに行動できます。\n\n" +
			"10回程度の失敗では生ぬるいです。\n" +
			"100回くらいは諦めずに行きましょう。\n" +
			"特殊アクションの位置も使いやすいように変更しておきましょう。";
	else if (i == 1) s = "装備カスタマイズでにとりをうんと強くしましょう。\n" +
			"水ゲージを増やしまくればブーストとコプターで\n" +
			"強引に乗り切れる個所もあるでしょうし\n" +
			"加速に振りまくれば一回躓いてもすぐに速度を立て直し\n" +
			"目標タイムに届きやすくなります。\n\n" +
			"一旦前のステージに戻り、パーフェクトクリアや\n" +
			"タイムアタックに挑戦していれば\n" +
			"いつの間にかジャンクパーツは結構溜まっているはずです。\n\n" +
			"また、失敗してもジャンクパーツは少しだけもらえるので\n" +
			"何度も挑戦しているうちにいつの間にか\n" +
			"それなりに溜まっているかもしれません。";
	else if (i == 2) s = "まずは全てのきゅうりの位置を把握しましょう。\n" +
			"最速クリアを目指すコース取りでは取りにくい位置にあったり\n" +
			"障害物の中に隠れていることもあります。\n" +
			"全ての位置を把握し、ルートを確認できたら\n" +
			"それらを回収できるコースでタイム短縮を図りましょう。";
	else if (i == 3) s = "ギリギリでステージクリアできた程度だと厳しいでしょう。\n" +
			"完璧なコース取り、現状できる最高の装備を携え挑みましょう。\n" +
			"時には常軌を逸したコース取りをすることも必要です。\n" +
			"そしてどうあがいてもブーストは必要になってきます。\n" +
			"水ゲージの許す限りふかしまくりましょう。";
	return s;
	}
	
}
