// Stand-in for AndEngine's RenderSurfaceView: a plain View that turns MotionEvents into scene TouchEvents for the Engine.
package org.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;

public class RenderSurfaceView extends View {
	private Engine mEngine;

	public RenderSurfaceView(Context pContext) {
		super(pContext);
	}
	public RenderSurfaceView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}
	public void setRenderer(Engine pEngine) {
		mEngine = pEngine;
	}
	/** MOVE sends every pointer; the others send the action's pointer (POINTER_DOWN/UP as DOWN/UP). */
	@Override
	public boolean onTouchEvent(MotionEvent pEvent) {
		if (mEngine == null) return true;
		switch (pEvent.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < pEvent.getPointerCount(); i++) send(pEvent, i, TouchEvent.ACTION_MOVE);
			break;
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			send(pEvent, pEvent.getActionIndex(), TouchEvent.ACTION_DOWN);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			send(pEvent, pEvent.getActionIndex(), TouchEvent.ACTION_UP);
			break;
		case MotionEvent.ACTION_CANCEL:
			send(pEvent, pEvent.getActionIndex(), TouchEvent.ACTION_CANCEL);
			break;
		}
		return true;
	}
	/** View position scaled to the camera's size, plus the camera's position. */
	private void send(MotionEvent pEvent, int pIndex, int pAction) {
		Camera c = mEngine.getCamera();
		float sx = getWidth() == 0 ? 1 : c.getWidth() / getWidth(), sy = getHeight() == 0 ? 1 : c.getHeight() / getHeight();
		mEngine.onTouchEvent(TouchEvent.obtain(c.getXMin() + pEvent.getX(pIndex) * sx, c.getYMin() + pEvent.getY(pIndex) * sy,
				pAction, pEvent.getPointerId(pIndex)));
	}
}
