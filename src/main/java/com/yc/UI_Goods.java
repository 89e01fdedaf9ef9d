/*
 * Draws and drives the inventory and equipment screen. It shows a bar of nine equipment slots, a
 * paged bag grid of 5 columns by 4 rows, an info panel, and one popup chosen by nSelDetailed: the
 * action menu, detail text, gem holes, the enchant slot, or the gem, scroll and refining-material
 * lists. doKey turns taps into key codes through pointer rectangles, then one switch changes the
 * shared selection fields (nUILayer, nUIStatus, nGoodsType, nGoodsSel, nGoodsSelX/Y, nOffset), and
 * drawUI reads those fields on the next frame. doSelect runs the chosen action, while setBaoShi,
 * setFM and JingLian write gem, enchant and refine values into the equipped item or both bag
 * copies, then consume one material and reload the bag lists.
 */
package com.yc;

import sevn.android.api.lcdui.Graphics;

public class UI_Goods extends GameUI
{
	//选择释魔时偏移
	int  nOffset;
	//道具详细信息的滚动条变量！！
	short   MoveStr = 0;
	/**
	 * MoveTime counts frames for the info panel's auto-scroll, and MoveStr (declared above) is the
	 * pixel amount that scroll subtracts from each description line's y. Both go back to 0
	 * whenever the selection or category changes, so new text starts at its first line.
	 */
	short   MoveTime = 0;
	/**
	 * Holds the wrapped description lines drawn on the last frame, rebuilt by drawUI for the info
	 * panel and the detail popup. doKey reads its length in detail mode to bound nOffset, so it
	 * must match the text currently on screen.
	 */
	String[] itemInfo = {""};
	 /**
	  * Refine success threshold out of 10000, indexed by the item's current refine level: JingLian
	  * compares a roll against the entry, so level 0 uses 10000 and level 3 uses 5000. The nine
	  * entries cover levels 0 to 8, and doSelect refuses to open refining once the level reads 9.
	  */
	 protected short[] JingLianProbability = {10000,8500,7500,5000,3000,1500,300,100,1};
	/**
	 * Sets up the bag grid as 5 columns by 4 rows of 35-unit cells, so nGoodsTotal starts at 20,
	 * exactly one page. doKey replaces it with the real count from getTotalGoods on the next
	 * input.
	 */
	public UI_Goods( Games g )
	{
		super( g );
		
		disp = g.disp;
		// 配置表格参数
		
		nByteDataWH[ 2 ] = 35;// 列宽35dp,
		
		nByteDataWH[ 1 ] = 4;// 行数4
		
		nByteDataWH[ 0 ] = 5;// 列数5
		
		nGoodsTotal = ( short )( nByteDataWH[ 0 ] * nByteDataWH[ 1 ] );
	}
	
