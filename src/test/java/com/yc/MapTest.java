/*
 * Plays the world map and flying from a new game. EastVillage moves the player and answers the
 * dialogs, and a tap at (440,160) asks to fly. GamesData.FlyCrossMap is read as the flight state:
 * set after take-off and cleared on landing.
 */
package com.yc;

import static com.yc.EastVillage.game;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvator.thor4.Play;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The world map and flying (the HUD's key 7 at (440,160)). */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
	/**
	 * The Android key codes for the d-pad directions and its center.
	 */
	static final int UP = 19, DOWN = 20, LEFT = 21, RIGHT = 22, OK = 23;
	Play play;
	EastVillage village;

	@After
	public void stop() throws Exception {
		play.stop();
	}

	void newGame() {
		play = Play.newGame(0);
		village = new EastVillage(play);
	}

	void fly() {
		play.tap(440, 160);
	}

	@Test
	public void theWorldMapIsShownBrowsedAndOpensTheTasks() {
		newGame();
		village.menu(0);
		play.key(LEFT);                        // Pet
		play.key(LEFT);                        // Map
		play.waitFor("the world map", () -> EastVillage.status() == Games.GS_NPCMAP);
		// Once the status is GS_NPCMAP, the map screen is the first entry of nother.
		UI_Map map = (UI_Map) game().nother.elementAt(0);
		assertEquals(0, map.nMapID);           // where the player is: 雷神村
		// Down then right moves the cursor from map 0 to map 9; up from there goes to map 8.
		play.key(DOWN);
		play.key(RIGHT);
		assertEquals(9, map.nMapID);
		assertEquals("荒野9", Play.disp().getSubString(Play.disp().strGameData[7], map.nMapID));
		play.key(UP);
		assertEquals(8, map.nMapID);
		play.key(OK);
		play.waitFor("the tasks", () -> EastVillage.status() == Games.GS_NPCTASK);
	}

	@Test
	public void flyingIsRefusedUntilTheSteleThenCrossesToTheForest() {
		newGame();
		fly();
		// Before the stele, the flight is refused with a dialog and the flag stays false.
		village.answer("未开启飞行剧情");
		assertFalse(GamesData.FlyCrossMap);

		village.east();
		village.stele();
		fly();
		play.waitFor("the flight", () -> GamesData.FlyCrossMap);
		village.moveX(28);
		// The player is still flying when crossing into the forest, so the flight survives the
		// change of map.
		village.hold(UP, () -> game().TollGate == 1);      // over the exit at (28,10)
		assertTrue(GamesData.FlyCrossMap);
		fly();
		play.waitFor("the landing", () -> !GamesData.FlyCrossMap);
	}

	// the rules

	@Test
	public void afterActivationOnlyAFlierMayLandAndNoneTakesOffWithoutThePurchase() {
		newGame();
		village.east();
		village.stele();
		fly();
		play.waitFor("the flight", () -> GamesData.FlyCrossMap);  // free while the game is not activated
		Play.disp().nSMSEver[6] = 1;           // the game activated; the flight not bought
		// Landing is still allowed after activation; only the next take-off is refused without the
		// purchase.
		fly();
		play.waitFor("the landing", () -> !GamesData.FlyCrossMap);
		fly();
		village.answer("没有购买飞行，请进入游戏商城进行购买");
		assertFalse(GamesData.FlyCrossMap);
	}
}
