/*
 * Checks that purchase flags written by savePay come back when a new GameActivity is created,
 * while flags never set stay false.
 */
package com.obvator.thor4;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	@Test
	public void purchaseFlagsOutliveTheActivity() {
		// Creating the activity sets the static instance that savePay needs; the fly flag starts
		// false.
		Robolectric.buildActivity(GameActivity.class).create().destroy();
		assertFalse(GameActivity.isPayForFly);
		GameActivity.isPayForFly = true;
		GameActivity.hasRated = true;
		GameActivity.savePay();
		GameActivity.isPayForFly = false;
		GameActivity.hasRated = false;

		Robolectric.buildActivity(GameActivity.class).create();
		assertTrue(GameActivity.isPayForFly);
		assertTrue(GameActivity.hasRated);
		assertFalse(GameActivity.isPayForGame);
	}
}
