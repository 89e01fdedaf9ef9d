/*
 * Models one game object on the map, such as the player, an NPC, a pet or a drawless placeholder,
 * and keeps nearly all of its state in the indexed arrays nByteData, nShortData and nIntData. An
 * object is built, sized by init and placed by setData. When it has stats, setLevel fills them
 * from the character, skill and equipment tables. Each call to run advances the frame of animation
 * row nByteData[7], then acts on the action code nByteData[10] that setAction stored; it calls
 * RunAttack to damage objects in game.drawObjs and usually returns to NPC_IDLE when the row ends.
 * The draw methods render from that same state, and saveGame and loadGame stream the fields in one
 * matching order.
 */
package com.yc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import sevn.android.api.lcdui.Graphics;

public class XObj {
	/**
	 * Action codes held in nByteData[10]. setAction turns each one into an animation row in
	 * nByteData[7], and run switches on it every call. The values are not contiguous, so a new
	 * code needs its own case in both switches.
	 */
	static final byte NPC_IDLE = 0, NPC_MOVE = 1, NPC_COLLECTION = 2, NPC_ATTACK = 3, NPC_FREEZ = 4, NPC_HURT = 8, NPC_DEATH = 5, NPC_MAGIC = 6, NPC_WARILY = 7, // 防备
			NPC_PRAYER = 9,PET_FENGNU=71,PET_LEIBAO=72,PET_NEIHEBAO=73,PET_FENGLINGFEIDAO=74, NPC_FLY = 11, NPC_FLYIDLE = 12, NPC_TONGYONG = 13;
	/**
	 * Skill action codes. Besides choosing a row, setAction starts a sound through
	 * game.disp.playSound for most of them.
	 */
	static final byte PLAYER_DAOZEI1 = 14, PLAYER_DAOZEI2 = 15, PLAYER_DAOZEI3 = 16, PLAYER_DAOZEI4 = 17, PLAYER_DAOZEIDAZHAO = 18, // 盗贼
			PLAYER_FASHI1 = 19, PLAYER_FASHI2 = 20, PLAYER_FASHI3 = 21, PLAYER_FASHI4 = 22, PLAYER_FASHIDAZHAO = 23, // 法师
			PLAYER_ZHANSHI1 = 24, PLAYER_ZHANSHI2 = 25, PLAYER_ZHANSHI3 = 26, PLAYER_ZHANSHI4 = 27, PLAYER_ZHANSHIDAZHAO = 28, // 战士
			PLAYER_JUEXING = 29,NPC_HUIXUE=30;
	
	/**
	 * Further skill, boss and pet action codes. Several of them take their rows from
	 * game.SkillIndex in setAction.
	 */
	static final byte PLAYER_JINSHEN1=54,PLAYER_JINSHEN2=55,PLAYER_JINSHEN3=56;
	static final byte PLAYER_FASHE1=57,PLAYER_FASHE2=58,PLAYER_FASHE3=59,PLAYER_CHONGCI1=60,PLAYER_CHONGCI2=61,PLAYER_CHONGCI3=62;
	static final byte PLAYER_FANWEI1=63,PLAYER_FANWEI2=64,PLAYER_FANWEI3=65,PLAYER_DAZHAO1=66,PLAYER_DAZHAO2=67,PLAYER_DAZHAO3=68,PLAYER_DAZHAO4=69,PLAYER_DAZHAO5=70,NPC_ZHAOHUAN=75,
	NPC_XIXUE=76;
	static final byte NPC_DIANSHI1=77,NPC_DIANSHI2=78,NPC_DIANSHI3=79,NPC_DIANSHI4=80,NPC_SANQIU=81,NPC_HEZHIGUANG=82;
	static final byte NPC_SHUNYI=91,NPC_SHUNYI2=92,NPC_ZHUIHUN=93,NPC_ZHADAN=94;
	
	/**
	 * This field is static, so the most recent constructor call decides which Games every XObj
	 * uses.
	 */
	protected static Games game;
	protected GameShare gameshare;
	protected GamesData gamedata;
	/**
	 * Shared by all objects. run sets it true whenever an object's hit points run out and it
	 * switches to NPC_DEATH, and sets it false when any death row finishes.
	 */
	public static boolean death = false;
	static int[] nAllTriggers = { 273678753, 689963808, -1991245422 };
	/**
	 * Counts how many times NPC_ZHADAN has restarted itself; run resets it to 0 after the third
	 * round.
	 */
	protected byte luanWuNumber=0;
	/**
	 * True when nByteData has the full 76-entry layout. saveGame writes it first so that loadGame
	 * can size the arrays before reading them.
	 */
	protected boolean bFullData;

	/**
	 * nObjSpeed packs several fields. Bits 0-3 are the frame delay for class 50, bits 4-9 are the
	 * class read as (nObjSpeed >> 4) & 0x3f, and bits 16-23 and 24-31 go to game.passAble.
	 * nDrawData keeps the idObj given to setData, or -1 when there is no drawing.
	 */
	protected int nObjSpeed, nDrawData;

	/**
	 * Index 0 is current hit points, 1 is the maximum, and 2 is the damage RunAttack is about to
	 * subtract. init allocates this array only for full objects.
	 */
	protected int[] nIntData;// 存放整型变量
	/**
	 * Index 0 and 1 are the pixel position and 2 is a countdown that calls reset when it reaches
	 * zero. 4 and 6 are a current and maximum pool, 14 is the experience given on death, 15-22 are
	 * the player's equipment ids, 24 is a percentage that scales effect chances down, and 25 is
	 * the level, clamped to 1-99.
	 */
	protected short[] nShortData;// 存放short型变量
	/**
	 * Queue of short[] grid points. NPC_MOVE steers toward the first point and removes it once
	 * within one step of it.
	 */
	protected Vector npcPath;
	/**
	 * nAttRect holds one or more rectangles as groups of four offsets from the pixel position;
	 * fillKeyFrameData rebuilds it from the current key frame. nMagicPos is an optional extra
	 * frame row that drawMagic draws, and in run it can lengthen the current row.
	 */
	protected short[] nAttRect, nMagicPos;
	/**
	 * Defence box offsets (left, top, right, bottom) read from a key frame. hitObj uses them to
	 * test whether an attack rectangle lands.
	 */
	protected byte[] nDefRect;
	/**
	 * Main state array. Among other entries: 0-1 grid cell, 2-3 start cell, 6 frame index, 7
	 * animation row (negative hides the object), 8 trigger id, 9 facing, 10 action code, 11
	 * sub-direction, 22 step length and 75 frame-delay factor.
	 */
	protected byte[] nByteData; // 存放字节型变量
	protected short nObjW, nObjH;
	protected short[][] nDrawPos;
	protected short enemyID;
	protected String enemyName;
	/**
	 * Frame-delay multiplier read from bits 19-22 of the key frame. Multiplied by nByteData[75],
	 * it sets how many calls each frame lasts.
	 */
	protected byte nFreq;
	protected boolean center, bScreen, stop;
	/**
	 * nSkill[id] holds the skill type, the level, column 4 of the skill table (in slots 2 and 4)
	 * and column 1 (in slot 3). Each nAttack row holds the 18 bytes that setLevel parses.
	 */
	protected byte[] nAutoMove;
	protected byte[][] nSkill, nAttack;
	protected Vector nAttackMode;
	protected Vector nHurtNum;

	/**
	 * Slots 0-7 collect equipment and suit bonuses from setLevel. Slots 8-13 are status timers
	 * that run counts down on even calls. 8 halves the frame delay and 10 halves the step length;
	 * 9 and 11 block doKey and draw overlays; 13 draws an overlay and drains 2% of maximum hit
	 * points at each multiple of 60.
	 */
	protected short[] nEspecial;
	protected byte Critical;

	protected boolean nKeepAction;

	/**
	 * hitBack selects the knockback strength (1, 2 or 3) that NPC_HURT applies, and hitBackDir
	 * gives its direction. attackType is passed on to RunAttack.
	 */
	protected byte change,attackType=0,hitBack=0,hitBackDir=0;
	/**
	 * hitwudi is set when a hurt row starts with hitBack 3 and lets later hits skip the flinch
	 * until that row ends. When LongYaHit is set, RunAttack will not hit a target whose
	 * nByteData[41] already records this attacker.
	 */
	protected boolean hitwudi=false,LongYaHit=false,LieHunHit=false;
	/**
	 * Emote state for drawBiaoQing. biaoQingId is 1 plus the row to play (0 means none), and
	 * biaoQingTime is the frame reached.
	 */
	protected byte savebiaoQingId = 0, biaoQingId = 0, biaoQingTime = 0;
	/**
	 * Cooldowns that run counts down on even calls, never below 0; boss actions set SkillCDTime to
	 * 200, 300 or 400. DianshiNum counts the strikes spawned by NPC_DIANSHI2 and NPC_DIANSHI4.
	 */
	protected short unHitTime=0,SkillCDTime=0,SkillCDTime2=0,SkillCDTime3 = 0,DianshiNum=0;
	/**
	 * Calls left to show the small hit-point bar (nByteData[25] == 2) or the boss bar (3) after a
	 * hit.
	 */
	protected short beHurtTime = 0;

	protected boolean drawBossLife=false;
	/**
	 * RunAttack sets this on the attacker and, for most targets, on the target. The next frame
	 * step in run clears it. While it is set, the frame does not advance and NPC_ATTACK deals no
	 * damage.
	 */
	protected boolean HitDelay=false;
	protected int HitDelayTime=0;
	protected boolean isfly=false;
	// 觉醒
	protected boolean isJueXing = false;
	/**
	 * Awakening state. nJueXingTime is the remaining duration and nJueXingInterval counts down to
	 * the next pool payment; both drop by 1 on even calls.
	 */
	protected int nJueXingInterval = 50;
	protected int nJueXingTime = 0, nJueXingMulti = 1;
	/**
	 * First row of the flying set; a flying row is FlyIndex plus the direction.
	 */
	byte FlyIndex=20;
	/**
	 * Which normal hit spark drawHit shows; RunAttack rolls it.
	 */
	byte hitNd=0;
	/**
	 * getPos writes grid cells into pos, and NPC_ZHAOHUAN summons at pos[0]. pos2 is allocated
	 * here.
	 */
	byte[][] pos;
	short[][] pos2;
	
	/**
	 * Allocates the small fixed buffers and caches the shared game tables. init must run before
	 * any stat array is used.
	 */
	public XObj(Games g) {
		pos = new byte[5][2];
		pos2 = new short[3][2];
		game = g;
		gameshare = g.gameshare;
		gamedata = g.gamesData;
		npcPath = new Vector();
		nAttRect = new short[4];
		nDefRect = new byte[4];
		nFreq = 1;
	}

	/**
	 * Full objects get the large arrays that fighting, skills and equipment need. Others get only
	 * 3 shorts, 14 bytes and no nIntData, so code that reads past those sizes first checks
	 * nByteData.length > 14.
	 */
	void init(boolean bFull) {
		if (bFull) {
			nIntData = new int[3];
			nSkill = new byte[45][6];
			nShortData = new short[26];
			nByteData = new byte[76];
			nAttackMode = new Vector();
			this.nHurtNum = new Vector();
			nEspecial = new short[14];
		} else {
			nShortData = new short[3];
			nByteData = new byte[14];
		}
		// Row -1 keeps the object hidden until setData or setAction gives it a row.
		nByteData[7] = -1;
	}

	/**
	 * An object is dead when hidden (row below 0) or in NPC_DEATH. With bClass, classes 45 and
	 * above also count as dead, so they are never chosen as targets. Example: nObjSpeed 0x2D0
	 * gives class 45.
	 */
	boolean isDead(boolean bClass) {
		return nByteData[7] < 0 || nByteData[10] == NPC_DEATH || bClass && ((nObjSpeed >> 4) & 0x3f) >= 45;
	}

	/**
	 * Returns whether rect overlaps this object's box. Objects with a drawing use nDefRect, and a
	 * dead one reports no overlap.
	 */
	boolean hitObj(short[] rect) {
		boolean z = false;
		int dx = nDefRect[0], dy = nDefRect[1], dxx = nDefRect[2], dyy = nDefRect[3];
		// Placeholders have no frames, so their box is half the map cell size plus 2 on each side.
		// With mapInfo[10] = 16 it spans -10 to +10 horizontally.
		if (nDrawPos == null) {
			dx = -((game.mapInfo[10] >> 1) + 2);
			dy = -((game.mapInfo[11] >> 1) + 2);
			dxx = (game.mapInfo[10] >> 1) + 2;
			dyy = (game.mapInfo[11] >> 1) + 2;
		} else if (this.isDead(false))
			return z;
		short np[] = game.posToGrid(this.nShortData[0], this.nShortData[1], null, false);
		short[] clip = { (short) (np[0] + dx), (short) (np[1] + dy), (short) (np[0] + dxx), (short) (np[1] + dyy) };
		z = MainDisp.isUnionRect(rect, clip);
		return z;
	}

