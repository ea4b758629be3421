/*
 * Checks the gameplay rules of stage 0_0 by touching at exact timer frames: falling, pause and its
 * confirmations, held versus tapped jumps, punch, dash panel, water tank, time-attack medals, and
 * what save data changes. Timing comes from GameplayTest's go(), at() and jump(), which count
 * frames from GO, so moving a touch by a frame can miss a gap or a block.
 */
package isy.nitori.dash.mld;

import static isy.nitori.dash.mld.GameplayTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The gameplay branches on stage 0_0 (3000 wide, gaps at 1280 and 2400, a block at 1700, a dash panel at 1880). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameplayRulesTest {
	/** The runner's highest point (smallest y) from now until timer frame t. */
	static float top(Game g, int t) {
		IEntity n = runner(g);
		float y = n.getY();
		// Screen y grows downward, so the smallest y seen is the highest point; the loop steps one
		// timer frame at a time, e.g. from frame 154 to 190 it samples 36 frames.
		while (frame(g) - goFrame < t) {
			at(g, (int) (frame(g) - goFrame) + 1);
			y = Math.min(y, n.getY());
		}
		return y;
	}

	@Test
	public void fallFailsWithConsolationThenRetryAndBack() {
		Game g = start();
		enter(g, 0, "スタート", 0);
		go(g);
		// With no jump the runner drops into the gap at 1280 within four seconds, which ends the
		// run.
		g.run(4);
		assertNotNull(g.find("リトライする"));
		assertNull(g.find("ポーズ解除"));
		int oj = num(g, "獲得ジャンクパーツ：(\\d+)個");
		// The consolation is 100 scaled by the share of the 3000-wide stage covered, divided by 5
		// and truncated: px 1300 gives 100*1300/3000 = 43.3, then /5 = 8.67, so 8.
		assertEquals((int) (100 * (Float) Game.field(g.scene(), "px") / 3000 / 5), oj);
		assertTrue(oj > 0);
		assertEquals(oj, g.ma.pd.getJunkparts());
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("SPRDATA", 0).getInt("intAD", 0));
		g.press("リトライする");
		assertNull(g.find("リトライする"));
		assertNotNull(g.find("タイム 0:00.00"));
		assertEquals(50, runner(g).getX(), 0.01);
		g.run(1);
		go(g);
		g.run(4);
		assertEquals(2, g.ma.pd.intAD);
		g.press("ステージ/セレクトに戻る");
		g.wait(1f);
		assertTrue(g.scene() instanceof StageSelectScene);
	}

	@Test
	public void pauseUnpauseAndConfirmations() {
		Game g = start();
		enter(g, 0, "スタート", 0);
		go(g);
		at(g, 30);
		g.tap(305, 35);
		assertNotNull(g.find("ポーズ解除"));
		float x = runner(g).getX();
		g.run(0.5f);
		assertEquals("frozen", x, runner(g).getX(), 0.01);
		assertEquals(false, Game.field(g.scene(), "onAcc"));
		g.press("ポーズ解除");
		assertNull(g.find("ポーズ解除"));
		g.run(0.2f);
		assertTrue(runner(g).getX() > x);
		g.tap(305, 35);
		g.press("リトライする");
		assertNotNull(g.find("リトライしますか？"));
		assertNull(g.find("ポーズ解除"));
		g.press("いいえ");
		assertNull(g.find("リトライしますか？"));
		g.press("リトライする");
		g.press("はい");
		assertNull(g.find("はい"));
		assertNotNull(g.find("タイム 0:00.00"));
		assertEquals(50, runner(g).getX(), 0.01);
		g.run(1);
		go(g);
		g.tap(305, 35);
		g.press("ステージ/セレクトに戻る");
		assertNotNull(g.find("ステージセレクトに戻りますか？"));
		g.press("いいえ");
		assertNotNull(g.find("ポーズ解除"));
		g.press("ステージ/セレクトに戻る");
		g.press("はい");
		g.wait(1f);
		assertTrue(g.scene() instanceof StageSelectScene);
	}

	@Test
	public void heldJumpHigherPunchBreaksBlockDashPanelSpeedsUp() {
		Game g = start("getAction_punch", true);
		enter(g, 0, "スタート", 0);
		go(g);
		jump(g, 154, 1);
		float tapTop = top(g, 190);
		at(g, 196);
		// Finger 2 goes on the punch button, shown because the save data grants getAction_punch,
		// ahead of the block at 1700.
		touch(g, MotionEvent.ACTION_DOWN, 35, 35, 2);
		at(g, 215);
		assertEquals("block broken", 0, count(g, 50));
		assertTrue(runner(g).getX() > 1600);
		at(g, 250);
		float x = runner(g).getX();
		at(g, 251);
		assertTrue("dash panel", runner(g).getX() - x > 10);
		jump(g, 278, 31);
		float heldTop = top(g, 330);
		// 204 is the ground y, so 204 minus a top is the jump's rise; the 31-frame hold must rise
		// more than twice the 1-frame tap.
		assertTrue(tapTop + " " + heldTop, 204 - heldTop > 2 * (204 - tapTop));
		assertNull(g.find("リトライする"));
	}

	@Test
	public void cucumbersAndWaterTankMakePerfect() {
		Game g = start();
		enter(g, 0, "スタート", 0);
		go(g);
		at(g, 60);
		assertNotNull(g.find("きゅうりゲット！/1/3"));
		jump(g, 154, 31);
		at(g, 255);
		float w = (Float) Game.field(g.scene(), "water");
		at(g, 275);
		// Over these 20 frames the gauge loses 20 and the tank adds 150, so w 400 would become
		// 530.
		assertEquals(w - 20 + 150, (Float) Game.field(g.scene(), "water"), 0.01);
		assertNotNull(g.find("水ゲージ回復！"));
		jump(g, 272, 8);
		g.run(7);
		assertNotNull(g.find("入手きゅうり 3/3"));
		int got = num(g, "獲得ジャンクパーツ：(\\d+)個");
		assertTrue(got >= 126 && got <= 190);
		assertTrue(g.ma.pd.scd[0][0].getIsPerfect());
	}

	@Test
	public void timeAttackMedalBestTimeShareAndRetry() {
		Game g = start("scd_0_0_isCleared", true);
		enter(g, 0, "タイム/アタック", 0);
		assertNotNull(g.find("目標 0:07.50"));
		go(g);
		jump(g, 154, 31);
		assertEquals("no cucumbers", 0, count(g, 100));
		jump(g, 272, 8);
		g.run(7);
		assertNotNull(g.find("今回のタイム 0:05.76"));
		assertNotNull(g.find("ブロンズ 0:07.50"));
		assertNotNull(g.find("入手きゅうり -"));
		assertNotNull(g.find("シルバー"));
		int got = num(g, "獲得ジャンクパーツ：(\\d+)個");
		assertTrue(got >= 189 && got <= 285);
		StageClearData c = g.ma.pd.scd[0][0];
		assertTrue(c.getGotSilver() && c.getGotBronze() && !c.getGotGold());
		// The best time is saved in frames: 346 at 60 per second is 5.766 s, shown truncated as
		// 0:05.76.
		assertEquals(346, RuntimeEnvironment.getApplication().getSharedPreferences("SPRDATA", 0).getInt("scd_0_0_besttime", 0));
		g.press("つぶやく");
		Intent i = shadowOf(g.ma).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, i.getAction());
		assertEquals("text/plain", i.getType());
		assertTrue(i.getStringExtra(Intent.EXTRA_TEXT).startsWith("「沢のほとり」でシルバーメダルを獲得！タイムは0:05.76です。"));
		g.press("リトライする");
		assertNull(g.find("つぶやく"));
		assertNotNull(g.find("目標 0:05.50"));
		assertNotNull(g.find("タイム 0:00.00"));
	}

	@Test
	public void fallInsuranceSavesOneFall() {
		Game g = start("cec_0_isRakkaHoken", true);
		enter(g, 0, "スタート", 0);
		go(g);
		at(g, 195);
		// Instead of ending the run in the gap at 1280, the insurance lifts the runner near the
		// top of the screen, and by frame 240 it is back on the ground past 1440.
		assertTrue(runner(g).getY() < 10);
		at(g, 240);
		assertEquals(204, runner(g).getY(), 0.01);
		assertTrue(runner(g).getX() > 1440);
		assertNull(g.find("リトライする"));
	}

	@Test
	public void recoveryCapsForwardSpeedAndTheCopterLifts() {
		Game g = start("cec_0_isRakkaHoken", true, "getAction_boost", true, "getAction_copter", true);
		enter(g, 0, "スタート", 0);
		go(g);
		at(g, 196);
		assertTrue(runner(g).getY() < 10);
		touch(g, MotionEvent.ACTION_DOWN, 125, 35, 2); // boost
		touch(g, MotionEvent.ACTION_DOWN, 215, 35, 3); // copter
		at(g, 204);
		float x = runner(g).getX();
		at(g, 214);
		// While recovering, forward speed is capped even with boost held: over these 10 frames x
		// may gain at most 80, or 8 per frame, and the copter keeps y under 30.
		assertTrue(runner(g).getX() - x <= 10 * 8);
		assertTrue(runner(g).getY() < 30);
	}

	@Test
	public void chosenSetAndSavedButtonPlacesShapeTheRun() {
		Game g = start("cec_1_spdLv", 4, "actbtsPosX_3", 500, "actbtsPosY_3", 200);
		enter(g, 0, "スタート", 0);
		go(g);
		at(g, 120);
		float base = runner(g).getX();
		// The stop image's centre lies 35 past button 3's saved place 500,200 on each axis, so the
		// saved place moves the stop button.
		assertTrue(g.screen().contains("gfx/common/bt_stop_70.png (535,235)"));
		g.tap(535, 235);
		g.press("ステージ/セレクトに戻る");
		g.press("はい");
		g.wait(1f);
		enter(g, 0, "スタート", 1);
		go(g);
		at(g, 120);
		// Set 1 carries spdLv 4 from the save data, so by frame 120 it is more than 50 ahead of
		// set 0.
		assertTrue(base + " " + runner(g).getX(), runner(g).getX() > base + 50);
	}
}
