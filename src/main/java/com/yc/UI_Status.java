/*
 * Shows the player's status screen and lets the player spend points from nStatusPoint on four
 * values. The screen has two layers held in nUILayer: at layer 0, left and right go to
 * InterfaceSwitch and confirm or down enters layer 1. At layer 1, nGoodsSelY picks one of four
 * rows, confirm spends a point on that row, and a box shows the row's PointInfo text, scrolling on
 * its own. doKey turns a tap into a key code through pointer rectangles, runs one switch shared
 * with hardware keys, and sets bit 0 of game.bUpdate; drawUI places everything from Fin_getFrame
 * positions and clears game.bUpdate. The scroll state MoveStr and MoveTime is advanced by drawUI
 * and reset by doKey whenever the selection or layer changes.
 */
package com.yc;

import sevn.android.api.lcdui.Graphics;

public class UI_Status extends GameUI {

	/**
	 * Splits the newline-separated text at IDS_POINTINFO into PointInfo, so entry n is the
	 * description drawn for row n in layer 1.
	 */
	public UI_Status(Games g){
		super(g);
		disp = g.disp;
		PointInfo = MainDisp.splitString(disp.strGameData[MainDisp.IDS_POINTINFO], '\n');
	}
	
	/**
	 * Vertical pixel offset subtracted from each description line's y; grows by one per drawn
	 * frame while scrolling.
	 */
	short MoveStr = 0;
	/**
	 * Frame counter that paces the scroll: while it runs from nLineH+1 to 2*nLineH, MoveStr
	 * advances; the frame after that resets it to 0, giving a pause of nLineH frames between
	 * moves.
	 */
	short MoveTime = 0;
	/**
	 * Wrapped lines of the selected row's description, rebuilt on every layer-1 draw.
	 */
	String[] StatusInfo = {""};
	protected String[] PointInfo;
	
