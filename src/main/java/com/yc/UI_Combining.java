/*
 * Crafting screen: drawUI paints eight category buttons, a two-row page of craftable goods for the
 * chosen category, the materials the selected goods need with owned and required counts, and two
 * pop-ups (an action menu and a scrollable detail text), while doKey turns keys and touches into
 * changes of the selection state inherited from GameUI. nUILayer 0 means the screen is not yet
 * focused; in layer 1, nUIStatus 0 puts focus on the category row and 1 on the goods grid, and
 * nSelDetailed 0, 1 or 2 means no pop-up, the menu, or the detail view. A category change calls
 * getSetTempGoods(3, nGoodsType) and then getTotalGoods, so nTempGoods and nGoodsTotal describe
 * the current list before the next draw. combine checks materials and calls MadeArming to consume
 * them and deliver the goods, and payForCombine grants the goods remembered when materials were
 * short.
 */
package com.yc;

import sevn.android.api.lcdui.Graphics;

public class UI_Combining extends GameUI {

	/**
	 * First visible line of the wrapped detail text in the nSelDetailed 2 view; doSelect sets it
	 * to 0 when that view opens, and the scroll keys move it.
	 */
	int nOffset;
	/**
	 * Subtracted from every y of the material list; the handlers shown here only ever reset it,
	 * together with MoveTime, to 0.
	 */
	short MoveStr = 0;
	short MoveTime = 0;
	/**
	 * Lines of the detail text, rebuilt on each draw of the detail view and read by doKey to limit
	 * scrolling.
	 */
	String[] itemInfo = {""};
	/**
	 * Subtracted from disp.nLineH when stepping between material rows, so 0 keeps the full line
	 * height.
	 */
	byte offsetY = 0;
	
