/*
 * Checks the mall and the other charge points by playing a started game under Robolectric: each
 * test starts a game with Play.newGame, drives it with keys, taps and waits, then compares the
 * player's level, money, bag and the purchase flags against a snapshot. GameInterface.setPaid
 * decides how billing answers, so the same rows can be bought once unpaid and once paid. buy fixes
 * the key order a purchase needs, and stop puts billing back to unpaid after every test so a paid
 * state cannot carry into the next one.
 */
package com.yc;

import com.obvator.thor4.GameActivity;
import com.obvator.thor4.Play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import cn.cmgame.billing.api.GameInterface;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mall (UI_SMS, back key in play) and the other charge points: billing decides; the rating reward. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {
	/**
	 * The session each test starts; stop ends it after the test.
	 */
	Play play;

	@After
	public void stop() throws Exception {
		// Billing is reset before the session stops, so the flag is cleared even if stopping
		// throws.
		GameInterface.setPaid(false);
		play.stop();
	}

	/** Confirms the selected row, then answers the billing pause (and the autosave notice a paid one brings). */
	void buy(boolean paid) {
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// The second center key must wait for display status 102, the billing pause; pressed
		// earlier, it would land on the mall screen and not on the billing answer.
		play.waitFor("the billing", () -> Play.disp().nStatus == 102);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// Only a paid answer brings the autosave notice, and it needs its own key before the next
		// row can be selected.
		if (paid) {
			play.waitFor("the autosave notice", () -> Play.says("自动保存成功"));
			play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		}
	}

	@Test
	public void mallRowsGiveOnlyWhenPaid() {
		play = Play.newGame(0);
		Games game = Play.disp().game;
		XPlayer p = game.player;
		// the flight story (map 0, 16,3) opens the flight row
		play.hold(KeyEvent.KEYCODE_DPAD_DOWN, "row 6", () -> p.nByteData[1] >= 6);
		play.hold(KeyEvent.KEYCODE_DPAD_RIGHT, "column 13", () -> p.nByteData[0] >= 13);
		play.hold(KeyEvent.KEYCODE_DPAD_UP, "row 3", () -> p.nByteData[1] <= 3);
		play.hold(KeyEvent.KEYCODE_DPAD_RIGHT, "the flight story", () -> Play.says("飞行"));
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// The test waits for play to resume, so the story's dialog is closed before the mall
		// opens.
		play.waitFor("play", () -> game.getSetStatus(0, 0, false) == Games.GS_RUN);
		assertEquals(0, p.TryFlyTime);

		play.key(KeyEvent.KEYCODE_BACK);
		play.waitFor("the mall", () -> game.getSetStatus(0, 0, false) == Games.GS_NPCSMS);
		// The snapshot is taken before any purchase, so the later asserts can show exact gains,
		// such as level plus 5.
		int level = p.nShortData[25];
		long money = p.nMoney;
		int bag = p.nGoods.size();
		// All five rows are tried in order: buy one, then move down one row.
		for (int row = 0; row < 5; row++) {
			buy(false);
			play.key(KeyEvent.KEYCODE_DPAD_DOWN);
		}
		assertEquals(level, p.nShortData[25]);
		assertEquals(money, p.nMoney);
		assertEquals(bag, p.nGoods.size());
		// Slot 7 (flight) and slot 0 (discount card) of nSMSEver stay 0 when nothing was paid for.
		assertEquals(0, Play.disp().nSMSEver[7]);
		assertEquals(0, Play.disp().nSMSEver[0]);

		GameInterface.setPaid(true);
		for (int row = 0; row < 5; row++) {
			buy(true);
			play.key(KeyEvent.KEYCODE_DPAD_DOWN);
		}
		assertEquals(level + 5, p.nShortData[25]);                  // level-up
		assertEquals(money + 30000, p.nMoney);                      // gold
		assertEquals(1, Play.disp().nSMSEver[7]);                   // flight
		assertTrue(GameActivity.isPayForFly);
		assertEquals(1, Play.disp().nSMSEver[0]);                   // discount card: shop prices halve
		assertTrue(GameActivity.isPayForHalfPrice);
		assertEquals(bag + 4, p.nGoods.size());                     // the warrior's RMB set, rows 294-297
		// The set is appended in row order: index bag holds 294 and index bag+3 holds 297.
		for (int k = 0; k < 4; k++) {
			assertEquals(294 + k, ((short[]) p.nGoods.elementAt(bag + k))[0]);
		}
	}

	@Test
	public void ratingGivesGoldOnceAndIsKept() throws Exception {
		play = Play.newGame(0);
		XPlayer p = Play.disp().game.player;
		long money = p.nMoney;
		// With activity checking on, Robolectric refuses an intent that nothing resolves, so
		// rateGame cannot open a store and gameRated stays false.
		shadowOf(play.activity.getApplication()).checkActivities(true);   // a device with no app store
		play.activity.rateGame();
		assertFalse(GameActivity.gameRated);
		shadowOf(play.activity.getApplication()).checkActivities(false);
		play.activity.rateGame();
		// With checking off, the intent is recorded, and its data must be this app's store page.
		assertEquals("market://details?id=com.obvator.thor4", shadowOf(play.activity).getNextStartedActivity().getDataString());
		// The reward comes after the rating, so the test waits for hasRated and then idles before
		// checking the 30000 gold.
		play.waitFor("the reward", () -> GameActivity.hasRated);
		play.idle(500);
		assertEquals(money + 30000, p.nMoney);

		play.stop();
		GameActivity.hasRated = GameActivity.gameRated = false;    // a new process
		play = Play.title();
		// hasRated was cleared above, so true here shows that the rating was kept and read back
		// when the title started.
		assertTrue(GameActivity.hasRated);
	}

	/** The god's blows (magic 46) under way. */
	static int blows() {
		int n = 0;
		for (Object m : Play.disp().game.gamesData.magics) {
			// A magic counts only if its nPos[15] is 46 and its nPos[3] is not negative.
			n += ((Magic) m).nPos[15] == 46 && ((Magic) m).nPos[3] >= 0 ? 1 : 0;
		}
		return n;
	}

	/** What a charge point may change. */
	static String state() {
		MainDisp disp = Play.disp();
		XPlayer p = disp.game.player;
		// Level, experience, money, health, bag size, revives, nSMSEver, blows and the seven pay
		// flags go into one string, so a single equals catches a change to any of them. The flags
		// are joined with no separators.
		return p.nShortData[25] + " " + p.nLevelExp[0] + " " + p.nMoney + " " + p.nIntData[0] + " " + p.nGoods.size()
				+ " " + disp.revive + " " + Arrays.toString(disp.nSMSEver) + " " + blows() + " " + GameActivity.isPayForGame
				+ GameActivity.isPayForWeapon + GameActivity.isPayForBox + GameActivity.isPayForFly
				+ GameActivity.isPayForLevel + GameActivity.isPayForGold + GameActivity.isPayForHalfPrice;
	}

	@Test
	public void unpaidChargePointsGiveNothingAndAnUnpaidReviveEndsTheGame() {
		play = Play.newGame(0);
		Games game = Play.disp().game;
		play.key(KeyEvent.KEYCODE_BACK);
		play.waitFor("the mall", () -> game.getSetStatus(0, 0, false) == Games.GS_NPCSMS);
		String before = state();
		// Points 0 to 10 are tried, except the revive, which ends the game when unpaid and so is
		// checked last.
		for (int point = 0; point <= 10; point++) {
			if (point != Games.RESURRECTION) {
				game.Fin_SMSSend(point, "", 1, -1);
				// The center key closes whatever the point showed before the state is compared.
				play.key(KeyEvent.KEYCODE_DPAD_CENTER);
				assertEquals("point " + point, before, state());
			}
		}
		game.Fin_SMSSend(Games.RESURRECTION, "", 1, -1);
		assertTrue(game.bOver);
	}

	@Test
	public void paidReviveGodAngerAndCraftRunTheirPoint() {
		play = Play.newGame(0);
		Games game = Play.disp().game;
		XPlayer p = game.player;
		GameInterface.setPaid(true);
		// the revive (point 1): two more revives, 10000 gold, full health
		p.nIntData[0] = 1;
		long money = p.nMoney;
		game.Fin_SMSSend(Games.RESURRECTION, "", 1, -1);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(2, Play.disp().revive);
		assertEquals(money + 10000, p.nMoney);
		assertEquals(p.nIntData[1], p.nIntData[0]);
		play.waitFor("the autosave notice", () -> Play.says("自动保存成功"));
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// god anger (point 10, key #) once activated and its three free tries are spent: the god's blow
		Play.disp().nSMSEver[6] = 1;
		p.TryShaTime = 0;
		play.key(KeyEvent.KEYCODE_POUND);
		assertEquals(Games.GODANGRY, Games.currentSmsPoint);
		assertEquals(1, blows());
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// paid craft (point 9), as combining leaves it when materials lack: the recipe's equipment (row 0) is given
		GameUI.nTempGoods = new short[][] {{0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0}};
		GameUI.selectIndex = 0;
		GameUI.combineGain = "合成成功";
		game.nother.addElement(new UI_Combining(game));
		int bag = p.nGoods.size();
		game.Fin_SMSSend(Games.COMBINATION, "", 1, -1);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		play.waitFor("the craft notice", () -> Play.says("合成成功"));
		assertEquals(bag + 1, p.nGoods.size());
		// The new good is appended, and its id 0 is the recipe row's first field.
		assertEquals(0, ((short[]) p.nGoods.lastElement())[0]);
	}
}
