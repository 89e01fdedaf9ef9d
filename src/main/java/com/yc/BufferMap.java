/*
 * Renders a tile map through an off-screen ring buffer, then draws objects, magic effects and
 * screen effects on top. drawBuffer takes the camera from game.nWorkData[6] and [7] and allocates
 * the buffer on first use. drawMap then repaints only the tile strips newly exposed by scrolling,
 * and copies the visible window to the screen in one to four pieces. drawItem walks the map cells
 * in a fixed depth order and draws objects, magics and hit effects interleaved with them. The cnt
 * fields hold shared effect state: init clears them, the run methods read them each frame, and
 * drawItem also checks the white and black screen flags.
 */
package com.yc;

import sevn.android.api.lcdui.Graphics;
import sevn.android.api.lcdui.Image;

public class BufferMap {
    protected boolean cntShow;
    public static int cameraL = 0;
    public static int cameraT = 0;
    private static int cameraL_Pre = 0;
    private static int cameraT_Pre = 0;
    public static int shakeVerticalFrame = 0;
    public static int shakeVerticalOffset = 0;
    /**
     * Set by init to force a full repaint of the buffer; drawMap clears it after that repaint. It
     * is static, so it is shared by every instance.
     */
    private static boolean m_updateBg = true;
    /**
     * Vertical screen offset added to every copy from the buffer; nothing here changes it from 0.
     */
    private static int m_viewT = 0;
    /**
     * Inclusive tile range last painted into the buffer; drawMap compares the new range with it to
     * find the strips that need repainting.
     */
    private static int m_prevX0;
    private static int m_prevX1;
    private static int m_prevY0;
    private static int m_prevY1;
    private boolean isChipModel;
    private int saveMapID = -1;
    public int mapWidth;
    public int mapHeight;
    public final int tile_H = 16;
    public final int tile_W = 16;
    /**
     * Ring buffer: tile (i, j) is always painted at (i*16 mod mapBufferW, j*16 mod mapBufferH), so
     * scrolling only needs the newly exposed strips.
     */
    private Image mapBuffer = null;
    private Graphics gMapBuffer = null;
    /**
     * Set once in drawBuffer to the screen size rounded down to whole tiles, plus two tiles; for
     * example, width 240 gives (15+2)*16 = 272.
     */
    private int mapBufferW = 0;
    private int mapBufferH = 0;
    short width = 0;
    short height = 0;
    private Games game;

    /**
     * Width comes from the display's decWidth and height from game.nWorkClip[3]; together they fix
     * the buffer size on the first draw.
     */
    public BufferMap(Games g) {
        isChipModel = false;
        game = g;
        width = g.disp.decWidth;
        height = game.nWorkClip[3];
    }

    /**
     * Clears the effect counters and forces the next drawMap to repaint the whole buffer.
     */
    public void init() {
        m_updateBg = true;
        cntWScreen = 0;
        cntBlackScreen = false;
        cntVibrate = 0;
        cntModel = 0;
        cntY = 0;
        cntX = 0;
        cntBswitch = false;
        cntBlackVaule = 0;
    }

    /**
     * Moves game.nTurn/nTurnY toward the object's nShortData[0] and [1], one axis at a time.
     * Further than 8 pixels away, it steps by twice nByteData[22], which can overshoot. Within 8
     * pixels, it steps by nByteData[22], or by the remaining distance if that is smaller. Example:
     * with nByteData[22] = 3, the step is 6 at distance 20, 3 at distance 5, and 2 at distance 2,
     * landing exactly.
     */
    public void PlayerCenter(XObj o) {
        short savex=game.nTurn, savey=game.nTurnY;
        int speed=o.nByteData[22]*2;
        int nT_speed=speed/2;
        int nT_speedY=nT_speed;
        int nTargetX;
        nTargetX=o.nShortData[0];
        if(nTargetX > game.nTurn){
        	if(nTargetX - game.nTurn > 8){
				game.nTurn+=speed;
			}			
			else if (nT_speed > (nTargetX - game.nTurn)) {
				game.nTurn += (nTargetX - game.nTurn);
			} else {
				game.nTurn += (nT_speed);
			}
        }
        else if(nTargetX < game.nTurn){
        	if(nTargetX - game.nTurn < -8){
				game.nTurn-=speed;
			}
			else if (nT_speed > (game.nTurn - nTargetX)) {
				game.nTurn -= (game.nTurn - nTargetX);
			} else {
				game.nTurn -= (nT_speed);
			}
        }
        int nTargetY=o.nShortData[1];
        if(nTargetY > game.nTurnY){
        	if(nTargetY - game.nTurnY > 8){
				game.nTurnY+=speed;
			}			
			else if (nT_speedY > (nTargetY - game.nTurnY)) {
				game.nTurnY += (nTargetY - game.nTurnY);
			} else {
				game.nTurnY += (nT_speedY);
			}
        }
        else if(nTargetY < game.nTurnY){
        	if(nTargetY - game.nTurnY < -8){
				game.nTurnY-=speed;
			}
			else if (nT_speedY > (game.nTurnY - nTargetY)) {
				game.nTurnY -= (game.nTurnY - nTargetY);
			} else {
				game.nTurnY -= (nT_speedY);
			}
        }
        // Compares the target, not the new camera point, with the values saved before the move; if
        // they differ, the centre is pushed to the game and bit 2 of bUpdate is set.
        if (nTargetY!=savey || nTargetX!=savex) {
			game.setCenter(game.nTurn, game.nTurnY, false, false);
			game.bUpdate |= 2;
		}
          
    }

