// Stand-in for AndEngine's duration modifiers: eases up to two values from -> to over a duration, exact at the end.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class DurationEntityModifier extends EntityModifier {
	private final float mDuration, mFromA, mToA, mFromB, mToB;
	private final IEaseFunction mEaseFunction;
	private float mSecondsElapsed;

	protected DurationEntityModifier(float pDuration, float pFromA, float pToA, float pFromB, float pToB, IEntityModifierListener pListener, IEaseFunction pEaseFunction) {
		super(pListener);
		mDuration = pDuration;
		mFromA = pFromA; mToA = pToA; mFromB = pFromB; mToB = pToB;
		mEaseFunction = pEaseFunction == null ? EaseLinear.getInstance() : pEaseFunction;
	}
	@Override public float getDuration() { return mDuration; }
	@Override
	public void reset() {
		super.reset();
		mSecondsElapsed = 0;
	}
	@Override
	protected void onStarted(IEntity pItem) {
		onSetValues(pItem, mFromA, mFromB);
	}
	@Override
	protected float onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
		float left = mDuration - mSecondsElapsed;
		// Unlike AndEngine, which applies the ease percentage at the full duration on the last
		// step, this stub sets the to-values directly.
		if (pSecondsElapsed >= left) {
			mSecondsElapsed = mDuration;
			mFinished = true;
			onSetValues(pItem, mToA, mToB);
			return left;
		}
		mSecondsElapsed += pSecondsElapsed;
		float p = mEaseFunction.getPercentage(mSecondsElapsed, mDuration);
		onSetValues(pItem, mFromA * (1 - p) + mToA * p, mFromB * (1 - p) + mToB * p);
		return pSecondsElapsed;
	}
	protected abstract void onSetValues(IEntity pItem, float pA, float pB);
}
