/*
 * Drives a shop-and-arena screen whose mode lives in nUIStatus: 0 and 1 are small menus, 2, 3 and
 * 4 are item grids for buying, selling and the training list, 5 lists arena challenges, and 6
 * replays a battle log. drawUI paints whichever mode is current, and doKey first turns a touch
 * into a key code through pointer rectangles, then acts on the key and switches modes. The two
 * methods share nGoodsSel (grid or list cursor), nSelDetailed (0 normal, 1 buy-quantity dialog, 2
 * sell-quantity dialog), nGoodsSelX (zero-based quantity) and the MoveStr/MoveTime scroll state.
 * Confirming a challenge runs the whole fight at once in PetVsMonster, which appends text and HP
 * records to game.nWord through addWord. drawUI then reveals those records in step with a counter,
 * and doKey settles the outcome with BattleOver and BattleWinReward once the replay has ended or
 * been skipped.
 */
package com.yc;

import java.util.Vector;

import sevn.android.api.lcdui.Graphics;

public class UI_Shopping extends GameUI {
	/**
	 * Vertical pixel offset of the scrolling description text. It grows only while MoveTime is in
	 * its scrolling window.
	 */
	short MoveStr = 0;
	/**
	 * Frame counter for the description scroll. It pauses for one line height of frames, then
	 * scrolls for one line height of frames, then resets.
	 */
	short MoveTime = 0;
	/**
	 * Count of whole text lines that fit in the description box. It is recomputed on every draw of
	 * modes 2 and 3.
	 */
	int showLine = 0;
	String[] itemInfo = { "" };
	String[] itemInfo2 = { "" };
	/**
	 * Set by the mode 6 replay once the last log line is on screen. The next key press then
	 * settles the battle.
	 */
	boolean JJCend = false;
	/**
	 * One arena challenge per line, with '|'-separated fields: name, cost, seven enemy stats from
	 * index 2 to 8, reward type at 9 and reward id at 10.
	 */
	String[] JJC;
	String[] StateName;
	short[] StateCost;
	/**
	 * Live battle state for the simulated fight. The Totle values keep the starting HP so the bars
	 * can scale the remaining HP.
	 */
	int PetHp;
	int EnemyHp;
	int PetTotleHp;
	int EnemyTotleHp;
	int PetAtk;
	int PetDef;
	int PetSpd;
	int PetMiss;
	int PetCri;
	int PetSkill;
	int EnemyAtk;
	int EnemyDef;
	int EnemySpd;
	int EnemyMiss;
	int EnemyCri;
	int EnemySkill;
	boolean EnemySpeedUp;
	boolean EnemyMissUp;
	/**
	 * Upper bound for the quantity dialog. When buying it holds the free stack room, and when
	 * selling it holds the count in the pack.
	 */
	byte itemNum;
	protected RMSMg Rms;
	int nOffset;

	public UI_Shopping(Games g) {
		super(g);
		disp = g.disp;
		// Grid geometry used by both drawing and hit-testing: index 0 is columns per row (8),
		// index 1 is visible rows (3), and index 2 is the cell pitch in pixels (35).
		nByteDataWH[2] = 35;
		nByteDataWH[1] = 3;
		nByteDataWH[0] = 8;
		nUIStatus = game.shoppingType;
		// Only the arena mode needs the challenge table. It is parsed once here, and each line's
		// name and cost are cached so the list can be drawn without splitting again.
		if (nUIStatus == 5) {
			JJC = MainDisp.splitString(disp.strGameData[MainDisp.IDS_JJC], '\n');
			StateName = new String[JJC.length];
			StateCost = new short[JJC.length];
			for (int i = 0; i < JJC.length; i++) {
				StateName[i] = MainDisp.splitString(JJC[i], '|')[0];
				StateCost[i] = (short) Integer.parseInt(MainDisp.splitString(
						JJC[i], '|')[1]);
			}

		}
	}

	void drawUI(Graphics g, int ns) {
		int pointerX = -1;
		int pointerY = -1;

		short[] np;

		final int dh = nByteDataWH[2];
		final int iCol = nByteDataWH[0];
		int by, iBase, nLine;
		short tpx, tpy, nWidth;
		switch (nUIStatus) {
		case 0:
		case 1:
			// Mode 0 offers three rows and mode 1 offers two. The frame is centred vertically from
			// that row count at 30 pixels per row.
			int nmax = 3;
			if (nUIStatus == 1) {
				nmax = 2;
			}
			by = 30;
			tpx = (short) ((MainDisp.decWidth - 106) / 2);
			tpy = (short) ((MainDisp.decHeight - by * nmax - 12) / 2);
			disp.drawFrame(g, tpx, tpy, MainDisp.decWidth - tpx * 2,
					MainDisp.decHeight - tpy * 2 + 20, 0xffe9bd, 16, 16, 1, 5,
					3);
			for (int i = 0; i < nmax; i++) {
				disp.drawUI(g, disp.uiSTRole, MainDisp.decWidth / 2, tpy + 8
						+ i * by + 5, 22, (i + 12), null);
				// Only the cursor position is recorded here. The animated pointer is drawn after
				// the switch, for modes below 2 only.
				if (i == nGoodsSel) {
					pointerX = MainDisp.decWidth / 2 + 8;
					pointerY = tpy + 8 + i * by + 10;
				}
			}
			// 页面的返回按钮
			drawButton(g, tpx + 5, MainDisp.decHeight - tpy + 20, 3);
			break;
		case 2:
		case 3:
		case 4:
			// Modes 2 to 4 share one grid layout. Frames 2 and 3 from the status sheet give the
			// grid's top-left and bottom-right corners.
			drawRole(g, nDrawClass, 0);

			// 绘制背景
			np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2,
					MainDisp.decHeight / 2, nDrawClass, 2);

			tpx = np[0];
			tpy = np[1];

			np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2,
					MainDisp.decHeight / 2, nDrawClass, 3);