	/**
	 * Redraws the whole screen from state alone each frame: role and slots, the current bag page,
	 * the info panel, any popup selected by nSelDetailed, then the return buttons. Cursor
	 * positions found inside the loops are kept in pointerX/pointerY and drawn after each loop, so
	 * the cursor sits above the cells. game.bUpdate is cleared at the end, and doKey raises it
	 * again after handling input.
	 */
	@Override
	void drawUI( Graphics g, int ns )
	{
		// 组合底部主角状态
		
		drawRole( g, nDrawClass, 0 );
		// pointerX/pointerY stay -1 until a loop finds the selected slot, cell or list row. The -1
		// checks further down skip the cursor when nothing matched, for example on an empty page.
		int pointerX = -1;
		int pointerY = -1;
		byte offY = 5;
		// Fin_getFrame yields the x/y of a numbered anchor in the uiSTStatus layout, placed about
		// the screen centre. Each np pair read below is such an anchor, and doKey reads the same
		// anchor numbers for its touch boxes.
		short[] np = disp.Fin_getFrame( null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 2 );// 左侧工具条
		
		short frame2X = np[0],frame2Y = np[1];
		
		 disp.Fin_getFrame( null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 3 );        
		
		np = disp.Fin_getFrame( null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 4 );// 左侧工具条
		short frame4X = np[0],frame4Y = np[1];
		
		
		 disp.Fin_getFrame( null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 5 );        
		
		np = disp.Fin_getFrame( null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 6 );// 左侧工具条
		short frame6X = np[0],frame6Y = np[1];
		
		 disp.Fin_getFrame( null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 7 );        
		
		// 绘制主角动画
		
		np = disp.Fin_getFrame( null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 34 );
		
		// The role animation step is game.nGameStatus[0] / 2, so it advances once every two ticks.
		disp.drawFrame( g, game.player.nDrawPos[ 0 ], np[ 0 ] + 0, np[ 1 ] + 0, game.nGameStatus[ 0 ] / 2, -1, game.nUiWorkClip );
		
		// draw base attributes
		
		drawCompare( g, 22 );
		
		// 物品栏,及选定菜单
		
		for ( int i = 0; i < 9; i++ )
		{
			// Slots 0 to 8 sit on anchors 8 to 16, and doKey hit-tests the same anchors with a box
			// 12 units each way. Slot 0 and slot 8 get an extra side decoration that marks the
			// previous and next category taps.
			np = disp.Fin_getFrame( null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 8 + i );
			
			disp.drawUI( g, disp.uiMenu, np[ 0 ], np[ 1 ], 4, 4, null );
			
			if ( i == 0 )
			{
				disp.drawUI( g, disp.uiSTRole, np[ 0 ] - 36, np[ 1 ] - 11, 5, 3, null );
			}
			if ( i == 8 )
			{
				disp.drawUI( g, disp.uiSTRole, np[ 0 ] + 16, np[ 1 ] - 11, 5, 4, null );
			}
			
			if ( i == nGoodsType ){
				pointerX = np[ 0 ];
				pointerY = np[ 1 ];
			}
			// nShortData[15 + i] holds slot i's equipment id plus one, with 0 meaning empty;
			// getItemName subtracts 1 before its table lookup. The icon comes from column 10 of
			// the matching nFurnishment row. Slot 8 never shows an equipped icon and always draws
			// a fixed icon instead.
			if ( game.player.nShortData[ 15 + i ] > 0 && i != 8 )
			{
				disp.drawUI( g, disp.uiSTRole, np[ 0 ] - 7, np[ 1 ] - 7, 9, game.player.nFurnishment[ i ][ 10 ], null );
				
			}
			if ( i == 8 )
			{
				disp.drawUI( g, disp.uiSTRole, np[ 0 ] - 7, np[ 1 ] - 7, 9, 50, null );
			}
		}
		
		// The slot cursor appears only while the slot bar has focus (nUIStatus 0) inside the item
		// layer (nUILayer 1).
		if ( pointerX != -1 && pointerY != -1 && nUIStatus == 0 && nUILayer == 1 )
		{
			disp.drawUI( g, disp.uiMenu, pointerX, pointerY, 4, 5, null );
		}
		
		// 下侧物品表格
		
		np = disp.Fin_getFrame( null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 17 );
		
		disp.drawUI( g, disp.uiSTRole, np[ 0 ], np[ 1 ], 9, 52, null );// 钱
		
		game.disp.drawString( g, np[ 0 ] + 20, np[ 1 ] + 2, "" + game.player.nMoney, false, null, 14, 7 );// 钱
		
		// Anchors 20 and 21 are opposite corners of the grid area. offx and offy centre the block
		// of cells, dh units apart, inside them. With a width of 200 between the corners, offx =
		// (200 - 4 * 35 - 16) / 2 - 2 = 20.
		np = disp.Fin_getFrame( null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 20 );// Start
		
		short tpx = np[ 0 ];
		
		short tpy = np[ 1 ];
		
		np = disp.Fin_getFrame( null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 21 );
		
		int dh = nByteDataWH[ 2 ];
		
		int iCol = nByteDataWH[ 0 ];
		
		// 物品表格的位置定位控制
		int offx = ( np[ 0 ] - tpx - ( iCol - 1 ) * dh - 16 ) / 2 - 2;
		
		int offy = ( np[ 1 ] - tpy - ( nByteDataWH[ 1 ] - 1 ) * dh - 16 ) / 2;
		
		//  背包物品存在的总行数
		
		int total = nGoodsTotal / iCol + ( nGoodsTotal % iCol + iCol - 1 ) / iCol;
		//确定行数
		int nLine = total;
		// total above is a ceiling division giving the rows the items need: 23 items in 5 columns
		// is 23 / 5 = 4 plus (3 + 4) / 5 = 1, so 5 rows, while 20 items give 4 + (0 + 4) / 5 = 4.
		// A page shows at most nByteDataWH[1] rows.
		if ( nLine > nByteDataWH[ 1 ] )
			nLine = nByteDataWH[ 1 ];
			//确定当前背包的行数
		int iBase = nGoodsSel / ( nLine * iCol ) * ( nLine * iCol );
		
		// iBase (above) rounds nGoodsSel down to the first index of its page. With 4 rows of 5,
		// selection 23 gives 23 / 20 * 20 = 20, so items 20 to 39 are drawn. If nLine were 0 that
		// division would fail, so it relies on nGoodsTotal being at least 1.
		int by = tpy + offy + 0;
		int id = 0;
		// 绘制背包物品的格子
		//画出上面的格子位置
		for ( int i = 0; i < nLine; i++ )
		{
			for ( int j = 0; j < iCol; j++ )
			{
				// id is the absolute bag index of the cell. The inner break stops at the last
				// item, and the check after each row ends the outer loop, so a last page holding 3
				// items draws only 3 cells.
				id = i * iCol + j + iBase;
				
				int pex = j * dh + tpx + offx;
				
				if ( id >= nGoodsTotal )
					break;
				
				disp.drawUI( g, disp.uiMenu, pex + 8, by + 8, 4, 4, null );
				
				// nTempGoods may be null or shorter than nGoodsTotal, and cells past its end still
				// draw an empty frame. Column 10 is the icon and column 2 the count. Counts of 10
				// or more start 5 units further left so the two digits stay inside the cell.
				if ( nTempGoods != null && id < nTempGoods.length )
				{
					disp.drawUI( g, disp.uiSTRole, pex + 1, by + 1, 9, nTempGoods[ id ][ 10 ], null );
					
					// 画数量
					if ( nTempGoods[ id ][ 2 ] > 9 )
					{
						game.disp.drawString( g, pex + 6, by + 7, "" + nTempGoods[ id ][ 2 ], false, null, 14, 7 );
					} else
					{
						game.disp.drawString( g, pex + 11, by + 7, "" + nTempGoods[ id ][ 2 ], false, null, 14, 7 );
					}
				}
				// Records the selected cell for the grid cursor, which is drawn after the loops
				// only while the grid has focus (nUIStatus 1).
				if ( id == nGoodsSel ){
					
					pointerX = pex + 8;
					pointerY = by + 8;
				}
			}
			if( id >= nGoodsTotal )
			{
				break;
			}
			by += dh;
		}
		if ( pointerX != -1 && pointerY != -1 && nUIStatus == 1 && nUILayer == 1 )
		{
			// 画光标
			disp.drawUI( g, disp.uiMenu, pointerX, pointerY, 4, 5, null );
		}
		
		// 物品栏右侧滚动条
		int drawGoodsTotle = nGoodsTotal;
		// The scroll bar appears only when the items exceed one page of 20. drawLayer is the whole
		// number of pages, so 60 items gives 3. The thumb offset dbt is 0 on the first page and 55
		// on page drawLayer - 1; otherwise it is 55 / (drawLayer - 1) per page, so page 1 of 3
		// sits at 27 * 1 = 27.
		if ( drawGoodsTotle > nByteDataWH[ 0 ] * nByteDataWH[ 1 ] )
		{
			int drawLayer = drawGoodsTotle / ( nByteDataWH[ 0 ] * nByteDataWH[ 1 ] );
			int dbt;
			if ( iBase / ( nLine * iCol ) == 0 ){
				dbt = 0;
			}else if ( iBase / ( nLine * iCol ) == drawLayer - 1 ){
				dbt = 55;
			}else{
				dbt = ( 55 / ( drawLayer - 1 ) ) * ( iBase / ( nLine * iCol ) );
			}
			// The bar's layered pieces all share one origin 102 units above anchor 21. Only the
			// thumb is shifted by dbt, and doKey places its page-up and page-down touch boxes
			// relative to the same origin.
			disp.drawUI( g, disp.uiSTStatus, np[ 0 ] - 2, np[ 1 ] - 102, 13, 2, null );
			disp.drawUI( g, disp.uiSTStatus, np[ 0 ] - 2, np[ 1 ] - 102, 13, 3, null );
			disp.drawUI( g, disp.uiSTStatus, np[ 0 ] - 2, np[ 1 ] - 102, 13, 0, null );
			disp.drawUI( g, disp.uiSTStatus, np[ 0 ] - 2, np[ 1 ] - 102, 13, 4, null );
			disp.drawUI( g, disp.uiSTStatus, np[ 0 ] - 2, np[ 1 ] - 102 + dbt, 13, 1, null );
		}
		
		// 绘制物品属性说明
		np = disp.Fin_getFrame( null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 18 );
		
		// Anchors 18 and 19 bound the info panel. The name goes in its top strip, and the wrapped
		// description goes in the clipped lower half.
		tpx = np[ 0 ];
		
		tpy = np[ 1 ];
		
		np = disp.Fin_getFrame( null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 19 );// END
		
		disp.drawFrame( g, tpx, tpy, np[ 0 ] - tpx, np[ 1 ] - tpy, 0xffe9bd, 12, 12, 1, 5, 1 );
		//显示当前选择道具的名字颜色
		String itemName = getItemName( ( ( nUIStatus == 1 )?nGoodsSel: nGoodsType ) );
		// color is a quality code. In slot mode it is read from column 13 of the equipped item's
		// furnishment row. In grid mode it comes from the furnishment table for types below 9 and
		// the potions table for types 9 to 15, and it stays 0 for type 16 and above or for an
		// empty selection.
		int color = 0;
		if ( nUIStatus == 0 )
		{
			if ( game.player.nShortData[ 15 + nGoodsType ] > 0 && nGoodsType != 8 )
			{// 是否带着装备
				
				color = disp.vecGetSetData( disp.nFurnishmentData, game.player.nShortData[ 15 + nGoodsType ] - 1, 13, 0, null, false );// 颜色ID
			}
		} 
		else if ( nUIStatus == 1 )
		{
			if ( nTempGoods != null && nGoodsSel < nTempGoods.length )
			{
				// 根据物品品质改变字色
				if ( nTempGoods[ nGoodsSel ][ 3 ] < 16 )
				{
					color = disp.vecGetSetData( nTempGoods[ nGoodsSel ][ 3 ] < 9 ? disp.nFurnishmentData : disp.nPotionsData, nTempGoods[ nGoodsSel ][ 0 ], 13, 0, null, false );
				}
			}
		}
		// Codes 0 and 1 both map to white. A code outside 0 to 6 leaves whatever color the
		// Graphics object last had.
		switch ( color )
		{
			case 0:
			case 1:
				g.setColor( 0xffffff );
				break;// 白色
			case 2:
				g.setColor( 0x00ff00 );
				break;// 绿色
			case 3:
				g.setColor( 0x39e7ef );
				break;// 蓝色
			case 4:
				g.setColor( 0xc100d8 );
				break;// 紫色
			case 5:
				g.setColor( 0xee3e00 );
				break;// 橙色
			case 6:
				g.setColor( 0xff0000 );
				break;// 红色
		}
		// The name and description are drawn only in the item layer; at layer 0 the panel frame
		// stays empty.
		if ( nUILayer == 1 )
		{
			// 绘制道具名和描述
			g.drawString( itemName, ( np[ 0 ] - tpx ) / 2 + tpx,tpy + 2  + 2, Graphics.HCENTER | Graphics.TOP );
			// 附魔和镶嵌孔信息
			if ( ( nUIStatus == 0 && game.player.nShortData[ 15 + nGoodsType ] > 0 && nGoodsType != 8 ) || ( nUIStatus == 1 && nTempGoods != null && nGoodsSel < nTempGoods.length ) )
			{
				// temp collects the extra lines appended to the description: the enchant for
				// weapons, one line per gem hole, and the refine bonus. Each starts with a
				// newline, so splitString puts it on its own line.
				String temp = "";
				// 装备附魔
				if ( ( ( nUIStatus == 0 && nGoodsType == 0 ) || ( nUIStatus == 1 && nTempGoods[ nGoodsSel ][ 3 ] == 1 ) ) )
				{
					String[] temp1 = {""};
					// The enchant in column 4 is stored plus one: adding nFMOffset - 1 turns it
					// into a potions-table row, whose '/'-separated field 1 is printed. A value of
					// 0 means none and prints 无.
					if ( ( ( nUIStatus == 0 ) ? game.player.nFurnishment[ 0 ][ 4 ] : nTempGoods[ nGoodsSel ][ 4 ] ) > 0 )
					{// 是否附魔
						
						disp.vecGetSetData( disp.nPotionsData, ( ( nUIStatus == 0 ) ? game.player.nFurnishment[ 0 ][ 4 ] : nTempGoods[ nGoodsSel ][ 4 ] ) + game.player.nFMOffset - 1, 0, 0, temp1, false );// 名称
						
						temp1[ 0 ] = game.disp.splitString( temp1[ 0 ], '/' )[ 1 ];
					} else{
						temp1[ 0 ] = "无";
					}	
					temp += "\n附魔：" + temp1[ 0 ];
				}
				// 镶嵌宝石孔
				byte HoleNum = checkHole( ( nUIStatus == 1 ) ? nTempGoods[ nGoodsSel ][ 0 ] : ( game.player.nShortData[ 15 + nGoodsType ] - 1 ) );
				// checkHole takes a furnishment row counted from 0. That is the bag entry's column
				// 0, or the slot's stored id minus 1. Bag entries of type 9 and above never list
				// holes. Gem ids in columns 5 onward map to potions rows through nBaoshiOffset, in
				// the same way as enchants.
				if ( HoleNum > 0 && ( ( nUIStatus == 0 ) || ( nUIStatus == 1 && nTempGoods[ nGoodsSel ][ 3 ] < 9 ) ) )
				{
					for ( int i = 0; i < HoleNum; i++ )
					{
						String[] temp1={""};
						if ( ( ( nUIStatus == 0 ) ? game.player.nFurnishment[ nGoodsType ][ i + 5 ] : nTempGoods[ nGoodsSel ][ 5 + i ] ) > 0 )
						{// 是否镶嵌宝石孔
							
							disp.vecGetSetData( disp.nPotionsData, ( ( nUIStatus == 0 ) ? game.player.nFurnishment[ nGoodsType ][ 5 + i ] : nTempGoods[ nGoodsSel ][ 5 + i ] ) + game.player.nBaoshiOffset - 1, 0, 0, temp1, false );// 名称
							
							temp1[0] = game.disp.splitString( temp1[0], '/' )[ 1 ];
						}else{
							
							temp1[ 0 ] = "无";
							
						}
						
						// Holes are labelled from 1, so hole index 0 prints 孔1.
						temp += "\n孔" + ( i + 1 ) + "：" + temp1[0];
					}
				}
				// 精练系数
				if ( ( nUIStatus == 0 && game.player.nFurnishment[ nGoodsType ][ 8 ] > 0 ) || ( nUIStatus == 1 && nTempGoods[ nGoodsSel ][ 8 ] > 0 ) )
				{
					// The refine bonus is the value from the item's furnishment row times a
					// multiplier. The weapon slot, or bag type 1, multiplies by
					// game.CountAdd(level) and prints three times the product as attack. Other
					// gear multiplies by the level itself and prints defense, so a value of 10 at
					// level 2 reads +20防御.
					int addAbility;
					temp += "\n精炼:+";
					if ( nUIStatus == 0 )
					{// 武器、防具、饰品的加成系数都没记到道具上
						// 武器、防具加成系数会以属性的形式被添加到角色属性，饰品打印的系数才是真实的
						addAbility = ( disp.vecGetSetData( disp.nFurnishmentData, game.player.nShortData[ 15 + nGoodsType ] - 1, 13, 0, null, false ) * ( ( nGoodsType == 0 ) ? ( game.CountAdd( game.player.nFurnishment[ nGoodsType ][ 8 ] ) ) : game.player.nFurnishment[ nGoodsType ][ 8 ] ) );
						
						temp += ( ( nGoodsType == 0 ) ? ( addAbility * 3 ) : addAbility );
						
						temp += ( ( nGoodsType == 0 ) ? "攻击" : "防御" );
					} else
					{// 背包内道具都是武器和防具，所以系数都被加到属性栏，打印的都是武器和防具的真实系数
						
						addAbility = ( disp.vecGetSetData( disp.nFurnishmentData, nTempGoods[ nGoodsSel ][ 0 ], 13, 0, null, false ) * ( ( nTempGoods[ nGoodsSel ][ 3 ] == 1 ) ? game.CountAdd( nTempGoods[ nGoodsSel ][ 8 ] ) : nTempGoods[ nGoodsSel ][ 8 ] ) );
						
						temp += ( ( nTempGoods[ nGoodsSel ][ 3 ] == 1 ) ? ( addAbility * 3 ) : addAbility );
						
						temp += ( ( nTempGoods[ nGoodsSel ][ 3 ] == 1 ) ? "攻击" : "防御" );
					}
				}
 				//描述行换行
				itemInfo = disp.splitString( getItemInfo( ( ( nUIStatus == 1 )?nGoodsSel: nGoodsType ) ) + temp, np[ 0 ] - tpx - 20, false, 0, true );
				//设定clip
				g.setClip( tpx, ( np[ 1 ] - tpy ) / 2 + tpy + 3, np[ 0 ] - tpx + 0, ( np[ 1 ] - tpy ) / 2 - 6 );
				//绘制道具属性描述
				int nLines = ( np[ 1 ] - tpy ) ;
				// The description wraps to the panel width less 20, and the clip limits it to the
				// lower half of the panel. by2 centres one line's height in that half, later lines
				// follow nLineH apart, and all of them shift up by MoveStr. The loop stops at the
				// last wrapped line.
				int by2 = ((np[ 1 ] - tpy ) / 2 - disp.nLineH ) / 2 + 2;
				for ( int i = 0; i < nLines; i++ )
				{
					int id2 = i;
					
					if ( id2 >= itemInfo.length )
					{
						break;
					}
					MainDisp.drawDString( itemInfo[ id2 ], tpx + 10, (np[ 1 ] + tpy ) / 2 + by2 - MoveStr, g, 0xFFFFFF, 0, Graphics.TOP | Graphics.LEFT );
					
					by2 += disp.nLineH;
				}	
				// Auto-scroll runs only when the text has several lines and no popup is open. With
				// nLineH 20, ticks 1 to 20 hold still, ticks 21 to 40 raise the text one unit each
				// (one full line), and tick 41 resets MoveTime so the pause repeats. Once MoveStr
				// passes the last line's offset, both counters reset and the text restarts from
				// the top.
				if ( itemInfo.length > 1 && nSelDetailed == 0 )
				{
					
					MoveTime++;
					if ( MoveTime > disp.nLineH  ){
						//当滑动到一定程度时 然后暂停然后继续之到完全显示完
						if ( MoveTime <= disp.nLineH * 2 ){
							
							MoveStr++;
						}
						else{
							
							MoveTime = 0;
							
						}
					}
					if ( MoveStr > ( itemInfo.length - 1 ) * disp.nLineH )
					{
						MoveTime = 0;
						MoveStr = 0;
					}	
				}
			}
		}
		// 取消图片剪切·
		g.setClip( 0, 0, MainDisp.decWidth, MainDisp.decHeight );
		
		// 操作按钮弹出框
		if ( nSelDetailed == 1 )
		{
			//各种宽和高控制
			 byte lineH = 30;
			 // The action menu gives each button a 30-unit row, plus one extra row that holds the
			 // bottom button bar.
			 short wy = (short)( (Button.length + 1) * lineH );
			 short  nWidth = 160;
		
			disp.drawFrame( g, MainDisp.decWidth / 2 - nWidth / 2 - 5, MainDisp. decHeight / 2 - wy / 2, nWidth + 10, wy, 0xe7dfb5, 16, 16, 1, 5, 3 );
			drawButton( g, MainDisp.decWidth / 2 - nWidth / 2, MainDisp.decHeight / 2 + wy / 2, 3 );
			// Stores the menu's first-row box on disp's Rect fields, with RectY2 60 units lower.
			// Nothing in this method reads them back.
			disp.RectX=MainDisp.decWidth / 2 - nWidth / 2;
			
			disp.RectY=MainDisp. decHeight / 2 - wy /2 + offY;
			disp.RectY2=MainDisp.decHeight / 2 - wy /2+60 + offY;
			disp.RectW=nWidth;
			disp.RectH=20;
			// Button holds the action codes chosen by checkButtonType, and each code is drawn as
			// that image index. The row at nGoodsSelY gets the animated marker.
			for( int i = 0; i < Button.length; i++ ){
				
				disp.drawUI(g, disp.uiSTRole, MainDisp.decWidth / 2,  MainDisp.decHeight / 2 - wy / 2 + offY + 3 + i * lineH, 22, Button[ i ], null);
				
				// ddx cycles 1, 2, 3 as nGameStatus[0] / 2 advances. For example, 7 / 2 = 3 gives
				// 3 % 3 + 1 = 1, so the marker bobs diagonally and changes every two ticks.
				if ( i == nGoodsSelY ){
					//选择按钮特效
					int ddx = game.nGameStatus[ 0 ] / 2 % 3 + 1;
					
					disp.drawUI( g, disp.uiSTRole, MainDisp.decWidth / 2 +  6 + ddx, MainDisp.decHeight / 2 - wy / 2  + offY + i * lineH + ddx + 10, 5, 2, null );
					
				}
			}	
		}
		// 道具描述和操作
		if ( nSelDetailed == 2 )
		{
			// 背景和描述
			short  wy= 250;
			// The detail popup is 240 wide and 250 tall. Its text is the item name and a colon,
			// then the same description and extra lines as the info panel, wrapped to 230 units so
			// it fits the wider box.
			short  nWidth= 240;
			
			disp.drawFrame( g, MainDisp.decWidth / 2 - nWidth / 2 - 5, ( MainDisp.decHeight / 2 - 125 ), nWidth + 10, wy, 0xe7dfb5, 16, 16, 1, 5, 3 );
			//附魔和镶嵌信息
			String temp = "";
			// 装备附魔
			if ( ( ( nUIStatus == 0 && nGoodsType == 0 ) || ( nUIStatus == 1 && nTempGoods[ nGoodsSel ][ 3 ] == 1 ) ) )
			{
				String[] temp1 = {""};
				if ( ( ( nUIStatus == 0 ) ? game.player.nFurnishment[ 0 ][ 4 ] : nTempGoods[ nGoodsSel ][ 4 ] ) > 0 )
				{// 是否附魔
					
					disp.vecGetSetData( disp.nPotionsData, ( ( nUIStatus == 0 ) ? game.player.nFurnishment[ 0 ][ 4 ] : nTempGoods[ nGoodsSel ][ 4 ] ) + game.player.nFMOffset - 1, 0, 0, temp1, false );// 名称
					
					temp1[ 0 ] = game.disp.splitString( temp1[ 0 ], '/' )[ 1 ];
				} else{
					
					temp1[ 0 ] = "无";
				
				}
				temp += "\n附魔：" + temp1[ 0 ];
			}
			// 镶嵌宝石孔
			byte HoleNum = checkHole( ( nUIStatus == 1 ) ? nTempGoods[ nGoodsSel ][ 0 ] : ( game.player.nShortData[ 15 + nGoodsType ] - 1 ) );
			if ( HoleNum > 0 && ( ( nUIStatus == 0 ) || ( nUIStatus == 1 && nTempGoods[ nGoodsSel ][ 3 ] < 9 ) ) )
			{
				for ( int i = 0; i < HoleNum; i++ )
				{
					String[] temp1={""};
					if ( ( ( nUIStatus == 0 ) ? game.player.nFurnishment[ nGoodsType ][ i + 5 ] : nTempGoods[ nGoodsSel ][ 5 + i ] ) > 0 )
					{// 是否镶嵌宝石孔
						
						disp.vecGetSetData( disp.nPotionsData, ( ( nUIStatus == 0 ) ? game.player.nFurnishment[ nGoodsType ][ 5 + i ] : nTempGoods[ nGoodsSel ][ 5 + i ] ) + game.player.nBaoshiOffset - 1, 0, 0, temp1, false );// 名称
						
						temp1[ 0 ] = game.disp.splitString( temp1[ 0 ], '/' )[ 1 ];
					
					} else{
						
						temp1[ 0 ] = "无";
					
					}
					temp += "\n孔" + ( i + 1 ) + "：" + temp1[ 0 ];
				}
			}
			// 精练系数
			if ( ( nUIStatus == 0 && game.player.nFurnishment[ nGoodsType ][ 8 ] > 0 ) || ( nUIStatus == 1 && nTempGoods[ nGoodsSel ][ 8 ] > 0 ) )
			{
				int addAbility;
				temp += "\n精炼:+";
				if ( nUIStatus == 0 )
				{// 武器、防具、饰品的加成系数都没记到道具上
					// 武器、防具加成系数会以属性的形式被添加到角色属性，饰品打印的系数才是真实的
					 addAbility = ( disp.vecGetSetData( disp.nFurnishmentData, game.player.nShortData[ 15 + nGoodsType ] - 1, 13, 0, null, false ) *
							( ( nGoodsType == 0 )? ( game.CountAdd( game.player.nFurnishment[ nGoodsType ][ 8 ] ) ): game.player.nFurnishment[ nGoodsType ][ 8 ] ) );
					
					temp +=  ( ( nGoodsType == 0 )? ( addAbility * 3 ): addAbility );

					temp += ( ( nGoodsType == 0 )? "攻击": "防御" );
					
				} else
				{// 背包内道具都是武器和防具，所以系数都被加到属性栏，打印的都是武器和防具的真实系数
					
					addAbility = ( disp.vecGetSetData( disp.nFurnishmentData, nTempGoods[ nGoodsSel ][ 0 ], 13, 0, null, false ) *
							( ( nTempGoods[ nGoodsSel ][ 3 ] == 1 )? game.CountAdd( nTempGoods[ nGoodsSel ][ 8 ] ): nTempGoods[ nGoodsSel ][ 8 ] ) );
					
					temp +=  ( ( nTempGoods[ nGoodsSel ][ 3 ] == 1 )? ( addAbility * 3 ): addAbility );

					temp += ( ( nTempGoods[ nGoodsSel ][ 3 ] == 1 )? "攻击": "防御" );
				}
			}
			
			itemInfo = disp.splitString( getItemName( ( ( nUIStatus == 1 )?nGoodsSel: nGoodsType ) ) + "：\n" + getItemInfo( ( ( nUIStatus == 1 )?nGoodsSel: nGoodsType ) ) + temp, nWidth - 10, false, 0, true );
			
            Dialog.getInstance(game).drawMessage( g, MainDisp.decWidth / 2 - nWidth / 2 + 5, MainDisp. decHeight / 2 - 125 + offY, nWidth + 10, 245, itemInfo, nOffset, null, 0xffffff, 0, false);
			
			// Line is how many rows fit in 240 units. The up arrow shows once nOffset is above 0,
			// and the down arrow shows while lines remain below the window. With nLineH 20 there
			// are 12 rows, so 15 lines show the down arrow for nOffset 0 to 2.
			int Line = 240 / disp.nLineH;
			
			if ( nOffset > 0 )
			{
				disp.drawUI( g, disp.uiMenu,  MainDisp.decWidth / 2 - 15, MainDisp.decHeight / 2 + 125 -15, 4, 2, null );
			}
			if ( nOffset + Line < itemInfo.length )
			{
				disp.drawUI( g, disp.uiMenu,  MainDisp.decWidth / 2+ 5,  MainDisp.decHeight / 2 + 125 -15, 4, 3, null );
			}
			drawButton( g, MainDisp.decWidth / 2 - nWidth / 2, ( MainDisp.decHeight / 2 + 125 ), 2 );
		}
		// The gem-hole popup lists HoleNum holes 35 units apart, starting 25 below its top. A
		// filled hole shows the gem icon from potions column 14 and the name from field 0, and an
		// empty hole prints 无. The hole under nGoodsSelX also has its field-1 effect printed near
		// the bottom of the popup.
		if ( nSelDetailed == 3 )
		{
			// 背景和描述
			short wy = 175;
			
			byte HoleNum = ( byte )( checkHole( ( nUIStatus == 1 )? nTempGoods[ nGoodsSel ][ 0 ]: ( game.player.nShortData[ 15 + nGoodsType ] - 1 ) ) + 0 );
			short nWidth = 240;
			
			disp.drawFrame( g, MainDisp.decWidth / 2 - nWidth / 2 - 5, ( MainDisp.decHeight / 2 - 87 ), nWidth + 10, wy, 0xe7dfb5, 16, 16, 1, 5, 3 );
			disp.drawUI( g, disp.uiMenu,  MainDisp.decWidth / 2, MainDisp.decHeight / 2 - 87 + 10 + 105, 16, -1, null );
			
			int selY = 25;
			
			short px = ( short )( MainDisp.decWidth / 2 - nWidth / 2 + 20 );
			
			for ( int i = 0; i < HoleNum; i++ )
			{
				short py = ( short )((MainDisp.decHeight / 2 - 87 ) + selY + i * 35 );
				// 绘制镶嵌空洞
				
				disp.drawUI( g, disp.uiSTRole, px,  py , 8, 31, null );
				
				if ( ( ( nUIStatus == 0 ) ? game.player.nFurnishment[ nGoodsType ][ 5 + i ] : nTempGoods[ nGoodsSel ][ 5 + i ] ) > 0 )
				{// 是否镶嵌宝石孔
					
					byte icon = ( byte ) disp.vecGetSetData( disp.nPotionsData, ( ( nUIStatus == 0 ) ? game.player.nFurnishment[ nGoodsType ][ 5 + i ] : nTempGoods[ nGoodsSel ][ 5 + i ] ) + game.player.nBaoshiOffset - 1, 14, 0, null, false );// Icon
					//绘制宝石
					disp.drawUI( g, disp.uiSTRole, px - 7, py  - 7, 9, icon, null );
					
					String[] name = {""};
					
					disp.vecGetSetData( disp.nPotionsData, ( ( nUIStatus == 0 ) ? game.player.nFurnishment[ nGoodsType ][ 5 + i ] : nTempGoods[ nGoodsSel ][ 5 + i ] ) + game.player.nBaoshiOffset - 1, 0, 0, name, false );// 名称
					
					name[ 0 ] = game.disp.splitString( name[ 0 ], '/' )[ 0 ];
					
					MainDisp.drawDString( name[ 0 ], px + 20, py - 9, g, 0xFFFFFF, 0, Graphics.TOP | Graphics.LEFT );// 名字
					
				} else{
					
					MainDisp.drawDString( "无", px + 20, py  - 9, g, 0xFFFFFF, 15, Graphics.TOP | Graphics.LEFT );// 空白
				}
				// 描述
				if ( ( ( nUIStatus == 0 ) ? game.player.nFurnishment[ nGoodsType ][ 5 + nGoodsSelX ] : nTempGoods[ nGoodsSel ][ 5 + nGoodsSelX ] ) > 0 )
				{
					String[] name = {""};
					
					disp.vecGetSetData( disp.nPotionsData, ( ( nUIStatus == 0 ) ? game.player.nFurnishment[ nGoodsType ][ 5 + nGoodsSelX ] : nTempGoods[ nGoodsSel ][ 5 + nGoodsSelX ] ) + game.player.nBaoshiOffset - 1, 0, 0, name, false );// 信息
					
					name[ 0 ] = game.disp.splitString( name[ 0 ], '/' )[ 1 ];
					
					MainDisp.drawDString( name[ 0 ],  MainDisp.decWidth / 2,  MainDisp.decHeight / 2 - 87 + selY + 105 - 9, g, 0xFFFFFF, 0, Graphics.HCENTER | Graphics.TOP );
				}
				
				// 绘制选择框
				if ( i == nGoodsSelX )
				{
					// The marker shows which hole confirm will fill. doKey limits nGoodsSelX to
					// the HoleNum entries drawn here.
					int ddx = game.nGameStatus[ 0 ] / 2 % 3 + 1;
					
					disp.drawUI( g, disp.uiSTRole, px + ddx, (py + ddx) , 5, 2, null );
		
				}
			}
			drawButton( g, MainDisp.decWidth / 2 - nWidth / 2, MainDisp.decHeight / 2 + 87, 3 );
		}
		// The enchant popup has a single slot bound to column 4 of the weapon row: nFurnishment[0]
		// in slot mode, or the selected bag row. It shows the enchant's icon, its name (field 0)
		// and its effect (field 1). The marker is always drawn because there is only one slot to
		// choose.
		if ( nSelDetailed == 4 )
		{
			// 背景和描述
			byte wy = 105;
			
			short nWidth = 240;
			
			disp.drawFrame( g, MainDisp.decWidth / 2 - nWidth / 2 - 5, (MainDisp.decHeight / 2 - 52), nWidth + 10, wy, 0xe7dfb5, 16, 16, 1, 5, 3 );
			disp.drawUI( g, disp.uiMenu,  MainDisp.decWidth / 2, MainDisp.decHeight / 2 - 52 + 10 + 35, 16, -1, null );
			
			int selY = 25;
			
			short px = ( short )( MainDisp.decWidth / 2 - nWidth / 2 + 20 );
			
			short py = ( short )( (MainDisp.decHeight / 2 - 52 ) + selY );
			
			disp.drawUI( g, disp.uiSTRole, px,  py , 8, 31, null );
			
			if ( ( ( nUIStatus == 0 ) ? game.player.nFurnishment[ 0 ][ 4 ] : nTempGoods[ nGoodsSel ][ 4 ] ) > 0 )
			{// 是否镶嵌特殊孔
				
				byte icon = ( byte ) disp.vecGetSetData( disp.nPotionsData, ( ( nUIStatus == 0 ) ? game.player.nFurnishment[ 0 ][ 4 ] : nTempGoods[ nGoodsSel ][ 4 ] ) + game.player.nFMOffset - 1, 14, 0, null, false );// Icon
				
				disp.drawUI( g, disp.uiSTRole, px - 7, py  - 7 , 9, icon, null );
					
				String[] name = {""};
				
				disp.vecGetSetData( disp.nPotionsData, ( ( nUIStatus == 0 ) ? game.player.nFurnishment[ 0 ][ 4 ] : nTempGoods[ nGoodsSel ][ 4 ] ) + game.player.nFMOffset - 1, 0, 0, name, false );// 名称
				
				name[ 0 ] = game.disp.splitString( name[ 0 ], '/' )[ 0 ];
				
				MainDisp.drawDString( name[ 0 ], px + 20, py - 9, g, 0xFFFFFF, 0, Graphics.TOP | Graphics.LEFT );// 名字
				
				disp.vecGetSetData( disp.nPotionsData, ( ( nUIStatus == 0 ) ? game.player.nFurnishment[ 0 ][ 4 ] : nTempGoods[ nGoodsSel ][ 4 ] ) + game.player.nFMOffset - 1, 0, 0, name, false );// 特效
				
				name[ 0 ] = game.disp.splitString( name[ 0 ], '/' )[ 1 ];
				
				MainDisp.drawDString( name[ 0 ],  MainDisp.decWidth / 2,  MainDisp.decHeight / 2 - 52 + selY + 35 - 9, g, 0xFFFFFF, 0, Graphics.HCENTER | Graphics.TOP );
				
			} else{
				
				MainDisp.drawDString( "无", px + 20, py  - 9, g, 0xFFFFFF, 0, Graphics.TOP | Graphics.LEFT );// 空白
			}
			
			// 绘制选择框
			int ddx = game.nGameStatus[ 0 ] / 2 % 3 + 1;
			
			disp.drawUI( g, disp.uiSTRole, px + ddx,  (py + ddx) , 5, 2, null );
			// 下箭头
			drawButton( g, MainDisp.decWidth / 2 - nWidth / 2,  (MainDisp.decHeight / 2 + 52 ), 3 );
		}
		// The gem list reads game.player.BaoShi, which doKey rebuilds before this mode opens. Each
		// row shows the gem name, three spaces and the count from column 1. At most four rows (i
		// up to 3) are drawn, starting at entry nOffset, and the selected entry's description
		// appears below them.
		if ( nSelDetailed == 5 )
		{
			// 背景和描述
			byte lineH = 35;
			
			short wy = 210;
			
			short nWidth = 240;
			
			disp.drawFrame( g, MainDisp.decWidth / 2 - nWidth / 2 - 5, MainDisp.decHeight / 2 - wy / 2, nWidth + 10, wy, 0xe7dfb5, 16, 16, 1, 5, 3 );
			
			// HadBaoShiNum was refreshed by doKey when the list opened. A count of 0 switches to
			// the empty message and a different button bar.
			if ( game.player.HadBaoShiNum != 0 )
			{
				disp.drawUI( g, disp.uiMenu,  MainDisp.decWidth / 2,  MainDisp.decHeight / 2 - wy / 2 + 8 + 140, 16, -1, null );
				
				for ( int i = 0; i < game.player.HadBaoShiNum; i++ )
				{
					if ( i <= ( 5 - 2 ) )
					{
						short px = ( short )(  MainDisp.decWidth / 2 );
						
						short py = ( short )(  MainDisp.decHeight / 2 - wy / 2 + 8 + i * lineH );
						
						String[] name = {""};
						
						disp.vecGetSetData( disp.nPotionsData, game.player.BaoShi[ nOffset + i][ 0 ], 0, 0, name, false );// 名称
						
						name[ 0 ] = game.disp.splitString( name[ 0 ], '/' )[ 0 ];
						
						MainDisp.drawDString( name[ 0 ] + "   " + game.player.BaoShi[ nOffset + i][ 1 ], px, py, g, 0xFFFFFF, 0, Graphics.HCENTER | Graphics.TOP );
						
						if ( nOffset + i == nGoodsSelY )
						{
							String[] name2 = {""};
							
							disp.vecGetSetData( disp.nPotionsData, game.player.BaoShi[ nOffset + i][ 0 ], 0, 0, name2, false );// 描述
							
							name2[ 0 ] = game.disp.splitString( name2[ 0 ], '/' )[ 1 ];
							
							MainDisp.drawDString( name2[ 0 ],  MainDisp.decWidth / 2,  (MainDisp.decHeight / 2 - wy / 2 + 18 + 140), g, 0xFFFFFF, 0, Graphics.HCENTER | Graphics.TOP );
							
							pointerX = MainDisp.decWidth / 2 - 5;
							
							pointerY = py + 5;
						}
					}
				}
				// 绘制选择框
				if ( pointerX != -1 && pointerY != -1 && nUILayer == 1 )
				{
					
					int ddx = game.nGameStatus[ 0 ] / 2 % 3 + 1;
					
					disp.drawUI( g, disp.uiSTRole, pointerX + ddx,  (pointerY + ddx) , 5, 2, null );
			
				}
				
				// The arrows only hint that more entries exist above or below the selection, and
				// they appear only when two or more entries exist.
				if ( game.player.HadBaoShiNum > 1 )
				{
					if ( nGoodsSelY > 0 )
					{
						disp.drawUI( g, disp.uiMenu,  MainDisp.decWidth / 2 - 15, MainDisp.decHeight / 2 + wy / 2 - 15, 4, 2, null );
					}
					if ( nGoodsSelY + 1 < game.player.HadBaoShiNum )
					{
						disp.drawUI( g, disp.uiMenu,  MainDisp.decWidth / 2 + 5, MainDisp.decHeight / 2 + wy / 2 - 15, 4, 3, null );
					}
				}
				
				drawButton( g, MainDisp.decWidth / 2 - nWidth / 2, MainDisp.decHeight / 2 + wy / 2, 3 );
				
			} else
			{
				// When there are no gems, the popup centres 没有材料 vertically and passes 2 instead
				// of 3 to drawButton.
				MainDisp.drawDString( "没有材料",  MainDisp.decWidth / 2, MainDisp.decHeight / 2 - MainDisp.font.getHeight() / 2, g, 0xFFFFFF, 0, Graphics.HCENTER | Graphics.TOP );
				
				drawButton( g, MainDisp.decWidth / 2 - nWidth / 2, MainDisp.decHeight / 2 + wy / 2, 2 );
			}
		}
		// The scroll list copies the gem list layout but reads game.player.JuanZhou. It also
		// stores its first row's box on disp's Rect fields, with a height of one line plus 4.
		if ( nSelDetailed == 6 )
		{
			// 背景和描述
			byte lineH = 35;
			
			short wy = 210;
			
			short nWidth = 240;
			
			disp.drawFrame( g, MainDisp.decWidth / 2 - nWidth / 2 - 5, MainDisp.decHeight / 2 - wy / 2, nWidth + 10, wy, 0xe7dfb5, 16, 16, 1, 5, 3 );
			
			disp.RectX=MainDisp.decWidth / 2 - nWidth / 2;
			
			disp.RectY=MainDisp.decHeight / 2 - wy / 2 + 4;
			disp.RectW=nWidth;
			disp.RectH=disp.nLineH + 4;
			if ( game.player.HadJuanZhouNum != 0 )
			{
				disp.drawUI( g, disp.uiMenu,  MainDisp.decWidth / 2,  MainDisp.decHeight / 2 - wy / 2 + 8 + 140, 16, -1, null );
				
				for ( int i = 0; i < game.player.HadJuanZhouNum; i++ )
				{
					if ( i <= ( 5 - 2 ) )
					{
						short px = ( short )(  MainDisp.decWidth / 2 );
						
						short py = ( short )( MainDisp.decHeight / 2  - wy / 2 + 8 + i * lineH );
						
						String[] name = {""};
						
						disp.vecGetSetData( disp.nPotionsData, game.player.JuanZhou[ nOffset + i][ 0 ], 0, 0, name, false );// 名称
						
						name[ 0 ] = game.disp.splitString( name[ 0 ], '/' )[ 0 ];
						
						MainDisp.drawDString( name[ 0 ] + "   " + game.player.JuanZhou[ nOffset + i][ 1 ], px, py, g, 0xFFFFFF, 0, Graphics.HCENTER | Graphics.TOP );
						
						if ( nOffset + i == nGoodsSelY )
						{
							String[] name2 = {""};
							
							disp.vecGetSetData( disp.nPotionsData, game.player.JuanZhou[ nOffset + i][ 0 ], 0, 0, name2, false );// 描述
							
							name2[ 0 ] = game.disp.splitString( name2[ 0 ], '/' )[ 1 ];
							
							MainDisp.drawDString( name2[ 0 ],  MainDisp.decWidth / 2,  (MainDisp.decHeight / 2 - wy / 2 + 18 + 140), g, 0xFFFFFF, 0, Graphics.HCENTER | Graphics.TOP );
							
							pointerX =MainDisp.decWidth / 2 - 5;
							
							pointerY = py + 5;
						}
					}
				}
				// 绘制选择框
				if ( pointerX != -1 && pointerY != -1 && nUILayer == 1 )
				{
					
					int ddx = game.nGameStatus[ 0 ] / 2 % 3 + 1;
					
					disp.drawUI( g, disp.uiSTRole, pointerX + ddx,  (pointerY + ddx) , 5, 2, null );
			
				}
				
				if ( game.player.HadJuanZhouNum > 1 )
				{
					if ( nGoodsSelY > 0 )
					{
						disp.drawUI( g, disp.uiMenu,  MainDisp.decWidth / 2 - 15, MainDisp.decHeight / 2  + wy / 2 - 15, 4, 2, null );
					}
					if ( nGoodsSelY + 1 < game.player.HadJuanZhouNum )
					{
						disp.drawUI( g, disp.uiMenu,  MainDisp.decWidth / 2 + 5, MainDisp.decHeight / 2  + wy / 2 - 15, 4, 3, null );
					}
				}
				
				drawButton( g, MainDisp.decWidth / 2 - nWidth / 2, MainDisp.decHeight  / 2 + wy / 2, 3 );
				
			} else
			{
				MainDisp.drawDString( "没有材料",  MainDisp.decWidth / 2, MainDisp. decHeight / 2 - MainDisp.font.getHeight() / 2, g, 0xFFFFFF, 0, Graphics.HCENTER | Graphics.TOP );
				
				drawButton( g, MainDisp.decWidth / 2 - nWidth / 2,  MainDisp.decHeight / 2 + wy / 2, 2 );
			}
		}
		//精炼
		if ( nSelDetailed == 7 )
		{
			// 背景和描述
			byte lineH = 35;
			
			// The refining-material list has the same layout again. It reads game.player.JingLian,
			// which getHadJingLian rebuilt when doSelect opened this mode.
			short wy = 210;
			
			short nWidth = 240;
			
			disp.drawFrame( g, MainDisp.decWidth / 2 - nWidth / 2 - 5, MainDisp.decHeight / 2 - wy / 2, nWidth + 10, wy, 0xffe9bd, 16, 16, 1, 5, 3 );
			
			disp.RectX=MainDisp.decWidth / 2 - nWidth / 2;
			
			disp.RectY=MainDisp.decHeight / 2 - wy / 2 + 4;
			disp.RectW=nWidth;
			disp.RectH=disp.nLineH + 4;
			if ( game.player.HadJingLianNum != 0 )
			{
				disp.drawUI( g, disp.uiMenu,  MainDisp.decWidth / 2,  MainDisp.decHeight / 2 - wy / 2 + 8 + 140, 16, -1, null );
				
				for ( int i = 0; i < game.player.HadJingLianNum; i++ )
				{
					if ( i <= ( 5 - 2 ) )
					{
						short px = ( short )(  MainDisp.decWidth / 2 );
						
						short py = ( short )( MainDisp.decHeight / 2  - wy / 2 + 8 + i * lineH );
						
						String[] name = {""};
						
						disp.vecGetSetData( disp.nPotionsData, game.player.JingLian[ nOffset + i][ 0 ], 0, 0, name, false );// 名称
						
						name[ 0 ] = game.disp.splitString( name[ 0 ], '/' )[ 0 ];
						
						MainDisp.drawDString( name[ 0 ] + "   " + game.player.JingLian[ nOffset + i][ 1 ], px, py, g, 0xFFFFFF, 0, Graphics.HCENTER | Graphics.TOP );
						
						if ( nOffset + i == nGoodsSelY )
						{
							String[] name2 = {""};
							
							disp.vecGetSetData( disp.nPotionsData, game.player.JingLian[ nOffset + i][ 0 ], 0, 0, name2, false );// 描述
							
							name2[ 0 ] = game.disp.splitString( name2[ 0 ], '/' )[ 1 ];
							
							MainDisp.drawDString( name2[ 0 ],  MainDisp.decWidth / 2,  (MainDisp.decHeight / 2 - wy / 2 + 18 + 140), g, 0xFFFFFF, 0, Graphics.HCENTER | Graphics.TOP );
							
							pointerX =MainDisp.decWidth / 2 - 5;
							
							pointerY = py + 5;
						}
					}
				}
				// 绘制选择框
				if ( pointerX != -1 && pointerY != -1 && nUILayer == 1 )
				{
					
					int ddx = game.nGameStatus[ 0 ] / 2 % 3 + 1;
					
					disp.drawUI( g, disp.uiSTRole, pointerX + ddx,  (pointerY + ddx) , 5, 2, null );
			
				}
				
				if ( game.player.HadJingLianNum > 1 )
				{
					if ( nGoodsSelY >= 1 )
					{
						disp.drawUI( g, disp.uiMenu,  MainDisp.decWidth / 2 - 15, MainDisp.decHeight / 2  + wy / 2 - 15, 4, 2, null );
					}
					if ( nGoodsSelY + 1 < game.player.HadJingLianNum )
					{
						disp.drawUI( g, disp.uiMenu,  MainDisp.decWidth / 2 + 5, MainDisp.decHeight / 2  + wy / 2 - 15, 4, 3, null );
					}
				}
				
				drawButton( g, MainDisp.decWidth / 2 - nWidth / 2, MainDisp.decHeight  / 2 + wy / 2, 3 );
				
			} else
			{
				MainDisp.drawDString( "没有材料",  MainDisp.decWidth / 2, MainDisp. decHeight / 2 - MainDisp.font.getHeight() / 2, g, 0xFFFFFF, 0, Graphics.HCENTER | Graphics.TOP );
				
				drawButton( g, MainDisp.decWidth / 2 - nWidth / 2,  MainDisp.decHeight / 2 + wy / 2, 2 );
			}
		}
		// 绘制返回按钮
		
		np = disp.Fin_getFrame( null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 1 );
		
		// The return buttons sit at anchor 1, mirrored from the right edge. They are drawn last so
		// they stay above any popup.
		drawButton( g, MainDisp.decWidth - np[ 0 ], np[ 1 ], 4 );
		
		drawButton( g, MainDisp.decWidth - np[ 0 ], np[ 1 ], 1 );
		
		// Cleared only after a full redraw. doKey raises bit 1 after handling input so the next
		// frame repaints.
		game.bUpdate = 0;
	}
	
