/*
 * Runs the game's blocking text boxes. setInfo wraps the text, then sizes and places the box for
 * the requested class: 0 barrage, 1 conversation, 2 narration, 3 underlined caption, 4 and 5
 * scrolling text, 6 fading text, 7 timed animation. It then loops on its own, polling keys and
 * pointer and calling disp.update each frame until a result is set. Meanwhile draw, drawMessage
 * and byStepDrawMessage render from the static fields setInfo filled, which setInfo clears before
 * returning. alert, ask and select choose the button flags and decode the packed result: the low
 * byte is the ending flag and the bits above it the chosen option.
 */
package com.yc;

import android.util.Log;

import sevn.android.api.lcdui.Graphics;

/**
 * One instance per Games object, obtained through getInstance; the text state is static, so all
 * instances share it.
 */
public class Dialog {
    //弹出对话框
    private static Dialog DiaInstance;

    protected Games game;
    protected MainDisp disp;
    /**
     * Wrapped lines of the current text; it is nulled again when setInfo returns.
     */
    public static String[] strInfo = null;   //对话内容
    /**
     * Copied from setInfo's nClass; setInfo and draw both switch on values 0 to 7.
     */
    public static byte nCharType = 0;    //对话框（0为弹幕、1为对话、2为旁白）
    public static String[] strOption = null;   //对话选项
    public static short[] idInfo = null;//对话人物的头像ID

    /**
     * Fade level for class 6: Fin_setColor ramps it from 0 to 255 to fade in and from 0 to -255 to
     * fade out; draw passes negative values with a white base and others with a black base.
     */
    public static int nSetColor = 0;//淡入淡出的效果 改变颜色
    /**
     * Reset to empty at the end of every setInfo; in narration a non-empty name adds one line to
     * the box and pushes the text down one line.
     */
    public static String strSpeaker = "";// 对话人物的名字
    /**
     * Index of the first B_strInfo line byStepDrawMessage shows; nBystep moves it forward one page
     * at a time.
     */
    public static int nFirstLine = 0; ///对话要跳的

    /**
     * Height of the drawn frame, kept apart from nInfoHeight, which bounds the text and its clip
     * area.
     */
    public static short nFrameHeight;
    /**
     * Scale of the conversation and narration frame in percent; text is drawn only at 100, and
     * setInfo sets it to 100 before any frame is shown.
     */
    public byte nDynamic = 0;    //对话框动态时间（效果：变大）
    private short nInfoWidth;       //对话框宽度
    private short nInfoHeight;      //对话框高度
    private short nInfoY;           //对话框起始坐标
    public short nGe;            //对话的间隔
    public short nGel;       //弹幕的间隔
    /**
     * Combination of MOK, MCANCEL, MCLOSE and MUPDATE; with none of the first three, the box waits
     * for a tap or confirm key and shows a bobbing arrow.
     */
    private byte nInfoType;         //对话框按键标志（MOK、MCANCEL、MCLOSE、MUPDATE）
    /**
     * Highlighted option row; setInfo packs it into the bits above the result's low byte.
     */
    private byte nInfoSelect = 0;   //选项当前选择句
    /**
     * Copy of strInfo used by paged conversation and narration, with colour markers carried across
     * line breaks; byStepDrawMessage may rewrite entries while drawing.
     */
    public static String[] B_strInfo = null;   //逐行显示的对话内容
    public short nwidthb = 0; //拼音的初值间距
    private short nwidthc = 0;
    /**
     * Value 1 puts the portrait on the left and the name label on the right; any other value
     * mirrors them.
     */
    public byte imgHeadType = 0; //头像显示位置的类型
    /**
     * Scroll in pixels for classes 4 and 5: draw adds 1 per frame, setInfo adds 8 per key or tap,
     * and it returns to 0 when the scroll ends.
     */
    public static short MoveStr = 0;

    /**
     * Distinct bits, so they combine in nInfoType; setInfo ends with one of them in the low byte
     * of its result.
     */
    static final byte MOK = 1;
    static final byte MCANCEL = 2;
    static final byte MCLOSE = 4;
    static final byte MUPDATE = 8;

    private Dialog(Games g) {
        game = g;
        disp = g.disp;
    }

    /**
     * Rebuilds when the cached dialog belongs to another Games, so game and disp always match the
     * caller.
     */
    public static Dialog getInstance(Games g) {
        if (DiaInstance == null || DiaInstance.game != g)
            DiaInstance = new Dialog(g);
        return DiaInstance;
    }

    /**
     * Drops only the shared arrays; the speaker name, type and selection keep their values.
     */
    public void freeDialog() {
        idInfo = null;
        strOption = null;
        strInfo = null;
        B_strInfo = null;
    }

    void alert(String str, short[] idImg, int nClass) //弹出对话框
    {
        // A conversation (class 1) leaves game.isDialog unchanged, so SOFTKEY2 can still skip it;
        // other classes clear the flag. With only MUPDATE, a tap or confirm key closes the box
        // with MCLOSE.
        if (nClass != 1)
            game.isDialog = false; //改变isDialog对话框标志
        setInfo(str, MUPDATE, 0, null, idImg, nClass);
    }

    boolean ask(String str, int nclass) //弹出带选择的对话
    {
        game.isDialog = false; //改变isDialog对话框标志
        // True only for an exact MOK; no options are given, so no selection bits are added, and
        // cancel or close give false.
        return setInfo(str, MUPDATE | MCANCEL | MOK, 0, null, null, nclass) == MOK;
    }

