/*
 * Runs the warehouse screen, where items move between the player's carried goods (upper grid) and
 * warehouse storage (lower grid). drawUI paints both grids, the focus box, the description panel
 * and the popups for the current value of nSelDetailed. doKey turns taps and keys into moves
 * between states: 0 picks a grid, 1 browses carried goods, 2 browses the warehouse, 3 shows the
 * action buttons and 4 shows the full description. checkButtonType fills Button before state 3 is
 * shown, and doSelect runs the chosen button, refreshes the cached item lists and returns to a
 * grid state.
 */
package com.yc;

import sevn.android.api.lcdui.Graphics;

public class UI_WareHouse extends GameUI{
	
	/**
	 * First wrapped line shown in the state-4 description dialog; doKey moves it with the up and
	 * down keys.
	 */
	int nOffset;
	/**
	 * Wrapped lines of tempInfo, rebuilt each frame while the state-4 dialog is open.
	 */
	String [] itemInfo2= new String[]{""};
	/**
	 * Quality index of the last described item; drawUI maps it to a title colour, and states 3 and
	 * above reuse the cached value.
	 */
	int color;
	String itemName;
	byte itemNum;
	/**
	 * Name plus full description text, built in states 1 and 2 and shown again in the state-4
	 * dialog.
	 */
	String tempInfo;
	/**
	 * Cursor position for the selected cell; -1 in both coordinates means no cursor is drawn.
	 */
	int pointerX = -1;
	int pointerY = -1;
	/**
	 * Sets up a grid of 8 columns by 2 visible rows with 35 pixels per cell, starts in state 0 and
	 * caches the two item lists and their slot counts.
	 */
	public UI_WareHouse(Games g)
	{
		super(g);
		disp = g.disp;
		nByteDataWH[2]=35;//格子间距
		nByteDataWH[1]=2;//显示2行
		nByteDataWH[0]=8;//每行8列
		nSelDetailed=0;
		// Fills nTempEquipGoods and nTempWareHouse, which every later draw and action reads by
		// grid index.
		getSetTempGoods(2, 10);
		nGoodsTotal=getTotalGoods(0,1);
		nWareHouseTotal=getTotalGoods(0,2);
	}
	protected RMSMg Rms;
	
	/**
	 * Hit-area codes for the two grid frames; both are above 100, which is how doKey tells area
	 * taps apart from ordinary key codes.
	 */
	private final static int WAREHOUSE_STORE   = 101,//装备物品存入
	WAREHOUSE_PICKOUT = 102;//仓库物品取出
	/**
	 * Area tapped last and the one tapped before it; matching values turn a second tap into a
	 * confirm.
	 */
	private int nSelArea,
	            nOldSelArea = WAREHOUSE_STORE;
	
