/*
 * Shows a five-entry system menu as a scrolling list and hands the confirmed entry to
 * disp.doSelect. The constructor sizes the list into nByteDataWH, with [2] the row height and [1]
 * the number of visible rows, and both drawUI and doKey read those two values. As on the status
 * screen, nUILayer 0 waits for confirm or down to enter layer 1, where nGoodsSelY picks an entry
 * and taps become key codes before one shared switch; drawUI clears game.bUpdate and doKey sets it
 * again.
 */
package com.yc;

import sevn.android.api.lcdui.Graphics;

public class UI_System extends GameUI {

	/**
	 * Row height is the list height divided by 5, at least 26 pixels, and the visible count is how
	 * many such rows fit, at most 5: a height of 100 gives 20, raised to 26, so 100/26 = 3 rows.
	 */
	public UI_System(Games g){
		super(g);
		disp = g.disp;
		int nh = getHeightOrWidth(nDrawClass, 2, nDrawClass, 3, true)-8;
		nGoodsTotal = 5;
		nByteDataWH[2] = (byte)(nh/nGoodsTotal);
	    if(nByteDataWH[2]<26)nByteDataWH[2]=26;
	    nByteDataWH[1] = (byte)(nh/nByteDataWH[2]);
	    if(nByteDataWH[1]>nGoodsTotal)nByteDataWH[1] = (byte)nGoodsTotal;
	}
	
	void drawUI(Graphics g, int ns) {
		drawRole(g, nDrawClass, 0);
		short[] np;
	    np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 2);
	    short tpx, tpy;
	    int pointerX, pointerY;
	    tpx = np[0];
	    tpy = np[1];
	    np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 3);
	    int i, id, nRow=nByteDataWH[1];
	    pointerX=-1;pointerY=-1;
        int nLine = nRow;
        if(nLine>nRow) nLine=nRow;
        // iBase keeps the selection on the last visible row once it passes the window: 3 visible
        // rows and selection 4 give iBase 2, showing rows 2, 3 and 4.
        int iBase = nGoodsSelY-nLine+1;
		if(iBase<0) iBase=0;
        int by=tpy+8, dh = nByteDataWH[2];
        for( i=0; i<nLine; i++ )
        {
            id = (i+iBase)%nGoodsTotal;
            disp.drawUI(g, disp.uiSTRole, MainDisp.decWidth/2, by, 16, 12, null);
            // Each entry's label is image id+23, drawn 6 pixels below row background 12.
            disp.drawUI(g, disp.uiSTRole, MainDisp.decWidth/2, by+6, id+23, -1, null);

            if(id==nGoodsSelY){
            	pointerX = MainDisp.decWidth/2+25;
            	pointerY = by+10+2;
            }
            by+=dh;
        }

	    if(pointerX != -1 && pointerY != -1&& nUILayer==1)
	    {
	    	int ddx = game.nGameStatus[0]/2%3+1;
	    	disp.drawUI(g, disp.uiSTRole, pointerX+ddx, pointerY+ddx, 5, 2, null);
	    }

        // Arrows mark that entries lie above or below the visible window.
        if(iBase>0)disp.drawUI(g, disp.uiMenu, MainDisp.decWidth/2-4, tpy, 1, 6, null);
        if((iBase+nLine)<nGoodsTotal)disp.drawUI(g, disp.uiMenu, MainDisp.decWidth/2-4, np[1], 1, 5, null);
	    
        np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 1);
        drawButton(g, MainDisp.decWidth-np[0], np[1], 4);
        drawButton(g, MainDisp.decWidth-np[0], np[1], 1);
	    game.bUpdate=0;
	}

	void doKey(int nKey, int ns, int nPoint) {
		short[] np;
        int px, py;
	   	disp.clearPointer();
	   	disp.ClearPointerRect();
    	// Unlike the status screen, pointer rectangles are cleared on every call, whether or not
    	// there was a tap.
    	if(nPoint!=0){
    		game.disp.playSound(0x2C);
    		// pointer position is packed as x<<16 | y
    		px = nPoint>> 16;
    		py = nPoint&0xFFFF;
    	    int nc;
    	    
    	    np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 0);
    	    short tpx, tpy;
    	    tpx = np[0];
    	    tpy = np[1];
    	    np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 1);
    	    disp.setPointerRect(0, tpx, np[1]-40, 40, 40, MainDisp.KEY_SOFTKEY1);
    	    disp.setPointerRect(1, np[0]-50, tpy, 50, 50, MainDisp.KEY_SOFTKEY2);
		    nKey = disp.PointerArea(px, py);
		    PointBar(px, py);
    	   
		    if(nUILayer==0){
		    	disp.setPointerRect(2, MainDisp.decWidth/2-240, MainDisp.decHeight/2-110, 480, 270, MainDisp.KEY_SOFTKEY1);
			    nKey = disp.PointerArea(px, py);
		    }else{
		    	np = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2, MainDisp.decHeight/2, nDrawClass, 2);
		    	// getPointerNum hit-tests a 152-pixel-wide column of visible rows starting 4
		    	// pixels below frame 2; its result becomes nGoodsSelY directly, and a second tap
		    	// on the same entry confirms it.
		    	nc = disp.getPointerNum( px, py, nByteDataWH[1], 1, MainDisp.decWidth/2-76, np[1]+4, 152, nByteDataWH[2], 0, 0 );
			    if(nc != -1){
			    	if(nc==nGoodsSelY)nKey = MainDisp.KEY_NUM5;
			    	nGoodsSelY = (short)nc;
			    }
		    }
    	}
        switch(nKey)
        {
        case MainDisp.KEY_SOFTKEY3:
		case MainDisp.KEY_SOFTKEY1:
		case MainDisp.KEY_NUM5:
	        if( nUILayer==0 )
	        {
	            nUILayer = 1;
	        }else{
	        	disp.clearKey();
	            // Key state is cleared before doSelect; when it returns true, ExitGameUI runs
	            // without game.inUI being cleared, unlike the SOFTKEY2 exit.
	            if(disp.doSelect(nGoodsSelY, 1))
	            {
	            	ExitGameUI();
	            	return;
	            }
	        }
			disp.clearKey();
	        break;
			
		case MainDisp.KEY_SOFTKEY2:
	        if( nUILayer==1 )
	        {
	            nUILayer = 0;
	            nGoodsSelY=0;
	            disp.clearKey();
	            break;
	        }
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
	        	if(nKey==MainDisp.KEY_RIGHT_ARROW||nKey==MainDisp.KEY_LEFT_ARROW||nKey==MainDisp.KEY_NUM4||nKey==MainDisp.KEY_NUM6){
					InterfaceSwitch(nKey, nDrawClass);
				}
	        	if(nKey==MainDisp.KEY_DOWN_ARROW||nKey==MainDisp.KEY_NUM8){
	        		nUILayer = 1;
	        	}
	        }else{
	        	// runLRUD moves the selection among the 5 entries.
	        	nGoodsSelY = (byte)MainDisp.runLRUD(nGoodsSelY, 5, nKey, 6);
	        }
			disp.clearKey();
	        break;
	        
		default:
			break;
        }
        // Resets nDrawClass to 6 after each key that does not leave the screen.
        nDrawClass = 6;
        game.bUpdate |= 1;
	}

}
