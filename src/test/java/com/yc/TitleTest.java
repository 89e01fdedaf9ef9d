/*
 * Tests the title screen's items by tapping at x 240 on the item rows, plus pausing. Robolectric
 * shadows check started intents, the music's MediaPlayer state and the stream volume, and a
 * restart shows which options were kept. MainDisp.nStatus tells the screens apart: STMenu for the
 * title, 2 for options, 3 for help.
 */
package com.yc;

import com.obvator.thor4.Play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import cn.cmgame.billing.api.GameInterface;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import sevn.android.api.media.Player;

/** The title screen's items: options, help, more games, quit; pause. */
@RunWith(RobolectricTestRunner.class)
public class TitleTest {
	/**
	 * The y coordinates of the title items.
	 */
	static final int OPTIONS = 140, HELP = 180, QUIT = 220, MORE_GAMES = 260;
	Play play;

	@After
	public void stop() throws Exception {
		play.stop();
	}

	@Test
	public void optionsAreKeptOverARestart() throws Exception {
		play = Play.title();
		play.tap(240, OPTIONS);
		play.waitFor("options", () -> Play.disp().nStatus == 2);
		// These keys leave the two AutoDrink values at 60 and 40.
		play.key(KeyEvent.KEYCODE_DPAD_DOWN);
		play.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		play.key(KeyEvent.KEYCODE_DPAD_DOWN);
		play.key(KeyEvent.KEYCODE_DPAD_LEFT);
		play.key(KeyEvent.KEYCODE_BACK);
		play.waitFor("the title", () -> Play.disp().nStatus == MainDisp.STMenu);
		assertEquals(60, Play.disp().game.AutoDrink[0]);
		assertEquals(40, Play.disp().game.AutoDrink[1]);
		play.tap(240, QUIT);
		// Quit finishes the activity, so the restart below reads the kept options back.
		assertTrue(play.activity.isFinishing());

		play = play.restart();
		assertEquals(60, Play.disp().game.AutoDrink[0]);
		assertEquals(40, Play.disp().game.AutoDrink[1]);
	}

	@Test
	public void helpScrollsItsText() {
		play = Play.title();
		play.tap(240, HELP);
		play.waitFor("help", () -> Play.disp().nStatus == 3);
		play.key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(Play.disp().nOffset > 0);
		play.key(KeyEvent.KEYCODE_BACK);
		play.waitFor("the title", () -> Play.disp().nStatus == MainDisp.STMenu);
	}

	@Test
	public void moreGamesOpensTheGameHall() {
		play = Play.title();
		play.tap(240, MORE_GAMES);
		play.idle(300);
		// More games opens a view intent on GameInterface's hall address.
		Intent intent = shadowOf(play.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(GameInterface.GAME_HALL_URL, intent.getDataString());
	}

	@Test
	public void titleMusicPlaysAndStopsAtSoundLevelZero() throws Exception {
		// Every data source gets a 1000 ms duration and no preparation delay, so Robolectric's
		// media player can be prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		play = Play.title();
		play.idle(300);
		Player music = Play.disp().nplayer[0];
		// The MediaPlayer sits in a private field of Player, so it is read by reflection.
		Field field = Player.class.getDeclaredField("mPlayer");
		field.setAccessible(true);
		MediaPlayer mediaPlayer = (MediaPlayer) field.get(music);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mediaPlayer).getState());
		assertTrue(mediaPlayer.isLooping());

		play.tap(240, OPTIONS);
		play.waitFor("options", () -> Play.disp().nStatus == 2);
		// Two lefts take the level from 2 to 0, which drops the music player and ends its
		// MediaPlayer.
		play.key(KeyEvent.KEYCODE_DPAD_LEFT);
		play.key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(0, Play.disp().soundLevel);
		assertNull(Play.disp().nplayer[0]);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer).getState());
	}

	@Test
	public void theSoundLevelSetsTheMusicVolume() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		play = Play.title();
		play.idle(300);
		AudioManager audio = (AudioManager) play.activity.getSystemService(Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		assertEquals(2, Play.disp().soundLevel);
		// The music volume is max × 20 × level / 100: level 2 gives 40%, and level 1 gives 20%.
		assertEquals(max * 40 / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		play.tap(240, OPTIONS);
		play.waitFor("options", () -> Play.disp().nStatus == 2);
		play.key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(1, Play.disp().soundLevel);
		assertEquals(max * 20 / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void pauseShowsThePauseScreenAndATapResumes() {
		play = Play.title();
		play.controller.pause();
		// Pausing shows the pause screen, status 102. After resuming, a tap returns to the title.
		assertEquals(102, Play.disp().nStatus);
		play.controller.resume();
		play.tap(240, 300);
		play.waitFor("the title", () -> Play.disp().nStatus == MainDisp.STMenu);
	}
}