	/**
	 * Pixel offset of the auto-scrolling description, with MoveTime as its frame counter; both are
	 * reset whenever the selection or state changes.
	 */
	short MoveStr = 0;
	short MoveTime = 0;
	/**
	 * How many description lines fit in the visible panel; the auto-scroll only runs when the text
	 * is longer than this.
	 */
	int showLine = 0;
	String [] itemInfo= new String[]{""};
	/**
	 * Repaints the whole screen each frame, in a fixed order from background frames to popups, so
	 * later popups cover the grids. Layout rectangles come from Fin_getFrame pairs, where one
	 * frame gives the top-left corner and the next gives the bottom-right. It also advances the
	 * description auto-scroll and clears game.bUpdate when done.
	 */
	@Override
	void drawUI(Graphics g,int ns)
	{
		 short []np;
		 short tpx;
		 short tpy; 
		 int px;
		 //显示物品
		 int dh=nByteDataWH[2];
		 int iCol=nByteDataWH[0];
		 //人物动画
			byte offY=5;
	 drawRole(g,nDrawClass,2);
		 
		 // Frames 2 and 3 bound the carried-goods grid; frames 4 and 5 bound the warehouse grid
		 // further down.
		 np=disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass,2);
		 tpx=np[0];
		 tpy=np[1]; 
		 np=disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass,3);
		 
		 disp.drawFrame(g,tpx,tpy, MainDisp.decWidth-tpx*2 , np[1]-tpy,0xffe9bd,16,16,
				 1,5,3);
		//计算总行数
		int total=nGoodsTotal/iCol+
		 (nGoodsTotal%iCol+(iCol-1))/iCol;
		//偏移坐标
		 int offx=(  np[0]-tpx-(iCol-1)*dh-16)/2;
		 // Centres the grid inside its frame: leftover space is the frame size minus the cell
		 // pitches between cells and one 16-pixel cell, split evenly on both sides.
		 int offy=(np[1]-tpy-(nByteDataWH[1]-1)*dh-16)/2;
		 //总数大于窗口显示一页物品的最大行，最大行
		  int nLine=total;
		  // total is the row count rounded up, for example 13 goods and 8 columns give 1 + (5+7)/8
		  // = 2 rows. It is capped at the 2 visible rows.
		  if(nLine>nByteDataWH[1])
		  {
		   nLine=nByteDataWH[1];
		  }
		 //计算当前页第一个物品id
		  int iBase= nGoodsSel/(nLine*iCol)*(nLine*iCol);
		  int id;
		  int by=tpy+offy;
		  
		 id=0;
		 // 遍厉每页显示的物品栏,
		  for( int i=0;i<nLine;i++)  //行数
		  {
		   for(int j=0;j<iCol;j++)
		   {
		    id=i*iCol+j+iBase;
		    px=j*dh+tpx+offx;
		    
		    // Stops at the first unused slot, so the last page may be only partly drawn.
		    if(id>=nGoodsTotal)
		    {
		     break;
		    }
		    
		    //绘制物品栏图标
			disp.drawUI(g,disp.uiMenu, px+8,by+8,4, 4, null);
			//绘制物品图片
			if(nTempEquipGoods!=null&&id<nTempEquipGoods.length)
			{
				disp.drawUI(g,disp.uiSTRole, px+1,by+1, 9,nTempEquipGoods[id][10], null);
				//绘制数量
				int data=nTempEquipGoods[id][2];
				// Two-digit counts start 5 pixels further left so that they stay right-aligned
				// within the cell.
				if(data>9)
				{
					game.disp.drawString(g, px + 6, by + 7,data+"", false,
							null,6,5);
				}
				else
				{
					game.disp.drawString(g, px + 11, by + 7,data+"", false,
							null,6,5);
				}
			}  
		    //记录选择光标位置
		    if(id==nGoodsSel&&nSelDetailed==1)
		    {
				 // Only the grid that has focus (state 1 here) records the cursor, so the other
				 // grid's matching index is ignored.
				 pointerX=px+8;
				 pointerY=by+8;
		    }
		   }
		   // Also leaves the row loop once the inner loop has run past the slot count.
		   if(id>=nGoodsTotal)
		   {
		    break;
		   }
		   by+=dh;
		  }
		  
		//绘制物品栏分页箭头
			 if(nGoodsSel>=nLine*iCol&&nSelDetailed==1)
			 {
				 disp.drawUI(g,disp.uiMenu, np[0]+11,tpy+13,4, 2, null);
				 
			 }
			 // (total-1)/page*page is the first index of the last page; for example 20 slots on
			 // 16-cell pages give 16. A down arrow appears while the selection is on an earlier
			 // page.
			 if(nGoodsSel<(nGoodsTotal-1)/(nLine*iCol)*(nLine*iCol)&&nSelDetailed==1)
			 
			 {	
				 disp.drawUI(g,disp.uiMenu,  np[0]+11,tpy+58,4, 3, null);
			  
			 }
		 
		 // The warehouse grid repeats the same layout steps, using nWareHouseTotal, nTempWareHouse
		 // and nGoodsSel2 with state 2.
		 np=disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass,4);
		 tpx=np[0];
		 tpy=np[1]; 
		 np=disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass,5);
		 disp.drawFrame(g,tpx, tpy, MainDisp.decWidth-tpx*2 , np[1]-tpy,0xffe9bd,16,16,
				 1,5,3);
	
		//计算总行数
		 total=nWareHouseTotal/iCol+(nWareHouseTotal%iCol+(iCol-1))/iCol;
		//偏移坐标
		 offx=(np[0]-tpx-(iCol-1)*dh-16)/2;
		 offy=(np[1]-tpy-(nByteDataWH[1]-1)*dh-16)/2;
		 //总数大于窗口显示一页物品的最大行，最大行
		  nLine=total;
		  if(nLine>nByteDataWH[1])
		  {
		   nLine=nByteDataWH[1];
		  }
		 //计算当前页第一个物品id
		  iBase=nGoodsSel2/(nLine*iCol)*(nLine*iCol);
		   by=tpy+offy;
		  
		 id=0;
		 // 遍厉每页显示的物品栏,
		  for( int i=0;i<nLine;i++)  //行数
		  {
		   for(int j=0;j<iCol;j++)
		   {
		    id=i*iCol+j+iBase;
		    px=j*dh+tpx+offx;
		    
		    if(id>=nWareHouseTotal)
		    {
		     break;
		    }
		    
		    //绘制物品栏图标
			disp.drawUI(g,disp.uiMenu, px+8,by+8,4, 4, null);
			//绘制物品图片
			if(nTempWareHouse!=null&&id<nTempWareHouse.length)
			{
				disp.drawUI(g,disp.uiSTRole, px+1,by+1, 9,nTempWareHouse[id][10], null);
				//绘制数量
				int data=nTempWareHouse[id][2];
				if(data>9)
				{
					game.disp.drawString(g, px + 6, by + 7,data+"", false,
							null,6,5);
				}
				else
				{
					game.disp.drawString(g, px + 11, by + 7,data+"", false,
							null,6,5);
				}
			}  
		    //记录选择光标位置
		    if(id==nGoodsSel2&&nSelDetailed==2)
		    {
				 pointerX=px+8;
				 pointerY=by+8;
		    }
		   }
		   if(id>=nWareHouseTotal)
		   {
		    break;
		   }
		   by+=dh;
		  }
		  
		//绘制物品栏分页箭头
			 if(nGoodsSel2>=nLine*iCol&&nSelDetailed==2)
			 {
				 disp.drawUI(g,disp.uiMenu, np[0]+11,tpy+13,4, 2, null);
				 
			 }
			 if(nGoodsSel2<(nWareHouseTotal-1)/(nLine*iCol)*(nLine*iCol)&&nSelDetailed==2)
			 
			 {	
				 disp.drawUI(g,disp.uiMenu,  np[0]+11,tpy+58,4, 3, null);
			  
			 }
		
		//绘制window框
		if(nSelDetailed>=0)
		{
		 // The focus box outlines frame pair 2/3 when nGoodsSelX is 0 and frame pair 4/5 when it
		 // is 1, matching the two grids.
		 np=disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass,nGoodsSelX*2+2);
		 tpx=np[0];
		 tpy=np[1]; 
		  np=disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass,nGoodsSelX*2+3);
		  g.setColor(0xffff00);
		  // Cycles 0, 1, 2 every 4 ticks of the game counter so that the box pulses while an area
		  // is being chosen; it is held at 0 once a grid has focus.
		  int ddx = game.nGameStatus[0] / 4 % 3;
		  //进入格子选择后不再闪烁
		  if (nSelDetailed>0)
		  {
			  ddx = 0;
		  }
		  g.drawRect(tpx+1-ddx,tpy+1-ddx,np[0]-tpx-2+ddx*2,np[1]-tpy-3+ddx*2);
		}
		 //物品描述框
		   
		 np=disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass,8);
		 // Frame 8 sets the item-name baseline and frame 9 sets the top of the description text;
		 // frames 6 and 7 bound the whole panel.
		 short frame8X = np[0];
		 short frame8Y = np[1]; 
		 np=disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass,9);
		 short frame9X = np[0];
		 short frame9Y = np[1]; 
		 np=disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass,6);
		 tpx=np[0];
		 tpy=np[1]; 
		 np=disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass,7);
	
		 disp.drawFrame(g,tpx,tpy, MainDisp.decWidth-tpx*2 , np[1]-tpy,0xffe9bd,16,16,
				 1,5,3);
	
		 // The name and description are rebuilt every frame from the current selection in the
		 // focused grid, and the results are cached for the popup states.
		 if(nSelDetailed==1)
		 {
				if(nTempEquipGoods!=null&&nGoodsSel<nTempEquipGoods.length)
				{
					itemName=getItemName(nGoodsSel,0);
							color=0;
							   // Column 1 holds the item type: 0 and 1 read field 13 of equipment
							   // or potion data, 3 reads field 4 of pet data, and type 2 keeps
							   // colour 0.
							   if(nTempEquipGoods[nGoodsSel][1]<2)
							   {
								   color=disp.vecGetSetData(nTempEquipGoods[nGoodsSel][1]==0?disp.nFurnishmentData:disp.nPotionsData, nTempEquipGoods[nGoodsSel][0],
										   13, 0, null, false);
							   }
							   if(nTempEquipGoods[nGoodsSel][1]==3)
							   {
								   color=disp.vecGetSetData(disp.nPetData, nTempEquipGoods[nGoodsSel][0],
										   4, 0, null, false);
							   }
					
							// Any value outside 0 to 6 leaves whatever colour was set before.
							switch(color)
							{
							case 0:
							case 1:
								g.setColor(0xffffff);
								break;
							case 2:
								g.setColor(0x00ff00);
								break;
							case 3:
								g.setColor(0x39e7ef);
								break;
							case 4:
								g.setColor(0xc100d8);
								break;
							case 5:
								g.setColor(0xee3e00);
								break;
							case 6:
								g.setColor(0xff0000);
								break;
							default:
								break;
							}
							
					 g.drawString(itemName, MainDisp.decWidth/2, frame8Y+2, 17);
				 }
			    
				if(nTempEquipGoods!=null&&nGoodsSel<nTempEquipGoods.length)
				{
					
					  g.setColor(0);
					  String temp="";
					 // Items with column 3 equal to 1 get an enchant line; column 4 holds a
					 // 1-based enchant number added to nFMOffset, and 0 shows "无".
					 if(nTempEquipGoods[nGoodsSel][3]==1)
				    		{
				    	
				    		String [] temp1={""};
				    		if(nTempEquipGoods[nGoodsSel][4]>0)
				    		{
				    		disp.vecGetSetData(disp.nPotionsData, nTempEquipGoods[nGoodsSel][4]+game.player.nFMOffset-1,
				    				0, 0, temp1,false);
				    		temp1[0]=game.disp.splitString(temp1[0], '/')[1];
				    		}
				    		else
				    		{
				    			temp1[0]="无";
				    		}
				    		temp+="\n附魔："+temp1[0];
				    		
				    		}
					 
					 // Socket lines come from columns 5 onward, one per hole that checkHole
					 // reports; each gem id is 1-based relative to nBaoshiOffset.
					 if(nTempEquipGoods[nGoodsSel][3]<9)
					  {
						 byte HoleNum=checkHole(nTempEquipGoods[nGoodsSel][0]);
						 if(HoleNum>0)
						 {
							for(int i=0;i<HoleNum;i++)
							{
							String [] temp1={""};
				    		if(nTempEquipGoods[nGoodsSel][5+i]>0)
				    		{
				    		disp.vecGetSetData(disp.nPotionsData, nTempEquipGoods[nGoodsSel][5+i]+game.player.nBaoshiOffset-1,
				    				0, 0, temp1,false);
				    		temp1[0]=game.disp.splitString(temp1[0], '/')[1];
				    		}
				    		else
				    		{
				    			temp1[0]="无";
				    		}
				    		temp+="\n孔"+(i+1)+"："+temp1[0];
							}
						 }
					  }
					 // The refine bonus is base field 13 times a level factor. For slot type 1 the
					 // factor is CountAdd(level)*3, labelled as attack; otherwise it is the plain
					 // level, so base 2 at level 3 gives "+6防御".
					 if(nTempEquipGoods[nGoodsSel][8]>0)
					  {
					    temp+="\n精炼:+";
					    temp+=disp.vecGetSetData(disp.nFurnishmentData, nTempEquipGoods[nGoodsSel][0],13, 0, null, false)*
					    (nTempEquipGoods[nGoodsSel][3]==1?game.CountAdd(nTempEquipGoods[nGoodsSel][8]):nTempEquipGoods[nGoodsSel][8])
					    *(nTempEquipGoods[nGoodsSel][3]==1?3:1);
					    		
					    temp+=nTempEquipGoods[nGoodsSel][3]==1?"攻击":"防御";
					  }
					 
					// Wraps the text to the panel width less 40 pixels; tempInfo keeps an
					// unwrapped copy, headed by the name, for the state-4 dialog.
					itemInfo = disp.splitString(getItemInfo(nGoodsSel)+temp,  np[0]-tpx-40, false, 0, true);
					tempInfo = getItemName(nGoodsSel,0)+"：\n"+getItemInfo(nGoodsSel)+temp;
					g.setClip(MainDisp.decWidth/2-(  np[0]-tpx)/2+5, frame9Y + 2, np[0]-tpx-10,
							np[1]-frame9Y-5);
					// Integer division, so a partly visible last line is not counted.
					showLine = (np[1]-frame9Y)/disp.nLineH;
					// The loop bound is the panel height in pixels, which is far more than needed;
					// the real stop is the end of itemInfo.
					int nLines=np[1]-tpy;
					// Centres the leftover pixels (panel height minus whole lines) above the first
					// line; MoveStr is then subtracted to scroll the text upward.
					int by2 = (np[1]-frame9Y - disp.nLineH*showLine)/2;
					for(int i=0; i<nLines; i++)
					{
						int id2 = i;
						if(id2 >= itemInfo.length)
						{
							break;
						}
						MainDisp.drawDString(itemInfo[id2], MainDisp.decWidth/2
								-(  np[0]-tpx)/2+20, frame9Y + by2-MoveStr, g,
								0xffffff, 0,20);
						by2 += disp.nLineH;
					}
				    
				 }
				 
		 }
		 // Mirrors the state-1 block for the warehouse list, using nGoodsSel2 and nTempWareHouse.
		 if(nSelDetailed==2)
		 {
				if(nTempWareHouse!=null&&nGoodsSel2<nTempWareHouse.length)
				{
					itemName=getItemName(nGoodsSel2,0);
							color=0;
							   if(nTempWareHouse[nGoodsSel2][1]<2)
							   {
								   color=disp.vecGetSetData(nTempWareHouse[nGoodsSel2][1]==0?disp.nFurnishmentData:disp.nPotionsData, nTempWareHouse[nGoodsSel2][0],
										   13, 0, null, false);
							   }
							   if(nTempWareHouse[nGoodsSel2][1]==3)
							   {
								   color=disp.vecGetSetData(disp.nPetData, nTempWareHouse[nGoodsSel2][0],
										   4, 0, null, false);
							   }
					
							switch(color)
							{
							case 0:
							case 1:
								g.setColor(0xffffff);
								break;
							case 2:
								g.setColor(0x00ff00);
								break;
							case 3:
								g.setColor(0x39e7ef);
								break;
							case 4:
								g.setColor(0xc100d8);
								break;
							case 5:
								g.setColor(0xee3e00);
								break;
							case 6:
								g.setColor(0xff0000);
								break;
							default:
								break;
							}

					 g.drawString(itemName, MainDisp.decWidth/2, frame8Y+2, 17);
				 }
			    
				if(nTempWareHouse!=null&&nGoodsSel2<nTempWareHouse.length)
				{
					g.setColor(0);
					 String temp="";
					 if(nTempWareHouse[nGoodsSel2][3]==1)
				    		{
				    	
				    		String [] temp1={""};
				    		if(nTempWareHouse[nGoodsSel2][4]>0)
				    		{
				    		disp.vecGetSetData(disp.nPotionsData, nTempWareHouse[nGoodsSel2][4]+game.player.nFMOffset-1,
				    				0, 0, temp1,false);
				    		temp1[0]=game.disp.splitString(temp1[0], '/')[1];
				    		}
				    		else
				    		{
				    			temp1[0]="无";
				    		}
				    		temp+="\n附魔："+temp1[0];
				    		
				    		}
					 
					 if(nTempWareHouse[nGoodsSel2][3]<9)
					  {
						 byte HoleNum=checkHole(nTempWareHouse[nGoodsSel2][0]);
						 if(HoleNum>0)
						 {
							for(int i=0;i<HoleNum;i++)
							{
							String [] temp1={""};
				    		if(nTempWareHouse[nGoodsSel2][5+i]>0)
				    		{
				    		disp.vecGetSetData(disp.nPotionsData, nTempWareHouse[nGoodsSel2][5+i]+game.player.nBaoshiOffset-1,
				    				0, 0, temp1,false);
				    		temp1[0]=game.disp.splitString(temp1[0], '/')[1];
				    		}
				    		else
				    		{
				    			temp1[0]="无";
				    		}
				    		temp+="\n孔"+(i+1)+"："+temp1[0];
							}
						 }
					  }
					 if(nTempWareHouse[nGoodsSel2][8]>0)
					  {
					    temp+="\n精炼:+";
					    temp+=disp.vecGetSetData(disp.nFurnishmentData, nTempWareHouse[nGoodsSel2][0],13, 0, null, false)*
					    (nTempWareHouse[nGoodsSel2][3]==1?game.CountAdd(nTempWareHouse[nGoodsSel2][8]):nTempWareHouse[nGoodsSel2][8])
					    *(nTempWareHouse[nGoodsSel2][3]==1?3:1);
							    		
					    		temp+=nTempWareHouse[nGoodsSel2][3]==1?"攻击":"防御";
					  }	
					 
					 //绘制描述文字
					itemInfo =  disp.splitString(getItemInfo(nGoodsSel2)+temp,  np[0]-tpx-40, false, 0, true);
					tempInfo = getItemName(nGoodsSel2,0)+"：\n"+getItemInfo(nGoodsSel2)+temp;
					g.setClip(MainDisp.decWidth/2-(  np[0]-tpx)/2+5, frame9Y + 2, np[0]-tpx-10,
							np[1]-frame9Y-5);
					showLine = (np[1]-frame9Y)/disp.nLineH;
					int nLines=np[1]-tpy;
					int by2 = (np[1]-frame9Y - disp.nLineH*showLine)/2;
					for(int i=0; i<nLines; i++)
					{
						int id2 = i;
						if(id2 >= itemInfo.length)
						{
							break;
						}
						MainDisp.drawDString(itemInfo[id2], MainDisp.decWidth/2
								-(  np[0]-tpx)/2+20, frame9Y + by2-MoveStr, g,
								0xffffff, 0,20);
						by2 += disp.nLineH;
					}
				    
				 }
		 }