	/**
	 * Sets up a grid of 8 columns by 2 rows with 35-pixel cells; nGoodsTotal starts as one full
	 * page, 8*2 = 16, until a category list is loaded.
	 */
	public UI_Combining(Games g) {
		super(g);

		disp = g.disp;
		nByteDataWH[2] = 35;
		nByteDataWH[1] = 2;
		nByteDataWH[0] = 8;
		nGoodsTotal = (short)(nByteDataWH[0]* nByteDataWH[1]);
	}
	/**
	 * Positions come from disp.Fin_getFrame points of layout nDrawClass: points 4 and 5 are the
	 * info box corners, 6–13 the category buttons, 18 and 19 the grid corners, and 1 the soft
	 * keys, so moving an element means changing that layout rather than the offsets here.
	 */
	@Override
	void drawUI( Graphics g, int ns)
	{
		drawRole(g,  nDrawClass, 0);
		// -1 means no cursor position found yet; the category loop and later the grid loop store
		// the spot where the cursor is drawn.
		int pointerX = -1;
		int pointerY = -1;
		byte offY = 5;

		short []np = disp.Fin_getFrame(null,	disp.uiSTStatus,	MainDisp.decWidth/2,	MainDisp.decHeight/2	, nDrawClass,2);
		short startX = np[0];
		short startY = np[1];
		
		disp.Fin_getFrame(null,	disp.uiSTStatus,	MainDisp.decWidth/2,	MainDisp.decHeight/2	, nDrawClass,3);
		
		{
			np = disp.Fin_getFrame(null,	disp.uiSTStatus,	MainDisp.decWidth/2,	MainDisp.decHeight/2, nDrawClass,4);
			short tpx = np[0];
			short tpy = np[1];
			
			np = disp.Fin_getFrame(null,	disp.uiSTStatus,	MainDisp.decWidth/2,	MainDisp.decHeight/2	, nDrawClass,5);
			short tpx2 = np[0];
			short tpy2 = np[1];
			
			// The info box spans frame point 4 to frame point 5; for example, corners (10,20) and
			// (210,120) give a 200x100 frame.
			disp.drawFrame(g,	tpx, tpy, tpx2-tpx, tpy2-tpy, 0xffe9bd, 16, 16,1,5, 3);
		}
		drawCompare(g, 20);

		// 8个按钮
		for (int i = 0; i<8; i++)
		{
			// Category button i sits at frame point i+6, and arrow images are drawn only beside
			// the first and the last button.
			np = disp.Fin_getFrame(null,	disp.uiSTStatus,	MainDisp.decWidth/2,	MainDisp.decHeight/2,	nDrawClass,(i+6));
			disp.drawUI(g, disp.uiMenu, np[0], np[1], 4, 4, null);

			if (i == 0){
				disp.drawUI(g, disp.uiSTRole, np[0]-42, np[1]-11, 5, 3, null);
			}
			if (i == 7){
				disp.drawUI(g, disp.uiSTRole, np[0]+22, np[1]-11, 5, 4, null);
			}

			if (i == nGoodsType)
			{
				pointerX = np[0]; 
				pointerY = np[1];
			}

			// 图标
			disp.drawUI(g, disp.uiSTRole,  np[0]-7, np[1]-7, 9, i+54, null);

		}
		// The category cursor is shown only while layer 1 has focus on the category row.
		if ((pointerX != -1)&&(pointerY != -1)){
			if (nUIStatus == 0 && nUILayer == 1){
				disp.drawUI(g, disp.uiMenu,pointerX, pointerY, 4, 5, null);
			}
		}

	{
	
		
		// 矩形框1
		{
			np = disp.Fin_getFrame(null,	disp.uiSTStatus,	MainDisp.decWidth/2,	MainDisp.decHeight/2, nDrawClass, 18);
			short tpx = np[0];
			short tpy = np[1];
				
			np = disp.Fin_getFrame(null,	disp.uiSTStatus,	MainDisp.decWidth/2,	MainDisp.decHeight /2, nDrawClass,19);
			
			int dh = nByteDataWH[2];// 35
			int iCol = nByteDataWH[0];// 8
			
			// Centres the grid: box width minus the span from the first to the last cell origin
			// plus one 16-pixel cell, halved, then 2 pixels left; a 300-pixel box gives 300 -
			// (7*35+16) = 39, and 39/2-2 = 17.
			int offx = ((np[0]-tpx) - ((iCol- 1)*dh + 16)) / 2-2;
			int offy = ((np[1]-tpy) - ((nByteDataWH[1]-1)*dh + 16)) / 2;

			// Rows needed, rounded up: 19 goods in 8 columns give 19/8 = 2 plus (3+7)/8 = 1, so 3
			// rows, while 16 goods give 2 plus (0+7)/8 = 0.
			int total = nGoodsTotal/iCol + ((nGoodsTotal%iCol) + iCol - 1)/iCol;
			
			int nLine = total;
			// A page never shows more than nByteDataWH[1] rows.
			if (nLine > nByteDataWH[1])
				nLine = nByteDataWH[1];


			// First index of the page holding the selection: with 16 per page, nGoodsSel 19 gives
			// 19/16*16 = 16, so the second page starts at id 16.
			int iBase = nGoodsSel/(nLine*iCol)*(nLine*iCol);

			int by = tpy + offy+0;
			int id = 0;

			// 格子
			for (int i = 0; i<nLine; i++)
			{
				for (int j = 0; j<iCol; j++)
				{
					id = i*iCol+j+iBase;
					int pex = tpx + offx + j*dh;
					
					// Stops at the first slot past the list; the check after the row loop repeats
					// the test so no further rows are drawn.
					if (id >= nGoodsTotal)
					{
						break;
					}
					else
						//系统选择图标（即选择框）和背景框
						disp.drawUI(g,  disp.uiMenu, pex + 8, by + 8, 4, 4, null);


					{
						if (nTempGoods != null && id < nTempGoods.length)
						{
							// Column 10 of an nTempGoods row is the icon frame of those goods.
							disp.drawUI(g, disp.uiSTRole,  pex+ 1, by+ 1, 9, nTempGoods[id][10], null);
						}
					
				
						if (id == nGoodsSel){
							pointerX = pex+8; 
							pointerY = by+8;
						}
					}
				
				
				}
				
				if (id >= nGoodsTotal)
					break;
				by += dh;
			}
			if ((pointerX != -1)&&(pointerY != -1)){
			
					// The grid cursor is shown only while the grid has focus.
					if (nUIStatus == 1 && nUILayer == 1)
						disp.drawUI(g,  disp.uiMenu, pointerX, pointerY, 4, 5, null);
			
			}
			
			//翻页箭头
			if (nGoodsSel >= nLine*iCol)
				disp.drawUI(g, disp.uiMenu, np[0]+30, np[1]-58, 4, 2, null);

			// Down arrow while the selection is before the first index of the last page: 19 goods
			// give (18/16)*16 = 16, so the arrow shows for selections 0–15.
			if (nGoodsSel < ((nGoodsTotal - 1)/(nLine*iCol) )*(nLine*iCol))
				disp.drawUI(g, disp.uiMenu, np[0]+30, np[1]-10, 4, 3, null);

		}
	
		// 矩形2
		{
			np = disp.Fin_getFrame(null,	disp.uiSTStatus,	MainDisp.decWidth/2,	MainDisp.decHeight/2	, nDrawClass,4);
			short tpx = np[0];
			short tpy =np[1];
		
			np = disp.Fin_getFrame(null,	disp.uiSTStatus,	MainDisp.decWidth/2,	MainDisp.decHeight/2	, nDrawClass,5);
			short tpx2 = np[0];
			short tpy2 = np[1];
		
			//! 道具说明文字
			int color = 0;
			
			// The heading is a category label when focus is on the category row, and the name of
			// the selected goods otherwise.
			String itemName = getItemName(nUIStatus == 1?nGoodsSel:nGoodsType, false);
			if (nUIStatus == 0)
			{
				color = 0;
			}
			else if (nUIStatus == 1)
			{
				if (nTempGoods != null &&nGoodsSel < nTempGoods.length)
				{
					// Only goods of a type below 16 get a colour value, read from column 13 of the
					// furnishment table (types below 9) or of the potions table; everything else
					// keeps 0, which draws white.
					if (nTempGoods[nGoodsSel][3] < 16)
						color = disp.vecGetSetData(nTempGoods[nGoodsSel][3]<9?disp.nFurnishmentData:disp.nPotionsData, nTempGoods[nGoodsSel][0], 13, 0, null, false);
				}
			
			}
		
			// Values 0–6 choose a colour; any other value leaves the Graphics colour as it was.
			switch (color)
			{
				case 6:
					g.setColor(0xff0000);
					break;
				case 5:
					g.setColor(0xee3e00);
					break;
				case 4:
					g.setColor(0xc100d8);
					break;
				case 3:
					g.setColor(0x39e7ef);
					break;
				case 2:
					g.setColor(0x00FF00);
					break;
				case 0:
				case 1:
					// 白色
					g.setColor(0xffffff);
					break;
			}
			int ix = 21;
			if (nUILayer == 1)
			{
				
				
				if (nUIStatus == 0)
				//道具名字
					g.drawString(itemName, (tpx2-tpx)/2+tpx,tpy + 5,  Graphics.HCENTER|Graphics.TOP);
			
			// 图标
				if (nUIStatus == 1 && nTempGoods != null && nGoodsSel < nTempGoods.length)
				{
					int by2 = tpy + 1;
					// Each needItem row is one requirement: column 0 kind (0 = not needed), 1 id,
					// 2 required count, 3 type, 4 icon frame; row 0 is always drawn and rows 1 and
					// 2 only when their kind is non-zero.
					short [][]needItem = NeedItemAmount(nTempCombineGoodsID[nGoodsSel]);
				
					by2+=2;
				
					short[] clipA = new short[4];
					clipA[0] = (short)(tpx + 5);
					clipA[1] = (short)(tpy + 0);
					clipA[2] = (short)(tpx2 - 5);
					clipA[3] = (short)(tpy2 + 0);
					disp.drawUI(g, disp.uiSTRole,  tpx2 - 75,  by2+5, 16, 22, null);
					disp.drawUI(g, disp.uiSTRole,  tpx2 - 75,  by2+5, 16, 25, null);
					// Clips to the info box so that shifted lines do not spill out; this clip
					// stays in force until it is reset to the full screen before the pop-ups.
					g.setClip(tpx, tpy+0, (tpx2-tpx+0), (tpy2-tpy+0));
					g.drawString(itemName, tpx+5 ,  by2-MoveStr, Graphics.LEFT|Graphics.TOP);
				
					by2 +=  disp.nLineH - offsetY;
				
				
					int icon = 0;
				
					icon = needItem[0][4];
					disp.drawUI(g, disp.uiSTRole,  tpx + ix, by2+1-MoveStr, 9,icon, clipA);
				
				
				
					String itemName1 = getNeedItemName(needItem[0][3], needItem[0][1]);
					MainDisp.drawDString(itemName1, tpx + ix + 20, by2-2-MoveStr, g, 0xFFffff, 0, Graphics.LEFT|Graphics.TOP);
				
				
					int amount = 0;
					
					// The owned count depends on the requirement type: below 9 uses ItemAmount(id,
					// true, true), 9–16 uses ItemAmount(id, false, false), 17 adds
					// player.nGoodsOffset to the id, and 18 or more shows the soul total.
					if (needItem[0][3] < 9)
						amount = game.ItemAmount(needItem[0][1], true, true);
					else if (needItem[0][3] < 17)
						amount = game.ItemAmount(needItem[0][1], false, false);
					else if (needItem[0][3] < 18)
						amount = game.ItemAmount(needItem[0][1]+game.player.nGoodsOffset, false, false);
					else
						amount = game.player.nSoul;

					String temps = String.valueOf(amount);

					// Shown as owned/required, for example "3/5".
					String amountText = temps + "/" + needItem[0][2];
					// Placed after the name, using the font width of the name to find its end.
					game.disp.drawString(g, tpx + ix + 25 +MainDisp.font.stringWidth(itemName1), by2+ 4+0-MoveStr, amountText,false, clipA,14, 7);

					// The second row counts owned amounts with the same type thresholds as the
					// first.
					if (needItem[1][0] != 0)//如果是0：道具0表示不需要第二种道具
					{
						by2 += disp.nLineH - offsetY;
					
						icon = needItem[1][4];
						disp.drawUI(g, disp.uiSTRole,  tpx+ ix, by2+1-MoveStr, 9, icon, clipA);
					
						itemName1 = getNeedItemName(needItem[1][3], needItem[1][1]);
						MainDisp.drawDString(itemName1, tpx + ix + 20, by2-2-MoveStr, g, 0xFFffff, 0, Graphics.LEFT|Graphics.TOP);
					
						if (needItem[1][3] < 9)
							amount = game.ItemAmount(needItem[1][1], true, true);
						else if (needItem[1][3] < 17)
							amount = game.ItemAmount(needItem[1][1], false, false);
						else if (needItem[1][3] < 18)
							amount = game.ItemAmount(needItem[1][1]+game.player.nGoodsOffset, false, false);
						else
							amount = game.player.nSoul;
					
						temps = String.valueOf(amount);

						amountText = temps + "/" + needItem[1][2];
						game.disp.drawString(g, tpx + ix + 25 + MainDisp.font.stringWidth(itemName1), by2 + 4+0-MoveStr, amountText, false, clipA,14,7);
					}
				
					// The third requirement row, drawn only when its kind is non-zero.
					if (needItem[2][0] != 0)
					{
						by2 += disp.nLineH - offsetY;
					
						icon = needItem[2][4];
						disp.drawUI(g, disp.uiSTRole,  tpx+ ix, by2+1-MoveStr, 9, icon, clipA);
					
						itemName1 = getNeedItemName(needItem[2][3], needItem[2][1]);
						MainDisp.drawDString(itemName1, tpx + ix + 20, by2-2-MoveStr, g, 0xFFffff, 0, Graphics.LEFT|Graphics.TOP);
					
						if (needItem[2][3] < 9)
							amount = game.ItemAmount(needItem[2][1], true, true);
						else if (needItem[2][3] < 17)
							amount = game.ItemAmount(needItem[2][1], false, false);
						else if (needItem[2][3] < 18)
							amount = game.ItemAmount(needItem[2][1]+game.player.nGoodsOffset, false, false);
						else
							amount = game.player.nSoul;
					
						temps = String.valueOf(amount);
						amountText = temps + "/" + needItem[2][2];
						game.disp.drawString(g, tpx + ix + 25 + MainDisp.font.stringWidth(itemName1),by2+ 4+0-MoveStr, amountText,false, clipA,14,7);
					}

				
				
				}
			}
		
		}
	
	}
	
	//! 详细属性
	g.setClip(0,0,MainDisp.decWidth,MainDisp.decHeight);
	// Action menu: its height is one 30-pixel line more than the number of Button entries, so two
	// entries give a 90-pixel frame centred on screen.
	if (nSelDetailed == 1){
		{
			byte lineH = 30;
			short wy = (short)((Button.length + 1)* lineH);
			
			short nWidth = 160;
			
			disp.drawFrame(g,	MainDisp.decWidth/2 - nWidth/2 - 5, MainDisp.decHeight/2 - wy/2, 
					nWidth+10, wy, 0xe7dfb5, 16, 16,1,5, 3);
			
			drawButton(g,		MainDisp.decWidth/2 - nWidth / 2,	 	MainDisp.decHeight/2+ wy/2, 3);
	
		
		
			// disp.RectX to RectH record the 160x20 area of the first menu line.
			disp.RectX = MainDisp.decWidth / 2 - nWidth / 2;
			disp.RectY = MainDisp.decHeight / 2 - wy / 2 + offY;
			disp.RectW = nWidth;
			disp.RectH = 20;
		
		
		
			for (int i = 0; i < Button.length; i++)
			{
				// Entry i draws image Button[i] of group 22, so the same values that doSelect
				// switches on also pick the images.
				disp.drawUI(g, disp.uiSTRole,	MainDisp.decWidth/2 ,MainDisp.decHeight/2 - wy/2 + offY + 3+i * lineH, 22, Button[i], null);
			
				if (i == nGoodsSelY)
				{
					// The cursor bobs: nGameStatus[0]/2 % 3 + 1 cycles through 1, 2 and 3, moving
					// once per two steps of that counter.
					int ddx = game.nGameStatus[0]/2 % 3+1;									
					disp.drawUI(g, disp.uiSTRole, MainDisp.decWidth/2+6+ddx, MainDisp.decHeight/2-wy/2+ offY + i * lineH +ddx+10, 5, 2, null);
				}
			}
		}
	}


	// Detail view: a fixed frame, 240 wide and 250 high, centred on screen.
	if (nSelDetailed == 2)
	{

		// 背景
		{
		
			short wy = 50 * 5;
			
			short nWidth = 240;
		
	
			disp.drawFrame(g,	MainDisp.decWidth/2 - nWidth/2 - 5, MainDisp.decHeight/2 - wy/2, 
					nWidth+10, wy, 0xe7dfb5, 16, 16,1,5, 3);
		
		}


		{
			// temp collects extra lines added below the description; the enchant line appears for
			// category 0 on the category row or for grid goods of type 1.
			String temp = "";
			//附魔
			if (nUIStatus == 0 && nGoodsType == 0 || nUIStatus == 1 && nTempGoods[nGoodsSel][3] == 1)
			{
			
			
				String[] temp1 = {""};
			
				//附魔
				if ((nUIStatus==0?game.player.nFurnishment[0][4]:nTempGoods[nGoodsSel][4]) > 0)
				{
				
					// Column 4 holds an enchant id that is 1-based, with 0 meaning none; it is
					// looked up in the potions table at id + nFMOffset - 1, and the text after '/'
					// is shown.
					disp.vecGetSetData(disp.nPotionsData, (nUIStatus==0?game.player.nFurnishment[0][4]:nTempGoods[nGoodsSel][4]) + game.player.nFMOffset - 1, 0, 0, temp1, false);
					temp1[0] = MainDisp.splitString(temp1[0], '/')[1];
				}
				else
					temp1[0] = "无";
	
				temp += "\n附魔：" + temp1[0];
			}
		

			//孔
			byte HoleNum = checkHole(nUIStatus == 1?nTempGoods[nGoodsSel][0]:game.player.nShortData[nGoodsType + 15] - 1);
			// Hole lines are shown only for the category row or for grid goods of a type below 9.
			if (HoleNum > 0 && nUIStatus == 0
					|| HoleNum > 0 && nUIStatus == 1 && nTempGoods[nGoodsSel][3] < 9)
			{
				for (int i = 0; i < HoleNum; i++)
				{
					String[] temp1 = {""};				
					//宝石
					if ((nUIStatus==0?game.player.nFurnishment[nGoodsType][i+5]:nTempGoods[nGoodsSel][i+5]) > 0)
					{
						// Gem ids in columns 5 and up are 1-based as well and are offset by
						// nBaoshiOffset.
						disp.vecGetSetData(disp.nPotionsData, (nUIStatus==0?game.player.nFurnishment[nGoodsType][i+5]:nTempGoods[nGoodsSel][i+5]) +game.player.nBaoshiOffset- 1, 0, 0, temp1, false);
						temp1[0] = MainDisp.splitString(temp1[0], '/')[1];
					}
					else
						temp1[0] = "无";
	
					temp += "\n孔" + (i + 1) + "：" + temp1[0];
				}
			
			}
		
		

			{

				// Heading, description and extra lines are wrapped to 230 pixels.
				itemInfo = disp.splitString(getItemName(nUIStatus == 1?nGoodsSel:nGoodsType, false) + "：\n" + getItemInfo(nUIStatus == 1?nGoodsSel:nGoodsType) + temp, 
						240 - 10, false, 0, true);
			
				Dialog.getInstance(game).drawMessage(g, MainDisp.decWidth/2-240/2 + 5, MainDisp.decHeight/2-(50 * 5)/2 + offY, 
							240+10, (50 * 5)-5, itemInfo, nOffset, null, 0xffffff, 0, false);
			
			
				// Visible lines are 240 / nLineH, for example 240/24 = 10; the arrows show when
				// text lies above or below the window.
				int Line = 240/disp.nLineH;		
				
			
				if(nOffset > 0)
					disp.drawUI(g, disp.uiMenu, MainDisp.decWidth/2-15, MainDisp.decHeight/2+ (50 * 5)/2 - 15, 4, 2, null);
				if(nOffset + Line < itemInfo.length)
					disp.drawUI(g, disp.uiMenu, MainDisp.decWidth/2+5, MainDisp.decHeight/2+ (50 * 5)/2 - 15, 4, 3, null);
			
			}
		
			drawButton(g, MainDisp.decWidth/2 - 240/2, MainDisp.decHeight/2+ (50 * 5)/2, 2);
		}
	
	}
	
	
	
	
		// The soft keys mirror frame point 1 horizontally and are drawn at decWidth minus its x.
		np = disp.Fin_getFrame(null,	disp.uiSTStatus,	MainDisp.decWidth/2,	MainDisp.decHeight/2	, nDrawClass,1);
		drawButton(g, 	MainDisp.decWidth-np[0], 	np[1], 4);
		drawButton(g, 	MainDisp.decWidth-np[0], 	np[1], 1);

	// Clears the redraw request that doKey sets with bUpdate |= 1.
	game.bUpdate = 0;

	}
	

