/*
 * Five-entry purchase menu: drawUI shows a scrolling column of rows, and doKey turns keys or
 * touches into a selection and, on confirm, a Fin_SMSSend request with a per-row code. The payFor
 * methods apply each purchase's reward, record it through GameActivity and autosave. The nSMSEver
 * flags they set make doKey refuse repeat purchases of flight and the discount card.
 */
package com.yc;

import com.obvator.thor4.GameActivity;

import sevn.android.api.lcdui.Graphics;

public class UI_SMS extends GameUI {

	public UI_SMS(Games g) {
		super(g);
		disp = g.disp;
		// Rows are 50 pixels high: a height of 208 gives nh 200 and four visible rows, capped at
		// the five entries.
		int nh = getHeightOrWidth(9, 2, 9, 3, true) - 8;
		nGoodsTotal = 5;
		nByteDataWH[2] = 50;
		nByteDataWH[1] = (byte) (nh / nByteDataWH[2]);
		if (nByteDataWH[1] > nGoodsTotal)
			nByteDataWH[1] = (byte) nGoodsTotal;
	}

	void drawUI(Graphics g, int ns) {
		drawRole(g, nDrawClass, 0);
		int pointerX = -1;
		int pointerY = -1;
		short[] np = disp.Fin_getFrame(null, disp.uiSTStatus, disp.decWidth / 2,
				disp.decHeight / 2, nDrawClass, 2);
		short frameX = np[0];
		short tpy = np[1];
		np = disp.Fin_getFrame(null, disp.uiSTStatus, disp.decWidth / 2,
				disp.decHeight / 2, nDrawClass, 3);
		int nRow = nByteDataWH[1];
		int nLine = nRow;
		if (nLine > nRow)
			nLine = nRow;
		// Scrolls so the selected row is the last visible one: with three rows and row 4 selected,
		// rows 2–4 are shown.
		int iBase = nGoodsSelY - nLine + 1;
		if (iBase < 0) {
			iBase = 0;
		}
		int by = tpy + 8;
		int dh = nByteDataWH[2];
		for (int id, i = 0; i < nLine; i++) {
			id = (i + iBase) % nGoodsTotal;
			disp.drawUI(g, disp.uiSTRole, disp.decWidth / 2, by, 16, 12, null);
			disp.drawUI(g, disp.uiSTRole, disp.decWidth / 2, by + 6, id + 28,
					-1, null);
			if (id == nGoodsSelY) {
				pointerX = disp.decWidth / 2 + 25;
				pointerY = by + 10 + 2;
			}
			by += dh;
		}
		if (pointerX != -1 && pointerY != -1) {
			// Moves the pointer diagonally through offsets 1–3 as nGameStatus[0] advances.
			int ddx = game.nGameStatus[0] / 2 % 3 + 1;
			disp.drawUI(g, disp.uiSTRole, pointerX + ddx, pointerY + ddx, 5, 2,
					null);
		}
		if (iBase > 0) {
			disp.drawUI(g, disp.uiMenu, disp.decWidth / 2 - 4, tpy, 1, 6, null);
		}
		if (nGoodsSelY + nLine < nGoodsTotal) {
			disp.drawUI(g, disp.uiMenu, disp.decWidth / 2 - 4, np[1], 1, 5,
					null);
		}
		np = disp.Fin_getFrame(null, disp.uiSTStatus, disp.decWidth / 2,
				disp.decHeight / 2, nDrawClass, 1);
		drawButton(g, disp.decWidth - np[0], np[1], 4);
		drawButton(g, disp.decWidth - np[0], np[1], 1);
		game.bUpdate = 0;
	}

