// Stand-in for AndEngine's ScaleModifier: scales from -> to, both axes or each on its own.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class ScaleModifier extends DurationEntityModifier {
	public ScaleModifier(float pDuration, float pFrom, float pTo) {
		super(pDuration, pFrom, pTo, pFrom, pTo, null, null);
	}
	public ScaleModifier(float pDuration, float pFrom, float pTo, IEntityModifierListener pListener) {
		super(pDuration, pFrom, pTo, pFrom, pTo, pListener, null);
	}
	public ScaleModifier(float pDuration, float pFrom, float pTo, IEaseFunction pEaseFunction) {
		super(pDuration, pFrom, pTo, pFrom, pTo, null, pEaseFunction);
	}
	public ScaleModifier(float pDuration, float pFrom, float pTo, IEntityModifierListener pListener, IEaseFunction pEaseFunction) {
		super(pDuration, pFrom, pTo, pFrom, pTo, pListener, pEaseFunction);
	}
	public ScaleModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY) {
		super(pDuration, pFromX, pToX, pFromY, pToY, null, null);
	}
	public ScaleModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY, IEntityModifierListener pListener) {
		super(pDuration, pFromX, pToX, pFromY, pToY, pListener, null);
	}
	public ScaleModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY, IEaseFunction pEaseFunction) {
		super(pDuration, pFromX, pToX, pFromY, pToY, null, pEaseFunction);
	}
	@Override
	protected void onSetValues(IEntity pItem, float pA, float pB) {
		pItem.setScale(pA, pB);
	}
}