	/**
	 * The touch step first turns a touch into a key code through pointer rectangles, and a single
	 * switch then acts on that code; the list refresh and the touch step run only when neither
	 * guide flag is set, but the switch runs in every case.
	 */
	void doKey(int nKey, int ns, int nPoint)
	{
		if (!game.player.CombineGuide && !game.player.PetGuide)
			{

				disp.ClearPointerRect();
				// Reloads the list so that nTempGoods and nGoodsTotal are current before any hit
				// test.
				getSetTempGoods(3, nGoodsType);
				nGoodsTotal = getTotalGoods(0, 0);


				// 触摸屏
				if (nPoint != 0)
				{
		
					game.disp.playSound(44);
					// The touch point packs x into the high 16 bits and y into the low 16:
					// 0x00640032 gives px 100 and py 50.
					int px = (nPoint >> 16);
					int py = (nPoint & 0x0000ffff);
		
					disp.clearPointer();
					short []np;
					np = disp.Fin_getFrame(null,	disp.uiSTStatus , MainDisp.decWidth/2, MainDisp.decHeight/2	, nDrawClass, 0);
		
					short tpx = np[0];
					short tpy = np[1];
		
					np = disp.Fin_getFrame(null,	disp.uiSTStatus ,	MainDisp.decWidth/2,	MainDisp.decHeight/2,nDrawClass, 1);
		
		
					// Rectangles 0 and 1 are the soft keys; PointerArea returns the key of the
					// rectangle hit, or 0.
					disp.setPointerRect(0,		tpx,			np[1] - 40, 40, 40, MainDisp.KEY_SOFTKEY1);	
					disp.setPointerRect(1,		np[0] - 50,						tpy, 50, 50, MainDisp.KEY_SOFTKEY2);
		
		
					nKey = disp.PointerArea(px, py);
		
					PointBar(px, py);
		
		
					// While the screen is unfocused, a 480x270 area around the centre acts as
					// SOFTKEY1, so a tap there focuses the screen.
					if (nUILayer == 0)
					{
						disp.setPointerRect(2, MainDisp.decWidth/2-240,		MainDisp.decHeight/2-110, 480,270,MainDisp.KEY_SOFTKEY1);
						nKey = disp.PointerArea(px, py);
					}
					else
					{
						if (nSelDetailed == 0)
						{
							// Each touch in the main view resets the Add* values and the text
							// offsets to 0.
							AddXixue = 0;
							AddDot = 0;
							AddFreeze = 0;
							AddStun = 0;
							AddPojia = 0;
							AddMiss = 0;
							AddCri = 0;
							AddDef = 0;
			
					
							AddAtk = 0;
							AddMp = 0;
							AddHp = 0;
							MoveStr = 0;
							MoveTime = 0;
						
							short[] np1;
							
							boolean hKey = false;

						
							// Only taps that miss the soft keys are tested against the category
							// buttons, each a 24x24 square around frame point i+6.
							if (nKey == 0)
							{
								int[] pt = new int[4];
								for (int i = 0; i < 8; i++)
								{
									np1 = disp.Fin_getFrame(null,	disp.uiSTStatus,	MainDisp.decWidth/2,MainDisp.decHeight/2	, nDrawClass, i + 6);
									pt[0] = np1[0] - 12;
									pt[1] = np1[1] - 12;
									pt[2] = np1[0] + 12;
									pt[3] = np1[1] + 12;
									
									if (MainDisp.isInRect(pt, px, py))
									{
										nUIStatus = 0;

										nGoodsType = (short) i;
										nGoodsSel = 0;
										getSetTempGoods(3, nGoodsType);
										nGoodsTotal = getTotalGoods(0, 0);
										hKey = true;
			
									}
								}
		
						
								// When no category is hit, rectangles are added for the category
								// arrows (NUM1, NUM3), an 80x24 area at the top right of the info
								// box (NUM0, combine), and the page arrows drawn by drawUI (NUM2,
								// NUM8).
								if (!hKey)
								{
									np1 = disp.Fin_getFrame(null,	disp.uiSTStatus	,	MainDisp.decWidth/2,	MainDisp.decHeight/2	, nDrawClass,		6);
									short tpx1 = np1[0];
									short tpy1 = np1[1];
									np1 = disp.Fin_getFrame(null,	disp.uiSTStatus	,	MainDisp.decWidth/2,	MainDisp.decHeight/2	, nDrawClass,		13);
								
									disp.setPointerRect(2, tpx1 - 46,	tpy1 - 12,		32,		24,		MainDisp.KEY_NUM1);
									disp.setPointerRect(3, np1[0] + 16,		np1[1] - 12,	32,		24,		MainDisp.KEY_NUM3);
								
								
								
									np1 = disp.Fin_getFrame(null,	disp.uiSTStatus	,	MainDisp.decWidth/2,	MainDisp.decHeight/2	, nDrawClass,		4);
									short rowX = np1[0];
									tpy1 = np1[1];

									np1 = disp.Fin_getFrame(null,	disp.uiSTStatus, MainDisp.decWidth/2,	MainDisp.decHeight/2	  , nDrawClass,		5);
									disp.setPointerRect(4, np1[0] - 75 - 8,		tpy1 + 6-4, 80, 24, MainDisp.KEY_NUM0);
								
									np1 = disp.Fin_getFrame(null,	disp.uiSTStatus, MainDisp.decWidth/2,	MainDisp.decHeight/2	  , nDrawClass,		19);
									disp.setPointerRect(5, np1[0] + 30 - 6,	np1[1] - 58 - 8, 24, 24, MainDisp.KEY_NUM2);
									disp.setPointerRect(6, np1[0] + 30 - 6,	np1[1] - 10 - 8, 24, 24, MainDisp.KEY_NUM8);
								
								
									np1 = disp.Fin_getFrame(null,	disp.uiSTStatus, MainDisp.decWidth/2,	MainDisp.decHeight/2	  , nDrawClass,		18);
								
									nKey = disp.PointerArea(px, py);

									// Rows and page start use the same arithmetic as drawUI, so a
									// tapped cell maps to the id that is drawn there.
									if (nKey == 0)
									{	
										int iCol = nByteDataWH[0];
										int total = nGoodsTotal/iCol + ((nGoodsTotal%iCol) + iCol - 1)/iCol;
									
										int nLine = total;
										if (nLine > nByteDataWH[1])
											nLine = nByteDataWH[1];

										int iBase = nGoodsSel/(nLine*iCol)*(nLine*iCol);
								
										// Returns the cell index on the current page, or -1 for a
										// miss.
										int nc = disp.getPointerNum(px, py, nLine, iCol, np1[0] - 25, np1[1] - 5, nByteDataWH[2],nByteDataWH[2], 0, 0);
										if (nc != -1 && nc + iBase < nGoodsTotal)
										{	
										
											// A second tap on the cell that is already selected,
											// while the grid has focus, becomes KEY_NUM5 and opens
											// the menu through the switch; a first tap only moves
											// the selection.
											if (nc + iBase == nGoodsSel)
												if (nUIStatus == 1)
													
														nKey = MainDisp.KEY_NUM5;
											
									
											nGoodsSel = (short) (nc + iBase);
											nUIStatus = 1;
										}
									}
			
								}
						
							}
					
					
						}
						else if (nSelDetailed == 1)
						{
							// In the menu, taps are resolved by getButtomPointer.
							nKey = getButtomPointer(px, py);
						}
						else if (nSelDetailed == 2)
						{
							disp.clearPointer();
					
							short nWidth = 240;
							// Detail view: two 21x21 arrows scroll as NUM2 and NUM8, and a 40x40
							// corner closes the view as SOFTKEY2.
							disp.setPointerRect(0, (MainDisp.decWidth>>1) - 18, 
								MainDisp.decHeight/2 + ((50 * 5)>>1) - 27, 21, 21, MainDisp.KEY_NUM2);
							disp.setPointerRect(1, (MainDisp.decWidth>>1) + 2, 
								MainDisp.decHeight/2 + ((50 * 5)>>1) - 27, 21, 21, MainDisp.KEY_NUM8);
					
							disp.setPointerRect(2, MainDisp.decWidth/2+nWidth/2-40, MainDisp.decHeight/2+((50 * 5)>>1)-40,40,40,MainDisp.KEY_SOFTKEY2);
							nKey = disp.PointerArea(px, py);
						}
					}
				}
			}

 
		switch (nKey)
		{
			// Confirm: focuses the screen from layer 0, moves from the category row to the first
			// goods, opens the menu for a valid selection, or runs the highlighted menu entry; in
			// the detail view it only resets values.
			case	MainDisp.KEY_SOFTKEY1:
			case	MainDisp.KEY_NUM5:
			case	MainDisp.KEY_SOFTKEY3:
					AddXixue = 0;
				AddDot = 0;
				AddFreeze = 0;
				AddStun = 0;
				AddPojia = 0;
				AddMiss = 0;
				AddCri = 0;
				AddDef = 0;
				
		
				AddAtk = 0;
			AddMp = 0;
			AddHp = 0;
				if (nUILayer == 0)
				{
					MoveStr = 0;
					MoveTime = 0;
					nUILayer = 1;
					getSetTempGoods(3, nGoodsType);
					nGoodsTotal = getTotalGoods(0, 0);
				}
				else
				{
					if (nSelDetailed == 0)
					{
						if (nUIStatus == 0)
						{

							nUIStatus = 1;
							nGoodsSel = 0;
							disp.clearKey();
							break;
						
						}
						else if (nUIStatus == 1){
							if (nTempGoods != null && nGoodsSel < nTempGoods.length)
							{
							
							
					
								// Builds Button before the menu opens, since drawUI and doSelect
								// read it.
								checkButtonType(nGoodsSel);
								nSelDetailed = 1;
							}
						}
					
					}
					else if (nSelDetailed == 1)
					{
						doSelect(nGoodsSelY);
				
					AddXixue = 0;
						AddDot = 0;
						AddFreeze = 0;
						AddStun = 0;
						AddPojia = 0;
						AddMiss = 0;
						AddCri = 0;
						AddDef = 0;
						
			
						AddAtk = 0;
					AddMp = 0;
					AddHp = 0;
					}
				}
			
			
				disp.clearKey();
			break;
		// NUM0 combines directly, without the menu, but only when the grid has focus on a valid
		// entry and no pop-up is open.
		case	MainDisp.KEY_NUM0:
					if (nUILayer == 1 && nUIStatus == 1 && nSelDetailed == 0 && nTempGoods != null
							&& nGoodsSel < nTempGoods.length)
					{
						combine();
					}
					
					break;
			// Back: closes an open pop-up, returns from layer 1 to layer 0 with the selection
			// reset and nGoodsTotal set to 16 again, or exits the UI from layer 0.
			case	MainDisp.KEY_SOFTKEY2:
					AddXixue = 0;
				AddDot = 0;
				AddFreeze = 0;
				AddStun = 0;
				AddPojia = 0;
				AddMiss = 0;
				AddCri = 0;
				AddDef = 0;
				
		
				AddAtk = 0;
			AddMp = 0;
			AddHp = 0;
					if((nUILayer == 1 )&& (nSelDetailed == 0))
					{
						MoveStr = 0;
						MoveTime = 0;
						nUILayer = 0;
						nGoodsSelX = 0;
						nGoodsSelY = 0;
						nGoodsSel = 0;
						nGoodsType = 0;
						nUIStatus = 0;
						nGoodsTotal =  (short)(nByteDataWH[0] * nByteDataWH[1]);
					}
					else
					{
						switch (nSelDetailed)
						{
						case 0:

							game.inUI = false;
							nGoodsSel  = 0;
							nGoodsType  = 0;
							ExitGameUI();

							// Returning here skips the nDrawClass change and the redraw request at
							// the end.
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

			// Previous category, wrapping from 0 to 7; the list is reloaded and the first goods
			// selected.
			case	MainDisp.KEY_NUM1:
					AddXixue = 0;
				AddDot = 0;
				AddFreeze = 0;
				AddStun = 0;
				AddPojia = 0;
				AddMiss = 0;
				AddCri = 0;
				AddDef = 0;
				
		
				AddAtk = 0;
			AddMp = 0;
			AddHp = 0;
					if((nUILayer == 1) && (nSelDetailed == 0))
				{
					MoveStr = 0;
					MoveTime = 0;
					if (nGoodsType == 0)
						nGoodsType = 7;
					else
						nGoodsType--;
					getSetTempGoods(3, nGoodsType);
					nGoodsTotal = getTotalGoods(0, 0);
					nGoodsSel = 0;
					disp.clearKey();
				}
			break;

			case	MainDisp.KEY_NUM2:
				case	MainDisp.KEY_NUM4:
				case	MainDisp.KEY_NUM6:
				case	MainDisp.KEY_NUM8:
				case	MainDisp.KEY_UP_ARROW:
				case	MainDisp.KEY_DOWN_ARROW:
					case	MainDisp.KEY_LEFT_ARROW:
						case	MainDisp.KEY_RIGHT_ARROW:
					AddXixue = 0;
				AddDot = 0;
				AddFreeze = 0;
				AddStun = 0;
				AddPojia = 0;
				AddMiss = 0;
				AddCri = 0;
				AddDef = 0;
				
		
				AddAtk = 0;
			AddMp = 0;
			AddHp = 0;
					if (nUILayer == 0)
					{ 
						// In layer 0, left and right go to InterfaceSwitch and down focuses the
						// screen.
						if ((nKey == MainDisp.KEY_RIGHT_ARROW) || (nKey == MainDisp.KEY_LEFT_ARROW) || (nKey == MainDisp.KEY_NUM4) || (nKey == MainDisp.KEY_NUM6))
						{
					

							InterfaceSwitch(nKey, nDrawClass);
						}
						if ((nKey == MainDisp.KEY_DOWN_ARROW) || (nKey == MainDisp.KEY_NUM8))
						{
							MoveStr = 0;
							MoveTime = 0;
							nUILayer = 1;
							getSetTempGoods(3, nGoodsType);
							nGoodsTotal = getTotalGoods(0, 0);
						}
					
					}
					else
					{
						if (nSelDetailed == 0)
						{
					MoveStr = 0;
					MoveTime = 0;
							switch (nUIStatus)
							{
								case	0:
									// On the category row, down drops into the grid and other
									// directions move through the 8 categories with runLRUD.
									if (nKey != MainDisp.KEY_DOWN_ARROW && nKey != MainDisp.KEY_NUM8)
									{
										nGoodsType = (short)MainDisp.runLRUD(nGoodsType, 8, nKey, 5);
										getSetTempGoods(3, nGoodsType);
										nGoodsTotal = getTotalGoods(0, 0);
									}
									else
									{
										nUIStatus = 1;
										nGoodsSel = 0;
									}
									break;
								case	1:
									// In the grid, up on the first row (nGoodsSel below 8) returns
									// to the category row; every other move goes to NextSel with
									// the row count rounded up (19 goods give 3 rows) and the last
									// index as the limit.
									if (nGoodsSel >= nByteDataWH[0] || (nKey != MainDisp.KEY_NUM2 && nKey != MainDisp.KEY_UP_ARROW))
									{
										int ta = nGoodsTotal/nByteDataWH[0] + ((nGoodsTotal%nByteDataWH[0])+(nByteDataWH[0] - 1))/nByteDataWH[0];
										nGoodsSel = (short)NextSel(nGoodsSel, ta, nByteDataWH[0], nGoodsTotal-1, nKey);
									
									}
									else
									{
									
										nUIStatus = 0;
										nGoodsSel = 0;
										getSetTempGoods(3, nGoodsType);
										nGoodsTotal = getTotalGoods(0, 0);
									
									}
									break;

							
							}
						
						}
						else if (nSelDetailed == 1)
						{
							nGoodsSelY = (byte)MainDisp.runLRUD(nGoodsSelY, Button.length, nKey, 2);
						}
						else if (nSelDetailed == 2)
						{
							// Scrolls only when the text has more lines than fit; 14 lines with 10
							// visible pass a range of 14 - 10 + 1 = 5 to runLRUD.
							int Line = 240/disp.nLineH;
							 
						if(itemInfo.length > Line)
						{
							nOffset = MainDisp.runLRUD(nOffset, itemInfo.length - Line + 1, nKey, 2);
							}
						}
					}
				disp.clearKey();
			break;
			// Next category, wrapping from 7 to 0.
			case	MainDisp.KEY_NUM3:
					AddXixue = 0;
				AddDot = 0;
				AddFreeze = 0;
				AddStun = 0;
				AddPojia = 0;
				AddMiss = 0;
				AddCri = 0;
				AddDef = 0;
				
		
				AddAtk = 0;
			AddMp = 0;
			AddHp = 0;
					if(nUILayer == 1 && (nSelDetailed == 0))
					{
						MoveStr = 0;
						MoveTime = 0;
						if (nGoodsType == 7)
							nGoodsType = 0;
						else
							nGoodsType++;
						getSetTempGoods(3, nGoodsType);
						nGoodsTotal = getTotalGoods(0, 0);
						nGoodsSel = 0;
						disp.clearKey();
					}
			break;

		}
		   
		// Every key that does not exit ends by selecting layout 3 and requesting a redraw through
		// bit 0 of bUpdate.
		nDrawClass = 3;
		game.bUpdate |= 1;
	}
	
	/**
	 * Button values are ButtonType indices set by checkButtonType: 7 combines and closes the menu,
	 * and 10 opens the detail view at its first line.
	 */
	void doSelect(int id){

		switch (Button[id])
		{
			case	7:// 合成
				combine();
				nSelDetailed = 0;
				nGoodsSelY = 0;
				resetButton();
				break;
				case	10:// 属性
					nOffset = 0;
				nSelDetailed = 2;
				nGoodsSelY = 0;
				resetButton();
				break;
		}
	}
	
	/**
	 * Name of one requirement, using the same type thresholds as the owned counts: 18 or more
	 * gives the fixed soul label, 17 the item table, 9–16 potions and below 9 furnishment; the
	 * text before '/' is the name, while getItemInfo keeps the text after it.
	 */
	String getNeedItemName(int type, int id){

		String[] name =  {""};

		if (type >= 18)
		{
			name[0] = "魂";
		}
		else if (type >= 17)
		{
			disp.vecGetSetData(disp.nItemData, id, 0, 0, name, false);
			name[0] = MainDisp.splitString(name[0], '/')[0];
		}
		else if (type >= 9)
		{
			disp.vecGetSetData(disp.nPotionsData, id, 0, 0, name, false);
			name[0] = MainDisp.splitString(name[0], '/')[0];
		}
		else
		{
			disp.vecGetSetData(disp.nFurnishmentData, id, 0, 0, name, false);		
			name[0] = MainDisp.splitString(name[0], '/')[0];
		}
	
		return name[0];
	}
	/**
	 * On the category row this returns a label for nGoodsType, or "" for an unlisted value;
	 * otherwise it returns the name of nTempGoods[id], where ids of type 17 or more include
	 * player.nGoodsOffset, which is removed before the lookup. zhuoyue adds the prefix only for
	 * types below 9, and an id outside the list gives "".
	 */
	String getItemName(int id, boolean zhuoyue){

		String[] name =  {""};
	
		if (nUIStatus == 0)
		{
			switch (nGoodsType)
			{
			case	0:
				name[0] = "武器";
				break;
			case	1:
				name[0] = "防具1";
				break;
			case	2:
				name[0] = "防具2";
				break;
			case	3:
				name[0] = "防具3";
				break;
			case	4:
				name[0] = "防具4";
				break;
			case	5:
				name[0] = "戒指";
				break;
			case	6:
				name[0] = "项链";
				break;
			case	7:
				name[0] = "翅膀";
				break;
			case	8:
				name[0] = "道具";
				break;
			}
		}
		else if (nUIStatus == 1 && nTempGoods != null && id < nTempGoods.length)
		{
			if (nTempGoods[id][3] >= 17)
			{
				disp.vecGetSetData(disp.nItemData, nTempGoods[id][0] - game.player.nGoodsOffset, 0, 0, name, false);
				name[0] = MainDisp.splitString(name[0], '/')[0];
			}
			else if (nTempGoods[id][3] >= 9)
			{
				disp.vecGetSetData(disp.nPotionsData, nTempGoods[id][0], 0, 0, name, false);
				name[0] = MainDisp.splitString(name[0], '/')[0];
			}
			else
			{
				disp.vecGetSetData(disp.nFurnishmentData, nTempGoods[id][0], 0, 0, name, false);
					
				name[0] = MainDisp.splitString(name[0], '/')[0];

				if (zhuoyue)
				{
					name[0] = "卓越的" + name[0];
				}
			
			}
		
		}
	
	
	
		return name[0];
	}
	
	/**
	 * Same lookup as getItemName but keeps the text after '/'; on the category row, or for an id
	 * outside the list, it returns "".
	 */
	String getItemInfo(int id){

		String[] Info = {""};

		if (nUIStatus == 1 && nTempGoods != null && id < nTempGoods.length)
		{
			if (nTempGoods[id][3] >= 17)
			{
				disp.vecGetSetData(disp.nItemData, nTempGoods[id][0] - game.player.nGoodsOffset, 0, 0, Info, false);
				Info[0] = MainDisp.splitString(Info[0], '/')[1];
			}
			else if (nTempGoods[id][3] >= 9)
			{
				disp.vecGetSetData(disp.nPotionsData, nTempGoods[id][0], 0, 0, Info, false);
				Info[0] = MainDisp.splitString(Info[0], '/')[1];
			}
			else
			{
				disp.vecGetSetData(disp.nFurnishmentData, nTempGoods[id][0], 0, 0, Info, false);
				Info[0] = MainDisp.splitString(Info[0], '/')[1];
			}
		
		}
	
	
	
		return Info[0];
	}

	/**
	 * For a valid selection, marks entries 7 and 10 of ButtonType, then builds Button from every
	 * entry equal to 1 in ascending index order; with only those two set, Button becomes {7, 10},
	 * and entries set elsewhere are kept as well.
	 */
	void checkButtonType(int id){

		byte buttonNum = 0;
		if (nUIStatus == 1 && nTempGoods != null && id < nTempGoods.length)
		{
		    ButtonType[7] = 1;

		    ButtonType[10] = 1;
		}

		for (int i = 0; i < ButtonType.length; i++)
		{
			if (ButtonType[i] == 1)
			{
			    buttonNum++;
			}
		}
	
	
	    Button = new byte[buttonNum];
		byte j = 0;
		for (int i = 0; i < ButtonType.length; i++)
	    {
    	    if (ButtonType[i] == 1)
        	{
            	Button[j] = (byte)i;
	            j++;
    	    }
		}
	
	
	}

	/**
	 * Goods of type 8 or below always proceed; other goods proceed only while the player's count
	 * in nArrayGoods[id][2] is under 99, otherwise the StrWords[40] alert is shown.
	 */
	void combine(){

		if (nTempGoods[nGoodsSel][3] <= 8 || game.player.nArrayGoods[nTempGoods[nGoodsSel][0]][2] < 99)
		{

			short [][]needItem = NeedItemAmount(nTempCombineGoodsID[nGoodsSel]);
			boolean combine =true;
			// Each requirement is checked by its kind: 1 uses ItemAmount(id, true, true), 2 adds
			// nGoodsOffset to the id, 3 uses the id as is, 4 compares the soul total, and kind 0
			// is skipped; any shortfall cancels the combine.
			for (int i = 0; i < 3; i++)
			{
				if (needItem[i][0] == 1)
				{
					if (game.ItemAmount(needItem[i][1], true, true) < needItem[i][2])//判断背包里有足够的物品
					{
						combine = false;
					}
				}
				else if (needItem[i][0] == 2)
				{
					if (game.ItemAmount(needItem[i][1]+ game.player.nGoodsOffset, false, false) < needItem[i][2])
					{
						combine = false;
					}
				}
				else if (needItem[i][0] == 3)
				{
					if (game.ItemAmount(needItem[i][1], false, false) < needItem[i][2])
					{
						combine = false;
					}
				}
				// 需要魂
				else if (needItem[i][0] == 4)
				{
					if (game.player.nSoul < needItem[i][2])
					{
						combine = false;
					}
				}

			
			}
			if (combine)
			{
				int goodsLevel = 0;
				// For goods of a type below 9, column 13 of the furnishment table is the level
				// that sets the excellence chance; other goods pass 0.
				if (nTempGoods[nGoodsSel][3] < 9)
					goodsLevel = disp.vecGetSetData(disp.nFurnishmentData, nTempGoods[nGoodsSel][0], 13, 0, null, false);
				MadeArming(needItem, nGoodsType, goodsLevel);			
			}
			else
			{
				//! 道具不足
				Dialog.getInstance(game).alert(game.StrWords[87], null, 2);

				// On a shortfall, the goods and the result message are stored so that
				// payForCombine can grant them later, and when nSMSEver[6] is 1, SMS request 9 is
				// sent.
				selectIndex = nGoodsSel;
				boolean zhuoyue = false;
				if (nTempGoods[selectIndex][3] == 1)
					zhuoyue = true;

				
				combineGain = game.StrWords[88] + "获得" + getItemName(selectIndex, zhuoyue)+"X1";

				if (disp.nSMSEver[6] == 1)
					game.Fin_SMSSend(9, "", 1, -1);
			


			}

		}
		else
		{
			Dialog.getInstance(game).alert(game.StrWords[40], null, 2);
		}
	
	}

	/**
	 * Consumes the materials and delivers the selected goods; nValue is the category whose list is
	 * reloaded afterwards.
	 */
	void MadeArming(short [][]needItem, int nValue, int GoodsLevel){
		
			boolean bInBody = false;
			boolean bInPack = false;
			boolean zhuoyue = false;

			byte zhuoyuePro = 0;

			// Excellence chance in percent, tested against getRand(100): levels 1–3 give 60, 4
			// gives 10, 5 gives 5, 6 gives 1, and any other level 0.
			switch (GoodsLevel)
			{
			case	1:
			case	2:
			case	3:
				zhuoyuePro = 60;
				break;
			case	4:
				zhuoyuePro = 10;
				break;
			case	5:
				zhuoyuePro = 5;

				break;
			case	6:
				zhuoyuePro = 1;

				break;
			default:
				break;
			}


			//背包中判断
			int i;
			// When the first requirement is of kind 1, these loops find where it is held: bInPack
			// if a pack entry has its id, bInBody if an equipped slot holds it (slots store id+1);
			// the pack is checked first.
			for ( i = 0; i < game.player.nGoods.size(); i++)
		    {
		        short [] C_Temp = (short[])game.player.nGoods.elementAt(i);
		        if (needItem[0][0] == 1 && needItem[0][1] == C_Temp[0])
		        {
			        bInPack = true;
					break;
		        }
			  
			
			}

			//身上装备中判断
			for ( i = 0; i < 8; i++)
			 {
			    if (needItem[0][0] == 1 && needItem[0][1] == (game.player.nFurnishment[i][0] - 1))
			    {
			        bInBody = true;
					break;
			    }
			 }



			for (int j = 0; j < 3; j++)
			{
				if (needItem[j][0] == 1)
				{

					// A kind-1 requirement is acted on only as row 0 with a type below 9: the pack
					// copy is deleted using that entry's attribute columns, so exactly that
					// instance goes; otherwise the worn piece is replaced in place.
					if ((j == 0) && (needItem[j][3] < 9))
					{
						if (bInPack)
						{
							for ( i = 0; i < game.player.nGoods.size(); i++)
						    {
						        short [] C_Temp = (short[])game.player.nGoods.elementAt(i);
						        if (needItem[0][0] == 1 && needItem[0][1] == C_Temp[0])
						        {
									deleteItem(needItem[j][1], needItem[j][3], -needItem[j][2],C_Temp[1],C_Temp[5],C_Temp[6], C_Temp[7],C_Temp[4],C_Temp[8],C_Temp[9]);
									break;
						        }
							  
							
							}
						    
						}
						//身上装备中判断
						else if (bInBody)
						{
							for ( i = 0; i < 8; i++)
							 {
							    if (needItem[0][1] == (game.player.nFurnishment[i][0] - 1))
							    {

							        // offloadItem is called with -1 for the old piece here and
							        // with 1 for the new one once the slot has been rewritten.
							        offloadItem(game.player.nFurnishment[i][0] - 1, game.player.nFurnishment[i][3], -1, game.player.nFurnishment[i][1]);//卸除
									
	
									if (game.player.nFurnishment[i][3] == 1)
									{
										// Slot types 1, 2, 3 and 5 change the displayed look to
										// column 15 of the new goods' table row.
										disp.replaceUI(0, game.disp.vecGetSetData(game.disp.nFurnishmentData, nTempGoods[nGoodsSel][0], 15, 0, null, false));
									}
									else if (game.player.nFurnishment[i][3] == 2)
									{
										disp.replaceUI(1, game.disp.vecGetSetData(game.disp.nFurnishmentData, nTempGoods[nGoodsSel][0], 15, 0, null, false));
									}
									else if (game.player.nFurnishment[i][3] == 3)
									{
										disp.replaceUI(2, game.disp.vecGetSetData(game.disp.nFurnishmentData, nTempGoods[nGoodsSel][0], 15, 0, null, false));
									}
									else if (game.player.nFurnishment[i][3] == 5)
									{
										disp.replaceUI(3, game.disp.vecGetSetData(game.disp.nFurnishmentData, nTempGoods[nGoodsSel][0], 15, 0, null, false));
									}
									
									if(nTempGoods[nGoodsSel][3] == 1){
										changeItem(game.player.nFurnishment[0], 1, 0, true);
									}
									else{
										changeItem(game.player.nFurnishment[nTempGoods[nGoodsSel][3] - 1], 1, nTempGoods[nGoodsSel][3] - 1, true);
									}
							        // The slot takes the new goods: id stored +1, count 1, type
							        // and columns 10–11 copied, columns 1 and 4–8 cleared, and
							        // nShortData[15+slot] mirrors the id.
							        game.player.nFurnishment[i][0] = (short) (nTempGoods[nGoodsSel][0]+1);
							        game.player.nFurnishment[i][1] = 0;
							        game.player.nFurnishment[i][2] = 1;
							        game.player.nFurnishment[i][3] =  nTempGoods[nGoodsSel][3];
							        game.player.nFurnishment[i][4] = 0;
							        game.player.nFurnishment[i][5] = 0;
							        game.player.nFurnishment[i][6] = 0;
							        game.player.nFurnishment[i][7] = 0;
							        game.player.nFurnishment[i][8] = 0;
									game.player.nFurnishment[i][10] = nTempGoods[nGoodsSel][10];
									game.player.nFurnishment[i][11] = nTempGoods[nGoodsSel][11];
							        game.player.nShortData[i + 15] = game.player.nFurnishment[i][0];

									// Only slot 0 rolls here: on success flag 9 is set,
									// nShortData[23] gains column 6 of the table row divided by
									// 10, and each set bit b of the column-8 mask adds 5 to
									// nEspecial[b]; for example, mask 5 (binary 101) raises
									// entries 0 and 2.
									if (i == 0 && game.getRand(100) < zhuoyuePro)
							        {
										zhuoyue = true;
										game.player.nFurnishment[i][9] = 1;
							    	    game.player.nShortData[23] += disp.vecGetSetData(disp.nFurnishmentData, game.player.nFurnishment[i][0] - 1, 6, 0, null, false)/10;									
										short nSave = (short)disp.vecGetSetData(disp.nFurnishmentData, game.player.nFurnishment[i][0] - 1, 8, 0, null, false);
									
										//特殊属性加成
										if (nSave > 0)
										{
											short nWhichOne = 0;
											for (int b = 0; b < 8; b++)
									        {
										        if (((nSave >> b) & 1) == 1)
										        {
													game.player.nEspecial[b] += 5;
													nWhichOne++;
										        }
									        }
								        }

									}
									else
									{
										game.player.nFurnishment[i][9] = 0;
									}
									
									
									offloadItem(game.player.nFurnishment[i][0] - 1, game.player.nFurnishment[i][3], 1, game.player.nFurnishment[i][1]);
									

									break;
							    }
							 }
						}
					}

				}
				// 道具


				else if (needItem[j][0] == 2)
				{
					

					// Kind-2 ids are stored without nGoodsOffset, so it is added before deleting;
					// kind 3 deletes by the id as is, and kind 4 subtracts soul.
					deleteItem(game.player.nGoodsOffset+needItem[j][1], needItem[j][3], -needItem[j][2],0,0,0,0,0,0,0);
			
				}
				else if (needItem[j][0] == 3)
				{
					deleteItem(needItem[j][1], needItem[j][3], -needItem[j][2],0,0,0,0,0,0,0);
				}
				else if (needItem[j][0] == 4)
				{
					game.player.nSoul -=needItem[j][2];
				}
			}



			// New goods go to the pack unless the consumed piece was only worn, in which case the
			// slot already holds them; goods of type 1 roll for excellence first.
			if (bInPack || !bInBody)
			{
					// 卓越
					if (nTempGoods[nGoodsSel][3] == 1 && game.getRand(100) < zhuoyuePro)
					{
						zhuoyue = true;//卓越
						nTempGoods[nGoodsSel][9] = 1;
					}
					addGoods(nTempGoods[nGoodsSel], 1);		

			}

			// Reloads the list, saves, and announces the result, with the prefix added when the
			// roll succeeded.
			getSetTempGoods(3, nValue);	
			disp.AutoSave();
			Dialog.getInstance(game).alert(game.StrWords[88] + "获得" + getItemName(nGoodsSel, zhuoyue)+"X1", null, 2);
	}




	/**
	 * Grants the goods that combine stored in selectIndex when materials were short, and consumes
	 * nothing; goods of type 1 are always marked excellent, then the list is reloaded, combineOk
	 * is set and the game saved.
	 */
	public void payForCombine()
	{
		if (nTempGoods[selectIndex][3] == 1)
		{
			nTempGoods[selectIndex][9] = 1;
		}
		addGoods(nTempGoods[selectIndex], 1);	
		getSetTempGoods(3, nGoodsType);
		game.combineOk = true;
		disp.AutoSave();
	}



}
