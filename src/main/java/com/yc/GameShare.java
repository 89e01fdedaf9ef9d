/*
 * Runs a data-driven event script engine and the NPC combat and movement AI for the game. Each map
 * row in game.nItemInfo holds packed 32-bit event entries: bits 28-31 are the trigger code, bits
 * 24-27 a group (0 matches any group), bits 20-23 a command, and the low bits its arguments.
 * trigger() scans a row from a saved index, applies each matching command to the game, player,
 * NPCs or dialogs, and may return early with a wait code in runTriggerStatus; pending instances
 * sit in game.triggerVector until their scan reaches the row end. aiMove drives each NPC through
 * search, patrol, alert and attack modes kept in nByteData[29], using AttackMode, attacking and
 * ExeAttackMode to pick and play attacks, and moving, RoundObj, DirMove and aiAutoMove to set
 * movement targets. The pay methods set purchase flags and persist them.
 */
package com.yc;

import com.obvator.thor4.GameActivity;

import java.util.Vector;

public class GameShare {
	/**
	 * Trigger codes, compared with bits 28-31 of each event entry; TRI_ASKYES and TRI_ASKNO are
	 * also written into triggerCode by commands, so later entries carrying those codes run as the
	 * answer branch of the same scan.
	 */
	static final byte	TRI_NONE		= -1;	// NONE
	static final byte	TRI_LOAD		= 0;	// LOAD
	static final byte	TRI_CREATE		= 1;	// CREATE
	static final byte	TRI_DEATH		= 2;	// DESTROY
	static final byte	TRI_LEAVE		= 3;	// LEAVE
	static final byte	TRI_ON			= 4;	// OnCollision
	static final byte	TRI_NEAR		= 5;	// NearCollision
	static final byte	TRI_ATTACK		= 6;	// Attacked
	static final byte	TRI_CMD			= 7;	// CMD
	static final byte	TRI_TIMER		= 8;	// TIMER
	static final byte	TRI_ASKYES		= 9;	// YES
	static final byte	TRI_ASKNO		= 10;	// NO
	static final byte	TRI_SELECT		= 11;	// SELECT
	static final byte	TRI_DINGZHI0	= 12;	// 定制Trigger0
	static final byte	TRI_DINGZHI1	= 13;	// 定制Trigger1
	static final byte	TRI_DINGZHI2	= 14;	// 定制Trigger2
	// Trigger command
	static final byte	CMD_INFO		= 0;	// 显示对话
	static final byte	CMD_GOMAP		= 1;	// transfer
	static final byte	CMD_TIMER		= 2;	// timer
	static final byte	CMD_SET_GROUP	= 3;	// 调整Trigger组
	static final byte	CMD_SET_SHOPSMS	= 4;
	static final byte	CMD_SET_LEVEL	= 5;	// 设置等级
	static final byte	CMD_SET_OBJS	= 6;	// 给Player物品
	static final byte	CMD_SET_ATTR	= 7;	// 属性
	static final byte	CMD_DESTORY		= 8;	// destroy obj
	static final byte	CMD_SAVE		= 9;
	static final byte	CMD_SET_TASK	= 10;	// 游戏任务
	static final byte	CMD_ASK			= 11;	// 弹出询问框
	static final byte	CMD_SELECT		= 12;	// 弹出选项框
	static final byte	CMD_SET_POS		= 13;	// 设置坐标
	static final byte	CMD_SET_DATA	= 14;	// 设置数据

	/**
	 * Set only by the Games constructor; instances made with the trigger-data constructors leave
	 * game and disp null.
	 */
	protected Games		game;
	protected MainDisp	disp;
	protected RMSMg		Rms;

	/**
	 * Destination map for CMD_GOMAP: a type-0 entry stores it here and a later type-1 entry in the
	 * same scan transports to it. It lives on the engine instance, not on the trigger data.
	 */
	int					iMap;

	/**
	 * Row index into game.nItemInfo; triggerSystem always passes 0.
	 */
	int					triggerId;
	/**
	 * Trigger code matched against bits 28-31; several commands overwrite it with TRI_ASKYES or
	 * TRI_ASKNO mid-scan, which changes which of the remaining entries match.
	 */
	int					triggerCode;
	/**
	 * Group matched against bits 24-27. The value 0x10 makes trigger() drop the instance;
	 * CMD_SELECT and a type-7 CMD_SET_SHOPSMS entry replace it with a chosen option plus one.
	 */
	int					triggerStatus;
	/**
	 * When true, changeRun refreshes triggerStatus from the owning NPC's status before the first
	 * run.
	 */
	boolean				changeTriggerStatus;
	/**
	 * Index of the next entry to examine, so a scan that returned early for a dialog or wait can
	 * resume where it stopped.
	 */
	int					startTriggerId;
	/**
	 * Wait code set before an early return: 1 and 2 for an ask answered yes or no, 3 for a missing
	 * resource, 5 after a selection, 6 screen fade, 7 camera move, 8 text display, 9 delay, 10
	 * centering, 11 action wait, 12 task window.
	 */
	int					runTriggerStatus;
	boolean				isRun;
	/**
	 * Object whose event fired; null for map and global triggers, which makes timer and level
	 * commands use global state instead.
	 */
	XObj				obj;

	/**
	 * Engine instance: holds the game and display that trigger() and the AI methods act on.
	 */
	public GameShare(Games games) {
		game = games;
		disp = game.disp;
	}

	/**
	 * Trigger-data instance with no status refresh; only the event fields are set.
	 */
	public GameShare(int triggerId, int triggerCode, int triggerStatus, XObj obj) {
		this(triggerId, triggerCode, triggerStatus, obj, false);
	}

	/**
	 * Trigger-data instance; game and disp stay null, so it is passed as the argument to an engine
	 * instance's trigger() rather than run on its own.
	 */
	public GameShare(int triggerId, int triggerCode, int triggerStatus,
			XObj obj, boolean changeTriggerStatus) {
		this.obj = obj;
		this.triggerId = triggerId;
		this.triggerCode = triggerCode;
		this.triggerStatus = triggerStatus;
		this.changeTriggerStatus = changeTriggerStatus;
	}

	/**
	 * The refresh runs before isRun is set, because changeTriggerStatus only acts while isRun is
	 * still false; calling changeRun again therefore never refreshes a second time.
	 */
	public void changeRun() {
		changeTriggerStatus();
		isRun = true;
	}

	/**
	 * Goes through MainMIDlet.disp.game because this instance's own game field is null for trigger
	 * data. The NPC is identified by obj.nByteData[8], the same id CMD_DESTORY and CMD_SET_TASK
	 * match NPCs by.
	 */
	private void changeTriggerStatus() {
		if (changeTriggerStatus && !isRun && obj != null) {
			triggerStatus = MainMIDlet.disp.game.getSetNPCStatus(-1,
					obj.nByteData[8], 0, false);
		}
	}

	/**
	 * Reports whether an entry with code nTrigger exists for group nGroup, where an entry group of
	 * 0 matches any group. Only TRI_ON, TRI_CMD and TRI_CREATE can yield true; any other code
	 * returns false even when an entry matches. Example: an entry starting 0x41 (code 4, group 1)
	 * gives true for (4, 1), false for (4, 2); one starting 0x40 gives true for any group below
	 * 16.
	 */
	boolean isTrigger(int[] nItemInfo, int nTrigger, int nGroup) { // 现有的Trigger中是否存在要触发的事件
		boolean Find = false;
		// The group field is four bits wide, so a group of 16 or more can never match and is
		// rejected up front.
		if (nItemInfo == null || nGroup >= 0x10) { // 没有 或者 无效
			return Find;
		}
		for (int i = 0; i < nItemInfo.length; i++) { // 检索每个事件
			if (((nItemInfo[i] >> 28) & 0x0f) == nTrigger) {
				int select;
				if (((select = (nItemInfo[i] >> 24) & 0x0f) == 0 || select == nGroup)
						&& (nTrigger == TRI_ON || nTrigger == TRI_CMD || nTrigger == TRI_CREATE)) {
					return true;
				}
			}
		}
		return Find;
	}

