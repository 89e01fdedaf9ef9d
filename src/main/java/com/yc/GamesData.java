/*
 * Tracks the game's live Magic projectiles and the goods dropped on the ground, and handles
 * flying, skill actions, enemy spawning and task markers. Object templates are found by matching
 * bits 4–9 of disp.nObjSpeed against a type id, falling back to index 0 of game.nObjItem[1] when
 * none match. ObjDownGoods appends drops to downGoods, and the landing half of FlyCrossMap picks
 * up the ones under the player. Fin_CreatMagic recycles or creates a Magic and hands it to
 * Fin_MagicInsert, which keeps magics sorted by nPelsPos[1]; magics is not created in this class,
 * so it must be set before either runs.
 */
package com.yc;

import com.obvator.thor4.GameActivity;

import java.util.Vector;

public class GamesData {

	public GamesData(Games g) {
		game = g;
		disp = g.disp;
	}

	protected Games game;
	protected MainDisp disp;
	/**
	 * Magic objects in ascending nPelsPos[1] order; entries whose nPos[3] is negative are free for
	 * reuse by Fin_CreatMagic.
	 */
	protected Vector magics;
	/**
	 * Each entry is a short[5] of {item id or amount, pixel x, pixel y, goods type, count}, as
	 * filled by ObjDownGoods and payForRMBSet.
	 */
	protected Vector downGoods = new Vector();
	/**
	 * Grid offsets for successive drops, indexed by how many goods the current ObjDownGoods call
	 * has already placed.
	 */
	protected byte[][] nGoodsXY = new byte[][] { { 0, 0 }, { 0, 1 }, { 1, 0 },
			{ 0, -1 }, { -1, 0 } };

	protected void Fin_CreatMagic(int x, int y, int dir, int magic, int nID,
			XObj OB) {
		int nMagicID = 0;
		// Template lookup: nSpeed 0x350 gives (0x350 >> 4) & 0x3F = 53, so it matches magic 53.
		for (int i = 0; i < game.nObjItem[1].length; i++) {
			int idObj = game.nObjItem[1][i];
			int nSpeed = disp.nObjSpeed[idObj];
			if (((nSpeed >> 4) & 0x3F) == magic) {
				nMagicID = i;
				break;
			}
		}
		boolean nEnough = false;
		// Reuse the first free Magic; it is removed before being re-set so that the insert below
		// re-sorts it by its new position.
		for (int i = 0; i < magics.size(); i++) {
			Magic mag = (Magic) magics.elementAt(i);
			if (mag.nPos[3] < 0) {
				magics.removeElementAt(i);
				nEnough = true;
				int id = game.nObjItem[1][nMagicID];
				short[][] nDraw = disp.nObjPos[id];
				int nSpeed = disp.nObjSpeed[id];
				mag.setBullet(x, y, nDraw, nSpeed, magic, dir, nID, OB, i);
				Fin_MagicInsert(mag, true);
				break;
			}
		}
		// No free entry exists, so a new Magic is built from the same template and inserted.
		if (!nEnough) {
			Magic magobj = new Magic(game);
			int id = game.nObjItem[1][nMagicID];
			short[][] nDraw = disp.nObjPos[id];
			int nSpeed = disp.nObjSpeed[id];
			magobj.setBullet(x, y, nDraw, nSpeed, magic, dir, nID, OB,
					magics.size() + 1);
			Fin_MagicInsert(magobj, true);
		}
	}

	// 飞行
	static boolean FlyCrossMap = false;

