/*
 * Builds and draws a task screen with two modes chosen by game.nTaskType. List mode (-1) collects
 * the tasks whose state game.nGameTask[a][0] is 1 or 2 and shows each one's first text line. Any
 * other value shows that single task. getTasks wraps the chosen task's remaining lines into
 * ItemStr, and drawUI shows a window of them starting at nGoodsSel. doKey turns taps into key
 * codes through pointer rectangles, then moves between layer 0 (interface switching) and layer 1
 * (task and text navigation). Handled keys end by setting nDrawClass to 4 and flagging
 * game.bUpdate, which drawUI clears after painting.
 */
package com.yc;

import java.util.Vector;

import sevn.android.api.lcdui.Graphics;

public class UI_Task extends GameUI
{
	/**
	 * game.nGameTask row index of each listed task, parallel to HadTask; null when list mode finds
	 * no task in state 1 or 2.
	 */
	protected byte[]   HadTaskId;
	protected String[] HadTask;
	/**
	 * Index of the first task drawn in the two-row list window; doKey keeps it one below the
	 * selection.
	 */
	int nOffset;

	public UI_Task(final Games g)
	{
		super(g);

		disp = g.disp;
		// Rows that fit in the detail box: box height minus 8 px padding, divided by line height;
		// e.g. a 200 px box with 24 px lines gives (200 - 8) / 24 = 8 rows.
		nRollTotal = (short) ((getHeightOrWidth(nDrawClass, 4, nDrawClass, 5, true) - 8) / disp.nLineH);
		short[] np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass,
				2);
		// nRollSel holds the wrap width passed to getTasks: screen width minus the frame's left
		// inset on both sides minus a 10 px margin.
		nRollSel = (short) (MainDisp.decWidth - np[0] * 2 - 10);

		// nRoll counts tasks in state 1 or 2 and is the bound for up/down task selection; it adds
		// onto whatever nRoll already held.
		for (int i = 0; i < game.nGameTask.length; i++)
		{
			if ((game.nGameTask[i][0] == 1) || (game.nGameTask[i][0] == 2))
				nRoll++;
		}