    /**
     * Shows options and returns the chosen index, or -1 when the box ended with anything but MOK.
     */
    int select(String strInfo, String[] strOpt, boolean cancel) {
        //弹出带选择的对话
        game.isDialog = false; //改变isDialog对话框标志
        int id;
        if (cancel) {
            id = setInfo(strInfo, MUPDATE | MCANCEL | MOK, 0, strOpt, null, 0);
        } else {
            id = setInfo(strInfo, MUPDATE | MOK, 0, strOpt, null, 0);
        }
        // Example: a result of 0x201 has low byte 1 (MOK) and yields index 2; a result of 2
        // (MCANCEL) yields -1.
        return ((id & 0xFF) != MOK) ? -1 : id >> 8;
    }

    /**
     * 对话框
     *
     * @param strCnt 对话内容
     * @param nt     按键标志
     * @param nWait  对话框显示时间
     * @param strOpt 对话选项，为空则正常对话
     * @param idImg  对话弹出框图片数组
     * @param nClass 对话类型（0为弹幕、1为对话、2为旁白）
     * @return 结束时的按键标志，有选项时高位为选中项
     */
    int setInfo(String strCnt, int nt, int nWait, String[] strOpt, short[] idImg, int nClass) {
        // Steps run in a fixed order: sizing, then class-specific paging or timed loops, then the
        // shared input loop, then cleanup. nBystep and the class 4 to 7 loops all finish before
        // the input loop starts.
        nCharType = (byte) nClass;//<对话框类型判定>
        nInfoWidth = (short) (MainDisp.decWidth - 16);//对话框的宽度
        idInfo = idImg;
        nInfoType = (byte) nt;
        // Each class takes its wrap width from the screen width; classes 6 and 7 split only at '$'
        // and keep the previous sizes.
        switch (nClass) {
            case 0://弹幕（word）
                nInfoWidth = (short) (MainDisp.decWidth - 28);
                strInfo = disp.splitString(strCnt, nInfoWidth, true, 0, true);
                // Example: 3 lines at nLineH 20 give a frame height of 63, and the max makes the
                // text height 63 too.
                nFrameHeight = (short) (strInfo.length * disp.nLineH + 3);//对话框的高度
                nInfoHeight = (short) Math.max(strInfo.length * disp.nLineH, nFrameHeight);//内容高度
                break;
            case 1://对话模式
                nFrameHeight = (short) (disp.nLineH * 4);
                nInfoWidth = (short) (MainDisp.decWidth - 36);
                strInfo = disp.splitString(strCnt, nInfoWidth, true, 0, true);
                nInfoHeight = (short) Math.max(strInfo.length * disp.nLineH, nFrameHeight);
                break;
            case 2://旁白
                nFrameHeight = (short) (disp.nLineH * 3);
                nInfoWidth = (short) (MainDisp.decWidth - 32);
                strInfo = disp.splitString(strCnt, nInfoWidth, true, 0, true);

                // Narration reserves one more line for a speaker name, and its frame is made
                // exactly as tall as the text.
                if (strSpeaker.equals(""))
                    nInfoHeight = (short) (strInfo.length * disp.nLineH);
                else
                    nInfoHeight = (short) (strInfo.length * disp.nLineH + disp.nLineH);
                nFrameHeight = nInfoHeight;
                // Narration always uses the second uiMenu entry as its frame image, replacing
                // anything the caller passed.
                idInfo = (short[]) disp.uiMenu.elementAt(1);
                break;
            case 3: //淡入淡出的效果
                nInfoWidth = (short) (MainDisp.decWidth - 16);
                strInfo = disp.splitString(strCnt, nInfoWidth, true, 0, true);
                nInfoHeight = (short) (strInfo.length * disp.nLineH);
                break;
            case 4://水平向上的滚动条
            case 5:
                nInfoWidth = (short) (MainDisp.decWidth - 24);
                strInfo = disp.splitString(strCnt, nInfoWidth, true, 0, true);
                nInfoHeight = (short) (strInfo.length * disp.nLineH);
                break;
            case 6:
                strInfo = MainDisp.splitString(strCnt, '$');
                break;
            case 7:
                strInfo = MainDisp.splitString(strCnt, '$');
                break;
        }
        game.nDrawMapName = true;
        game.nDrawGetGoods = true;
        // A button row adds half a line.
        if ((nInfoType & (MOK | MCANCEL | MCLOSE)) != 0)
            nInfoHeight += disp.nLineH / 2;
        // Each option adds one line, plus 5 px spacing.
        if (strOpt != null) {
            strOption = strOpt;
            nInfoHeight += strOpt.length * disp.nLineH + 5;
            nFrameHeight += strOpt.length * disp.nLineH + 5;
        }

        // Text taller than the screen less 24 px is clipped and scrolled. Example: decHeight 320,
        // height 340 and nLineH 20 give nMaxH (340-320+24)/20 = 2 and a height of 296; buttons
        // raise nMaxH to 4.
        if (nInfoHeight > MainDisp.decHeight - 24) {
            disp.nMaxH = (nInfoHeight - MainDisp.decHeight + 24) / disp.nLineH;
            nInfoHeight = (short) (MainDisp.decHeight - 24);
            if ((nInfoType & (MOK | MCANCEL | MCLOSE)) != 0)
                disp.nMaxH += 2;
        } else
            disp.nMaxH = 0;

        int iReturn = 0;
        disp.nOffset = 0;
        nInfoSelect = 0;
        // The box sits 4 px above the bottom edge; with options it is centred vertically.
        nInfoY = (short) (MainDisp.decHeight - nInfoHeight - 4);
        if (strOpt != null) {
            nInfoY = (short) (MainDisp.decHeight / 2 - nInfoHeight / 2);
        }
        // A conversation hangs 5 px above the bottom by its frame height. nDynamic climbs to 100
        // with no update in between, so the box appears at full size. nBystep then blocks while
        // the reader pages.
        if (nClass == 1) {
            nInfoY = (short) (MainDisp.decHeight - nFrameHeight - 5);
            nDynamic = 20;
            while (nDynamic < 100) {
                nDynamic += 20;
            }
            nBystep(strInfo, nFrameHeight, false, nInfoWidth, nInfoY, nClass);
        } else if (nClass == 2) { //旁白的bystep
            nInfoY = (short) (MainDisp.decHeight / 2 - nInfoHeight / 2);
            nDynamic = 20;
            while (nDynamic < 100) {
                nDynamic += 20;
            }
            // Narration pages by its text height instead of the frame height.
            nBystep(strInfo, nInfoHeight, false, nInfoWidth, nInfoY, nClass);
        } else if (nClass == 3) {
            nInfoY = (short) (MainDisp.decHeight - MainDisp.decHeight / 4);
            disp.Rms.fontDyna = 0;
        } else if (nClass == 4) {
            while (MoveStr < strInfo.length * disp.nLineH + MainDisp.decHeight) {
                int npt = disp.getPointer();
                disp.getKey();
                // The pointer packs x into the upper 16 bits and y into the lower 16; 0 means no
                // touch.
                int px = npt >> 16, py = npt & 65535;
                // Area 0 is the 50 by 30 px corner at the bottom right, reported as MCLOSE.
                disp.setPointerRect(0, MainDisp.decWidth - 50, MainDisp.decHeight - 30, 50, 30, MCLOSE);
                int nKey = disp.PointerArea(px, py);
                if (nKey != 0 || npt != 0) {
                    if (nKey == MCLOSE) {
                        game.jumpDialog = true;
                        iReturn = MOK;
                        break;
                    }
                    MoveStr += 8;
                }
                disp.update();
            }
            // Reset so the next scroll starts at the bottom again.
            MoveStr = 0;
        } else if (nClass == 5) {
            while (MoveStr < strInfo.length * disp.nLineH + MainDisp.decHeight / 2) {
                int npt = disp.getPointer();
                disp.getKey();
                int px = npt >> 16, py = npt & 65535;
                disp.setPointerRect(0, MainDisp.decWidth - 50, MainDisp.decHeight - 30, 50, 30, MCLOSE);
                int nKey = disp.PointerArea(px, py);
                if (nKey != 0 || npt != 0) {
                    if (nKey == MCLOSE) {
                        game.jumpDialog = true;
                        break;
                    }
                    MoveStr += 8;
                }
                disp.update();
            }
            MoveStr = 0;
            iReturn = MOK;
        } else if (nClass == 6) {
            // Runs (wordChangeTime + 1) * 3000 ms, for example 3 s when wordChangeTime is 0, while
            // Fin_setColor fades the text in and out; the corner tap cuts it short.
            nSetColor = 0;
            game.startTime = System.currentTimeMillis();
            while (System.currentTimeMillis() - game.startTime < (game.wordChangeTime + 1) * 3000) {
                int npt = disp.getPointer();
                disp.getKey();
                int px = npt >> 16, py = npt & 65535;
                disp.setPointerRect(0, MainDisp.decWidth - 50, MainDisp.decHeight - 30, 50, 30, MCLOSE);
                int nKey = disp.PointerArea(px, py);
                if (nKey != 0 || npt != 0) {
                    if (nKey == MCLOSE) {
                        game.jumpDialog = true;
                        break;
                    }
                }
                Fin_setColor();
                disp.update();
            }
            iReturn = MOK;
            nSetColor = 0;
        } else if (nClass == 7) {
            // Waits the same length of time with no input handling, then ends with MOK.
            game.startTime = System.currentTimeMillis();
            while (System.currentTimeMillis() - game.startTime < (game.wordChangeTime + 1) * 3000) {
                disp.update();
            }
            iReturn = MOK;
        }


        // Frame counter for the nWait timeout.
        int ntt = 0;
        // A pending key equal to MCLOSE's value is kept; any other key is dropped before the loop
        // reads input.
        if (disp.getKey() != MCLOSE)
            disp.clearKey();
        // Classes 5, 6 and 7 already hold MOK, so they skip the loop. Class 4 never enters it and
        // returns 0 when the text runs out without the corner tap.
        while (iReturn == 0 && nClass != 4) {
            int nKey = disp.getKey();
            int npt = disp.getPointer();
            Log.d("dialog", "clearPointer");
            // The pointer is cleared every frame, so one tap is handled once.
            disp.clearPointer();
            int x, y;
            if (npt != 0) {
                x = npt >> 16;
                y = npt & 65535;
                int bx = (MainDisp.decWidth - nInfoWidth) / 2;
                int by = nInfoY;
                int ey = by + nInfoHeight;
                if (strOpt != null) {
                    // Option rows start 5 px above the end of the text. Area 0 becomes a 60 px
                    // strip at the left just below the options, reported as SOFTKEY1 so the key
                    // switch confirms.
                    int i = bx + nInfoWidth / 2, by1 = by + strInfo.length * disp.nLineH - 5,
                            ey1 = by1 + strOption.length * disp.nLineH;
                    int nc = disp.getPointerNum(x, y, strOption.length, 1, 0, by1,
                            MainDisp.decWidth, disp.nLineH, 0, 0);
                    // -1 means the tap missed every row, and the selection stays.
                    if (nc != -1)
                        nInfoSelect = (byte) nc;
                    disp.setPointerRect(0, 0, ey1, 60, disp.nLineH, MainDisp.KEY_SOFTKEY1);
                    nKey = disp.PointerArea(x, y);
                } else {
                    ey -= 8;
                    disp.pointerMessage(x, y);
                    // With no buttons, a tap anywhere closes. In a conversation, the right half
                    // maps to MCLOSE and the left half to SOFTKEY1, and the key switch below
                    // handles both.
                    if ((nInfoType & (MOK | MCANCEL | MCLOSE)) == 0) {
                        if (nClass != 1) {
                            if (MainDisp.isInRect(new int[]{0, 0,
                                            MainDisp.decWidth, MainDisp.decHeight}, x,
                                    y))
                                iReturn = MCLOSE;
                        } else {
                            disp.setPointerRect(0, (MainDisp.decWidth) / 2, 0,
                                    (MainDisp.decWidth) / 2,
                                    MainDisp.decHeight, MCLOSE);
                            disp.setPointerRect(1, 0, 0, (MainDisp.decWidth) / 2,
                                    MainDisp.decHeight, MainDisp.KEY_SOFTKEY1);
                            nKey = disp.PointerArea(x, y);
                        }
                    }
                    int by1 =
                            ey - disp.nLineH - 6, ey1 = ey - 2;
                    // Close answers a 12 px strip at the right edge near the bottom of the box.
                    // Cancel answers the 200 px square at the bottom right, OK the one at the
                    // bottom left. OK is tested last, so it wins where the squares overlap.
                    if ((nInfoType & (MCLOSE)) == (MCLOSE) &&
                            MainDisp.isInRect(new int[]{MainDisp.decWidth - 12, by1,
                                    MainDisp.decWidth, ey1}, x, y))
                        iReturn = MCLOSE;
                    if ((nInfoType & MCANCEL) == MCANCEL &&
                            MainDisp.isInRect(new int[]{MainDisp.decWidth - 200,
                                    MainDisp.decHeight - 200, MainDisp.decWidth + 0,
                                    MainDisp.decHeight}, x, y))
                        iReturn = MCANCEL;
                    if ((nInfoType & MOK) == MOK &&
                            MainDisp.isInRect(new int[]{0, MainDisp.decHeight - 200, 200,
                                    MainDisp.decHeight}, x, y))
                        iReturn = MOK;
                }
            }
            if (nKey != 0) {

                // Up and down move through the options. The key is cleared in disp, but the local
                // copy still reaches the switch. The scroll offset grows when more rows remain
                // below the selection than fit in the remaining scroll.
                if (strOpt != null) {
                    nInfoSelect = (byte) MainDisp
                            .runLRUD(nInfoSelect, strOption.length, nKey,
                                    2 | 4);
                    disp.clearKey();
                    if (disp.nMaxH > 0) {
                        int lh = strOption.length - nInfoSelect;
                        if (lh > disp.nMaxH - disp.nOffset) {
                            disp.nOffset++;
                        }
                    }
                } else {
                    // Without options, the keys scroll overflowing text within 0 to nMaxH.
                    if (disp.nMaxH > 0)
                        disp.nOffset = MainDisp.runLRUD(disp.nOffset, disp.nMaxH, nKey, 2);
                }
                switch (nKey) {
                    // Clear prefers cancel over close; a box with no buttons simply closes.
                    case MainDisp.KEY_CLEAR:
                        if ((nInfoType & (MOK | MCANCEL | MCLOSE)) == 0)
                            iReturn = MCLOSE;
                        if ((nInfoType & MCANCEL) == MCANCEL)
                            iReturn = MCANCEL;
                        else if ((nInfoType & MCLOSE) == MCLOSE)
                            iReturn = MCLOSE;
                        break;
                    // MCLOSE is assigned last, so it beats MOK; for example, MOK|MCLOSE returns
                    // MCLOSE.
                    case MainDisp.KEY_SOFTKEY1:
                    case MainDisp.KEY_NUM5:
                    case MainDisp.KEY_SOFTKEY3:
                        if ((nInfoType & (MOK | MCANCEL | MCLOSE)) == 0)
                            iReturn = MCLOSE;
                        if ((nInfoType & MOK) == MOK)
                            iReturn = MOK;
                        if ((nInfoType & MCLOSE) == MCLOSE)
                            iReturn = MCLOSE;
                        break;
                    // While game.isDialog is true, SOFTKEY2 skips the box: it sets jumpDialog and
                    // returns MOK whatever the buttons. Otherwise it acts like clear.
                    case MainDisp.KEY_SOFTKEY2:
                        if (game.isDialog) {
                            game.jumpDialog = true;
                            iReturn = MOK;
                            break;
                        }

                        if ((nInfoType & (MOK | MCANCEL | MCLOSE)) == 0)
                            iReturn = MCLOSE;
                        if ((nInfoType & MCANCEL) == MCANCEL) {
                            iReturn = MCANCEL;
                            break;
                        } else if ((nInfoType & MCLOSE) == MCLOSE)
                            iReturn = MCLOSE;
                        break;
                }
            }

            // Per-frame counters; nGameStatus[0] drives the portrait animation and the arrow bob
            // in draw.
            game.bUpdate |= 1;
            game.nGameStatus[0]++;
            disp.update();
            ntt++;
            disp.nTimer++;
            // Example: with nWait 60, the box ends with MOK on frame 61, but only when MCLOSE is
            // set or nInfoType is exactly 0.
            if ((nWait > 0 && ntt > nWait) && ((
                    nInfoType & MCLOSE) == MCLOSE || nInfoType == 0))
                iReturn = MOK;
        }

        disp.clearKey();
        idInfo = null;
        // Example: option 3 selected and ended with MOK gives 0x301.
        if (strOption != null)
            iReturn |= nInfoSelect << 8;

        strInfo = null;
        B_strInfo = null;
        strSpeaker = "";
        strOption = null;
        nSetColor = 0;
        // MUPDATE sets bUpdate to 127 and runs one more update after the box's state is cleared.
        if ((nt & MUPDATE) != 0) {
            game.bUpdate = 127;
            disp.update();
        }

        return iReturn;
    }

