/*
 * Shows a scrollable world map of 75 nodes laid out on a 40-pixel grid and joined by grey lines,
 * with markers for the player's node and for active tasks. The view stays centred on a focus node:
 * dx and dy are recomputed whenever that node changes, and each drawn position is the grid
 * position times nRectDistance plus that offset. doKey turns touches and keys into actions on two
 * layers: in layer 0 left/right switch screens, and in layer 1 the keys move the focus through the
 * nMapMoveID neighbour table. drawUI repaints the panel, map and soft button and clears
 * game.bUpdate, which doKey sets again after each key.
 */
package com.yc;

import sevn.android.api.lcdui.Graphics;

public class UI_Map extends GameUI {
	// Pairs of map nodes joined by a line; the third value selects how the line ends are offset.
	protected byte[][] nMapConnect = {
			{ 62, 61, 1 }, { 62, 59, 0 }, { 59, 60, 1 },
			{ 61, 60, 0 }, { 44, 43, 1 }, { 43, 42, 0 }, { 42, 41, 1 },
			{ 40, 41, 0 }, { 46, 45, 0 }, { 45, 35, 0 }, { 35, 33, 1 },
			{ 37, 36, 0 }, { 36, 33, 0 }, { 33, 31, 0 }, { 32, 31, 1 },
			{ 33, 34, 1 }, { 38, 34, 0 }, { 31, 30, 1 }, { 30, 29, 0 },
			{ 29, 28, 0 }, { 40, 39, 1 }, { 40, 41, 0 }, { 31, 39, 0 },
			{ 57, 56, 1 }, { 56, 55, 1 }, { 54, 55, 0 }, { 54, 28, 1 },
			{ 28, 27, 1 }, { 25, 24, 0 }, { 24, 26, 0 }, { 26, 27, 0 },
			{ 24, 21, 1 }, { 27, 47, 1 }, { 63, 64, 1 }, { 64, 65, 0 },
			{ 65, 66, 1 }, { 66, 67, 1 }, { 68, 67, 0 }, { 70, 68, 1 },
			{ 71, 70, 0 }, { 69, 68, 0 }, { 21, 20, 1 }, { 20, 19, 1 },
			{ 21, 22, 0 }, { 22, 23, 1 }, { 23, 47, 0 }, { 15, 17, 0 },
			{ 15, 14, 1 }, { 19, 14, 0 }, { 14, 16, 1 }, { 14, 13, 0 },
			{ 16, 18, 0 }, { 13, 12, 0 }, { 47, 48, 0 }, { 52, 48, 1 },
			{ 48, 49, 0 }, { 50, 49, 1 }, { 51, 50, 1 }, { 50, 8, 0 },
			{ 8, 9, 0 }, { 9, 10, 1 }, { 10, 11, 1 }, { 11, 12, 1 },
			{ 53, 1, 0 }, { 1, 2, 1 }, { 2, 3, 1 }, { 4, 3, 0 },
			{ 5, 4, 1 }, { 6, 5, 0 }, { 3, 7, 1 }, { 7, 0, 1 },
			{ 51, 52, 3 } };