	/**
	 * Stores facing dr, sub-direction st and action na, then picks the animation row. Most cases
	 * restart the frame at 0. The flying cases and PLAYER_DAZHAO4 keep the current frame index.
	 */
	void setAction(int dr, int st, int na) {
		nByteData[9] = (byte) dr;
		nByteData[10] = (byte) na;
		nByteData[11] = (byte) st;
		// Full objects forget who last hit them, so the same attacker can strike the new action.
		if (nByteData.length > 14){
			nByteData[41]=-1;
			LongYaHit=false;
		}
		nFreq = 1;
		// A placeholder has no rows, so it stays hidden whatever the action.
		if (nDrawPos == null)
			nByteData[7] = -1;
		else {
			switch (nByteData[10]) {
			case NPC_IDLE:
			case NPC_WARILY:
				nByteData[12] = 0;
				nByteData[6] = 0;
				nByteData[7] = (byte) st;
				break;
			case NPC_MOVE:
				nByteData[6] = 0;
				// Rows come four per direction, so moving with st = 2 gives row 6.
				nByteData[7] = (byte) (st + 1 * 4);
				break;
			case NPC_COLLECTION:
				nByteData[6] = 0;
				nByteData[7] = (byte) (st + 19 * 5);
				break;
			case NPC_ATTACK:
				nByteData[6] = 0;
				// For the player, the row moves up four for each combo stage in nByteData[12]: st
				// 1 at stage 2 gives 1 + 24 + 8 = 33. The sound depends on game.SelectPlayer and
				// the stage. Other objects use rows starting at 16.
				if (nByteData[13] == 1) {
					game.player.nActSwit=true;
					nByteData[7] = (byte) (st + 6 * 4 + nByteData[12] * 4);
					if (game.SelectPlayer == 0) {
						if (nByteData[12] == 0) {
							game.disp.playSound(28);
						} else if (nByteData[12] == 1) {
							game.disp.playSound(29);
						} else if (nByteData[12] == 2) {
							game.disp.playSound(30);
						} else {
							game.disp.playSound(31);
						}
					} else if (game.SelectPlayer == 1) {
						if (nByteData[12] == 0) {
							game.disp.playSound(25);
						} else if (nByteData[12] == 1) {
							game.disp.playSound(26);
						} else {
							game.disp.playSound(27);
						}
					} else if (game.SelectPlayer == 2) {
						if (nByteData[12] == 0) {
							game.disp.playSound(21);
						} else if (nByteData[12] == 1) {
							game.disp.playSound(22);
						} else if (nByteData[12] == 2) {
							game.disp.playSound(23);
						} else {
							game.disp.playSound(24);
						}
					}
				} else {
					nByteData[7] = (byte) (st + 4 * 4 + nByteData[12] * 4);
				}
				break;
			case NPC_DEATH:
				nByteData[6] = 0;
				if (nByteData[13] == 1)
					nByteData[7] = (byte) (st + 16);
				else
					nByteData[7] = (byte) (st + 20);
				break;
			case NPC_MAGIC: // 魔法
				nByteData[6] = 0;
				if (nByteData[13] == 1)
					nByteData[7] = (byte) (st + 59);
				else
					nByteData[7] = (byte) (st + 20);
				break;
			case NPC_HURT:
				nByteData[6] = 0;
				// Heavy knockback uses the row four further on and sets hitwudi, which RunAttack
				// reads to spare the target another flinch.
				if(hitBack>=3){
					nByteData[7] = (byte) (st + 12);
					hitwudi=true;
				}else
				nByteData[7] = (byte) (st + 8);
				break;
			case NPC_PRAYER:
				nByteData[6] = 0;
				nByteData[7] = (byte) (st + 12);
				break;
			// Fly rows do not reset nByteData[6], so the flight animation continues from its
			// current frame.
			case NPC_FLY:
				nByteData[7] = (byte) (FlyIndex+st);
				break;
			case NPC_FLYIDLE:
				nByteData[7] = (byte) (FlyIndex+st);
				break;
			case NPC_TONGYONG:
				nByteData[6] = 0;
				// Generic actions take the row from nByteData[61]. Mode 1 uses it as is and mode 4
				// adds the sub-direction; any other mode in nByteData[62] leaves the row
				// unchanged.
				if (nByteData[62] == 1) {
					nByteData[7] = nByteData[61];
				} else if (nByteData[62] == 4) {
					nByteData[7] = (byte) (nByteData[61] + st);
				}
				break;
			case PLAYER_DAOZEI1:
				nByteData[6] = 0;
				nByteData[7] = (byte) (st + 10 * 4);
				game.disp.playSound(28);
				break;
			case PLAYER_DAOZEI2:
				nByteData[6] = 0;
				nByteData[7] = (byte) (st + 11 * 4);
				game.disp.playSound(38);
				break;
			case PLAYER_DAOZEI3:
				nByteData[6] = 0;
				nByteData[7] = (byte) (st + 12 * 4);
				game.disp.playSound(34);
				break;
			case PLAYER_DAOZEI4:
				nByteData[6] = 0;
				// This row and some below ignore st, so the skill looks the same in every
				// direction.
				nByteData[7] = (byte) (13 * 4);
				game.disp.playSound(33);
				break;
			case PLAYER_DAOZEIDAZHAO:
				nByteData[6] = 0;
				nByteData[7] = (byte) (st + 13 * 4 + 2);
				game.disp.playSound(39);
				break;
			case PLAYER_FASHI1:
				nByteData[6] = 0;
				nByteData[7] = (byte) (st + 9 * 4);
				game.disp.playSound(41);
				break;
			case PLAYER_FASHI2:
				nByteData[6] = 0;
				nByteData[7] = (byte) (10 * 4);
				game.disp.playSound(36);
				break;
			case PLAYER_FASHI3:
				nByteData[6] = 0;
				nByteData[7] = (byte) (st + 10 * 4 + 1);
				game.disp.playSound(34);
				break;
			case PLAYER_FASHI4:
				nByteData[6] = 0;
				nByteData[7] = (byte) (11 * 4 + 1);
				game.disp.playSound(40);
				break;
			case PLAYER_FASHIDAZHAO:
				nByteData[6] = 0;
				nByteData[7] = (byte) (11 * 4 + 3);
				game.disp.playSound(42);
				break;
			case PLAYER_ZHANSHI1:
				nByteData[6] = 0;
				nByteData[7] = (byte) (10 * 4 + st);
				game.disp.playSound(34);
				break;
			case PLAYER_ZHANSHI2:
				nByteData[6] = 0;
				nByteData[7] = (byte) (11 * 4 + st);
				game.disp.playSound(32);
				break;
			case PLAYER_ZHANSHI3:
				nByteData[6] = 0;
				nByteData[7] = (byte) (12 * 4 + st);
				game.disp.playSound(35);
				break;
			case PLAYER_ZHANSHI4:
				nByteData[6] = 0;
				nByteData[7] = (byte) (13 * 4 + st);
				game.disp.playSound(32);
				break;
			case PLAYER_ZHANSHIDAZHAO:
				nByteData[6] = 0;
				nByteData[7] = (byte) (14 * 4 + 1);
				game.disp.playSound(43);
				break;
			// The awakening row depends on the selected character. An unknown selection keeps the
			// old row but still plays the sound.
			case PLAYER_JUEXING:
				nByteData[6] = 0;
				switch (game.SelectPlayer) {
				case 0:
					nByteData[7] = (byte) (13 * 4 + 1);
					break;
				case 1:
					nByteData[7] = (byte) (11 * 4 + 2);
					break;
				case 2:
					nByteData[7] = (byte) (14 * 4);
					break;
				default:
					break;
				}
				game.disp.playSound(37);
				break;
		// These boss skills share the nByteData[61]/[62] row rule used by NPC_TONGYONG.
		case NPC_HUIXUE :
		case NPC_ZHAOHUAN : 
		case NPC_XIXUE :
		case NPC_DIANSHI1 :
		case NPC_DIANSHI3 :
		case NPC_SANQIU :
		case NPC_HEZHIGUANG :
		case NPC_SHUNYI :
		case NPC_ZHUIHUN :
		case NPC_ZHADAN :
			nByteData[6] = 0;
			if (nByteData[62] == 1) {
				nByteData[7] = nByteData[61];
			} else if (nByteData[62] == 4) {
				nByteData[7] = (byte) (nByteData[61] + st);
			}
			break;
		case PLAYER_JINSHEN2:
			nByteData[6] = 0;
			nByteData[7] = (byte) (9 * 4 + st);
			break;
		case PLAYER_JINSHEN3:
			nByteData[6] = 0;
			nByteData[7] = (byte) (10 * 4 + st);
			break;
			// Rows shift with game.SkillIndex, so the chosen skill variant also picks its
			// animation.
			case PLAYER_FASHE1:
				nByteData[6] = 0;
				nByteData[7] = (byte) (13 *4+st+game.SkillIndex*4);
				break;
				
		case PLAYER_FASHE2:
			nByteData[6] = 0;
			nByteData[7] = (byte) (11 * 4 + st+game.SkillIndex*4);
			break;
		case PLAYER_FASHE3:
			nByteData[6] = 0;
			nByteData[7] = (byte) (11 * 4 + st+game.SkillIndex*4);
			break;
		case PLAYER_CHONGCI1:
			nByteData[6] = 0;
			nByteData[7] = (byte) (16 * 4 + st+game.SkillIndex*4);
			break;
		case PLAYER_CHONGCI2:
			nByteData[6] = 0;
			nByteData[7] = (byte) (14 * 4 + st+game.SkillIndex*4);
			break;
		case PLAYER_CHONGCI3:
			nByteData[6] = 0;
			nByteData[7] = (byte) (14 * 4 + st+game.SkillIndex*4);
			break;
		case PLAYER_FANWEI1:
			nByteData[6] = 0;
			// A SkillIndex outside 0-2 leaves the previous row in place.
			if(game.SkillIndex==0)
				nByteData[7] = (byte) (19 * 4 + st);
			else if(game.SkillIndex==1)
				nByteData[7] = (byte) (20 * 4);
			else if(game.SkillIndex==2)
				nByteData[7] = (byte) (20 * 4 + 1);
			break;
		case PLAYER_FANWEI2:
			nByteData[6] = 0;
			nByteData[7] = (byte) (18 * 4 );
			break;
		case PLAYER_FANWEI3:
			nByteData[6] = 0;
			nByteData[7] = (byte) (18 * 4 + 1+game.SkillIndex);
			break;
		case PLAYER_DAZHAO1:
			nByteData[6] = 0;
			if(game.SkillIndex==0)
				nByteData[7] = (byte) (20 * 4 + st+3);
			else if(game.SkillIndex==1)
				nByteData[7] = (byte) (21 * 4 +3);
			else if(game.SkillIndex==2)
				nByteData[7] = (byte) (22 * 4);
			else
				nByteData[7] = (byte) (22 * 4 + 1);
			break;
		case PLAYER_DAZHAO2:
			nByteData[6] = 0;
			nByteData[7] = (byte) (22 * 4 + 2);
			break;
		case PLAYER_DAZHAO3:
			nByteData[6] = 0;
			nByteData[7] = (byte) (22 * 4 + 3);
			break;
		case PLAYER_DAZHAO4:
			nByteData[7] = (byte) (22 * 4 + 1);
			break;
		case PLAYER_DAZHAO5:
			nByteData[6] = 0;
			nByteData[7] = (byte) (22 * 4 + 2);
			break;
		// Every pet skill uses row 8.
		case PET_FENGNU :
		case PET_LEIBAO :
		case PET_NEIHEBAO :
		case PET_FENGLINGFEIDAO :
			nByteData[6] = 0;
			nByteData[7] = (byte) (2 * 4);
			break;
		case NPC_DIANSHI2:
			nByteData[6] = 0;
			nByteData[7] = 38;
			break;
		case NPC_DIANSHI4:
			nByteData[6] = 0;
			nByteData[7] = 26;
			break;
		case NPC_SHUNYI2:
			nByteData[6] = 0;
			nByteData[7] = 22;
			break;
		// Unknown codes fall back to the idle row for st and clear the combo stage.
		default:
			nByteData[12] = 0;
			nByteData[6] = 0;
			nByteData[7] = (byte) st;
			break;
			}
		}
	}

	/**
	 * Either loads stats from row na of the character table (Upgrade false) or applies one
	 * level-up (Upgrade true). Placeholders and class 50 objects are left unchanged. nv is the
	 * level to set; np is not read.
	 */
	void setLevel(int nv, int na, int np, boolean Upgrade) {
		if (nDrawPos == null || ((nObjSpeed >> 4) & 0x3f) == 50)
			return;
		this.nShortData[25] = (short) nv;
		if (!Upgrade) {
			// A level of 0 or less is taken from the player's level plus getRand(5) - 1, then
			// clamped to 1-99.
			if (nShortData[25] <= 0) {
				this.nShortData[25] = game.player.nShortData[25];
				this.nShortData[25] += (game.getRand(5) - 1);
				if (nShortData[25] < 1)
					this.nShortData[25] = 1;
				else if (nShortData[25] > 99)
					this.nShortData[25] = 99;
			}
			enemyID = (short) na;
			// Columns 12 and 13 give the frame-delay factor and the step length. The copies in
			// nByteData[31] and [32] let the status timers halve these values and restore them
			// later.
			nByteData[74] = (byte) game.disp.vecGetSetData(game.disp.nCharacterData, na, 11, 0, null, false);
			nByteData[75] = (byte) game.disp.vecGetSetData(game.disp.nCharacterData, na, 12, 0, null, false);
			nByteData[31] = nByteData[75];
			nByteData[22] = (byte) game.disp.vecGetSetData(game.disp.nCharacterData, na, 13, 0, null, false);
			nByteData[32] = nByteData[22];
			nByteData[30] = 0;

			// The player reads 8 equipment ids from columns 14-21. Bytes above 127 come back
			// negative and are shifted into 0-255, so -56 becomes 200.
			if (nByteData[13] == 1) {
				for (int b = 0; b < 8; b++) {

					nShortData[b + 15] = (short) game.disp.vecGetSetData(game.disp.nCharacterData, na, b + 14, 0, null,
							false);
					if (nShortData[b + 15] < 0) {
						nShortData[b + 15] = (short) (nShortData[b + 15] + 256);
					}
				}
			} else {
				// Other objects read four drop entries of three columns each, starting at column
				// 14. Each entry gives an id for nByteData[50+b], an item for nShortData[16+b] and
				// a chance for nByteData[15+b].
				nByteData[49] = 5;
				nByteData[14] = 50;
				this.nShortData[15] = (short) game.disp.vecGetSetData(game.disp.nCharacterData, na, 3, 0, null, false);
				for (int b = 0; b < 4; b++) {
					byte biaoID = (byte) game.disp.vecGetSetData(game.disp.nCharacterData, na, b * 3 + 14, 0, null,
							false);
					short itemID = (byte) game.disp.vecGetSetData(game.disp.nCharacterData, na, b * 3 + 15, 0,
							null, false);
					if (itemID < 0)
						itemID = (short) (itemID + 256);
					byte pro = (byte) game.disp.vecGetSetData(game.disp.nCharacterData, na, b * 3 + 16, 0, null, false);
					nByteData[b + 50] = biaoID;
					nByteData[b + 15] = pro;
					this.nShortData[b + 16] = itemID;
				}

			}

			// Splits column 1 into four decimal digits, highest first: 1234 gives
			// nByteData[23..26] = 1, 2, 3, 4. nByteData[25] later selects the bar shown when hit,
			// and nByteData[26] decides whether heavy knockback applies.
			short nValue = (short) game.disp.vecGetSetData(game.disp.nCharacterData, na, 1, 0, null, false);
			int ab = 1000;
			for (int b = 0; b < 4; b++) {
				nByteData[b + 23] = (byte) (nValue / ab);
				nValue -= nByteData[b + 23] * ab;
				ab /= 10;
			}
			nByteData[39] = nByteData[24];

			// Column 28 holds five '%'-separated groups of '/'-separated numbers. Group 0 lists
			// attack ids, and each id's record in nAttackData has 14 '%'-separated fields. An
			// nAttack row gets that record's first field, one value from each of groups 1-4, then
			// the other 13 fields. An empty string leaves nAttack as it was.
			String[] strTxtAttack = { "" };
			game.disp.vecGetSetData(game.disp.nCharacterData, na, 28, 0, strTxtAttack, false);
			String[] strTemp1;
			if (!strTxtAttack[0].equals("")) {
				strTxtAttack = MainDisp.splitString(strTxtAttack[0], '%');
				String[] strTemp0 = MainDisp.splitString(strTxtAttack[0], '/');
				strTemp1 = MainDisp.splitString(strTxtAttack[1], '/');
				String[] strTemp2 = MainDisp.splitString(strTxtAttack[2], '/');
				String[] strTemp3 = MainDisp.splitString(strTxtAttack[3], '/');
				String[] strTemp4 = MainDisp.splitString(strTxtAttack[4], '/');
				String[] strTxt0 = { "" };
				nAttack = new byte[strTemp0.length][18];
				for (int i = 0; i < strTemp0.length; i++) {
					game.disp.vecGetSetData(game.disp.nAttackData, Integer.parseInt(strTemp0[i]), 0, 0, strTxt0, false);
					strTxt0 = MainDisp.splitString(strTxt0[0], '%');
					nAttack[i][0] = (byte) Integer.parseInt(strTxt0[0]);
					nAttack[i][1] = (byte) Integer.parseInt(strTemp1[i]);
					nAttack[i][2] = (byte) Integer.parseInt(strTemp2[i]);
					nAttack[i][3] = (byte) Integer.parseInt(strTemp3[i]);
					nAttack[i][4] = (byte) Integer.parseInt(strTemp4[i]);
					nAttack[i][5] = (byte) Integer.parseInt(strTxt0[1]);
					nAttack[i][6] = (byte) Integer.parseInt(strTxt0[2]);
					nAttack[i][7] = (byte) Integer.parseInt(strTxt0[3]);
					nAttack[i][8] = (byte) Integer.parseInt(strTxt0[4]);
					nAttack[i][9] = (byte) Integer.parseInt(strTxt0[5]);
					nAttack[i][10] = (byte) Integer.parseInt(strTxt0[6]);
					nAttack[i][11] = (byte) Integer.parseInt(strTxt0[7]);
					nAttack[i][12] = (byte) Integer.parseInt(strTxt0[8]);
					nAttack[i][13] = (byte) Integer.parseInt(strTxt0[9]);
					nAttack[i][14] = (byte) Integer.parseInt(strTxt0[10]);
					nAttack[i][15] = (byte) Integer.parseInt(strTxt0[11]);
					nAttack[i][16] = (byte) Integer.parseInt(strTxt0[12]);
					nAttack[i][17] = (byte) Integer.parseInt(strTxt0[13]);

				}
			}
			// The holder array is reused for the skills column, so its first slot is cleared
			// before the next read.
			strTxtAttack[0] = "";
			// Column 29 reads like "2/4%1/3": skill ids, then their levels in the same order, so
			// skill 2 is at level 1 and skill 4 at level 3. The id indexes nSkill directly and
			// must be below 45.
			game.disp.vecGetSetData(game.disp.nCharacterData, na, 29, 0, strTxtAttack, false);
			if (!strTxtAttack[0].equals("")) {
				strTxtAttack = MainDisp.splitString(strTxtAttack[0], '%');
				String[] strTemp = MainDisp.splitString(strTxtAttack[0], '/');
				strTemp1 = MainDisp.splitString(strTxtAttack[1], '/');
				byte id;
				for (int i = 0; i < strTemp.length; i++) {
					id = (byte) Integer.parseInt(strTemp[i]);
					nSkill[id][0] = gamedata.SkillType(id);
					nSkill[id][1] = (byte) Integer.parseInt(strTemp1[i]);
					nSkill[id][3] = (byte) game.disp.vecGetSetData(game.disp.nSkillData, id, 1, 0, null, false);
					byte kec = (byte) game.disp.vecGetSetData(game.disp.nSkillData, id, 4, 0, null, false);
					nSkill[id][2] = nSkill[id][4] = kec;

				}
			}
			// Column 2 becomes maximum hit points in nIntData[1]. Columns 3-6 go to
			// nShortData[6..9].
			for (int b = 0; b < 5; b++) {
				if (b == 0) {
					nIntData[1] = game.disp.vecGetSetData(game.disp.nCharacterData, na, b + 2, 0, null, false);
				} else {
					nShortData[b + 5] = (short) game.disp.vecGetSetData(game.disp.nCharacterData, na, b + 2, 0, null,
							false);
				}
			}
			nShortData[24] = (short) game.disp.vecGetSetData(game.disp.nCharacterData, na, 7, 0, null, false);
			nShortData[10] = (short) game.disp.vecGetSetData(game.disp.nCharacterData, na, 8, 0, null, false);
			nShortData[12] = (short) game.disp.vecGetSetData(game.disp.nCharacterData, na, 10, 0, null, false);
			if (nByteData[13] == 1) {

				// Seeds each of the player's equipment rows from the id in nShortData[15+i]. Table
				// rows are addressed as id - 1.
				for (int i = 0; i < game.player.nFurnishment.length; i++) {

					game.player.nFurnishment[i][0] = game.player.nShortData[i + 15];
					game.player.nFurnishment[i][1] = 0;
					game.player.nFurnishment[i][2] = 1;
					game.player.nFurnishment[i][3] = (short) game.disp.vecGetSetData(game.disp.nFurnishmentData,
							game.player.nShortData[i + 15] - 1, 1, 0, null, false);
					game.player.nFurnishment[i][4] = 0;
					game.player.nFurnishment[i][5] = 0;
					game.player.nFurnishment[i][6] = 0;
					game.player.nFurnishment[i][7] = 0;
					game.player.nFurnishment[i][8] = 0;
					game.player.nFurnishment[i][9] = 0;
					game.player.nFurnishment[i][10] = (short) game.disp.vecGetSetData(game.disp.nFurnishmentData,
							game.player.nShortData[i + 15] - 1, 14, 0, null, false);
					game.player.nFurnishment[i][11] = (short) game.disp.vecGetSetData(game.disp.nFurnishmentData,
							game.player.nShortData[i + 15] - 1, 22, 0, null, false);
				}
				// Adds each equipped item's bonuses: column 7 to nShortData[12] and column 6 to
				// nShortData[23], then the bitmask bonuses below.
				for (int w = 0; w < 8; w++) {
					if (nShortData[w + 15] != 0) {
						short nSave = (short) game.disp.vecGetSetData(game.disp.nFurnishmentData,
								nShortData[w + 15] - 1, 2, 0, null, false);
						// nAttAdd
						short ne = (short) game.disp.vecGetSetData(game.disp.nFurnishmentData,
								nShortData[w + 15] - 1, 7, 0, null, false);
						nShortData[12] += ne;
						// nMagAdd
						short nb = (short) game.disp.vecGetSetData(game.disp.nFurnishmentData,
								nShortData[w + 15] - 1, 6, 0, null, false);
						nShortData[23] += nb;
						byte nWhichOne = 0;
						// 加一
						if (nSave > 0) {

							for (int z = 0; z < 5; z++) {
								if (((nSave >> z) & 1) == 1) {
									short nu = (short) game.disp.vecGetSetData(game.disp.nFurnishmentData,
											nShortData[w + 15] - 1, nWhichOne + 3, 0, null, false);

									nShortData[z + 5] += nu;
									if (z == 0) {
										nIntData[1] += nu;
									}
									nWhichOne++;
								}

							}

						}
						// 加二
						nSave = (short) game.disp.vecGetSetData(game.disp.nFurnishmentData, nShortData[w + 15] - 1, 8,
								0, null, false);
						// Same scheme with the mask in column 8 and values from column 9 on, added
						// into nEspecial[0..7].
						if (nSave > 0) {
							nWhichOne = 0;
							for (int b = 0; b < 8; b++) {
								if (((nSave >> b) & 1) == 1) {
									short nu = (short) game.disp.vecGetSetData(game.disp.nFurnishmentData,
											nShortData[w + 15] - 1, nWhichOne + 9, 0, null, false);
									nEspecial[b] += nu;
									nWhichOne++;
								}
							}
						}
					}
				}
				// Suit
				byte tz1 = 0, tz2 = 0, tz3 = 0, tz4 = 0;
				// Suit bonuses. For each suit id in column 17, count the equipped pieces with that
				// id. If the count reaches the threshold in column 16 of the first such piece,
				// every matching piece adds its column-18 mask bonuses (values from column 19)
				// into nEspecial. tz1-tz4 remember suits already handled so that a suit is not
				// applied twice.
				byte tzID, tzNum, value;
				for (int w = 0; w < 8; w++) {
					tzID = (byte) game.disp.vecGetSetData(game.disp.nFurnishmentData, nShortData[w + 15] - 1, 17, 0,
							null, false);
					value = (byte) game.disp.vecGetSetData(game.disp.nFurnishmentData, nShortData[w + 15] - 1, 16, 0,
							null, false);
					if (tzID > 0 && tz1 != tzID && tz2 != tzID && tz3 != tzID && tz4 != tzID) {
						if (tz1 == 0) {
							tz1 = tzID;
						} else if (tz2 == 0) {
							tz2 = tzID;
						} else if (tz3 == 0) {
							tz3 = tzID;
						} else if (tz4 == 0) {
							tz4 = tzID;
						}
						tzNum = 0;
						for (int x = 0; x < 8; x++) {
							if (game.disp.vecGetSetData(game.disp.nFurnishmentData, nShortData[x + 15] - 1, 17, 0, null,
									false) == tzID)
								tzNum++;
						}

						if (tzNum >= value) {

							for (int y = 0; y < 8; y++) {
								if (game.disp.vecGetSetData(game.disp.nFurnishmentData, nShortData[y + 15] - 1, 17, 0,
										null, false) == tzID) {
									short nSave = (short) game.disp.vecGetSetData(game.disp.nFurnishmentData,
											nShortData[y + 15] - 1, 18, 0, null, false);
									if (nSave > 0) {
										byte nWhichOne = 0;
										for (int b = 0; b < 8; b++) {
											if (((nSave >> b) & 1) == 1) {
												short nu = (short) game.disp.vecGetSetData(game.disp.nFurnishmentData,
														nShortData[y + 15] - 1, nWhichOne + 19, 0, null, false);
												nEspecial[b] += nu;
												nWhichOne++;
											}
										}
									}
								}
							}
						}
					}
				}

			} else {
				// Non-player objects take this value from column 9 instead of from equipment.
				nShortData[11] = (short) game.disp.vecGetSetData(game.disp.nCharacterData, na, 9, 0, null, false);
			}
			nShortData[14] = (short) game.disp.vecGetSetData(game.disp.nCharacterData, na, 26, 0, null, false);
			Critical = (byte) game.disp.vecGetSetData(game.disp.nCharacterData, na, 27, 0, null, false);
			// A freshly loaded object starts with full hit points and a full pool.
			this.nIntData[0] = this.nIntData[1];
			nShortData[4] = nShortData[6];
		} else {
			// Level-up path: above 99 the level is capped. Otherwise titles 10-15 are checked, and
			// the selected character's growth row raises both maxima and refills them. It also
			// adds to the player's nShortData[7], [8], [9] and [24].
			if (this.nShortData[25] > 99) {
				this.nShortData[25] = 99;
			} else {
				game.CheckTitleLevel(10, true);
				game.CheckTitleLevel(11, true);
				game.CheckTitleLevel(12, true);
				game.CheckTitleLevel(13, true);
				game.CheckTitleLevel(14, true);
				game.CheckTitleLevel(15, true);
				this.nIntData[1] += game.PlayerUpdatePoint[game.SelectPlayer][4];
				this.nShortData[6] += game.PlayerUpdatePoint[game.SelectPlayer][5];
				this.nIntData[0] = this.nIntData[1];
				this.nShortData[4] = this.nShortData[6];
				game.player.nShortData[7] += game.PlayerUpdatePoint[game.SelectPlayer][0];
				game.player.nShortData[8] += game.PlayerUpdatePoint[game.SelectPlayer][1];
				game.player.nShortData[9] += game.PlayerUpdatePoint[game.SelectPlayer][2];
				game.player.nShortData[24] += game.PlayerUpdatePoint[game.SelectPlayer][3];
			}
		}
	}

