/*
 * Shows the closing text scroll: prepare builds a dimmed backdrop and a long text block,
 * onManagedUpdate slides the text upward, and taps speed it up or end the scene. The phase moves
 * from MAIN to WAIT while the dimming layer fades, to RESULT once it is gone, and to MOVING after
 * the final tap. prepare uses the texture and music that plusLoadContents registers, so loading
 * has to come first. The final tap fades to black, releases the scene and loads StageSelectScene.
 */
package isy.nitori.dash.mld;

import miroTo.BaseScene;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.SOUNDS;
import miroTo.TextureCode;

import android.view.KeyEvent;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class EndingScene extends BaseScene {

	/**
	 * Starts as WAIT so nothing scrolls or reacts to taps until prepare switches to MAIN.
	 */
	private PHASE phase = PHASE.WAIT;
	
	
	private Rectangle rect_black;
	private Text text_ending;
	/**
	 * True while a finger is held down during MAIN; quadruples the scroll step.
	 */
	private boolean onTouch;
	
	private float ty;
	
	
	private enum EN_BGM{
		MAIN{public String getCode(){return "nitoridash_main";}};
		public abstract String getCode();
	}
	/**
	 * Indexing by ordinal lines up only while every EN_BGM code is non-empty, because
	 * plusLoadContents skips empty codes when filling arBGM and later entries would shift.
	 */
	public Music getBGM(EN_BGM en){
		return bgm[en.ordinal()];
	}
	
	private enum TXS{
		BACK{public String getName(){return "back_ending";}public String getCode(){return "common/back_ending";}
		public boolean isLoad(GameData gd){return true;}}
		;
		public abstract String getName();public abstract String getCode();
		
		public abstract boolean isLoad(GameData gd);
	}
	
	private enum TLTXS{
		SP_NITORI{public DefineAnimatedSpriteBase getDas(){return new DefineAnimatedSpriteBase("sp_nitori",
				"common/sp_nitori_160",new Intint(5,5));}
				// Returns false, so this animated sprite is never queued for loading.
				public boolean isLoad(GameData gd){return false;}}
		;
		public abstract DefineAnimatedSpriteBase getDas();
		public abstract boolean isLoad(GameData gd);
	}
	
	private enum PHASE{
		WAIT,
		MOVING,
		MAIN,
		RESULT
	}
	
	
	public EndingScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
		
		setBackground(new Background(1,1,1));
	}
	
	@Override
	public void prepare(){
		ma.Ad_stop();
		ma.ADmob_stop();
		
		phase = PHASE.MAIN;
		setBackground(new SpriteBackground(this.getSprite(TXS.BACK.getName())));
		onTouch = false;
		
		// Half-transparent black layer that darkens the background behind the text;
		// onManagedUpdate later fades its alpha from 0.5 to 0.
		rect_black = new Rectangle(0,0,800,4800,ma.getVertexBufferObjectManager());
		rect_black.setColor(0, 0, 0, 0.5f);
		this.attachChild(rect_black);
		
		ty = 500;
		
		text_ending = this.getTEXT_L(gd.font_22, 600);
		text_ending.setColor(1, 1, 1);
		text_ending.setPosition(70, ty);
		this.attachChild(text_ending);
		setTexts();
		
		this.sortChildren();
		myhud.sortChildren();
		
		// The looping-player path matches plusLoadContents, which fills exmp only under the same
		// pd.exMusicLoop setting.
		if(!pd.exMusicLoop){
			PlayBGM(0);
		}else{
			playMediaPlayer();
		}
	}
	
	@Override
	public void plusLoadContents(){
		int c = 0;
		
		// Registers each TXS texture whose isLoad passes and whose code is non-empty, under the
		// name getSprite later looks up.
		for(int i = 0; i < TXS.values().length; i++){
			if(TXS.values()[i].isLoad(gd)){
				c++;
				if(!TXS.values()[i].getCode().isEmpty()){
					arTR.add(new TextureCode(TXS.values()[i].getName(),TXS.values()[i].getCode()));
				}
			}
		}
		
		for(int i = 0; i < TLTXS.values().length; i++){
			if(TLTXS.values()[i].isLoad(gd)){
				DefineAnimatedSpriteBase tdas = TLTXS.values()[i].getDas();
				if(tdas != null)
					arTTR.add(TLTXS.values()[i].getDas());
			}
		}
		
		String sn;
		for(int i = 0; i < EN_BGM.values().length; i++){
			sn = EN_BGM.values()[i].getCode();
			if(!sn.isEmpty())
				arBGM.add(EN_BGM.values()[i].getCode());
		}
		
		if(arBGM.size() > 0)
			bgm = new Music[arBGM.size()];
		
		// Each BGM code becomes an asset name by appending .ogg, e.g. nitoridash_main.ogg; a load
		// failure is printed and not rethrown.
		try{
			for(int i = 0; i < bgm.length; i++){
				bgm[i] = MusicFactory.createMusicFromAsset(ma.getMusicManager(),ma,arBGM.get(i) + ".ogg");
			}
			if(pd.exMusicLoop){
					// Every exmp slot gets its own MediaPlayer built from the first BGM code.
					for(int i = 0; i < exmp.length; i++){
						exmp[i] = MusicFactory.createMusicFromAsset(ma.getMusicManager(),ma,arBGM.get(0) + ".ogg").getMediaPlayer();
					}
			}
		}catch(Exception ee){
			ee.printStackTrace();
			this.print("failed load bgm");
		}
	}
	
	@Override
	public void plusEndSceneRelease(){
		this.print("saved");
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent e){
		
		// Every key event, back included, returns false, so none is consumed here.
		if(e.getAction()==KeyEvent.ACTION_DOWN){
			switch(e.getKeyCode()){
			case KeyEvent.KEYCODE_BACK:
break;
			default:break;
			}
			return false;
		}else{
			return false;
		}
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		
		float spd;
		
		// The step is per frame and ignores pSecondsElapsed, so scroll speed follows the frame
		// rate.
		if(phase == PHASE.MAIN){
			spd = 0.5f;
			if(onTouch)
				spd = 2.0f;
			
			ty -= spd;
			text_ending.setY(text_ending.getY() - spd);
			
			// Ends once the text's bottom is 40 above the top: a 2000-high text starting at y 500
			// must pass y -2040, 2540 units, about 5080 frames untouched or 1270 held.
			if(text_ending.getY() + text_ending.getHeight() < -40){
				// WAIT stops this check firing again and ignores taps until the 0.4-second fade
				// sets RESULT.
				phase = PHASE.WAIT;
				rect_black.registerEntityModifier(new AlphaModifier(0.4f,0.5f,0,new IEntityModifier.IEntityModifierListener(){
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {}
					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						phase = PHASE.RESULT;
					}
				}));
			}
		}
		
		batchDetLoop();
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte){
		float cx,cy;
		
		pos.x = pte.getX();pos.y = pte.getY();
		cx = mycam.getCenterX() - 400.0f;
		cy = mycam.getCenterY() - 240.0f;

		if(pte.getAction() == TouchEvent.ACTION_DOWN){
			if(phase == PHASE.MAIN){
				onTouch = true;
			}else if(phase == PHASE.RESULT){
				gd.pse(SOUNDS.DECIDE);
				phase = PHASE.MOVING;
				setFadeOut(0.4f,Color.BLACK,new IEntityModifier.IEntityModifierListener(){
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// The scene is released, then StageSelectScene loaded, only after the
						// black fade completes.
						EndSceneRelease();
						ma.CallLoadingScene(new StageSelectScene(ma),true);
					}});
			}
		}else if(pte.getAction() == TouchEvent.ACTION_UP || pte.getAction() == TouchEvent.ACTION_CANCEL){
			if(phase == PHASE.MAIN){
				onTouch = false;
			}
			lastbt = null;
		}else if(pte.getAction() == TouchEvent.ACTION_MOVE){
			if(phase == PHASE.MAIN){
				
			}
		}
		return false;
	}
	
	private void setTexts(){
		String s;
		
		// Chooses between two Japanese ending texts by gd.isEngingNormal; the chosen string's
		// height sets how long the scroll runs.
		if(gd.isEngingNormal)
			s = "だれでも手軽に超高速で走れる\n\n装備を開発したにとりちゃん。\n\n試験運転も済み\n\nなかなかのタイムを出すことが出来ました。\n\n\n\n早速妖怪の山や人里に行商に向かいます。\n\nかかった費用と利益のことを考慮して\n\n1セットの値段は371万円です。\n\n\n\n待てど暮らせどせっかく頑張って開発した装置は\n\n一台も売れる気配がありません。\n\n\n\n「おかしいなぁ。\n\n出来は悪くないしお値段もお手頃なのに…\n\n\nいや、もしかすると費用対効果というか\n\n速度の方にまだ頑張れる余地が\n\nあるのかもしれないな…\n\n\nこの値段を出したからには\n\nこのくらいの速度が出ないと！ってくらいの\n\nスピードを目指してみるか…」\n\n\n\nにとりちゃんは荷物を畳み\n\n性能向上を目指すため自宅に戻り\n\n再び開発と計測を始めました。\n\n\n\n金銭感覚がいまいちずれていることには\n\n当分気付くことはなさそうです。\n\n\n\n\nゲームクリアおめでとう！\n次は全てのステージのパーフェクトクリアと\nゴールドメダル獲得を目指そう！";
		else
			s = "度重なる改良と実験の末に\n\nついに装置の超高速化に成功したにとりちゃん。\n\n\n\n販売を再開しようとした矢先に\n\nこの装置のことを風の噂で聞きつけた\n\n自称最速の天狗や魔法使いがやってきました。\n\n\n\n機械に頼った速さは美しくないと\n\nクレームをつけ販売に圧力をかけてきたのです。\n\n\n\n「あんたらだって魔法や能力を\n\nふんだんに使ってるじゃないか…」\n\nとは思ったものの人間はともかく\n\n天狗様には逆らえません。\n\n\n\nしかし、これは逆に追い風でした。\n\n勝つことは出来なくても、\n\n幻想郷でもかなり速い人物たちに\n\nこの装置のことを意識させることができたのです。\n\n\n\n「あのブン屋の天狗や霧雨嬢も驚いた\n\n驚異のテクノロジーを持つ移動装置…\n\nこりゃいい宣伝文句になるぞ！」\n\n\n\n転んでもただでは起きないにとりちゃん。\n\nお値段は据え置きのようですが\n\n性根のたくましさを\n\n今日も爆発させるのでした。\n\n\n\n\n完全クリアおめでとう！\n遊んでくれてありがとう！\nあんたはすごいよ！";
		
		text_ending.setText(s);
	}
	
	
	
	
	
}
