// Stand-in for AndEngine's DelayModifier: changes nothing for a duration.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class DelayModifier extends DurationEntityModifier {
	public DelayModifier(float pDuration) {
		this(pDuration, null);
	}
	public DelayModifier(float pDuration, IEntityModifierListener pListener) {
		super(pDuration, 0, 0, 0, 0, pListener, null);
	}
	@Override
	protected void onSetValues(IEntity pItem, float pA, float pB) {
	}
}