	/**
	 * Scans row triggerId from startTriggerId, running every entry whose code equals triggerCode
	 * and whose group is 0 or triggerStatus. Returns true when a TRI_ON entry matched or a
	 * transport happened; game over returns false. Commands that need the player or screen to act
	 * first set runTriggerStatus and return at once.
	 */
	boolean trigger(GameShare triggerData) {
		// A missing row or the finished status 0x10 ends the trigger: it is taken out of the
		// pending vector and nothing runs.
		if (game.nItemInfo[triggerData.triggerId] == null
				|| triggerData.triggerStatus == 0x10) {
			game.triggerVector.removeElement(triggerData);
			return false;
		}
		boolean ret = false;
		// 检索当前地图的每个事件，已处理到的位置记在startTriggerId中
		for (int i = triggerData.startTriggerId; i < game.nItemInfo[triggerData.triggerId].length; triggerData.startTriggerId = ++i) {
			if (((game.nItemInfo[triggerData.triggerId][i] >> 28) & 0x0F) != triggerData.triggerCode) {
				continue;
			}
			int select = (game.nItemInfo[triggerData.triggerId][i] >> 24) & 0x0F;
			// Group 0 in the entry matches any triggerStatus; otherwise the entry runs only for
			// that exact group.
			if (select == 0 || select == triggerData.triggerStatus) {
				// 碰触时让玩家停下
				if (triggerData.triggerCode == TRI_ON) {
					// A collision stops the player only if it is not walking a planned path and
					// not in the collecting action that CMD_SET_DATA starts; flying players drop
					// to flying idle instead of idle.
					if (game.player.npcPath.size() == 0
							&& game.player.nByteData[10] != XObj.NPC_COLLECTION) {
						if (GamesData.FlyCrossMap) {
							game.player.setAction(game.player.nByteData[9],
									game.player.nByteData[11], XObj.NPC_FLYIDLE);
						} else {
							// Copies [31] into [75] and [32] into [22] before idling, as RestartAI
							// does for a patrolling NPC.
							game.player.nByteData[75] = game.player.nByteData[31];
							game.player.nByteData[22] = game.player.nByteData[32];
							game.player.setAction(game.player.nByteData[9],
									game.player.nByteData[11], XObj.NPC_IDLE);
						}
					}
					// Keys are cleared and ret set even when the player was left moving, so any
					// collision entry makes trigger() report true.
					disp.clearKey();
					ret = true;
				}
				// The variable is reused for the command field, bits 20-23.
				select = (game.nItemInfo[triggerData.triggerId][i] >> 20) & 0x0F;
				switch (select) {
				case CMD_INFO: {
					// Text entry layout: id in bits 14-19, type in 10-13, change time in 4-9,
					// index in 0-3. The scan returns here so the text is shown before any later
					// entry runs.
					int wordId = (game.nItemInfo[triggerData.triggerId][i] >> 14) & 0x3F;
					int wordType = (game.nItemInfo[triggerData.triggerId][i] >> 10) & 0x0F;
					int wordTime = (game.nItemInfo[triggerData.triggerId][i] >> 4) & 0x3F;
					int wordIndex = (game.nItemInfo[triggerData.triggerId][i]) & 0x0F;
					game.wordId = wordId;
					game.wordType = wordType;
					game.wordCount = 0;
					game.wordChangeTime = wordTime;
					game.wordIndex = wordIndex;
					triggerData.runTriggerStatus = 8;
					return ret;
				}
				case CMD_GOMAP: {
					// Transfer layout: kind in bits 18-19, first byte in 10-17, second in 2-9,
					// direction in 0-1.
					int TransType = (game.nItemInfo[triggerData.triggerId][i] >> 18) & 0x03;
					int p0 = (game.nItemInfo[triggerData.triggerId][i] >> 10) & 0xFF;
					int p1 = (game.nItemInfo[triggerData.triggerId][i] >> 2) & 0xFF;
					int p2 = (game.nItemInfo[triggerData.triggerId][i]) & 0x03;
					if (TransType == 0) { // 仅仅改变地图
						iMap = p0;
						// continue runs the loop update, so startTriggerId advances and the scan
						// goes on to the next entry.
						continue;
					} else if (TransType == 1) {
						// Transport uses iMap from an earlier kind-0 entry, with p0 and p1 as grid
						// X and Y and p2 as the direction. All pending triggers are discarded,
						// since they belong to the map being left.
						Transport(iMap, p0, p1, p2);
						game.triggerVector.removeAllElements();
						return true;
					}
				}
				// 其他类型按计时器处理
				// fall through
				case CMD_TIMER: {
					// Kinds 2 and 3 of CMD_GOMAP fall into this case. The low 20 bits go to the
					// owning object if there is one, otherwise to status slot 5 when the row is
					// the same array as row 0 (compared by reference), else to slot 4.
					int iData = (game.nItemInfo[triggerData.triggerId][i]) & 0xFFFFF;
					if (triggerData.obj != null) {
						triggerData.obj.nShortData[2] = (short) iData;
					} else {
						if (game.nItemInfo[triggerData.triggerId] == game.nItemInfo[0]) { // 全局
							game.getSetStatus(5, iData, true);
						} else {
							game.getSetStatus(4, iData, true);
						}
					}
					break;
				}
				case CMD_SET_GROUP: {
					// Layout: map in bits 12-19, NPC index in 5-11, new status in 0-4.
					int nMap = (game.nItemInfo[triggerData.triggerId][i] >> 12) & 0xFF;
					int nObj = (game.nItemInfo[triggerData.triggerId][i] >> 5) & 0x7F;
					int nStatus = (game.nItemInfo[triggerData.triggerId][i]) & 0x1F;
					game.getSetNPCStatus(nMap, nObj, nStatus, true);
					break;
				}
				case CMD_SET_SHOPSMS: {
					// Layout: sub-type in bits 17-19, ID in 10-16, Status1 in 5-9, and Status2 as
					// the low five bits minus 15, giving -15 to 16; a low field of 18 means +3.
					int TriggerType = (game.nItemInfo[triggerData.triggerId][i] >> 17) & 0x07;
					int ID = (game.nItemInfo[triggerData.triggerId][i] >> 10) & 0x7F;
					int Status1 = (game.nItemInfo[triggerData.triggerId][i] >> 5) & 0x1F;
					int Status2 = ((game.nItemInfo[triggerData.triggerId][i]) & 0x1F) - 15;
					switch (TriggerType) {
					case 0: // 计时器
						if (Status1 == 1) {
							// ID is scaled by 600, so ID 3 sets ClockTime to 1800.
							game.ClockTime = ID * 10 * 60;
						} else if (Status1 == 2) {
							if (ID == 0) {
								game.drawClock = true;
								// This break leaves the sub-type switch, the same place the break
								// after the chain reaches.
								break;
							} else if (ID == 1) {
								game.drawClock = false;
							}
						} else if (Status1 == 3) {
							// Status1 3 turns the scan into the yes branch while the clock still
							// has time, else the no branch.
							if (game.ClockTime > 0) {
								triggerData.triggerCode = TRI_ASKYES;
							} else {
								triggerData.triggerCode = TRI_ASKNO;
							}
						} else if (Status1 == 4) {
							game.ClockTime = 0;
						}
						break;
					case 1:
						// Status1 7 opens the warehouse; any other value opens a shop of that type
						// for sale area ID. Each UI opened from here empties game.nother and sets
						// the saved status to GS_RUN.
						if (Status1 == 7) {
							game.getSetStatus(0, Games.GS_NPCWAREHOUSE, true);
							game.nother.removeAllElements();
							game.nother.trimToSize();
							disp.nSaveStatus = Games.GS_RUN;
						} else {
							game.getSetStatus(0, Games.GS_NPCSHOPPING, true);
							game.shoppingType = (byte) Status1;
							game.nSaleArea = (byte) ID;
							game.nother.removeAllElements();
							game.nother.trimToSize();
							disp.nSaveStatus = Games.GS_RUN;
						}
						break;
					case 2: // 检测购买记录及引导
						// ID 1: the yes branch runs when nSMSEver[6] is set or the game is paid;
						// otherwise a send request is made and triggerCode stays unchanged, so yes
						// entries do not run. Either yes path turns cross-map flying off when
						// nSMSEver[7] is 0.
						if (ID == 1) {
							if (disp.nSMSEver[6] > 0) {
								if (disp.nSMSEver[7] == 0) {
									GamesData.FlyCrossMap = false;
								}
								triggerData.triggerCode = TRI_ASKYES;
							} else if (!GameActivity.isPayForGame) {
								game.Fin_SMSSend(0, "", 2, 0);
							} else {
								if (disp.nSMSEver[7] == 0) {
									GamesData.FlyCrossMap = false;
								}
								triggerData.triggerCode = TRI_ASKYES;
							}
						} else if (ID == 2) {
							// ID 2 alerts when the game is unpaid, continues with the yes branch
							// when the weapon is paid, and otherwise sends request 5.
							if (!GameActivity.isPayForGame) {
								Dialog.getInstance(game).alert(
										"\u5267\u60c5\u672a\u5f00\u542f,\u8be5\u7269\u54c1\u88ab\u5c01\u5370",
										null, 2);
							} else if (GameActivity.isPayForWeapon) {
								triggerData.triggerCode = TRI_ASKYES;
							} else if (!GameActivity.isPayForWeapon) {
								game.Fin_SMSSend(5, "", 1, -1);
							}
						} else if (ID == 3) {
							// ID 3 alerts when the game is unpaid; when paid but the box is not,
							// it both alerts and sends request 6, and only a paid box leads to the
							// yes branch.
							if (!GameActivity.isPayForGame) {
								Dialog.getInstance(game).alert(
										"\u5267\u60c5\u672a\u5f00\u542f,\u8be5\u7269\u54c1\u88ab\u5c01\u5370",
										null, 2);
							} else {
								if (!GameActivity.isPayForBox) {
									Dialog.getInstance(game).alert(
											"\u5b9d\u7bb1\u5df2\u9501", null, 2);
								}
								if (GameActivity.isPayForBox) {
									triggerData.triggerCode = TRI_ASKYES;
								} else {
									game.Fin_SMSSend(6, "", 1, -1);
								}
							}
						} else if (ID == 4) {
							// IDs 4-9 and 14 each raise a guide flag on the player, switch the
							// game to the matching screen status, empty game.nother, set the saved
							// status to GS_RUN and call GetsetGameTimer(true).
							game.player.CombineGuide = true;
							game.getSetStatus(0, Games.GS_NPCCOMBINING, true);
							game.nother.removeAllElements();
							game.nother.trimToSize();
							disp.nSaveStatus = Games.GS_RUN;
							game.player.GetsetGameTimer(true);
						} else if (ID == 5) {
							game.player.JingLianGuide = true;
							game.getSetStatus(0, Games.GS_NPCGOODS, true);
							game.nother.removeAllElements();
							game.nother.trimToSize();
							disp.nSaveStatus = Games.GS_RUN;
							game.player.GetsetGameTimer(true);
						} else if (ID == 6) {
							game.player.SkillGuide = true;
							game.getSetStatus(0, Games.GS_NPCSKILL, true);
							game.nother.removeAllElements();
							game.nother.trimToSize();
							disp.nSaveStatus = Games.GS_RUN;
							game.player.GetsetGameTimer(true);
						} else if (ID == 7) {
							game.player.EquipGuide = true;
							game.getSetStatus(0, Games.GS_NPCGOODS, true);
							game.nother.removeAllElements();
							game.nother.trimToSize();
							disp.nSaveStatus = Games.GS_RUN;
							game.player.GetsetGameTimer(true);
						} else if (ID == 8) {
							game.player.FMGuide = true;
							game.getSetStatus(0, Games.GS_NPCGOODS, true);
							game.nother.removeAllElements();
							game.nother.trimToSize();
							disp.nSaveStatus = Games.GS_RUN;
							game.player.GetsetGameTimer(true);
						} else if (ID == 9) {
							game.player.StatusGuide = true;
							game.getSetStatus(0, Games.GS_NPCSTATUS, true);
							game.nother.removeAllElements();
							game.nother.trimToSize();
							disp.nSaveStatus = Games.GS_RUN;
							game.player.GetsetGameTimer(true);
						} else if (ID == 10) {
							game.player.TryFlyTime = 0;
						} else if (ID == 11) {
							game.player.petZhaohuan = true;
							game.player.petId = 47; // 宠物形象: 类47
							// The pet is created at the player's grid position facing the player's
							// direction, then reset.
							game.initPet(game.player.nByteData[0], game.player.nByteData[1], game.player.nByteData[9]);
							game.pet.reset();
						} else if (ID == 12) {
							game.player.PetJJCGuide = true;
						} else if (ID == 13) {
							// 开启迷你地图
							if (game.miniMapSize == 0) {
								game.miniMapSize = 1;
							}
							game.initMiniMap();
						} else if (ID == 14) {
							// 领取宠物时的提示
							game.player.addObj(0, 7, 1, false);
							game.player.addObj(1, 7, 1, false);
							game.getSetStatus(0, Games.GS_NPCPET, true);
							game.nother.removeAllElements();
							game.nother.trimToSize();
							disp.nSaveStatus = Games.GS_RUN;
							game.player.GetsetGameTimer(true);
							game.player.PetGuide = true;
						} else if (ID == 15) {
							// 打开商城
							disp.ShopOpen = true;
						}
						break;
					case 3: // 游戏状态
						if (ID == 0) {
							// 游戏重新开始
							game.player.resetPlayer = true;
						} else if (ID == 1) {
							// 游戏不能飞行
							GamesData.FlyCrossMap = false;
						}
						break;
					case 4: // NPC
						// Adds Status2 to NPC status [ID][Status1]; the byte cast wraps, so 120
						// plus 16 stores -120.
						int tem = game.nNPCStatus[ID][Status1];
						tem += Status2;
						game.nNPCStatus[ID][Status1] = (byte) tem;
						break;
					case 5: // 魏度设置
						if (ID == 0) {
							// Status1 counts from 1, addressing WeiDu[Status1 - 1]; ID 0 sets the
							// value and ID 1 adds to it.
							game.WeiDu[Status1 - 1] = (byte) (Status2);
						} else if (ID == 1) {
							game.WeiDu[Status1 - 1] += (byte) (Status2); // 添加魏ID的魏度
						}
						break;
					case 6: // 魏度判定
						// ID 0 reads the result of earlier checks: any failed check set
						// WeiDuJudge, which picks the no branch, and the flag is cleared for the
						// next round. IDs 1-31 check WeiDu[ID - 1]: Status1 0 fails when it is
						// below Status2, Status1 1 fails when it is at least Status2. Example:
						// WeiDu[2] = 4 with ID 3, Status1 0, Status2 5 fails, so the following ID
						// 0 entry picks the no branch.
						if (ID == 0) {
							if (game.WeiDuJudge) {
								triggerData.triggerCode = TRI_ASKNO;
							} else {
								triggerData.triggerCode = TRI_ASKYES;
							}
							game.WeiDuJudge = false;
							break;
						} else if (ID >= 1 && ID <= 31) {
							if (Status1 == 0) {
								if (game.WeiDu[ID - 1] < Status2) {
									game.WeiDuJudge = true;
								}
							} else if (Status1 == 1) {
								if (game.WeiDu[ID - 1] >= Status2) {
									game.WeiDuJudge = true;
								}
							}
						}
						break;
					case 7:
						if (Status1 == 0) { // 存档
							// Copies nIntData[1] into nIntData[0] and nShortData[6] into
							// nShortData[4] before offering to save.
							game.player.nIntData[0] = game.player.nIntData[1];
							game.player.nShortData[4] = game.player.nShortData[6];
							if (Dialog.getInstance(game).ask(disp.getString(MainDisp.IDS_INFO, 9), 0)) {
								Rms = new RMSMg(game);
								// Saves to slot decSel + 1; on success the slot label comes from
								// StrWords[decSel + 82] and the settings are written too.
								if (!Rms.saveGame(game.decSel + 1)) {
									Dialog.getInstance(game).alert(disp.getString(MainDisp.IDS_INFO, 5),
											null, 2);
								} else {
									RMSMg.nStrSave[game.decSel] = game.StrWords[game.decSel + 82];
									Rms.saveSetting();
									Rms = null;
									Dialog.getInstance(game).alert(disp
											.getSubString(
													disp.strGameData[MainDisp.IDS_INFO], 4),
											null, 2);
								}
							}
						} else if (Status1 == 1) {
							game.CheckTitleLevel(ID, true);
						} else if (Status1 == 2) {
							// The yes branch needs at least ID title points.
							if (game.TitlePoint < ID) {
								triggerData.triggerCode = TRI_ASKNO;
							} else {
								triggerData.triggerCode = TRI_ASKYES;
							}
						} else if (Status1 == 3) {
							game.player.nSkill[ID][5] = 1;
						} else if (Status1 == 4) {
							// Uses the selected player as the group (plus one) so the following
							// entries for that group run, then waits as after a selection.
							triggerData.triggerStatus = game.SelectPlayer + 1;
							game.getSetStatus(0, Games.GS_TRIGGER, true);
							triggerData.runTriggerStatus = 5;
							return ret;
						}
						break;
					default:
						break;
					}
					break;
				}
				case CMD_SET_LEVEL:
					if (triggerData.obj != null) {
						// Layout: NPC type in bits 14-19, level type in bit 13, record in 2-12,
						// direction in 0-1. The entry is ignored without an owning object.
						int npcType = (game.nItemInfo[triggerData.triggerId][i] >> 14) & 0x3F;
						int npcLevelType = (game.nItemInfo[triggerData.triggerId][i] >> 13) & 0x01;
						int recordItem = (game.nItemInfo[triggerData.triggerId][i] >> 2) & 0x7FF;
						int nGroup = game.nItemInfo[triggerData.triggerId][i] & 0x03;
						triggerData.obj.nByteData[13] = (byte) npcType;
						triggerData.obj.setLevel(npcLevelType, recordItem, 0,
								false);
						triggerData.obj.setAction(nGroup, nGroup, XObj.NPC_IDLE);
					}
					break;
				case CMD_SET_OBJS: {
					// Layout: body type in bits 18-19, object id in 10-17, and count as the low
					// ten bits minus 500 (range -500 to 523). Body type 0 maps to item type 4 and
					// is money, with the id taken as count times ten: a low field of 510 gives
					// count 10 and id 100.
					int bodyType = (game.nItemInfo[triggerData.triggerId][i] >> 18) & 0x03, Type = 0, iObj = ((game.nItemInfo[triggerData.triggerId][i] >> 10) & 0xFF), Num = (((game.nItemInfo[triggerData.triggerId][i]) & 0x3FF) - 500);
					switch (bodyType) {
					case 0:
						Type = 4;
						break;
					case 1:
						Type = 0;
						break;
					case 2:
						Type = 6;
						break;
					case 3:
						Type = 5;
						break;
					case 4:
						Type = 7;
						break;
					default:
						break;

					}
					if (bodyType == 0) { // 根据金钱判断物品
						iObj = (Num * 10);
					}
					// Items that do not fit are dropped on the ground at the player's grid cell
					// shifted by nGoodsXY[0]. The record holds id, pixel X, pixel Y, type and
					// count.
					if (!game.player.addObj(iObj, Type, Num, true)) { // 不能添加成功
						short tem[] = new short[5];
						short[] nTemp = new short[2];
						// 放地上
						byte NpcIndex = 0;
						int nX = game.player.nByteData[0]
								+ game.gamesData.nGoodsXY[NpcIndex][0];
						int nY = game.player.nByteData[1]
								+ game.gamesData.nGoodsXY[NpcIndex][1];
						tem[0] = (short) iObj;
						tem[3] = (short) Type;
						tem[4] = (short) Num;
						game.gridToPos(nX, nY, nTemp);
						tem[1] = nTemp[0];
						tem[2] = nTemp[1];
						game.gamesData.downGoods.addElement(tem);
					}
					break;
				}
				case CMD_SET_ATTR: {
					// Type in bits 17-19, amount in the low 17 bits: 0 adds experience, 1 skill
					// value, 2 status points; other types do nothing.
					int typeClass = ((game.nItemInfo[triggerData.triggerId][i] >> 17) & 0x07); // 类型
					int attrData = (game.nItemInfo[triggerData.triggerId][i]) & 0x01FFFF; // 具体数据
					if (typeClass == 0) { // 经验
						game.player.addExp(attrData, true);
					} else if (typeClass == 1) { // 技能值
						game.player.nSkillValue += attrData;
					} else if (typeClass == 2) {
						game.player.nStatusPoint += attrData;
					}
					break;
				}
				case CMD_DESTORY: {
					// Layout as in CMD_SET_GROUP. A status of 0 leaves the stored status alone. On
					// the current NPC map, every NPC with that id gets nByteData[7] = -1, which
					// makes aiMove skip it.
					int npcMap = game.getSetStatus(2, 0, false);
					int nMap = (game.nItemInfo[triggerData.triggerId][i] >> 12) & 0xFF;
					int nObj = (game.nItemInfo[triggerData.triggerId][i] >> 5) & 0x7F;
					int nStatus = (game.nItemInfo[triggerData.triggerId][i]) & 0x1F;
					if (game.nNPCStatus[nMap] != null) {
						if (nStatus > 0) {
							game.nNPCStatus[nMap][nObj] = (byte) nStatus;
						}
						if (nMap == npcMap) {
							for (int j = 0; j < game.npcs.size(); j++) {
								XObj o1 = (XObj) game.npcs.elementAt(j);
								if (o1.nByteData[8] == nObj) {
									o1.nByteData[7] = -1;
								}
							}
						}
					}
					break;
				}
				case CMD_SAVE: {
					// Layout: kind in bits 17-19, object id in 12-16, X in 6-11, Y in 0-5. The
					// object is the first drawn NPC whose nByteData[13] equals the id, the player
					// for id 1, or none for id 0.
					int Type = (game.nItemInfo[triggerData.triggerId][i] >> 17) & 0x07;
					int ID = (game.nItemInfo[triggerData.triggerId][i] >> 12) & 0x1F;
					int PosX = (game.nItemInfo[triggerData.triggerId][i] >> 6) & 0x3F;
					int PosY = (game.nItemInfo[triggerData.triggerId][i]) & 0x3F;
					XObj ob = null;
					if (ID > 1) { // 0 不存在 1 player
						for (int j = 0; j < game.npcs.size(); j++) {
							XObj k = (XObj) game.npcs.elementAt(j);
							if (k.nDrawPos == null || k.nByteData[13] != ID) {
								continue;
							}
							ob = k;
							break;
						}
					} else if (ID == 1) {
						ob = game.player;
					}
					switch (Type) {
					case 0: // 寻路移动到X,Y
						if (ob != null) {
							// Path moves for an object of type 1 in flying idle mark the player as
							// flying.
							if (ob.nByteData[13] == 1 && ob.nByteData[10] == XObj.NPC_FLYIDLE) {
								game.player.isfly = true;
							}
							game.bActivity = true;
							game.gameshare.aiAutoMove(ob, (byte) PosX, (byte) PosY);
						}
						break;
					case 1:
						// Kind 1 waits with code 10, centering the camera on an NPC first; for the
						// player or no object only the wait is set.
						game.bActivity = true;
						if (ID > 1 && ob != null) {
							game.ScreenCenter = true;
							ob.center = true;
						}
						triggerData.runTriggerStatus = 10;
						return ret;
					// Kind 2 plays action Y facing X and waits with code 11; doAction later
					// compares the object's action with game.obj and game.action stored here.
					case 2: // 执行动作并等待
						if (ob != null) {
							game.bActivity = true;
							game.inActivity = true;
							ob.nKeepAction = false;
							ob.setAction(PosX, PosX, PosY);
							game.bEnableMagic = false;
							game.obj = ob;
							game.action = PosY;
							triggerData.runTriggerStatus = 11;
							return ret;
						}
						break;
					case 3: {
						short[] nTemp = new short[2];
						// Kind 3 creates effect ID at the pixel position of grid X, Y.
						game.gridToPos(PosX, PosY, nTemp);
						game.gamesData.Fin_CreatMagic(nTemp[0], nTemp[1], 0, ID,
								80, null);
						break;
					}
					case 4: // 设置动作
						if (ob != null) {
							ob.setAction(PosX, PosX, PosY);
							// Setting the fly action also turns cross-map flying on.
							if (PosY == XObj.NPC_FLY) {
								GamesData.FlyCrossMap = true;
							}
							ob.nKeepAction = false;
							// An object left in the death action has nByteData[46] set to 7 and
							// the shared death flag raised.
							if (ob.nByteData[10] == XObj.NPC_DEATH) {
								ob.nByteData[46] = 7;
								XObj.death = true;
							}
						}
						break;
					case 5: // 画面效果
						// Screen effects chosen by ID: 0 vibration and mode, 1 black screen, 2
						// fade, 3 delay, 4 gray screen, 5 camera move, 6 long vibration, 7
						// furnishing.
						if (ID == 0) {
							game.bufferMap.cntVibrate = (byte) PosX;
							game.bufferMap.cntModel = (byte) PosY;
						} else if (ID == 1) {
							if (PosX == 1) {
								game.bufferMap.cntBlackScreen = true;
							} else {
								game.bufferMap.cntBlackScreen = false;
							}
						} else if (ID == 2) {
							if (PosX == 1) {
								// With X = 1 the fade starts from black and hides the UI; any
								// other X ends it. Both wait with code 6.
								game.player.nByteData[75] = game.player.nByteData[31];
								game.player.bHideUI = true;
								game.bufferMap.cntBswitch = true;
								game.bufferMap.cntBlackVaule = 0;
								game.bufferMap.cntShow = false;
								triggerData.runTriggerStatus = 6;
								return ret;
							}
							game.player.bHideUI = false;
							game.bufferMap.cntBswitch = false;
							triggerData.runTriggerStatus = 6;
							return ret;
						} else if (ID == 3) {
							game.countTime = 0;
							// The wait is X times ten, so X = 5 gives 50; Y = 1 keeps the scene
							// updating during the wait.
							game.delayTime = PosX * 10;
							if (PosY == 1) {
								game.isDynamic = true;
							} else {
								game.isDynamic = false;
							}
							triggerData.runTriggerStatus = 9;
							return ret;
						} else if (ID == 4) {
							if (PosX == 1) {
								disp.GrayScreen = true;
							} else {
								disp.GrayScreen = false;
							}
						} else if (ID == 5) {
							short[] nTemp = new short[2];
							// The camera target is the pixel position of grid X, Y, reached while
							// waiting with code 7.
							game.gridToPos(PosX, PosY, nTemp);
							game.nMoveX = nTemp[0];
							game.nMoveY = nTemp[1];
							game.bActivity = true;
							triggerData.runTriggerStatus = 7;
							return ret;
						} else if (ID == 6) {
							if (PosX == 1) {
								game.bufferMap.cntVibrate = 30000;
							} else {
								game.bufferMap.cntVibrate = 0;
							}
							game.bufferMap.cntModel = (byte) PosY;
						} else if (ID == 7) {
							// Slot X gets item Y; column 10 is read from row Y - 1, field 14 of
							// the furnishing table, and the item is mirrored into nShortData[X +
							// 15].
							game.player.nFurnishment[PosX][0] = (short) PosY;
							game.player.nFurnishment[PosX][10] = (short) disp.vecGetSetData(
									disp.nFurnishmentData, PosY - 1, 14, 0, null, false);
							game.player.nShortData[PosX + 15] = (short) PosY;
						}
						break;
					case 6:
						// ID 0 sets player drawing from X and UI hiding from Y; ID 1 ends the
						// game, drops all pending triggers and returns false.
						if (ID == 0) {
							if (PosX == 1) {
								game.player.nDraw = true;
							} else {
								game.player.nDraw = false;
							}
							if (PosY == 1) {
								game.player.bHideUI = true;
							} else {
								game.player.bHideUI = false;
							}
						} else if (ID == 1) {
							game.bOver = true;
							game.triggerVector.removeAllElements();
							return false;
						}
						break;
					case 7:
						if (ID == 0) {
							// X and Y are one-based in the entry and passed zero-based.
							disp.playSound(PosX - 1, PosY - 1);
						} else if (ID == 1) { // 天气
							// Weather of type X starts when getRand(10) is below Y. Types 1-3 get
							// 100 particles, 4 gets 5, 5 gets 1; any other type keeps the current
							// array and refills it.
							int nRand = game.getRand(10);
							if (PosX > 0 && nRand < PosY) {
								game.WeatherType = (byte) PosX;
								switch (game.WeatherType) {
								case 1:
								case 2:
								case 3:
									game.Weather = new Weather[100];
									break;
								case 4:
									game.Weather = new Weather[5];
									break;
								case 5:
									game.Weather = new Weather[1];
									break;
								default:
									break;
								}
								for (int n = 0; n < game.Weather.length; n++) {
									game.Weather[n] = new Weather(16, 2, game,
											game.WeatherType);
								}
							}
						}
						break;
					default:
						break;
					}
					break;
				}
				case CMD_SET_TASK: {
					// Layout: kind in bits 17-19, task id in 10-16, value in 2-9, item type in
					// 0-1.
					int type = (game.nItemInfo[triggerData.triggerId][i] >> 17) & 0x07;
					int i1 = (game.nItemInfo[triggerData.triggerId][i] >> 10) & 0x7F;
					int i2 = (game.nItemInfo[triggerData.triggerId][i] >> 2) & 0xFF;
					int it = (game.nItemInfo[triggerData.triggerId][i]) & 0x03;
					switch (type) {
					case 1: // 接受那个任务
						// A value of 1 accepts the task, opens the task window if no other UI is
						// open and waits with code 12; any other value is stored as the task's
						// state.
						if (i2 == 1) {
							game.nTaskType = (byte) i1;
							game.nTaskMap = -1;
							disp.nSaveStatus = Games.GS_TRIGGER;
							if (game.nother.size() == 0) {
								GameUI.nDrawClass = 4;
								GameUI.nUILayer = 1;
								UI_Task XnpcTask = new UI_Task(game);
								game.nother.addElement(XnpcTask);
							}
							game.saveTaskId = i1;
							triggerData.runTriggerStatus = 12;
							return ret;
						} else {
							game.nGameTask[i1][0] = (byte) (i2);
						}
						break;
					case 2: // 任务状态的判定
						// A value of 1 also counts state 2 as a match. This case falls into case
						// 3, so when the task is in state 1 or 2 its counter also grows by the
						// value and Fin_GameTask runs.
						if (i2 == 1) {
							if (game.nGameTask[i1][0] == i2
									|| game.nGameTask[i1][0] == 2) {
								triggerData.triggerCode = TRI_ASKYES;
							} else {
								triggerData.triggerCode = TRI_ASKNO;
							}
						} else {
							if (game.nGameTask[i1][0] == i2) {
								triggerData.triggerCode = TRI_ASKYES;
							} else {
								triggerData.triggerCode = TRI_ASKNO;
							}
						}
						// fall through
					case 3: // 任务计数
						if (game.nGameTask[i1][0] == 1
								|| game.nGameTask[i1][0] == 2) {
							game.nGameTask[i1][4] += i2;
							game.Fin_GameTask(i1);
						}
						break;
					case 4: // 任务计数器判定
						// Tasks whose kind (column 1) is 1 or 3 check the player's items against
						// the target in column 3; others compare the counter in column 4 with it.
						// This case falls into case 5 and also sets an expression.
						if (game.nGameTask[i1][1] == 1
								|| game.nGameTask[i1][1] == 3) {
							if (game.player.CheckObj(it, i2,
									game.nGameTask[i1][3])) {
								triggerData.triggerCode = TRI_ASKYES;
							} else {
								triggerData.triggerCode = TRI_ASKNO;
							}

						} else {
							if (game.nGameTask[i1][4] >= game.nGameTask[i1][3]) {
								triggerData.triggerCode = TRI_ASKYES;
							} else {
								triggerData.triggerCode = TRI_ASKNO;
							}

						}
						// fall through
					case 5: // 表情
						// Id 1 targets the player, otherwise the first drawn NPC whose
						// nByteData[8] equals the id; a value of 0 leaves the expression
						// unchanged.
						if (i1 == 1) {
							if (i2 > 0) {
								game.player.biaoQingId = (byte) i2;
							}
							break;
						}
						for (int j = 0; j < game.npcs.size(); j++) {
							XObj k = (XObj) game.npcs.elementAt(j);
							if (k.nDrawPos == null || k.nByteData[8] != i1) {
								continue;
							}
							if (i2 > 0) {
								k.biaoQingId = (byte) i2;
							}
							break;
						}
						break;
					default:
						// Kinds 0, 6 and 7 are handled by EventTask with the owning object.
						game.gamesData.EventTask(triggerData.obj, type, i1, i2,
								it);
						break;
					}
					break;
				}
				case CMD_ASK: {
					// Layout: text index in bits 17-19, resource type in 15-16, resource value in
					// 7-14, amount in 0-6. An amount of 0 skips the resource check; a missing
					// resource waits with code 3 without asking.
					int nDataIndex = (game.nItemInfo[triggerData.triggerId][i] >> 17) & 0x07;
					int dataType = (game.nItemInfo[triggerData.triggerId][i] >> 15) & 0x03;
					int value = (game.nItemInfo[triggerData.triggerId][i] >> 7) & 0xFF;
					int dataNum = game.nItemInfo[triggerData.triggerId][i] & 0x7F;
					if (dataNum > 0
							&& !game.player
									.CheckObj(dataType, value, dataNum)) { // 不存在资源
						game.getSetStatus(0, Games.GS_TRIGGER, true);
						triggerData.runTriggerStatus = 3;
						return ret;
					} else {
						// The question text comes from the row's string table; yes waits with code
						// 1 and no with code 2.
						if (Dialog.getInstance(game).ask(
								game.strItemInfo[triggerData.triggerId][nDataIndex],
								0)) {
							game.getSetStatus(0, Games.GS_TRIGGER, true);
							triggerData.runTriggerStatus = 1;
							return ret;
						} else {
							game.getSetStatus(0, Games.GS_TRIGGER, true);
							triggerData.runTriggerStatus = 2;
							return ret;
						}
					}
				}
				case CMD_SELECT: {
					// Layout: text index in bits 14-19, mode in 8-13 (0 picks the false select
					// flag). The text is split on newlines with the first line as title: "T\nA\nB"
					// offers A and B, and choosing B (1) sets the group to 2. Text with one line
					// leaves the group unchanged.
					int nDataIndex = (game.nItemInfo[triggerData.triggerId][i] >> 14) & 0x3F;
					int dataType = (game.nItemInfo[triggerData.triggerId][i] >> 8) & 0x3F;
					int dataNum = (game.nItemInfo[triggerData.triggerId][i]) & 0xFF;
					String[] drawInfo = MainDisp.splitString(
							game.strItemInfo[triggerData.triggerId][nDataIndex],
							'\n');
					if (drawInfo.length > 1) {
						// 第一行为标题，其余为选项
						String title = drawInfo[0], sels[] = new String[drawInfo.length - 1];
						for (int j = 0; j < sels.length; j++) {
							sels[j] = drawInfo[j + 1];
						}
						int value;
						if (dataType == 0) {
							value = Dialog.getInstance(game).select(title, sels,
									false);
						} else {
							value = Dialog.getInstance(game).select(title, sels,
									true);
						}
						triggerData.triggerStatus = value + 1;
					}
					game.getSetStatus(0, Games.GS_TRIGGER, true);
					triggerData.runTriggerStatus = 5;
					return ret;
				}
				case CMD_SET_POS: {
					// Layout: object id in bits 16-19, kind in 14-15, first value in 7-13, second
					// in 0-6; the object is found as in CMD_SAVE.
					int ObjID = (game.nItemInfo[triggerData.triggerId][i] >> 16) & 0xF;
					int Type = (game.nItemInfo[triggerData.triggerId][i] >> 14) & 0x03;
					int i1 = (game.nItemInfo[triggerData.triggerId][i] >> 7) & 0x7F;
					int i2 = (game.nItemInfo[triggerData.triggerId][i]) & 0x7F;
					XObj objNpc = null;
					if (ObjID > 1) { // 0 不存在 1 player
						for (int j = 0; j < game.npcs.size(); j++) {
							XObj k = (XObj) game.npcs.elementAt(j);
							if (k.nDrawPos == null
									|| k.nByteData[13] != ObjID) {
								continue;
							}
							objNpc = (XObj) game.npcs.elementAt(j);
							break;
						}
					} else if (ObjID == 1) {
						objNpc = game.player;
					}
					switch (Type) {
					case 0: // X,Y
						// Kind 0 moves the player whatever the object id, updating both grid cell
						// and pixel position.
						game.player.nByteData[0] = (byte) i1;
						game.player.nByteData[1] = (byte) i2;
						game.gridToPos(i1, i2, game.player.nShortData);
						break;
					case 1: // 出现NPCID
						// Kind 1 creates an NPC from class nObjItem[1][ObjID], initialized with
						// true when it has draw data and bits 4-9 of its speed are not 50. It is
						// created at 0, 0 and gets the second value as its id and the first as its
						// type.
						XObj objT = new XObj(game);
						int idObj = game.nObjItem[1][ObjID];
						int nSpeed = disp.nObjSpeed[idObj];
						short[][] nDraw = disp.nObjPos[idObj];
						if (nDraw != null && ((nSpeed >> 4) & 0x3F) != 50) {
							objT.init(true);
						} else {
							objT.init(false);
						}
						objT.setData(0, 0, nDraw, nSpeed, 0, idObj);
						game.npcs.addElement(objT);
						objT.nByteData[8] = (byte) i2;
						objT.nByteData[13] = (byte) i1;
						break;
					case 2: // 瞬间移动到X,Y
						if (objNpc != null) {
							// Writes both the current cell [0],[1] and the home cell [2],[3],
							// which aiMove uses as the wander centre.
							objNpc.nByteData[0] = objNpc.nByteData[2] = (byte) i1;
							objNpc.nByteData[1] = objNpc.nByteData[3] = (byte) i2;
							game.gridToPos(i1, i2, objNpc.nShortData);
						}
						break;
					case 3:// 设置动作
						if (objNpc != null) {
							// Kind 3 sets level with type 1 and record i2, then idles facing i1.
							objNpc.setLevel(1, i2, 0, false);
							objNpc.setAction(i1, i1, XObj.NPC_IDLE);
						}
						break;
					default:
						break;
					}
					break;
				}
				case CMD_SET_DATA: { // 设置的数据
					// Layout: count in bits 17-19 (0 picks getRand(3) + 1), range in 5-16, chance
					// in 0-4. The player turns to face the owning object and starts collecting it;
					// without an owner nothing happens.
					int iDataType = ((game.nItemInfo[triggerData.triggerId][i] >> 17) & 0x07);
					int iDataInfo = ((game.nItemInfo[triggerData.triggerId][i] >> 5) & 4095);
					// 几率
					int iDataLv = (game.nItemInfo[triggerData.triggerId][i]) & 0x1F;
					byte nDir[] = new byte[5];
					if (triggerData.obj != null) {
						game.player.getAutoDir(nDir, triggerData.obj.nShortData[0],
								triggerData.obj.nShortData[1]);
						if (iDataType == 0) {
							game.player.CollCount = (byte) (game.getRand(3) + 1);
						} else {
							game.player.CollCount = (byte) iDataType;
						}
						game.player.CollRange = (short) iDataInfo;
						game.player.CollRandom = (byte) iDataLv;
						game.player.obj = triggerData.obj;
						game.player.setAction(nDir[0], nDir[0], XObj.NPC_COLLECTION);
					}
					break;
				}
				default:
					break;
				}

			}
		}
		// Only a scan that reached the row end leaves the pending vector; early returns keep the
		// instance for resuming.
		if (triggerData.startTriggerId == game.nItemInfo[triggerData.triggerId].length) {
			game.triggerVector.removeElement(triggerData);
		}
		return ret;
	}

