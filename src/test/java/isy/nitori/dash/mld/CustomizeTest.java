/*
 * Robolectric tests of the customize screens, run through the Game harness on an 800×480 landscape
 * device. They cover paying junk parts to develop a random part, equipping a set within the cost
 * limit, and turning on the reward video. Most checks read the saved SharedPreferences keys
 * directly, so they also cover what is written to the store. The steps wait with run and wait for
 * transitions to finish before the next press.
 */
package isy.nitori.dash.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import miroTo.BTTextSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// Developing parts, equipping a set, junk parts by video.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class CustomizeTest {
	static Game customize(int junk) {
		// Seeds the store before the game starts, so the game's own load reads these values.
		Game.prefs().edit().putBoolean("onGame", true).putInt("junkparts", junk).commit();
		Game g = Game.fresh();
		g.press("装備をカスタム");
		// Waits one second for the screen change to finish before the next press.
		g.wait(1f);
		return g;
	}

	@Test
	public void developPaysJunkAndAddsARandomPart() throws Exception {
		Game g = customize(600);
		g.press("カスタムパーツを/開発する");
		g.run(0.6f);
		// Read through reflection to check each tier button's tint.
		BTTextSprite[] tiers = Game.field(g.scene(), "bts_create");
		// With 600 parts, the 500 tier is affordable (red 1) and the 3000 tier is darkened (0.3).
		assertEquals(1f, tiers[0].getRed(), 0.01f);
		assertEquals(0.3f, tiers[1].getRed(), 0.01f);
		g.press("3000パーツで/開発する"); // not affordable
		g.run(0.6f);
		// Pressing a tier the player cannot afford changes nothing.
		assertEquals(600, g.ma.pd.getJunkparts());
		g.press("500パーツで/開発する");
		g.run(0.6f);
		String board = g.label("開発完了！");
		// The result text gives the part name between 「 and 」.
		String name = board.substring(board.indexOf('「') + 1, board.indexOf('」'));
		assertTrue(name, name.matches("(最高速度|加速力|水ゲージ|ジャンプ力)UP"));
		assertEquals(1, g.ma.pd.getHavePartsOnes(name));
		assertEquals(1, Game.prefs().getInt("haveParts_" + g.ma.gd.getCpbdNumber(name), -1));
		assertNotNull(g.find("100"));
		// 600 - 500 leaves 100, both on screen and in the store.
		assertEquals(100, Game.prefs().getInt("junkparts", -1));
		// With 100 parts left, even the 500 tier is now darkened.
		assertEquals(0.3f, tiers[0].getRed(), 0.01f);
	}

	/** Puts a held part (list label prefix) into a slot; page: presses the right arrow first. */
	private static void put(Game g, int slot, String part, boolean page) {
		// Four slots to a row. Slot 4, for example, is tapped at (100 + 0, 210 + 170) = (100,
		// 380).
		g.tap(100 + 200 * (slot % 4), 210 + 170 * (slot / 4));
		g.run(0.6f);
		if (page) g.tap(630, 310);
		g.press(g.label(part + "："));
		g.press("セットする");
		g.run(0.6f);
	}

	@Test
	public void equipWithinCostTenSavesSetAndWarnsOnLeaving() {
		// Indices into the parts list, one of each. Seven kinds do not fit on one page of the
		// list.
		int[] held = {0, 2, 3, 6, 9, 12, 14}; // seven kinds: two pages
		for (int i : held) Game.prefs().edit().putInt("haveParts_" + i, 1).commit();
		Game g = customize(0);
		g.press("装備カスタマイズ");
		g.run(0.6f);
		// The second set, saved as cec index 1.
		g.tap(420, 250); // set 2
		g.run(0.6f);
		put(g, 0, "最高速度UP真", false);
		put(g, 1, "落下保険", false);
		put(g, 2, "最高速度UP", false);
		put(g, 3, "加速力UP", false);
		put(g, 4, "抵抗減グローブ", true);
		// The five parts add up to cost 11, over the limit of 10.
		assertNotNull(g.find("セット2/コスト：11/10"));
		g.press("確定");
		g.run(0.6f);
		assertNotNull(g.label("コストオーバー"));
		// An over-cost set is refused and nothing is saved for it.
		assertFalse(Game.prefs().contains("cec_1_spdLv"));
		g.press("OK");
		g.run(0.4f);
		// Emptying slot 3 brings the cost within the limit.
		g.tap(700, 262); // release slot 3
		g.run(0.1f);
		g.press("確定");
		g.run(0.6f);
		assertNotNull(g.label("装備パーツをセット2に適用しました"));
		assertEquals("最高速度UP真", Game.prefs().getString("cec_1_parts_0", null));
		assertEquals("", Game.prefs().getString("cec_1_parts_3", null));
		// Level 4 comes from the two speed parts. No acceleration part stays equipped, so its
		// level is 0.
		assertEquals(4, Game.prefs().getInt("cec_1_spdLv", -1));
		assertEquals(0, Game.prefs().getInt("cec_1_accLv", -1));
		assertTrue(Game.prefs().getBoolean("cec_1_isRakkaHoken", false));
		assertTrue(Game.prefs().getBoolean("cec_1_isLightPunch", false));
		assertFalse(Game.prefs().getBoolean("cec_1_isBoostHosei", true));
		// Equipped parts leave the stock (2 and 14 drop to 0), while part 3, taken out of slot 3,
		// keeps its 1.
		assertEquals(0, Game.prefs().getInt("haveParts_2", -1));
		assertEquals(1, Game.prefs().getInt("haveParts_3", -1));
		assertEquals(0, Game.prefs().getInt("haveParts_14", -1));
		g.press("OK");
		g.run(0.4f);
		// Unapplied changes bring up a warning. The first choice stays on the screen, and the
		// second drops the changes and leaves.
		g.press("全部外す");
		g.press("メインに/戻る");
		g.run(0.6f);
		g.press("このまま/続ける");
		g.run(0.4f);
		assertNull(g.find("装備カスタマイズ"));
		g.press("メインに/戻る");
		g.run(0.6f);
		g.press("破棄して/戻る");
		g.run(0.6f);
		assertNotNull(g.find("装備カスタマイズ"));
		// Dropping the changes leaves the saved set and the stock as they were.
		assertEquals(4, Game.prefs().getInt("cec_1_spdLv", -1));
		assertEquals(0, Game.prefs().getInt("haveParts_2", -1));
		NitoriStatusData nsd = g.ma.pd.nsd;
		nsd.setNum_custom(1);
		nsd.setStatus();
		// Compared with the status of a fresh object, which is built from default equipment.
		assertTrue(nsd.getSpd_max() > new NitoriStatusData().getSpd_max());
		assertTrue(nsd.getIsHoken() && nsd.getIsPunch() && !nsd.getIsBoost());
	}

	@Test
	public void videoTurnedOnThenWatchedAfterRestart() {
		Game g = customize(0);
		g.press("ジャンクパーツ/入手");
		g.run(0.6f);
		g.press("利用する");
		// The flag is saved at once, but the video object is only built at scene creation, so it
		// stays null until the restart.
		assertTrue(Game.prefs().getBoolean("useReward", false));
		assertNotNull(g.label("動画が利用可能状態になりました"));
		assertNull(g.find("やっぱやめ"));
		assertNull(g.ma.amrd);
		g.restart();
		assertNotNull(g.ma.amrd);
		g.press("装備をカスタム");
		g.wait(1f);
		g.press("ジャンクパーツ/入手");
		g.run(0.6f);
		g.press("動画を見る");
		g.run(0.1f);
		// Watching before any area is cleared gives the first reward step, 300 parts.
		assertEquals(300, Game.prefs().getInt("junkparts", -1));
		assertNotNull(g.find("300"));
	}
}
