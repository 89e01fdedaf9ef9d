/*
 * Tests the pet from a new game where it has been granted (east, chest, getPet, in that order).
 * The screen tests open the pet screen from the menu and drive it with keys. The arena tests
 * either play one fight through UI_Shopping or set both fighters' stats directly and read the
 * result from BattleOver, PetHp and EnemyHp.
 */
package com.yc;

import static com.yc.EastVillage.game;
import static com.yc.EastVillage.player;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.obvator.thor4.Play;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pet: granted, its screen, its arena; and the arena's fight. */
@RunWith(RobolectricTestRunner.class)
public class PetTest {
	/**
	 * Android key codes: the d-pad's down, left and center, and the digit 0 key.
	 */
	static final int DOWN = 20, LEFT = 21, OK = 23, DIGIT_0 = 7;
	Play play;
	EastVillage village;

	@After
	public void stop() throws Exception {
		play.stop();
	}

	void newGameWithAPet() {
		play = Play.newGame(0);
		village = new EastVillage(play);
		village.east();
		village.chest();
		village.getPet();
	}

	@Test
	public void aGrantedPetIsSummonedDismissedFedAndReset() {
		newGameWithAPet();
		XPlayer p = player();
		XPet pet = game().pet;
		assertTrue(p.petZhaohuan);
		assertTrue(p.petDraw);                 // the guide summoned it
		// A newly granted pet has 100 in nIntData[1].
		assertEquals(100, pet.nIntData[1]);

		village.menu(0);
		play.key(LEFT);                        // Status -> Pet
		play.waitFor("the pet screen", () -> EastVillage.status() == Games.GS_NPCPET);
		play.key(OK);
		play.key(OK);                          // dismiss
		play.waitFor("dismissed", () -> !p.petDraw);
		// Five downs move past the four points to the first fruit slot. Its count nPetGoods[0][2]
		// dropping to 0 shows that it was eaten.
		for (int i = 0; i < 5; i++) {
			play.key(DOWN);                    // past the four points to the fruit
		}
		play.key(OK);
		play.key(OK);                          // eat the 力量果实
		play.waitFor("fed", () -> p.nPetGoods[0][2] == 0);
		assertEquals(6, pet.nShortData[7]);

		play.key(DIGIT_0);                     // reset the points
		play.key(OK);                          // pay 10000?
		village.answer("属性点已全部归还，请重新分配属性");
		// 25000 gold from the chest minus the 10000 reset fee leaves 15000.
		assertEquals(15000, p.nMoney);
	}

	@Test
	public void aSummonedPetIsDrawnInTheWorldAndADismissedOneIsNot() {
		newGameWithAPet();
		XPet pet = game().pet;
		play.waitFor("the pet drawn", () -> game().drawObjs.contains(pet));

		village.menu(0);
		play.key(LEFT);                        // Status -> Pet
		play.waitFor("the pet screen", () -> EastVillage.status() == Games.GS_NPCPET);
		play.key(OK);
		play.key(OK);                          // dismiss
		play.key(KeyEvent.KEYCODE_BACK);
		play.key(KeyEvent.KEYCODE_BACK);
		play.waitFor("play", () -> EastVillage.status() == Games.GS_RUN);
		// The assert needs this step, because the draw list still holds the pet until the world is
		// drawn again.
		village.moveY(15);                     // a step: the world's draw list is made anew
		assertFalse(game().drawObjs.contains(pet));
	}

	@Test
	public void anArenaFightEndsWithItsLogAndTheRewardOfAWin() {
		newGameWithAPet();
		village.talkTo(EastVillage.ARENA);
		village.answer(1);
		play.waitFor("the arena", () -> EastVillage.status() == Games.GS_NPCSHOPPING);
		UI_Shopping arena = (UI_Shopping) game().nother.elementAt(0);
		// nUIStatus 5 is the arena's list, and 6 is the fight it waits for next.
		assertEquals(5, arena.nUIStatus);
		play.key(OK);                          // 稻草人, 100 gold, pays 300 +-20%
		play.waitFor("the fight", () -> arena.nUIStatus == 6);
		// The log's second-to-last line is the win line.
		assertEquals("宠物挑战成功。", game().nWord.elementAt(game().nWord.size() - 2));
		play.waitFor("the reward", () -> Dialog.strInfo != null);
		String reward = String.join("", Dialog.strInfo);
		assertTrue(reward, reward.startsWith("挑战成功，获得金钱"));
		// The gold is read after the prefix. The reward is 300 plus or minus 20%, so it falls
		// between 240 and 360, and money ends at 25000 minus the 100 entry fee plus that gold.
		int gold = Integer.parseInt(reward.substring("挑战成功，获得金钱".length()));
		play.key(OK);
		assertTrue(gold >= 240 && gold <= 360);
		assertEquals(25000 - 100 + gold, player().nMoney);
		play.waitFor("the list", () -> arena.nUIStatus == 5);
	}

	// the rules

	@Test
	public void theArenaGoesToTheFasterAndStrongerSide() {
		play = Play.newGame(0);
		// The shopping type is set before the constructor runs, so the new UI_Shopping is built as
		// the arena.
		game().shoppingType = 5;
		UI_Shopping arena = new UI_Shopping(game());

		// a pet over twice as fast strikes twice first: 2 x 18 beats 30 before the enemy moves
		fight(arena, 100, 18, 4, 5, 30, 1, 0, 2);
		// BattleOver returns 2 when the pet has won: it took no damage (100) and the enemy is at
		// 0.
		assertEquals(2, arena.BattleOver());
		assertEquals(100, arena.PetHp);
		assertEquals(0, arena.EnemyHp);

		// a faster enemy strikes first: 999 - 4 beats 100 at once
		fight(arena, 100, 18, 4, 5, 9999, 999, 99, 99);
		// 1 means that the enemy has won. The log is not empty afterwards.
		assertEquals(1, arena.BattleOver());
		assertEquals(0, arena.PetHp);
		assertEquals(9999, arena.EnemyHp);
		assertFalse(game().nWord.isEmpty());
	}

	/**
	 * Writes both sides' stats, sets every miss, critical and skill chance to 0 so chance cannot
	 * change the result, then runs the fight.
	 */
	static void fight(UI_Shopping arena, int petHp, int petAtk, int petDef, int petSpd,
			int enemyHp, int enemyAtk, int enemyDef, int enemySpd) {
		arena.PetHp = petHp;
		arena.PetAtk = petAtk;
		arena.PetDef = petDef;
		arena.PetSpd = petSpd;
		arena.EnemyHp = enemyHp;
		arena.EnemyAtk = enemyAtk;
		arena.EnemyDef = enemyDef;
		arena.EnemySpd = enemySpd;
		arena.PetMiss = arena.PetCri = arena.PetSkill = arena.EnemyMiss = arena.EnemyCri = 0;
		arena.PetVsMonster();
	}
}
