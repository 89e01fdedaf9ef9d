package com.obvator.thor4;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.yc.MainDisp;
import com.yc.MainMIDlet;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

/** Plays the game as a player would: launches GameActivity, gives it a surface, sends keys and taps. */
public class Play {
	public final ActivityController<GameActivity> controller;
	public final GameActivity activity;
	public final GameView view;

	public Play() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		view = (GameView) activity.findViewById(R.id.gameview);
		// what the device does once the window is laid out: the surface is created and gets its size
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 480, 320);
		}
	}

	/** Starts the game and waits for the title screen. */
	public static Play title() {
		Play play = new Play();
		play.waitFor("the title", () -> disp().nStatus == 100);
		return play;
	}

	/** From the title: new game, the class chosen by right presses, the first save slot; waits for play. */
	public static Play newGame(int playerClass) {
		Play play = title();
		play.tap(240, 60);
		play.waitFor("class select", () -> disp().nStatus == 20);
		for (int i = 0; i < playerClass; i++) {
			play.key(22);
		}
		play.key(23);
		play.key(23);
		play.waitFor("play", () -> disp().nStatus == 101);
		play.idle(1000);
		return play;
	}

	/** What a restart does: the activity and the game's threads end, then the game starts again. */
	public Play restart() throws InterruptedException {
		stop();
		return title();
	}

	/** Ends the activity and the game's loop. */
	public void stop() throws InterruptedException {
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
		Thread loop = GameThread.getInstance().thread;
		loop.interrupt();
		loop.join(5000);
	}

	public static MainDisp disp() {
		return MainMIDlet.disp;
	}

	/** Runs the UI thread's queue until the condition holds; fails after 20 s. */
	public void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			idle(20);
		}
	}

	/** Lets the game run for ms milliseconds, serving the UI thread. */
	public void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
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
		idle(120);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		idle(120);
	}

	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		idle(120);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(120);
	}

	public void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** Writes what the screen shows to target/name.png. */
	public File screenshot(String name) throws Exception {
		File file = new File("target", name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		GameThread.getInstance().bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
