/*
 * Plays a new game through Village to pick up drops and work the Goods and Combining screens by
 * key presses, then checks the bag's rules directly through XPlayer.addObj and the raw arrays.
 * Each test starts its own game and the @After method stops its loop. Stackable counts live in
 * column 2 of the nArrayGoods rows, weapons and armour are short[] entries in nGoods whose element
 * 0 is the table row, and worn items sit in nFurnishment slots.
 */
package com.yc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.obvator.thor4.Play;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Picking up, the Goods screen and Combining, played from a new game; then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
	// rows of the shipped tables
	static final int WOODEN_SWORD = 0, CLOTH = 3, SWORD = 4, LEATHER = 5, STEEL_SWORD = 6, ROBE = 7;
	/**
	 * Rows of nArrayGoods, added with addObj type 6; materials use type 5 instead and land from
	 * nGoodsOffset on, as the recipe test shows.
	 */
	static final int HP_POTION = 0, MP_POTION = 4, RUBY = 8, ICE_SCROLL = 35, STONE = 38, PERFECT_STONE = 39;
	Play play;

	/**
	 * Stops this test's game loop so the next test starts fresh.
	 */
	@After
	public void stop() throws Exception {
		play.stop();
	}

	@Test
	public void theChestMonstersDropsArePickedUp() {
		play = Play.newGame(0);
		XPlayer p = Village.player();
		new Village(play).toRow15().faceDownAt(Village.CHEST);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// Waits until money, one bag item, more than 10 HP potions and some of the first material
		// have all arrived.
		play.waitFor("the drops", () -> p.nMoney > 0 && p.nGoods.size() == 1 && p.nArrayGoods[HP_POTION][2] > 10
				&& p.nArrayGoods[p.nGoodsOffset][2] > 0);
		assertTrue(p.nMoney >= 170 && p.nMoney <= 230); // 200 +-15%
		assertEquals(SWORD, ((short[]) p.nGoods.elementAt(0))[0]);
		assertTrue(p.nArrayGoods[HP_POTION][2] <= 13); // 10 to start with, 1-3 dropped
		// The first material row, at nGoodsOffset, gets 1 to 3.
		assertTrue(p.nArrayGoods[p.nGoodsOffset][2] <= 3);
	}

	@Test
	public void goodsScreenEquipsUsesDiscardsRefinesInlaysAndEnchants() {
		play = Play.newGame(0);
		XPlayer p = Village.player();
		Village village = new Village(play).toRow15().takeGift();
		village.openTab(Games.GS_NPCGOODS);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER); // into the tabs: slot row, weapon tab
		play.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		play.key(KeyEvent.KEYCODE_DPAD_RIGHT); // armour tab
		play.key(KeyEvent.KEYCODE_DPAD_DOWN); // the bag's armour: the leather
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER); // Equip
		// A worn slot holds the table row plus one; slot 2 is armour, slot 0 the weapon.
		play.waitFor("the leather worn", () -> p.nFurnishment[2][0] == LEATHER + 1);
		// A base of 2 plus the leather's 15; with the cloth it reads 4, as the robe test shows.
		assertEquals(2 + 15, p.nShortData[12]);
		assertEquals(200, p.nIntData[1]);
		village.ok("装备了皮甲");

		play.key(KeyEvent.KEYCODE_DPAD_CENTER); // the old cloth, now in the bag: Discard is its 4th button
		play.key(KeyEvent.KEYCODE_DPAD_DOWN);
		play.key(KeyEvent.KEYCODE_DPAD_DOWN);
		play.key(KeyEvent.KEYCODE_DPAD_DOWN);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		village.ok("确定丢弃吗?");
		// The cloth was the bag's only item, so the bag empties.
		play.waitFor("the cloth discarded", () -> p.nGoods.isEmpty());

		play.key(KeyEvent.KEYCODE_DPAD_UP); // back to the slot row
		play.key(KeyEvent.KEYCODE_DPAD_LEFT);
		play.key(KeyEvent.KEYCODE_DPAD_LEFT);
		play.key(KeyEvent.KEYCODE_DPAD_LEFT); // consumables tab
		play.key(KeyEvent.KEYCODE_DPAD_DOWN);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER); // Use the HP potion
		// The count starts at 10, so one drink leaves 9.
		play.waitFor("the potion drunk", () -> p.nArrayGoods[HP_POTION][2] == 9);
		assertEquals(150, p.nIntData[0]);

		play.key(KeyEvent.KEYCODE_DPAD_UP);
		play.key(KeyEvent.KEYCODE_DPAD_RIGHT); // weapon tab: the worn sword's menu is Refine, Gem, Enchant, Detail
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER); // Refine
		play.key(KeyEvent.KEYCODE_DPAD_CENTER); // with the stone
		village.ok("精炼成功");
		village.ok("自动保存成功");
		assertEquals(1, p.nFurnishment[0][8]);
		// Attack is 10 plus 3 per refine level: level 1 gives 13, level 9 gives 37.
		assertEquals(10 + 1 * 3 * 1, p.nShortData[23]);
		assertEquals(0, p.nArrayGoods[STONE][2]);

		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		play.key(KeyEvent.KEYCODE_DPAD_DOWN);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER); // Gem
		play.key(KeyEvent.KEYCODE_DPAD_CENTER); // the first hole
		play.key(KeyEvent.KEYCODE_DPAD_CENTER); // the ruby
		play.waitFor("the ruby inlaid", () -> p.nFurnishment[0][5] == 1 && p.nArrayGoods[RUBY][2] == 0);
		// The ruby adds 5 to the 5 before.
		assertEquals(5 + 5, p.nShortData[7]);

		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		play.key(KeyEvent.KEYCODE_DPAD_DOWN);
		play.key(KeyEvent.KEYCODE_DPAD_DOWN);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER); // Enchant
		play.key(KeyEvent.KEYCODE_DPAD_CENTER); // the enchant hole
		play.key(KeyEvent.KEYCODE_DPAD_CENTER); // the ice scroll
		play.waitFor("the sword enchanted", () -> p.nFurnishment[0][4] == 1 && p.nArrayGoods[ICE_SCROLL][2] == 0);
	}

	@Test
	public void aBagWhoseStackablesAreUsedUpListsNoneOfThem() {
		play = Play.newGame(0);
		XPlayer p = Village.player();
		new Village(play).openTab(Games.GS_NPCGOODS);
		UI_Goods goods = (UI_Goods) Village.game().nother.elementAt(0);
		// The call fills nTempNoEquipGoods with the held stackables; with every count at zero it
		// leaves null, not an empty list.
		goods.getSetTempGoods(2, 0);
		assertEquals(HP_POTION, goods.nTempNoEquipGoods[0][0]);
		for (short[] row : p.nArrayGoods) {
			row[2] = 0;
		}
		goods.getSetTempGoods(2, 0);
		assertNull(goods.nTempNoEquipGoods);
	}

	@Test
	public void combiningCraftsTheSteelSwordFromOreAndWood() {
		play = Play.newGame(0);
		XPlayer p = Village.player();
		Village village = new Village(play).toRow15().takeGift();
		village.openTab(Games.GS_NPCCOMBINING);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER); // into the categories: weapons
		play.key(KeyEvent.KEYCODE_DPAD_DOWN); // the steel sword's recipe
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER); // Craft
		village.ok("合成成功");
		village.ok("自动保存成功");
		// One item held before plus the new sword, which is appended last.
		assertEquals(2, p.nGoods.size());
		// The recipe used up all the ore and wood held.
		assertEquals(0, p.nArrayGoods[p.nGoodsOffset][2]);
		assertEquals(0, p.nArrayGoods[p.nGoodsOffset + 1][2]);
		assertEquals(STEEL_SWORD, ((short[]) p.nGoods.elementAt(1))[0]);
	}

	@Test
	public void potionsStackTo99AndAFullBagTakesNoNewKind() {
		play = Play.newGame(0);
		XPlayer p = Village.player();
		// 10 held plus 89 makes exactly the cap of 99.
		assertTrue(p.addObj(HP_POTION, 6, 89, false));
		assertEquals(99, p.nArrayGoods[HP_POTION][2]);
		// One more past the cap is dropped, so the count stays 99.
		p.addObj(HP_POTION, 6, 1, false);
		assertEquals(99, p.nArrayGoods[HP_POTION][2]);

		// Setting the capacity to the current count makes the bag full.
		p.nGoodsTotal = p.nCurrentTotal;
		assertTrue(p.addObj(MP_POTION, 6, 1, false)); // a kind already held takes no new place
		assertEquals(11, p.nArrayGoods[MP_POTION][2]);
		// A new kind, stackable or not, is refused and nothing is added.
		assertFalse(p.addObj(RUBY, 6, 1, false));
		assertFalse(p.addObj(SWORD, 0, 1, false));
		assertEquals(0, p.nArrayGoods[RUBY][2]);
		assertEquals(0, p.nGoods.size());
	}

	@Test
	public void aNewWeaponReplacesTheOldOnesAttackAndTheRobeIsForMagesOnly() {
		play = Play.newGame(0);
		XPlayer p = Village.player();
		p.addObj(SWORD, 0, 1, false);
		p.addObj(ROBE, 0, 1, false);
		Village village = new Village(play);
		village.openTab(Games.GS_NPCGOODS);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		play.key(KeyEvent.KEYCODE_DPAD_DOWN); // the bag's weapon: the iron sword
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER); // Equip
		play.waitFor("the sword worn", () -> p.nFurnishment[0][0] == SWORD + 1);
		// The iron sword's 30 replaces the wooden sword's 10 rather than adding to it.
		assertEquals(30, p.nShortData[23]);
		// The old sword goes back to the end of the bag.
		assertEquals(WOODEN_SWORD, ((short[]) p.nGoods.lastElement())[0]);
		village.ok("装备了铁剑");

		play.key(KeyEvent.KEYCODE_DPAD_UP);
		play.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		play.key(KeyEvent.KEYCODE_DPAD_RIGHT); // armour tab: the robe
		play.key(KeyEvent.KEYCODE_DPAD_DOWN);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER); // Equip
		village.ok("当前职业不可装备");
		// The refused robe leaves the cloth worn and armour at 4.
		assertEquals(CLOTH + 1, p.nFurnishment[2][0]);
		assertEquals(4, p.nShortData[12]);
	}

	@Test
	public void refiningAtLevel8MostlyFailsAndStopsAt9() {
		play = Play.newGame(0);
		XPlayer p = Village.player();
		p.addObj(STONE, 6, 1, false);
		p.addObj(PERFECT_STONE, 6, 1, false);
		// Set straight into the slot, which does not recompute the attack: it stays 10 until a
		// refine succeeds.
		p.nFurnishment[0][8] = 8;
		Village village = new Village(play);
		village.openTab(Games.GS_NPCGOODS);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER); // Refine
		play.key(KeyEvent.KEYCODE_DPAD_CENTER); // with the plain stone: 1 in 10000 at level 8
		village.ok("精炼失败");
		village.ok("自动保存成功");
		assertEquals(8, p.nFurnishment[0][8]);
		assertEquals(10, p.nShortData[23]);
		// The stone is spent even though the refine failed.
		assertEquals(0, p.nArrayGoods[STONE][2]);

		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER); // Refine
		play.key(KeyEvent.KEYCODE_DPAD_CENTER); // with the perfect stone
		village.ok("精炼成功");
		village.ok("自动保存成功");
		assertEquals(9, p.nFurnishment[0][8]);
		// The successful refine recomputes attack from level 9: 10 + 27.
		assertEquals(10 + 1 * 3 * 9, p.nShortData[23]);

		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER); // Refine
		// Level 9 is the top, so a further refine is refused and the level stays.
		village.ok("精炼已达最高级");
		assertEquals(9, p.nFurnishment[0][8]);
	}

	@Test
	public void aRecipeWantsAllItsMaterialsAndTakesOnlyWhatItNeeds() {
		play = Play.newGame(0);
		XPlayer p = Village.player();
		// Materials added with type 5 land at nGoodsOffset onward: row 0 is the ore, row 1 the
		// wood.
		int ore = p.nGoodsOffset, wood = p.nGoodsOffset + 1;
		p.addObj(0, 5, 2, false);
		p.addObj(1, 5, 2, false);
		Village village = new Village(play);
		village.openTab(Games.GS_NPCCOMBINING);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		play.key(KeyEvent.KEYCODE_DPAD_DOWN);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER); // Craft with 2 ore of 3
		village.ok("材料不足");
		// A failed craft takes nothing.
		assertEquals(2, p.nArrayGoods[ore][2]);
		assertEquals(2, p.nArrayGoods[wood][2]);
		assertEquals(0, p.nGoods.size());

		p.addObj(0, 5, 3, false);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER);
		play.key(KeyEvent.KEYCODE_DPAD_CENTER); // Craft with 5 ore
		village.ok("合成成功");
		village.ok("自动保存成功");
		assertEquals(1, p.nGoods.size());
		// The recipe takes 3 of the 5 ore and both wood, leaving 2 and 0.
		assertEquals(2, p.nArrayGoods[ore][2]);
		assertEquals(0, p.nArrayGoods[wood][2]);
	}
}