    /**
     * Per-frame entry point for the background. The buffer is created once and reused across maps.
     * A map change from getSetStatus(2, 0, false) is only checked while a full repaint is pending,
     * and it then refreshes mapWidth and mapHeight.
     */
    public synchronized void drawBuffer(Graphics g){
        cameraL = -game.nWorkData[6];
        cameraT = -game.nWorkData[7];
        if (mapBuffer == null) {
            mapBufferW = (width / tile_W + 2) * tile_W;
            mapBufferH = (height / tile_H + 2) * tile_H;
            mapBuffer = Image.createImage(mapBufferW, mapBufferH);
            gMapBuffer = mapBuffer.getGraphics();
        }
        if (m_updateBg) {
            int iMap = game.getSetStatus(2, 0, false);
            if (saveMapID != iMap) {
                saveMapID = iMap;
                mapWidth = game.nWorkData[8];
                mapHeight = game.nWorkData[9];
                cameraL = -game.nWorkData[6];
                cameraT = -game.nWorkData[7];
            }
            cameraL_Pre = cameraL;
            cameraT_Pre = cameraT;
        }
        if (cameraL_Pre != cameraL || cameraT_Pre != cameraT) {
            cameraL_Pre = cameraL;
            cameraT_Pre = cameraT;
        }
        display(g);
        // copyFromBuffer leaves the clip narrowed to its last piece, so the clip is reset to the
        // whole view here.
        g.setClip(0, 0, width, height);
    }

    /**
     * The clip limits output to w by h pixels at (screenX, screenY), and the image is shifted so
     * that buffer pixel (modX, modY) lands at that corner.
     */
    private void copyFromBuffer(Graphics g, int modX, int modY, int w, int h, int screenX, int screenY) {
        g.setClip(screenX, screenY, w, h);
        g.drawImage(mapBuffer, screenX - modX, screenY - modY, 0);
    }

    public void display(Graphics g) {
        drawMap(g, cameraL, cameraT);
    }