//		 绘制描述文字
		if(nSelDetailed >=3)
		{
			// In states 3 and 4 getItemName would not match the focused grid, so the panel reuses
			// the name, colour and wrapped lines cached during the last state-1 or state-2 frame.
			switch(color)
			{
			case 0:
			case 1:
				g.setColor(0xffffff);
				break;
			case 2:
				g.setColor(0x00ff00);
				break;
			case 3:
				g.setColor(0x39e7ef);
				break;
			case 4:
				g.setColor(0xc100d8);
				break;
			case 5:
				g.setColor(0xee3e00);
				break;
			case 6:
				g.setColor(0xff0000);
				break;
			default:
				break;
			}
	
			g.drawString(itemName, MainDisp.decWidth/2, frame8Y+2, 17);
			g.setClip(MainDisp.decWidth/2-(  np[0]-tpx)/2+5, frame9Y + 2, np[0]-tpx-10,
					np[1]-frame9Y-5);
			showLine = (np[1]-frame9Y)/disp.nLineH;
			int nLines=np[1]-tpy;
			int by2 = (np[1]-frame9Y - disp.nLineH*showLine)/2;
			for(int i=0; i<nLines; i++)
			{
				int id2 = i;
				if(id2 >= itemInfo.length)
				{
					break;
				}
				MainDisp.drawDString(itemInfo[id2], MainDisp.decWidth/2
						-(  np[0]-tpx)/2+20, frame9Y + by2-MoveStr, g,
						0xffffff, 0,20);
				by2 += disp.nLineH;
			}
	
		}
		// Hides the cursor while choosing an area, because the grid loops only update pointerX
		// when a grid has focus.
		if(nSelDetailed==0)
		{
			pointerX=-1;
			pointerY=-1;
		}
		if(pointerX!=-1&&pointerY!=-1)
		disp.drawUI(g,disp.uiMenu, pointerX,pointerY,4, 5, null);