	/**
	 * Indexed by task slot: each value is the node where drawMap puts a task marker while that
	 * task's state is 1 or 2, and -1 suppresses the marker. Values must be valid node numbers, 0
	 * to 74.
	 */
	protected short[] nMapTaskGuide2 = {0,
			4, 4, 6, 6, 7, 8, 9, 12, 12,
			14, 15, 19, 23, 25, 25, 28, 28, 29, 31,
			39, 36, 25, 39, 42, 42, 43, 44, 44, 39,
			54, 57, 32, 39, 6, 6, 25, 25, 51, 39,
			46, 36, 65, 65, 66, 70, 70, 71, 73, 73,
			74, 10, 9, 11, 11, 18, 26, 25, 27, 28,
			31, 32, 45 };
	/**
	 * Pixel spacing between grid columns and rows; a node at column c is drawn at dx + c*40.
	 */
	protected byte nRectDistance = 40;
	/**
	 * Inset in pixels applied at both ends of each connection line.
	 */
	protected byte nRectDistance2 = 8;
	/**
	 * Offset that puts the focused node at screen centre, e.g. column 5 on a 240-wide screen gives
	 * dx = 120 - 200 = -80.
	 */
	short dx, dy;
	/**
	 * Extra offset added to every drawn position along with dx and dy.
	 */
	private int nMapOffsetX = 0;
	private int nMapOffsetY = 0;
	/**
	 * Node in focus: it starts at the player's node and follows the direction keys, and its name
	 * is the one shown under the map.
	 */
	protected byte nMapID;
	/**
	 * Per node: grid column, grid row and the icon frame drawn for it; the row index is the node
	 * number used by every other table.
	 */
	protected short[][] nMapAddress;
	// Neighbouring node for each of the four move directions.
	protected byte nMapMoveID[][] = { { 0, 9, 28, 7 }, { 1, 2, 53, 1 }, { 2, 3, 5, 1 }
	, { 3, 7, 4, 2 }, { 3, 8, 56, 5 }
	, { 2, 4, 6, 53 }, { 5, 51, 57, 6 }
	, { 7, 0, 55, 3 }, { 9, 8, 50, 4 }, { 9, 10, 8, 0 }
	, { 10, 11, 49, 9 }, { 11, 12, 17, 10 }, { 12, 74, 13, 11 }
	, { 12, 18, 14, 17 }, { 13, 16, 19, 15 }, { 17, 14, 67, 23 }
	, { 18, 16, 16, 14 }, { 11, 13, 15, 47 }, { 73, 18, 16, 13 }
	, { 14, 19, 19, 20 }, { 23, 19, 66, 21 }
	, { 22, 20, 65, 24 }, { 52, 23, 21, 26 }, { 47, 15, 20, 22 }
	, { 26, 21, 25, 30 }, { 24, 65, 63, 34 }, { 27, 22, 24, 29 }
	, { 51, 47, 26, 28 }, { 0, 27, 29, 54 }, { 28, 26, 30, 39 }
	, { 29, 24, 34, 31 },
	{ 39, 30, 33, 32 }, { 40, 31, 35, 60 }, { 31, 34, 36, 35 }
	, { 30, 25, 38, 33 }, { 32, 33, 45, 61 }, { 33, 38, 37, 45 }
	, { 36, 71, 37, 46 }, { 34, 63, 38, 36 }, { 54, 29, 31, 40 }
	, { 41, 39, 32, 43 }, { 56, 54, 40, 42 }, { 57, 41, 43, 58 }
	, { 42, 40, 60, 44 }, { 58, 43, 59, 44 }, { 35, 36, 46, 45 }
	, { 45, 37, 46, 46 }, { 48, 17, 23, 27 }, { 49, 73, 47, 52 }
	, { 10, 72, 48, 50 },
	{ 8, 49, 52, 51 }, { 51, 50, 27, 6 }, { 50, 48, 22, 55 }
	, { 1, 5, 58, 53 }, { 55, 28, 39, 41 }, { 7, 52, 54, 56 }
	, { 4, 55, 41, 57 }, { 6, 56, 42, 57 }, { 53, 42, 44, 58 }
	, { 44, 60, 62, 59 }, { 43, 32, 61, 59 }, { 60, 35, 61, 62 }
	, { 59, 61, 62, 62 }, { 25, 64, 63, 38 }, { 65, 70, 64, 63 }
	, { 21, 66, 64, 25 }, { 20, 67, 70, 65 }, { 15, 67, 68, 66 }
	, { 67, 68, 69, 70 }, { 68, 69, 69, 71 }, { 66, 68, 71, 64 }
	, { 70, 69, 71, 37 }, { 74, 72, 73, 49 }, { 72, 73, 18, 48 }
	, { 74, 74, 72, 12 },
	};
	/**
	 * Builds the node table, centres the view on game.TollGate and copies game.nTaskMap into
	 * nUIStatus, which decides how the confirm and back keys behave.
	 */
	public UI_Map(Games g) {
		super(g);
		disp = g.disp;
		nMapAddress = new short[][] {
				// 0
				{ 5, 10, 2 },
				// 1
				{ 1, 10, 5 },
				// 2
				{ 2, 10, 3 }, 
				// 3
				{ 3, 10, 3 },
				// 4
				{ 3, 9, 3 },
				// 5
				{ 2, 9, 3 },
				// 6
				{ 2, 8, 3 },
				
				{ 4, 10, 3 },// 7
				{ 7, 9, 2 },// 8
				{ 7, 10, 2 },// 9
				{ 8, 10, 2 },// 10
				{ 9, 10, 2 },// 11
				{ 10, 10, 2 },// 12
				{ 10, 6, 5 },// 13
				{ 10, 5, 5 },// 14
				{ 9, 5, 5 },// 15
				{ 11, 5, 5 },// 16
				{ 9, 6, 5 },// 17
				{ 11, 6, 5 },// 18
				{ 10, 4, 5 },// 19
				{ 8, 4, 5 },// 20
				{ 7, 4, 5 },// 21
				{ 7, 5, 5 },// 22
				{ 8, 5, 5 },// 23
				
				{ 6, 4, 5 },// 24
				{ 6, 3, 5 },// 25
				{ 6, 5, 5 },// 26
				{ 6, 6, 2 },// 27
				{ 5, 6, 2 },// 28
				{ 5, 5, 4 },// 29
				{ 5, 4, 4 },// 30
				{ 4, 4, 4 },// 31
				{ 3, 4, 4 },// 32

				{ 4, 3, 4 },// 33
				{ 5, 3, 4 },// 34
				{ 3, 3, 4 },// 35

				{ 4, 2, 4 },// 36
				{ 4, 1, 4 },// 37
				{ 5, 2, 4 },// 38

				{ 4, 5, 7 }, // 39
				{ 3, 5, 7 },// 40
				{ 3, 6, 7 },// 41
				{ 2, 6, 7 },// 42
				{ 2, 5, 7 },// 43
				{ 1, 5, 7 },// 44

				{ 3, 2, 4 },// 45
				{ 3, 1, 4 },// 46
				
				
				{ 8, 6, 2 },// 47
				{ 8, 7, 2 },// 48
				{ 8, 8, 2 },// 49
				{ 7, 8, 2 },// 50
				{ 6, 8, 2 },// 51
				{ 7, 7, 5 },// 52
				
				
				
				{ 1, 9, 5 },// 53
				{ 4, 6, 4 },// 54
				{ 4, 7, 4 },// 55
				
				{ 3, 7, 4 },// 56
				{ 2, 7, 4 },// 57
				
				{ 1, 6, 7 },// 58
				
				{ 1, 4, 4 },// 59
				{ 2, 4, 2 },// 60
				{ 2, 3, 5 },// 61
				{ 1, 3, 7 },// 62
				{ 6, 2, 6 },// 63
				{ 7, 2, 6 },// 64
				{ 7, 3, 6 },// 65
				{ 8, 3, 6 },// 66
				{ 9, 3, 6 },// 67
				{ 9, 2, 6 },// 68
				{ 9, 1, 6 },// 69
				{ 8, 2, 6 },// 70
				{ 8, 1, 6 },// 71

				{ 11, 8, 4 },// 72
				{ 11, 7, 4 },// 73
				{ 11, 10, 2 }// 74

		};
		// Centres on the player's node; moveMap later applies the same formula to nMapID.
		dx = (short) (MainDisp.decWidth / 2 - nMapAddress[game.TollGate][0]
				* nRectDistance);
		dy = (short) (MainDisp.decHeight / 2 - nMapAddress[game.TollGate][1]
				* nRectDistance);
		nMapID = game.TollGate;
		nUIStatus = game.nTaskMap;
	}
	
