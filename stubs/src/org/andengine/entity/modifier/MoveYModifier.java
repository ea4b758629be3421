// Stand-in for AndEngine's MoveYModifier: moves y from -> to.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class MoveYModifier extends DurationEntityModifier {
	public MoveYModifier(float pDuration, float pFromY, float pToY, IEaseFunction pEaseFunction) {
		this(pDuration, pFromY, pToY, null, pEaseFunction);
	}
	public MoveYModifier(float pDuration, float pFromY, float pToY, IEntityModifierListener pListener, IEaseFunction pEaseFunction) {
		super(pDuration, pFromY, pToY, 0, 0, pListener, pEaseFunction);
	}
	@Override
	protected void onSetValues(IEntity pItem, float pA, float pB) {
		pItem.setY(pA);
	}
}