    /**
     * The column and row ranges cover the view plus one extra tile, because the camera can sit in
     * the middle of a tile.
     */
    private void drawMap(Graphics g, int camX, int camY) {
        int alignedX0 = camX / tile_W;  //左
        int alignedX1 = (width / tile_W) + alignedX0 + 1; //右
        int alignedY0 = camY / tile_H;  //上
        int alignedY1 = (height / tile_H) + alignedY0 + 1; //下
        if (m_updateBg) {
            m_updateBg = false;
            drawMapBuffer(gMapBuffer, alignedX0, alignedY0, alignedX1, alignedY1);
            m_prevX0 = alignedX0;
            m_prevY0 = alignedY0;
            m_prevX1 = alignedX1;
            m_prevY1 = alignedY1;
        }
        // On a horizontal scroll only the new columns are painted. Moving right paints from one
        // past the old right column to the new right column; moving left paints from the new left
        // column to one before the old left column. Rows are handled the same way below, using the
        // already updated column range.
        if (m_prevX0 != alignedX0) {
            int start,end;
            if (m_prevX0 < alignedX0)
            {
                start = m_prevX1 + 1;
                end = alignedX1;
            }
            else
            {
                start = alignedX0;
                end = m_prevX0 - 1;
            }
            drawMapBuffer(gMapBuffer, start, alignedY0, end, alignedY1);
            m_prevX0 = alignedX0;
            m_prevX1 = alignedX1;
        }
        if (m_prevY0 != alignedY0) {
            int start,end;
            if (m_prevY0 < alignedY0)
            {
                start = m_prevY1 + 1;
                end = alignedY1;
            }
            else
            {
                start = alignedY0;
                end = m_prevY0 - 1;
            }
            drawMapBuffer(gMapBuffer, alignedX0, start, alignedX1, end);
            m_prevY0 = alignedY0;
            m_prevY1 = alignedY1;
        }
        // Finds where the view's edges fall in the ring buffer; if modX1 is not greater than
        // modX0, the view wraps horizontally. Example: width 240, mapBufferW 272 and camX 100 give
        // modX0 100 and modX1 68. The first 172 pixels then come from buffer x 100, and the last
        // 68 from buffer x 0, drawn at screen x 172.
        int modX0 = camX % mapBufferW;  
        int modY0 = camY % mapBufferH;  
        int modX1 = (width + camX) % mapBufferW;
        int modY1 = (height + camY) % mapBufferH;
        if (modX1 > modX0) {
            if (modY1 > modY0) {
                copyFromBuffer(g, modX0, modY0, width, height, 0, m_viewT);
            } else {
                copyFromBuffer(g, modX0, modY0, width, height - modY1, 0, m_viewT);
                copyFromBuffer(g, modX0, 0, width, modY1, 0, m_viewT + height - modY1);
            }
        } else if (modY1 > modY0) {
            copyFromBuffer(g, modX0, modY0, width - modX1, height, 0, m_viewT);
            copyFromBuffer(g, 0, modY0, modX1, height, width - modX1, m_viewT);
        } else {
            // The view wraps on both axes, so it is assembled from the four corners of the buffer.
            copyFromBuffer(g, modX0, modY0, width - modX1, height - modY1, 0, m_viewT);
            copyFromBuffer(g, modX0, 0, width - modX1, modY1, 0, m_viewT + height - modY1);
            copyFromBuffer(g, 0, modY0, modX1, height - modY1, width - modX1, m_viewT);
            copyFromBuffer(g, 0, 0, modX1, modY1, width - modX1, m_viewT + height - modY1);
        }
    }

    /**
     * Paints an inclusive tile range, clamped to the map array. The ground index nm is read from
     * the bits at mapInfo[1], masked by nMask[0] and doubled. An nm of 0 or above mapItem.length
     * fills the tile black; otherwise mapItem[nm - 2] is drawn centred in the tile. Objects of
     * type 40 ((nObjSpeed >> 4) & 0x3f) are baked in here, and drawItem skips them.
     */
    private void drawMapBuffer(Graphics gb, int tileX0, int tileY0, int tileX1, int tileY1) {
        if (tileY0 < 0) {
            tileY0 = 0;
        }
        if (tileY1 > game.nMapData.length -1) {
            tileY1 = game.nMapData.length -1;
        }
        if (tileX0 < 0) {
            tileX0 = 0;
        }
        if (tileX1 > game.nMapData[0].length -1) {
            tileX1 = game.nMapData[0].length -1;
        }
        // Clip for drawFrame covering the whole buffer; the first two entries stay 0.
        short[] clipA = new short[4];
        clipA[2]=(short)mapBufferW;
        clipA[3]=(short)mapBufferH;
        // Positions wrap at the buffer size, so each tile lands in its fixed ring slot wherever
        // the range starts.
        int posY = (tileY0 * tile_H) % mapBufferH;
        for (int j = tileY0; j <= tileY1; j++) {
            int posX = (tileX0 * tile_W) % mapBufferW;
            for (int i = tileX0; i <= tileX1; i++) {
                int nm = ((game.nMapData[j][i] >> game.mapInfo[1]) & game.nMask[0]) * 2;
                if (nm > 0 && nm <= game.mapItem.length) {
                    game.disp.drawImg(gb, game.mapItem[nm - 2], posX + 8, posY + 8, null, 0, mapBufferW, mapBufferH);
                } else {
                    gb.setClip(posX, posY, tile_W, tile_H);
                    gb.setColor(0x0);
                    gb.fillRect(posX, posY, tile_W, tile_H);
                }
                int na = (game.nMapData[j][i] >> game.mapInfo[2]) & game.nMask[1];
                if (na > 0 && ((game.disp.nObjSpeed[game.nObjItem[0][na - 1]] >> 4) & 0x3f) == 40) {
                    game.disp.drawFrame(gb, game.disp.nObjPos[game.nObjItem[0][na - 1]][0], posX + 8, posY + 8, 0, -1, clipA);
                }
                posX += tile_W;
                if (posX >= mapBufferW) {
                    posX -= mapBufferW;
                }
            }
            posY += tile_H;
            if (posY >= mapBufferH) {
                posY -= mapBufferH;
            }
        }
    }

