/*
 * Draws the pet status page, with the pet's animation, its derived and base attributes, free
 * attribute points, a paged grid of pet items and an item text area, and turns key presses and
 * pointer taps into changes of pet stats and item use. Taps in doKey are first turned into a key
 * code, then go through the same switch as real keys, so both kinds of input share one path.
 * nUILayer 0 is plain browsing, where left and right switch pages; nUILayer 1 works inside the
 * page. In layer 1, nUIStatus 0 focuses the five-row column (summon toggle plus four stats) and
 * nUIStatus 1 focuses the item grid. nSelDetailed adds overlays: 1 is the button popup and 2 is
 * the item text box.
 */
package com.yc;

import sevn.android.api.lcdui.Graphics;

public class UI_Pet extends GameUI
{
	/**
	 * First visible line of the item text box while nSelDetailed is 2; doSelect resets it when the
	 * box opens.
	 */
	int nOffset;
	/**
	 * Pixel offset that scrolls the item text upward in the info area; reset whenever the
	 * selection or layer changes.
	 */
	short MoveStr = 0;
	/**
	 * Frame counter that paces MoveStr: it grows by 7 per frame, and MoveStr only advances once it
	 * passes one line height.
	 */
	short MoveTime = 0;
	/**
	 * Wrapped lines of the current item text, rebuilt on each draw of the info area or detail box.
	 */
	String itemInfo[] = { "" };

	public UI_Pet(Games g)
	{
		super(g);
		disp = g.disp;
		// The grid is 4 columns by 2 rows with a 35-pixel pitch, so one page holds 8 slots, and
		// nGoodsTotal starts at that page size.
		nByteDataWH[2] = 35;
		nByteDataWH[1] = 2;
		nByteDataWH[0] = 4;
		nGoodsTotal = (short)(nByteDataWH[0] * nByteDataWH[1]);
	}

