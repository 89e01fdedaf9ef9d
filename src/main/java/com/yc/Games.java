/*
 * Runs one map of a grid-based action game: it loads a map and builds NPCs and buildings from
 * packed cell bits, steps a per-frame state machine, tests collisions and grid blocking, maps
 * cells to screen positions, keeps a Y-sorted draw list and draws the map, HUD, mini-map and the
 * open panel. The game state is byte 0 of nGameStatus[1], set and read through getSetStatus, and
 * run() branches on it every frame. Script events form a stack in triggerVector, and GS_TRIGGER
 * steps the top entry until its runTriggerStatus wait is over. The scratch array nWorkData holds
 * both conversion results (indices 0-1) and view state (2-11), so each coordinate call overwrites
 * the previous result. newGame must run before loadMap, because it creates player, pet, gameshare
 * and gamesData.
 */
package com.yc;

import com.obvator.thor4.GameActivity;

import java.util.Random;
import java.util.Vector;

import sevn.android.api.lcdui.Graphics;
import sevn.android.api.lcdui.Image;

public class Games {
	/**
	 * Charge-point ids. Fin_SMSSend stores one in currentSmsPoint and also uses it as an index
	 * into GameActivity.isChargeTypeGold. Fin_SMSResult then switches on the same value to hand
	 * out the purchase.
	 */
	public static final int ACTIVATION = 0;
	public static final int RESURRECTION = 1;
	public static final int FLIGHT = 2;
	public static final int LEVELUP = 3;
	public static final int MONEY = 4;
	public static final int MAPWEAPON = 5;
	public static final int TREASUREBOX = 6;
	public static final int DISCOUNTCARD = 7;
	public static final int RMBSET = 8;
	public static final int COMBINATION = 9;
	public static final int GODANGRY = 10;

	//规则定制
	static short[][] nDirXY = {
		{0,1},
		{1,0},
		{0,-1},
		{-1,0}
		};
	//状态
	static final byte GS_LOAD = 0;
	/**
	 * Game states are kept in byte 0 of nGameStatus[1] through getSetStatus(0, ...), and run()
	 * switches on them. GS_LOADMAP falls through into GS_GOMAP, which falls through into
	 * GS_LOADGAME.
	 */
	static final byte GS_GOMAP = 1;
	static final byte GS_LOADMAP = 2;
	static final byte GS_LOADGAME = 3;
	public static final byte GS_RUN = 4;
	static final byte GS_INFO = 5;
	// 游戏界面状态
	static final byte GS_NPCSTATUS = 6;
	static final byte GS_NPCGOODS = 7;
	static final byte GS_NPCSKILL = 8;
	static final byte GS_NPCCOMBINING = 9;
	static final byte GS_NPCTASK = 10;
	static final byte GS_NPCTITLE = 11;
	static final byte GS_NPCSYSTEM = 12;
	static final byte GS_NPCMAP = 13;
	static final byte GS_NPCPET = 14;
	static final byte GS_NPCSMS = 15;
	static final byte GS_FIGHTGUT = 16;
	static final byte GS_NPCSHOPPING = 17;
	static final byte GS_NPCWAREHOUSE = 18;
	static final byte GS_TRIGGER = 19;
	static final byte GS_QTE = 20;
	//触发状态
	static final byte TRIGGER_普通 = 0;
	/**
	 * Values of runTriggerStatus on the top trigger, read in run's GS_TRIGGER branch. Any state
	 * other than the normal one holds the trigger until its wait is done, then goes back to the
	 * normal state and increments startTriggerId so the script moves on.
	 */
	static final byte TRIGGER_询问确定 = 1;
	static final byte TRIGGER_询问否定 = 2;
	static final byte TRIGGER_定制触发1 = 3;
	static final byte TRIGGER_定制触发2 = 4;
	static final byte TRIGGER_多项选择 = 5;
	static final byte TRIGGER_拉黑 = 6;
	static final byte TRIGGER_移屏 = 7;
	static final byte TRIGGER_对话 = 8;
	static final byte TRIGGER_延迟 = 9;
	static final byte TRIGGER_开始移动 = 10;
	static final byte TRIGGER_播放动作 = 11;
	static final byte TRIGGER_接任务 = 12;
	static final byte TRIGGER_接任务2 = 13;
	static final byte TRIGGER_按键检测 = 14;
	static final byte TRIGGER_执行按键 = 15;

	/**
	 * Pixel size of one logic cell, x then y. loadMap recomputes it from mapInfo, and passAble
	 * divides positions by it to find cells and map bounds.
	 */
	protected byte	gridSize[] = {16, 16};
	/**
	 * Redraw flags. Bit 0 asks draw() to repaint the map layer (draw tests bUpdate & 3). Bit 1
	 * makes run() rebuild the sorted drawObjs list. The start value 127 sets both bits.
	 */
	protected byte      bUpdate=127;
	
	public int				countTime;//延迟计数器
	public int 				delayTime;//设定时间
	
	public boolean			isDynamic;//在延迟过程是否执行动画
	
	public boolean			bOver=true;
	public boolean			bNew=false;
	public boolean			bEnableMagic;
	
	/**
	 * Seventy task rows of five bytes: [0] state (Fin_GameTask moves 1 to 2), [1] task type, [2]
	 * item id, [3] required count and [4] current count. newGame fills [1] to [3] from nTaskData.
	 */
	protected byte	nGameTask[][]=new byte[70][5];
	
	protected FindRound NpcFindRound;
	/**
	 * QTE progress. QTEkey holds the key codes to press, QTEindex is the next one expected, QTEnum
	 * is the total, QTEtime counts the frames left for the current key, and QTEtype is read when
	 * the sequence ends.
	 */
	protected byte	QTEindex, QTEtype, QTEnum, QTEButton;
	protected byte[] QTEkey;
	protected short QTEtime;
	
	protected boolean			inActivity;
	
	protected boolean			isDialog = false;	//播放固定剧情对话
	
	protected int[][]	nMapData;		//地图数据
	/**
	 * Scratch and view state. [0],[1] hold the result of getNewPos, gridToPos and posToGrid. [2]
	 * to [5] are the visible column and row range set by setCenter. [6],[7] are the map's screen
	 * offset. [8],[9] are used as the map pixel extent, and [10],[11] as the map size in cells.
	 */
	protected short[]	nWorkData;		//自由结构使用变量，每个函数使用之前注意初始化
	/**
	 * nMask gives one mask per cell layer. nGameStatus[0] is a frame counter bumped by run.
	 * nGameStatus[1] packs four 8-bit statuses (id 0 is the game state, id 2 the current map).
	 * Status ids 4 and above use 16-bit fields of nGameStatus[2].
	 */
	protected int[]	nMask, nGameStatus = new int[3];//掩码、游戏逻辑状态
	protected short[]	dibInfo;		//DIB信息
	protected short[]	frameInfo;
	/**
	 * Map header bytes. [0] is the map type that picks the grid and projection rules. [1] to [5]
	 * are the bit shifts of the five cell layers. [6] to [9] are projection coefficients.
	 * [10],[11] are the cell pixel width and height, and [11] is also the divisor in getNewPos.
	 */
	protected byte[]	mapInfo;
	/**
	 * Block descriptors, indexed by 2*blockId-1. In each word, the low four bits mark blocked
	 * quadrants. Bits 4-9 and 10-15 hold x and y direction offsets stored plus 31, which passAble
	 * uses to steer the player.
	 */
	protected short[]	mapItem;
	/**
	 * [0] lists building object ids and [1] lists object ids. A map cell stores 1-based indices
	 * into these lists, so 0 means the cell is empty.
	 */
	protected short[][]	nObjItem;		//[地图，窗口][OBJ编号]
	
	/**
	 * Stack of pending GameShare triggers. GS_TRIGGER always steps the last element, and pushing a
	 * child trigger makes it run before its parent.
	 */
	protected Vector triggerVector = new Vector();
	
	/**
	 * Floating map-name texts, stored as pairs: the String, then an int[] of {y, colour}. addWord
	 * appends to it, run() scrolls and removes entries, and drawMapName shows the first pair.
	 */
	protected Vector	nMapWord = new Vector();
	
	protected XPet		pet;		
	protected short		killEnemy;
	protected short SkillButtonTime;
	protected byte lastButton;
	protected byte[] SkillNum;
	protected short useRedItemTime;
	protected short useBlueItemTime;
	protected byte SkillIndex;
	
	public short nTurn, nTurnY;
	
	public int wordType;//对话字体类型
	public int wordCount;//当前对话次数
	public int wordId;//当前对话指针
	public int wordIndex;//当前对话指针
	public int wordChangeTime;//当前对话改变计时器
	
	/**
	 * Holds the single open UI panel at index 0. run() creates it lazily for each UI state, draw()
	 * casts it by GameUI.nDrawClass, and ChangeTheMap empties it.
	 */
	Vector nother = new Vector();
	
	public boolean bActivity_unused_guard = false;
	
	protected GameShare gameshare;
	protected GamesData gamesData;
	
	protected boolean ScreenCenter;

	public XPlayer	player;		//主角
	protected XObj	target;

	protected int SelectPlayer = 0;
	protected byte		TollGate = -1;
	
	protected byte PlayerUpdatePoint[][]= {
			{0,3,1,1,10,10},
			{1,0,1,3,10,30},
			{2,2,2,1,20,10}
	};//人物升级属性配置 血魔攻防速灵
	
	protected short WareHouseLineNumber = 1;
	protected byte WareHouseBuyNum = 0;
	private Random rand = new Random();
	protected byte[] addEspe = {40, 15, 20};
	
	public int saveTaskId;
	protected int showTitleName;
	protected int showTitleIndex;
	protected short TitlePoint;
	protected byte[] OpenMap;
	protected byte[] LeiGuang;
	protected boolean showTitle;
	protected byte[] nTitle;
	
	protected byte nSaleArea;
	protected String strName;
	protected String[][] strItemInfo;
	protected int[][] nItemInfo;
	protected byte	nTaskCount;
	protected byte nTaskType = -1;
	protected byte nTaskMap = -1;
	protected short sendSmsNumber;
	protected byte shoppingType;
	protected long startTime;
	
	protected byte nCGcurrent = 0;
	protected byte nCGFrame = 0;
	protected byte nCGFont = 0;
	protected boolean onlyOne = false;
	
	protected boolean jumpDialog = false;
	
	protected int decSel;//菜单选择 
		
	public String[] StrWords;
	
	protected boolean inUI = false;
	protected boolean isKey = false;
	
	/**
	 * Points added to TitlePoint when CheckTitleLevel grants a title. It uses the same index as
	 * nTitle, so nTitlePoint[6]=200 goes with title 6.
	 */
	protected short[] nTitlePoint = new short[]{
		//称号点数
		100,200,500,1500,3000,100,200,500,1500,3000,100,200,500,1000,2000,4000
		,400
		,200,200
		,1000,100,100,100,200,400,800,100,200,400,800,200,100,400,800,2000,1200,1500,2000,100,200,400,400,800,400,1500,1500,3000,2000
		};
	
	protected short RmsLevel[] = {-1,-1,-1};
	protected byte RmsMap[] = {-1,-1,-1};
	protected byte RmsHead[] = {-1,-1,-1};
	
	public short	nMoveX,nMoveY;	//OBJ相对移动量，仅作为需要移动地图时使用
	protected byte WeatherType;
	protected Weather[] Weather;
	protected final boolean support_weather = true;
	protected boolean dynamicMove = false;
	protected boolean dynamicStand = false;
	
	/**
	 * Percent thresholds for automatic potion use in run(). [0] compares health nIntData[0] with
	 * its maximum nIntData[1], and [1] compares nShortData[4] with nShortData[6]. For example, a
	 * maximum of 1000 at 50 triggers a potion once the value drops below 500.
	 */
	protected byte AutoDrink[] = {50,50};
	protected byte[] WeiDu = new byte[31];
	protected boolean WeiDuJudge = false;
	protected int ClockTime = 0;
	protected boolean drawClock = false;
	
	protected Vector nWord = new Vector();
	protected boolean nDrawMapName = false;
	protected boolean nDrawGetGoods = false;
	protected boolean gameOver = false;
	protected boolean autoSaveOk = false;
	protected boolean autoSaveFail = false;
	protected boolean combineOk = false;
	protected boolean nCritical;
	protected boolean nDrawHurtUI;
	
	//上下文状态，定制相关
	public int	action;
	/**
	 * The object a scripted action is playing on. When TRIGGER_播放动作 ends, its nKeepAction is
	 * cleared.
	 */
	public XObj obj;
	protected boolean bActivity;
	
	//相关信息
	protected MainDisp disp;
	/**
	 * View rectangle as left, top, right, bottom. The constructor sets it to the full screen.
	 * setCenter centres within it, and insert() only accepts objects visible inside it.
	 */
	protected short[]	nWorkClip;
	protected short[]	nUiWorkClip;
	protected byte[][] nNPCStatus;
	protected Vector	drawObjs;		//待显示的OBJ排序索引
	protected Vector	npcs;		//地图NPC对象
	protected Vector	buildings;	//地图遮罩
	
	public boolean	bHide = false;
	
	protected BufferMap bufferMap;	//缓冲/触发
	
	/**
	 * nc is the number of maps and sizes nNPCStatus, one per-map status array each. Only working
	 * buffers and the string table are set up here. loadMap and run dereference player, gameshare
	 * and gamesData, which newGame creates.
	 */
	public Games(MainDisp d, int nc) {
		disp = d;			//保留函数对象
		nWorkData = new short[12];
		nObjItem = new short[2][];
		nWorkClip = new short[4];
		nWorkClip[0] = 0;
		nWorkClip[1] = 0;
		nWorkClip[2] = MainDisp.decWidth;
		nWorkClip[3] = MainDisp.decHeight;
		nUiWorkClip = new short[4];
		nUiWorkClip[0] = 0;
		nUiWorkClip[1] = 0;
		nUiWorkClip[2] = MainDisp.decWidth;
		nUiWorkClip[3] = MainDisp.decHeight;
		
		nNPCStatus = new byte[nc][];
		
		buildings = new Vector();
		npcs = new Vector();
		drawObjs = new Vector();
		// StrWords holds the game string table split at newlines. The source entry is then set to
		// null, so any later reader of strGameData[IDS_STRING] gets null.
		this.StrWords = MainDisp.splitString(disp.strGameData[MainDisp.IDS_STRING],'\n');	
		disp.strGameData[MainDisp.IDS_STRING] = null;
		rand.setSeed(System.currentTimeMillis());
		OpenMap = new byte[80];
		LeiGuang = new byte[4];
		nTitle = new byte[60];
	}

