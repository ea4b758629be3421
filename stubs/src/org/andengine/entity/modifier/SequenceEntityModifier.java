// Stand-in for AndEngine's SequenceEntityModifier: runs its modifiers one after another; leftover time carries on.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier {
	private final IEntityModifier[] mModifiers;
	private int mIndex;

	public SequenceEntityModifier(IEntityModifier... pModifiers) {
		// Never has a listener here; AndEngine's SequenceEntityModifier also has constructors
		// taking one first.
		super(null);
		mModifiers = pModifiers;
	}
	@Override
	public float getDuration() {
		float d = 0;
		for (IEntityModifier m : mModifiers) d += m.getDuration();
		return d;
	}
	@Override
	public void reset() {
		super.reset();
		mIndex = 0;
		for (IEntityModifier m : mModifiers) m.reset();
	}
	@Override
	protected float onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
		float left = pSecondsElapsed;
		while (mIndex < mModifiers.length) {
			IEntityModifier m = mModifiers[mIndex];
			left -= m.onUpdate(left, pItem);
			if (!m.isFinished()) break;
			mIndex++;
		}
		mFinished = mIndex == mModifiers.length;
		return pSecondsElapsed - left;
	}
}
