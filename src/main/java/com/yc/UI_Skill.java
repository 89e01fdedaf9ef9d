/*
 * Shows and drives the skill screen for the selected character, whose ten skills fill the rows
 * from SelectPlayer*10 in both the skill data table and the player's nSkill array. drawUI paints a
 * fixed layout from frame coordinates: link lines, skill icons with level/max, talent points, an
 * auto-scrolling description box and, depending on nSelDetailed, one of three overlays (shortcut
 * picker, full description, operation menu). doKey turns taps into key codes, then steps a state
 * machine: nUILayer 0 is the outer view, nUILayer 1 selects skills, and nSelDetailed 1–3 open the
 * overlays. doKey sets bit 0 of game.bUpdate (except when leaving the screen) and drawUI clears
 * it, so each handled input asks for one redraw.
 */
package com.yc;

import sevn.android.api.lcdui.Graphics;

public class UI_Skill extends GameUI {

	/**
	 * First visible line of the wrapped text in the full description overlay (nSelDetailed 2); set
	 * to 0 when that overlay opens and stepped by the arrow keys.
	 */
	int nOffset;
	
	 //===========文字属性数据============//
    short MoveStr = 0;
    /**
     * MoveStr is the pixel shift of the auto-scrolled short description and MoveTime the frame
     * counter that paces it; doKey zeroes both whenever the layer or selected skill changes, so
     * new text starts at the top.
     */
    short MoveTime = 0;
    /**
     * Wrapped lines of the current short description, rebuilt each frame while nUILayer is 1; its
     * length decides whether auto-scroll runs.
     */
    String[] SkillInfo = {""};
	
	/**
	 * Shares the game's display object and starts with the first of the ten skill slots selected.
	 */
	public UI_Skill(Games g) {
		super(g);
		disp = g.disp;
		nGoodsSel = 0;
	}

