/*
 * Tests the Skill, Task and Title screens through menus and keys in new games, and checks the
 * rules behind them by setting player or game fields directly. Skill levels are in byte 1 of each
 * nSkill entry, and unspent points are in nSkillValue. A task's state is in byte 0 of its
 * nGameTask row: 0 not taken, 1 taken, 2 target met, 3 handed in. Byte 4 counts its kills.
 */
package com.yc;

import static com.yc.EastVillage.game;
import static com.yc.EastVillage.player;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvator.thor4.Play;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Skill, Task and Title screens, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SkillTest {
	/**
	 * Android key codes; SHORTCUT_1 is KEYCODE_1 and DIGIT_0 is KEYCODE_0.
	 */
	static final int UP = 19, DOWN = 20, RIGHT = 22, OK = 23, BACK = 4, SHORTCUT_1 = 8, DIGIT_0 = 7;
	Play play;
	EastVillage village;

	@After
	public void stop() throws Exception {
		play.stop();
	}

	void newGame() {
		play = Play.newGame(0);
		village = new EastVillage(play);
	}

	/**
	 * Adds byte 1, the level, of every skill, so a reset is expected to bring the total to 0.
	 */
	int totalSkillLevels() {
		int n = 0;
		for (byte[] skill : player().nSkill) {
			n += skill[1];
		}
		return n;
	}

	@Test
	public void aSkillPointIsAddedSetOnAShortcutUsedAndResetForGold() {
		play = Play.newGame(1);                // 法师: skills 10-19
		village = new EastVillage(play);
		village.east();
		village.chest();
		XPlayer p = player();
		village.menu(2);
		play.key(OK);                          // into the tree, on 雷击
		play.key(UP);                          // 火球术
		play.key(OK);
		play.key(OK);                          // its menu: add a point
		play.waitFor("the point", () -> p.nSkill[10][1] == 1);
		// One point spent leaves two.
		assertEquals(2, p.nSkillValue);
		play.key(OK);
		play.key(DOWN);
		play.key(OK);                          // its menu: shortcut
		play.key(OK);                          // slot 1
		// Slot 1 is shortcut index 0, and it now holds skill id 10.
		play.waitFor("the shortcut", () -> p.nShortcut[0] == 10);
		play.key(BACK);
		play.key(BACK);
		play.waitFor("play", () -> EastVillage.status() == Games.GS_RUN);

		int mp = p.nShortData[4];
		play.key(SHORTCUT_1);
		// Using the skill costs 8 from nShortData[4] and starts slot 0's timer.
		play.waitFor("the skill", () -> p.nShortData[4] == mp - 8);
		assertTrue(p.SkillTimer[0] > 0);

		village.menu(2);
		play.key(OK);
		// Unspent plus spent points are counted before the reset, which has to return all of them.
		int points = p.nSkillValue + totalSkillLevels();
		play.key(DIGIT_0);                     // reset
		play.key(OK);                          // pay 10000?
		village.answer("技能点已全部归还，请重新分配技能");
		// 25000 from the chest minus the 10000 fee.
		assertEquals(15000, p.nMoney);
		assertEquals(0, totalSkillLevels());
		assertEquals(points, p.nSkillValue);
		// The reset also clears all six shortcut slots to -1.
		assertArrayEquals(new byte[] {-1, -1, -1, -1, -1, -1}, p.nShortcut);
	}

	@Test
	public void aTaskIsAcceptedShowsItsProgressAndIsCompleted() {
		newGame();
		village.east();
		village.talkTo(EastVillage.HUNTER);
		village.answer(2);
		play.waitFor("the offer", () -> game().nother.size() > 0);
		play.key(OK);                          // accept
		byte[] task = game().nGameTask[0];
		// Accepting moves the task from 0 to 1.
		play.waitFor("the task", () -> task[0] == 1);
		assertEquals("消灭史莱姆   0/1", lastLineOfTheTaskScreen());

		village.hitTheSlime(() -> task[0] != 1);
		// The kill moves it to 2, and the handing-in later moves it to 3 with 1000 gold.
		assertEquals(2, task[0]);
		assertEquals("消灭史莱姆   1/1", lastLineOfTheTaskScreen());

		village.talkTo(EastVillage.HUNTER);
		play.waitFor("the hunter's word", () -> Dialog.strInfo != null);
		int money = player().nMoney;
		village.answer(1);
		play.waitFor("the task done", () -> task[0] == 3);
		assertEquals(money + 1000, player().nMoney);
	}

	@Test
	public void theTaskListStartsAtItsTopAgainAfterBack() {
		newGame();
		for (int t = 0; t < 3; t++) {
			game().nGameTask[t][0] = 1;                    // three tasks taken
		}
		village.menu(4);
		play.key(DOWN);                                    // into the list, the first task
		play.key(DOWN);
		play.key(DOWN);                                    // the third: the list moves on by one
		UI_Task tasks = (UI_Task) game().nother.elementAt(0);
		// With three tasks, moving to the third scrolls the list by one.
		assertEquals(1, tasks.nOffset);
		play.key(BACK);
		play.key(DOWN);                                    // the list again, at its first task
		assertEquals(0, tasks.nGoodsType);
		assertEquals(0, tasks.nOffset);
	}

	/**
	 * Opens the task screen, reads its lines, backs out to play, and returns the last line. The
	 * lines are read before the screen closes.
	 */
	String lastLineOfTheTaskScreen() {
		village.menu(4);
		play.key(OK);
		String[] lines = ((UI_Task) game().nother.elementAt(0)).ItemStr;
		play.key(BACK);
		play.key(BACK);
		play.waitFor("play", () -> EastVillage.status() == Games.GS_RUN);
		return lines[lines.length - 1];
	}

	@Test
	public void aTitleEarnedWithMoneyIsShown() {
		newGame();
		village.east();
		village.chest();
		// The chest's money earns two titles; the popup shows the later one, 6.
		assertEquals(6, game().showTitleName); // the popup named the last one earned: 大财主
		village.menu(5);
		play.key(OK);
		for (int i = 0; i < 5; i++) {
			play.key(DOWN);
		}
		UI_Title titles = (UI_Title) game().nother.elementAt(0);
		assertEquals(5, titles.nGoodsSel);     // 小商人: 收集1千金币, 已达成
		assertEquals(1, game().nTitle[5]);
	}

	// the rules

	@Test
	public void aSkillPointNeedsTheSkillsBeforeItAndStopsAtTheMaxLevel() {
		newGame();
		XPlayer p = player();
		// Six points are given: one to try skill 2, five to fill skill 0 and one left for skill 8.
		p.nSkillValue = 6;
		village.menu(2);
		play.key(OK);                          // on skill 2, which needs skill 0 at level 1
		play.key(OK);
		play.key(OK);
		village.answer("需加满两个分支技能");
		assertEquals(0, p.nSkill[2][1]);

		play.key(UP);                          // skill 0: max level 5
		// Six tries on skill 0: five raise it to the maximum level 5, and the sixth is refused, so
		// 6 − 5 = 1 point is left.
		for (int i = 0; i < 6; i++) {
			play.key(OK);
			play.key(OK);
		}
		village.answer("技能已达到最高等级");
		assertEquals(5, p.nSkill[0][1]);
		assertEquals(1, p.nSkillValue);

		for (int i = 0; i < 4; i++) {
			play.key(DOWN);                    // skill 8: needs skills 6 and 7
		}
		// The prerequisites are set directly: with only skill 6 the point is refused, and with
		// skill 7 as well it is accepted.
		p.nSkill[6][1] = 1;
		play.key(OK);
		play.key(OK);
		village.answer("需加满两个分支技能");
		assertEquals(0, p.nSkill[8][1]);
		p.nSkill[7][1] = 1;
		int agility = p.nShortData[8];
		play.key(OK);
		play.key(OK);
		play.waitFor("the point", () -> p.nSkill[8][1] == 1);
		// Skill 8's first level adds 5 to nShortData[8].
		assertEquals(agility + 5, p.nShortData[8]);
		play.key(OK);
		play.key(OK);
		// The last point is spent, so a further try is refused.
		village.answer("技能点不足, 需要技能点1");
		assertEquals(1, p.nSkill[8][1]);
		assertEquals(0, p.nSkillValue);
	}

	@Test
	public void aKillCountsOnlyForAnAcceptedTaskAndTheHunterWaitsForIt() {
		newGame();
		village.east();
		// A slime killed before the task was taken raises killEnemy but leaves the task at 0 with
		// no kills counted.
		village.hitTheSlime(() -> game().killEnemy == 1);
		byte[] task = game().nGameTask[0];
		assertEquals(0, task[0]);
		assertEquals(0, task[4]);

		village.talkTo(EastVillage.HUNTER);
		village.answer(2);
		play.waitFor("the offer", () -> game().nother.size() > 0);
		play.key(OK);
		play.waitFor("the task", () -> task[0] == 1);
		int money = player().nMoney;
		village.talkTo(EastVillage.HUNTER);
		village.answer("史莱姆还在村外游荡。");
		play.waitFor("play", () -> EastVillage.status() == Games.GS_RUN);
		assertEquals(1, task[0]);
		assertEquals(0, task[4]);
		// The hunter gives nothing while the task is only taken.
		assertEquals(money, player().nMoney);
	}

	@Test
	public void titlesComeAtTheirKillAndMoneyThresholds() {
		newGame();
		// 49 means that the next kill reaches the 50-kill threshold.
		game().killEnemy = 49;
		village.east();
		village.chest();                       // 25000 gold
		// The chest's money earns titles 5 and 6, worth 100 and 200 points.
		assertEquals("[0, 0, 0, 0, 0, 1, 1, 0, 0, 0]", Arrays.toString(Arrays.copyOf(game().nTitle, 10)));
		assertEquals(100 + 200, game().TitlePoint);

		village.hitTheSlime(() -> game().killEnemy == 50);
		// The 50th kill adds title 0 and another 100 points.
		assertEquals("[1, 0, 0, 0, 0, 1, 1, 0, 0, 0]", Arrays.toString(Arrays.copyOf(game().nTitle, 10)));
		assertEquals(100 + 200 + 100, game().TitlePoint);
	}
}