		init();
	}

	void init()
	{
		nUIStatus = game.nTaskType;
		if (nUIStatus == -1)
		{
			int tasknum = 0, a = 0;

			for (; a < game.nGameTask.length; a++)
			{
				if ((game.nGameTask[a][0] == 1) || (game.nGameTask[a][0] == 2))
				{
					// Ends as the index of the last matching task.
					nGoodsTotal = (short) a;
					tasknum++;
				}
			}

			if (tasknum != 0)
			{
				HadTask = new String[tasknum];
				HadTaskId = new byte[tasknum];
				int num = 0;
				for (a = 0; a < game.nGameTask.length; a++)
				{
					if ((game.nGameTask[a][0] == 1) || (game.nGameTask[a][0] == 2))
					{
						HadTask[num] = game.disp.splitString(game.disp.strGameData[a + MainDisp.IDS_TASK], '\n')[0];
						HadTaskId[num] = (byte) a;
						num++;
					}
				}
				// Loads the detail text for the entry at nGoodsType, which must be below tasknum.
				getTasks(HadTaskId[nGoodsType], nRollSel);
			}
			else
			{
				HadTask = null;
				HadTaskId = null;
			}
		}
		else
		{
			// Single-task mode repeats the constructor's row count and wrap width, then loads
			// nUIStatus's text directly.
			nRollTotal = (short) ((getHeightOrWidth(nDrawClass, 4, nDrawClass, 5, true) - 8) / disp.nLineH);
			short[] np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2,
					nDrawClass, 2);
			nRollSel = (short) (MainDisp.decWidth - np[0] * 2 - 10);
			getTasks(nUIStatus, nRollSel);
		}
	}

	@Override
	void drawUI(final Graphics g, final int ns)
	{
		this.drawRole(g, nDrawClass, 0);

		short[] np;
		int pointerX = -1, pointerY = -1;

		np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 2);
		final short tpx1 = np[0];
		final short tpy1 = np[1];
		np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 3);
		final short tpx2 = np[0];
		final short tpy2 = np[1];
		// The upper box spans frame points 2 to 3, centered by using the left inset on both sides;
		// the lower box below uses points 4 to 5 the same way.
		disp.drawFrame(g, tpx1, tpy1, MainDisp.decWidth - tpx1 * 2, np[1] - tpy1, 0xFFE9BD, 12, 12, 1, 5, 1);

		np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 4);
		final short tpx3 = np[0];
		final short tpy3 = np[1];
		np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 5);
		final short tpx4 = np[0];
		final short tpy4 = np[1];
		disp.drawFrame(g, tpx3, tpy3, MainDisp.decWidth - tpx3 * 2, np[1] - tpy3, 0xFFE9BD, 12, 12, 1, 5, 1);
		if (nUIStatus == -1)
		{
			if (HadTask != null)
			{
				for (int i = 0; i < HadTask.length; i++)
				{
					// Only two rows fit, read from nOffset onward, so nOffset + 1 must stay inside
					// HadTask.
					if (i <= 1)
					{
						disp.drawUI(g, disp.uiSTStatus, tpx1 + 5 + 10, tpy1 + 4 + disp.nLineH * i + 9, 12, 0, null);
						MainDisp.drawDString(HadTask[nOffset + i], tpx1 + 28, tpy1 + 4 + disp.nLineH * i, g, 0xFFFFFF, 0,
								20);
						// Remembers where the selected row was drawn so the cursor can be placed
						// there later in layer 1.
						if (nOffset + i == nGoodsType)
						{
							pointerX = MainDisp.decWidth / 2 - 50;
							pointerY = disp.nLineH * i + tpy1 + 10 + 2;
						}
					}
				}

				// Arrows appear only when entries exist above or below the selection.
				if (nUILayer == 1 && HadTask.length > 1)
				{
					if (nGoodsType > 0)
						disp.drawUI(g, disp.uiMenu, (MainDisp.decWidth >> 1) - 15, tpy2 - 14, 4, 2, null);
					if (nGoodsType + 1 < HadTask.length)
						disp.drawUI(g, disp.uiMenu, (MainDisp.decWidth >> 1) + 5, tpy2 - 14, 4, 3, null);
				}
			}
			else
				MainDisp.drawDString("无任务",
						MainDisp.decWidth / 2
								- MainDisp.font.stringWidth("无任务") / 2, tpy1 + 4
								+ (tpy2 - tpy1) / 2
								- MainDisp.font.getHeight() / 2, g,
						0xFFFFFF, 0, 20);

			int dh = disp.nLineH;
			int nLine = nRollTotal;
			int by = tpy3 + 4;
			String[] Str = null;

			Str = ItemStr;
			if (Str != null)
			{
				// Shows at most nRollTotal wrapped lines starting at nGoodsSel, stopping early at
				// the end of ItemStr.
				for (int i = 0; i < nLine; i++)
				{
					final int id = i + nGoodsSel;
					if (id >= Str.length)
						break;
					MainDisp.drawDString(Str[id], tpx3 + 5, by, g, 0xFFFFFF, 0, 20);
					by += dh;
				}
			}

			if (nUILayer == 1)
			{
				if (pointerX != -1 && pointerY != -1)
				{
					// ddx alternates 0 and 1 every 4 ticks of game.nGameStatus[0], making the
					// cursor bob.
					final int ddx = (game.nGameStatus[0] / 4) % 2;
					disp.drawUI(g, disp.uiSTRole, pointerX + ddx, pointerY + ddx, 5, 2, null);
				}

				// dd cycles 1, 2, 3 every 2 ticks, nudging the scroll arrows.
				int dd = game.nGameStatus[0] / 2 % 3 + 1;
				if (nGoodsSel > 0)
					disp.drawUI(g, disp.uiMenu, tpx4 - 24 - dd, tpy4 - 7, 4, 0, null);
				// The down arrow shows only while lines remain below the visible window.
				if (Str != null && nGoodsSel + nLine < Str.length)
					disp.drawUI(g, disp.uiMenu, (tpx4 - 28) + dd, (tpy4 - 7), 4, 1, null);
			}
			np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 1);
			drawButton(g, MainDisp.decWidth - np[0], np[1], 4);
		}
		else
		{
			MainDisp.drawDString(MainDisp.splitString(disp.strGameData[nUIStatus + MainDisp.IDS_TASK], '\n')[0], tpx1 + 5, tpy1 + 4, g,
					0xFFFFFF, 0, 20);
			int dh = disp.nLineH;
			int nLine = nRollTotal;
			int by = tpy3 + 4;
			String[] Str = null;

			Str = ItemStr;
			if (Str != null)
			{
				for (int i = 0; i < nLine; i++)
				{
					final int id = i + nGoodsSel;
					if (id >= Str.length)
						break;
					MainDisp.drawDString(Str[id], tpx3 + 5, by, g, 0xFFFFFF, 0, 20);
					by += dh;
				}
			}

			int dd = game.nGameStatus[0] / 2 % 3 + 1;
			if (nGoodsSel > 0)
				disp.drawUI(g, disp.uiMenu, tpx4 - 55 - dd, tpy4 - 17, 4, 0, null);
			if (Str != null && nGoodsSel + nLine < Str.length)
				disp.drawUI(g, disp.uiMenu, tpx4 - 50 + dd, (tpy4 - 17), 4, 1, null);

			np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 1);
			// Single-task mode draws button style 1; list mode uses style 4.
			drawButton(g, MainDisp.decWidth - np[0], np[1], 1);
		}

		game.bUpdate = 0;
	}

	void doKey(int nKey, final int ns, final int nPoint)
	{
		// While game.player.PetGuide is set, taps are not mapped and nKey is used as passed.
		if (!game.player.PetGuide)
		{
			disp.ClearPointerRect();
			if (nPoint != 0)
			{
				game.disp.playSound(44);
				// nPoint packs x in the high 16 bits and y in the low 16; e.g. (100 << 16) | 50
				// gives px 100, py 50.
				final int px = nPoint >> 16;
				final int py = nPoint & 0xFFFF;

				short[] np;
				short tpx, tpy;

				disp.clearPointer();
				np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass,
						0);
				tpx = np[0];
				tpy = np[1];
				np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass,
						1);

				disp.setPointerRect(0, tpx, np[1] - 40, 40, 40, MainDisp.KEY_SOFTKEY1);
				disp.setPointerRect(1, np[0] - 50, tpy, 50, 50, MainDisp.KEY_SOFTKEY2);

				// The result of this first lookup is discarded; nKey comes from the layer-specific
				// lookup below.
				disp.PointerArea(px, py);
				if (nUIStatus == -1)
					PointBar(px, py);
				if (nUILayer == 0)
				{
					// In layer 0, any tap inside a 480x270 area centered on screen becomes
					// SOFTKEY1, entering layer 1.
					disp.setPointerRect(2, MainDisp.decWidth / 2 - 240, MainDisp.decHeight / 2 - 110, 480, 270, MainDisp.KEY_SOFTKEY1);
					nKey = disp.PointerArea(px, py);
				}
				else
				{
					np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2,
							nDrawClass, 3);
					// In layer 1, the list arrows map to NUM2 and NUM8 and the detail arrows to
					// NUM4 and NUM6.
					disp.setPointerRect(2, (MainDisp.decWidth >> 1) - 18, np[1] - 27, 21, 21, MainDisp.KEY_NUM2);
					disp.setPointerRect(3, (MainDisp.decWidth >> 1) + 2, np[1] - 27, 21, 21, MainDisp.KEY_NUM8);

					np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2,
							nDrawClass, 5);
					final int dd = game.nGameStatus[0] / 2 % 3 + 1;
					disp.setPointerRect(4, np[0] - 75 + dd, np[1] - 29, 21, 21, MainDisp.KEY_NUM4);
					disp.setPointerRect(5, np[0] - 50 - dd, np[1] - 29, 21, 21, MainDisp.KEY_NUM6);
					nKey = disp.PointerArea(px, py);
				}
			}
		}

		switch (nKey)
		{
		case MainDisp.KEY_SOFTKEY3:
		case MainDisp.KEY_NUM5:
		case MainDisp.KEY_SOFTKEY1:
			if (nUILayer == 0)
			{
				nGoodsType = 0;
				if (HadTask != null)
					getTasks(HadTaskId[nGoodsType], nRollSel);
				nUILayer = 1;
			}
			else
			{
				if (nUIStatus != -1)
				{
					// Confirming a single task sets its state to 1, returns nTaskType to list mode
					// and leaves the UI, returning before the redraw flag is set.
					game.nGameTask[nUIStatus][0] = 1;
					game.nTaskType = -1;
					nUILayer = 0;
					ExitGameUI();
					return;
				}
			}
			disp.clearKey();
			break;
		case MainDisp.KEY_NUM6:
		case MainDisp.KEY_NUM4:
		case MainDisp.KEY_LEFT_ARROW:
		case MainDisp.KEY_RIGHT_ARROW:
			if (nUILayer == 0)
			{
				if (nKey == MainDisp.KEY_RIGHT_ARROW || nKey == MainDisp.KEY_LEFT_ARROW || nKey == MainDisp.KEY_NUM4 || nKey == MainDisp.KEY_NUM6)
					InterfaceSwitch(nKey, nDrawClass);
			}
			else if (ItemStr != null)
				nGoodsSel = (byte) MainDisp.runLRUD(nGoodsSel, ItemStr.length - nRollTotal + 1, nKey, 1, nRollTotal);
			disp.clearKey();
			break;
		case MainDisp.KEY_SOFTKEY2:
			if (nUILayer == 1)
			{
				if (nUIStatus == -1)
				{
					// Back from layer 1 in list mode resets selection and scrolling; in
					// single-task mode back does nothing.
					nUILayer = 0;
					nGoodsSel = 0;
					nGoodsSelY = 0;
					nGoodsType = 0;
					nOffset = 0;
				}
			}
			else if (nUIStatus == -1)
			{
				game.inUI = false;
				nGoodsSel = 0;
				game.nTaskType = -1;
				ExitGameUI();
				return;
			}
			disp.clearKey();
			break;
		case MainDisp.KEY_UP_ARROW:
		case MainDisp.KEY_DOWN_ARROW:
		case MainDisp.KEY_NUM2:
		case MainDisp.KEY_NUM8:
			if (nUILayer == 0)
			{
				if (nKey == MainDisp.KEY_DOWN_ARROW || nKey == MainDisp.KEY_NUM8)
				{
					nGoodsType = 0;
					if (HadTask != null)
						getTasks(HadTaskId[nGoodsType], nRollSel);
					nUILayer = 1;
				}
			}
			else
			{
				if (nUIStatus == -1)
				{
					nGoodsSel = 0;
					if (HadTask != null)
					{
						// Moving the selection resets the detail scroll and puts nOffset one below
						// it; e.g. selecting entry 3 gives nOffset 2, showing entries 2 and 3.
						nGoodsType = (byte) MainDisp.runLRUD(nGoodsType, nRoll, nKey, 2);
						if (nGoodsType > 0)
							nOffset = (short) (nGoodsType - 1);
						getTasks(HadTaskId[nGoodsType], nRollSel);
					}
				}
			}
			disp.clearKey();
			break;
		}
		nDrawClass = 4;
		game.bUpdate |= 0x1;
	}

	void getTasks(final int id, final int strWidth)
	{
		Vector v = new Vector();
		ItemStrVaule = game.disp.splitString(game.disp.strGameData[id + MainDisp.IDS_TASK], '\n');
		int i;
		for (i = 1; i < ItemStrVaule.length; i++)
		{
			if (i == 2)
			{
				if (game.nGameTask[id][1] != 0)
				{
					if (game.nGameTask[id][1] == 1)
					{
						ItemStrVaule[i] += "   "
								+ Math.min(game.ItemAmount(game.nGameTask[id][2]
										+ game.player.nGoodsOffset, false, false), game.nGameTask[id][3]) + "/"
								+ game.nGameTask[id][3];
					}
					else if (game.nGameTask[id][1] == 3)
					{
						ItemStrVaule[i] += "   "
								+ game.ItemAmount(game.nGameTask[id][2], true, true) + "/"
								+ game.nGameTask[id][3];
					}
					else
						ItemStrVaule[i] += "   " + game.nGameTask[id][4] + "/" + game.nGameTask[id][3];
				}
			}
			final String strInfo[] = game.disp.splitString(ItemStrVaule[i], strWidth, false, 0, true);
			for (int j = 0; j < strInfo.length; j++)
			{
				v.addElement(strInfo[j]);
			}
		}

		ItemStr = new String[v.size()];
		for (i = 0; i < v.size(); i++)
		{
			ItemStr[i] = (String) v.elementAt(i);
		}
		// Emptied after copying into ItemStr.
		v.removeAllElements();
	}
}