	@Override
	void drawUI(Graphics g, int ns)
	{
		drawRole(g, nDrawClass, 0);// 画人物
		byte offy2 = 4;
		byte offY = 5;
		int dx = 55;
		// 装备头像位置
		short np[] = disp.Fin_getFrame(null, disp.uiSTStatus,
				(MainDisp.decWidth / 2), MainDisp.decHeight / 2, nDrawClass, 2);
		short itemX = np[0];
		short itemY = np[1];
		// 装备头像移动区域
		disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2,
				MainDisp.decHeight / 2, nDrawClass, 3);
		// 骑宠位置
		np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2,
				MainDisp.decHeight / 2, nDrawClass, 4);
		short slotX = np[0];
		short slotY = np[1];
		disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2,
				MainDisp.decHeight / 2, nDrawClass, 5);
		// 宠物信息位置
		np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2,
				MainDisp.decHeight / 2, nDrawClass, 29);

		// The pet is drawn at the position of layout frame 29, and half the game tick is passed so
		// its animation advances every other frame.
		disp.drawFrame(g, game.pet.nDrawPos[0], np[0] + 0, np[1] + 0,
				game.nGameStatus[0] / 2, -1, game.nUiWorkClip);

		// 图标
		for (int i = 0; i < 4; i++) {
			np = disp.Fin_getFrame(null, disp.uiSTStatus, (MainDisp.decWidth / 2),
					MainDisp.decHeight / 2, nDrawClass, 18 + i);
			disp.drawUI(g, disp.uiSTRole, np[0] - 5, np[1] - 5, 16, 30, null);
		}
		// 激活移动
		if (nUILayer == 1 && nUIStatus == 0 && nGoodsSelY > 0) {
			np = disp.Fin_getFrame(null, disp.uiSTStatus, (MainDisp.decWidth / 2),
					MainDisp.decHeight / 2, nDrawClass, 17 + nGoodsSelY);
			disp.drawUI(g, disp.uiSTRole, np[0] - 5, np[1] - 5, 16, 31, null);
		}
		// 命中
		np = disp.Fin_getFrame(null, disp.uiSTStatus, (MainDisp.decWidth / 2),
				MainDisp.decHeight / 2, nDrawClass, 12);
		disp.drawUI(g, disp.uiSTRole, np[0], np[1], 16, 0, null);
		drawAttribute(g, np[0] + dx, np[1] + offy2, "" + game.player.nShortData[25], 6,
				7);
		// 闪避
		np = disp.Fin_getFrame(null, disp.uiSTStatus, (MainDisp.decWidth / 2),
				MainDisp.decHeight / 2, nDrawClass, 13);
		disp.drawUI(g, disp.uiSTRole, np[0], np[1], 16, 8, null);
		drawAttribute(g, np[0] + dx, np[1] + offy2, "" + game.CalculationFormula(0, game.pet), 6, 7);
		// 暴击
		np = disp.Fin_getFrame(null, disp.uiSTStatus, (MainDisp.decWidth / 2),
				MainDisp.decHeight / 2, nDrawClass, 14);
		disp.drawUI(g, disp.uiSTRole, np[0], np[1], 16, 9, null);
		drawAttribute(g, np[0] + dx, np[1] + offy2, "" + game.CalculationFormula(1, game.pet), 6, 7);
		// 免爆
		np = disp.Fin_getFrame(null, disp.uiSTStatus, (MainDisp.decWidth / 2),
				MainDisp.decHeight / 2, nDrawClass, 15);
		disp.drawUI(g, disp.uiSTRole, np[0], np[1], 16, 10, null);
		drawAttribute(g, np[0] + dx, np[1] + offy2, game.CalculationFormula(2, game.pet) + "%", 6, 7);
		// 吸血
		np = disp.Fin_getFrame(null, disp.uiSTStatus, (MainDisp.decWidth / 2),
				MainDisp.decHeight / 2, nDrawClass, 16);
		disp.drawUI(g, disp.uiSTRole, np[0], np[1], 16, 11, null);
		drawAttribute(g, np[0] + dx, np[1] + offy2, game.CalculationFormula(3, game.pet) + "%", 6, 7);
		// 力量
		np = disp.Fin_getFrame(null, disp.uiSTStatus, (MainDisp.decWidth / 2),
				MainDisp.decHeight / 2, nDrawClass, 18);
		disp.drawUI(g, disp.uiSTRole, np[0], np[1], 16, 4, null);
		drawAttribute(g, np[0] + dx - 7, np[1] + 3, ""
				+ game.pet.nShortData[7], 10, 9);
		// 体力
		np = disp.Fin_getFrame(null, disp.uiSTStatus, (MainDisp.decWidth / 2),
				MainDisp.decHeight / 2, nDrawClass, 19);
		disp.drawUI(g, disp.uiSTRole, np[0], np[1], 16, 5, null);
		drawAttribute(g, np[0] + dx - 7, np[1] + 3, ""
				+ game.pet.nShortData[8], 10, 9);
		// 敏捷
		np = disp.Fin_getFrame(null, disp.uiSTStatus, (MainDisp.decWidth / 2),
				MainDisp.decHeight / 2, nDrawClass, 20);
		disp.drawUI(g, disp.uiSTRole, np[0], np[1], 16, 6, null);
		drawAttribute(g, np[0] + dx - 7, np[1] + 3, ""
				+ game.pet.nShortData[9], 10, 9);
		// ◎耐力
		np = disp.Fin_getFrame(null, disp.uiSTStatus, (MainDisp.decWidth / 2),
				MainDisp.decHeight / 2, nDrawClass, 21);
		disp.drawUI(g, disp.uiSTRole, np[0], np[1], 16, 7, null);
		drawAttribute(g, np[0] + dx - 7, np[1] + 3, ""
				+ game.pet.nShortData[24], 10, 9);
		// 出战状态
		np = disp.Fin_getFrame(null, disp.uiSTStatus, (MainDisp.decWidth / 2),
				MainDisp.decHeight / 2, nDrawClass, 22);
		g.setColor(0xffffff);
		if (!game.player.petDraw) {
			disp.drawUI(g, disp.uiSTRole, np[0] - 15, np[1], 16, 27, null);
		} else {
			disp.drawUI(g, disp.uiSTRole, np[0] - 15, np[1], 16, 28, null);
		}
		// "+"
		for (int i = 0; i < 4; i++) {
			np = disp.Fin_getFrame(null, disp.uiSTStatus, (MainDisp.decWidth / 2),
					MainDisp.decHeight / 2, nDrawClass, 23 + i);
			// Each "+" icon picks its image by whether any free pet points remain, so the player
			// can see whether spending is possible.
			if (game.player.nPetStatusPoint > 0) {
				disp.drawUI(g, disp.uiSTRole, np[0], np[1], 16, 13, null);
			} else {
				disp.drawUI(g, disp.uiSTRole, np[0], np[1], 16, 14, null);
			}
		}
		// "急行+"
		np = disp.Fin_getFrame(null, disp.uiSTStatus, (MainDisp.decWidth / 2),
				MainDisp.decHeight / 2, nDrawClass, 27);
		if (nUILayer == 1) {
			disp.drawUI(g, disp.uiSTRole, np[0], np[1], 16, 22, null);
			disp.drawUI(g, disp.uiSTRole, np[0], np[1], 16, 23, null);
		}
		// 剩余属性点
		np = disp.Fin_getFrame(null, disp.uiSTStatus, (MainDisp.decWidth / 2),
				MainDisp.decHeight / 2, nDrawClass, 28);
		disp.drawUI(g, disp.uiSTRole, np[0], np[1], 16, 19, null);
		disp.drawUI(g, disp.uiSTRole, np[0], np[1], 16, 20, null);
		drawAttribute(g, np[0] + 70, np[1] + 3, ""
				+ game.player.nPetStatusPoint, 10, 9);
		// 显示激活
		np = disp.Fin_getFrame(null, disp.uiSTStatus, (MainDisp.decWidth / 2),
				MainDisp.decHeight / 2, nDrawClass, 22 + nGoodsSelY);
		int pointerX = np[0] + 5;
		int pointerY = np[1] + 5;
		// 物品选择箭头
		if (pointerX != -1 && pointerY != -1 && nUILayer == 1 && nUIStatus == 0) {
			// The offset cycles through 1, 2 and 3 to make the arrow bob; for example tick 10
			// gives 5 % 3 + 1 = 3.
			int ddx = ((game.nGameStatus[0] / 2) % 3) + 1;
			disp.drawUI(g, disp.uiSTRole, pointerX + ddx, pointerY + ddx,
					5, 2, null);
		}

		{
			// 道具栏
			np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2,
					MainDisp.decHeight / 2, nDrawClass, 6);
			short tpx = np[0];
			short tpy = np[1];
			np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2,
					MainDisp.decHeight / 2, nDrawClass, 7);
			int dh = nByteDataWH[2];
			int iCol = nByteDataWH[0];
			// Centres the grid in the box between frames 6 and 7: for a 200-pixel span, (200 -
			// 3*35 - 16)/2 - 2 = 37.
			int offx = ((np[0]) - tpx - (iCol - 1) * dh - 16) / 2 - 2;
			int offy = ((np[1]) - tpy - (nByteDataWH[1] - 1) * dh - 16) / 2;
			// 显示物品
			int total = ((nGoodsTotal / iCol) + (((nGoodsTotal % iCol)
					+ (iCol - 1)) / iCol));
			// total is the row count rounded up: 9 items in 4 columns give 2 + (1 + 3)/4 = 3 rows,
			// while 8 items give 2 + 3/4 = 2. At most 2 rows are shown.
			int nLine = total;
			if (nLine > nByteDataWH[1]) {
				nLine = nByteDataWH[1];
			}
			// iBase is the first id on the page holding nGoodsSel; with 8 slots a page, nGoodsSel
			// 9 gives 9/8*8 = 8, so ids 8 to 15 are drawn.
			int iBase = (nGoodsSel / (nLine * iCol)) * (nLine * iCol);
			int by = tpy + offy;
			by += 0;
			int id = 0;
			for (int i = 0; i < nLine; i++) {
				for (int j = 0; j < iCol; j++) {
					id = i * iCol + j + iBase;
					int pex = j * dh + tpx + offx;
					// Stops inside the last row when ids run past nGoodsTotal; the outer check
					// below then ends the row loop too.
					if (id >= nGoodsTotal) {
						break;
					}
					disp.drawUI(g, disp.uiMenu, pex + 8, by + 8, 4, 4, null);
					// Empty slot frames are drawn for every id below nGoodsTotal, but an icon and
					// count only where nTempGoods has an entry.
					if (nTempGoods != null && id < nTempGoods.length) {
						disp.drawUI(g, disp.uiSTRole, pex + 1, by + 1, 9,
								nTempGoods[id][10], null);
						// Counts of two or more digits start 5 pixels further left, so one-digit
						// and two-digit numbers end near the same edge.
						if (nTempGoods[id][2] > 9) {
							game.disp.drawString(g, pex + 6, by + 7,
									nTempGoods[id][2] + "", false, null, 6, 7);
						} else {
							game.disp.drawString(g, pex + 11, by + 7,
									nTempGoods[id][2] + "", false, null, 6, 7);
						}
					}
					// Records the selected cell even when nUIStatus is 0, but the grid arrow below
					// is drawn only while the grid has focus.
					if (id == nGoodsSel) {
						pointerX = pex + 8;
						pointerY = by + 8;
					}
				}
				if (id >= nGoodsTotal) {
					break;
				}
				by += dh;
			}
			// 物品选择箭头
			if (pointerX != -1 && pointerY != -1 && nUILayer == 1 && nUIStatus == 1) {
				disp.drawUI(g, disp.uiMenu, pointerX, pointerY, 4, 5, null);
			}
			// -----------------------------------------
			// 玩家道具信息展示区域 物品信息背景
			np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2,
					MainDisp.decHeight / 2, nDrawClass, 8);
			tpx = np[0];
			tpy = np[1];
			np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2,
					MainDisp.decHeight / 2, nDrawClass, 9);
			disp.drawFrame(g, tpx, tpy, np[0] - tpx, np[1] - tpy, 0xffe9bd, 16, 16,
					1, 5, 3);
			// 道具品质
			int color = 0;
			// The quality level is read from column 4 of the item's nPetData entry; with no valid
			// selection it stays 0 and maps to white.
			if (nTempGoods != null && nGoodsSel < nTempGoods.length) {
				color = disp.vecGetSetData(disp.nPetData,
						nTempGoods[nGoodsSel][0], 4, 0, null, false);
			}
			switch (color) {
			case 0:
			case 1: {
				g.setColor(0xffffff);
			}
				break;
			case 2: {
				g.setColor(0x00ff00);
			}
				break;
			case 3: {
				g.setColor(0x39e7ef);
			}
				break;
			case 4: {
				g.setColor(0xc100d8);
			}
				break;
			case 5: {
				g.setColor(0xee3e00);
			}
				break;
			case 6: {
				g.setColor(0xff0000);
			}
				break;
			}
			// Item name and description appear only while the grid has focus.
			if (nUILayer == 1 && nUIStatus == 1) {
				// 道具名字
				g.drawString(getItemName(nGoodsSel), (np[0] - tpx) / 2 + tpx, tpy
						+ 2, 17);
				// 担持物品信息
				itemInfo = disp.splitString(getItemInfo(nGoodsSel), np[0] - tpx
						- 30, false, 0, true);
				// The clip starts one line below the name, so scrolled text cannot draw over the
				// title or outside the box.
				g.setClip(tpx + 0, disp.nLineH + tpy + 4, np[0] - tpx + 0, np[1]
						- tpy - disp.nLineH - 4);
				// nLines is a pixel height used only as a loop bound; the loop in practice stops
				// at the end of itemInfo and the clip hides lines past the box.
				int nLines = np[1] - tpy;
				int by2 = 0;
				int id2;
				for (int i = 0; i < nLines; i++) {
					id2 = i;

					if (id2 >= itemInfo.length) {
						break;
					}
					MainDisp.drawDString(itemInfo[id2], tpx + 15 + 1, disp.nLineH
							+ tpy + 4 + by2 - MoveStr, g, 0xffffff, 0x000000, 20);
					by2 += disp.nLineH;
				}
				// 多行信息自动滚动
				if (itemInfo.length > 1 && nSelDetailed == 0) {
					// With nLineH 20, MoveTime 7 and 14 pause, then 21 through 158 add 20 to
					// MoveStr, and 165 resets MoveTime; so each cycle waits briefly and then
					// scrolls about one line.
					MoveTime += 7;
					if (MoveTime > disp.nLineH) {
						if (MoveTime > disp.nLineH * 8) {
							MoveTime = 0;
						} else {

							MoveStr++;
						}
					}
					// After the last line has scrolled past, both counters reset and the text
					// starts over from the top.
					if (MoveStr > (itemInfo.length - 1) * disp.nLineH) {
						MoveTime = 0;
						MoveStr = 0;
					}
				}
			}
		}
		// Restores the full-screen clip so the overlays and the back button below are not cut by
		// the info-area clip.
		g.setClip(0, 0, MainDisp.decWidth, MainDisp.decHeight);
		// 按钮列表
		if (nSelDetailed == 1) {
			// The popup is one 30-pixel row per button plus one extra row for the soft keys; two
			// buttons give wy = 90. doKey repeats this geometry for taps.
			byte lineH = 30;
			short wy = (short) ((Button.length + 1) * lineH);
			short nWidth = 160;
			disp.drawFrame(
					g,
					MainDisp.decWidth / 2 - nWidth / 2 - 5,
					MainDisp.decHeight / 2 - wy / 2,
					nWidth + 10,
					wy,
					0xe7dfb5, 16, 16, 1, 5, 3);
			drawButton(g, MainDisp.decWidth / 2 - nWidth / 2, MainDisp.decHeight
					/ 2 + wy / 2, 3);
			for (int i = 0; i < Button.length; i++) {
				disp.drawUI(g, disp.uiSTRole, MainDisp.decWidth / 2,
						MainDisp.decHeight / 2 - wy / 2 + offY + 3 + i
								* lineH, 22, Button[i], null);
				// In the popup, nGoodsSelY indexes Button rather than the stat rows.
				if (i == nGoodsSelY) {
					pointerX = MainDisp.decWidth / 2 + 6;
					pointerY = MainDisp.decHeight / 2 - wy / 2 + offY + i
							* lineH + 6;
				}
			}
			// 选择箭头
			if (pointerX != -1 && pointerY != -1 && nUILayer == 1) {
				int ddx = ((game.nGameStatus[0] / 2) % 3) + 1;
				disp.drawUI(g, disp.uiSTRole, pointerX + ddx, pointerY + ddx,
						5, 2, null);
			}
		}
		// 道具信息框
		if (nSelDetailed == 2) {
			// A fixed 240 by 250 box centred on the screen; doKey places its arrow and close hit
			// areas to match these offsets.
			short wy = 250;
			short nWidth = 240;
			disp.drawFrame(
					g,
					MainDisp.decWidth / 2 - nWidth / 2 - 5,
					MainDisp.decHeight / 2 - 125,
					nWidth + 10,
					wy,
					0xe7dfb5, 16, 16, 1, 5, 3);
			itemInfo = disp.splitString(getItemName(nGoodsSel) + "："
					+ "\n" + getItemInfo(nGoodsSel), nWidth - 10, false, 0,
					true);
			Dialog.getInstance(game).drawMessage(g,
					MainDisp.decWidth / 2 - nWidth / 2 + 5,
					MainDisp.decHeight / 2 - 125 + offY, nWidth + 10, 245,
					itemInfo, nOffset, null, 0xffffff, 0x0, false);
			// Line is the number of text lines that fit in 240 pixels, for example 12 at nLineH
			// 20. The up arrow shows when nOffset is above 0 and the down arrow when lines remain
			// below the visible ones.
			int Line = 240 / disp.nLineH;
			if (nOffset > 0) {
				disp.drawUI(g, disp.uiMenu, MainDisp.decWidth / 2 - 15,
						MainDisp.decHeight / 2 + 125 - 15, 4, 2, null);
			}
			if (nOffset + Line < itemInfo.length) {
				disp.drawUI(g, disp.uiMenu, MainDisp.decWidth / 2 + 5,
						MainDisp.decHeight / 2 + 125 - 15, 4, 3, null);
			}
			drawButton(g, MainDisp.decWidth / 2 - nWidth / 2, MainDisp.decHeight
					/ 2 + 125, 2);
		}
		// 返回
		np = disp.Fin_getFrame(null, disp.uiSTStatus, (MainDisp.decWidth / 2),
				MainDisp.decHeight / 2, nDrawClass, 1);
		// The back button's x is measured from the right screen edge using frame 1's x.
		drawButton(g, MainDisp.decWidth - np[0], np[1], 4);

		// Clears the redraw flag once drawn; doKey sets bit 1 again after every key.
		game.bUpdate = 0;
	}

	/**
	 * Handles one key or tap: nPoint nonzero means a tap, which is first turned into nKey, and the
	 * switch that follows then acts on the key. nDrawClass is set to 8 and a redraw is requested
	 * at the end unless the UI exits.
	 */
	void doKey(int nKey, int ns, int nPoint)
	{
		// While PetGuide is set, the goods refresh and all tap mapping are skipped, and only real
		// key codes reach the switch.
		if (!game.player.PetGuide) {
			disp.ClearPointerRect();
			getSetTempGoods(4, nGoodsType);
			nGoodsTotal = getTotalGoods(0, 0);

			int px, py, nc;
			if (nPoint != 0) {
				// The tap is packed as x in the high 16 bits and y in the low 16 bits: (100 << 16)
				// | 50 gives px 100 and py 50.
				px = nPoint >> 16;
				py = nPoint & 0xffff;
				disp.clearPointer();
				short np[] = disp.Fin_getFrame(null, disp.uiSTStatus,
						(MainDisp.decWidth / 2), MainDisp.decHeight / 2,
						nDrawClass, 0);
				short tpx = np[0];
				short tpy = np[1];
				np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2,
						MainDisp.decHeight / 2, nDrawClass, 1);
				// Hit areas 0 and 1 make the soft-key corners act as confirm and back.
				disp.setPointerRect(0, tpx, np[1] - 40, 40, 40,
						MainDisp.KEY_SOFTKEY1);
				disp.setPointerRect(1, np[0] - 50, tpy, 50, 50,
						MainDisp.KEY_SOFTKEY2);

				// A tap inside a soft-key area gives its key here; 0 means no area matched, and
				// the later branches test only that case.
				nKey = disp.PointerArea(px, py);
				PointBar(px, py);

				// In layer 0, area 2 covers a large centre region and maps to SOFTKEY1, and nKey
				// is computed again from it, so a tap on the body enters layer 1 through the
				// confirm path.
				if (nUILayer == 0) {
					disp.setPointerRect(2, MainDisp.decWidth / 2 - 240,
							MainDisp.decHeight / 2 - 110, 480, 270,
							MainDisp.KEY_SOFTKEY1);
					nKey = disp.PointerArea(px, py);
				} else if (nSelDetailed == 0) {
					boolean hKey = false;
					if (nKey == 0) {
						byte pointerS = -1;
						// Tests the five 22-pixel boxes at frames 22 to 26, which line up with the
						// row pointers; if boxes overlap, the later row wins.
						for (int i = 0; i < 5; i++) {
							np = disp.Fin_getFrame(null, disp.uiSTStatus,
									(MainDisp.decWidth / 2), MainDisp.decHeight
											/ 2, nDrawClass, 22 + i);
							if (px <= np[0] + 22 && px >= np[0] && py <= np[1]
									+ 22 && py >= np[1]) {
								pointerS = (byte) i;
							}
						}
						// 点击选中
						if (pointerS != -1) {
							// A second tap on a row that is already focused becomes KEY_NUM5, so
							// tap once to select and again to act.
							if (pointerS == nGoodsSelY && nUIStatus == 0) {
								nKey = MainDisp.KEY_NUM5;
							}
							// Tapping a row also moves focus out of the grid and sends the grid
							// selection back to slot 0.
							nGoodsSelY = pointerS;
							nUIStatus = 0;
							nGoodsSel = 0;
							hKey = true;
						}
						if (!hKey) {
							// 图标区域
							np = disp.Fin_getFrame(null, disp.uiSTStatus,
									(MainDisp.decWidth / 2), MainDisp.decHeight
											/ 2, nDrawClass, 27);
							// The area beside frame 27 maps to key code 7, the paid stat reset
							// handled in the switch.
							disp.setPointerRect(2, np[0] - 10, np[1] - 12, 80,
									24, 7);
							// 道具栏
							np = disp.Fin_getFrame(null, disp.uiSTStatus,
									MainDisp.decWidth / 2, MainDisp.decHeight
											/ 2, nDrawClass, 6);

							nKey = disp.PointerArea(px, py);
							if (nKey == 0) {
								// Rebuilds the same rows-and-page numbers as drawUI so that a
								// tapped cell maps to the id drawn there.
								int iCol = nByteDataWH[0];
								int total = ((nGoodsTotal / iCol) + (((nGoodsTotal % iCol)
										+ (iCol - 1)) / iCol));
								int nLine = total;
								if (nLine > nByteDataWH[1]) {
									nLine = nByteDataWH[1];
								}
								int iBase = (nGoodsSel / (nLine * iCol))
										* (nLine * iCol);
								// The grid origin np[0] - 30 + 38 works out to np[0] + 8, and the
								// cells use the 35-pixel pitch in both directions.
								nc = disp.getPointerNum(px, py, nLine, iCol,
										np[0] - 30 + 38, np[1] - 2,
										nByteDataWH[2], nByteDataWH[2], 0, 0);
								// Taps on empty cells past the last item are ignored; a second tap
								// on the selected item confirms it.
								if (nc != -1 && nc + iBase < nGoodsTotal) {
									if (nc + iBase == nGoodsSel
											&& nUIStatus == 1) {
										nKey = MainDisp.KEY_NUM5;
									}
									nGoodsSel = (short) (nc + iBase);
									nGoodsSelY = 0;
									nUIStatus = 1;
								}
							}
						}
					}

				} else if (nSelDetailed == 1) {
					disp.clearPointer();
					byte lineH = 30;
					// Repeats the popup geometry from drawUI so the soft keys and button rows are
					// hit where they are drawn.
					short wy = (short) ((Button.length + 1) * lineH);
					short nWidth = 160;
					disp.setPointerRect(0, MainDisp.decWidth / 2 - nWidth / 2,
							MainDisp.decHeight / 2 + wy / 2 - 40, 40, 40,
							MainDisp.KEY_SOFTKEY1);
					disp.setPointerRect(1,
							MainDisp.decWidth / 2 + nWidth / 2 - 40,
							MainDisp.decHeight / 2 + wy / 2 - 40, 40, 40,
							MainDisp.KEY_SOFTKEY2);
					nKey = disp.PointerArea(px, py);
					nc = disp.getPointerNum(px, py, Button.length, 1,
							MainDisp.decWidth / 2 - nWidth / 2 - 5,
							MainDisp.decHeight / 2 - wy / 2, nWidth, lineH, 0,
							0);
					if (nc != -1) {
						if (nc == nGoodsSelY) {
							nKey = MainDisp.KEY_NUM5;
						}
						nGoodsSelY = (short) nc;
					}
				} else if (nSelDetailed == 2) {
					disp.clearPointer();
					short nWidth = 240;
					// These 21-pixel areas wrap the up and down arrow icons drawn at the bottom of
					// the detail box and scroll it as NUM2 and NUM8.
					disp.setPointerRect(0, (MainDisp.decWidth >> 1) - 18,
							MainDisp.decHeight / 2 + 125 - 27, 21, 21,
							MainDisp.KEY_NUM2);
					disp.setPointerRect(1, (MainDisp.decWidth >> 1) + 2,
							MainDisp.decHeight / 2 + 125 - 27, 21, 21,
							MainDisp.KEY_NUM8);
					disp.setPointerRect(2, MainDisp.decWidth / 2 + nWidth / 2
							- 40, MainDisp.decHeight / 2 + 125 - 40, 40, 40,
							MainDisp.KEY_SOFTKEY2);
					nKey = disp.PointerArea(px, py);
				}
			}
		}
		switch (nKey)
		{
		case MainDisp.KEY_SOFTKEY1:
		case MainDisp.KEY_NUM5:
		case MainDisp.KEY_SOFTKEY3: {

			// Every confirm action is blocked by an alert until petZhaohuan is set.
			if (!game.player.petZhaohuan) {
				Dialog.getInstance(game).alert("该功能尚未开启", null, 2);
			} else {
				// Entering layer 1 resets the scroll and reloads the pet goods, so the grid shows
				// current items.
				if (nUILayer == 0) {
					MoveStr = 0;
					MoveTime = 0;
					nUILayer = 1;
					nGoodsSel = 0;
					getSetTempGoods(4, nGoodsType);
					nGoodsTotal = getTotalGoods(0, 0);
				} else if (nSelDetailed == 0) {
					if (nUIStatus == 0) {
						if (nGoodsSelY == 0) {
							// Row 0 toggles whether the pet is shown; when turned on, the pet
							// takes the player's grid cell and gridToPos is given those cells and
							// the pet's nShortData.
							game.player.petDraw = !game.player.petDraw;
							if (game.player.petDraw) {
								game.pet.nByteData[0] = game.player.nByteData[0];
								game.pet.nByteData[1] = game.player.nByteData[1];
								game.gridToPos(game.pet.nByteData[0],
										game.pet.nByteData[1],
										game.pet.nShortData);
							}
						} else {
							// Each stat row spends one free point on one stat (rows 1 to 4 go to
							// indexes 7, 8, 9 and 24) and counts it in nAddPetStatusPoint[row -
							// 1], which the reset under key 7 refunds.
							if (game.player.nPetStatusPoint > 0) {
								switch (nGoodsSelY) {
								case 1: {
									game.pet.nShortData[7]++;
									game.player.nAddPetStatusPoint[0]++;
									game.player.nPetStatusPoint--;
								}
									break;
								case 2: {
									game.pet.nShortData[8]++;
									game.player.nAddPetStatusPoint[1]++;
									game.player.nPetStatusPoint--;
								}
									break;
								case 3: {
									game.pet.nShortData[9]++;
									game.player.nAddPetStatusPoint[2]++;
									game.player.nPetStatusPoint--;
									// Only the third stat also raises nIntData[1], by 10 per
									// point; usePetItem and the reset keep the same 10-to-1 ratio.
									game.pet.nIntData[1] += 10;
								}
									break;
								case 4: {
									game.pet.nShortData[24]++;
									game.player.nAddPetStatusPoint[3]++;
									game.player.nPetStatusPoint--;
								}
									break;
								}
							}
						}
					}
					// This test stands apart from the nUIStatus 0 branch: confirming a valid grid
					// slot builds its buttons and opens the popup.
					if (nUIStatus == 1 && nTempGoods != null
							&& nGoodsSel < nTempGoods.length) {
						// 道具按钮
						checkButtonType(nGoodsSel);
						nSelDetailed = 1;
					}
				} else if (nSelDetailed == 1) {
					doSelect(nGoodsSelY);
				}
			}
			disp.clearKey();
		}
			break;
		case MainDisp.KEY_SOFTKEY2:
			// From layer 1 with no overlay, back returns to layer 0 and restores the 8-slot
			// default total. Otherwise it exits the UI or closes the open overlay.
			if (nUILayer == 1 && nSelDetailed == 0) {
				MoveStr = 0;
				MoveTime = 0;
				nUILayer = 0;
				nGoodsSelX = 0;
				nGoodsSelY = 0;
				nGoodsSel = 0;
				nUIStatus = 0;
				nTempGoods = null;
				nGoodsTotal = (short)(nByteDataWH[0] * nByteDataWH[1]);
			} else {
				switch (nSelDetailed) {
				case 0:
					game.inUI = false;// 返回
					nGoodsSel = 0;
					ExitGameUI();
					return;
				case 1:
					nGoodsSelY = 0;
					resetButton();
					nSelDetailed = 0;
					break;
				case 2:
					nSelDetailed = 0;
					break;
				}
			}
			disp.clearKey();
			break;
		case 7: {
			// 花钱重置宠物属性点
			if (nUILayer != 0 && nSelDetailed == 0) {
				// Asks first, then checks money; declining makes no change and a shortfall only
				// shows an alert.
				if (Dialog.getInstance(game).ask("是否花费10000金重置宠物属性点数？",
						0)) {
					if (game.player.nMoney >= 10000) {
						game.player.nMoney -= 10000;
						// Removes every point added through this page and refunds their sum; added
						// points of [2,0,3,1] lower the four stats by those counts, lower
						// nIntData[1] by 30 and return 6 points.
						int Val = 0;
						for (int index = 0; index < game.player.nAddPetStatusPoint.length; index++) {
							switch (index) {
							case 0:
								game.pet.nShortData[7] -= game.player.nAddPetStatusPoint[index];
								break;
							case 1:
								game.pet.nShortData[8] -= game.player.nAddPetStatusPoint[index];
								break;
							case 2:
								game.pet.nShortData[9] -= game.player.nAddPetStatusPoint[index];
								game.pet.nIntData[1] -= game.player.nAddPetStatusPoint[index] * 10;
								break;
							case 3:
								game.pet.nShortData[24] -= game.player.nAddPetStatusPoint[index];
								break;
							}
							Val += game.player.nAddPetStatusPoint[index];
						}
						// The counters are cleared after the refund, so a second reset refunds
						// nothing.
						game.player.nPetStatusPoint += Val;
						for (int index = 0; index < game.player.nAddPetStatusPoint.length; index++) {
							game.player.nAddPetStatusPoint[index] = 0;
						}
						Dialog.getInstance(game).alert("属性点已全部归还，请重新分配属性",
								null, 2);
					} else {
						Dialog.getInstance(game).alert("金钱不足", null, 2);
					}
				}
			}
			disp.clearKey();
		}
			break;
		case MainDisp.KEY_NUM2:
		case MainDisp.KEY_NUM4:
		case MainDisp.KEY_NUM6:
		case MainDisp.KEY_NUM8:
		case MainDisp.KEY_UP_ARROW:
		case MainDisp.KEY_DOWN_ARROW:
		case MainDisp.KEY_LEFT_ARROW:
		case MainDisp.KEY_RIGHT_ARROW: {
			// In layer 0, left and right switch to another interface, and down enters layer 1 with
			// the same gate and reset as confirm.
			if (nUILayer == 0) {
				if (nKey == MainDisp.KEY_RIGHT_ARROW || nKey == MainDisp.KEY_LEFT_ARROW
						|| nKey == MainDisp.KEY_NUM4 || nKey == MainDisp.KEY_NUM6) {
					InterfaceSwitch(nKey, nDrawClass);
				}
				if (nKey == MainDisp.KEY_DOWN_ARROW || nKey == MainDisp.KEY_NUM8) {
					if (!game.player.petZhaohuan) {
						Dialog.getInstance(game).alert("该功能尚未开启", null, 2);
					} else {
						MoveStr = 0;
						MoveTime = 0;
						nUILayer = 1;
						nGoodsSel = 0;
						getSetTempGoods(4, nGoodsType);
						nGoodsTotal = getTotalGoods(0, 0);
					}
				}
			} else if (nSelDetailed == 0) {
				MoveStr = 0;
				MoveTime = 0;
				switch (nUIStatus) {
				// The column and the grid are linked: down on the last row (4) moves focus into
				// the grid at slot 0, and up from the grid's top row returns to row 4.
				case 0: {
					// 激活移动 从最后一项进入道具栏
					if (nGoodsSelY == 4
							&& (nKey == MainDisp.KEY_DOWN_ARROW || nKey == MainDisp.KEY_NUM8)) {
						nUIStatus = 1;
						nGoodsSelY = 0;
					} else {
						nGoodsSelY = (short) MainDisp.runLRUD(nGoodsSelY, 5,
								nKey, 2);
					}
				}
					break;
				case 1: {
					// 道具栏 左右移动
					if (nGoodsSel < nByteDataWH[0]
							&& (nKey == MainDisp.KEY_UP_ARROW || nKey == MainDisp.KEY_NUM2)) {
						nUIStatus = 0;
						nGoodsSel = 0;
						nGoodsSelY = 4;
					} else {
						// ta is the grid's row count rounded up, the same formula as in drawUI,
						// and it is passed to NextSel with the column count and last id.
						int ta = ((nGoodsTotal / nByteDataWH[0]) + (((nGoodsTotal
								% nByteDataWH[0]) + (nByteDataWH[0] - 1)) / nByteDataWH[0]));
						nGoodsSel = (short) NextSel(nGoodsSel, ta,
								nByteDataWH[0], nGoodsTotal - 1, nKey);
					}

				}
					break;
				default:
				{

				}
					break;
				}

			} else if (nSelDetailed == 1) {
				// Cycles focus over the popup buttons only.
				nGoodsSelY = (byte) MainDisp.runLRUD(nGoodsSelY, Button.length,
						nKey, 2);
			} else if (nSelDetailed == 2) {
				// Scrolls only when the text is longer than one box; 15 lines with 12 visible
				// gives runLRUD a range of 15 - 12 + 1 = 4.
				int Line = 240 / disp.nLineH;
				if (itemInfo.length > Line) {
					nOffset = MainDisp.runLRUD(nOffset, itemInfo.length - Line
							+ 1, nKey, 2);
				}
			}
			disp.clearKey();
		}
			break;

		}// end switch
		// Every key, handled or not, leaves nDrawClass at 8, the layout class that the frame
		// lookups in drawUI use.
		nDrawClass = 8;
		game.bUpdate |= 1;
	}

	// 宠物信息
	String getItemName(int id) {
		// The item's nPetData text holds a name and a description split by '/': this returns part
		// 0, or "" for an id with no entry.
		String name[] = { "" };
		if (nTempGoods != null && id < nTempGoods.length) {
			disp.vecGetSetData(disp.nPetData, nTempGoods[id][0],
					0, 0, name, false);
			name[0] = game.disp.splitString(name[0], '/')[0];
		}
		return name[0];
	}

	/**
	 * Returns part 1 of the same '/' split, the description, or "" when the id has no entry.
	 */
	String getItemInfo(int id) {
		String Info[] = { "" };
		if (nTempGoods != null && id < nTempGoods.length) {
			disp.vecGetSetData(disp.nPetData, nTempGoods[id][0],
					0, 0, Info, false);
			Info[0] = game.disp.splitString(Info[0], '/')[1];
		}
		return Info[0];
	}

	/**
	 * id indexes Button, whose values are ButtonType slots: 2 uses the item and 10 opens the
	 * detail box.
	 */
	void doSelect(int id) {
		switch (Button[id]) {
		case 2: {
			// 使用
			usePetItem(nTempGoods[nGoodsSel][0]);
			deleteItem(nTempGoods[nGoodsSel][0], nTempGoods[nGoodsSel][3], -1,
					nTempGoods[nGoodsSel][1], 0, 0, 0, 0, 0, 0);
			getSetTempGoods(4, nGoodsType);
			nSelDetailed = 0;
			nGoodsSelY = 0;
			resetButton();
		}
			break;
		case 10: {
			nOffset = 0;
			nSelDetailed = 2;
			nGoodsSelY = 0;
			resetButton();
		}
			break;
		}
	}

	/**
	 * Reads item columns 5 to 9 for the selected slot; column 5 (i = 0) is read but not applied,
	 * and columns 6 to 9 add to the same four stats that points buy.
	 */
	void usePetItem(int id) {
		int nValue;
		for (int i = 0; i < 5; i++) {
			nValue = disp.vecGetSetData(
					game.disp.nPetData, nTempGoods[nGoodsSel][0], i + 5, 0, null, false);
			if (nValue > 0) {
				switch (i) {
				case 1:
					game.pet.nShortData[7] += nValue;
					break;
				case 2:
					game.pet.nShortData[8] += nValue;
					break;
				case 3:
					game.pet.nShortData[9] += nValue;
					game.pet.nIntData[1] += nValue * 10;
					break;
				case 4:
					game.pet.nShortData[24] += nValue;
					break;
				}
			}
		}
	}

	// 检测按钮显示
	void checkButtonType(int id) {
		// Sets the flags for the buttons the focused slot offers, then packs the set flags into
		// Button in ascending order; flags 2 and 10 give Button = {2, 10}.
		byte buttonNum = 0;
		switch (nUIStatus) {
		case 1: {
			// 道具则取得道具使用显示
			if (nTempGoods != null && id < nTempGoods.length) {
				ButtonType[2] = 1;
				ButtonType[10] = 1;
			}
		}
			break;
		}
		// The first pass counts the flags so that Button can be sized exactly before the second
		// pass fills it.
		for (int i = 0; i < ButtonType.length; i++) {
			if (ButtonType[i] == 1) {
				buttonNum++;
			}
		}
		Button = new byte[buttonNum];
		byte j = 0;
		for (int i = 0; i < ButtonType.length; i++) {
			if (ButtonType[i] == 1) {
				Button[j] = (byte) i;
				j++;
			}
		}
	}
}
