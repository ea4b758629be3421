// Stand-in for AndEngine's MoveXModifier: moves x from -> to.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class MoveXModifier extends DurationEntityModifier {
	public MoveXModifier(float pDuration, float pFromX, float pToX, IEaseFunction pEaseFunction) {
		this(pDuration, pFromX, pToX, null, pEaseFunction);
	}
	public MoveXModifier(float pDuration, float pFromX, float pToX, IEntityModifierListener pListener, IEaseFunction pEaseFunction) {
		super(pDuration, pFromX, pToX, 0, 0, pListener, pEaseFunction);
	}
	@Override
	protected void onSetValues(IEntity pItem, float pA, float pB) {
		pItem.setX(pA);
	}
}
