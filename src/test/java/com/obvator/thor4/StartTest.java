package com.obvator.thor4;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startShowsTheTitleScreen() throws Exception {
		Play play = new Play();
		play.waitFor("the title", () -> Play.disp().nStatus == 100);
		play.idle(500);
		play.screenshot("title");
		assertEquals(100, Play.disp().nStatus);
	}
}
