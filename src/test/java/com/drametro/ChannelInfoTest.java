/*
 * Checks that creating GameActivity reads the shipped channel asset into ChannelInfo, how the
 * price, kept in tenths, is formatted, and that a channel file one byte short is refused.
 */
package com.drametro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;

import com.obvator.thor4.GameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The channel file: read at start from the shipped asset; its price formatted. */
@RunWith(RobolectricTestRunner.class)
public class ChannelInfoTest {
	@Test
	public void startReadsTheShippedChannelFile() {
		// Cleared so the 20 below can only come from the read done during onCreate.
		ChannelInfo.price = 0;
		Robolectric.buildActivity(GameActivity.class).create();
		assertEquals("20", ChannelInfo.getPrice());
		assertEquals("2", ChannelInfo.getFormatPrice(false));
		assertTrue(ChannelInfo.readInfo());
	}

	@Test
	public void formatShowsTenthsWhenThereAreAnyOrWhenAsked() {
		// 15 tenths has a nonzero tenth, so it shows either way; 100 shows as 10.0 only when
		// asked.
		ChannelInfo.price = 15;
		assertEquals("1.5", ChannelInfo.getFormatPrice(false));
		assertEquals("1.5", ChannelInfo.getFormatPrice(true));
		ChannelInfo.price = 100;
		assertEquals("10", ChannelInfo.getFormatPrice(false));
		assertEquals("10.0", ChannelInfo.getFormatPrice(true));
	}

	/** GameActivity whose assets are only a channel file. */
	public static class TruncatedChannel extends GameActivity {
		/**
		 * Static because Robolectric builds the activity itself, so the assets cannot be passed
		 * in.
		 */
		static AssetManager assets;

		@Override
		public AssetManager getAssets() {
			return assets;
		}
	}

	/** Serves the shipped channel file cut to length, as the only asset. */
	static void serveChannel(byte[] channel, int length) throws Exception {
		File apk = File.createTempFile("channel", ".zip");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			// Stored under assets/ so the AssetManager serves it as the asset named channel.
			zip.putNextEntry(new ZipEntry("assets/channel"));
			zip.write(channel, 0, length);
		}
		TruncatedChannel.assets = new AssetManager();
		TruncatedChannel.assets.addAssetPath(apk.getPath());
		Robolectric.buildActivity(TruncatedChannel.class).create();
	}

	@Test
	public void aTruncatedFileIsRefused() throws Exception {
		byte[] channel = Files.readAllBytes(new File("src/main/assets/channel").toPath());
		serveChannel(channel, channel.length);
		assertTrue(ChannelInfo.readInfo());
		// The same file one byte short: readInfo then reports false.
		serveChannel(channel, channel.length - 1);
		assertFalse(ChannelInfo.readInfo());
	}
}