	/**
	 * Fires triggerType with the current map number as the group. With Map true it runs row 0 of
	 * the loaded map data; with Map false it replaces nItemInfo with a single row holding the
	 * global data first. Either way the game is put in GS_TRIGGER before the scan.
	 */
	public void triggerSystem(int triggerType, boolean Map) {
		int nCurrentMap = game.getSetStatus(1, 0, false);
		if (Map) {
			if (game.nItemInfo != null) {
				GameShare triggerData = new GameShare(0, triggerType,
						nCurrentMap, null);
				game.getSetStatus(0, Games.GS_TRIGGER, true);
				trigger(triggerData);
			}
		} else {
			// 全局文件
			game.nItemInfo = new int[1][];
			game.nItemInfo[0] = disp.nGameData;
			GameShare triggerData = new GameShare(0, triggerType, nCurrentMap,
					null);
			game.getSetStatus(0, Games.GS_TRIGGER, true);
			trigger(triggerData);
		}
	}

	/**
	 * Loads the map with the player at grid x, y facing nDir, then puts the camera one cell ahead
	 * in the player's facing direction and rebuilds the draw list with the player and any visible
	 * pet; bUpdate 0x7f marks the screen for redraw.
	 */
	void Transport(int nMap, int x, int y, int nDir) { // transport
		game.bHide = true;
		game.loadMap(nMap, x, y, nDir, false);
		short[] nTemp = new short[2];
		game.gridToPos(x + Games.nDirXY[game.player.nByteData[9]][0], y
				+ Games.nDirXY[game.player.nByteData[9]][1], nTemp);
		game.nTurn = nTemp[0];
		game.nTurnY = nTemp[1];
		game.setCenter(game.nTurn, game.nTurnY, false, false);
		game.drawObjs.removeAllElements();
		game.insert(game.player);
		if (game.player.petDraw) game.insert(game.pet);
		game.bUpdate = 0x7f;
	}

