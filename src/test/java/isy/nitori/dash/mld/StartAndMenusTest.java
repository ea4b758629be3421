/*
 * Robolectric tests of the first screens: what the start loads, where a start lands depending on
 * the saved onGame flag, the title's buttons and scrolling element, the how-to pages and their
 * back buttons, the back key, and PlayerData surviving a restart. Each test drives Game through
 * labels, taps and frame runs; Game.field reads private fields by reflection, and shows() matches
 * visible text by prefix.
 */
package isy.nitori.dash.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;


import miroTo.LoadingScene;
import miroTo.TextureCode;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The start, the title, how to play, the back key and save data.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartAndMenusTest {

	@Test
	public void startLoadsDataThenTitleOrSelectAndAFailedLoadStays() throws Exception {
		Game g = Game.fresh();
		assertTrue(g.scene() instanceof TitleScene);
		for (String b : new String[] {"スタート", "あらすじ", "遊び方", "ゲーム設定"}) assertNotNull(b, g.find(b));
		// Before the title shows, the start has filled gd.se with 32 entries and gd.cpbd with 15,
		// given every stage a name and made font_22.
		assertEquals(32, g.ma.gd.se.size());
		assertEquals(15, g.ma.gd.cpbd.size());
		for (StageBaseData[] area : g.ma.gd.sbd) for (StageBaseData s : area) assertFalse(s.getName().isEmpty());
		assertNotNull(g.ma.gd.font_22);

		// With onGame saved as true, a restart goes to the stage select instead of the title.
		Game.prefs().edit().putBoolean("onGame", true).commit();
		g.restart();
		assertTrue(g.scene() instanceof StageSelectScene);

		// A title scene whose load list also holds a texture at a path that does not exist; the
		// loader must stop (shutdown) and the game must stay on the LoadingScene rather than move
		// on.
		g.ma.CallLoadingScene(new TitleScene(g.ma) {
			@Override public void plusLoadContents() {
				super.plusLoadContents();
				arTR.add(new TextureCode("x", "missing/none"));
			}
		}, true);
		// Runs frames in 0.05 s steps for at most 400 rounds, that is 20 s of game time, until the
		// loader's private shutdown flag is set.
		for (int i = 0; i < 400 && !(Boolean) Game.field(g.ma.loadscene, "shutdown"); i++) {
			g.run(0.05f);
			Thread.sleep(5); // the loader is a real thread
		}
		assertTrue((Boolean) Game.field(g.ma.loadscene, "shutdown"));
		// The sleep gives the loader thread time to end before two more seconds of frames show
		// that the scene does not change.
		Thread.sleep(50);
		g.run(2);
		assertTrue(g.scene() instanceof LoadingScene);
	}

	@Test
	public void titleVersionScrollStoryDeveloperAndStart() throws Exception {
		Game g = Game.fresh();
		String ver = g.ma.getPackageManager().getPackageInfo(g.ma.getPackageName(), 0).versionName;
		assertNotNull(g.find("Ver:" + ver));
		IEntity step = null;
		// Takes the first child tagged 10; the loop has no upper bound, so it ends in an exception
		// if no child has that tag.
		for (int i = 0; step == null; i++) if (g.scene().getChildByIndex(i).getTag() == 10) step = g.scene().getChildByIndex(i);
		float x = step.getX();
		g.run(0.2f);
		// Its x falls within 0.2 s, so the tagged element moves left on its own.
		assertTrue(step.getX() < x);

		g.press("あらすじ");
		assertTrue(shows(g, STORY));
		g.press("スタート"); // any touch only closes the story
		assertFalse(shows(g, STORY));
		// onGame still false shows that the press that closed the story did not start the game.
		assertFalse(g.ma.pd.onGame);

		g.press("gfx/title/bt_isy.png");
		// Robolectric records the started intent instead of leaving the app, so the developer
		// button's ACTION_VIEW can be read back.
		assertEquals(Intent.ACTION_VIEW, shadowOf(g.ma).getNextStartedActivity().getAction());

		g.press("スタート");
		// onGame is saved as soon as start is pressed, before the scene has changed.
		assertTrue(Game.prefs().getBoolean("onGame", false));
		g.wait(1f);
		assertTrue(g.scene() instanceof StageSelectScene);
		// 遊び方 and ゲーム設定 are taken by the how-to and options tests.
	}

	/**
	 * Opening words of the story text, matched as a prefix by shows().
	 */
	private static final String STORY = "研究開発の資金繰り";

	/** Whether a visible text on screen starts with s. */
	static boolean shows(Game g, String s) {
		return g.screen().stream().anyMatch(l -> l.startsWith(s));
	}

	@Test
	public void howtoTopicsSubMenusAndBackButtons() throws Exception {
		Game g = Game.fresh();
		g.press("遊び方");
		g.wait(1f);
		assertTrue(g.scene() instanceof HowtoScene);
		for (String t : new String[] {"ゲーム概要", "タイムアタック", "基本操作", "水ゲージ",
				"アイテムと/オブジェクト", "特殊アクション", "装備カスタマイズ", "ゲームのヒント"}) assertNotNull(t, g.find(t));

		g.press("水ゲージ");
		g.run(0.6f);
		// A topic page replaces the menu, so the menu's labels are gone while it is open.
		assertNull(g.find("ゲーム概要"));
		assertTrue(shows(g, "にとりのリュックに入っているタンクの水残量です。"));
		g.press("遊び方/メインに戻る");
		g.run(0.6f);

		g.press("アイテムと/オブジェクト");
		g.run(0.6f);
		for (String t : new String[] {"きゅうり", "水タンク", "ダッシュパネル", "ジャンプ台"}) assertNotNull(t, g.find(t));
		g.press("障害物");
		g.run(0.6f);
		assertTrue(shows(g, "赤いマークがついています。"));
		// sp_items is private and is read by reflection; the obstacle page must show it on tile 4.
		AnimatedSprite items = (AnimatedSprite) Game.field(g.scene(), "sp_items");
		assertTrue(items.isVisible());
		assertEquals(4, items.getCurrentTileIndex());
		g.press("戻る");
		g.run(0.6f);
		assertNotNull(g.find("きゅうり"));
		g.press("遊び方/メインに戻る");
		g.run(0.6f);

		g.press("特殊アクション");
		g.run(0.6f);
		assertNotNull(g.find("一時停止（ポーズ）"));
		g.tap(260, 322); // the fifth button's place: it has no entry here, so it is hidden
		g.run(0.6f);
		assertNotNull(g.find("にとパンチ"));
		g.press("遊び方/メインに戻る");
		g.run(0.6f);
		g.press("タイトルに戻る");
		g.wait(1f);
		assertTrue(g.scene() instanceof TitleScene);
	}

	@Test
	public void backKeyEndsTheGameSavingOnGameFalse() {
		Game g = Game.fresh();
		// Back on the title finishes the activity and saves onGame as false; after a restart, back
		// on the stage select does the same.
		g.back();
		assertTrue(g.ma.isFinishing());
		assertFalse(Game.prefs().getBoolean("onGame", true));

		Game.prefs().edit().putBoolean("onGame", true).commit();
		g.restart();
		assertFalse(g.ma.isFinishing());
		g.back();
		assertTrue(g.ma.isFinishing());
		assertFalse(Game.prefs().getBoolean("onGame", true));
	}

	@Test
	public void saveDataChangedInPlayIsLoadedAtTheNextStart() {
		Game g = Game.fresh();
		PlayerData pd = g.ma.pd;
		// 700 added and 200 taken leave 500 junk parts, which is checked after the restart.
		pd.plusJunkParts(700);
		pd.minusJunkParts(200);
		// Two of one part and one of another, counted by name after the restart.
		pd.plusCustomParts("落下保険");
		pd.plusCustomParts("落下保険");
		pd.plusCustomParts("加速力UP");
		// Area index 1, stage index 2 gets every flag and a best time of 1234; its neighbour
		// [1][1] must stay uncleared.
		StageClearData s = pd.scd[1][2];
		s.setIsCleared(true);
		s.setIsPerfect(true);
		s.setGotBronze(true);
		s.setGotSilver(true);
		s.setGotGold(true);
		s.setBesttime(1234);
		// The changes above were made only on the in-memory PlayerData; entering play with set 3
		// is the step after which they must be found on disk.
		g.press("スタート");
		g.wait(1f);
		g.press("ステージ1/　沢のほとり");
		g.run(0.8f);
		g.press("スタート");
		g.run(0.6f);
		g.press("セット3/");
		g.press("決定");
		g.wait(1.5f);

		// restart builds a new PlayerData from the preferences, so pd has to be fetched again.
		g.restart();
		pd = g.ma.pd;
		assertTrue(g.scene() instanceof StageSelectScene);
		assertEquals(500, pd.getJunkparts());
		assertEquals(2, pd.getHavePartsOnes("落下保険"));
		assertEquals(1, pd.getHavePartsOnes("加速力UP"));
		assertEquals(-1, pd.getHaveParts()[0]);
		s = pd.scd[1][2];
		assertTrue(s.getIsCleared() && s.getIsPerfect() && s.getGotBronze() && s.getGotSilver() && s.getGotGold());
		assertEquals(1234, s.getBesttime());
		assertFalse(pd.scd[1][1].getIsCleared());
		// num_custom 2 matches set 3 chosen before the restart, counted from zero.
		assertEquals(2, pd.nsd.getNum_custom());
	}
}