	/**
	 * Returns false after alerting and setting bOver when the map resources fail to load, and
	 * bOver makes run() stop. A negative iPosX means a saved game is being resumed: positions are
	 * kept and only drawing data is rebound. nLoading true keeps the current npcs and buildings
	 * instead of rebuilding them from the cells.
	 */
	public boolean	loadMap(int iMap, int iPosX, int iPosY, int iDir, boolean nLoading) {
		
		//重置主角信息
		if (player.resetPlayer) {
			player.resetPlayer = false;
			player.reset();
		}
		
		disp.nLoadingTime = 0;
		
		player.nByteData[75] = player.nByteData[31];
		player.nByteData[22] = player.nByteData[32];
		
		player.drawJZXtime = 0;
		player.nGoodsWord.removeAllElements();
		nMapWord.removeAllElements();
		nWord.removeAllElements();
		
		TollGate = (byte)iMap;
		
		//过图弹回人物所在点所在地
		if (disp.cannotFly()) {
			GamesData.FlyCrossMap = false;
		}
		
		Weather = null;
		WeatherType = 0;
		
		//载入地图资源
		boolean bResult = false;
		if (!(bResult = disp.resLoadMap(iMap, this, true))) {

			String[] str = { iMap+"" };
			Dialog.getInstance(this).alert(disp.format(disp.strGameData[10], str), null, 0);
			bOver = true;
		} else {
			System.gc();
			// Scales the cell so that each type's reference width becomes 24 pixels. For example,
			// type 2 with mapInfo[10]=44 gives 44*24/44 = 24, and type 4 with width 33 gives 24.
			// Type 5 uses the raw width for both axes, and the remaining types use width and
			// height as stored.
			switch (mapInfo[0]) {
			case 2:
				gridSize[0] = gridSize[1] = (byte) (mapInfo[10] * 24 / 44);
				break;
			case 3:
				gridSize[0] = gridSize[1] = (byte) (mapInfo[10] * 24 / 42);
				break;
			case 4:
				gridSize[0] = gridSize[1] = (byte) (mapInfo[10] * 24 / 33);
				break;
			case 5:
				gridSize[0] = gridSize[1] = mapInfo[10];
			    break;
			default:
				gridSize[0] = mapInfo[10];
				gridSize[1] = mapInfo[11];
				break;
			}
			
			int k;
			// 修改环境参数. 包括地图绘制事件。
			getSetStatus(2, iMap, true);//改变当前地图信息
			nGameStatus[2] = 0;//地点恢复成为0
			
			//初始化主角
			if (nObjItem[1].length > 0) {
				int id;
				// SelectPlayer, the chosen character index, also indexes the map's object list to
				// find the hero's drawing and speed data.
				id = nObjItem[1][SelectPlayer];
				if (iPosX >= 0)//重新读地图以后，角色要重新初始化
				{
					player.setData(iPosX, iPosY, disp.nObjPos[id], disp.nObjSpeed[id], 0, id);
					
					// After a cross-map flight the hero starts in action 12 instead of action 0.
					if (!GamesData.FlyCrossMap) {
						player.setAction(iDir, iDir, 0);
					} else {
						player.setAction(iDir, iDir, 12);
					}
					
				} else //载入游戏，无需重新初始化
				{
					player.nDrawPos = disp.nObjPos[id];
					player.nObjSpeed = disp.nObjSpeed[id];
				}
			}
			
			initPet(iPosX, iPosY, iDir);

			//释放
			if (!nLoading) {
				buildings.removeAllElements();
				npcs.removeAllElements();
				// On the first visit, the per-map status array is sized nItemInfo.length+1 and
				// filled with 1, and the state GS_LOADMAP makes run() fire load triggers. On later
				// visits the saved statuses are kept and GS_GOMAP skips the load triggers.
				if (nNPCStatus[iMap] == null) {
					nNPCStatus[iMap] = new byte[nItemInfo.length + 1];//预分配
					
					for (int i=0; i < nNPCStatus[iMap].length; i++) {
						nNPCStatus[iMap][i] = 1;
					}
					
					getSetStatus(0, GS_LOADMAP, true);
				} else {//读取保存过的状态
					getSetStatus(0, GS_GOMAP, true);
				}
				
				for (int y = 0; y < nMapData.length; y++) {
					for (int x = 0; x < nMapData[y].length; x++) {
						int idBuilding, idData, idObj;
						// Each cell int packs several layers, using the shifts in mapInfo[2..4]
						// and the masks in nMask[1..3]. For example, with shift 8 and mask 255,
						// the cell value 0x1200 yields object index 0x12 = 18.
						idBuilding = (nMapData[y][x]>>mapInfo[2])&nMask[1]; //BUILDING
						idObj = (nMapData[y][x]>>mapInfo[3])&nMask[2]; //OBJ
						idData = (nMapData[y][x]>>mapInfo[4])&nMask[3]; //STATUS
						
						if (idObj > 0 || idData > 0 || idBuilding > 0) {
							
							//生成对象动作
							{
								int nSpeed = 0;
								short[][] nDraw = null;
								boolean nDw = true;
								
								// Both ids are 1-based. When a cell has both an object and a
								// building, the building's speed and drawing data win because they
								// are assigned second.
								if (idObj > 0) {
									idObj = nObjItem[1][idObj - 1];
									nSpeed = disp.nObjSpeed[idObj];
									nDraw = disp.nObjPos[idObj];
								}
								
								if (idBuilding > 0) {
									idBuilding = nObjItem[0][idBuilding - 1];
									nSpeed = disp.nObjSpeed[idBuilding];
									nDraw = disp.nObjPos[idBuilding];
								}
								
								// (nSpeed>>4)&63 is a 6-bit object class. Classes 50 and 40, and
								// objects without drawing data, are created as non-drawn, and they
								// are the only buildings kept.
								if (nDraw == null || ((nSpeed>>4) & 63) == 50 || ((nSpeed>>4) & 63) == 40) {
									nDw = false;
								}
								
								XObj objTemp = new XObj(this);
								objTemp.init(nDw);
								objTemp.setData(x, y, nDraw, nSpeed, idData, idObj);
								
								// Only building classes 50 and 40 enter the buildings list. A
								// building cell of any other class builds an XObj that is added to
								// neither list, and every non-building cell becomes an NPC.
								if (idBuilding > 0) {
									if (((nSpeed>>4) & 63) == 50 || ((nSpeed>>4) & 63) == 40) {
										objTemp.nByteData[7] = 0;
										buildings.addElement(objTemp);
									}
								} else {
									npcs.addElement(objTemp);
								}
							}
						}
					}// end for
				}// end for
			}
			createMiniMap();
			// For map 136 the buffer map, magic pool, map title, opened-map flag and path grid are
			// all left unchanged.
			if (iMap != 136) {
				//初始化缓冲地图
				if (bufferMap == null) {
					bufferMap = new BufferMap(this);
				}
				bufferMap.init();
				
				ChangeTheMap();
				
				player.setVillage(iMap);

				//掉落东西
				gamesData.downGoods.removeAllElements();
				// Creates a fresh pool of ten Magic objects. runMagic steps only those whose
				// nPos[3] is not -1.
				gamesData.magics = new Vector(20);
				for (k = 0; k<10; k++) {
					Magic magobj = new Magic(this);
					gamesData.magics.addElement(magobj);
				}
				
				nDrawMapName = false;
				addWord(disp.getSubString(disp.strGameData[MainDisp.IDS_MAP], iMap));
				
				// OpenMap has 80 slots, so maps with higher ids are loaded but not recorded as
				// opened.
				if (iMap < OpenMap.length) {
					OpenMap[iMap] = 1;
				}
				
				NpcFindRound = new FindRound(this, (short)0, (short)0, (short)0, (short)0, nDirXY, nMapData[0].length, nMapData.length);
				NpcFindRound.setMapInit(nMapData);
			}
			bResult = true;
		}
		return bResult;
	}
	
	XObj passAble(int x, int y, int dx, int dy, XObj obj, boolean bMove, Magic mag, int nType) {
		//评估是否可行走
		short Fx, Fy, Lx, Ly;
		// The test rect is the position plus the mover's defining rect offsets. The pet uses a
		// zero-size rect.
		if (mag != null) {
			Fx = mag.nDefRect[0];
			Fy = mag.nDefRect[1];
			Lx = mag.nDefRect[2];
			Ly = mag.nDefRect[3];
		} else if (obj == pet) {
			Fx = Fy = Lx = Ly = 0;
		} else {
			Fx = obj.nDefRect[0];
			Fy = obj.nDefRect[1];
			Lx = obj.nDefRect[2];
			Ly = obj.nDefRect[3];
		}
		
		short[] rect = new short[4];
		rect[0] = (short)(x + Fx);
		rect[1] = (short)(y + Fy);
		rect[2] = (short)(x + Lx);
		rect[3] = (short)(y + Ly);

		//检测地图ITEM
		int i;
		// Cell that holds the point. For example, with gridSize 24, x=50 is in column 2.
		int gx = x / gridSize[0];//计算该范围所在格子
		int gy = y / gridSize[1];
		XObj objOther;
		if(mag!=null) {
			//OBJ/OBJ ------------------------------------
			if (rect[0] < 0 || rect[1] < 0 || rect[2] >= nWorkData[10] * gridSize[0] || rect[3] >= nWorkData[11] * gridSize[1]) {
				return obj;
			}
			// Magic whose nPos[12] is 1 tests the visible objects other than the player. Any other
			// value tests only the player.
			if(mag.nPos[12]!=1 && player.hitObj(rect)) return player;
			if(mag.nPos[12]==1) {
				for (int j = 0; j < drawObjs.size(); j++) {
					objOther = (XObj)drawObjs.elementAt(j);
					if (objOther.bScreen && objOther != player &&  objOther.hitObj(rect) && objOther.nDrawPos != null){
						return objOther;
					}
				}
			}
		} else {
			if ( rect[0] < 0 || rect[1] < 0 || rect[2] >= nWorkData[10] * gridSize[0] || rect[3] >= nWorkData[11] * gridSize[1]) {
				return obj;
			}
			//OBJ/OBJ ------------------------------------
			
			if((nType & 1) != 0)
			{
				// For a non-player mover, returning player just means blocked. The player, any NPC
				// of class 49 and every building block it.
				if (obj != player) {
					if (player.hitObj(rect)) return player;
					
					for (i = 0; i < npcs.size(); i++) {
						objOther = (XObj)npcs.elementAt(i);
						if((((objOther.nObjSpeed>>4)&63)==49) && objOther.hitObj(rect)) return player;
					}
					
					for (i = 0; i < buildings.size(); i++) {
					objOther = (XObj)buildings.elementAt(i);
					if (objOther.hitObj(rect)) return player;
					}
				} 
				// Player movement touching a visible NPC: the result depends on whether the NPC
				// has drawing data, the bMove flag, and the player's action code in nByteData[10].
				if (obj == player) {
					for (i = 0; i < npcs.size(); i++) {
						objOther = (XObj)npcs.elementAt(i);
						if (objOther.bScreen && objOther != player &&  objOther.hitObj(rect)) {
							
							//调查保存
							if (!bMove || objOther.nDrawPos != null) {
								if ((obj.nByteData[10] != 11 && obj.nByteData[10] != 12) || isKey ) return objOther;
								return null;
							}
							
							// A moving player touching an NPC without drawing data is blocked when
							// its action code is 2 or more and not 11, 12, 60 or 69. Otherwise
							// nByteData[42] is cleared and the NPC's contact trigger is tried; if
							// it fires, a GameShare is pushed and the state switches to
							// GS_TRIGGER, returning to GS_RUN afterwards.
							if (obj.nByteData[10] >= 2 && obj.nByteData[10] != 11
									&& obj.nByteData[10] != 12 && obj.nByteData[10] != 60
									&& obj.nByteData[10] != 69) {
								return objOther;
							}
							obj.nByteData[42] = 0;
							if (objOther.runTrigger(GameShare.TRI_ON, 0)) {//碰撞触发
								GameShare triggerData= new GameShare( objOther.nByteData[8], GameShare.TRI_ON, getSetNPCStatus(-1, objOther.nByteData[8], 0, false),objOther);
								triggerVector.addElement(triggerData);
								disp.nSaveStatus=GS_RUN;
								getSetStatus(0, GS_TRIGGER, true);
								return objOther;
							}
						}
					}
					
					for (i = 0; i < buildings.size(); i++) {
						objOther = (XObj)buildings.elementAt(i);
						if (objOther.hitObj(rect)) {
							
							//调查保存
							if (!bMove || objOther.nDrawPos != null) {
								if ((obj.nByteData[10] != 11 && obj.nByteData[10] != 12) || isKey || ((objOther.nObjSpeed>>4)&63)==50) return objOther;
								return null;
							}
							
							if (obj.nByteData[10] >= 2 && obj.nByteData[10] != 11
									&& obj.nByteData[10] != 12) {
								return objOther;
							}
							obj.nByteData[42] = 0;
							if (objOther.runTrigger(GameShare.TRI_ON, 0)) {//碰撞触发
								GameShare triggerData= new GameShare( objOther.nByteData[8], GameShare.TRI_ON, getSetNPCStatus(-1, objOther.nByteData[8], 0, false),objOther);
								triggerVector.addElement(triggerData);
								disp.nSaveStatus=GS_RUN;
								getSetStatus(0, GS_TRIGGER, true);
								return objOther;
							}
						}
					}
					
					// Ground items are picked up on contact with a 14x14 box around the item,
					// unless the action code is 11 or 12. The item is removed only when addObj
					// accepts it.
					for(i=0;i<gamesData.downGoods.size();i++) {
						short C_Goods[] = (short[])gamesData.downGoods.elementAt(i);
						
						short rectA[]=new short[4];
						rectA[0]=(short)(C_Goods[1]-7);
						rectA[1]=(short)(C_Goods[2]-7);
						rectA[2]=(short)(C_Goods[1]+7);
						rectA[3]=(short)(C_Goods[2]+7);
						if((player.hitObj(rectA))&&((obj.nByteData[10]!=11)&&(obj.nByteData[10]!=12))) {
							if(player.addObj(C_Goods[0], C_Goods[3], C_Goods[4],true)) {
								gamesData.downGoods.removeElementAt(i);
							}
						}
					}
					
				}
			}
			
		}
		
		// Grid blocking. With action code 11 or 12 and no isKey the grid is ignored and null is
		// returned, and class 47 objects pass through it as well.
		if((nType & 2) != 0) { //地图格子阻挡事件
			if (((obj.nByteData[10] != 11 && obj.nByteData[10] != 12)) || isKey  ) {
			} else {	
				return null;
			}

			int nm;
			if (((obj.nObjSpeed>>4)&63)==47)return null;// 飞行boss
			byte	hx = (byte)(gridSize[0] >> 1);  //半格子
			byte	hy = (byte)(gridSize[1] >> 1);
					
			//判断有几个目标点
			int i1 = x - (gridSize[0] * gx + hx);//判断x是否过半
			int i2 = y - (gridSize[1] * gy + hy);
			int gxa = -1, gya = -1;
			int x1 = (gx-1) * gridSize[0];
			int y1 = (gy-1) * gridSize[1];
			if (i1 > 0) {						//x向右
				gxa++;
				x1 += gridSize[0];
			}
			if (i2 > 0) {
				gya++;
				y1 += gridSize[1];
			}
			
			//每个格子的四个象限
			byte xy[][] = {
				{0,0},
				{hx,0},
				{hx,hy},
				{0,hy}
			};
			short dr[] = new short[4];
			int mx, my;
			
			for (int m=0;m<2;m++) { 
				for (int n=0;n<2;n++) {
					mx = gx + gxa + n;
					// Cells outside the map are skipped here; the earlier bounds test already
					// returned obj for rects that leave the map.
					if (mx < 0 || mx >= nWorkData[10]) continue;
					my = gy + gya + m;
					if (my < 0 || my >= nWorkData[11]) continue;
					//计算格子的定义矩形
					dr[0] = (short)(gridSize[0] * n + x1);
					dr[1] = (short)(y1);
					dr[2] = (short)(dr[0] + gridSize[0]);
					dr[3] = (short)(dr[1] + gridSize[1]);
					if (MainDisp.isUnionRect(rect, dr)) {//内部判定
						//获取当前格子所在点的阻挡信息
						nm = (nMapData[my][mx]>>mapInfo[1])&nMask[0];//获取格子信息
						nm *= 2;
						if (nm < 2) return obj;//无效区
						if ((mapItem[nm - 1] & 15) == 15) return obj;//完全阻挡区
						//半阻挡区 (其中低4位为是否阻挡，其后为下一格方向)
						if ((mapItem[nm - 1] & 15) != 0) {
							// Each set bit j blocks one quadrant, shrunk by 2 pixels on every
							// side. With gridSize 24 the quadrant is 12 pixels wide but tests as
							// 8, so grazing the corners passes.
							for (int j = 0; j < 4; j++) {
								if (((mapItem[nm - 1] >> j) & 1) == 0) continue;
								dr[0] = (short)(gridSize[0] * n + x1 + xy[j][0]+2);
								dr[1] = (short)(xy[j][1] + y1+2);
								dr[2] = (short)(dr[0] + hx-4);
								dr[3] = (short)(dr[1] + hy-4);
								if(MainDisp.isUnionRect(rect, dr)) {
									// For a mover with nByteData[13]==1 and no spell, the cell's
									// stored offsets (value minus 31) steer player.nAutoDir. Even
									// directions add tx, odd directions add ty, modulo 4, and -1
									// becomes 3. For example, direction 0 with tx=-1 gives 3. When
									// both offsets are zero it is simply blocked.
									if (obj.nByteData[13] == 1 && mag == null) {
/* 接地形 */
										int tx, ty;
										tx = (((mapItem[nm - 1] >> 4)&63) - 31);
										ty = (((mapItem[nm - 1] >> 10)&63) - 31);
										if (tx == 0 && ty == 0) return obj;
/* 方向判定 */
										if (((obj.nByteData[9] % 2) == 0)) {
											player.nAutoDir = (byte)((obj.nByteData[9] + tx) % 4);
										} else {
											player.nAutoDir = (byte)((obj.nByteData[9] + ty) % 4);
										}
										if (player.nAutoDir < 0) player.nAutoDir = 3;
									}
									return obj;
								}
							}
						}
					}
				}//end for
				// Moves to the next row of the 2x2 block; the column comes from n inside the loop.
				y1 += gridSize[1];
			}//end for
			
			return null;
		}
		return null;
	}

