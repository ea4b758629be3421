// Stand-in for AndEngine's AnimatedSprite: a tile-sized sprite that steps through tiles on elapsed time.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends Sprite {
	private final ITiledTextureRegion mTiledTextureRegion;
	private int mCurrentTileIndex;
	private long[] mFrameDurations;
	private int mFirstTile, mFrame;
	private boolean mLoop, mRunning, mStarted;
	private float mFrameElapsedMs;
	private IAnimationListener mListener;

	public AnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		mTiledTextureRegion = pTiledTextureRegion;
	}
	public ITiledTextureRegion getTiledTextureRegion() { return mTiledTextureRegion; }
	public int getCurrentTileIndex() { return mCurrentTileIndex; }
	public void setCurrentTileIndex(int pTileIndex) { mCurrentTileIndex = pTileIndex; }
	/** Stops on the tile shown now. */
	public void stopAnimation() { mRunning = false; }

	/** Tiles 0..n-1, one duration (ms) per frame. */
	public void animate(long[] pFrameDurations, boolean pLoop) {
		animate(pFrameDurations, 0, pFrameDurations.length - 1, pLoop, null);
	}
	/** Tiles first..last, both inclusive, one duration (ms) per frame. */
	public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, boolean pLoop) {
		animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop, null);
	}
	/**
	 * In this stub pLastTileIndex is ignored: the frame count is the length of pFrameDurations,
	 * and nothing checks it against the tile range. AndEngine throws an IllegalArgumentException
	 * when the number of durations does not equal the number of tiles from first to last.
	 */
	public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, boolean pLoop, IAnimationListener pListener) {
		mFrameDurations = pFrameDurations;
		mFirstTile = pFirstTileIndex;
		mLoop = pLoop;
		mListener = pListener;
		mFrame = 0;
		mFrameElapsedMs = 0;
		mCurrentTileIndex = pFirstTileIndex;
		mStarted = false;
		mRunning = true;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if (mRunning) updateAnimation(pSecondsElapsed);
		super.onManagedUpdate(pSecondsElapsed);
	}
	private void updateAnimation(float pSecondsElapsed) {
		int loops = mLoop ? -1 : 0;
		if (!mStarted) {
			mStarted = true;
			if (mListener != null) mListener.onAnimationStarted(this, loops);
		}
		mFrameElapsedMs += pSecondsElapsed * 1000;
		while (mRunning && mFrameElapsedMs >= mFrameDurations[mFrame]) {
			mFrameElapsedMs -= mFrameDurations[mFrame];
			int old = mFrame;
			if (mFrame + 1 < mFrameDurations.length) {
				mFrame++;
			} else if (mLoop) {
				mFrame = 0;
				if (mListener != null) mListener.onAnimationLoopFinished(this, loops, loops);
			} else {
				// a run without loop ends on its last tile
				mRunning = false;
				if (mListener != null) mListener.onAnimationFinished(this);
				return;
			}
			mCurrentTileIndex = mFirstTile + mFrame;
			if (mListener != null) mListener.onAnimationFrameChanged(this, old, mFrame);
		}
	}

	public interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);
		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);
		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);
		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
