// Stand-in for AndEngine's IEntity: a node of the scene graph (position top-left, y down).
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

/**
 * Unlike AndEngine's IEntity, this stub declares only a subset of the members: there is no
 * getChildByTag, onAttached or onDetached, and it extends IUpdateHandler alone, not the drawing
 * interface.
 */
public interface IEntity extends IUpdateHandler {
	IEntity getParent();
	boolean detachSelf();
	boolean detachChild(IEntity pEntity);
	void attachChild(IEntity pEntity);
	IEntity getChildByIndex(int pIndex);
	int getChildCount();
	void sortChildren();
	int getTag();
	void setTag(int pTag);
	int getZIndex();
	void setZIndex(int pZIndex);
	float getX();
	float getY();
	void setX(float pX);
	void setY(float pY);
	void setPosition(float pX, float pY);
	void setPosition(IEntity pOtherEntity);
	/** Unscaled size; 0 for a plain Entity. */
	float getWidth();
	float getHeight();
	float getScaleX();
	float getScaleY();
	void setScale(float pScale);
	void setScale(float pScaleX, float pScaleY);
	void setScaleCenterX(float pScaleCenterX);
	void setScaleCenterY(float pScaleCenterY);
	float getRotation();
	void setRotation(float pRotation);
	float getRed();
	float getGreen();
	float getBlue();
	float getAlpha();
	void setAlpha(float pAlpha);
	void setColor(float pRed, float pGreen, float pBlue);
	void setColor(float pRed, float pGreen, float pBlue, float pAlpha);
	void setColor(Color pColor);
	boolean isVisible();
	void setVisible(boolean pVisible);
	boolean isIgnoreUpdate();
	void setIgnoreUpdate(boolean pIgnoreUpdate);
	void registerUpdateHandler(IUpdateHandler pUpdateHandler);
	boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler);
	void registerEntityModifier(IEntityModifier pEntityModifier);
	void clearEntityModifiers();
	int getEntityModifierCount();
	float[] convertLocalToSceneCoordinates(float pX, float pY);
	float[] convertSceneToLocalCoordinates(float pX, float pY);
	boolean collidesWith(IEntity pOtherEntity);
}