    /**
     * Fills B_strInfo, and for a conversation blocks until the reader pages through. Other classes
     * return right after the copy.
     */
    void nBystep(String n_strInfo[], int nheight, boolean bSound, int width, int InfoY, int nClass) {
        clearStepMessage();
        disp.clearKey();
        disp.clearPointer();
        // Takes over the caller's geometry, so byStepDrawMessage clips to it.
        nInfoHeight = (short) nheight;
        nInfoWidth = (short) width;
        nInfoY = (short) InfoY;

        B_strInfo = new String[n_strInfo.length];
        B_strInfo[0] = "";
        int d = 0;
        for (; d < n_strInfo.length; d++) {
            B_strInfo[d] = n_strInfo[d];
        }
        // 颜色标记跨行时，把颜色带到下一行开头
        for (d = 0; d < n_strInfo.length; d++) {
            // have marks a colour marker still open at the end of the line, meaning a '&' with no
            // '|' after it; tem indexes its colour digit.
            boolean have = false;
            int tem = 0;
            for (int j = 0; j < B_strInfo[d].length(); j++) {
                if (B_strInfo[d].charAt(j) == '&') {
                    have = true;
                    tem = j + 1;
                }
                if (have == true) {
                    if (B_strInfo[d].charAt(j) == '|') {
                        have = false;
                    }
                }
            }
            // Example: "ab&1cd" followed by "ef" makes the second line "&1ef"; the carried marker
            // is scanned again, so it can pass on through later lines.
            if ((have == true) && d + 1 < n_strInfo.length) {
                B_strInfo[d + 1] = "&" + B_strInfo[d].charAt(tem) + B_strInfo[d + 1];
            }
        }
        if (nClass == 1) {
            // Page size is nFrameHeight / nLineH - 1, which is 3 lines for a conversation.
            // Example, 7 lines: pages start at 0, 3 and 6, and the last page is left for setInfo's
            // input loop; 3 or fewer lines never wait here.
            for (d = 0; d + nFrameHeight / disp.nLineH - 1 < n_strInfo.length; ) {
                // Keeps timers and redraws running until a confirm key, SOFTKEY2 or a touch
                // arrives.
                while (disp.getKey() != MainDisp.KEY_SOFTKEY1 && disp.getKey() != MainDisp.KEY_SOFTKEY2 &&
                        disp.getKey() != MainDisp.KEY_SOFTKEY3 && disp.getKey() != MainDisp.KEY_NUM5 &&
                        disp.getPointer() == 0) {
                    disp.nTimer++;
                    game.nGameStatus[0]++;
                    game.bUpdate |= 1;
                    disp.update();
                }
                // SOFTKEY2 leaves at once, without clearing key or pointer; the remaining pages
                // are not shown, and nFirstLine stays on the current page.
                if (disp.getKey() == MainDisp.KEY_SOFTKEY2) {
                    return;
                }
                disp.clearKey();
                disp.clearPointer();
                d += nFrameHeight / disp.nLineH - 1;
                nFirstLine = d;
            }
        }

        disp.clearKey();
        disp.clearPointer();
    }