	// 按键处理
	void doKey( int nKey, int ns, int nPoint )
	{
		// doKey handles one key press or tap. A tap (nPoint non-zero) is first turned into a key
		// code through pointer boxes that depend on the layer and popup, and a single switch then
		// acts on that code. The bag reload and the tap translation are skipped while the enchant,
		// equip or refine guide flag is set, but the switch still runs on nKey. Except when
		// leaving the screen, it ends by requesting a redraw.
		if(!game.player.FMGuide && !game.player.EquipGuide&& !game.player.JingLianGuide){
			
			disp.ClearPointerRect();
			
			// 内部已经重置背包物品数组信息，所以后面都用静态临时数组就行
			getSetTempGoods( 2, nGoodsType );// 获取背包物品信息
			
			nGoodsTotal = getTotalGoods( 0, 0 );// 所有背包格子数
			
			
			// 触屏按键处理
			if ( nPoint != 0 )
			{
				game.disp.playSound(44);
				// The tap is packed with x in the high 16 bits and y in the low 16. For example,
				// nPoint 0x00780140 gives px 120 and py 320.
				int px = nPoint >> 16;
				int py = nPoint & 0xffff;
				
				disp.clearPointer();
				
				short[] np = disp.Fin_getFrame( null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 0 );// 左侧工具条
				
				short tpx = np[ 0 ];
				
				short tpy = np[ 1 ];
				
				np = disp.Fin_getFrame( null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 1 );
				// Box 0 at the lower left maps to SOFTKEY1 and box 1 at the upper right maps to
				// SOFTKEY2. PointerArea turns the tap into the key of the box it falls in, and
				// later calls override that result when a more specific box is hit.
				disp.setPointerRect( 0,  tpx, np[ 1 ] - 40, 40, 40, MainDisp.KEY_SOFTKEY1 );// 确定 INDEX:0
				
				disp.setPointerRect( 1,  np[ 0 ] - 50, (tpy), 50, 50, MainDisp.KEY_SOFTKEY2 );// 返回 INDEX:1
				
				nKey=disp.PointerArea( px, py );
				
				PointBar( px, py );
				
				// At layer 0, a tap anywhere in the central 480 by 270 box acts as SOFTKEY1, which
				// enters the item layer.
				if ( nUILayer == 0 )
				{
					disp.setPointerRect( 2,  MainDisp.decWidth / 2  - 240, MainDisp.decHeight / 2 - 110, 480, 270, MainDisp.KEY_SOFTKEY1 );// 物品列表选择框 INDEX:2
					
					nKey=disp.PointerArea( px, py );
				
				} else if ( nSelDetailed == 0 )
				{
					
					// Every input path zeroes the Add* fields, so any value they carry lasts only
					// until the next key or tap.
					AddXixue = 0;AddDot = 0;AddFreeze = 0;AddStun = 0;AddPojia = 0;
					AddMiss = 0;AddCri = 0;AddDef = 0;AddAtk = 0;AddMp = 0;AddHp = 0;
				
					MoveStr = 0;
					MoveTime = 0;
					
					boolean hKey = false;
					
					// Slots and cells are tested only when the first hit test gave 0. A slot
					// counts as hit within 12 units of its anchor. Tapping the slot that already
					// has focus becomes KEY_NUM5, which opens its action menu. Any slot hit
					// switches category, resets the cell selection and reloads the bag.
					if ( nKey == 0 )
					{
						int[] pt =new int[4];
						
						for ( int i = 0; i < 9; i++ )
						{
							np = disp.Fin_getFrame( null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 8 + i );
							
							pt[ 0 ] = np[ 0 ] - 12;
							
							pt[ 1 ] = np[ 1 ] - 12;
							
							pt[ 2 ] = np[ 0 ] + 12;
							
							pt[ 3 ] = np[ 1 ] + 12;
							
							if ( MainDisp.isInRect( pt, px, py ) )
							{
								if ( i == nGoodsType && nUIStatus == 0 )
								{ // 选择已选择的按钮，直接进入选择操作
									
									nKey = MainDisp.KEY_NUM5;
								}
								nUIStatus = 0;
								nGoodsType = ( short )i;
								nGoodsSel = 0;
								
								getSetTempGoods( 2, nGoodsType );// 获取新一页背包物品数据
								
								nGoodsTotal = getTotalGoods( 0, 0 );// 刷新总体个数
								
								hKey = true;
							}
						}
						// Without a slot hit, the boxes are reassigned. The area left of slot 0
						// and right of slot 8 changes category (NUM1/NUM3), and two boxes on the
						// scroll bar page up or down (NUM2/NUM8), matching where drawUI draws that
						// bar.
						if ( !hKey )
						{
							np = disp.Fin_getFrame( null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 8 );
							short tpx1 = np[ 0 ];
							
							short tpy1 = np[ 1 ];
							
							np = disp.Fin_getFrame( null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 16 );
							
							disp.setPointerRect( 0, tpx1 - 46, tpy1 - 12, 32, 24, MainDisp.KEY_NUM1 );// 上一栏
							
							disp.setPointerRect( 1,  np[ 0 ] + 16, np[ 1 ] - 12, 32, 24, MainDisp.KEY_NUM3 );// 下一栏
							
							np = disp.Fin_getFrame( null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 21 );
							
							disp.setPointerRect( 2, np[ 0 ] - 2, np[ 1 ]  - 102 - 13, 20, 20, MainDisp.KEY_NUM2 );// 上翻
							
							disp.setPointerRect( 3, np[ 0 ] -  2, np[ 1 ] -  102 + 81, 20, 20, MainDisp.KEY_NUM8 );// 下翻
							
							np = disp.Fin_getFrame( null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 20 );
							nKey=disp.PointerArea( px, py );
							
							// If there is still no key, the tap is treated as a grid tap.
							// getPointerNum returns the cell number on the visible page, or -1,
							// and iBase from the same page arithmetic as drawUI turns it into a
							// bag index. Cells past the last item are ignored, and a second tap on
							// the selected cell becomes KEY_NUM5.
							if ( nKey == 0 )
							{
								int iCol = nByteDataWH[ 0 ];
								
								int total = nGoodsTotal / iCol + ( nGoodsTotal % iCol + iCol - 1 ) / iCol;
								
								int nLine = total;
								
								if ( nLine > nByteDataWH[ 1 ] )
									nLine = nByteDataWH[ 1 ];
								
								int iBase = nGoodsSel / ( nLine * iCol ) * ( nLine * iCol );
								
								// 获取点击格子序号
								
								int nc = disp.getPointerNum( px, py, nLine, iCol, ( np[ 0 ] - 1 ), ( np[ 1 ] - 10 ), nByteDataWH[ 2 ], nByteDataWH[ 2 ], 0, 0 );
								
								if ( nc != -1 && nc + iBase < nGoodsTotal )
								{
									if ( nc + iBase == nGoodsSel && nUIStatus == 1 )
									{ // 选择已选择的物品，直接进入选择操作
										
										nKey = MainDisp.KEY_NUM5;
									}
									
									nGoodsSel = ( short )( nc + iBase );
									
									nUIStatus = 1;
									
								}
							}
						}
					}
				} else if ( nSelDetailed == 1 )
				{
					// Taps in the action menu are resolved by getButtomPointer into a key code.
					nKey = getButtomPointer( px, py );
				
				} else if ( nSelDetailed == 2 )
				{
					disp.clearPointer();
					short nWidth = 240;
					
					// The two small boxes sit over the scroll arrows drawUI places under the
					// detail text. They map to NUM2/NUM8, which move nOffset through the arrow
					// branch below, and the bottom-right box closes the popup as SOFTKEY2.
					disp.setPointerRect( 0, ( MainDisp.decWidth >> 1 ) - 18, (MainDisp.decHeight / 2 + 125 - 27 ), 21, 21, MainDisp.KEY_NUM2 );// 上一个详细INDEX:0
					
					disp.setPointerRect( 1, ( MainDisp.decWidth >> 1 ) + 2, (MainDisp.decHeight / 2 + 125 - 27 ), 21, 21, MainDisp.KEY_NUM8 );// 下一个详细INDEX:1
					
					disp.setPointerRect( 2,  MainDisp.decWidth / 2 + nWidth / 2 - 40, (MainDisp.decHeight / 2 + 125 - 40  ), 40, 40, MainDisp.KEY_SOFTKEY2 );// 取消详细 INDEX:2
					
					nKey=disp.PointerArea( px, py );
				} else if ( nSelDetailed == 3 )
				{
					disp.clearPointer();
					// Each hole is a 35-unit cell whose grid starts 18 units up and left of the
					// first hole's drawn centre. Tapping the hole that is already selected becomes
					// KEY_NUM5, which opens the gem list.
					byte HoleNum = ( byte )( checkHole( ( nUIStatus == 1 )? nTempGoods[ nGoodsSel ][ 0 ]: ( game.player.nShortData[ 15 + nGoodsType ] - 1 ) ) + 0 );
					short nWidth = 240;
					
					short px1 = ( short )( MainDisp.decWidth / 2 - nWidth / 2 + 20 - 18 );
					
					short py1 = ( short )(MainDisp.decHeight / 2 - 87 + 25 - 18 );
					
					
					disp.setPointerRect( 0,  MainDisp.decWidth / 2 - nWidth / 2, MainDisp. decHeight / 2 + 87 - 40, 40, 40, MainDisp.KEY_SOFTKEY1 );// 确定 INDEX:0
					
					disp.setPointerRect( 1,  MainDisp.decWidth / 2 + nWidth / 2 - 40, MainDisp.decHeight / 2 + 87 - 40, 40, 40, MainDisp.KEY_SOFTKEY2 );// 返回 INDEX:1
					
					nKey =disp.PointerArea( px, py );
					
					// 宝石选择
					int nc = disp.getPointerNum( px, py, HoleNum, 1, px1, py1, 35, 35, 0, 0 );
					
					if ( nc != -1 )
					{
						if ( nc == nGoodsSelX )
							nKey = MainDisp.KEY_NUM5;
						nGoodsSelX = ( short )nc;
					}
				} else if ( nSelDetailed == 4 )
				{
					disp.clearPointer();
					short nWidth = 240;
					
					short px1 = ( short )( MainDisp.decWidth / 2 - nWidth / 2 + 20 - 18 );
					
					short py1 = ( short )( (MainDisp.decHeight / 2 - 52 + 25 - 18 ) );
					disp.setPointerRect( 0,  MainDisp.decWidth / 2 - nWidth / 2, MainDisp.decHeight / 2 + 52 - 40, 40, 40, MainDisp.KEY_SOFTKEY1 );// 确定 INDEX:0
					
					disp.setPointerRect( 1,  MainDisp.decWidth / 2 + nWidth / 2 - 40, MainDisp.decHeight / 2 + 52 - 40, 40, 40, MainDisp.KEY_SOFTKEY2 );// 返回 INDEX:1
					
					// The enchant slot maps to SOFTKEY3, which the switch treats like confirm, so
					// it opens the scroll list.
					disp.setPointerRect( 2, px1, py1, 35, 35, MainDisp.KEY_SOFTKEY3 );// 附魔孔 INDEX:2
					
					nKey=disp.PointerArea( px, py );
				} else if ( nSelDetailed == 5 ||nSelDetailed == 6 ||nSelDetailed == 7)
				{
					// The three material lists share one layout, so they share boxes: NUM2/NUM8
					// move the selection, SOFTKEY1 applies the selected material and SOFTKEY2 goes
					// back.
					disp.clearPointer();
					short wy = 210;
					
					short nWidth = 240;
					
					disp.setPointerRect( 0, (MainDisp.decWidth >> 1 ) - 18, MainDisp.decHeight / 2 + wy / 2 - 27, 21, 21, MainDisp.KEY_NUM2 );// 上一个详细INDEX:0
					
					disp.setPointerRect( 1, (MainDisp.decWidth >> 1 ) + 2, MainDisp.decHeight / 2 + wy / 2 - 27, 21, 21, MainDisp.KEY_NUM8 );// 下一个详细INDEX:1
					
					disp.setPointerRect( 2, MainDisp.decWidth / 2 - nWidth / 2,  MainDisp.decHeight / 2 + wy / 2 - 40, 40, 40, MainDisp.KEY_SOFTKEY1 );// 确定 INDEX:2
					
					disp.setPointerRect( 3, MainDisp.decWidth / 2 + nWidth / 2 - 40,  MainDisp.decHeight / 2 + wy / 2 - 40, 40, 40, MainDisp.KEY_SOFTKEY2 );// 返回 INDEX:3
					
					nKey=disp.PointerArea( px, py );
				}
			}
		}
		// 结束触屏按键处理
		// 下面的nKey都代表的是点击区域内的标号，对号入座吧
		switch ( nKey )
		{
			// Moves to the next category, wrapping from slot 8 to 0. It applies only in the item
			// layer with no popup open, and it reloads the bag and puts the cell selection back on
			// 0.
			case MainDisp.KEY_NUM3:
				AddXixue = 0;AddDot = 0;AddFreeze = 0;AddStun = 0;AddPojia = 0;
				AddMiss = 0;AddCri = 0;AddDef = 0;AddAtk = 0;AddMp = 0;AddHp = 0;
			
				
				// NextKind
				if ( nUILayer == 1 && nSelDetailed == 0 )
				{
					
					MoveStr = 0;
					MoveTime = 0;
					
					if ( nGoodsType == 8 )
					{
						nGoodsType = 0;
					} else
					{
						nGoodsType++;
					}
					getSetTempGoods( 2, nGoodsType );// 获取新一页背包物品数据
					
					nGoodsTotal = getTotalGoods( 0, 0 );// 刷新总体个数
					
					nGoodsSel = 0;
					
					disp.clearKey();
				}
				break;
			// Moves to the previous category, wrapping from slot 0 to 8, under the same conditions
			// and resets as the next-category key.
			case MainDisp.KEY_NUM1:
				AddXixue = 0;AddDot = 0;AddFreeze = 0;AddStun = 0;AddPojia = 0;
				AddMiss = 0;AddCri = 0;AddDef = 0;AddAtk = 0;AddMp = 0;AddHp = 0;
			
				
				// prekind
				if ( nUILayer == 1 && nSelDetailed == 0 )
				{
					
					MoveStr = 0;
					MoveTime = 0;
					if ( nGoodsType == 0 )
					{
						nGoodsType = 8;
					} else
					{
						nGoodsType--;
					}
					getSetTempGoods( 2, nGoodsType );// 获取新一页背包物品数据
					
					nGoodsTotal = getTotalGoods( 0, 0 );// 刷新总体个数
					
					nGoodsSel = 0;
					
					disp.clearKey();
				}
				break;
			// What confirm does depends on nUILayer and nSelDetailed. Layer 0 enters the item
			// layer. Mode 0 builds the action menu for an occupied slot 0 to 7, or for a valid bag
			// cell. Mode 1 runs the chosen action, modes 3 and 4 open the gem or scroll list, and
			// modes 5 to 7 apply the selected material.
			case MainDisp.KEY_SOFTKEY1:
			case MainDisp.KEY_NUM5: // select
			case MainDisp.KEY_SOFTKEY3:
				AddXixue = 0;AddDot = 0;AddFreeze = 0;AddStun = 0;AddPojia = 0;
				AddMiss = 0;AddCri = 0;AddDef = 0;AddAtk = 0;AddMp = 0;AddHp = 0;
			
				
				if ( nUILayer == 0 )
				{
					// 选择道具
					MoveStr = 0;
					MoveTime = 0;
					nUILayer = 1;
					
					getSetTempGoods( 2, nGoodsType );// 获取新一页背包物品数据
					
					nGoodsTotal = getTotalGoods( 0, 0 );// 刷新总体个数
					
				} else if ( nSelDetailed == 0 )
				{
					//详细功能选择
					if ( nUIStatus == 0 && nGoodsType <= 7 && game.player.nShortData[ 15 + nGoodsType ] > 0 )
					{
						// Button must be built before mode 1 is shown, because drawUI and the
						// arrow handling size the menu from Button.length.
						checkButtonType( nGoodsType );
						
						nSelDetailed = 1;
					}
					if ( nUIStatus == 1 && nTempGoods != null && nGoodsSel < nTempGoods.length )
					{
						checkButtonType( nGoodsSel );
						
						nSelDetailed = 1;
					}
				} else if ( nSelDetailed == 1 )
				{
					// 操作选择
					doSelect( nGoodsSelY );
					
					AddXixue = 0;AddDot = 0;AddFreeze = 0;AddStun = 0;AddPojia = 0;
					AddMiss = 0;AddCri = 0;AddDef = 0;AddAtk = 0;AddMp = 0;AddHp = 0;
				
				} else if ( nSelDetailed == 3 )
				{
					// 安装宝石词条
					
					nOffset = 0;
					
					// BaoShi is rebuilt every time the gem list opens. Each row stores the gem id,
					// its count and its index in nTempNoEquipGoods, and setBaoShi later uses that
					// index to delete one gem. Mode 5 opens even with no gems, and drawUI then
					// shows the empty message.
					game.player.HadBaoShiNum = getHadBaoShi();

					if ( game.player.HadBaoShiNum > 0 )
					{
						game.player.BaoShi = new short[ game.player.HadBaoShiNum ][ 3 ];// 初始化宝石数组
						short j = 0;
						for ( int i = 0; i < nTempNoEquipGoods.length; i++ )
						{
							if ( nTempNoEquipGoods[ i ][ 3 ] == 11 )
							{
								game.player.BaoShi[ j ][ 0 ] = nTempNoEquipGoods[ i ][ 0 ];
								
								game.player.BaoShi[ j ][ 1 ] = nTempNoEquipGoods[ i ][ 2 ];
								
								game.player.BaoShi[ j ][ 2 ] = ( short )i;// 记录宝石在nTempNoEquipGoods中的数组下标
								
								j++;
							}
						}
					}
					
					nSelDetailed = 5;// 进入安装宝石词条
					
				} else if ( nSelDetailed == 4 )
				{//附魔
					
					nOffset = 0;
					
					// The same rebuild, for type-12 scrolls into JuanZhou. setFM uses each row's
					// stored index to consume the chosen scroll.
					game.player.HadJuanZhouNum = getHadJuanZhou();
					
					if ( game.player.HadJuanZhouNum > 0 )
					{
						game.player.JuanZhou = new short[ game.player.HadJuanZhouNum ][ 3 ];// 初始化卷轴的数组
						short j = 0;
						for ( int i = 0; i < nTempNoEquipGoods.length; i++ )
						{
							if ( nTempNoEquipGoods[ i ][ 3 ] == 12 )
							{
								game.player.JuanZhou[ j ][ 0 ] = nTempNoEquipGoods[ i ][ 0 ];
								
								game.player.JuanZhou[ j ][ 1 ] = nTempNoEquipGoods[ i ][ 2 ];
								
								game.player.JuanZhou[ j ][ 2 ] = ( short )i;// 记录卷轴在nTempNoEquipGoods中的数组下标
								
								j++;
							}
						}
					}
					nSelDetailed = 6;// 进入添加附魔
					
				} else if ( nSelDetailed == 5 )
				{
					if ( game.player.HadBaoShiNum > 0 )
					{
						// The value written is column 2 of the chosen gem's potions row. In grid
						// mode nGoodsSel names the bag row to change; in slot mode setBaoShi
						// targets nGoodsType and hole nGoodsSelX instead. With no gems, confirm
						// does nothing and the list stays open.
						setBaoShi( nGoodsSel, disp.vecGetSetData( disp.nPotionsData, game.player.BaoShi[ nGoodsSelY ][ 0 ], 2, 0, null, false ) );
						
						nGoodsSelX = 0;
						
						nGoodsSelY = 0;
						
						nSelDetailed=0;
					}
				} else if ( nSelDetailed == 6 )
				{
					if ( game.player.HadJuanZhouNum > 0 )
					{
						// The enchant value comes from column 2 of the chosen scroll's potions
						// row. Afterwards the screen returns to the plain item view.
						setFM( nGoodsSel, disp.vecGetSetData( disp.nPotionsData, game.player.JuanZhou[ nGoodsSelY ][ 0 ], 2, 0, null, false ) );
						
						nGoodsSelY = 0;
						
						nSelDetailed=0;
					}
				}
				//精练
				else if ( nSelDetailed == 7 )
				{
					if ( game.player.HadJingLianNum > 0 )
					{
						// Column 2 of the material's row goes to JingLian, where a value of 2
						// means refining always succeeds.
						JingLian( nGoodsSel, disp.vecGetSetData( disp.nPotionsData, game.player.JingLian[ nGoodsSelY ][ 0 ], 2, 0, null, false ) );
						
						nGoodsSelY = 0;
						
						nSelDetailed=0;
					}
				}
				
				disp.clearKey();
				break;
			case MainDisp.KEY_SOFTKEY2:
				AddXixue = 0;AddDot = 0;AddFreeze = 0;AddStun = 0;AddPojia = 0;
				AddMiss = 0;AddCri = 0;AddDef = 0;AddAtk = 0;AddMp = 0;AddHp = 0;
				
				// In the item layer with no popup, back returns to layer 0. It clears every
				// selection, drops nTempGoods and restores nGoodsTotal to one page of 20, as in
				// the constructor.
				if ( nUILayer == 1 && nSelDetailed == 0 )
				{
					// 返回栏目选择
					MoveStr = 0;
					MoveTime = 0;
					nUILayer = 0;
					
					nGoodsSelX = 0;
					nGoodsSelY = 0;
					nGoodsSel = 0;
					nGoodsType = 0;
					nUIStatus = 0;
					nTempGoods = null;

					nGoodsTotal = ( short )( nByteDataWH[ 0 ] * nByteDataWH[ 1 ] );
				} else
				{
					
					// Back steps out of popups as follows. Modes 1, 2, 3, 4 and 7 return to mode
					// 0, mode 5 returns to the hole popup (3) and mode 6 returns to the enchant
					// popup (4). Mode 0 at layer 0 leaves the screen: it clears game.inUI, calls
					// ExitGameUI and returns before the redraw request at the end.
					switch ( nSelDetailed ){
						
						
						case 0:
							// 菜单选择处理
							
							//手动回复游戏标志
							game.inUI = false;
							
							nGoodsSel = 0;

							nGoodsType = 0;
							
							ExitGameUI();
							
							return;
						case 1:
							// 操作弹出框取消
							nGoodsSelY = 0;
							
							resetButton();
							
							nSelDetailed = 0;
							break;
						case 2:
							// 详细说明框取消
							nSelDetailed = 0;
							break;
						case 3:
							// 安装宝石:选择宝石空
							nGoodsSelX = 0;
							
							nSelDetailed = 0;
							break;
						case 4:
							// 身上装附魔:选择附魔空
							nSelDetailed=0;
							break;
						case 5:
							// 选择有的宝石词条
							nGoodsSelY = 0;
							nSelDetailed = 3;
							break;
						case 6:
							// 选择有的卷轴
							nGoodsSelY = 0;
							nSelDetailed = 4;
							break;
						case 7:
							// 选择有的精炼材料
							nGoodsSelY = 0;
							nSelDetailed = 0;
							break;
						
					}
				}
				disp.clearKey();
				break;
			case MainDisp.KEY_DOWN_ARROW:
			case MainDisp.KEY_NUM8:
			case MainDisp.KEY_NUM4:
			case MainDisp.KEY_LEFT_ARROW:
			case MainDisp.KEY_NUM2:
			case MainDisp.KEY_NUM6:
			case MainDisp.KEY_UP_ARROW:
			case MainDisp.KEY_RIGHT_ARROW:
				AddXixue = 0;AddDot = 0;AddFreeze = 0;AddStun = 0;AddPojia = 0;
				AddMiss = 0;AddCri = 0;AddDef = 0;AddAtk = 0;AddMp = 0;AddHp = 0;
				
				// At layer 0, left/right or 4/6 go to InterfaceSwitch, and down or 8 enters the
				// item layer for the current category.
				if ( nUILayer == 0 )
				{// 栏目选择
					if ( nKey == MainDisp.KEY_RIGHT_ARROW || nKey == MainDisp.KEY_LEFT_ARROW || nKey == MainDisp.KEY_NUM4 || nKey == MainDisp.KEY_NUM6 )
					{
						InterfaceSwitch( nKey, nDrawClass );
					}
					if ( nKey == MainDisp.KEY_DOWN_ARROW || nKey == MainDisp.KEY_NUM8 )
					{
						// 例如 选装备
						MoveStr = 0;
						MoveTime = 0;
						nUILayer = 1;
						
						getSetTempGoods( 2, nGoodsType );// 获取新一页背包物品数据
						
						nGoodsTotal = getTotalGoods( 0, 0 );// 刷新总体个数
						
					}
				} else
				{
					if ( nSelDetailed == 0 )
					{
						// 选定背包格子
						MoveStr = 0;
						MoveTime = 0;
						switch ( nUIStatus )
						{
							
							// While the slot bar has focus, down moves focus to the first cell.
							// Other directions move nGoodsType through the nine slots with runLRUD
							// and reload the bag.
							case 0:
								if ( nKey == MainDisp.KEY_DOWN_ARROW || nKey == MainDisp.KEY_NUM8 )
								{
									nUIStatus = 1;
									nGoodsSel = 0;
								} else
								{
									// 左右上下换页
									nGoodsType = ( short )MainDisp.runLRUD( nGoodsType, 9,nKey ,5);
									
									getSetTempGoods( 2, nGoodsType );// 获取新一页背包物品数据
									
									nGoodsTotal = getTotalGoods( 0, 0 );// 刷新总体个数
									
								}
								break;
							case 1:
								// While the grid has focus, up from the first row (nGoodsSel below
								// 5) returns focus to the slot bar. Otherwise NextSel moves within
								// ta rows, with nGoodsTotal - 1 as the last index. ta uses the
								// same ceiling division as drawUI, so 12 items give 2 + (2 + 4) /
								// 5 = 3 rows.
								if ( nGoodsSel < nByteDataWH[ 0 ] && ( nKey == MainDisp.KEY_UP_ARROW || nKey == MainDisp.KEY_NUM2) )
								{
									nUIStatus = 0;
									nGoodsSel = 0;
									
									getSetTempGoods( 2, nGoodsType );// 获取新一页背包物品数据
									nGoodsTotal = getTotalGoods( 0, 0 );// 刷新总体个数
								} else
								{
									
									int ta = nGoodsTotal / nByteDataWH[ 0 ] + ( nGoodsTotal % nByteDataWH[ 0 ] + nByteDataWH[ 0 ] - 1 ) / nByteDataWH[ 0 ];
									
									nGoodsSel = ( short )NextSel( nGoodsSel, ta, nByteDataWH[ 0 ], nGoodsTotal - 1, nKey );							
								}
								break;
							}
					} else if ( nSelDetailed == 1 )
					{// 操作选定
						// The menu selection moves over the Button.length entries drawn in mode 1.
						nGoodsSelY = ( byte )MainDisp.runLRUD( nGoodsSelY, Button.length,nKey ,2);
						
					} else if ( nSelDetailed == 2 )
					{// 道具详细说明
						// The detail text scrolls only when it is longer than the Line rows that
						// fit, and nOffset is kept within itemInfo.length - Line + 1 values.
						int Line = 240 / disp.nLineH;
						
						if ( itemInfo.length > Line ){
							
							nOffset = MainDisp.runLRUD( nOffset, itemInfo.length - Line + 1,nKey ,2);
						}	
					} else if ( nSelDetailed == 3 )
					{// 选定安装宝石位置
						// The hole selection is limited to the HoleNum holes the popup draws.
						byte HoleNum = checkHole( ( nUIStatus == 1 )? nTempGoods[ nGoodsSel ][ 0 ]: ( game.player.nShortData[ 15 + nGoodsType ] - 1 ) );
						
						nGoodsSelX = ( byte )MainDisp.runLRUD( nGoodsSelX, HoleNum,nKey ,2);
						
					} else if ( nSelDetailed == 5 )
					{
						// 选择有的宝石
						if ( game.player.HadBaoShiNum > 0 )
						{
							nGoodsSelY = ( byte )MainDisp.runLRUD( nGoodsSelY, game.player.HadBaoShiNum,nKey ,2);
							// Past index 2, nOffset = nGoodsSelY - 3 keeps the selection on the
							// bottom of the four drawn rows. For example, selection 4 gives
							// nOffset 1, so rows 1 to 4 are shown.
							if ( nGoodsSelY > 5 - 3 )
							{
								nOffset = ( short )( nGoodsSelY - 3 );
							}
						}
					} else if ( nSelDetailed == 6 )
					{
						// 选择有的卷轴
						if ( game.player.HadJuanZhouNum > 0 )
						{
							nGoodsSelY = ( byte )MainDisp.runLRUD( nGoodsSelY, game.player.HadJuanZhouNum,nKey ,2);
							// The same windowing as the gem list, applied to the scroll entries.
							if ( nGoodsSelY > 5 - 3 )
							{
								nOffset = ( short )( nGoodsSelY - 3 );
							}
						}
					} else if ( nSelDetailed == 7 )
					{
						// 选择有的精炼材料
						if ( game.player.HadJingLianNum > 0 )
						{
							nGoodsSelY = ( byte )MainDisp.runLRUD( nGoodsSelY, game.player.HadJingLianNum,nKey ,2);
							// The same windowing again, for refining materials.
							if ( nGoodsSelY > 5 - 3 )
							{
								nOffset = ( short )( nGoodsSelY - 3 );
							}
						}
					}
				}
				disp.clearKey();
				break;
		}
		nDrawClass = 1;// 禁止绘制背景背景
		
		game.bUpdate |= 1;// 更新的框架
	}
	
