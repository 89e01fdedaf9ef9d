package com.yc;

import com.obvator.thor4.Play;

import android.view.KeyEvent;

/** Walks the player of a started game along the core's paths: village (map 0), forest (map 1), tower (map 2). */
class Hero {
	static Games game() {
		return Play.disp().game;
	}

	static int x() {
		// Byte 0 of nByteData is the player's column and byte 1 is its row, as the walks here
		// compare them.
		return game().player.nByteData[0];
	}

	static int y() {
		return game().player.nByteData[1];
	}

	/** From the start on map 0, down to row 10 and east into the forest. */
	static void toTheForest(Play play) {
		play.hold(KeyEvent.KEYCODE_DPAD_DOWN, "row 10", () -> y() >= 10);
		play.hold(KeyEvent.KEYCODE_DPAD_RIGHT, "the forest", () -> game().TollGate == 1);
		// Lets the map change settle before the next walk starts.
		play.idle(500);
	}

	/** Through the forest's north-east exit into the tower. */
	static void toTheTower(Play play) {
		toTheForest(play);
		play.hold(KeyEvent.KEYCODE_DPAD_UP, "row 3", () -> y() <= 3);
		play.hold(KeyEvent.KEYCODE_DPAD_RIGHT, "the tower", () -> game().TollGate == 2);
	}

	/** The forest's NPC of that type. */
	static XObj npc(int npcType) {
		for (int i = 0; i < game().npcs.size(); i++) {
			XObj o = (XObj) game().npcs.elementAt(i);
			if (o.nByteData[13] == npcType) {
				return o;
			}
		}
		// Null when no NPC of that type is loaded. killTheSlime needs the forest's type-3 NPC to
		// be present.
		return null;
	}

	/** In the forest: up to the slime's row, then at it, striking until it dies. */
	static void killTheSlime(Play play) {
		play.hold(KeyEvent.KEYCODE_DPAD_UP, "row 6", () -> y() <= 6);
		XObj slime = npc(3);
		// At most 30 approach-and-strike rounds, so a slime that never dies ends the loop and the
		// test does not hang. nIntData[0] is the slime's health.
		for (int i = 0; i < 30 && slime.nIntData[0] > 0; i++) {
			// Stops one column short of the slime, or at once if it has died, so the strike lands
			// from beside it.
			play.hold(KeyEvent.KEYCODE_DPAD_RIGHT, "the slime", () -> x() >= slime.nByteData[0] - 1 || slime.nIntData[0] <= 0);
			play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		}
	}
}