	/**
	 * Every position comes from Fin_getFrame on uiSTStatus, anchored at the screen centre, with
	 * the frame index as the last argument, so moving an element means editing that layout rather
	 * than these offsets.
	 */
	void drawUI(Graphics g, int ns) {
		drawRole(g, nDrawClass, 0);
		short[] np;
	    int i,id;
	    int tpx, tpy, pointerX, pointerY, ddx;
	    int offy = 4, dx = 55, dy = 3, dx2 = 58, dx3 = 28;
	    int offy2 = 0;
	    // Frames 2 and 3 give the top-left and bottom-right corners of the main panel; their
	    // difference is its width and height.
	    np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 2);
	    tpx = np[0];
	    tpy = np[1];
	    np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 3);

	    short nBorder = 12;
	    disp.drawFrame(g, tpx, tpy, np[0]-tpx, np[1]-tpy, 0xffe9bd, 12, nBorder, 1, 5, 1);
	    np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 32);
	    disp.drawFrame(g, game.player.nDrawPos[0], np[0], np[1], game.nGameStatus[0]/2, 0xffffffff, game.nUiWorkClip);
        
        np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 4);
        short stx=np[0];
        disp.drawUI(g, disp.uiSTRole, np[0], np[1]+offy2, 16, 0, null);
        drawAttribute(g, np[0]+dx2, np[1]+offy,    ""+(int)game.player.nShortData[25], 6, 7);
        np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 7);
        disp.drawUI(g, disp.uiSTRole, np[0], np[1]+offy2, 16, 1, null);
        // Integer percent of nLevelExp[0] over nLevelExp[1], truncated: 350 and 1000 give 35%.
        drawAttribute(g, np[0]+dx2, np[1]+offy,    (game.player.nLevelExp[0]*100/game.player.nLevelExp[1])+"%", 6, 7);
        np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 5);
        disp.drawUI(g, disp.uiSTRole, np[0], np[1]+offy2, 16, 2, null);
        drawAttribute(g, np[0]+dx3, np[1]+offy, game.player.nIntData[0]+"/"+game.player.nIntData[1], 6, 7);
        np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 6);
        disp.drawUI(g, disp.uiSTRole, np[0], np[1]+offy2, 16, 3, null);
        drawAttribute(g, np[0]+dx3, np[1]+offy, game.player.nShortData[4]+"/"+game.player.nShortData[6], 6, 7);
	    // Draws a slot background, image 30, under each of the four spendable rows at frames 8 to
	    // 11, shifted 5 pixels up and left.
	    for(i=0;i<4;i++){
	    	np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 8+i);
	    	disp.drawUI(g, disp.uiSTRole, np[0]-5, np[1]-5, 16, 30, null);
	    }
	    // In layer 1 the selected row gets image 31 over its slot; nGoodsSelY+8 maps rows 0..3 to
	    // frames 8..11.
	    if(nUILayer==1){
	    	np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, nGoodsSelY+8 );
	        disp.drawUI(g, disp.uiSTRole, np[0]-5, np[1]-5, 16, 31, null);
	    }
	    // The four values at frames 8 to 11 are nShortData[7], [8], [9] and [24], the same entries
	    // doKey raises for rows 0 to 3.
	    np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 8);
	    disp.drawUI(g, disp.uiSTRole, np[0], np[1], 16, 4, null);
	    drawAttribute(g, np[0]+dx2, np[1]+dy, ""+(int)game.player.nShortData[7], 10, 9);
	    np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 9);
	    disp.drawUI(g, disp.uiSTRole, np[0], np[1], 16, 5, null);
	    drawAttribute(g, np[0]+dx2, np[1]+dy, ""+(int)game.player.nShortData[8], 10, 9);
	    np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 10);
	    disp.drawUI(g, disp.uiSTRole, np[0], np[1], 16, 6, null);
	    drawAttribute(g, np[0]+dx2, np[1]+dy, ""+(int)game.player.nShortData[9], 10, 9);
	    np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 11);
	    disp.drawUI(g, disp.uiSTRole, np[0], np[1], 16, 7, null);
	    drawAttribute(g, np[0]+dx2, np[1]+dy, ""+(int)game.player.nShortData[24], 10, 9);
	    // The values from here on are display only: CalculationFormula results for indices 0 to 8,
	    // plus nIntData[1] and nShortData[6] shown again, each next to its icon.
	    np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 17);
	    disp.drawUI(g, disp.uiSTRole, np[0], np[1], 16, 8, null);
	    drawAttribute(g, np[0]+dx, np[1]+offy, ""+game.CalculationFormula(0, game.player), 6, 7);
	    np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 18);
	    disp.drawUI(g, disp.uiSTRole, np[0], np[1], 16, 9, null);
	    drawAttribute(g, np[0]+dx, np[1]+offy, ""+game.CalculationFormula(1, game.player), 6, 7);
	    np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 19);
	    disp.drawUI(g, disp.uiSTRole, np[0], np[1], 16, 2, null);
	    drawAttribute(g, np[0]+dx, np[1]+offy, ""+game.player.nIntData[1], 6, 7);
	    np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 20);
	    disp.drawUI(g, disp.uiSTRole, np[0], np[1], 16, 3, null);
	    drawAttribute(g, np[0]+dx, np[1]+offy, ""+(int)game.player.nShortData[6], 6, 7);
	    np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 21);
	    disp.drawUI(g, disp.uiSTRole, np[0], np[1], 16, 10, null);
	    drawAttribute(g, np[0]+dx, np[1]+offy, game.CalculationFormula(2, game.player)+"%", 6, 7);
	    np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 22);
	    disp.drawUI(g, disp.uiSTRole, np[0], np[1], 16, 16, null);
	    drawAttribute(g, np[0]+dx, np[1]+offy, 85+"%", 6, 7);
	    np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 23);
	    disp.drawUI(g, disp.uiSTRole, np[0], np[1], 16, 11, null);
	    drawAttribute(g, np[0]+dx, np[1]+offy, game.CalculationFormula(3, game.player)+"%", 6, 7);
	    np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 24);
	    disp.drawUI(g, disp.uiSTRole, np[0], np[1], 16, 24, null);
	    drawAttribute(g, np[0]+dx, np[1]+offy, game.CalculationFormula(4, game.player)+"%", 6, 7);
	    np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 25);
	    disp.drawUI(g, disp.uiSTRole, np[0], np[1], 16, 15, null);
	    drawAttribute(g, np[0]+dx, np[1]+offy, game.CalculationFormula(5, game.player)+"%", 6, 7);
	    np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 26);
	    disp.drawUI(g, disp.uiSTRole, np[0], np[1], 16, 17, null);
	    drawAttribute(g, np[0]+dx, np[1]+offy, game.CalculationFormula(6, game.player)+"%", 6, 7);
	    np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 27);
	    disp.drawUI(g, disp.uiSTRole, np[0], np[1], 16, 18, null);
	    drawAttribute(g, np[0]+dx, np[1]+offy, game.CalculationFormula(7, game.player)+"%", 6, 7);
	    np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 28);
	    disp.drawUI(g, disp.uiSTRole, np[0], np[1], 16, 29, null);
	    drawAttribute(g, np[0]+dx, np[1]+offy, game.CalculationFormula(8, game.player)+"%", 6, 7);
	    np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 12);
	    // The pointer sits 5 pixels right and down from frame 13+nGoodsSelY, the frames doKey
	    // hit-tests for taps on rows.
	    np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, nGoodsSelY+13);
	    pointerX = np[0]+5;
	    pointerY = np[1]+5;
	    
		if( pointerX != -1 && pointerY != -1 && nUILayer==1){
			// ddx cycles through 1, 2 and 3, changing every two counts of nGameStatus[0], so the
			// pointer bobs diagonally; a count of 10 gives 10/2%3+1 = 3.
			ddx = game.nGameStatus[0]/2%3+1;
			disp.drawUI(g, disp.uiSTRole, pointerX+ddx, pointerY+ddx, 5, 2, null);
		}
		
		np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 29);
		tpx = np[0];
		tpy = np[1];
		np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 30);

	    disp.drawFrame(g, tpx, tpy, np[0]-tpx, np[1]-tpy, 0xffe9bd, 12, nBorder, 1, 5, 1);
	    // Clips to the description box, inset 2 pixels at each side and 3 at top and bottom, so
	    // scrolled lines are cut at its edge.
	    g.setClip(tpx+2, tpy+3, np[0]-tpx-4, np[1]-tpy-6);
	    if(nUILayer==1){
	    	// Wraps the text to the box width minus 20 pixels, matching the 10-pixel left margin
	    	// used when drawing.
	    	StatusInfo = disp.splitString(PointInfo[nGoodsSelY], np[0]-tpx-20, false, 0, true);
	    
	    	// nLines is the box height in pixels and only a loose bound, since the loop stops at
	    	// the last wrapped line; by2 centres two lines in the box, e.g. height 60 and nLineH
	    	// 20 give (60-40)/2+2 = 12.
	    	int nLines = np[1]-tpy, by2 = (np[1]-tpy-disp.nLineH*2)/2+2;
	    		for (i=0; i<nLines; i++ ){
	    			id=i;
	    			if(id>=StatusInfo.length)break;
			        MainDisp.drawDString(StatusInfo[id], tpx+10, tpy+by2-MoveStr, g, 0xffffff, 0, 20);
			        by2+=disp.nLineH;
			    }
			    // scroll the description when it has more than two lines
			    if(StatusInfo.length>2&&nSelDetailed==0){
			    	// Only scrolls while nSelDetailed is 0; each cycle moves the text up by
			    	// exactly nLineH pixels.
			    	MoveTime++;
			    	if(MoveTime>disp.nLineH){
			    		if(MoveTime<=disp.nLineH*2)MoveStr++;
			    		else MoveTime=0;
			    	}
			    	// Once the text has moved past all but the last two lines, e.g. beyond 40
			    	// pixels for four lines with nLineH 20, it jumps back to the top.
			    	if(MoveStr>(StatusInfo.length-2)*disp.nLineH){
			    		MoveTime = 0;
			    		MoveStr = 0;
			    	}
			    }
	    }
        np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 1);
	    drawButton(g, MainDisp.decWidth-np[0], np[1], 4);
	    // Clears the redraw flag; doKey sets bit 0 again after handling a key.
	    game.bUpdate=0;
	}

	/**
	 * A non-zero nPoint replaces nKey with a code from the hit rectangles, so taps and keys share
	 * the switch below; pointer handling is skipped while player.StatusGuide is set.
	 */
	void doKey(int nKey, int ns, int nPoint) {
		if(!game.player.StatusGuide){
			short[] np;
			disp.ClearPointerRect();
			if(nPoint!=0){
				int px, py;
				game.disp.playSound(0x2C);
				// pointer position is packed as x<<16 | y
				px = nPoint>> 16;
				py = nPoint&0xFFFF;
				disp.clearPointer();
			    np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 0);
			    short tpx, tpy;
			    tpx = np[0];
			    tpy = np[1];
			    np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 1);
			    // Rectangle 0 (40x40, from frame 0's x and frame 1's y) acts as SOFTKEY1, and
			    // rectangle 1 (50x50) acts as SOFTKEY2.
			    disp.setPointerRect(0, tpx, np[1]-40, 40, 40, MainDisp.KEY_SOFTKEY1);
			    disp.setPointerRect(1, np[0]-50, tpy, 50, 50, MainDisp.KEY_SOFTKEY2);
			    nKey = disp.PointerArea(px, py);
			    PointBar(px, py);
			    if(nUILayer!=0){
			    	int nc=-1;
			    	boolean hKey=false;
			    	// Hit-tests row frames 13 to 16 with a box reaching 88 pixels left, 22 right,
			    	// 2 above and 22 below; where boxes overlap, the highest row index wins.
			    	for(int i=0;i<4;i++){
			    		np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 13+i);
			    		if(px <= np[0]+22 && px >= np[0]-88
						&& py <= np[1]+22 && py >= np[1]-2)nc = i;
			    	}
				    if(nc != -1){
				    	MoveStr=0;
				    	MoveTime=0;
				    	// A tap on the row already selected becomes KEY_NUM5 and spends a point;
				    	// the first tap only selects.
				    	if(nc==nGoodsSelY){
				    		nKey = MainDisp.KEY_NUM5;
				    	}
				    	nGoodsSelY = (short)nc;
				    	hKey=true;
				    }
				    if(!hKey){
					    // With no row hit, frame 31 defines an 80x24 area that returns key code 7.
					    np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 31);
					    disp.setPointerRect(2, np[0]-10, np[1]-12, 80, 24, 7);
					    nKey = disp.PointerArea(px, py);
				    }
			    }else{
			    	// In layer 0, a 480x270 area around the screen centre maps any tap to
			    	// SOFTKEY1, which opens layer 1.
			    	disp.setPointerRect(2, MainDisp.decWidth/2-240, MainDisp.decHeight/2-110, 480, 270, MainDisp.KEY_SOFTKEY1);
				    nKey = disp.PointerArea(px, py);
			    }
			}
		}
		switch(nKey){
		case MainDisp.KEY_SOFTKEY1:
		case MainDisp.KEY_NUM5:
		case MainDisp.KEY_SOFTKEY3:
			// The first confirm only enters layer 1 and restarts the scroll.
			if( nUILayer==0 )
			{
				MoveStr=0;
				MoveTime=0;
				nUILayer = 1;
			}else{
				// Nothing changes without an unspent point; each spend adds 1 to the row's value
				// and to that row's nAddStatusPoint, and takes 1 from nStatusPoint.
				if(game.player.nStatusPoint>0){
					switch(nGoodsSelY){
					case 0:
						game.player.nShortData[7]+=1;
						game.player.nAddStatusPoint[0]+=1;
						game.player.nStatusPoint-=1;
						break;
					case 1:
						game.player.nShortData[8]+=1;
						game.player.nAddStatusPoint[1]+=1;
						game.player.nStatusPoint-=1;
						break;
					case 2:
						game.player.nShortData[9]+=1;
						game.player.nAddStatusPoint[2]+=1;
						game.player.nStatusPoint-=1;
						// Row 2 also raises by 10 nIntData[1], the right-hand value of the
						// nIntData[0]/nIntData[1] pair shown at frame 5.
						game.player.nIntData[1]+=10;
						break;
					case 3:
						game.player.nShortData[24]+=1;
						game.player.nAddStatusPoint[3]+=1;
						game.player.nStatusPoint-=1;
						// Row 3 likewise raises by 10 nShortData[6], shown as the right-hand value
						// at frame 6 and again at frame 20.
						game.player.nShortData[6]+=10;
						break;
					}
				}
			}
			disp.clearKey();
			break;
		case MainDisp.KEY_SOFTKEY2:
			// SOFTKEY2 steps back one layer at a time: from layer 1 to layer 0 with the selection
			// reset to row 0, and from layer 0 out of the screen.
			if( nUILayer==1 )
			{
				MoveStr=0;
				MoveTime=0;
				nUILayer = 0;
				nGoodsSelY = 0;
				disp.clearKey();
				break;
			}
			MoveStr=0;
			MoveTime=0;
			// Leaving returns before the redraw flag and nDrawClass are touched at the end of the
			// method.
			game.inUI=false;
			ExitGameUI();
			return;
		case MainDisp.KEY_NUM2:
		case MainDisp.KEY_NUM4:
		case MainDisp.KEY_NUM6:
		case MainDisp.KEY_NUM8:
		case MainDisp.KEY_UP_ARROW:
		case MainDisp.KEY_DOWN_ARROW:
		case MainDisp.KEY_LEFT_ARROW:
		case MainDisp.KEY_RIGHT_ARROW:
			if( nUILayer==0 )
			{
				// In layer 0, left and right go to InterfaceSwitch and down enters layer 1; up
				// only clears the key and redraws.
				if(nKey==MainDisp.KEY_RIGHT_ARROW||nKey==MainDisp.KEY_LEFT_ARROW||nKey==MainDisp.KEY_NUM4||nKey==MainDisp.KEY_NUM6){
					InterfaceSwitch(nKey, nDrawClass);
				}if(nKey==MainDisp.KEY_DOWN_ARROW||nKey==MainDisp.KEY_NUM8){
					MoveStr=0;
  	    		    MoveTime=0;
					nUILayer = 1;
				}
			}else{
				MoveStr=0;
    		    MoveTime=0;
				// In layer 1, runLRUD moves nGoodsSelY among the 4 rows.
				nGoodsSelY = (byte)MainDisp.runLRUD(nGoodsSelY, 4, nKey, 2);
			}
			disp.clearKey();
			break;
		default:
			break;
		}
		// Every path except the exit resets nDrawClass, the layout argument passed to
		// Fin_getFrame, to 0 and requests a redraw.
		nDrawClass = 0;
		game.bUpdate |= 1;
	}

}