	//写入地图某层的格子数据
	boolean setLayerData(int x, int y, int l, int nd) {
		// Clears the layer's bits and then ORs in the new value, masked. With mask 0xFF and shift
		// 8, nd=0x1234 stores only 0x34. Returns false for a layer outside 0..4, a zero mask or a
		// cell off the map.
		boolean bResult = false;
		if (l >= 0 && l <= 4) {
			int mask = nMask[l];
			if (mask != 0) {
				int nb = mapInfo[l + 1];
				if (x >= 0 && y >= 0 && y < nMapData.length && x < nMapData[y].length) {
					nMapData[y][x] &= ~(mask << nb);
					nMapData[y][x] |= (nd & mask) << nb;
					bResult = true;
				}
			}
		}
		return bResult;
	}

	//读取地图某层的格子数据
	int getLayerData(int x, int y, int l) {
		// Returns 0 for a bad layer or an off-map cell, so the result cannot tell those cases from
		// an empty cell.
		int nResult = 0;
		if (l >= 0 && l <= 4) {
			int mask = nMask[l];
			if (mask != 0) {
				int nb = mapInfo[l + 1];
				if (x >= 0 && y >= 0 && y < nMapData.length && x < nMapData[y].length) {
					nResult = (nMapData[y][x] >> nb) & mask;
				}
			}
		}
		return nResult;
	}

	//三维坐标到平面坐标 逻辑坐标->显示逻辑单位
	short[] getNewPos(int px, int py, int nMoveable, int nDir) {
		// Steps nMoveable units along nDirXY[nDir] (0:+y, 1:+x, 2:-y, 3:-x) and projects with
		// mapInfo[6..9]/mapInfo[11]. For example, with [6]=[8]=[11]=16 and [7]=[9]=0, direction 1
		// by 4 gives dx=4, dy=0. The result lands in nWorkData[0..1], and the returned array is
		// nWorkData itself.
		int mx, my;
		mx = nMoveable * nDirXY[nDir][0];
		my = nMoveable * nDirXY[nDir][1];
		int dx, dy;
		
		dx = mapInfo[6] * mx / mapInfo[11] + mapInfo[9] * my / mapInfo[11];
		dy = mapInfo[8] * my / mapInfo[11] + -mx * mapInfo[7] / mapInfo[11];
		
		nWorkData[0] = (short) (px + dx);//获取移动后实际坐标
		nWorkData[1] = (short) (py + dy);
		return nWorkData;
	}
	
	//平面坐标到三维坐标 逻辑单位(逻辑格子为16)->坐标
	short[] gridToPos(int gx, int gy, short[] pos) {
		// Writes into nWorkData when pos is null, then adds half a cell to centre the point. For
		// example, with [6]=[8]=16, [7]=[9]=0 and cell size 16, cell (2,3) becomes (32,48)+(8,8) =
		// (40,56). Type 5 maps add a further half cell to x.
		if (pos == null) pos = nWorkData;
		
		pos[0] = (short)(mapInfo[6] * gx + mapInfo[9] * gy);
		pos[1] = (short)(mapInfo[8] * gy + mapInfo[7] * (nWorkData[10] - gx - 1));
		if (mapInfo[0] == 5) {//类型5地图偏移
			if (gy % 2 == 0) {}
			pos[0] += (mapInfo[10] >> 1);
		}
		pos[0] += (mapInfo[10] >> 1);
		pos[1] += (mapInfo[11] >> 1);
		return pos;
	}

	//带不带格子 bGrid=true格子
	short[] posToGrid(int px, int py, short[] pos, boolean bGrid) {
		int nTemp;
		if (pos == null) pos = nWorkData;
		
		// Inverts the gridToPos projection by solving its two linear equations. With the top-down
		// example coefficients, (40,56) gives row 16*56/256 = 3 and column 16*40/256 = 2. With
		// bGrid true, negative numerators give -1. With bGrid false, the numerator is multiplied
		// by gridSize before dividing.
		nTemp = mapInfo[7] * px + mapInfo[6] * py - nWorkData[10] * mapInfo[7] * mapInfo[6];

		if (!bGrid) nTemp *= gridSize[1];
				
		if (nTemp < 0 && bGrid)
			pos[1] = -1;
		else
			pos[1] = (short) (nTemp / (mapInfo[7] * mapInfo[9] + mapInfo[6] * mapInfo[8]));
		
		if (mapInfo[0] == 5) {//类型5地图偏移
			if (pos[1] % 2 == 0) {}
			px -= (mapInfo[10] >> 1); //偏移
		}
		
		nTemp = mapInfo[8] * px - mapInfo[9] * py + mapInfo[9] * mapInfo[7] * nWorkData[10];
		if (!bGrid) nTemp *= gridSize[0];
		
		if (nTemp < 0 && bGrid)
			pos[0] = -1;
		else
			pos[0] = (short) (nTemp / (mapInfo[6] * mapInfo[8] + mapInfo[9] * mapInfo[7]));
		
		return pos;
	}
	
	/**
	 * Computes the map offset that puts (ix,iy) in the centre of nWorkClip, clamped so no space
	 * beyond the map shows. For example, on a 480-wide clip x=100 gives 140, clamped to 0. On a
	 * 1200-wide map x=1000 gives -760, which leaves 40 pixels uncovered, so it becomes -720.
	 * Returns true and sets bUpdate bit 0 only when the offset changed or bForce is set.
	 */
	boolean setCenter(int ix, int iy, boolean bGrid, boolean bForce) {
		boolean	bResult = false;
		
		if (bGrid) {
			gridToPos(ix, iy, nWorkData);
			ix = nWorkData[0];
			iy = nWorkData[1];
		}
		int ox = nWorkData[6];
		int oy = nWorkData[7];
		
		nWorkData[6] = (short)((nWorkClip[2] + nWorkClip[0] >> 1) - ix);
		if (nWorkData[6] > nWorkClip[0]) {
			nWorkData[6] = nWorkClip[0];
		}
		if ((nWorkClip[2] - nWorkData[6]) > nWorkData[8]) {
			nWorkData[6] = (short)(nWorkClip[2] - nWorkData[8]);
		}
		
		nWorkData[7] = (short)((nWorkClip[3] + nWorkClip[1] >> 1) - iy);
		if (nWorkData[7] > nWorkClip[1]) {
			nWorkData[7] = nWorkClip[1];
		}
		if (nWorkClip[3] - nWorkData[7] > nWorkData[9]) {
			nWorkData[7] = (short)(nWorkClip[3] - nWorkData[9]);
		}
		
		if (bForce || ox != nWorkData[6] || oy != nWorkData[7])
		{
			
			if (mapInfo[0] < 2) {
				// For map types below 2 the visible range is floor on the left and ceiling on the
				// right. With offset -720 and 48-pixel cells, that is columns 15 to 25, clipped to
				// the map. Other map types always cover the whole map.
				nWorkData[2] = (short)((nWorkClip[0] - nWorkData[6]) / mapInfo[10]);	//LEFT COL
				nWorkData[4] = (short)((nWorkClip[2] - nWorkData[6] + mapInfo[10] - 1) / mapInfo[10]);	//RIGHT COL
				nWorkData[3] = (short)((nWorkClip[1] - nWorkData[7]) / mapInfo[11]);	//TOP ROW
				nWorkData[5] = (short)((nWorkClip[3] - nWorkData[7] + mapInfo[11] - 1) / mapInfo[11]);	//BOTTOM ROW
				if (nWorkData[2] < 0) nWorkData[2] = 0;
				if (nWorkData[3] < 0) nWorkData[3] = 0;
				if (nWorkData[5] > nWorkData[11]) {
					nWorkData[5] = nWorkData[11];
				}
				if (nWorkData[4] > nWorkData[10]) {
					nWorkData[4] = nWorkData[10];
				}
			} else {
				nWorkData[3] = nWorkData[2] = 0;//LEFT COL //TOP
				nWorkData[4] = nWorkData[10];//RIGHT COL
				nWorkData[5] = nWorkData[11];//BOTTOM ROW
			}
			
			bUpdate |= 1;
			bResult = true;
		}
		return bResult;
	}

	//插入---------------------------------------------------------------------------------------------------------------------------------
	public boolean insert(XObj obj) {
		boolean bResult = false;
		
		if (obj.isOnScreen(nWorkClip) && obj.nDrawPos != null) {
			if (drawObjs.size() == 0) {
				drawObjs.addElement(obj);	//空白插入
			} else {
				
				//二分法插入
				int py = obj.getInsertY(mapInfo[0]);
				int mi = 0, py0;
				int bi = 0;
				int ei = drawObjs.size() - 1;
				
				mi = (bi + ei)/2;
				if (py <= ((XObj)drawObjs.elementAt(bi)).getInsertY(mapInfo[0]))	{
					drawObjs.insertElementAt(obj, bi);	//首插
				} else if (py < ((XObj)drawObjs.elementAt(ei)).getInsertY(mapInfo[0]))	{
					while(ei-bi > 1) {
						py0 = ((XObj)drawObjs.elementAt(mi)).getInsertY(mapInfo[0]); //位于中间 或 尾
						if(py==py0) {
							bi=mi;
							break;
						}
						if(py>py0)
							bi=mi;
						else
							ei=mi;
						mi = (bi + ei)/2;
					}
					drawObjs.insertElementAt(obj, bi+1);	//中段插入
				} else
					drawObjs.insertElementAt(obj, ei+1);	//尾插
				
			}
			bResult = true;
		}
		
		return bResult;
	}
	
	//执行NPC行为，某个NPC返回true时停止
	public void runNPC(int nKey, int nPoint) {
		// Stops at the first drawable NPC whose run returns true, so the NPCs after it do not act
		// this frame.
		int i = 0;
		while (i < npcs.size() && !(((XObj)npcs.elementAt(i)).nDrawPos != null && ((XObj)npcs.elementAt(i)).run(nKey, nPoint))) {
			i++;
		}
	}
	//游戏行为
	public void runMagic() {
		int i = 0;
		for (i = 0; i < gamesData.magics.size();i++ ) {
			if ( ((Magic)gamesData.magics.elementAt(i)).nPos[3]!=-1) {
				((Magic)gamesData.magics.elementAt(i)).run();
			}
		}
	}
	//地面物品碰撞
	public void runDownGoods() {
		// Each item slides 8 pixels per frame toward the player on each axis while it is more than
		// 7 pixels away. For example, x=100 with the player at 130 becomes 108. It is picked up
		// once its 14x14 box touches the player, and i-- keeps the loop on the element that
		// shifted into the freed slot.
		for(int i=0;i<gamesData.downGoods.size();i++) {
			short C_Goods[] = (short[])gamesData.downGoods.elementAt(i);
			short tempx=player.nShortData[0];
			short tempy=player.nShortData[1];
			if((C_Goods[1]+7)<tempx) {
				C_Goods[1]+=8;
			} else if((C_Goods[1]-7)>tempx) {
				C_Goods[1]-=8;
			}
			
			if((C_Goods[2]+7)<tempy) {
				C_Goods[2]+=8;
			} else if((C_Goods[2]-7)>tempy) {
				C_Goods[2]-=8;
			}
			
			short rectA[]=new short[4];
			rectA[0]=(short)(C_Goods[1]-7);
			rectA[1]=(short)(C_Goods[2]-7);
			rectA[2]=(short)(C_Goods[1]+7);
			rectA[3]=(short)(C_Goods[2]+7);
			
			if((player.hitObj(rectA))&&player.addObj(C_Goods[0], C_Goods[3], C_Goods[4],true)) {
				gamesData.downGoods.removeElementAt(i);
				i--;
			}
			
			
		}
	}