	/**
	 * Frames 2 and 3 of the current layout give the panel's top-left and bottom-right corners, and
	 * the background width decWidth - 2*tpx mirrors the left margin on the right.
	 */
	@Override
	void drawUI(Graphics g, int nStatus) {		
		drawRole(g, nDrawClass,0);

		short[] np = disp.Fin_getFrame(null, disp.uiSTStatus,
				MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 2);
		short tpx = np[0];
		short tpy = np[1];
		np = disp.Fin_getFrame(null, disp.uiSTStatus,
				MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 3);
		disp.drawFrame(g, tpx, tpy, MainDisp.decWidth - tpx * 2, np[1] - tpy,
				0xffe9bd, 12, 12, 1, 5, 1);
		drawMap(g);
		
		// Soft button art 1 is used when the map was opened with a task map id, and 4 otherwise.
		if (nUIStatus != -1) {
			np = disp.Fin_getFrame(null, disp.uiSTStatus,
			MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 1);
			drawButton(g, MainDisp.decWidth - np[0], np[1], 1);
		} else {		
			np = disp.Fin_getFrame(null, disp.uiSTStatus,
			MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 1);
			drawButton(g, MainDisp.decWidth - np[0], np[1], 4);
		}
		// Clears the repaint request that doKey raises with bUpdate |= 1.
		game.bUpdate=0;
	}

