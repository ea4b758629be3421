package isy.nitori.dash.mld;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A run from stage select to the saved result, and resume; helpers shared by the gameplay tests. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameplayTest {
	static long goFrame;

	/** Starts on stage select (saved onGame) with the given save data (key, Boolean or Integer pairs). */
	static Game start(Object... kv) {
		SharedPreferences.Editor e = Game.prefs().edit().putBoolean("onGame", true);
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] instanceof Boolean) e.putBoolean((String) kv[i], (Boolean) kv[i + 1]);
			else e.putInt((String) kv[i], (Integer) kv[i + 1]);
		}
		e.commit();
		return Game.fresh();
	}

	/** As a player: stage button of area 1, start (or time attack), set (0..2), decide; then the drop-in. */
	static void enter(Game g, int stage, String mode, int set) {
		g.tap(230 + stage % 2 * 340, 156 + stage / 2 * 150);
		g.run(0.7f);
		g.press(mode);
		g.run(0.5f);
		g.tap(220 + 180 * set, 132);
		g.press("決定");
		g.wait(1f);
		g.run(1);
	}

	/** Taps for GO, then holds acceleration on the right half (finger 0). */
	static void go(Game g) {
		touch(g, MotionEvent.ACTION_DOWN, 600, 300, 0);
		touch(g, MotionEvent.ACTION_UP, 600, 300, 0);
		touch(g, MotionEvent.ACTION_DOWN, 600, 300, 0);
		goFrame = frame(g);
	}

	/** Runs until t frames have passed since GO (the timer's frame). */
	static void at(Game g, int t) {
		while (frame(g) - goFrame < t) g.run(0.001f);
	}

	/** Holds a jump on the left half (finger 1) for h frames from timer frame t. */
	static void jump(Game g, int t, int h) {
		at(g, t);
		touch(g, MotionEvent.ACTION_DOWN, 200, 300, 1);
		at(g, t + h);
		touch(g, MotionEvent.ACTION_UP, 200, 300, 1);
	}

	static long frame(Game g) {
		return Math.round(g.ma.getEngine().getSecondsElapsedTotal() * 60);
	}

	static void touch(Game g, int action, float x, float y, int id) {
		MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties()};
		pp[0].id = id;
		MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords()};
		pc[0].x = x;
		pc[0].y = y;
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, 1, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
		g.ma.dispatchTouchEvent(e);
		e.recycle();
	}

	/** The scene's children with a tag (MainScene: 2000 runner, 50 block, 100 cucumber). */
	static int count(Game g, int tag) {
		int n = 0;
		for (int i = 0; i < g.scene().getChildCount(); i++) if (g.scene().getChildByIndex(i).getTag() == tag) n++;
		return n;
	}

	static IEntity runner(Game g) {
		for (int i = 0; i < g.scene().getChildCount(); i++) if (g.scene().getChildByIndex(i).getTag() == 2000) return g.scene().getChildByIndex(i);
		throw new AssertionError("no runner");
	}


	/** The number in the first visible line matching the pattern's group 1. */
	static int num(Game g, String regex) {
		Pattern p = Pattern.compile(regex);
		for (String s : g.screen()) {
			Matcher m = p.matcher(s);
			if (m.find()) return Integer.parseInt(m.group(1));
		}
		throw new AssertionError("no " + regex + " on " + g.screen());
	}

	@Test
	public void job7_runStageFromSelectToSavedResult() {
		Game g = start();
		enter(g, 0, "スタート", 0);
		assertTrue(g.scene() instanceof MainScene);
		IEntity n = runner(g);
		assertEquals(204, n.getY(), 0.01);
		g.run(0.5f);
		assertNotNull("READY waits for the tap", g.find("タイム 0:00.00"));
		assertEquals(50, n.getX(), 0.01);
		go(g);
		at(g, 60);
		assertNotNull(g.find("タイム 0:01.00"));
		assertEquals(441.5, n.getX(), 0.1);
		assertEquals(540f, (Float) Game.field(g.scene(), "water"), 0.01);
		jump(g, 154, 31);
		jump(g, 219, 31);
		jump(g, 297, 31);
		g.run(7);
		assertNotNull(g.find("タイム 0:06.33"));
		assertNotNull(g.find("今回のタイム 0:06.33"));
		assertNotNull(g.find("目標タイム 0:09.00"));
		assertNotNull(g.find("入手きゅうり 2/3"));
		int got = num(g, "獲得ジャンクパーツ：(\\d+)個");
		assertTrue(got >= 79 && got <= 119);
		assertEquals(got, num(g, "総所持数：(\\d+)個"));
		assertTrue(g.ma.pd.scd[0][0].getIsCleared());
		assertFalse(g.ma.pd.scd[0][0].getIsPerfect());
		g.press("ステージ/セレクトに戻る");
		g.wait(1f);
		assertTrue(g.scene() instanceof StageSelectScene);
		g.restart();
		assertEquals(got, g.ma.pd.getJunkparts());
		assertTrue(g.ma.pd.scd[0][0].getIsCleared());
	}

	@Test
	public void job13_resumeDropsHeldActions() {
		Game g = start("getAction_punch", true, "getAction_boost", true, "getAction_copter", true);
		enter(g, 0, "スタート", 0);
		go(g);
		at(g, 30);
		touch(g, MotionEvent.ACTION_DOWN, 215, 35, 1);
		at(g, 32);
		Object s = g.scene();
		assertEquals(true, Game.field(s, "onAcc"));
		assertEquals(true, Game.field(s, "onCopter"));
		g.controller.pause();
		g.controller.resume();
		assertTrue(g.ma.gd.isResume);
		at(g, 40);
		assertFalse(g.ma.gd.isResume);
		assertEquals("held fingers no longer accelerate", false, Game.field(s, "onAcc"));
		assertEquals(false, Game.field(s, "onCopter"));
		touch(g, MotionEvent.ACTION_DOWN, 125, 35, 2);
		at(g, 41);
		assertEquals(true, Game.field(s, "onBoost"));
		g.controller.pause();
		g.controller.resume();
		at(g, 42);
		assertEquals(false, Game.field(s, "onBoost"));
		touch(g, MotionEvent.ACTION_DOWN, 35, 35, 3);
		at(g, 43);
		assertEquals(true, Game.field(s, "onPunch"));
		g.controller.pause();
		g.controller.resume();
		at(g, 44);
		assertEquals(false, Game.field(s, "onPunch"));
	}
}