	/**
	 * One frame of game logic. It returns true only when bOver is set, and every other path
	 * returns false. The pending one-shot alerts are shown and their flags cleared before the
	 * state switch.
	 */
	boolean run(int nKey, int nPoint) {
		
		if (bOver) {
			if (gameOver) {
				Dialog.getInstance(this).alert("游戏失败", null, 2);
				gameOver = false;
			}
			return true;
		}
		
		if (combineOk) {
			Dialog.getInstance(this).alert(GameUI.combineGain, null, 2);
			combineOk = false;
		}
		
		if (autoSaveOk) {
			Dialog.getInstance(this).alert("自动保存成功", null, 2);
			autoSaveOk = false;
		}
		
		if (autoSaveFail) {
			Dialog.getInstance(this).alert(disp.getString(MainDisp.IDS_INFO, 5), null, 2); //自动保存失败
			autoSaveFail = false;
		}
		
		nGameStatus[0]++;
		int ns = getSetStatus(0, 0, false);
		
		if (bHide) {
			bHide = false;
			disp.clearKey();
		}
		
		// When SkillButtonTime runs out, the combo input state (lastButton, QTEButton, SkillNum)
		// is cleared.
		if(SkillButtonTime>0) {
			SkillButtonTime--;
			if(SkillButtonTime<=0) {
				SkillButtonTime=0;
				lastButton=0;
				QTEButton=0;
				SkillNum = null;
			}
		}
		
		switch (ns) {
			
			// A first visit fires the load triggers and then falls through to the create triggers,
			// which run system-wide and for each drawn NPC. All three states end by switching to
			// GS_FIGHTGUT, which pushes the opening trigger on the next frame.
			case GS_LOADMAP:
			gameshare.triggerSystem(GameShare.TRI_LOAD, true);
			gameshare.triggerSystem(GameShare.TRI_LOAD, false);
			
			case GS_GOMAP:
			gameshare.triggerSystem(GameShare.TRI_CREATE, true);
			
			for (int j = 0; j < npcs.size(); j++) {
				if ( ((XObj)npcs.elementAt(j)).nDrawPos != null)
				((XObj)npcs.elementAt(j)).runTrigger(GameShare.TRI_CREATE); 
			} 
			
			bUpdate|=3;//buf + obj
			
			case GS_LOADGAME:
				getSetStatus(0, GS_FIGHTGUT, true);
				break;
			
			case GS_RUN:
				//entity run -- 将OBJ相关状态量更新
				
				if (GameActivity.gameRated && !GameActivity.hasRated) {
					player.nMoney += 30000;
					CheckTitleLevel(5,true);
					CheckTitleLevel(6,true);
					CheckTitleLevel(7,true);
					CheckTitleLevel(8,true);
					CheckTitleLevel(9,true);
					if(player.nMoney>99999999) player.nMoney=99999999;
					GameActivity.hasRated = true;
					GameActivity.savePay();
				}
				
				for(int i=0;i<6;i++) {//人物技能CD
					if(player.SkillTimer[i]>0) {
						player.SkillTimer[i]--;
						//当CD完毕
						if(player.SkillTimer[i]<=0) {
							player.SkillTimer[i]=0;
						}
					}
				}
				
				if(player.drawJZXtime>0) {
					player.drawJZXtime--;
					if(player.drawJZXtime<=0) {
						player.drawJZXtime=0;
					}
				}
				
				if(player.ComboTime>0) {
					player.ComboTime--;
					if(player.ComboTime<=0) {
						player.ComboTime=0;
						player.Combo=0;
					}
				}
				
				if(player.unHitTime>0){
					player.unHitTime--;
					if(player.unHitTime<=0){
						player.unHitTime=0;
					}
				}
				
				if(ClockTime>0){
					ClockTime--;
					if(ClockTime<=0){
						ClockTime=0;
					}
				}
				
				runDownGoods();

				// Below the AutoDrink[0] percentage, health at zero starts death (action 5)
				// instead of drinking. Otherwise one potion per frame is used from slot 3, then 2,
				// 1 or 0, the first that has stock.
				if(player.nIntData[0] < player.nIntData[1] * AutoDrink[0] / 100) { // auto drink
					if(player.nIntData[0]<=0 && !(XPlayer.death)) {
						player.nByteData[46] = 7;
						XPlayer.death = true;
						player.setAction(player.nByteData[9], player.nByteData[11], 5);
					} else if(!XPlayer.death) { 
						if(player.nArrayGoods[3][2] > 0) {
							player.usedItem(3);
							gamesData.GoodsCounter(3,8,-1,false);
							player.nArrayGoods[3][2] --;
						} else if(player.nArrayGoods[2][2] > 0) {
							player.usedItem(2);
							gamesData.GoodsCounter(2,8,-1,false);
							player.nArrayGoods[2][2] --;
						} else if(player.nArrayGoods[1][2] > 0) {
							player.usedItem(1);
							gamesData.GoodsCounter(1,8,-1,false);
							player.nArrayGoods[1][2] --;
						} else if(player.nArrayGoods[0][2] > 0) {
							player.usedItem(0);
							gamesData.GoodsCounter(0,8,-1,false);
							player.nArrayGoods[0][2] --;
						} 
					}
				}
				// 气点
				if(player.nShortData[4] < player.nShortData[6] * AutoDrink[1] / 100) { // auto drink
					// The second gauge drinks the same way from slots 7, 6, 5, then 4.
					if(player.nArrayGoods[7][2] > 0) {
						player.usedItem(7);
						gamesData.GoodsCounter(7,8,-1,false);
						player.nArrayGoods[7][2] --;
					} else if(player.nArrayGoods[6][2] > 0) {
						player.usedItem(6);
						gamesData.GoodsCounter(6,8,-1,false);
						player.nArrayGoods[6][2] --;
					} else if(player.nArrayGoods[5][2] > 0) {
						player.usedItem(5);
						gamesData.GoodsCounter(5,8,-1,false);
						player.nArrayGoods[5][2] --;
					} else if(player.nArrayGoods[4][2] > 0) {
						player.usedItem(4);
						gamesData.GoodsCounter(4,8,-1,false);
						player.nArrayGoods[4][2] --;
					} 
				}
				// When player.run returns true the frame ends here: the pet, NPCs, magic, weather,
				// camera and the bUpdate processing below are all skipped.
				if (!player.run(nKey, nPoint)) {
					//宠物
					if(player.petDraw && !player.nDraw) {
						pet.run(nKey, nPoint);
					}
					
					runNPC(nKey, 0);
					
					runMagic();
					
					//天气
					if (Weather != null) {
						for (int i = 0; i < Weather.length; i++) {
							Weather[i].run(WeatherType);
						}
					}
					
					// The camera follows the player unless a script has locked it with
					// ScreenCenter.
					if (!ScreenCenter)
						bufferMap.PlayerCenter(player);
					
					break;
				}
				return false;

			case GS_INFO:
				return false;
				
			// Each panel state builds its panel lazily into nother[0], sets GameUI.nDrawClass so
			// draw() picks the same panel, and forwards input to it. The cast expects nother[0] to
			// be this state's panel type.
			case GS_NPCSTATUS:
				if (nother.size()==0) {
					GameUI.nDrawClass = 0;
					nother.addElement(new UI_Status(this));
				}
				((UI_Status)nother.elementAt(0)).doKey(nKey, ns, nPoint);
				break;
				
			case GS_NPCGOODS:
				if (nother.size()==0) {
					GameUI.nDrawClass = 1;
					nother.addElement(new UI_Goods(this));
				}
				((UI_Goods)nother.elementAt(0)).doKey(nKey, ns, nPoint);
				break;
				
			case GS_NPCSKILL:
				if (nother.size()==0) {
					GameUI.nDrawClass = 2;
					nother.addElement(new UI_Skill(this));
				}
				((UI_Skill)nother.elementAt(0)).doKey(nKey, ns, nPoint);
				break;
				
			case GS_NPCCOMBINING:
				if (nother.size()==0) {
					GameUI.nDrawClass = 3;
					nother.addElement(new UI_Combining(this));
				}
				((UI_Combining)nother.elementAt(0)).doKey(nKey, ns, nPoint);
				break;
				
			case GS_NPCTASK:
				if (nother.size()==0) {
					GameUI.nDrawClass = 4;
					nother.addElement(new UI_Task(this));
				}
				((UI_Task)nother.elementAt(0)).doKey(nKey, ns, nPoint);
				break;
				
			case GS_NPCTITLE:
				if (nother.size()==0) {
					GameUI.nDrawClass = 5;
					nother.addElement(new UI_Title(this));
				}
				((UI_Title)nother.elementAt(0)).doKey(nKey, ns, nPoint);
				break;
				
			case GS_NPCSYSTEM:
				if (nother.size()==0) {
					GameUI.nDrawClass = 6;
					nother.addElement(new UI_System(this));
				}
				((UI_System)nother.elementAt(0)).doKey(nKey, ns, nPoint);
				break;
				
				
			case GS_NPCMAP:
				if (nother.size()==0) {
					GameUI.nDrawClass = 7;
					nother.addElement(new UI_Map(this));
				}
				((UI_Map)nother.elementAt(0)).doKey(nKey, ns, nPoint);
				break;
				
			case GS_NPCPET:
				if (nother.size()==0) {
					GameUI.nDrawClass = 8;
					nother.addElement(new UI_Pet(this));
				}
				((UI_Pet)nother.elementAt(0)).doKey(nKey, ns, nPoint);
				break;            
				
			case GS_NPCSMS:
				if (nother.size()==0) {
					GameUI.nDrawClass = 9;
					UI_SMS XnpcSMS = new UI_SMS(this);
					nother.addElement(XnpcSMS);
				}
				((UI_SMS)nother.elementAt(0)).doKey(nKey, ns, nPoint);
				break;                                        
	
			case GS_FIGHTGUT:
			{
				// Pushes custom trigger 0 for script id 1, using the current map's status for NPC
				// id 1, and saves GS_RUN as the state to return to.
				GameShare data= new GameShare(1, GameShare.TRI_DINGZHI0, getSetNPCStatus(-1, 1, 0, false), null);
				triggerVector.addElement(data);
				disp.nSaveStatus=GS_RUN;
				getSetStatus(0, GS_TRIGGER, true);
				break;
			}
				
			case GS_NPCSHOPPING:
				if (nother.size()==0) {
					GameUI.nDrawClass = 10;
					nother.addElement(new UI_Shopping(this));
				}
				((UI_Shopping)nother.elementAt(0)).doKey(nKey, ns, nPoint);
				break;                                        
				
			case GS_NPCWAREHOUSE:
				if (nother.size()==0) {
					GameUI.nDrawClass = 11;
					nother.addElement(new UI_WareHouse(this));
				}
				((UI_WareHouse)nother.elementAt(0)).doKey(nKey, ns, nPoint);
				break;     
				
			case GS_TRIGGER:
			{
				//情况2，触发队列的触发	
				GameShare triggerData = null;
				//处理到触发中
				if(triggerVector.size()>0)
				{					
					// Only the top of the stack runs. Once the stack is empty the game returns to
					// the state saved in disp.nSaveStatus.
					triggerData = (GameShare)triggerVector.elementAt(triggerVector.size()-1);
					triggerData.changeRun();
				}
				//最后事件
				if(triggerData==null)
				{
					getSetStatus(0, disp.nSaveStatus, true);
					break;
				}

				switch(triggerData.runTriggerStatus) {
					case TRIGGER_普通: //常规
						gameshare.trigger(triggerData);
						break;
						
						// The answer branches push a child trigger for the matching event and
						// advance the parent, so the child runs first and the parent resumes one
						// step further on.
						case TRIGGER_询问否定:
						{
							GameShare data= new GameShare(triggerData.triggerId, GameShare.TRI_ASKNO, triggerData.triggerStatus,triggerData.obj);
							triggerVector.addElement(data);
							triggerData.runTriggerStatus=TRIGGER_普通;
							triggerData.startTriggerId++;
						}
						break;
							
						case TRIGGER_询问确定:
						{
							GameShare data= new GameShare(triggerData.triggerId, GameShare.TRI_ASKYES, triggerData.triggerStatus,triggerData.obj);
							triggerVector.addElement(data);
							triggerData.runTriggerStatus=TRIGGER_普通;
							triggerData.startTriggerId++;
						}
						break;
						
						case TRIGGER_定制触发1:
						{
							GameShare data= new GameShare(triggerData.triggerId, GameShare.TRI_DINGZHI1, triggerData.triggerStatus,triggerData.obj);
							triggerVector.addElement(data);
							triggerData.runTriggerStatus=TRIGGER_普通;
							triggerData.startTriggerId++;
						}
						break;
						
						case TRIGGER_定制触发2:
						{
							GameShare data= new GameShare(triggerData.triggerId, GameShare.TRI_DINGZHI2, triggerData.triggerStatus,triggerData.obj);
							triggerVector.addElement(data);
							triggerData.runTriggerStatus=TRIGGER_普通;
							triggerData.startTriggerId++;
						}
						break;
						
						case TRIGGER_多项选择:
						{
							GameShare data= new GameShare(triggerData.triggerId, GameShare.TRI_SELECT, triggerData.triggerStatus,triggerData.obj);
							triggerVector.addElement(data);
							triggerData.runTriggerStatus=TRIGGER_普通;
							triggerData.startTriggerId++;
						}
						break;
						
						// Waits on the screen fade. With cntBswitch set it waits until
						// cntBlackVaule reaches 40 and cntShow is false; otherwise it waits until
						// the value falls back to 0.
						case TRIGGER_拉黑:
							bUpdate |= 1;
							if (bufferMap.cntBswitch) {
								if (bufferMap.cntBlackVaule >= 40 && !bufferMap.cntShow) {
									triggerData.runTriggerStatus=TRIGGER_普通;
									triggerData.startTriggerId++;
								}
								break;
							}
							if (bufferMap.cntBlackVaule == 0) {
								triggerData.runTriggerStatus=TRIGGER_普通;
								triggerData.startTriggerId++;
							}
							break;
						
						case TRIGGER_播放动作:
							if (gameshare.doAction()) {
								inActivity = false;
								bActivity = false;
								obj.nKeepAction = false;
								triggerData.runTriggerStatus=TRIGGER_普通;
								triggerData.startTriggerId++;
							}
							break;
							
						case TRIGGER_移屏:
							if (gameshare.runMoveScreen(nTurn, nTurnY, nMoveX, nMoveY, 8)) {
								bActivity = false;
								triggerData.runTriggerStatus=TRIGGER_普通;
								triggerData.startTriggerId++;
							}
							break;
							
						// Shows the dialog lines of strItemInfo[triggerId][wordId], split at
						// newlines, one line per call indexed by wordCount. wordType 6 reads no
						// text and counts as one line.
						case TRIGGER_对话:
						{
							boolean moveScreen;
							moveScreen = false;
							
							String strMsg[] = null;
							int length;
							
							if (wordType == 6)	{
								length = 1;
							} else	{	
								strMsg = MainDisp.splitString(strItemInfo[triggerData.triggerId][wordId],'\n');
								length = strMsg.length;//以'\n'解析
							}

							switch (wordType) {
								case 1: //询问
								case 2: //普通
								{
									if (jumpDialog && wordType == 1) {
										break;
									}
									
									char c;
									byte nwho = 0;
									short idMsg[] = null;						
									int BiaoQingID = 0;

									// Only lines starting with '@' or '^' are spoken. '@' is
									// followed by a 1-digit expression, a 1-digit head type and a
									// 2-digit face, then an optional '$' with a 1- or 2-digit id
									// to pan to, then "speaker:". For example, "@1203$5Guard:Hi"
									// gives expression 1, head 2, face 3, pan to id 5, speaker
									// "Guard" and text "Hi".
									c = strMsg[wordCount].charAt(0);
									if (c != '@' && c != '^') {
										break;
									}
									//0 (1) 0 --<表情ID>+NPCID+图片ID
									strMsg[wordCount] = strMsg[wordCount].substring(1);
									
									if(c == '@') {
										BiaoQingID = Integer.parseInt(strMsg[wordCount].substring(0, 1));
										strMsg[wordCount] = strMsg[wordCount].substring(1);
										
										int NpcID = Integer.parseInt(strMsg[wordCount].substring(0, 1));
										strMsg[wordCount] = strMsg[wordCount].substring(1);
										int nTempFace = Integer.parseInt(strMsg[wordCount].substring(0, 2));
										Dialog.getInstance(this).imgHeadType=(byte)NpcID;
										strMsg[wordCount] = strMsg[wordCount].substring(2);
										if (nTempFace > 0)
										{
											int nFaceID = 0;
											// The portrait set is the first map object of class
											// 51. Face 88 picks the selected character's portrait;
											// any other face picks entry face-1.
											for (int ik = 0; ik < nObjItem[1].length; ik++) 
											{
												int idObj = nObjItem[1][ik];
												if (((disp.nObjSpeed[idObj]>>4)&63)==51)
												{
													nFaceID = ik;
													break;
												}
											}
											
											if (nTempFace == 88)
											{
												idMsg = disp.nObjPos[nObjItem[1][nFaceID]][SelectPlayer];
											} 
											else
											{
												idMsg = disp.nObjPos[nObjItem[1][nFaceID]][nTempFace-1];
											}
										}
									}
									
									// 移屏
									if (strMsg[wordCount].charAt(0) == '$') {
										strMsg[wordCount] = strMsg[wordCount].substring(1);
										
										String s = strMsg[wordCount].substring(0, 2);
										try	{
											nwho = (byte) Integer.parseInt(s);//取出需要移动居中的NPC ID 
											strMsg[wordCount] = strMsg[wordCount].substring(2);
										} catch (Exception e) {
											nwho = (byte) Integer.parseInt(strMsg[wordCount].substring(0, 1));
											strMsg[wordCount] = strMsg[wordCount].substring(1);
										}
										
										// Pan target id 1 or 88 is the player and id 0 is
										// narration with no pan. Any other id pans to the NPCs
										// whose nByteData[13] matches it, and the expression id is
										// set on whichever object is the target.
										if((nwho == 1)||(nwho==88)) {		
											//移屏到玩家
											if (gameshare.runMoveScreen(nTurn, nTurnY, player.nShortData[0], player.nShortData[1], 8)) {
												moveScreen = true;
											}
											if (BiaoQingID > 0) {
												player.biaoQingId=(byte)BiaoQingID;
											}
										}else {
											XObj oSel;	
											for (int ab = 0; ab < npcs.size(); ab++) { 
												oSel = ((XObj)npcs.elementAt(ab));
												if(nwho == 0) continue; //旁白ID=0
												if ((oSel.nByteData[13] == nwho)) {
													if (gameshare.runMoveScreen(nTurn, nTurnY, oSel.nShortData[0], oSel.nShortData[1], 8)) {
														moveScreen = true;
													}
													if (BiaoQingID > 0) {
														oSel.biaoQingId=(byte)BiaoQingID;
													}
												}
											}
										}
									} //$ end
									
									//报人名
									for (int ab = 0; ab < strMsg[wordCount].length(); ab++) {
										//此处要分解，值:前面的字符串
										if (strMsg[wordCount].charAt(ab) == ':') {
											Dialog.getInstance(this).strSpeaker = strMsg[wordCount].substring(0, ab);
											strMsg[wordCount] = strMsg[wordCount].substring(ab + 1);
											// Id 88 replaces the parsed speaker name with the
											// selected character's name.
											if (nwho == 88) {
												Dialog.getInstance(this).strSpeaker = Const.PlayerName[SelectPlayer];
											}
											break;
										}
									}

									isDialog = true;
									// Question lines (type 1) are shown, and wordCount is
									// advanced, only once the pan reports it has arrived. Other
									// types advance on every call, and jumpDialog also advances.
									if (moveScreen || wordType != 1) {	// 在移屏。或者不是询问。
										Dialog.getInstance(this).alert(strMsg[wordCount], idMsg, wordType);
									}
									break;
								} // 对话
								
								case 3:	// 显示信息
									if (!jumpDialog)
									Dialog.getInstance(this).alert(strMsg[wordCount], null, 4);
									break;
									
								case 4: // 显示任务
									if (!jumpDialog)
									Dialog.getInstance(this).alert(strMsg[wordCount], null, 5);
									break;
									
								case 5: // 触发系统提示
									if (!jumpDialog)
									Dialog.getInstance(this).alert(strMsg[wordCount], null, 6);                                       
									break;
									
								case 6:
									Dialog.getInstance(this).alert("1$2", null, 7);                                       
									break;

								default:
									break;
							}
							
							if (moveScreen || wordType != 1 || jumpDialog) {
								wordCount++;
							}
							
							// After the last line, jumpDialog is reset and the trigger moves to
							// its next step.
							if (wordCount >= length) {
								jumpDialog = false;
								triggerData.runTriggerStatus=TRIGGER_普通;
								triggerData.startTriggerId++;
							}
						} // block: 对话
						break;
						
					// Waits delayTime frames while the world keeps animating, with magic included
					// only when isDynamic is set. This branch never resets countTime, so whatever
					// sets delayTime must zero countTime first.
					case TRIGGER_延迟://延迟
						if (countTime < delayTime) {	// 未达到时间
							countTime++;
							gameshare.runDynamic(true,true);
							if (isDynamic)	{	// 延迟时动画
								runMagic();
							}
							runDownGoods();
						} else {
							triggerData.runTriggerStatus=TRIGGER_普通;
							triggerData.startTriggerId++;
						}
						break;
						
					// Once startMove reports done, the camera locks are released on every NPC and
					// the player, the draw list is rebuilt and flight is ended.
					case TRIGGER_开始移动://触发移动
						if (gameshare.startMove()) {
							
							for (int ab = 0; ab < npcs.size(); ab++) {
								XObj oTem = ((XObj)npcs.elementAt(ab));
								if (oTem.nDrawPos != null)	{	
									oTem.center = false;
								}
							}
							player.center = false;
							player.isfly = false;
							bUpdate |= 2;
							ScreenCenter = false;
							bActivity = false;
							
							triggerData.runTriggerStatus=TRIGGER_普通;
							triggerData.startTriggerId++;
						}
					break;
					
					// While nTaskType is not -1, the task panel in nother[0] takes input, with a
					// 100 ms sleep per frame. After that, a started task of type 1 recounts potion
					// stock at the offset item id and type 3 counts bag and equipped items, then
					// checks completion; any other type sets the count to 0.
					case TRIGGER_接任务: //接任务
						if (nTaskType != -1) {
							nGameStatus[0]++;
							((UI_Task)nother.elementAt(0)).doKey(nKey, GS_NPCTASK, nPoint);
							disp.sleep(100);
							break;
						}
						
						// 任务结束
						
						if (nGameTask[saveTaskId][0] == 1) {		//任务开始
							if (nGameTask[saveTaskId][1] == 1) {
								nGameTask[saveTaskId][4] = ItemAmount(nGameTask[saveTaskId][2] + player.nGoodsOffset, false, false);
								Fin_GameTask(saveTaskId);
							} else if (nGameTask[saveTaskId][1] == 3) {
								nGameTask[saveTaskId][4] = ItemAmount(nGameTask[saveTaskId][2], true, true);
								Fin_GameTask(saveTaskId);
							} else nGameTask[saveTaskId][4] = 0;
						}
						
						disp.nSaveStatus=GS_RUN;
						triggerData.runTriggerStatus=TRIGGER_普通;
						triggerData.startTriggerId++;
					
					break;
					
					case TRIGGER_接任务2: //地图任务
						
						// Same flow as the task step above, but driven by the map panel while
						// nTaskMap is not -1.
						if (nTaskMap != -1) {
							nGameStatus[0]++;
							GameUI.nDrawClass = 4;
							((UI_Map)nother.elementAt(0)).doKey(nKey, GS_NPCMAP, nPoint);
							disp.sleep(100);
							break;
						}
						
						// 任务结束
						
						if (nGameTask[saveTaskId][0] == 1) {		//任务开始
							if (nGameTask[saveTaskId][1] == 1) {	
								nGameTask[saveTaskId][4] = ItemAmount(nGameTask[saveTaskId][2] + player.nGoodsOffset, false, false);
								Fin_GameTask(saveTaskId);
							} else if (nGameTask[saveTaskId][1] == 3) {
								nGameTask[saveTaskId][4] = ItemAmount(nGameTask[saveTaskId][2], true, true);
								Fin_GameTask(saveTaskId);
							} else nGameTask[saveTaskId][4] = 0;
						}
						
						disp.nSaveStatus=GS_RUN;
						triggerData.runTriggerStatus=TRIGGER_普通;
						triggerData.startTriggerId++;
						
					break;

					default:
					break;
				}//Trigger
				break;
			}

		// Magic keeps running during a QTE. A result of 1 (done) or 2 (timed out) returns to
		// GS_RUN and clears all input, because every QTEtype takes the default branch.
		case GS_QTE:
		{
			runMagic();
				
			if (runQTE(nKey, nPoint) > 0){//完成QTE处理
				switch(QTEtype)
				{
					default:
					getSetStatus(0, GS_RUN, true);
					disp.clearKey();
					disp.clearPointer();
					disp.ClearPointerRect();
					break;
				}
			}
			
			break;
		}
				
		default:
			break;
			
		}//END
		
		// Bit 1 rebuilds the draw list with the player, the pet if it is shown, and every NPC,
		// each placed in sorted position by insert().
		if (bUpdate != 0) {
			int i;
			int C_Temp[];
			if ((bUpdate & 2) != 0) {
				
				drawObjs.removeAllElements();
				
				insert(player);
				if (player.petDraw) insert(pet);
				
				for (i=0; i < npcs.size(); i++) {
					insert((XObj)npcs.elementAt(i));
				}
			}
			
			// Each text pair rises 2 pixels per frame until y reaches decHeight-80, where it is
			// removed, and its colour value is recalculated below decHeight-60. For example, on a
			// 480-pixel screen an entry added at 450 lasts 25 frames.
			int C_height = MainDisp.decHeight - 30 - 50;
			for(i=0;i<player.nGoodsWord.size()/2;i++) {
				bUpdate |= 1;//文字动画
				C_Temp = (int[])player.nGoodsWord.elementAt(i*2+1);
				if(C_Temp[0] > C_height) {
					C_Temp[0]-=2;
					if(C_Temp[0] < MainDisp.decHeight - 60) C_Temp[1] = 140+(C_Temp[0]-C_height)*255/30;
				} else {
					player.nGoodsWord.removeElementAt(i*2);
					player.nGoodsWord.removeElementAt(i*2);
				}
			}
			
			C_height = MainDisp.decHeight - 30 - 50;
			for (i=0; i < nMapWord.size() / 2; i++) {
				bUpdate |= 1;//文字动画
				C_Temp = (int[])nMapWord.elementAt(i * 2 + 1);
				if (C_Temp[0] > C_height) {
					C_Temp[0] -= 2;
					if (C_Temp[0] < MainDisp.decHeight - 60) {
						C_Temp[1] = 140+(C_Temp[0] - C_height)*255/30;
					}
				} else {
					nMapWord.removeElementAt(i * 2);
					nMapWord.removeElementAt(i * 2);
				}
			}
			
			// For nWord entries only the counter in element 0 of each int[] is increased, once per
			// frame.
			for (i=0; i < nWord.size() / 2; i++) {
				bUpdate |= 1;//文字动画
				C_Temp = (int[])nWord.elementAt(i * 2 + 1);
				C_Temp[0] ++;
			}
			
		}
		return false;
	}
	
