// Stand-in for AndEngine's Entity: scene-graph node with transform, colour, update handlers, modifiers and children.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Comparator;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

public class Entity implements IEntity {
	public static final int TAG_DEFAULT = Integer.MIN_VALUE;
	private final float mInitialX, mInitialY;
	protected float mX, mY, mWidth, mHeight;
	private float mRotation, mScaleX = 1, mScaleY = 1;
	private float mScaleCenterX = Float.NaN, mScaleCenterY = Float.NaN;
	private float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
	private boolean mVisible = true, mIgnoreUpdate;
	private int mTag = TAG_DEFAULT, mZIndex;
	private Entity mParent;
	private final ArrayList<IEntity> mChildren = new ArrayList<>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<>();

	public Entity() {
		this(0, 0);
	}
	public Entity(float pX, float pY) {
		mX = mInitialX = pX;
		mY = mInitialY = pY;
	}

	@Override public IEntity getParent() { return mParent; }
	@Override public boolean detachSelf() { return mParent != null && mParent.detachChild(this); }
	@Override
	public boolean detachChild(IEntity pEntity) {
		// Unlike AndEngine, which calls onDetached() on the removed child, no detach callback runs
		// in this stub.
		if (!mChildren.remove(pEntity)) return false;
		((Entity) pEntity).mParent = null;
		return true;
	}
	/** Throws IllegalStateException when the child already has a parent. */
	@Override
	public void attachChild(IEntity pEntity) {
		// Unlike AndEngine, which calls the child's onAttached() after adding it, no attach
		// callback runs in this stub; the cast also rejects any IEntity that does not extend this
		// Entity.
		Entity e = (Entity) pEntity;
		if (e.mParent != null) throw new IllegalStateException("the entity already has a parent");
		e.mParent = this;
		mChildren.add(e);
	}
	@Override public IEntity getChildByIndex(int pIndex) { return mChildren.get(pIndex); }
	@Override public int getChildCount() { return mChildren.size(); }
	/** Stable sort by z-index. */
	@Override public void sortChildren() { mChildren.sort(Comparator.comparingInt(IEntity::getZIndex)); }
	@Override public int getTag() { return mTag; }
	@Override public void setTag(int pTag) { mTag = pTag; }
	@Override public int getZIndex() { return mZIndex; }
	@Override public void setZIndex(int pZIndex) { mZIndex = pZIndex; }

	@Override public float getX() { return mX; }
	@Override public float getY() { return mY; }
	@Override public void setX(float pX) { mX = pX; }
	@Override public void setY(float pY) { mY = pY; }
	@Override public void setPosition(float pX, float pY) { mX = pX; mY = pY; }
	@Override public void setPosition(IEntity pOtherEntity) { setPosition(pOtherEntity.getX(), pOtherEntity.getY()); }
	@Override public float getWidth() { return mWidth; }
	@Override public float getHeight() { return mHeight; }
	@Override public float getScaleX() { return mScaleX; }
	@Override public float getScaleY() { return mScaleY; }
	@Override public void setScale(float pScale) { mScaleX = mScaleY = pScale; }
	@Override public void setScale(float pScaleX, float pScaleY) { mScaleX = pScaleX; mScaleY = pScaleY; }
	/** Until set, the scale centre is the middle of the entity. */
	@Override public void setScaleCenterX(float pScaleCenterX) { mScaleCenterX = pScaleCenterX; }
	@Override public void setScaleCenterY(float pScaleCenterY) { mScaleCenterY = pScaleCenterY; }
	@Override public float getRotation() { return mRotation; }
	/** Degrees, clockwise on screen, about the middle of the entity. */
	@Override public void setRotation(float pRotation) { mRotation = pRotation; }

	@Override public float getRed() { return mRed; }
	@Override public float getGreen() { return mGreen; }
	@Override public float getBlue() { return mBlue; }
	@Override public float getAlpha() { return mAlpha; }
	@Override public void setAlpha(float pAlpha) { mAlpha = pAlpha; }
	@Override public void setColor(float pRed, float pGreen, float pBlue) { mRed = pRed; mGreen = pGreen; mBlue = pBlue; }
	@Override public void setColor(float pRed, float pGreen, float pBlue, float pAlpha) { setColor(pRed, pGreen, pBlue); mAlpha = pAlpha; }
	@Override public void setColor(Color pColor) { setColor(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha()); }
	@Override public boolean isVisible() { return mVisible; }
	/** Invisible entities still update. */
	@Override public void setVisible(boolean pVisible) { mVisible = pVisible; }
	@Override public boolean isIgnoreUpdate() { return mIgnoreUpdate; }
	@Override public void setIgnoreUpdate(boolean pIgnoreUpdate) { mIgnoreUpdate = pIgnoreUpdate; }