	void doKey(int nKey, int ns, int nPoint) {
		disp.clearPointer();
		disp.ClearPointerRect();
		if (nPoint != 0) {
			// The touch point is packed with x in the high 16 bits and y in the low 16.
			int px = nPoint >> 16;
			int py = nPoint & 0xFFFF;
			disp.clearPointer();
			short[] np = disp.Fin_getFrame(null, disp.uiSTStatus,
					disp.decWidth / 2, disp.decHeight / 2, nDrawClass, 0);
			short tpx = np[0];
			short tpy = np[1];
			np = disp.Fin_getFrame(null, disp.uiSTStatus, disp.decWidth / 2,
					disp.decHeight / 2, nDrawClass, 1);
			disp.setPointerRect(0, tpx, np[1] - 40, 40, 40, -6);
			disp.setPointerRect(1, np[0] - 50, tpy, 50, 50, 4);
			nKey = disp.PointerArea(px, py);

			np = disp.Fin_getFrame(null, disp.uiSTStatus, disp.decWidth / 2,
					disp.decHeight / 2, nDrawClass, 2);
			int nc = disp.getPointerNum(px, py, nByteDataWH[1], 1,
					disp.decWidth / 2 - 76, np[1] + 4, 152, nByteDataWH[2], 0,
					0);
			if (nc != -1) {
				// Tapping the row that is already selected acts as confirm (key 12).
				if (nc == nGoodsSelY)
					nKey = 12;
				nGoodsSelY = (short) nc;
			}
		}
		switch (nKey) {
		case 23:
		case 12:
		case -6:
			switch ((int) nGoodsSelY) {
			case 0:
				// Level purchase is offered only below level 99.
				if (game.player.nShortData[25] < 99) {
					game.Fin_SMSSend(3, "", 1, -1);
				} else {
					if (game.player.nShortData[25] == 99) {
						Dialog.getInstance(game).alert("等级已经最高", null, 2);
					}
				}
				break;
			case 1:
				if (game.player.nMoney >= 99999999) {
					Dialog.getInstance(game).alert(
							"您的金币已经过多，无法购买。", null, 2);
				} else {
					game.Fin_SMSSend(4, "", 1, -1);
				}
				break;
			case 2:
				if (disp.nSMSEver[7] == 1) {
					Dialog.getInstance(game).alert("已经购买飞行", null, 2);
				} else {
					// A TryFlyTime of 10 means flight cannot be bought yet.
					if (game.player.TryFlyTime == 10) {
						Dialog.getInstance(game).alert("未开启飞行剧情", null, 2);
					} else {
						game.Fin_SMSSend(2, "", 1, -1);
					}
				}
				break;
			case 3: {
				if (disp.nSMSEver[0] == 1) {
					Dialog.getInstance(game).alert("已经购买打折卡", null, 2);
				} else {
					game.Fin_SMSSend(7, "", 1, -1);
				}
			}
				break;
			case 4: {
				game.Fin_SMSSend(8, "", 1, -1);
			}
				break;
			}
			disp.clearKey();
			break;
		case 19:
		case 20:
		case 21:
		case 22:
		case 9:
		case 11:
		case 13:
		case 15:
			// Moves the selection within the five rows.
			nGoodsSelY = (byte) MainDisp.runLRUD(nGoodsSelY, 5, nKey, 6);
			disp.clearKey();
			break;
		case 4:
			ExitGameUI();
			return;
		}
		nDrawClass = 9;
		game.bUpdate |= 1;
	}

	protected RMSMg Rms;

	public void payForFly() {
		// 飞行
		GameActivity.isPayForFly = true;
		GameActivity.savePay();
		GameActivity.loadPay();
		disp.nSMSEver[7] = 1;
		Rms = new RMSMg(game);
		Rms.saveSetting();
		Rms = null;
		disp.AutoSave();
	}

	public void payForLevel() {
		// 升级
		GameActivity.isPayForLevel = true;
		GameActivity.savePay();
		GameActivity.loadPay();
		// Grants five times the gap between nLevelExp[1] and nLevelExp[0], re-reading both values
		// on each pass.
		for (int j = 0; j < 5; j++) {
			game.player.addExp(game.player.nLevelExp[1] - game.player.nLevelExp[0],
					true);
		}
		disp.AutoSave();
	}

	public void payForGold() {
		// 金钱
		GameActivity.isPayForGold = true;
		GameActivity.savePay();
		GameActivity.loadPay();

		// Titles 5–9 are checked before the money is clamped to 99999999.
		game.player.nMoney += 30000;
		game.CheckTitleLevel(5, true);
		game.CheckTitleLevel(6, true);
		game.CheckTitleLevel(7, true);
		game.CheckTitleLevel(8, true);
		game.CheckTitleLevel(9, true);
		if (game.player.nMoney > 99999999) {
			game.player.nMoney = 99999999;
		}
		disp.AutoSave();
	}

	public void payForHalfPrice() {
		// 打折卡
		GameActivity.isPayForHalfPrice = true;
		GameActivity.savePay();
		GameActivity.loadPay();
		disp.nSMSEver[0] = 1;
		Rms = new RMSMg(game);
		Rms.saveSetting();
		Rms = null;
		disp.AutoSave();
	}

	/**
	 * Gives four consecutive item ids starting from a base chosen by SelectPlayer; an unlisted
	 * SelectPlayer leaves the base at 0. Items the inventory rejects are dropped into downGoods at
	 * the player's own grid cell for later pickup.
	 */
	public void payForRMBSet() {
		int tempgoods = 0;
		switch (game.SelectPlayer) {
		case 0:
			tempgoods = 294;
			break;
		case 1:
			tempgoods = 298;
			break;
		case 2:
			tempgoods = 290;
			break;
		default:
			break;
		}
		for (int i = 0; i < 4; i++) {
			if (game.player.addObj((tempgoods + i), 0, 1, true)) {
			} else {
				short[] C_Goods = new short[5];
				short[] C_nTempShort = new short[2];
				byte total = 0;
				int px = (short) game.player.nByteData[0]
						+ game.gamesData.nGoodsXY[total][0];
				int py = (short) game.player.nByteData[1]
						+ game.gamesData.nGoodsXY[total][1];
				C_Goods[0] = (short) (tempgoods + i);
				C_Goods[3] = 0;
				C_Goods[4] = 1;
				game.gridToPos(px, py, C_nTempShort);
				C_Goods[1] = C_nTempShort[0];
				C_Goods[2] = C_nTempShort[1];
				game.gamesData.downGoods.addElement(C_Goods);
			}
		}
		disp.AutoSave();
	}

	public static int returnStatus = 0;
}