	// 获取按键
	public int getKey(int nPoint) {
		// nPoint packs x in the high 16 bits and y in the low 16 bits, so (100<<16)|200 is
		// (100,200). Fifteen touch rects are registered around HUD frames, 38x38 for buttons,
		// 64x64 for key 5 and 36x81 or 81x36 for the arrows. A touch outside all of them goes to
		// player.move.
		int result=0;
		int px, py;
		
		px = nPoint >> 16;
		py = nPoint&0xffff;
		
		short[] np;
		
		// 0 frame id
		np =  disp.Fin_getFrame(null, disp.uiSTRole, MainDisp.decWidth,MainDisp.decHeight, 0, 3);
		disp.setPointerRect(0, np[0]-19, np[1]-19, 38,38, MainDisp.KEY_NUM1);

		// 1 frame id
		np =  disp.Fin_getFrame(null, disp.uiSTRole, MainDisp.decWidth,MainDisp.decHeight, 0, 4);
		disp.setPointerRect(1, np[0]-19, np[1]-19, 38,38, MainDisp.KEY_NUM3);

		// 2 frame id
		np =  disp.Fin_getFrame(null, disp.uiSTRole, MainDisp.decWidth,MainDisp.decHeight, 0, 5);
		disp.setPointerRect(2, np[0]-19, np[1]-19, 38,38, MainDisp.KEY_NUM7);

		// 3 frame id
		np =  disp.Fin_getFrame(null, disp.uiSTRole, MainDisp.decWidth,MainDisp.decHeight, 0, 6);
		disp.setPointerRect(3, np[0]-19, np[1]-19, 38,38, MainDisp.KEY_NUM9);

		// 4 frame id
		np =  disp.Fin_getFrame(null, disp.uiSTRole, MainDisp.decWidth,MainDisp.decHeight, 0, 11);
		disp.setPointerRect(4, np[0]-19, np[1]-19, 38,38, MainDisp.KEY_NUM0);

		// 5 frame id
		np =  disp.Fin_getFrame(null, disp.uiSTRole, MainDisp.decWidth,MainDisp.decHeight, 0, 7);
		disp.setPointerRect(5, np[0]-19, np[1]-19, 38,38, MainDisp.KEY_STAR);

		// 6 frame id
		np =  disp.Fin_getFrame(null, disp.uiSTRole, MainDisp.decWidth,MainDisp.decHeight, 0, 8);
		disp.setPointerRect(6, np[0]-19, np[1]-19, 38,38, MainDisp.KEY_POUND);

		// 7 frame id
		np =  disp.Fin_getFrame(null, disp.uiSTRole, MainDisp.decWidth,MainDisp.decHeight, 0, 13);
		disp.setPointerRect(7, np[0]-32, np[1]-32, 64,64, MainDisp.KEY_NUM5);

		//方向键
		np =  disp.Fin_getFrame(null, disp.uiSTRole, 0, MainDisp.decHeight, 0, 15);
		disp.setPointerRect(8, np[0]-18, np[1]-18, 36,81, MainDisp.KEY_NUM8);

		np =  disp.Fin_getFrame(null, disp.uiSTRole, 0, MainDisp.decHeight, 0, 16);
		disp.setPointerRect(9, np[0]-18, np[1]-18, 81,36, MainDisp.KEY_NUM6);

		np =  disp.Fin_getFrame(null, disp.uiSTRole, 0, MainDisp.decHeight, 0, 17);
		disp.setPointerRect(10, np[0]-18, np[1]-18, 36,81, MainDisp.KEY_NUM2);

		np =  disp.Fin_getFrame(null, disp.uiSTRole, 0, MainDisp.decHeight, 0, 18);
		disp.setPointerRect(11, np[0]-18, np[1]-18, 81,36, MainDisp.KEY_NUM4);
		
		//右上角按钮
		np =  disp.Fin_getFrame(null, disp.uiSTRole, MainDisp.decWidth, 0, 0, 34);
		disp.setPointerRect(12, np[0]-18,np[1]-19, 36, 38, 99);
		
		np =  disp.Fin_getFrame(null, disp.uiSTRole, MainDisp.decWidth, 0, 0, 27);
		disp.setPointerRect(13, np[0]-18,np[1]-19, 36, 38,MainDisp.KEY_SOFTKEY1);
		
		np =  disp.Fin_getFrame(null, disp.uiSTRole, MainDisp.decWidth, 0, 0, 28);
		disp.setPointerRect(14, np[0]-18,np[1]-19, 36, 38,MainDisp.KEY_SOFTKEY2);
		
		result = disp.PointerArea(px, py);
		if(result == 0) result = player.move(px, py, false);
		return result;
	}

