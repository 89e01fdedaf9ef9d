/*
 * Drives the game's screen and main loop. The constructor reads a packed index asset whose offset
 * tables let resLoadUI, resLoadData, resLoadMap and resLoadRes seek directly to one record in the
 * other packed assets, and per-id reference counts decide which images and frame tables resetDib
 * keeps in memory. run() plays a short logo countdown, loads the shared UI sets, builds the Games
 * and RMSMg objects, then ticks at least 30 ms apart through updateKeyStates, updateWorld and a
 * repaint request. Input callbacks only record state, which getKey and getPointer poll once per
 * tick, and touch rectangles registered with setPointerRect turn taps into the same key codes.
 * nStatus is the shared screen state: key handlers set PressKey, updateWorld acts on it to switch
 * screens, and paint draws whatever nStatus names.
 */
package com.yc;

import android.graphics.Bitmap;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.obvator.thor4.GameActivity;
import com.obvator.thor4.GameThread;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import sevn.android.api.lcdui.Font;
import sevn.android.api.lcdui.Graphics;
import sevn.android.api.lcdui.Image;
import sevn.android.api.media.Manager;
import sevn.android.api.media.Player;
import sevn.android.api.media.VolumeControl;

public class MainDisp implements Runnable {

    /**
     * Element-type codes for loadData and writeData. Each array on disk is a short length followed
     * by that many elements of the chosen type.
     */
    static final byte DT_STRING = 0;
    static final byte DT_INT = 1;
    static final byte DT_SHORT = 2;
    static final byte DT_BYTE = 3;
    /**
     * Indexes into strGameData, the string table read by the constructor. IDS_MENUS2 and IDS_SMS
     * share the value 11, and no constant uses 15. Several entries hold many lines joined by '\n',
     * which getSubString picks apart.
     */
    static final byte IDS_MENUS = 0;
    static final byte IDS_MENUR = 1;
    static final byte IDS_STUDIO = 2;
    static final byte IDS_HELP = 3;
    static final byte IDS_INFO = 4;
    static final byte IDS_CMD = 5;
    static final byte IDS_LOAD = 6;
    static final byte IDS_MAP = 7;
    static final byte IDS_STRING = 8;
    static final byte IDS_TIPS = 9;
    static final byte IDS_SAVEMAP = 10;
    static final byte IDS_MENUS2 = 11;
    static final byte IDS_SMS = 11;
    static final byte IDS_ABOUT = 12;
    static final byte IDS_JJC = 13;
    static final byte IDS_PLAYERINFO = 14;
    static final byte IDS_LEVEL = 16;
    static final byte IDS_POINTINFO = 17;
    static final byte IDS_TASK = 18;
    /**
     * Value of nStatus for the title menu. The other screen states are instance constants, and the
     * option, help, about and select-player screens use the bare numbers 2, 3, 4 and 20 in the
     * status switches.
     */
    public static final byte STMenu = 100;
    /**
     * Powers of two, so several of them can be combined into one flag value.
     */
    static final byte MOK = 1;
    static final byte MCANCEL = 2;
    static final byte MCLOSE = 4;
    static final byte MUPDATE = 8;
    /**
     * Key codes compared against the value that keyPressed stores after remapping through
     * keyTable. The same codes come from touch areas, because PointerArea returns the key stored
     * with a rectangle.
     */
    public static final int KEY_SOFTKEY1 = -6;
    public static final int KEY_SOFTKEY2 = 4;
    public static final int KEY_SOFTKEY3 = 23;
    public static final int KEY_NUM0 = 7;
    public static final int KEY_NUM1 = 8;
    public static final int KEY_NUM2 = 9;
    public static final int KEY_NUM3 = 10;
    public static final int KEY_NUM4 = 11;
    public static final int KEY_NUM5 = 12;
    public static final int KEY_NUM6 = 13;
    public static final int KEY_NUM7 = 14;
    public static final int KEY_NUM8 = 15;
    public static final int KEY_NUM9 = 16;
    public static final int KEY_STAR = 17;
    public static final int KEY_POUND = 18;
    public static final int KEY_UP_ARROW = 19;
    public static final int KEY_DOWN_ARROW = 20;
    public static final int KEY_LEFT_ARROW = 21;
    public static final int KEY_RIGHT_ARROW = 22;
    /**
     * Not a device key. keyPressed and pointerPressed set it while nStatus is STPause, and
     * Fin_turnStatus treats it as the resume request.
     */
    public static final int KEY_PAUSE = 100;
    static final int KEY_MENU = -9;
    static final int KEY_CLEAR = -8;
    public static final int FULL_ALPHA = 255;
    /**
     * Physical screen size. run divides it by the design size to get the px and py scale factors.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static float px;
    public static float py;
    /**
     * Current screen state, shared by the input dispatch, updateWorld and paint. It is static, so
     * every instance sees the same value.
     */
    public static byte nStatus;
    /**
     * Design-space size used for every layout calculation. It is read from the index asset only
     * when the device flag in its header is set.
     */
    public static short decWidth;
    public static short decHeight;
    public static int lastSaveID = -1;
    static byte decID = 0;
    protected static Font font = Font.getFont(
            Font.FACE_SYSTEM,
            Font.STYLE_PLAIN,
            Font.SIZE_SMALL);
    /**
     * While true the main loop still polls input but skips world updates and repaints. hideNotify
     * sets it, and showNotify and Fin_turnStatus clear it.
     */
    public static boolean bSleepThread = false;
    public static boolean bFirstReadInfo = false;
    static boolean link_show = false;
    static boolean sound_show;
    /**
     * Reference count per frame table, parallel to nFramePos. resetDib drops a table when its
     * count reaches zero and loads it again when the count rises above zero.
     */
    private static byte[] nFramCount;
    /**
     * Asset names opened through the activity's AssetManager. The index file is read once in the
     * constructor, and the others are reopened and seeked for each record.
     */
    private String strResource = "res.png";
    private String strUIResource = "resUI.bin";
    private String strDataSets = "resDataSets.bin";
    private String strFiles = "resFiles.bin";
    private String strImg = "resimg.png";
    private String resFrame = "resFrame.bin";
    /**
     * paint draws the loading overlay only while this is true. run clears it during the logo
     * countdown so no percentage shows there.
     */
    private boolean bLoadShow = true;
    /**
     * When false, resetDib loads images without moving nLoadPecent or requesting repaints.
     * replaceUI uses this to swap images silently.
     */
    public boolean bDrawLoad = true;
    /**
     * Four extra UI holders that Fin_freeData releases with the other shared UI sets.
     */
    private Vector[] vctUI = new Vector[4];
    /**
     * Pairs of (raw code, mapped code) read from the device section of the index. keyPressed scans
     * the even slots and replaces a matching code with the odd slot that follows it.
     */
    public byte[] keyTable = null;
    /**
     * Key state polled by getKey. nKey is the held code, nPressed is 0 or -1 after a new press,
     * and nReleased counts down after a release.
     */
    private int nKey = 0;
    private byte nPressed = 0;
    private byte nReleased = 0;
    /**
     * Set to -1 by keyReleased. The next getKey still returns the key once, then clears it, so a
     * tap shorter than one tick is not lost.
     */
    public int nStop = 0;
    /**
     * During the logo this counts down from 5. Afterwards the main loop increments it every tick,
     * and paint divides it to pace pulsing arrows and animations.
     */
    public int nTimer = 0;
    Image lastImg = null;
    Image exitImg = null;
    /**
     * Line pitch for text, two pixels more than the font height. It is used to work out how many
     * lines fit on a scrolling screen.
     */
    protected byte nLineH = (byte) (font.getHeight() + 2);
    public Vector uiMenu = new Vector();
    protected Vector uiImg = new Vector();
    private boolean bStopThread = false;
    private final byte STLogo = 0;
    private final byte STStart = 1;
    public final byte STRun = 101;
    public final byte STPause = 102;
    public final byte STRms = 103;
    public final byte STLoading = 104;
    public final byte STDialogue = 105;
    public final byte STLink = 106;
    public final byte STMusic = 107;
    public final byte STAnimation = 108;
    public final byte STHiScore = 109;
    public final byte STUpLoadScore = 110;
    public final byte STTengxunLink = 111;
    public final byte MNewGame = 0;
    public final byte MLoadGame = 1;
    public final byte MOption = 2;
    public final byte MHelp = 3;
    public final byte MAbout = 4;
    public final byte MMoreGame = 5;
    public final byte MQuit = 6;
    public final byte MSelectPlayer = 20;
    /**
     * When false, the shop soft key in the running game shows a notice instead of opening the shop
     * screen.
     */
    public boolean ShopOpen = true;
    Image EffectBuffer;
    Graphics gg;
    /**
     * Two key colours that Fin_LightArray and Fin_BatLightArray leave transparent. If either is
     * zero when argb is -1, Fin_LightArray takes it from the image's first or second pixel.
     */
    public int ntestRGB = -65281;
    public int ntestAlp = 1677215;
    /**
     * When true, paint draws the running game through Fin_GrayArray as a grayscale copy instead of
     * drawing it directly.
     */
    boolean GrayScreen = false;
    Bitmap bitmap;
    public int RectH;
    public int RectW;
    public int RectX;
    public int RectY;
    public int RectY2;
    protected int[] aera;
    protected int alpha;
    private int arms;
    public Bitmap cover1;
    public Games game;
    public Image logo1;
    public Image logo2;
    public Image logo3;
    protected byte nInfoSelect;
    protected byte nInfoType;
    /**
     * Loading progress. A value of -1 or 0 hides the overlay, and 1 to 100 is drawn as a
     * percentage by paint. resetDib, resLoadUI and resLoadMap advance it.
     */
    public byte nLoadPecent;
    int nMap;
    public int nMaxH;
    /**
     * Shared cursor whose meaning depends on nStatus: the menu button, the help or about scroll
     * line, the volume step on the music screen, or the info scroll on the select-player screen.
     */
    public int nOffset;
    public int nOffsetX1;
    public int nOffsetX2;
    public int nOffsetX3;
    public int nOffsetX4;
    public int nOffsetY;
    /**
     * Screen to return to when the option, help, about, select-player or load screen closes.
     */
    public byte nOldStatus;
    public byte nPreDialogStatus;
    /**
     * Screen saved by hideNotify before switching to STPause. Fin_turnStatus restores it.
     */
    public byte nSaveMainStatus;
    /**
     * Game sub-status to re-enter after a save is loaded from the load screen. Zero skips that
     * step.
     */
    public byte nSaveStatus;
    protected String[] strOpt;
    public String[] strSendFail;
    public String[] strSendOk;
    public String[] strSending;
    private Thread thread;
    protected Vector uiSTStatus = new Vector();
    protected Vector uiSTRole = new Vector();
    protected Vector uiNumValue = new Vector();
    protected Vector uiBigNumValue = new Vector();
    protected Vector uiStartMenu = new Vector();
    protected Vector uiStartMenuA = new Vector();
    protected Vector uiLoading = new Vector();
    protected Vector uiTitle = new Vector();
    protected Vector uiAnimation = new Vector();
    protected Vector uiSelectPlayer1 = new Vector();
    protected Vector uiSelectPlayer2 = new Vector();
    protected Vector uiSelectPlayer3 = new Vector();
    protected Vector uiSelectPlayer4 = new Vector();
    protected Vector nSkillData = new Vector();
    protected Vector nCharacterData = new Vector();
    protected Vector nAttackData = new Vector();
    public int nLoadingTime = 0;
    public int nAnimationTime = 0;
    public int nAnimationLength = 0;
    protected byte[] nSMSData = new byte[2];
    protected byte[] nSMSEver = new byte[8];
    protected byte[] nSMSSendNum = new byte[12];
    /**
     * Picks which line of the IDS_TIPS string the loading overlay shows. resLoadMap sets it from
     * game.getRand(8).
     */
    protected byte TipsNum = 0;
    /**
     * When false, Fin_turnStatus also sets bStopThread, which ends the main loop after the current
     * tick.
     */
    boolean Bversion = true;
    boolean BIsLoading = false;
    int nLogoTime = 0;
    /**
     * One-shot confirm or back signal. The key handlers set it, and the matching updateWorld
     * branch acts on it and clears it in the same tick.
     */
    boolean PressKey = false;
    /**
     * True from the end of run's setup until the first STMusic confirm, which runs the one-time
     * setup branch while this is set.
     */
    boolean initGame = false;
    boolean initLoading = false;
    boolean isInfoTalk = false;
    int iReturn = 0;
    /**
     * Ticks between scripted tutorial steps. Step k of a guide fires when that guide's timer
     * equals k times this value, so step 3 fires at tick 30.
     */
    private short nBasicOperateTime = 10;
    /**
     * Lines of the selected character's description wrapped for the select-player screen. paint
     * refills it from PlayerInfo each frame.
     */
    public String[] SelectPlayerInfo = new String[]{""};
    // background music index per toll gate
    public byte[] sound = {
        1, 1, 1, 2, 2, 2, 3, 3, 4, 4,
        1, 1, 1, 1, 1, 1, 1, 1, 1,
        2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
        3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
        5, 5, 5, 5, 5,
        6, 6, 6, 6, 0, 6, -1, -1, 7, 0, -1, -1,
        10, 8, 4, 9, 9, 9, 9, 6, 6, 8, 6, 6, 6, 9, 7, 7, 9, 7, 8};
    /**
     * Page of the STLink screen: 0 is the exit image, 1 is the last page. paint and the STLink
     * input branch switch on it.
     */
    int num = 0;
    /**
     * While true, hideNotify does nothing, so the game is not paused. showNotify clears it.
     */
    public boolean sms_canvas = false;
    public Image cover;

    /**
     * Reads the index asset in a fixed order. The header int gives the number of offset tables in
     * its top byte and the device flag in bit 23, and then come the offset tables, strings, game
     * ints, areas, UI replacement ids, draw entries, object motion data, the optional device
     * section and the image-swap table. The whole read sits in one try with an empty catch, so a
     * short or corrupt file leaves the later fields null.
     */
    public MainDisp() {
        try {
            int i, nSize;
            InputStream inData = GameActivity.getInstance().getAssets().open(strResource);
            DataInputStream in = new DataInputStream(inData);
            nSize = in.readInt();
            // For a header of 0x07800000, shifting by 24 gives 7 offset tables, and bit 23 is set,
            // so the device section is read further on.
            boolean bDevice = ((nSize >> 23) & 1) != 0;
            nResPos = new int[nSize >> 24][];
            for (i = 0; i < nResPos.length; i++) {
                nResPos[i] = (int[]) loadData(in, 0, DT_INT);
            }
            // Table 3 is used only for its length, which fixes how many image slots and image
            // reference counters exist.
            drawImg = new Image[nResPos[3].length];
            nImgCount = new byte[drawImg.length];
            for (i = 0; i < nImgCount.length; i++) {
                nImgCount[i] = 0;
            }

            // A UTF string is read and discarded only to move the stream past it.
            in.readUTF();

            strGameData = (String[]) loadData(in, 0, DT_STRING);
            nGameData = (int[]) loadData(in, 0, DT_INT);
            nArea = (int[]) loadData(in, 0, DT_INT);

            nUIRplcmt = (short[]) loadData(in, 0, DT_SHORT);
            for (i = 0; i < vctUI.length; i++) {
                vctUI[i] = new Vector();
            }
            // The stored count is in entries, and each entry is two ints, so 300 entries become
            // 600 ints. The array sized here is replaced by the one loadData returns.
            nSize = in.readShort() << 1;
            nDrawPos = new int[nSize];
            nDrawPos = (int[]) loadData(in, nDrawPos.length, DT_INT);

            nSize = nResPos[6].length;
            nFramePos = new int[nSize][];
            nFramCount = new byte[nSize];

            // A non-positive count is taken as having wrapped past a byte range, so 0 becomes 256.
            nSize = in.readShort();
            if (nSize <= 0) {
                nSize += 256;
            }
            nObjSpeed = new int[nSize];
            nObjPos = new short[nSize][][];
            int j;
            for (i = 0; i < nSize; i++) {
                nObjSpeed[i] = in.readInt();
                // Each object record is a speed int, then a signed byte giving how many
                // length-prefixed short arrays follow.
                short ns = in.readByte();
                nObjPos[i] = new short[ns][];
                for (j = 0; j < ns; j++) {
                    nObjPos[i][j] = (short[]) loadData(in, 0, DT_SHORT);
                }
            }

            // Present only when header bit 23 is set. Without it decWidth and decHeight keep their
            // default of zero.
            if (bDevice) {
                decID = in.readByte();
                decWidth = in.readShort();
                decHeight = in.readShort();

                byte nc = in.readByte();
                if (nc > 0) {
                    // nc is a count of pairs, so twice that many bytes are read for keyTable.
                    keyTable = (byte[]) loadData(in, nc << 1, DT_BYTE);
                }
            }

            // Image-swap table: one row per swappable slot, each row listing alternative image
            // ids. Every huanImageIndex starts at 0, which means no swap is active for that row.
            short lenght = in.readShort();
            if (lenght > 0) {
                huanImageId = new short[lenght][];
                huanImageIndex = new short[lenght];
                for (i = 0; i < lenght; i++) {
                    short l = in.readShort();
                    huanImageId[i] = new short[l];
                    for (j = 0; j < l; j++) {
                        huanImageId[i][j] = in.readShort();

                    }

                }
            }

            in.close();
            // The select-player description text starts this far down the screen, 30 pixels below
            // the middle.
            deltaY = (decHeight / 2) + 30;
            try {
                cover =  Image.createImage("/cover.png");
            } catch (IOException e) {
                e.printStackTrace();
            }

            Vector data = new Vector();
            resLoadData(0, data);
        } catch (Exception e) {
        }
    }

    /**
     * Releases a map's references with flag 0, which only decrements the counts. The images
     * themselves go away at the next resetDib call with bit 1. The resetDib call has to run before
     * dibInfo and frameInfo are nulled, because it reads them.
     */
    void freeMap(Games map) {
        map.drawObjs.removeAllElements();
        map.buildings.removeAllElements();
        map.npcs.removeAllElements();
        resetDib(map.dibInfo, map.frameInfo, 0);
        map.dibInfo = null;
        map.frameInfo = null;
        map.strName = null;
        map.mapInfo = null;
        map.nMask = null;
        map.mapItem = null;
        map.strItemInfo = null;
        map.nItemInfo = null;
        map.nMapData = null;
    }

    /**
     * Resets the four swap rows to the base column of the selected character: column 0 for
     * character 0, columns 8 and 12 for character 1, and columns 16 and 24 for character 2. Any
     * other SelectPlayer value leaves the swaps untouched.
     */
    void freeImg() {
        if (game.SelectPlayer == 0) {
            replaceUI(0, 0);
            replaceUI(1, 0);
            replaceUI(2, 0);
            replaceUI(3, 0);
        } else if (game.SelectPlayer == 1) {
            replaceUI(0, 8);
            replaceUI(1, 12);
            replaceUI(2, 12);
            replaceUI(3, 12);
        } else if (game.SelectPlayer == 2) {
            replaceUI(0, 16);
            replaceUI(1, 24);
            replaceUI(2, 24);
            replaceUI(3, 24);
        }
    }

