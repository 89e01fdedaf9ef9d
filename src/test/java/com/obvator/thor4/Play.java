package com.obvator.thor4;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.yc.Dialog;
import com.yc.MainDisp;
import com.yc.MainMIDlet;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Plays the game as a player would: launches GameActivity, gives it a surface, sends keys and taps. */
public class Play {
	public final ActivityController<GameActivity> controller;
	public final GameActivity activity;
	public final GameView view;
	final Screen screen = new Screen();

	/** The device's side of the game view's surface: a 480x320 screen. */
	static class Screen implements SurfaceHolder {
		/**
		 * Same 480x320 as getSurfaceFrame and surfaceChanged; the tap coordinates the tests use
		 * assume this size.
		 */
		final Bitmap bitmap = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);

		public void addCallback(Callback callback) {
		}

		public void removeCallback(Callback callback) {
		}

		public boolean isCreating() {
			return false;
		}

		public void setType(int type) {
		}

		public void setFixedSize(int width, int height) {
		}

		public void setSizeFromLayout() {
		}

		public void setFormat(int format) {
		}

		public void setKeepScreenOn(boolean screenOn) {
		}

		public Canvas lockCanvas() {
			// Every lock draws on the same bitmap and posting does nothing, so screenshot shows
			// the last frame drawn.
			return new Canvas(bitmap);
		}

		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		public void unlockCanvasAndPost(Canvas canvas) {
		}

		public Rect getSurfaceFrame() {
			return new Rect(0, 0, 480, 320);
		}

		public Surface getSurface() {
			return null;
		}
	}

	public Play() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		view = activity.findViewById(R.id.gameview);
		// what the device does once the window is laid out: the surface is created and gets its size
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(screen);
			callback.surfaceChanged(screen, PixelFormat.RGBA_8888, 480, 320);
		}
	}

	/** Starts the game and waits for the title screen. */
	public static Play title() {
		Play play = new Play();
		play.waitFor("the title", () -> disp().nStatus == MainDisp.STMenu);
		return play;
	}

	/** From the title: new game, the class chosen by right presses, the first save slot; waits for play. */
	public static Play newGame(int playerClass) {
		return title().startNewGame(playerClass);
	}

	public Play startNewGame(int playerClass) {
		// The title's first item, new game.
		tap(240, 60);
		waitFor("class select", () -> disp().nStatus == 20);
		for (int i = 0; i < playerClass; i++) {
			key(KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		// The first confirm takes the class, the second the first save slot.
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor("play", () -> disp().nStatus == 101);
		// Gives play a second before any key is sent.
		idle(1000);
		return this;
	}

	/** What a restart does: the activity and the game's threads end, then the game starts again. */
	public Play restart() throws InterruptedException {
		stop();
		return title();
	}

	/** Ends the game's loop, then the activity. */
	public void stop() throws InterruptedException {
		Thread loop = GameThread.getInstance().thread;
		// At most 500 tries of 20 ms, about 10 s, before the activity is ended anyway.
		for (int i = 0; i < 500 && loop.isAlive(); i++) {
			MainDisp.bSleepThread = false;   // a paused loop sleeps where an interrupt is swallowed
			loop.interrupt();
			loop.join(20);
		}
		// Skipped when the game has already finished the activity.
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	public static MainDisp disp() {
		return MainMIDlet.disp;
	}

	/** Whether the dialog on screen holds the text. */
	public static boolean says(String text) {
		String[] lines = Dialog.strInfo;
		// Lines are joined without a separator, so a text wrapped across lines still matches.
		return lines != null && String.join("", lines).contains(text);
	}

	/** Waits for a dialog holding the text. */
	public void waitForWords(String text) {
		waitFor("\"" + text + "\"", () -> says(text));
	}

	/** Runs the UI thread's queue until the condition holds; fails after 60 s. */
	public void waitFor(String what, BooleanSupplier condition) {
		// A wall-clock deadline, because the game's loop runs on its own thread in real time.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				try {
					screenshot("timeout");
				} catch (Exception e) {
					// the message below is what matters
				}
				throw new AssertionError("timed out waiting for " + what + " (status " + disp().nStatus + ")");
			}
			idle(20);
		}
	}

	/** Lets the game run for ms milliseconds, serving the UI thread. */
	public void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			// Robolectric runs the test on the main thread, so work posted to it runs only when
			// idled here.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < end);
	}

	public void key(int code) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		// The pauses let the game's loop see the press before the release.
		idle(120);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		idle(120);
	}

	/** Holds a key down until the condition holds. */
	public void hold(int code, String what, BooleanSupplier condition) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		try {
			waitFor(what, condition);
		} finally {
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			idle(150);
		}
	}

	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		idle(120);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(120);
	}

	public void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		// A single pointer with no meta state.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** Writes what the screen shows to target/name.png. */
	public File screenshot(String name) throws Exception {
		File file = new File("target", name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		screen.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