	//QTE
	void initQTE(int num , int type) {
		// Each key is (r+1)*2+47 with r in 0..4, giving 49, 51, 53, 55 or 57. runQTE maps these
		// back to 0..4 with (k-49)/2, and draw shows frame k-48, which is 1, 3, 5, 7 or 9. Each
		// key gets 60 frames.
		QTEkey = new byte[num];			//产生QTE数字组合
		QTEnum = (byte)num;				//记录需要按键数量
		QTEtype = (byte)type;			//记录QTE类型
		QTEtime = 3*20;				//QTE时间
		QTEindex = 0;					//开始QTE
		for(int i = 0 ; i< num ; i++){
			QTEkey[i] = (byte)((getRand(5)+1)*2+47);
		}
		disp.clearKey();
	}

	int runQTE(int nKey,int nPoint) {
		int result = 0;
		if (nPoint != 0) {
			nKey = getKey(nPoint);
		}
		if( nKey != 0 ){
			byte PressKey = -1;
			switch( nKey ){
			case MainDisp.KEY_NUM1:
				PressKey = 0;		//按键1
			break;
			case MainDisp.KEY_NUM3:
				PressKey = 1;		//按键3
			break;
			case MainDisp.KEY_NUM5:
				PressKey = 2;		//按键5
			break;
			case MainDisp.KEY_NUM7:
				PressKey = 3;		//按键7
			break;
			case MainDisp.KEY_NUM9:
				PressKey = 4;		//按键9
			break;
			default:
			break;
			}
			// A correct key advances the index and restarts the 60-frame timer, and the last
			// correct key returns 1 at once. A wrong key only clears the input.
			if(PressKey == (QTEkey[QTEindex] - 49) / 2){//如果按键正确,则继续
				if(QTEindex >= QTEnum-1){//计数满了，则完成QTE
					return 1;
				}
				QTEindex++;
				QTEtime = 60;
			}
			disp.clearKey();
			disp.clearPointer();
			disp.ClearPointerRect();
		}
		// The timer drops on every call. At zero the result is 2 (timeout); before that a redraw
		// is requested so the timer bar updates.
		QTEtime--;//计时
		if(QTEtime <= 0){
			QTEtime = 0;
			result = 2;			//超时
		} else bUpdate |= 1;
		return result;
	}
	
	//判断界面状态
	protected boolean isMenuHide() {
		// True for every state except GS_RUN.
		switch (getSetStatus(0, 0, false)) {
			case GS_RUN:
				return false;
		}
		return true;
	}
	
	
	/**
	 * Resets per-map and global status, sets GS_FIGHTGUT and builds new GameShare, GamesData,
	 * player and pet objects. Inventory arrays are sized from the data tables as size()/2-1
	 * records each. nArrayGoods holds potions first and then items, with nGoodsOffset marking
	 * where items begin.
	 */
	boolean newGame() {
		int i;
				
		for (i = 0; i < nNPCStatus.length; i++) {
			nNPCStatus[i] = null;
		}
		
		for (i = 0; i < nGameStatus.length; i++) {
			nGameStatus[i] = 0;
		}
		
		bOver = false;
		getSetStatus(0, GS_FIGHTGUT, true);
		
		// 初始化主角相关信息
		Fin_AllRest();
		// 初始化主角
		player = new XPlayer(this);
		
		pet = new XPet(this);
		
		gameshare.triggerSystem(GameShare.TRI_LOAD, false);
		
		player.nPetGoods = new short[disp.nPetData.size()/2-1][5];
		player.nArrayGoods = new short[disp.nPotionsData.size()/2-1+disp.nItemData.size()/2-1][5];
		
		player.nGoodsOffset = (short)(disp.nPotionsData.size()/2-1);
		player.nGoodsOffset2 = (short)(disp.nFurnishmentData.size()/2-1);
		player.nGoodsOff = new short[disp.nCompountData.size()/2-1][6];
		
		switch(SelectPlayer) {
			case 0:
			disp.huanImageIndex[0]=0;
			disp.huanImageIndex[1]=0;
			disp.huanImageIndex[2]=0;
			disp.huanImageIndex[3]=0;
			break;
				
			case 1:
			disp.huanImageIndex[0]=8;
			disp.huanImageIndex[1]=12;
			disp.huanImageIndex[2]=12;
			disp.huanImageIndex[3]=12;
			break;
				
			case 2:
			disp.huanImageIndex[0]=16;
			disp.huanImageIndex[1]=24;
			disp.huanImageIndex[2]=24;
			disp.huanImageIndex[3]=24;
			break;
		}
		
		player.reset();
		
		GameUI.nUILayer = 0;
		
		//任务初始化
		for (i = 0; i < nGameTask.length; i++) {
			// Each of the 70 tasks is reset to state 0. Fields [1] to [3] are overwritten only
			// when a task record with a matching id exists.
			nGameTask[i][0] = 0;
			//遍历任务
			for (int j = 0; j<=disp.nTaskData.size()/2-2 ; j++) {
				int nID = disp.vecGetSetData(disp.nTaskData, j,0, 0,null,false);
				if (nID == i) {
						nGameTask[i][0] = 0;
						nGameTask[i][1]=(byte)disp.vecGetSetData(disp.nTaskData, j,1, 0,null,false);
						nGameTask[i][2]=(byte)disp.vecGetSetData(disp.nTaskData, j,2, 0,null,false);
						nGameTask[i][3]=(byte)disp.vecGetSetData(disp.nTaskData, j,3, 0,null,false);
						nGameTask[i][4] = 0;
					}
				}
			}
		
		// Loads music entries 21 to 45.
		for (i=0;i<25;i++)
		disp.Fin_LoadMusic(i+21);
		
		for (i=0;i<disp.nSMSData.length;i++)
		disp.nSMSData[i]=0;

		killEnemy=0;
		useRedItemTime=0;
		useBlueItemTime=0;
		
		for (i=0;i<OpenMap.length;i++)
		OpenMap[i]=0;
		for (i=0;i<LeiGuang.length;i++)
		LeiGuang[i]=0;
		for (i=0;i<nTitle.length;i++)
		nTitle[i]=0;
		TitlePoint=0;
		

		for (i=0;i<player.nSkill.length;i++)
		player.nSkill[i][5]=(byte)disp.vecGetSetData(disp.nSkillData, i,8, 0,null,false);
		
		// 背包
		for(i=0;i<player.nGoodsOff.length;i++) {
			// For each compound-table row, [0] selects the source table: 1 furnishment, 2 item, 3
			// potion. [3] to [5] are copied from that table's columns, and kind 0 leaves the row
			// untouched.
			byte		biaoID = (byte)disp.vecGetSetData(disp.nCompountData, i,0, 0,null,false);
			short		itemID = (short)disp.vecGetSetData(disp.nCompountData, i,1, 0,null,false);
			byte		view = (byte)disp.vecGetSetData(disp.nCompountData, i,2, 0,null,false);
			
			player.nGoodsOff[i][0] = biaoID;
			if (player.nGoodsOff[i][0] != 0) {
				player.nGoodsOff[i][1] = itemID;
				player.nGoodsOff[i][2] = view;
				if (player.nGoodsOff[i][0] == 1) {
					player.nGoodsOff[i][3] = (short)disp.vecGetSetData(disp.nFurnishmentData, player.nGoodsOff[i][1],1, 0,null,false);
					player.nGoodsOff[i][4] = (short)disp.vecGetSetData(disp.nFurnishmentData, player.nGoodsOff[i][1],14, 0,null,false);
					player.nGoodsOff[i][5] = (short)disp.vecGetSetData(disp.nFurnishmentData, player.nGoodsOff[i][1],22, 0,null,false);
				} else if (player.nGoodsOff[i][0] == 2) {
					player.nGoodsOff[i][3] = (short)disp.vecGetSetData(disp.nItemData, player.nGoodsOff[i][1],2, 0,null,false);
					player.nGoodsOff[i][4] = (short)disp.vecGetSetData(disp.nItemData, player.nGoodsOff[i][1],6, 0,null,false);
					player.nGoodsOff[i][5] = 0;
				} else if (player.nGoodsOff[i][0] == 3) {
					player.nGoodsOff[i][3] = (short)disp.vecGetSetData(disp.nPotionsData, player.nGoodsOff[i][1],1, 0,null,false);
					player.nGoodsOff[i][4] = (short)disp.vecGetSetData(disp.nPotionsData, player.nGoodsOff[i][1],14, 0,null,false);
					player.nGoodsOff[i][5] = 0;
				}
			}
		}
		player.TryFlyTime=10;
		player.TryShaTime=3;
		player.petZhaohuan=false;
		
		for (i = 0; i < WeiDu.length; i++)
			WeiDu[i] = 0;
		
		player.bHideUI=true;

		showTitle = false;
		disp.resLoadTri(true);
		return true;
	}
	
	/**
	 * Replaces GameShare and GamesData, which drops the previous trigger system and ground items,
	 * and resets the cutscene counters.
	 */
	void Fin_AllRest() {
		gameshare = new GameShare(this);
		gamesData = new GamesData(this);
		
		nCGcurrent = 0;
		nCGFont = 0;
		nCGFrame = 0;
	}
	
	//换地图时重置的数据
	void ChangeTheMap() {
		// Closes any open panel; nDrawClass -1 sends draw() back to the map path.
		nother.removeAllElements();
		GameUI.nDrawClass = -1;

		player.nHurtUi = 0;
		nDrawHurtUI = false;
		player.drawBossLife = false;
		nCritical = false;
		ScreenCenter = false;
		bActivity = false;
		nTaskCount=0;
	}
	
	//退出游戏，释放资源
	boolean quitGame() {
		// Frees resources only after the player confirms, and returns whether it did. player
		// becomes null, so run and draw must not be called again until newGame.
		boolean bResult = false;
		if (Dialog.getInstance(this).ask(disp.getString(6, -1), 0)) {
			disp.freeImg();
			disp.freeMap(this);
			if (bufferMap != null) {
				bufferMap = null;
			}
			if (miniMapBuffer1 != null) {
				miniMapBuffer1 = null;
			}
			if (miniMapBuffer2 != null) {
				miniMapBuffer2 = null;
			}
			Dialog.getInstance(this).freeDialog();
			player = null;
			disp.Fin_freeData();
			System.gc();
			bResult = true;
		}
		return bResult;
	}
	
	//取[0, nv)的随机数
	protected int getRand(int nv) {
		// Returns a value in 0..nv-1, or 0 when nv is not positive. For example, getRand(5) gives
		// 0 to 4.
		int ir = Math.abs(rand.nextInt());
		if (nv > 0) {
			ir %= nv;
		} else {
			ir = 0;
		}
		return ir;
	}
	
	void draw(Graphics g) {
		if (!bHide) {
			// The map layer is repainted only when bit 0 or 1 of bUpdate is set, no UI overlay is
			// active and a buffer map exists. It draws the background, ground items, items,
			// weather, mini-map, HUD, map name, boss bar and fade, in that order.
			if ((bUpdate & 3) != 0 && !inUI && bufferMap != null) {
				g.setColor(0);
				g.fillRect(0, 0, MainDisp.decWidth, MainDisp.decHeight);
				bufferMap.runVibrate(g);
				if (!bufferMap.runWhiteScreen(g) && !bufferMap.runBlackScreen(g)) {
					bufferMap.drawBuffer(g);
				}
				//地面物品
				for (int i = 0; i < gamesData.downGoods.size(); i++) {
					short C_Goods[] = (short[])gamesData.downGoods.elementAt(i);
					int iconID;
					// Icons by item kind: 4 and 8 use the fixed frames 52 and 53; 5, 6 and 7 read
					// the item, potion and pet tables; anything else reads the furnishment table.
					// Each icon is centred by the -8 offsets and shifted by the map offset.
					if (C_Goods[3] == 4) {
						iconID = 52;
					} else if (C_Goods[3] == 5) {
						iconID = (byte)disp.vecGetSetData(disp.nItemData, C_Goods[0], 6, 0, null, false);
					} else if (C_Goods[3] == 6) {
						iconID = (byte)disp.vecGetSetData(disp.nPotionsData, C_Goods[0], 14, 0, null, false);
					} else if (C_Goods[3] == 7) {
						iconID = (byte)disp.vecGetSetData(disp.nPetData, C_Goods[0], 10, 0, null, false);
					} else if (C_Goods[3] == 8) {
						iconID = 53;
					} else {
						iconID = (byte)disp.vecGetSetData(disp.nFurnishmentData, C_Goods[0], 14, 0, null, false);
					}
					disp.drawUI(g, disp.uiSTRole, C_Goods[1] + nWorkData[6] - 8,
							C_Goods[2] + nWorkData[7] - 8, 9, iconID, nWorkClip);
				}
				bufferMap.drawItem(g);
				if (bufferMap.cntWScreen > 0) {
					bufferMap.cntWScreen--;
				}
				if (bufferMap.cntVibrate > 0) {
					// While vibration is counting, the origin is shifted by (-cntX, -cntY) before
					// the overlays are drawn.
					g.translate(-bufferMap.cntX, -bufferMap.cntY);
				}
				drawWeather(g);
				drawMiniMap(g);
				player.drawUI(g);
				drawMapName(g);
				//BOSS血条
				if (player.drawBossLife) {
					g.setColor(0);
					g.drawRect(170, 60, MainDisp.decWidth - 340 - 1, 10);
					g.setColor(0xff0000);
					// The fill scales the bar width by enemyUI[1]/enemyUI[0]. With decWidth 800
					// the frame is 459 wide, and half health fills 458/2*50/100*2 = 228 pixels.
					g.fillRect(171, 61, (MainDisp.decWidth - 342) / 2 * player.enemyUI[1] / player.enemyUI[0] * 2, 9);
					g.setFont(MainDisp.font);
					MainDisp.drawDString(player.drawBossName,
							MainDisp.decWidth / 2 - MainDisp.font.stringWidth(player.drawBossName) / 2, 59, g, 0xffffff,
							0, 36);
				}
				byte drawJZXtime = player.drawJZXtime;
				bufferMap.runPullBlackScreen(g);
			}
			// An open panel is drawn instead of the QTE and black-screen overlays. bUpdate is
			// cleared only on the no-panel path.
			if (GameUI.nDrawClass != -1) {
				if (nother != null && nother.size() != 0) {
					inUI = false;
					switch (GameUI.nDrawClass) {
						case 0:
							((UI_Status)nother.elementAt(0)).drawUI(g, GameUI.nDrawClass);
							break;
						case 1:
							((UI_Goods)nother.elementAt(0)).drawUI(g, GameUI.nDrawClass);
							break;
						case 2:
							((UI_Skill)nother.elementAt(0)).drawUI(g, GameUI.nDrawClass);
							break;
						case 3:
							((UI_Combining)nother.elementAt(0)).drawUI(g, GameUI.nDrawClass);
							break;
						case 4:
							((UI_Task)nother.elementAt(0)).drawUI(g, GameUI.nDrawClass);
							break;
						case 5:
							((UI_Title)nother.elementAt(0)).drawUI(g, GameUI.nDrawClass);
							break;
						case 6:
							((UI_System)nother.elementAt(0)).drawUI(g, GameUI.nDrawClass);
							break;
						case 7:
							((UI_Map)nother.elementAt(0)).drawUI(g, GameUI.nDrawClass);
							break;
						case 8:
							((UI_Pet)nother.elementAt(0)).drawUI(g, GameUI.nDrawClass);
							break;
						case 9:
							((UI_SMS)nother.elementAt(0)).drawUI(g, GameUI.nDrawClass);
							break;
						case 10:
							((UI_Shopping)nother.elementAt(0)).drawUI(g, GameUI.nDrawClass);
							break;
						case 11:
							((UI_WareHouse)nother.elementAt(0)).drawUI(g, GameUI.nDrawClass);
							break;
						default:
							break;
					}
				}
			} else {
				int ns = getSetStatus(0, 0, false);
				// QTE prompt: it shows the frame for the next key, and the timer bar width is
				// QTEtime*79/60, so 79 pixels when full and 39 at 30 frames left.
				if (ns == GS_QTE) {
					//QTE按键提示及时间条
					disp.drawUI(g, disp.uiSTRole, MainDisp.decWidth / 2, MainDisp.decHeight / 2 - 80, 7,
							QTEkey[QTEindex] - 48, null);
					g.setColor(0xffffff);
					g.drawRect(MainDisp.decWidth / 2 - 40, MainDisp.decHeight / 2 - 60, 80, 5);
					g.setColor(0x00ff00);
					g.fillRect(MainDisp.decWidth / 2 - 39, MainDisp.decHeight / 2 + 1 - 60, QTEtime * 79 / 60, 4);
				}
				if (bufferMap.cntBlackScreen) {
					g.setColor(0);
					g.fillRect(0, 0, MainDisp.decWidth, MainDisp.decHeight);
				}
				bUpdate = 0;
			}
		}
	}
	
