package miroTo;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Image button: checkTouch on a press makes it the scene's lastbt, checkRelease fires when it is
 * lastbt and the release still hits it. It shows pressed while it is lastbt.
 */
public class BTsprite extends Sprite {
	protected BaseScene bs;
	public BTsprite(BaseScene bs, ITextureRegion region){
		super(0, 0, region, bs.ma.getVertexBufferObjectManager());
		this.bs = bs;
	}
	public boolean checkTouch(){
		return checkTouch(0);
	}
	public boolean checkTouch(IEntity parent){
		return checkTouch(0);
	}
	public boolean checkTouch(int margin){
		if(!Col.hitcheck(bs, this, margin)) return false;
		bs.lastbt = this;
		return true;
	}
	public boolean checkRelease(){
		return bs.lastbt == this && Col.hitcheck(bs, this);
	}
	public boolean checkRelease(IEntity parent){
		return checkRelease();
	}
	@Override protected void onManagedUpdate(float pSecondsElapsed){
		super.onManagedUpdate(pSecondsElapsed);
		setAlpha(bs.lastbt == this ? 0.6f : 1f);
	}
}
