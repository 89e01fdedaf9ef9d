package com.obvator.thor4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.yc.Games;
import com.yc.MainDisp;
import com.yc.MainMIDlet;

import java.util.Vector;

import sevn.android.api.lcdui.Graphics;
import sevn.android.api.lcdui.My;

/**
 * Runs one MainDisp game (mc) and draws it. The game paints an off-screen bitmap of decWidth x
 * decHeight, which matrix scales onto the surface. Each constructor call replaces the static
 * instance.
 */
public class GameThread extends Thread {
    private static final int DELAY_TIME = 50;
    public static final int GS_READY = 0;
    public static int fps = 0;

    //使用单例的方式获取实例(GameThread只能运行一个实例)
    public static GameThread instance = null;

    public static Vector<My> vector = new Vector<My>();

    private int gameState;

    /**
     * Handle to the surface manager object we interact with
     */
    private SurfaceHolder surfaceHolder;

    /**
     * Message handler passed in at construction
     */
    private Handler handler;

    /**
     * Handle to the application context
     */
    private Context context;

    /**
     * Running flag set through {@link #setRunning(boolean)}
     */
    private boolean running = false;


    private int mCanvasHeight = 1;
    private int mCanvasWidth = 1;
    /**
     * Indicate whether game is paused / unpaused
     */
    private boolean isPaused = false;


    // 主游戏类
    public MainDisp mc = null;
    // 主游戏类
    public MainMIDlet mm = null;
    private Canvas lockedCanvas = null;


    Thread thread = null;//声明为成员变量
    Bundle savedBundle;
    public static float scaleX = 1;
    public static float scaleY = 1;
    Bitmap bitmap;
    Canvas canvas;
    Graphics g;
    Message msg;
    int loopIndex;
    private Matrix matrix = new Matrix();

    /**
     * @param surfaceHolder handle to surface manager
     * @param applicationContext handle to application context
     * @param handler a {@link android.os.Handler}
     */
    public GameThread(SurfaceHolder surfaceHolder, Context applicationContext,
                      Handler handler) {
        this.surfaceHolder = surfaceHolder;
        this.context = applicationContext;
        this.handler = handler;
        // getInstance returns the most recently constructed thread, not necessarily the running
        // one.
        instance = this;

    }

    public static GameThread getInstance() {
        return instance;
    }

    /**
     * @return the Context corresponding to this thread
     */
    public Context getThreadContext() {
        return context;
    }

    /**
     * Sets current state to be {@code mode}.  See {@link #setState(int, CharSequence)}.
     *
     * @param mode one of the state constants
     */
    public void setState(int mode) {
        synchronized (surfaceHolder) {
            setState(mode, null);
        }
    }

    /**
     * Sets the current state for the game thread.
     *
     * @param mode one of the state constants
     * @param message the message
     */
    public void setState(int mode, CharSequence message) {
        synchronized (surfaceHolder) {

        }
    }

    /**
     * Pauses the game.
     */
    public void pause() {
        synchronized (surfaceHolder) {
            isPaused = true;
            mc.hideNotify();
        }
    }

    /**
     * Resumes from a pause.
     */
    public void unpause() {
        synchronized (surfaceHolder) {
            isPaused = false;
            mc.showNotify();
        }
    }

    /**
     * Restores game state from the indicated Bundle.
     *
     * @param savedState Bundle containing the game state
     */
    public void restoreState(Bundle savedState) {

    }

    /**
     * Dump game state to the provided Bundle.
     *
     * @param outState Bundle to write the state to
     */
    public void saveState(Bundle outState) {
    }

    /**
     * Sets the running flag.
     *
     * @param b true to run, false to shut down
     */
    public void setRunning(boolean b) {
        running = b;
    }