	void drawMapName(Graphics g) {
		// Only the first pair in nMapWord is drawn. Its frame is always drawn, but the text
		// appears only once that entry's y is at most decHeight-30.
		if (!player.bHideUI && !nDrawMapName) {
			for (int i = 0; i < nMapWord.size() / 2; i++) {
				if (i == 0) {
					disp.drawUI(g, disp.uiSTRole, MainDisp.decWidth / 2, 75, 1, 3, null);
				}
				if (i > 0) {
					return;
				}
				int[] C_Temp = (int[])nMapWord.elementAt(i * 2 + 1);
				if (C_Temp[0] <= MainDisp.decHeight - 30) {
					MainDisp.draw5DString(nMapWord.elementAt(i * 2).toString(), MainDisp.decWidth / 2,
							(30 - MainDisp.font.getHeight()) / 2 + 75, g, 0xffffff, 0, 17);
				}
			}
		}
	}
	
	void drawWeather(Graphics g) {
		if (Weather != null && !bufferMap.cntBlackScreen) {
			for (int i = 0; i < Weather.length; i++) {
				Weather[i].draw(g, WeatherType);
			}
		}
	}
	
	//iMap<0时取当前地图
	byte getSetNPCStatus(int iMap, int id, int nValue, boolean bSet) {
		// Returns 7 when the map has no status array yet or the id is out of range, and 0 after a
		// set. A negative iMap uses the current map stored in status byte 2.
		byte nResult = 7;
		int i = iMap < 0 ? getSetStatus(2, 0, false) : iMap;
		byte[] ps = nNPCStatus[i];
		if (ps != null && id >= 0 && id < ps.length) {
			if (ps == null) {
				nResult = 0;
			} else if (bSet) {
				ps[id] = (byte)nValue;
				nResult = 0;
			} else {
				nResult = ps[id];
			}
		}
		return nResult;
	}
	
	/**
	 * Ids below 4 are 8-bit fields of nGameStatus[1]. For example, setting id 2 to 5 clears bits
	 * 16-23 and ORs in 5<<16, and reading gives (v>>16)&255 = 5. The value is not masked on set,
	 * so it must stay within 0..255.
	 */
	public int getSetStatus(int id, int nValue, boolean bSet) {
		int nv = 0;
		if (bSet) {
			if (id < 4) {
				nGameStatus[1] &= ~(255 << (id * 8));//擦除自身状态
				nGameStatus[1] |= (nValue << (id * 8));//覆盖自身状态
			} else {
				nGameStatus[2] &= ~(65535<< (id * 16));//擦除自身状态
				nGameStatus[2] |= (nValue << (id * 16));//覆盖自身状态
			}
		} else {
			if (id < 4) {
				nv = (nGameStatus[1] >> (id * 8)) & 255;
			} else {
				nv = (nGameStatus[2] >> (id * 16)) & 65535;
			}
		}

		return nv;
	}
	
//bp ? 背包 : 药品数量
	byte ItemAmount(int ns, boolean bp, boolean bw) {
		// With bp true, bag entries with id ns are counted one per entry, and with bw one more is
		// added if any of the 8 equipped slots (nShortData[15..22], stored as id+1) holds it. With
		// bp false, the potion stock nArrayGoods[ns][2] is returned, cast to byte.
		byte Amount = 0;
		//背包
		if(bp) {
			//计数器
			int i;
			for (i = 0; i < player.nGoods.size(); i++) {
				short[] C_Goods = (short[])player.nGoods.elementAt(i);
				if (ns == C_Goods[0]) {
					Amount++;
				}
			}
			
			if (bw) {
				for (i = 0; i < 8; i++) {
					if (ns == (player.nShortData[i+15]-1)) {
						Amount++;
						break;
					}
				}
			}
		} else {
			Amount = (byte)player.nArrayGoods[ns][2];
		}
		
		return Amount;
	}
	
	/**
	 * A started task becomes done (state 2) once its count reaches the target. nTaskCount is set
	 * to 9 only when it is 0, and ChangeTheMap resets it.
	 */
	void Fin_GameTask(int id) {
		//是否完成任务
		if ((nGameTask[id][0] == 1) && nGameTask[id][4] >= nGameTask[id][3]) {
			nGameTask[id][0] = 2;
			if (nTaskCount == 0) {
				nTaskCount = 9;
			}
		}
		
	}
	
	/**
	 * Returns 1+2+...+value, so 4 gives 10, and 0 for a value of zero or less.
	 */
	int CountAdd(int value) {
		int a = 0; //1+2+...+value
		if (value > 0) {
			int temp = 0;
			for (int i = 0; i < value; i++) {
				temp += (i + 1);
			}
			a = temp;
		}
		return a;
	}

	//初始化宠物
	void initPet(int iPosX, int iPosY, int iDir) {
		// Uses the first map object whose class equals petId, or index 0 when none matches. A
		// negative iPosX keeps the saved position, as in loadMap.
		if (player.petId > 0) {
			pet.nByteData[40] = 0;
			int nTempID = 0;
			int id;
			for (int i = 0; i < nObjItem[1].length; i++) {
				id = nObjItem[1][i];
				if (((disp.nObjSpeed[id]>>4)&63)== player.petId) {
					nTempID = i;
					break;
				}
			}
			id = nObjItem[1][nTempID];
		
			int nSpeed = disp.nObjSpeed[id];
			short[][] nDraw = disp.nObjPos[id];
		
			if (iPosX >= 0)//重新读地图以后，角色要重新初始化
			{
				pet.setData(iPosX, iPosY, nDraw, nSpeed, 0, id);
				pet.setAction(iDir, iDir, 0);
			} else //载入游戏，无需重新初始化
			{
				pet.nDrawPos = disp.nObjPos[id];
				pet.nObjSpeed = disp.nObjSpeed[id];
			}
		}
	}