    /**
     * Walks rows from minY upward and, within each row, columns from maxX down to minX. The screen
     * position steps by mapInfo[6]/[7] per column and by mapInfo[9]/[8] per row. game.drawObjs and
     * the magic list are each consumed by a single cursor, so they must already be sorted in this
     * order: row ascending, column descending. Each entry is drawn at the first cell not before
     * its own. A second pass draws hit effects above all objects, and the flying player and the
     * QTE prompt are drawn last.
     */
    public void drawItem(Graphics g) {
        // --------------------------------------
        // 		绘制顺序  
        //		游戏人物
        //		魔法 -- 魔法可以在游戏人物的上方，不能到下方
        // --------------------------------------
        if (game.nMapData == null) {
            return;
        }
        //画人物地格
        int maxX = game.nWorkData[4] + 10;
        if (maxX > game.nMapData[0].length - 1) {
            maxX = game.nMapData[0].length - 1;
        }

        // The walk starts at the screen position read from nWorkData[0] and [1] after gridToPos
        // for cell (maxX, nWorkData[3]), plus the scroll in nWorkData[6] and [7].
        game.gridToPos(maxX, game.nWorkData[3], game.nWorkData);
        int bx0 = game.nWorkData[0] + game.nWorkData[6];
        int by0 = game.nWorkData[1] + game.nWorkData[7];

        // Rows run from nWorkData[3] to 12 past nWorkData[5], and columns from 10 before
        // nWorkData[2] to 10 past nWorkData[4], all clamped to the map.
        int minY = game.nWorkData[3];
        int maxY = game.nWorkData[5] + 12;
        int minX = game.nWorkData[2] - 10;
        if (minX < 0) {
            minX = 0;
        }

        if (maxY > game.nMapData.length) {
            maxY = game.nMapData.length;
        }

        int iObj = 0;
        int iMagic = 0;
        int ddx = game.mapInfo[10] >> 1;
        int ddy = game.mapInfo[11] >> 1;
        for (int y = minY; y < maxY; y++) {
            int bx = bx0;
            int by = by0;

            for (int x = maxX; x >= minX; x--) {
                // 绘制 --------------------
                boolean bDraw = false;
                boolean bMagic = false;
                // Culls by the cell's half extents ddx/ddy, with a margin of 240 pixels to each
                // side and 288 below. Outside this area the cursors still advance, so the order is
                // kept, but nothing is drawn.
                if (bx + ddx > game.nWorkClip[0] - 240 && by + ddy > game.nWorkClip[1] && bx - ddx < game.nWorkClip[2] + 240 && by - ddy < game.nWorkClip[3] + 288) {
                    bDraw = true;
                    bMagic = true;
                    int nm = (game.nMapData[y][x] >> game.mapInfo[2]) & game.nMask[1];
                    // Object tiles are hidden during a black screen and on even white-screen
                    // counts, which are the frames runWhiteScreen fills. Type 40 is excluded
                    // because it is already in the buffer.
                    if (nm > 0 && !cntBlackScreen && (cntWScreen == 0 || cntWScreen % 2 == 1) && ((game.disp.nObjSpeed[game.nObjItem[0][nm - 1]] >> 4) & 0x3f) != 40) {
                        game.disp.drawFrame(g, game.disp.nObjPos[game.nObjItem[0][nm - 1]][0], bx, by, game.nGameStatus[0] / 2, -1, game.nWorkClip);
                    }
                }
                while (iObj < game.drawObjs.size()) {
                    // 优先级排序 
                    XObj o = (XObj) game.drawObjs.elementAt(iObj);
                    // Stops at the first object whose cell comes later in the walk, meaning a
                    // later row, or the same row at a smaller column.
                    if (o.nByteData[1] > y || (o.nByteData[1] == y && o.nByteData[0] < x)) {
                        break;
                    }
                    iObj++;
                    if (bDraw) {
                        // The player gets extra layers (drawFuMo below, drawJueXing on top) and is
                        // skipped while nDraw is true.
                        if (o == game.player) {
                            if (game.player.nDraw==false) {
								o.drawFuMo(g, game.nWorkClip);
								o.draw(g, game.nWorkClip);
								o.drawMagic(g, game.nWorkClip);
								o.drawBiaoQing(g, game.nWorkClip);
								o.drawJueXing(g, game.nWorkClip);
							}
                        } else {
                            o.draw(g, game.nWorkClip);
                            o.drawMagic(g, game.nWorkClip);
                            o.drawBiaoQing(g, game.nWorkClip);
                        }
                    }
                }
                // 魔法 ------------------
                while (iMagic < game.gamesData.magics.size()) {
                    // 优先级排序 
                    Magic mag = (Magic) game.gamesData.magics.elementAt(iMagic);
                    // Magics with nPos[3] of -1 are passed over without being drawn and do not
                    // stop the cursor.
                    if (mag.nPos[3] == -1) {
                        iMagic++;
                        continue;
                    }
                    if (mag.nPos[1] > y || (mag.nPos[1] == y && mag.nPos[0] < x)) {
                        break;
                    }
                    iMagic++;
                    if (bMagic) {
                        mag.draw(g, game.nWorkClip);
                    }
                }
                bx -= game.mapInfo[6];
                by += game.mapInfo[7];
            }
            bx0 += game.mapInfo[9];
            by0 += game.mapInfo[8];
        }

        int iHitObj = 0;
        bx0 = game.nWorkData[0] + game.nWorkData[6];
        by0 = game.nWorkData[1] + game.nWorkData[7];
        for (int y = minY; y < maxY; y++) {
            int bx = bx0;
            int by = by0;

            for (int x = maxX; x >= minX; x--) {
                // 绘制 --------------------
                boolean bDraw = false;
                // This pass uses a tighter margin: 144 pixels to each side and 192 below.
                if (bx + ddx > game.nWorkClip[0] - 144 && by + ddy > game.nWorkClip[1] && bx - ddx < game.nWorkClip[2] + 144 && by - ddy < game.nWorkClip[3] + 192) {
                    bDraw = true;
                }
                while (iHitObj < game.drawObjs.size()) {
                    // 优先级排序 
                    XObj o = (XObj) game.drawObjs.elementAt(iHitObj);
                    if (o.nByteData[1] > y || (o.nByteData[1] == y && o.nByteData[0] < x)) {
                        break;
                    }
                    iHitObj++;
                    if (bDraw) {
                    	if (o==game.player) {
							if (game.player.nDraw==false) {
								o.drawHit(g, game.nWorkClip);
							}
						}else {
							o.drawHit(g, game.nWorkClip);
						}
                    }
                }
                bx -= game.mapInfo[6];
                by += game.mapInfo[7];
            }
            bx0 += game.mapInfo[9];
            by0 += game.mapInfo[8];
        }
        
        // In NPC_FLY state the player is drawn here, after both passes and above every cell; in
        // NPC_FLYIDLE this happens only while nDraw is false.
        if(game.player.nByteData[10] == XObj.NPC_FLY){
			game.player.drawFuMo(g, game.nWorkClip);
			game.player.draw(g,game.nWorkClip);
			/**
			 * 角色专属必杀 绘制
			 */
			game.player.drawJueXing(g, game.nWorkClip);
		}else if (game.player.nByteData[10] == XObj.NPC_FLYIDLE) {
			if(game.player.nDraw==false){
				game.player.drawFuMo(g, game.nWorkClip);
				game.player.draw(g, game.nWorkClip);
				/**
				 * 角色专属必杀 绘制
				 */
				game.player.drawJueXing(g, game.nWorkClip);
			}
		}

        // The prompt uses the first nObjItem[1] entry of type 62, or index 0 if there is none. Its
        // frame is QTEButton - 1 while a QTE is active. Otherwise it is lastButton - 1 for
        // lastButton 1 and 2, and lastButton itself from 3 up. It is drawn centred horizontally at
        // y 80.
        if (game.QTEButton > 0 || game.lastButton > 0) {
            int nQTEID=0;
            for (int i = 0; i < game.nObjItem[1].length; i++) {
                int idObj = game.nObjItem[1][i];
                int nSpeed = game.disp.nObjSpeed[idObj];
                if (((nSpeed >> 4) & 0x3f) == 62) {
                    nQTEID = i;
                    break;
                }
            }
            int nQTEButton=0;
            if (game.QTEButton > 0) {
                nQTEButton = game.QTEButton - 1;
            } else {
                if (game.lastButton < 3) {
                    nQTEButton = game.lastButton - 1;
                } else {
                    nQTEButton = game.lastButton;
                }
            }
            game.disp.drawFrame(g, game.disp.nObjPos[game.nObjItem[1][nQTEID]][nQTEButton], game.disp.decWidth / 2, 80, game.nGameStatus[0], -1, game.nWorkClip);
        }
    }
    //==========================================
    //==========================================
    //==========================================
    //震动处理  数值越大x y 震动越厉害
    protected boolean cntBswitch;
    /**
     * Height of each letterbox bar in pixels, from 0 to 40 in steps of 4. It grows while
     * cntBswitch is true and shrinks while it is false.
     */
    protected short cntBlackVaule;
    /**
     * Frames of shake left; runVibrate decrements it once per call.
     */
    protected short cntVibrate;
    /**
     * Bit 0 freezes the X offset and bit 1 the Y offset during a shake; it is reset to 0 when no
     * shake is running.
     */
    protected byte cntModel;
    protected byte cntX;
    protected byte cntY;
    /**
     * White-flash counter; the view is filled white on even non-zero values.
     */
    protected byte cntWScreen;
    protected boolean cntBlackScreen;