    /**
     * Replaces the current map with map id. It returns false only when table 5 is missing or id is
     * out of range. Otherwise it returns true even if reading fails part way, because read errors
     * are swallowed. The shared UI and data sets are loaded next, and then the map's images and
     * frames are counted, and also loaded when bSet is true.
     */
    boolean resLoadMap(int id, Games map, boolean bSet) {
        boolean loaded = true;
        nMap = id;
        freeMap(map);

        // -1 hides the loading overlay. It is raised to 10 below only once the game has left the
        // logo state, that is when nStatus is at least 1.
        nLoadPecent = -1;

        if (nResPos[5] == null || id < 0 || id >= nResPos[5].length) {
            loaded = false;
        } else {
            InputStream inData = null;
            // Map 3, for example, is read from resmap3.bin.
            String strMap = "resmap" + (id) + ".bin";
            if (nStatus >= 1) {
                TipsNum = (byte) game.getRand(8);
                nLoadPecent = 10;
            }
            try {
                inData = GameActivity.getInstance().getAssets().open(strMap);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            DataInputStream in = new DataInputStream(inData);
            try {
                map.strName = in.readUTF();
                map.dibInfo = (short[]) loadData(in, 0, DT_SHORT);
                map.frameInfo = (short[]) loadData(in, 0, DT_SHORT);

                String[] strInfo = (String[]) loadData(in, 0, DT_STRING);
                int[] nInfo = (int[]) loadData(in, 0, DT_INT);
                map.mapInfo = new byte[12];
                in.read(map.mapInfo);
                // The mask is always five ints with no length prefix, because a positive count is
                // passed.
                map.nMask = (int[]) loadData(in, 5, DT_INT);
                // The stored value counts pairs, so nc pairs are read as nc times 2 shorts.
                short nc = in.readShort();
                if (nc > 0) {
                    map.mapItem = (short[]) loadData(in, nc * 2, DT_SHORT);
                }
                int i;

                // Two object item lists follow, each a short count and then that many shorts.
                for (int m = 0; m < 2; m++) {
                    short nc1 = in.readShort();
                    map.nObjItem[m] = new short[nc1];
                    for (i = 0; i < nc1; i++) {
                        map.nObjItem[m][i] = in.readShort();
                    }
                }
                // Slot 0 of the item tables holds the map's own info strings and ints read
                // earlier. Slots 1 to nc hold the nc extra pairs stored here.
                nc = in.readShort();
                map.strItemInfo = new String[nc + 1][];
                map.nItemInfo = new int[nc + 1][];
                map.strItemInfo[0] = strInfo;
                map.nItemInfo[0] = nInfo;

                for (i = 0; i < nc; i++) {
                    map.strItemInfo[i + 1] = (String[]) loadData(in, 0, DT_STRING);
                    map.nItemInfo[i + 1] = (int[]) loadData(in, 0, DT_INT);
                }

                short mw, mh;
                // Width and height are stored as unsigned bytes, so a negative signed read is
                // corrected. A byte of 0xC8 reads as -56 and becomes 200.
                mw = in.readByte();
                mh = in.readByte();
                if (mw < 0) {
                    mw += 256;
                }
                if (mh < 0) {
                    mh += 256;
                }
                map.nMapData = new int[mh][];
                for (i = 0; i < mh; i++) {
                    map.nMapData[i] = (int[]) loadData(in, mw, DT_INT);
                }
                // With mapInfo[6] = 16, mapInfo[9] = 8, mw = 20 and mh = 10, slot 8 becomes 16*20
                // + 8*10 = 400. Slot 9 mixes the other two mapInfo bytes the same way.
                map.nWorkData[8] = (short) (map.mapInfo[6] * mw + map.mapInfo[9] * mh);
                map.nWorkData[9] = (short) (map.mapInfo[8] * mh + map.mapInfo[7] * mw);
                map.nWorkData[10] = mw;
                map.nWorkData[11] = mh;
            } catch (Exception e) {
            }

            try {
                in.close();
                Fin_LoadData();
                // Bit 0 makes resetDib increment the counts. Bit 1, added when bSet, makes it load
                // missing images and frame tables at once.
                resetDib(map.dibInfo, map.frameInfo, 1 + (bSet ? 2 : 0));
                if (nLoadPecent != -1) {
                    nLoadPecent = 100;
                    nLoadPecent = -1;
                }
            } catch (Exception e) {
            }

        }
        return loaded;
    }

    /**
     * Reads one length-prefixed array, or exactly nc elements when nc is positive. If the
     * resulting count is 0 or negative it returns null and reads nothing more. For example, nc = 0
     * with a stored short of 3 and DT_INT returns an int[3]. An unknown type code also returns
     * null after the count has been consumed.
     */
    protected Object loadData(DataInputStream in, int nc, int nClass)
            throws Exception {
        Object o = null;
        if (nc <= 0) {
            nc = in.readShort();
        }
        if (nc > 0) {
            int i;
            switch (nClass) {
                case DT_STRING: {
                    String[] str = new String[nc];
                    for (i = 0; i < nc; i++) {
                        str[i] = in.readUTF();
                    }
                    o = str;
                    break;
                }
                case DT_INT: {
                    int[] ints = new int[nc];
                    o = ints;
                    for (i = 0; i < nc; i++) {
                        ints[i] = in.readInt();
                    }
                    break;
                }
                case DT_SHORT: {
                    short[] shorts = new short[nc];
                    o = shorts;
                    for (i = 0; i < nc; i++) {
                        shorts[i] = in.readShort();
                    }
                    break;
                }
                case DT_BYTE: {
                    byte[] bytes = new byte[nc];
                    o = bytes;
                    in.read(bytes);
                    break;
                }
                default: {
                    break;
                }
            }
        }
        return o;
    }

    /**
     * Writes the format that loadData reads: a short length, then the elements. A null array, and
     * also an empty one, writes length 0, which loadData turns back into null.
     */
    protected void writeData(DataOutputStream out, Object obj, int nClass)
            throws Exception {
        if (obj == null) {
            out.writeShort(0);
        } else {
            int i;
            switch (nClass) {
                case DT_STRING: {
                    String[] str = (String[]) obj;
                    out.writeShort(str.length);
                    for (i = 0; i < str.length; i++) {
                        out.writeUTF(str[i]);
                    }
                    break;
                }
                case DT_INT: {
                    int[] data = (int[]) obj;
                    out.writeShort(data.length);
                    for (i = 0; i < data.length; i++) {
                        out.writeInt(data[i]);
                    }
                    break;
                }
                case DT_SHORT: {
                    short[] data = (short[]) obj;
                    out.writeShort(data.length);
                    for (i = 0; i < data.length; i++) {
                        out.writeShort(data[i]);
                    }
                    break;
                }
                case DT_BYTE: {
                    byte[] data = (byte[]) obj;
                    out.writeShort(data.length);
                    out.write(data);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }
    /**
     * Offset tables from the index header. [1] locates data sets, [2] files, [4] UI sets and [6]
     * frame tables; the length of [3] is the image count and the length of [5] the map count.
     */
    private int[][] nResPos;
    /**
     * Loaded images indexed by image id, with nImgCount holding their reference counts. An entry
     * is non-null only after resetDib has loaded it for a positive count.
     */
    protected Image[] drawImg;
    private byte[] nImgCount;
    protected String[] strGameData;
    protected int[] nGameData;
    protected int[] nArea;
    protected short[] nUIRplcmt;

    /**
     * Reads or writes one cell of a data-set vector built by resLoadData. Element 1 holds the
     * column formats, and row r uses elements 2r+2 (strings) and 2r+3 (ints). A format whose low
     * byte is 0 selects string index bits 8-15. Otherwise bits 8-15 pick the int, bits 16-23 the
     * bit offset and bits 24-31 the bit width, with 32 or more meaning the whole int. Format
     * 0x04080301 therefore reads (ints[3] >> 8) & 15. Sets, string cells and out-of-range rows or
     * columns return 0.
     */
    int vecGetSetData(Vector vec, int iRow, int iCol, int nValue,
            String[] strValue, boolean bSet) {
        int i = iRow * 2 + 2;
        if (i + 1 >= vec.size()) {
            return 0;
        }
        int[] nFmt = (int[]) vec.elementAt(1);
        if (iCol >= nFmt.length) {
            return 0;
        }
        int id = nFmt[iCol];
        int iPos = (id >> 8) & 0xff;
        int iOff = (id >> 16) & 0xff;
        int iBit = (id >> 24) & 0xff;

        if ((id & 0xff) == 0) {
            if (strValue != null) {
                if (bSet) {
                    ((String[]) vec.elementAt(i))[iPos] = strValue[0];
                } else {
                    strValue[0] = ((String[]) vec.elementAt(i))[iPos];
                }
            }
            return 0;
        }
        int[] dt = (int[]) vec.elementAt(i + 1);
        if (!bSet) {
            int nv = dt[iPos] >> iOff;
            if (iBit < 32) {
                nv &= ((1 << iBit) - 1);
            }
            return nv;
        }
        if (iBit >= 32) {
            dt[iPos] = nValue;
        } else {
            // Only the field's bits are cleared and rewritten, and nValue is masked to the width.
            // Writing 20 into a 4-bit field stores 4.
            int nMask = (1 << iBit) - 1;
            dt[iPos] &= ~(nMask << iOff);
            dt[iPos] |= (nValue & nMask) << iOff;
        }
        return 0;
    }
    /**
     * Pairs of ints per draw entry, read by drawImg and getItemRect. nFramePos holds the frame
     * tables of packed part words, loaded on demand by resetDib.
     */
    private int[] nDrawPos;
    protected int[][] nFramePos;
    protected int[] nObjSpeed;
    protected short[][][] nObjPos;
    public short[][] huanImageId;
    public short[] huanImageIndex;

    /**
     * Returns where part nPic of a frame lands when the frame is drawn at (px, py). Each part word
     * keeps x + 512 in bits 10-19 and y + 512 in bits 0-9, so fields of 530 and 500 give an offset
     * of (18, -12). nFrame wraps modulo the frame list length. It returns null for an empty frame,
     * for nPic past the last part, and for a vector with fewer than two elements.
     */
    short[] Fin_getFrame(short[] data, Vector vec, int px, int py, int nFrame,
            int nPic) {
        short[] result = null;
        if (data == null) {
            if (vec.size() < 2) {
                return result;
            }
            data = (short[]) vec.elementAt(1);
        }
        int[] nImg = new int[1];
        nImg[0] = data[nFrame % data.length];
        nImg = nFramePos[nImg[0]];
        if (nImg.length <= 0) {
            return result;
        }
        if (nPic > nImg.length - 1) {
            return null;
        }
        int ox = ((nImg[nPic] >> 10) & 0x3ff) - 512;
        int oy = (nImg[nPic] & 0x3ff) - 512;
        result = new short[]{(short) (ox + px), (short) (oy + py)};
        return result;

    }

    /**
     * Walks the frame's drawable parts, or only part npic when npic is not negative, and fills
     * temp with each part's rectangle. The returned width and height are those of the last part
     * visited. If no part qualifies, both are 0.
     */
    short[] Fin_getFrameWH(short[] data, Vector vec, int ox, int oy,
            int nFrame, int npic) {
        short[] result = null;
        short[] temp = new short[4];
        if (data == null) {
            if (vec.size() < 2) {
                return result;
            }
            data = (short[]) vec.elementAt(1);
        }
        int[] nImg = new int[1];
        nImg[0] = data[nFrame % data.length];
        nImg = nFramePos[nImg[0]];
        if (nImg.length <= 0) {
            return result;
        }
        if (npic > nImg.length - 1) {
            return null;
        }
        for (int i = 0; i < nImg.length; i++) {
            if (npic >= 0 && i != npic) {
                continue;
            }
            // A part whose top byte is 0xff is a marker, not an image, so drawing and measuring
            // skip it.
            if (((nImg[i] >> 24) & 0xff) == 0xff) {
                continue;
            }
            int id = (nImg[i] >> 20) & 0xfff;
            int px = ((nImg[i] >> 10) & 0x3ff) - 512;
            int py = (nImg[i] & 0x3ff) - 512;
            getItemRect(ox + px, oy + py, id, temp);
        }
        return new short[]{(short) (temp[2] - temp[0]), (short) (temp[3] - temp[1])};
    }

    /**
     * Returns a copy of the image in which every pixel except the two key colours gets alpha argb,
     * and the key colours become ntestAlp. Only the low byte of argb matters: 0x80 turns pixel
     * 0x112233 into 0x80112233. Passing -1 means full opacity (0xFF), and in that case a key
     * colour still zero is taken from the image's first pixels.
     */
    public Image Fin_LightArray(Image image, int argb) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = new int[w * h];

        try {
            image.getRGB(pixels, 0, w, 0, 0, w, h);
            if (argb == -1) {
                argb = 0xFF;
                if (ntestAlp == 0) {
                    ntestAlp = pixels[0];
                }
                if (ntestRGB == 0) {
                    ntestRGB = pixels[1];
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] != ntestRGB && pixels[i] != ntestAlp) {
                pixels[i] &= 0x00ffffff;
                pixels[i] |= (argb << 24);
            } else {
                pixels[i] = ntestAlp;
            }
        }
        return Image.createRGBImage(pixels, w, h, true);
    }

    /**
     * The first len pixels of the image act as a palette sample. They are saved in nColor and then
     * overwritten with ntestAlp so they never show. Every later pixel that equals palette entry j
     * gets alpha alphas[j]; with len 2 and alphas {64, 192}, pixels matching the second sample
     * colour become three-quarters opaque. Pixels matching no entry keep their original alpha.
     */
    private Image Fin_BatLightArray(Image image, int len, int[] alphas) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] nColor = null;
        int[] pixels = new int[w * h];
        try {
            image.getRGB(pixels, 0, w, 0, 0, w, h);
            nColor = new int[len];
            for (int i = 0; i < nColor.length; i++) {
                nColor[i] = pixels[i];
                pixels[i] = ntestAlp;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] != ntestRGB && pixels[i] != ntestAlp) {
                for (int j = 0; j < nColor.length; j++) {
                    if (pixels[i] == nColor[j]) {
                        pixels[i] &= 0x00ffffff;
                        pixels[i] |= (alphas[j] << 24);
                        break;
                    }
                }
            } else {
                pixels[i] = ntestAlp;
            }
        }
        return Image.createRGBImage(pixels, w, h, true);
    }

    /**
     * Renders the whole game into a new offscreen image of the design size, forcing a redraw
     * through bUpdate bit 0. It then writes a grayscale copy to g, weighting red, green and blue
     * 3:6:1. Red 200, green 100 and blue 50 give (600 + 600 + 50) / 10 = 125.
     */
    public void Fin_GrayArray(Graphics g) {

        EffectBuffer = Image.createImage(decWidth, decHeight);
        gg = EffectBuffer.getGraphics();
        game.bUpdate |= 0x01;
        game.draw(gg);

        int w = EffectBuffer.getWidth();
        int h = EffectBuffer.getHeight();
        int[] pixels = new int[w * h];
        EffectBuffer.getRGB(pixels, 0, w, 0, 0, w, h);
        EffectBuffer = null;

        for (int i = 0; i < pixels.length; i++) {
            // The shift sign-extends alpha values of 128 and above, but the later shift back by 24
            // restores the same top byte.
            int alphaValue = (pixels[i] & 0xff000000) >> 24;
            int red = (pixels[i] & 0x00ff0000) >> 16;
            int green = (pixels[i] & 0x0000ff00) >> 8;
            int blue = (pixels[i] & 0x000000ff);
            int gray = ((red * 3) + (green * 6) + blue) / 10;

            // Pure white of any alpha becomes 0x00FFFFFF, which is fully transparent when drawn
            // with alpha processing on.
            if ((pixels[i] & 0x00ffffff) == 0xffffff) {
                pixels[i] = 0xffffff;
            } else {
                alphaValue = (alphaValue << 24);
                red = (gray << 16);
                green = (gray << 8);
                blue = (gray);
                pixels[i] = alphaValue | red | green | blue;
            }
        }

        g.drawRGB(pixels, 0, decWidth, 0, 0, decWidth, decHeight, true);
    }

    /**
     * Draws str one character per frame part, using each part's position and the glyph width of
     * that part's draw entry. The string is pulled left by half its total width plus 7 pixels to
     * centre it. The glyph frame in uiSTRole is 7 by default, or 11, 12 or 13 when the part's
     * image id is 3, 4 or 5. Characters beyond the frame's part count are not drawn.
     */
    void Fin_drawNumber(Graphics g, Vector vec, int ox, int oy, int nFrame, String str, short[] nclip) {
        if (vec.size() >= 2) {
            short[] data = (short[]) vec.elementAt(1);
            int[] nImg = new int[1];
            nImg[0] = data[nFrame % data.length];
            nImg = nFramePos[nImg[0]];
            if (nImg.length > 0) {
                for (int i = 0; i < nImg.length && i < str.length(); i++) {
                    int id = (nImg[i] >> 20) & 0xfff;
                    int px = ((nImg[i] >> 10) & 0x3ff) - 512;
                    int py = (nImg[i] & 0x3ff) - 512;
                    id <<= 1;
                    int iwx = (nDrawPos[id + 1] >> 12) & 0xfff;
                    int imageId = (nDrawPos[id] >> 22) & 0x3ff;
                    int npic = 7;
                    if (imageId == 3) {
                        npic = 11;
                    }
                    if (imageId == 4) {
                        npic = 12;
                    }
                    if (imageId == 5) {
                        npic = 13;
                    }
                    drawString(g, ox + px - str.length() * iwx / 2 - 7, oy + py, "" + str.charAt(i), false, nclip, npic, iwx);
                }
            }
        }
    }

    /**
     * Draws every drawable part of frame nFrame % data.length, or only part nPic when nPic is not
     * negative, offset from (px, py). The clip's right and bottom edges become drawImg's width and
     * height bounds; with no clip the design size is used.
     */
    void drawFrame(Graphics g, short[] data, int px, int py, int nFrame,
            int nPic, short[] nClip) {

        int[] nImg = new int[1];
        nImg[0] = data[nFrame % data.length];
        nImg = nFramePos[nImg[0]];
        for (int i = 0; i < nImg.length; i++) {
            if (nPic >= 0 && i != nPic) {
                continue;
            }
            if (((nImg[i] >> 24) & 0xff) == 0xff) {
                continue;
            }
            int id = (nImg[i] >> 20) & 0xfff;
            int ox = ((nImg[i] >> 10) & 0x3ff) - 512;
            int oy = (nImg[i] & 0x3ff) - 512;
            int tempx, tempy;
            if (nClip != null) {
                tempx = nClip[2];
                tempy = nClip[3];
            } else {
                tempx = decWidth;
                tempy = decHeight;
            }

            drawImg(g, id, px + ox, py + oy, nClip, 0, tempx, tempy);
        }
    }

