/*
 * Starts the game on the fake 480x320 surface and checks that the title screen comes up, that
 * drawing follows a re-sent surface size, and that a second finger's tap on the first title item
 * starts a new game while another finger rests.
 */
package com.obvator.thor4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.yc.MainDisp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startShowsTheTitleScreen() throws Exception {
		Play play = new Play();
		play.waitFor("the title", () -> Play.disp().nStatus == MainDisp.STMenu);
		play.idle(500);
		play.screenshot("title");
		assertEquals(MainDisp.STMenu, Play.disp().nStatus);
		play.stop();
	}

	@Test
	public void aNewSurfaceSizeIsDrawnOnAndASecondFingerTaps() throws Exception {
		Play play = Play.title();
		// Sends the surface size again, as when the surface changes.
		for (SurfaceHolder.Callback callback : org.robolectric.Shadows.shadowOf(play.view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceChanged(play.screen, PixelFormat.RGBA_8888, 480, 320);
		}
		play.idle(200);
		GameThread thread = GameThread.getInstance();
		// The Graphics must draw on the canvas the thread now holds, not on one from before the
		// change.
		assertSame(thread.canvas, thread.g.mCanvas);

		play.touch(MotionEvent.ACTION_DOWN, 5, 315);                  // a finger resting on nothing
		play.idle(120);
		fingers(play, MotionEvent.ACTION_POINTER_DOWN);              // a second one on "new game"
		play.idle(120);
		fingers(play, MotionEvent.ACTION_POINTER_UP);
		play.touch(MotionEvent.ACTION_UP, 5, 315);
		play.waitFor("class select", () -> Play.disp().nStatus == 20);
		play.stop();
	}

	/** The resting finger and a second one at the title's first item; the second is the one that moves. */
	static void fingers(Play play, int action) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = i == 0 ? 5 : 240;
			coords[i].y = i == 0 ? 315 : 60;
		}
		long t = SystemClock.uptimeMillis();
		// OR-ing 1 into the pointer index bits marks pointer 1, the finger at (240,60), as the one
		// going down or up; pointer 0 stays at (5,315).
		play.view.dispatchTouchEvent(MotionEvent.obtain(t, t, action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2,
				properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}
}
