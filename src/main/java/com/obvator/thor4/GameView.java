/*
 * Shows the game on a surface and hands that surface to a GameThread once the surface first gets a
 * size. The first size change creates, sets up, starts and unpauses the thread, in that order.
 * Later size changes only pass the new width and height on. Touch, pause and unpause go to the
 * thread and do nothing until it exists.
 */
package com.obvator.thor4;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The game's surface: once it has a size it starts GameThread, which runs MainDisp.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	private GameThread thread = null;

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		setFocusable(true);
	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The thread is built here rather than in surfaceCreated, so it has the real width and
		// height before start() runs.
		if (thread == null) {
			thread = new GameThread(holder, getContext(), new Handler());
			thread.doStart();
			thread.setSurfaceSize(width, height);
			thread.start();
			thread.unpause();
		} else {
			thread.setSurfaceSize(width, height);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Before the first surfaceChanged there is no thread, so touches are reported as not
		// handled.
		return thread != null && thread.onTouchEvent(event);
	}

	public void pause() {
		if (thread != null) {
			thread.pause();
		}
	}

	public void unpause() {
		if (thread != null) {
			thread.unpause();
		}
	}
}