    /**
     * Resets paging and the spacing counters; nBystep calls it before copying new text.
     */
    public void clearStepMessage() {
        nFirstLine = 0;
        nwidthc = 0;
        nwidthb = 0;
        B_strInfo = null;
    }

    /**
     * Draws the speaker header for the current class, then up to nMaxLine lines of B_strInfo from
     * nFirstLine, one character at a time so each can carry its own colour.
     */
    void byStepDrawMessage(Graphics g, int px, int py, short[] idMsg, int nMaxLine, int nColor) {
        int by = py, id = 0;
        switch (nCharType) {
            case 1://对话
                if (idMsg != null) {
                    // The portrait sits at the left edge or at the right edge, aligned with the
                    // top of the conversation frame.
                    if (imgHeadType == 1) {
                        disp.drawFrame(g, idMsg, 0, MainDisp.decHeight - nFrameHeight - 5,
                                game.nGameStatus[0] / 2, -1, null);
                    } else {
                        disp.drawFrame(g, idMsg, MainDisp.decWidth, MainDisp.decHeight - nFrameHeight - 5,
                                game.nGameStatus[0] / 2, -1, null);
                    }
                }
                if (!strSpeaker.equals("")) {

                    // The name label sits on the side opposite the portrait, 99 px in from the
                    // edge.
                    if (imgHeadType == 1) {
                        disp.drawUI(g, disp.uiSTRole, MainDisp.decWidth, by - 4, 2, -1, null);
                        g.setColor(16777215); //#ffffff
                        MainDisp.drawDString(strSpeaker, MainDisp.decWidth - 99, by - 23, g, 16777215, 0, 17);
                    } else {
                        disp.drawUI(g, disp.uiSTRole, 0, by - 4, 3, -1, null);
                        g.setColor(16777215); //#ffffff
                        MainDisp.drawDString(strSpeaker, 99, by - 23, g, 16777215, 0, 17);
                    }
                }
                break;
            case 2://旁白
                // The narration name is centred above the text, and by drops one line, matching
                // the extra line setInfo reserved.
                if (idMsg != null && !strSpeaker.equals("")) {
                    disp.drawFrame(g, idMsg, MainDisp.decWidth / 2 - MainDisp.font.stringWidth(strSpeaker) / 2 - 10,
                            by + 3, 9, -1, null);
                    g.setColor(0x00FFFFFF);
                    g.drawString(strSpeaker, MainDisp.decWidth / 2 - MainDisp.font.stringWidth(strSpeaker) / 2, by,
                            0);
                    by += disp.nLineH; //<移动坐标>
                }
                break;
            case 0:

                break;


        }

        g.setClip(px, py, MainDisp.decWidth, nInfoHeight);
        int i = 0;
        int nLine = B_strInfo.length;
        // Caps the lines drawn at the caller's limit.
        if (nLine > nMaxLine)
            nLine = nMaxLine;

        int iBase = nFirstLine;

        if (iBase < 0)
            iBase = 0;
        // The colour persists across lines within one call, so an open marker also colours the
        // following line.
        byte nFontColor = 0;
        for (; i < nLine; i++) {
            // The break on the next check means the modulo never wraps.
            id = (i + iBase) % B_strInfo.length;
            if (i + iBase >= B_strInfo.length || B_strInfo[id] == null)
                break;
            int nPx = 0;
            for (int j = 0; j < B_strInfo[id].length(); j++) {
                // '&' followed by a digit selects colour 1 (red), 2 (0x70F3FF) or the caller's
                // colour; '|' resets it; the digit after '&' is not drawn.
                if (B_strInfo[id].charAt(j) == '&') {
                    nFontColor = (byte) Integer.parseInt(B_strInfo[id].substring(j + 1, j + 2));
                } else if (B_strInfo[id].charAt(j) == '|') {
                    nFontColor = 0;
                } else {
                    if (j <= 0 || B_strInfo[id].charAt(j - 1) != '&') {
                        // At the start of a line other than the last, with a colour active, the
                        // marker is prepended to the stored line and nothing is drawn at that
                        // step. The digit after it is skipped and the old first character, now at
                        // index 2, is drawn, so later frames see the marker.
                        if (j == 0 && id != B_strInfo.length - 1 && nFontColor != 0) {
                            B_strInfo[id] = "&" + nFontColor + B_strInfo[id];
                        } else {
                            switch (nFontColor) {
                                case 1:
                                    g.setColor(0xFF0000);
                                    break;
                                case 2:
                                    g.setColor(0x70F3FF);
                                    break;
                                default:
                                    g.setColor(nColor);
                                    break;
                            }


                            // Narration centres each line in the box by the whole line's width,
                            // then adds the running offset.
                            if (nCharType == 2) {
                                g.drawString("" + B_strInfo[id].charAt(j),
                                        px + 1 + nPx + nInfoWidth / 2 - disp.getMaxWidth(B_strInfo[id]) / 2, by,
                                        0);

                            } else
                                g.drawString(B_strInfo[id].charAt(j) + "", px + 1 + nPx, by + 2, 0);
                            nPx += MainDisp.font.stringWidth("" + B_strInfo[id].charAt(j));
                        }
                    }
                }
            }
            by += disp.nLineH;
        }
        g.setClip(0, 0, MainDisp.decWidth, MainDisp.decHeight);
    }