	/**
	 * Paints one frame in a fixed order: panel, link lines, icons, talent points, description box,
	 * cursor, then the active overlay and bottom buttons; lines come before icons so the icons
	 * cover their ends. Frame ids of uiSTStatus give positions: 2 and 3 the panel corners, 4–13
	 * the ten skill slots, 14 and 15 the description box, 16 the reset button.
	 */
	@Override
	void drawUI(Graphics g, int ns) {
		drawRole(g, nDrawClass, 0);
		
		int i,j;
		short[] ui;
		byte nBottom = 4;
		final byte nPanelFrame = 2;
		byte nTop = 0;
		final byte nLeftX = 45;
		final byte nTopY = 42+20;
		
		///////////////////////读取UI坐标/////////////////////////
		ui = disp.Fin_getFrame(null, disp.uiSTStatus, disp.decWidth/2, disp.decHeight/2, nDrawClass, nPanelFrame);
		final short nX = ui[0];
		final short nY = ui[1];
		ui = disp.Fin_getFrame(null, disp.uiSTStatus, disp.decWidth/2, disp.decHeight/2, nDrawClass, nPanelFrame+1);
		short nWidth = ui[0];
		final short nHeight = ui[1];
		
		//////////////////////画主界面//////////////////////////
		disp.drawFrame(g, nX, nY, disp.decWidth-nX*2, nHeight-nY, 0xFFE9BD, 12, 12, 1, 5, 1);
		// Clips to the inside of the panel so link lines and icons beyond it are cut off; this
		// clip holds until the description box sets its own.
		g.setClip(nX+4, nY+4+nTop, nWidth-nX-7, nHeight-nY-8-nTop);
		String[] str = {""};
		// Position of the selected slot, used later for the cursor, which is skipped when either
		// coordinate is -1.
		ui = disp.Fin_getFrame(null, disp.uiSTStatus, disp.decWidth/2, disp.decHeight/2, nDrawClass, nGoodsSel+4);
		final int nGoodsX = ui[0];
		final int nGoodsY = ui[1];
		
//有连线必须有先于箭头画
		int CX=0;int CY=0;
		ui = disp.Fin_getFrame(null, disp.uiSTStatus, disp.decWidth/2, disp.decHeight/2, nDrawClass,nPanelFrame+2);
		
		CX = (short)(ui[0]-disp.decWidth/2+nLeftX);CY=(short)(ui[1]-disp.decHeight/2+nTopY);
		for(i=0;i<10;i++){
			ui = disp.Fin_getFrame(null, disp.uiSTStatus, disp.decWidth/2, disp.decHeight/2, nDrawClass, i+4);
			short X=ui[0];short Y=ui[1];
            // Field 5 of a skill's data row is a '/'-separated list of absolute skill ids this
            // slot is linked to; an empty string means no lines.
            game.disp.vecGetSetData(disp.nSkillData, (game.SelectPlayer*10)+i, 5, 0, str, false);
			if (!str[0].equals("")) {
				g.setColor(0xffffff);
				str = game.disp.splitString(str[0], '/');				
				// An absolute id becomes a frame id by removing the character's block offset and
				// adding 4, e.g. with SelectPlayer 1 the id 13 becomes frame 7, which is slot 3.
				// The first listed id is always drawn; later ids are drawn only when non-zero.
				ui = disp.Fin_getFrame(null, disp.uiSTStatus, disp.decWidth/2, disp.decHeight/2, nDrawClass, Integer.parseInt(str[0])-game.SelectPlayer*10+4);
				g.drawLine(X+0, Y+0, ui[0]+0, ui[1]+0);
				for(j=1;j<str.length;j++){
					//取上一技能所在位置
					if (Integer.parseInt(str[j]) != 0) {
						ui= disp.Fin_getFrame(null, disp.uiSTStatus, disp.decWidth/2, disp.decHeight/2, nDrawClass, Integer.parseInt(str[j])-game.SelectPlayer*10+4);
						g.drawLine(X + 0, Y + 0, ui[0] + 0, ui[1] + 0);
					}
					
				}
			}
		}
		/////////////画技能/////////////////////
			for (i=0;i<10;i++) {
			ui = disp.Fin_getFrame(null, disp.uiSTStatus, disp.decWidth/2, disp.decHeight/2, nDrawClass, i+4);
			short X=ui[0];short Y=ui[1];

			short[] clip= {(short)(nX+4), (short)(nY+4+nTop), (short)(nWidth-3),(short)(nHeight-4)};

			// Layers the slot background (image 31), the skill's own icon (its absolute id), and
			// for a locked skill the gray image 32.
			disp.drawUI(g, disp.uiSTRole, X, Y, 8, 31, clip);//显示选择底图
			disp.drawUI(g, disp.uiSTRole, X, Y, 8, i+game.SelectPlayer*10, clip);
			if(game.player.nSkill[i+game.SelectPlayer*10][5]==0){//未解锁技能画成灰色
				disp.drawUI(g, disp.uiSTRole, X, Y, 8, 32, clip);
			}
			// Label reads current level / max level, taken from nSkill[..][1] and field 9 of the
			// data row, e.g. "2/5", placed 12 px left of and 23 px above the slot point.
			drawAttribute(g, X-12, Y-23, game.player.nSkill[i+game.SelectPlayer*10][1]+"/"+game.disp.vecGetSetData(game.disp.nSkillData, (i)+game.SelectPlayer*10, 9, 0, null, false),clip);
			//显示技能等级
		}
			//显示天赋点
		disp.drawUI(g, disp.uiSTRole, disp.decWidth/2+15, nHeight-disp.font.getHeight()-nBottom, 16, 21, null);
		// Draws the talent point count nSkillValue just right of the label width, beside the badge
		// drawn above.
		game.disp.drawString(g, disp.decWidth/2+25+disp.font.stringWidth("天赋:"), nHeight-disp.font.getHeight()-nBottom+3, ""+game.player.nSkillValue, false, null,10,9);
		
		// The reset button (frame 16) only appears in layer 1, matching doKey, which only maps
		// taps on it to key 7 there.
		if(nUILayer==1){
			ui = disp.Fin_getFrame(null, disp.uiSTStatus, disp.decWidth/2, disp.decHeight/2, nDrawClass, 16);
			
			disp.drawUI(g, disp.uiSTRole, ui[0], ui[1], 16, 22, null);
			disp.drawUI(g, disp.uiSTRole, ui[0], ui[1], 16, 23, null);
		}
		
		///////////////////画说明框/////////////////////////
		ui = disp.Fin_getFrame(null, disp.uiSTStatus, disp.decWidth/2, disp.decHeight/2, nDrawClass, 14);
		final short nILX = ui[0];
		final short nILY = ui[1];
		ui = disp.Fin_getFrame(null, disp.uiSTStatus, disp.decWidth/2, disp.decHeight/2, nDrawClass, 15);
		// The box spans from frame 14 to frame 15 and is centered horizontally by using
		// decWidth-nILX*2 as its width.
		disp.drawFrame(g, nILX, nILY, disp.decWidth-nILX*2, ui[1]-nILY, 0xFFE9BD, 12, 12, 1, 5, 1);
		g.setClip(nILX+2, nILY+3, ui[0]-nILX-4, ui[1]-nILY-6);
		
		
		// str may still hold split link ids from the loop above, so its first entry is cleared
		// before reuse as an output slot.
		str[0] = "";
		
		// Short description text is the skill name, a full-width colon, then field 7 of the data
		// row.
		String strTemp = str[0]+getSkillName(nGoodsSel)+"：";
		game.disp.vecGetSetData(disp.nSkillData, nGoodsSel+game.SelectPlayer*10, 7, 0, str, false);
		strTemp = strTemp+str[0];
		if(game.player.nSkill[nGoodsSel+game.SelectPlayer*10][5]==0){//屏蔽未解锁技能即时说明
			strTemp="????";
		}
		final short nStrWidth = (short) disp.font.stringWidth(strTemp);
		if(nUILayer==1){
			
	        // ui still holds frame 15, so the wrap width is the box width less 10 px.
	        SkillInfo = disp.splitString(strTemp,ui[0]-nILX-10, false,0,true);

	        int drawnum=ui[1]-nILY;
	        // Starts the text so two lines sit centered in the box height; longer text runs past
	        // and relies on the clip and the scroll.
	        int nTextY = (drawnum-disp.nLineH*2)/2+2;
			for (i = 0; i < drawnum; i++) {
				if (i >= SkillInfo.length)
					break;
				// Every line is shifted up by MoveStr, which produces the scrolling.
				disp.drawDString(SkillInfo[i], disp.decWidth/2-(ui[0]-nILX)/2+5+1, nILY + nTextY-MoveStr,g,0xffffff, 0, 0x14);
				nTextY += disp.nLineH;
			}
			// Auto-scroll runs only for texts over two lines and only while no overlay is open.
			// For the first nLineH frames nothing moves, for the next nLineH frames MoveStr grows
			// one pixel per frame, then MoveTime restarts. With nLineH 20 and four lines the text
			// rests 20 frames, rises 20 px, and once MoveStr passes 40 jumps back to the top.
			if (SkillInfo.length > 2 && nSelDetailed==0) {
				MoveTime++;
				if (MoveTime > disp.nLineH) {
					if (MoveTime <= disp.nLineH * 2) {
						MoveStr++;
					} else {
						MoveTime = 0;

					}
				}
				if (MoveStr > (SkillInfo.length - 2) * disp.nLineH) {
					MoveTime = 0;
					MoveStr = 0;
				}
			}
		}

		
		if(nGoodsX!=-1 && nGoodsY!=-1 && nUILayer == 1){
			int ddx=0;
			ddx=1;
			// ddx bobs the cursor: it stays 1 while an overlay is open, otherwise
			// nGameStatus[0]/2%3+1 gives 1,1,2,2,3,3,1 as that value counts 0 to 6.
			if(nSelDetailed==0) ddx=game.nGameStatus[0]/2%3+1;
    		disp.drawUI(g, disp.uiSTRole, nGoodsX+ddx, nGoodsY+ddx, 5, 0x02, null);
		}
		// Restores the full-screen clip so the overlays below are not cut by the description box
		// clip.
		g.setClip(0, 0, disp.decWidth, disp.decHeight);
		
		/////////////////画技能栏选择框
		if(nSelDetailed==1){
			// Shortcut picker: five slots 40 px apart, starting 40 px right of the frame's inner
			// left edge, each labeled from StrWords[55..59] and showing the stored skill icon when
			// the slot is not -1.
			final byte byWidth = 40;
			final short nLeftX1 = 40;
			final short nTopY1 = 25;
			nWidth = 240;
			disp.drawFrame(g, disp.decWidth/2-nWidth/2-5, disp.decHeight/2-45, nWidth+10, 90, 0xE7DFB5, 16, 16, 1, 5, 3);
			for(i=0;i<5;i++){
				short X = (short)(disp.decWidth/2-nWidth/2+nLeftX1+i*byWidth);
				short Y = (short)(disp.decHeight/2-45+nTopY1);
				disp.drawUI(g, disp.uiSTRole, X, Y, 8, 31, null);
				if(game.player.nShortcut[i]!=-1){
					game.disp.drawUI(g, game.disp.uiSTRole, X, Y, 8, game.player.nShortcut[i], null);
				}
				disp.drawDString(game.StrWords[55+i], X-disp.font.stringWidth(game.StrWords[55+i])/2, Y+15, g, 0xffffff, 0, 0x14);
				
				// The cursor marks the slot in nGoodsType, the one confirm will assign.
				if(i==nGoodsType){
					int ddx=0;
					ddx=game.nGameStatus[0]/2%3+1;
		    		disp.drawUI(g, disp.uiSTRole, X+ddx, Y+ddx, 5, 0x02, null);
				}
			}
			
			///////////画按钮////////////////////
			drawButton(g, disp.decWidth/2-nWidth/2, disp.decHeight/2+45, 3);
		}
		///////////////////画技能说明
		if(nSelDetailed==2){
			// Full description overlay: text is wrapped at nWidth-10, the same 230 px doKey uses,
			// so both agree on the line count that bounds nOffset.
			final short nHeights= 250;
			nTop = 5;
			nWidth = 240;
			disp.drawFrame(g, disp.decWidth/2-nWidth/2-5, disp.decHeight/2-125, nWidth+10, nHeights, 0xE7DFB5, 16, 16, 1, 5, 3);
			
			
			game.disp.vecGetSetData(disp.nSkillData, nGoodsSel+game.SelectPlayer*10, 7, 0, str, false);
			str = disp.splitString(getSkillName(nGoodsSel)+"："+"\n"+str[0], nWidth-10, false,0,true);
			Dialog.getInstance(game).drawMessage(g, disp.decWidth / 2 - nWidth / 2 + 5,
			disp.decHeight/2-125+nTop, nWidth+10, 245, str, nOffset, null, 0xffffff,
			0x0, false);
			// nLine is how many lines fit in 240 px; the up arrow shows when lines are hidden
			// above nOffset, the down arrow when nOffset+nLine is still short of the total.
			final int nLine = 240 / disp.nLineH;
			
			if(nOffset>0){
				disp.drawUI(g, disp.uiMenu, disp.decWidth/2-15, disp.decHeight/2+125-15, 4, 2, null);
			}
			if(nOffset+nLine<str.length){
				disp.drawUI(g, disp.uiMenu, disp.decWidth/2+5, disp.decHeight/2+125-15, 4, 3, null);
			}
			    
			////////按钮/////////////////////
			drawButton(g, disp.decWidth/2-nWidth/2, disp.decHeight/2+125, 2);
		}
		///////////////////画技能操作
		if(nSelDetailed==3){
			// Operation menu: one 30 px row per entry in Button plus one extra row, so three
			// entries give a 120 px box centered on screen.
			final byte byHeight = 30;
			nTop = 5;
			final short nHeights = (short) ((Button.length+1)*byHeight);
			nWidth = 160;
			disp.drawFrame(g, disp.decWidth/2-nWidth/2-5, disp.decHeight/2-nHeights/2, nWidth+10, nHeights, 0xE7DFB5, 16, 16, 1, 5, 3);
			drawButton(g, disp.decWidth/2-nWidth/2, disp.decHeight/2+nHeights/2, 3);
			disp.RectX = disp.decWidth/2-nWidth/2;//锁定范围左
			disp.RectY = disp.decHeight/2-nHeights/2+byHeight+nTop;//锁定范围顶
			disp.RectW = nWidth;//锁定范围宽
			disp.RectH = 20;//锁定范围高		
			for(i=0;i<Button.length;i++){
				// Each row draws the image numbered by the action code in Button[i], 30 px below
				// the previous; the cursor marks row nGoodsSelY.
				disp.drawUI(g, disp.uiSTRole, disp.decWidth/2, disp.decHeight/2-nHeights/2+nTop+3+i*byHeight, 22, Button[i], null);
				if(i==nGoodsSelY){
					int ddx=0;
		    		ddx=game.nGameStatus[0]/2%3+1;
		    		disp.drawUI(g, disp.uiSTRole, disp.decWidth/2+6+ddx, disp.decHeight/2-nHeights/2+nTop+i*byHeight+ddx+10, 5, 0x02, null);
				}
			}
		}
		
		////////////////画底部按钮/////////////
		ui = disp.Fin_getFrame(null, disp.uiSTStatus, disp.decWidth/2, disp.decHeight/2, nDrawClass, nPanelFrame-1);
		drawButton(g, disp.decWidth-ui[0], ui[1], 4);
		
		drawButton(g, disp.decWidth-ui[0], ui[1], 1);
		
		
		
		// Clears the redraw request that doKey raises.
		game.bUpdate=0;
	}
	
