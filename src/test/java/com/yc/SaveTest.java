/*
 * Checks saving, loading, the System screen and death by playing new games. Hero walks the player
 * to the forest or the tower. Taps, keys and waits for shown words drive each dialog, and
 * MainDisp.nStatus shows which screen is up: 101 for play, 103 for the save slots.
 */
package com.yc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.obvator.thor4.Play;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Saving, loading, the System screen and death. */
@RunWith(RobolectricTestRunner.class)
public class SaveTest {
	/**
	 * Android's KEYCODE_MENU.
	 */
	static final int MENU = 82;
	Play play;
	Games game;

	@After
	public void stop() throws Exception {
		play.stop();
	}

	void start(int playerClass) {
		play = Play.newGame(playerClass);
		game = Play.disp().game;
	}

	@Test
	public void saveByTheHudAndLoadAfterARestart() throws Exception {
		start(1);
		Hero.toTheForest(play);
		// These values are taken right after the save, so the loaded game can be compared against
		// them.
		int x = Hero.x(), money = game.player.nMoney, level = game.player.nShortData[25];
		// The HUD tap at (460,20) asks for a save.
		play.tap(460, 20);
		play.waitForWords("保存成功");
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);

		// The restart builds a new session. The tap at (240,100) on the title opens the save
		// slots.
		play = play.restart();
		play.tap(240, 100);
		play.waitFor("the slots", () -> MainDisp.nStatus == 103);
		play.key(MENU);
		play.waitForWords("读取此存档?");
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		play.waitFor("play", () -> MainDisp.nStatus == 101);
		// game has to be read again, because the old reference belongs to the game from before the
		// restart.
		game = Play.disp().game;
		play.idle(500);
		// 1 is the class passed to start.
		assertEquals(1, game.SelectPlayer);
		assertEquals(1, game.TollGate);
		assertEquals(x, Hero.x());
		assertEquals(level, game.player.nShortData[25]);
		assertEquals(money, game.player.nMoney);
	}

	@Test
	public void saveAtTheSavePoint() {
		start(0);
		play.hold(KeyEvent.KEYCODE_DPAD_DOWN, "row 12", () -> Hero.y() >= 12);
		// The player walks right until any dialog opens, which is the save point's question.
		play.hold(KeyEvent.KEYCODE_DPAD_RIGHT, "the save point", () -> Dialog.strInfo != null);
		play.waitForWords("是否在此保存?");
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		play.waitForWords("保存成功");
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// After the save, slot 0 carries its name.
		assertEquals("存档一", RMSMg.nStrSave[0]);
	}

	@Test
	public void noSavingInTheTower() {
		start(0);
		Hero.toTheTower(play);
		play.tap(460, 20);
		play.waitForWords("该地图不能保存");
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	@Test
	public void deathWhileOnTrialRevivesForFree() {
		start(0);
		Hero.toTheTower(play);
		// Once in the tower, the test waits for the free-revive offer and accepts it. Alive again
		// means health equals its maximum.
		play.waitForWords("免费送你原地复活");
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		play.waitFor("alive again", () -> game.player.nIntData[0] == game.player.nIntData[1]);
	}

	@Test
	public void systemScreenBackToTitle() {
		start(0);
		play.key(MENU);
		play.waitFor("Status", () -> game.getSetStatus(0, 0, false) == Games.GS_NPCSTATUS);
		// Six rights move the Status screen on to the System screen.
		for (int i = 0; i < 6; i++) {
			play.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		play.waitFor("System", () -> game.getSetStatus(0, 0, false) == Games.GS_NPCSYSTEM);
		play.key(KeyEvent.KEYCODE_DPAD_DOWN);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		play.waitForWords("保存成功");
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// Each item below save is opened, checked by its status, and closed with back, which
		// returns to play status 101.
		int[] screens = {103, 2, 3};                         // load, options, help
		for (int screen : screens) {
			play.key(KeyEvent.KEYCODE_DPAD_DOWN);
			play.key(KeyEvent.KEYCODE_DPAD_CENTER);
			play.waitFor("screen " + screen, () -> MainDisp.nStatus == screen);
			play.key(KeyEvent.KEYCODE_BACK);
			play.waitFor("the System screen", () -> MainDisp.nStatus == 101);
		}
		// The next item returns to the title after a confirmation.
		play.key(KeyEvent.KEYCODE_DPAD_DOWN);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		play.waitForWords("返回标题");
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		play.waitFor("the title", () -> MainDisp.nStatus == MainDisp.STMenu);
	}
}