	/**
	 * Places the object at grid cell (px, py), which also becomes its start cell, and computes its
	 * pixel position. With nDraw set, it stores the speed bits and frames, reads the defence box
	 * from frame 0 of row 0, and takes nObjW and nObjH from that frame's rectangle. idData becomes
	 * the trigger id in nByteData[8].
	 */
	void setData(int px, int py, short[][] nDraw, int nSpeed, int idData, int idObj) {
		this.nByteData[0] = this.nByteData[2] = (byte) px;
		this.nByteData[1] = this.nByteData[3] = (byte) py;
		if (this.nByteData.length > 14) {
			// The AI target cell starts unset (-1), which NPC_MOVE treats as no target.
			this.nByteData[27] = -1;
			this.nByteData[28] = -1;
			bFullData = true;
		} else
			bFullData = false;
		bScreen = false;
		game.gridToPos(this.nByteData[2], this.nByteData[3], this.nShortData);
		nByteData[8] = (byte) idData;
		nByteData[7] = -1;
		nDrawData = -1;
		if (nDraw != null) {
			nObjSpeed = nSpeed;
			nDrawPos = nDraw;
			nDrawData = idObj;
			fillKeyFrameData(0, 0, 2);
			short[] rect = new short[4];
			short[] nd = nDrawPos[0];
			game.disp.getFrameRect(px, py, nd[0], rect, -1);
			nObjW = (short) (rect[2] - rect[0]);
			nObjH = (short) (rect[3] - rect[1]);
		}
		// Clears the reset countdown and movement flags so that a reused object keeps no stale
		// state.
		nShortData[2] = 0;
		nKeepAction = false;
		center = false;
		stop = false;
	}

	/**
	 * Sort key for drawing. Types below 2 use the pixel y. Others use grid y * 100 + 100 - grid x,
	 * so cell (3, 5) gives 597.
	 */
	int getInsertY(int nType) {
		return nType < 2 ? nShortData[1] : nByteData[1] * 100 + 100 - nByteData[0];
	}

	/**
	 * Returns whether the object should be drawn for clip, and sets bit 2 of game.bUpdate when
	 * that answer changes. Hidden drawn objects are off. Placeholders are tested by grid cell
	 * against nWorkData[2..5] with one cell of margin; others by the current frame's rectangle.
	 */
	boolean isOnScreen(short[] clip) {
		boolean bOn = !(nByteData[7] < 0 && nDrawPos != null);
		if (bOn) {
			if (nDrawPos == null)
				bOn = nByteData[0] >= game.nWorkData[2] - 1 && nByteData[0] < game.nWorkData[4] + 1
						&& nByteData[1] >= game.nWorkData[3] - 1 && nByteData[1] < game.nWorkData[5] + 1;
			else {
				short[] rect = new short[4];
				int px = nShortData[0] + game.nWorkData[6], py = nShortData[1] + game.nWorkData[7];
				short[] nd = nDrawPos[nByteData[7]];
				// The frame index is capped to the row length in case nByteData[6] is past the end
				// of a shorter row.
				int id = Math.min(nByteData[6], nd.length - 1);
				game.disp.getFrameRect(px, py, nd[id], rect, -1);
				bOn = MainDisp.isUnionRect(clip, rect);
			}
		}
		if (bScreen != bOn) {
			game.bUpdate |= 2;
			bScreen = bOn;
		}
		return bOn;
	}

	/**
	 * Returns the last row of nDrawPos, or null for placeholders.
	 */
	short[] getHeader() {
		return nDrawPos == null ? null : nDrawPos[nDrawPos.length - 1];
	}


	/**
	 * Draws the current frame at the pixel position shifted by nWorkData[6..7]. For full objects
	 * it then adds the hit-point bar, effect overlays and status icons.
	 */
	void draw(Graphics g, short[] clip) {

		// The pet is skipped unless the player's petDraw is set, and also when the player's nDraw
		// is set.
		if (this == game.pet && !game.player.petDraw)
			return;
		else if (this == game.pet && game.player.petDraw && game.player.nDraw)
			return;

		if (nByteData[7] >= 0) {
			
			int px = nShortData[0] + game.nWorkData[6], py = nShortData[1] + game.nWorkData[7];
			game.disp.drawFrame(g, nDrawPos[nByteData[7]], px, py, Math.min(nByteData[6], nDrawPos[nByteData[7]].length - 1), -1, clip);
			if (nByteData.length > 14) {
				// Shown only while beHurtTime runs on a type 2 object. The bar width scales with
				// hit points: with nObjW 41 and 50 of 200 points, 40 * 50 / 200 = 10 pixels.
				if (nByteData[25] == 2 && beHurtTime > 0) {		
					g.setColor(0x00);
					g.drawRect(px - nObjW / 2 , py - nObjH, nObjW, 4);
					g.setColor(0xff0000);
					g.fillRect(px - nObjW / 2 +1, py - nObjH + 1, (nObjW - 1) * nIntData[0] / nIntData[1], 3);
				}
				// run counts these overlay counters down. Drawing frame "length minus counter"
				// plays the effect forward: with length 6 and counter 6, frame 0 is shown.
				if (nByteData[47] > 0) {
					game.disp.drawFrame(g, game.disp.nObjPos[game.nObjItem[0][1]][1], px, py, game.disp.nObjPos[game.nObjItem[0][1]][1].length - nByteData[47], -1, clip);
				}
				int i;
				//眩晕
				if(nEspecial != null && nEspecial[9]>0){
					// Finds the class 54 effect among game.nObjItem[1], falling back to the first
					// entry if none matches. The overlays below do the same with classes 60 and
					// 61.
					int nXuanYunID=0;
					for (i = 0; i < game.nObjItem[1].length; i++) {
						int idObj = game.nObjItem[1][i];
						int nSpeed = game.disp.nObjSpeed[idObj];
						if(((nSpeed >> 4) & 0x3f)==54){
							nXuanYunID=i;
							break;
						}
					}
					game.disp.drawFrame(g, game.disp.nObjPos[game.nObjItem[1][nXuanYunID]][0], px, py-nObjH, game.nGameStatus[0], -1, clip);
				}
				//冻结
				if(nEspecial != null && nEspecial[11]>0){
					int nBingDongID=0;
					for (i = 0; i < game.nObjItem[1].length; i++) {
						int idObj = game.nObjItem[1][i];
						int nSpeed = game.disp.nObjSpeed[idObj];
						if(((nSpeed >> 4) & 0x3f)==60){
							nBingDongID=i;
							break;
						}
					}
					game.disp.drawFrame(g, game.disp.nObjPos[game.nObjItem[1][nBingDongID]][0], px, py, game.nGameStatus[0], -1, clip);
				}
				//中毒
				if(nEspecial != null && nEspecial[13]>0){
					int nZhongDuID=0;
					for (i = 0; i < game.nObjItem[1].length; i++) {
						int idObj = game.nObjItem[1][i];
						int nSpeed = game.disp.nObjSpeed[idObj];
						if(((nSpeed >> 4) & 0x3f)==61){
							nZhongDuID=i;
							break;
						}
					}
					// Flying objects get this overlay 50 pixels higher.
					if(nByteData[10] == NPC_FLY || nByteData[10] == NPC_FLYIDLE)
					game.disp.drawFrame(g, game.disp.nObjPos[game.nObjItem[1][nZhongDuID]][0], px, py-50, game.nGameStatus[0], -1, clip);
					else
						game.disp.drawFrame(g, game.disp.nObjPos[game.nObjItem[1][nZhongDuID]][0], px, py, game.nGameStatus[0], -1, clip);
				}
				// 闪避(miss)效果
				if (nByteData[48] > 0) {
					game.disp.drawFrame(g, game.disp.nObjPos[game.nObjItem[0][1]][2], px, py, game.disp.nObjPos[game.nObjItem[0][1]][2].length - nByteData[48], -1, clip);
				}
			}
		}
	}

	/**
	 * Draws the hit spark and floating damage numbers over the object. nByteData[45] picks the
	 * spark: 0 is a normal spark chosen by hitNd, 4 is the critical spark's row 0, and 5 is its
	 * row 1.
	 */
	void drawHit(Graphics g, short[] clip) {
		if (nByteData[7] >= 0) {
			int px = nShortData[0] + game.nWorkData[6], py = nShortData[1] + game.nWorkData[7];
			if (nByteData.length > 14) {
				// Objects with nByteData[25] == 4 show no spark. RunAttack also gives them no
				// numbers and adds no combo for them.
				if (nByteData[43] > 0 && nByteData[25] != 4) {
					byte nSel = 0,nd=0;
					//普通攻击
					if (nByteData[45] == 0) {
						nSel = 0;
						nd = hitNd;
					}
					//暴击
					else if (nByteData[45] == 4){
						nSel = 1;
						nd = 0;
					}
					//连击
					else if (nByteData[45] == 5){
						nSel = 1;
						nd = 1;
					}
						
					// The frame is the effect length minus the countdown in nByteData[43], so the
					// spark plays forward as run counts down.
					game.disp.drawFrame(g, game.disp.nObjPos[game.nObjItem[0][nSel]][nd], px, py - 5, game.disp.nObjPos[game.nObjItem[0][nSel]][nd].length - nByteData[43], -1, clip);
					// While the critical spark on a non-player still shows its first frame, the
					// player's drawJZXtime is set to 10.
					if(nSel==1 && this != game.player)
					if(nByteData[43] == game.disp.nObjPos[game.nObjItem[0][1]][0].length){
						game.player.drawJZXtime=10;
					}
				}
				// Each entry is {damage, frames left, prob}. A prob above 10 (critical) uses the
				// big digit set.
				if (nHurtNum != null) {
					for (int a = 0; a < nHurtNum.size(); a++) {
						int[] te = (int[]) nHurtNum.elementAt(a);
						if (te[2] > 10) {
							game.disp.Fin_drawNumber(g, game.disp.uiBigNumValue, px, py - nObjH / 2,
									((short[]) game.disp.uiBigNumValue.elementAt(1)).length - te[1], te[0] + "", clip);
						} else {
							game.disp.Fin_drawNumber(g, game.disp.uiNumValue, px, py - nObjH / 2,
									((short[]) game.disp.uiNumValue.elementAt(1)).length - te[1], te[0] + "", clip);
						}
					}
				}
			}
		}
	}