	void Fin_SMSSend(final int id,String str,int amount,int sa) {
		// Records the charge point before posting the purchase dialog on the UI thread. id is
		// final so the Runnable can read it, and isChargeTypeGold chooses which dialog overload is
		// used.
		currentSmsPoint = id;
		disp.hideNotify();
		GameActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				if(!GameActivity.isChargeTypeGold[id]) {
					GameActivity.getInstance().MessageDialog(id,false);
				} else {
					GameActivity.getInstance().MessageDialog(id);
				}
			}
		});
		
	}

	//计费结果: 成功时发放计费点currentSmsPoint的内容
	public void Fin_SMSResult(boolean paid) {
		// On failure only resurrection reacts, by letting the player die. Points handled by a
		// panel cast nother[0], so the SMS or combining panel must still be open when the result
		// arrives.
		if (!paid) {
			if (currentSmsPoint == RESURRECTION)
				XPlayer.dead();
			return;
		}
		switch (currentSmsPoint) {
		case ACTIVATION: gameshare.payForGame(); break;
		case RESURRECTION: player.restart(); break;
		case FLIGHT: ((UI_SMS) nother.elementAt(0)).payForFly(); break;
		case LEVELUP: ((UI_SMS) nother.elementAt(0)).payForLevel(); break;
		case MONEY: ((UI_SMS) nother.elementAt(0)).payForGold(); break;
		case MAPWEAPON: gameshare.payForWeapon(); break;
		case TREASUREBOX: gameshare.payForBox(); break;
		case DISCOUNTCARD: ((UI_SMS) nother.elementAt(0)).payForHalfPrice(); break;
		case RMBSET: ((UI_SMS) nother.elementAt(0)).payForRMBSet(); break;
		case COMBINATION: ((UI_Combining) nother.elementAt(0)).payForCombine(); break;
		case GODANGRY: player.payForGodAngry(); break;
		}
	}
	
	/**
	 * Replaces every occurrence of target by scanning left to right. For example,
	 * ("a-b-c","-","+") gives "a+", then "a+b+", then "a+b+c". If target and replacement are the
	 * same reference, the input is returned unchanged.
	 */
	public  static String replace(String original, String target, String replacement) {  
		
		String result=null;
		result=original;
		
		String s=original;
		if(target==replacement) {
			return result;
		}
		int i=s.indexOf(target);
		result="";
		
		while(i>=0) {
			String ss=s.substring(0, i);
			result+=ss;
			result+=replacement;
			if(i+target.length()>=original.length()) {
				s="";
				break;
			}
			s=s.substring(i+(target.length()));
			i=s.indexOf(target);
		}
		result+=s;
		return result;
	}
	
	/**
	 * Charge point currently waiting for a result; -1 until Fin_SMSSend sets one.
	 */
	public static int currentSmsPoint=-1;
	public static String nSmsPointFee;
	public static String sSmsPointName;
	
	//小地图
	protected void initMiniMap()
	{
		// Mini-map zoom: size 1 gives MapBili2=1, and any other non-zero size gives 2. Size 0
		// leaves it unchanged.
		if ( miniMapSize != 0 )
		{
			if ( miniMapSize == 1 )
			{
				MapBili2 = 1;
			} else {
				MapBili2 = 2;
			}
		}
	}
	
	protected void drawMiniMap( Graphics g )
	{
		// Hidden when the HUD is hidden, on TollGate 52, or when the mini-map is off. Only size 1
		// draws the buffered image, but markers are drawn at any non-zero size.
		if ( !player.bHideUI && TollGate != 52&& miniMapSize!=0 )
		{
			if ( miniMapSize == 1 )
			{
				g.drawImage( miniMapBuffer1 , 0 , 0, 0);
			}
			
			XObj o;
			int i;
			g.setColor( 0xff0000 );
			for ( i = 0 ; i < buildings.size(); i++ )
			{
				o = (XObj)buildings.elementAt( i );
				// Class-50 buildings are drawn as red dots. Each position is scaled by
				// MapBili2*MapBili/2, so with MapBili 4 and MapBili2 1 position (10,5) lands at
				// (21,11). Dots are 4 pixels only when MapBili>2 and MapBili2 is 2.
				if(((o.nObjSpeed>>4)&63)==50) {
					g.fillRect( MapX  + o.nByteData[0] * MapBili2 * MapBili / 2
					   , MapY  + o.nByteData[1] * MapBili2 * MapBili / 2
					   , MapBili > 2&&MapBili2 == 2 ? 4 : 2 , MapBili >2&&MapBili2 == 2? 4 : 2
					   );
				}
			}
			g.setColor( 0x0000ff );
			g.fillRect( MapX  + player.nByteData[0] * MapBili2 * MapBili / 2
					   , MapY  + player.nByteData[1] * MapBili2 * MapBili / 2
					    , MapBili > 2&&MapBili2 == 2 ? 4 : 2 , MapBili >2&&MapBili2 == 2? 4 : 2);
		}
	}
	
	public int miniMapSize = 0;
	int MapBili = 2;
	int MapBili2 = 1;
	int MapX ,MapY ,MapW ,MapH ;
	int MapWidth,MapHeight;
	public Image miniMapBuffer1,miniMapBuffer2;
	Graphics miniMapgraphicsBuffer1,miniMapgraphicsBuffer2;
	protected void createMiniMap()
	{
		// Maps up to 40x40 cells get 2 pixels per cell, up to 80x80 get 1, and larger maps get
		// half a pixel. For example, a 30x25-cell map gives a 60x50 buffer plus a 2-pixel border.
		if ( nMapData[0].length <= 40 * 2 && nMapData.length <= 40 * 2 )
		{
			if ( nMapData[0].length <= 20 * 2 && nMapData.length <= 20 * 2 )
			{
				MapBili = 4;
			} else {
				MapBili = 2;
			}
		} else {
			MapBili = 1;
		}
		
		MapWidth = nMapData[0].length * MapBili / 2;
		MapHeight = nMapData.length * MapBili / 2;
		MapX = 1;
		MapY = 1;
		MapW = MapWidth;
		MapH = MapHeight;
		int i , j , k;
		miniMapBuffer1 = Image.createImage( MapW + 2 , MapH + 2 );
		miniMapgraphicsBuffer1 = miniMapBuffer1.getGraphics();
		miniMapgraphicsBuffer1.setColor(0);
		// Dividing by MapBili/2 turns the pixel size back into the cell count. Free cells are
		// skipped, and each blocked quadrant bit draws one pixel of its cell's 2x2 spot; a
		// zero-width drawRect marks one pixel.
		for ( j = 0 ; j < MapHeight * 2 / MapBili ; j++ )
		{
			for ( i = 0 ; i < MapWidth * 2 / MapBili ; i++ )
			{
				int nm = (nMapData[j][i]>>mapInfo[1])&nMask[0];//获取格子信息
				nm *= 2;
				if ( nm >= 2 && ( mapItem[nm - 1] & 15 ) == 0 )//无阻挡区
					continue;
				//阻挡区
				for ( k = 0 ; k < 4 ; k++ )
				{
					// An invalid block id (nm<2) is drawn as 15, so all four quadrants are marked
					// as blocked.
					if ( ( ( (nm < 2 ? 15 : mapItem[nm - 1]) >> k ) & 1 ) == 1 )
					{
						switch ( k )
						{
							case 0:
								miniMapgraphicsBuffer1.drawRect( MapX + MapBili * i /2 + 0, MapY + MapBili * j /2 + 0,0 ,0);
								break;
							case 1:
								miniMapgraphicsBuffer1.drawRect( MapX + MapBili * i /2 + 1 + 0, MapY + MapBili * j /2 + 0,0 ,0 );
								break;
							case 2:
								miniMapgraphicsBuffer1.drawRect( MapX + MapBili * i /2 + 1 + 0, MapY + MapBili * j /2 + 1 + 0,0 ,0 );
								break;
							case 3:
								miniMapgraphicsBuffer1.drawRect( MapX + MapBili * i /2 + 0, MapY + MapBili * j /2 + 1 + 0,0 ,0 );
								break;
						}
					}
				}
			}
		}
		
		XObj o;
		for ( i = 0 ; i < buildings.size(); i++ )
		{
			o = (XObj)buildings.elementAt( i );
			// Class-40 buildings mark the quadrants that their defining rect extends into, judged
			// by the sign of each edge offset.
			if(((o.nObjSpeed>>4)&63)==40)
			{if ( o.nDefRect[0] < 0 && o.nDefRect[1] < 0 )
				miniMapgraphicsBuffer1.drawRect( MapX + o.nByteData[0] * MapBili / 2 +  0
					   , MapY + o.nByteData[1] * MapBili / 2 + 0,0 ,0);
			if (o.nDefRect[2] > 0 && o.nDefRect[1] < 0 )
				miniMapgraphicsBuffer1.drawRect( MapX + o.nByteData[0] * MapBili / 2 + 1 + 0
					   , MapY + o.nByteData[1] * MapBili / 2 + 0,0 ,0);
			if (o.nDefRect[2] > 0 && o.nDefRect[3] > 0 )
				miniMapgraphicsBuffer1.drawRect( MapX + o.nByteData[0] * MapBili / 2 + 1 + 0
					   , MapY + o.nByteData[1] * MapBili / 2 + 1 + 0,0 ,0);
			if (o.nDefRect[0] < 0 && o.nDefRect[3] > 0 ) 
				miniMapgraphicsBuffer1.drawRect( MapX + o.nByteData[0] * MapBili / 2 + 0
					   , MapY + o.nByteData[1] * MapBili / 2 + 1 + 0,0 ,0);
			}
		}
		
		// After the border is drawn, pixels that equal disp.ntestRGB become transparent and all
		// other pixels get alpha 150.
		miniMapgraphicsBuffer1.drawRect(0,0,MapW+1,MapH+1);
		miniMapBuffer1 = changeImage( miniMapBuffer1 , 150 ,disp.ntestRGB);
		initMiniMap();
	}
	
	//设置透明度，transparentColor颜色变为全透明
	public Image changeImage( Image image , int alpha , int transparentColor)
	{
		// Alpha -1 means fully opaque. getRGB returns ARGB values, so transparentColor must
		// include its alpha byte to match. For example, alpha 150 turns 0xFF123456 into
		// 0x96123456.
		int w = image.getWidth();
		int h = image.getHeight();
		
		int rgb[] = new int[w * h];
		
		image.getRGB( rgb , 0 , w , 0 , 0 , w , h );
		
		if ( alpha == -1 )
		{
			alpha = 255;
		}
		
		for ( int i = 0 ; i < rgb.length ; i++ )
		{
			if ( rgb[i] != transparentColor )
			{
				rgb[i] = rgb[i] & 0x00ffffff;
				rgb[i] |= ( alpha << 24 );
			} else
				rgb[i] = 0; 
		}
		
		return Image.createRGBImage( rgb , w , h , true );
	}
	
	protected void addWord( String a )
	{
		// The new text is skipped when the previous entry equals StrWords[39]. Otherwise it is
		// placed one line below the existing entries: with decHeight 480, one entry present and
		// nLineH 20, y is 470.
		if ( nMapWord.size() <= 1 ||
				!StrWords[39].equals( 
						nMapWord.elementAt( 
								nMapWord.size() - 2 ).toString() ) )
		{
			int[] y = { MainDisp.decHeight - 30 +  nMapWord.size() / 2 * disp.nLineH , 0xffffff };
			nMapWord.addElement( a );
			nMapWord.addElement( y );
		}
	}
	
	/**
	 * Each title is granted once. Its nTitle flag is set, its points are added and, if show is
	 * set, it is queued for display. Titles 0-4 need kill counts of 50 to 10000, 5-9 money of 1000
	 * to 1000000, 10-15 nShortData[25] of 10 to 99, 17 and 18 item-use counts of 222, and 19 nSoul
	 * of 99999. For example, index 6 with 12000 money adds 200.
	 */
	void CheckTitleLevel(int index , boolean	show) {
		switch( index )
		{
			case 0:
			if(killEnemy>=50&&(nTitle[index]==0)) {
				nTitle[index]=1;
				if(show) {
					showTitleName=index;
					showTitle=true;
				}
				TitlePoint+=nTitlePoint[index];
			}
			break;
			case 1:
			if(killEnemy>=200&&(nTitle[index]==0)) {
				nTitle[index]=1;
				if(show) {
					showTitleName=index;
					showTitle=true;
				}
				TitlePoint+=nTitlePoint[index];
			}
			break;
			case 2:
			if(killEnemy>=1000&&(nTitle[index]==0)) {
				nTitle[index]=1;
				if(show) {
					showTitleName=index;
					showTitle=true;
				}
				TitlePoint+=nTitlePoint[index];
			}
			break;
			case 3:
			if(killEnemy>=3000&&(nTitle[index]==0)) {
				nTitle[index]=1;
				if(show) {
					showTitleName=index;
					showTitle=true;
				}
				TitlePoint+=nTitlePoint[index];
			}
			break;
			case 4:
			if(killEnemy>=10000&&(nTitle[index]==0)) {
				nTitle[index]=1;
				if(show) {
					showTitleName=index;
					showTitle=true;
				}
				TitlePoint+=nTitlePoint[index];
			}
			break;
			case 5:
			if(player.nMoney>=1000&&nTitle[index]==0){
				nTitle[index]=1;
				if(show) {
					showTitleName=index;
					showTitle=true;
				}
				TitlePoint+=nTitlePoint[index];
			}
			break;
			case 6:
			if(player.nMoney>=10000&&nTitle[index]==0){
				nTitle[index]=1;
				if(show) {
					showTitleName=index;
					showTitle=true;
				}
				TitlePoint+=nTitlePoint[index];
			}
			break;
			case 7:
			if(player.nMoney>=50000&&nTitle[index]==0){
				nTitle[index]=1;
				if(show) {
					showTitleName=index;
					showTitle=true;
				}
				TitlePoint+=nTitlePoint[index];
			}
			break;
			case 8:
			if(player.nMoney>=300000&&nTitle[index]==0){
				nTitle[index]=1;
				if(show) {
					showTitleName=index;
					showTitle=true;
				}
				TitlePoint+=nTitlePoint[index];
			}
			break;
			case 9:
			if(player.nMoney>=1000000&&nTitle[index]==0){
				nTitle[index]=1;
				if(show) {
					showTitleName=index;
					showTitle=true;
				}
				TitlePoint+=nTitlePoint[index];
			}
			break;
			case 10:
			if(player.nShortData[25]>=10&&(nTitle[index]==0)) {
				nTitle[index]=1;
				if(show) {
					showTitleName=index;
					showTitle=true;
				}
				TitlePoint+=nTitlePoint[index];
			}
			break;
			case 11:
			if(player.nShortData[25]>=30&&(nTitle[index]==0)) {
				nTitle[index]=1;
				if(show) {
					showTitleName=index;
					showTitle=true;
				}
				TitlePoint+=nTitlePoint[index];
			}
			break;
			case 12:
			if(player.nShortData[25]>=50&&(nTitle[index]==0)) {
				nTitle[index]=1;
				if(show) {
					showTitleName=index;
					showTitle=true;
				}
				TitlePoint+=nTitlePoint[index];
			}
			break;
			case 13:
			if(player.nShortData[25]>=70&&(nTitle[index]==0)) {
				nTitle[index]=1;
				if(show) {
					showTitleName=index;
					showTitle=true;
				}
				TitlePoint+=nTitlePoint[index];
			}
			break;
			case 14:
			if(player.nShortData[25]>=85&&(nTitle[index]==0)) {
				nTitle[index]=1;
				if(show) {
					showTitleName=index;
					showTitle=true;
				}
				TitlePoint+=nTitlePoint[index];
			}
			break;
			case 15:
			if(player.nShortData[25]>=99&&(nTitle[index]==0)) {
				nTitle[index]=1;
				if(show) {
					showTitleName=index;
					showTitle=true;
				}
				TitlePoint+=nTitlePoint[index];
			}
			break;
			case 17:
			if(useRedItemTime>=222&&(nTitle[index]==0)) {
				nTitle[index]=1;
				if(show) {
					showTitleName=index;
					showTitle=true;
				}
				TitlePoint+=nTitlePoint[index];
			}
			break;
			case 18:
			if(useBlueItemTime>=222&&(nTitle[index]==0)) {
				nTitle[index]=1;
				if(show) {
					showTitleName=index;
					showTitle=true;
				}
				TitlePoint+=nTitlePoint[index];
			}
			break;
			case 19:
			if(player.nSoul>=99999&&(nTitle[index]==0)) {
				nTitle[index]=1;
				if(show) {
					showTitleName=index;
					showTitle=true;
				}
				TitlePoint+=nTitlePoint[index];
			}
			break;
			default:
			// Indices without a listed rule, such as 16 or 20 and up, are granted on any call.
			if(nTitle[index]==0) {		
				nTitle[index]=1;
				if(show) {
					showTitleName=index;
					showTitle=true;
				}
				TitlePoint+=nTitlePoint[index];
			}
			break;
		}
	}
	
	/**
	 * The type selects a stat formula. Types 2, 3, 4, 5 and 7 add a bonus for the player read from
	 * the potion table row at nFurnishment[0][4]+nFMOffset-1, using columns 6, 9, 8, 7 and 5. The
	 * player's main stat is nShortData[8], [24] or [7] for characters 0, 1 and 2.
	 */
	public int CalculationFormula(int type , XObj ob) {
		int result = 0;
		switch(type) {
			case 0:
				if (ob == player) {
					short MainStatus = 0; 
					switch(SelectPlayer) {
						case 0://魂力
						MainStatus = ob.nShortData[8];
						break;
						case 1://魔力
						MainStatus = ob.nShortData[24];
						break;
						case 2://武力
						MainStatus = ob.nShortData[7];
						break;
						default:
						break;
					}
					result = ob.nShortData[23] + MainStatus;
				} else if (ob == pet) {
					result = ob.nShortData[10] + ob.nShortData[7]*2;
				}
			break;
			case 1:
				if (ob != player && ob != pet) { //敌人
					result =  ob.nShortData[12];
				} else {
					result = (ob.nShortData[12] + (ob.nShortData[7]/2)
							  + (ob.nSkill[19][1]*3*ob.nShortData[24]/100));//主角及宠物
				}
			break;
			case 2:
				// ac is declared here and reused by the later types, each of which resets it to 0
				// first.
				int ac = 0;
				if (ob == player && player.nFurnishment[0][4]> 0 && disp
					.vecGetSetData(disp.nPotionsData, player.nFurnishment[0][4] + player.nFMOffset - 1,
									6, 0, null, false) > 0) {
					ac = disp.vecGetSetData(disp.nPotionsData, player.nFurnishment[0][4] + player.nFMOffset - 1,
											6, 0, null, false);
				}
				result = ob.Critical+(ob.nShortData[8]/28)+ob.nEspecial[0] + ob.nSkill[6][1] + ac;
			break;
			case 3:
				ac = 0;
				if (ob == player && player.nFurnishment[0][4]> 0 && disp
					.vecGetSetData(disp.nPotionsData, player.nFurnishment[0][4] + player.nFMOffset - 1,
									9, 0, null, false) > 0) {
					ac = disp.vecGetSetData(disp.nPotionsData, player.nFurnishment[0][4] + player.nFMOffset - 1,
											9, 0, null, false);
				}
				if (ob == player || ob == pet) {
					result = ob.nEspecial[1] + ob.nSkill[9][1] + ac + ob.nShortData[8]/28;
				} else {
					result = ob.nShortData[8]; 
				}
				
			break;
			case 4: 
				ac = 0;
				if (ob == player && player.nFurnishment[0][4]> 0 && disp
					.vecGetSetData(disp.nPotionsData, player.nFurnishment[0][4] + player.nFMOffset - 1,
									8, 0, null, false) > 0) {
					ac = disp.vecGetSetData(disp.nPotionsData, player.nFurnishment[0][4] + player.nFMOffset - 1,
											8, 0, null, false);
				}
				result = ob.nEspecial[5] + ob.nSkill[27][1] + ac;
				
			break;
			case 5:
				ac = 0;
				if (ob == player && player.nFurnishment[0][4]> 0 && disp
					.vecGetSetData(disp.nPotionsData, player.nFurnishment[0][4] + player.nFMOffset - 1,
									7, 0, null, false) > 0) {
					ac = disp.vecGetSetData(disp.nPotionsData, player.nFurnishment[0][4] + player.nFMOffset - 1,
											7, 0, null, false);
				}
				if  (ob == player) {
					result = ob.nEspecial[4] + ob.nSkill[26][1] + ac;
				} else {
					result = ob.nShortData[7];
				}
			break;
			case 6:
				result = ob.nEspecial[2] + ob.nSkill[7][1] + ob.nSkill[17][1];
			break;
			case 7:
				ac = 0;
				if (ob == player && player.nFurnishment[0][4]> 0 && disp
					.vecGetSetData(disp.nPotionsData, player.nFurnishment[0][4] + player.nFMOffset - 1,
									5, 0, null, false) > 0) {
					ac = disp.vecGetSetData(disp.nPotionsData, player.nFurnishment[0][4] + player.nFMOffset - 1,
											5, 0, null, false);
				}
				result = ob.nEspecial[3] + ob.nSkill[16][1] + ac;
			break;
			case 8: 
				result = ob.nEspecial[6];
			break;
			case 9: //攻击伤害
				if (ob == player) {
					short MainStatus = 0; 
					switch(SelectPlayer) {
						case 0://魂力
						MainStatus = ob.nShortData[8];
						break;
						case 1://魔力
						MainStatus = ob.nShortData[24];
						break;
						case 2://武力
						MainStatus = ob.nShortData[7];
						break;
						default:
						break;
					}
					// The player's roll runs from 0.9*base+main to
					// base+base*nShortData[8]/14/nShortData[25]+main. For example, base 100, main
					// 20, [8]=28 and [25]=10 give 110 to 140, drawn with getRand(31).
					ob.nShortData[10] =  (short)((ob.nShortData[23] * 9 / 10) + MainStatus);
					ob.nShortData[11] =  (short)((ob.nShortData[23]) 
										  + (ob.nShortData[23] * ob.nShortData[8] 
											/14/ob.nShortData[25]) + MainStatus); 
					// A maximum that overflowed to a negative short is replaced by 32000.
					if(ob.nShortData[11] < 0) ob.nShortData[11] = 32000;
					result = ob.nShortData[10] + getRand(ob.nShortData[11] - ob.nShortData[10] + 1);
				} else if (ob == pet) {
					result = ob.nShortData[10] + ob.nShortData[7]*2 
						+ getRand((ob.nShortData[10] + ob.nShortData[7]*2 + 1) / 10);
				} else {
					result = ob.nShortData[10] + getRand(ob.nShortData[11] - ob.nShortData[10] + 1);
				}
			break;
		}
		return result;
	}
}
