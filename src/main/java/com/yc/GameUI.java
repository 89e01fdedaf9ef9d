/*
 * Backs the inventory, shop, warehouse and equipment screens. It builds 12-short goods rows from
 * the player's holdings and the master tables read through disp.vecGetSetData. It moves items
 * between equipment slots, bag and warehouse, adding or subtracting their bonuses on the player's
 * stat arrays, and it works out the stat changes drawCompare shows for a candidate item.
 * getSetTempGoods writes its rows to nTempGoods, which is static and so shared by every instance,
 * and to the per-instance tables that getTotalGoods and drawCompare read afterwards. Equipped
 * slots are kept as table row plus one in player.nShortData[15..22], with 0 meaning empty.
 */
package com.yc;

import java.lang.reflect.Array;

import sevn.android.api.lcdui.Graphics;

/**
 * drawUI and doKey have empty bodies here, so a screen built on this class draws nothing and
 * ignores keys unless it overrides them; the other methods are helpers those overrides share.
 * nUIStatus, nUILayer, nDrawClass, nUIOldStatus, selectIndex, nTempGoods and combineGain are
 * static, so every instance reads and changes the same values.
 */
public class GameUI {
    /**
     * The Add fields hold the new-minus-old differences that compareItem computes for one
     * candidate item, and drawCompare prints them. When drawCompare skips the comparison they keep
     * the values from the last one.
     */
    int AddAtk;
    int AddCri;
    int AddDef;
    int AddDot;
    int AddFreeze;
    int AddHp;
    int AddMiss;
    int AddMp;
    int AddPojia;
    int AddStun;
    int AddXixue;
    /**
     * Not assigned anywhere in this class. getButtomPointer lays out its list from Button.length,
     * so the array must be set before that call or a NullPointerException follows.
     */
    protected byte[] Button;
    protected static final int UIKEY_SOFTKEY1 = -6;
    protected static final int UIKEY_SOFTKEY2 = 4;
    /**
     * Picture index passed to Fin_getFrame by getLatticePointer and drawCompare to find the grid
     * and stat positions. ExitGameUI puts it back to -1.
     */
    protected static byte nDrawClass = -1;
    public static byte nUILayer = 0;
    /**
     * drawCompare only recomputes the comparison while this is 1. The constructor resets it to 0,
     * and because the field is static that reset also reaches every other instance.
     */
    public static byte nUIStatus = 0;
    protected static byte nUIOldStatus = 0;
    protected static String combineGain;
    /**
     * Result table of getSetTempGoods. Because it is static, a rebuild by any instance replaces
     * the rows all instances see. It is null whenever the last rebuild found no matching goods.
     */
    public static short[][] nTempGoods;
    /**
     * Used in shop mode 3 of getSetTempGoods: entry k is the player.nGoodsOff index that row k of
     * nTempGoods was built from.
     */
    public short[] nTempCombineGoodsID;
    public short[][] nTempEquipGoods;
    /**
     * Used in shop mode 2: entry k is the player.nGoods index of row k of nTempGoods. Only the
     * leading rows copied from nGoods get an entry; the entries for stack and pet rows after them
     * stay 0.
     */
    public short[] nTempEquipGoodsID;
    public short[][] nTempNoEquipGoods;
    public short[][] nTempWareHouse;
    protected short nGoodsType = (short) 0;
    /**
     * Selected flat index in the goods grid, set by getLatticePointer for part 0 and used by
     * drawCompare to pick the nTempGoods row to compare. nGoodsSel2 does the same for the
     * warehouse grid (part 1).
     */
    protected short nGoodsSel = (short) 0;
    protected short nGoodsSel2 = (short) 0;
    protected short nGoodsSelX = (short) 0;
    protected short nGoodsSelY = (short) 0;
    protected Games game;
    /**
     * Grid shape. Index 0 is the number of columns and index 1 the rows per page; index 2 is the
     * cell width and height that getLatticePointer passes to getPointerNum. The constructor leaves
     * all three at 0, and getTotalGoods and getLatticePointer divide by index 0, so it must be
     * filled before either runs.
     */
    protected byte[] nByteDataWH;
    /**
     * Upper bounds for valid cells in the goods and warehouse grids; getLatticePointer ignores
     * touches on cells at or past them.
     */
    protected short nGoodsTotal = (short) 0;
    protected short nWareHouseTotal = (short) 0;
    protected String[] ItemStr;
    protected String[] ItemStrVaule;
    protected MainDisp disp;
    protected byte nRoll;
    protected short nRollTotal;
    protected byte nButtonLR;
    protected byte nSelDetailed = (byte) 0;
    protected short nRollSel;
    protected static short selectIndex;
    protected byte nButtonType;
    /**
     * Twelve flags, all cleared to 0 by resetButton.
     */
    protected byte[] ButtonType;

    void drawUI(Graphics g, int startPoint) {
    }

    void doKey(int keyCode, int key) {
    }

    /**
     * Takes disp from the game object passed in, so that object must already hold its display.
     * nUIStatus and nUIOldStatus are static, so constructing any screen resets them for all
     * screens. nDrawClass, nUILayer and nTempGoods keep whatever values they had.
     */
    public GameUI(Games t) {
        this.game = t;
        this.disp = t.disp;
        this.nGoodsSel = (short) 0;
        this.nGoodsSel2 = (short) 0;
        this.nGoodsSelX = (short) 0;
        this.nGoodsSelY = (short) 0;
        this.nGoodsType = (short) 0;
        nUIStatus = (byte) 0;
        this.nGoodsTotal = (short) 0;
        this.nWareHouseTotal = (short) 0;
        nUIOldStatus = (byte) 0;
        this.nByteDataWH = new byte[3];
        this.ItemStr = null;
        this.ItemStrVaule = null;
        this.nRoll = (byte) 0;
        this.nRollTotal = (short) 0;
        this.nButtonLR = (byte) 0;
        this.nSelDetailed = (byte) 0;
        this.nRollSel = (short) 0;
        this.nButtonType = (byte) 0;
        this.ButtonType = new byte[12];
    }

    /**
     * Draws a box and a picture centred on the screen. Frames 0 and 1 of picture nPicID give the
     * box's top-left corner and the y of its bottom edge. The width is mirrored so both side
     * margins are equal: with decWidth 240 and a left x of 20 the box is 200 wide. For nPicID 9
     * and above, an extra overlay, picture 14, 15 or 16, follows for nPic 0, 1 or 2. Any other
     * nPic adds nothing.
     */
    void drawRole(Graphics g, int nPicID, int nPic) {
        short[] np = this.disp.Fin_getFrame(null, this.disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nPicID, 0);
        short tpx = np[0];
        short tpy = np[1];
        np = this.disp.Fin_getFrame(null, this.disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nPicID, 1);
        this.disp.drawFrame(g, tpx, tpy, MainDisp.decWidth - (tpx * 2), np[1] - tpy, 0, 16, 16, 1, 7, 0);
        if (nPicID < 9) {
            this.disp.drawUI(g, this.disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nPicID, -1, null);
        } else {
            this.disp.drawUI(g, this.disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nPicID, -1, null);
            if (nPic == 0) {
                this.disp.drawUI(g, this.disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, 14, -1, null);
            }
            if (nPic == 1) {
                this.disp.drawUI(g, this.disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, 15, -1, null);
            }
            if (nPic == 2) {
                this.disp.drawUI(g, this.disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, 16, -1, null);
            }
        }
    }

    /**
     * Hands the text straight to the display's drawString with the flag false and no extra object;
     * type and width pass through unchanged.
     */
    void drawAttribute(Graphics g, int px, int py, String nValue, int type, int width) {
        this.game.disp.drawString(g, px, py, nValue, false, null, type, width);
    }

    /**
     * nType is a set of flags. Value 1 draws frame 5 part 0 just right of px. Value 2 draws part 1
     * mirrored from the right edge. Value 4 draws part 5 near the lower right, with its y measured
     * up from the bottom as decHeight - py + 8. nType 3 draws the first two, and nType 0 draws
     * nothing.
     */
    void drawButton(Graphics g, int px, int py, int nType) {
        if ((nType & 1) != 0) {
            this.disp.drawUI(g, this.disp.uiSTRole, px + 1, py - 19, 5, 0, null);
        }
        if ((nType & 2) != 0) {
            this.disp.drawUI(g, this.disp.uiSTRole, (MainDisp.decWidth - px) - 18, py - 19, 5, 1, null);
        }
        if ((nType & 4) != 0) {
            this.disp.drawUI(g, this.disp.uiSTRole, ((MainDisp.decWidth - px) - 34) - 12, (MainDisp.decHeight - py) + 8, 5, 5, null);
        }
    }

    /**
     * Resets the clip to the whole screen first, so a clip left by earlier drawing cannot hide the
     * labels. The left label goes at x and the right one at decWidth - x, both 2 pixels above y. A
     * null label is skipped. The method is static, so it needs no screen instance.
     */
    static void drawCommand(Graphics g, String Left, String Right, int x, int y, int color) {
        g.setColor(color);
        g.setClip(0, 0, MainDisp.decWidth, MainDisp.decHeight);
        if (Left != null) {
            g.drawString(Left, x, y - 2, 36);
        }
        if (Right != null) {
            g.drawString(Right, MainDisp.decWidth - x, y - 2, 40);
        }
    }

    /**
     * Returns the distance between the anchor of frame1/pic1 and the anchor of frame2/pic2 in the
     * status sheet. HOrW true gives the y difference and false the x difference: anchors (10, 30)
     * and (50, 90) give 60 or 40. The result is truncated to short.
     */
    short getHeightOrWidth(int frame1, int pic1, int frame2, int pic2, boolean HOrW) {
        short[] np = this.disp.Fin_getFrame(null, this.disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, frame1, pic1);
        short tpx = np[0];
        short tpy = np[1];
        np = this.disp.Fin_getFrame(null, this.disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, frame2, pic2);
        if (HOrW) {
            return (short) (np[1] - tpy);
        }
        return (short) (np[0] - tpx);
    }

    /**
     * Moves to a neighbouring status page. runLRUD receives the current index, a count of 9, the
     * key and mode 5. Its result, cast to byte and offset by GS_NPCSTATUS, becomes the game
     * status. The other-list is then emptied and trimmed and inUI is set, the same steps PointBar
     * takes after a touch.
     */
    void InterfaceSwitch(int key, int nCurDrawClass) {
        byte nSet = (byte) MainDisp.runLRUD(nCurDrawClass, 9, key, 5);
        this.game.getSetStatus(0, nSet + Games.GS_NPCSTATUS, true);
        this.game.nother.removeAllElements();
        this.game.nother.trimToSize();
        this.game.inUI = true;
    }

    /**
     * Moves a selection through a grid of iCol columns and iLine rows and returns the new flat
     * index. The index splits into column nSel % iCol and row nSel / iCol: nSel 6 with 4 columns
     * is column 2, row 1. nTotal is the highest index allowed, not a count. Keys not listed leave
     * the position unchanged, but the final bound still applies.
     */
    int NextSel(int nSel, int iLine, int iCol, int nTotal, int key) {
        int itemx = nSel % iCol;
        int itemy = nSel / iCol;
        switch (key) {
            // Keys 1 and 3 are turned into the left and right arrow codes before moving within the
            // row, so they behave like keys 4 and 6.
            case MainDisp.KEY_NUM1:
            case MainDisp.KEY_NUM3:
                int nk;
                if (key == MainDisp.KEY_NUM1) {
                    nk = MainDisp.KEY_LEFT_ARROW;
                } else {
                    nk = MainDisp.KEY_RIGHT_ARROW;
                }
                // On the last row only the columns that can hold goods take part. With nTotal 9
                // and 4 columns the range is 9 % 4 + 1 = 2 columns, which are indices 8 and 9.
                if (itemy + 1 < iLine) {
                    itemx = MainDisp.runLRUD(itemx, iCol, nk, 5);
                    break;
                }
                itemx = MainDisp.runLRUD(itemx, (nTotal % iCol) + 1, nk, 5);
                break;
            case MainDisp.KEY_NUM2:
            case MainDisp.KEY_NUM8:
            case MainDisp.KEY_UP_ARROW:
            case MainDisp.KEY_DOWN_ARROW:
                if (itemx < (nTotal % iCol) + 1) {
                    itemy = MainDisp.runLRUD(itemy, iLine, key, 2);
                    break;
                }
                itemy = MainDisp.runLRUD(itemy, iLine, key, 2);
                break;
            case MainDisp.KEY_NUM4:
            case MainDisp.KEY_NUM6:
            case MainDisp.KEY_LEFT_ARROW:
            case MainDisp.KEY_RIGHT_ARROW:
                if (itemy + 1 < iLine) {
                    itemx = MainDisp.runLRUD(itemx, iCol, key, 5);
                    break;
                }
                itemx = MainDisp.runLRUD(itemx, (nTotal % iCol) + 1, key, 5);
                break;
        }
        // A position past nTotal, such as a move down into a short last row, is pulled back to
        // nTotal itself rather than rejected.
        if ((itemy * iCol) + itemx <= nTotal) {
            return (itemy * iCol) + itemx;
        }
        return nTotal;
    }

    /**
     * Leaves the screen. The game first returns to the status saved in disp.nSaveStatus. Then the
     * shared draw class and old status are reset, and pending keys, pointer state and pointer
     * rectangles are cleared so no input carries over to the next screen. The player timer call is
     * skipped when no player exists.
     */
    void ExitGameUI() {
        this.game.getSetStatus(0, this.disp.nSaveStatus, true);
        nDrawClass = (byte) -1;
        nUIOldStatus = (byte) 0;
        this.game.nother.removeAllElements();
        this.disp.clearKey();
        this.disp.clearPointer();
        this.disp.ClearPointerRect();
        if (this.game.player != null) {
            this.game.player.GetsetGameTimer(false);
        }
    }