	/**
	 * Draws the extra magic row above the object: raised by its height and lowered by half a map
	 * cell. The frame index is capped to the magic row's length.
	 */
	void drawMagic(Graphics g, short[] clip) {
		if (nMagicPos != null) {
			game.disp.drawFrame(g, nMagicPos, nShortData[0] + game.nWorkData[6],
					nShortData[1] + game.nWorkData[7] - nObjH + game.gridSize[1] / 2,
					Math.min(nByteData[6], nMagicPos.length - 1), -1, clip);
		}
	}

	/**
	 * Plays emote row biaoQingId - 1 of the class 52 effect above the head, one frame per call.
	 * After the last frame all three emote fields return to 0.
	 */
	void drawBiaoQing(Graphics g, short[] clip) {
		if (biaoQingId > 0) {
			int nBiaoQingID = 0;
			for (int i = 0; i < game.nObjItem[1].length; i++) {
				int idObj = game.nObjItem[1][i];
				int nSpeed = game.disp.nObjSpeed[idObj];
				if (((nSpeed >> 4) & 0x3f) == 52) {
					nBiaoQingID = i;
					break;
				}
			}
			game.disp.drawFrame(g, game.disp.nObjPos[game.nObjItem[1][nBiaoQingID]][biaoQingId - 1],
					game.nWorkData[6] + nShortData[0], nShortData[1] + game.nWorkData[7] - nObjH, biaoQingTime, -1,
					null);
			biaoQingTime++;
			if (biaoQingTime > game.disp.nObjPos[game.nObjItem[1][nBiaoQingID]][biaoQingId - 1].length - 1) {
				biaoQingTime = 0;
				biaoQingId = 0;
				savebiaoQingId = 0;
			}
		}
	}

	

	void drawFuMo(Graphics g, short[] clip) {

	}

	/**
	 * Does nothing in this class. run calls it for objects with nByteData[13] == 1 unless
	 * nEspecial[9] or [11] is active.
	 */
	void doKey(int nKey, boolean bSet, int nPoint) {
	}

	/**
	 * Returns false in this class; run returns true from NPC_FLY whenever this returns true.
	 */
	boolean WhirlwindMove(int nClass, byte ns) {
		return false;
	}

	/**
	 * If the object has a trigger id, it queues a death trigger, sets game.disp.nSaveStatus to
	 * GS_RUN and turns on GS_TRIGGER. Then the object is idled and hidden.
	 */
	void destory() {
		if (nByteData[8] > 0) {
			GameShare triggerData = new GameShare(nByteData[8], GameShare.TRI_DEATH, game.getSetNPCStatus(-1, nByteData[8], 0, false),
					this, true);
			game.triggerVector.addElement(triggerData);
			game.disp.nSaveStatus = Games.GS_RUN;
			game.getSetStatus(0, Games.GS_TRIGGER, true);
		}
		setAction(nByteData[9], nByteData[11], NPC_IDLE);
		nByteData[7] = -1;
	}

	/**
	 * Reads the fields in the order saveGame writes them. init runs first with the saved flag, so
	 * nByteData has the right length before in.read fills it.
	 */
	void loadGame(DataInputStream in) throws Exception {
		bFullData = in.readBoolean();
		init(bFullData);
		nIntData = (int[]) game.disp.loadData(in, 0, 1);
		nShortData = (short[]) game.disp.loadData(in, 0, 2);
		nMagicPos = (short[]) game.disp.loadData(in, 0, 2);
		in.read(nByteData);
		nAttRect = (short[]) game.disp.loadData(in, 0, 2);
		in.read(nDefRect);
		nObjH = in.readShort();
		nObjW = in.readShort();
		nDrawData = in.readInt();
		nObjSpeed = in.readInt();
		if (nByteData.length > 14) {
			enemyID = in.readShort();
			nEspecial = (short[]) game.disp.loadData(in, 0, 2);
			int n = in.readInt();
			nSkill = new byte[n][6];
			for (int i = 0; i < n; i++) {
				in.read(nSkill[i]);
			}
			// Attack rows arrive as a byte count, then each row's byte length and bytes. A count
			// of 0 leaves nAttack untouched.
			int nAttackCount = in.readByte();
			if (nAttackCount != 0) {
				nAttack = new byte[nAttackCount][];
				for (int i = 0; i < nAttackCount; i++) {
					int m = in.readByte();
					nAttack[i] = new byte[m];
					in.read(nAttack[i]);
				}
			}
			Critical = in.readByte();
			SkillCDTime = in.readShort();
			SkillCDTime2 = in.readShort();
			SkillCDTime3 = in.readShort();
		}
	}

	/**
	 * Writes the object; any change here must be mirrored field for field in loadGame. The nAttack
	 * row count and row lengths are written as single bytes.
	 */
	void saveGame(DataOutputStream out) throws Exception {
		out.writeBoolean(bFullData);
		game.disp.writeData(out, nIntData, 1);
		game.disp.writeData(out, nShortData, 2);
		game.disp.writeData(out, nMagicPos, 2);
		out.write(nByteData);
		game.disp.writeData(out, nAttRect, 2);
		out.write(nDefRect);
		out.writeShort(nObjH);
		out.writeShort(nObjW);
		out.writeInt(nDrawData);
		out.writeInt(nObjSpeed);
		if (nByteData.length > 14) {
			out.writeShort(enemyID);
			game.disp.writeData(out, nEspecial, 2);
			out.writeInt(nSkill.length);
			for (int n = 0; n < nSkill.length; n++) {
				out.write(nSkill[n]);
			}
			if (nAttack == null) {
				out.writeByte(0);
			} else {
				out.writeByte(nAttack.length);
				for (int n = 0; n < nAttack.length; n++) {
					out.writeByte(nAttack[n].length);
					out.write(nAttack[n]);
				}
			}
			out.writeByte(Critical);
			out.writeShort(SkillCDTime);
			out.writeShort(SkillCDTime2);
			out.writeShort(SkillCDTime3);
		}
	}

	// 计算朝向目标点的方向: nDir[0] 主方向, nDir[4] 动作方向
	void getAutoDir(byte[] nDir, int dx, int dy) {
		// Fills nDir with directions toward pixel (dx, dy): 0 is +y, 1 is +x, 2 is -y and 3 is -x.
		// The target is first pushed ten times further away so that short distances still change
		// the grid cell; from (100, 100), target (103, 101) becomes (130, 110).
		int tx = (dx - nShortData[0]) * 10 + nShortData[0];
		int ty = (dy - nShortData[1]) * 10 + nShortData[1];
		short[] np = game.posToGrid(tx, ty, null, true);
		int gdx = np[0] - nByteData[0];
		int gdy = np[1] - nByteData[1];
		// The larger grid distance picks nDir[0]. nDir[3] is its opposite, and nDir[1] and nDir[2]
		// are the side directions.
		if (Math.abs(gdy) > Math.abs(gdx)) {
			if (gdy > 0) {
				nDir[0] = 0;
				nDir[4] = 0;
				nDir[3] = 2;
			} else {
				nDir[0] = 2;
				nDir[4] = 2;
				nDir[3] = 0;
			}
			if (gdx > 0) {
				nDir[1] = 1;
				nDir[2] = 3;
				// When nByteData[23] == 3, moving -y with positive dx shows row direction 1, and
				// moving +y with dx of 0 or less shows 3.
				if (nByteData[23] == 3 && nDir[0] == 2) {
					nDir[4] = 1;
				}
			} else {
				nDir[1] = 3;
				nDir[2] = 1;
				if (nByteData[23] == 3 && nDir[0] == 0) {
					nDir[4] = 3;
				}
			}
		} else {
			if (gdx > 0) {
				nDir[0] = 1;
				nDir[4] = 1;
				nDir[3] = 3;
			} else {
				nDir[0] = 3;
				nDir[4] = 3;
				nDir[3] = 1;
			}
			if (gdy > 0) {
				nDir[1] = 0;
				nDir[2] = 2;
			} else {
				nDir[1] = 2;
				nDir[2] = 0;
			}
		}
	}

	/**
	 * Returns whether obj is inside a zone nr steps of 24 pixels long, with 12 pixels of slack. dr
	 * 1 is a strip ahead along the facing nByteData[9], dr 2 a strip both ways, dr 4 a small
	 * diamond and dr 5 a diamond of radius nr * 24 + 12; any other dr gives false. Example: dr 1,
	 * facing 0, nr 2 accepts dx in -12..12 and dy in 0..60.
	 */
	boolean isOnRange(XObj obj, int dr, int nr) {
		boolean z = false;
		int dx = obj.nShortData[0] - nShortData[0];
		int dy = obj.nShortData[1] - nShortData[1];
		int nDir = nByteData[9];
		int hr = 12;
		int range = nr * 24;
		switch (dr) {
		case 1:
			switch (nDir) {
			case 0:
				if (!(dx >= -hr && dx <= hr && dy >= 0 && dy <= range + hr))
					return z;
				break;
			case 1:
				if (!(dy >= -hr && dy <= hr && dx >= 0 && dx <= range + hr))
					return z;
				break;
			case 2:
				if (!(dx >= -hr && dx <= hr && dy <= 0 && dy >= -range - hr))
					return z;
				break;
			case 3:
				if (!(dy >= -hr && dy <= hr && dx <= 0 && dx >= -range - hr))
					return z;
				break;
			default:
				break;
			}
			break;
		case 2:
			switch (nDir) {
			case 0:
			case 2:
				if (!(dx >= -hr && dx <= hr && dy >= -range - hr && dy <= range + hr))
					return z;
				break;
			case 1:
			case 3:
				if (!(dy >= -hr && dy <= hr && dx >= -range - hr && dx <= range + hr))
					return z;
				break;
			default:
				break;
			}
			break;
		// The Manhattan limit of 24 decides this case; the range term only narrows it when nr is
		// 0.
		case 4:
			if (!(Math.abs(dx) + Math.abs(dy) <= 24 && Math.abs(dx) <= range + hr && Math.abs(dy) <= 24))
				return z;
			break;
		case 5:
			if (Math.abs(dx) + Math.abs(dy) > range + hr)
				return z;
			break;
		default:
			return z;
		}
		return true;
	}