    /**
     * Draws one draw entry centred on (px, py). The first int keeps the image id in bits 22-31,
     * source x + 1024 in bits 11-21 and source y + 1024 in bits 0-10. The second keeps the
     * transform in bits 24-31, width in bits 12-23 and height in bits 0-11. Nothing is drawn when
     * the player's first furnishment slot is 0 and the image is the first swap row's base image. A
     * missing image draws nothing.
     */
    void drawImg(Graphics g, int id, int px, int py, short[] clip, int nOffx,
            int width, int height) {
        id <<= 1;
        int imageId = (nDrawPos[id] >> 22) & 0x3ff;
        if (game.player == null || game.player.nFurnishment == null || game.player.nFurnishment[0][0] != 0
                || huanImageId[0][0] != imageId) {
            if (huanImageId != null) {
                byte tempChangeID = 0;
                // Swap lookup: for each row with an active swap (index above 0), if the image
                // matches that row's base column for the current character, the row's selected
                // column is drawn instead. Row 0 uses base columns 0, 8 and 16 for the three
                // characters, and the other rows use 0, 12 and 24.
                for (int h = 0; h < huanImageId.length; h++) {
                    switch (game.SelectPlayer) {
                        case 0:
                            tempChangeID = 0;
                            break;
                        case 1:
                            if (h == 0) {
                                tempChangeID = 8;
                            } else {
                                tempChangeID = 12;
                            }
                            break;
                        case 2:
                            if (h == 0) {
                                tempChangeID = 16;
                            } else {
                                tempChangeID = 24;
                            }
                            break;

                        default:
                            break;
                    }

                    if (huanImageIndex[h] > 0 && huanImageId[h][tempChangeID] == imageId) {
                        imageId = huanImageId[h][huanImageIndex[h]];
                    }
                }
            }

            Image img = drawImg[imageId];
            int ipx = ((nDrawPos[id] >> 11) & 0x7ff) - 1024 + nOffx;
            int ipy = (nDrawPos[id] & 0x7ff) - 1024;
            int nr = (nDrawPos[id + 1] >> 24) & 0xff;
            int iwx = (nDrawPos[id + 1] >> 12) & 0xfff;
            int iwy = nDrawPos[id + 1] & 0xfff;
            int clipW = iwx, clipH = iwy;
            if (img != null) {
                // Transforms 1, 3, 6 and 7 turn the region by 90 degrees, so a 40 by 20 source
                // occupies 20 by 40 on screen, and the clip size swaps to match.
                if (nr == 1 || nr == 3 || nr == 6 || nr == 7) {
                    clipW = iwy;
                    clipH = iwx;
                }

                // The destination is the centre point minus half the on-screen size: px 100 with
                // width 20 starts at x 90.
                int dstX = px - (clipW >> 1), dstY = py - (clipH >> 1);
                int cx = dstX;
                int cy = dstY;
                int wx = (clipW) + cx;
                int wy = (clipH) + cy;
                // The drawn box is intersected with the caller's clip given as left, top, right,
                // bottom. An empty intersection returns before any drawing.
                if (clip != null) {

                    int left = (short) Math.max(cx, clip[0]);
                    int right = (short) Math.min(wx, clip[2]);
                    if (right <= left) {
                        return;
                    }
                    int top = (short) Math.max(cy, clip[1]);
                    int bottom = (short) Math.min(wy, clip[3]);
                    if (bottom <= top) {
                        return;
                    }
                    if (cx < clip[0]) {
                        cx = clip[0];
                    }
                    if (cy < clip[1]) {
                        cy = clip[1];
                    }
                    if (wx > clip[2]) {
                        wx = clip[2];
                    }
                    if (wy > clip[3]) {
                        wy = clip[3];
                    }
                }

                if (wx <= cx || wy <= cy || cx >= width || cy >= height || wx <= 0 || wy <= 0) {
                    return;
                }
                // A negative source origin is trimmed off the region and the destination moves by
                // the same amount, so the visible pixels stay in place. The region is also cut at
                // the image's right and bottom edges.
                if (ipx < 0) {
                    iwx += ipx;
                    dstX -= ipx;
                    ipx = 0;
                }
                if (ipy < 0) {
                    iwy += ipy;
                    dstY -= ipy;
                    ipy = 0;
                }
                if ((ipx + iwx) > img.getWidth()) {
                    iwx = img.getWidth() - ipx;
                }
                if ((ipy + iwy) > img.getHeight()) {
                    iwy = img.getHeight() - ipy;
                }
                // The graphics clip limits drawing to the visible part. The 90 and 270 degree
                // cases open it to the full bounds instead, and it is always reset to the design
                // size afterwards.
                g.setClip(cx, cy, wx - cx, wy - cy);

                switch (nr) {
                    case 0:
                        g.drawRegion(img, ipx, ipy, iwx, iwy, Graphics.TRANS_NONE, dstX, dstY, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 1:
                        g.setClip(0, 0, width, height);
                        g.drawRegion(img, ipx, ipy, iwx, iwy, Graphics.TRANS_ROT270, dstX, dstY, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 2:
                        g.drawRegion(img, ipx, ipy, iwx, iwy, Graphics.TRANS_ROT180, dstX, dstY, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 3:
                        g.setClip(0, 0, width, height);
                        g.drawRegion(img, ipx, ipy, iwx, iwy, Graphics.TRANS_ROT90, dstX, dstY, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 4:
                        g.drawRegion(img, ipx, ipy, iwx, iwy, Graphics.TRANS_MIRROR, dstX, dstY, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 5:
                        g.drawRegion(img, ipx, ipy, iwx, iwy, Graphics.TRANS_MIRROR_ROT180, dstX, dstY, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 6:
                        g.drawRegion(img, ipx, ipy, iwx, iwy, Graphics.TRANS_MIRROR_ROT90, dstX, dstY, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 7:
                        g.drawRegion(img, ipx, ipy, iwx, iwy, Graphics.TRANS_MIRROR_ROT270, dstX, dstY, Graphics.TOP | Graphics.LEFT);
                        break;
                }
                g.setClip(0, 0, decWidth, decHeight);

            }
        }
    }

    /**
     * Element 1 of a UI vector from resLoadUI is its list of frame-table ids, and nFrame picks one
     * of them modulo its length.
     */
    void drawUI(Graphics g, Vector vec, int px, int py, int nFrame, int nPic,
            short[] nClip) {
        if (vec.size() >= 2) {
            short[] data = (short[]) vec.elementAt(1);
            drawFrame(g, data, px, py, nFrame, nPic, nClip);
        }
    }

    /**
     * Draws a number-style string with glyph parts of uiSTRole frame npic, advancing fontW per
     * character. When bLeft is true the text is centred on px: "12" with fontW 10 starts 10 pixels
     * left. Digits map to parts 0-9, '%' and '@' to 10, '-', ':' and '/' to 11, '+' and '*' to 12.
     * Any other character keeps c - '0', and ids outside 0-17, such as a space at -16 or '$' at
     * 18, leave a blank gap.
     */
    protected void drawString(Graphics g, int px, int py, String strV, boolean bLeft,
            short[] clip, int npic, int fontW) {
        int id;
        if (bLeft) {
            px -= (strV.length() * fontW) / 2;
        }

        for (int i = 0; i < strV.length(); i++) {
            char c = strV.charAt(i);
            id = c - '0';
            switch (c) {
                case '+':
                    id = 12;
                    break;
                case '*':
                    id = 12;
                    break;
                case '-':
                    id = 11;
                    break;
                case ':':
                    id = 11;
                    break;
                case '/':
                    id = 11;
                    break;
                case '%':
                    id = 10;
                    break;
                case '$':
                    id = 18;
                    break;
                case '@':
                    id = 10;
                    break;
            }

            if (id < 0 || id > 17) {
                px += fontW;
                continue;
            }

            drawUI(g, uiSTRole, px, py, npic, id, clip);
            px += fontW;
        }
    }

    /**
     * Grows clip into the bounding box of frame table id's drawable parts placed at (ox, oy). The
     * first qualifying part sets clip and later parts only widen it. When no part qualifies, clip
     * is left unchanged.
     */
    void getFrameRect(int ox, int oy, int id, short[] clip, int iPic) {
        int[] nImg;
        int i, i1, px, py;
        short[] temp = new short[4];

        i = id;
        nImg = new int[1];
        nImg[0] = i;
        boolean bSet = false;
        nImg = nFramePos[i];
        if (nImg.length <= 0) {
            return;
        }
        for (i = 0; i < nImg.length; i++) {
            if (iPic >= 0 && i != iPic) {
                continue;
            }
            if (((nImg[i] >> 24) & 0xff) == 0xff) {
                continue;
            }
            i1 = (nImg[i] >> 20) & 0xfff;
            px = ((nImg[i] >> 10) & 0x3ff) - 512;
            py = (nImg[i] & 0x3ff) - 512;
            if (!bSet) {
                getItemRect(ox + px, oy + py, i1, clip);
                bSet = true;
            } else {
                getItemRect(ox + px, oy + py, i1, temp);

                if (clip[0] > temp[0]) {
                    clip[0] = temp[0];
                }
                if (clip[1] > temp[1]) {
                    clip[1] = temp[1];
                }
                if (clip[2] < temp[2]) {
                    clip[2] = temp[2];
                }
                if (clip[3] < temp[3]) {
                    clip[3] = temp[3];
                }
            }
        }
    }

    /**
     * Resolves entry nt of the vector's frame list, wrapped by its length, and measures the whole
     * frame.
     */
    void getItemRect(int ox, int oy, Vector vec, int nt, short[] clip) {
        if (vec.size() >= 2) {
            short[] data = (short[]) vec.elementAt(1);
            getFrameRect(ox, oy, data[nt % data.length], clip, -1);
        }
    }

    /**
     * Writes the box of draw entry id centred on (ox, oy). A 30 by 21 entry at (100, 50) gives
     * left 85, top 40, right 115, bottom 61, because the half sizes are rounded down.
     */
    void getItemRect(int ox, int oy, int id, short[] clip) {
        id <<= 1;
        int iwx = (nDrawPos[id + 1] >> 12) & 0xfff;
        int iwy = nDrawPos[id + 1] & 0xfff;
        clip[0] = (short) (ox - (iwx >> 1));
        clip[1] = (short) (oy - (iwy >> 1));
        clip[2] = (short) (clip[0] + iwx);
        clip[3] = (short) (clip[1] + iwy);
    }

    /**
     * Overwrites rectB with its intersection with rectA and returns true when the intersection is
     * not empty. A = (0,0,10,10) and B = (5,5,20,20) leave B as (5,5,10,10). If the horizontal
     * test fails, only B's left and right have been changed.
     */
    static boolean isUnionRect(short[] rectA, short[] rectB) {
        boolean bTurn = false;
        if ((rectB[0] = (short) Math.max(rectA[0], rectB[0])) < (rectB[2] = (short) Math.min(rectA[2], rectB[2]))) {

            if ((rectB[1] = (short) Math.max(rectA[1], rectB[1])) < (rectB[3] = (short) Math.min(rectA[3], rectB[3]))) {
                bTurn = true;
            }
        }
        return bTurn;
    }

    /**
     * Replaces %0 to %9 with the matching arg entry. A missing or null entry removes the
     * placeholder. A '%' before any other character is dropped and that character kept, and a
     * trailing '%' is kept. "HP %0/%1" with {"5", "9"} gives "HP 5/9", and "50%%" gives "50%".
     */
    String format(String strTxt, String[] arg) {
        String strTemp = "";
        int i, id;
        char c;
        for (i = 0; i < strTxt.length(); i++) {
            c = strTxt.charAt(i);
            if (c != '%' || i + 1 == strTxt.length()) {
                strTemp += c;
                continue;
            }
            c = strTxt.charAt(++i);
            if (c < '0' || c > '9') {
                strTemp += c;
                continue;
            }
            id = c - '0';
            if (id < arg.length && arg[id] != null) {
                strTemp += arg[id];
            }
        }

        return strTemp;
    }

    /**
     * Adjusts reference counts, then optionally syncs memory with them. With bit 0 of iFlag set
     * each listed image and frame id is counted up, otherwise down, and ids out of range are
     * ignored. Bit 1 then drops frame tables and images whose count is zero or less and loads any
     * counted one that is still missing. Without bit 1 only the counts change.
     */
    void resetDib(short[] imgIds, short[] frame, int iFlag) {
        int i, id, nCount;
        if (imgIds != null) {
            for (i = 0; i < imgIds.length; i++) {
                id = imgIds[i];
                if (id < 0 || id >= drawImg.length) {
                    continue;
                }
                if ((iFlag & 1) != 0) {
                    nImgCount[id]++;
                } else {
                    nImgCount[id]--;
                }
            }
        }
        if (frame != null) {
            for (i = 0; i < frame.length; i++) {
                id = frame[i];
                if (id < 0 || id >= nFramePos.length) {
                    continue;
                }
                if ((iFlag & 1) != 0) {
                    nFramCount[id]++;
                } else {
                    nFramCount[id]--;
                }
            }
        }

        if ((iFlag & 2) == 0) {
            return;
        }
        int nc = 0;
        nCount = 0;
        for (i = 0; i < nFramCount.length; i++) {
            if (nFramCount[i] <= 0) {
                nFramePos[i] = null;
            } else if (nFramePos[i] == null) {
                nCount++;
            }
        }

        if (nCount > 0) {
            try {
                InputStream inData = GameActivity.getInstance().getAssets().open(resFrame);
                DataInputStream in = new DataInputStream(inData);
                // Frame tables are read in one forward pass. The stream starts at the first
                // offset, each wanted table is loaded, and every unwanted table is skipped by the
                // gap to the next offset. With offsets {0, 40, 90} and only table 1 needed, the
                // pass skips 40 bytes and then loads.
                in.skipBytes(nResPos[6][0]);

                for (i = 0; i < nFramCount.length; i++) {
                    if (nFramCount[i] > 0 && nFramePos[i] == null) {
                        nFramePos[i] = (int[]) loadData(in, 0, DT_INT);
                        nc++;
                    } else if (i + 1 < nFramCount.length) {
                        in.skipBytes(nResPos[6][i + 1] - nResPos[6][i]);
                    }
                }
                in.close();
            } catch (Exception e) {
            }
        }

        nCount = 0;
        for (i = 0; i < nImgCount.length; i++) {
            if (nImgCount[i] <= 0) {
                drawImg[i] = null;
            } else if (drawImg[i] == null) {
                nCount++;

            }
        }
        if (nCount <= 0) {
            return;
        }

        // Progress starts from 10 if nothing is showing yet. The remaining share is then spread
        // evenly over the images to load: from 10 with four images the steps are 32, 55, 77 and
        // 100, each followed by a repaint request.
        if (nStatus >= 1 && nLoadPecent <= 0 && bDrawLoad) {
            nLoadPecent = 10;
        }
        nc = 0;
        final int nSavePecent = 100 - nLoadPecent;

        try {
            for (i = 0; i < nImgCount.length; i++) {
                if (nImgCount[i] <= 0) {
                    continue;
                }
                if (drawImg[i] != null) {
                    continue;
                }
                // Images are looked up by id as a root resource, so image 12 comes from "/12.png".
                drawImg[i] = Image.createImage("/" + i + ".png");

                nc++;

                if (nStatus >= 1 && bDrawLoad == true) {
                    nLoadPecent = (byte) (100 - nSavePecent + (nSavePecent * nc / nCount));
                    update();
                }

            }
            if (nLoadPecent >= 0 && bDrawLoad && !BIsLoading) {
                nLoadPecent = -1;
            }
            nLoadPecent = -1;
        } catch (Exception e) {
        }
    }

    /**
     * Releases the image ids in element 0 and frame ids in element 2 of a UI vector, then empties
     * it. Flag 0 only decrements; flag 2 decrements and then purges every image and frame whose
     * count is now zero, including those released earlier with flag 0. An empty vector touches no
     * counts.
     */
    void freeUI(Vector vec, int flags) {
        if (vec.size() > 0) {
            resetDib((short[]) vec.elementAt(0), (short[]) vec.elementAt(2),
                    flags);
        }
        vec.removeAllElements();
    }

    /**
     * Loads UI set id after releasing what vec held. The resulting elements are image ids, the
     * frame list used for drawing, and frame-table ids. With bSet false the images are only
     * counted; they load at the next resetDib with bit 1, which lets a run of calls end with one
     * call that loads everything at once. It always returns true, and a list that was empty on
     * disk is stored as null.
     */
    boolean resLoadUI(int id, Vector vec, boolean bSet) {
        freeUI(vec, 0);
        short[] imgIds = null;
        short[] frame = null;
        InputStream inData = null;
        try {
            inData = GameActivity.getInstance().getAssets().open(strUIResource);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        DataInputStream in = new DataInputStream(inData);
        try {
            in.skip(nResPos[4][id]);

            imgIds = (short[]) loadData(in, 0, DT_SHORT);
            frame = (short[]) loadData(in, 0, DT_SHORT);

            short[] data = (short[]) loadData(in, 0, DT_SHORT);

            vec.addElement(imgIds);
            vec.addElement(data);
            vec.addElement(frame);
        } catch (Exception e) {
        }

        try {
            // Each UI set adds 5 to a visible percentage, as long as the result stays below 100.
            if (nStatus >= 1 && bDrawLoad && nLoadPecent + 5 < 100) {
                nLoadPecent += 5;

            }
            in.close();
            resetDib(imgIds, frame, (bSet ? 2 : 0) + 1);
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Returns the blob stored at file offset table 2 entry id, as a short length followed by that
     * many bytes. On a read error it returns null or a partly filled array.
     */
    byte[] resLoadRes(int id) {
        InputStream inData = null;
        try {
            inData = GameActivity.getInstance().getAssets().open(strFiles);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        DataInputStream in = new DataInputStream(inData);
        byte[] data = null;
        try {
            in.skip(nResPos[2][id]);
            short nSize = in.readShort();
            data = new byte[nSize];
            in.read(data);
        } catch (Exception e) {
        }
        try {
            in.close();
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Fills data in the layout vecGetSetData expects: column labels, column formats, then a string
     * array and an int array per row. The header gives column count, row count, strings per row
     * and ints per row. It always returns true, and a read error leaves the rows read so far.
     */
    boolean resLoadData(int id, Vector data) {
        data.removeAllElements();
        short nCols, nRows;
        short nRowStr, nRowInt;
        InputStream inData = null;
        try {
            inData = GameActivity.getInstance().getAssets().open(strDataSets);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        DataInputStream in = new DataInputStream(inData);
        try {
            int i, j;
            in.skip(nResPos[1][id]);
            nCols = in.readShort();
            nRows = in.readShort();

            String[] strLabel = (String[]) loadData(in, nCols, DT_STRING);
            int[] nFormat = (int[]) loadData(in, nCols, DT_INT);
            data.addElement(strLabel);
            data.addElement(nFormat);
            nRowStr = in.readShort();
            nRowInt = in.readShort();
            for (i = 0; i < nRows; i++) {
                String[] str = new String[nRowStr];
                for (j = 0; j < nRowStr; j++) {

                    str[j] = in.readUTF();

                }
                data.addElement(str);

                int[] nData = new int[nRowInt];
                for (j = 0; j < nRowInt; j++) {
                    nData[j] = in.readInt();
                }
                data.addElement(nData);
            }

        } catch (Exception e) {
        }
        try {
            in.close();
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * A negative subIndex returns the whole entry, and otherwise line subIndex of it. An id
     * outside the table returns null.
     */
    String getString(int id, int subIndex) {
        return !((id < 0) || (id >= strGameData.length)) ? ((subIndex < 0) ? strGameData[id]
                : getSubString(strGameData[id], subIndex)) : null;
    }

    /**
     * Returns line id of a '\n'-separated string, counting from 0. "a\nb\nc" with 1 gives "b", 5
     * gives "", and a negative id gives the first line.
     */
    String getSubString(String str, int id) {
        int idd;
        while (str.length() > 0) {
            idd = str.indexOf('\n');
            String s;
            if (idd < 0) {
                s = str;
                str = "";
            } else {
                s = str.substring(0, idd);

                str = str.substring(idd + 1);
            }

            if (id <= 0) {
                return s;
            }
            --id;
        }
        return "";
    }

    /**
     * Returns the widest string in the current font and, when fw is given, stores each width at
     * the same index, so fw must be at least as long as str.
     */
    int getMaxWidth(String[] str, int[] fw) {
        if (str == null) {
            return 0;
        }

        int nMax = font.stringWidth(str[0]);

        if (fw != null) {
            fw[0] = nMax;
        }

        for (int i = 1; i < str.length; i++) {
            int n = font.stringWidth(str[i]);

            if (fw != null) {
                fw[i] = n;
            }

            if (nMax < n) {
                nMax = n;
            }

        }
        return nMax;
    }

    /**
     * Sums character widths but skips '&', '|' and the character right after '&', so "a&1b"
     * measures as "ab".
     */
    int getMaxWidth(String str) {
        if (str == null) {
            return 0;
        }
        int strWidth = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == '&' || str.charAt(i) == '|' || (i > 0 && str.charAt(i - 1) == '&')) {
                continue;
            }
            strWidth += font.stringWidth("" + str.charAt(i));
        }
        return strWidth;

    }

    /**
     * Wraps text to width w. '\n' and '$' force a break, and a character that would overflow
     * starts the next line. Mode true measures the growing line with stringWidth. Mode false sums
     * per character: charWidth + 2 for codes 1-125 and the font height for others. offsetW narrows
     * only the first line, and nDel stops markup from counting toward the width.
     */
    String[] splitString(String strTemp, int w, boolean nDel, int offsetW,
            boolean Mode) {
        char c;
        Vector v = new Vector();
        int nChars = strTemp.length();
        String strLine = "";
        int nDelLenght = 0, noffx = offsetW;
        int nLenght = 0;

        int ii;
        for (int i = 0; i < nChars; i++) {
            c = strTemp.charAt(i);

            if (c == '\n' || c == '$') {
                nLenght = 0;
                v.addElement(strLine);
                strLine = "";
                continue;
            }
            if (nDel && (c == '&' || c == '|' || (i > 0 && strTemp.charAt(i - 1) == '&'))) {
                nDelLenght += font.stringWidth(String.valueOf(c));
            }
            String str = strLine + c;

            if (Mode) {
                if (font.stringWidth(str) - nDelLenght + noffx >= w) {
                    noffx = 0;
                    nDelLenght = 0;
                    v.addElement(strLine);
                    strLine = "" + c;
                } else {
                    strLine = str;
                }
            } else {
                ii = c;
                // With width 30 and ASCII glyphs 6 wide, each character costs 8: three fit in 24,
                // and the fourth reaches 32, so the line breaks and the new line starts with 8.
                if (ii > 0 && ii < 126) {
                    ii = font.charWidth(c) + 2;
                } else {
                    ii = font.getHeight();
                }
                nLenght += ii;
                if (nLenght - nDelLenght + noffx >= w) {

                    noffx = 0;
                    nLenght = ii;
                    nDelLenght = 0;
                    v.addElement(strLine);
                    strLine = "" + c;
                } else {
                    strLine = str;
                }
            }
        }
        if (strLine.length() > 0) {
            v.addElement(strLine);
        }
        String[] strTxt = new String[v.size()];
        for (int i = 0; i < v.size(); i++) {
            strTxt[i] = (String) v.elementAt(i);
        }
        v.removeAllElements();
        return strTxt;
    }

    /**
     * Splits on every sn, keeping empty parts: "a,,b" gives {"a", "", "b"}, and a string without
     * sn gives a single element.
     */
    static String[] splitString(String str, char sn) {
        Vector v = new Vector();
        int id;

        while ((id = str.indexOf(sn)) >= 0) {
            v.addElement(str.substring(0, id));
            str = str.substring(id + 1);
        }
        v.addElement(str);
        String[] strTxt = new String[v.size()];
        for (int i = 0; i < v.size(); i++) {
            strTxt[i] = (String) v.elementAt(i);
        }
        v.removeAllElements();
        return strTxt;
    }

    /**
     * Draws a one-pixel drop shadow down and right in nc1, then the text in nc0.
     */
    static void drawDString(String str, int bx, int by, Graphics g, int nc0, int nc1) {
        g.setColor(nc1);
        g.drawString(str, bx + 1, by + 1, Graphics.TOP | Graphics.LEFT);
        g.setColor(nc0);
        g.drawString(str, bx, by, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws the text four times in nc1, offset one pixel in each direction, to form an outline,
     * then in nc0 on top.
     */
    static void draw5DString(String str, int bx, int by, Graphics g, int nc0, int nc1, int arg) {
        g.setColor(nc1);
        g.drawString(str, bx + 1, by, arg);
        g.drawString(str, bx - 1, by, arg);
        g.drawString(str, bx, by + 1, arg);
        g.drawString(str, bx, by - 1, arg);
        g.setColor(nc0);
        g.drawString(str, bx, by, arg);
    }

    /**
     * Draws the shadow one pixel above the text, using the caller's anchor.
     */
    static void drawDString(String str, int bx, int by, Graphics g, int nc0, int nc1, int arg) {
        g.setColor(nc1);
        g.drawString(str, bx, by - 1, arg);
        g.setColor(nc0);
        g.drawString(str, bx, by, arg);
    }

    /**
     * Moves a cursor within 0 to nMax-1. Bit 1 of nType enables left/right and keys 4/6, bit 2
     * enables up/down and keys 2/8, and bit 4 wraps at the ends. With ns 4 and nMax 5, down under
     * type 6 gives 0; under type 2 it stays 4.
     */
    static int runLRUD(int ns, int nMax, int nKey, int nType) {
        if (((nKey == KEY_DOWN_ARROW || nKey == KEY_NUM8) && ((nType & 2) != 0)) || ((nKey == KEY_RIGHT_ARROW || nKey == KEY_NUM6) && ((nType & 1) != 0))) {
            if (ns + 1 < nMax) {
                ++ns;
            } else if ((nType & 4) != 0) {
                ns = 0;
            }

        }
        if (((nKey == KEY_UP_ARROW || nKey == KEY_NUM2) && ((nType & 2) != 0)) || ((nKey == KEY_LEFT_ARROW || nKey == KEY_NUM4) && ((nType & 1) != 0))) {
            if (ns > 0) {
                --ns;
            } else if ((nType & 4) != 0) {
                ns = nMax - 1;
            }

        }

        return ns;
    }

    /**
     * Same key rules, but moves by step. Moving back needs ns to be at least step; otherwise
     * wrapping jumps to nMax-1, so ns 1 with step 3 and up under wrap gives nMax-1.
     */
    static int runLRUD(int ns, int nMax, int nKey, int nType, int step) {
        if (((nKey == KEY_DOWN_ARROW || nKey == KEY_NUM8) && ((nType & 2) != 0)) || ((nKey == KEY_RIGHT_ARROW || nKey == KEY_NUM6) && ((nType & 1) != 0))) {
            if (ns + 1 < nMax) {
                ns += step;
            } else if ((nType & 4) != 0) {
                ns = 0;
            }

        }
        if (((nKey == KEY_UP_ARROW || nKey == KEY_NUM2) && ((nType & 2) != 0)) || ((nKey == KEY_LEFT_ARROW || nKey == KEY_NUM4) && ((nType & 1) != 0))) {
            if (ns > step - 1) {
                ns -= step;
            } else if ((nType & 4) != 0) {
                ns = nMax - 1;
            }
        }
        return ns;
    }

    /**
     * Handles input for the title menu and remembers the strings and position for drawStatus. A
     * touch, packed as x << 16 | y, that lands within 55 pixels across and 20 down of a button's
     * frame point selects that button and confirms it. The touch is also passed through
     * PointerArea as a key. Keys move the cursor vertically or horizontally with wrap, and soft
     * key 1, key 5 and soft key 3 confirm. It returns nOffset.
     */
    int getMenu(String[] str, int nLine, int px, int py, boolean updown,
            int nKey, int np) {
        int nPosX, nPosY;
        int i = (nLine > str.length) ? str.length : nLine;
        this.strMenu = str;
        this.nMenuLine = (byte) i;
        this.nMenuX = px;
        this.nMenuY = py;
        if (nStatus == STMenu) {
            ClearPointerRect();
        }
        if (np != 0) {
            nPosX = np >> 16;
            nPosY = np & 0xFFFF;

            int nc = -1;
            int temp = 5;
            // Five buttons are shown, or six when MoreGame adds its entry. The same count is used
            // in drawMenu.
            if (MainMIDlet.MoreGame) {
                temp = 6;
            }
            short[] na;

            for (int k = 0; k < temp; k++) {
                na = Fin_getFrame(null, this.uiStartMenuA, decWidth / 2,
                        decHeight / 2, 0, k);
                if (nPosX <= na[0] + 55 && nPosX >= na[0] - 55
                        && nPosY <= na[1] + 20 && nPosY >= na[1] - 20) {
                    nc = k;
                }
            }

            if (nc != -1) {

                nOffset = (short) nc;
                PressKey = true;

            }

            nKey = PointerArea(nPosX, nPosY);
        }
        if (nKey != 0) {
            if (updown) {
                nOffset = runLRUD(nOffset, this.strMenu.length, nKey, 6);
            } else {
                nOffset = runLRUD(nOffset, this.strMenu.length, nKey, 5);
            }
            switch (nKey) {
                case KEY_SOFTKEY1:
                case KEY_NUM5:
                case KEY_SOFTKEY3:

                    PressKey = true;
            }
            clearKey();
            clearPointer();
            ClearPointerRect();
        }
        return nOffset;
    }

    /**
     * Outside STRun it draws each title button from uiStartMenuA and centres its label on the
     * button's frame point. In STRun it draws nothing.
     */
    protected void drawMenu(Graphics g, String[] strMenu, int px, int py,
            int nLine, int nt) {
        int i, dh = 0;
        int[] nWidth = new int[strMenu.length];
        int mx, nMax;
        int my;

        nMax = getMaxWidth(strMenu, nWidth);
        mx = nMax + 16;
        i = (nLine <= 0) ? strMenu.length : nLine;
        my = (dh = 27) * i;
        if (px < 0) {
            px = (decWidth - mx) >> 1;
        }
        if (py < 0) {
            py = (decHeight - my) >> 1;
        }

        if (nStatus != STRun) {

            int temp = 5;
            if (MainMIDlet.MoreGame) {
                temp = 6;
            }
            for (int k = 0; k < temp; k++) {
                drawUI(g, this.uiStartMenuA, decWidth / 2, decHeight / 2, 0, k,
                        null);
                // the button's word, the chosen one in red
                short[] na = Fin_getFrame(null, this.uiStartMenuA, decWidth / 2, decHeight / 2, 0, k);
                g.setColor(k == nOffset ? 0xC00000 : 0);
                g.drawString(strMenu[k], na[0], na[1] - font.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
            }
            return;
        }

    }

    static public void renderAlphaRect(Graphics g, int rgb, int x, int y, int w, int h, int alpha) {

    }

    /**
     * Runs the logo countdown, loads the start UI sets, builds the game and save manager, then
     * runs the main loop until bStopThread is set.
     */
    @Override
    public void run() {
        bLoadShow = false;
        nTimer = 5;
        // The countdown requests four repaints without sleeping. On the fifth pass it loads the UI
        // set behind option frames, switches nStatus to 1 and sets startCover to 1, which makes
        // paint fill the screen black.
        while (nTimer > 0) {
            --nTimer;
            ++nLogoTime;

            if (nTimer <= 0) {

                resLoadUI(2, this.uiMenu, false);
                nStatus = 1;
                startCover = 1;
                break;
            }
            update();
        }
        px = 1f * screenWidth / decWidth;
        py = 1f * screenHeight / decHeight;
        System.gc();
        bLoadShow = true;

        // Every set but the last is loaded with bSet false, so the final load with bSet true
        // brings in all their images in one pass.
        resLoadUI(0, uiAnimation, false);
        resLoadUI(1, uiImg, false);
        resLoadUI(9, this.uiLoading, false);
        resLoadUI(11, this.uiSelectPlayer1, false);
        resLoadUI(12, this.uiSelectPlayer2, false);
        resLoadUI(13, this.uiSelectPlayer3, false);
        resLoadUI(14, this.uiSelectPlayer4, false);
        resLoadUI(4, this.uiStartMenuA, true);

        clearKey();
        clearPointer();

        // Setting PressKey here makes the first updateWorld pass take the STMusic confirm branch
        // at once, which does the one-time setup while initGame is still true.
        nStatus = STMusic;
        PressKey = true;
        game = new Games(this, (nResPos[5] != null) ? nResPos[5].length : 0);
        Rms = new RMSMg(game);

        // 初始化客户端参数设置情况
        Rms.Fin_init();
        Rms.loadSetting();
        // The music screen's cursor starts from the stored sound level.
        nOffset = soundLevel;

        initGame = true;

        try {
            long t1 = System.currentTimeMillis();
            long t2 = 0;
            // Each tick polls input, then updates and repaints unless sleeping, then pads the tick
            // to 30 ms: work that took 12 ms is followed by an 18 ms sleep. Input is polled even
            // while sleeping, so a pause key still reaches keyPressed and Fin_turnStatus.
            while (!bStopThread) {
                updateKeyStates();
                if (bSleepThread) {
                    this.sleep(30);
                } else {
                    updateWorld();
                    update();
                }
                t2 = System.currentTimeMillis();
                if (t2 - t1 < 30) {
                    Thread.sleep(30 - (t2 - t1));
                }
                t1 = System.currentTimeMillis();
                nTimer++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads this tick's key and touch and hands them to the handler for nStatus. Handlers only
     * move cursors and set PressKey; screen changes happen in updateWorld.
     */
    public void updateKeyStates() {
        int nk = getKey();
        int np = getPointer();
        switch (nStatus) {
            case 2:
                runOption(nk, np);
                break;
            case 3: {
                // Scroll limit is the line count plus 5 minus the lines that fit. 40 lines with a
                // 320 design height and 16-pixel lines give 40 + 5 - 20 = 25, and negatives become
                // 0.
                int nl = strHelp.length + 5 - decHeight / nLineH;
                if (nl < 0) {
                    nl = 0;
                }
                runLoop(nl, nk, np);
                break;
            }
            case 4: {
                int nl = strAbout.length + 5 - decHeight / nLineH;
                if (nl < 0) {
                    nl = 0;
                }
                runLoop(nl, nk, np);
                break;
            }
            case 20:
                runSelectPlayer(nk, np);
                break;
            case STMenu:
                // The menu strings come from one newline-separated entry, chosen by whether the
                // extra menu entry is enabled.
                nOffset = getMenu(splitString(strGameData[MainMIDlet.MoreGame ? IDS_MENUS : IDS_MENUS2], '\n'), 3, -1,
                        decHeight - nLineH * 3 - 10, false, nk, np);
                clearKey();
                clearPointer();
                break;
            case STRun:
                // scripted tutorials feed simulated keys on a timer
                if (game.player.SkillGuide) {
                    // Each guide counts ticks while active. At multiples of nBasicOperateTime it
                    // shows a prompt and feeds a simulated key, and on every other tick it forces
                    // nk to 0 so the player's own input is ignored. The last step clears the guide
                    // flag. Guides are checked in a fixed order, so a later active guide overrides
                    // the key chosen by an earlier one.
                    if (game.player.SkillGuideTime == nBasicOperateTime) {
                        Dialog.getInstance(game).alert("进入技能菜单", null, 2);
                        nk = KEY_SOFTKEY1;
                    } else if (game.player.SkillGuideTime == nBasicOperateTime * 2) {
                        Dialog.getInstance(game).alert("移动手指选择技能", null, 2);
                        nk = KEY_SOFTKEY1;
                    } else if (game.player.SkillGuideTime == nBasicOperateTime * 3) {
                        Dialog.getInstance(game).alert("确认键打开详细菜单，可以进行加点和设置快捷键", null, 2);
                        nk = KEY_NUM8;
                    } else if (game.player.SkillGuideTime == nBasicOperateTime * 4) {
                        nk = KEY_SOFTKEY1;
                    } else if (game.player.SkillGuideTime == nBasicOperateTime * 5) {
                        Dialog.getInstance(game).alert("快捷键设置完后可按屏幕下方对应的按键释放技能", null, 2);
                        nk = KEY_SOFTKEY1;
                    } else if (game.player.SkillGuideTime == nBasicOperateTime * 6) {
                        nk = KEY_SOFTKEY2;
                    } else if (game.player.SkillGuideTime == nBasicOperateTime * 7) {
                        nk = KEY_SOFTKEY2;
                        game.player.SkillGuide = false;
                    } else {
                        nk = 0;
                    }
                    game.player.SkillGuideTime++;
                }
                if (game.player.CombineGuide) {
                    if (game.player.CombineGuideTime == nBasicOperateTime) {
                        Dialog.getInstance(game).alert("进入合成菜单", null, 2);
                        nk = KEY_SOFTKEY1;
                    } else if (game.player.CombineGuideTime == nBasicOperateTime * 2) {
                        Dialog.getInstance(game).alert("移动光标选中想合成的装备", null, 2);
                        nk = KEY_SOFTKEY1;
                    } else if (game.player.CombineGuideTime == nBasicOperateTime * 3) {
                        Dialog.getInstance(game).alert("确认键打开详细菜单，选择合成", null, 2);
                        nk = KEY_SOFTKEY1;
                    } else if (game.player.CombineGuideTime == nBasicOperateTime * 4) {
                        nk = KEY_SOFTKEY1;
                    } else if (game.player.CombineGuideTime == nBasicOperateTime * 5) {
                        nk = KEY_SOFTKEY2;
                    } else if (game.player.CombineGuideTime == nBasicOperateTime * 6) {
                        nk = KEY_SOFTKEY2;
                        game.player.CombineGuide = false;
                    } else {
                        nk = 0;
                    }
                    game.player.CombineGuideTime++;
                }
                if (game.player.EquipGuide) {
                    if (game.player.EquipGuideTime == nBasicOperateTime) {
                        Dialog.getInstance(game).alert("进入物品菜单", null, 2);
                        nk = KEY_SOFTKEY1;
                    } else if (game.player.EquipGuideTime == nBasicOperateTime * 2) {
                        nk = KEY_NUM8;
                    } else if (game.player.EquipGuideTime == nBasicOperateTime * 3) {
                        Dialog.getInstance(game).alert("移动光标选中装备", null, 2);
                        nk = KEY_SOFTKEY1;
                    } else if (game.player.EquipGuideTime == nBasicOperateTime * 4) {
                        Dialog.getInstance(game).alert("确认键打开详细菜单，选择装备", null, 2);
                        nk = KEY_SOFTKEY1;
                    } else if (game.player.EquipGuideTime == nBasicOperateTime * 5) {
                        nk = KEY_SOFTKEY2;
                    } else if (game.player.EquipGuideTime == nBasicOperateTime * 6) {
                        nk = KEY_SOFTKEY2;
                        game.player.EquipGuide = false;
                    } else {
                        nk = 0;
                    }
                    game.player.EquipGuideTime++;
                }
                if (game.player.FMGuide) {
                    if (game.player.FMGuideTime == nBasicOperateTime) {
                        nk = KEY_SOFTKEY1;
                    } else if (game.player.FMGuideTime == nBasicOperateTime * 2) {
                        Dialog.getInstance(game).alert("进入物品菜单，选择武器", null, 2);
                        nk = KEY_SOFTKEY1;
                    } else if (game.player.FMGuideTime == nBasicOperateTime * 3) {
                        Dialog.getInstance(game).alert("确认键打开详细菜单，选择附魔", null, 2);
                        nk = KEY_NUM8;
                    } else if (game.player.FMGuideTime == nBasicOperateTime * 4) {
                        nk = KEY_NUM8;
                    } else if (game.player.FMGuideTime == nBasicOperateTime * 5) {
                        nk = KEY_SOFTKEY1;
                    } else if (game.player.FMGuideTime == nBasicOperateTime * 6) {
                        nk = KEY_SOFTKEY1;
                    } else if (game.player.FMGuideTime == nBasicOperateTime * 7) {
                        Dialog.getInstance(game).alert("选择卷轴，确认", null, 2);
                        nk = KEY_SOFTKEY1;
                    } else if (game.player.FMGuideTime == nBasicOperateTime * 8) {
                        nk = KEY_SOFTKEY2;
                    } else if (game.player.FMGuideTime == nBasicOperateTime * 9) {
                        nk = KEY_SOFTKEY2;
                        game.player.FMGuide = false;
                    } else {
                        nk = 0;
                    }
                    game.player.FMGuideTime++;
                }
                if (game.player.JingLianGuide) {
                    if (game.player.JingLianGuideTime == nBasicOperateTime) {
                        nk = KEY_SOFTKEY1;
                    } else if (game.player.JingLianGuideTime == nBasicOperateTime * 2) {
                        Dialog.getInstance(game).alert("进入物品菜单，选择某件装备", null, 2);
                        nk = KEY_SOFTKEY1;
                    } else if (game.player.JingLianGuideTime == nBasicOperateTime * 3) {
                        Dialog.getInstance(game).alert("确认键打开详细菜单，选择精炼", null, 2);
                        nk = KEY_SOFTKEY1;
                    } else if (game.player.JingLianGuideTime == nBasicOperateTime * 4) {
                        Dialog.getInstance(game).alert("选择精炼石，确认", null, 2);
                        nk = KEY_SOFTKEY1;
                    } else if (game.player.JingLianGuideTime == nBasicOperateTime * 5) {
                        nk = KEY_SOFTKEY2;
                    } else if (game.player.JingLianGuideTime == nBasicOperateTime * 6) {
                        nk = KEY_SOFTKEY2;
                        game.player.JingLianGuide = false;
                    } else {
                        nk = 0;
                    }
                    game.player.JingLianGuideTime++;
                }
                if (game.player.StatusGuide) {
                    if (game.player.StatusGuideTime == nBasicOperateTime) {
                        Dialog.getInstance(game).alert("进入属性菜单", null, 2);
                        nk = KEY_SOFTKEY1;
                    } else if (game.player.StatusGuideTime == nBasicOperateTime * 2) {
                        Dialog.getInstance(game).alert("可选中4属性，确认加点，菜单下方显示属性详细说明", null, 2);
                        nk = KEY_SOFTKEY2;
                    } else if (game.player.StatusGuideTime == nBasicOperateTime * 3) {
                        nk = KEY_SOFTKEY2;
                        game.player.StatusGuide = false;
                    } else {
                        nk = 0;
                    }
                    game.player.StatusGuideTime++;
                }
                // This guide mostly shows prompts without keys. Only its fourth step feeds soft
                // key 1 and ends the guide.
                if (game.player.PetJJCGuide) {
                    if (game.player.PetJJCGuideTime == nBasicOperateTime) {
                        Dialog.getInstance(game).alert("这里是可以挑战的怪物名字", null, 2);
                    } else if (game.player.PetJJCGuideTime == nBasicOperateTime * 2) {
                        Dialog.getInstance(game).alert("这里是挑战需要的金钱", null, 2);
                    } else if (game.player.PetJJCGuideTime == nBasicOperateTime * 3) {
                        Dialog.getInstance(game).alert("每次打赢都可以获得一定奖励", null, 2);
                    } else if (game.player.PetJJCGuideTime == nBasicOperateTime * 4) {
                        Dialog.getInstance(game).alert("下面进入战斗界面，你可以等待战斗信息显示完毕或者按右软键直接跳过看结果", null, 2);
                        nk = KEY_SOFTKEY1;
                        game.player.PetJJCGuide = false;
                    } else {
                        nk = 0;
                    }
                    game.player.PetJJCGuideTime++;
                }
                if (game.player.PetGuide) {
                    if (game.player.PetGuideTime == nBasicOperateTime) {
                        Dialog.getInstance(game).alert("进入精灵菜单", null, 2);
                        nk = KEY_SOFTKEY1;
                    } else if (game.player.PetGuideTime == nBasicOperateTime * 2) {
                        Dialog.getInstance(game).alert("这里可以召唤或者解散精灵", null, 2);
                        nk = KEY_SOFTKEY1;
                    } else if (game.player.PetGuideTime == nBasicOperateTime * 3) {
                        nk = KEY_NUM8;
                    } else if (game.player.PetGuideTime == nBasicOperateTime * 4) {
                        Dialog.getInstance(game).alert("这里可选中精灵4属性，确认加点", null, 2);
                        nk = KEY_NUM8;
                    } else if (game.player.PetGuideTime == nBasicOperateTime * 5) {
                        nk = KEY_NUM8;
                    } else if (game.player.PetGuideTime == nBasicOperateTime * 6) {
                        nk = KEY_NUM8;
                    } else if (game.player.PetGuideTime == nBasicOperateTime * 7) {
                        nk = KEY_NUM8;
                    } else if (game.player.PetGuideTime == nBasicOperateTime * 8) {
                        Dialog.getInstance(game).alert("这里可以使用精灵果实，增加精灵属性", null, 2);
                        nk = KEY_SOFTKEY2;
                    } else if (game.player.PetGuideTime == nBasicOperateTime * 9) {
                        nk = KEY_SOFTKEY2;
                        game.player.PetGuide = false;
                    } else {
                        nk = 0;
                    }
                    game.player.PetGuideTime++;
                }
                // game.run returning true leaves the game for the title menu. Swaps are reset and
                // the map released first, then the player and shared data, while magic entries get
                // position slot 3 set to -1. The title sets are then reloaded with the last call
                // using bSet true, so their images load in one pass, and the title music restarts.
                if (game.run(nk, np)) {
                    nStatus = STMenu;
                    GrayScreen = false;
                    freeImg();
                    freeMap(game);
                    if (game.bufferMap != null) {
                        game.bufferMap = null;
                    }
                    if (game.miniMapBuffer1 != null) {
                        game.miniMapBuffer1 = null;
                    }
                    if (game.miniMapBuffer2 != null) {
                        game.miniMapBuffer2 = null;
                    }
                    Dialog.getInstance(game).freeDialog();
                    game.player = null;
                    for (int i = 0; i < game.gamesData.magics.size(); i++) {
                        ((Magic) game.gamesData.magics.elementAt(i)).nPos[3] = -1;
                    }
                    Fin_freeData();
                    GameUI.nDrawClass = -1;
                    game.TollGate = -1;
                    playSound(0, -1);
                    resLoadUI(4, this.uiStartMenuA, false);
                    resLoadUI(11, this.uiSelectPlayer1, false);
                    resLoadUI(12, this.uiSelectPlayer2, false);
                    resLoadUI(13, this.uiSelectPlayer3, false);
                    resLoadUI(14, this.uiSelectPlayer4, false);
                    resLoadUI(1, this.uiImg, true);
                    try {
                        cover = Image.createImage("/cover.png");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // These branches act only while the raw key field is non-zero, so a key fed by a
                // tutorial just clears input here. Soft key 1 opens the NPC status screen, and
                // soft key 2 opens the shop screen or shows a notice when the shop is closed. Both
                // stop the game timer.
                if (nk != 0 && !game.isMenuHide()) {
                    switch (nk) {
                        case KEY_MENU:
                        case KEY_SOFTKEY1:
                            if (nKey != 0) {
                                game.getSetStatus(0, Games.GS_NPCSTATUS, true);
                                game.nother.removeAllElements();
                                game.nother.trimToSize();
                                nSaveStatus = Games.GS_RUN;
                                game.player.GetsetGameTimer(true);
                            }
                            clearKey();
                            clearPointer();
                            break;
                        case KEY_SOFTKEY2:
                            if (nKey != 0 && !ShopOpen) {
                                Dialog.getInstance(game).alert("游戏商城尚未开放。", null, 2);
                            } else if (nKey != 0) {
                                UI_SMS.returnStatus = 1;
                                game.getSetStatus(0, 15, true);
                                game.nother.removeAllElements();
                                game.nother.trimToSize();
                                nSaveStatus = 4;
                                game.player.GetsetGameTimer(true);
                            }
                            clearKey();
                            clearPointer();
                            break;
                    }
                }
                break;
            case STRms:
                Rms.runkey(RmsSave, nk, np);
                break;
            // Page 0 stops the music. Soft key 1 loads the last image and moves to page 1, and
            // soft key 2 returns to the title menu, restarting music if a level above 0 was saved.
            // On page 1 either soft key exits the app, and soft key 1 first sends a platform
            // request.
            case STLink:
                switch (num) {
                    case 0:
                        bSound = true;
                        playSound(-1, -1);
                        bSound = false;
                        if (nk == KEY_SOFTKEY1) {
                            try {
                                lastImg = Image.createImage("/logo/last.png");
                            } catch (IOException e) {
                            }
                            exitImg = null;
                            System.gc();
                            num = 1;
                            clearKey();
                            clearPointer();
                        }
                        if (nk == KEY_SOFTKEY2) {
                            link_show = false;
                            exitImg = null;
                            System.gc();
                            clearKey();
                            clearPointer();
                            if (savedSoundLevel > 0) {
                                bSound = true;
                                soundLevel = (byte) savedSoundLevel;
                                playSound(0, -1);
                            } else {
                                bSound = false;
                            }
                            nStatus = STMenu;
                        }
                        break;
                    case 1:
                        if (nk == KEY_SOFTKEY1) {
                            try {
                                GameActivity.getInstance().platformRequest("http://wapgame.189.cn");
                            } catch (Exception e) {
                            }
                            GameActivity.getInstance().exit();
                            clearKey();
                            clearPointer();
                        }
                        if (nk == KEY_SOFTKEY2) {
                            GameActivity.getInstance().exit();
                            clearKey();
                            clearPointer();
                        }
                        break;
                }
                break;
            case STMusic:
                // Touch areas on the music screen: left and right of the volume bar act as arrows,
                // and the bottom-left corner acts as soft key 1.
                setPointerRect(0, decWidth / 2 - 22 - 15 - 75, (decHeight - 60) / 2 + 35 - 25, 100, 50, KEY_LEFT_ARROW);
                setPointerRect(1, decWidth / 2 + 22 + 15 - 25, (decHeight - 60) / 2 + 35 - 25, 100, 50, KEY_RIGHT_ARROW);
                setPointerRect(2, 0, decHeight - 25, 50, 25, KEY_SOFTKEY1);
                if (np != 0) {
                    int px, py;
                    px = np >> 16;
                    py = np & 0xFFFF;
                    nk = PointerArea(px, py);
                }
                if (nk != 0) {
                    // Volume has five steps, 0 to 4, moved horizontally with wrap.
                    nOffset = runLRUD(nOffset, 5, nk, 5);
                    clearKey();
                    clearPointer();
                    switch (nk) {
                        case KEY_SOFTKEY1:
                        case KEY_NUM5:
                        case KEY_SOFTKEY3:
                            PressKey = true;
                            clearKey();
                            clearPointer();
                            break;
                    }
                }
                break;
            case STAnimation:
                // paint advances nAnimationTime every frame and shows one animation frame per
                // three, so the intro ends by itself at length times 3 minus 1; 50 frames end at
                // 149. Soft key 2 skips it.
                if (nAnimationTime == nAnimationLength * 3 - 1) {
                    PressKey = true;
                    clearKey();
                    clearPointer();
                }
                switch (nk) {
                    case KEY_SOFTKEY2:
                        PressKey = true;
                        clearKey();
                        clearPointer();
                        break;
                }
                break;
        }
    }

    /**
     * Only asks the render thread to repaint. Drawing happens later in paint on that thread.
     */
    public void update() {
        GameThread.getInstance().repaint();
    }

    void sleep(int nt) {
        try {
            Thread.sleep(nt);
        } catch (Exception e) {
        }
    }

    public int SelectPlayerType = 0;

    /**
     * The select-player screen has two pages. Page 0 picks a character (nOffsetX1, 0 to 2 with
     * wrap) and scrolls its description; page 1 picks a save slot (nOffsetY, 0 to 2). Confirm on
     * page 1 sets nOffsetX2 to 1 and back on page 0 sets it to 2, and either way PressKey lets
     * updateWorld start the game or return.
     */
    public void runSelectPlayer(int nKey, int np) {
        int nll;
        // Scroll limit for the description: with 10 lines and 8 fitting below deltaY, nll is 10 +
        // 3 - 8 = 5, and negatives become 0.
        nll = this.SelectPlayerInfo.length + 3 - (decHeight - this.deltaY) / this.nLineH;
        if (nll < 0) {
            nll = 0;
        }
        this.nMaxH = (short) nll;
        setPointerRect(0, 0, decHeight - 25, 35, 25, KEY_SOFTKEY1);
        setPointerRect(1, decWidth - 35, decHeight - 25, 35, 25, KEY_SOFTKEY2);
        if (np != 0) {
            int px, py;
            px = np >> 16;
            py = np & 0xFFFF;
            nKey = PointerArea(px, py);

            if (this.SelectPlayerType == 0) {

                py = decWidth / 2 - 150 - 23;

                setPointerRect(2, py, 87, 25, 25, KEY_NUM4);
                setPointerRect(3, decWidth / 2 + 150, 87, 25, 25, KEY_NUM6);

            } else if (this.SelectPlayerType == 1) {
                // On the slot page, touch rows are 140 by 50 starting 75 pixels above centre, so a
                // touch in the second row selects slot 1.
                int nc = getPointerNum(px, py, 3, 1, decWidth / 2
                        - 70, decHeight / 2 - 75, 140, 50, 0, 0);

                if (nc != -1) {
                    this.nOffsetY = (short) nc;
                }
            }

        }
        if (nKey != 0) {

            if (this.SelectPlayerType == 0) {
                // Changing character resets the description scroll to the top before up and down
                // are applied.
                int tempX1 = nOffsetX1;
                nOffsetX1 = runLRUD(nOffsetX1, 3, nKey, 5);
                if (nOffsetX1 != tempX1) {
                    nOffset = 0;
                }
                clearKey();
                clearPointer();
                nOffset = runLRUD(nOffset, nll, nKey, 2);
                switch (nKey) {
                    case KEY_SOFTKEY1:
                    case KEY_NUM5:
                    case KEY_SOFTKEY3:
                        PressKey = true;
                        SelectPlayerType = 1;
                        clearKey();
                        clearPointer();
                        game.bUpdate = 0x7f;
                        break;
                    case KEY_SOFTKEY2:
                    case KEY_CLEAR:
                        PressKey = true;
                        nOffsetX2 = 2;
                        clearKey();
                        clearPointer();
                        game.bUpdate = 0x7f;
                        break;
                }
            } else if (this.SelectPlayerType == 1) {
                nOffsetY = runLRUD(nOffsetY, 3, nKey, 2);
                clearKey();
                clearPointer();
                switch (nKey) {
                    case KEY_SOFTKEY1:
                    case KEY_NUM5:
                    case KEY_SOFTKEY3: {
                        boolean saveG = false;
                        // A slot whose label differs from the empty-slot word already holds a
                        // save, so an overwrite confirmation is asked first.
                        if (!RMSMg.nStrSave[nOffsetY].equals(game.StrWords[81])) {
                            if (Dialog.getInstance(game).ask("选择此存档进入游戏后，保存记录将覆盖原有存档", 0)) {
                                saveG = true;
                            }
                        } else {
                            saveG = true;
                        }
                        if (saveG) {
                            PressKey = true;
                            nOffsetX2 = 1;
                        }
                        clearKey();
                        clearPointer();
                        game.bUpdate = 0x7f;

                        break;
                    }
                    case KEY_SOFTKEY2:
                    case KEY_CLEAR:
                        PressKey = true;
                        this.SelectPlayerType = 0;
                        clearKey();
                        clearPointer();
                        game.bUpdate = 0x7f;
                        break;

                }
            }
        }
    }

    /**
     * Options screen with four rows 60 pixels apart starting at y 60: music on or off, automatic
     * HP and MP thresholds from 0 to 90 in steps of 10 (cursor 7 stores 70), and minimap on or
     * off. Each change applies immediately, so confirm and back both just set PressKey to leave.
     */
    public void runOption(int nKey, int np) {
        int nPosX, nPosY;
        int nc;
        setPointerRect(0, 0, decHeight - 25, 35, 25, KEY_SOFTKEY1);
        setPointerRect(1, decWidth - 35, decHeight - 25, 35, 25, KEY_SOFTKEY2);
        if (np != 0) {
            nPosX = np >> 16;
            nPosY = np & 0xFFFF;

            PointerArea(nPosX, nPosY);

            nc = getPointerNum(nPosX, nPosY, 4, 1, decWidth / 2 - 80, 60, 160, 60, 0, 0);
            if (nc != -1) {
                this.nOffsetY = (short) nc;
            }

            // Arrow touch areas follow the selected row: row 2 places them at y 187.
            setPointerRect(2, decWidth / 2 + 4 - 40, this.nOffsetY * 60 + 67, 40, 40, KEY_LEFT_ARROW);
            setPointerRect(3, decWidth / 2 + 61, this.nOffsetY * 60 + 67, 40, 40, KEY_RIGHT_ARROW);

            nKey = PointerArea(nPosX, nPosY);
        }
        if (nKey != 0) {
            nOffsetY = runLRUD(nOffsetY, 4, nKey, 6);
            switch (nOffsetY) {
                case 0:
                    nOffsetX1 = runLRUD(nOffsetX1, 2, nKey, 5);
                    soundLevel = (byte) nOffsetX1;
                    // Turning music on stores level 2 and starts the title track or the current
                    // toll gate's track. Turning it off briefly sets bSound so playSound(-1) can
                    // stop the player, then clears it.
                    if (soundLevel > 0) {
                        savedSoundLevel = 2;
                        bSound = true;
                        if (nOldStatus == STMenu) {
                            playSound(0, -1);
                        } else {
                            playSound(sound[game.TollGate], -1);
                        }
                    } else {
                        this.savedSoundLevel = soundLevel;
                        this.bSound = true;
                        playSound(-1, -1);
                        this.bSound = false;
                    }
                    break;
                case 1:
                    nOffsetX2 = runLRUD(nOffsetX2, 10, nKey, 5);
                    game.AutoDrink[0] = (byte) (nOffsetX2 * 10);
                    break;
                case 2:
                    nOffsetX3 = runLRUD(nOffsetX3, 10, nKey, 5);
                    game.AutoDrink[1] = (byte) (nOffsetX3 * 10);
                    break;
                case 3:
                    nOffsetX4 = runLRUD(nOffsetX4, 2, nKey, 5);
                    game.miniMapSize = (byte) nOffsetX4;
                    game.initMiniMap();
                    break;
            }
            clearKey();
            clearPointer();
            switch (nKey) {
                case KEY_SOFTKEY1:
                case KEY_NUM5:
                case KEY_SOFTKEY3:
                    PressKey = true;
                    clearKey();
                    clearPointer();
                    game.bUpdate = 0x7f;
                    break;
                case KEY_SOFTKEY2:
                case KEY_CLEAR:
                    PressKey = true;
                    clearKey();
                    clearPointer();
                    game.bUpdate = 0x7f;
                    break;
            }
        }

    }

    /**
     * Scrolls a text screen up and down through keys or the bottom touch arrows. Any confirm or
     * back key leaves through updateWorld.
     */
    public void runLoop(int nMax, int nKey, int np) {
        int px, py;
        nMaxH = (short) nMax;
        setPointerRect(0, decWidth / 2 - 22, decHeight - 25, 25, 25, KEY_UP_ARROW);
        setPointerRect(1, decWidth / 2 + 10, decHeight - 25, 25, 25, KEY_DOWN_ARROW);
        setPointerRect(2, 0, decHeight - 25, 35, 25, KEY_SOFTKEY1);
        setPointerRect(3, decWidth - 35, decHeight - 25, 35, 25, KEY_SOFTKEY2);
        if (np != 0) {
            px = np >> 16;
            py = np & 0xFFFF;
            nKey = PointerArea(px, py);
        }
        if (nKey != 0) {
            nOffset = runLRUD(nOffset, nMax, nKey, 2);
            switch (nKey) {
                case KEY_SOFTKEY1:
                case KEY_NUM5:
                case KEY_SOFTKEY3:
                    PressKey = true;
                    clearKey();
                    clearPointer();
                    game.bUpdate = 0x7f;
                    break;
                case KEY_SOFTKEY2:
                case KEY_CLEAR:
                    PressKey = true;
                    clearKey();
                    clearPointer();
                    game.bUpdate = 0x7f;
                    break;

            }
        }
    }

    /**
     * Toll gates where manual saving and AutoSave are refused.
     */
    public boolean cannotSave() {
        return game.TollGate == 2 || game.TollGate == 5 || game.TollGate == 7 || game.TollGate == 9
                || game.TollGate == 12 || game.TollGate == 15 || game.TollGate == 16 || game.TollGate == 17
                || game.TollGate == 18 || game.TollGate == 21 || game.TollGate == 24 || game.TollGate == 27
                || game.TollGate == 28 || game.TollGate == 31 || game.TollGate == 33 || game.TollGate == 34
                || game.TollGate == 38 || game.TollGate == 40 || game.TollGate == 43 || game.TollGate == 45
                || game.TollGate == 47 || game.TollGate == 48 || game.TollGate == 49;
    }

    /**
     * Same list as cannotSave without gates 40, 45 and 47, with gate 52 added.
     */
    public boolean cannotFly() {
        return game.TollGate == 2 || game.TollGate == 5 || game.TollGate == 7 || game.TollGate == 9
                || game.TollGate == 12 || game.TollGate == 15 || game.TollGate == 16 || game.TollGate == 17
                || game.TollGate == 18 || game.TollGate == 21 || game.TollGate == 24 || game.TollGate == 27
                || game.TollGate == 28 || game.TollGate == 31 || game.TollGate == 33 || game.TollGate == 34
                || game.TollGate == 38 || game.TollGate == 43 || game.TollGate == 48 || game.TollGate == 49
                || game.TollGate == 52;
    }

    /**
     * Carries out menu button menuOffset. menuType 0 is the title menu and 1 the in-game menu. It
     * returns true only when the in-game quit succeeds and the title menu has been restored.
     */
    public boolean doSelect(int menuOffset, int menuType) {
        switch (menuOffset) {
            case 0:
                if (menuType == 0) {
                    nOldStatus = nStatus;
                    nStatus = 20;
                    Rms = new RMSMg(game);
                    SelectPlayerType = 0;
                    nOffset = 0;
                    nOffsetX1 = 0;
                    nOffsetX2 = 0;
                    nOffsetY = 0;
                    break;
                }
                // In-game save goes to slot decSel + 1. An occupied slot asks before overwriting,
                // and success renames the slot to its matching word and stores settings.
                if (menuType == 1) {
                    if (cannotSave()) {
                        Dialog.getInstance(game).alert("该地图不能保存", null, 2);
                        break;
                    }
                    Rms = new RMSMg(game);
                    boolean saveG = false;
                    if (!RMSMg.nStrSave[game.decSel].equals(game.StrWords[81])) {
                        if (Dialog.getInstance(game).ask(getString(IDS_INFO, 6), 0)) {
                            saveG = true;
                        }
                    } else {
                        saveG = true;
                    }
                    if (saveG) {
                        if (!Rms.saveGame(game.decSel + 1)) {
                            Dialog.getInstance(game).alert(getString(IDS_INFO, 5), null, 2);
                            break;
                        }
                        RMSMg.nStrSave[game.decSel] = game.StrWords[game.decSel + 82];
                        Rms.saveSetting();
                        Rms = null;
                        Dialog.getInstance(game).alert(getSubString(strGameData[IDS_INFO], 4), null, 2);
                    }
                }
                break;
            case 1:
                if (menuType == 0 || menuType == 1) {
                    Rms = new RMSMg(game);
                    nOldStatus = nStatus;
                    nStatus = STRms;
                    RmsSave = false;
                }
                break;
            case 2:
                // The option cursors start from the live settings, so an HP threshold of 50 puts
                // the cursor at 5.
                nOldStatus = nStatus;
                nStatus = 2;
                nOffsetY = 0;
                nOffsetX1 = soundLevel;
                nOffsetX2 = game.AutoDrink[0] / 10;
                nOffsetX3 = game.AutoDrink[1] / 10;
                nOffsetX4 = game.miniMapSize;
                break;
            case 3:
                if (menuType != 0 && menuType != 1) {
                    break;
                }
                nOldStatus = nStatus;
                nStatus = 3;
                nOffset = 0;
                break;
            case 4:
                if (menuType == 0) {
                    Rms = new RMSMg(game);
                    Rms.saveSetting();
                    Rms = null;
                    // Settings are saved first, and the app exits only after the exit dialog is
                    // confirmed.
                    GameInterface.exit(GameActivity.getInstance(), new GameInterface.GameExitCallback() {
                        @Override
                        public void onConfirmExit() {
                            GameActivity.getInstance().exit();
                        }

                        @Override
                        public void onCancelExit() {
                        }
                    });
                    break;
                }
                if (menuType == 1 && game.quitGame()) {
                    GameUI.nDrawClass = -1;
                    game.TollGate = -1;
                    resLoadUI(4, this.uiStartMenuA, false);
                    resLoadUI(11, this.uiSelectPlayer1, false);
                    resLoadUI(12, this.uiSelectPlayer2, false);
                    resLoadUI(13, this.uiSelectPlayer3, false);
                    resLoadUI(14, this.uiSelectPlayer4, false);
                    resLoadUI(1, this.uiImg, true);
                    try {
                        cover = Image.createImage("/cover.png");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    nStatus = STMenu;
                    nOffset = 0;
                    playSound(0, -1);
                    GamesData.FlyCrossMap = false;
                    return true;
                }
                break;
            case 5:
                if (MainMIDlet.MoreGame) {
                    // The more-games view must open on the UI thread, so it is posted there
                    // instead of being called from the game loop.
                    GameActivity.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GameInterface.viewMoreGames(GameActivity.getInstance());
                        }
                    });
                    break;
                }
                Rms = new RMSMg(game);
                Rms.saveSetting();
                Rms = null;
                GameInterface.exit(GameActivity.getInstance(), new GameInterface.GameExitCallback() {
                    @Override
                    public void onConfirmExit() {
                        GameActivity.getInstance().exit();
                    }

                    @Override
                    public void onCancelExit() {
                    }
                });
                break;
            case 6:
                Rms = new RMSMg(game);
                Rms.saveSetting();
                Rms = null;
                GameInterface.exit(GameActivity.getInstance(), new GameInterface.GameExitCallback() {
                    @Override
                    public void onConfirmExit() {
                        GameActivity.getInstance().exit();
                    }

                    @Override
                    public void onCancelExit() {
                    }
                });
                break;
        }
        return false;
    }

    /**
     * Performs the screen change asked for by PressKey and clears the flag. Returning from
     * options, help or about puts the menu cursor back on buttons 2, 3 and 4, so the same button
     * stays highlighted.
     */
    public void updateWorld() {

        switch (nStatus) {
            case 2:
                if (PressKey) {
                    nStatus = nOldStatus;
                    nOffset = 2;
                    PressKey = false;
                    showbanner = true;
                }
                break;
            case 3:
                if (PressKey) {
                    nStatus = nOldStatus;
                    nOffset = 3;
                    PressKey = false;
                    showbanner = true;

                }
                break;
            case 4:
                if (PressKey) {
                    nStatus = nOldStatus;
                    nOffset = 4;
                    PressKey = false;
                    showbanner = true;
                }
                break;
            case 20:
                if (PressKey) {
                    if (nOffsetX2 == 1) {

                        Rms = null;

                        // The title sets are released with flag 0, and the select-player sets with
                        // flag 2, whose purge also drops any image left at zero by the earlier
                        // releases.
                        freeUI(this.uiImg, 0);
                        freeUI(this.uiStartMenuA, 0);
                        freeUI(this.uiSelectPlayer1, 2);
                        freeUI(this.uiSelectPlayer2, 2);
                        freeUI(this.uiSelectPlayer3, 2);
                        freeUI(this.uiSelectPlayer4, 2);
                        cover = null;
                        strMenu = null;
                        System.gc();
                        game.SelectPlayer = nOffsetX1;

                        game.decSel = nOffsetY;
                        // Only a successful newGame switches to STRun. Otherwise the screen stays
                        // here with PressKey cleared.
                        if (game.newGame()) {
                            Rms = new RMSMg(game);
                            Rms.loadWarehouse();
                            Rms = null;
                            nStatus = STRun;
                        }
                    } else if (nOffsetX2 == 2) {
                        Rms = null;
                        nStatus = nOldStatus;
                        nOffset = 0;
                        showbanner = true;
                    }
                    PressKey = false;
                }
                break;
            case STMenu:
                if (PressKey) {
                    doSelect(nOffset, 0);
                    PressKey = false;
                }
                break;
            case STRms:
                if (PressKey) {
                    PressKey = false;
                    nStatus = nOldStatus;
                    if (nOldStatus == STMenu) {
                        nOffset = 1;
                    }
                    // A load result of 1 means a save was loaded. The title UI is released and the
                    // game starts, and if a sub-status was stored it is re-entered with the game
                    // UI layer state reset and the game timer resumed.
                    if (!RmsSave) {
                        byte nt = Rms.getResult();
                        if (nt == 1) {

                            freeUI(this.uiImg, 0);
                            freeUI(this.uiSelectPlayer1, 0);
                            freeUI(this.uiSelectPlayer2, 0);
                            freeUI(this.uiSelectPlayer3, 0);
                            freeUI(this.uiSelectPlayer4, 0);
                            freeUI(this.uiStartMenuA, 2);
                            cover = null;
                            strMenu = null;
                            System.gc();
                            nStatus = STRun;
                            if (nSaveStatus != 0) {

                                game.getSetStatus(0, nSaveStatus, true);
                                GameUI.nDrawClass = -1;
                                GameUI.nUIOldStatus = 0;
                                GameUI.nUILayer = 0;
                                game.nother.removeAllElements();

                                clearKey();
                                clearPointer();
                                if (game.player != null) {
                                    game.player.GetsetGameTimer(false);
                                }
                            }
                        }
                    }
                    Rms = null;
                    showbanner = true;
                }
                break;
            case STMusic:
                if (PressKey) {
                    // One-time setup on the first confirm: defaults are written if no settings
                    // were read, help and about are pre-wrapped to the screen width, and the raw
                    // help and about strings are then dropped.
                    if (initGame) {
                        if (bFirstReadInfo == false) {
                            game.AutoDrink[0] = 50;
                            game.AutoDrink[1] = 50;
                            game.miniMapSize = 1;
                            game.initMiniMap();
                            game.WareHouseLineNumber = 1;
                            game.WareHouseBuyNum = 0;
                            bFirstReadInfo = true;
                            Rms.saveSetting();
                        }
                        Rms = null;

                        startCover = 0;
                        strHelp = splitString(strGameData[IDS_HELP], decWidth - 20, false, 0, true);
                        strAbout = splitString(strGameData[IDS_ABOUT], decWidth - 20, false, 0, true);
                        PlayerInfo = splitString(strGameData[IDS_PLAYERINFO], '\n');

                        strSending = splitString("正在发送短信，请勿退出和切出游戏，请勿手动回复短信，否则将无法购买该功能，请耐心等待在游戏中完成所有付费操作。", decWidth - 20, false, 0, true);
                        strSendFail = splitString("用户您好！此手机帐号暂时无法完成通信账户支付，请稍后再试或使用其他支付方式购买，感谢您的支持！详情请咨询4006125880，按任意键继续", decWidth - 20, false, 0, true);

                        strGameData[IDS_HELP] = null;
                        strGameData[IDS_ABOUT] = null;
                    }

                    // When music is enabled the level is fixed at 2, whatever cursor value was
                    // chosen on the music screen.
                    if (!GameInterface.isMusicEnabled()) {
                        bSound = false;
                        soundLevel = 0;
                        savedSoundLevel = 0;
                    } else {
                        bSound = true;
                        soundLevel = (byte) nOffset;
                        savedSoundLevel = nOffset;
                        if (GameInterface.isMusicEnabled() == true) {
                            soundLevel = 2;
                            savedSoundLevel = 2;
                        }
                        playSound(0, -1);

                    }
                    // An intro with one frame or none goes straight to the title menu and frees
                    // its UI set; otherwise the intro animation plays first.
                    short[] data = (short[]) uiAnimation.elementAt(1);
                    nAnimationLength = data.length;
                    if (nAnimationLength <= 1) {
                        nStatus = STMenu;
                        freeUI(this.uiAnimation, 2);
                    } else {
                        nStatus = STAnimation;
                    }
                    if (!initGame) {
                        nOffset = 107;
                    } else {
                        nOffset = 0;
                    }
                    PressKey = false;
                    initGame = false;
                    showbanner = true;
                }
                break;
            case STAnimation:
                if (PressKey) {
                    PressKey = false;
                    nStatus = STMenu;
                    freeUI(this.uiAnimation, 2);
                }
                break;

        }
    }
    /**
     * Slot 0 of nplayer holds the background music, and slots 1 to 25 hold sound effects whose ids
     * are 21 or more.
     */
    Player mplayer;
    Player[] nplayer = new Player[26];
    byte nSoundIndex = -1;
    byte nSoundCount = -1;
    public String[] PlayerInfo;
    private byte nMenuLine;
    private int nMenuX, nMenuY;
    protected byte revive = 0;

    /**
     * Every playSound call does nothing while this is false.
     */
    protected boolean bSound = true;
    protected byte soundLevel = 0;
    protected boolean RmsSave = false;
    protected int savedSoundLevel = 0;

    /**
     * Draws the last menu handed to getMenu, if any.
     */
    private void drawStatus(Graphics g) {
        if (strMenu != null) {
            drawMenu(g, this.strMenu, this.nMenuX, this.nMenuY, this.nMenuLine, nTimer);
        }
    }

    void drawMusic(Graphics g, int scaleX) {

        g.setColor(0x230A04);
        g.fillRect(0, 0, decWidth, decHeight);
    }

    /**
     * Draws the current screen. The exit-link pages replace everything; otherwise the nStatus
     * screen is drawn, then either the loading overlay or the active dialog on top. Any exception
     * ends the frame quietly.
     */
    public void paint(Graphics g) {
        try {
            g.setFont(font);

            if (link_show) {
                switch (num) {
                    case 0:
                        if (exitImg != null) {
                            g.drawImage(exitImg, 0, 0, 0);
                        }
                        break;
                    case 1:
                        if (lastImg != null) {
                            g.drawImage(lastImg, 0, 0, 0);
                        }
                        break;
                }
            } else {
                switch (nStatus) {
                    case 1:
                    case STMenu:
                        if (uiImg.size() > 0) {
                            switch (startCover) {
                                case 0:
                                    if (nStatus == STMenu) {
                                        g.setColor(0);
                                        g.fillRect(0, 0, decWidth, decHeight);
                                        cover = new Image(Bitmap.createScaledBitmap(cover.getBitmap(), decWidth, decHeight, true));
                                        g.drawImage(cover, decWidth >> 1, decHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);

                                    }

                                    break;
                                case 1:
                                    g.setColor(0);
                                    g.fillRect(0, 0, decWidth, decHeight);
                                    break;
                            }
                        }

                        if (nStatus == STMenu) {
                            drawStatus(g);
                        }

                        break;
                    case 2: {

                        int px, py;
                        int dd;

                        drawFrame(g, 0, 0, decWidth, decHeight, 0x130D0D, 12, 12, 1, 5, 0);

                        px = 40;
                        py = 40;

                        // dd pulses 1, 2, 3 as nTimer advances two ticks per step, pushing the
                        // selected row's arrows outward.
                        dd = nTimer / 2;
                        dd = dd % (3) + 1;
                        String tempS0 = "音乐";
                        drawDString(tempS0, decWidth / 2 - px - font.stringWidth("音乐") / 2, 66, g, 0xffffff, 0, Graphics.TOP | Graphics.LEFT);
                        if (nOffsetX1 == 0) {
                            tempS0 = "关";
                        } else {
                            tempS0 = "开";
                        }
                        drawDString(tempS0, decWidth / 2 + px - font.stringWidth(tempS0) / 2, 66, g, 0xffffff, 0, Graphics.TOP | Graphics.LEFT);
                        drawUI(g, this.uiMenu, decWidth / 2 + px - 22 - ((nOffsetY == 0) ? dd : 0), 75, 4, 0, null);
                        drawUI(g, this.uiMenu, decWidth / 2 + px + 22 + ((nOffsetY == 0) ? dd : 0), 75, 4, 1, null);
                        py += 60;
                        String tempS1 = "自动补血";
                        drawDString(tempS1, decWidth / 2 - px - font.stringWidth(tempS1) / 2, 126, g, 0xffffff, 0, Graphics.TOP | Graphics.LEFT);
                        tempS1 = game.AutoDrink[0] + "%";
                        if (game.AutoDrink[0] == 0) {
                            tempS1 = "无";
                        }
                        drawDString(tempS1, decWidth / 2 + px - font.stringWidth(tempS1) / 2, 126, g, 0xffffff, 0, Graphics.TOP | Graphics.LEFT);
                        drawUI(g, this.uiMenu, decWidth / 2 + px - 22 - ((nOffsetY == 1) ? dd : 0), 135, 4, 0, null);
                        drawUI(g, this.uiMenu, decWidth / 2 + px + 22 + ((nOffsetY == 1) ? dd : 0), 135, 4, 1, null);
                        GameUI.drawCommand(g, "确定", "返回", 10, decHeight - 4, 0);
                        py += 60;
                        String tempS2 = "自动补蓝";
                        drawDString(tempS2, decWidth / 2 - px - font.stringWidth(tempS2) / 2, 186, g, 0xffffff, 0, Graphics.TOP | Graphics.LEFT);
                        tempS2 = game.AutoDrink[1] + "%";
                        if (game.AutoDrink[1] == 0) {
                            tempS2 = "无";
                        }
                        drawDString(tempS2, decWidth / 2 + px - font.stringWidth(tempS2) / 2, 186, g, 0xffffff, 0, Graphics.TOP | Graphics.LEFT);
                        drawUI(g, this.uiMenu, decWidth / 2 + px - 22 - ((nOffsetY == 2) ? dd : 0), 195, 4, 0, null);
                        drawUI(g, this.uiMenu, decWidth / 2 + px + 22 + ((nOffsetY == 2) ? dd : 0), 195, 4, 1, null);
                        py += 60;
                        String tempS3 = "小地图";
                        drawDString(tempS3, decWidth / 2 - px - font.stringWidth("小地图") / 2, 246, g, 0xffffff, 0, Graphics.TOP | Graphics.LEFT);
                        if (nOffsetX4 == 0) {
                            tempS3 = "关";
                        } else {
                            tempS3 = "开";
                        }
                        drawDString(tempS3, decWidth / 2 + px - font.stringWidth(tempS3) / 2, 246, g, 0xffffff, 0, Graphics.TOP | Graphics.LEFT);
                        drawUI(g, this.uiMenu, decWidth / 2 + px - 22 - ((nOffsetY == 3) ? dd : 0), 255, 4, 0, null);
                        drawUI(g, this.uiMenu, decWidth / 2 + px + 22 + ((nOffsetY == 3) ? dd : 0), 255, 4, 1, null);

                        GameUI.drawCommand(g, "确定", "返回", 10, decHeight - 4, 0xffffff);
                        break;
                    }
                    case 3:
                        drawFrame(g, 0, 0, decWidth, decHeight, 0x130D0D, 12, 12, 1, 5, 0);
                        Dialog.getInstance(game).drawMessage(g, 10, 4, decWidth - 10, decHeight - 25, strHelp, nOffset, null, 0xffffff, 0, true);
                        GameUI.drawCommand(g, "确定", "返回", 10, decHeight - 4, 0xffffff);
                        break;
                    case 4:
                        drawFrame(g, 0, 0, decWidth, decHeight, 0x130D0D, 12, 12, 1, 5, 0);
                        Dialog.getInstance(game).drawMessage(g, 10, 4, decWidth - 10, decHeight - 25, strAbout, nOffset, null, 0xffffff, 0, true);

                        GameUI.drawCommand(g, "确定", "返回", 10, decHeight - 4, 0xffffff);
                        break;
                    case 20:
                        drawFrame(g, 0, 0, decWidth + 0, decHeight + 0, 0, 16, 16, 1, 5, 0);

                        if (this.SelectPlayerType == 0) {

                            if (nOffsetX1 == 0) {
                                drawUI(g, this.uiSelectPlayer1, decWidth / 2, decHeight / 2, nTimer / 3, -1, null);
                            }
                            if (nOffsetX1 == 1) {
                                drawUI(g, this.uiSelectPlayer2, decWidth / 2, decHeight / 2, nTimer / 3, -1, null);
                            }
                            if (nOffsetX1 == 2) {
                                drawUI(g, this.uiSelectPlayer3, decWidth / 2, decHeight / 2, nTimer / 3, -1, null);
                            }
                            drawUI(g, this.uiMenu, decWidth / 2 - 150, 100, 4, 6, null);
                            drawUI(g, this.uiMenu, decWidth / 2 + 150, 100, 4, 7, null);

                            SelectPlayerInfo = splitString(PlayerInfo[nOffsetX1], decWidth - 160, false, 0, true);
                            Dialog.getInstance(game).drawMessage(g, 80, this.deltaY,
                                    decWidth - 80, decHeight - this.deltaY - 25,
                                    this.SelectPlayerInfo, this.nOffset, null, 0xffffff, 0,
                                    false);
                        } else if (this.SelectPlayerType == 1) {
                            drawDString("选择存档开始游戏", decWidth / 2 - font.stringWidth("选择存档开始游戏") / 2, 20, g, 0xffffff, 0);
                            if (this.Rms != null) {
                                this.Rms.drawRMS(g, nOffsetY);
                            }
                        }

                        GameUI.drawCommand(g, "确定", "返回", 10, decHeight - 4, 0xffffff);
                        break;
                    // The title banner advances one step per paint, shows one frame per three
                    // steps, and hides itself after the frame list times 3 steps.
                    case STRun:
                        if (!GrayScreen) {
                            game.draw(g);

                            if (game.showTitle) {
                                drawUI(g, uiTitle, decWidth / 2, decHeight / 2, game.showTitleIndex / 3, -1, null);
                                drawUI(g, this.uiSTRole, decWidth / 2, 200, 1, 3, null);
                                draw5DString(Const.nTitleName[game.showTitleName], decWidth / 2, (30 - font.getHeight()) / 2 + 200, g, 0xffffff, 0, Graphics.HCENTER | Graphics.TOP);
                                game.showTitleIndex++;
                                if (game.showTitleIndex == ((short[]) uiTitle.elementAt(1)).length * 3) {
                                    game.showTitleIndex = 0;
                                    game.showTitle = false;
                                }
                            }
                        } else {
                            this.Fin_GrayArray(g);
                        }
                        if (!(game.isMenuHide() && this.strMenu == null)) {
                            drawStatus(g);
                        }

                        break;
                    // The pause screen returns early, so neither the loading overlay nor a dialog
                    // is drawn over it.
                    case STPause: {
                        int temp = font.stringWidth("点击屏幕继续游戏");
                        drawFrame(g, decWidth / 2 - temp / 2 - 10, decHeight / 2 - font.getHeight() / 2 - 5,
                                temp + 20, font.getHeight() + 10, 0x130D0D, 16, 16, 1, 8, 0);
                        g.setColor(0xffffff);

                        g.drawString("点击屏幕继续游戏", decWidth / 2 - font.stringWidth("点击屏幕继续游戏") / 2, decHeight / 2 - font.getHeight() / 2, 0);
                        return;
                    }
                    case STRms:
                        if (Rms != null) {
                            this.Rms.draw(g);
                        }

                        break;
                    case STMusic: {
                        int by = 60;
                        int py = (decHeight - by) / 2;
                        drawMusic(g, py);
                        drawUI(g, this.uiStartMenuA, decWidth / 2, py, 1, 0, null);
                        int dd = nTimer / 2;
                        dd = dd % (3) + 1;
                        if (nOffset == 0) {
                            drawUI(g, this.uiMenu, decWidth / 2, py + 28, 15, 2, null);
                        } else {

                            // The volume bar is drawn as the empty bar plus a filled copy clipped
                            // to 4 + (nOffset - 1) * 5 pixels, so step 3 fills 14 pixels.
                            short[] clipA = new short[4];
                            clipA[0] = (short) (decWidth / 2 - 9);
                            clipA[1] = (short) (py + 25);
                            clipA[2] = (short) (decWidth / 2 - 9 + 4 + (nOffset - 1) * 5);
                            clipA[3] = (short) (py + 45);
                            drawUI(g, this.uiMenu, decWidth / 2, py + 28, 15, 0, null);
                            drawUI(g, this.uiMenu, decWidth / 2, py + 28, 15, 1, clipA);
                        }
                        drawUI(g, this.uiStartMenuA, decWidth / 2 - 22 - dd, py + 35, 1, 1,
                                null);
                        drawUI(g, this.uiStartMenuA, decWidth / 2 + 22 + dd, py + 35, 1, 2,
                                null);
                        String[] str = splitString("关闭游戏音乐可以提高游戏运行速度",
                                decWidth - 20, false, 0, true);
                        g.setColor(0xffffff);

                        // When the hint needs more than one line at this width, it is drawn as two
                        // fixed halves.
                        if (str.length > 1) {
                            drawDString("关闭游戏音乐可以", decWidth / 2 - font.stringWidth("关闭游戏音乐可以") / 2, decHeight / 2 + 5, g, 0xffffff, 0);
                            drawDString("提高游戏运行速度", decWidth / 2 - font.stringWidth("提高游戏运行速度") / 2, decHeight / 2 + 25, g, 0xffffff, 0);

                        } else {
                            drawDString("关闭游戏音乐可以提高游戏运行速度", decWidth / 2 - font.stringWidth("关闭游戏音乐可以提高游戏运行速度") / 2, decHeight / 2 + 40, g, 0xffffff, 0);
                        }
                        GameUI.drawCommand(g, "确定", "", 5, decHeight, 0xffffff);
                        break;
                    }
                    case STAnimation: {

                        this.drawMusic(g, 0);

                        nAnimationTime++;
                        int i = nAnimationTime / 3;
                        drawUI(g, this.uiAnimation, decWidth / 2, decHeight / 2, i, -1, null);
                        if (i >= 30 && i <= 34 || i >= 152 && i <= 154) {
                            if (i <= 32) {
                                alpha = (i - 29) * 33;

                            } else if (i <= 37) {
                                alpha = (35 - i) * 33;

                            } else {
                                alpha = (i - 151) * 33;
                            }
                        }
                        GameUI.drawCommand(g, "", "跳过", 10, decHeight - 4, 0xffffff);
                        break;
                    }
                }
                // Loading overlay, drawn while progress is positive. In a toll gate it adds a
                // spinner that cycles 12 frames at one step per two paints, the gate's name and
                // recommended level (left out when the entry is "0"), and tip TipsNum.
                if (nLoadPecent > 0 && bLoadShow) {
                    drawMusic(g, 0);
                    int py = decHeight / 4;

                    g.setColor(0xffffff);
                    g.drawString(nLoadPecent + "%", decWidth - 50, decHeight - 30, 0);
                    if (game != null && game.TollGate >= 0) {
                        this.nLoadingTime++;
                        if (this.nLoadingTime > 1000) {
                            this.nLoadingTime = 0;
                        }
                        int i = (this.nLoadingTime / 2);
                        i = i % 12;
                        drawUI(g, this.uiLoading, decWidth / 2, decHeight - 10, i, -1, null);
                        String strLoad;
                        strLoad = getSubString(strGameData[IDS_MAP], game.TollGate);

                        int wx, px;
                        wx = font.stringWidth(strLoad);
                        px = decWidth - wx >> 1;
                        g.setColor(0xffffff);
                        g.drawString(strLoad, px + 2, py - font.getHeight() / 2, 20);
                        strLoad = getSubString(strGameData[IDS_LEVEL], game.TollGate);
                        if (!strLoad.equals("0")) {
                            strLoad = "建议等级 " + strLoad + " 级";
                            wx = font.stringWidth(strLoad);
                            px = decWidth - wx >> 1;
                            g.setColor(0xffffff);
                            g.drawString(strLoad, px + 2, py - font.getHeight() / 2 + 30, 20);
                        }
                        String[] str = splitString(getSubString(strGameData[IDS_TIPS], TipsNum), decWidth - 40, false, 0, true);
                        g.setColor(0xffffff);
                        drawDString("小贴士:", decWidth / 2 - font.stringWidth("小贴士:") / 2, decHeight / 2 - 15, g, 0xffffff, 0);
                        if (str.length > 1) {
                            Dialog.getInstance(game).drawMessage(g, 20, decHeight / 2 + 10,
                                    decWidth - 40, 150, str, 0, null, 0xffffff, 0,
                                    false);
                        } else {
                            drawDString(getSubString(strGameData[IDS_TIPS], TipsNum), decWidth / 2 - font.stringWidth(getSubString(strGameData[IDS_TIPS], TipsNum)) / 2, decHeight / 2 + 10, g, 0xffffff, 0);
                        }
                    }
                } else if (Dialog.strInfo != null) {

                    Dialog.getInstance(game).draw(g);
                }

            }

        } catch (Exception e) {
        }
    }

    /**
     * Draws a panel. Bpic 0 fills a solid box inset two pixels. Bpic 1 tiles uiMenu frame nFrame
     * across the box, with tiles that would cross the edge clipped to it, and frames above 8 use
     * part 1 for inner tiles. With nCaseID 0 or more a border is then added from that frame's
     * parts: 4 and 6 along top and bottom, 5 and 7 along the sides, and 0 to 3 at the corners.
     */
    protected void drawFrame(Graphics g, int px, int py, int wx, int wy,
            int nColor, int nPicW, int nPicH, int Bpic, int nFrame, int nCaseID) {
        int i, k, i1, x, wd, wh, y;
        switch (Bpic) {
            case 0:
                g.setColor(nColor);
                g.fillRect(px + 2, py + 2, wx - 4, wy - 4);
                break;
            case 1:
                short[] data = (short[]) uiMenu.elementAt(1);
                i = nFrame % data.length;
                int[] nImg = new int[1];
                nImg[0] = data[i];
                nImg = nFramePos[nImg[0]];
                if (nImg.length <= 0) {
                    return;
                }
                i1 = (nImg[0] >> 20) & 0xfff;
                i1 <<= 1;
                wd = (nDrawPos[i1 + 1] >> 12) & 0xfff;
                if (i > 8) {
                    wd -= 2;
                }
                wh = nDrawPos[i1 + 1] & 0xfff;

                // Tile counts round up: width 100 with 24-pixel tiles gives 4 + (4 + 23) / 24 = 5
                // columns.
                int nEndX = wx / wd + (wx % wd + (wd - 1)) / wd;
                int nEndY = wy / wh + (wy % wh + (wh - 1)) / wh;
                for (y = 0; y < nEndY; y++) {
                    for (x = 0; x < nEndX; x++) {
                        if ((y + 1) * wh > wy || (x + 1) * wd > wx) {
                            if (i > 8) {
                                drawUI(g, this.uiMenu, px + (wx - 24), py + y * wh, i, 0, new short[]{(short) (x * wd + px), (short) (y * wh + py), (short) (px + wx), (short) (py + wy)});
                            } else {
                                drawUI(g, this.uiMenu, px + x * wd, py + y * wh, i, 0, new short[]{(short) (x * wd + px), (short) (y * wh + py), (short) (px + wx), (short) (py + wy)});
                            }
                        } else {
                            if (i > 8 && x != 0) {
                                drawUI(g, this.uiMenu, px + x * wd, py + y * wh, i, 1, null);
                            } else {
                                drawUI(g, this.uiMenu, px + x * wd, py + y * wh, i, 0, null);
                                if (wx <= 24 && i > 8) {
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
        }
        if (nCaseID < 0) {
            return;
        }
        for (k = nPicW; k < wx - nPicW; k += nPicW) {
            drawUI(g, this.uiMenu, k + px, py, nCaseID, 4, null);
            drawUI(g, this.uiMenu, k + px, py + wy, nCaseID, 6, null);
        }
        for (k = nPicH; k < wy - nPicH; k += nPicH) {
            drawUI(g, this.uiMenu, px, py + k, nCaseID, 5, null);
            drawUI(g, this.uiMenu, wx + px, py + k, nCaseID, 7, null);
        }
        drawUI(g, this.uiMenu, px, py, nCaseID, 0, null);
        drawUI(g, this.uiMenu, px + wx, py, nCaseID, 1, null);
        drawUI(g, this.uiMenu, px + wx, py + wy, nCaseID, 2, null);
        drawUI(g, this.uiMenu, px, py + wy, nCaseID, 3, null);
    }

    /**
     * Shifts each channel by nDelta and clamps it to 0-255. 0x804020 with delta 0x40 becomes red
     * 0xC0, green 0x80, blue 0x60.
     */
    void setColor(Graphics g, int nColor, int nDelta) {
        int i;
        int[] color = new int[3];
        for (i = 0; i < 3; i++) {
            color[i] = (nColor >> (i * 8)) & 0xff;
            color[i] += nDelta;
            color[i] = Math.min(255, Math.max(0, color[i]));
        }
        g.setColor(color[2], color[1], color[0]);
    }

    /**
     * Forgets the held key, any pending release and any pending touch.
     */
    public void clearKey() {
        nStop = 0;
        nKey = 0;
        nPressed = 0;
        nReleased = 0;
        clearPointer();
    }

    /**
     * Returns the held key on every poll while it is held, and 0 when none is held. After a
     * release it returns the key once more, then clears it and starts the nReleased countdown at
     * 16.
     */
    public int getKey() {
        int nv = 0;

        if (nReleased > 0) {
            nReleased--;
        }
        if (nPressed > 0) {
            nPressed--;
        } else if (nKey != 0) {
            nv = nKey;
            if (nPressed < 0) {
                nPressed = 0;
            }
        }
        if (nStop != 0) {
            nStop = 0;
            nKey = 0;
            nPressed = 0;
            nReleased = 16;
        }
        return nv;
    }

    /**
     * A release only counts for the key currently held.
     */
    public void keyReleased(int nCode) {
        if (nKey != 0) {
            if (nKey == nCode) {
                nStop = -1;
                if (nReleased <= 0) {
                    nReleased = 8;
                }
            }
        }
    }

    /**
     * Remaps the code through keyTable, then makes it the held key. A different key replaces the
     * previous one at once. While paused, any key resumes the game.
     */
    public void keyPressed(int nCode) {
        if (keyTable != null) {
            for (int i = 0; i < keyTable.length; i += 2) {
                if (nCode == keyTable[i]) {
                    nCode = keyTable[i + 1];
                    break;
                }
            }
        }
        if (nKey != nCode) {
            if (nKey == 0 && nReleased <= 0) {
                nPressed =  -1;
            } else {
                nPressed = 0;
            }
            nKey = nCode;
            nStop = 0;
        }
        if (nStatus == STPause) {
            nKey = KEY_PAUSE;
            Fin_turnStatus(nKey);
        }
    }

    /**
     * Pauses when the app goes to the background, unless an SMS screen is showing. The game timer
     * stops, music stops, and the running status is saved once, not overwritten if already paused.
     */
    public void hideNotify() {
        if (!sms_canvas) {
            if (game != null && game.player != null) {
                game.player.GetsetGameTimer(true);
            }

            playSound(-1, 0);
            if (nStatus != STPause) {
                nSaveMainStatus = nStatus;
            }
            nStatus = STPause;
            bSleepThread = true;
        }
    }

    /**
     * Wakes the loop and asks for a full redraw, but the game stays in STPause until a key or
     * touch resumes it.
     */
    public void showNotify() {
        bSleepThread = false;
        sms_canvas = false;
        if (game != null) {
            game.bUpdate = 0x7f;
        }
    }

    protected RMSMg Rms;

    /**
     * Switches swap row type to column index. One reference moves from the old image to the new
     * one, and a sync loads the new image and drops the old one if its count hit zero. Progress
     * drawing is turned off around the sync so no loading overlay appears.
     */
    public void replaceUI(int type, int index) {

        if (huanImageId != null) {

            int oldImageId = huanImageId[type][huanImageIndex[type]];
            int newImageId = huanImageId[type][index];
            nImgCount[oldImageId]--;
            nImgCount[newImageId]++;
            huanImageIndex[type] = (short) index;
            bDrawLoad = false;
            resetDib(null, null, 2);
            bDrawLoad = true;
        }
    }

    /**
     * Ids above 20 go into effect slot id - 20, and any other id replaces the music in slot 0.
     * Each resource id is derived from a fixed base plus the id.
     */
    void Fin_LoadMusic(int nID) {

        try {
            if (nID > 20) {
                nplayer[nID - 20] = Manager.createPlayer(2130968584 + nID - 21);
            } else {
                nplayer[0] = Manager.createPlayer(2130968576 + nID);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Index -1 stops and frees the music. Another index reuses the player when it is already
     * loaded with that index, and replaces it otherwise. A player in state 400 only has its volume
     * updated; any other is started with the loop count. The index and loop count are kept for
     * Fin_turnStatus to restart after a pause.
     */
    public void playSound(int nIndex, int nLoopCount) {
        if (bSound) {
            try {
                if (nIndex == -1) {
                    if (nplayer[0] != null) {
                        nplayer[0].stop();
                        nplayer[0].close();
                        nplayer[0] = null;
                    }
                } else {
                    if (nplayer[0] == null) {
                        Fin_LoadMusic(nIndex);
                    } else if (nSoundIndex != nIndex) {
                        nplayer[0].deallocate();
                        nplayer[0].close();
                        nplayer[0] = null;
                        Fin_LoadMusic(nIndex);
                    }
                    if (nplayer[0].getState() == 400) {
                        VolumeControl vc = (VolumeControl) nplayer[0].getControl("VolumeControl");
                        if (vc != null) {
                            // Levels 1 to 4 map to volume 20, 40, 60 and 80. Level 0 leaves the
                            // volume unchanged.
                            switch (soundLevel) {

                                case 1: {
                                    vc.setLevel(20);
                                    break;
                                }
                                case 2: {
                                    vc.setLevel(40);
                                    break;
                                }
                                case 3: {
                                    vc.setLevel(60);
                                    break;
                                }
                                case 4: {
                                    vc.setLevel(80);
                                    break;
                                }
                            }
                        }
                    } else {
                        nSoundIndex = (byte) nIndex;
                        nSoundCount = (byte) nLoopCount;
                        nplayer[0].setLoopCount(nLoopCount);
                        nplayer[0].realize();
                        VolumeControl vc = (VolumeControl) nplayer[0].getControl("VolumeControl");
                        if (vc != null) {
                            switch (soundLevel) {

                                case 1: {
                                    vc.setLevel(20);
                                    break;
                                }
                                case 2: {
                                    vc.setLevel(40);
                                    break;
                                }
                                case 3: {
                                    vc.setLevel(60);
                                    break;
                                }
                                case 4: {
                                    vc.setLevel(80);
                                    break;
                                }
                            }
                        }
                        nplayer[0].prefetch();
                        nplayer[0].start();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Plays effect nIndex once from slot nIndex - 20, which Fin_LoadMusic must already have
     * filled. An effect already in state 400 is not restarted.
     */
    void playSound(int nIndex) {
        if (bSound) {
            try {
                if (nplayer[nIndex - 20].getState() != 400) {
                    nplayer[nIndex - 20].setLoopCount(1);
                    nplayer[nIndex - 20].realize();
                    VolumeControl vc = (VolumeControl) nplayer[nIndex - 20].getControl("VolumeControl");
                    if (vc != null) {
                        switch (soundLevel) {

                            case 1: {
                                vc.setLevel(20);
                                break;
                            }
                            case 2: {
                                vc.setLevel(40);
                                break;
                            }
                            case 3: {
                                vc.setLevel(60);
                                break;
                            }
                            case 4: {
                                vc.setLevel(80);
                                break;
                            }
                        }
                    }
                    nplayer[nIndex - 20].prefetch();
                    nplayer[nIndex - 20].start();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Leaves the pause screen: it restores the saved status, wakes the loop, restarts the last
     * music track, re-initialises the buffered map and resumes the game timer. Input is cleared
     * afterwards so the resuming key does nothing else.
     */
    void Fin_turnStatus(int nkey) {
        if (!Bversion) {
            bStopThread = true;
        }
        if (nkey == KEY_PAUSE) {
            System.gc();
            nStatus = nSaveMainStatus;
            bSleepThread = false;
            playSound(nSoundIndex, nSoundCount);
            if (game != null) {
                if (game.bufferMap != null) {
                    game.bufferMap.init();
                    game.bufferMap.cntShow = true;
                }
                if (game.player != null) {
                    game.player.GetsetGameTimer(false);
                }
                game.bUpdate |= 0x2;
            }
        }
        clearKey();
        clearPointer();
    }

    /**
     * Reads only the part of each map file needed to reach the item-info count, and gives that map
     * one NPC status byte of 1 per item slot, slot 0 included. The read order has to match
     * resLoadMap, or the count is read from the wrong place.
     */
    void resLoadTri(boolean bset) {
        if (nResPos[5] != null && bset) {
            for (int i = 0; i < nResPos[5].length; i++) {
                String strMap = "resmap" + i + ".bin";
                InputStream inData = null;
                try {
                    inData = GameActivity.getInstance().getAssets().open(strMap);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                DataInputStream in = new DataInputStream(inData);
                try {
                    in.readUTF();
                    loadData(in, 0, DT_SHORT);
                    loadData(in, 0, DT_SHORT);
                    loadData(in, 0, DT_STRING);
                    loadData(in, 0, DT_INT);
                    loadData(in, 12, DT_BYTE);
                    loadData(in, 5, DT_INT);
                    short nc = in.readShort();
                    if (nc > 0) {
                        loadData(in, nc * 2, DT_SHORT);
                    }
                    int j;
                    for (int m = 0; m < 2; m++) {
                        short nc1 = in.readShort();
                        for (j = 0; j < nc1; j++) {
                            in.readShort();
                        }
                    }
                    nc = in.readShort();
                    game.nNPCStatus[i] = new byte[nc + 1];
                    for (j = 0; j < game.nNPCStatus[i].length; j++) {
                        game.nNPCStatus[i][j] = 1;
                    }
                } catch (Exception e) {
                }
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Saves to the current slot unless the toll gate forbids it, and reports the result through
     * the game's autoSaveOk or autoSaveFail flag.
     */
    public void AutoSave() {
        if (!cannotSave()) {
            Rms = new RMSMg(game);
            if (!Rms.saveGame(game.decSel + 1)) {
                game.autoSaveFail = true;
                Rms = null;
            } else {
                RMSMg.nStrSave[game.decSel] = game.StrWords[game.decSel + 82];
                Rms.saveSetting();
                Rms = null;
                game.autoSaveOk = true;
            }
        }
    }

    public final byte TypeWeapon = 1;
    public final byte TypeHead = 2;
    public final byte TypeArmor = 3;
    public final byte TypeBoots = 4;
    public final byte TypeShield = 5;
    public final byte TypeRing = 6;
    public final byte TypeNecklace = 7;
    public final byte TypeWinds = 8;
    public final byte TypeHp = 9;
    public final byte TypeMp = 10;
    public final byte TypeJewel = 11;
    public final byte TypeFm = 12;
    public final byte TypeJinglian = 13;
    public final byte TypeFudai = 14;
    public final byte TypeHuiCheng = 15;
    public final byte TypePet = 16;
    public final byte TypeSucai = 17;
    public final byte TypeHun = 18;
    public final byte IconMoney = 52;
    public final byte IconHun = 53;
    public boolean bShowTouchArea = false;
    protected Vector nFurnishmentData = new Vector();
    protected Vector nCompountData = new Vector();
    protected Vector nItemData = new Vector();
    protected Vector nPotionsData = new Vector();
    protected Vector nTaskData = new Vector();
    protected Vector nPetData = new Vector();

    /**
     * Loads each shared UI set and data set only if its vector is empty, so later map loads reuse
     * them. The UI sets are loaded with bSet false; their images arrive in the sync that
     * resLoadMap runs right after this.
     */
    protected void Fin_LoadData() {
        if (uiSTStatus.size() == 0) {
            resLoadUI(5, this.uiSTStatus, false);
        }
        if (uiSTRole.size() == 0) {
            resLoadUI(3, this.uiSTRole, false);
        }
        if (uiNumValue.size() == 0) {
            resLoadUI(7, this.uiNumValue, false);
        }
        if (uiBigNumValue.size() == 0) {
            resLoadUI(8, this.uiBigNumValue, false);
        }
        if (uiTitle.size() == 0) {
            resLoadUI(10, this.uiTitle, false);
        }
        if (nSkillData.size() == 0) {
            resLoadData(0, this.nSkillData);
        }
        if (nCharacterData.size() == 0) {
            resLoadData(1, this.nCharacterData);
        }
        if (nAttackData.size() == 0) {
            resLoadData(2, this.nAttackData);
        }
        if (nFurnishmentData.size() == 0) {
            resLoadData(3, this.nFurnishmentData);
        }
        if (nCompountData.size() == 0) {
            resLoadData(4, this.nCompountData);
        }
        if (nItemData.size() == 0) {
            resLoadData(5, this.nItemData);
        }
        if (nPotionsData.size() == 0) {
            resLoadData(6, this.nPotionsData);
        }
        if (nTaskData.size() == 0) {
            resLoadData(7, nTaskData);
        }
        if (nPetData.size() == 0) {
            resLoadData(8, nPetData);
        }
    }

    /**
     * Releases the shared sets with flag 0, which only decrements counts. The images stay in
     * memory until a later sync purges them.
     */
    protected void Fin_freeData() {
        int i;
        freeUI(this.uiSTStatus, 0);
        freeUI(this.uiSTRole, 0);
        freeUI(this.uiNumValue, 0);
        freeUI(this.uiBigNumValue, 0);
        freeUI(this.uiTitle, 0);

        for (i = 0; i < vctUI.length; i++) {
            freeUI(vctUI[i], 0);
        }

        nSkillData.removeAllElements();
        nCharacterData.removeAllElements();
        nAttackData.removeAllElements();
        nFurnishmentData.removeAllElements();
        nCompountData.removeAllElements();
        nPotionsData.removeAllElements();
        nItemData.removeAllElements();
        nTaskData.removeAllElements();
        nPetData.removeAllElements();

    }

    /**
     * Returns the last word of frame table nIdx when its top byte is 0xff, and -1 otherwise:
     * 0xFF012345 is returned, 0x7F012345 gives -1. The table must already be loaded.
     */
    public int getKeyFrameData(int nIdx) {
        int nData = nFramePos[nIdx][nFramePos[nIdx].length - 1];
        if(((nData >> 23) & 0x1fe) != 0x1fe){
            nData = -1;
        }
        return nData;
    }

    /**
     * Returns 0 for an index outside the area table.
     */
    public int getArea(int nIdx) {
        return (nIdx >= 0 && nIdx < nArea.length)
                ? nArea[nIdx]
                : 0;
    }

    /**
     * 1 while the logo countdown has the screen black, 0 once the title cover may be drawn.
     */
    private byte startCover = 0;
    private String[] strHelp;
    private String[] strAbout;
    private String[] strMenu = null;
    /**
     * Last touch position and whether a finger is down. nPointX below 0 means no touch is waiting
     * for getPointer.
     */
    private short nPointX, nPointY;
    private short nPoint = 0;

    /**
     * Edges are inclusive, so rect (0, 0, 10, 10) contains (10, 10). The rect is given as left,
     * top, right, bottom.
     */
    static boolean isInRect(int[] rect, int px, int py) {
        boolean bTurn = true;
        if (px >= rect[0] && px <= rect[2]) {
            if (py < rect[1] || py > rect[3]) {
                bTurn = false;
            }
        } else {
            bTurn = false;
        }
        return bTurn;
    }

    public void clearPointer() {

        nPointX = -1;
        nPointY = -1;
        nPoint = 0;


    }

    /**
     * Taps on the small arrows at the bottom centre become up or down key presses. Up works only
     * when scrolled down, and down only while more lines remain.
     */
    void pointerMessage(int px, int py) {
        int cx = decWidth / 2;
        if (nOffset > 0) {
            int[] rect = {cx - 8, decHeight - 8, cx + 1 - 1, decHeight};
            if (isInRect(rect, px, py)) {
                keyPressed(KEY_UP_ARROW);
                keyReleased(KEY_UP_ARROW);
            }
        }

        if (nOffset + 1 < nMaxH) {
            int[] rect = {cx + 1, decHeight - 16, cx + 1 + 8 - 1, decHeight};
            if (isInRect(rect, px, py)) {

                keyPressed(KEY_DOWN_ARROW);
                keyReleased(KEY_DOWN_ARROW);
            }

        }
    }

    /**
     * While paused, a touch inside the screen becomes the pause key and resumes the game.
     */
    public void pointerPressed(float x, float y) {

        nPointX = (short) x;
        nPointY = (short) y;
        nPoint = 1;

        if (nStatus == STPause) {
            int[] rect = new int[4];
            rect[2] = decWidth;
            rect[3] = decHeight;
            if (isInRect(rect, nPointX, nPointY)) {
                nKey = KEY_PAUSE;
            }
            Fin_turnStatus(nKey);
            clearKey();
        }
    }
    public boolean showbanner = true;

    /**
     * Lifting the finger lets getPointer deliver the held position one last time and then drop it.
     */
    public void pointerReleased(float x, float y) {
        Log.d("released", "nPoint=0");

        nPoint = 0;

    }

    /**
     * Moves are tracked only while a finger is down.
     */
    public void pointerDragged(float x, float y) {
        if (nPoint <= 0) {
            Log.d("dragged", "nPoint=0");
            return;
        }
        nPointX = (short) x;
        nPointY = (short) y;
    }
    /**
     * Top of the select-player description text. The constructor replaces this value with
     * decHeight / 2 + 30.
     */
    public int deltaY = 180;

    /**
     * Turns the pending touch into input. Outside STRun, the bottom-left 60 by 40 corner (35 high
     * on STLink) becomes soft key 1 and the bottom-right corner becomes soft key 2; in STRun both
     * rects shrink to the point (0, 0). Any other touch returns x << 16 | y, so (120, 45) gives
     * 7864365. It is returned every tick while the finger is down. 0 means no touch.
     */
    protected int getPointer() {
        int nPosX, nPosY;
        int[] rect;
        int x1, y1, x2, y2;
        int i = 0;
        if (nPointX >= 0) {
            x1 = 0;
            y1 = 0;
            x2 = 0;
            y2 = 0;
            if (nStatus != STRun) {
                if(nStatus == STLink){
                    x1 = 0;
                    y1 = decHeight - 35;
                    x2 = 60;
                    y2 = decHeight;
                }else{
                    x1 = 0;
                    y1 = decHeight - 40;
                    x2 = 60;
                    y2 = decHeight;
                }

            }

            rect = new int[4];
            rect[0] = x1;
            rect[1] = y1;
            rect[2] = x2;
            rect[3] = y2;
            if (isInRect(rect, nPointX, nPointY)) {
                keyPressed(KEY_SOFTKEY1);
                clearPointer();
            } else {
                x1 = 0;
                y1 = 0;
                x2 = 0;
                y2 = 0;

                if (nStatus != STRun) {
                    if(nStatus == STLink){
                        x1 = decWidth - 60;
                    y1 = decHeight - 35;
                    x2 = decWidth;
                    y2 = decHeight;
                    }else{
                        x1 = decWidth - 60;
                    y1 = decHeight - 40;
                    x2 = decWidth;
                    y2 = decHeight;
                    }

                }
                rect = new int[4];
                rect[0] = x1;
                rect[1] = y1;
                rect[2] = x2;
                rect[3] = y2;
                if (isInRect(rect, nPointX, nPointY)) {

                    keyPressed(KEY_SOFTKEY2);
                    clearPointer();
                } else {
                    nPosX = nPointX;
                    nPosY = nPointY;
                    i = nPosX << 16 | nPosY;
                    if (nPoint <= 0) {
                        clearPointer();
                    }
                }
            }
        }

        return i;
    }

    /**
     * Returns the key of the first enabled rect, in slot order, that contains the point, or 0 when
     * none does.
     */
    public int PointerArea(int nPosX, int nPosY) {
        int i = 0;

        int[] pt = new int[4];
        for (int i1 = 0; i1 < pointerRect.length; i1++) {
            if (pointerRect[i1][4] != 0) {
                pt[0] = pointerRect[i1][0];
                pt[1] = pointerRect[i1][1];
                pt[2] = pointerRect[i1][2];
                pt[3] = pointerRect[i1][3];
                if (isInRect(pt, nPosX, nPosY)) {
                    i = pointerRect[i1][4];
                    return i;
                }
            }
        }
        return i;

    }
    /**
     * Up to 19 touch areas, each as left, top, right, bottom and key code. A key of 0 disables the
     * slot.
     */
    public int[][] pointerRect = new int[19][5];

    void ClearPointerRect() {
        for (int i = 0; i < pointerRect.length; i++) {
            pointerRect[i][4] = 0;
        }
    }

    /**
     * Converts width and height to corners: (0, h - 25, 35, 25) covers x 0 to 35 and y h - 25 to
     * h.
     */
    void setPointerRect(int i, int rectX, int rectY, int rectW, int rectH, int key) {
        pointerRect[i][0] = rectX;
        pointerRect[i][1] = rectY;
        pointerRect[i][2] = rectX + rectW;
        pointerRect[i][3] = rectY + rectH;
        pointerRect[i][4] = key;

    }

    /**
     * Hit-tests an n-row, m-column grid of nW by nH cells and returns row * m + column, or -1.
     * Edges are inclusive, so a point on a shared border goes to the earlier cell. The options
     * grid starting at y 60 with 60-pixel rows puts y 130 in row 1.
     */
    int getPointerNum(int nPosX, int nPosY, int n, int m, int dpx, int dpy,
            int nW, int nH, int offx, int offy) {
        int[] pt = new int[4];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < m; j++) {
                pt[0] = dpx + offx + j * nW;
                pt[1] = dpy + offy + i * nH;
                pt[2] = pt[0] + nW;
                pt[3] = pt[1] + nH;
                if (isInRect(pt, nPosX, nPosY)) {
                    return i * m + j;
                }

            }
        }
        return -1;
    }
}