    /**
     * Counts grid slots for a table, rounded up so the grid is full. Rtag 0 and 1 measure
     * nTempGoods or nTempEquipGoods with nByteDataWH[1] rows per page. Rtag 2 measures
     * nTempWareHouse with game.WareHouseLineNumber rows. Any other Rtag counts 0 goods on 0 rows.
     * A null table counts as 0 goods. nType other than 0 or 1 returns 0.
     */
    short getTotalGoods(int nType, int Rtag) {
        int i = 0;
        int len = 0;
        if (Rtag == 0) {
            if (nTempGoods != null) {
                i = nTempGoods.length;
            }
            len = this.nByteDataWH[1];
        } else if (Rtag == 1) {
            if (nTempEquipGoods != null) {
                i = nTempEquipGoods.length;
            }
            len = this.nByteDataWH[1];
        } else if (Rtag == 2) {
            if (nTempWareHouse != null) {
                i = nTempWareHouse.length;
            }
            len = this.game.WareHouseLineNumber;
        }
        short nTotal = (short) 0;
        // Rounds up to whole pages. With 4 columns and 3 rows (12 per page), 0 to 12 goods give
        // 12, 13 gives (13 / 12 + 1) * 12 = 24, and 24 stays 24, so an empty table still gets one
        // page. Once there are goods the page size must be nonzero, or the modulo throws
        // ArithmeticException.
        if (nType == 0) {
            if (i <= this.nByteDataWH[0] * len) {
                nTotal = (short) (this.nByteDataWH[0] * len);
            } else if (i % (this.nByteDataWH[0] * len) == 0) {
                nTotal = (short) i;
            } else {
                nTotal = (short) (((i / (this.nByteDataWH[0] * len)) + 1) * (this.nByteDataWH[0] * len));
            }
        } else if (nType == 1) {
            if (i % this.nByteDataWH[0] == 0) {
                nTotal = (short) i;
                if (nTotal == (short) 0) {
                    nTotal = (short) 7;
                }
            } else {
                nTotal = (short) (((i / this.nByteDataWH[0]) + 1) * this.nByteDataWH[0]);
            }
        }
        return nTotal;
    }

    /**
     * Rebuilds the goods tables for one screen. shop 1 lists goods on sale, 2 the player's bag for
     * group nType, 3 the nGoodsOff entries of group nType, and 4 the pet stacks; any other value
     * leaves all tables null. Each case counts matches in one pass, allocates [count][12], then
     * fills the rows in a second pass with the same filters. The two passes must stay in step, or
     * rows go unfilled or past the end.
     */
    void getSetTempGoods(int shop, int nType) {
        int nNum = 0;
        int nNum2 = 0;
        int nNum3 = 0;
        int nNum4 = 0;
        // All four tables are cleared before counting, so a table with no matches stays null and
        // its readers must test for null. nTempEquipGoodsID and nTempCombineGoodsID are not
        // cleared here and may still hold an earlier mapping.
        nTempGoods = (short[][]) null;
        nTempNoEquipGoods = (short[][]) null;
        nTempEquipGoods = (short[][]) null;
        nTempWareHouse = (short[][]) null;
        int j;
        int i;
        int dc;
        if (shop == 1) {
            // Entries 0 to size / 2 - 2 are visited, which is size / 2 - 1 entries: a size of 10
            // gives j = 0..3. Bit nSaleArea of field 12 decides whether an entry is listed; a mask
            // of 5 with nSaleArea 2 gives (5 >> 2) & 1 = 1, so it is. The other three tables apply
            // the same test to fields 12, 5 and 3.
            for (j = 0; j <= (this.game.disp.nFurnishmentData.size() / 2) - 2; j++) {
                dc = this.disp.vecGetSetData(this.disp.nFurnishmentData, j, 12, 0, null, false);
                if (((dc >> this.game.nSaleArea) & 1) == 1) {
                    nNum++;
                }
            }
            for (j = 0; j <= (this.game.disp.nPotionsData.size() / 2) - 2; j++) {
                dc = this.disp.vecGetSetData(this.disp.nPotionsData, j, 12, 0, null, false);
                if (((dc >> this.game.nSaleArea) & 1) == 1) {
                    nNum++;
                }
            }
            for (j = 0; j <= (this.game.disp.nItemData.size() / 2) - 2; j++) {
                dc = this.disp.vecGetSetData(this.disp.nItemData, j, 5, 0, null, false);
                if (((dc >> this.game.nSaleArea) & 1) == 1) {
                    nNum++;
                }
            }
            for (j = 0; j <= (this.game.disp.nPetData.size() / 2) - 2; j++) {
                dc = this.disp.vecGetSetData(this.disp.nPetData, j, 3, 0, null, false);
                if (((dc >> this.game.nSaleArea) & 1) == 1) {
                    nNum++;
                }
            }
            if (nNum > 0) {
                // Array.newInstance with the dimensions {nNum, 12} creates a zero-filled
                // short[nNum][12], the same as new short[nNum][12].
                nTempGoods = (short[][]) Array.newInstance(Short.TYPE, new int[]{nNum, 12});
                nNum = 0;
                // Rows are filled in the same table order as the count. Index 1 of each row
                // records the source: 0 furnishment, 1 potions, 2 items, 3 pets. loadMoney reads
                // that index to choose where to look up the row, so these codes must agree with
                // it.
                for (j = 0; j <= (this.game.disp.nFurnishmentData.size() / 2) - 2; j++) {
                    dc = this.disp.vecGetSetData(this.disp.nFurnishmentData, j, 12, 0, null, false);
                    if (((dc >> this.game.nSaleArea) & 1) == 1) {
                        i = this.disp.vecGetSetData(this.disp.nFurnishmentData, j, 1, 0, null, false);
                        nTempGoods[nNum][0] = (short) j;
                        nTempGoods[nNum][1] = (short) 0;
                        nTempGoods[nNum][2] = (short) 1;
                        nTempGoods[nNum][3] = (short) i;
                        nTempGoods[nNum][4] = (short) 0;
                        nTempGoods[nNum][5] = (short) 0;
                        nTempGoods[nNum][6] = (short) 0;
                        nTempGoods[nNum][7] = (short) 0;
                        nTempGoods[nNum][8] = (short) 0;
                        nTempGoods[nNum][9] = (short) 0;
                        nTempGoods[nNum][10] = (short) this.disp.vecGetSetData(this.disp.nFurnishmentData, j, 14, 0, null, false);
                        nTempGoods[nNum][11] = (short) this.disp.vecGetSetData(this.disp.nFurnishmentData, j, 22, 0, null, false);
                        nNum++;
                    }
                }
                for (j = 0; j <= (this.game.disp.nPotionsData.size() / 2) - 2; j++) {
                    dc = this.disp.vecGetSetData(this.disp.nPotionsData, j, 12, 0, null, false);
                    if (((dc >> this.game.nSaleArea) & 1) == 1) {
                        i = this.disp.vecGetSetData(this.disp.nPotionsData, j, 1, 0, null, false);
                        nTempGoods[nNum][0] = (short) j;
                        nTempGoods[nNum][1] = (short) 1;
                        nTempGoods[nNum][2] = (short) 1;
                        nTempGoods[nNum][3] = (short) i;
                        nTempGoods[nNum][4] = (short) 0;
                        nTempGoods[nNum][5] = (short) 0;
                        nTempGoods[nNum][6] = (short) 0;
                        nTempGoods[nNum][7] = (short) 0;
                        nTempGoods[nNum][8] = (short) 0;
                        nTempGoods[nNum][9] = (short) 0;
                        nTempGoods[nNum][10] = (short) this.disp.vecGetSetData(this.disp.nPotionsData, j, 14, 0, null, false);
                        nTempGoods[nNum][11] = (short) 0;
                        nNum++;
                    }
                }
                for (j = 0; j <= (this.game.disp.nItemData.size() / 2) - 2; j++) {
                    dc = this.disp.vecGetSetData(this.disp.nItemData, j, 5, 0, null, false);
                    if (((dc >> this.game.nSaleArea) & 1) == 1) {
                        i = this.disp.vecGetSetData(this.disp.nItemData, j, 2, 0, null, false);
                        // Item ids are shifted by player.nGoodsOffset. loadMoney subtracts the
                        // same offset before its lookup, so the two places must change together.
                        nTempGoods[nNum][0] = (short) (this.game.player.nGoodsOffset + j);
                        nTempGoods[nNum][1] = (short) 2;
                        nTempGoods[nNum][2] = (short) 1;
                        nTempGoods[nNum][3] = (short) i;
                        nTempGoods[nNum][4] = (short) 0;
                        nTempGoods[nNum][5] = (short) 0;
                        nTempGoods[nNum][6] = (short) 0;
                        nTempGoods[nNum][7] = (short) 0;
                        nTempGoods[nNum][8] = (short) 0;
                        nTempGoods[nNum][9] = (short) 0;
                        nTempGoods[nNum][10] = (short) this.disp.vecGetSetData(this.disp.nItemData, j, 6, 0, null, false);
                        nTempGoods[nNum][11] = (short) 0;
                        nNum++;
                    }
                }
                for (j = 0; j <= (this.game.disp.nPetData.size() / 2) - 2; j++) {
                    dc = this.disp.vecGetSetData(this.disp.nPetData, j, 3, 0, null, false);
                    if (((dc >> this.game.nSaleArea) & 1) == 1) {
                        i = this.disp.vecGetSetData(this.disp.nPetData, j, 1, 0, null, false);
                        nTempGoods[nNum][0] = (short) j;
                        nTempGoods[nNum][1] = (short) 3;
                        nTempGoods[nNum][2] = (short) 1;
                        nTempGoods[nNum][3] = (short) i;
                        nTempGoods[nNum][4] = (short) 0;
                        nTempGoods[nNum][5] = (short) 0;
                        nTempGoods[nNum][6] = (short) 0;
                        nTempGoods[nNum][7] = (short) 0;
                        nTempGoods[nNum][8] = (short) 0;
                        nTempGoods[nNum][9] = (short) 0;
                        nTempGoods[nNum][10] = (short) this.disp.vecGetSetData(this.disp.nPetData, j, 10, 0, null, false);
                        nTempGoods[nNum][11] = (short) 0;
                        nNum++;
                    }
                }
            }
        } else if (shop == 2) {
            // nNum counts rows for nTempGoods, nNum2 for nTempNoEquipGoods (every nArrayGoods
            // stack with a positive count), nNum3 for nTempWareHouse and nNum4 for
            // nTempEquipGoods. Stacks count toward nTempGoods only when nType is above 7.
            for (j = 0; j < this.game.player.nArrayGoods.length; j++) {
                if (this.game.player.nArrayGoods[j][2] > (short) 0) {
                    nNum2++;
                    if (nType > 7) {
                        nNum++;
                    }
                }
            }
            for (j = 0; j < this.game.player.nGoods.size(); j++) {
                short[] C_Temp = (short[]) this.game.player.nGoods.elementAt(j);
                int temp = C_Temp[3] - 1;
                // An nGoods entry matches when its index 3 minus 1 equals nType and its count at
                // index 2 is positive; nType 10 takes every entry, empty or not. The same test
                // selects warehouse entries and the nTempEquipGoods rows further on.
                if ((temp == nType && C_Temp[2] > (short) 0) || nType == 10) {
                    nNum++;
                    nNum4++;
                }
            }
            for (j = 0; j < this.game.player.nPetGoods.length; j++) {
                // Pet stacks join nTempGoods only for nType 10.
                if (this.game.player.nPetGoods[j][2] > (short) 0 && nType == 10) {
                    nNum++;
                }
            }
            for (j = 0; j < this.game.player.nWareHouse.size(); j++) {
                short[] C_Temp = (short[]) this.game.player.nWareHouse.elementAt(j);
                int temp = C_Temp[3] - 1;
                if ((temp == nType && C_Temp[2] > (short) 0) || nType == 10) {
                    nNum3++;
                }
            }
            if (nNum > 0) {
                // nTempGoods is filled with nGoods matches first, then nArrayGoods stacks for
                // nType above 7, then pet stacks for nType 10. The counting loops run in a
                // different order, which only affects the total. With 3 bag matches and 2 stacks,
                // nType 9 gives rows 0-2 from nGoods and rows 3-4 from stacks.
                nTempGoods = (short[][]) Array.newInstance(Short.TYPE, new int[]{nNum, 12});
                this.nTempEquipGoodsID = new short[nNum];
                nNum = 0;
                for (j = 0; j < this.game.player.nGoods.size(); j++) {
                    short[] C_Temp = (short[]) this.game.player.nGoods.elementAt(j);
                    int temp = C_Temp[3] - 1;
                    if ((temp == nType && C_Temp[2] > (short) 0) || nType == 10) {
                        this.nTempEquipGoodsID[nNum] = (short) j;
                        nTempGoods[nNum][0] = C_Temp[0];
                        nTempGoods[nNum][1] = C_Temp[1];
                        nTempGoods[nNum][2] = C_Temp[2];
                        nTempGoods[nNum][3] = C_Temp[3];
                        nTempGoods[nNum][4] = C_Temp[4];
                        nTempGoods[nNum][5] = C_Temp[5];
                        nTempGoods[nNum][6] = C_Temp[6];
                        nTempGoods[nNum][7] = C_Temp[7];
                        nTempGoods[nNum][8] = C_Temp[8];
                        nTempGoods[nNum][9] = C_Temp[9];
                        nTempGoods[nNum][10] = C_Temp[10];
                        nTempGoods[nNum][11] = C_Temp[11];
                        nNum++;
                    }
                }
                if (nType > 7) {
                    for (j = 0; j < this.game.player.nArrayGoods.length; j++) {
                        if (this.game.player.nArrayGoods[j][2] > (short) 0) {
                            // A stack row stores the array index j as its id and moves the stack's
                            // field 4 into index 10. Indices 4 to 9 and 11 are set to 0.
                            nTempGoods[nNum][0] = (short) j;
                            nTempGoods[nNum][1] = this.game.player.nArrayGoods[j][1];
                            nTempGoods[nNum][2] = this.game.player.nArrayGoods[j][2];
                            nTempGoods[nNum][3] = this.game.player.nArrayGoods[j][3];
                            nTempGoods[nNum][4] = (short) 0;
                            nTempGoods[nNum][5] = (short) 0;
                            nTempGoods[nNum][6] = (short) 0;
                            nTempGoods[nNum][7] = (short) 0;
                            nTempGoods[nNum][8] = (short) 0;
                            nTempGoods[nNum][9] = (short) 0;
                            nTempGoods[nNum][10] = this.game.player.nArrayGoods[j][4];
                            nTempGoods[nNum][11] = (short) 0;
                            nNum++;
                        }
                    }
                }
                if (nType == 10) {
                    for (j = 0; j < this.game.player.nPetGoods.length; j++) {
                        if (this.game.player.nPetGoods[j][2] > (short) 0) {
                            nTempGoods[nNum][0] = (short) j;
                            nTempGoods[nNum][1] = this.game.player.nPetGoods[j][1];
                            nTempGoods[nNum][2] = this.game.player.nPetGoods[j][2];
                            nTempGoods[nNum][3] = this.game.player.nPetGoods[j][3];
                            nTempGoods[nNum][4] = (short) 0;
                            nTempGoods[nNum][5] = (short) 0;
                            nTempGoods[nNum][6] = (short) 0;
                            nTempGoods[nNum][7] = (short) 0;
                            nTempGoods[nNum][8] = (short) 0;
                            nTempGoods[nNum][9] = (short) 0;
                            nTempGoods[nNum][10] = this.game.player.nPetGoods[j][4];
                            nTempGoods[nNum][11] = (short) 0;
                            nNum++;
                        }
                    }
                }
            }
            // nTempNoEquipGoods holds every nArrayGoods stack with a positive count, whatever
            // nType is, in the same row form as the stack rows of nTempGoods.
            if (nNum2 > 0) {
                nTempNoEquipGoods = (short[][]) Array.newInstance(Short.TYPE, new int[]{nNum2, 12});
                nNum2 = 0;
                for (j = 0; j < this.game.player.nArrayGoods.length; j++) {
                    if (this.game.player.nArrayGoods[j][2] > (short) 0) {
                        nTempNoEquipGoods[nNum2][0] = (short) j;
                        nTempNoEquipGoods[nNum2][1] = this.game.player.nArrayGoods[j][1];
                        nTempNoEquipGoods[nNum2][2] = this.game.player.nArrayGoods[j][2];
                        nTempNoEquipGoods[nNum2][3] = this.game.player.nArrayGoods[j][3];
                        nTempNoEquipGoods[nNum2][4] = (short) 0;
                        nTempNoEquipGoods[nNum2][5] = (short) 0;
                        nTempNoEquipGoods[nNum2][6] = (short) 0;
                        nTempNoEquipGoods[nNum2][7] = (short) 0;
                        nTempNoEquipGoods[nNum2][8] = (short) 0;
                        nTempNoEquipGoods[nNum2][9] = (short) 0;
                        nTempNoEquipGoods[nNum2][10] = this.game.player.nArrayGoods[j][4];
                        nTempNoEquipGoods[nNum2][11] = (short) 0;
                        nNum2++;
                    }
                }
            }
            // nTempWareHouse copies all twelve values of each warehouse entry that passes the
            // nType test, in warehouse order.
            if (nNum3 > 0) {
                nTempWareHouse = (short[][]) Array.newInstance(Short.TYPE, new int[]{nNum3, 12});
                nNum3 = 0;
                for (j = 0; j < this.game.player.nWareHouse.size(); j++) {
                    short[] C_Temp = (short[]) this.game.player.nWareHouse.elementAt(j);
                    int temp = C_Temp[3] - 1;
                    if ((temp == nType && C_Temp[2] > (short) 0) || nType == 10) {
                        nTempWareHouse[nNum3][0] = C_Temp[0];
                        nTempWareHouse[nNum3][1] = C_Temp[1];
                        nTempWareHouse[nNum3][2] = C_Temp[2];
                        nTempWareHouse[nNum3][3] = C_Temp[3];
                        nTempWareHouse[nNum3][4] = C_Temp[4];
                        nTempWareHouse[nNum3][5] = C_Temp[5];
                        nTempWareHouse[nNum3][6] = C_Temp[6];
                        nTempWareHouse[nNum3][7] = C_Temp[7];
                        nTempWareHouse[nNum3][8] = C_Temp[8];
                        nTempWareHouse[nNum3][9] = C_Temp[9];
                        nTempWareHouse[nNum3][10] = C_Temp[10];
                        nTempWareHouse[nNum3][11] = C_Temp[11];
                        nNum3++;
                    }
                }
            }
            // nTempEquipGoods holds the same nGoods matches that open nTempGoods, in the same
            // order, so for k below nNum4 row k of both tables comes from the same bag entry.
            if (nNum4 > 0) {
                nTempEquipGoods = (short[][]) Array.newInstance(Short.TYPE, new int[]{nNum4, 12});
                nNum4 = 0;
                for (j = 0; j < this.game.player.nGoods.size(); j++) {
                    short[] C_Temp = (short[]) this.game.player.nGoods.elementAt(j);
                    int temp = C_Temp[3] - 1;
                    if ((temp == nType && C_Temp[2] > (short) 0) || nType == 10) {
                        nTempEquipGoods[nNum4][0] = C_Temp[0];
                        nTempEquipGoods[nNum4][1] = C_Temp[1];
                        nTempEquipGoods[nNum4][2] = C_Temp[2];
                        nTempEquipGoods[nNum4][3] = C_Temp[3];
                        nTempEquipGoods[nNum4][4] = C_Temp[4];
                        nTempEquipGoods[nNum4][5] = C_Temp[5];
                        nTempEquipGoods[nNum4][6] = C_Temp[6];
                        nTempEquipGoods[nNum4][7] = C_Temp[7];
                        nTempEquipGoods[nNum4][8] = C_Temp[8];
                        nTempEquipGoods[nNum4][9] = C_Temp[9];
                        nTempEquipGoods[nNum4][10] = C_Temp[10];
                        nTempEquipGoods[nNum4][11] = C_Temp[11];
                        nNum4++;
                    }
                }
            }
        } else if (shop == 3) {
            // The group of an nGoodsOff entry comes from its index 3. Values 0 or 1 give group 0,
            // 2 to 8 give index 3 minus 1, and anything above 8 gives 8. So 5 lands in group 4 and
            // 12 in group 8. Entries whose index 0 is 0 are skipped in both passes.
            for (j = 0; j < this.game.player.nGoodsOff.length; j++) {
                if (this.game.player.nGoodsOff[j][0] != (short) 0) {
                    int i2;
                    if (this.game.player.nGoodsOff[j][3] > (short) 1) {
                        if (this.game.player.nGoodsOff[j][3] > (short) 8) {
                            i2 = 8;
                        } else {
                            i2 = this.game.player.nGoodsOff[j][3] - 1;
                        }
                    } else {
                        i2 = 0;
                    }
                    if (i2 == nType) {
                        nNum++;
                    }
                }
            }
            if (nNum > 0) {
                nTempGoods = (short[][]) Array.newInstance(Short.TYPE, new int[]{nNum, 12});
                this.nTempCombineGoodsID = new short[nNum];
                nNum = 0;
                for (j = 0; j < this.game.player.nGoodsOff.length; j++) {
                    if (this.game.player.nGoodsOff[j][0] != (short) 0) {
                        int i2;
                        if (this.game.player.nGoodsOff[j][3] > (short) 1) {
                            if (this.game.player.nGoodsOff[j][3] > (short) 8) {
                                i2 = 8;
                            } else {
                                i2 = this.game.player.nGoodsOff[j][3] - 1;
                            }
                        } else {
                            i2 = 0;
                        }
                        if (i2 == nType) {
                            this.nTempCombineGoodsID[nNum] = (short) j;
                            // Index 3 also decides the id and source code. Below 9 it is the
                            // stored id with code 0, and 9 to 15 the stored id with code 1. 16 or
                            // more uses field 1 of that nItemData row plus nGoodsOffset with code
                            // 2, the same offset form shop 1 uses for items.
                            if (this.game.player.nGoodsOff[j][3] < (short) 9) {
                                nTempGoods[nNum][0] = this.game.player.nGoodsOff[j][1];
                                nTempGoods[nNum][1] = (short) 0;
                            } else if (this.game.player.nGoodsOff[j][3] < (short) 16) {
                                nTempGoods[nNum][0] = this.game.player.nGoodsOff[j][1];
                                nTempGoods[nNum][1] = (short) 1;
                            } else {
                                nTempGoods[nNum][0] = (short) (this.game.player.nGoodsOffset + this.disp.vecGetSetData(this.disp.nItemData, this.game.player.nGoodsOff[j][1], 1, 0, null, false));
                                nTempGoods[nNum][1] = (short) 2;
                            }
                            nTempGoods[nNum][2] = (short) 1;
                            // Index 3 keeps the raw nGoodsOff value rather than the group, and
                            // indices 10 and 11 take the entry's fields 4 and 5.
                            nTempGoods[nNum][3] = this.game.player.nGoodsOff[j][3];
                            nTempGoods[nNum][4] = (short) 0;
                            nTempGoods[nNum][5] = (short) 0;
                            nTempGoods[nNum][6] = (short) 0;
                            nTempGoods[nNum][7] = (short) 0;
                            nTempGoods[nNum][8] = (short) 0;
                            nTempGoods[nNum][9] = (short) 0;
                            nTempGoods[nNum][10] = this.game.player.nGoodsOff[j][4];
                            nTempGoods[nNum][11] = this.game.player.nGoodsOff[j][5];
                            nNum++;
                        }
                    }
                }
            }
        } else if (shop == 4) {
            // Pet rows copy indices 0 to 3 and move field 4 into index 10. The remaining indices
            // stay 0 from allocation.
            for (j = 0; j < this.game.player.nPetGoods.length; j++) {
                if (this.game.player.nPetGoods[j][2] > (short) 0) {
                    nNum++;
                }
            }
            if (nNum > 0) {
                nTempGoods = (short[][]) Array.newInstance(Short.TYPE, new int[]{nNum, 12});
                nNum = 0;
                for (j = 0; j < this.game.player.nPetGoods.length; j++) {
                    if (this.game.player.nPetGoods[j][2] > (short) 0) {
                        nTempGoods[nNum][0] = this.game.player.nPetGoods[j][0];
                        nTempGoods[nNum][1] = this.game.player.nPetGoods[j][1];
                        nTempGoods[nNum][2] = this.game.player.nPetGoods[j][2];
                        nTempGoods[nNum][3] = this.game.player.nPetGoods[j][3];
                        nTempGoods[nNum][10] = this.game.player.nPetGoods[j][4];
                        nNum++;
                    }
                }
            }
        }
    }