	// 操作处理
	void doSelect( int id )
	{
		// Runs the action code Button[id]. The codes are the ButtonType indexes set by
		// checkButtonType: 0 equip, 2 use, 4 refine, 5 gem holes, 6 enchant, 10 details, 11
		// discard. Codes 0, 2 and 11 are offered only while the grid has focus, so they read
		// nTempGoods[nGoodsSel].
		switch ( Button[ id ] )
		{
			case 0:
				// 使用:先判断装备限制+是否引起脱装操作
				
				if ( OccupationLimit( nTempGoods[ nGoodsSel ][ 0 ] ) )
				{ // 是否满足使用条件(职业)
					
					
					String[] itemName = {""};
					
					disp.vecGetSetData( game.disp.nFurnishmentData, nTempGoods[ nGoodsSel ][ 0 ], 0, 0, itemName, false );// utf8
					
					itemName[ 0 ] = game.disp.splitString( itemName[ 0 ], '/' )[ 0 ];
					
					// Column 9 above 0 marks an excellent item, and its confirmation name gets the
					// 卓越的 prefix.
					if ( nTempGoods[ nGoodsSel ][ 9 ] > 0 )
					{
						itemName[ 0 ] = "卓越的" + itemName[0];
					}
					// A type-1 item swaps with slot 0. The old weapon's stats are removed
					// (offloadItem with -1), the view changes to the new weapon's column 15, the
					// old weapon goes back to the bag, and the new one fills slot 0. The final +1
					// call reads nFurnishment[0] after changeItem has filled it, so it adds the
					// new weapon's stats.
					if ( nTempGoods[ nGoodsSel ][ 3 ] == 1 )
					{
						offloadItem( game.player.nFurnishment[ 0 ][ 0 ] - 1, nTempGoods[ nGoodsSel ][ 3 ], -1, game.player.nFurnishment[ 0 ][ 1 ] );// 卸下已装备的武器
						
						disp.replaceUI( 0, game.disp.vecGetSetData( game.disp.nFurnishmentData, nTempGoods[ nGoodsSel ][ 0 ], 15, 0, null, false ) );// 更新view
						
						changeItem( game.player.nFurnishment[ 0 ], 1, 0, false );// 卸下旧装备
						
						changeItem( nTempGoods[ nGoodsSel ], 0, 0, false );// 设置新装备，物品栏固定nTempEquipGoods[0]
						
						offloadItem( game.player.nFurnishment[ 0 ][ 0 ] - 1, game.player.nFurnishment[ 0 ][ 3 ], 1, game.player.nFurnishment[ 0 ][ 1 ] );// 装备新武器
					
					} else
					{
						// 获取原有的装备数据，交换，并同步到属性和view
						
						offloadItem( game.player.nFurnishment[ nTempGoods[ nGoodsSel ][ 3 ] - 1 ][ 0 ] - 1, nTempGoods[ nGoodsSel ][ 3 ], -1, game.player.nFurnishment[ nTempGoods[ nGoodsSel ][ 3 ] - 1 ][ 1 ] );// 卸下已装备的id
						
						// Other types use slot type - 1. Types 2, 3 and 5 also replace view layers
						// 1, 2 and 3, and other types leave the view as it is.
						if ( nTempGoods[ nGoodsSel ][ 3 ] == 2 )
						{
							disp.replaceUI( 1, game.disp.vecGetSetData( game.disp.nFurnishmentData, nTempGoods[ nGoodsSel ][ 0 ], 15, 0, null, false ) + 0 );// 修改头部装备
							
						}
						if ( nTempGoods[ nGoodsSel ][ 3 ] == 3 )
						{
							disp.replaceUI( 2, game.disp.vecGetSetData( game.disp.nFurnishmentData, nTempGoods[ nGoodsSel ][ 0 ], 15, 0, null, false ) + 0 );// 修改部装备，找不到脖子的View
							
						}
						if ( nTempGoods[ nGoodsSel ][ 3 ] == 5 )
						{
							disp.replaceUI( 3, game.disp.vecGetSetData( game.disp.nFurnishmentData, nTempGoods[ nGoodsSel ][ 0 ], 15, 0, null, false ) + 0 );// 鞋子装备
							
						}
						changeItem( game.player.nFurnishment[ nTempGoods[ nGoodsSel ][ 3 ] - 1 ], 1, nTempGoods[ nGoodsSel ][ 3 ] - 1, false );// 替换新装备并同步UI
						
						// Copies the first four columns of the chosen row before changeItem runs,
						// so the final offloadItem gets the values that row held before the swap.
						short[] saved = new short[4];
						
						saved[ 0 ] = nTempGoods[ nGoodsSel ][ 0 ];
						
						saved[ 1 ] = nTempGoods[ nGoodsSel ][ 1 ];
						
						saved[ 2 ] = nTempGoods[ nGoodsSel ][ 2 ];
						
						saved[ 3 ] = nTempGoods[ nGoodsSel ][ 3 ];
						
						changeItem( nTempGoods[ nGoodsSel ], 0, nTempGoods[ nGoodsSel ][ 3 ] - 1, false );
						offloadItem( saved[ 0 ], saved[ 3 ], 1, saved[ 1 ] );// 新装备上身同步
					}
					
					// Success shows StrWords[102] followed by the item name. Whether or not the
					// class check passes, the menu closes, the description scroll resets and the
					// buttons are reset.
					Dialog.getInstance(game).alert( game.StrWords[102] + itemName[0], null, 2 );
				} else
				{
					Dialog.getInstance(game).alert( "当前职业不可装备", null, 2 );
				}
				MoveStr = 0;
				MoveTime = 0;
				nSelDetailed = 0;
				nGoodsSelY = 0;
				
				resetButton();
				break;
			case 2:
				// usedItem decides whether the item was used, and only then is one unit deleted.
				// The bag reloads either way, and the menu closes.
				if ( game.player.usedItem( nTempGoods[ nGoodsSel ][ 0 ] ) )
				{// 是否在使用中
					deleteItem( nTempGoods[ nGoodsSel ][ 0 ], nTempGoods[ nGoodsSel ][ 3 ], -1, nTempGoods[ nGoodsSel ][ 1 ], 0, 0, 0, 0, 0, 0 );// 删除
					
				}
				short count = nTempGoods[ nGoodsSel ][ 2 ];
				
				
				//刷新
				getSetTempGoods( 2, nGoodsType );// 获取新一页背包物品数据
				
				nSelDetailed = 0;
				nGoodsSelY = 0;
				resetButton();
				
				break;
			
			case 4:
				int temp;
				// The current level is read from the slot row or the bag row. At level 9 an alert
				// shows and the break leaves the menu open with nothing changed. Otherwise
				// getHadJingLian counts the materials and fills JingLian before mode 7 opens.
				if(nUIStatus == 0)
					temp = game.player.nFurnishment[nGoodsType][8];
				else
					temp = nTempGoods[nGoodsSel][8];
				if(temp == 9){
					Dialog.getInstance(game).alert("精炼已达最高级", null, 2 );
					break;
				}
				nOffset = 0;
				game.player.HadJingLianNum = getHadJingLian();
				
				
				nSelDetailed = 7;// 进入精炼
				nGoodsSelY = 0;
				resetButton();
			break;
			case 5:
				nSelDetailed = 3;// 进入安装宝石孔
				nGoodsSelY = 0;
				resetButton();
				break;
			case 6:
				nSelDetailed = 4;// 进入安装魔法孔
				nGoodsSelY = 0;
				resetButton();
				break;
			case 10:
				// The detail popup always opens scrolled to its first line.
				nOffset = 0;
				
				nSelDetailed = 2;
				nGoodsSelY = 0;
				resetButton();
				break;
				
			case 11:
				// 丢弃
				if ( Dialog.getInstance(game).ask( game.StrWords[91], 0 ) )
				{
					
					deleteItem( nTempGoods[ nGoodsSel ][ 0 ], nTempGoods[ nGoodsSel ][ 3 ], -nTempGoods[ nGoodsSel ][ 2 ], nTempGoods[ nGoodsSel ][ 1 ], nTempGoods[ nGoodsSel ][ 4 ], nTempGoods[ nGoodsSel ][ 5 ], nTempGoods[ nGoodsSel ][ 6 ], nTempGoods[ nGoodsSel ][ 7 ], nTempGoods[ nGoodsSel ][ 8 ], nTempGoods[ nGoodsSel ][ 9 ] );// 删除
					
					getSetTempGoods( 2, nGoodsType );// 获取新一页背包物品数据
					
					nSelDetailed = 0;
					nGoodsSelY = 0;
					resetButton();
				}
				break;
			
		}
	}
	// 获取道具名字
	String getItemName( int id )
	{
		// Returns the display name of a slot (nUIStatus 0, id 0 to 8) or a bag index (nUIStatus
		// 1). Table strings are '/'-separated, and field 0 is the name. Equipment gets 卓越的 when
		// column 9 is above 0, then "+level" in front when column 8 is above 0, so excellent gear
		// at level 3 reads "+3卓越的" followed by its name. An empty slot, slot 8 or an out-of-range
		// index returns "".
		String[] name = {""};
		if ( nUIStatus == 0 )
		{
			if ( game.player.nShortData[ 15 + id ] > 0 && id != 8 )
			{
				disp.vecGetSetData( disp.nFurnishmentData, game.player.nShortData[ 15 + id ] - 1, 0, 0, name, false );// 名称
				
				name[ 0 ] = game.disp.splitString( name[ 0 ], '/' )[ 0 ];
				
				if ( game.player.nFurnishment[ id ][ 9 ] > 0 )
				{
					name[ 0 ] = "卓越的" + name[0];
				}
				
				if ( game.player.nFurnishment[ id ][ 8 ] > 0 )
				{
					name[ 0 ] = "+" + game.player.nFurnishment[ id ][ 8 ] + name[ 0 ];
				}
			}
		} else if ( nUIStatus == 1 )
		{
			if ( nTempGoods != null && id < nTempGoods.length )
			{
				// Column 1 of a bag row picks the table: 2 means the item table, with the id
				// shifted down by nGoodsOffset; 1 means the potions table; any other value means
				// equipment.
				if ( nTempGoods[ id ][ 1 ] == 2 )
				{// 道具
					
					disp.vecGetSetData( disp.nItemData, nTempGoods[ id ][ 0 ] - game.player.nGoodsOffset, 0, 0, name, false );// 名称
					
					name[ 0 ] = game.disp.splitString( name[ 0 ], '/' )[ 0 ];
					
				} else if ( nTempGoods[ id ][ 1 ] == 1 )
				{// 宝石或魔法卷轴
					
					disp.vecGetSetData( disp.nPotionsData, nTempGoods[ id ][ 0 ], 0, 0, name, false );// 名称
					
					name[ 0 ] = game.disp.splitString( name[ 0 ], '/' )[ 0 ];
					
				} else
				{// 装备
					
					disp.vecGetSetData( disp.nFurnishmentData, nTempGoods[ id ][ 0 ], 0, 0, name, false );// 名称
					
					name[ 0 ] = game.disp.splitString( name[ 0 ], '/' )[ 0 ];
					
					if ( nTempGoods[ id ][ 9 ] > 0 )
					{
						name[ 0 ] = "卓越的" + name[0];
					}
					if ( nTempGoods[ id ][ 8 ] > 0 )
					{
						name[ 0 ] = "+" + nTempGoods[ id ][ 8 ] + name[ 0 ];
					}
				}
			}
		}
		return name[ 0 ];
	}
	// 获取道具信息
	String getItemInfo( int id )
	{
		// Uses the same table choice as getItemName but returns a description: field 1, or field 2
		// for excellent equipment (column 9 above 0). Unlike getItemName, a bag row whose column 1
		// is not 0, 1 or 2 returns "".
		String[] Info= {""};
		
		if ( nUIStatus == 0 )
		{
			if ( game.player.nShortData[ 15 + id ] > 0 && id != 8 )
			{
				if ( game.player.nFurnishment[ id ][ 9 ] > 0 )
				{
					disp.vecGetSetData( disp.nFurnishmentData, game.player.nShortData[ 15 + id ] - 1, 0, 0, Info, false );// 卓越信息
					
					Info[ 0 ] = game.disp.splitString( Info[ 0 ], '/' )[ 2 ];
					
				} else
				{
					disp.vecGetSetData( disp.nFurnishmentData, game.player.nShortData[ 15 + id ] - 1, 0, 0, Info, false );// 普通信息
					
					Info[ 0 ] = game.disp.splitString( Info[ 0 ], '/' )[ 1 ];
					
				}
			}
		} else if ( nUIStatus == 1 )
		{
			if ( nTempGoods != null && id < nTempGoods.length )
			{
				if ( nTempGoods[ id ][ 1 ] == 2 )
				{// 道具
					
					disp.vecGetSetData( disp.nItemData, nTempGoods[ id ][ 0 ] - game.player.nGoodsOffset, 0, 0, Info, false );// 信息
					
					Info[ 0 ] = game.disp.splitString( Info[ 0 ], '/' )[ 1 ];
					
				} else if ( nTempGoods[ id ][ 1 ] == 1 )
				{// 宝石和魔法卷轴
					
					disp.vecGetSetData( disp.nPotionsData, nTempGoods[ id ][ 0 ], 0, 0, Info, false );// 信息
					
					Info[ 0 ] = game.disp.splitString( Info[ 0 ], '/' )[ 1 ];
					
				} else if ( nTempGoods[ id ][ 1 ] == 0 )
				{// 装备
					
					if ( nTempGoods[ id ][ 9 ] > 0 )
					{
						disp.vecGetSetData( disp.nFurnishmentData, nTempGoods[ id ][ 0 ], 0, 0, Info, false );// 卓越信息
						
						Info[ 0 ] = game.disp.splitString( Info[ 0 ], '/' )[ 2 ];
						
					} else
					{
						disp.vecGetSetData( disp.nFurnishmentData, nTempGoods[ id ][ 0 ], 0, 0, Info,false );// 普通信息
						
						Info[ 0 ] = game.disp.splitString( Info[ 0 ], '/' )[ 1 ];
						
					}
				}
			}
		}
		return Info[ 0 ];
	}
	// 根据选择道具初始化按钮信息
	void checkButtonType( int id )
	{
		// Sets flags in ButtonType, then packs the indexes of all set flags, in ascending order,
		// into a new Button array: flags at 0, 4, 10 and 11 give Button {0, 4, 10, 11}. It only
		// ever sets flags and never clears one, so flags already in ButtonType also appear in
		// Button.
		byte buttonNum = 0;
		
		if ( nUIStatus == 0 )// 查看
		{
			// In slot mode, any occupied slot offers details. Slots other than 5, 6 and 7 may be
			// refined, slots whose item has holes offer gems, and slot 0 offers enchanting.
			if ( game.player.nShortData[ 15 + id ] > 0 )
			{// 使用
				
				ButtonType[ 10 ] = 1;// 可以查看装备附加属性和词条
				if ( id != 5 && id != 6 && id != 7 )
				{// 讲练
					
					ButtonType[ 4 ] = 1;
				}
				
				if ( checkHole( game.player.nShortData[ 15 + id ] - 1 ) > 0 )
				{// 挖洞
					
					ButtonType[ 5 ] = 1;
				}
				if ( id == 0 )
				{// 附魔
					
					ButtonType[ 6 ] = 1;
				}
			}
		} else if ( nUIStatus == 1 )
		{
			if ( nTempGoods != null && id < nTempGoods.length )
			{
				ButtonType[ 10 ] = 1;
				
				// Bag types 14 and 15, and 9 and 10, can be used. Types below 9 can be equipped;
				// of those, types below 6 can be refined, items with holes accept gems, and type 1
				// can be enchanted. Types 11 to 13 and 16 and up get only details and discard.
				if ( nTempGoods[ id ][ 3 ] == 15 )
				{
					// 使用
					ButtonType[ 2 ] = 1;
				} else if ( nTempGoods[ id ][ 3 ] == 14 )
				{
					ButtonType[ 2 ] = 1;
				} else if ( nTempGoods[ id ][ 3 ] < 11 )
				{
					if ( nTempGoods[ id ][ 3 ] >= 9 )
					{
						// 使用
						ButtonType[ 2 ] = 1;
						
					} else
					{
						// 装备
						ButtonType[ 0 ] = 1;
						if ( nTempGoods[ id ][ 3 ] < 6 )
						{
							// 讲练
							
							ButtonType[ 4 ] = 1;
						}
						
						// 宝石孔
						
						if ( checkHole( nTempGoods[ id ][ 0 ] ) > 0 )
						{
							ButtonType[ 5 ] = 1;
						}
						// 魔法孔
						
						if ( nTempGoods[ id ][ 3 ] == 1 )
						{
							ButtonType[ 6 ] = 1;
						}
					}
				}
				// 默认全部可丢弃
				ButtonType[ 11 ] = 1;
			}
		}
		// The first pass sizes Button to the number of set flags, and the second pass fills it in
		// index order.
		for ( int i = 0; i < ButtonType.length; i++ )
		{
			if ( ButtonType[ i ] == 1 )
				buttonNum++;
		}
		Button = new byte[ buttonNum ];
		byte j = 0;
		for ( int i = 0; i < ButtonType.length; i++ )
		{
			if ( ButtonType[ i ] == 1 )
			{
				Button[ j ] = ( byte )i;
				j++;
			}
		}
	}
	
