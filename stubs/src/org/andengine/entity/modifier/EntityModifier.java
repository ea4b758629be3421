// Stand-in for AndEngine's EntityModifier: calls the listener's started on the first update and finished at the end.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public abstract class EntityModifier implements IEntityModifier {
	private final IEntityModifierListener mListener;
	private boolean mStarted;
	protected boolean mFinished;

	protected EntityModifier(IEntityModifierListener pListener) {
		mListener = pListener;
	}
	@Override public boolean isFinished() { return mFinished; }
	@Override
	public void reset() {
		mStarted = false;
		mFinished = false;
	}
	@Override
	public final float onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (mFinished) return 0;
		if (!mStarted) {
			mStarted = true;
			onStarted(pItem);
			if (mListener != null) mListener.onModifierStarted(this, pItem);
		}
		float used = onManagedUpdate(pSecondsElapsed, pItem);
		if (mFinished && mListener != null) mListener.onModifierFinished(this, pItem);
		return used;
	}
	protected void onStarted(IEntity pItem) {
	}
	/** Advances, sets mFinished at the end, and returns the seconds used. */
	protected abstract float onManagedUpdate(float pSecondsElapsed, IEntity pItem);
}