	/**
	 * npc对象运行方法
	 */
	boolean run(int nKey, int nPoint) {
		// Per-call update. It advances the frame when the delay has passed and ticks overlays,
		// status timers, cooldowns and awakening. Then it handles the current action; bOver is
		// true on the call where a row wraps to frame 0. Returns true only after a player move
		// meets a placeholder or a firing trigger, or when WhirlwindMove says so.
		int nClass = (nObjSpeed >> 4) & 0x3f, i;
		boolean bSet = false;
		boolean bOver = false;
		boolean bDraw = nByteData[7] >= 0 && this.nDrawPos != null;
		if (bDraw) {
			// change counts calls modulo 126 and is zeroed at each frame step, so change % delay
			// measures calls since the last step.
			change++;
			change %= 126;
			int nSpeed = nObjSpeed & 0xf;
			// Class 50 objects skip all timers and use the low nibble of nObjSpeed as their frame
			// delay.
			if (nClass != 50) {
				// 碰撞攻击特效绘制
				if (nByteData[43] > 0) {
					nByteData[43]--;
					// On the call after a critical spark starts, the screen shakes for 3 and
					// game.nCritical is cleared.
					if (nByteData[45] == 4
							&& nByteData[43] == game.disp.nObjPos[game.nObjItem[0][1]][0].length - 1) {
						game.bufferMap.cntVibrate = 3;
						game.bufferMap.cntModel = 0;
						game.nCritical = false;
					}

				}
				if (nByteData[47] > 0) {
					nByteData[47]--;
				}
				if (nByteData[48] > 0) {
					nByteData[48]--;
				}
				
				// When the hurt display ends on a boss, its bar is hidden.
				if(beHurtTime>0){
					beHurtTime--;
					if(beHurtTime==0 && nByteData[25] == 3)
						game.player.drawBossLife=false;
				}
				// Poison drains 2% of maximum hit points whenever nGameStatus[0] is a multiple of
				// 60, e.g. 10 of 500, and can kill.
				if(game.nGameStatus[0]%60==0){
					if(nEspecial[13]>0){
						nIntData[0]-=nIntData[1]*2/100;
						if(nIntData[0]<=0){
							nIntData[0]=0;
							nByteData[46] = 7;
							death = true;
							setAction(nByteData[9], nByteData[11], NPC_DEATH);
						}
					}
				}
				
				// Status timers, cooldowns and awakening advance only when nGameStatus[0] is even.
				if(game.nGameStatus[0]%2==0){ 
					
					for (i = 0; i < 6; i++) {
						if(nEspecial[i+8]>0){
							if(i==0){
								// While nEspecial[8] runs, the frame-delay factor is halved; while
								// nEspecial[10] runs, the step length is halved. Both values
								// return to their saved copies when the timer ends.
								nByteData[75]=(byte) (nByteData[31]/2);
								nByteData[22]=nByteData[32];
							}else if(i==2){
								nByteData[22]=(byte) (nByteData[32]/2);
							}
							nEspecial[i+8]--;
							if(nEspecial[i+8]<=0){
								if(i==0||i==2){
									nByteData[75]=nByteData[31];
									nByteData[22]=nByteData[32];
								}
							}
							
						}
					}
					if(SkillCDTime>0){
						SkillCDTime--;
						if(SkillCDTime<=0){
							SkillCDTime=0;
						}
					}
					if(SkillCDTime2>0){
						SkillCDTime2--;
						if(SkillCDTime2<=0){
							SkillCDTime2=0;
						}
					}
					if(SkillCDTime3>0){
						SkillCDTime3--;
						if(SkillCDTime3<=0){
							SkillCDTime3=0;
						}
					}
					
					// 觉醒逻辑
					if (isJueXing) {
						// Awakening pays the skill-table cost from nShortData[4] each time the
						// interval reaches 0. It ends when the pool cannot pay or the time runs
						// out.
						if (nJueXingInterval > 0 && nJueXingTime > 0) {
							nJueXingInterval--;
							nJueXingTime--;
							if (nJueXingTime <= 0) {
								nJueXingInterval = 0;
								nJueXingTime = 0;
								isJueXing = false;
							}
							if (nJueXingInterval <= 0 && nJueXingTime > 0) {
								if (nShortData[4] >= game.disp.vecGetSetData(game.disp.nSkillData, 0, 3, 0, null, false)) {
									nJueXingInterval = 50;
									nShortData[4] -= game.disp.vecGetSetData(game.disp.nSkillData, 0, 3, 0, null, false);
								} else {
									nJueXingInterval = 0;
									nJueXingTime = 0;
									isJueXing = false;
								}

							}
						}

					}
				
				}
				
				// Damage numbers count down and are removed at 0. The index steps back after a
				// removal so the next entry is not skipped.
				if(nHurtNum!=null && nHurtNum.size()!=0){
					for (int a = 0; a < nHurtNum.size(); a++) {
						int[] te = (int[]) nHurtNum.elementAt(a);
						if (te[1] > 0) {
							te[1]--;
							if (te[1] <= 0) {
								 nHurtNum.removeElementAt(a);
								 a--;
							}
						}
					}
				}
				
					// The frame delay is nFreq * nByteData[75]; with 2 and 3 the frame advances
					// every 6 calls. A delay below 2 advances on every call.
					nSpeed=nFreq*nByteData[75];
			}
			if (nSpeed < 2 || change % nSpeed == 0) {
				change = 0;
				// A magic row longer than the body row extends the action to its length.
				int nMax = nDrawPos[nByteData[7]].length;
				if (nMagicPos != null && nMax < nMagicPos.length) {
					nMax = nMagicPos.length;
				}
				if (nByteData[6] + 1 < nMax) {
					// HitDelayTime starts at 0 on a hit, so the next frame step takes it below 0
					// and clears HitDelay.
					if(HitDelayTime>=0){
						HitDelayTime--;
						if(HitDelayTime<0){
							HitDelayTime=0;
							HitDelay=false;
						}
					}
					if(!HitDelay){
						nByteData[6]++;
						if (nMagicPos != null && nByteData[6] == (nMagicPos.length * 2 / 3)) {
						}
					}
				} else {
					// At the end of a row the frame wraps and bOver is set. While game.inActivity
					// is set, the object holds its last frame instead.
					if (!game.inActivity) {
						nByteData[6] = 0;
						bOver = true;
					} else
						nKeepAction = true;
				}
				// Reloads the frame delay from the new frame.
				if (nByteData[6] < nDrawPos[nByteData[7]].length)
					fillKeyFrameData(nByteData[7], nByteData[6], 0);
				game.bUpdate |= 1;
				bSet = true;
			}
		}
		switch (nByteData[10]) {
		case NPC_IDLE: // 等待
			if (nByteData[4] > 0)
				nByteData[4]--;
			// When an idle row ends, AI objects (class above 1) ask aiMove for the next action.
			if (bOver) {
				if (nClass > 1) {
					gameshare.aiMove(this, 0, 0, nClass);
				}
				nKeepAction = true;
			}
			break;
		case NPC_MOVE: // 移动
			if (this.nDrawPos != null) {
				byte nsts = 0;
				byte[] nDir = new byte[5];
				short[] C_nTempShort = new short[2];
				boolean Exai = false;
				
				// Path following: steer toward the first point and drop it once within one step on
				// both axes. When the path empties, the player goes idle or lands from flight.
				if (npcPath != null && npcPath.size() > 0) {
					short nTempb[] = (short[]) npcPath.firstElement();
					game.gridToPos(nTempb[0], nTempb[1], C_nTempShort);
					if (Math.abs(nShortData[0] - C_nTempShort[0]) <= nByteData[22]
							&& Math.abs(nShortData[1] - C_nTempShort[1]) <= nByteData[22]) {
						npcPath.removeElement(nTempb);
					}
					else{
						getAutoDir(nDir, C_nTempShort[0], C_nTempShort[1]);
						nByteData[9] = nDir[0];
						if(isfly)
							nByteData[7] = (byte) (nDir[4]+FlyIndex);
						else
							nByteData[7] = (byte) (nDir[4]+4);
						// The sub-direction is the row modulo 4.
						nByteData[11] = (byte) (nByteData[7] % 4);
							game.gameshare.MoveException(this);
					}
					if (npcPath.size() == 0) {
						if (nClass == 1){
							if(isfly){
								isfly=false;
								setAction(nByteData[9], nByteData[11], NPC_FLYIDLE);
							}else
								setAction(nByteData[9]%4, nByteData[11], NPC_IDLE);
						}
						nsts = 1;
						nByteData[40] = 0;
					}
				} else if (nClass > 1){
					// An AI object with no target cell goes idle, asks aiMove for a new plan and
					// returns false for this call.
					if (nByteData[27] == -1 || nByteData[28] == -1) {
						nsts = 1;
						setAction(nByteData[9]%4, nByteData[11], NPC_IDLE);		
						gameshare.aiMove(this, 1, nsts, nClass);
						game.bUpdate |= 2;
						return false;
					}
					game.gridToPos(nByteData[27], nByteData[28], C_nTempShort);
					// Reaching the target cell within one step clears it and reports status 1 to
					// aiMove.
					if (Math.abs(nShortData[0] - C_nTempShort[0]) <= nByteData[22]
							&& Math.abs(nShortData[1] - C_nTempShort[1]) <= nByteData[22]) {
						if (nClass > 1) {
							nByteData[27] = -1;
							nByteData[28] = -1;
							nsts=1;
							nByteData[40] = 0;
						}
					} else {
						getAutoDir(nDir, C_nTempShort[0], C_nTempShort[1]);
						nByteData[9] = nDir[0];
						nByteData[7] = (byte) (nDir[4]+4);
						nByteData[11] = (byte) (nByteData[7] % 4);
						game.gameshare.MoveException(this);
					}
				}
				// Takes one step of nByteData[22] pixels along nByteData[9]. game.passAble returns
				// an XObj for the new spot, or null when the move can apply.
				short[] np = game.getNewPos(nShortData[0], nShortData[1], nByteData[22], nByteData[9]);
				short nx = np[0], ny = np[1];
				XObj k = game.passAble(nx, ny, ((nObjSpeed >> 16) & 0xff), ((nObjSpeed >> 24) & 0xff), this, true, null, 3);
				if (k != null && k != this) {
					// For the player, meeting a placeholder returns true at once. Meeting an
					// object whose TRI_ON trigger fires queues that trigger and returns true. AI
					// objects blocked by a drawn object add bit 2 to the status sent to aiMove.
					if (nClass == 1) {
						if (k.nDrawPos == null)
							return true;
						else if (k.runTrigger(GameShare.TRI_ON, 0)) {
							GameShare triggerData = new GameShare(k.nByteData[8], GameShare.TRI_ON,
									game.getSetNPCStatus(-1, k.nByteData[8], 0, false), k);
							game.triggerVector.addElement(triggerData);
							game.disp.nSaveStatus = Games.GS_RUN;
							game.getSetStatus(0, Games.GS_TRIGGER, true);
							return true;
						}
					} else {
						if(k.nDrawPos != null){
							nsts |= 2;
							Exai=true;
							gameshare.aiMove(this, 1, nsts, nClass);
						}
					}
					if (k.nDrawPos == null) {
						k = null;
					}
				} else {
					// passAble returned this object itself. AI objects still report a block. The
					// player is instead nudged half a step along game.player.nAutoDir, which is
					// then cleared.
					if (k != null) {
						if (nClass > 1) {
							nsts |= 2;
							Exai=true;
							gameshare.aiMove(this, 1, nsts, nClass);
						} else if (game.player.nAutoDir >= 0) {
							offsetMove(nByteData[22] / 2, game.player.nAutoDir);
							game.player.nAutoDir = -1;
						}
					}
				}
				// The step is applied only when nothing blocks it; placeholders were cleared
				// above, so they do not block AI objects. The grid cell is updated from the new
				// pixel position.
				if (k == null) {
					nShortData[0] = nx;
					nShortData[1] = ny;
					short[] ps = game.posToGrid(nShortData[0], nShortData[1], null, true);
					nByteData[0] = (byte) ps[0];
					nByteData[1] = (byte) ps[1];
					game.bUpdate |= 2;
				}
				if (nClass > 1) {
					if (center && game.ScreenCenter) {
						game.bufferMap.PlayerCenter(this);
					}
					// On even frames, AI objects that did not already call aiMove in this call
					// report their status.
					if(nByteData[6]%2==0)
						if(!Exai)
					gameshare.aiMove(this, 1, nsts, nClass);
				}
			}
			break;
		case NPC_COLLECTION: // 收集
			bSet = false;
			// When the collection row ends, the player's Collection runs, the collected object is
			// hidden and this one goes idle.
			if (bOver) {
				game.player.Collection();
				game.player.obj.nByteData[7] = -1;
				setAction(nByteData[9], nByteData[11], NPC_IDLE);
			}
			break;
		case NPC_ATTACK: // 攻击
			bSet = false;
			// Damage is dealt only on frames whose key data yield an attack rectangle (bit value 2
			// from fillKeyFrameData), and only on calls where the frame delay has elapsed.
			if (nByteData[6] != 0 && (fillKeyFrameData(nByteData[7], nByteData[6], 1) >> 1 & 1) == 1) {
				for (i = 0; i < nAttRect.length / 4; i++) {
					short[] rect = new short[4];
					rect[0] = (short) (nAttRect[i * 4 + 0] + nShortData[0]);
					rect[1] = (short) (nAttRect[i * 4 + 1] + nShortData[1]);
					rect[2] = (short) (nAttRect[i * 4 + 2] + nShortData[0]);
					rect[3] = (short) (nAttRect[i * 4 + 3] + nShortData[1]);

					int nSpeed = nFreq*nByteData[75];
					if (nSpeed < 2 || change % nSpeed == 0) {
						if (!HitDelay)
						RunAttack(rect, NPC_ATTACK,attackType);
					}
				}

			}
			if (bOver) {
				if (nClass > 1) {
					gameshare.aiMove(this, 3, 0, nClass);
				} else{
					// The player chains the next combo stage when nByteData[12] is non-zero and
					// nActSwit is clear; otherwise it goes idle.
					if(nByteData[12] != 0 && !game.player.nActSwit)
						setAction(nByteData[9], nByteData[11],NPC_ATTACK);
					else
						setAction(nByteData[9], nByteData[11], NPC_IDLE);
				}
				nKeepAction = true;
			}
			
			break;
		case NPC_FREEZ: // 冻结
			if (bOver && nClass > 1) {
				gameshare.aiMove(this, 4, 0, nClass);
			}
			break;
		case NPC_DEATH: // 死亡
			bSet = false;
			if (bOver) {
				// At the end of the death row, the status timers are cleared and the object is
				// destroyed and hidden. For non-player objects outside an activity, loot drops,
				// experience is awarded and kill titles are checked.
				if (nByteData[13] == 1) {
					nByteData[6] = 4;
				}
				death = false;
				nEspecial[9] = 0;
				nEspecial[11] = 0;
				nEspecial[13] = 0;
				beHurtTime = 0;
				if (nByteData[25] == 3)
					game.player.drawBossLife = false;
				this.destory();
				if (nByteData[13] != 1 && !game.bActivity) {
					gamedata.ObjDownGoods(this);//掉落
					game.player.addExp(nShortData[14], false);
					game.killEnemy++;
					game.CheckTitleLevel(0, true);
					game.CheckTitleLevel(1, true);
					game.CheckTitleLevel(2, true);
					game.CheckTitleLevel(3, true);
					game.CheckTitleLevel(4, true);
				}
				nKeepAction = true;
			}
			break;
		case NPC_MAGIC: // 魔法
			bSet = false;
			// The spell is cast on frame 2 using skill nByteData[44]. A positive nByteData[42]
			// continues into NPC_PRAYER, which waits until it falls to 0.
			if (nByteData[6] == 2) {
				int Speed = nFreq*nByteData[75];
				if (Speed < 2	|| change % Speed == 0) {
					 gamedata.Fin_CreatMagic(nShortData[0],
					 nShortData[1],nByteData[9], nSkill[nByteData[44]][3]
					 ,nByteData[44],this);
				}
			}
			if (bOver) {
				if(nByteData[42] > 0){
					setAction(nByteData[9], nByteData[11],NPC_PRAYER);
					break;
				}
				setAction(nByteData[9], nByteData[11], NPC_IDLE);
			}
			break;
		case NPC_WARILY: // 防备
			if (nByteData[4] > 0)
				nByteData[4]--;
			if (bOver && nClass > 1) {
				gameshare.aiMove(this, 7, 0, nClass);
			}
			break;
		case NPC_HURT: // 受伤
			bSet = false;
			if (nByteData[6] != 0) {
				int nSpeed = nFreq*nByteData[75];
				if (nSpeed < 2 || change % nSpeed == 0) {
					// Knockback strength 1 moves 5 steps of 4 pixels and strength 2 moves 5 steps
					// of 8, each once. Strength 3 moves 16 pixels on every timed call until the
					// row ends. offsetMove drops blocked steps.
					if (hitBack > 0) {
						switch (hitBack) {
						case 1:
							for (i = 0; i < 5; i++) {
								offsetMove(4, hitBackDir);
							}
							hitBack = 0;
							break;
						case 2:
							for (i = 0; i < 5; i++) {
								offsetMove(8, hitBackDir);
							}
							hitBack = 0;
							break;
						case 3:
							offsetMove(16, hitBackDir);
							break;
						}
					}
				}
				
			}
			// Hit points at 0 switch the object straight to NPC_DEATH, even before the hurt row
			// ends.
			if (nIntData[0] <= 0) {
				nIntData[0] = 0;
				nByteData[46] = 7;
				death = true;
				setAction(nByteData[9], nByteData[11], NPC_DEATH);
			}
			// At the end of the hurt row, an object with nEspecial[9] active just idles, without
			// AI. Otherwise it resumes its path or idles, and AI objects ask aiMove for the next
			// action.
			if (bOver) {
				hitBack = 0;
				hitwudi=false;
				 if (nIntData[0] <= 0) {
					nIntData[0] = 0;
					nByteData[46] = 7;
					death = true;
					setAction(nByteData[9], nByteData[11], NPC_DEATH);
				} else if( nEspecial[9]<=0){
					if (npcPath != null && npcPath.size() > 0)
						setAction(nByteData[9], nByteData[11], NPC_MOVE);
					else
						setAction(nByteData[9], nByteData[11], NPC_IDLE);
					if (nClass > 1)
						gameshare.aiMove(this, 8, 0, nClass);
					
				}
				else {
					setAction(nByteData[9], nByteData[11], NPC_IDLE);
				}
				nKeepAction = true;
			}
			
			break;
		case NPC_PRAYER:
			bSet = false;
			if (bOver && nByteData[42] <= 0) {
				setAction(nByteData[9], nByteData[11], NPC_IDLE);
			}
			break;
		case NPC_FLY:
			bSet = false;
			if(WhirlwindMove(nClass,nByteData[10])) {
				return true;
			}
			break;
		case NPC_FLYIDLE:
			bSet = false;
			break;
		case NPC_TONGYONG:
			bSet = false;
			if (nByteData[6] != 0 && (fillKeyFrameData(nByteData[7], nByteData[6], 1) >> 1 & 1) == 1) {
				// NPC_TONGYONG may lunge nByteData[67] pixels on each attack frame. At the end, if
				// nByteData[68] is set, it casts with nByteData[69] at itself, or at the player
				// when nByteData[70] is 3.
				if (nByteData[67] > 0) {
					offsetMove(nByteData[67], nByteData[9]);
				}
				for (i = 0; i < nAttRect.length / 4; i++) {
					short[] rect = new short[4];
					rect[0] = (short) (nAttRect[i * 4 + 0] + nShortData[0]);
					rect[1] = (short) (nAttRect[i * 4 + 1] + nShortData[1]);
					rect[2] = (short) (nAttRect[i * 4 + 2] + nShortData[0]);
					rect[3] = (short) (nAttRect[i * 4 + 3] + nShortData[1]);
					int nSpeed = nFreq*nByteData[75];
					if (nSpeed < 2 || change % nSpeed == 0)
					RunAttack(rect, NPC_TONGYONG,attackType);
				}
			}
			if (bOver) {
				if (nByteData[68] > 0) {
					gamedata.Fin_CreatMagic(nByteData[70] == 3 ? game.player.nShortData[0] : nShortData[0],
							nByteData[70] == 3 ? game.player.nShortData[1] : nShortData[1],
							nByteData[9], nByteData[69], 39, this);
				}
				setAction(nByteData[9], nByteData[11], NPC_IDLE);
			}
			break;
		case PLAYER_DAOZEI1: // 第一攻击
			bSet = false;
			if (nByteData[6] != 0) {
				int Speed = nFreq*nByteData[75];
				if (Speed < 2 || change % Speed == 0) {
					// Sounds for the chained hits on frames 4 and 8 of variant 0.
					if (game.SkillIndex == 0 && nByteData[6] == 4) {
						game.disp.playSound(29);
					}
					if (game.SkillIndex == 0 && nByteData[6] == 8) {
						game.disp.playSound(30);
					}
				}
				if ((fillKeyFrameData(nByteData[7], nByteData[6], 1) >> 1 & 1) == 1) {
					for (i = 0; i < nAttRect.length / 4; i++) {
						short[] rect = new short[4];
						rect[0] = (short) (nAttRect[i * 4 + 0] + nShortData[0]);
						rect[1] = (short) (nAttRect[i * 4 + 1] + nShortData[1]);
						rect[2] = (short) (nAttRect[i * 4 + 2] + nShortData[0]);
						rect[3] = (short) (nAttRect[i * 4 + 3] + nShortData[1]);
						int nSpeed = nFreq*nByteData[75];
						if (nSpeed < 2 || change % nSpeed == 0)
						RunAttack(rect, PLAYER_DAOZEI1,attackType);
					}
				}
			}
			if (bOver) {
				setAction(nByteData[9], nByteData[11], NPC_IDLE);
			}
			break;
		case PLAYER_DAOZEI3:
		case PLAYER_CHONGCI1:
			bSet = false;
			if (nByteData[6] != 0 && (fillKeyFrameData(nByteData[7], nByteData[6], 1) >> 1 & 1) == 1) {
				// These dashing attacks move 10 pixels forward on each attack frame before dealing
				// damage.
				offsetMove(10,nByteData[9]);
				for (i = 0; i < nAttRect.length / 4; i++) {
					short[] rect = new short[4];
					rect[0] = (short) (nAttRect[i * 4 + 0] + nShortData[0]);
					rect[1] = (short) (nAttRect[i * 4 + 1] + nShortData[1]);
					rect[2] = (short) (nAttRect[i * 4 + 2] + nShortData[0]);
					rect[3] = (short) (nAttRect[i * 4 + 3] + nShortData[1]);
					int nSpeed = nFreq*nByteData[75];
					if (nSpeed < 2 || change % nSpeed == 0)
					RunAttack(rect, nByteData[10],attackType);
				}
			}
			if (bOver) {
					setAction(nByteData[9], nByteData[11], NPC_IDLE);
			}
			break;
		case PLAYER_DAOZEI2: // 第二攻击
		case PLAYER_DAOZEI4:
		case PLAYER_DAOZEIDAZHAO: // 盗贼大招
		case PLAYER_FASHI1: // 法师第一攻击
		case PLAYER_FASHI2: // 法师第二攻击
		case PLAYER_FASHI3:
		case PLAYER_FASHI4:
		case PLAYER_FASHIDAZHAO: // 法师大招
		case PLAYER_ZHANSHI1: // 战士第一攻击
		case PLAYER_ZHANSHI2: // 战士第二攻击
		case PLAYER_ZHANSHI3:
		case PLAYER_ZHANSHI4:
		case PLAYER_ZHANSHIDAZHAO: // 战士大招
		case PLAYER_JINSHEN1:
		case PLAYER_FANWEI1:
		case NPC_SHUNYI2:
			bSet = false;
			if (nByteData[6] != 0 && (fillKeyFrameData(nByteData[7], nByteData[6], 1) >> 1 & 1) == 1) {
				for (i = 0; i < nAttRect.length / 4; i++) {
					short[] rect = new short[4];
					rect[0] = (short) (nAttRect[i * 4 + 0] + nShortData[0]);
					rect[1] = (short) (nAttRect[i * 4 + 1] + nShortData[1]);
					rect[2] = (short) (nAttRect[i * 4 + 2] + nShortData[0]);
					rect[3] = (short) (nAttRect[i * 4 + 3] + nShortData[1]);
					int nSpeed = nFreq*nByteData[75];
					if (nSpeed < 2 || change % nSpeed == 0)
					RunAttack(rect, nByteData[10],attackType);
				}
			}
			if (bOver) {
				setAction(nByteData[9], nByteData[11], NPC_IDLE);
			}
			break;
		case PLAYER_JUEXING:// 觉醒
			bSet = false;
			// Awakening starts on frame 1. The duration is 10 per level of the player's skill
			// SelectPlayer * 10, plus 300; level 5 gives 350.
			if (nByteData[6] == 1) {
				int nSpeed = nFreq*nByteData[75];
				if (nSpeed < 2 || change % nSpeed == 0) {
					isJueXing = true;
					// 觉醒时间
					nJueXingInterval = 50;
					nJueXingTime = ((game.player.nSkill[game.SelectPlayer * 10][1] * 10) + 300);
				}
			}
			if (bOver) {
				setAction(nByteData[9], nByteData[11],NPC_IDLE);
			}
			break;
		case NPC_HUIXUE:
			bSet=false;
			if (bOver){
				// Heals 25% of the maximum, capped at the maximum, shows the result in the enemy
				// UI and starts a 300 cooldown.
				nIntData[0] += (nIntData[1] * 25 / 100);
				if(nIntData[0]>nIntData[1])
					nIntData[0] =nIntData[1];
				game.player.enemyUI[1]=nIntData[0];
				SkillCDTime=300;
				setAction(nByteData[9], nByteData[11],NPC_IDLE);
			}
			break;
		case PLAYER_FASHE1: 
			bSet = false;
		
			// Only variant 2 deals rectangle damage. Variants 0 and 1 call Fin_CreatMagic on frame
			// 4 instead, with id 14 or with ids 15 to 17.
			if (nByteData[6] != 0 &&game.SkillIndex==2 && (fillKeyFrameData(nByteData[7], nByteData[6], 1) >> 1 & 1) == 1) {
				for (i = 0; i < nAttRect.length / 4; i++) {
					short[] rect = new short[4];
					rect[0] = (short) (nAttRect[i * 4 + 0] + nShortData[0]);
					rect[1] = (short) (nAttRect[i * 4 + 1] + nShortData[1]);
					rect[2] = (short) (nAttRect[i * 4 + 2] + nShortData[0]);
					rect[3] = (short) (nAttRect[i * 4 + 3] + nShortData[1]);
					int nSpeed = nFreq*nByteData[75];
					if (nSpeed < 2 || change % nSpeed == 0)
					RunAttack(rect, PLAYER_FASHE1,attackType);
				}
			}
			if (nByteData[6] == 4 && game.SkillIndex == 0) {
				nByteData[44]=14;
				int Speed = nFreq*nByteData[75];
				if (Speed < 2       || change % Speed == 0) {
					 gamedata.Fin_CreatMagic(nShortData[0],
					 nShortData[1],
					 nByteData[9],12,14,this);
				}
			}else if (nByteData[6] == 4 && game.SkillIndex == 1) {
				nByteData[44]=14;
				int Speed = nFreq*nByteData[75];
				if (Speed < 2       || change % Speed == 0) {
					 gamedata.Fin_CreatMagic(nShortData[0],
					 nShortData[1],
					 nByteData[9],12,15,this);
					 
					 gamedata.Fin_CreatMagic(nShortData[0],
							 nShortData[1],
							 nByteData[9],12,16,this);
					 gamedata.Fin_CreatMagic(nShortData[0],
							 nShortData[1],
							 nByteData[9],12,17,this);	
				}
			}
			if (bOver) {
				setAction(nByteData[9], nByteData[11], NPC_IDLE);
			}
			break;
		case PLAYER_DAZHAO1: 
		case PLAYER_DAZHAO4:
		case PLAYER_DAZHAO5:
			bSet = false;
			// PLAYER_DAZHAO4 deals no rectangle damage and moves through WhirlwindMove while its
			// row plays.
			if (nByteData[6] != 0&&(fillKeyFrameData(nByteData[7], nByteData[6], 1) >> 1 & 1) == 1  && this.nByteData[10]!=PLAYER_DAZHAO4) {
				for (i = 0; i < nAttRect.length / 4; i++) {
					short[] rect = new short[4];	
					rect[0] = (short) (nAttRect[i * 4 + 0] + nShortData[0]);
					rect[1] = (short) (nAttRect[i * 4 + 1] + nShortData[1]);
					rect[2] = (short) (nAttRect[i * 4 + 2] + nShortData[0]);
					rect[3] = (short) (nAttRect[i * 4 + 3] + nShortData[1]);
					int nSpeed = nFreq*nByteData[75];
					if (nSpeed < 2 || change % nSpeed == 0)
					RunAttack(rect, PLAYER_DAZHAO1,attackType);
				}
			}
			if (bOver) {
				// For SkillIndex 2, each end of the row replays PLAYER_DAZHAO4 while nByteData[42]
				// counts down, then finishes with PLAYER_DAZHAO5.
				if (game.SkillIndex == 2 && nByteData[42] >= 0) {
					setAction(nByteData[9], nByteData[11], PLAYER_DAZHAO4);
					nByteData[42]--;
					if (nByteData[42] < 0) {
						setAction(nByteData[9], nByteData[11], PLAYER_DAZHAO5);
					}
				} else {
					setAction(nByteData[9], nByteData[11], NPC_IDLE);
				}
			} else if (this.nByteData[10]==PLAYER_DAZHAO4) {
				WhirlwindMove(nClass, this.nByteData[10]);
			}
			break;
		case NPC_SHUNYI:
			bSet = false;
			if (bOver) {
				// Teleports 20 pixels left of, right of, above or below the player, then plays
				// NPC_SHUNYI2.
				switch (game.getRand(4)) {
				case 0:
					nShortData[0] = (short) (game.player.nShortData[0] - 20);
					nShortData[1] = game.player.nShortData[1];
					break;
				case 1:
					nShortData[0] = (short) (game.player.nShortData[0] + 20);
					nShortData[1] = game.player.nShortData[1];
					break;
				case 2:
					nShortData[0] = game.player.nShortData[0];
					nShortData[1] = (short) (game.player.nShortData[1] - 20);
					break;
				case 3:
					nShortData[0] = game.player.nShortData[0];
					nShortData[1] = (short) (game.player.nShortData[1] + 20);
					break;
				}			
				setAction(nByteData[9],nByteData[11],NPC_SHUNYI2);
			}
			break;
		case NPC_ZHUIHUN:
			bSet = false;
			if (bOver) {
				for (i = 0; i < 3; i++) {
					gamedata.Fin_CreatMagic(nShortData[0],nShortData[1],0,nByteData[69],11 + i,this);
				}

				setAction(nByteData[9], nByteData[11],NPC_IDLE);
			}
			break;
		case NPC_ZHADAN:
			bSet = false;
			if (bOver) {
				 	game.player.getPos(1); 
	 				for (i = 0; i < 3; i++) {
						gamedata.Fin_CreatMagic(nShortData[0],nShortData[1],0,18,18+i,this);										
					}
					// Three rounds in all: luanWuNumber values 0 and 1 restart the action and 2
					// ends it, so 9 spells are cast.
					if(luanWuNumber<2){
						luanWuNumber++;
						setAction(nByteData[9], nByteData[11],NPC_ZHADAN);
					}
					else {
						luanWuNumber = 0;
						setAction(nByteData[9], nByteData[11],NPC_IDLE);
					}
			}
			break;
		case NPC_XIXUE:
			bSet = false;
			if (nByteData[6] != 0&&(fillKeyFrameData(nByteData[7], nByteData[6], 1) >> 1 & 1) == 1) {
				for (i = 0; i < nAttRect.length / 4; i++) {
					short[] rect = new short[4];
					rect[0] = (short) (nAttRect[i * 4 + 0] + nShortData[0]);
					rect[1] = (short) (nAttRect[i * 4 + 1] + nShortData[1]);
					rect[2] = (short) (nAttRect[i * 4 + 2] + nShortData[0]);
					rect[3] = (short) (nAttRect[i * 4 + 3] + nShortData[1]);
					int nSpeed = nFreq*nByteData[75];
					if (nSpeed < 2 || change % nSpeed == 0)
					RunAttack(rect, nByteData[10],attackType);
				}
			}
			if (bOver) {
				SkillCDTime=200;
				setAction(nByteData[9], nByteData[11], NPC_IDLE);
			}
			break;
		case NPC_HEZHIGUANG:
			bSet = false;
			if (nByteData[6] != 0&&(fillKeyFrameData(nByteData[7], nByteData[6], 1) >> 1 & 1) == 1) {
				for (i = 0; i < nAttRect.length / 4; i++) {
					short[] rect = new short[4];
					rect[0] = (short) (nAttRect[i * 4 + 0] + nShortData[0]);
					rect[1] = (short) (nAttRect[i * 4 + 1] + nShortData[1]);
					rect[2] = (short) (nAttRect[i * 4 + 2] + nShortData[0]);
					rect[3] = (short) (nAttRect[i * 4 + 3] + nShortData[1]);
					int nSpeed = nFreq*nByteData[75];
					if (nSpeed < 2 || change % nSpeed == 0)
					RunAttack(rect, nByteData[10],attackType);
				}
			}
			if (bOver) {
				SkillCDTime=400;
				setAction(nByteData[9], nByteData[11], NPC_IDLE);
			}
			break;
		case NPC_SANQIU:
			bSet=false;
				if(bOver){
				  for (i=0;i<3;i++){
					  gamedata.Fin_CreatMagic(nShortData[0],nShortData[1],0,18,21+i,this); 
				  }setAction(nByteData[9],nByteData[11],NPC_IDLE); }
				break;
		case NPC_DIANSHI1:
			bSet=false;
			if(bOver){
				setAction(nByteData[9], nByteData[11], NPC_DIANSHI2);
			}
			break;
		case NPC_DIANSHI2:
			bSet = false;
			if (nByteData[6] >= 2) {
				int Speed = nFreq*nByteData[75];
				if (Speed < 2 || change % Speed == 0) {
					// One strike per loop, placed at the player's position offset by getRand(120)
					// - 60 on each axis. The row repeats until there are 6 strikes, then the
					// cooldown starts.
					if(nByteData[6] == 2){
						gamedata.Fin_CreatMagic(game.player.nShortData[0] +game.getRand(120)-60,game.player.nShortData[1]+game.getRand(120)-60,0,19,33,this);
						DianshiNum++;
					}
				}
			}
			if (bOver) {
				if(DianshiNum>=6){
					DianshiNum=0;
					SkillCDTime=400;
					setAction(nByteData[9],nByteData[11],NPC_IDLE);
				}else
				setAction(nByteData[9], nByteData[11] ,NPC_DIANSHI2);
			}
			break;
		case NPC_DIANSHI3:
			bSet=false;
			if(bOver){
				setAction(nByteData[9], nByteData[11], NPC_DIANSHI4);
			}
			break;
		case NPC_DIANSHI4:
			bSet = false;
			if (nByteData[6] >= 2) {
				int Speed = nFreq*nByteData[75];
				if (Speed < 2 || change % Speed == 0) {
					if(nByteData[6] == 2){
						gamedata.Fin_CreatMagic(game.player.nShortData[0] +game.getRand(120)-60,game.player.nShortData[1]+game.getRand(120)-60,0,19,33,this);
						DianshiNum++;
					}
				}
			}
			if (bOver) {
				if(DianshiNum>=6){
					DianshiNum=0;
					SkillCDTime=200;
					setAction(nByteData[9],nByteData[11],NPC_IDLE);
				}else
				setAction(nByteData[9], nByteData[11] ,NPC_DIANSHI4);
			}
			break;
		case PET_FENGNU: 
			bSet=false;
			if(bOver){
				 gamedata.Fin_CreatMagic(nShortData[0],nShortData[1],
						 nByteData[9],12,14,this); 
		setAction(nByteData[9],nByteData[11],NPC_IDLE);}
			break;
		case PET_LEIBAO:
			bSet=false;
			if(bOver){
				for(i=0;i<game.npcs.size();i++){
					XObj oTem = (XObj) game.npcs.elementAt(i);
					// Distance is counted in grid cells (|dx| + |dy|). Each enemy under 12 cells
					// away that is neither flying nor dead receives a spell.
					int dis =Math.abs(Math.abs(nByteData[0] - oTem.nByteData[0]) + Math.abs(nByteData[1] - oTem.nByteData[1]));
					if(oTem.nByteData[10]!=NPC_FLY &&oTem.nByteData[10]!=NPC_FLYIDLE && dis<12 && !oTem.isDead(true)){
					gamedata.Fin_CreatMagic(oTem.nShortData[0], oTem.nShortData[1], 0,19, 33,this);
					}
				}
		setAction(nByteData[9],nByteData[11],NPC_IDLE);}
			break;
		case PET_NEIHEBAO:
			bSet=false;
			if(bOver){
				for(i=0;i<game.npcs.size();i++){
					XObj oTem = (XObj) game.npcs.elementAt(i);
					int dis =Math.abs(Math.abs(nByteData[0] - oTem.nByteData[0]) + Math.abs(nByteData[1] - oTem.nByteData[1]));
					if(oTem.nByteData[10]!=NPC_FLY &&oTem.nByteData[10]!=NPC_FLYIDLE && dis<12 && !oTem.isDead(true)){
					gamedata.Fin_CreatMagic(oTem.nShortData[0], oTem.nShortData[1], 0, 20, 33,this);
					}
				}
		setAction(nByteData[9],nByteData[11],NPC_IDLE);}
			break;
		case PET_FENGLINGFEIDAO:
			bSet=false;
			if(bOver){
			 gamedata.Fin_CreatMagic(nShortData[0],nShortData[1],
					 nByteData[9],16,14,this);setAction(nByteData[9],nByteData[11],NPC_IDLE);
			}
			break;
		case NPC_ZHAOHUAN:
			bSet=false;
			// Summon cells are rolled on frame 1, and the enemy appears at pos[0] when the row
			// ends, after which a 300 cooldown starts.
			if (nByteData[6] == 1) {
				int nSpeed = nFreq*nByteData[75];
				if (nSpeed < 2 || change % nSpeed == 0) {
					getPos(1);
				}
			}
			if(bOver){
				SkillCDTime=300;
				game.gamesData.createEnemy(3,6,6,pos[0][0],pos[0][1],57);
				setAction(nByteData[9],nByteData[11],NPC_IDLE); }
				break;
		default:
			break;
		}

		// Player input is applied after the action, only outside an activity and only while
		// nEspecial[9] and [11] are inactive.
		if (nByteData[13] == 1 && !game.bActivity) {
			if (nEspecial[9] <= 0 && nEspecial[11] <= 0) {
				doKey(nKey, bSet, nPoint);
			}
		}
		// When the countdown in nShortData[2] reaches 0, reset restores the object.
		if (nShortData[2] > 0) {
			nShortData[2]--;
			if (nShortData[2] <= 0) {
				reset();
			}
		}
		return false;

	}

