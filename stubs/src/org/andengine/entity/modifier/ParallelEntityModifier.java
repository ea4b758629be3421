// Stand-in for AndEngine's ParallelEntityModifier: runs its modifiers together; done when all are.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ParallelEntityModifier extends EntityModifier {
	private final IEntityModifier[] mModifiers;

	public ParallelEntityModifier(IEntityModifier... pModifiers) {
		// Never has a listener here; AndEngine's ParallelEntityModifier also has constructors
		// taking one first.
		super(null);
		mModifiers = pModifiers;
	}
	@Override
	public float getDuration() {
		float d = 0;
		for (IEntityModifier m : mModifiers) d = Math.max(d, m.getDuration());
		return d;
	}
	@Override
	public void reset() {
		super.reset();
		for (IEntityModifier m : mModifiers) m.reset();
	}
	@Override
	protected float onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
		float used = 0;
		boolean all = true;
		for (IEntityModifier m : mModifiers) {
			if (!m.isFinished()) used = Math.max(used, m.onUpdate(pSecondsElapsed, pItem));
			all &= m.isFinished();
		}
		mFinished = all;
		return used;
	}
}
