/*
 * Robolectric tests that save SharedPreferences first, build the game with Game.fresh() so that
 * its start reads them, and then drive it with taps, presses by label and timed frame runs. Each
 * test then checks the scene shown, the fields of ma.pd and ma.gd, and what was written back to
 * the preferences. Each test saves onGame as true, which StartAndMenusTest shows makes a start
 * land on the stage select rather than the title.
 */
package isy.nitori.dash.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// Stage select into gameplay, the endings, the ad placeholder views.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class StageSelectTest {
	@Test
	public void stageDetailSetAndDecideStartGameplay() {
		// scd_0_0_isCleared marks area 0, stage 0 as cleared; cec_2_spdLv = 2 is what the third
		// set's button later shows as 最高速Lv2, because set 3 has index 2.
		Game.prefs().edit().putBoolean("onGame", true).putBoolean("scd_0_0_isCleared", true).putInt("cec_2_spdLv", 2).commit();
		Game g = Game.fresh();
		g.tap(230, 156); // stage 1: cleared
		g.run(0.6f);
		assertNotNull(g.label("自己ベスト"));
		g.press("やめる");
		g.run(0.6f);
		g.tap(570, 156); // stage 2: open, not cleared yet
		g.run(0.6f);
		// A stage not yet cleared shows only 目標タイム, with neither 自己ベスト nor the タイム/アタック button.
		assertNotNull(g.label("目標タイム"));
		assertNull(g.label("自己ベスト"));
		assertNull(g.find("タイム/アタック"));
		g.press("スタート");
		g.run(0.5f);
		g.press("セット3/最高速Lv2/");
		g.press("決定");
		g.wait(1f);
		assertTrue(g.scene() instanceof MainScene);
		// Stage 2 is stored zero-based as 1, and choosing set 3 saves num_custom as 2.
		assertEquals(1, g.ma.pd.num_stage);
		assertEquals(2, Game.prefs().getInt("num_custom", -1));
		// Top speed level 2 lifts spd_max above a default NitoriStatusData's, and set 3 must grant
		// punch but not boost.
		assertTrue(g.ma.pd.nsd.getSpd_max() > new NitoriStatusData().getSpd_max());
		assertTrue(Game.prefs().getBoolean("getAction_punch", false));
		assertFalse(Game.prefs().getBoolean("getAction_boost", false));
	}

	@Test
	public void endingsNormalOnceThenTrue() {
		SharedPreferences.Editor e = Game.prefs().edit().putBoolean("onGame", true);
		// 3 areas of 4 stages, 12 in all, each cleared, perfect and with gold; with this state the
		// test expects the start to lead into the ending.
		for (int a = 0; a < 3; a++) for (int s = 0; s < 4; s++) for (String k : new String[] {"isCleared", "isPerfect", "gotGold"})
			e.putBoolean("scd_" + a + "_" + s + "_" + k, true);
		e.commit();
		Game g = Game.fresh();
		g.wait(1.2f);
		assertTrue(g.scene() instanceof EndingScene);
		assertTrue(g.ma.gd.isEngingNormal);
		assertTrue(Game.prefs().getBoolean("got_normalEnd", false));
		// Back during the ending must not finish the activity.
		g.back();
		assertFalse(g.ma.isFinishing());
		// Held, the text (over 60 s unheld) is through in 16 s; a touch then returns.
		g.touch(MotionEvent.ACTION_DOWN, 400, 240);
		g.run(17);
		g.touch(MotionEvent.ACTION_UP, 400, 240);
		g.run(0.5f);
		g.tap(400, 240);
		g.wait(0.5f);
		assertTrue(g.scene() instanceof StageSelectScene);
		// Now that got_normalEnd is saved, the next ending reached is the true one.
		g.wait(1.2f);
		assertTrue(g.scene() instanceof EndingScene);
		assertFalse(g.ma.gd.isEngingNormal);
		assertTrue(Game.prefs().getBoolean("got_trueEnd", false));
	}

	@Test
	public void adBannersAndInterstitialAfterThirdFailure() {
		// intAD starts at 2; raising it to 3 before the second visit makes the return from the
		// custom screen show the interstitial and reset the count to 0, both in pd and in the
		// preferences.
		Game.prefs().edit().putBoolean("onGame", true).putInt("intAD", 2).commit();
		Game g = Game.fresh();
		View banner = g.ma.findViewById(R.id.ad_banner), admob = g.ma.findViewById(R.id.ad_admob);
		View wall = g.ma.findViewById(R.id.ad_interstitial);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(View.VISIBLE, admob.getVisibility());
		for (int i = 0; i < 2; i++) {
			assertEquals(View.GONE, wall.getVisibility());
			if (i == 1) g.ma.pd.intAD++; // a third failure
			g.press("装備をカスタム");
			g.wait(1f);
			assertEquals(View.GONE, banner.getVisibility());
			g.press("ステージ/セレクトに戻る");
			g.wait(1f);
		}
		assertEquals(View.VISIBLE, wall.getVisibility());
		assertEquals(0, g.ma.pd.intAD);
		assertEquals(0, Game.prefs().getInt("intAD", -1));
		wall.performClick();
		assertEquals(View.GONE, wall.getVisibility());
		g.press("タイトルに戻る");
		g.wait(1f);
		assertTrue(g.scene() instanceof TitleScene);
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(View.GONE, admob.getVisibility());
	}
}
