package isy.nitori.dash.mld;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import miroTo.BTTextSprite;
import miroTo.LoadingScene;
import miroTo.SPUtil;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part: starts MainActivity under Robolectric, runs the engine's loop on the main
 * looper, and gives it touches and keys as a player would. Used by the launcher and the tests.
 */
public class Game {
	public ActivityController<MainActivity> controller;
	public MainActivity ma;

	/** A fresh application: SPUtil keeps its first context in a static, so it starts anew. */
	public static Game fresh() {
		try {
			Field f = SPUtil.class.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		Game g = new Game();
		g.start();
		return g;
	}

	public void start() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		ma = controller.get();
		waitLoaded();
	}

	/** The activity again in the same application; the save data stays. */
	public void restart() {
		controller.pause().stop().destroy();
		start();
	}

	/** SPUtil's store, to give the game save data before it starts. */
	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("SPRDATA", 0);
	}

	/** A private field of a scene, read where nothing on screen shows it. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				continue;
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}

	/** The first visible label on screen that starts with s, or null. */
	public String label(String s) {
		for (String l : screen()) if (l.startsWith(s)) return l.substring(0, l.lastIndexOf(" ("));
		return null;
	}

	public Scene scene() {
		return ma.getEngine().getScene();
	}

	/** Runs the game until the loading scene is gone (the loader is a real thread). */
	public void waitLoaded() {
		for (int i = 0; i < 3000 && (scene() instanceof LoadingScene || scene() == null); i++) {
			run(0.05f);
			try { Thread.sleep(2); } catch (InterruptedException e) { throw new IllegalStateException(e); }
		}
	}

	/** Runs the game for the given seconds of game time. */
	public void run(float seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Runs the game for the given seconds of game time; time spent loading a scene does not count. */
	public void wait(float seconds) {
		for (float t = 0; t < seconds; t += 0.05f) {
			waitLoaded();
			run(0.05f);
		}
		waitLoaded();
	}

	public void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		ma.dispatchTouchEvent(e);
		e.recycle();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		run(0.05f);
		touch(MotionEvent.ACTION_UP, x, y);
		run(0.05f);
	}

	public void back() {
		ma.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ma.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Visible buttons, texts and sprites (by image file) on the scene and its HUD, as "what (x,y)" lines
	 * at their centres in screen coordinates; an entity counts when any part of it lies on the screen.
	 */
	public List<String> screen() {
		List<String> out = new ArrayList<>();
		collect(scene(), out);
		collect(ma.camera.getHUD(), out);
		return out;
	}

	/** The screen position of the first visible button or text whose label is s. */
	public float[] find(String s) {
		for (String line : screen()) {
			if (line.startsWith(s + " (")) {
				String[] p = line.substring(s.length() + 2, line.length() - 1).split(",");
				return new float[] {Float.parseFloat(p[0]), Float.parseFloat(p[1])};
			}
		}
		return null;
	}

	/** Taps the middle of the visible button labelled s. */
	public void press(String s) {
		float[] p = find(s);
		if (p == null) throw new AssertionError("no button " + s + " on " + screen());
		tap(p[0], p[1]);
	}

	private void collect(IEntity e, List<String> out) {
		if (e == null || !e.isVisible()) return;
		String label = null;
		if (e instanceof BTTextSprite) label = ((BTTextSprite) e).getText().replace("\n", "/");
		else if (e instanceof Sprite) label = ((Sprite) e).getTextureRegion().getTexture().toString();
		else if (e instanceof Text && !(e.getParent() instanceof BTTextSprite)) label = ((Text) e).getText().toString().replace("\n", "/");
		if (label != null && !label.isEmpty()) {
			float w = e.getWidth(), h = e.getHeight();
			boolean onHud = root(e) instanceof HUD;
			float dx = onHud ? 0 : ma.camera.getXMin(), dy = onHud ? 0 : ma.camera.getYMin();
			float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
			for (float[] p : new float[][] {{0, 0}, {w, 0}, {0, h}, {w, h}}) {
				float[] q = e.convertLocalToSceneCoordinates(p[0], p[1]);
				minX = Math.min(minX, q[0] - dx); maxX = Math.max(maxX, q[0] - dx);
				minY = Math.min(minY, q[1] - dy); maxY = Math.max(maxY, q[1] - dy);
			}
			float[] c = e.convertLocalToSceneCoordinates(w / 2, h / 2);
			if (maxX >= 0 && minX <= 800 && maxY >= 0 && minY <= 480) out.add(label + " (" + Math.round(c[0] - dx) + "," + Math.round(c[1] - dy) + ")");
		}
		for (int i = 0; i < e.getChildCount(); i++) collect(e.getChildByIndex(i), out);
	}

	private static IEntity root(IEntity e) {
		while (e.getParent() != null) e = e.getParent();
		return e;
	}
}
