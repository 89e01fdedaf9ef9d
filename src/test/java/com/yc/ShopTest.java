/*
 * Plays the merchant's shop from a new game and then checks its prices. Village walks to row 15,
 * faces the merchant and talks, and keys drive the shop. The tests assert money and bag contents
 * exactly after each buy or sell.
 */
package com.yc;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.obvator.thor4.Play;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The merchant's shop, played from a new game; then its prices. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	/**
	 * Good ids as they appear in slot 0 of a bag entry and as an index into nArrayGoods.
	 */
	static final int SWORD = 4, LEATHER = 5, STONE = 38;
	Play play;

	@After
	public void stop() throws Exception {
		play.stop();
	}

	@Test
	public void theShopRefusesWithoutMoneyThenBuysAndSells() {
		play = Play.newGame(0);
		XPlayer p = Village.player();
		Village village = new Village(play).toRow15().faceDownAt(Village.MERCHANT);
		village.talk();
		play.waitFor("the shop", () -> Village.status() == Games.GS_NPCSHOPPING);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER); // Buy
		play.key(KeyEvent.KEYCODE_DPAD_CENTER); // the iron sword, 500
		village.ok("金钱不足");
		// The refused buy leaves the new player with no money and an empty bag.
		assertEquals(0, p.nMoney);
		assertEquals(0, p.nGoods.size());
		play.key(KeyEvent.KEYCODE_BACK);
		play.key(KeyEvent.KEYCODE_BACK);
		play.waitFor("play", () -> Village.status() == Games.GS_RUN);

		// takeGift gives 5000 gold and one good, the leather, so the sword becomes the second
		// entry.
		village.takeGift().faceDownAt(Village.MERCHANT);
		village.talk();
		play.key(KeyEvent.KEYCODE_DPAD_CENTER); // Buy
		play.key(KeyEvent.KEYCODE_DPAD_CENTER); // the iron sword
		village.ok("成功购买铁剑");
		assertEquals(5000 - 500, p.nMoney);
		assertEquals(2, p.nGoods.size());
		assertEquals(SWORD, ((short[]) p.nGoods.elementAt(1))[0]);

		play.key(KeyEvent.KEYCODE_BACK);
		play.key(KeyEvent.KEYCODE_DPAD_DOWN);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER); // Sell
		// Selling the first entry removes it, so the sword moves up to index 0.
		play.key(KeyEvent.KEYCODE_DPAD_CENTER); // the leather, 400: sold for a tenth
		village.ok("出售获得金钱40");
		assertEquals(1, p.nGoods.size());
		assertEquals(4500 + 40, p.nMoney);
		assertEquals(SWORD, ((short[]) p.nGoods.elementAt(0))[0]);
	}

	@Test
	public void theHalfPriceCardHalvesTheBillForAQuantity() {
		play = Play.newGame(0);
		XPlayer p = Village.player();
		// The player is given the 1000 gold that the bill is taken from.
		p.addObj(1000, 4, 0, false);
		Play.disp().nSMSEver[0] = 1; // the discount card, as its purchase leaves it
		Village village = new Village(play).toRow15().faceDownAt(Village.MERCHANT).talk();
		play.key(KeyEvent.KEYCODE_DPAD_CENTER); // Buy
		// One down and four rights reach the stone.
		play.key(KeyEvent.KEYCODE_DPAD_DOWN);
		for (int i = 0; i < 4; i++) {
			play.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		GameUI shop = (GameUI) Village.game().nother.elementAt(0);
		assertEquals(STONE, GameUI.nTempGoods[shop.nGoodsSel][0]); // 100 gold
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// Two rights raise the quantity from 1 to 3.
		play.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		play.key(KeyEvent.KEYCODE_DPAD_RIGHT); // 3 of them
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		village.ok("成功购买精炼石");
		assertEquals(3, p.nArrayGoods[STONE][2]);
		// 3 stones at 100 each, halved, cost 3 × 50 = 150, leaving 850.
		assertEquals(1000 - 3 * 50, p.nMoney);
	}
}