	/**
	 * Hits each object in game.drawObjs whose box overlaps rect and that passes the filters below.
	 * ns is the acting action and selects the skill multipliers and side effects. Damage is built
	 * in obj.nIntData[2] and then subtracted from obj.nIntData[0].
	 */
	void RunAttack(short[] rect, int ns,byte type) {
		byte[] nDir = new byte[5];
		for (int i = 0; i < game.drawObjs.size(); i++) {
			int nClass = (nObjSpeed >> 4) & 0x3f;
			XObj obj = (XObj) game.drawObjs.elementAt(i);
			// A target must be alive, on the other side (getObjClass), not flying and not in one
			// of the listed actions. Attacks by objects other than class 1 also wait until the
			// player's unHitTime reaches 0.
			if (!obj.isDead(true) && getObjClass() != obj.getObjClass() 
					&& (nClass == 1 || game.player.unHitTime <= 0) 
					&& ((!LongYaHit || obj.nByteData[41]!=nByteData[13]))
					&& obj.nByteData[10]!=NPC_FLY
					&& obj.nByteData[10]!=NPC_FLYIDLE
					&&obj.nByteData[10]!=NPC_DIANSHI1
					&&obj.nByteData[10]!=NPC_DIANSHI2
					&&obj.nByteData[10]!=NPC_DIANSHI3
					&&obj.nByteData[10]!=NPC_DIANSHI4
					&&obj.nByteData[10]!=NPC_HEZHIGUANG
					&&obj.nByteData[10]!=NPC_SHUNYI
					&&obj.nByteData[10]!=PLAYER_DAOZEIDAZHAO
					&&obj.nByteData[10]!=PLAYER_FASHIDAZHAO
					&&obj.nByteData[10]!=PLAYER_ZHANSHIDAZHAO
					&&obj.nByteData[10]!=NPC_HUIXUE
					&&obj.nByteData[10]!=PLAYER_DAZHAO1
					&&obj.nByteData[10]!=PLAYER_DAZHAO4
					&&(obj.nByteData[10]!=NPC_TONGYONG || obj.nByteData[65] != 2 )
					&& obj.hitObj(rect)) {
				// With nByteData[64] == 0 the target may dodge through AttackHitObj; a dodge only
				// starts the miss overlay.
				if (nByteData[64] == 0 && !AttackHitObj(obj)) {
					//miss
					obj.nByteData[48] = (byte) game.disp.nObjPos[game.nObjItem[0][1]][2].length;	
				} else {
					short prob = AttackProbability(obj);
					if (nClass == 1) {
						short ab = (short) game.CalculationFormula(9, game.player);		
						// Base damage is the attacker's formula 9 minus the defender's formula 1,
						// reduced by the attacker's formula 5 percent, at least 1, then multiplied
						// by prob / 10. Example: 120 - 50 * (100 - 20) / 100 = 80, or 160 on a
						// critical.
						obj.nIntData[2] = ab - game.CalculationFormula(1, obj) *(100 - game.CalculationFormula(5, game.player))/100;
						if (obj.nIntData[2] < 1)
							obj.nIntData[2] = 1;	
						// A potion in the player's first slot adds its column 4 as a percentage.
						if (game.player.nFurnishment[0][4] > 0 && game.disp.vecGetSetData(game.disp.nPotionsData,game.player.nFurnishment[0][4] + game.player.nFMOffset - 1, 4, 0, null, false)>0) {
							int ac =game.disp.vecGetSetData(game.disp.nPotionsData,game.player.nFurnishment[0][4] + game.player.nFMOffset - 1, 4, 0, null, false);
									obj.nIntData[2] = obj.nIntData[2] + obj.nIntData[2] * ac/ 100;
						}
						obj.nIntData[2] = obj.nIntData[2] * prob / 10;
					} else {
						short ab = (short) game.CalculationFormula(9, this);
						obj.nIntData[2] = ab - game.CalculationFormula(1, game.player) * (100 - game.CalculationFormula(5, this))/100;
						if (obj.nIntData[2] < 1)
							obj.nIntData[2] = 1;
						obj.nIntData[2] = obj.nIntData[2] * prob / 10;
					}

					if (ns == NPC_ATTACK) {
						if (nClass == 1) {
		
							// Player rows 36-39 knock the target back hard unless checkType2
							// returns false for it.
							if(nByteData[7]>=36&&nByteData[7]<=39&&checkType2(obj)){
								obj.hitBack=3;
							}
							HitDelayTime=0;
							HitDelay=true;
							
							// After a player hit, both sides pause until the next frame step;
							// NPC_TONGYONG targets with nByteData[65] of 1 or more do not pause.
							if(obj.nByteData[10]!=NPC_TONGYONG ||obj.nByteData[65]<1){
								obj.HitDelayTime=0;
								obj.HitDelay=true;
							}
						}
						} else if (ns == NPC_TONGYONG) {
							// NPC_TONGYONG scales damage by nByteData[63] / 10, then applies the
							// effect chosen by nByteData[66]: heavy knockback, or, when
							// getRand(100) is below 30, nEspecial[9], [11], [13] or [10].
							obj.nIntData[2] = obj.nIntData[2] * nByteData[63] / 10;
							switch (nByteData[66]) {
							case 1:
								obj.hitBack=3;
								break;
							case 2:
								if (game.getRand(100) < 30) {
									obj.nEspecial[9] = 20;
								}
								break;
							case 3:
								if (game.getRand(100) < 30) {
									obj.nEspecial[11] = 40;
								}
								break;
							case 4:
								if (game.getRand(100) < 30) {
									obj.nEspecial[13] = 150;
								}
								break;
							case 5:
								if (game.getRand(100) < 30) {
									obj.nEspecial[10] = 50;
								}
								break;

							}
						}
						// 盗贼部分

						// 盗贼第一攻击
						else if (ns == PLAYER_DAOZEI1) {
							// Skill hits add a base percentage plus a per-level percentage of the
							// damage; 100 at level 3 becomes 100 + 35 + 16 = 151.
							obj.nIntData[2] = (int) (obj.nIntData[2] + (obj.nIntData[2] * 0.35 + obj.nIntData[2]
									* (nSkill[2][1] - 1) * 0.08));
						}
						// 盗贼第二攻击
						else if (ns == PLAYER_DAOZEI2) {
							obj.nIntData[2] = (int) (obj.nIntData[2] + (obj.nIntData[2] * 0.6 + obj.nIntData[2]
									* (nSkill[3][1] - 1) * 0.1));
						}
						// 盗贼第三攻击技能
						else if (ns == PLAYER_DAOZEI3) {
							obj.nIntData[2] = (int) (obj.nIntData[2] + (obj.nIntData[2] * 0.5 + obj.nIntData[2]
									* (nSkill[4][1] - 1) * 0.06));
							if (checkType2(obj)) {
								obj.hitBack = 3;
							}
						}
						// 盗贼第四攻击技能
						else if (ns == PLAYER_DAOZEI4) {
							obj.nIntData[2] = (int) (obj.nIntData[2] + (obj.nIntData[2] * 1
									+ obj.nIntData[2] * (nSkill[5][1] - 1) * 0.07));
							if (game.getRand(100) < nSkill[5][1] + 14) {
								obj.nEspecial[10] = 30;
							}
						}
						// 盗贼大招
						else if (ns == PLAYER_DAOZEIDAZHAO) {
							obj.nIntData[2] = (int) (obj.nIntData[2] + (obj.nIntData[2] * 2.5
									+ obj.nIntData[2] * (nSkill[1][1] - 1) * 0.2));

							// Effect chances are scaled down by the target's nShortData[24]
							// percentage.
							if (game.getRand(100) < (nSkill[1][1] + 29) * (100 - obj.nShortData[24]) / 100) {
								obj.nEspecial[9] = 20;
							}
						}

						// ==========-----魔法师-----==================
						// 魔法师第一攻击
						else if (ns == PLAYER_FASHI1) {
							obj.nIntData[2] = (int) (obj.nIntData[2] + (obj.nIntData[2] * 1
									+ obj.nIntData[2] * (nSkill[12][1] - 1) * 0.1));
						}
						// 魔法师第二攻击
						else if (ns == PLAYER_FASHI2) {
							obj.nIntData[2] = (int) (obj.nIntData[2] + (obj.nIntData[2] * 0.8
									+ obj.nIntData[2] * (nSkill[13][1] - 1) * 0.05));

							if (game.getRand(100) < (nSkill[13][1] + 14) * (100 - obj.nShortData[24]) / 100) {
								obj.nEspecial[11] = 40;
							}
						}

						// 魔法师第三攻击
						else if (ns == PLAYER_FASHI3) {
							obj.nIntData[2] = (int) (obj.nIntData[2] + (obj.nIntData[2] * 0.55
									+ obj.nIntData[2] * (nSkill[14][1] - 1) * 0.07));

							if (checkType2(obj)) {
								obj.hitBack = 3;
							}
						}
						// 魔法师第四攻击
						else if (ns == PLAYER_FASHI4) {
							obj.nIntData[2] = (int) (obj.nIntData[2] + (obj.nIntData[2] * 1.65
									+ obj.nIntData[2] * (nSkill[15][1] - 1) * 0.08));
						}
						// 魔法师大招
						else if (ns == PLAYER_FASHIDAZHAO) {
							obj.nIntData[2] = (int) (obj.nIntData[2] + (obj.nIntData[2] * 3
									+ obj.nIntData[2] * (nSkill[11][1] - 1) * 0.18));
							if (game.getRand(100) < nSkill[11][1] + 29) {
								obj.nEspecial[10] = 30;
							}
						}

						// ==========-----战士-----==================
						// 战士第一攻击
						else if (ns == PLAYER_ZHANSHI1) {
							obj.nIntData[2] = (int) (obj.nIntData[2] + (obj.nIntData[2] * 0.75
									+ obj.nIntData[2] * (nSkill[22][1] - 1) * 0.06));
						}
						// 战士第二攻击
						else if (ns == PLAYER_ZHANSHI2) {
							obj.nIntData[2] = (int) (obj.nIntData[2] + (obj.nIntData[2] * 1.5
									+ obj.nIntData[2] * (nSkill[23][1] - 1) * 0.1));

						}
						// 战士第三攻击
						else if (ns == PLAYER_ZHANSHI3) {
							obj.nIntData[2] = (int) (obj.nIntData[2] + (obj.nIntData[2] * 1
									+ obj.nIntData[2] * (nSkill[24][1] - 1) * 0.08));
							if (checkType2(obj)) {
								obj.hitBack = 3;
							}
						}
						// 战士第四攻击
						else if (ns == PLAYER_ZHANSHI4) {
							obj.nIntData[2] = (int) (obj.nIntData[2] + (obj.nIntData[2] * 0.5
									+ obj.nIntData[2] * (nSkill[25][1] - 1) * 0.05));
							if (game.getRand(100) < (nSkill[25][1] * 3 + 12) * (100 - obj.nShortData[24]) / 100) {
								obj.nEspecial[9] = 20;
							}
						}
						// 战士大招
						else if (ns == PLAYER_ZHANSHIDAZHAO) {
							obj.nIntData[2] = (int) (obj.nIntData[2] + (obj.nIntData[2] * 2.75
									+ obj.nIntData[2] * (nSkill[21][1] - 1) * 0.15));

							// Here the chance is reduced by the target's nShortData[9] instead.
							if (game.getRand(100) < nSkill[21][1] * 2 + 28 - obj.nShortData[9]) {
								obj.nEspecial[13] = 150;
							}
						} else if (ns == NPC_XIXUE) {
							// NPC_XIXUE heals its user 2% of maximum per hit, capped, and shows
							// the new value in the enemy UI.
							this.nIntData[0] += (this.nIntData[1] * 2 / 100);
							if (this.nIntData[0] > this.nIntData[1]) {
								this.nIntData[0] = this.nIntData[1];
							}
							game.player.enemyUI[1] = this.nIntData[0];
						}
						// 伤害倍率
						if(isJueXing)
							obj.nIntData[2] = (int) ( obj.nIntData[2] + obj.nIntData[2] * 0.2);
						// Each player hit on a target other than type 4 adds to the combo and sets
						// ComboTime to 30.
						if (nClass == 1 && obj.nByteData[25]!=4) {
							game.player.Combo++;
							game.player.ComboTime = 30;
						}
						if (nClass == 1&& game.player.nEspecial[6] > 0) {
							if (ns == NPC_ATTACK) {
								// Lifesteal for plain player attacks while the player's
								// nEspecial[6] is active: formula 8 percent of the damage, scaled
								// by the target's nShortData[24], at least 1, capped at maximum.
								int addhp = (obj.nIntData[2] * game.CalculationFormula(8, game.player) / 100)
										*(100 - obj.nShortData[24])/100;
								if (addhp < 1) {
									addhp = 1;
								}
								game.player.nIntData[0] += addhp;
								if (game.player.nIntData[0] > game.player.nIntData[1])
									game.player.nIntData[0] = game.player.nIntData[1];
							}
						}
						// Final damage is kept between 1 and 99999999.
						if (obj.nIntData[2] < 1)
							obj.nIntData[2] = 1;
						if(obj.nIntData[2]>99999999)
							obj.nIntData[2]=99999999;
						if (obj.nByteData[39] == 1)
							obj.nByteData[39] = 2;
						boolean hurt = false;
						// Targets in one of these actions, or already in heavy knockback, take the
						// damage without flinching and lose nEspecial[9] and [11]. All others turn
						// to face the attacker and play NPC_HURT.
						if (obj.nByteData[10] == PLAYER_JUEXING || obj.nByteData[10] == PLAYER_FASHE1
								|| obj.nByteData[10] == PLAYER_CHONGCI1 || obj.nByteData[10] == PLAYER_DAOZEI1
								|| obj.nByteData[10] == PLAYER_DAOZEI2
								|| obj.nByteData[10] == PLAYER_DAOZEI3
								|| obj.nByteData[10] == PLAYER_DAOZEI4
								|| obj.nByteData[10] == PLAYER_FASHI1
								|| obj.nByteData[10] == PLAYER_FASHI2
								|| obj.nByteData[10] == PLAYER_FASHI3
								|| obj.nByteData[10] == PLAYER_FASHI4
								|| obj.nByteData[10] == PLAYER_ZHANSHI1
								|| obj.nByteData[10] == PLAYER_ZHANSHI2
								|| obj.nByteData[10] == PLAYER_ZHANSHI3
								|| obj.nByteData[10] == PLAYER_ZHANSHI4
								||obj.nByteData[10] == PLAYER_FANWEI1
								||obj.nByteData[10] == NPC_ZHAOHUAN
								||obj.nByteData[10] == NPC_XIXUE
								||obj.nByteData[10] == NPC_SANQIU
								||obj.nByteData[10] == NPC_SHUNYI2
								||obj.nByteData[10] == NPC_ZHUIHUN
								||obj.nByteData[10] == NPC_ZHADAN
								||(obj.nByteData[10] == NPC_TONGYONG &&obj.nByteData[65] == 1)
								||(obj.hitBack==3&&obj.hitwudi)) {
							hurt = true;
							obj.nEspecial[9] =  0;
							obj.nEspecial[11] = 0;
						}
						if (!hurt) {
							obj.getAutoDir(nDir, nShortData[0], nShortData[1]);
							// Knockback goes opposite to the new facing: 0 becomes 2, 1 becomes 3,
							// 2 becomes 0 and 3 becomes 1.
							obj.hitBackDir=(nDir[4]%4+2)>3?(byte)(nDir[4]%4-2):(byte)(nDir[4]%4+2);
							obj.setAction(nDir[4], nDir[4], NPC_HURT);
							// Plain attacks may set nEspecial[9], [11] or [13] when the attacker's
							// gear, skills or potion allow it. The chances come from formulas 6, 7
							// and 4.
							if((nEspecial[2]>0||nSkill[7][1]>0||nSkill[17][1]>0)
									&&ns==NPC_ATTACK && game.getRand(100)< game.CalculationFormula(6, this)*(100 - obj.nShortData[24])/100){
								obj.nEspecial[9]=game.addEspe[2];	
							}	
							if((nEspecial[3]>0||nSkill[16][1]>0
								||(game.player.nFurnishment[0][4] > 0 && game.disp.vecGetSetData(game.disp.nPotionsData,
										game.player.nFurnishment[0][4] + game.player.nFMOffset - 1, 5, 0, null, false)>0&&nClass == 1))
									&&ns==NPC_ATTACK && game.getRand(100)< game.CalculationFormula(7, this)*(100 - obj.nShortData[24])/100){
								obj.nEspecial[11]=game.addEspe[0];	
							}
							if((nEspecial[5]>0||game.player.nFurnishment[0][4] > 0 
									&&game.disp.vecGetSetData(game.disp.nPotionsData,game.player.nFurnishment[0][4] + game.player.nFMOffset - 1, 8, 0, null, false)>0&&nClass == 1
									||nSkill[27][1]>0)
									&&ns==NPC_ATTACK &&game.getRand(100)< game.CalculationFormula(4, this)-obj.nShortData[9]){
								obj.nEspecial[13]=150;					
							}
							obj.nByteData[42] = 0;	
						}
						// A target brought to 0 is put in NPC_HURT so that run moves it on to
						// death.
						obj.nIntData[0] -= obj.nIntData[2];
						if (obj.nIntData[0] <= 0) {
							obj.nIntData[0] = 0;
							obj.nByteData[42] = 0;
							obj.setAction(nDir[4], nDir[4], NPC_HURT);
						}
						// For objects with nByteData[13] above 1, the player's enemy display gets
						// the name, level and other fields. Type 2 shows the short bar and type 3
						// the boss bar.
						if (obj.nByteData[13] > 1) {
							String name[]={""};
							game.disp.vecGetSetData(game.disp.nCharacterData, obj.enemyID, 0, 0, name, false);							
							if (obj.nByteData[25] == 2) {
								game.player.nHurtUi=game.player.hurtEnemyTime;
								obj.beHurtTime = game.player.hurtEnemyTime;
								game.player.drawName=name[0];
							}
							if (obj.nByteData[25] == 3) {
								obj.beHurtTime = game.player.hurtBossTime;
								game.player.drawBossLife = true;
								game.player.enemyUI[0] = obj.nIntData[1];
								game.player.enemyUI[1] = obj.nIntData[0];
								game.player.drawBossName=name[0];
							}
							game.player.enemyUI[2] = obj.nShortData[25];
							game.player.enemyUI[3] = obj.nByteData[13];
							game.player.enemyUI[4] = obj.nByteData[24];
						}
						// Records this attacker so that LongYaHit attacks do not strike the same
						// target twice.
						obj.nByteData[41]=nByteData[13];
						
						if(obj.nByteData[25] != 4){					
							// Queues a damage number whose lifetime equals the frame count of the
							// digit set used.
							int[] te = new int[3];
							te[0] = obj.nIntData[2];
							te[1] = prob > 10 ?(((short[]) game.disp.uiBigNumValue.elementAt(1)).length)  : (((short[]) game.disp.uiNumValue.elementAt(1)).length);
							te[2] = prob;
							obj.nHurtNum.addElement(te);
						}
						// Critical hits (prob above 10) start the critical spark and the screen
						// shake; other hits roll one of the normal sparks.
						if (prob > 10) {
							game.nCritical = true;
							obj.nByteData[43] = (byte) game.disp.nObjPos[game.nObjItem[0][1]][0].length;
							obj.nByteData[45] = 4;
						} else {
							obj.nByteData[43] = (byte) game.disp.nObjPos[game.nObjItem[0][0]][0].length;
							obj.nByteData[45] = 0;
							obj.hitNd = (byte) game.getRand(4);
						}
				}
			}
		}

	}