    /**
     * Handles a motion event.
     *
     * @param event the motion event
     * @return true
     */
    public boolean onTouchEvent(MotionEvent event) {
        int loopIndex;
        // Pointer arrays are sized to the current pointer count. Coordinates below are divided by
        // MainDisp.px/py to turn surface pixels into game coordinates.
        int pointid[] = new int[event.getPointerCount()];
        float pointx[] = new float[event.getPointerCount()];
        float pointy[] = new float[event.getPointerCount()];
        for (loopIndex = 0; loopIndex < pointx.length; loopIndex++) {
            pointid[loopIndex] = event.getPointerId(loopIndex);
            pointx[loopIndex] = event.getX(loopIndex);
            pointy[loopIndex] = event.getY(loopIndex);
        }

        int action = event.getActionMasked();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:

            // Every pointer currently down is pressed again, so a second finger re-reports the
            // first.
            for (loopIndex = 0; loopIndex < event.getPointerCount(); loopIndex++) {
                mc.pointerPressed(event.getX(loopIndex) / MainDisp.px, event.getY(loopIndex) / MainDisp.py);
            }

        break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:

            // getX() without an index reads pointer 0, so the release is reported at the first
            // pointer's position, whichever finger lifted.
            mc.pointerReleased(event.getX() / MainDisp.px, event.getY() / MainDisp.py);
        break;

        case MotionEvent.ACTION_MOVE:
            int inCol = 0;
            for (loopIndex = 0; loopIndex < pointx.length; loopIndex++) {
                // Only while nStatus is 101 and the game is in GS_RUN: pointers for which isInUI
                // returns 0 are skipped and counted.
                if (MainDisp.nStatus == 101) {
                    if (mc.game.getSetStatus(0, 0, false) == Games.GS_RUN) {
                        if (mc.game.player.isInUI((int)(event.getX(loopIndex) / MainDisp.px), (int)(event.getY(loopIndex) / MainDisp.py)) == 0) {
                            inCol++;
                            continue;//ui不响应
                        }
                    }
                }
                mc.pointerDragged(event.getX(loopIndex) / MainDisp.px, event.getY(loopIndex) / MainDisp.py);
            }
            // When every pointer was skipped, a release at pointer 0 is sent instead of any drag.
            if (inCol == pointx.length) {//如果全部都在ui上， 则都不响应
                mc.pointerReleased(event.getX() / MainDisp.px, event.getY() / MainDisp.py);
            }

        break;
        }