	/**
	 * Advances one frame of a scripted scene: clears combo and damage display, runs the player,
	 * and unless bMove also runs the pet, NPCs and magic. With Cent the camera sits on nTurn,
	 * nTurnY; otherwise it follows the player unless a script fixed it. The draw list is rebuilt
	 * and the frame counter nGameStatus[0] increases.
	 */
	void runDynamic(boolean Cent, boolean bMove) {
		game.player.Combo = 0;
		game.player.nHurtUi = 0;
		game.nDrawHurtUI = false;
		game.player.drawBossLife = false;
		game.player.run(0, 0);
		if (!bMove) {
			if (game.player.petDraw && !game.player.nDraw) {
				game.pet.run(0, 0);
			}
			game.runNPC(0, 0);
			game.runMagic();
		}
		if (Cent) {
			game.setCenter(game.nTurn, game.nTurnY, false, false);
		} else {
			if (!game.ScreenCenter) {
				game.bufferMap.PlayerCenter(game.player);
			}
		}
		game.drawObjs.removeAllElements();
		game.insert(game.player);
		if (game.player.petDraw) game.insert(game.pet);
		for (int i = 0; i < game.npcs.size(); i++) {
			game.insert((XObj) game.npcs.elementAt(i));
		}
		game.nGameStatus[0]++;
	}