    /**
     * Returns nPrice, looked up by the row's source code at index 1. Code 3 reads field 2 of
     * nPetData. Code 2 reads field 3 of nItemData after removing nGoodsOffset. Code 1 reads field
     * 11 of nPotionsData, and code 0 field 11 of nFurnishmentData at row id + allNum. Any other
     * code gives 0. allNum only affects code 0.
     */
    int loadMoney(short[] nGoods, int allNum) {
        int nPrice = 0;
        if (nGoods[1] == (short) 3) {
            nPrice = this.disp.vecGetSetData(this.game.disp.nPetData, nGoods[0], 2, 0, null, false);
        } else if (nGoods[1] == (short) 2) {
            nPrice = this.disp.vecGetSetData(this.game.disp.nItemData, nGoods[0] - this.game.player.nGoodsOffset, 3, 0, null, false);
        } else if (nGoods[1] == (short) 1) {
            nPrice = this.disp.vecGetSetData(this.game.disp.nPotionsData, nGoods[0], 11, 0, null, false);
        } else if (nGoods[1] == (short) 0) {
            nPrice = this.disp.vecGetSetData(this.game.disp.nFurnishmentData, nGoods[0] + allNum, 11, 0, null, false);
        }
        return nPrice;
    }

    /**
     * Takes goods out of the player's holdings. For nType up to 8 it removes the first nGoods
     * entry whose id and indices 4 to 9 equal nGoodsID and the six trailing arguments, lowering
     * its counter by one first; nDelta is not used there, and no match changes nothing. Otherwise
     * nTag 3 changes pet stack nGoodsID by nDelta, and any other nTag changes nArrayGoods stack
     * nGoodsID.
     */
    void deleteItem(int nGoodsID, int nType, int nDelta, int nTag, int Baoshi1, int Baoshi2, int Baoshi3, int FM, int JingLian, int ZhuoYue) {
        short[] C_Temp;
        if (nType <= 8) {
            for (int i = 0; i < this.game.player.nGoods.size(); i++) {
                C_Temp = (short[]) this.game.player.nGoods.elementAt(i);
                // Entries with the same id but different indices 4 to 9 count as different goods.
                // The method returns right after the first removal, so at most one entry goes even
                // when several are identical.
                if (C_Temp[0] == nGoodsID && C_Temp[4] == Baoshi1 && C_Temp[5] == Baoshi2 && C_Temp[6] == Baoshi3 && C_Temp[7] == FM && C_Temp[8] == JingLian && C_Temp[9] == ZhuoYue) {
                    this.game.gamesData.GoodsCounter(nGoodsID, nType, -1, false);
                    this.game.player.nGoods.removeElementAt(i);
                    return;
                }
            }
        } else if (nTag == 3) {
            // The stack changes when nDelta is zero or positive, or when it still holds goods. The
            // result is floored at 0, so a count of 3 with nDelta -5 ends at 0, not -2.
            if (nDelta >= 0 || this.game.player.nPetGoods[nGoodsID][2] > (short) 0) {
                C_Temp = this.game.player.nPetGoods[nGoodsID];
                C_Temp[2] = (short) (C_Temp[2] + nDelta);
                if (this.game.player.nPetGoods[nGoodsID][2] <= (short) 0) {
                    this.game.player.nPetGoods[nGoodsID][2] = (short) 0;
                }
            }
        } else if (nDelta >= 0 || this.game.player.nArrayGoods[nGoodsID][2] > (short) 0) {
            this.game.gamesData.GoodsCounter(nGoodsID, nType, nDelta, false);
            C_Temp = this.game.player.nArrayGoods[nGoodsID];
            C_Temp[2] = (short) (C_Temp[2] + nDelta);
            if (this.game.player.nArrayGoods[nGoodsID][2] <= (short) 0) {
                this.game.player.nArrayGoods[nGoodsID][2] = (short) 0;
            }
        }
    }

