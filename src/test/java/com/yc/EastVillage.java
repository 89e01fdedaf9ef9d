package com.yc;

import com.obvator.thor4.Play;

import android.view.KeyEvent;

import java.util.function.BooleanSupplier;

/**
 * Walks the player of a new game, with held arrow keys, to the village's east side (map 0, cells x 15..26,
 * y 13..18): the chest (16,13) and the flight stele (20,13) above the walkway y 15; the hunter (17,17), the
 * pet keeper (20,17) and the arena master (23,17) below it; the hunter's slime at (26,18).
 */
class EastVillage {
	/**
	 * Cell columns: KEEPER and STELE share column 20, on rows 17 and 13.
	 */
	static final int HUNTER = 17, KEEPER = 20, ARENA = 23, STELE = 20, CHEST = 16;
	final Play play;

	EastVillage(Play play) {
		this.play = play;
	}

	static Games game() {
		return Play.disp().game;
	}

	static XPlayer player() {
		return game().player;
	}

	/** The status of the game's loop (4 walking, 19 a script running, 6-18 a screen). */
	static int status() {
		return game().getSetStatus(0, 0, false);
	}

	/** From the start (4,4) to the walkway's west end (14,15), past the elder and the guide zone. */
	void east() {
		moveY(6);
		moveX(14);
		moveY(15);
	}

	/** Opens the chest: 25000 gold and 3 skill points. */
	void chest() {
		moveX(CHEST);
		// Up from the walkway into the chest at row 13; the walk ends when the gold arrives.
		hold(KeyEvent.KEYCODE_DPAD_UP, () -> player().nMoney >= 25000);
		answer(1);
		moveY(15);
	}

	/** Reads the flight stele: flying opens (TryFlyTime 10 -> 0). */
	void stele() {
		moveY(15);
		moveX(STELE);
		hold(KeyEvent.KEYCODE_DPAD_UP, () -> player().TryFlyTime == 0);
		answer(1);
	}

	/** Faces the NPC at (x,17) from (x,16) and talks. */
	void talkTo(int x) {
		moveY(15);
		moveX(x);
		moveY(16);
		play.key(KeyEvent.KEYCODE_DPAD_DOWN);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	/** Goes to (26,17) and hits the slime below it until the condition holds. */
	void hitTheSlime(BooleanSupplier until) {
		moveY(15);
		moveX(26);
		moveY(17);
		// At most 20 rounds of a down and a confirm.
		for (int i = 0; !until.getAsBoolean(); i++) {
			if (i == 20) {
				throw new AssertionError("the slime lives");
			}
			play.key(KeyEvent.KEYCODE_DPAD_DOWN);
			play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		}
	}

	/** Talks to the pet keeper and answers the pet guide's hints until it ends. */
	void getPet() {
		talkTo(KEEPER);
		answer(1);
		play.waitFor("the pet guide", () -> player().PetGuide);
		// The guide's hints come one after another; each is confirmed when it shows.
		while (player().PetGuide) {
			play.idle(100);
			if (Dialog.strInfo != null) {
				play.key(KeyEvent.KEYCODE_DPAD_CENTER);
			}
		}
		play.waitFor("play", () -> status() == Games.GS_RUN);
	}

	/** Waits for a dialog saying text and confirms it. */
	void answer(String text) {
		play.waitFor(text, () -> Dialog.strInfo != null && String.join("", Dialog.strInfo).equals(text));
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	/** Confirms n dialogs, each once it shows. */
	void answer(int n) {
		for (int i = 0; i < n; i++) {
			play.waitFor("a dialog", () -> Dialog.strInfo != null);
			play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		}
	}

	/** Opens the in-game menu (Status) and goes right n tabs. */
	void menu(int right) {
		play.key(KeyEvent.KEYCODE_MENU);
		for (int i = 0; i < right; i++) {
			play.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		}
	}

	// a cell is 16 px; the player keeps going a little after the key is let go
	void moveX(int x) {
		// Cell 14 gives centre 16*14+8 = 232. Within 228..236 nothing moves; a walk right stops at
		// 224 and drifts toward the centre.
		int c = 16 * x + 8;
		if (player().nShortData[0] < c - 4) {
			hold(KeyEvent.KEYCODE_DPAD_RIGHT, () -> player().nShortData[0] >= c - 8);
		} else if (player().nShortData[0] > c + 4) {
			hold(KeyEvent.KEYCODE_DPAD_LEFT, () -> player().nShortData[0] <= c + 8);
		}
	}

	void moveY(int y) {
		int c = 16 * y + 8;
		if (player().nShortData[1] < c - 4) {
			hold(KeyEvent.KEYCODE_DPAD_DOWN, () -> player().nShortData[1] >= c - 8);
		} else if (player().nShortData[1] > c + 4) {
			hold(KeyEvent.KEYCODE_DPAD_UP, () -> player().nShortData[1] <= c + 8);
		}
	}

	void hold(int key, BooleanSupplier until) {
		play.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		try {
			play.waitFor("a walk", until);
		} finally {
			play.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
			// Lets the drift end before the next move reads the position.
			play.idle(300);
		}
	}
}