//	 操作按钮弹框
		if(nSelDetailed == 3)
		{
				byte h=30;
				// The popup is one 30-pixel row taller than the button list, leaving room for
				// drawButton below it.
				short wy=(short) ( (Button.length + 1)*h);
				short nWidth = 160;
				 disp.drawFrame(g, MainDisp.decWidth/ 2 - nWidth / 2-5, MainDisp.decHeight/ 2 - wy / 2, nWidth +10, wy,0xe7dfb5, 16,
						 16, 1, 5, 3);

				 drawButton(g, MainDisp.decWidth / 2 - nWidth / 2, MainDisp.decHeight / 2 + wy / 2,3);
				 // Publishes the first button row's rectangle on disp, offset by offY, for use by
				 // code outside this method.
				 disp.RectX=MainDisp.decWidth / 2 - nWidth / 2;
				 disp.RectY= MainDisp.decHeight/ 2 - wy / 2+offY;
				 disp.RectW=nWidth;
				 disp.RectH= 20;
				
				 for (int i = 0; i < Button.length; i++) {
					 disp.drawUI(g,disp.uiSTRole, 
							 MainDisp.decWidth/ 2 , MainDisp.decHeight/ 2 - wy / 2+offY+3+i*h,
								22,
									Button[i], null);
							if (i == nGoodsSelY) {
								// The selection marker wobbles by 1 to 3 pixels, changing every 2
								// ticks.
								int ddx = game.nGameStatus[0] / 2 % 3 + 1;
								disp.drawUI(g,disp.uiSTRole,MainDisp.decWidth / 2+6+ddx, 
										MainDisp.decHeight / 2 - wy / 2+offY +i*h +ddx+10,                                     
								5,
										2, null);
							}
				 }
		}

	if(nSelDetailed ==4)
	{
		short wy=250;
				short nWidth = 240;
				 disp.drawFrame(g, MainDisp.decWidth/ 2 - nWidth / 2-5, MainDisp.decHeight/ 2 - 125, nWidth +10, wy,0xe7dfb5, 16,
						 16, 1, 5, 3);
					// Rewrapped every frame to the dialog width less 10 pixels, so nOffset is
					// always checked against the current line count.
					itemInfo2 = disp.splitString(tempInfo,  nWidth-10, false, 0, true);
					Dialog.getInstance(game).drawMessage(g, MainDisp.decWidth/ 2 - nWidth / 2+5,MainDisp.decHeight/ 2 - 125+offY
							, nWidth+10, 245, itemInfo2,
						nOffset, null,16777215,0,false);
						
					// Number of lines that fit in the 240-pixel text area; the arrows show when
					// lines exist above nOffset or below nOffset+Line.
					int Line=240/disp.nLineH;
					
					if(nOffset > 0)
					{	
						disp.drawUI(g,disp.uiMenu, MainDisp.decWidth/ 2  -15,MainDisp.decHeight/ 2  +125-15, 4,  2 , null);
					}
					if(nOffset + Line< itemInfo2.length)
					{	
						disp.drawUI(g,disp.uiMenu, MainDisp.decWidth/ 2  +5,MainDisp.decHeight/ 2  +125-15, 4,  3 , null);
					}
					
				 drawButton(g, MainDisp.decWidth/ 2 - nWidth / 2, MainDisp.decHeight/ 2  +125,2);
		
	}
	// Auto-scroll in states 0 to 2. MoveTime counts frames: for the first nLineH frames the text
	// pauses, for the next nLineH frames MoveStr grows by 1 each frame (one line in total), and
	// then the cycle restarts. With nLineH 20, frames 21 to 40 move the text 20 pixels.
	if(itemInfo.length>showLine&&nSelDetailed<=2){MoveTime++;
	 if(MoveTime > disp.nLineH)
	 {
		 if(MoveTime <= disp.nLineH*2){
			 
			 MoveStr ++;
		 }else{
			 
			 MoveTime = 0;
		 }
	 }
		// Once the last line has scrolled into view, the text jumps back to the top.
		if(MoveStr>(itemInfo.length-showLine)*disp.nLineH)
		{
			MoveTime = 0;
			MoveStr = 0;
		}
	}
		

		 np=disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2,  nDrawClass,1);
		 drawButton(g, MainDisp.decWidth-np[0], np[1],  4);
		 drawButton(g, MainDisp.decWidth-np[0], np[1],  1);
		 // Clears the redraw request; doKey sets bit 1 again after handling input.
		 game.bUpdate = 0;
	}
	
	/**
	 * Handles one input. A non-zero nPoint is a tap: hit rectangles are rebuilt for the current
	 * state and the tap is mapped to a key code, after which taps and real keys share the same
	 * switch. Every path ends by setting nDrawClass and requesting a redraw.
	 */
	void doKey(int nKey,int ns,int nPoint)
	{
		disp.ClearPointerRect();
		if (nPoint != 0)
		{
			game.disp.playSound(44);
			// The tap position is packed into one int, with x in the high 16 bits and y in the low
			// 16 bits.
			int px = nPoint >> 16;
			int py = nPoint & 0xffff;
			//页面初始化
			disp.clearPointer();
			//创建左右键
			short[]np=disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass,0);
			short tpx=np[0];
			short tpy=np[1]; 
			np=disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass,1);
			
			// Soft-key areas: rectangle 0 confirms near the bottom-left and rectangle 1 goes back
			// near the top-right.
			disp.setPointerRect(0,tpx,np[1]-40, 40, 40,MainDisp.KEY_SOFTKEY1);//确定
			disp.setPointerRect(1,np[0]-50,tpy, 50, 50,MainDisp.KEY_SOFTKEY2);//返回
		
			nKey=disp.PointerArea(px, py);
			
			//创建扩充仓库区域
			np=disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, 16,1);
			// Rectangle 10 covers the expand-warehouse button and returns code 7, which the switch
			// handles as the purchase prompt.
			disp.setPointerRect(10, (np[0]-8-16), np[1]-4-10, 80, 24, 7);//扩充
			
			if(nSelDetailed==0)
			{
			 np=disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass,2);
			 tpx=np[0];
			 tpy=np[1]; 
			np=disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass,3);
			disp.setPointerRect(2,tpx,tpy,np[0]-tpx,  np[1]-tpy,WAREHOUSE_STORE);//存入区域
			 np=disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass,4);
			 tpx=np[0];
			 tpy=np[1]; 
			 np=disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass,5);
					disp.setPointerRect(3,tpx, tpy,  np[0]-tpx , np[1]-tpy,WAREHOUSE_PICKOUT);//取出区域
			
			nKey=disp.PointerArea(px, py);
					// Only area codes (above 100) are remembered, so a soft-key tap between two
					// area taps does not break the double-tap confirm. Because nOldSelArea starts
					// as WAREHOUSE_STORE, the first tap on the store area confirms at once.
					if (nSelArea > 100)
					{
						nOldSelArea = nSelArea;
					}
					
					//得到这次选中的区域
					nSelArea = disp.PointerArea(px, py);
					//再次点中同一区域视为确定
					if (nSelArea == nOldSelArea)
					{
						nKey = MainDisp.KEY_NUM5;
					}
					
					if (nSelArea == WAREHOUSE_STORE)
					{
						nGoodsSelX=0;//存入
					}
					else if (nSelArea == WAREHOUSE_PICKOUT)
					{
						nGoodsSelX=1;//取出
					}
			
			}	
			else
			{
				
				if(nSelDetailed==1)
				{
					// In a grid state getLatticePointer maps the tap to a key. A 0 result from the
					// second query (mode 4) restarts the description scroll.
					nKey=getLatticePointer(px,py,MoveStr,3,0);
					if(getLatticePointer(px,py,MoveStr,4,0)==0){
						MoveStr = 0;
						MoveTime = 0;
					}
				 np=disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass,2);
				 tpx=np[0];
				 tpy=np[1]; 
				np=disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass,3);
				// The page-arrow hit boxes are 24 pixels square around the arrows drawn at tpy+13
				// and tpy+58. They are set after nKey is read, so they only apply through the
				// fallback query below.
				disp.setPointerRect(2,np[0]+11-6,tpy+13-8,24,  24,MainDisp.KEY_NUM2);//上翻箭头区域

				disp.setPointerRect(3,np[0]+11-6,tpy+58-8,24,  24,MainDisp.KEY_NUM8);//下翻箭头区域
				}
				else if(nSelDetailed==2)
				{
					nKey=getLatticePointer(px,py,MoveStr,3,1);
					if(getLatticePointer(px,py,MoveStr,4,1)==0){
						MoveStr = 0;
						MoveTime = 0;
					}
					 np=disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass,4);
					 tpx=np[0];
					 tpy=np[1]; 
					np=disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass,5);
					disp.setPointerRect(2,np[0]+11-6,tpy+13-8,24,  24,MainDisp.KEY_NUM2);//上翻箭头区域

							disp.setPointerRect(3,np[0]+11-6,tpy+58-8,24,  24,MainDisp.KEY_NUM8);//下翻箭头区域
					
				}
				else if(nSelDetailed==3)
				{	
					nKey=getButtomPointer(px, py);
				}
				else if(nSelDetailed ==4)
				{
					disp.clearPointer();
					short nWidth = 240;
//					左右键
					disp.setPointerRect(0,(MainDisp.decWidth>>1)  -18,MainDisp.decHeight/ 2  +125-27,21, 21,MainDisp.KEY_NUM2);
					disp.setPointerRect(1,(MainDisp.decWidth>>1)  +2,MainDisp.decHeight/ 2  +125-27,21, 21,MainDisp.KEY_NUM8);
					
//					指令按钮
					disp.setPointerRect(2,MainDisp.decWidth / 2+nWidth/ 2 -40 , MainDisp.decHeight / 2 +125-40, 40,  40 , MainDisp.KEY_SOFTKEY2);
					
					nKey=disp.PointerArea(px, py);
				}	
					
			}
			// -50 or 0 means nothing was matched yet, so the tap is tested again against every
			// rectangle now registered, including the arrow and expand areas.
			if (nKey == -50 || nKey == 0)
			{
				nKey = disp.PointerArea(px, py);
			}
		}
		
		switch (nKey)
		{
		case MainDisp.KEY_SOFTKEY1:
		case MainDisp.KEY_NUM5:
		case MainDisp.KEY_SOFTKEY3:
			// Confirm moves state 0 into grid state nGoodsSelX+1. In a grid it opens the action
			// popup only when an item exists at the selection, and in state 3 it runs the
			// highlighted button.
			if(nSelDetailed==0)
			{
				nSelDetailed=(byte) (nGoodsSelX+1);
				MoveStr = 0;
				MoveTime = 0;
				
			}
			else if(nSelDetailed==1&&nTempEquipGoods!=null&&nGoodsSel<nTempEquipGoods.length)
			{
				checkButtonType(nGoodsSel);
				nSelDetailed=3;
			}
			else if(nSelDetailed==2&&nTempWareHouse!=null&&nGoodsSel2<nTempWareHouse.length)
			{
				checkButtonType(nGoodsSel2);
				nSelDetailed=3;
			}
			else if(nSelDetailed==3)
			{
				//执行操作
				doSelect(nGoodsSelY);
			}
			disp.clearKey();
			break;
		// Back climbs one level: a grid returns to area choice, and the popups return to the grid
		// named by nGoodsSelX. In state 0 it leaves the screen and skips the redraw request.
		case MainDisp.KEY_SOFTKEY2:
			switch(nSelDetailed)
			{
			case 0:
				ExitGameUI();
				return ;
			case 1:	
				nSelDetailed=0;
				break;
			case 2:
				nSelDetailed=0;
				break;
			case 3:
			case 4:
				nGoodsSelY=0;
				resetButton();
				if(nGoodsSelX ==0)
				nSelDetailed=1;
				else  if(nGoodsSelX ==1)
					nSelDetailed=2;
				break;
			}
			disp.clearKey();
			break;
		case 7:
			if(nSelDetailed <=2)
			{
				// The price is NCiFang(2, purchases so far) times 1000. The warning dialog blocks
				// until answered, and money is only taken when the player can pay.
				int tempMoney=NCiFang(2, game.WareHouseBuyNum);
				tempMoney *= 1000; 
				if(Dialog.getInstance(game).  ask( "是否花费"+tempMoney+"金多开启一行仓库？",0))
				{
				  if(game.player.nMoney>=tempMoney)
				  {
					  
					  game.player.nMoney-=tempMoney;
					  game.WareHouseLineNumber ++;
					  // The purchase counter stops at 3, so the price worked out from it stops
					  // changing after the third purchase, while WareHouseLineNumber keeps
					  // growing.
					  if(game.WareHouseBuyNum < 3){
						  game.WareHouseBuyNum ++;
					  }else{
						  game. WareHouseBuyNum =3;
					  }
					  // Warehouse capacity depends on the line count, so it is recomputed before
					  // saving.
					  nWareHouseTotal=getTotalGoods(0,2);//仓库物品总数
					  disp.AutoSave();
					  Dialog.getInstance(game).alert("仓库已扩容", null, 2);
				  }
				  else
				  {
					  Dialog.getInstance(game).alert("金钱不足", null, 2);
				  }
				}
			}
			disp.clearKey();
			break;
		case MainDisp.KEY_NUM2:
		case MainDisp.KEY_NUM4:
		case MainDisp.KEY_NUM6:
		case MainDisp.KEY_NUM8:
		case MainDisp.KEY_UP_ARROW:
		case MainDisp.KEY_DOWN_ARROW:
		case MainDisp.KEY_LEFT_ARROW:
		case MainDisp.KEY_RIGHT_ARROW:
			
			switch(nSelDetailed)
			{
			case 0:
				nGoodsSelX=(byte)(MainDisp.runLRUD(nGoodsSelX, 2, nKey,6));
				break;
			case 1:
				MoveStr = 0;
				MoveTime = 0;
				// Row count rounded up, worked out as in drawUI, for NextSel to wrap within; the
				// last valid index is nGoodsTotal-1.
				int ta=(nGoodsTotal/nByteDataWH[0]+
				(nGoodsTotal%nByteDataWH[0]+
				(nByteDataWH[0]-1))/nByteDataWH[0]);
				nGoodsSel=(short)NextSel(nGoodsSel,ta,nByteDataWH[0],nGoodsTotal-1,nKey);
				break;
			case 2:
				MoveStr = 0;
				MoveTime = 0;
				int ta2=(nWareHouseTotal/nByteDataWH[0]+
				(nWareHouseTotal%nByteDataWH[0]+
				(nByteDataWH[0]-1))/nByteDataWH[0]);
				nGoodsSel2=(short)NextSel(nGoodsSel2,ta2,nByteDataWH[0],nWareHouseTotal-1,nKey);
				break;
			case 3:
				nGoodsSelY=(byte)(MainDisp.runLRUD(nGoodsSelY, Button.length, nKey,2));
				break;
			case 4:
			// Scrolling only happens when the text is longer than one page; runLRUD gets
			// length-Line+1 positions, so 15 lines with 12 visible give 4.
			int Line=240/disp.nLineH;
			if( itemInfo2 .length>Line)
			nOffset = MainDisp.runLRUD(nOffset, itemInfo2.length - Line+1, nKey,2);
				break;
			}
			disp.clearKey();
			break;
			
		default:
			break;
		}
		// Frame set 11 is selected again after every input.
		nDrawClass=11;
		
		game.bUpdate |= 1;
	}
	//取背包中指定格物品的数量
		byte checkItemNumInPack(int id,int biaoId)
		{
			// Returns column 2 (the count) of row id from the pet list when biaoId is 3 and from
			// the general goods list otherwise. An id outside the list gives 0, and the value is
			// cut down to a byte.
			byte num=0;
			if(biaoId == 3){
			for(int i=0;i<game.player.nPetGoods.length;i++)
			{
				if(i == id)
				{ 
					num=(byte) game.player.nPetGoods[i][2];
				}
			}
			return num;
			}

			for(int i=0;i<game.player.nArrayGoods.length;i++)
			{
				if(i == id)
				{ 
					num=(byte) game.player.nArrayGoods[i][2];
				}
			}
			return num;
		}
	/**
	 * An index of 1 or 2 looks up a raw id in equipment or item data. Any other index reads row id
	 * of the focused list, chosen by nSelDetailed, and the type in column 1 picks the data table.
	 * The name is the first '/' segment; with no match the result is "".
	 */
	String getItemName(int id,int index)
	{
		String [] name={""};
		if(index==1){
			disp.vecGetSetData(disp.nFurnishmentData, id,0, 0, name,false);
			name[0]=game.disp.splitString(name[0], '/')[0];
		}
		else if(index==2){
			disp.vecGetSetData(disp.nItemData, id,0, 0, name,false);
			name[0]=game.disp.splitString(name[0], '/')[0];
		}
		else{
			if(nSelDetailed==1&&nTempEquipGoods!=null&&id<nTempEquipGoods.length)
			{
				if(nTempEquipGoods[id][1]==3){

					disp.vecGetSetData(disp.nPetData, nTempEquipGoods[id][0],0, 0, name,false);
					name[0]=game.disp.splitString(name[0], '/')[0];
				}
				else	
					if(nTempEquipGoods[id][1]==2){
						disp.vecGetSetData(disp.nItemData, nTempEquipGoods[id][0]-game.player.nGoodsOffset,0, 0, name,false);
						name[0]=game.disp.splitString(name[0], '/')[0];
					}
					else 	
						if(nTempEquipGoods[id][1]==1){
							disp.vecGetSetData(disp.nPotionsData, nTempEquipGoods[id][0],0, 0, name,false);
							name[0]=game.disp.splitString(name[0], '/')[0];
						}
						else  if(nTempEquipGoods[id][1]==0){
							disp.vecGetSetData(disp.nFurnishmentData, nTempEquipGoods[id][0],0, 0, name,false);
							name[0]=game.disp.splitString(name[0], '/')[0];
							// The prefixes are applied in turn, so a refined item of quality above
							// 0 reads "+3卓越的" followed by the base name.
							if(nTempEquipGoods[id][9]>0)//卓越装备
						    		   name[0]="卓越的"+name[0];
						       if(nTempEquipGoods[id][8]>0)//强化装备
							    	   name[0]="+"+nTempEquipGoods[id][8]+name[0];
						}	
			}
			if(nSelDetailed==2&&nTempWareHouse!=null&&id<nTempWareHouse.length)
			{
				if(nTempWareHouse[id][1]==3){

					disp.vecGetSetData(disp.nPetData, nTempWareHouse[id][0],0, 0, name,false);
					name[0]=game.disp.splitString(name[0], '/')[0];
				}
				else	
					if(nTempWareHouse[id][1]==2){
						disp.vecGetSetData(disp.nItemData, nTempWareHouse[id][0]-game.player.nGoodsOffset,0, 0, name,false);
						name[0]=game.disp.splitString(name[0], '/')[0];
					}
					else 	
						if(nTempWareHouse[id][1]==1){
							disp.vecGetSetData(disp.nPotionsData, nTempWareHouse[id][0],0, 0, name,false);
							name[0]=game.disp.splitString(name[0], '/')[0];
						}
						else   if(nTempWareHouse[id][1]==0){
							disp.vecGetSetData(disp.nFurnishmentData, nTempWareHouse[id][0],0, 0, name,false);
							name[0]=game.disp.splitString(name[0], '/')[0];
							if(nTempWareHouse[id][9]>0)//卓越装备
						    		   name[0]="卓越的"+name[0];
						       if(nTempWareHouse[id][8]>0)//强化装备
						    	   name[0]="+"+nTempWareHouse[id][8]+name[0];
						}	
			}
		
	}	
		return name[0];
}
	/**
	 * Same lookup as getItemName, but it returns the second '/' segment. Outside states 1 and 2
	 * the result is "".
	 */
	String getItemInfo(int id)
	{
		String [] Info={""};
		
			if(nSelDetailed==1&&nTempEquipGoods!=null&&id<nTempEquipGoods.length)
				{
					if(nTempEquipGoods[id][1]==3){

						disp.vecGetSetData(disp.nPetData, nTempEquipGoods[id][0],0, 0, Info,false);
						Info[0]=game.disp.splitString(Info[0], '/')[1];

				
					}
					else	
						if(nTempEquipGoods[id][1]==2){
							disp.vecGetSetData(disp.nItemData, nTempEquipGoods[id][0]-game.player.nGoodsOffset,0, 0, Info,false);
							Info[0]=game.disp.splitString(Info[0], '/')[1];
						}
						else 	
							if(nTempEquipGoods[id][1]==1){
								disp.vecGetSetData(disp.nPotionsData, nTempEquipGoods[id][0],0, 0, Info,false);
								Info[0]=game.disp.splitString(Info[0], '/')[1];
							
							}
							else  if(nTempEquipGoods[id][1]==0){
								// Equipment with column 9 above 0 uses the third segment instead
								// of the second.
								if(nTempEquipGoods[id][9]>0)//卓越装备
								{
									disp.vecGetSetData(disp.nFurnishmentData, nTempEquipGoods[id][0],0, 0, Info,false);
									Info[0]=game.disp.splitString(Info[0], '/')[2];
								}
								else{
									disp.vecGetSetData(disp.nFurnishmentData, nTempEquipGoods[id][0],0, 0, Info,false);
									Info[0]=game.disp.splitString(Info[0], '/')[1];
								}
							}	
				}
				if(nSelDetailed==2&&nTempWareHouse!=null&&id<nTempWareHouse.length)
				{
					if(nTempWareHouse[id][1]==3){

						disp.vecGetSetData(disp.nPetData, nTempWareHouse[id][0],0, 0, Info,false);
						Info[0]=game.disp.splitString(Info[0], '/')[1];
					
				
					}
					else	
						if(nTempWareHouse[id][1]==2){
							disp.vecGetSetData(disp.nItemData, nTempWareHouse[id][0]-game.player.nGoodsOffset,0, 0, Info,false);
							Info[0]=game.disp.splitString(Info[0], '/')[1];
						}
						else 	
							if(nTempWareHouse[id][1]==1){
								disp.vecGetSetData(disp.nPotionsData, nTempWareHouse[id][0],0, 0, Info,false);
								Info[0]=game.disp.splitString(Info[0], '/')[1];
							
							}
							else   if(nTempWareHouse[id][1]==0){
							
								if(nTempWareHouse[id][9]>0)//卓越装备
								{
									disp.vecGetSetData(disp.nFurnishmentData, nTempWareHouse[id][0],0, 0, Info,false);
									Info[0]=game.disp.splitString(Info[0], '/')[2];
								}else{
									
									disp.vecGetSetData(disp.nFurnishmentData, nTempWareHouse[id][0],0, 0, Info,false);
									Info[0]=game.disp.splitString(Info[0], '/')[1];	
								}
							}	
				}
			
		return Info[0];
	}
	
	
	/**
	 * Runs the action button at position id. Codes 8 (store) and 9 (take out) move one item and
	 * then rebuild both cached lists, and code 10 opens the description dialog. Each path resets
	 * the popup selection and its buttons.
	 */
	void doSelect(int id)
	{
		switch(Button[id])
		{
		case 8://存入
			// Storing is allowed only while the warehouse holds fewer items than its capacity;
			// either way the user returns to the carried-goods grid.
			if(game.player.nWareHouse.size()  < nWareHouseTotal)
			{
				WareHouseSave(nTempEquipGoods[nGoodsSel],nGoodsSel);
				getSetTempGoods(2, 10);
				MoveStr = 0;
				MoveTime = 0;	
			}
			else
				Dialog.getInstance(game).alert("仓库已满不能存放", null, 2);
			nSelDetailed=1;
			nGoodsSelY=0;
			resetButton();
			break;
		case  9://取出
			WareHouseLoad(nTempWareHouse[nGoodsSel2],nGoodsSel2);
			getSetTempGoods(2, 10);
		    nGoodsTotal=getTotalGoods(0,1);
			// After taking an item out, the carried-goods count is refreshed and a selection past
			// the new end is pulled back to the last slot.
			if(nGoodsSel>=nGoodsTotal)
	            nGoodsSel=(short)(nGoodsTotal-1);
			MoveStr = 0;
			MoveTime = 0;
			nSelDetailed=2;
		    nGoodsSelY=0;
		    resetButton();
			 break;
		case 10:
			 //显示详细描述
			nOffset=0;
			nSelDetailed=4;
			nGoodsSelY=0;
			resetButton();
			 break;
		}
	}
	
	/**
	 * Marks the buttons valid for the focused grid (8 and 10 for carried goods, 9 and 10 for the
	 * warehouse), then builds Button from every flagged code. Flags are only ever set here, so any
	 * flag still at 1 is also listed.
	 */
	void checkButtonType(int id)
	{
		byte buttonNum=0;
		
		{
			if(nSelDetailed==1&&nTempEquipGoods!=null&&id<nTempEquipGoods.length)
			{
			  ButtonType[8]=1;//存入
			  ButtonType[10]=1;//描述
			}
			if(nSelDetailed==2&&nTempWareHouse!=null&&id<nTempWareHouse.length)
			{
			 ButtonType[9]=1;//取出
			 ButtonType[10]=1;//描述
			}
		}
		// The first pass counts the flags so Button can be sized exactly.
		for(int i=0;i<ButtonType.length;i++)
		{
			if(ButtonType[i]==1)
			{
				buttonNum++;
			}
		}
		// The second pass stores the codes in ascending order, so state 1 gives {8, 10}, and
		// nGoodsSelY indexes this array.
		Button=new byte[buttonNum];
		byte j=0;
		for(int i=0;i<ButtonType.length;i++)
		{
			if(ButtonType[i]==1)
			{
				Button[j]=(byte)i;
				j++;
			}
		}
	}
}