    /**
     * Adds bonuses onto the player's stat arrays, each amount multiplied by sign. First it goes
     * through every set formed by the eight equipped slots. Then, when nGoods is zero or more, it
     * adds the base fields of furnishment row nGoods. The set pass reads player.nShortData[15..22]
     * as they stand at the call, so whether nGoods counts toward its set depends on whether its
     * slot already holds it.
     */
    void offloadItem(int nGoods, int nType, int sign, int quality) {
        int tz1 = 0;
        int tz2 = 0;
        int tz3 = 0;
        int tz4 = 0;
        int nSave2;
        byte tzNum;
        int x;
        // Set bonuses of the equipped pieces, scaled by sign
        for (int w = 0; w < 8; w++) {
            if (this.game.player.nShortData[w + 15] != (short) 0) {
                // Slot values are row plus one, so row = slot value - 1. Field 17 of that row is
                // the set id, with 0 or less meaning none, and field 16 is the piece count the set
                // requires.
                byte tzID = (byte) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, this.game.player.nShortData[w + 15] - 1, 17, 0, null, false);
                byte value = (byte) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, this.game.player.nShortData[w + 15] - 1, 16, 0, null, false);
                // tz1 to tz4 remember the set ids already handled, so later pieces of a set that
                // has been processed skip this block. The required count comes from the piece that
                // first brought the set in.
                if (tzID > (byte) 0 && tz1 != tzID && tz2 != tzID && tz3 != tzID && tz4 != tzID) {
                    if (tz1 == 0) {
                        tz1 = tzID;
                    } else if (tz2 == 0) {
                        tz2 = tzID;
                    } else if (tz3 == 0) {
                        tz3 = tzID;
                    } else if (tz4 == 0) {
                        tz4 = tzID;
                    }
                    tzNum = (byte) 0;
                    // Counts every equipped piece carrying this set id, the current one included.
                    for (x = 0; x < 8; x++) {
                        if (this.game.player.nShortData[x + 15] != (short) 0 && this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, this.game.player.nShortData[x + 15] - 1, 17, 0, null, false) == tzID) {
                            tzNum++;
                        }
                    }
                    // Once at least the required number of pieces is equipped, each piece of the
                    // set adds its own set values. Field 18 is a bit mask over the eight nEspecial
                    // entries, and the values follow one another from field 19, one per set bit. A
                    // mask of 5 (bits 0 and 2) puts field 19 on nEspecial[0] and field 20 on
                    // nEspecial[2].
                    if (tzNum >= value) {
                        for (int y = 0; y < 8; y++) {
                            if (this.game.player.nShortData[y + 15] != (short) 0 && this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, this.game.player.nShortData[y + 15] - 1, 17, 0, null, false) == tzID) {
                                nSave2 = (short) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, this.game.player.nShortData[y + 15] - 1, 18, 0, null, false);
                                if (nSave2 > 0) {
                                    byte nWhichOne = (byte) 0;
                                    for (int b = 0; b < 8; b++) {
                                        if (((nSave2 >> b) & 1) == 1) {
                                            short nu = (short) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, this.game.player.nShortData[y + 15] - 1, nWhichOne + 19, 0, null, false);
                                            this.game.player.nEspecial[b] += (nu * sign);
                                            nWhichOne = (byte) (nWhichOne + 1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (nGoods >= 0) {
            // Field 6 goes onto nShortData[23] and field 7 onto nShortData[12], each times sign.
            short np = (short) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, nGoods, 6, 0, null, false);
            short[] sArr = this.game.player.nShortData;
            sArr[23] = (short) (sArr[23] + (np * sign));
            np = (short) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, nGoods, 7, 0, null, false);
            sArr = this.game.player.nShortData;
            sArr[12] = (short) (sArr[12] + (np * sign));
            // Field 2 is a six-bit mask with values packed from field 3, one per set bit. Bits 0
            // to 4 add to nShortData[5..9]. Bit 0 also adds the value to nIntData[1], and bit 4
            // adds ten times it. Bit 5 adds to nShortData[24] and ten times to nShortData[6]. With
            // sign 1, bit 4 and value 3 raise nShortData[9] by 3 and nIntData[1] by 30.
            byte nSave = (byte) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, nGoods, 2, 0, null, false);
            byte nWhichOne2 = (byte) 0;
            if (nSave > (byte) 0) {
                for (int z = 0; z < 6; z++) {
                    if (((nSave >> z) & 1) == 1) {
                        np = (short) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, nGoods, nWhichOne2 + 3, 0, null, false);
                        if (z == 5) {
                            sArr = this.game.player.nShortData;
                            sArr[24] = (short) (sArr[24] + (np * sign));
                            sArr = this.game.player.nShortData;
                            sArr[6] = (short) (sArr[6] + ((np * sign) * 10));
                        } else {
                            sArr = this.game.player.nShortData;
                            sArr[z + 5] = (short) (sArr[z + 5] + (np * sign));
                            if (z == 0) {
                                int[] iArr2 = this.game.player.nIntData;
                                iArr2[1] = iArr2[1] + (np * sign);
                            }
                            if (z == 4) {
                                int[] iArr2 = this.game.player.nIntData;
                                iArr2[1] = iArr2[1] + ((np * sign) * 10);
                            }
                        }
                        nWhichOne2 = (byte) (nWhichOne2 + 1);
                    }
                }
            }
            // Field 8 is an eight-bit mask over nEspecial, with values packed from field 9 in the
            // same one-per-set-bit way.
            nSave = (byte) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, nGoods, 8, 0, null, false);
            if (nSave > (byte) 0) {
                nWhichOne2 = (byte) 0;
                for (int b = 0; b < 8; b++) {
                    if (((nSave >> b) & 1) == 1) {
                        np = (short) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, nGoods, nWhichOne2 + 9, 0, null, false);
                        this.game.player.nEspecial[b] += (np * sign);
                        nWhichOne2 = (byte) (nWhichOne2 + 1);
                    }
                }
            }
        }
    }

    /**
     * Returns field 21 of furnishment row nGoods. changeItem and compareItem use it as the number
     * of entries to read from index 5 onward of a goods row.
     */
    byte checkHole(int nGoods) {
        return (byte) this.disp.vecGetSetData(this.disp.nFurnishmentData, nGoods, 21, 0, null, false);
    }

    /**
     * Builds three requirement rows from nCompountData row nGoods. Requirement j reads fields
     * 3j+3, 3j+4 and 3j+5 (j = 1 reads 6, 7, 8) as kind, id and number. Kind 0 leaves the rest of
     * the row 0. Kinds 1 to 3 fill indices 3 to 5 from the furnishment, item or potion table,
     * using the fields getSetTempGoods copies into indices 3, 10 and 11. Kind 4 uses fixed values,
     * and other kinds leave indices 3 to 5 at 0.
     */
    short[][] NeedItemAmount(int nGoods) {
        short itemID;
        short num;
        short[][] Amount = (short[][]) Array.newInstance(Short.TYPE, new int[]{3, 6});
        for (int j = 0; j < Amount.length; j++) {
            byte biaoID = (byte) this.disp.vecGetSetData(this.disp.nCompountData, nGoods, (j + 1) * 3, 0, null, false);
            itemID = (short) this.disp.vecGetSetData(this.disp.nCompountData, nGoods, ((j + 1) * 3) + 1, 0, null, false);
            num = (short) this.disp.vecGetSetData(this.disp.nCompountData, nGoods, ((j + 1) * 3) + 2, 0, null, false);
            Amount[j][0] = biaoID;
            if (Amount[j][0] != (short) 0) {
                Amount[j][1] = itemID;
                Amount[j][2] = num;
                if (Amount[j][0] == (short) 1) {
                    Amount[j][3] = (short) this.disp.vecGetSetData(this.disp.nFurnishmentData, Amount[j][1], 1, 0, null, false);
                    Amount[j][4] = (short) this.disp.vecGetSetData(this.disp.nFurnishmentData, Amount[j][1], 14, 0, null, false);
                    Amount[j][5] = (short) this.disp.vecGetSetData(this.disp.nFurnishmentData, Amount[j][1], 22, 0, null, false);
                } else if (Amount[j][0] == (short) 2) {
                    Amount[j][3] = (short) this.disp.vecGetSetData(this.disp.nItemData, Amount[j][1], 2, 0, null, false);
                    Amount[j][4] = (short) this.disp.vecGetSetData(this.disp.nItemData, Amount[j][1], 6, 0, null, false);
                    Amount[j][5] = (short) 0;
                } else if (Amount[j][0] == (short) 3) {
                    Amount[j][3] = (short) this.disp.vecGetSetData(this.disp.nPotionsData, Amount[j][1], 1, 0, null, false);
                    Amount[j][4] = (short) this.disp.vecGetSetData(this.disp.nPotionsData, Amount[j][1], 14, 0, null, false);
                    Amount[j][5] = (short) 0;
                } else if (Amount[j][0] == (short) 4) {
                    Amount[j][3] = (short) 18;
                    Amount[j][4] = (short) 53;
                    Amount[j][5] = (short) 0;
                }
            }
        }
        return Amount;
    }

    /**
     * Sets all twelve ButtonType flags back to 0.
     */
    void resetButton() {
        for (int i = 0; i < this.ButtonType.length; i++) {
            this.ButtonType[i] = (byte) 0;
        }
    }

    /**
     * nType 0 puts goods row value into equipment slot x, and nType 1 returns the slot's item to
     * the bag. Apart from the slot arrays, only the bonuses tied to index 8, index 9 and the
     * entries from index 5 are added or removed here; base and set fields are left alone. MS only
     * affects nType 1.
     */
    void changeItem(short[] value, int nType, int x, boolean MS) {
        switch (nType) {
            case 0:
                // The slot stores the table row plus one, and nShortData[x + 15] gets the same
                // value. offloadItem and compareItem treat 0 there as an empty slot.
                this.game.player.nFurnishment[x][0] = (short) (value[0] + 1);
                this.game.player.nFurnishment[x][1] = value[1];
                this.game.player.nFurnishment[x][2] = value[2];
                this.game.player.nFurnishment[x][3] = value[3];
                this.game.player.nFurnishment[x][4] = value[4];
                this.game.player.nFurnishment[x][5] = value[5];
                this.game.player.nFurnishment[x][6] = value[6];
                this.game.player.nFurnishment[x][7] = value[7];
                this.game.player.nFurnishment[x][8] = value[8];
                this.game.player.nFurnishment[x][9] = value[9];
                this.game.player.nFurnishment[x][10] = value[10];
                this.game.player.nFurnishment[x][11] = value[11];
                short[] sArr = this.game.player.nShortData;
                sArr[x + 15] = (short) (value[0] + 1);
                // A positive index 8 adds field 13 times a factor. For type 1 the factor is
                // CountAdd(value[8]) times 3, added onto nShortData[23]. For other types the
                // factor is value[8], added onto nShortData[12]. Field 13 of 4 with value[8] of 2
                // on a non-type-1 item adds 8.
                if (value[8] > (short) 0) {
                    if (value[3] == (short) 1) {
                        sArr = this.game.player.nShortData;
                        sArr[23] = (short) ((this.disp.vecGetSetData(this.disp.nFurnishmentData, value[0], 13, 0, null, false) * this.game.CountAdd(value[8]) * 3) + sArr[23]);
                    } else {
                        sArr = this.game.player.nShortData;
                        sArr[12] = (short) ((this.disp.vecGetSetData(this.disp.nFurnishmentData, value[0], 13, 0, null, false) * value[8]) + sArr[12]);
                    }
                }
                // A positive index 9 adds a tenth of field 6 onto nShortData[23], rounded down (57
                // gives 5). It also adds 5 onto nEspecial[b] for every bit b set in field 8.
                if (value[9] > (short) 0) {
                    sArr = this.game.player.nShortData;
                    sArr[23] = (short) (sArr[23] + (this.disp.vecGetSetData(this.disp.nFurnishmentData, value[0], 6, 0, null, false) / 10));
                    short nSave = (short) this.disp.vecGetSetData(this.disp.nFurnishmentData, value[0], 8, 0, null, false);
                    if (nSave > (short) 0) {
                        byte nWhichOne = (byte) 0;
                        for (int b = 0; b < 8; b++) {
                            if (((nSave >> b) & 1) == 1) {
                                this.game.player.nEspecial[b] += 5;
                                nWhichOne = (byte) (nWhichOne + 1);
                            }
                        }
                    }
                }
                // For each of the field-21 entries from index 5 of the slot, a positive value v
                // names potion row nBaoshiOffset + v - 1. Its fields 3 to 8 add in order: the
                // first three to nShortData[7..9] (the third also ten times to nIntData[1]), the
                // fourth to nEspecial[0], the fifth to nShortData[24] and ten times to
                // nShortData[6], and the sixth to nEspecial[4].
                byte HoleNum = checkHole(value[0]);
                if (HoleNum > (byte) 0) {
                    for (int i = 0; i < HoleNum; i++) {
                        short nSave2 = this.game.player.nFurnishment[x][i + 5];
                        if (nSave2 > (short) 0) {
                            for (int j = 0; j < 6; j++) {
                                short nSave3 = (short) this.game.disp.vecGetSetData(this.game.disp.nPotionsData, (this.game.player.nBaoshiOffset + nSave2) - 1, j + 3, 0, null, false);
                                if (nSave3 != (short) 0) {
                                    if (j < 3) {
                                        sArr = this.game.player.nShortData;
                                        sArr[j + 7] = (short) (sArr[j + 7] + nSave3);
                                        if (j == 2) {
                                            int[] iArr2 = this.game.player.nIntData;
                                            iArr2[1] = iArr2[1] + (nSave3 * 10);
                                        }
                                    } else if (j == 3) {
                                        this.game.player.nEspecial[0] += nSave3;
                                    } else if (j == 5) {
                                        this.game.player.nEspecial[4] += nSave3;
                                    } else {
                                        sArr = this.game.player.nShortData;
                                        sArr[24] = (short) (sArr[24] + nSave3);
                                        sArr = this.game.player.nShortData;
                                        sArr[6] = (short) (sArr[6] + (nSave3 * 10));
                                    }
                                }
                            }
                        }
                    }
                }
                // The equipped copy leaves the bag: deleteItem receives the negated count along
                // with the row's other indices. The tables are then rebuilt for the item's group
                // so the grid stops showing it.
                deleteItem(value[0], value[3], -value[2], value[1], value[4], value[5], value[6], value[7], value[8], value[9]);
                getSetTempGoods(2, value[3] - 1);
                break;
            case 1:
                // The returned row uses the 0-based row, a count of 1 and the slot's other
                // indices. An empty slot gives -1, and then the whole case is skipped. With MS
                // true the row is not added to nGoods, but the bonuses are still removed.
                short[] C_Goods = new short[]{(short) (value[0] - 1), value[1], (short) 1, value[3], value[4], value[5], value[6], value[7], value[8], value[9], value[10], value[11]};
                if (C_Goods[0] >= (short) 0) {
                    if (!MS) {
                        this.game.player.nGoods.addElement(C_Goods);
                        this.game.gamesData.GoodsCounter(C_Goods[0], C_Goods[3], C_Goods[2], true);
                    }
                    if (value[8] > (short) 0) {
                        if (value[3] == (short) 1) {
                            sArr = this.game.player.nShortData;
                            sArr[23] = (short) (sArr[23] - ((this.disp.vecGetSetData(this.disp.nFurnishmentData, value[0] - 1, 13, 0, null, false) * this.game.CountAdd(value[8])) * 3));
                        } else {
                            sArr = this.game.player.nShortData;
                            sArr[12] = (short) (sArr[12] - (this.disp.vecGetSetData(this.disp.nFurnishmentData, value[0] - 1, 13, 0, null, false) * value[8]));
                        }
                    }
                    if (value[9] > (short) 0) {
                        sArr = this.game.player.nShortData;
                        sArr[23] = (short) (sArr[23] - (this.disp.vecGetSetData(this.disp.nFurnishmentData, value[0] - 1, 6, 0, null, false) / 10));
                        short nSave = (short) this.disp.vecGetSetData(this.disp.nFurnishmentData, value[0] - 1, 8, 0, null, false);
                        if (nSave > (short) 0) {
                            byte nWhichOne = (byte) 0;
                            for (int b = 0; b < 8; b++) {
                                if (((nSave >> b) & 1) == 1) {
                                    this.game.player.nEspecial[b] -= 5;
                                    nWhichOne = (byte) (nWhichOne + 1);
                                }
                            }
                        }
                    }
                    // The removals mirror case 0. Entry values are read from nFurnishment[x], and
                    // this case leaves that row and nShortData[x + 15] unchanged.
                    HoleNum = checkHole(value[0] - 1);
                    if (HoleNum > (byte) 0) {
                        for (int i = 0; i < HoleNum; i++) {
                            short nSave2 = this.game.player.nFurnishment[x][i + 5];
                            if (nSave2 > (short) 0) {
                                for (int j = 0; j < 6; j++) {
                                    short nSave3 = (short) this.game.disp.vecGetSetData(this.game.disp.nPotionsData, (this.game.player.nBaoshiOffset + nSave2) - 1, j + 3, 0, null, false);
                                    if (nSave3 != (short) 0) {
                                        if (j < 3) {
                                            sArr = this.game.player.nShortData;
                                            sArr[j + 7] = (short) (sArr[j + 7] - nSave3);
                                            if (j == 2) {
                                                int[] iArr2 = this.game.player.nIntData;
                                                iArr2[1] = iArr2[1] - (nSave3 * 10);
                                            }
                                        } else if (j == 3) {
                                            this.game.player.nEspecial[0] -= nSave3;
                                        } else if (j == 5) {
                                            this.game.player.nEspecial[4] -= nSave3;
                                        } else {
                                            sArr = this.game.player.nShortData;
                                            sArr[24] = (short) (sArr[24] - nSave3);
                                            sArr = this.game.player.nShortData;
                                            sArr[6] = (short) (sArr[6] - (nSave3 * 10));
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Adds nNum of Goods to the holdings and returns true only when they fit. Index 3 above 8
     * means a stack: code-3 rows go to nPetGoods[id], and other rows go to nArrayGoods[id] when
     * GoodsCounter allows; the count grows by Goods[2] times nNum. Index 3 of 8 or less adds one
     * bag entry with count 1, whatever nNum is.
     */
    boolean addGoods(short[] Goods, int nNum) {
        boolean temp = false;
        short[] C_Goods;
        short[] sArr;
        if (Goods[3] > (short) 8) {
            if (Goods[1] == (short) 3) {
                this.game.player.nPetGoods[Goods[0]][0] = Goods[0];
                this.game.player.nPetGoods[Goods[0]][1] = Goods[1];
                sArr = this.game.player.nPetGoods[Goods[0]];
                sArr[2] = (short) (sArr[2] + (Goods[2] * nNum));
                this.game.player.nPetGoods[Goods[0]][3] = Goods[3];
                this.game.player.nPetGoods[Goods[0]][4] = Goods[10];
                // Stacks are capped at 99. A count of 95 plus 2 times 3 makes 101, so 99 is
                // stored, an alert is shown and false is returned, even though the stack did grow.
                if (this.game.player.nPetGoods[Goods[0]][2] > (short) 99) {
                    this.game.player.nPetGoods[Goods[0]][2] = (short) 99;
                    Dialog.getInstance(this.game).alert(this.game.StrWords[40], null, 2);
                } else {
                    temp = true;
                }
            } else if (this.game.gamesData.GoodsCounter(Goods[0], Goods[3], 1, false)) {
                this.game.player.nArrayGoods[Goods[0]][0] = Goods[0];
                this.game.player.nArrayGoods[Goods[0]][1] = Goods[1];
                sArr = this.game.player.nArrayGoods[Goods[0]];
                sArr[2] = (short) (sArr[2] + (Goods[2] * nNum));
                this.game.player.nArrayGoods[Goods[0]][3] = Goods[3];
                this.game.player.nArrayGoods[Goods[0]][4] = Goods[10];
                if (this.game.player.nArrayGoods[Goods[0]][2] > (short) 99) {
                    this.game.player.nArrayGoods[Goods[0]][2] = (short) 99;
                    Dialog.getInstance(this.game).alert(this.game.StrWords[40], null, 2);
                } else {
                    temp = true;
                }
            } else {
                // When GoodsCounter refuses a stack, the alert is shown and the detail view and
                // column selection are reset to 0.
                Dialog.getInstance(this.game).alert(this.game.StrWords[39], null, 2);
                this.nSelDetailed = (byte) 0;
                this.nGoodsSelX = (short) 0;
            }
        } else if (this.game.gamesData.GoodsCounter(Goods[0], (short) 1, (short) 1, false)) {
            C_Goods = new short[]{Goods[0], Goods[1], (short) 1, Goods[3], Goods[4], Goods[5], Goods[6], Goods[7], Goods[8], Goods[9], Goods[10], Goods[11]};
            this.game.player.nGoods.addElement(C_Goods);
            temp = true;
        } else {
            Dialog.getInstance(this.game).alert(this.game.StrWords[39], null, 2);
        }
        return temp;
    }

    /**
     * Works out how the player's stats would change if goods row value replaced the item in slot
     * value[3] - 1, and stores the differences in the Add fields. Each stat is summed twice, as
     * new (candidate in place) and old (current equipment). The sums draw on set bonuses, base
     * fields, the index-4 potion bonus for type 1, entries from index 5, and the index-8 and
     * index-9 bonuses. Player stats are read but not changed.
     */
    void compareItem(short[] value) {
        // Every Add field starts at 0 on each call, so a stat with no contributions shows no
        // change.
        this.AddXixue = 0;
        this.AddDot = 0;
        this.AddFreeze = 0;
        this.AddStun = 0;
        this.AddPojia = 0;
        this.AddMiss = 0;
        this.AddCri = 0;
        this.AddDef = 0;
        this.AddAtk = 0;
        this.AddMp = 0;
        this.AddHp = 0;
        short newHp = (short) 0;
        short newMp = (short) 0;
        short newAtk = (short) 0;
        short newDef = (short) 0;
        short newStr = (short) 0;
        short newAgi = (short) 0;
        short newVit = (short) 0;
        short newInt = (short) 0;
        short newMiss = (short) 0;
        short newCri = (short) 0;
        short newPojia = (short) 0;
        short newStun = (short) 0;
        short newFreeze = (short) 0;
        short newDot = (short) 0;
        short newXixue = (short) 0;
        short oldHp = (short) 0;
        short oldMp = (short) 0;
        short oldAtk = (short) 0;
        short oldDef = (short) 0;
        short oldStr = (short) 0;
        short oldAgi = (short) 0;
        short oldVit = (short) 0;
        short oldInt = (short) 0;
        short oldMiss = (short) 0;
        short oldCri = (short) 0;
        short oldPojia = (short) 0;
        short oldStun = (short) 0;
        short oldFreeze = (short) 0;
        short oldDot = (short) 0;
        short oldXixue = (short) 0;
        int tz1 = 0;
        int tz2 = 0;
        int tz3 = 0;
        int tz4 = 0;
        int w;
        int u;
        byte tzNum;
        byte tztemp;
        int nSave2;
        // Set bonuses with the candidate item in its slot
        for (w = 0; w < 8; w++) {
            byte tzID;
            // Slot value[3] - 1 always reads the candidate's row, even if that slot is empty now;
            // other empty slots are skipped.
            if (value[3] - 1 == w) {
                tzID = (byte) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, value[0], 17, 0, null, false);
            } else if (this.game.player.nShortData[w + 15] == (short) 0) {
                continue;
            } else {
                tzID = (byte) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, this.game.player.nShortData[w + 15] - 1, 17, 0, null, false);
            }
            byte value2;
            if (value[3] - 1 == w) {
                value2 = (byte) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, value[0], 16, 0, null, false);
            } else if (this.game.player.nShortData[w + 15] == (short) 0) {
                continue;
            } else {
                value2 = (byte) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, this.game.player.nShortData[w + 15] - 1, 16, 0, null, false);
            }
            // Same once-per-set rule and required count as offloadItem, except that here the
            // candidate stands in as the piece in its slot.
            if (tzID > (byte) 0 && tz1 != tzID && tz2 != tzID && tz3 != tzID && tz4 != tzID) {
                if (tz1 == 0) {
                    tz1 = tzID;
                } else if (tz2 == 0) {
                    tz2 = tzID;
                } else if (tz3 == 0) {
                    tz3 = tzID;
                } else if (tz4 == 0) {
                    tz4 = tzID;
                }
                tzNum = (byte) 0;
                // tzNum counts the pieces of this set with the candidate counted in its slot and
                // that slot's current occupant left out.
                for (int x = 0; x < 8; x++) {
                    if (value[3] - 1 == x) {
                        if (this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, value[0], 17, 0, null, false) == tzID) {
                            tzNum++;
                        }
                    } else if (this.game.player.nShortData[x + 15] == (short) 0) {
                        continue;
                    } else if (this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, this.game.player.nShortData[x + 15] - 1, 17, 0, null, false) == tzID) {
                        tzNum++;
                    }
                }
                if (tzNum >= value2) {
                    for (int y = 0; y < 8; y++) {
                        if (value[3] - 1 == y) {
                            tztemp = (byte) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, value[0], 17, 0, null, false);
                        } else if (this.game.player.nShortData[y + 15] == (short) 0) {
                            continue;
                        } else {
                            tztemp = (byte) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, this.game.player.nShortData[y + 15] - 1, 17, 0, null, false);
                        }
                        if (tztemp == tzID) {
                            short nSave;
                            if (value[3] - 1 == y) {
                                nSave = (short) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, value[0], 18, 0, null, false);
                            } else if (this.game.player.nShortData[y + 15] == (short) 0) {
                                continue;
                            } else {
                                nSave = (short) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, this.game.player.nShortData[y + 15] - 1, 18, 0, null, false);
                            }
                            if (nSave > 0) {
                                byte nWhichOne = (byte) 0;
                                for (int b = 0; b < 8; b++) {
                                    if (((nSave >> b) & 1) == 1) {
                                        short nu;
                                        if (value[3] - 1 == y) {
                                            nu = (short) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, value[0], nWhichOne + 19, 0, null, false);
                                        } else if (this.game.player.nShortData[y + 15] == (short) 0) {
                                            continue;
                                        } else {
                                            nu = (short) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, this.game.player.nShortData[y + 15] - 1, nWhichOne + 19, 0, null, false);
                                        }
                                        // Bits 0 to 6 of field 18 map in order to Cri, Miss, Stun,
                                        // Freeze, Pojia, Dot and Xixue. A set bit 7 still uses up
                                        // a value from the field-19 run but adds to none of them.
                                        if (b == 0) {
                                            newCri = (short) (newCri + nu);
                                        }
                                        if (b == 1) {
                                            newMiss = (short) (newMiss + nu);
                                        }
                                        if (b == 2) {
                                            newStun = (short) (newStun + nu);
                                        }
                                        if (b == 3) {
                                            newFreeze = (short) (newFreeze + nu);
                                        }
                                        if (b == 4) {
                                            newPojia = (short) (newPojia + nu);
                                        }
                                        if (b == 5) {
                                            newDot = (short) (newDot + nu);
                                        }
                                        if (b == 6) {
                                            newXixue = (short) (newXixue + nu);
                                        }
                                        nWhichOne = (byte) (nWhichOne + 1);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The remembered set ids are cleared so the current-equipment pass starts fresh.
        tz1 = 0;
        tz2 = 0;
        tz3 = 0;
        tz4 = 0;
        // Set bonuses of the current equipment
        for (w = 0; w < 8; w++) {
            if (this.game.player.nShortData[w + 15] != (short) 0) {
                byte tzID = (byte) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, this.game.player.nShortData[w + 15] - 1, 17, 0, null, false);
                byte value2 = (byte) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, this.game.player.nShortData[w + 15] - 1, 16, 0, null, false);
                if (tzID > (byte) 0 && tz1 != tzID && tz2 != tzID && tz3 != tzID && tz4 != tzID) {
                    if (tz1 == 0) {
                        tz1 = tzID;
                    } else if (tz2 == 0) {
                        tz2 = tzID;
                    } else if (tz3 == 0) {
                        tz3 = tzID;
                    } else if (tz4 == 0) {
                        tz4 = tzID;
                    }
                    tzNum = (byte) 0;
                    for (u = 0; u < 8; u++) {
                        if (this.game.player.nShortData[u + 15] != (short) 0 && this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, this.game.player.nShortData[u + 15] - 1, 17, 0, null, false) == tzID) {
                            tzNum++;
                        }
                    }
                    // Same threshold and packed-value rule for the current equipment, building the
                    // old side of the seven totals.
                    if (tzNum >= value2) {
                        for (u = 0; u < 8; u++) {
                            if (this.game.player.nShortData[u + 15] != (short) 0 && this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, this.game.player.nShortData[u + 15] - 1, 17, 0, null, false) == tzID) {
                                nSave2 = (short) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, this.game.player.nShortData[u + 15] - 1, 18, 0, null, false);
                                if (nSave2 > 0) {
                                    byte nWhichOne2 = (byte) 0;
                                    for (int b2 = 0; b2 < 8; b2++) {
                                        if (((nSave2 >> b2) & 1) == 1) {
                                            short nu2 = (short) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, this.game.player.nShortData[u + 15] - 1, nWhichOne2 + 19, 0, null, false);
                                            if (b2 == 0) {
                                                oldCri = (short) (oldCri + nu2);
                                            }
                                            if (b2 == 1) {
                                                oldMiss = (short) (oldMiss + nu2);
                                            }
                                            if (b2 == 2) {
                                                oldStun = (short) (oldStun + nu2);
                                            }
                                            if (b2 == 3) {
                                                oldFreeze = (short) (oldFreeze + nu2);
                                            }
                                            if (b2 == 4) {
                                                oldPojia = (short) (oldPojia + nu2);
                                            }
                                            if (b2 == 5) {
                                                oldDot = (short) (oldDot + nu2);
                                            }
                                            if (b2 == 6) {
                                                oldXixue = (short) (oldXixue + nu2);
                                            }
                                            nWhichOne2 = (byte) (nWhichOne2 + 1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Candidate base fields: field 6 goes to attack and field 7 to defence. Field 2's packed
        // values go to Hp, Mp, Str, Agi, Vit and Int for bits 0 to 5, and Vit and Int also add ten
        // times their value to Hp and Mp.
        short np = (short) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, value[0], 6, 0, null, false);
        newAtk = (short) (newAtk + np);
        np = (short) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, value[0], 7, 0, null, false);
        newDef = (short) (newDef + np);
        nSave2 = (short) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, value[0], 2, 0, null, false);
        byte nWhichOne3 = (byte) 0;
        if (nSave2 > 0) {
            for (int z = 0; z < 6; z++) {
                if (((nSave2 >> z) & 1) == 1) {
                    np = (short) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, value[0], nWhichOne3 + 3, 0, null, false);
                    switch (z) {
                        case 0:
                            newHp = (short) (newHp + np);
                            break;
                        case 1:
                            newMp = (short) (newMp + np);
                            break;
                        case 2:
                            newStr = (short) (newStr + np);
                            break;
                        case 3:
                            newAgi = (short) (newAgi + np);
                            break;
                        case 4:
                            newVit = (short) (newVit + np);
                            newHp = (short) (newHp + (np * 10));
                            break;
                        case 5:
                            newInt = (short) (newInt + np);
                            newMp = (short) (newMp + (np * 10));
                            break;
                        default:
                            break;
                    }
                    nWhichOne3 = (byte) (nWhichOne3 + 1);
                }
            }
        }
        // The candidate's field 8 feeds the same seven totals as the set bits, with values packed
        // from field 9.
        nSave2 = (short) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, value[0], 8, 0, null, false);
        if (nSave2 > 0) {
            nWhichOne3 = (byte) 0;
            for (int b3 = 0; b3 < 8; b3++) {
                if (((nSave2 >> b3) & 1) == 1) {
                    np = (short) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, value[0], nWhichOne3 + 9, 0, null, false);
                    if (b3 == 0) {
                        newCri = (short) (newCri + np);
                    }
                    if (b3 == 1) {
                        newMiss = (short) (newMiss + np);
                    }
                    if (b3 == 2) {
                        newStun = (short) (newStun + np);
                    }
                    if (b3 == 3) {
                        newFreeze = (short) (newFreeze + np);
                    }
                    if (b3 == 4) {
                        newPojia = (short) (newPojia + np);
                    }
                    if (b3 == 5) {
                        newDot = (short) (newDot + np);
                    }
                    if (b3 == 6) {
                        newXixue = (short) (newXixue + np);
                    }
                    nWhichOne3 = (byte) (nWhichOne3 + 1);
                }
            }
        }
        // For a type-1 candidate with a positive index 4, potion row nFMOffset + value[4] - 1 adds
        // fields 7, 5, 6, 9 and 8 to Pojia, Freeze, Cri, Miss and Dot. Field values of zero or
        // below are ignored.
        int ac = 0;
        if (value[4] > (short) 0) {
            if (value[3] == (short) 1) {
                if (this.game.disp.vecGetSetData(this.game.disp.nPotionsData, (this.game.player.nFMOffset + value[4]) - 1, 7, 0, null, false) > 0) {
                    ac = this.game.disp.vecGetSetData(this.game.disp.nPotionsData, (this.game.player.nFMOffset + value[4]) - 1, 7, 0, null, false);
                }
            }
        }
        newPojia = (short) (newPojia + ac);
        ac = 0;
        if (value[4] > (short) 0) {
            if (value[3] == (short) 1) {
                if (this.game.disp.vecGetSetData(this.game.disp.nPotionsData, (this.game.player.nFMOffset + value[4]) - 1, 5, 0, null, false) > 0) {
                    ac = this.game.disp.vecGetSetData(this.game.disp.nPotionsData, (this.game.player.nFMOffset + value[4]) - 1, 5, 0, null, false);
                }
            }
        }
        newFreeze = (short) (newFreeze + ac);
        ac = 0;
        if (value[4] > (short) 0) {
            if (value[3] == (short) 1) {
                if (this.game.disp.vecGetSetData(this.game.disp.nPotionsData, (this.game.player.nFMOffset + value[4]) - 1, 6, 0, null, false) > 0) {
                    ac = this.game.disp.vecGetSetData(this.game.disp.nPotionsData, (this.game.player.nFMOffset + value[4]) - 1, 6, 0, null, false);
                }
            }
        }
        newCri = (short) (newCri + ac);
        ac = 0;
        if (value[4] > (short) 0) {
            if (value[3] == (short) 1) {
                if (this.game.disp.vecGetSetData(this.game.disp.nPotionsData, (this.game.player.nFMOffset + value[4]) - 1, 9, 0, null, false) > 0) {
                    ac = this.game.disp.vecGetSetData(this.game.disp.nPotionsData, (this.game.player.nFMOffset + value[4]) - 1, 9, 0, null, false);
                }
            }
        }
        newMiss = (short) (newMiss + ac);
        ac = 0;
        if (value[4] > (short) 0) {
            if (value[3] == (short) 1) {
                if (this.game.disp.vecGetSetData(this.game.disp.nPotionsData, (this.game.player.nFMOffset + value[4]) - 1, 8, 0, null, false) > 0) {
                    ac = this.game.disp.vecGetSetData(this.game.disp.nPotionsData, (this.game.player.nFMOffset + value[4]) - 1, 8, 0, null, false);
                }
            }
        }
        newDot = (short) (newDot + ac);
        int i;
        // nShortData[value[3] + 14] is the entry of slot value[3] - 1 (offset 15, less one), and
        // the test asks whether that slot holds an item. If it does, its base fields are summed
        // into the old side in the same way as the candidate's.
        if ((this.game.player.nShortData[value[3] + 14] - 1 >= 0 ? 1 : null) != null) {
            np = (short) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, this.game.player.nShortData[value[3] + 14] - 1, 6, 0, null, false);
            oldAtk = (short) (oldAtk + np);
            np = (short) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, this.game.player.nShortData[value[3] + 14] - 1, 7, 0, null, false);
            oldDef = (short) (oldDef + np);
            nSave2 = (short) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, this.game.player.nShortData[value[3] + 14] - 1, 2, 0, null, false);
            nWhichOne3 = (byte) 0;
            if (nSave2 > 0) {
                for (int z2 = 0; z2 < 6; z2++) {
                    if (((nSave2 >> z2) & 1) == 1) {
                        np = (short) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, this.game.player.nShortData[value[3] + 14] - 1, nWhichOne3 + 3, 0, null, false);
                        switch (z2) {
                            case 0:
                                oldHp = (short) (oldHp + np);
                                break;
                            case 1:
                                oldMp = (short) (oldMp + np);
                                break;
                            case 2:
                                oldStr = (short) (oldStr + np);
                                break;
                            case 3:
                                oldAgi = (short) (oldAgi + np);
                                break;
                            case 4:
                                oldVit = (short) (oldVit + np);
                                oldHp = (short) (oldHp + (np * 10));
                                break;
                            case 5:
                                oldInt = (short) (oldInt + np);
                                oldMp = (short) (oldMp + (np * 10));
                                break;
                            default:
                                break;
                        }
                        nWhichOne3 = (byte) (nWhichOne3 + 1);
                    }
                }
            }
            nSave2 = (short) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, this.game.player.nShortData[value[3] + 14] - 1, 8, 0, null, false);
            if (nSave2 > 0) {
                nWhichOne3 = (byte) 0;
                for (int b4 = 0; b4 < 8; b4++) {
                    if (((nSave2 >> b4) & 1) == 1) {
                        np = (short) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, this.game.player.nShortData[value[3] + 14] - 1, nWhichOne3 + 9, 0, null, false);
                        if (b4 == 0) {
                            oldCri = (short) (oldCri + np);
                        }
                        if (b4 == 1) {
                            oldMiss = (short) (oldMiss + np);
                        }
                        if (b4 == 2) {
                            oldStun = (short) (oldStun + np);
                        }
                        if (b4 == 3) {
                            oldFreeze = (short) (oldFreeze + np);
                        }
                        if (b4 == 4) {
                            oldPojia = (short) (oldPojia + np);
                        }
                        if (b4 == 5) {
                            oldDot = (short) (oldDot + np);
                        }
                        if (b4 == 6) {
                            oldXixue = (short) (oldXixue + np);
                        }
                        nWhichOne3 = (byte) (nWhichOne3 + 1);
                    }
                }
            }
        }
        // The old side's index-4 bonus reads nFurnishment[0][4] through the same potion fields,
        // again only for a type-1 candidate, so both sides of this part concern slot 0.
        ac = 0;
        if (this.game.player.nFurnishment[0][4] > (short) 0) {
            if (value[3] == (short) 1) {
                if (this.game.disp.vecGetSetData(this.game.disp.nPotionsData, (this.game.player.nFurnishment[0][4] + this.game.player.nFMOffset) - 1, 7, 0, null, false) > 0) {
                    ac = this.game.disp.vecGetSetData(this.game.disp.nPotionsData, (this.game.player.nFurnishment[0][4] + this.game.player.nFMOffset) - 1, 7, 0, null, false);
                }
            }
        }
        oldPojia = (short) (oldPojia + ac);
        ac = 0;
        if (this.game.player.nFurnishment[0][4] > (short) 0) {
            if (value[3] == (short) 1) {
                if (this.game.disp.vecGetSetData(this.game.disp.nPotionsData, (this.game.player.nFurnishment[0][4] + this.game.player.nFMOffset) - 1, 5, 0, null, false) > 0) {
                    ac = this.game.disp.vecGetSetData(this.game.disp.nPotionsData, (this.game.player.nFurnishment[0][4] + this.game.player.nFMOffset) - 1, 5, 0, null, false);
                }
            }
        }
        oldFreeze = (short) (oldFreeze + ac);
        ac = 0;
        if (this.game.player.nFurnishment[0][4] > (short) 0) {
            if (value[3] == (short) 1) {
                if (this.game.disp.vecGetSetData(this.game.disp.nPotionsData, (this.game.player.nFurnishment[0][4] + this.game.player.nFMOffset) - 1, 6, 0, null, false) > 0) {
                    ac = this.game.disp.vecGetSetData(this.game.disp.nPotionsData, (this.game.player.nFurnishment[0][4] + this.game.player.nFMOffset) - 1, 6, 0, null, false);
                }
            }
        }
        oldCri = (short) (oldCri + ac);
        ac = 0;
        if (this.game.player.nFurnishment[0][4] > (short) 0) {
            if (value[3] == (short) 1) {
                if (this.game.disp.vecGetSetData(this.game.disp.nPotionsData, (this.game.player.nFurnishment[0][4] + this.game.player.nFMOffset) - 1, 9, 0, null, false) > 0) {
                    ac = this.game.disp.vecGetSetData(this.game.disp.nPotionsData, (this.game.player.nFurnishment[0][4] + this.game.player.nFMOffset) - 1, 9, 0, null, false);
                }
            }
        }
        oldMiss = (short) (oldMiss + ac);
        ac = 0;
        if (this.game.player.nFurnishment[0][4] > (short) 0) {
            if (value[3] == (short) 1) {
                if (this.game.disp.vecGetSetData(this.game.disp.nPotionsData, (this.game.player.nFurnishment[0][4] + this.game.player.nFMOffset) - 1, 8, 0, null, false) > 0) {
                    ac = this.game.disp.vecGetSetData(this.game.disp.nPotionsData, (this.game.player.nFurnishment[0][4] + this.game.player.nFMOffset) - 1, 8, 0, null, false);
                }
            }
        }
        oldDot = (short) (oldDot + ac);
        // Entries from index 5 of the stored slot row add through potion rows nBaoshiOffset + v -
        // 1. Fields 3 to 8 go to Str, Agi, Vit (plus ten times to Hp), Cri, Int (plus ten times to
        // Mp) and Pojia.
        if ((this.game.player.nShortData[value[3] + 14] - 1 >= 0 ? 1 : null) != null) {
            byte HoleNum2 = checkHole(this.game.player.nShortData[value[3] + 14] - 1);
            if (HoleNum2 > (byte) 0) {
                for (i = 0; i < HoleNum2; i++) {
                    nSave2 = this.game.player.nFurnishment[value[3] - 1][i + 5];
                    if (nSave2 > 0) {
                        for (int j = 0; j < 6; j++) {
                            short nSave3 = (short) this.game.disp.vecGetSetData(this.game.disp.nPotionsData, (this.game.player.nBaoshiOffset + nSave2) - 1, j + 3, 0, null, false);
                            if (nSave3 != (short) 0) {
                                switch (j) {
                                    case 0:
                                        oldStr = (short) (oldStr + nSave3);
                                        break;
                                    case 1:
                                        oldAgi = (short) (oldAgi + nSave3);
                                        break;
                                    case 2:
                                        oldVit = (short) (oldVit + nSave3);
                                        oldHp = (short) (oldHp + (nSave3 * 10));
                                        break;
                                    case 3:
                                        oldCri = (short) (oldCri + nSave3);
                                        break;
                                    case 4:
                                        oldInt = (short) (oldInt + nSave3);
                                        oldMp = (short) (oldMp + (nSave3 * 10));
                                        break;
                                    case 5:
                                        oldPojia = (short) (oldPojia + nSave3);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The candidate's own entries from index 5 add to the new side through the same potion
        // rows and mapping.
        byte HoleNum = checkHole(value[0]);
        if (HoleNum > (byte) 0) {
            for (i = 0; i < HoleNum; i++) {
                nSave2 = value[i + 5];
                if (nSave2 > 0) {
                    for (int j = 0; j < 6; j++) {
                        short nSave3 = (short) this.game.disp.vecGetSetData(this.game.disp.nPotionsData, (this.game.player.nBaoshiOffset + nSave2) - 1, j + 3, 0, null, false);
                        if (nSave3 != (short) 0) {
                            switch (j) {
                                case 0:
                                    newStr = (short) (newStr + nSave3);
                                    break;
                                case 1:
                                    newAgi = (short) (newAgi + nSave3);
                                    break;
                                case 2:
                                    newVit = (short) (newVit + nSave3);
                                    newHp = (short) (newHp + (nSave3 * 10));
                                    break;
                                case 3:
                                    newCri = (short) (newCri + nSave3);
                                    break;
                                case 4:
                                    newInt = (short) (newInt + nSave3);
                                    newMp = (short) (newMp + (nSave3 * 10));
                                    break;
                                case 5:
                                    newPojia = (short) (newPojia + nSave3);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        }
        // Index 8 bonus: type 1 adds field 13 times CountAdd times 3 to attack, and other types
        // add field 13 times the index-8 value to defence, matching what changeItem applies.
        if (value[8] > (short) 0) {
            if (value[3] == (short) 1) {
                newAtk = (short) (newAtk + ((this.disp.vecGetSetData(this.disp.nFurnishmentData, value[0], 13, 0, null, false) * this.game.CountAdd(value[8])) * 3));
            } else {
                newDef = (short) (newDef + (this.disp.vecGetSetData(this.disp.nFurnishmentData, value[0], 13, 0, null, false) * value[8]));
            }
        }
        // The old index-8 and index-9 bonuses test the stored slot row nFurnishment[value[3] - 1].
        // For type 1 the table row comes from nShortData[15] (slot 0); otherwise it comes from the
        // slot's own entry.
        if (this.game.player.nFurnishment[value[3] - 1][8] > (short) 0) {
            if (value[3] == (short) 1) {
                oldAtk = (short) (oldAtk + ((this.disp.vecGetSetData(this.disp.nFurnishmentData, this.game.player.nShortData[15] - 1, 13, 0, null, false) * this.game.CountAdd(this.game.player.nFurnishment[0][8])) * 3));
            } else {
                oldDef = (short) (oldDef + (this.disp.vecGetSetData(this.disp.nFurnishmentData, this.game.player.nShortData[value[3] + 14] - 1, 13, 0, null, false) * this.game.player.nFurnishment[value[3] - 1][8]));
            }
        }
        // Index 9 counts only for a type-1 candidate: a tenth of field 6, rounded down, goes to
        // attack, and 5 goes to each of the seven totals whose bit is set in field 8.
        if (value[9] > (short) 0) {
            if (value[3] == (short) 1) {
                newAtk = (short) (newAtk + (this.disp.vecGetSetData(this.disp.nFurnishmentData, value[0], 6, 0, null, false) / 10));
                nSave2 = (short) this.disp.vecGetSetData(this.disp.nFurnishmentData, value[0], 8, 0, null, false);
                if (nSave2 > 0) {
                    nWhichOne3 = (byte) 0;
                    for (int b5 = 0; b5 < 8; b5++) {
                        if (((nSave2 >> b5) & 1) == 1) {
                            if (b5 == 0) {
                                newCri = (short) (newCri + 5);
                            }
                            if (b5 == 1) {
                                newMiss = (short) (newMiss + 5);
                            }
                            if (b5 == 2) {
                                newStun = (short) (newStun + 5);
                            }
                            if (b5 == 3) {
                                newFreeze = (short) (newFreeze + 5);
                            }
                            if (b5 == 4) {
                                newPojia = (short) (newPojia + 5);
                            }
                            if (b5 == 5) {
                                newDot = (short) (newDot + 5);
                            }
                            if (b5 == 6) {
                                newXixue = (short) (newXixue + 5);
                            }
                            nWhichOne3 = (byte) (nWhichOne3 + 1);
                        }
                    }
                }
            }
        }
        if (this.game.player.nFurnishment[value[3] - 1][9] > (short) 0) {
            if (value[3] == (short) 1) {
                oldAtk = (short) (oldAtk + (this.disp.vecGetSetData(this.disp.nFurnishmentData, this.game.player.nShortData[15] - 1, 6, 0, null, false) / 10));
                nSave2 = (short) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, this.game.player.nShortData[15] - 1, 8, 0, null, false);
                if (nSave2 > 0) {
                    nWhichOne3 = (byte) 0;
                    for (int b6 = 0; b6 < 8; b6++) {
                        if (((nSave2 >> b6) & 1) == 1) {
                            if (b6 == 0) {
                                oldCri = (short) (oldCri + 5);
                            }
                            if (b6 == 1) {
                                oldMiss = (short) (oldMiss + 5);
                            }
                            if (b6 == 2) {
                                oldStun = (short) (oldStun + 5);
                            }
                            if (b6 == 3) {
                                oldFreeze = (short) (oldFreeze + 5);
                            }
                            if (b6 == 4) {
                                oldPojia = (short) (oldPojia + 5);
                            }
                            if (b6 == 5) {
                                oldDot = (short) (oldDot + 5);
                            }
                            if (b6 == 6) {
                                oldXixue = (short) (oldXixue + 5);
                            }
                            nWhichOne3 = (byte) (nWhichOne3 + 1);
                        }
                    }
                }
            }
        }
        // Hp and Mp gains are plain differences. The attack gain also adds the change in one main
        // stat chosen by SelectPlayer: 0 uses nShortData[8] with Agi, 1 nShortData[24] with Int, 2
        // nShortData[7] with Str. Written as (base + new - old) - base, that equals new - old. Any
        // other SelectPlayer leaves AddAtk at 0.
        this.AddHp = newHp - oldHp;
        this.AddMp = newMp - oldMp;
        switch (this.game.SelectPlayer) {
            case 0:
                this.AddAtk = (newAtk - oldAtk) + (((this.game.player.nShortData[8] + newAgi) - oldAgi) - this.game.player.nShortData[8]);
                break;
            case 1:
                this.AddAtk = (newAtk - oldAtk) + (((this.game.player.nShortData[24] + newInt) - oldInt) - this.game.player.nShortData[24]);
                break;
            case 2:
                this.AddAtk = (newAtk - oldAtk) + (((this.game.player.nShortData[7] + newStr) - oldStr) - this.game.player.nShortData[7]);
                break;
        }
        // The defence gain adds half of nShortData[7] plus Str, and nSkill[19][1] * 3 *
        // (nShortData[24] plus Int) / 100. Each term is taken as after minus before, so integer
        // rounding counts: nShortData[7] of 11 with Str +3 gives 14 / 2 - 11 / 2 = 2, not 1.5.
        this.AddDef = ((((newDef - oldDef) + (((this.game.player.nShortData[7] + newStr) - oldStr) / 2)) - (this.game.player.nShortData[7] / 2)) + (((this.game.player.nSkill[19][1] * 3) * ((this.game.player.nShortData[24] + newInt) - oldInt)) / 100)) - (((this.game.player.nSkill[19][1] * 3) * this.game.player.nShortData[24]) / 100);
        // Cri and Miss gain one for each multiple of 28 crossed by nShortData[8] plus Agi. From
        // 27, one more point gives 28 / 28 - 27 / 28 = 1.
        this.AddCri = ((newCri - oldCri) + (((this.game.player.nShortData[8] + newAgi) - oldAgi) / 28)) - (this.game.player.nShortData[8] / 28);
        this.AddMiss = ((newMiss - oldMiss) + (((this.game.player.nShortData[8] + newAgi) - oldAgi) / 28)) - (this.game.player.nShortData[8] / 28);
        // The last five are plain differences with no stat-derived term.
        this.AddPojia = newPojia - oldPojia;
        this.AddStun = newStun - oldStun;
        this.AddFreeze = newFreeze - oldFreeze;
        this.AddDot = newDot - oldDot;
        this.AddXixue = newXixue - oldXixue;
    }

    /**
     * Appends two elements to game.nWord: the name, then int[]{0, petdam, enedam}. Readers of that
     * list must take them in pairs, in this order.
     */
    void addWord(String name, int petdam, int enedam) {
        int[] y = new int[]{0, petdam, enedam};
        this.game.nWord.addElement(name);
        this.game.nWord.addElement(y);
    }

    /**
     * Maps a touch to one of seven entries: frame i of picture 17 is hit when the point lies
     * within 19 pixels sideways and 18 vertically of its anchor. If boxes overlap, the last match
     * wins because the loop does not stop early. A hit switches the game status to that entry plus
     * GS_NPCSTATUS and resets the shared layer, the same steps as InterfaceSwitch. A miss changes
     * nothing.
     */
    public void PointBar(int px, int py) {
        int nc = -1;
        for (int i = 0; i < 7; i++) {
            short[] np = this.disp.Fin_getFrame(null, this.disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, 17, i);
            if (px <= np[0] + 19) {
                if (px >= np[0] - 19 && py <= np[1] + 18 && py >= np[1] - 18) {
                    nc = i;
                }
            }
        }
        if (nc != -1) {
            this.game.getSetStatus(0, nc + Games.GS_NPCSTATUS, true);
            this.game.nother.removeAllElements();
            this.game.nother.trimToSize();
            this.game.inUI = true;
            nUILayer = (byte) 0;
        }
    }

    /**
     * True when bit SelectPlayer of field 22 of furnishment row nGoods is set: a mask of 6 accepts
     * SelectPlayer 1 and 2 but not 0. The mask is read as a byte, so only bits 0 to 7 count.
     */
    boolean OccupationLimit(int nGoods) {
        boolean temp = false;
        byte occupationMask = (byte) this.game.disp.vecGetSetData(this.game.disp.nFurnishmentData, nGoods, 22, 0, null, false);
        if (((occupationMask >> this.game.SelectPlayer) & 1) == 1) {
            temp = true;
        }
        return temp;
    }

    /**
     * Integer power by repeated multiplication: (2, 10) gives 1024. An exponent of 0 or below
     * returns 1, and a result beyond int range wraps around with no error.
     */
    public int NCiFang(int _base, int exponent) {
        int value = 1;
        if (exponent == 0) {
            return 1;
        }
        for (int i = 0; i < exponent; i++) {
            value *= _base;
        }
        return value;
    }

    /**
     * Copies all twelve values into a new array before adding it to the warehouse, then removes
     * bag entry x and saves. x must be an nGoods index, not a grid index; in shop mode 2,
     * nTempEquipGoodsID maps grid rows to nGoods indices.
     */
    void WareHouseSave(short[] Goods, short x) {
        short[] C_Goods = new short[]{Goods[0], Goods[1], Goods[2], Goods[3], Goods[4], Goods[5], Goods[6], Goods[7], Goods[8], Goods[9], Goods[10], Goods[11]};
        this.game.player.nWareHouse.addElement(C_Goods);
        this.game.player.nGoods.removeElementAt(x);
        this.disp.AutoSave();
    }

    /**
     * Reverse of WareHouseSave: a copy of Goods joins the bag, warehouse entry x is removed and
     * the game saves. x is an index into player.nWareHouse.
     */
    void WareHouseLoad(short[] Goods, short x) {
        short[] C_Goods = new short[]{Goods[0], Goods[1], Goods[2], Goods[3], Goods[4], Goods[5], Goods[6], Goods[7], Goods[8], Goods[9], Goods[10], Goods[11]};
        this.game.player.nGoods.addElement(C_Goods);
        this.game.player.nWareHouse.removeElementAt(x);
        this.disp.AutoSave();
    }

    /**
     * Turns a touch at (px, py) into a selection and returns a key code for the caller, with -50
     * meaning none. Part 0 uses the goods grid (frames 2 and 3, nGoodsSel, nGoodsTotal), and part
     * 1 the warehouse grid (frames 4 and 5, nGoodsSel2, nWareHouseTotal).
     */
    int getLatticePointer(int px, int py, int MoveStrBack, int tag, int part) {
        int nKey = -50;
        int savedMoveStr = MoveStrBack;
        boolean selChanged = false;
        int button = 0;
        int button2 = 0;
        short tempGoodsTotal = (short) 0;
        short tempGoodsSel = (short) 0;
        switch (part) {
            case 0:
                button = 2;
                button2 = 3;
                tempGoodsSel = this.nGoodsSel;
                tempGoodsTotal = this.nGoodsTotal;
                break;
            case 1:
                button = 4;
                button2 = 5;
                tempGoodsSel = this.nGoodsSel2;
                tempGoodsTotal = this.nWareHouseTotal;
                break;
        }
        // Frames of picture nDrawClass mark the grid area: the first frame's anchor is its
        // top-left corner, and the second frame's y is its bottom.
        short[] np = this.disp.Fin_getFrame(null, this.disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, button);
        short tpx = np[0];
        short tpy = np[1];
        np = this.disp.Fin_getFrame(null, this.disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, button2);
        int iCol = this.nByteDataWH[0];
        // The grid is centred by halving the leftover after whole cells. With decWidth 240, a left
        // x of 10 and cell size 20, the width is 240 - 20 - 28 = 192, the leftover is 192 % 20 =
        // 12, and offx is 6.
        int offx = ((MainDisp.decWidth - (tpx * 2)) - 12) - 16;
        offx %= this.nByteDataWH[2];
        offx /= 2;
        // Vertically the same: the height between the frames less 8, reduced to the leftover after
        // whole cells, then halved.
        int offy = (np[1] - tpy) - 8;
        offy %= this.nByteDataWH[2];
        offy /= 2;
        // Rows are the total divided by the columns, rounded up: 10 goods in 4 columns give 2 + (2
        // + 3) / 4 = 3. The result is capped at nByteDataWH[1] rows per page. The total must be
        // above 0, because with 0 rows the page-base division throws ArithmeticException.
        int total = (tempGoodsTotal / iCol) + (((tempGoodsTotal % iCol) + (iCol - 1)) / iCol);
        int nLine = total;
        if (nLine > 0 + this.nByteDataWH[1]) {
            nLine = 0 + this.nByteDataWH[1];
        }
        // iBase is the first index of the page holding the current selection. Selection 13 with 3
        // rows of 4 gives a page of 12 and iBase 12, so touching cell 2 selects 14.
        int iBase = (tempGoodsSel / (nLine * iCol)) * (nLine * iCol);
        int nc = this.disp.getPointerNum(px, py, nLine, iCol, (tpx - 3) + offx, (tpy + 4) + offy, this.nByteDataWH[2], this.nByteDataWH[2], 0, 0);
        // A touch outside the grid (nc -1) or on a cell at or past the total leaves the selection
        // unchanged.
        if (!(nc == -1 || nc + iBase >= tempGoodsTotal)) {
            if (nc + iBase == tempGoodsSel && tag == 3) {
                nKey = MainDisp.KEY_NUM5;
            } else {
                selChanged = true;
            }
            switch (part) {
                case 0:
                    this.nGoodsSel = (short) (nc + iBase);
                    break;
                case 1:
                    this.nGoodsSel2 = (short) (nc + iBase);
                    break;
            }
        }
        // tag 3 returns KEY_NUM5 when the touched cell was already selected, and otherwise -50
        // after moving the selection. tag 4 returns 0 after a change, else MoveStrBack when it is
        // nonzero, else -50. Other tags return -50.
        switch (tag) {
            case 3:
                if (nKey != MainDisp.KEY_NUM5) {
                    nKey = -50;
                    break;
                }
                break;
            case 4:
                if (selChanged) {
                    nKey = 0;
                    break;
                }
                if (savedMoveStr != 0) {
                    nKey = savedMoveStr;
                    break;
                }
                nKey = -50;
                break;
            default:
                nKey = -50;
                break;
        }
        return nKey;
    }

    /**
     * Hit-tests a centred vertical list of Button.length rows, each 30 pixels high and 160 wide,
     * plus two 40-pixel soft-key boxes. With 3 buttons wy is 120, so both boxes sit at decHeight /
     * 2 + 35. Touching the row already in nGoodsSelY returns KEY_NUM5, and any row hit moves
     * nGoodsSelY. Otherwise the result is whatever PointerArea returns for the boxes.
     */
    int getButtomPointer(int px, int py) {
        this.disp.clearPointer();
        byte lineH = (byte) 30;
        short wy = (short) ((this.Button.length + 1) * lineH);
        short nWidth = (short) 160;
        this.disp.setPointerRect(0, (MainDisp.decWidth / 2) - (nWidth / 2) - 10, (MainDisp.decHeight / 2) + (wy / 2) - 25, 40, 40, MainDisp.KEY_SOFTKEY1);
        this.disp.setPointerRect(1, ((MainDisp.decWidth / 2) + (nWidth / 2)) - 30, (MainDisp.decHeight / 2) + (wy / 2) - 25, 40, 40, MainDisp.KEY_SOFTKEY2);
        int nKey = this.disp.PointerArea(px, py);
        int nc = this.disp.getPointerNum(px, py, this.Button.length, 1, (MainDisp.decWidth / 2) - (nWidth / 2) - 5, (MainDisp.decHeight / 2) - (wy / 2), nWidth, lineH, 0, 0);
        if (nc != -1) {
            if (nc == this.nGoodsSelY) {
                nKey = MainDisp.KEY_NUM5;
            }
            this.nGoodsSelY = (short) nc;
        }
        return nKey;
    }

    /**
     * Draws twelve stat lines. The comparison is refreshed only while nUIStatus is 1 and the
     * selected nTempGoods row exists, has index 3 below 9 and passes OccupationLimit; otherwise
     * the Add fields from the last comparison are shown. Each line takes its position from a frame
     * offset from startPoint, draws an icon from frame 16, and writes its value 55 pixels right
     * and 4 pixels down.
     */
    void drawCompare(Graphics g, int startPoint) {
        int dx = 55;
        int dy = 4;
        if (!(nUIStatus != (byte) 1 || nTempGoods == null || this.nGoodsSel >= nTempGoods.length)) {
            if (nTempGoods[this.nGoodsSel][3] < (short) 9 && OccupationLimit(nTempGoods[this.nGoodsSel][0])) {
                compareItem(nTempGoods[this.nGoodsSel]);
            }
        }
        short[] np = this.disp.Fin_getFrame(null, this.disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, startPoint + 2);
        this.disp.drawUI(g, this.disp.uiSTRole, np[0], np[1], 16, 2, null);
        // Drawing also clamps current values: nIntData[0] is cut down to nIntData[1], and further
        // on nShortData[4] to nShortData[6]. So this method changes player state.
        if (this.game.player.nIntData[0] > this.game.player.nIntData[1]) {
            this.game.player.nIntData[0] = this.game.player.nIntData[1];
        }
        // A gain is printed in style 17 and a loss in style 18, as the current value plus the
        // difference with a suffix string appended. No change prints the current value alone in
        // style 14.
        if (this.AddHp > 0) {
            this.game.disp.drawString(g, np[0] + dx, np[1] + dy, this.game.player.nIntData[1] + this.AddHp + "@", false, null, 17, 7);
        } else if (this.AddHp < 0) {
            this.game.disp.drawString(g, np[0] + dx, np[1] + dy, this.game.player.nIntData[1] + this.AddHp + "@", false, null, 18, 7);
        } else {
            this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "" + this.game.player.nIntData[1], false, null, 14, 7);
        }
        np = this.disp.Fin_getFrame(null, this.disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, startPoint + 3);
        this.disp.drawUI(g, this.disp.uiSTRole, np[0], np[1], 16, 3, null);
        if (this.game.player.nShortData[4] > this.game.player.nShortData[6]) {
            this.game.player.nShortData[4] = this.game.player.nShortData[6];
        }
        if (this.AddMp > 0) {
            this.game.disp.drawString(g, np[0] + dx, np[1] + dy, this.game.player.nShortData[6] + this.AddMp + "@", false, null, 17, 7);
        } else if (this.AddMp < 0) {
            this.game.disp.drawString(g, np[0] + dx, np[1] + dy, this.game.player.nShortData[6] + this.AddMp + "@", false, null, 18, 7);
        } else {
            this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "" + this.game.player.nShortData[6], false, null, 14, 7);
        }
        // Attack shows CalculationFormula(0) as its base and defence, on the next line,
        // CalculationFormula(1); AddAtk and AddDef are added in the same three-style way.
        np = this.disp.Fin_getFrame(null, this.disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, startPoint);
        this.disp.drawUI(g, this.disp.uiSTRole, np[0], np[1], 16, 8, null);
        if (this.AddAtk > 0) {
            this.game.disp.drawString(g, np[0] + dx, np[1] + dy, this.game.CalculationFormula(0, this.game.player) + this.AddAtk + "@", false, null, 17, 7);
        } else if (this.AddAtk < 0) {
            this.game.disp.drawString(g, np[0] + dx, np[1] + dy, this.game.CalculationFormula(0, this.game.player) + this.AddAtk + "@", false, null, 18, 7);
        } else {
            this.game.disp.drawString(g, np[0] + dx, np[1] + dy, this.game.CalculationFormula(0, this.game.player) + "", false, null, 14, 7);
        }
        np = this.disp.Fin_getFrame(null, this.disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, startPoint + 1);
        this.disp.drawUI(g, this.disp.uiSTRole, np[0], np[1], 16, 9, null);
        if (this.AddDef > 0) {
            this.game.disp.drawString(g, np[0] + dx, np[1] + dy, this.game.CalculationFormula(1, this.game.player) + this.AddDef + "@", false, null, 17, 7);
        } else if (this.AddDef < 0) {
            this.game.disp.drawString(g, np[0] + dx, np[1] + dy, this.game.CalculationFormula(1, this.game.player) + this.AddDef + "@", false, null, 18, 7);
        } else {
            this.game.disp.drawString(g, np[0] + dx, np[1] + dy, this.game.CalculationFormula(1, this.game.player) + "", false, null, 14, 7);
        }
        np = this.disp.Fin_getFrame(null, this.disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, startPoint + 6);
        this.disp.drawUI(g, this.disp.uiSTRole, np[0], np[1], 16, 11, null);
        short miss;
        if (this.AddMiss > 0) {
            // For a changed percentage, one of three strings is first drawn in style 14, chosen by
            // whether the new value is at least 100, at least 10 or smaller. The value is then
            // drawn at the same spot in the gain or loss style. Xixue, Cri, Pojia, Stun, Freeze
            // and Dot repeat this with CalculationFormula indices 8, 2, 5, 6, 7 and 4.
            miss = (short) (this.game.CalculationFormula(3, this.game.player) + this.AddMiss);
            if (miss / 100 > 0) {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$$$%", false, null, 14, 7);
            } else if (miss / 10 > 0) {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$$%", false, null, 14, 7);
            } else {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$%", false, null, 14, 7);
            }
            this.game.disp.drawString(g, np[0] + dx, np[1] + dy, miss + "$@", false, null, 17, 7);
        } else if (this.AddMiss < 0) {
            miss = (short) (this.game.CalculationFormula(3, this.game.player) + this.AddMiss);
            if (miss / 100 > 0) {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$$$%", false, null, 14, 7);
            } else if (miss / 10 > 0) {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$$%", false, null, 14, 7);
            } else {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$%", false, null, 14, 7);
            }
            this.game.disp.drawString(g, np[0] + dx, np[1] + dy, miss + "$@", false, null, 18, 7);
        } else {
            this.game.disp.drawString(g, np[0] + dx, np[1] + dy, this.game.CalculationFormula(3, this.game.player) + "%", false, null, 14, 7);
        }
        np = this.disp.Fin_getFrame(null, this.disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, startPoint + 5);
        this.disp.drawUI(g, this.disp.uiSTRole, np[0], np[1], 16, 16, null);
        // This line always shows the fixed text "85%"; no Add field or formula affects it.
        this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "85%", false, null, 14, 7);
        np = this.disp.Fin_getFrame(null, this.disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, startPoint + 11);
        this.disp.drawUI(g, this.disp.uiSTRole, np[0], np[1], 16, 29, null);
        short xixue;
        if (this.AddXixue > 0) {
            xixue = (short) (this.game.CalculationFormula(8, this.game.player) + this.AddXixue);
            if (xixue / 100 > 0) {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$$$%", false, null, 14, 7);
            } else if (xixue / 10 > 0) {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$$%", false, null, 14, 7);
            } else {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$%", false, null, 14, 7);
            }
            this.game.disp.drawString(g, np[0] + dx, np[1] + dy, xixue + "$@", false, null, 17, 7);
        } else if (this.AddXixue < 0) {
            xixue = (short) (this.game.CalculationFormula(8, this.game.player) + this.AddXixue);
            if (xixue / 100 > 0) {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$$$%", false, null, 14, 7);
            } else if (xixue / 10 > 0) {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$$%", false, null, 14, 7);
            } else {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$%", false, null, 14, 7);
            }
            this.game.disp.drawString(g, np[0] + dx, np[1] + dy, xixue + "$@", false, null, 18, 7);
        } else {
            this.game.disp.drawString(g, np[0] + dx, np[1] + dy, this.game.CalculationFormula(8, this.game.player) + "%", false, null, 14, 7);
        }
        np = this.disp.Fin_getFrame(null, this.disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, startPoint + 4);
        this.disp.drawUI(g, this.disp.uiSTRole, np[0], np[1], 16, 10, null);
        short cri;
        if (this.AddCri > 0) {
            cri = (short) (this.game.CalculationFormula(2, this.game.player) + this.AddCri);
            if (cri / 100 > 0) {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$$$%", false, null, 14, 7);
            } else if (cri / 10 > 0) {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$$%", false, null, 14, 7);
            } else {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$%", false, null, 14, 7);
            }
            this.game.disp.drawString(g, np[0] + dx, np[1] + dy, cri + "$@", false, null, 17, 7);
        } else if (this.AddCri < 0) {
            cri = (short) (this.game.CalculationFormula(2, this.game.player) + this.AddCri);
            if (cri / 100 > 0) {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$$$%", false, null, 14, 7);
            } else if (cri / 10 > 0) {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$$%", false, null, 14, 7);
            } else {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$%", false, null, 14, 7);
            }
            this.game.disp.drawString(g, np[0] + dx, np[1] + dy, cri + "$@", false, null, 18, 7);
        } else {
            this.game.disp.drawString(g, np[0] + dx, np[1] + dy, this.game.CalculationFormula(2, this.game.player) + "%", false, null, 14, 7);
        }
        np = this.disp.Fin_getFrame(null, this.disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, startPoint + 8);
        this.disp.drawUI(g, this.disp.uiSTRole, np[0], np[1], 16, 15, null);
        short pojia;
        if (this.AddPojia > 0) {
            pojia = (short) (this.game.CalculationFormula(5, this.game.player) + this.AddPojia);
            if (pojia / 100 > 0) {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$$$%", false, null, 14, 7);
            } else if (pojia / 10 > 0) {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$$%", false, null, 14, 7);
            } else {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$%", false, null, 14, 7);
            }
            this.game.disp.drawString(g, np[0] + dx, np[1] + dy, pojia + "$@", false, null, 17, 7);
        } else if (this.AddPojia < 0) {
            pojia = (short) (this.game.CalculationFormula(5, this.game.player) + this.AddPojia);
            if (pojia / 100 > 0) {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$$$%", false, null, 14, 7);
            } else if (pojia / 10 > 0) {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$$%", false, null, 14, 7);
            } else {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$%", false, null, 14, 7);
            }
            this.game.disp.drawString(g, np[0] + dx, np[1] + dy, pojia + "$@", false, null, 18, 7);
        } else {
            this.game.disp.drawString(g, np[0] + dx, np[1] + dy, this.game.CalculationFormula(5, this.game.player) + "%", false, null, 14, 7);
        }
        np = this.disp.Fin_getFrame(null, this.disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, startPoint + 9);
        this.disp.drawUI(g, this.disp.uiSTRole, np[0], np[1], 16, 17, null);
        short stun;
        if (this.AddStun > 0) {
            stun = (short) (this.game.CalculationFormula(6, this.game.player) + this.AddStun);
            if (stun / 100 > 0) {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$$$%", false, null, 14, 7);
            } else if (stun / 10 > 0) {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$$%", false, null, 14, 7);
            } else {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$%", false, null, 14, 7);
            }
            this.game.disp.drawString(g, np[0] + dx, np[1] + dy, stun + "$@", false, null, 17, 7);
        } else if (this.AddStun < 0) {
            stun = (short) (this.game.CalculationFormula(6, this.game.player) + this.AddStun);
            if (stun / 100 > 0) {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$$$%", false, null, 14, 7);
            } else if (stun / 10 > 0) {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$$%", false, null, 14, 7);
            } else {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$%", false, null, 14, 7);
            }
            this.game.disp.drawString(g, np[0] + dx, np[1] + dy, stun + "$@", false, null, 18, 7);
        } else {
            this.game.disp.drawString(g, np[0] + dx, np[1] + dy, this.game.CalculationFormula(6, this.game.player) + "%", false, null, 14, 7);
        }
        np = this.disp.Fin_getFrame(null, this.disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, startPoint + 10);
        this.disp.drawUI(g, this.disp.uiSTRole, np[0], np[1], 16, 18, null);
        short freeze;
        if (this.AddFreeze > 0) {
            freeze = (short) (this.game.CalculationFormula(7, this.game.player) + this.AddFreeze);
            if (freeze / 100 > 0) {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$$$%", false, null, 14, 7);
            } else if (freeze / 10 > 0) {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$$%", false, null, 14, 7);
            } else {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$%", false, null, 14, 7);
            }
            this.game.disp.drawString(g, np[0] + dx, np[1] + dy, freeze + "$@", false, null, 17, 7);
        } else if (this.AddFreeze < 0) {
            freeze = (short) (this.game.CalculationFormula(7, this.game.player) + this.AddFreeze);
            if (freeze / 100 > 0) {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$$$%", false, null, 14, 7);
            } else if (freeze / 10 > 0) {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$$%", false, null, 14, 7);
            } else {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$%", false, null, 14, 7);
            }
            this.game.disp.drawString(g, np[0] + dx, np[1] + dy, freeze + "$@", false, null, 18, 7);
        } else {
            this.game.disp.drawString(g, np[0] + dx, np[1] + dy, this.game.CalculationFormula(7, this.game.player) + "%", false, null, 14, 7);
        }
        np = this.disp.Fin_getFrame(null, this.disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, startPoint + 7);
        this.disp.drawUI(g, this.disp.uiSTRole, np[0], np[1], 16, 24, null);
        short dot;
        if (this.AddDot > 0) {
            dot = (short) (this.game.CalculationFormula(4, this.game.player) + this.AddDot);
            if (dot / 100 > 0) {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$$$%", false, null, 14, 7);
            } else if (dot / 10 > 0) {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$$%", false, null, 14, 7);
            } else {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$%", false, null, 14, 7);
            }
            this.game.disp.drawString(g, np[0] + dx, np[1] + dy, dot + "$@", false, null, 17, 7);
        } else if (this.AddDot < 0) {
            dot = (short) (this.game.CalculationFormula(4, this.game.player) + this.AddDot);
            if (dot / 100 > 0) {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$$$%", false, null, 14, 7);
            } else if (dot / 10 > 0) {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$$%", false, null, 14, 7);
            } else {
                this.game.disp.drawString(g, np[0] + dx, np[1] + dy, "$%", false, null, 14, 7);
            }
            this.game.disp.drawString(g, np[0] + dx, np[1] + dy, dot + "$@", false, null, 18, 7);
        } else {
            this.game.disp.drawString(g, np[0] + dx, np[1] + dy, this.game.CalculationFormula(4, this.game.player) + "%", false, null, 14, 7);
        }
    }
}