	@Override public void registerUpdateHandler(IUpdateHandler pUpdateHandler) { mUpdateHandlers.add(pUpdateHandler); }
	@Override public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) { return mUpdateHandlers.remove(pUpdateHandler); }
	@Override public void registerEntityModifier(IEntityModifier pEntityModifier) { mEntityModifiers.add(pEntityModifier); }
	@Override public void clearEntityModifiers() { mEntityModifiers.clear(); }
	/** Finished modifiers are removed, so 0 means none is running. */
	@Override public int getEntityModifierCount() { return mEntityModifiers.size(); }

	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (!mIgnoreUpdate) onManagedUpdate(pSecondsElapsed);
	}
	/** Update handlers, then entity modifiers, then children; each over a copy, skipping those removed meanwhile. */
	protected void onManagedUpdate(float pSecondsElapsed) {
		for (IUpdateHandler h : new ArrayList<>(mUpdateHandlers)) {
			if (mUpdateHandlers.contains(h)) h.onUpdate(pSecondsElapsed);
		}
		for (IEntityModifier m : new ArrayList<>(mEntityModifiers)) {
			if (!mEntityModifiers.contains(m)) continue;
			m.onUpdate(pSecondsElapsed, this);
			if (m.isFinished()) mEntityModifiers.remove(m);
		}
		for (IEntity c : new ArrayList<>(mChildren)) {
			if (c.getParent() == this) c.onUpdate(pSecondsElapsed);
		}
	}
	/** Back to the initial position and look; handlers, modifiers and children reset too. */
	@Override
	public void reset() {
		mX = mInitialX; mY = mInitialY;
		mRotation = 0; mScaleX = mScaleY = 1;
		mRed = mGreen = mBlue = mAlpha = 1;
		mVisible = true; mIgnoreUpdate = false;
		for (IUpdateHandler h : new ArrayList<>(mUpdateHandlers)) h.reset();
		for (IEntityModifier m : new ArrayList<>(mEntityModifiers)) m.reset();
		for (IEntity c : new ArrayList<>(mChildren)) c.reset();
	}

	/** {a, b, c, d, tx, ty}: x' = a x + c y + tx, y' = b x + d y + ty, from local to parent coordinates. */
	private double[] localToParent() {
		double r = Math.toRadians(mRotation), cos = Math.cos(r), sin = Math.sin(r);
		double scx = Float.isNaN(mScaleCenterX) ? mWidth / 2 : mScaleCenterX, scy = Float.isNaN(mScaleCenterY) ? mHeight / 2 : mScaleCenterY;
		double rcx = mWidth / 2, rcy = mHeight / 2;
		double ox = scx * (1 - mScaleX) - rcx, oy = scy * (1 - mScaleY) - rcy;
		return new double[] {cos * mScaleX, sin * mScaleX, -sin * mScaleY, cos * mScaleY,
				cos * ox - sin * oy + rcx + mX, sin * ox + cos * oy + rcy + mY};
	}
	private double[] localToScene() {
		double[] m = localToParent();
		for (Entity p = mParent; p != null; p = p.mParent) {
			double[] q = p.localToParent();
			m = new double[] {q[0] * m[0] + q[2] * m[1], q[1] * m[0] + q[3] * m[1], q[0] * m[2] + q[2] * m[3], q[1] * m[2] + q[3] * m[3],
					q[0] * m[4] + q[2] * m[5] + q[4], q[1] * m[4] + q[3] * m[5] + q[5]};
		}
		return m;
	}
	@Override
	public float[] convertLocalToSceneCoordinates(float pX, float pY) {
		// A new array on every call, where AndEngine returns one shared buffer that the next
		// conversion overwrites.
		double[] m = localToScene();
		return new float[] {(float) (m[0] * pX + m[2] * pY + m[4]), (float) (m[1] * pX + m[3] * pY + m[5])};
	}
	@Override
	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		// A new array here too, unlike AndEngine's shared buffer.
		double[] m = localToScene();
		double det = m[0] * m[3] - m[1] * m[2], dx = pX - m[4], dy = pY - m[5];
		return new float[] {(float) ((m[3] * dx - m[2] * dy) / det), (float) ((m[0] * dy - m[1] * dx) / det)};
	}
	/** {minX, minY, maxX, maxY} of the transformed corners in scene coordinates. */
	private float[] sceneBox() {
		float[][] p = {convertLocalToSceneCoordinates(0, 0), convertLocalToSceneCoordinates(mWidth, 0),
				convertLocalToSceneCoordinates(0, mHeight), convertLocalToSceneCoordinates(mWidth, mHeight)};
		float[] b = {p[0][0], p[0][1], p[0][0], p[0][1]};
		for (float[] q : p) {
			b[0] = Math.min(b[0], q[0]); b[1] = Math.min(b[1], q[1]);
			b[2] = Math.max(b[2], q[0]); b[3] = Math.max(b[3], q[1]);
		}
		return b;
	}
	/** The axis-aligned boxes overlap or touch. */
	@Override
	public boolean collidesWith(IEntity pOtherEntity) {
		// AndEngine's rectangular shapes test the rotated rectangles themselves; comparing the
		// boxes around them here lets rotated entities collide where AndEngine would report no
		// collision.
		float[] a = sceneBox(), b = ((Entity) pOtherEntity).sceneBox();
		return a[0] <= b[2] && b[0] <= a[2] && a[1] <= b[3] && b[1] <= a[3];
	}
}