        // The event is always consumed.
        return true;
    }

    /* Callback invoked when the surface dimensions change. */
    public void setSurfaceSize(int width, int height) {
        // synchronized to make sure these all change atomically
        synchronized (surfaceHolder) {
            mCanvasWidth = width;
            mCanvasHeight = height;

            MainDisp.screenWidth = width;
            MainDisp.screenHeight = height;

            Log.i("GameThread screenWidth", "" + MainDisp.screenWidth);
            Log.i("GameThread screenHeight", "" + MainDisp.screenHeight);

            MainDisp.decWidth = 480;
            MainDisp.decHeight = 320;

            // Runs under the surfaceHolder lock, so repaint never sees a new bitmap with an old
            // matrix.
            setMatrix((float)width / MainDisp.decWidth, (float)height / MainDisp.decHeight);


            Log.e("scale", (float)width / MainDisp.decWidth + "," + (float)height / MainDisp.decHeight);
        }
    }


    /**
     * The thread starts the game runnable once, draws a single frame and then ends.
     */
    @Override
    public void run() {
        logic();
        repaint();
    }

    public void repaint() {

        try {
            // lockedCanvas is a field, reused on each call. It is unlocked and posted only when
            // the lock returned a canvas.
            lockedCanvas = surfaceHolder.lockCanvas();
            synchronized (surfaceHolder) {
                doDraw(lockedCanvas);//draw
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // do this in a finally so that if an exception is thrown
            // during the above, we don't leave the Surface in an
            // inconsistent state
            if (lockedCanvas != null) {
                surfaceHolder.unlockCanvasAndPost(lockedCanvas);
            }
        }
    }

    /**
     * Each call starts another thread over mc. If doStart has not run, mc is null and the new
     * thread does nothing.
     */
    public void logic() {
        thread = new Thread(mc);
        thread.start();
    }

    /**
     * Must run before run(), pause(), unpause() or touch handling, because they all dereference
     * mc.
     */
    public void doStart() {
        mm = new MainMIDlet();
        mc = new MainDisp();
        MainMIDlet.disp=mc;

    }




    /**
     *
     *
     * @param x 图片缩放比例X轴
     * @param y 图片缩放比例Y轴
     */
    private void setMatrix(float x, float y) {

        // A fresh bitmap on every size change. An existing Graphics is rebound to it; otherwise
        // doDraw creates one on first draw. setSurfaceSize must therefore run before the first
        // repaint.
        bitmap = Bitmap.createBitmap(MainDisp.decWidth, MainDisp.decHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap); //以bitmap为屏幕创建新画布，图像将会画在bitmap上
        if (g != null) {
            g.setCanvas(canvas);
        }
        GameThread.scaleX = x;
        GameThread.scaleY = y;
        matrix.setScale(x, y);


    }

    /**
     * @param canvas the surface canvas the scaled off-screen bitmap is drawn on
     */
    private void doDraw(Canvas canvas) {
        // Render the image!
        if (g == null) {
            // Built on the off-screen canvas field, not on the surface canvas parameter.
            g = new Graphics(this.canvas);
        }
        mc.paint(g);
        // Adds bitmap filtering and anti-aliasing so the upscaled bitmap is smoothed rather than
        // pixelated.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(bitmap, matrix, null);

    }

    private  float calculateDeviceAspectRatio(float width, float height) {
        return width / height;
    }
    private  void autoSizeCanvas(float screenWidth, float screenHeight) {
        double f854_480 = 854 / 480.0;
        double e = 1e-05;
        if (Math.abs(calculateDeviceAspectRatio(screenWidth, screenHeight) - f854_480) < e) {
            Log.i("Thor4", "get 854/480. set canvas to 533/320");
            MainDisp.decWidth = 533;
            MainDisp.decHeight = 320;
            return;
        }
        double f800_480 = 800 / 480.0;
        if (Math.abs(calculateDeviceAspectRatio(screenWidth, screenHeight) - f800_480) < e) {
            Log.i("Thor4", "get 800/480. set canvas to 533/320");
            MainDisp.decWidth = 533;
            MainDisp.decHeight = 320;
            return;
        }

        double f1280_800 = 1280 / 800.0;
        if (Math.abs(calculateDeviceAspectRatio(screenWidth, screenHeight) - f1280_800) < e) {
            Log.i("Thor4", "get 1280/800. set canvas to 533/320");
            MainDisp.decWidth = 533;
            MainDisp.decHeight = 320;
            return;
        }
        double f1280_720 = 1280 / 720.0;
        if (Math.abs(calculateDeviceAspectRatio(screenWidth, screenHeight) - f1280_720) < e) {
            Log.i("Thor4", "get 1280/720. set canvas to 640/360");
            MainDisp.decWidth = 640;
            MainDisp.decHeight = 360;
            return;
        }
        double f480_320 = 480 / 320.0;
        if (Math.abs(calculateDeviceAspectRatio(screenWidth, screenHeight) - f480_320) < e) {
            Log.i("Thor4", "get 480/320. set canvas to 480/320");
            MainDisp.decWidth = 480;
            MainDisp.decHeight = 320;
            return;
        }
        double f1024_600 = 1024 / 600.0;
        if (Math.abs(calculateDeviceAspectRatio(screenWidth, screenHeight) - f1024_600) < e) {
            Log.i("Thor4", "get 1024/600. set canvas to 546/320");
            MainDisp.decWidth = 546;
            MainDisp.decHeight = 320;
            return;
        }
        Log.i("Thor4", "unknown ratio , set canvas to 533/320");
        MainDisp.decWidth = 533;
        MainDisp.decHeight = 320;
    }
}