	/**
	 * The target dodges when the roll is below its formula 3.
	 */
	boolean AttackHitObj(XObj o) {
		return game.getRand(100) >= game.CalculationFormula(3, o);
	}

	/**
	 * Returns 20 (double damage) when the roll is below this object's formula 2, otherwise 10. It
	 * also clears the target's nEspecial[11].
	 */
	short AttackProbability(XObj o) {
		short at = 10;
		int random = game.getRand(100);

		if (random <  game.CalculationFormula(2, this)) {
			at = 20;
		}
		o.nEspecial[11] = 0;
		return at;
	}

	/**
	 * Decodes frame nFrame of row nStatus. ns 0 sets nFreq from bits 19-22, ns 1 rebuilds nAttRect
	 * from the area list at bits 8-18, and ns 2 fills nDefRect from the area at bits 0-7. It
	 * returns 1, 2 or 4 when something was loaded, otherwise 0. nAttRect is zeroed first, so a
	 * frame with no attack area leaves only zero rectangles.
	 */
	int fillKeyFrameData(int nStatus, int nFrame, int ns) {
		int nv,i;
		for (i = 0; i < this.nAttRect.length; i++) {
			this.nAttRect[i] = 0;
		}
		nv = game.disp.getKeyFrameData(nDrawPos[nStatus][nFrame]);
		byte b;
		if (nv != -1) {
			b = 0;
			switch (ns) {
			case 0:
				nFreq = (byte) (nv >> 19 & 0xf);
				b = 1;
				break;
			case 1: // 攻击范围
				// Index 0x7ff (0xff for the defence area) means none and becomes -1.
				int nAttIdx = nv >> 8 & 0x7ff;
				if (nAttIdx == 0x7ff)
					nAttIdx = -1;
				nv = game.disp.getArea(nAttIdx);
				if (nv != 0) {
					// The first area word holds the count in bits 27-31. Each rectangle then uses
					// two words with x in bits 16-25 and y in bits 0-9, each offset by 512, so a
					// field of 500 gives -12.
					int lenght = nv >> 27 & 0x1f, k = 1;
					nAttRect = new short[lenght * 4];
					for (i = 0; i < lenght; i++) {
						nAttRect[i * 4 + 0] = (short) ((nv >> 16 & 0x3ff) - 512);
						nAttRect[i * 4 + 1] = (short) ((nv & 0x3ff) - 512);
						nv = game.disp.getArea(nAttIdx + k++);
						nAttRect[i * 4 + 2] = (short) ((nv >> 16 & 0x3ff) - 512);
						nAttRect[i * 4 + 3] = (short) ((nv & 0x3ff) - 512);
						nv = game.disp.getArea(nAttIdx + k++);
					}
					b = 2;
				}
				break;
			case 2: // 防御范围
				int nDefIdx = nv & 0xff;
				if (nDefIdx == 0xff)
					nDefIdx = -1;
				nv = game.disp.getArea(nDefIdx);
				if (nv != 0) {
					// Each byte is offset by 128, so 116 gives -12.
					nDefRect[0] = (byte) ((byte) (nv >> 24 & 0xff) - 128);
					nDefRect[1] = (byte) ((byte) (nv >> 16 & 0xff) - 128);
					nDefRect[2] = (byte) ((byte) (nv >> 8 & 0xff) - 128);
					nDefRect[3] = (byte) ((byte) (nv & 0xff) - 128);
					b = 4;
				}
				break;
			default:
				break;
			}
		} else
			b = 0;
		return b;
	}

