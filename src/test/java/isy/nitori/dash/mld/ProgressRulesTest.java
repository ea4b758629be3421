/*
 * Checks the rules behind stage select and customize, partly on PlayerData and NitoriStatusData
 * built directly and partly through the game's screens. Covered are progress and the all-clear
 * checks, held parts and junk counts with what they save, and status computed from the chosen
 * equipment set. Also covered are stage and area opening on clears, and the development tiers
 * gated on progress.
 */
package isy.nitori.dash.mld;

import static isy.nitori.dash.mld.CustomizeTest.customize;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import miroTo.BTTextSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The rules behind stage select and customize: progress, clears, held parts, status, opening rules.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ProgressRulesTest {
	@Test
	public void progressAllClearAndAllComplete() {
		PlayerData pd = new PlayerData(RuntimeEnvironment.getApplication());
		pd.scd[0][2].setIsCleared(true);
		// Clearing [0][2] leaves progress at 0 while [1][3] alone gives 1, so a fourth stage's
		// clear counts where a third's does not.
		assertEquals(0, pd.getProgress());
		pd.scd[1][3].setIsCleared(true);
		assertEquals(1, pd.getProgress());
		for (StageClearData[] area : pd.scd) for (StageClearData s : area) {
			s.setIsCleared(true);
			s.setIsPerfect(true);
			s.setGotGold(true);
		}
		assertEquals(3, pd.getProgress());
		// isAllCompleteClear fails when one stage loses its gold or its perfect, and isAllClear
		// fails when one stage loses its clear.
		assertTrue(pd.isAllClear() && pd.isAllCompleteClear());
		pd.scd[2][1].setGotGold(false);
		assertFalse(pd.isAllCompleteClear());
		pd.scd[2][1].setGotGold(true);
		pd.scd[1][2].setIsPerfect(false);
		assertFalse(pd.isAllCompleteClear());
		pd.scd[0][1].setIsCleared(false);
		assertFalse(pd.isAllClear());
	}

	@Test
	public void heldPartsStartAtOneAndJunkIsSaved() {
		Game g = Game.fresh();
		PlayerData pd = g.ma.pd;
		int i = g.ma.gd.getCpbdNumber("落下保険");
		// -1 marks a part never held, which getHavePartsOnes reports as 0; the first
		// plusCustomParts goes straight to 1, the second to 2, and the count is saved under
		// haveParts_ plus the index.
		assertEquals(-1, pd.getHaveParts()[i]);
		assertEquals(0, pd.getHavePartsOnes("落下保険"));
		pd.plusCustomParts("落下保険");
		assertEquals(1, pd.getHavePartsOnes("落下保険"));
		pd.plusCustomParts("落下保険");
		assertEquals(2, Game.prefs().getInt("haveParts_" + i, -1));
		// An unknown part name changes nothing and reads as 0.
		pd.plusCustomParts("ない部品");
		assertEquals(0, pd.getHavePartsOnes("ない部品"));
		pd.plusJunkParts(300);
		pd.minusJunkParts(100);
		assertEquals(200, Game.prefs().getInt("junkparts", -1));
	}

	@Test
	public void statusFromTheChosenSet() {
		NitoriStatusData base = new NitoriStatusData(), nsd = new NitoriStatusData();
		CustomEquipmentClass c = nsd.getCEC(2);
		c.spdLv = c.accLv = c.wggLv = c.jmplv = 1;
		c.isRakkaHoken = true;
		nsd.setStatus();
		// Levels put in set 2 have no effect until setNum_custom(2) chooses that set and
		// setStatus() runs again.
		assertEquals(base.getSpd_max(), nsd.getSpd_max(), 0);
		assertFalse(nsd.getIsHoken());
		nsd.setNum_custom(2);
		nsd.setStatus();
		assertTrue(nsd.getSpd_max() > base.getSpd_max() && nsd.getAccel() > base.getAccel());
		assertTrue(nsd.getWater_max() > base.getWater_max() && nsd.getJumppower() > base.getJumppower());
		assertTrue(nsd.getIsHoken() && !nsd.getIsBoost() && !nsd.getIsPunch());
		float s1 = nsd.getSpd_max();
		c.spdLv = 2;
		c.isRakkaHoken = false;
		c.isBoostHosei = true;
		nsd.setStatus();
		// setStatus() must rerun after each edit to the set; spdLv 2 beats 1, and swapping
		// isRakkaHoken for isBoostHosei flips getIsHoken and getIsBoost.
		assertTrue(nsd.getSpd_max() > s1);
		assertTrue(!nsd.getIsHoken() && nsd.getIsBoost() && !nsd.getIsPunch());
		c.isLightPunch = true;
		nsd.setStatus();
		assertTrue(nsd.getIsPunch());
	}

	@Test
	public void stageOpensAfterPreviousAndRightArrowAfterFourth() {
		Game.prefs().edit().putBoolean("onGame", true).putBoolean("scd_0_0_isCleared", true).commit();
		Game g = Game.fresh();
		// Stage index 2 sits at 230,306 by enter()'s layout and stays shut while stage index 1 is
		// uncleared, so no スタート appears.
		g.tap(230, 306); // stage 3: stage 2 not cleared
		g.run(0.6f);
		assertNull(g.find("スタート"));
		String[] areas = {"エリア1：玄武の沢", "エリア2：妖怪の山", "エリア3：にとりラボ"};
		for (int a = 0; a < 3; a++) {
			// The right arrow moves on only once the shown area's fourth stage is cleared, and it
			// stays on area 3 as the last.
			g.tap(770, 230); // the fourth stage is not cleared yet
			g.run(0.5f);
			assertNotNull(g.find(areas[a]));
			g.ma.pd.scd[a][3].setIsCleared(true);
			g.tap(770, 230); // now it is, but area 3 is the last
			g.run(0.5f);
			assertNotNull(g.find(areas[Math.min(a + 1, 2)]));
		}
		g.tap(230, 156);
		g.run(0.6f);
		assertNotNull(g.find("スタート"));
	}

	@Test
	public void higherTiersOpenWithProgress() throws Exception {
		Game g = customize(4000);
		g.press("カスタムパーツを/開発する");
		g.run(0.6f);
		BTTextSprite[] tiers = Game.field(g.scene(), "bts_create");
		// Red 0.3 marks a locked tier, and pressing it costs nothing; clearing [0][3] unlocks tier
		// 1 while tier 2 stays dimmed.
		assertEquals(0.3f, tiers[1].getRed(), 0.01f);
		g.press("3000パーツで/開発する"); // affordable, but no area is through yet
		g.run(0.6f);
		assertEquals(4000, g.ma.pd.getJunkparts());
		g.ma.pd.scd[0][3].setIsCleared(true);
		g.press("カスタマイズ/メインに戻る");
		g.run(0.6f);
		g.press("カスタムパーツを/開発する");
		g.run(0.6f);
		assertEquals(1f, tiers[1].getRed(), 0.01f);
		assertEquals(0.3f, tiers[2].getRed(), 0.01f);
		g.press("3000パーツで/開発する");
		g.run(0.6f);
		// 4000 minus the 3000 cost leaves 1000.
		assertEquals(1000, g.ma.pd.getJunkparts());
		assertTrue(g.label("開発完了！").contains("改」"));
	}
}
