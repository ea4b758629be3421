/*
 * Base for all scenes. It takes the shared data and camera from the activity, loads the scene's
 * textures from its lists, builds sprites, buttons and texts from them, and plays music.
 * LoadResource must run before any texture is looked up by name. EndSceneRelease frees what the
 * scene holds and resets the camera when the scene ends. Entities that finish an animation can be
 * queued and then removed together by batchDetLoop. The scene is its own touch listener, and it
 * puts its own HUD on the camera while it updates.
 */
package miroTo;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLES20;
import android.util.Log;
import android.view.KeyEvent;

import isy.nitori.dash.mld.GameData;
import isy.nitori.dash.mld.PlayerData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

/**
 * Base of every scene: the shared data, the scene's textures (arTR, arTTR: loaded by
 * LoadResource on the loader thread, keyed by name), its music and its HUD.
 */
public abstract class BaseScene extends Scene implements IOnSceneTouchListener {
	protected MultiSceneActivity ma;
	protected GameData gd;
	protected PlayerData pd;
	protected BoundCamera mycam;
	protected HUD myhud = new HUD();
	protected POS pos = new POS(0, 0);
	/**
	 * The button pressed last. BTsprite makes a button fire only when released on this same
	 * button.
	 */
	protected BTsprite lastbt;
	/**
	 * Entities waiting to be detached by batchDetLoop.
	 */
	protected ArrayList<IEntity> delent = new ArrayList<IEntity>();
	protected ArrayList<TextureCode> arTR = new ArrayList<TextureCode>();
	protected ArrayList<DefineAnimatedSpriteBase> arTTR = new ArrayList<DefineAnimatedSpriteBase>();
	protected ArrayList<String> arBGM = new ArrayList<String>();
	/**
	 * Empty by default, so a scene with no music has nothing to play or release.
	 */
	protected Music[] bgm = new Music[0];
	/**
	 * Two players that take turns on the loop in playMediaPlayer. The slots stay null until a
	 * subclass fills them.
	 */
	protected MediaPlayer[] exmp = new MediaPlayer[2];
	protected Random ra = new Random();
	/**
	 * Regions keyed by TextureCode.name. A duplicate name keeps the last one loaded.
	 */
	private HashMap<String, ITextureRegion> trs = new HashMap<String, ITextureRegion>();
	private HashMap<String, ITiledTextureRegion> ttrs = new HashMap<String, ITiledTextureRegion>();
	/**
	 * Every texture loaded, kept so EndSceneRelease can unload them all.
	 */
	private ArrayList<ITexture> textures = new ArrayList<ITexture>();

	public BaseScene(MultiSceneActivity ma){
		this.ma = ma;
		gd = ma.gd;
		pd = ma.pd;
		mycam = ma.camera;
		// Touches reach this scene through its onSceneTouchEvent.
		setOnSceneTouchListener(this);
	}

	public abstract void prepare();
	public abstract void plusLoadContents();
	public abstract void plusEndSceneRelease();
	public abstract boolean dispatchKeyEvent(KeyEvent e);

