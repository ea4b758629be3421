package isy.nitori.dash.mld;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The launcher (not one of the tests): mvn -q test -Dtest=Launch [-Dsteps="tap 690 180; wait 2; back"].
 * Starts the game, then runs each step and prints the screen after it: the scene's lines, the visible
 * ad placeholder views, and the other apps opened since the last print.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class Launch {
	@Test
	public void launch() {
		Game g = Game.fresh();
		print(g, "start");
		for (String step : System.getProperty("steps", "").split(";")) {
			String[] w = step.trim().split("\\s+");
			if (w[0].isEmpty()) continue;
			switch (w[0]) {
			case "tap": g.tap(f(w[1]), f(w[2])); g.waitLoaded(); break;
			case "down": g.touch(0, f(w[1]), f(w[2])); break;
			case "up": g.touch(1, f(w[1]), f(w[2])); break;
			case "move": g.touch(2, f(w[1]), f(w[2])); break;
			case "wait": g.wait(f(w[1])); break;
			case "back": g.back(); break;
			case "restart": g.restart(); break;
			case "leave": g.controller.pause().stop().restart().resume(); break;
			default: throw new IllegalArgumentException("unknown step: " + step);
			}
			print(g, step.trim());
		}
	}

	private static float f(String s) {
		return Float.parseFloat(s);
	}

	private static void print(Game g, String step) {
		System.out.println("== " + step + (g.ma.isFinishing() ? " -> the game has ended" : "") + ": " + g.scene().getClass().getSimpleName());
		for (String line : g.screen()) System.out.println("   " + line);
		for (int id : new int[] {R.id.ad_banner, R.id.ad_admob, R.id.ad_interstitial}) {
			if (g.ma.findViewById(id).getVisibility() == View.VISIBLE) System.out.println("   view " + g.ma.getResources().getResourceEntryName(id));
		}
		for (Intent i; (i = shadowOf(g.ma).getNextStartedActivity()) != null; ) {
			String text = i.getStringExtra(Intent.EXTRA_TEXT);
			System.out.println("   opened " + i.getAction().replace("android.intent.action.", "") + (i.getData() != null ? " " + i.getData() : "") + (text != null ? " " + text.replace("\n", "/") : ""));
		}
	}
}