    /**
     * Draws an optional frame image with its rect origin placed at px,py and shifts the text right
     * by the frame width. It then draws as many lines from nOff as fit in wy, and the scroll
     * arrows when jiantou is set.
     */
    void drawMessage(Graphics g, int px, int py, int wx, int wy, String[] strMsg, int nOff, short[] idMsg,
                     int colorA, int colorB, boolean jiantou) {
        int iBaseX = 0;
        if (idMsg != null) {
            short rect[] = new short[4];
            disp.getFrameRect(0, 0, idMsg[0], rect, -1);
            disp.drawFrame(g, idMsg, px - rect[0], py - rect[1], disp.nTimer, -1, null);
            iBaseX += (rect[2] - rect[0]);
        }
        g.setClip(px, py, wx, wy);
        int by = py + 1, nLines = wy / disp.nLineH;
        for (int i = 0; i < nLines; i++) {
            int id = i + nOff;
            if (id >= strMsg.length)
                break;
            MainDisp.drawDString(strMsg[id], iBaseX + px + 1, by, g, colorA, colorB, 20);
            by += disp.nLineH;
        }
        g.setClip(0, 0, MainDisp.decWidth, MainDisp.decHeight);
        // The left arrow shows once the text has scrolled, the right one while another scroll step
        // remains below.
        if (disp.nOffset > 0 && jiantou)
            disp.drawUI(g, disp.uiMenu, MainDisp.decWidth / 2 - 15, MainDisp.decHeight - 19, 4, 2, null);
        if (disp.nOffset + 1 < disp.nMaxH && jiantou)
            disp.drawUI(g, disp.uiMenu, MainDisp.decWidth / 2 + 14, MainDisp.decHeight - 19, 4, 3, null);

    }