			// Number of grid rows, rounded up. For 17 goods in 8 columns it is 2 + (1+7)/8 = 3,
			// and for 16 goods it is 2 + 7/8 = 2.
			final int total = nGoodsTotal / iCol + (nGoodsTotal % iCol + (iCol - 1)) / iCol;
			// Centres the columns horizontally inside the grid frame. offy centres the visible
			// rows vertically and then shifts them 10 pixels up.
			final int offx = ((np[0] - tpx - (iCol - 1) * dh - 16) / 2);
			final int offy = ((np[1] - tpy - (nByteDataWH[1] - 1) * dh - 16) / 2) - 10;
			int id = 0, pex;
			nLine = total;
			if (nLine > nByteDataWH[1]) {
				nLine = nByteDataWH[1];
			}
			// First index on the page that holds the selection. With 3 rows of 8, a page holds 24
			// cells, so nGoodsSel = 30 gives iBase = 24.
			iBase = (nGoodsSel / (iCol * nLine)) * (iCol * nLine);
			by = (tpy + offy);
			for (int i = 0; i < nLine; i++) {
				for (int j = 0; j < iCol; j++) {
					id = i * iCol + j + iBase;
					pex = j * dh + tpx + offx;
					// Cells past the last good end the row. The check after the inner loop then
					// ends the page as well.
					if (id >= nGoodsTotal) {
						break;
					} else {
						disp.drawUI(g, disp.uiMenu, pex + 8, by + 8, 4, 4,
								null);
						if (nTempGoods != null && id < nTempGoods.length) {
							disp.drawUI(g, disp.uiSTRole, pex + 1, by + 1, 9,
									nTempGoods[id][10], null);
							// Sell mode also prints the stack count. Two-digit counts start 5
							// pixels further left so the number stays inside the cell.
							if (nUIStatus == 3) {
								if (nTempGoods[id][2] > 9) {
									game.disp.drawString(g, pex + 6, by + 7, ""
											+ nTempGoods[id][2], false, null,
											6, 7);
								} else {
									game.disp.drawString(g, pex + 11, by + 7, ""
											+ nTempGoods[id][2], false, null,
											6, 7);
								}
							}
						}

						if (id == nGoodsSel) {
							pointerX = pex + 8;
							pointerY = by + 8;
						}
					}
				}
				if (id >= nGoodsTotal) {
					break;
				}
				by += dh;
			}
			// 绘制翻页箭头
			if (nGoodsSel >= nLine * iCol) {
				disp.drawUI(g, disp.uiMenu, np[0] + 11, (tpy + 13),
						4, 2, null);
			}
			// The down arrow shows while the selection is before the start of the last page. With
			// 50 goods and 24 per page, the last page starts at (49/24)*24 = 48.
			if (nGoodsSel < ((nGoodsTotal - 1) / (nLine * iCol))
					* (nLine * iCol)) {
				disp.drawUI(g, disp.uiMenu, np[0] + 11, (tpy + 84),
						4, 3, null);
			}
			// 绘制背包和金钱
			if (nUIStatus == 2 || nUIStatus == 3 || nUIStatus == 4) {
				disp.drawUI(g, disp.uiSTRole, tpx + 11, np[1] - 20, 9,
						52, null);
				game.disp.drawString(g, tpx + 30, np[1] - 17, "" + game.player.nMoney, false, null, 14, 7);
				if (nUIStatus == 2) {
					// Frame counter halved and wrapped to 15 steps. It animates the icon next to
					// the discount-card button, which is tapped as key 7 in doKey.
					int ddx = ((game.nGameStatus[0] / 2) % 15);
					disp.drawUI(g, disp.uiSTRole, tpx + 201, np[1] - 22, 33+ddx, -1, null);
					disp.drawUI(g, disp.uiSTRole, tpx + 218, np[1] - 20, 16, 22, null);
					disp.drawUI(g, disp.uiSTRole, tpx + 218, np[1] - 20, 16, 26, null);
				}
			}
			// 绘制物品信息
			np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2,
					MainDisp.decHeight / 2, nDrawClass, 6);

			short tpx2 = np[0];
			short tpy2 = np[1];
			np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2,
					MainDisp.decHeight / 2, nDrawClass, 7);
			short tpx3 = np[0];
			short tpy3 = np[1];
			np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2,
					MainDisp.decHeight / 2, nDrawClass, 4);

			tpx = np[0];
			tpy = np[1];

			np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2,
					MainDisp.decHeight / 2, nDrawClass, 5);

			disp.drawFrame(g, tpx, tpy, MainDisp.decWidth - tpx * 2, np[1] - tpy, 0xffe9bd, 16, 16,
					1, 5, 3);

			// Quality colour of the selected good's name. Equipment and potions read column 13 of
			// their table, and pets read column 4. Other types keep colour 0, which shows as
			// white.
			if (nTempGoods != null && nGoodsSel < nTempGoods.length) {
				String itemName = getItemName(nGoodsSel, 0);
				// 物品品质
				int color = 0;
				if (nTempGoods[nGoodsSel][1] < 2) {
					color = disp.vecGetSetData(nTempGoods[nGoodsSel][1] == 0 ? disp.nFurnishmentData
							: disp.nPotionsData, nTempGoods[nGoodsSel][0],
							nTempGoods[nGoodsSel][1] == 0 ? 13 : 13, 0, null, false);
				}
				if (nTempGoods[nGoodsSel][1] == 3) {
					color = disp.vecGetSetData(disp.nPetData,
							nTempGoods[nGoodsSel][0], 4, 0, null, false);
				}
				switch (color) {
				case 0:
				case 1:
					g.setColor(0xffffff);
					break;
				case 2:
					g.setColor(0x00ff00);
					break;
				case 3:
					g.setColor(0x39E7EF);
					break;
				case 4:
					g.setColor(0xc100d8);
					break;
				case 5:
					g.setColor(0xEE3E00);
					break;
				case 6:
					g.setColor(0xff0000);
					break;

				}
				g.drawString(itemName, MainDisp.decWidth / 2, tpy2 + 2, 17);
			}
			if (nUIStatus == 2 || nUIStatus == 3) {
				if (nTempGoods != null && nGoodsSel < nTempGoods.length) {
					g.setColor(0);
					// Buy price is the base price divided by nSMSEver[0] + 1, so a flag of 1
					// halves it (300 becomes 150). Sell price is a tenth of the base price.
					int mon = loadMoney(nTempGoods[nGoodsSel], 0);
					if (nUIStatus == 2) {
						mon = mon / (disp.nSMSEver[0] + 1);
					}
					if (nUIStatus == 3) {
						mon = mon / 10;
					}

					String value;
					if (mon != 1) {
						value = "价格" + mon + "\n";
					} else {
						value = "价格" + mon + "\n";
					}
					String temp = "";
					// 附魔信息

					if (nTempGoods[nGoodsSel][3] == 1) {
						String[] temp1 = { "" };

						if (nTempGoods[nGoodsSel][4] > 0) {
							disp.vecGetSetData(disp.nPotionsData, nTempGoods[nGoodsSel][4]
									+ game.player.nFMOffset - 1, 0, 0, temp1,
									false);
							temp1[0] = game.disp.splitString(temp1[0], '/')[1];
						} else {
							temp1[0] = "无";
						}
						temp += "\n附魔：" + temp1[0];
					}
					// checkHole gives the socket count for this equipment id. Sockets are stored
					// in fields 5 onward, and each filled socket is looked up in the potions table
					// from nBaoshiOffset.
					if (nTempGoods[nGoodsSel][3] < 9) {

						// 宝石孔
						byte HoleNum = checkHole(nTempGoods[nGoodsSel][0]);
						if (HoleNum > 0) {
							for (int i = 0; i < HoleNum; i++) {
								String[] temp1 = { "" };
								if (nTempGoods[nGoodsSel][i + 5] > 0) {
									disp.vecGetSetData(disp.nPotionsData,
											nTempGoods[nGoodsSel][i + 5]
													+ game.player.nBaoshiOffset
													- 1, 0, 0, temp1, false);
									temp1[0] = game.disp.splitString(temp1[0],
											'/')[1];
								} else {
									temp1[0] = "无";
								}
								temp += "\n孔" + (i + 1) + "：" + temp1[0];
							}
						}
					}
					// 精炼信息
					if (nTempGoods[nGoodsSel][8] > 0) {
						temp += "\n精炼:+";
						int addAbility = disp.vecGetSetData(
								disp.nFurnishmentData, nTempGoods[nGoodsSel][0],
								13, 0, null, false);
						if (nTempGoods[nGoodsSel][3] == 1) {
							addAbility *= game.CountAdd(nTempGoods[nGoodsSel][8]);
						} else {
							addAbility *= nTempGoods[nGoodsSel][8];
						}
						if (nTempGoods[nGoodsSel][3] == 1) {
							addAbility = addAbility * 3;
						}
						temp += addAbility + (nTempGoods[nGoodsSel][3] == 1 ? "攻击"
								: "防御");
					}
					// 物品信息

					itemInfo = disp.splitString(value + getItemInfo(nGoodsSel)
							+ temp, np[0] - tpx - 40, false, 0, true);
					// 设置剪切区域
					g.setClip(MainDisp.decWidth / 2 - (np[0] - tpx) / 2 + 5,
							tpy3 + 2, np[0] - tpx - 10, np[1] - tpy3 - 5);
					showLine = (np[1] - tpy3) / disp.nLineH;
					// This is a pixel height used as a loop bound. In practice the loop stops at
					// the break once itemInfo runs out.
					int nLines = np[1] - tpy;
					by = (np[1] - tpy3 - disp.nLineH * showLine) / 2;

					for (int i = 0; i < nLines; i++) {
						int id2 = i;
						if (id2 >= itemInfo.length) {
							break;
						}
						game.disp
								.drawDString(itemInfo[id2], MainDisp.decWidth
										/ 2 - (np[0] - tpx) / 2 + 20, tpy3 + by
										- MoveStr, g, 0xffffff, 0, 20);
						by += disp.nLineH;
					}
				}
				// Text scrolls only when it overflows the box and no quantity dialog is open. When
				// MoveStr has passed the hidden lines, both counters reset and the text starts
				// again from the top.
				if (itemInfo.length > showLine && nSelDetailed == 0) {
					MoveTime++;
					if (MoveTime > disp.nLineH) {
						if (MoveTime <= disp.nLineH * 2) {
							MoveStr += 1;
						} else {
							MoveTime = 0;
						}
					}
					if (MoveStr > (itemInfo.length - showLine) * disp.nLineH) {
						MoveTime = 0;
						MoveStr = 0;
					}
				}

				// 绘制指针
				if (pointerX != -1 && pointerY != -1) {
					disp.drawUI(g, disp.uiMenu, pointerX, pointerY, 4, 5, null);
				}
			}
			// The buy-quantity dialog shows the good's icon, the quantity nGoodsSelX + 1 with
			// bouncing arrows, the total price at the discounted unit price, and the player's
			// money.
			if (nSelDetailed == 1) {// 批量购买
				// 绘制物品的大图标
				final int ddx;
				nWidth = 160;
				disp.drawFrame(g, MainDisp.decWidth / 2 - nWidth / 2 - 5,
						MainDisp.decHeight / 2 - 80, nWidth + 10, 160,
						0xffe9bd, 16, 16, 1, 5, 3);
				tpx = (short) (MainDisp.decWidth / 2 - nWidth / 2 + 25);
				tpy = (short) (MainDisp.decHeight / 2 - 80 + 28);

				disp.drawUI(g, disp.uiMenu, tpx, tpy, 4, 4, null);
				disp.drawUI(g, disp.uiSTRole, tpx - 7, tpy - 7, 9, nTempGoods[nGoodsSel][10],
						null);
				// 数量

				disp.drawUI(g, disp.uiSTRole, tpx + 38, tpy - 5, 6, 13,
						null);

				ddx = (((game.nGameStatus[0] / 2) % 3) + 1);
				disp.drawUI(g, disp.uiMenu, tpx + 71 - ddx, tpy, 4, 0, null);
				disp.drawUI(g, disp.uiMenu, tpx + 91 + ddx, tpy, 4, 1, null);

				// A two-digit quantity is drawn 4 pixels further left so it stays centred between
				// the arrows.
				if (nGoodsSelX + 1 > 9) {
					game.disp.drawString(g, tpx + 74, tpy - 6, "" + (nGoodsSelX + 1), false, null, 14, 7);
				} else {
					game.disp.drawString(g, tpx + 78, tpy - 6, "" + (nGoodsSelX + 1), false, null, 14, 7);
				}

				// 交易额
				disp.drawUI(g, disp.uiSTRole, tpx + 5, tpy + 16, 22, 15, null);
				int nValue = loadMoney(nTempGoods[nGoodsSel], 0)
						/ (disp.nSMSEver[0] + 1);
				game.disp.drawString(g, MainDisp.font.stringWidth("价格") + tpx + 7, tpy + 20, "" + (nGoodsSelX + 1)
						* nValue, false, null, 14, 7);
				// 余额
				disp.drawUI(g, disp.uiSTRole, tpx + 5, tpy + 41, 22, 16, null);
				game.disp.drawString(g, MainDisp.font.stringWidth("金钱") + tpx + 7, tpy + 45, game.player.nMoney + "", false, null, 14, 7);

				drawButton(g, MainDisp.decWidth / 2 - nWidth / 2,
						MainDisp.decHeight / 2 + 80, 3);

			}
			// Same dialog for selling. The total divides by 10 before multiplying, so a base price
			// of 95 sold three times yields 9 * 3 = 27.
			if (nSelDetailed == 2) {// 批量回收
				final int ddx;
				nWidth = 160;
				disp.drawFrame(g, MainDisp.decWidth / 2 - nWidth / 2 - 5,
						MainDisp.decHeight / 2 - 80, nWidth + 10, 160,
						0xffe9bd, 16, 16, 1, 5, 3);
				tpx = (short) (MainDisp.decWidth / 2 - nWidth / 2 + 25);
				tpy = (short) (MainDisp.decHeight / 2 - 80 + 28);

				disp.drawUI(g, disp.uiMenu, tpx, tpy, 4, 4, null);
				disp.drawUI(g, disp.uiSTRole, tpx - 7, tpy - 7, 9, nTempGoods[nGoodsSel][10],
						null);
				// 数量

				disp.drawUI(g, disp.uiSTRole, tpx + 38, tpy - 5, 6, 13,
						null);

				ddx = (((game.nGameStatus[0] / 2) % 3) + 1);
				disp.drawUI(g, disp.uiMenu, tpx + 71 - ddx, tpy, 4, 0, null);
				disp.drawUI(g, disp.uiMenu, tpx + 91 + ddx, tpy, 4, 1, null);

				if (nGoodsSelX + 1 > 9) {
					game.disp.drawString(g, tpx + 74, tpy - 6, "" + (nGoodsSelX + 1), false, null, 14, 7);
				} else {
					game.disp.drawString(g, tpx + 78, tpy - 6, "" + (nGoodsSelX + 1), false, null, 14, 7);
				}

				// 交易额
				disp.drawUI(g, disp.uiSTRole, tpx + 5, tpy + 16, 22, 15, null);
				int nValue = loadMoney(nTempGoods[nGoodsSel], 0);
				game.disp.drawString(g, MainDisp.font.stringWidth("价格") + tpx + 7, tpy + 20, "" + nValue / 10
						* (nGoodsSelX + 1), false, null, 14, 7);
				// 余额
				disp.drawUI(g, disp.uiSTRole, tpx + 5, tpy + 41, 22, 16, null);
				game.disp.drawString(g, MainDisp.font.stringWidth("金钱") + tpx + 7, tpy + 45, game.player.nMoney + "", false, null, 14, 7);

				drawButton(g, MainDisp.decWidth / 2 - nWidth / 2,
						MainDisp.decHeight / 2 + 80, 3);

			}
			break;
		case 5: // 擂台挑战
			drawRole(g, nDrawClass, 1);
			np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2,
					MainDisp.decHeight / 2, nDrawClass, 2);
			tpx = (short) (np[0] + 60);
			tpy = np[1];
			np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2,
					MainDisp.decHeight / 2, nDrawClass, 5);
			// The challenge list shows eight rows. After row 7 the window slides so the selection
			// stays on the bottom row: nGoodsSel = 10 gives nLine = 3, so entries 3 to 10 are
			// shown.
			final int Showline = 8;
			if (nGoodsSel >= Showline) {
				nLine = nGoodsSel - Showline + 1;
			} else {
				nLine = 0;
			}
			game.disp.drawDString("金钱", tpx + 105, tpy + 2, g, 0xffffff, 0, 20);
			for (int i = 0; i < Showline; i++) {
				// Reads eight consecutive entries starting at nLine, so this list depends on the
				// challenge table having at least eight lines.
				game.disp.drawDString(StateName[i + nLine], tpx + 10, tpy + 22
						+ i * 25, g, 0xffffff, 0, 20);
				game.disp.drawString(g, tpx + 125, tpy + 27+ i * 25,StateCost[i + nLine] + "", false, null, 14, 7);

			}
			disp.drawUI(g, disp.uiSTRole, tpx + 98, tpy + 21 + 200, 9,
					52, null);
			game.disp.drawString(g, tpx + 115, (tpy + 26 + 200), game.player.nMoney + "", false, null, 14, 7);
			// The pointer and highlight sit on the selection's visible row, which is row 7 once
			// the window has scrolled.
			disp.drawUI(g, disp.uiMenu, tpx - 10, tpy + 31
					+ ((nGoodsSel >= Showline ? 7 : nGoodsSel) * 25), 4, 1,
					null);
			g.setColor(0xffff00);
			g.drawRoundRect(tpx + 5, tpy + 21
					+ ((nGoodsSel >= Showline ? 7 : nGoodsSel) * 25), 165,
					disp.nLineH, 10, 10);
			if (nGoodsSel >= 1) {
				disp.drawUI(g, disp.uiMenu, (MainDisp.decWidth >> 1) - 4,
						tpy + 8, 4, 2, null);
			}
			if (nGoodsSel != JJC.length - 1) {
				disp.drawUI(g, disp.uiMenu, (MainDisp.decWidth >> 1) - 4, np[1]
						+ 4 - 22, 4, 3, null);
			}
			break;
		case 6: // 擂台战斗
			drawRole(g, nDrawClass, 1);
			np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2,
					MainDisp.decHeight / 2, nDrawClass, 2);
			tpx = (short) (np[0] + 60);
			tpy = np[1];
			np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2,
					MainDisp.decHeight / 2, nDrawClass, 5);
			int petTotal = PetTotleHp;
			int enemyTotal = EnemyTotleHp;
			// The local showLine here shadows the field. The replay shows five lines and reveals
			// one record every 10 counter steps.
			final byte showLine = 5;
			final byte showtime = 10;
			// game.nWord holds pairs: a text at the even index and an int[] at the next odd index,
			// with [0] a counter, [1] pet HP and [2] enemy HP. The first record's counter drives
			// the playback.
			int[] A_Temp = (int[]) game.nWord.elementAt(1);
			if (A_Temp[0] >= 50) {
				// 显示最后5行
				nLine = A_Temp[0] / showtime - showLine + 1;
			} else
				nLine = 0;
			// When the window reaches the last five records it is pinned there and the replay
			// counts as finished.
			if (nLine >= game.nWord.size() / 2 - showLine) {
				if (game.nWord.size() / 2 - showLine >= 0) {
					nLine = game.nWord.size() / 2 - showLine;
					JJCend = true;
				}
			}
			// With fewer than five records nothing scrolls. The replay ends when the counter's
			// line index reaches the last record.
			if (game.nWord.size() / 2 - showLine < 0) {
				if (A_Temp[0] / showtime + 1 >= game.nWord.size() / 2) {
					nLine = 0;
					JJCend = true;
				}
			}
			for (int i2 = 0; i2 < showLine; i2++) {
				if (showLine > game.nWord.size() / 2) {
					if (i2 == game.nWord.size() / 2) {
						break;
					}
				}
					int[] B_Temp = (int[]) game.nWord
							.elementAt((i2 + nLine) * 2 + 1);
					// A line appears only after its own record's counter reaches that line's slot
					// time, which is its index times 10.
					if (B_Temp[0] >= (i2 + nLine) * showtime)
						game.disp
								.drawDString(
										game.nWord.elementAt(
												(i2 + nLine) * 2).toString(),
										MainDisp.decWidth / 2 - (np[0] - tpx)
												/ 2 + 6, tpy + 60 + i2 * 25, g,
										0xffffff, 0, 20);
			}
			// 动态的显示
			nLine = A_Temp[0] / showtime;
			if (nLine >= game.nWord.size() / 2 - 1) {
				nLine = game.nWord.size() / 2 - 1;
			}
			int[] C_Temp = (int[]) game.nWord.elementAt(nLine * 2 + 1);
			int tempPetHp = C_Temp[1];
			int tempEnemyHp = C_Temp[2];

			// Enemy
			game.disp.drawDString(StateName[nGoodsSel], tpx + 95, tpy + 10, g,
					0xffffff, 0, 20);
			disp.drawUI(g, disp.uiSTRole, tpx + 10, tpy + 12, 16, 2, null);
			// The bar is 55 pixels at full HP, so 30 of 120 HP gives 30*55/120 = 13 pixels.
			int nBarWidth = tempEnemyHp * 55 / EnemyTotleHp;
			g.setColor(0);
			g.drawRect(tpx + 27, tpy + 17, 56, 4);
			g.setColor(0xff0000);
			g.fillRect(tpx + 28, tpy + 18, nBarWidth, 3);

			// Pet
			game.disp.drawDString("艾莫斯", tpx + 10, np[1] - 30, g, 0xffffff, 0,
					20);
			disp.drawUI(g, disp.uiSTRole, tpx + 85, np[1] - 30, 16, 2, null);
			nBarWidth = tempPetHp * 55 / PetTotleHp;
			g.setColor(0);
			g.drawRect(tpx + 102, np[1] - 23, 56, 4);
			g.setColor(0xff0000);
			g.fillRect(tpx + 103, np[1] - 22, nBarWidth, 3);
			break;
		case 7:
			drawRole(g, nDrawClass, 2);
			np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2,
					MainDisp.decHeight / 2, nDrawClass, 2);
			disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2,
					MainDisp.decHeight / 2, nDrawClass, 5);
			break;
		}

		// 绘制指针
		if (pointerX != -1 && pointerY != -1&&nUIStatus<2) {
			int ddx = ((game.nGameStatus[0] / 2) % 3) + 1;
			disp.drawUI(g, disp.uiSTRole, pointerX + ddx, pointerY + ddx,
					5, 2, null);
		}

		if (nUIStatus >= 2) {
			np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2,
					MainDisp.decHeight / 2, nDrawClass, 1); // 按钮位置
			// The battle replay offers only the return button. Other modes from 2 upward also get
			// the confirm button.
			if (nUIStatus == 6) {
				drawButton(g, MainDisp.decWidth - np[0], np[1], 4); // return
			} else {
				drawButton(g, MainDisp.decWidth - np[0], np[1], 4); // return
				drawButton(g, MainDisp.decWidth - np[0], np[1], 1);
			}
		}
		// The screen has been repainted, so the redraw flag is cleared until doKey or another
		// caller sets it again.
		game.bUpdate = 0;
	}

	void doKey(int nKey, int ns, int nPoint) {
		// 按键盘上一个键之后才能继续操作！！！
		// 擂台战斗
		if (nUIStatus == 6) {
			// After the replay ends, any key settles the fight: a loss shows a message, a win
			// grants the reward, and the screen returns to the challenge list.
			if (JJCend) {
				JJCend = false;
				if (BattleOver() == 1) {
					Dialog.getInstance(game).alert("挑战失败，请继续努力", null,
							2);
				} else {
					BattleWinReward();
				}
				nUIStatus = 5;
			}
		}

		// Shopping
		disp.ClearPointerRect();
		int px;
		int py;
		if (nPoint != 0) {
			// 播放点击音效
			game.disp.playSound(44);
			// A touch arrives packed with x in the high 16 bits and y in the low 16 bits. For
			// example, (120 << 16) | 300 unpacks to px 120 and py 300.
			px = nPoint >> 16;
			py = (nPoint & 0xffff);
			disp.clearPointer();
			short[] np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2,
					MainDisp.decHeight / 2, nDrawClass, 0);// 返回
			short tpx = np[0];
			short tpy = np[1];
			np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2,
					MainDisp.decHeight / 2, nDrawClass, 1);// 确定
			// Soft-key rectangles are set first. A result of 0 from PointerArea is then treated as
			// a tap elsewhere, which is checked against the grid.
			disp.setPointerRect(0, tpx, np[1] - 40, 40, 40, MainDisp.KEY_SOFTKEY1);
			disp.setPointerRect(1, np[0] - 50, tpy, 50, 50, MainDisp.KEY_SOFTKEY2);
			nKey = disp.PointerArea(px, py);

			if (nUIStatus >= 2 && nUIStatus <= 4) {

				if (nSelDetailed == 0) {
					if (nKey == 0) {// 点击了物品格子

						np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2,
								MainDisp.decHeight / 2, nDrawClass, 2);
						tpx = np[0];
						tpy = np[1];
						np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2,
								MainDisp.decHeight / 2, nDrawClass, 3);
						// Inside a grid the hit areas are the two page arrows, mapped to 2 and 8,
						// and the discount-card strip, mapped to key 7.
						disp.setPointerRect(0, np[0] + 11 - 10, tpy + 13-10, 25, 25,
								MainDisp.KEY_NUM2);
						disp.setPointerRect(1, np[0] + 11 - 10, tpy + 84-10, 25, 25,
								MainDisp.KEY_NUM8);
						disp.setPointerRect(2, tpx + 218 - 8, np[1] - 20, 80,
								24, 7);
						nKey = disp.PointerArea(px, py);

						np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2,
								MainDisp.decHeight / 2, nDrawClass, 2);
						int iCol = nByteDataWH[0];
						int total = nGoodsTotal / iCol + (nGoodsTotal % iCol + (iCol - 1)) / iCol;

						int nLine = total;
						if (nLine > nByteDataWH[1]) {
							nLine = nByteDataWH[1];
						}
						// Converts a tapped cell on the visible page into a good index. Tapping
						// the already selected cell becomes a confirm (KEY_NUM5), and tapping a
						// new cell restarts the description scroll.
						int iBase = (nGoodsSel / (iCol * nLine)) * (iCol * nLine);
						int nc = disp.getPointerNum(px, py, nLine, iCol,
								np[0] + 5, np[1] - 5, nByteDataWH[2],
								nByteDataWH[2], 0, 0);
						if (nc != -1) {
							if (nc + iBase < nGoodsTotal) {
								if (nc + iBase == nGoodsSel) {
									nKey = MainDisp.KEY_NUM5;
								} else {
									MoveStr = 0;
								}
								nGoodsSel = (short) (nc + iBase);
							}
						}
					}
				} else if (nSelDetailed == 1 || nSelDetailed == 2) {// 批量购买或回收
					// These rectangles mirror the quantity dialog drawn in drawUI: cancel and
					// confirm at the bottom corners, and the minus and plus arrows mapped to keys
					// 4 and 6.
					short nWidth = 160;
					int px1 = MainDisp.decWidth / 2 - nWidth / 2 + 25;
					int py1 = MainDisp.decHeight / 2 - 80 + 28;
					disp.setPointerRect(0, MainDisp.decWidth / 2 - nWidth / 2,
							MainDisp.decHeight / 2 + 80 - 40, 40, 40, MainDisp.KEY_SOFTKEY1);
					disp.setPointerRect(1, MainDisp.decWidth / 2 + nWidth / 2
							- 40, MainDisp.decHeight / 2 + 80 - 40, 40, 40, MainDisp.KEY_SOFTKEY2);
					disp.setPointerRect(2, px1 + 71 - 20, py1 - 13, 25, 25, MainDisp.KEY_NUM4);
					disp.setPointerRect(3, px1 + 91 - 5, py1 - 13, 25, 25, MainDisp.KEY_NUM6);
					nKey = disp.PointerArea(px, py);
				}
			} else {
				// List modes reuse the three-row menu layout. A tap on the row that is already
				// selected confirms it.
				disp.clearPointer();
				int nmax = 3;
				tpx = (short) ((MainDisp.decWidth - 106) / 2);
				tpy = (short) ((MainDisp.decHeight - 3 * 30 - 12) / 2);
				disp.setPointerRect(0, tpx, MainDisp.decHeight - tpy + 20 - 20,
						40, 30, MainDisp.KEY_SOFTKEY1);
				disp.setPointerRect(1, MainDisp.decWidth - tpx - 40,
						MainDisp.decHeight - tpy + 20 - 20, 40, 30, MainDisp.KEY_SOFTKEY2);
				nKey = disp.PointerArea(px, py);
				int nc = disp.getPointerNum(px, py, nmax, 1, MainDisp.decWidth / 2
								- 50, tpy + 8, 100, 30, 0, 0);

				if (nc != -1) {
					if (nc == nGoodsSel) {
						nKey = MainDisp.KEY_NUM5;
					}
					nGoodsSel = (short) nc;
				}
			}
		}
		// 执行操作
		switch (nKey) {
		case MainDisp.KEY_NUM2:
		case MainDisp.KEY_NUM4:
		case MainDisp.KEY_NUM6:
		case MainDisp.KEY_NUM8:
		case MainDisp.KEY_UP_ARROW:
		case MainDisp.KEY_DOWN_ARROW:
		case MainDisp.KEY_LEFT_ARROW:
		case MainDisp.KEY_RIGHT_ARROW:
			switch (nUIStatus) {
			case 0:
				nGoodsSel = (byte) MainDisp.runLRUD(nGoodsSel, 3, nKey, 2);
				break;
			case 1:
				nGoodsSel = (byte) MainDisp.runLRUD(nGoodsSel, 2, nKey, 2);
				break;
			case 2:
			case 3:
			case 4:
				// Moving in the grid restarts the description scroll. NextSel moves across ta rows
				// of nByteDataWH[0] columns and is capped at the last good.
				if (nSelDetailed == 0) {
					MoveStr = 0;
					MoveTime = 0;
					int ta = nGoodsTotal / nByteDataWH[0]+ (nGoodsTotal%nByteDataWH[0]+(nByteDataWH[0]-1))/nByteDataWH[0];
					nGoodsSel=(short) NextSel(nGoodsSel, ta,nByteDataWH[0], nGoodsTotal-1, nKey);
				} else if (nSelDetailed == 1) {// 购买
					// The quantity is zero-based, so itemNum limits it to one less than the count
					// that can be bought or sold.
					nGoodsSelX = (byte) MainDisp.runLRUD(nGoodsSelX,itemNum, nKey, 5);
				} else if (nSelDetailed == 2) {// 回收
					nGoodsSelX = (byte) MainDisp.runLRUD(nGoodsSelX, itemNum,nKey, 5);
				}
				break;
			case 5: // 擂台挑战
				nGoodsSel = (byte) MainDisp.runLRUD(nGoodsSel, JJC.length, nKey,
						2);
				break;
			}
			disp.clearKey();
			break;
		case MainDisp.KEY_NUM5:
		case MainDisp.KEY_SOFTKEY1:// 左选择键
		case MainDisp.KEY_SOFTKEY3:// 5
			switch (nUIStatus) {
			case 0:
				switch (nGoodsSel) {
				case 0:// 购买
					nUIStatus = 2;
					nGoodsSel = 0;
					// The buy list is filled by getSetTempGoods(1, 0) and its length becomes the
					// grid size. The sell list uses getSetTempGoods(2, 10), and its size comes
					// from getTotalGoods instead.
					getSetTempGoods(1, 0);
					nGoodsTotal = (short) nTempGoods.length;
					break;
				case 1:// 回收
					nUIStatus = 3;
					nGoodsSel = 0;
					getSetTempGoods(2, 10);
					nGoodsTotal = getTotalGoods(0, 0);
					break;
				case 2:// 退出
					ExitGameUI();
					return;
				}
				break;
			case 1:
				switch (nGoodsSel) {
				case 0:// 训练所
					nUIStatus = 4;
					nGoodsSel = 0;
					getSetTempGoods(3, 0);
					nGoodsTotal = (short) nTempGoods.length;
					break;
				case 1:// 返回
					ExitGameUI();
					return;
				}
				break;
			case 2:// 购买
				if (nSelDetailed == 0) { // 正常状态
					int nValue = loadMoney(nTempGoods[nGoodsSel], 0)
							/ (disp.nSMSEver[0] + 1);
					// Rows whose field 3 is below 9 are bought one at a time. Money is deducted
					// only if addGoods reports success.
					if (nTempGoods[nGoodsSel][3] < 9) {
						if (game.player.nMoney >= nValue) {
							if (addGoods(nTempGoods[nGoodsSel], 1)) {// 添加成功
								game.player.nMoney = (int) (game.player.nMoney - (nValue));
								Dialog.getInstance(game).alert(
										"成功购买" + getItemName(nGoodsSel, 0),
										null, 2);
							}
						} else {
							Dialog.getInstance(game).alert(game.StrWords[85],
									null, 2);
						}
					} else {
						// Other rows stack up to 99. The free room is 99 minus the pack count, and
						// a full stack is refused, while any room opens the quantity dialog.
						int nLimit = 99;// 上限
						itemNum = checkItemNumInPack(
								nTempGoods[nGoodsSel][0],
								nTempGoods[nGoodsSel][1]);
						itemNum = (byte) (nLimit - itemNum);
						if (itemNum == 0) {
							Dialog.getInstance(game).alert(
									game.StrWords[40] + ",不能购买", null,
									2);
						} else {
							nSelDetailed = 1;
						}
					}
				} else if (nSelDetailed == 1) {// 批量购买
					int nValue = loadMoney(nTempGoods[nGoodsSel], 0)
							/ (disp.nSMSEver[0] + 1);
					// The whole batch must be affordable at the discounted unit price.
					// Insufficient money closes the dialog, and a successful purchase also resets
					// it.
					if (game.player.nMoney >= ((nGoodsSelX + 1) * nValue)) {
						// 添加道具
						if (addGoods(nTempGoods[nGoodsSel], (nGoodsSelX + 1))) {// 添加成功
							game.player.nMoney = (int) (game.player.nMoney - ((nGoodsSelX + 1) * nValue));
							Dialog.getInstance(game).alert(
									"成功购买" + getItemName(nGoodsSel, 0), null,
									2);
							nSelDetailed = 0;
							nGoodsSelX = 0;
						}
					}

					else {
						Dialog.getInstance(game).alert(game.StrWords[85],
								null, 2);
						nSelDetailed = 0;
						nGoodsSelX = 0;
					}
				}
				break;
			case 3:// 回收
				if (nSelDetailed == 0) { // 正常状态
					if (nTempGoods != null && nGoodsSel < nTempGoods.length) {// 满足条件
						// Selling one item credits a tenth of its base price, capped at 99999999.
						// It rechecks titles 5 to 9 and removes one copy, passing -1 with the
						// row's fields. The list is then rebuilt so the indices match the pack.
						if (nTempGoods[nGoodsSel][3] < 9) {
							int nValue = loadMoney(nTempGoods[nGoodsSel], 0);
							game.player.nMoney += nValue / 10;
							if (game.player.nMoney > 99999999) {
								game.player.nMoney = 99999999;
							}
							game.CheckTitleLevel(5, true);
							game.CheckTitleLevel(6, true);
							game.CheckTitleLevel(7, true);
							game.CheckTitleLevel(8, true);
							game.CheckTitleLevel(9, true);
							deleteItem(nTempGoods[nGoodsSel][0],
									nTempGoods[nGoodsSel][3], -1,
									nTempGoods[nGoodsSel][1],
									nTempGoods[nGoodsSel][4],
									nTempGoods[nGoodsSel][5],
									nTempGoods[nGoodsSel][6],
									nTempGoods[nGoodsSel][7],
									nTempGoods[nGoodsSel][8],
									nTempGoods[nGoodsSel][9]);
							Dialog.getInstance(game).alert(
									game.StrWords[86] + nValue / 10, null,
									2);
							getSetTempGoods(2, 10);
							MoveStr = 0;
							MoveTime = 0;
						}

						else {
							// Stackable goods open the sell-quantity dialog, bounded by the count
							// held.
							itemNum = checkItemNumInPack(
									nTempGoods[nGoodsSel][0],
									nTempGoods[nGoodsSel][1]);
							nSelDetailed = 2;
						}
					}
					break;
				} else if (nSelDetailed == 2) {// 回收
					int nValue = loadMoney(nTempGoods[nGoodsSel], 0);
					// A batch sale credits (price/10) per copy, removes nGoodsSelX + 1 copies,
					// rebuilds the list and closes the dialog.
					game.player.nMoney += nValue / 10 * (nGoodsSelX + 1);
					if (game.player.nMoney > 99999999) {
						game.player.nMoney = 99999999;
					}
					game.CheckTitleLevel(5, true);
					game.CheckTitleLevel(6, true);
					game.CheckTitleLevel(7, true);
					game.CheckTitleLevel(8, true);
					game.CheckTitleLevel(9, true);
					deleteItem(nTempGoods[nGoodsSel][0],
							nTempGoods[nGoodsSel][3], -(nGoodsSelX + 1),
							nTempGoods[nGoodsSel][1],
							nTempGoods[nGoodsSel][4], nTempGoods[nGoodsSel][5],
							nTempGoods[nGoodsSel][6], nTempGoods[nGoodsSel][7],
							nTempGoods[nGoodsSel][8], nTempGoods[nGoodsSel][9]);
					Dialog.getInstance(game).alert(
							game.StrWords[86] + nValue / 10 * (nGoodsSelX + 1),
							null, 2);
					getSetTempGoods(2, 10);
					MoveStr = 0;
					MoveTime = 0;
					nSelDetailed = 0;
					nGoodsSelX = 0;
				}
				break;
			case 5: {// 擂台挑战
				// The entry cost is paid before the fight. Fields 2 to 8 of the challenge line
				// become the enemy stats, and the pet's stats come from the game's formulas.
				short nValue = StateCost[nGoodsSel];
				if (game.player.nMoney >= nValue) {
					game.player.nMoney = (game.player.nMoney - (nValue));
					int[] temp = new int[7];
					for (int i = 0; i < 7; i++) {
						temp[i] = Integer.parseInt(MainDisp.splitString(
								JJC[nGoodsSel], '|')[i + 2]);
					}
					EnemyHp = EnemyTotleHp = temp[0];
					EnemyAtk = temp[1];
					EnemyDef = temp[2];
					EnemySpd = temp[3];
					EnemyMiss = temp[4];
					EnemyCri = temp[5];
					EnemySkill = temp[6];
					EnemySpeedUp = false;
					EnemyMissUp = false;
					// Hp max Atk Def Spd Miss Cri Skill
					PetHp = PetTotleHp = game.pet.nIntData[1];
					PetAtk = game.CalculationFormula(0, game.pet);
					PetDef = game.CalculationFormula(1, game.pet);
					PetSpd = game.pet.nShortData[8];
					PetMiss = game.CalculationFormula(3, game.pet);
					PetCri = game.CalculationFormula(2, game.pet);
					PetSkill = 0;
					// Each learned skill among player skills 10 to 13 sets one bit. For example,
					// skills 10 and 12 learned give PetSkill = 1 + 4 = 5.
					for (int i = 0; i < 4; i++) {
						if (game.player.nSkill[i + 10][1] > 0) {
							switch (i) {
							case 0:
								PetSkill += 1;
								break;
							case 1:
								PetSkill += 2;
								break;
							case 2:
								PetSkill += 4;
								break;
							case 3:
								PetSkill += 8;
								break;

							}
						}
					}
					// The old log is cleared before the new fight is simulated in full. Two
					// closing lines are then added according to which side fell.
					game.nWord.removeAllElements();
					JJCend = false;
					nUIStatus = 6;
					PetVsMonster();
					if (BattleOver() == 1) {
						addWord("宠物死亡", PetHp, EnemyHp);
						addWord("宠物挑战失败", PetHp, EnemyHp);
					} else {
						addWord("怪物死亡", PetHp, EnemyHp);
						addWord("宠物挑战成功。", PetHp, EnemyHp);
					}
				} else {
					Dialog.getInstance(game).alert(game.StrWords[85], null,
							2);
				}
			}
				break;
			}
			disp.clearKey();
			break;
		case MainDisp.KEY_SOFTKEY2:
			// The second soft key first closes an open quantity dialog. Otherwise it steps back:
			// menus and the challenge list exit, the buy and sell grids return to menu 0, and the
			// training grid returns to menu 1.
			if (nSelDetailed == 1) {// 批量购买
				nSelDetailed = 0;
				nGoodsSelX = 0;
			} else if (nSelDetailed == 2) {// 批量回收
				nSelDetailed = 0;
				nGoodsSelX = 0;
			} else {
				switch (nUIStatus) {
				case 5:
				case 1:
				case 0:
					ExitGameUI();
					return;
				case 2:
				case 3:
					MoveStr = 0;
					MoveTime = 0;
					nUIStatus = 0;
					nGoodsSel = 0;
					nDrawClass = -1;
					game.bUpdate |= 1;
					disp.clearKey();
					return;
				case 4:
					MoveStr = 0;
					MoveTime = 0;
					nUIStatus = 1;
					nGoodsSel = 0;
					nDrawClass = -1;
					game.bUpdate |= 1;
					disp.clearKey();
					return;
				case 6:
					// Skipping the replay adds 100000 to every record's counter so all lines count
					// as reached. The fight is then settled at once.
					for (int i = 0; i < game.nWord.size() / 2; i++) {
						int[] C_Temp = (int[]) game.nWord.elementAt(i * 2 + 1);
						C_Temp[0] += 100000;
					}
					if (BattleOver() == 1) {
						Dialog.getInstance(game).alert("挑战失败，请继续努力", null,
								2);
					} else {
						BattleWinReward();
					}
					nUIStatus = 5;
					disp.clearKey();
					return;
				}
			}
			disp.clearKey();
			break;
		case 7: // 商店的按键
			// Key 7 comes from the discount-card strip. It only reports whether nSMSEver[0] is
			// already 1.
			if (nUIStatus == 2) {
				if (disp.nSMSEver[0] == 1) {
					Dialog.getInstance(game).alert("已经购买打折卡", null,
							2);
				} else {
					Dialog.getInstance(game).alert("请去游戏商城购买打折卡",
							null, 2);
				}
			}
			disp.clearKey();
			break;
		}
		// Paths that change mode return early. All other keys end here and request a redraw.
		nDrawClass = 10;
		game.bUpdate |= 1;
	}

	/**
	 * Returns the stack count stored at row id of the pet or general goods array, truncated to a
	 * byte. An id outside the array gives 0.
	 */
	byte checkItemNumInPack(int id, int biaoId) {
		// 检查背包中的数量
		byte num = 0;
		if (biaoId == 3) {// 宠物
			for (int i = 0; i < game.player.nPetGoods.length; i++) {
				if (i == id) {
					num = (byte) game.player.nPetGoods[i][2];
				}
			}
		} else {
			for (int i = 0; i < game.player.nArrayGoods.length; i++) {
				if (i == id) {
					num = (byte) game.player.nArrayGoods[i][2];
				}
			}
		}

		return num;
	}

	/**
	 * index 1 and index 2 look up equipment and item names by table id. Otherwise the name comes
	 * from the list row id, using the row's table type in field 1. Equipment adds the excellence
	 * prefix and then the refine level, so refine 3 reads +3 before the prefix. If nothing
	 * matches, the result is an empty string.
	 */
	String getItemName(int id, int index) {
		String[] name = { "" };
		if (index == 1) {
			disp.vecGetSetData(disp.nFurnishmentData, id, 0, 0, name, false);
			name[0] = game.disp.splitString(name[0], '/')[0];
		} else if (index == 2) {
			disp.vecGetSetData(disp.nItemData, id, 0, 0, name, false);
			name[0] = game.disp.splitString(name[0], '/')[0];
		} else {
			if ((nUIStatus == 2 || nUIStatus == 3 || nUIStatus == 4)
					&& nTempGoods != null && id < nTempGoods.length) {
				if (nTempGoods[id][1] == 3) {
					disp.vecGetSetData(disp.nPetData, nTempGoods[id][0], 0, 0,
							name, false);
					name[0] = game.disp.splitString(name[0], '/')[0];
				} else if (nTempGoods[id][1] == 2) {
					disp.vecGetSetData(disp.nItemData, nTempGoods[id][0]
							- game.player.nGoodsOffset, 0, 0, name, false);
					name[0] = game.disp.splitString(name[0], '/')[0];
				} else if (nTempGoods[id][1] == 1) {
					disp.vecGetSetData(disp.nPotionsData, nTempGoods[id][0], 0,
							0, name, false);
					name[0] = game.disp.splitString(name[0], '/')[0];
				} else if (nTempGoods[id][1] == 0) {
					disp.vecGetSetData(disp.nFurnishmentData,
							nTempGoods[id][0], 0, 0, name, false);
					name[0] = game.disp.splitString(name[0], '/')[0];
					if (nTempGoods[id][9] > 0) {
						name[0] = "卓越的" + name[0];
					}
					if (nTempGoods[id][8] > 0) {
						name[0] = "+" + nTempGoods[id][8] + name[0];
					}
				}
			}
		}
		return name[0];
	}

	/**
	 * Returns the description after the first '/'. Excellent equipment (field 9 > 0) uses the
	 * third segment instead. General items are shifted by nGoodsOffset, as in getItemName.
	 */
	String getItemInfo(int id) {
		String Info[] = { "" };
		if ((nUIStatus == 2 || nUIStatus == 3 || nUIStatus == 4)
				&& nTempGoods != null && id < nTempGoods.length) {
			{
				if (nTempGoods[id][1] == 3) {
					disp.vecGetSetData(disp.nPetData, nTempGoods[id][0], 0, 0,
							Info, false);
					Info[0] = game.disp.splitString(Info[0], '/')[1];
				} else if (nTempGoods[id][1] == 2) {
					disp.vecGetSetData(disp.nItemData, nTempGoods[id][0]
							- game.player.nGoodsOffset, 0, 0, Info, false);
					Info[0] = game.disp.splitString(Info[0], '/')[1];
				} else if (nTempGoods[id][1] == 1) {
					disp.vecGetSetData(disp.nPotionsData, nTempGoods[id][0], 0,
							0, Info, false);
					Info[0] = game.disp.splitString(Info[0], '/')[1];
				} else if (nTempGoods[id][1] == 0) {
					if (nTempGoods[id][9] > 0) {
						disp.vecGetSetData(disp.nFurnishmentData,
								nTempGoods[id][0], 0, 0, Info, false);
						Info[0] = game.disp.splitString(Info[0], '/')[2];
					} else {
						disp.vecGetSetData(disp.nFurnishmentData,
								nTempGoods[id][0], 0, 0, Info, false);
						Info[0] = game.disp.splitString(Info[0], '/')[1];
					}
				}
			}
		}
		return Info[0];
	}

	/**
	 * The faster side strikes first, and ties favour the pet. A side more than twice as fast
	 * strikes twice per round, so speeds 25 and 12 give two pet hits and then one enemy hit. The
	 * end is checked after every hit.
	 */
	public void PetVsMonster() {
		while (BattleOver() == 0) {
			if (PetSpd >= EnemySpd) {
				// 我方攻击敌方
				PetHitMonster();
				// 判断战斗是否结束
				if (BattleOver() > 0) {
					break;
				}
				if (PetSpd > EnemySpd * 2) {
					PetHitMonster();
					if (BattleOver() > 0) {
						break;
					}
				}
				// 敌方攻击我方
				MonsterHitPet();
				if (BattleOver() > 0) {
					break;
				}
			} else {
				MonsterHitPet();
				if (BattleOver() > 0) {
					break;
				}
				if (EnemySpd > PetSpd * 2) {
					MonsterHitPet();
					if (BattleOver() > 0) {
						break;
					}
				}
				PetHitMonster();
				if (BattleOver() > 0) {
					break;
				}
			}
		}
	}

	public void PetHitMonster() {
		// Damage is attack minus defence with a floor of 1. A randomly chosen skill bit that is
		// set, combined with a 30% roll, gives 1.5x and skips the dodge check. Otherwise the enemy
		// dodges with its miss chance capped at 90%. A critical hit doubles the result, so 50
		// attack against 30 defence goes from 20, to 30 with the skill, to 60 with a critical.
		int nDam = Math.max(1, PetAtk - EnemyDef);
		String s = Const.str_petname;
		if ((PetSkill >> game.getRand(4) & 1) != 0 && game.getRand(100) < 30) {// 宠物技能，必中，伤害1.5倍
			nDam = nDam * 3 / 2;
			s += "发动技能";
		} else if (game.getRand(100) < Math.min(EnemyMiss, 90)) {
			addWord(StateName[nGoodsSel] + "闪避了攻击", PetHp, EnemyHp);
			return;
		}
		if (game.getRand(100) < PetCri) {// 暴击，伤害加倍
			nDam *= 2;
			s += "暴击";
		}
		EnemyHp = Math.max(0, EnemyHp - nDam);
		addWord(s + "，造成" + nDam + "点伤害", PetHp, EnemyHp);
	}

	public void MonsterHitPet() {
		// The enemy uses the same base damage, dodge cap and critical rules, but it has no skill
		// roll.
		int nDam = Math.max(1, EnemyAtk - PetDef);
		String s = StateName[nGoodsSel];
		if (game.getRand(100) < Math.min(PetMiss, 90)) {
			addWord(Const.str_petname + "闪避了攻击", PetHp, EnemyHp);
			return;
		}
		if (game.getRand(100) < EnemyCri) {// 暴击，伤害加倍
			nDam *= 2;
			s += "暴击";
		}
		PetHp = Math.max(0, PetHp - nDam);
		addWord(s + "，造成" + nDam + "点伤害", PetHp, EnemyHp);
	}

	/**
	 * Returns 1 for a dead pet, 2 for a dead enemy and 0 while both stand. Pet death is tested
	 * first.
	 */
	public int BattleOver() {
		if (PetHp <= 0) {
			return 1;
		}
		if (EnemyHp <= 0) {
			return 2;
		}
		return 0;
	}

	public void BattleWinReward() {
		Vector fd = new Vector();
		String[] strTxt1 = { "" };
		// Fields 9 and 10 of the challenge line give the reward type and its id. rand2 is the
		// reward quantity, computed as getRand(3) + 1.
		int nType = Integer.parseInt(MainDisp.splitString(JJC[nGoodsSel], '|')[9]);// 胜利类型
		int nID = Integer.parseInt(MainDisp.splitString(JJC[nGoodsSel], '|')[10]);// ID
		int rand2 = game.getRand(3) + 1;
		switch (nType) {
		case 1:
			game.player.addObj(nID, 0, 1, false);
			game.disp.vecGetSetData(game.disp.nFurnishmentData, nID, 0, 0,
					strTxt1, false);
			strTxt1[0] = game.disp.splitString(strTxt1[0], '/')[0];
			fd.addElement(strTxt1[0] + " X1");
			break;
		case 2:
			Vector te = new Vector();
			// Type 2 picks a random item whose column 4 value shares nID's tens digit. If nID ends
			// in 0, any ones digit matches, so 30 covers 30 to 39. Otherwise the ones digit must
			// match as well.
			for (int j = 0; j <= disp.nItemData.size() / 2 - 2; j++) {
				int dc = disp.vecGetSetData(disp.nItemData, j, 4, 0, null,
						false);
				if (dc / 10 == nID / 10) {
					if (nID % 10 == 0) {
						te.addElement(j + "");
					} else if (dc % 10 == nID % 10) {
						te.addElement(j + "");
					}
				}
			}
			if (te.size() > 0) {
				byte ID = (byte) game.getRand(te.size());
				byte iObj = (byte) Integer
						.parseInt(te.elementAt(ID).toString());

				game.player.addObj(iObj, 5, rand2, false);
				game.disp.vecGetSetData(game.disp.nItemData, iObj, 0, 0,
						strTxt1, false);
				strTxt1[0] = game.disp.splitString(strTxt1[0], '/')[0];
				fd.addElement(strTxt1[0] + " X" + rand2);
			}
			break;
		case 3:
			game.player.addObj(nID, 6, rand2, false);
			game.disp.vecGetSetData(game.disp.nPotionsData, nID, 0, 0,
					strTxt1, false);
			strTxt1[0] = game.disp.splitString(strTxt1[0], '/')[0];
			fd.addElement(strTxt1[0] + " X" + rand2);
			break;
		case 4:
			// The money reward varies nID by a percentage of getRand(41) - 20. For example, 1000
			// with -15 gives 850.
			rand2 = game.getRand(41) - 20;
			game.player.addObj(nID + (nID * rand2 / 100), 4, 0, false);
			fd.addElement("金钱" + (nID + (nID * rand2 / 100)));
			break;
		case 5:
			game.player.addObj(nID, 7, rand2, false);
			game.disp.vecGetSetData(game.disp.nPetData, nID, 0, 0, strTxt1,
					false);
			strTxt1[0] = game.disp.splitString(strTxt1[0], '/')[0];
			fd.addElement(strTxt1[0] + " X" + rand2);
			break;
		}

		// The success message joins the names of up to the first three reward entries.
		if (fd.size() > 0) {
			String s1;
			String s2 = "";
			String s3 = "";
			s1 = fd.elementAt(0).toString();
			if (fd.size() > 1)
				s2 = "," + fd.elementAt(1).toString();
			if (fd.size() > 2)
				s3 = "," + fd.elementAt(2).toString();
			Dialog.getInstance(game).alert("挑战成功，获得" + s1 + s2 + s3, null,
					2);
		} else {
			Dialog.getInstance(game).alert("挑战成功", null, 2);
		}
	}
}
