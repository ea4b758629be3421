// Stand-in for AndEngine's AlphaModifier: fades alpha from -> to.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class AlphaModifier extends DurationEntityModifier {
	public AlphaModifier(float pDuration, float pFromAlpha, float pToAlpha) {
		this(pDuration, pFromAlpha, pToAlpha, null);
	}
	public AlphaModifier(float pDuration, float pFromAlpha, float pToAlpha, IEntityModifierListener pListener) {
		// Always linear here; AndEngine's AlphaModifier also accepts an ease function.
		super(pDuration, pFromAlpha, pToAlpha, 0, 0, pListener, null);
	}
	@Override
	protected void onSetValues(IEntity pItem, float pA, float pB) {
		pItem.setAlpha(pA);
	}
}