    void draw(Graphics g) {
        // bx centres the box horizontally; by and ey are its top and bottom, and by moves down as
        // content is drawn so the options and labels follow it.
        int bx = (MainDisp.decWidth - nInfoWidth) / 2;
        int by = nInfoY; //<得到对话框的起始Y位置>
        int ey = by + nInfoHeight; //<得到对话框的结束Y位置>
        int i;
        int ex = MainDisp.decWidth - 2;

        switch (nCharType) //0为弹幕、1为对话、2为旁白
        {
            case 0://弹幕
                // The barrage frame spans the full width and reaches 13 px beyond the text above
                // and below.
                disp.drawFrame(g, 0, by - 13, MainDisp.decWidth, nFrameHeight + 26, 0x130D0D, 12,
                        12, 1, 8, 0);
                drawMessage(g, bx, by - 5, nInfoWidth, nInfoHeight, strInfo, disp.nOffset, idInfo, 16777215, 0, true);
                by += strInfo.length * disp.nLineH - 5;
                break;
            case 1: //对话
            case 2://旁白
                int Row = 0;
                int wx = (MainDisp.decWidth - 10) / 2;
                // The frame grows from the centre with nDynamic. Example: decWidth 320 gives wx
                // 155; at 50 the frame starts at x 78 and is 160 px wide, at 100 it starts at 0
                // and spans the screen.
                disp.drawFrame(g, wx - nDynamic * wx / 100 + 0, by + (nFrameHeight / 2 - nFrameHeight / 2 * nDynamic / 100),
                        (MainDisp.decWidth + 0) * nDynamic / 100, (nFrameHeight + 5) * nDynamic / 100, 0x130D0D
                        , 12, 12, 1, 8, 0);
                if (nDynamic >= 100) {
                    if (B_strInfo != null) {
                        // Narration shows every line; a conversation shows 3, matching nBystep's
                        // page size.
                        if (nCharType == 2) {
                            Row = strInfo.length;
                            byStepDrawMessage(g, bx, by + 5, idInfo, Row, 16777215);
                        } else
                            byStepDrawMessage(g, bx, by + 4, idInfo, 3, 16777215);
                    }
                }
                ex -= 5;
                ey += 2;
                break;
            case 3:
                // Class 3 draws an underline through Rms.fontLine; the caption itself is drawn
                // only while fontDyna is 0, the value setInfo sets.
                disp.Rms.fontLine(g,
                        MainDisp.decWidth / 2 - MainDisp.font.stringWidth(strInfo[0]) / 2 - 8,
                        MainDisp.decHeight - MainDisp.decHeight / 4,
                        MainDisp.decWidth / 2 + MainDisp.font.stringWidth(strInfo[0]) / 2 + 8);
                if (disp.Rms.fontDyna == 0) {
                    g.setColor(16777215);
                    g.drawString(strInfo[0], MainDisp.decWidth / 2 - MainDisp.font.stringWidth(strInfo[0]) / 2,
                            MainDisp.decHeight - MainDisp.decHeight / 4, 0);
                }
                break;
            case 4: //最上面不动，滚动条


                g.setColor(0x000000);
                g.fillRect(0, 0, MainDisp.decWidth, MainDisp.decHeight);

                g.setClip(0, 0, MainDisp.decWidth, MainDisp.decHeight - 25);
                int by2 = MainDisp.decHeight;
                // Line i starts at decHeight + i * nLineH - MoveStr, so the lines enter from the
                // bottom and rise. At most 30 lines are drawn, and the clip keeps the bottom 25 px
                // clear for the skip label.
                for (i = 0; i < 30; i++, by2 += disp.nLineH) {
                    int id = i;
                    if (id >= strInfo.length)
                        break;
                    MainDisp.drawDString(strInfo[id], 12, by2 - MoveStr, g, 0x00FFFFFF, 0, 20);

                }
                MoveStr++;
                break;
            case 5: //最上面不动，滚动条

                g.setColor(0x000000);
                g.fillRect(0, 0, MainDisp.decWidth, MainDisp.decHeight);
                // Class 5 also draws a frame image at the screen centre and clips its text to the
                // lower half.
                disp.drawFrame(g, disp.nObjPos[game.nObjItem[1][1]][0], MainDisp.decWidth / 2, MainDisp.decHeight / 2, game.nGameStatus[0] / 2, -1, null);
                by2 = MainDisp.decHeight;
                g.setClip(0, MainDisp.decHeight / 2, MainDisp.decWidth, MainDisp.decHeight / 2 - 25);
                for (i = 0; i < 30; i++, by2 += disp.nLineH) {
                    int id = i;
                    if (id >= strInfo.length)
                        break;
                    MainDisp.drawDString(strInfo[id], 12, by2 - MoveStr, g, 0x00FFFFFF, 0, 20);
                }
                MoveStr++;
                break;
            case 6:

                g.setColor(0x000000);
                g.fillRect(0, 0, MainDisp.decWidth, MainDisp.decHeight);
                if (nSetColor < 0) {
                    disp.setColor(g, 16777215, nSetColor);
                } else
                    disp.setColor(g, 0, nSetColor);
                for (int s = 0; s < strInfo.length; s++) {
                    g.drawString(strInfo[s], MainDisp.decWidth / 2 -
                                    MainDisp.font.stringWidth(strInfo[s]) / 2,
                            MainDisp.decHeight / 2 - strInfo.length * disp.nLineH / 2 + disp.nLineH * s, 0);
                }
                // An ey of -20 keeps the option loop and the arrow from drawing.
                ey = -20;
                break;
            case 7:
                g.setColor(0x000000);
                g.fillRect(0, 0, MainDisp.decWidth, MainDisp.decHeight);
                int nIMAGEID = 0;
                for (i = 0; i < game.nObjItem[1].length; i++) {
                    int idObj = game.nObjItem[1][i];
                    int nSpeed = game.disp.nObjSpeed[idObj];
                    // Takes the first object in nObjItem[1] whose speed has bits 4 to 9 all set;
                    // if none matches, index 0 stays.
                    if ((nSpeed >> 4 & 63) == 63) {
                        nIMAGEID = i;
                        break;
                    }
                }
                // The animation frame advances every 200 ms since the class 7 wait began.
                disp.drawFrame(g, disp.nObjPos[game.nObjItem[1][nIMAGEID]][game.wordIndex], MainDisp.decWidth / 2, MainDisp.decHeight / 2, (int) (System.currentTimeMillis() - game.startTime) / 200, -1, null);
                break;

        }
        g.setClip(bx, by, nInfoWidth, nInfoHeight);
        if (strOption != null) {
            bx += nInfoWidth / 2;
            i = 0;
            // Options are centred in the box and stop at its bottom.
            for (; i < strOption.length && by < ey; i++) {
                int dw = MainDisp.font.stringWidth(strOption[i]) / 2;
                g.setColor(16777215); //#ffffff
                // The selected row gets a white bar with blue text.
                if (i == nInfoSelect) {
                    g.setColor(16777215); //#ffffff
                    g.fillRect(0, by, MainDisp.decWidth, disp.nLineH - 1);
                    g.setColor(255);//0000ff
                }
                g.drawString(strOption[i], bx - dw, by, 20);
                by += disp.nLineH;
            }
            by += 5;
        }

        g.setClip(0, 0, MainDisp.decWidth, MainDisp.decHeight);
        if ((nInfoType & (MOK | MCANCEL | MCLOSE)) == 0 && nCharType < 3) {
            // The arrow bobs 1 to 3 px; nGameStatus[0] values 0 to 5 give 1, 1, 2, 2, 3, 3.
            int ddx = game.nGameStatus[0] / 2 % 3 + 1;
            if (nCharType == 1) {
                disp.drawUI(g, disp.uiMenu, 15, ey - 1 - 14 + ddx, 10, 0, null);
                disp.drawUI(g, disp.uiMenu, 15, ey - 1 - 14 + ddx, 10, 1, null);

                // A conversation also shows the skip label ("跳过").
                GameUI.drawCommand(g, "", "跳过",
                        (MainDisp.decWidth - nInfoWidth) / 2, MainDisp.decHeight - 2, 0x00FFFFFF);
            } else {
                disp.drawUI(g, disp.uiMenu, ex - 12, ey - 1 - 10 + ddx, 10, 0, null);
                disp.drawUI(g, disp.uiMenu, ex - 12, ey - 1 - 10 + ddx, 10, 1, null);
            }
        }
        // Classes 4 to 6 show the skip label near the bottom left, next to their tap area.
        if (nCharType >= 4 && nCharType <= 6) {
            GameUI.drawCommand(g, "", "跳过", 10, MainDisp.decHeight - 2, 0x00FFFFFF);
        }
        // The cancel label reads "取消" with options and "否" without, one line below the content.
        if ((nInfoType & MCANCEL) == MCANCEL && nCharType != 3) {
            if (strOption != null)
                GameUI.drawCommand(g, "", "取消",
                        (MainDisp.decWidth - nInfoWidth) / 2, disp.nLineH + by - 2, 0x00FFFFFF);
            else
                GameUI.drawCommand(g, "", "否",
                        (MainDisp.decWidth - nInfoWidth) / 2, disp.nLineH + by - 2, 0x00FFFFFF);
        }
        // The OK label reads "确定" with options and "是" without, at the same height.
        if ((nInfoType & MOK) == MOK && nCharType != 3) {
            if (strOption != null) {
                GameUI.drawCommand(g, "确定", "",
                        (MainDisp.decWidth - nInfoWidth) / 2, disp.nLineH + by - 2, 0x00FFFFFF);
            } else
                GameUI.drawCommand(g, "是", "",
                        (MainDisp.decWidth - nInfoWidth) / 2, disp.nLineH + by - 2, 0x00FFFFFF);
        }

    }

    /**
     * Splits the class 6 time into three equal windows of (wordChangeTime + 1) * 1000 ms. Example,
     * wordChangeTime 1: at 1000 ms nSetColor is 1000*255/2000 = 127. From 2000 to 4000 ms it holds
     * its last value. At 5000 ms it is -(5000-4000)*255/2000 = -127.
     */
    void Fin_setColor() {
        if (System.currentTimeMillis() - game.startTime < (game.wordChangeTime + 1) * 1000) {
            nSetColor = (int) ((System.currentTimeMillis() - game.startTime) * 255L / ((game.wordChangeTime + 1) * 1000));
        }
        else if (System.currentTimeMillis() - game.startTime > (game.wordChangeTime + 1) * 2000) {
            nSetColor = -(int) ((System.currentTimeMillis() - game.startTime - (game.wordChangeTime + 1) * 2000) * 255L / ((game.wordChangeTime + 1) * 1000));
        }
    }
}
