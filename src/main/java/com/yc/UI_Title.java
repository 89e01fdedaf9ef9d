/*
 * Shows the title list from Const.nTitleName with each entry's achieved state from game.nTitle in
 * a three-row window that follows nGoodsSel. Below it sit game.TitlePoint and, in layer 1, the
 * selected title's wrapped description from Const.nTitleInfo. doKey maps taps to key codes, then
 * at layer 0 switches interface or enters layer 1, and in layer 1 moves nGoodsSel across all
 * titles. Back returns to layer 0 or exits, and handled keys set nDrawClass to 5 and flag a
 * redraw.
 */
package com.yc;

import sevn.android.api.lcdui.Graphics;

public class UI_Title extends GameUI
{
	/**
	 * Only ever reset to 0 in the shown code.
	 */
	short MoveStr = 0;
	short MoveTime = 0;

	public UI_Title(final Games g)
	{
		super(g);
		disp = g.disp;
	}

	@Override
	void drawUI(final Graphics g, final int ns)
	{
		this.drawRole(g, nDrawClass, 0);
		short[] np;
		np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 2);
		short tpx = np[0];
		short tpy = np[1];
		np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 3);
		disp.drawFrame(g, tpx, tpy, MainDisp.decWidth - tpx * 2, np[1] - tpy, 0xFFE9BD, 12, 12, 1, 5, 1);

		final byte showLine = 3;
		int nLine;
		// First visible index: once the selection passes row 2, the window scrolls so it sits in
		// the last row; e.g. nGoodsSel 5 gives nLine 3, showing titles 3 to 5.
		if (nGoodsSel >= showLine)
			nLine = (nGoodsSel - showLine + 1);
		else
			nLine = 0;
		{
			int i;
			for (i = 0; i < showLine; i++)
			{
				MainDisp.drawDString(Const.nTitleName[i + nLine], tpx + 5,
						tpy + 10 + i * 22, g, 0xFFFFFF, 0, 20);
				MainDisp.drawDString(
						(game.nTitle[i + nLine] == 1) ? "已达成" : "未达成",
						np[0] - 5, tpy + 10 + i * 22, g, 0xFFFFFF, 0, 24);
			}

			// 显示光标
			{
				final int pointerX = tpx + 25;
				// The cursor row is the selection while it is below 3 and row 2 otherwise,
				// matching the 22 px row spacing above.
				final int pointerY = tpy
						+ 15
						+ ((nGoodsSel >= showLine) ? (short) 2 : nGoodsSel)
						* 22;
				if ((pointerX != -1 && pointerY != -1) && nUILayer == 1)
				{
					int ddx;
					// The cursor bobs through offsets 1 to 3 while nSelDetailed is 0 and stays at
					// 1 otherwise.
					ddx = (nSelDetailed == 0) ? (game.nGameStatus[0] / 2 % 3 + 1)
							: 1;
					disp.drawUI(g, disp.uiSTRole, pointerX + ddx, pointerY
							+ ddx, 5, 2, null);
				}
			}
			if (nGoodsSel >= 1)
				disp.drawUI(g, disp.uiMenu, (MainDisp.decWidth >> 1) - 4,
						tpy + 2, 4, 2, null);
			// The down arrow is hidden only on the last title.
			if (nGoodsSel != Const.nTitleName.length - 1)
				disp.drawUI(g, disp.uiMenu, (MainDisp.decWidth >> 1) - 4,
						np[1] - 8, 4, 3, null);

		}

		np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 4);
		tpx = np[0];
		tpy = np[1];
		np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 5);
		disp.drawFrame(g, tpx, tpy, MainDisp.decWidth - tpx * 2, np[1] - tpy, 0xFFE9BD, 12, 12, 1, 5, 1);

		MainDisp
				.drawDString("成就点数：" + (int) game.TitlePoint,
						tpx + 5, np[1]
								- (disp.nLineH), g, 0xFFFFFF, 0, 20);
		disp
				.drawUI(g, disp.uiMenu, (MainDisp.decWidth / 2), tpy, 17, -1,
						null);

		if (nUILayer == 1)
		{
			// nLines is the box height in pixels used as a loop bound; the loop stops earlier at
			// the end of the wrapped text.
			int nLines = np[1] - tpy;
			int by2 = tpy + 5;
			String[] string;
			// Wraps the description to the screen width less the box inset and a 5 px margin on
			// each side.
			string = disp.splitString(Const.nTitleInfo[nGoodsSel],
					(MainDisp.decWidth - (tpx + 5) * 2), false, 0, true);

			for (int i = 0; i < nLines; i++)
			{
				int id2 = i;

				if (id2 >= string.length)
					break;
				MainDisp.drawDString(string[id2], (MainDisp.decWidth / 2)
						- (np[0] - tpx) / 2 + 5 + 1, by2, g, 0xFFFFFF, 0, 20);
				by2 += disp.nLineH;
			}
		}
		np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 1);
		drawButton(g, MainDisp.decWidth - np[0], np[1], 4);

		game.bUpdate = 0;
	}

	void doKey(int nKey, final int ns, final int nPoint)
	{
		// Unlike the task screen, no PetGuide check guards the pointer mapping here.
		disp.ClearPointerRect();
		if (nPoint != 0)
		{
			game.disp.playSound(44);
			final int px = nPoint >> 16;
			final int py = nPoint & 0xFFFF;

			short[] np;
			short tpx, tpy;

			disp.clearPointer();
			np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 0);
			tpx = np[0];
			tpy = np[1];
			np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 1);

			disp.setPointerRect(0, tpx, np[1] - 40, 40, 40, MainDisp.KEY_SOFTKEY1);
			disp.setPointerRect(1, np[0] - 50, tpy, 50, 50, MainDisp.KEY_SOFTKEY2);

			disp.PointerArea(px, py);
			// PointBar runs in both layers, before the layer-specific rectangles are set.
			PointBar(px, py);
			if (nUILayer == 0)
			{
				disp.setPointerRect(2, MainDisp.decWidth / 2 - 240,
						MainDisp.decHeight / 2 - 110, 480, 270, MainDisp.KEY_SOFTKEY1);
				nKey = disp.PointerArea(px, py);
			}
			else
			{
				np = disp.Fin_getFrame(null, disp.uiSTStatus,
						MainDisp.decWidth / 2, MainDisp.decHeight / 2,
						nDrawClass, 3);
				// Rectangles 3 and 4 cover the up and down arrows drawn at the box's top and
				// bottom edges.
				disp.setPointerRect(3, (MainDisp.decWidth >> 1) - 12, np[1] - 97, 25, 25, MainDisp.KEY_NUM2);
				disp.setPointerRect(4, (MainDisp.decWidth >> 1) - 12, np[1] - 13, 25, 25, MainDisp.KEY_NUM8);
				nKey = disp.PointerArea(px, py);
			}
		}

		switch (nKey)
		{
		case MainDisp.KEY_SOFTKEY3:
		case MainDisp.KEY_NUM5:
		case MainDisp.KEY_SOFTKEY1:
			if (nUILayer == 0)
			{
				MoveStr = 0;
				MoveTime = 0;
				nUILayer = 1;
				nGoodsSel = 0;
			}
			disp.clearKey();
			break;
		// Left/right and up/down share one case: at layer 0 left/right switches interface and down
		// enters layer 1, while in layer 1 every one of them moves the selection.
		case MainDisp.KEY_NUM4:
		case MainDisp.KEY_NUM6:
		case MainDisp.KEY_RIGHT_ARROW:
		case MainDisp.KEY_LEFT_ARROW:

		case MainDisp.KEY_DOWN_ARROW:
		case MainDisp.KEY_NUM8:
		case MainDisp.KEY_UP_ARROW:
		case MainDisp.KEY_NUM2:
			if (nUILayer == 0)
			{
				if (nKey == MainDisp.KEY_RIGHT_ARROW || nKey == MainDisp.KEY_LEFT_ARROW
						|| nKey == MainDisp.KEY_NUM4 || nKey == MainDisp.KEY_NUM6)
				{
					InterfaceSwitch(nKey, nDrawClass);
				}

				if (nKey == MainDisp.KEY_DOWN_ARROW || nKey == MainDisp.KEY_NUM8)
				{
					MoveStr = 0;
					MoveTime = 0;
					nUILayer = 1;
					nGoodsSel = 0;
				}
			}
			else
			{
				nGoodsSel = (byte) MainDisp.runLRUD(nGoodsSel,
						Const.nTitleName.length, nKey, 2);
			}
			disp.clearKey();
			break;
		case MainDisp.KEY_SOFTKEY2:
			if (nUILayer == 1)
			{
				MoveStr = 0;
				MoveTime = 0;
				nUILayer = 0;
				// clearKey runs only in layer 1; the exit path returns straight after ExitGameUI,
				// without the redraw flag.
				disp.clearKey();
			}
			else
			{
				game.inUI = false;
				MoveStr = 0;
				MoveTime = 0;
				nGoodsSel = 0;
				ExitGameUI();
				return;
			}
			break;
		}
		nDrawClass = 5;
		game.bUpdate |= 0x1;
	}
}