	/**
	 * Draws lines, node icons, the player, task markers and then the arrows, so each later layer
	 * sits on top of the ones before it.
	 */
	void drawMap(Graphics g) {
		short[] np = disp.Fin_getFrame(null, disp.uiSTStatus,
				MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 2);
		short tpx = np[0];
		short tpy = np[1];
		np = disp.Fin_getFrame(null, disp.uiSTStatus,
				MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 3);
		// Clips to the panel inset by 3 px; clipA holds the same area as left, top, right and
		// bottom coordinates, not width and height, for disp.drawUI.
		g.setClip(tpx + 3, tpy + 3, np[0] - tpx - 6, np[1] - tpy - 6);
		
		short[] clipA=new short[]{(short)(tpx+3),(short)(tpy+3),(short)(np[0]-3),(short)(np[1]-3)};
		// The start point gets +offset and the end point -offset, so the first node of a type 0 or
		// 1 pair must be above or left of the second.
		for (int i = 0; i < nMapConnect.length; i++) {
			
			g.setColor(0x9c9c9c);
			g
					.drawLine(
							dx
									+ nMapOffsetX
									+ nMapAddress[nMapConnect[i][0]][0]
									* nRectDistance
									+ (nMapConnect[i][2] == 0 ? 0 : nRectDistance2),
							dy
									+ nMapOffsetY
									+ nMapAddress[nMapConnect[i][0]][1]
									* nRectDistance
									+ (nMapConnect[i][2] == 1 ? 0
											: (nMapConnect[i][2] == 3 ? -nRectDistance2
													: nRectDistance2)),
							dx
									+ nMapOffsetX
									+ nMapAddress[nMapConnect[i][1]][0]
									* nRectDistance
									- (nMapConnect[i][2] == 0 ? 0
											: nRectDistance2),
							dy
									+ nMapOffsetY
									+ nMapAddress[nMapConnect[i][1]][1]
									* nRectDistance
									- (nMapConnect[i][2] == 1 ? 0
											: (nMapConnect[i][2] == 3 ? -nRectDistance2
													: nRectDistance2)));
		}
		

		// Covers all 75 nodes, so this bound must match the length of nMapAddress.
		for (int i = 0; i <= 74; i++) {
			disp.drawUI(g, disp.uiSTRole, dx + nMapOffsetX
					+ nMapAddress[i][0] * nRectDistance, dy + nMapOffsetY
					+ nMapAddress[i][1] * nRectDistance,
					15, nMapAddress[i][2],clipA);
		}
		drawPlayer(g, dx + nMapOffsetX, dy + nMapOffsetY,clipA);
		
		// Task states 1 and 2 get a marker at the node listed for that slot in nMapTaskGuide2.
		for (int i = 0; i < game.nGameTask.length; i++) {
			if ((game.nGameTask[i][0] == 1 || game.nGameTask[i][0] == 2) && nMapTaskGuide2[i] != -1)
				drawMisson(g, dx + nMapOffsetX + nMapAddress[nMapTaskGuide2[i]][0] * nRectDistance,
								dy + nMapOffsetY
										+ nMapAddress[nMapTaskGuide2[i]][1] * nRectDistance,clipA);
		}
		
		// In the browsing layer the four edge arrows bob by dd, which runs 1, 2, 3 as
		// nGameStatus[0] advances, e.g. tick 4 gives 4/2%3+1 = 3; doKey offsets its tap areas by
		// the same dd.
		if (nUILayer == 1) {
			int dd = game.nGameStatus[0] / 2 % 3 + 1;
			disp.drawUI(g, disp.uiMenu, MainDisp.decWidth / 2 - 4, np[1] - 8
					+ dd, 4, 3, null);
			disp.drawUI(g, disp.uiMenu, MainDisp.decWidth / 2 - 4, tpy + 2 - dd,
					4, 2, null);
			disp.drawUI(g, disp.uiMenu, np[0] - 10 + dd, (np[1] + tpy) / 2, 4,
					1, null);
			disp.drawUI(g, disp.uiMenu, tpx + 11 - dd, (np[1] + tpy) / 2, 4, 0,
					null);
		}

	}

