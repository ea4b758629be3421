// Stand-in for AndEngine's MoveByModifier: moves by dx, dy from where the entity is when it starts.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveByModifier extends DurationEntityModifier {
	private float mStartX, mStartY;

	public MoveByModifier(float pDuration, float pX, float pY) {
		this(pDuration, pX, pY, null);
	}
	public MoveByModifier(float pDuration, float pX, float pY, IEntityModifierListener pListener) {
		super(pDuration, 0, pX, 0, pY, pListener, null);
	}
	@Override
	protected void onStarted(IEntity pItem) {
		mStartX = pItem.getX();
		mStartY = pItem.getY();
	}
	@Override
	protected void onSetValues(IEntity pItem, float pA, float pB) {
		pItem.setPosition(mStartX + pA, mStartY + pB);
	}
}
