package miroTo;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;

/**
 * Hit tests of the touch position pos against a sprite, wherever the sprite sits: its corners are
 * taken to scene coordinates through its parents. pos is in scene coordinates and a sprite on the
 * HUD is in screen coordinates, so the camera offset comes off pos for those. A hidden sprite is
 * never hit.
 */
public class Col {
	public static boolean hitcheck(BaseScene bs, Sprite sp){
		return hitcheck(bs, sp, 0);
	}
	public static boolean hitcheck_parent(BaseScene bs, Sprite sp, IEntity parent){
		return hitcheck(bs, sp, 0);
	}
	public static boolean hitcheck(BaseScene bs, Sprite sp, int margin){
		if(!sp.isVisible()) return false;
		float x = bs.pos.x, y = bs.pos.y;
		IEntity root = sp;
		while(root.getParent() != null) root = root.getParent();
		if(root instanceof HUD){
			x -= bs.mycam.getXMin();
			y -= bs.mycam.getYMin();
		}
		float[] a = sp.convertLocalToSceneCoordinates(0, 0);
		float[] b = sp.convertLocalToSceneCoordinates(sp.getWidth(), sp.getHeight());
		return x >= Math.min(a[0], b[0]) - margin && x <= Math.max(a[0], b[0]) + margin
				&& y >= Math.min(a[1], b[1]) - margin && y <= Math.max(a[1], b[1]) + margin;
	}
}