	/**
	 * Marks game.TollGate, not nMapID, so the player icon stays put while the focus moves. In
	 * layer 1 a cursor at screen centre, where the focused node is drawn, alternates between
	 * frames 13 and 14 every 4 ticks.
	 */
	void drawPlayer(Graphics g, int x, int y,short[] clip) {
		disp.drawUI(g, disp.uiSTRole, x+ nMapAddress[game.TollGate][0]	* nRectDistance, y+ nMapAddress[game.TollGate][1] * nRectDistance, 15, 0,clip);
		int dd = game.nGameStatus[0] / 4 % 2;
		if (nUILayer == 1) {
			disp.drawUI(g, disp.uiMenu, MainDisp.decWidth / 2,
					MainDisp.decHeight / 2, 13 + dd, -1, clip);
		}
		g.setColor(0xffffff);
		// The name is picked from the map string list by nMapID and centred 25 px above the
		// frame-1 point.
		String MapName = disp.getSubString(disp.strGameData[MainDisp.IDS_MAP], nMapID);
		short[] np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2,
				MainDisp.decHeight / 2, nDrawClass, 1);
		g.drawString(""+MapName, MainDisp.decWidth / 2
				- MainDisp.font.stringWidth(MapName) / 2, np[1] - 25,
				Graphics.TOP | Graphics.LEFT);

	}

	/**
	 * The task marker is frame 1 of the same icon set used for nodes.
	 */
	void drawMisson(Graphics g, int x, int y,short[] clip) {
		disp.drawUI(g, disp.uiSTRole, x, y, 15, 1,clip);
	}
	
	/**
	 * Follows the neighbour table, so a move along a direction whose entry points back at the node
	 * leaves the view unchanged.
	 */
	void moveMap(int Dir){
		nMapID = nMapMoveID[nMapID][Dir];
    	dx = (short) (MainDisp.decWidth / 2 - nMapAddress[nMapID][0]* nRectDistance);
		dy = (short) (MainDisp.decHeight / 2 - nMapAddress[nMapID][1]* nRectDistance);	
	}
	/**
	 * Arrows and keypad 8, 2, 6 and 4 map to directions 0, 2, 1 and 3 of nMapMoveID.
	 */
	void moveXY(int nKey){
		if(nKey==MainDisp.KEY_DOWN_ARROW||nKey==MainDisp.KEY_NUM8){ 
			moveMap(0);        
		}
		if(nKey==MainDisp.KEY_UP_ARROW||nKey==MainDisp.KEY_NUM2){
			moveMap(2);
        }
	    	    
        if(nKey==MainDisp.KEY_RIGHT_ARROW||nKey==MainDisp.KEY_NUM6){ 
        	moveMap(1);
        }
        if(nKey==MainDisp.KEY_LEFT_ARROW||nKey==MainDisp.KEY_NUM4){ 
        	moveMap(3);
        }
	}
	/**
	 * Touch input is first turned into a key code, so the switch below handles both touch and
	 * keys.
	 */
	void doKey(int nKey, int nStatus,int nPoint){
		  if(!game.player.PetGuide){
			  	disp.ClearPointerRect();   
	            if(nPoint!=0){
	                // nPoint packs x in the high 16 bits and y in the low 16; e.g. (100 << 16) |
	                // 50 gives px = 100, py = 50.
	                int px=nPoint>>16;
	                int py=nPoint&0xffff;
	                disp.clearPointer();
	    	    	short[] np = disp.Fin_getFrame(null, disp.uiSTStatus,MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 0);
	    	    	short tpx=np[0];
	    	    	short tpy=np[1];
	    	    	np = disp.Fin_getFrame(null, disp.uiSTStatus,MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 1);
	    	    	// Hit areas 0 and 1 map the bottom-left and top-right corners to the two soft
	    	    	// keys.
	    	    	disp.setPointerRect(0,tpx,np[1]-40,40,40,MainDisp.KEY_SOFTKEY1);
	                disp.setPointerRect(1,np[0]-50,tpy,50,50,MainDisp.KEY_SOFTKEY2);
	                disp.PointerArea(px, py);               
	    	    	
		    		if (nUIStatus == -1) {
		    			PointBar(px, py);  
		    		} 
		    		if (nUILayer ==0){
		    	    	// In layer 0 a 480 by 270 area around the centre acts as the confirm key,
		    	    	// so tapping the map enters layer 1.
		    	    	disp.setPointerRect(2,MainDisp.decWidth / 2-240,MainDisp.decHeight / 2-110,480,270,MainDisp.KEY_SOFTKEY1); 
		    			nKey=disp.PointerArea(px, py);  
		    		}else {
		    	    	np = disp.Fin_getFrame(null, disp.uiSTStatus,MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 0);
		    	    	tpx=np[0];
		    	    	tpy=np[1];
		    	    	np = disp.Fin_getFrame(null, disp.uiSTStatus,MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 1);
	    		        // Tap areas shift with the same dd bob as the drawn arrows and stand for
	    		        // keypad 4, 6, 2 and 8.
	    		        int dd = game.nGameStatus[0] / 2 % 3+1;
	    	            disp.setPointerRect(2,tpx+10-dd,(np[1]+tpy)/2-6,21,21,MainDisp.KEY_NUM4);
	    	            disp.setPointerRect(3,np[0]-35+dd,(np[1]+tpy)/2-6,21,21,MainDisp.KEY_NUM6);
	    	            disp.setPointerRect(4,MainDisp.decWidth / 2-12,tpy+40-dd,21,21,MainDisp.KEY_NUM2);
	    	            disp.setPointerRect(5,MainDisp.decWidth / 2-12,np[1]-40+dd,21,21,MainDisp.KEY_NUM8);
	    		    	// The touched area's key replaces nKey for the switch below.
	    		    	nKey=disp.PointerArea(px, py);
		    		}

                  }
          }
		switch (nKey) {
		case MainDisp.KEY_SOFTKEY1:
		case MainDisp.KEY_NUM5:
		case MainDisp.KEY_SOFTKEY3:
			// Confirm: the first press opens the browsing layer. A second press either ends a
			// task-map view, clearing game.nTaskMap, or, for a plain map, sets the NPC-task status
			// and empties game.nother.
			if (nUILayer == 0) {
				nUILayer = 1;	
			} else {
				if (nUIStatus != -1) {				
					game.nTaskMap = -1;
					nUILayer = 0;
					ExitGameUI();
					return;
				} else {				
					game.getSetStatus(0, Games.GS_NPCTASK, true);
					game.nother.removeAllElements();
					game.nother.trimToSize();

					game.inUI = true;
				}
			}
			disp.clearKey();
			break;
		// Back only acts when nUIStatus is -1: from layer 1 it returns to layer 0, and from layer
		// 0 it leaves the screen.
		case MainDisp.KEY_SOFTKEY2:
			if (nUILayer == 1) {
				if (nUIStatus == -1){
					nUILayer = 0;
				}
			} else {
				if (nUIStatus == -1) {
					game.inUI = false;
					ExitGameUI();
					return;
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
			// In layer 0 left/right switch to neighbouring screens and down enters layer 1; in
			// layer 1 all four directions move the focus.
			if (nUILayer == 0) {
				if(nKey==MainDisp.KEY_RIGHT_ARROW||nKey==MainDisp.KEY_LEFT_ARROW||nKey==MainDisp.KEY_NUM4||nKey==MainDisp.KEY_NUM6){
					InterfaceSwitch(nKey, nDrawClass);
				}
				if(nKey==MainDisp.KEY_DOWN_ARROW||nKey==MainDisp.KEY_NUM8){
					nUILayer = 1;		
				}	
				disp.clearKey();
			} else {				
				moveXY(nKey);
				disp.clearKey();
			}
			break;

		}		
		// Reached only when the screen stays open; resets the layout class and requests a repaint.
		nDrawClass = 7;
		game.bUpdate|=1;
	}
}
