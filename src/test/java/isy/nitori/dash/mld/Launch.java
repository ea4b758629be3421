package isy.nitori.dash.mld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The launcher (not one of the tests): mvn -q test -Dtest=Launch [-Dsteps="tap 690 180; wait 2; back"].
 * Starts the game, then runs each step and prints the screen after it.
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
	}
}