	public void LoadResource(){
		// The subclass hook runs first, because it fills arTR and arTTR with the textures to load.
		plusLoadContents();
		for(TextureCode tc : arTR){
			trs.put(tc.name, LoadTextureRegion(tc.code));
		}
		for(DefineAnimatedSpriteBase das : arTTR){
			ttrs.put(das.mytc.name, LoadTiledTextureRegion(das.mytc.code, das.tiles.x, das.tiles.y));
		}
	}
	public ITextureRegion LoadTextureRegion(String path){
		return TextureRegionFactory.extractFromTexture(loadTexture(path));
	}
	public ITiledTextureRegion LoadTiledTextureRegion(String path, int cols, int rows){
		return TextureRegionFactory.extractTiledFromTexture(loadTexture(path), cols, rows);
	}
	private ITexture loadTexture(String path){
		try {
			// The path is "gfx/" + code + ".png". A missing asset becomes an unchecked
			// IllegalStateException, so loading stops instead of going on without the texture.
			ITexture t = new AssetBitmapTexture(ma.getTextureManager(), ma.getAssets(), "gfx/" + path + ".png");
			// Loaded into GPU memory before any region is cut from it.
			t.load();
			textures.add(t);
			return t;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
	public ITiledTextureRegion getTiledTextureRegion(String name){
		return ttrs.get(name);
	}
	public Sprite getSprite(String name){
		return getSprite(trs.get(name));
	}
	public Sprite getSprite(ITextureRegion region){
		return new Sprite(0, 0, region, ma.getVertexBufferObjectManager());
	}
	public AnimatedSprite getAnimatedSprite(String name){
		return getAnimatedSprite(ttrs.get(name));
	}
	public AnimatedSprite getAnimatedSprite(ITiledTextureRegion region){
		return new AnimatedSprite(0, 0, region, ma.getVertexBufferObjectManager());
	}
	public BTsprite getBTsprite(String name){
		return new BTsprite(this, trs.get(name));
	}
	public BTTextSprite getBTTextSprite_C(String name, Font font, boolean isDark){
		BTTextSprite bt = new BTTextSprite(this, trs.get(name), font);
		if(isDark) bt.setBindColor_Dark();
		return bt;
	}
	public Text getTEXT_L(Font font, int length){
		return new Text(0, 0, font, "", length, new TextOptions(HorizontalAlign.LEFT), ma.getVertexBufferObjectManager());
	}
	public Text getTEXT_C(Font font, int length){
		return new Text(0, 0, font, "", length, new TextOptions(HorizontalAlign.CENTER), ma.getVertexBufferObjectManager());
	}

	/**
	 * A full-screen rectangle of the colour fades in on the HUD; the listener runs when it is opaque.
	 */
	public void setFadeOut(float sec, Color color, IEntityModifierListener listener){
		// The HUD does not scroll with the camera, so a fixed 800×480 rectangle covers the whole
		// screen wherever the camera is.
		Rectangle rect = new Rectangle(0, 0, 800, 480, ma.getVertexBufferObjectManager());
		rect.setColor(color);
		rect.setAlpha(0);
		myhud.attachChild(rect);
		// Alpha goes from 0 to 1 over sec seconds, and the listener's finish callback runs at full
		// cover.
		rect.registerEntityModifier(new AlphaModifier(sec, 0, 1, listener));
	}
	public IEntityModifierListener getIML_vis_false(){
		return new IEntityModifierListener(){
			@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
			@Override public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
				pItem.setVisible(false);
			}
		};
	}
	public IEntityModifierListener getIML_delete(){
		return new IEntityModifierListener(){
			@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
			@Override public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
				// Detaching is put off until batchDetLoop, so the entity is not removed inside the
				// update that finishes its modifier.
				delent.add(pItem);
			}
		};
	}
	public void batchDetLoop(){
		for(IEntity e : delent){
			e.detachSelf();
		}
		// Cleared so the next call does not detach the same entities again.
		delent.clear();
	}

	public void PlayBGM(int i){
		bgm[i].setLooping(true);
		// Volume comes from the saved level 0–3, so level 2 plays at about 0.67.
		bgm[i].setVolume(pd.getVolume(pd.vol_bgm));
		bgm[i].play();
	}
	/**
	 * The special loop: the exmp players play the first track in turn, each starting the next when
	 * it ends.
	 */
	public void playMediaPlayer(){
		for(int i = 0; i < exmp.length; i++){
			// Each player starts the next one in a ring. With two players, 0 starts 1 and 1 starts
			// 0, so the track keeps playing with no looping flag set.
			final MediaPlayer next = exmp[(i + 1) % exmp.length];
			exmp[i].setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
				@Override public void onCompletion(MediaPlayer mp){
					next.start();
				}
			});
		}
		// The volume is set before the first start, so playback begins at the saved level.
		setBGMvol(pd.vol_bgm);
		exmp[0].start();
	}
	public void setBGMvol(int level){
		float v = pd.getVolume(level);
		for(Music m : bgm){
			// Null checks skip slots a subclass has not filled.
			if(m != null) m.setVolume(v);
		}
		for(MediaPlayer mp : exmp){
			if(mp != null) mp.setVolume(v, v);
		}
	}
	public void EndSceneRelease(){
		for(Music m : bgm){
			if(m != null){
				// Each track is stopped before release so no sound keeps playing.
				m.stop();
				m.release();
			}
		}
		for(MediaPlayer mp : exmp){
			if(mp != null) mp.release();
		}
		for(ITexture t : textures){
			t.unload();
		}
		// The camera stops following any entity and goes back to the middle of the 800×480 screen
		// for the next scene.
		mycam.setChaseEntity(null);
		mycam.setCenter(400, 240);
		// The subclass's own cleanup runs last, after the shared resources are freed.
		plusEndSceneRelease();
	}

	@Override protected void onManagedUpdate(float pSecondsElapsed){
		// The scene on screen carries its own HUD.
		if(mycam.getHUD() != myhud) mycam.setHUD(myhud);
		super.onManagedUpdate(pSecondsElapsed);
	}

	public void print(Object o){
		// Debug log under the tag "ae".
		Log.d("ae", String.valueOf(o));
	}
	public void callURL(String url){
		// Opens the URL in whatever app handles it.
		ma.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
	public void sendTweet(String text){
		// A plain-text share. The user picks the app to send it with.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		ma.startActivity(intent);
	}
	public void setSpriteBlend_KasanAlpha(Sprite sp){
		// Additive blending: the sprite's colour times its alpha is added to what is already
		// drawn, so overlaps get brighter.
		sp.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
	}
}