	/**
	 * Handles one input in two stages: when neither the skill nor the pet guide is active and a
	 * tap is present, the tap becomes a key code through pointer rectangles chosen by nUILayer and
	 * nSelDetailed; then the key code drives the state changes. Hardware keys reach the second
	 * stage even during a guide.
	 */
	void doKey(int nKey, int ns, int nPoint) {
		int i;

		if(game.player.SkillGuide==false&&game.player.PetGuide==false){
		disp.ClearPointerRect();
		if(nPoint!=0){
			game.disp.playSound(44);
			// nPoint packs x in the upper 16 bits and y in the lower 16, so x 100 and y 50 arrive
			// as 6553650.
			final int xy = nPoint;
			final int x = (xy>>16);
			final int y = (xy&0xffff);
			int nc=x;
			disp.clearPointer();
			
			short[] uis;
			uis=disp.Fin_getFrame(null, disp.uiSTStatus, disp.decWidth/2, disp.decHeight/2, nDrawClass, 0);
			final short nNX=uis[0];final short nNY=uis[1];
			uis=disp.Fin_getFrame(null, disp.uiSTStatus, disp.decWidth/2, disp.decHeight/2, nDrawClass, 1);
			final short nNY2=uis[1];//退出键
			final short nNX2=uis[0];
			final byte nButtonW = 50;
			// Soft-key tap areas: a 40 px square above frame 1's y at frame 0's x for SOFTKEY1,
			// and a 50 px square left of frame 1's x for SOFTKEY2.
			disp.setPointerRect(0/*映射ID*/, nNX, nNY2-40, 40/*宽*/, 40/*高*/, MainDisp.KEY_SOFTKEY1/*映射键值*/);//校正
			disp.setPointerRect(1/*映射ID*/, nNX2-nButtonW, nNY, nButtonW/*宽*/, nButtonW/*高*/, MainDisp.KEY_SOFTKEY2/*映射键值*/);//校正
			nKey=disp.PointerArea(x, y);
	
			
			PointBar(x, y);
			if(nUILayer == 0){//主界面
				//判断技能
				disp.setPointerRect(2/*映射ID*/, -240+disp.decWidth/2, -110+disp.decHeight/2, 240*2/*宽*/, 135*2/*高*/, MainDisp.KEY_SOFTKEY1/*映射键值*/);
				nKey=disp.PointerArea(x, y);
			}else{//属性界面
				if(nSelDetailed==0){//选择技能

					MoveStr = 0;
					MoveTime = 0;
					boolean hKey = false;
					// Slot hit-testing runs only if no soft-key area matched. Each slot is a 30 px
					// square centered on its frame point; tapping the already selected slot
					// becomes KEY_NUM5, so a second tap acts as confirm.
					if (nKey == 0) {
						for (i = 0; i < 10; i++) {
							uis = disp.Fin_getFrame(null, disp.uiSTStatus, disp.decWidth/2, disp.decHeight/2, nDrawClass, i+4);
							nc = uis[0] -15;
							int top = uis[1] -15;
							int uix = uis[0] +15;
							int uiy = uis[1] +15;
							final int[] pts = {
									nc, top, uix, uiy
							};
							if (MainDisp.isInRect(pts, x, y)) {
								if (i == nGoodsSel) {
									nKey = MainDisp.KEY_NUM5;
								} else {
									MoveStr = 0;
								}
								nGoodsSel = (short) i;
								hKey = true;
							}
						}
					}
					// Without a slot hit, a tap in the 80 by 24 area at frame 16 yields key 7, the
					// reset case below.
					if(!hKey){
					//重置按钮
					uis=disp.Fin_getFrame(null, disp.uiSTStatus, disp.decWidth/2, disp.decHeight/2, nDrawClass, 16);
					disp.setPointerRect(2/*映射ID*/, -8+uis[0], -4+uis[1], 80/*宽*/, 24/*高*/, 7/*映射键值*/);
					nKey=disp.PointerArea(x, y);
					}
				}else if(nSelDetailed == 3){
				
				nKey=getButtomPointer(x, y);
				
				}else if(nSelDetailed == 1){
					final byte byWidth = 40;
					final short nWidth = 240;
					final short nLeftX1 = byWidth;
					final short nTopY1 = 25;
					final short nStringX = (short)(disp.decWidth/2-nWidth/2+nLeftX1);
					final short nStringY = (short)(disp.decHeight/2-45+nTopY1);
					
					disp.clearPointer();
					disp.setPointerRect(0, disp.decWidth/2-nWidth/2, disp.decHeight/2+45-40, byWidth, byWidth, MainDisp.KEY_SOFTKEY1);//校正
					disp.setPointerRect(1, disp.decWidth/2+nWidth/2-byWidth, disp.decHeight/2+45-40, byWidth, byWidth, MainDisp.KEY_SOFTKEY2);//校正
					nKey=disp.PointerArea(x, y);
					
					// nc is the tapped one of the five slots, or -1; a tap on the slot already in
					// nGoodsType confirms it.
					nc=disp.getPointerNum(x, y, 1, 5, nStringX-20, nStringY-20, 40, 40, 0, 0);
					if(nc!=-1){
						if(nc == nGoodsType){
							nKey=MainDisp.KEY_NUM5;
						}
						nGoodsType=(short)nc;
					}
				}else if(nSelDetailed==2){
					disp.clearPointer();
					final short nWidth = 240;
					
					
					// Two small squares under the frame map to KEY_NUM2 and KEY_NUM8, which page
					// the text up and down.
					disp.setPointerRect(0, (disp.decWidth>>1)-18, disp.decHeight/2+125-27, 21, 21, MainDisp.KEY_NUM2);//校正
					disp.setPointerRect(1, (disp.decWidth>>1)+2, disp.decHeight/2+125-27, 21, 21, MainDisp.KEY_NUM8);//校正
					//退出区域
			    		disp.setPointerRect(2, disp.decWidth/2+nWidth/2-40, disp.decHeight/2+125-40, 40, 40, MainDisp.KEY_SOFTKEY2);
			    		nKey=disp.PointerArea(x, y);
			    	}

				}
			}
		}
		switch (nKey) {
		
		// Confirm from the outer view enters layer 1 with slot 2 preselected; in layer 1 it opens
		// the menu for an unlocked skill, stores the skill in the chosen shortcut slot, or runs
		// the highlighted menu action.
		case MainDisp.KEY_SOFTKEY1:
		case MainDisp.KEY_NUM5://确认
		case MainDisp.KEY_SOFTKEY3://确定键
		
			if(nUILayer == 0){
				MoveStr=0;
				MoveTime = 0;
				nUILayer = 1;
				nGoodsSel = 2;

			}else{
				
				if(nSelDetailed==0){//点击画面选中技能//只响应已开启技能
					if(game.player.nSkill[nGoodsSel+game.SelectPlayer*10][5]==1){
						// Button must be rebuilt for this skill before nSelDetailed 3 is drawn,
						// since drawUI and doSelect index it.
						checkButtonType(nGoodsSel+game.SelectPlayer*10);
						nSelDetailed=3;
					}else{
						Dialog.getInstance(game).alert("该技能尚未开启", null, 2);
					}
				}else if(nSelDetailed==1){//快捷栏内容
					// Shortcuts hold absolute skill ids; after storing, any other of the first six
					// slots holding the same id is set to -1, so the skill sits in at most one of
					// them.
					game.player.nShortcut[nGoodsType] = (byte)(nGoodsSel+game.SelectPlayer*10);
					for(i=0;i<6;i++){
						if(i!=nGoodsType){
							if(nGoodsSel+game.SelectPlayer*10==game.player.nShortcut[i]){//快捷键里只保留一个该技能
								game.player.nShortcut[i] = -1;
							}
						}
					}
					nGoodsType=0;
					nSelDetailed=0;
				}else if(nSelDetailed==3){

					doSelect(nGoodsSelY);

				}
			}
			disp.clearKey();
			break;
			
		case MainDisp.KEY_SOFTKEY2://退出
			// Back from skill selection returns to the outer view; from the outer view
			// (nSelDetailed 0 there) it leaves the screen and returns at once, skipping the redraw
			// request at the end.
			if(nUILayer ==1 && nSelDetailed==0){
				nUILayer = 0;
				MoveStr=0;
				MoveTime = 0;
				nGoodsSel = 0;
			}else{
				switch (nSelDetailed) {
				case 0:
					game.inUI = false;
					MoveStr=0;
					MoveTime = 0;
					nGoodsSel = 0;
					this.ExitGameUI();
					return;
				case 1:
					nGoodsType=0;
					nSelDetailed=0;
					break;
				case 2:
					nSelDetailed=0;
					break;
				// Closing the operation menu also resets the row cursor and the button list.
				case 3:
					nGoodsSelY=0;
					resetButton();
					nSelDetailed=0;
					break;
			
				default:
					break;
				}
			}
			disp.clearKey();
			break;
		// Reset, reached only by a tap on the reset button in layer 1: after a yes answer and with
		// at least 10000 money, every level is refunded as talent points.
		case 7://重新加点技能
		{
			if(nUILayer != 0){
				if (nSelDetailed == 0) {
					if (Dialog.getInstance(game).ask("是否花费10000金重置技能点数？", 0)) {
						if (game.player.nMoney >= 10000) {
							game.player.nMoney -= 10000;
							int ntemp = 0;
							for (i = 0; i < game.player.nSkill.length; i++) {
								ntemp += game.player.nSkill[i][1];
							}

							// Example: levels 3, 2 and 1 return 6 points.
							game.player.nSkillValue += ntemp;
							//重新分配后属性清空
							if(game.player.nSkill[8][1]>0){
								game.player.nShortData[8] -=game.player.nSkill[8][1]*5;
							}
							if(game.player.nSkill[18][1]>0){
								game.player.nShortData[24] -=game.player.nSkill[18][1]*5;
							}
							if(game.player.nSkill[28][1]>0){
								game.player.nShortData[7] -=game.player.nSkill[28][1]*5;
							}
							if(game.player.nSkill[29][1]>0){
								game.player.nIntData[1] -=game.player.nSkill[29][1]*100;
								// The current value nIntData[0] is capped to the lowered
								// nIntData[1].
								if(game.player.nIntData[0]>game.player.nIntData[1]){
									game.player.nIntData[0]=game.player.nIntData[1];
								}
							}
							
							for (i = 0; i < game.player.nSkill.length; i++) {
								game.player.nSkill[i][1] = 0;
							}
							// All six shortcut slots are emptied since no skill keeps a level.
							for(i=0;i<6;i++){
								game.player.nShortcut[i] = -1;
							}
							Dialog.getInstance(game).alert("技能点已全部归还，请重新分配技能",null, 2);
						} else {
							Dialog.getInstance(game)
									.alert("金钱不足", null, 2);
						}

					}
				}
			}
			disp.clearKey();
		}
			break;

			// Down moves to the slot in entry 0 of the '/' list in data field 6; right, up and
			// left use entries 1, 2 and 3, and the parsed value is stored directly in nGoodsSel.
			// From the outer view, down also enters layer 1 with slot 2 selected.
			case MainDisp.KEY_DOWN_ARROW:
			case MainDisp.KEY_NUM8:
				{
					if (nUILayer == 0) {
						MoveStr = 0;
						MoveTime = 0;
						nUILayer = 1;
						nGoodsSel = 2;
					} else if (nSelDetailed == 0) {
						MoveStr = 0;
						MoveTime = 0;
						String[] str = {""};
						game.disp.vecGetSetData(disp.nSkillData, nGoodsSel+game.SelectPlayer*10, 6, 0,	str, false);
						if (!str[0].equals("")) {
							str = disp.splitString(str[0], '/');
							nGoodsSel = (short) Integer.parseInt(str[0]);
						}
					} else if (nSelDetailed == 1) {
						nGoodsType = (byte) MainDisp.runLRUD(nGoodsType, 5,nKey, 1);
					}else if(nSelDetailed==2){
			    		String[] str = {""};
			    		game.disp.vecGetSetData(disp.nSkillData, nGoodsSel+game.SelectPlayer*10, 7, 0, str, false);
			    		str = disp.splitString(getSkillName(nGoodsSel)+"："+"\n"+str[0], 230, false,0,true);
			    		final int nLine = 240 / disp.nLineH;
			    		// The text is re-split at 230 px to count lines; nOffset moves only when
			    		// lines exceed one page, with str.length-nLine+1 passed as the count, e.g.
			    		// 15 lines and 12 per page give 4.
			    		if(str.length>nLine){
			    			nOffset=MainDisp.runLRUD(nOffset, str.length-nLine+1, nKey, 2);
			    		}
					}else if (nSelDetailed == 3) {
						nGoodsSelY = (byte) MainDisp.runLRUD(nGoodsSelY,Button.length, nKey, 2);
					}
				}
			
			disp.clearKey();
			break;
		case MainDisp.KEY_NUM2:
		case MainDisp.KEY_UP_ARROW:
			{
				if (nUILayer == 0) {
					//主界面不处理该键
				} else if (nSelDetailed == 0) {
					MoveStr = 0;
					MoveTime = 0;
					String[] str = {""};
					game.disp.vecGetSetData(disp.nSkillData, nGoodsSel+game.SelectPlayer*10, 6, 0, str, false);
					if (!str[0].equals("")) {
						str = disp.splitString(str[0], '/');
						nGoodsSel = (short) Integer.parseInt(str[2]);
					}
				} else if (nSelDetailed == 1) {
					nGoodsType = (byte) MainDisp.runLRUD(nGoodsType, 5,nKey, 1);
				}else if(nSelDetailed==2){
		    		String[] str = {""};
		    		game.disp.vecGetSetData(disp.nSkillData, nGoodsSel+game.SelectPlayer*10, 7, 0, str, false);
		    		str = disp.splitString(getSkillName(nGoodsSel)+"："+"\n"+str[0], 230, false,0,true);
		    		final int nLine = 240 / disp.nLineH;
		    		if(str.length>nLine){
		    			nOffset=MainDisp.runLRUD(nOffset, str.length-nLine+1, nKey, 2);
		    		}
				}else if (nSelDetailed == 3) {
					nGoodsSelY = (byte) MainDisp.runLRUD(nGoodsSelY,Button.length, nKey, 2);
				}
			}
		
		disp.clearKey();
		break;
			
		case MainDisp.KEY_RIGHT_ARROW:
		case MainDisp.KEY_NUM6:
			{
				// From the outer view, left and right switch to another screen through
				// InterfaceSwitch instead of moving a selection.
				if (nUILayer == 0) {
					InterfaceSwitch(nKey, nDrawClass);
				} else if (nSelDetailed == 0) {
					MoveStr = 0;
					MoveTime = 0;
					String[] str = {""};
					game.disp.vecGetSetData(disp.nSkillData, nGoodsSel+game.SelectPlayer*10, 6, 0, str, false);
					if (!str[0].equals("")) {
						str = disp.splitString(str[0], '/');
						nGoodsSel = (short) Integer.parseInt(str[1]);
					}
				} else if (nSelDetailed == 1) {
					nGoodsType = (byte) MainDisp.runLRUD(nGoodsType, 5,nKey, 1);
				}else if(nSelDetailed==2){
		    		String[] str = {""};
		    		game.disp.vecGetSetData(disp.nSkillData, nGoodsSel+game.SelectPlayer*10, 7, 0, str, false);
		    		str = disp.splitString(getSkillName(nGoodsSel)+"："+"\n"+str[0], 230, false,0,true);
		    		final int nLine = 240 / disp.nLineH;
		    		if(str.length>nLine){
		    			nOffset=MainDisp.runLRUD(nOffset, str.length-nLine+1, nKey, 2);
		    		}
				}else if (nSelDetailed == 3) {
					nGoodsSelY = (byte) MainDisp.runLRUD(nGoodsSelY,Button.length, nKey, 2);
				}
			}
		
		disp.clearKey();
		break;
		
		case MainDisp.KEY_LEFT_ARROW:
		case MainDisp.KEY_NUM4:
			{
				if (nUILayer == 0) {
					InterfaceSwitch(nKey, nDrawClass);
				} else if (nSelDetailed == 0) {
					MoveStr = 0;
					MoveTime = 0;
					String[] str = {""};
					game.disp.vecGetSetData(disp.nSkillData, nGoodsSel+game.SelectPlayer*10, 6, 0, str, false);
					if (!str[0].equals("")) {
						str = disp.splitString(str[0], '/');
						nGoodsSel = (short) Integer.parseInt(str[3]);
					}
				} else if (nSelDetailed == 1) {
					nGoodsType = (byte) MainDisp.runLRUD(nGoodsType, 5,nKey, 1);
				}else if(nSelDetailed==2){
		    		String[] str = {""};
		    		game.disp.vecGetSetData(disp.nSkillData, nGoodsSel+game.SelectPlayer*10, 7, 0, str, false);
		    		str = disp.splitString(getSkillName(nGoodsSel)+"："+"\n"+str[0], 230, false,0,true);
		    		final int nLine = 240 / disp.nLineH;
		    		if(str.length>nLine){
		    			nOffset=MainDisp.runLRUD(nOffset, str.length-nLine+1, nKey, 2);
		    		}
				}else if (nSelDetailed == 3) {
					nGoodsSelY = (byte) MainDisp.runLRUD(nGoodsSelY,Button.length, nKey, 2);
				}
			}
		
		disp.clearKey();
		break;
			
		default:
			break;
		}
		
		// Every key path except leaving the screen ends here, requesting a redraw.
		nDrawClass = 2;
		game.bUpdate |= 0x01;
	}
	
	
	/**
	 * Reads field 0, the name, of slot i in the current character's block.
	 */
	String getSkillName(int i){
		String str[] = {""};
		game.disp.vecGetSetData(disp.nSkillData, game.SelectPlayer*10+i, 0, 0, str, false);
		
		return str[0];
	}
	void drawAttribute(Graphics g,int nX,int nY,String nAttribute,short[] clip){
		
		game.disp.drawString(g, nX, nY, nAttribute, false, clip,6,7);
	}
	
	
	/**
	 * Builds the operation menu for an absolute skill id: flags level-up (1) and description (10)
	 * always, and shortcut (3) unless SkillType gives 1, then copies flagged indices of ButtonType
	 * in ascending order into a new Button array. With no other flags set, a type-1 skill gets {1,
	 * 10} and any other {1, 3, 10}; flags already set in ButtonType are included too.
	 */
	void checkButtonType(int id){
		int i;
		
		byte buttonNum = 0;
		ButtonType[1] = 1;//等级提升
		byte ntype = game.gamesData.SkillType((byte)(id));
		
		if(ntype!=1){
			ButtonType[3]=1;//快捷栏
		}
		ButtonType[10]=1;//技能说明

		
		for(i=0;i<ButtonType.length;i++){
			if(ButtonType[i]==1){buttonNum++;}
		}
		Button = new byte[buttonNum];
		byte j= 0;
		for(i=0;i<ButtonType.length;i++){
			if(ButtonType[i]==1){Button[j] = (byte)i;j++;}
		}	
	}
	