	/**
	 * Moves the camera one step of lStep toward xe, ye per axis and returns true once neither axis
	 * has a full step left. Example: xs 100, xe 130, lStep 8 gives dx 8, 30 >= 8, so nTurn becomes
	 * 108 and false is returned; at 126 only 4 remain, so with Y also done true is returned
	 * without moving.
	 */
	boolean runMoveScreen(short xs, short ys, short xe, short ye, int lStep) {
		boolean bEnd = true;
		int dx = 0, dy = 0;

		if (Math.abs(xe - xs) > 0) {
			dx = (xe - xs) / Math.abs(xe - xs) * lStep;
		}
		if (Math.abs(ye - ys) > 0) {
			dy = (ye - ys) / Math.abs(ye - ys) * lStep;
		}

		int bx = xs, by = ys;
		if ((Math.abs(bx - xe) >= Math.abs(dx) && dx != 0)
				|| (Math.abs(by - ye) >= Math.abs(dy) && dy != 0)) {
			bEnd = false;
			// When only the other axis still has a full step, this axis snaps straight to its
			// target.
			if (Math.abs(bx - xe) >= Math.abs(dx)) {
				bx += dx;
			} else {
				bx = xe;
			}
			if (Math.abs(by - ye) >= Math.abs(dy)) {
				by += dy;
			} else {
				by = ye;
			}
			game.nTurn = (short) bx;
			game.nTurnY = (short) by;
			runDynamic(true, true);
		}
		return bEnd;
	}

	/**
	 * Returns true when no drawn NPC and not the player has a path or is in the move action;
	 * otherwise runs one full frame and returns false.
	 */
	boolean startMove() {
		boolean dif = false;
		boolean draw = false;
		for (int ab = 0; ab < game.npcs.size(); ab++) {
			XObj oTem = (XObj) game.npcs.elementAt(ab);
			if (oTem.nDrawPos != null) {
				if (oTem.npcPath.size() != 0 || oTem.nByteData[10] == XObj.NPC_MOVE) {
					draw = true;
					break;
				}
			}
		}
		if (game.player.npcPath.size() != 0) {
			draw = true;
		} else {
			if (game.player.nByteData[10] == XObj.NPC_MOVE) {
				draw = true;
			}
		}
		if (draw) {
			runDynamic(false, false);
		} else {
			dif = true;
		}
		return dif;
	}

