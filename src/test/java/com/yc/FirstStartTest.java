/*
 * On a first start with no stored settings, checks that the defaults are written and that the menu
 * key confirms a title item.
 */
package com.yc;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.obvator.thor4.Play;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sevn.android.api.rms.RecordStore;

/** The first start: no settings yet (MainDisp.bFirstReadInfo is static, hence a class of its own). */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {
	Play play;

	@After
	public void stop() throws Exception {
		play.stop();
	}

	@Test
	public void aFirstStartWritesTheDefaultsAndTheMenuKeyConfirms() throws Exception {
		play = Play.title();
		assertEquals(50, Play.disp().game.AutoDrink[0]);
		assertEquals(50, Play.disp().game.AutoDrink[1]);
		RecordStore settings = RecordStore.openRecordStore("game", true);
		// Record ids start at 1, so a next id of 2 means exactly one record was written to the
		// game store.
		assertEquals(2, settings.getNextRecordID());
		settings.closeRecordStore();
		// One step right, then MENU reaches the save slots, status 103.
		play.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		play.key(KeyEvent.KEYCODE_MENU);
		play.waitFor("the save slots", () -> Play.disp().nStatus == 103);
	}

}
