/*
 * Drives the options scene from the title menu and checks that each setting takes effect and
 * survives a restart. Sound levels cycle and set the volumes, and the special music switch makes
 * the title play through two MediaPlayers in turn. Action buttons move in steps, wrap at the edges
 * and refuse to overlap.
 */
package isy.nitori.dash.mld;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The options scene: sound settings and action button positions.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class OptionsTest {
	/**
	 * Opens the options scene from the title menu, then the named sheet; the 0.6 s run lets the
	 * sheet settle before its buttons are tapped.
	 */
	private static Game options(String sheet) {
		Game g = Game.fresh();
		g.press("ゲーム設定");
		g.wait(1f);
		assertTrue(g.scene() instanceof OptionScene);
		g.press(sheet);
		g.run(0.6f);
		return g;
	}

	private static void seVolumes(Game g, float v) {
		// Each sound effect's volume is level/3: level 2 gives 2/3, and silence gives 0.
		for (Sound s : g.ma.gd.se) assertEquals(v, s.getVolume(), 1e-6f);
	}

	@Test
	public void soundLevelsCycleApplyAndSaveAndTheLoopSwitchPlaysLaterMusic() throws Exception {
		Game g = options("サウンド設定");
		g.tap(530, 82); // SE 3 -> 0
		assertNotNull(g.find("サウンド音量/無音"));
		seVolumes(g, 0);
		g.tap(270, 82); // 0 -> 3
		g.tap(270, 82); // 3 -> 2
		assertNotNull(g.find("サウンド音量/2"));
		seVolumes(g, 2 / 3f);
		g.tap(530, 172); // BGM 3 -> 0
		assertNotNull(g.find("BGM音量/無音"));
		for (int i = 0; i < 3; i++) g.tap(270, 172); // 0 -> 3 -> 2 -> 1
		assertNotNull(g.find("BGM音量/1"));
		g.tap(270, 342);
		assertNotNull(g.find("特殊音楽再生/オン"));
		g.tap(530, 342);
		assertNotNull(g.find("特殊音楽再生/オフ"));
		g.tap(530, 342);
		assertNotNull(g.find("特殊音楽再生/オン"));

		g.press("戻る");
		g.run(0.6f);
		g.press("タイトルに戻る");
		g.wait(1f);
		assertTrue(g.scene() instanceof TitleScene);
		MediaPlayer[] exmp = (MediaPlayer[]) Game.field(g.scene(), "exmp");
		Music[] bgm = (Music[]) Game.field(g.scene(), "bgm");
		assertFalse(bgm[0].isPlaying());
		// With the special music switch on, the title plays exmp[0] at the BGM level's 1/3 instead
		// of bgm[0], and exmp[0]'s completion starts exmp[1].
		assertTrue(exmp[0].isPlaying());
		assertEquals(1 / 3f, shadowOf(exmp[0]).getLeftVolume(), 1e-6f);
		assertFalse(exmp[1].isPlaying());
		shadowOf(exmp[0]).invokeCompletionListener();
		assertTrue(exmp[1].isPlaying());

		g.restart();
		PlayerData pd = g.ma.pd;
		assertEquals(2, pd.vol_se);
		assertEquals(1, pd.vol_bgm);
		assertTrue(pd.exMusicLoop);
		seVolumes(g, 2 / 3f);
	}

	@Test
	public void actionButtonsMoveWrapRefuseOverlapAndSave() {
		Game g = options("アクションボタン/位置設定");
		PlayerData pd = g.ma.pd;
		g.tap(100, 191); // punch left: 0 wraps to 740
		assertEquals(740, pd.actbtsPosX[0]);
		g.tap(300, 191); // right: 740 wraps to 0
		assertEquals(0, pd.actbtsPosX[0]);
		g.tap(200, 159); // up: 0 wraps to 410
		assertEquals(410, pd.actbtsPosY[0]);
		// Y moves in steps of 10: from 410 one step down wraps to 0, and the next gives 10.
		g.tap(200, 223); // down: 410 wraps to 0
		g.tap(200, 223);
		assertEquals(10, pd.actbtsPosY[0]);
		for (int i = 0; i < 3; i++) g.tap(500, 191); // boost 90 -> 60, over the punch button
		assertEquals(60, pd.actbtsPosX[1]);
		// Boost at 60 overlaps the punch button, so the confirm button is withheld until two more
		// right taps put boost at 80.
		assertNull(g.find("確定して戻る"));
		g.tap(700, 191);
		g.tap(700, 191);
		assertNotNull(g.find("確定して戻る"));
		g.press("確定して戻る");
		g.run(0.6f);

		g.restart();
		assertArrayEquals(new int[] {0, 80, 180, 270}, g.ma.pd.actbtsPosX);
		assertArrayEquals(new int[] {10, 0, 0, 0}, g.ma.pd.actbtsPosY);
	}
}