	/**
	 * Each successful call toggles between take-off (action 12) and landing; cannotFly blocks only
	 * take-off, so a flying player can still land.
	 */
	public void FlyCrossMap(byte dir) {
		if (disp.cannotFly()) {
			if (!FlyCrossMap) {
				return;
			}
		}
		// Only player states 0, 1, 11 and 12 may start or end flight.
		if (game.player.nByteData[10] != 0
				&& game.player.nByteData[10] != 1
				&& game.player.nByteData[10] != 11
				&& game.player.nByteData[10] != 12) {
			return;
		}
		if (game.player.nByteData[10] == 6
				|| game.player.nByteData[10] == 9) {
			return;
		}
		game.player.nByteData[6] = 0;
		if (!FlyCrossMap) {
			game.player.setAction(dir, dir, 12);
		} else {
			// 确定当前降落的坐标
			short[] np = game.getNewPos(game.player.nShortData[0],
					game.player.nShortData[1], game.player.nByteData[22],
					game.player.nByteData[9]);
			short nx = np[0];
			short ny = np[1];
			// 检查是否可以降落
			game.isKey = true;
			// Checks the landing cell computed from position, nByteData[22] and nByteData[9];
			// isKey is set only for this check and cleared on both outcomes.
			XObj obj = game.passAble(nx, ny,
					(game.player.nObjSpeed >> 16) & 0xFF,
					(game.player.nObjSpeed >> 24) & 0xFF,
					game.player, true, null, 3);
			// Landing is blocked, so the method returns before the toggle and the player stays
			// airborne.
			if (obj != null) {
				game.isKey = false;
				return;
			}
			game.isKey = false;
			game.player.nByteData[22] = game.player.nByteData[32];
			game.player.setAction(dir, dir, 0);
			// 领取飞行中获得的物品
			for (int i = 0; i < downGoods.size(); i++) {
				short[] C_Goods = (short[]) downGoods.elementAt(i);
				short[] rectA = new short[] { (short) (C_Goods[1] - 7),
						(short) (C_Goods[2] - 7), (short) (C_Goods[1] + 7),
						(short) (C_Goods[2] + 7) };
				// A good is collected when the player hits a 14×14 pixel box centred on it; failed
				// addObj calls leave it on the ground.
				if (game.player.hitObj(rectA)) {
					if (game.player.addObj(C_Goods[0], C_Goods[3], C_Goods[4],
							true)) {
						downGoods.removeElementAt(i);
						// Steps back after removal so the element shifted into slot i is not
						// skipped.
						i--;
					}
				}
			}
		}
		FlyCrossMap = !FlyCrossMap;
	}

	/**
	 * Runs only when the player can attack and o is in state 0, 1, 4 or 7; it records the skill
	 * index and maps ns[3] to an action, e.g. ns[3] = 15 gives action 23. An unlisted ns[3]
	 * changes no action but still returns true.
	 */
	public boolean Fin_UsedSkill(XObj o, byte[] ns, byte dir, int button,
			int index) {
		if (game.player.AnswerAttack()
				&& (o.nByteData[10] == 0 || o.nByteData[10] == 1
						|| o.nByteData[10] == 4 || o.nByteData[10] == 7)) {
			game.SkillIndex = (byte) index;
			switch (ns[3]) {
			case 9:
				o.setAction(dir, dir, 29);
				break;
			case 10:
				o.setAction(dir, dir, 18);
				break;
			case 11:
				o.setAction(dir, dir, 14);
				break;
			case 12:
				o.setAction(dir, dir, 15);
				break;
			case 13:
				o.setAction(dir, dir, 16);
				break;
			case 14:
				o.setAction(dir, dir, 17);
				break;
			case 15:
				o.setAction(dir, dir, 23);
				break;
			case 16:
				o.setAction(dir, dir, 19);
				break;
			case 17:
				o.setAction(dir, dir, 20);
				break;
			case 18:
				o.setAction(dir, dir, 21);
				break;
			case 19:
				o.setAction(dir, dir, 22);
				break;
			case 20:
				o.setAction(dir, dir, 28);
				break;
			case 21:
				o.setAction(dir, dir, 24);
				break;
			case 22:
				o.setAction(dir, dir, 25);
				break;
			case 23:
				o.setAction(dir, dir, 26);
				break;
			case 24:
				o.setAction(dir, dir, 27);
				break;
			default:
				break;
			}
			return true;
		}
		return false;
	}