	/**
	 * Runs the menu action in Button[id]: 1 tries to raise the level, 3 opens the shortcut picker,
	 * 10 opens the full description; each of these ends by calling resetButton.
	 */
	void doSelect(int id){
		
			switch (Button[id]) {
			case 1://技能提升
				
				boolean addSkill=true;//能否学技能
				String[] str = {""};

				// Field 10 lists up to three prerequisites separated by '%', each as skill/level
				// with an absolute id, where -1 as the id means none; "5/3%-1/0" requires skill 5
				// at level 3 or more.
				game.disp.vecGetSetData(disp.nSkillData, nGoodsSel+game.SelectPlayer*10, 10, 0, str, false);
				byte MaxLevel = (byte)game.disp.vecGetSetData(disp.nSkillData, nGoodsSel+game.SelectPlayer*10, 9, 0, null, false);
				str=game.disp.splitString(str[0], '%');
				String[] strTemp=game.disp.splitString(str[0], '/');
				if(Integer.parseInt(strTemp[0])!=-1){
				if(game.player.nSkill[Integer.parseInt(strTemp[0])][1]<Integer.parseInt(strTemp[1])){
					addSkill=false;
				}
				}
				
				
				if(str.length>1){
					strTemp=game.disp.splitString(str[1], '/');
					if(Integer.parseInt(strTemp[0])!=-1){
					if(game.player.nSkill[Integer.parseInt(strTemp[0])][1]<Integer.parseInt(strTemp[1])){
						addSkill=false;
					}
					}
				}
				
				if(str.length>2){
					strTemp=game.disp.splitString(str[2], '/');
					if(Integer.parseInt(strTemp[0])!=-1){
					if(game.player.nSkill[Integer.parseInt(strTemp[0])][1]<Integer.parseInt(strTemp[1])){
						addSkill=false;
					}
					}
				}
				
				// A level-up needs all prerequisites met, the level below the max from field 9,
				// and a talent point; it spends one point and reloads fields 1 and 4 into
				// nSkill[..][3], [4] and [2].
				if(addSkill==true){
					if(game.player.nSkill[nGoodsSel+game.SelectPlayer*10][1]< MaxLevel){
						if(game.player.nSkillValue>=1){
						game.player.nSkill[nGoodsSel+game.SelectPlayer*10][1]+=1;
						game.player.nSkillValue-=1;
						game.player.nSkill[nGoodsSel+game.SelectPlayer*10][3]=(byte)disp.vecGetSetData(game.disp.nSkillData, nGoodsSel+game.SelectPlayer*10, 1, 0, null, false);
						byte nSkillCd =(byte) game.disp.vecGetSetData(game.disp.nSkillData, nGoodsSel+game.SelectPlayer*10, 4, 0, null, false);
						game.player.nSkill[nGoodsSel+game.SelectPlayer*10][4]=nSkillCd;
						game.player.nSkill[nGoodsSel+game.SelectPlayer*10][2]=nSkillCd;
						// These four skills carry a flat bonus per level, +5 or +100, which the
						// reset case subtracts again.
						if(nGoodsSel+game.SelectPlayer*10==8){
							game.player.nShortData[8]+=5;
						}
						if(nGoodsSel+game.SelectPlayer*10==18){
							game.player.nShortData[24]+=5;
						}
						if(nGoodsSel+game.SelectPlayer*10==28){
							game.player.nShortData[7]+=5;
						}
						if(nGoodsSel+game.SelectPlayer*10==29){
							game.player.nIntData[1]+=100;
						}
						}else{
							//技能点不足
							Dialog.getInstance(game).alert(game.StrWords[93]+"1", null, 2);
						}
					}else{
						//技能不能在提升
						Dialog.getInstance(game).alert(game.StrWords[94], null, 2);
					}
				}else{
					Dialog.getInstance(game).alert("需加满两个分支技能", null, 2);
				}
				// The menu closes whatever the outcome.
				nSelDetailed=0;
				resetButton();
				break;
				
			case 3://快捷栏
				
				// Only a skill with at least one level can be put on a shortcut.
				if(game.player.nSkill[nGoodsSel+game.SelectPlayer*10][1]>0){
					nGoodsSelY=0;
					nSelDetailed=1;
				}else{
					//还没掌握该技能
					Dialog.getInstance(game).alert(game.StrWords[96], null, 2);
				}
				resetButton();
				
				break;
			case 10://技能说明
				// The description opens at its first line.
				nOffset=0;
				nGoodsSelY=0;
				nSelDetailed=2;
				resetButton();
				break;
			default:
				break;
			}
	}
	
}