	// 获取身上附魔卷轴个数
	protected short getHadJuanZhou()
	{
		// Counts the type-12 entries (scrolls) in nTempNoEquipGoods, returning 0 when that list is
		// null.
		short count = 0;
		if ( nTempNoEquipGoods == null )
			return 0;
		for ( int i = 0; i < nTempNoEquipGoods.length; i++ )
		{
			if ( nTempNoEquipGoods[ i ][ 3 ] == 12 )
				count++;
		}
		return count;
	}
	// 获取身上宝石个数
	protected short getHadBaoShi()
	{
		// Counts the type-11 entries (gems) in the same list, returning 0 when it is null.
		short count = 0;
		if ( nTempNoEquipGoods == null )
			return 0;
		for ( int i = 0; i < nTempNoEquipGoods.length; i++ )
		{
			if ( nTempNoEquipGoods[ i ][ 3 ] == 11 )
				count++;
		}
		return count;
	}
	// 获取精练个数
	protected short getHadJingLian()
	{
		// Counts the type-13 entries and, if there are any, rebuilds game.player.JingLian with the
		// id, count and list index of each. With none, it returns 0 and JingLian keeps its earlier
		// contents.
		if ( nTempNoEquipGoods == null )
			return 0;
		short count = 0;
		for ( int i = 0; i < nTempNoEquipGoods.length; i++ )
		{
			if ( nTempNoEquipGoods[ i ][ 3 ] == 13 )
				count++;
		}
		if ( count > 0 )
		{
			game.player.JingLian = new short[ count ][ 3 ];// 初始化精炼数组
			short j = 0;
			for ( int i = 0; i < nTempNoEquipGoods.length; i++ )
			{
				if ( nTempNoEquipGoods[ i ][ 3 ] == 13 )
				{
					game.player.JingLian[ j ][ 0 ] = nTempNoEquipGoods[ i ][ 0 ];
					
					game.player.JingLian[ j ][ 1 ] = nTempNoEquipGoods[ i ][ 2 ];
					
					game.player.JingLian[ j ][ 2 ] = ( short )i;// 记录精炼材料在nTempNoEquipGoods中的数组下标
					
					j++;
				}
			}
		}
		return count;
	}

	
	// 玩家为武器附魔
	public void setFM( int ItemNum, int JuanZhouValue )
	{
		// Writes the enchant into column 4 of the weapon slot row or of the bag row. In bag mode
		// it also writes the nGoods entry whose index equals nTempEquipGoodsID[ItemNum], so both
		// copies agree. No player stat changes here.
		if ( nUIStatus == 0 )
		{
			game.player.nFurnishment[ 0 ][ 4 ] = ( short )JuanZhouValue;
		} else if ( nUIStatus == 1 )
		{
			nTempGoods[ ItemNum ][ 4 ] = ( short )JuanZhouValue;
			for ( int i = 0; i < game.player.nGoods.size(); i++ )
			{
				if ( nTempEquipGoodsID[ ItemNum ] == i )
				{
					short[] C_Temp = ( short[] )game.player.nGoods.elementAt( i );
					
					C_Temp[ 4 ] = ( short )JuanZhouValue;
				}
			}
		}
		
		// The scroll to delete is found through the index stored in JuanZhou[nGoodsSelY][2]. That
		// index points into the current nTempNoEquipGoods, so the delete must run before
		// getSetTempGoods reloads the lists.
		deleteItem( nTempNoEquipGoods[ game.player.JuanZhou[ nGoodsSelY ][ 2 ] ][ 0 ], nTempNoEquipGoods[ game.player.JuanZhou[ nGoodsSelY ][ 2 ] ][ 3 ], -1, nTempNoEquipGoods[ game.player.JuanZhou[ nGoodsSelY ][ 2 ] ][ 1 ], 0, 0, 0, 0, 0, 0 );// 删除
		
		getSetTempGoods( 2, nGoodsType );// 获取新一页背包物品数据
		
	}
	// 玩家已装备的道具镶嵌宝石
	public void setBaoShi( int ItemNum, int BaoShiValue )
	{
		// 防具和武器同步和计属性
		if ( nUIStatus == 0 )
		{// 同步的是选择的防具数据
			
			// In slot mode the gem goes into hole nGoodsSelX of slot nGoodsType. The old gem's
			// bonuses from potions columns 3 to 8 are subtracted before the new ones are added, so
			// swapping gems does not stack bonuses. Columns 3 to 5 feed nShortData[7] to [9], and
			// column 5 also adds ten times its value to nIntData[1]. Column 6 feeds nEspecial[0],
			// column 8 feeds nEspecial[4], and column 7 feeds nShortData[24] plus ten times its
			// value to nShortData[6].
			if ( game.player.nFurnishment[ nGoodsType ][ 5 + nGoodsSelX ] > 0 )
			{// 是否镶嵌宝石，有则卸下并清除加成
				
				for ( int j = 0; j < 6; j++ )
				{
					short nSave2 = ( short )disp.vecGetSetData( disp.nPotionsData, game.player.nFurnishment[ nGoodsType ][ 5 + nGoodsSelX ] + game.player.nBaoshiOffset - 1, 3 + j, 0, null, false );// 词条加成
					
					if ( nSave2 != 0 )
					{
						if ( j < 3 )
						{
							game.player.nShortData[ 7 + j ] -= nSave2;
							
							if ( j == 2 )
								game.player.nIntData[ 1 ] -= nSave2 * 10;// 土
								
						} else
						{
							if ( j == 3 )
							{
								game.player.nEspecial[ 0 ] -= nSave2;// 魔防
							}else if ( j == 5 )
							{
								game.player.nEspecial[ 4 ] -= nSave2;// 物防
							}else
							{
								game.player.nShortData[ 24 ] -= nSave2;// 物攻
								
								game.player.nShortData[ 6 ] -= nSave2 * 10;// 风
								
							}
						}
					}
				}
			}
			game.player.nFurnishment[ nGoodsType ][ 5 + nGoodsSelX ] = ( short )BaoShiValue;// 镶嵌
			
			// 计属性
			for ( int j = 0; j < 6; j++ )
			{
				// Adds the new gem's bonuses with the same column mapping. For example, a column-5
				// value of 5 adds 5 to nShortData[9] and 50 to nIntData[1].
				short nSave2 = ( short )disp.vecGetSetData( disp.nPotionsData, game.player.nFurnishment[ nGoodsType ][ 5 + nGoodsSelX ] + game.player.nBaoshiOffset - 1, 3 + j, 0, null, false );// 词条加成
				
				if ( nSave2 != 0 )
				{
					if ( j < 3 )
					{
						game.player.nShortData[ 7 + j ] += nSave2;
						
						if ( j == 2 )
							game.player.nIntData[ 1 ] += nSave2 * 10;// 土

					} else
					{
						if ( j == 3 )
						{
							game.player.nEspecial[ 0 ] += nSave2;// 魔防
						} else if ( j == 5 )
						{
							game.player.nEspecial[ 4 ] += nSave2;// 物防
						} else
						{
							game.player.nShortData[ 24 ] += nSave2;// 物攻
							
							game.player.nShortData[ 6 ] += nSave2 * 10;// 风
							
						}
					}
				}
			}
		} else if ( nUIStatus == 1 )
		{// 要同步数据到背包，指定格子是要镶嵌的装备
			
			// In bag mode only the stored gem id changes, in the bag row and in the nGoods entry
			// matched through nTempEquipGoodsID. No stats are applied until the item is equipped.
			nTempGoods[ ItemNum ][ 5 + nGoodsSelX ] = ( short )BaoShiValue;
			
			for ( int i = 0; i < game.player.nGoods.size(); i++ )
			{
				if ( nTempEquipGoodsID[ ItemNum ] == i )
				{
					short[] C_Temp = ( short[] )game.player.nGoods.elementAt( i );
					
					C_Temp[ 5 + nGoodsSelX ] = ( short )BaoShiValue;
					
				}
			}
		}
		
		// The gem is consumed through the index stored in BaoShi[nGoodsSelY][2], so this delete
		// must run before the reload below.
		deleteItem( nTempNoEquipGoods[ game.player.BaoShi[ nGoodsSelY ][ 2 ] ][ 0 ], nTempNoEquipGoods[ game.player.BaoShi[ nGoodsSelY ][ 2 ] ][ 3 ], -1, nTempNoEquipGoods[ game.player.BaoShi[ nGoodsSelY ][ 2 ] ][ 1 ], 0, 0, 0, 0, 0, 0 );// 删除
		
		getSetTempGoods( 2, nGoodsType );// 获取新一页背包物品数据
		
	}
	/**
	 * Raises the target's refine level by 1 on success. A Value of 2 always succeeds; otherwise a
	 * getRand(10000) roll must be below JingLianProbability at the current level, for example 5000
	 * at level 3. On success, the equipped weapon adds its table value times 3 times the new level
	 * to nShortData[23], so a value of 10 reaching level 2 adds 60. Other equipped gear adds its
	 * table value to nShortData[12], and bag items only change the level in both copies.
	 */
	public void JingLian( int ItemNum, int Value )
	{
		int suc = 0;//判断是否强化成功
		int temp;
		if(Value == 2){
			suc = 1;
		}
		else{
			int rand = game.getRand(10000);
			if(nUIStatus == 0)
				temp = game.player.nFurnishment[nGoodsType][8];
			else 
				temp = nTempGoods[ItemNum][8];
			if(rand < JingLianProbability[temp] )
				suc = 1;
		}
		// 防具和武器同步和计属性
		if ( nUIStatus == 0 )
		{// 同步的是选择的防具数据
			game.player.nFurnishment[nGoodsType][8] += suc;
			
			if(nGoodsType == 0 && suc == 1)
			{// 武器精练
			  // 角色攻击 + 武器攻击 * 3 * 精练系数
				game.player.nShortData[23]+= disp.vecGetSetData( disp.nFurnishmentData, game.player.nFurnishment[ nGoodsType ][0] - 1, 13, 0, null, false ) * 3 *  game.player.nFurnishment[nGoodsType][8];
			}
			else if(suc == 1){
				// 防御附加防具防御值
				game.player.nShortData[12] += disp.vecGetSetData( disp.nFurnishmentData, game.player.nFurnishment[ nGoodsType ][0] - 1, 13, 0, null, false );
			}
		}
		else if ( nUIStatus == 1 )
		{// 要同步数据到背包，指定格子是要精练的装备
			
			nTempGoods[ ItemNum ][8]+=suc;
			
			for ( int i = 0; i < game.player.nGoods.size(); i++ )
			{
				if ( nTempEquipGoodsID[ ItemNum ] == i )
				{
					short[] C_Temp = ( short[] )game.player.nGoods.elementAt( i );
					
					C_Temp[8]+=suc;
					
				}
			}
		}
		// The result is saved and announced before the material is deleted and the bag reloaded. A
		// failed attempt still consumes one material.
		disp.AutoSave();
		if(suc == 0)
			Dialog.getInstance(game).alert( "精炼失败", null, 2 );
		else
			Dialog.getInstance(game).alert( "精炼成功", null, 2 );
		deleteItem( nTempNoEquipGoods[ game.player.JingLian[ nGoodsSelY ][ 2 ] ][ 0 ], nTempNoEquipGoods[  game.player.JingLian[ nGoodsSelY ][ 2 ] ][ 3 ], -1, nTempNoEquipGoods[  game.player.JingLian[ nGoodsSelY ][ 2 ] ][ 1 ], 0, 0, 0, 0, 0, 0 );// 删除
		
		getSetTempGoods( 2, nGoodsType );// 获取新一页背包物品数据
		
	}
}