	/**
	 * Inserts only when nPos[11] is nonzero or Initialize is set, and only if nPos[3] is not
	 * negative; returns whether it inserted.
	 */
	public boolean Fin_MagicInsert(Magic mag, boolean Initialize) {
		if ((mag.nPos[11] != 0) || Initialize) {
			if (mag.nPos[3] >= 0) {
				if (magics.size() == 0) {
					magics.addElement(mag);
				} else {
					int py = mag.nPelsPos[1];
					int bi = 0;
					int ei = magics.size() - 1;
					int mi = (bi + ei) / 2;
					// A y no greater than the first goes to the front and a y no smaller than the
					// last goes to the end. Between them a binary search keeps y(bi) < py < y(ei):
					// for ys [10,20,30] and py 25, mi = 1 moves bi to 1, the gap closes, and 25 is
					// inserted at index 2.
					if (py <= ((Magic) magics.elementAt(bi)).nPelsPos[1]) {
						magics.insertElementAt(mag, bi);
					} else if (py < ((Magic) magics.elementAt(ei)).nPelsPos[1]) {
						while (ei - bi > 1) {
							int py0 = ((Magic) magics.elementAt(mi)).nPelsPos[1];
							if (py == py0) {
								bi = mi;
								break;
							} else if (py > py0) {
								bi = mi;
							} else {
								ei = mi;
							}
							mi = (bi + ei) / 2;
						}
						magics.insertElementAt(mag, bi + 1);
					} else {
						magics.insertElementAt(mag, ei + 1);
					}
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns 1 for ids 6–9, 16–19 and 26–29 and 0 for every other id.
	 */
	byte SkillType(byte id) {
		switch (id) {
		case 18:
		case 19:
		case 16:
		case 17:
		case 27:
		case 28:
		case 26:
		case 29:
		case 6:
		case 7:
		case 9:
		case 8:
			return 1;
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
			return 0;
		default:
			break;
		}
		return 0;
	}

	/**
	 * Rolls up to five drop slots i. Slot kind is nByteData[49+i], chance is nByteData[14+i]
	 * against getRand(100), and value is nShortData[15+i]. Each success is appended to downGoods
	 * at the next nGoodsXY offset from the object's grid cell.
	 */
	void ObjDownGoods(XObj o) {
		byte downtime = 5;
		for (byte total = 0, goodindex = 0, i = 0; i < downtime && total < 5; i++) {
			int rand = game.getRand(100);
			int px = (short) o.nByteData[0] + nGoodsXY[goodindex][0];
			int py = (short) o.nByteData[1] + nGoodsXY[goodindex][1];
			short[] C_Goods = new short[5];
			byte GoodsNum = 1; // 个数
			switch (o.nByteData[i + 49]) {
			case 0:
				if (rand < o.nByteData[i + 14]
						&& o.nShortData[i + 15] > 0) {
					C_Goods[3] = 4;
					// Amount varies by rand2 percent: value 200 with rand2 −10 gives 200 +
					// 200·(−10)/100 = 180, doubled to 360 when gold was bought.
					int rand2 = game.getRand(31) - 15; // 偏移量（-15~15）
					if (GameActivity.isPayForGold) {
						C_Goods[0] = (short) ((o.nShortData[i + 15] + o.nShortData[i + 15]
								* rand2 / 100) * 2);
					} else {
						C_Goods[0] = (short) (o.nShortData[i + 15] + o.nShortData[i + 15]
								* rand2 / 100);
					}
				} else {
					continue;
				}
				break;
			case 1:
				if ((rand < o.nByteData[i + 14]
						&& o.nShortData[i + 15] >= 0)) {
					C_Goods[3] = 0;
					C_Goods[0] = o.nShortData[i + 15];
				} else {
					continue;
				}
				break;
			case 2:
				if ((rand < o.nByteData[i + 14]
						&& o.nShortData[i + 15] >= 0)) {
					C_Goods[3] = 5;
					// Kinds 2–4 give goods types 5–7 in stacks of getRand(3)+1.
					GoodsNum = (byte) (game.getRand(3) + 1);
					C_Goods[0] = o.nShortData[i + 15];
				} else {
					continue;
				}
				break;
			case 3:
				if ((rand < o.nByteData[i + 14]
						&& o.nShortData[i + 15] >= 0)) {
					C_Goods[3] = 6;
					GoodsNum = (byte) (game.getRand(3) + 1);
					C_Goods[0] = o.nShortData[i + 15];
				} else {
					continue;
				}
				break;
			case 4:
				if ((rand < o.nByteData[i + 14]
						&& o.nShortData[i + 15] >= 0)) {
					C_Goods[3] = 7;
					GoodsNum = (byte) (game.getRand(3) + 1);
					C_Goods[0] = o.nShortData[i + 15];
				} else {
					continue;
				}
				break;
			case 5:
				if (rand < o.nByteData[i + 14]
						&& o.nShortData[i + 15] > 0) {
					C_Goods[3] = 8;
					int rand2 = game.getRand(31) - 15; // 偏移量（-15~15）
					C_Goods[0] = (short) (o.nShortData[i + 15] + o.nShortData[i + 15]
							* rand2 / 100);
				} else {
					continue;
				}
				break;
			case 9:
				continue;
			// Kinds not listed are still added, with the zeroed id and type and a count of 1.
			default:
				break;
			}
			// The next drop uses the next offset, so the first lands on the object's own cell.
			goodindex = ++total;// 现有物品数
			short[] C_nTempShort = new short[2];
			game.gridToPos(px, py, C_nTempShort);
			C_Goods[1] = C_nTempShort[0];
			C_Goods[2] = C_nTempShort[1];
			C_Goods[4] = GoodsNum;
			downGoods.addElement(C_Goods);
		}
	}

	/**
	 * Keeps player.nCurrentTotal as the number of used slots. Types above 8 stack, so they take a
	 * slot only when the held amount was ≤ 0 and free it when the amount would fall to ≤ 0. Other
	 * types count each change. Unless changeitem is set, exceeding nGoodsTotal clamps the count
	 * and returns false.
	 */
	boolean GoodsCounter(int id, int type, int num, boolean changeitem) {
		if (type > 8) {
			if (num > 0) {
				int n = game.player.nArrayGoods[id][2];
				if (n <= 0)
					game.player.nCurrentTotal++;
			} else if (num < 0
					&& game.player.nArrayGoods[id][2] + num <= 0) {
				game.player.nCurrentTotal--;
			}
		} else {
			if (num > 0) {
				game.player.nCurrentTotal++;
			} else {
				game.player.nCurrentTotal--;
			}
		}
		if (game.player.nCurrentTotal > game.player.nGoodsTotal && !changeitem) {
			game.player.nCurrentTotal = game.player.nGoodsTotal;
			return false;
		}
		return true;
	}

	/**
	 * Spawns an NPC from the template for type id at posx, posy and adds it to game.npcs.
	 */
	void createEnemy(int id, int triId, int nclass, int posx, int posy, int title) {
		XObj objT = new XObj(game);
		byte data = 0;
		int nTempID = 0;
		for (int i = 0; i < game.nObjItem[1].length; i++) {
			int idObj = game.nObjItem[1][i];
			if (((game.disp.nObjSpeed[idObj] >> 4) & 0x3F) == id) {
				nTempID = i;
				break;
			}
		}
		int idObj = game.nObjItem[1][nTempID];
		int nSpeed = disp.nObjSpeed[idObj];
		short[][] nDraw = disp.nObjPos[idObj];
		if (nDraw == null) {
			objT.init(false);
		} else {
			objT.init(true);
		}
		objT.setData(posx, posy, nDraw, nSpeed, data, idObj);
		game.npcs.addElement(objT);
		// EventTask finds NPCs by this trigger id.
		objT.nByteData[8] = (byte) triId;

		objT.nByteData[13] = (byte) nclass;
		objT.setLevel(1, title, 0, false);
		objT.setAction(objT.nByteData[11], objT.nByteData[11],
				0);
		// Sets bits 0 and 1 of the update flags.
		game.bUpdate |= 3;
	}

	/**
	 * Only type 0 is handled: iTask 1 targets the player and any other iTask targets drawable NPCs
	 * whose trigger id equals it. iValue 5 clears the marker; any other value selects that frame
	 * from the type-53 template.
	 */
	void EventTask(XObj obj, int iType, int iTask, int iValue, int icheck) {
		switch (iType) {
		case 0:
			if (iTask == 1) {
				if (iValue == 5) {
					game.player.nMagicPos = null;
				} else {
					int nBiaoJiID = 0;
					for (int i = 0; i < game.nObjItem[1].length; i++) {
						int idObj = game.nObjItem[1][i];
						int nSpeed = game.disp.nObjSpeed[idObj];
						if (((nSpeed >> 4) & 0x3F) == 53) {
							nBiaoJiID = i;
							break;
						}
					}
					game.player.nMagicPos = game.disp.nObjPos[game.nObjItem[1][nBiaoJiID]][iValue];
				}
			} else {
				for (int n = 0; n < game.npcs.size(); n++) {
					XObj npc = (XObj) game.npcs.elementAt(n);
					if (npc.nDrawPos != null) {
						if (npc.nByteData[8] == iTask) {
							if (iValue == 5) {
								npc.nMagicPos = null;
							} else {
								int nBiaoJiID = 0;
								for (int i = 0; i < game.nObjItem[1].length; i++) {
									int idObj = game.nObjItem[1][i];
									int nSpeed = game.disp.nObjSpeed[idObj];
									if (((nSpeed >> 4) & 0x3F) == 53) {
										nBiaoJiID = i;
										break;
									}
								}
								npc.nMagicPos = game.disp.nObjPos[game.nObjItem[1][nBiaoJiID]][iValue];
							}
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

}
