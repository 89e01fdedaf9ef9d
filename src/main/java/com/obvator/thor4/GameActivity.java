/*
 * Hosts the game as a full-screen Android activity: onCreate restores the purchase flags from the
 * "pay" preferences, reads the channel info and shows the layout holding the GameView, which
 * onPause and onResume pause and unpause. Keys go straight to MainMIDlet.disp, and a billing
 * request goes to GameInterface.doBilling, whose callback hands the result to the game and then
 * calls showNotify. The flags are static so the game can read them anywhere; savePay and loadPay
 * reach the preferences through the static instance, so they work only after onCreate has set it.
 */
package com.obvator.thor4;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.cmgame.billing.api.GameInterface;

import com.drametro.ChannelInfo;
import com.yc.MainMIDlet;

public class GameActivity extends Activity {
	private static GameActivity instance = null;

	// 计费点是否已购买
	public static boolean isPayForGame = false;
	public static boolean isPayForWeapon = false;
	public static boolean isPayForBox = false;
	public static boolean isPayForFly = false;
	public static boolean isPayForLevel = false;
	public static boolean isPayForGold = false;
	public static boolean isPayForHalfPrice = false;
	// 评价
	public static boolean gameRated = false;
	public static boolean hasRated = false;
	// 计费点0-10
	public static boolean[] isChargeTypeGold = new boolean[11];

	private GameView gameView;

	public static GameActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, because loadPay just below reaches the preferences through this instance.
		instance = this;
		// A window feature must be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		loadPay();
		ChannelInfo.readInfo();
		setContentView(R.layout.main);
		gameView = findViewById(R.id.gameview);
	}

	@Override
	protected void onPause() {
		super.onPause();
		gameView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		gameView.unpause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true marks every key as handled, so the activity's default key handling never
		// runs.
		MainMIDlet.disp.keyPressed(keyCode);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		MainMIDlet.disp.keyReleased(keyCode);
		return true;
	}

	public void exit() {
		finish();
	}

	public void platformRequest(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void rateGame() {
		try {
			platformRequest("market://details?id=" + getPackageName());
			// Set only when startActivity did not throw; savePay does not write this flag, unlike
			// hasRated.
			gameRated = true;
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void MessageDialog(int id) {
		MessageDialog(id, true);
	}

	public void MessageDialog(int id, boolean flag) {
		// The callback ignores the point id; paid tells the game whether the purchase went
		// through.
		GameInterface.doBilling(this, id, flag, new GameInterface.IPayCallback() {
			public void onResult(int point, boolean paid) {
				MainMIDlet.disp.game.Fin_SMSResult(paid);
				MainMIDlet.disp.showNotify();
			}
		});
	}

	private static SharedPreferences pay() {
		return instance.getSharedPreferences("pay", MODE_PRIVATE);
	}

	public static void savePay() {
		// commit writes synchronously, so the flags are on disk when this returns; every key
		// loadPay reads is written here.
		pay().edit()
				.putBoolean("game", isPayForGame)
				.putBoolean("weapon", isPayForWeapon)
				.putBoolean("box", isPayForBox)
				.putBoolean("fly", isPayForFly)
				.putBoolean("level", isPayForLevel)
				.putBoolean("gold", isPayForGold)
				.putBoolean("halfPrice", isPayForHalfPrice)
				.putBoolean("hasRated", hasRated)
				.commit();
	}

	public static void loadPay() {
		SharedPreferences sp = pay();
		// A missing key reads as false, so a first start has nothing bought.
		isPayForGame = sp.getBoolean("game", false);
		isPayForWeapon = sp.getBoolean("weapon", false);
		isPayForBox = sp.getBoolean("box", false);
		isPayForFly = sp.getBoolean("fly", false);
		isPayForLevel = sp.getBoolean("level", false);
		isPayForGold = sp.getBoolean("gold", false);
		isPayForHalfPrice = sp.getBoolean("halfPrice", false);
		hasRated = sp.getBoolean("hasRated", false);
	}
}
