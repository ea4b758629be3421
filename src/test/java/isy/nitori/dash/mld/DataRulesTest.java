/*
 * Robolectric tests of the data rules. They cover frame-time text, case-sensitive sound lookup,
 * and the shipped part and stage CSV files. They check the tables of junk-part cost and reward,
 * SPUtil's stored types, its defaults on an empty store, save_all and reset. Shipped data is
 * checked field by field against the asset files themselves. The SPUtil tests reset its singleton
 * and clear the store first, so each starts empty.
 */
package isy.nitori.dash.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import miroTo.SOUNDS;
import miroTo.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The data rules: time text, junk part counts, shipped data, sound names, SPUtil.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class DataRulesTest {
	@Test
	public void timeToStringPadsAndShowsLeftoverFramesAsHundredths() {
		GameData gd = new GameData(null);
		// Times are frames at 60 per second, and the leftover frames become truncated hundredths.
		// For example 3 frames gives 5, 58 gives 96 (96.7 cut down), and 3725 = 62 s + 5 frames
		// gives 1:02.08.
		assertEquals("0:00.00", gd.TimeToString(0));
		assertEquals("0:00.05", gd.TimeToString(3));
		assertEquals("0:00.96", gd.TimeToString(58));
		assertEquals("0:00.99", gd.TimeToString(59));
		assertEquals("0:09.00", gd.TimeToString(540));
		assertEquals("0:10.50", gd.TimeToString(630));
		assertEquals("1:02.08", gd.TimeToString(3725));
		assertEquals("9:59.99", gd.TimeToString(35999));
	}

	@Test
	public void soundsAreFoundByTheirCaseSensitiveName() {
		assertSame(SOUNDS.PARTSCREATE, SOUNDS.getSE("partsCreate"));
		assertSame(SOUNDS.START, SOUNDS.getSE("start"));
		// The lookup is case-sensitive: a name that differs only in case finds no sound.
		assertNull(SOUNDS.getSE("partscreate"));
		assertNull(SOUNDS.getSE("START"));
	}

	private static List<String[]> rows(Game g, String path) throws Exception {
		List<String[]> out = new ArrayList<>();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(g.ma.getAssets().open(path), StandardCharsets.UTF_8))) {
			// Skips the header row.
			r.readLine();
			// A plain split on commas, so no field may hold a comma. Line breaks are written as
			// "@n".
			for (String l; (l = r.readLine()) != null; ) out.add(l.split(","));
		}
		return out;
	}

	@Test
	public void shippedDataLookupsAndJunkPartCounts() throws Exception {
		Game g = Game.fresh();
		GameData gd = g.ma.gd;
		List<String[]> parts = rows(g, "data/custompatrsdata.csv");
		assertEquals(15, parts.size());
		assertEquals(15, gd.cpbd.size());
		for (int i = 0; i < 15; i++) {
			String[] f = parts.get(i);
			CustomPartsBaseData p = gd.cpbd.get(i);
			assertEquals(f[0], p.getName());
			assertEquals(Integer.parseInt(f[1]), p.getGenre());
			assertEquals(Integer.parseInt(f[2]), p.getLevel());
			assertEquals(Integer.parseInt(f[3]), p.getCost());
			// "@n" in the file becomes a newline in the loaded text.
			assertEquals(f[4].replace("@n", "\n"), p.getInfo());
			assertSame(p, gd.getCpbd(f[0]));
			assertEquals(i, gd.getCpbdNumber(f[0]));
		}
		assertEquals("最高速度が少し上がる。\nレベル+1", gd.cpbd.get(0).getInfo());
		assertNull(gd.getCpbd("落下保険X"));
		assertEquals(-1, gd.getCpbdNumber("落下保険X"));
		// An unknown name changes nothing, so every count stays at -1 (never obtained).
		g.ma.pd.plusCustomParts("落下保険X"); // an unknown part is ignored
		for (int n : g.ma.pd.getHaveParts()) assertEquals(-1, n);

		for (int a = 0; a < 3; a++) {
			for (int s = 0; s < 4; s++) {
				List<String[]> r = rows(g, "data/sbd/sbd_" + a + "_" + s + ".csv");
				assertEquals(1, r.size());
				String[] f = r.get(0);
				StageBaseData d = gd.sbd[a][s];
				assertEquals(f[0], d.getName());
				int[] v = {d.getGetParts(), d.getAllKyuri(), d.getTime_clear(), d.getTime_bronze(), d.getTime_silver(), d.getTime_gold()};
				for (int k = 0; k < 6; k++) assertEquals(d.getName(), Integer.parseInt(f[k + 1]), v[k]);
				// Each medal time is stricter than the one before it.
				assertTrue(d.getTime_clear() > d.getTime_bronze() && d.getTime_bronze() > d.getTime_silver() && d.getTime_silver() > d.getTime_gold());
				assertEquals(f[7].replace("@n", "\n"), d.getInfo());
			}
		}
		StageBaseData d = gd.sbd[0][0];
		assertEquals("沢のほとり", d.getName());
		assertEquals(540, d.getTime_clear());
		assertEquals(330, d.getTime_gold());
		assertEquals("まずは走ってみよう。\n右側タッチで加速\n左側タッチでジャンプ。", d.getInfo());

		// The development tiers cost 500, 3000 and 20000. An index of -1 gets the top price.
		assertEquals(500, gd.getNeedJunkParts(0));
		assertEquals(3000, gd.getNeedJunkParts(1));
		assertEquals(20000, gd.getNeedJunkParts(2));
		assertEquals(20000, gd.getNeedJunkParts(-1));
		int[] ads = {300, 700, 1500, 1500};
		for (int a = 0; a < 4; a++) {
			// Each cleared area raises the reward: 300 at progress 0, then 700, then 1500 at both
			// 2 and 3.
			if (a > 0) g.ma.pd.scd[a - 1][3].setIsCleared(true);
			assertEquals(ads[a], gd.getADSgetJunkParts());
		}
	}

	/** SPUtil anew on this test's application (it keeps its first context in a static), on an empty store. */
	private static SPUtil sp() throws Exception {
		// Clears the static instance through reflection, so getInstance builds it again on this
		// test's context.
		Field f = SPUtil.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		// The PlayerData setters have already saved values to the store, so it is emptied before
		// load_all. The test then sees only defaults.
		Game.prefs().edit().clear().commit();
		return SPUtil.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void saveCommonStoresOnlyItsFiveTypes() throws Exception {
		SPUtil sp = sp();
		sp.save_common(5, "i");
		sp.save_common(1.5f, "f");
		sp.save_common(true, "b");
		sp.save_common(7L, "l");
		sp.save_common("x", "s");
		// A double, a short and an array are not among the five types and leave no key, so the map
		// holds five entries.
		sp.save_common(2.5, "d");
		sp.save_common((short) 3, "h");
		sp.save_common(new int[] {1}, "a");
		Map<String, ?> m = Game.prefs().getAll();
		assertEquals(5, m.get("i"));
		assertEquals(1.5f, m.get("f"));
		assertEquals(true, m.get("b"));
		assertEquals(7L, m.get("l"));
		assertEquals("x", m.get("s"));
		assertEquals(5, m.size());
	}

	@Test
	public void emptyStoreLoadsDefaultsSaveAllWritesIntAdAndResetClears() throws Exception {
		SPUtil sp = sp();
		Context c = RuntimeEnvironment.getApplication();
		PlayerData pd = new PlayerData(c);
		pd.setPartsMaxInit(15);
		pd.getHaveParts()[3] = 4;
		pd.vol_se = 1;
		pd.vol_bgm = 0;
		pd.onGame = true;
		pd.actbtsPosX[2] = 5;
		pd.nsd.setNum_custom(2);
		pd.scd[2][1].setBesttime(100);
		Game.prefs().edit().clear().commit(); // the setter saved it
		sp.load_all(pd);
		// On an empty store both volumes load as 3, the top level.
		assertEquals(3, pd.vol_se);
		assertEquals(3, pd.vol_bgm);
		assertFalse(pd.onGame);
		assertEquals(0, pd.getJunkparts());
		assertEquals(0, pd.nsd.getNum_custom());
		assertEquals("", pd.nsd.getCEC(1).parts[0]);
		for (int i = 0; i < 4; i++) {
			// Button x positions default to steps of 90 (0, 90, 180, 270), and y positions to 0.
			assertEquals(i * 90, pd.actbtsPosX[i]);
			assertEquals(0, pd.actbtsPosY[i]);
		}
		for (int n : pd.getHaveParts()) assertEquals(-1, n);
		for (StageClearData[] a : pd.scd) {
			for (StageClearData s : a) {
				assertEquals(35999, s.getBesttime());
				assertFalse(s.getIsCleared() || s.getGotGold());
			}
		}

		pd.intAD = 2;
		sp.save_all(pd);
		// save_all writes the interstitial counter as well.
		assertEquals(2, Game.prefs().getInt("intAD", -1));
		sp.reset();
		// After reset the store holds no keys at all.
		assertTrue(Game.prefs().getAll().isEmpty());
	}
}
