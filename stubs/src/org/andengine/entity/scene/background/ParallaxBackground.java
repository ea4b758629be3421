// Stand-in for AndEngine's ParallaxBackground: a colour plus entities that scroll by factor * parallax value.
package org.andengine.entity.scene.background;

import java.util.ArrayList;

import org.andengine.entity.IEntity;

public class ParallaxBackground extends Background {
	private final ArrayList<ParallaxEntity> mParallaxEntities = new ArrayList<>();
	private float mParallaxValue;

	public ParallaxBackground(float pRed, float pGreen, float pBlue) {
		super(pRed, pGreen, pBlue);
	}
	public void attachParallaxEntity(ParallaxEntity pParallaxEntity) { mParallaxEntities.add(pParallaxEntity); }
	/**
	 * Only stored in this stub; AndEngine uses it when drawing, shifting each entity by factor
	 * times this value.
	 */
	public void setParallaxValue(float pParallaxValue) { mParallaxValue = pParallaxValue; }

	public static class ParallaxEntity {
		private final float mParallaxFactor;
		private final IEntity mEntity;

		public ParallaxEntity(float pParallaxFactor, IEntity pEntity) {
			mParallaxFactor = pParallaxFactor;
			mEntity = pEntity;
		}
		public float getParallaxFactor() { return mParallaxFactor; }
		public IEntity getEntity() { return mEntity; }
	}
}
