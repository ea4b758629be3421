/*
 * Plays the game through Game and GameplayTest's helpers to check the miroTo scene framework as
 * the scenes use it. Touches go in at screen coordinates, and find() reports screen positions.
 * Each test checks that buttons fire where they are seen, whether on the HUD over a scrolled
 * camera or on a board that has slid. The other tests cover a fade-out's finish listener, the
 * delete listener that detaches an entity, and the special music loop that hands playback between
 * two MediaPlayers.
 */
package isy.nitori.dash.mld;

import static isy.nitori.dash.mld.GameplayTest.*;
import static org.junit.Assert.*;

import android.media.MediaPlayer;
import android.view.MotionEvent;

import miroTo.BaseScene;

import org.andengine.audio.music.Music;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The scene framework in miroTo (BaseScene, BTsprite, Col) as the scenes use it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class FrameworkTest {
	@Test
	public void hudButtonsHitOnScreenHiddenNeverReleaseOnlyOnPressedAndEndRelease() {
		Game g = start();
		enter(g, 0, "スタート", 0);
		go(g);
		// By frame 150 the camera has scrolled past x 700, so scene and screen coordinates differ
		// by at least that much, and the HUD taps below must still hit at their screen spots.
		at(g, 150);
		assertTrue(g.ma.camera.getXMin() > 700);
		// This is the punch button's spot; without getAction_punch in the save data the button is
		// hidden, and the tap must leave onPunch false.
		g.tap(35, 35);
		assertEquals("hidden punch button", false, Game.field(g.scene(), "onPunch"));
		g.tap(400, 35);
		assertNull(g.find("ポーズ解除"));
		g.tap(305, 35);
		float[] un = g.find("ポーズ解除"), re = g.find("リトライする");
		assertNotNull("the stop button fires at its screen spot", un);
		// A button fires only when press and release both land on it: down on ポーズ解除 and up on
		// リトライする fires neither, and down elsewhere then up on ポーズ解除 fires nothing either.
		touch(g, MotionEvent.ACTION_DOWN, un[0], un[1], 0);
		touch(g, MotionEvent.ACTION_UP, re[0], re[1], 0);
		touch(g, MotionEvent.ACTION_DOWN, 100, 100, 0);
		touch(g, MotionEvent.ACTION_UP, un[0], un[1], 0);
		assertNotNull(g.find("ポーズ解除"));
		assertNull(g.find("リトライしますか？"));
		Object main = g.scene();
		Music m = ((Music[]) Game.field(main, "bgm"))[0];
		assertTrue(m.isPlaying());
		g.press("ステージ/セレクトに戻る");
		g.press("はい");
		g.wait(1f);
		assertTrue(g.scene() instanceof StageSelectScene);
		assertFalse(m.isPlaying());
		// After the scene change the camera is back at the centre of the 800 by 480 screen.
		g.run(0.5f);
		assertEquals(400, g.ma.camera.getCenterX(), 0.01);
		assertEquals(240, g.ma.camera.getCenterY(), 0.01);
	}

	@Test
	public void buttonsOnSlidingBoardsHitAtTheirScreenPosition() {
		Game g = start();
		g.tap(230, 156);
		g.run(0.7f);
		g.tap(140, 310);
		g.run(0.5f);
		assertNull("スタート's spot on the board, not on screen", g.find("決定"));
		assertArrayEquals(new float[] {220, 330}, g.find("スタート"), 0.5f);
		g.tap(220, 330);
		g.run(0.5f);
		assertArrayEquals(new float[] {270, 330}, g.find("決定"), 0.5f);
		g.tap(190, 310);
		g.run(1);
		assertTrue(g.scene() instanceof StageSelectScene);
	}

	@Test
	public void fadeOutListenerWhenOpaqueAndDeleteQueueDetaches() {
		Game g = start();
		BaseScene s = (BaseScene) g.scene();
		IEntity[] done = {null};
		s.setFadeOut(0.5f, Color.BLACK, new IEntityModifierListener() {
			@Override public void onModifierStarted(IModifier<IEntity> m, IEntity e) {}
			@Override public void onModifierFinished(IModifier<IEntity> m, IEntity e) {
				done[0] = e;
			}
		});
		g.run(0.4f);
		assertNull(done[0]);
		g.run(0.2f);
		assertEquals(1, done[0].getAlpha(), 0.001);
		assertSame(g.ma.camera.getHUD(), done[0].getParent());
		Entity e = new Entity();
		s.attachChild(e);
		// The 0.2 s AlphaModifier ends between the two checks below, so e is still attached after
		// 0.1 s and detached by the delete listener by 0.3 s.
		e.registerEntityModifier(new AlphaModifier(0.2f, 1, 0, s.getIML_delete()));
		g.run(0.1f);
		assertSame(s, e.getParent());
		g.run(0.2f);
		assertNull(e.getParent());
	}

	@Test
	public void specialMusicLoopHandsOnFromPlayerToPlayer() {
		Game g = start("onGame", false, "exMusicLoop", true);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		g.press("スタート");
		g.run(1f);
		g.waitLoaded();
		MediaPlayer[] p = (MediaPlayer[]) Game.field(g.scene(), "exmp");
		assertFalse(((Music[]) Game.field(g.scene(), "bgm"))[0].isPlaying());
		g.run(0.5f);
		assertTrue(p[0].isPlaying() && !p[1].isPlaying() && !p[0].isLooping());
		g.run(1);
		assertTrue(!p[0].isPlaying() && p[1].isPlaying());
		g.run(1);
		assertTrue(p[0].isPlaying() && !p[1].isPlaying());
	}
}