    /**
     * While cntVibrate is positive, translates the drawing by a random offset. Each result r of
     * getRand(3) gives (r - 1) * 3, so 0, 1 and 2 give -3, 0 and 3. A frozen axis keeps its
     * previous offset. On the last frame both offsets are zeroed, so that translate moves by
     * nothing.
     */
    protected void runVibrate(Graphics g) {
        if (cntVibrate <= 0) {
            cntModel = 0;
        } else {
            if (cntVibrate > 0) {
                cntVibrate--;
            }
            if (((cntModel) & 1) == 0) {
                cntX = (byte) ((game.getRand(3) - 1) * 3);
            }

            if (((cntModel >> 1) & 1) == 0) {
                cntY = (byte) ((game.getRand(3) - 1) * 3);
            }
            if (cntVibrate <= 0) {
                cntX = cntY = 0;
            }
            g.translate(cntX, cntY);
        }
    }

    //==========================================
    //==========================================
    //白屏处理 
    boolean runWhiteScreen(Graphics g) {
        boolean z = false;
        // Returns true only when it filled the view, which happens on even positive counts.
        if (cntWScreen > 0) {
            if (cntWScreen % 2 == 0) {
                g.setColor(0xffffff);
                g.fillRect(0, 0, width, height);
                z = true;
            }
        }
        return z;
    }

    /**
     * Fills the view black while cntBlackScreen is set and reports whether it did so.
     */
    boolean runBlackScreen(Graphics g) {
        boolean z = false;
        if (cntBlackScreen) {
            g.setColor(0x0);
            g.fillRect(0, 0, width, height);
            z = true;
        }
        return z;
    }

    /**
     * Draws top and bottom bars. With cntBswitch set, they grow by 4 pixels per call up to 40.
     * Once it is cleared, they shrink by 4 per call and stop being drawn at 0. The bottom bar
     * starts at decHeight minus the bar height.
     */
    void runPullBlackScreen(Graphics g) {
        if (cntBswitch) {
            if (cntBlackVaule < 40) {
                cntBlackVaule += 4;
            }
            g.setColor(0x0);
            g.fillRect(0, 0, width, cntBlackVaule);
            g.fillRect(0, game.disp.decHeight - cntBlackVaule, width, game.disp.decHeight);
        } else {
            if (cntBlackVaule > 0) {
                cntBlackVaule -= 4;
                g.setColor(0x0);
                g.fillRect(0, 0, width, cntBlackVaule);
                g.fillRect(0, game.disp.decHeight - cntBlackVaule, width, game.disp.decHeight);
            }
        }
    }
}