	/**
	 * Grid distance is the sum of the X and Y differences (the outer abs has no effect). Example:
	 * object at 5, 3 and player at 2, 7 give 7, which fails a limit of 6.
	 */
	boolean checkPosition(XObj o, int dis) {
		int CG = Math.abs(Math.abs(o.nByteData[0] - game.player.nByteData[0])
				+ Math.abs(o.nByteData[1] - game.player.nByteData[1]));
		if (CG <= dis) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Because && binds before ||, the first call after CMD_SAVE kind 2 (which cleared
	 * bEnableMagic) always takes the branch: it re-enables the flag, runs one frame and returns
	 * false. Later calls take it only while game.obj shows game.action and nKeepAction is false;
	 * otherwise they return true without running a frame.
	 */
	boolean doAction() { // 执行动作
		if (game.obj.nByteData[10] == game.action && !game.obj.nKeepAction
				|| !game.bEnableMagic) {
			game.bEnableMagic = true;
			game.gameshare.runDynamic(true, false);
			return false;
		}
		return true;
	}

	/**
	 * Skips objects not yet set up, classes 48-50, and objects whose nByteData[7] is negative.
	 * Class 0 idles, class 47 fights nearby NPCs near the player, and every other class runs the
	 * monster modes in nByteData[29]: 0 wander, 1 patrol, 2 alert, 3 attack.
	 */
	public void aiMove(XObj obj, int status, int nPos, int nClass) {
		// 未初始化或不参与AI
		if (obj.nDrawPos == null || nClass == 50 || nClass == 49
				|| nClass == 48 || obj.nByteData[7] < 0) {
			return;
		}
		byte nAutoDir[] = new byte[5];
		switch (nClass) {
		case 0: // 静止不动
			obj.setAction(obj.nByteData[9], obj.nByteData[11], XObj.NPC_IDLE);
			break;
		case 47: { // 攻击来的对象
			// During a scripted scene the object only stops, dropping its target and path when bit
			// 0 of nPos is set.
			if (game.bActivity) {
				if (((nPos >> 0) & 0x01) != 0) {
					obj.nByteData[27] = -1;
					obj.nByteData[28] = -1;
					obj.npcPath.removeAllElements();
					obj.setAction(obj.nByteData[9], obj.nByteData[11], XObj.NPC_IDLE);
				}
				return;
			}
			int dis = Math.abs(Math.abs(obj.nByteData[0] - game.player.nByteData[0])
					+ Math.abs(obj.nByteData[1] - game.player.nByteData[1]));
			if (checkPosition(obj, 6)) {
				// 站立一段时间 几率攻击
				if (obj.nByteData[38] > 0) {
					obj.nByteData[38]--;
					if (game.getRand(10) >= 4) {
						obj.setAction(obj.nByteData[11], obj.nByteData[11], XObj.NPC_IDLE);
					} else {
						moving(obj, dis, 0);
					}
					return;
				}
				// 寻找周围的敌人攻击
				boolean Attack = false;
				// Checks every other living NPC within distance 8 while the player is not flying.
				// A random skill from 10-13 that the player has learned starts attack PET_FENGNU
				// plus that index at it, with a countdown of 10. The loop does not stop at the
				// first hit, so the last NPC that gets an attack becomes game.target.
				for (int ab = 0; ab < game.npcs.size(); ab++) {
					XObj oTem = (XObj) game.npcs.elementAt(ab);
					int dis2 = Math.abs(Math.abs(obj.nByteData[0] - oTem.nByteData[0])
							+ Math.abs(obj.nByteData[1] - oTem.nByteData[1]));
					if (game.player.nByteData[10] != XObj.NPC_FLY
							&& game.player.nByteData[10] != XObj.NPC_FLYIDLE && dis2 < 8
							&& oTem != obj && !oTem.isDead(true)) {
						Attack = true;
						int rand = game.getRand(4);
						if (game.player.nSkill[10 + rand][1] > 0) {
							obj.getAutoDir(nAutoDir, oTem.nShortData[0],
									oTem.nShortData[1]);
							obj.setAction(nAutoDir[4], nAutoDir[4], XObj.PET_FENGNU + rand);
							game.target = oTem;
							obj.nByteData[38] = 10;
						}
					}
				}
				if (!Attack && game.getRand(10) < 3) {
					moving(obj, dis, 0);
				}
				return;
			}
			moving(obj, dis, 0);
			break;
		}
		default: {
			if (game.bActivity) {
				if (((nPos >> 0) & 0x01) != 0) {
					obj.nByteData[27] = -1;
					obj.nByteData[28] = -1;
					obj.npcPath.removeAllElements();
					obj.setAction(obj.nByteData[9], obj.nByteData[11], XObj.NPC_IDLE);
				}
				return;
			}
			// Acts only while on screen and while nEspecial[9] and nEspecial[11] are not positive.
			if (obj.bScreen && obj.nEspecial[9] <= 0 && obj.nEspecial[11] <= 0) {
				int dis = Math.abs(Math.abs(obj.nByteData[0] - game.player.nByteData[0])
						+ Math.abs(obj.nByteData[1] - game.player.nByteData[1]));
				// 玩家不可被攻击时视为超出范围
				if (game.player.nByteData[10] == XObj.NPC_FLY
						|| game.player.nByteData[10] == XObj.NPC_FLYIDLE
						|| game.player.unHitTime > 0) {
					// A flying or briefly unhittable player counts as far out of range, so no mode
					// begins an attack.
					dis = 500;
				}
				// 站立一段时间 几率攻击
				if (obj.nByteData[38] > 0) {
					obj.nByteData[38]--;
					if (game.getRand(10) >= 6) {
						obj.setAction(obj.nByteData[11], obj.nByteData[11], XObj.NPC_IDLE);
					} else {
						if (dis < obj.nByteData[74] + 1) {
							moving(obj, dis, 0);
						}
					}
					return;
				}
				switch (obj.nByteData[29]) {
				case 0: // 搜索AI0
					// nByteData[74] is the sight range and nByteData[39] must be at least 2.
					// Closer than the range starts attack mode; exactly at the range starts alert
					// mode with countdown [4] = [30], facing the player. Example: range 4 attacks
					// at distance 3 and alerts at 4.
					if (dis < obj.nByteData[74] && obj.nByteData[39] >= 2) {
						obj.nByteData[29] = 3;
						changeMode(obj);
					} else if (dis < (obj.nByteData[74] + 1) && obj.nByteData[39] >= 2) {
						obj.nByteData[29] = 2;
						obj.nByteData[4] = obj.nByteData[30];
						obj.getAutoDir(nAutoDir, game.player.nShortData[0],
								game.player.nShortData[1]);
						obj.setAction(nAutoDir[4], nAutoDir[4], 4);
						changeMode(obj);
					} else if (obj.nByteData[4] < 1 && (status == 0 || status == 7)) {
						// 变成游走AI
						if (obj.nByteData[23] != 3) {
							obj.nByteData[75] = (byte) (obj.nByteData[31] + 1);
							obj.nByteData[22] = (byte) (obj.nByteData[32] - 1);
						}
						obj.nByteData[27] = (byte) (game.getRand(obj.nByteData[74] * 2)
								+ obj.nByteData[2] - obj.nByteData[74]);
						obj.nByteData[28] = (byte) (game.getRand(obj.nByteData[74] * 2)
								+ obj.nByteData[3] - obj.nByteData[74]);
						if (obj.nByteData[27] >= 0
								&& obj.nByteData[27] < game.nMapData[0].length - 1
								&& obj.nByteData[28] >= 0
								&& obj.nByteData[28] < game.nMapData.length - 1) {
							// 只能走上下左右任意一个坐标
							if (Math.abs(obj.nByteData[27] - obj.nByteData[0]) > Math
									.abs(obj.nByteData[28] - obj.nByteData[1])) {
								obj.nByteData[28] = obj.nByteData[1];
							} else {
								obj.nByteData[27] = obj.nByteData[0];
							}
							DirMove(obj, obj.nByteData[27], obj.nByteData[28]);
						} else {
							// 越界保护
							obj.nByteData[4] = (byte) (game.getRand(5) + 5);
							obj.setAction(obj.nByteData[9], obj.nByteData[11], XObj.NPC_IDLE);
						}
					} else if (status == 0) {
						// 原地转向
						if (game.getRand(10) <= 2 && obj.nByteData[23] != 3) {
							// Turns one step either way: 3 becomes 4, shown as 0, or 2; 0 becomes
							// 1 or -1, which wraps to 3.
							obj.nByteData[11]++;
							if (game.getRand(10) >= 5) {
								obj.nByteData[11] -= 2;
								if (obj.nByteData[11] == -1) {
									obj.nByteData[11] = 3;
								}
							}
							obj.setAction((obj.nByteData[11] % 4),
									(obj.nByteData[11] % 4), XObj.NPC_WARILY);
						}
					} else if (status == 1 && ((nPos >> 0) & 0x03) != 0) {
						obj.nByteData[27] = -1;
						obj.nByteData[28] = -1;
						obj.nByteData[4] = (byte) (game.getRand(10) + 5);
						obj.setAction(obj.nByteData[11], obj.nByteData[11], XObj.NPC_IDLE);
					}
					break;
				case 1: // 搜索AI1
					if (dis < obj.nByteData[74] && obj.nByteData[39] >= 2) {
						obj.nByteData[29] = 3;
						changeMode(obj);
					} else if (dis < (obj.nByteData[74] + 1) && obj.nByteData[39] >= 2) {
						obj.nByteData[29] = 2;
						obj.nByteData[4] = obj.nByteData[30];
						obj.getAutoDir(nAutoDir, game.player.nShortData[0],
								game.player.nShortData[1]);
						obj.setAction(nAutoDir[4], nAutoDir[4], 4);
						changeMode(obj);
					} else if (obj.nByteData[4] < 1 && (status == 0 || status == 7)) {
						// 按预设路径游走
						if (obj.nAutoMove != null) {
							// Picks a random waypoint pair from nAutoMove; NPCs sharing a nonzero
							// group in [36] all take the same waypoint index, the object itself
							// included.
							obj.nByteData[37] = (byte) game.getRand(obj.nAutoMove.length / 2);
							if (obj.nByteData[36] != 0) {
								for (int i = 0; i < game.npcs.size(); i++) {
									XObj x = (XObj) game.npcs.elementAt(i);
									if (x.nByteData[36] == obj.nByteData[36]) {
										x.nByteData[37] = obj.nByteData[37];
									}
								}
							}
							aiAutoMove(obj, obj.nAutoMove[obj.nByteData[37] * 2],
									obj.nAutoMove[obj.nByteData[37] * 2 + 1]);
						}
					} else if (status == 0) {
						// 原地转向
						if (game.getRand(10) <= 2 && obj.nByteData[23] != 3) {
							obj.nByteData[11]++;
							if (game.getRand(10) >= 5) {
								obj.nByteData[11] -= 2;
								if (obj.nByteData[11] == -1) {
									obj.nByteData[11] = 3;
								}
							}
							obj.setAction((obj.nByteData[11] % 4),
									(obj.nByteData[11] % 4), XObj.NPC_WARILY);
						}
					} else if (status == 1 && ((nPos >> 0) & 0x03) != 0) {
						obj.npcPath.removeAllElements();
						obj.nByteData[4] = (byte) (game.getRand(10) + 5);
						obj.setAction(obj.nByteData[9], obj.nByteData[11], XObj.NPC_IDLE);
					}
					break;
				case 2: // 警戒AI
					// Alert mode restores [75] and [22], attacks if the player comes closer,
					// counts [4] down while the player stays at the range edge and attacks when it
					// goes below zero, and resets when the player leaves.
					obj.nByteData[75] = obj.nByteData[31];
					obj.nByteData[22] = obj.nByteData[32];
					if (dis < obj.nByteData[74]) {
						obj.nByteData[29] = 3;
						changeMode(obj);
					} else if (dis < (obj.nByteData[74] + 1)) {
						obj.nByteData[4]--;
						if (obj.nByteData[4] < 0) {
							obj.nByteData[29] = 3;
							changeMode(obj);
						}
					} else {
						RestartAI(obj);
					}
					break;
				case 3: // 攻击AI
					// The queued attack step runs first; within range, a set low bit of nPos
					// clears the reposition flag [40], and an empty queue means the next attack is
					// chosen. Out of range the AI resets.
					ExeAttackMode(obj);
					if (dis < obj.nByteData[74] + 1) {
						if (((nPos >> 0) & 0x03) != 0) {
							obj.nByteData[40] = 0;
						}
						if (obj.nAttackMode != null && obj.nAttackMode.size() == 0) {
							// 攻击执行完毕 选择下一回合的攻击模式
							AttackMode(obj, status, dis);
						}
					} else {
						RestartAI(obj);
					}
					break;
				default:
					break;
				}
			}
			break;
		}
		}
	}

	/**
	 * Clears path and target so the new mode starts without leftover movement.
	 */
	void changeMode(XObj obj) {
		obj.npcPath.removeAllElements();
		obj.nByteData[27] = -1;
		obj.nByteData[28] = -1;
	}

	/**
	 * A set [40] means a reposition is under way, so the object keeps moving. Otherwise, when not
	 * standing ([38] <= 0), each nAttack row is scored: column 0 kind, 1 maximum distance, 3
	 * chance in percent, 4 score. The highest score wins and ties keep the earlier row.
	 */
	void AttackMode(XObj obj, int status, int dis) {
		if (obj.nByteData[40] == 1) {
			moving(obj, dis, 0);
			return;
		}
		int maxScore = 0, score2, maxIndex = -1;
		// 寻找最优攻击组合
		if (obj.nByteData[38] <= 0) {
			for (int i = 0; i < obj.nAttack.length; i++) {
				score2 = 0;
				int rand;
				switch (obj.nAttack[i][0]) {
				case 1:
					rand = game.getRand(100);
					// Kind 1 with column 2 above 0 also needs the object within 20 pixels of the
					// player on X or Y.
					if ((obj.nAttack[i][2] == 0 && dis <= obj.nAttack[i][1]
							|| obj.nAttack[i][2] > 0
							&& (Math.abs(obj.nShortData[0] - game.player.nShortData[0]) <= 20
							|| Math.abs(obj.nShortData[1] - game.player.nShortData[1]) <= 20)
							&& dis <= obj.nAttack[i][1])
							&& rand < obj.nAttack[i][3]) {
						score2 += obj.nAttack[i][4];
						if (score2 > maxScore) {
							maxIndex = i;
							maxScore = score2;
						}
					}
					break;
				case 2:
					rand = game.getRand(100);
					if (dis <= obj.nAttack[i][1] && rand <= obj.nAttack[i][3]
							&& obj.SkillCDTime == 0) {
						score2 += obj.nAttack[i][4];
						if (score2 > maxScore) {
							maxIndex = i;
							maxScore = score2;
						}
					}
					break;
				case 3:
				case 4:
				case 5:
					rand = game.getRand(100);
					// Kinds 3-5 need health nIntData[0] below 75 percent of nIntData[1]; kinds 7
					// and 8 need below 50 percent, so 30 of 80 gives 37 and passes.
					if (dis <= obj.nAttack[i][1] && rand <= obj.nAttack[i][3]
							&& obj.SkillCDTime == 0
							&& obj.nIntData[0] * 100 / obj.nIntData[1] < 75) {
						score2 += obj.nAttack[i][4];
						if (score2 > maxScore) {
							maxIndex = i;
							maxScore = score2;
						}
					}
					break;
				case 6:
					rand = game.getRand(100);
					if (dis <= obj.nAttack[i][1] && rand <= obj.nAttack[i][3]) {
						score2 += obj.nAttack[i][4];
						if (score2 > maxScore) {
							maxIndex = i;
							maxScore = score2;
						}
					}
					break;
				case 7:
					rand = game.getRand(100);
					if (dis <= obj.nAttack[i][1] && rand <= obj.nAttack[i][3]
							&& obj.SkillCDTime == 0
							&& obj.nIntData[0] * 100 / obj.nIntData[1] < 50) {
						score2 += obj.nAttack[i][4];
						if (score2 > maxScore) {
							maxIndex = i;
							maxScore = score2;
						}
					}
					break;
				case 8:
					rand = game.getRand(100);
					if (dis <= obj.nAttack[i][1] && obj.SkillCDTime == 0
							&& obj.nIntData[0] * 100 / obj.nIntData[1] < 50
							&& rand < obj.nAttack[i][3]) {
						score2 += obj.nAttack[i][4];
						if (score2 > maxScore) {
							maxIndex = i;
							maxScore = score2;
						}
					}
					break;
				default:
					break;
				}
			}
		}

		// The chosen attack runs when getRand(10) is at most score, else the object repositions
		// with moving type 1. Example: status 8, [25] 2, [26] 0, distance 1 gives score 1, so most
		// rolls reposition. Without a chosen row it moves toward the player.
		int score;
		switch (status) {
		case 8:
			score = 9;
			obj.nByteData[40] = 0;
			if (obj.nByteData[25] == 2) {
				if (obj.nByteData[26] == 1) {
					score = 5;
				} else if (dis <= 2) {
					score = dis;
				} else {
					score = 7;
				}
			}
			break;
		default:
			score = 9;
			if (obj.nByteData[25] == 2) {
				if (obj.nByteData[26] == 1) {
					score = 9;
				} else if (dis <= 1) {
					score = 3;
				} else {
					score = 8;
				}
			}
			break;
		}
		if (maxIndex >= 0) {
			if (game.getRand(10) <= score) {
				attacking(obj, maxIndex);
			} else {
				moving(obj, dis, 1);
			}
		} else {
			moving(obj, dis, 0);
		}
	}

	/**
	 * Packs the chosen row into a 15-byte queue entry: kind, the standing time from column 5,
	 * columns 6-11, column 2, then columns 12-17; ExeAttackMode copies entries 2-14 into
	 * nByteData[61..73] and plays it immediately.
	 */
	void attacking(XObj obj, int maxIndex) {
		byte[] ntem = new byte[15];
		ntem[0] = obj.nAttack[maxIndex][0];
		ntem[1] = obj.nAttack[maxIndex][5];
		ntem[2] = obj.nAttack[maxIndex][6];
		ntem[3] = obj.nAttack[maxIndex][7];
		ntem[4] = obj.nAttack[maxIndex][8];
		ntem[5] = obj.nAttack[maxIndex][9];
		ntem[6] = obj.nAttack[maxIndex][10];
		ntem[7] = obj.nAttack[maxIndex][11];
		ntem[8] = obj.nAttack[maxIndex][2];
		ntem[9] = obj.nAttack[maxIndex][12];
		ntem[10] = obj.nAttack[maxIndex][13];
		ntem[11] = obj.nAttack[maxIndex][14];
		ntem[12] = obj.nAttack[maxIndex][15];
		ntem[13] = obj.nAttack[maxIndex][16];
		ntem[14] = obj.nAttack[maxIndex][17];

		obj.nAttackMode.addElement(ntem);
		ExeAttackMode(obj);
	}

	/**
	 * Objects of type 4 never move. A [25] of 2 picks random repositioning (close retreat,
	 * circling, or chasing) that sets [40]; otherwise the target is always the player's cell, and
	 * a new move sets [7] to the facing direction plus 4.
	 */
	void moving(XObj obj, int dis, int nType) {
		byte nAutoDir[] = new byte[5];
		if (obj.nByteData[23] != 4) {
			if (obj.nByteData[25] == 2) {
				if (obj.nByteData[26] == 2) {
					if (obj.nByteData[40] == 0) {
						if (dis <= 2 && game.getRand(10) <= 8) {
							obj.nByteData[40] = 1;
							StandBackAI(obj);
						} else if (nType == 0 && game.getRand(10) < 3) { // 该走位是走向敌人
							obj.nByteData[40] = 1;
							RoundObj(obj, 2, true);
						} else if (dis >= 2 && game.getRand(10) < 7) {
							obj.nByteData[27] = game.player.nByteData[0];
							obj.nByteData[28] = game.player.nByteData[1];
							if (obj.nByteData[10] != XObj.NPC_MOVE) {
								obj.getAutoDir(nAutoDir, game.player.nShortData[0],
										game.player.nShortData[1]);
								obj.setAction(nAutoDir[0], nAutoDir[4], XObj.NPC_MOVE);
								obj.nByteData[7] = (byte) (nAutoDir[4] + 4);
							}
						}
					}
				} else if (obj.npcPath.size() == 0 && obj.nByteData[40] == 0) {
					if (nType == 0 && game.getRand(10) < 2) { // 该走位是走向敌人
						obj.nByteData[40] = 1;
						RoundObj(obj, 1, true);
					} else if (game.getRand(10) < 7) {
						obj.nByteData[27] = game.player.nByteData[0];
						obj.nByteData[28] = game.player.nByteData[1];
						if (obj.nByteData[10] != XObj.NPC_MOVE) {
							obj.getAutoDir(nAutoDir, game.player.nShortData[0],
									game.player.nShortData[1]);
							obj.setAction(nAutoDir[0], nAutoDir[4], XObj.NPC_MOVE);
							obj.nByteData[7] = (byte) (nAutoDir[4] + 4);
						}
					}
				}
			} else {
				obj.nByteData[27] = game.player.nByteData[0];
				obj.nByteData[28] = game.player.nByteData[1];
				if (obj.nByteData[10] != XObj.NPC_MOVE) {
					obj.getAutoDir(nAutoDir, game.player.nShortData[0],
							game.player.nShortData[1]);
					obj.setAction(nAutoDir[0], nAutoDir[4], XObj.NPC_MOVE);
					obj.nByteData[7] = (byte) (nAutoDir[4] + 4);
				}
			}
			// 获取两点直线的最多方向
			if (Math.abs(obj.nByteData[27] - obj.nByteData[0]) > Math
					.abs(obj.nByteData[28] - obj.nByteData[1])) {
				obj.nByteData[28] = obj.nByteData[1];
			} else {
				obj.nByteData[27] = obj.nByteData[0];
			}
			if (obj.nByteData[10] != XObj.NPC_MOVE) {
				obj.nByteData[10] = XObj.NPC_MOVE;
			}
		}
	}

	// 环绕
	void RoundObj(XObj obj, int nd, boolean AI) {
		// Builds a random offset of a few cells, then forces its sign on the axis given by the
		// direction toward the player so the point lands at least nd cells on that side; the
		// result is clamped to the map.
		byte x = (byte) (game.getRand(3) - 1);
		byte y = (byte) (game.getRand(3) - 1);
		if ((game.getRand(2)) == 1) {
			x += game.getRand(2) + 1;
			y += game.getRand(2) + 1;
		} else {
			x -= game.getRand(2) + 1;
			y -= game.getRand(2) + 1;
		}
		// 以目标为坐标
		byte[] nAutoDir = new byte[5];
		// 方向
		obj.getAutoDir(nAutoDir, game.player.nShortData[0],
				game.player.nShortData[1]);
		if (nAutoDir[0] == 0) {
			if (y >= 0) {
				y = (byte) -(game.getRand(2) + nd);
			}
		} else if (nAutoDir[0] == 1) {
			if (x >= 0) {
				x = (byte) -(game.getRand(2) + nd);
			}
		} else if (nAutoDir[0] == 2) {
			if (y <= 0) {
				y = (byte) (game.getRand(2) + nd);
			}
		} else {
			if (x <= 0) {
				x = (byte) (game.getRand(2) + nd);
			}
		}
		x = (byte) (game.player.nByteData[0] + x);
		y = (byte) (game.player.nByteData[1] + y);
		if (x < 0) {
			x = 0;
		} else if (x > game.nMapData[0].length - 1) {
			x = (byte) (game.nMapData[0].length - 1);
		}
		if (y < 0) {
			y = 0;
		} else if (y > game.nMapData.length - 1) {
			y = (byte) (game.nMapData.length - 1);
		}

		// With AI true the point becomes the direct target; otherwise a path is planned to it.
		if (AI) { // 自己处理AI
			obj.nByteData[27] = x;
			obj.nByteData[28] = y;
			if (obj.nByteData[10] != XObj.NPC_MOVE) {
				obj.nByteData[10] = XObj.NPC_MOVE;
			}
		} else { // 物品寻路
			aiAutoMove(obj, x, y);
		}

	}

	void StandBackAI(XObj obj) {
	}

	// 执行攻击模式
	void ExeAttackMode(XObj obj) {
		// Plays the head of the attack queue: copies its data into nByteData[61..73], starts the
		// action for its kind facing the player (kind 0 idles), sets the standing time [38], and
		// removes it.
		if (obj.nAttackMode != null && obj.nAttackMode.size() > 0) {
			byte nAutoDir[] = new byte[5];
			byte[] ntem = (byte[]) obj.nAttackMode.firstElement();
			obj.nByteData[61] = ntem[2];
			obj.nByteData[62] = ntem[3];
			obj.nByteData[63] = ntem[4];
			obj.nByteData[64] = ntem[5];
			obj.nByteData[65] = ntem[6];
			obj.nByteData[66] = ntem[7];
			obj.nByteData[67] = ntem[8];
			obj.nByteData[68] = ntem[9];
			obj.nByteData[69] = ntem[10];
			obj.nByteData[70] = ntem[11];
			obj.nByteData[71] = ntem[12];
			obj.nByteData[72] = ntem[13];
			obj.nByteData[73] = ntem[14];

			switch (ntem[0]) {
			case 0: // 站立
				obj.setAction(obj.nByteData[9], obj.nByteData[11], XObj.NPC_IDLE);
				obj.nByteData[38] = ntem[1];
				break;
			case 1:
				obj.getAutoDir(nAutoDir, game.player.nShortData[0],
						game.player.nShortData[1]);
				obj.setAction(nAutoDir[4], nAutoDir[4], XObj.NPC_TONGYONG);
				obj.nByteData[38] = ntem[1];
				break;
			case 2:
				obj.getAutoDir(nAutoDir, game.player.nShortData[0],
						game.player.nShortData[1]);
				obj.setAction(nAutoDir[4], nAutoDir[4], XObj.NPC_ZHAOHUAN);
				obj.nByteData[38] = ntem[1];
				break;
			case 3:
				obj.getAutoDir(nAutoDir, game.player.nShortData[0],
						game.player.nShortData[1]);
				obj.setAction(nAutoDir[4], nAutoDir[4], XObj.NPC_XIXUE);
				obj.nByteData[38] = ntem[1];
				break;
			case 4:
				obj.getAutoDir(nAutoDir, game.player.nShortData[0],
						game.player.nShortData[1]);
				obj.setAction(nAutoDir[4], nAutoDir[4], XObj.NPC_DIANSHI1);
				obj.nByteData[38] = ntem[1];
				break;
			case 5:
				obj.getAutoDir(nAutoDir, game.player.nShortData[0],
						game.player.nShortData[1]);
				obj.setAction(nAutoDir[4], nAutoDir[4], XObj.NPC_DIANSHI3);
				obj.nByteData[38] = ntem[1];
				break;
			case 6:
				obj.getAutoDir(nAutoDir, game.player.nShortData[0],
						game.player.nShortData[1]);
				obj.setAction(nAutoDir[4], nAutoDir[4], XObj.NPC_SANQIU);
				obj.nByteData[38] = ntem[1];
				break;
			case 7:
				obj.getAutoDir(nAutoDir, game.player.nShortData[0],
						game.player.nShortData[1]);
				obj.setAction(nAutoDir[4], nAutoDir[4], XObj.NPC_HEZHIGUANG);
				obj.nByteData[38] = ntem[1];
				break;
			case 8:
				obj.getAutoDir(nAutoDir, game.player.nShortData[0],
						game.player.nShortData[1]);
				obj.setAction(nAutoDir[4], nAutoDir[4], XObj.NPC_HUIXUE);
				obj.nByteData[38] = ntem[1];
				break;
			default:
				break;
			}
			obj.nAttackMode.removeElementAt(0);
		}
	}

	// AI重置
	void RestartAI(XObj obj) {
		// Clears queue, path, target and reposition flag, restores [39] from [24], then returns to
		// patrol mode 1 when a route exists or wander mode 0 otherwise, idling in place.
		obj.nByteData[38] = 0;
		obj.nAttackMode.removeAllElements();
		obj.npcPath.removeAllElements();
		obj.nByteData[27] = -1;
		obj.nByteData[28] = -1;
		obj.nByteData[39] = obj.nByteData[24];
		obj.nByteData[40] = 0;
		if (obj.nAutoMove != null) {
			obj.nByteData[29] = 1;
			obj.nByteData[75] = obj.nByteData[31];
			obj.nByteData[22] = obj.nByteData[32];
		} else {
			obj.nByteData[29] = 0;
			if (obj.nByteData[23] != 3) {
				obj.nByteData[75] = (byte) (obj.nByteData[31] + 1);
				obj.nByteData[22] = (byte) (obj.nByteData[32] - 1);
			}
		}
		obj.setAction(obj.nByteData[11], obj.nByteData[11], XObj.NPC_IDLE);
	}

	// 死锁异常
	void MoveException(XObj obj) {
		// Counts consecutive calls in which the grid cell equals the one saved in [34],[35]; at 10
		// the AI is reset and the counter cleared. The cell is saved after the check so the next
		// call compares with this one.
		if (obj.nByteData[34] == obj.nByteData[0]
				&& obj.nByteData[35] == obj.nByteData[1]) {
			obj.nByteData[33]++;
		} else {
			obj.nByteData[33] = 0;
		}
		if (obj.nByteData[33] >= 10) {
			RestartAI(obj);
			obj.nByteData[40] = 0;
			obj.nByteData[33] = 0;
		}
		obj.nByteData[34] = obj.nByteData[0];
		obj.nByteData[35] = obj.nByteData[1];
	}

	// 移动
	void DirMove(XObj obj, short endX, short endY) {
		// Turns the target cell into pixels, faces it, starts the move action and sets [7] to the
		// direction plus 4; objects of type 4 are left alone.
		if (obj.nByteData[23] != 4) {
			byte nAutoDir[] = new byte[5];

			short[] nTemp = new short[2];
			game.gridToPos(endX, endY, nTemp);
			obj.getAutoDir(nAutoDir, nTemp[0], nTemp[1]);
			obj.setAction(nAutoDir[0], nAutoDir[4], XObj.NPC_MOVE);
			obj.nByteData[7] = (byte) (nAutoDir[4] + 4);
		}
	}

	// 智能寻路模块
	void aiAutoMove(XObj obj, byte tmoveX, byte tmoveY) {
		// For an NPC the player's cell is marked in the pathfinder map, for the player every drawn
		// NPC's cell is; the path is found, copied into a new npcPath, and the same cells are
		// cleared again. Marks and clears must stay paired or later searches see stale obstacles.
		// Nothing happens without a pathfinder.
		if (game.NpcFindRound != null) {
			int i;
			if (obj != game.player) {
				game.NpcFindRound.setMap(game.player.nByteData[0],
						game.player.nByteData[1]);
			} else {
				for (i = 0; i < game.npcs.size(); i++) {
					XObj d = (XObj) game.npcs.elementAt(i);
					if (d.nDrawPos != null) {
						game.NpcFindRound.setMap(d.nByteData[0],
								d.nByteData[1]);
					}
				}
			}
			game.NpcFindRound.startInit(obj.nByteData[0], obj.nByteData[1],
					tmoveX, tmoveY, Games.nDirXY);
			obj.npcPath = new Vector<short[]>();
			// 赋值
			for (i = 0; i < game.NpcFindRound.Result.size(); i++) {
				obj.npcPath
						.addElement((short[]) game.NpcFindRound.Result.elementAt(i));
			}
			game.NpcFindRound.release(false);
			if (obj != game.player) {
				game.NpcFindRound.setClearMap(game.player.nByteData[0],
						game.player.nByteData[1]);
			} else {
				for (i = 0; i < game.npcs.size(); i++) {
					XObj d = (XObj) game.npcs.elementAt(i);
					if (d.nDrawPos != null) {
						game.NpcFindRound.setClearMap(d.nByteData[0],
								d.nByteData[1]);
					}
				}
			}
			if (obj.npcPath.size() != 0) {

				// Starts walking toward the first path step; an empty path leaves the object idle.
				DirMove(obj, ((short[]) obj.npcPath.firstElement())[0],
						((short[]) obj.npcPath.firstElement())[1]);
			} else {
				obj.setAction(obj.nByteData[9], obj.nByteData[11], XObj.NPC_IDLE);
			}
		}
	}

	// 功能键收费
	public void payForGame() {
		// Sets the flag, writes and rereads it, marks nSMSEver[6] (the entry checked by
		// CMD_SET_SHOPSMS ID 1), then saves settings and the game.
		GameActivity.isPayForGame = true;
		GameActivity.savePay();
		GameActivity.loadPay();
		disp.nSMSEver[6] = 1;
		Rms = new RMSMg(game);
		Rms.saveSetting();
		Rms = null;
		disp.AutoSave();
	}

	public void payForWeapon() {
		// Same sequence for the weapon flag, marking nSMSEver[3].
		GameActivity.isPayForWeapon = true;
		GameActivity.savePay();
		GameActivity.loadPay();
		disp.nSMSEver[3] = 1;
		Rms = new RMSMg(game);
		Rms.saveSetting();
		Rms = null;
		disp.AutoSave();
	}

	public void payForBox() {
		// Same sequence for the box flag, marking nSMSEver[4].
		GameActivity.isPayForBox = true;
		GameActivity.savePay();
		GameActivity.loadPay();
		disp.nSMSEver[4] = 1;
		Rms = new RMSMg(game);
		Rms.saveSetting();
		Rms = null;
		disp.AutoSave();
	}
}
