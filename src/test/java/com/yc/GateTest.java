package com.yc;

import com.obvator.thor4.GameActivity;
import com.obvator.thor4.Play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import cn.cmgame.billing.api.GameInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The paid gates placed in the content (CMD 4 type 2 ids 1-3) and the revive offered at death. */
@RunWith(RobolectricTestRunner.class)
public class GateTest {
	Play play;
	Games game;
	XPlayer p;

	@After
	public void stop() throws Exception {
		// Reset so that a failing test cannot leave the next one paid.
		GameInterface.setPaid(false);
		play.stop();
	}

	boolean billing() {
		return Play.disp().nStatus == 102;
	}

	/** Walks into the gate east of the player until billing asks; answers; the game resumes. */
	void gate(boolean paid, String what) {
		GameInterface.setPaid(paid);
		play.hold(KeyEvent.KEYCODE_DPAD_RIGHT, what, this::billing);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// Reset at once, so later billing in the same test is unpaid unless asked.
		GameInterface.setPaid(false);
		// The notice follows only a paid gate, and only when saving is allowed.
		if (paid && !Play.disp().cannotSave()) {
			play.waitFor("the autosave notice", () -> Play.says("自动保存成功"));
			play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		}
	}

	/** New game; the activation gate (map 0, 17,6) is paid, then passed into the tower (map 2, 16,13). */
	void activate(boolean unpaidFirst) {
		play = Play.newGame(0);
		game = Play.disp().game;
		p = game.player;
		play.hold(KeyEvent.KEYCODE_DPAD_DOWN, "row 6", () -> p.nByteData[1] >= 6);
		if (unpaidFirst) {
			gate(false, "the activation gate");
			assertFalse(GameActivity.isPayForGame);
			// Unpaid, the player is kept on map 0.
			assertEquals(0, game.TollGate);
		}
		gate(true, "the activation gate");
		assertTrue(GameActivity.isPayForGame);
		play.hold(KeyEvent.KEYCODE_DPAD_RIGHT, "the tower", () -> game.TollGate == 2);
	}

	@Test
	public void gatesOpenOnlyWhenPaid() throws Exception {
		activate(true);
		// the sealed weapon (18,13)
		int bag = p.nGoods.size();
		gate(false, "the sealed weapon");
		assertFalse(GameActivity.isPayForWeapon);
		gate(true, "the sealed weapon");
		assertTrue(GameActivity.isPayForWeapon);
		assertEquals(bag, p.nGoods.size());
		play.hold(KeyEvent.KEYCODE_DPAD_RIGHT, "the weapon", () -> p.nGoods.size() > bag);
		// The weapon behind the gate is row 0 of the weapon table.
		assertEquals(0, ((short[]) p.nGoods.lastElement())[0]);
		// the locked treasure box (20,13), past the opened weapon
		long money = p.nMoney;
		// The box first says it is locked, and billing follows its confirm. Paid or not, the money
		// stays until the box is walked into again.
		for (boolean paid : new boolean[] {false, true}) {
			GameInterface.setPaid(paid);
			play.hold(KeyEvent.KEYCODE_DPAD_RIGHT, "the locked box", () -> Play.says("宝箱已锁"));
			play.key(KeyEvent.KEYCODE_DPAD_CENTER);
			play.waitFor("the billing", this::billing);
			play.key(KeyEvent.KEYCODE_DPAD_CENTER);
			GameInterface.setPaid(false);
			assertEquals(paid, GameActivity.isPayForBox);
			assertEquals(money, p.nMoney);
		}
		play.hold(KeyEvent.KEYCODE_DPAD_RIGHT, "the box", () -> p.nMoney > money);
		// The box holds 5000 gold and 5 of row 3.
		assertEquals(money + 5000, p.nMoney);
		assertEquals(5, p.nArrayGoods[3][2]);

		// a new process: the flags and the settings come back
		play.stop();
		// Cleared so that only the new start's loadPay can bring them back.
		GameActivity.isPayForGame = GameActivity.isPayForWeapon = GameActivity.isPayForBox = false;
		play = Play.title();
		assertTrue(GameActivity.isPayForGame && GameActivity.isPayForWeapon && GameActivity.isPayForBox);
		// The game's own saved record of the bought points survives as well.
		assertEquals(1, Play.disp().nSMSEver[6]);
		assertEquals(1, Play.disp().nSMSEver[4]);
	}

	@Test
	public void deathOffersTheReviveAndUnpaidEndsTheGame() {
		activate(false);
		// west, near the tower's guard (8,10), who strikes
		play.hold(KeyEvent.KEYCODE_DPAD_LEFT, "the guard", () -> p.nByteData[0] <= 10 || billing());
		play.waitFor("the revive offer", this::billing);
		assertEquals(Games.RESURRECTION, Games.currentSmsPoint);
		// Confirming unpaid declines the revive, so game over follows.
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		play.waitFor("game over", () -> Play.says("游戏失败"));
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		play.waitFor("the title", () -> Play.disp().nStatus == MainDisp.STMenu);
	}
}