	/**
	 * Moves step pixels toward ndir only if passAble returns null; a blocked move is dropped.
	 */
	void offsetMove(int step, int ndir) {
		short[] np = game.getNewPos(nShortData[0], nShortData[1], step, ndir);
		short nx = np[0], ny = np[1];
		XObj k = game.passAble(nx, ny, (nObjSpeed >> 16) & 0xff, (nObjSpeed >> 24) & 0xff, this, true, null, 3);
		if (k == null) {
			nShortData[0] = nx;
			nShortData[1] = ny;
			short[] ps = game.posToGrid(nShortData[0], nShortData[1], null, true);
			nByteData[0] = (byte) ps[0];
			nByteData[1] = (byte) ps[1];
		}
	}

	/**
	 * Restores a full object: full hit points and pool, and an empty path, attack list and damage
	 * list. It also clears status timers and the hit spark, restores the base speeds and sets the
	 * idle action.
	 */
	void reset() {
		nIntData[0] = nIntData[1];
		nShortData[4] = nShortData[6];
		center = false;
		npcPath.removeAllElements();
		nAttackMode.removeAllElements();
		nHurtNum.removeAllElements();
		for (int i = 0; i < 6; i++) {
			nEspecial[i+8] = 0;
		}
		nByteData[43] = 0;
		nByteData[75] = nByteData[31];
		nByteData[22] = nByteData[32];
		setAction(nByteData[9], nByteData[11], NPC_IDLE);
		game.bUpdate |= 2;
	}

	/**
	 * 根据已知坐标由以知步长计算出移动后的下一步的计算
	 * 
	 * @param x1
	 *            起点坐标X
	 * @param y1
	 *            起点坐标Y
	 * @param x2
	 *            终点坐标X
	 * @param y2
	 *            终点坐标
	 * @param x3
	 *            当前要移动到的坐标X
	 * @param y3
	 *            当前要移动到的坐标Y
	 * @param Step
	 *            移动的步长
	 */
	public static short[] CalculateXYBySh(int x1, int y1, int x2, int y2, int x3, int y3, int Step) {
		// Returns the next point on the line from (x1, y1) to (x2, y2), stepping Step along the
		// longer axis from (x3, y3). The other axis comes from the line, scaled by 100 before
		// dividing. Example: from (0, 0) toward (100, 50), at (10, 5) with Step 10, it gives (20,
		// 10).
		int x4 = 0, y4 = 0;

		if (Math.abs(y2 - y1) < Math.abs(x2 - x1)) {
			x4 = (x2 < x1 ? x3 - Step : x3 + Step);
			if (y1 != y2) {
				y4 = (((x4 - x2) * 100 * (y1 - y2) / (x1 - x2)) + (y2 * 100)) / 100;
			} else {
				y4 = y1;
			}
		} else {
			y4 = (y2 < y1 ? y3 - Step : y3 + Step);
			if (x1 != x2) {
				x4 = ((y4 - y2) * 100 * (x1 - x2) / (y1 - y2) / 100) + x2;
			} else {
				x4 = x1;
			}
		}
		return new short[] { (short) x4, (short) y4 };
	}

	/**
	 * 根据已知坐标由以知步长计算出移动后的下一步的计算
	 * 
	 * @param x1
	 *            起点坐标X
	 * @param y1
	 *            起点坐标Y
	 * @param x2
	 *            终点坐标X
	 * @param y2
	 *            终点坐标
	 * @param x3
	 *            当前要移动到的坐标X
	 * @param y3
	 *            当前要移动到的坐标Y
	 * @param Step
	 *            移动的步长
	 * @param stop
	 *            控制距离保持在原始距离内
	 */
	public static short[] CalculateXYBySh(int x1, int y1, int x2, int y2, int x3, int y3, int Step, boolean stop) {
		// Same as the overload above, but the result is clamped to (x2, y2) once the step would
		// pass it. At (95, 47) with Step 10 toward (100, 50) it returns (100, 50). The stop flag
		// is not read.
		int x4 = 0, y4 = 0;

		if (Math.abs(y2 - y1) < Math.abs(x2 - x1)) {
			x4 = (x2 < x1 ? x3 - Step : x3 + Step);
			if (y1 != y2) {
				y4 = (((x4 - x2) * 100 * (y1 - y2) / (x1 - x2)) + (y2 * 100)) / 100;
			} else {
				y4 = y1;
			}
			if (x2 < x1) {
				if (x4 < x2) {
					x4 = x2;
					y4 = y2;
				}
			} else {
				if (x4 > x2) {
					x4 = x2;
					y4 = y2;
				}
			}
		} else {
			y4 = (y2 < y1 ? y3 - Step : y3 + Step);
			if (x1 != x2) {
				x4 = ((y4 - y2) * 100 * (x1 - x2) / (y1 - y2) / 100) + x2;
			} else {
				x4 = x1;
			}
			if (y2 < y1) {
				if (y4 < y2) {
					x4 = x2;
					y4 = y2;
				}
			} else {
				if (y4 > y2) {
					x4 = x2;
					y4 = y2;
				}

			}
		}
		return new short[] { (short) x4, (short) y4 };
	}

	// 按类别区分敌我阵营: 0 或 1
	int getObjClass() {
		// Classes 0, 1 and 45 or above are side 0, and classes 2-44 are side 1. RunAttack only
		// hits objects on the other side.
		int nClass = ((nObjSpeed >> 4)& 0x3f);
		return (nClass <= 1||nClass >= 45) ? 0 : 1;
	}

	/**
	 * True unless the object's nByteData[25] is 3.
	 */
	public boolean checkType(XObj obj){
			return obj.nByteData[25] != 3;
	}
	/**
	 * False when nByteData[26] is 2, which blocks heavy knockback in RunAttack.
	 */
	public boolean checkType2(XObj obj){
			return obj.nByteData[26] != 2;
	}	

	/**
	 * While the player is awakened, draws the class 11 effect at the player's position. It uses
	 * row 1 for flight and row 0 otherwise, at frame nGameStatus[0] / 2.
	 */
	public void drawJueXing(Graphics g, short[] workClip){
				if(isJueXing && nByteData[13] == 1){
				//旋转漩涡
				MainDisp disp;
				int nLingYuID=0;
				for (int i = 0; i < game.nObjItem[1].length; i++) {
					int idObj = game.nObjItem[1][i];
					int nSpeed = game.disp.nObjSpeed[idObj];
					if(((nSpeed >> 4) & 0x3f)==11){
						nLingYuID=i;
						break;
					}
				}
				int index=0;
				if (nByteData[10] == NPC_MOVE || nByteData[10] == NPC_IDLE) {
					index=0;
				}else if (nByteData[10] == NPC_FLYIDLE || nByteData[10] == NPC_FLY) {
					index=1;
				}
				disp = game.disp;
				disp.drawFrame(g, disp.nObjPos[game.nObjItem[1][nLingYuID]][index], 
						game.player.nShortData[0]+game.nWorkData[6], game.player.nShortData[1]+game.nWorkData[7],
						game.nGameStatus[0]/2,-1, null);
			}
	}

	/**
	 * Rolls three distinct, non-zero cell offsets and adds them to this object's pixel position
	 * divided by 16, storing the results in pos[0..2]. Type 1 rolls getRand(6) - 3 on both axes.
	 * Type 2 rolls getRand(24) - 12 for x and getRand(10) + 8 for y.
	 */
	void getPos(int type) {
		byte[][] pos3 = new byte[3][2];
		int i = 0;
		// A roll is kept only if it is not (0, 0) and differs from the earlier ones, so the loop
		// repeats until three are found.
		while(i < 3) {
			if(type == 1) {
				pos3[i][0] = (byte) (game.getRand(6) - 3);
				pos3[i][1] = (byte) (game.getRand(6) - 3);
			} else if(type == 2) {
				pos3[i][0] = (byte) (game.getRand(24) - 12);
				pos3[i][1] = (byte) (game.getRand(10) +8);
			}
			if(i == 0) {
				if(pos3[i][0] != 0 || pos3[i][1] != 0) {
					i++;
				}
			} else if(i == 1) {
				if((pos3[i][0] != 0 || pos3[i][1] != 0) && !(pos3[i][0] == pos3[0][0] && pos3[i][1] == pos3[0][1])) {
					i++;
				}
			} else if(i == 2) {
				if((pos3[i][0] != 0 || pos3[i][1] != 0) && !(pos3[i][0] == pos3[0][0] && pos3[i][1] == pos3[0][1]) && !(pos3[i][0] == pos3[1][0] && pos3[i][1] == pos3[1][1])) {
					i++;
				}
			}
		}
		if(type == 1) {
			for(i = 0; i < 3; i++) {
				pos[i][0] = (byte) (nShortData[0] / 16 + pos3[i][0]);
				pos[i][1] = (byte) (nShortData[1] / 16 + pos3[i][1]);
			}
		}else if(type == 2){
			for(i = 0; i < 3; i++) {
				pos[i][0] = (byte) (nShortData[0] / 16 + pos3[i][0]);
				pos[i][1] = (byte) (nShortData[1] / 16 + pos3[i][1]);
			}
		} 
		else {
			for(i = 3; i < 5; i++) {
				pos[i][0] = (byte) (nShortData[0] / 16 + pos3[i - 3][0]);
				pos[i][1] = (byte) (nShortData[1] / 16 + pos3[i - 3][1]);
			}
		}
	}
	
	/**
	 * Tells whether this object's trigger entry accepts event nTri, without running it. An object
	 * with no trigger id, or a drawn object of class 0 or below, never triggers. classId is not
	 * read.
	 */
	boolean runTrigger(int nTri,int classId){
		int nClass = (nObjSpeed>>4)&0x3f;
		if((nClass<=0 && nDrawPos != null) || nByteData[8] <= 0) 
			return false;
		return game.gameshare.isTrigger(game.nItemInfo[nByteData[8]], nTri, game.getSetNPCStatus(-1,nByteData[8],0,false));
	}
	
	/**
	 * Runs event nTri for this object's trigger and returns the trigger's result. Unless
	 * startTriggerId equals the length of the object's nItemInfo entry, the trigger is also queued
	 * and the game switches to trigger status.
	 */
	boolean runTrigger(int nTri) {
		boolean flag = false;
		int nClass = (nObjSpeed >> 4) & 0x3f;
		if(nTri < 0) {
			return false;
		}
		if((nClass <= 0 && nDrawPos != null) || nByteData[8] <= 0) 
			return false;
		GameShare data = new GameShare(nByteData[8], nTri, game.getSetNPCStatus(-1, nByteData[8], 0, false), this);
		flag = game.gameshare.trigger(data);
		if(data != null && game.nItemInfo[nByteData[8]] != null && (data.startTriggerId != game.nItemInfo[nByteData[8]].length)) {
			game.triggerVector.addElement(data);
			game.disp.nSaveStatus = Games.GS_RUN;
			game.getSetStatus(0, Games.GS_TRIGGER, true);
		}
		return flag;
	}
}
