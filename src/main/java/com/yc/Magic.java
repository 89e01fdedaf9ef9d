/*
 * Runs one projectile or attack effect. setBullet resets an instance for a new shot: it reads the
 * animation frames and the packed speed word, then uses the kind in eID to pick the start pixel,
 * the flight limit and the target. Each tick, run advances the animation. When the flight limit
 * nPelsPos[2] is zero, the effect stays in place and tests each frame's attack rectangles against
 * drawn objects. Otherwise the shot moves along a path and asks the game which object blocks it. A
 * hit goes through hurt, which filters targets by their action state and then calls OperationHurt
 * to apply damage, hurt numbers, combo count and enemy UI data. nPos[3] == -1 marks the instance
 * as finished; run and draw check it first, and the constructor starts there.
 */
package com.yc;

import sevn.android.api.lcdui.Graphics;

public class Magic {
	/**
	 * Assigned from the oj argument of setBullet as the firing object; cleared by run once the
	 * shot is finished and by release.
	 */
	private XObj Ob;
	/**
	 * Packed word: the low 4 bits are the frame delay, bits 10-15 the step length, bits 16-23 and
	 * 24-31 the half width and half height of the collision box; for example 0x02030802 gives
	 * delay 2, step 2, half sizes 3 and 2.
	 */
	protected int nSpeed; // 速度
	/**
	 * Indexed as [action][frame] with frame ids for disp; nPos[3] picks the action and nPos[5] the
	 * frame.
	 */
	protected short[][] nMagic;// 图片数据
	protected byte[] nPos;
	// 索引 0，格子x坐标
	// 1，格子y坐标
	// 2，移动步长
	// 3，当前图片数据索引（-1表示没该攻击）
	// 4，攻击类型
	// 5，图像帧数索引
	// 7，播放效果方式
	// 8，方向
	// 12，0表示是敌人攻击的动画数据, 1表示是玩家攻击动画数据
	// 13 攻击的标志
	// 14,攻击ing
	// 15,magic ID
	// 0,1 像素坐标 2 最大飞行距离 3 已飞行距离 4 伤害值 5 持续次数
	protected short[] nPelsPos;
	protected int origx, origy, targetx, targety;// 记录原始的XY,和即将飞到的目标点XY
	/**
	 * Tick counter that paces frame changes in run; it wraps at 126 and is reset to 0 on each
	 * frame change.
	 */
	protected byte change;
	protected boolean bomb = false; // 导弹爆炸

	// 之前的怪物击中次数
	protected int hitCount = 0;
	// 设置怪物击中次数的上限
	protected int maxHitCount = 3;

	protected boolean turn;
	private Games game;

	/** 帧频 */
	protected byte nFreq;
	/**
	 * Defence box as four signed byte offsets, filled by fillKeyFrameData style 2.
	 */
	protected byte[] nDefRect;

	/**
	 * Attack boxes, four shorts each (sx, sy, ex, ey) relative to the pixel position; style 1
	 * replaces the array with one sized to the area count.
	 */
	protected short[] nAttRect;

	/**
	 * Parameters: posx/posy is the pixel start, speed the packed word, nAtkType goes to nPos[4]
	 * (except eID 80), dir goes to both nPos[8] and nPos[3], id to the hit tag nPos[13]. Reads
	 * nMagic[0][0], so nDraw needs a frame in action 0; kinds 12, 14-17 and 39 read oj's size, so
	 * they need a non-null oj.
	 */
	void setBullet(int posx, int posy, short[][] nDraw, int speed, int nAtkType,
			int dir, int eID, XObj oj, int id) {
		nSpeed = speed;
		nMagic = nDraw;
		Ob = oj;
		nPelsPos[3] = 0;
		nPelsPos[0] = (short) posx;
		nPelsPos[1] = (short) posy;
		nPos[2] = (byte) ((nSpeed >> 10) & 0x3f);
		// The direction also serves as the starting animation action; most kinds below reset the
		// action to 0.
		nPos[8] = nPos[3] = (byte) dir;
		if (eID == 80)
			nPos[4] = 80;
		else
			nPos[4] = (byte) nAtkType;// 攻击类型
		nPos[15] = (byte) eID;
		nPos[5] = 0;
		nPos[6] = 0;
		nPos[9] = 1;
		nPos[7] = 0;
		nPos[11] = 0;
		nPos[12] = 0;
		change = 0;
		nFreq = 1;
		nDefRect[0] = 0;
		nDefRect[1] = 0;
		nDefRect[2] = 0;
		nDefRect[3] = 0;
		nPos[13] = (byte) id;
		nPos[14] = 1;
		nPelsPos[4] = 0;
		fillKeyFrameData(0, 0, 2);
		// The object with nByteData[13] == 1, or with the player's pet id, marks the shot as
		// player side (nPos[12] = 1); run compares this with getState of each target, so a side
		// skips its own members.
		if (Ob != null)
			if (Ob.nByteData[13] == 1 || Ob.nByteData[13] == game.player.petId) {
				nPos[12] = 1;
			}
		switch (nPos[15]) {
		// Flight limit 11720 with step 18; the player's position at launch is stored as the
		// target, and run steers toward it only when nPos[4] is 18.
		case 13:
		case 11:

			nPelsPos[4] = (short) game.CalculationFormula(9, Ob);// 攻击伤害像素
			nPelsPos[2] = 11720;
			nPos[7] = 0;
			origx = nPelsPos[0];
			origy = nPelsPos[1];
			targetx = game.player.nShortData[0];
			targety = game.player.nShortData[1];
			turn = false;
			nPos[2] = 18;
			nPos[11] = 1;
			break;
		case 12:
		case 14:
			nPelsPos[4] = (short) game.CalculationFormula(9, Ob);// 攻击伤害像素
			nPelsPos[2] = 72;
			nPos[7] = 0;
			// Moves the start half of the shooter's width, and for directions other than 0 half
			// its height, along the Games.nDirXY step of the direction.
			nPelsPos[0] += Games.nDirXY[nPos[8]][0] * Ob.nObjW / 2;
			if (nPos[8] != 0)
				nPelsPos[1] += Games.nDirXY[nPos[8]][1] * Ob.nObjH / 2;
			nPos[3] = 0;
			nPos[11] = 1;
			break;
		case 15:
		// Same setup as 12/14; in run, 14/15 drift on one axis while 16/17 spread diagonally to
		// opposite sides.
		case 16:
		case 17:
			nPelsPos[4] = (short) game.CalculationFormula(9, Ob);// 攻击伤害像素
			nPelsPos[2] = 72;
			nPos[7] = 0;
			nPelsPos[0] += Games.nDirXY[nPos[8]][0] * Ob.nObjW / 2;
			if (nPos[8] != 0)
				nPelsPos[1] += Games.nDirXY[nPos[8]][1] * Ob.nObjH / 2;
			nPos[3] = 0;
			nPos[11] = 1;
			break;
		case 18:
		case 19:
		case 20:

			nPelsPos[4] = (short) game.CalculationFormula(9, Ob);// 攻击伤害像素
			// nPos[3] still holds dir here, so a nonzero direction gives limit 0 (the effect plays
			// in place), while direction 0 flies up to 1720.
			if (nPos[3] != 0) {
				nPelsPos[2] = 0;
				bomb = false;
			} else {
				nPelsPos[2] = 1720;
				bomb = false;
			}
			nPos[7] = 0;
			origx = nPelsPos[0];
			origy = nPelsPos[1];
			// The target is the player's pos entry eID-18 (0 to 2) scaled by 16.
			targetx = game.player.pos[nPos[15] - 18][0] * 16;
			targety = game.player.pos[nPos[15] - 18][1] * 16;
			nPos[11] = 1;
			break;

		case 21:
		case 22:
		case 23:

			nPelsPos[4] = (short) game.CalculationFormula(9, Ob);// 攻击伤害像素
			nPelsPos[2] = 1720;
			nPos[7] = 0;
			origx = nPelsPos[0];
			origy = nPelsPos[1];
			// Fixed offsets from the start: 21 adds 100 to y, 22 moves -45/+45, 23 moves +45/+45.
			if (eID == 21) {
				targetx = nPelsPos[0];
				targety = nPelsPos[1] + 100;
			} else if (eID == 22) {
				targetx = nPelsPos[0] - 45;
				targety = nPelsPos[1] + 45;
			} else if (eID == 23) {
				targetx = nPelsPos[0] + 45;
				targety = nPelsPos[1] + 45;
			}
			nPos[2] = 18;
			nPos[11] = 1;
			break;

		// Plays in place. With attack type 33, nPelsPos[5] = 40 makes run replay the animation 40
		// times before it ends.
		case 33:// 怪物远程攻击 (发射子弹)
			nPelsPos[2] = 0;
			nPos[7] = 0;
			if (nPos[4] != 33) {
				nPos[3] = 0;
			}
			nPos[11] = 0;
			if (nPos[4] == 33) {
				nPelsPos[5] = 40;
			}
			nPelsPos[4] = (short) game.CalculationFormula(9, Ob);
			break;
		case 39:// 发射子弹 (发射子弹)
			nPelsPos[4] = (short) game.CalculationFormula(9, Ob);// 攻击伤害像素
			// Ob.nByteData[70] sets the path mode: 3 plays in place, 2 flies up to 120, any other
			// flies up to 1720.
			if (Ob.nByteData[70] == 3)
				nPelsPos[2] = 0;
			else if (Ob.nByteData[70] == 2)
				nPelsPos[2] = 120;

			else
				nPelsPos[2] = 1720;
			nPos[7] = 0;
			// For odd directions the start is raised by a third of the shooter's height.
			if (nPos[8] % 2 != 0) // 子弹的方向
				nPelsPos[1] -= (Ob.nObjH / 3);

			nPelsPos[0] += Games.nDirXY[nPos[8]][0] * Ob.nObjW / 2;
			if (nPos[8] != 0)
				nPelsPos[1] += Games.nDirXY[nPos[8]][1] * Ob.nObjH / 2;
			// Modes 4 and 6 keep the direction as the animation action; other modes use action 0.
			if (Ob.nByteData[70] != 4
					&& Ob.nByteData[70] != 6)
				nPos[3] = 0;
			// The step length from the shooter's nByteData[73] overrides the one from nSpeed bits.
			nPos[2] = Ob.nByteData[73];
			// For modes 2, 5 and 6, run measures the path from this origin and the player's
			// position at launch.
			if (Ob.nByteData[70] == 2
					|| Ob.nByteData[70] == 5
					|| Ob.nByteData[70] == 6) {
				origx = nPelsPos[0];
				origy = nPelsPos[1];
				targetx = game.player.nShortData[0];
				targety = game.player.nShortData[1];
			}
			nPos[11] = 1;
			break;

		case 46:
			nPelsPos[2] = 0;
			nPos[7] = 0;
			nPos[3] = 0;
			nPos[11] = 1;
			break;
		// Plays in place; nPos[14] = 0 turns off the frame-rectangle hit test in run. Falls
		// through to default.
		case 80:
			nPelsPos[2] = 0;
			nPos[7] = 0;
			nPos[14] = 0;
		default:
			break;
		}
		// Stores the grid cell of the adjusted start in nPos[0..1].
		short[] t = game.posToGrid(nPelsPos[0], nPelsPos[1], null, true);
		nPos[0] = (byte) t[0];
		nPos[1] = (byte) t[1];
	}

	/**
	 * Maps a side value to 1 for 1 and to 0 for any other value, for comparison with nPos[12].
	 */
	byte getState(int enemyID) {
		return enemyID != 1 ? (byte) 0 : (byte) 1;
	}

	/**
	 * The x1 and y1 arguments are overwritten by the half sizes in nSpeed, or by half of
	 * mapInfo[10]/[11] plus 2 when nMagic is null. Builds a box around the shot's grid cell; half
	 * sizes 3 and 2 at cell (10,7) give (7,5)-(13,9), which is then overlap-tested with t.
	 */
	boolean hitObj(short[] t, int x1, int y1) { // 碰撞监测
		x1 = (nSpeed >> 16) & 0xff;
		y1 = (nSpeed >> 24) & 0xff;
		if (nMagic == null) {
			x1 = (game.mapInfo[10] >> 1) + 2;
			y1 = (game.mapInfo[11] >> 1) + 2;
		}
		short[] t1 = game.posToGrid(nPelsPos[0], nPelsPos[1], null, false);
		short[] t2 = new short[4];
		t2[0] = (short) (t1[0] - x1);
		t2[1] = (short) (t1[1] - y1);
		t2[2] = (short) (t1[0] + x1);
		t2[3] = (short) (t1[1] + y1);
		return (MainDisp.isUnionRect(t, t2));
	}

	/**
	 * nPos[3] = -1 leaves a new instance finished until setBullet arms it.
	 */
	public Magic(Games games) {
		game = games;
		nPos = new byte[16];
		nPos[3] = -1;
		nFreq = 1;
		nAttRect = new short[4];
		nDefRect = new byte[4];
		nPelsPos = new short[6];
	}

	/**
	 * run and draw dereference nPos and nPelsPos, so neither may be called after this.
	 */
	void release() {
		Ob = null;
		nPos = null;
		nPelsPos = null;
		nMagic = null;
	}

	void run() { // 武器动画
		// A finished shot drops its shooter reference, sets redraw bit 2 and does nothing more.
		if (nPos[3] == -1) {
			Ob = null;
			game.bUpdate |= 2;
			return;
		}

		boolean bOver = false;// 判断一组动作是否完整绘制
		if (nPos[3] >= 0) {
			if (nMagic != null) { // 动画帧数
				change++;
				change %= 126;
				// A delay below 2 advances every tick; otherwise a frame advances when change is a
				// multiple of nFreq*delay, e.g. delay 3 with nFreq 2 gives every 6th tick. Past
				// the last frame it wraps to 0 and sets bOver for one full cycle.
				int nTempSpeed = nSpeed & 0xf;
				if (nTempSpeed < 2 || change % (nFreq * nTempSpeed) == 0) {
					change = 0;
					if (nPos[5] + 1 < nMagic[nPos[3]].length) {
						nPos[5]++;
					} else {
						nPos[5] = 0;
						bOver = true;
					}
					fillKeyFrameData(nPos[3], nPos[5], 0);
					game.bUpdate |= 1;
				}
			}
		}
		// In play mode nPos[7] == 1 on the last action, the shot only finishes its cycle and then
		// ends, with no movement and no hits.
		if (nPos[3] == nMagic.length - 1 && nPos[7] == 1) {
			if (bOver) { // 动作播放完毕则结束
				game.bUpdate |= 2;
				nPos[3] = -1;
			}
			return;
		}
		if (nPelsPos[2] == 0) {
			// At the end of each cycle, a stationary effect clears LieHunHit on every drawn object
			// and counts down nPelsPos[5]; a count of 40 gives 40 cycles, and a count of 0 ends
			// after the first.
			if (bOver) {
				for (int i = 0; i < game.drawObjs.size(); i++) {
					XObj ef = (XObj) game.drawObjs.elementAt(i);
					ef.LieHunHit = false;
				}
				game.bUpdate |= 2;
				if (nPelsPos[5] > 0) {
					nPelsPos[5]--;
					if (nPelsPos[5] <= 0)
						nPelsPos[5] = 0;
				}
				if (nPelsPos[5] == 0) {
					nPos[3] = -1;
				}
				return;
			}
			if (nPos[4] != 80 && nPos[14] == 1) {
				// Style 1 returns 2 only when the current frame has attack boxes, so bit 1 after
				// the shift skips frames without them.
				int t = fillKeyFrameData(nPos[3], nPos[5], 1);
				t = t >> 1;
				if ((t & 1) == 1) {
					short[] t1 = new short[4];
					short sx, sy, ex, ey;
					// Each box is moved to the shot's pixel position and tested against on-screen
					// living objects of the other side that do not carry this shot's tag in
					// nByteData[41]. Tagging the target after hurt stops the same tag from hitting
					// it again on later frames.
					for (int j = 0; j < nAttRect.length / 4; j++) {
						sx = (short) (nAttRect[j * 4 + 0] + nPelsPos[0]);
						sy = (short) (nAttRect[j * 4 + 1] + nPelsPos[1]);
						ex = (short) (nAttRect[j * 4 + 2] + nPelsPos[0]);
						ey = (short) (nAttRect[j * 4 + 3] + nPelsPos[1]);
						t1[0] = sx;
						t1[1] = sy;
						t1[2] = ex;
						t1[3] = ey;
						for (int i = 0; i < game.drawObjs.size(); i++) {

							XObj ef = (XObj) game.drawObjs.elementAt(i);
							if (ef.bScreen && !ef.isDead(true)) {
								if (getState(ef.nByteData[13]) != nPos[12]
										&& ef.nByteData[41] != nPos[13]
										&& ef.hitObj(t1)) {
									if (ef.nDrawPos != null) {
										hurt(ef, Ob);
										ef.nByteData[41] = nPos[13];
									}
								}
							}
						}
					}
				}
			}
		} else {
			// A moving shot ends once the distance flown reaches the limit; only the branches that
			// add nPos[2] to nPelsPos[3] move toward this limit.
			if (nPelsPos[3] >= nPelsPos[2]) {
				nPos[3] = -1;
				return;
			}
			short ex = 0, ey = 0;
			// Passed to passAble as its last argument; several kinds below change it to 1.
			int t_collision = 3;
			short[] np = null;
			if (nPos[15] == 39) {// 怪物子弹
				if (Ob.nByteData[71] == 1) {
					t_collision = 1;
				}
				// Mode 2 aims at the player's current position on each tick, mode 5 at the target
				// stored at launch; both count distance.
				if (Ob.nByteData[70] == 2
						|| Ob.nByteData[70] == 5) {
					if (Ob.nByteData[70] == 2)
						np = XPlayer.CalculateXYBySh(origx, origy,
								game.player.nShortData[0], game.player.nShortData[1],
								nPelsPos[0], nPelsPos[1], nPos[2]);
					else
						np = XPlayer.CalculateXYBySh(origx, origy, targetx, targety,
								nPelsPos[0], nPelsPos[1], nPos[2]);
					nPelsPos[3] += nPos[2];
				} else if (Ob.nByteData[70] == 6) {
					// When the target was over 40 pixels off on both axes, mode 6 steers along a
					// diagonal set by the target's quadrant, using an aim point 5 pixels from the
					// origin; otherwise it takes a straight step.
					if (Math.abs(origx - targetx) > 40
							&& Math.abs(origy - targety) > 40) {

						if (targetx > origx) {
							if (targety > origy) {
								np = XPlayer.CalculateXYBySh(origx, origy, origx
										+ 5, origy + 5,
										nPelsPos[0], nPelsPos[1], nPos[2]);
							} else {
								np = XPlayer.CalculateXYBySh(origx, origy, origx
										+ 5, origy - 5,
										nPelsPos[0], nPelsPos[1], nPos[2]);
							}
						} else {
							if (targety > origy) {
								np = XPlayer.CalculateXYBySh(origx, origy, origx
										- 5, origy + 5,
										nPelsPos[0], nPelsPos[1], nPos[2]);
							} else {
								np = XPlayer.CalculateXYBySh(origx, origy, origx
										- 5, origy - 5,
										nPelsPos[0], nPelsPos[1], nPos[2]);
							}
						}

					} else {
						np = game.getNewPos(nPelsPos[0], nPelsPos[1],
								nPos[2], nPos[8]);
					}
				} else
					np = game.getNewPos(nPelsPos[0], nPelsPos[1], nPos[2],
							nPos[8]);
			} else if (nPos[15] == 15 || nPos[15] == 14) {// 飞刀
				// Adds one pixel on an axis chosen by direction before the normal step.
				if (nPos[8] == 0)
					nPelsPos[1]++;
				else if (nPos[8] == 1)
					nPelsPos[0]++;
				else if (nPos[8] == 2)
					nPelsPos[1]--;
				else if (nPos[8] == 3)
					nPelsPos[0]--;
				t_collision = 1;
				nPelsPos[3] += nPos[2];
				np = game.getNewPos(nPelsPos[0], nPelsPos[1], nPos[2], nPos[8]);
			} else if (nPos[15] == 16) {// 三星飞刀
				// Adds 3 pixels on one axis and 1 on the other; kind 17 uses the mirrored signs,
				// so the two spread to opposite sides.
				if (nPos[8] == 0) {
					nPelsPos[0] -= 3;
					nPelsPos[1]++;
				} else if (nPos[8] == 1) {
					nPelsPos[0]++;
					nPelsPos[1] += 3;
				} else if (nPos[8] == 2) {
					nPelsPos[0] += 3;
					nPelsPos[1]--;
				} else if (nPos[8] == 3) {
					nPelsPos[0]--;
					nPelsPos[1] -= 3;
				}
				t_collision = 1;
				nPelsPos[3] += nPos[2];
				np = game.getNewPos(nPelsPos[0], nPelsPos[1], nPos[2], nPos[8]);
			} else if (nPos[15] == 17) {
				if (nPos[8] == 0) {
					nPelsPos[0] += 3;
					nPelsPos[1]++;
				} else if (nPos[8] == 1) {
					nPelsPos[0]++;
					nPelsPos[1] -= 3;
				} else if (nPos[8] == 2) {
					nPelsPos[0] -= 3;
					nPelsPos[1]--;
				} else if (nPos[8] == 3) {
					nPelsPos[0]--;
					nPelsPos[1] += 3;
				}
				t_collision = 1;
				nPelsPos[3] += nPos[2];
				np = game.getNewPos(nPelsPos[0], nPelsPos[1], nPos[2], nPos[8]);
			} else if (nPos[4] == 18) {
				byte step = 6;
				if (nPos[15] == 21)
					step = 8;
				else
					step = 6;
				np = XPlayer.CalculateXYBySh(origx, origy, targetx, targety,
						nPelsPos[0], nPelsPos[1], step);
				t_collision = 1;
				nPelsPos[3] += nPos[2];
			} else
				np = game.getNewPos(nPelsPos[0], nPelsPos[1], nPos[2], nPos[8]);
			ex = np[0];
			ey = np[1];
			// Checks the next position with the box half sizes from nSpeed and returns the
			// blocking object, if any.
			XObj o = game.passAble(ex, ey, ((nSpeed >> 16) & 0xff), ((nSpeed) >> 24) & 0xff, Ob,
					true, this, t_collision);
			// While the player is in a fly state or has unHitTime left, nothing blocks, so the
			// shot passes through.
			if (game.player.nByteData[10] == XObj.NPC_FLY
					|| game.player.nByteData[10] == XObj.NPC_FLYIDLE
					|| game.player.unHitTime > 0)
				o = null;
			if (o != null && o.isDead(true))
				o = null;
			// Hitting another object applies damage; being blocked by its own shooter ends the
			// shot. The position and grid cell update only when the move is unblocked.
			if (o != null && o != Ob) {
				hurt(o, Ob);
			} else if (o != null) {
				nPos[3] = -1;
			}
			if (o == null) {
				nPelsPos[0] = ex;
				nPelsPos[1] = ey;
				short[] t = game.posToGrid(nPelsPos[0], nPelsPos[1], null, true);
				nPos[0] = (byte) t[0];
				nPos[1] = (byte) t[1];
				game.bUpdate |= 2;
			}
		}
	}
/** 攻击概率 */
	short AttackProbability(XObj defender, XObj attacker) {
		if (game.getRand(100) < game.CalculationFormula(2, attacker)) {
		}
		short getProbability = 20;
		defender.nEspecial[11] = 0;
		return getProbability;
	}

	void hurt(XObj ef, XObj attacker) {

		// Damage applies only to a non-null target that is not the player during unHitTime, is not
		// in one of the listed action states (kind 46 skips that state check), and does not have
		// LieHunHit set.
		if (ef != null
				&& ((game.player.unHitTime <= 0 || ef != game.player) && // 玩家防卫时间内不计算此短路
				(ef.nByteData[10] != XObj.NPC_FLY
						&& ef.nByteData[10] != XObj.NPC_FLYIDLE
						&& ef.nByteData[10] != XObj.NPC_DIANSHI1
						&& ef.nByteData[10] != XObj.NPC_DIANSHI2
						&& ef.nByteData[10] != XObj.NPC_DIANSHI3
						&& ef.nByteData[10] != XObj.NPC_DIANSHI4
						&& ef.nByteData[10] != XObj.NPC_HEZHIGUANG
						&& ef.nByteData[10] != XObj.NPC_SHUNYI
						&& ef.nByteData[10] != XObj.PLAYER_DAOZEIDAZHAO
						&& ef.nByteData[10] != XObj.PLAYER_FASHIDAZHAO
						&& ef.nByteData[10] != XObj.PLAYER_ZHANSHIDAZHAO
						&& ef.nByteData[10] != XObj.NPC_HUIXUE
						&& ef.nByteData[10] != XObj.PLAYER_DAZHAO1
						&& ef.nByteData[10] != XObj.PLAYER_DAZHAO4
						&& !(ef.nByteData[10] == XObj.NPC_TONGYONG && ef.nByteData[65] == 2) || nPos[15] == 46)
				&& !ef.LieHunHit)) {

			byte[] sAutoDir = new byte[5];
			// The hurt direction is taken from the target toward Ob.
			ef.getAutoDir(sAutoDir, Ob.nShortData[0], Ob.nShortData[1]);
			switch (nPos[15]) {

			// These kinds end after one hit.
			case 11:
			case 12:
			case 13:
			case 21:
			case 22:
			case 23:// 怪物远程攻击
				OperationHurt(ef, sAutoDir[4], (short) 0,attacker);
				nPos[3] = -1;
				break;
			case 14:
			case 15:
			case 16:
			case 17:// 玩家远程攻击
				// These kinds survive hits by going back to action 0; the third hit (maxHitCount
				// 3) ends them.
				OperationHurt(ef, sAutoDir[4], (short) 0,attacker);
				hitCount++;
				if (hitCount >= maxHitCount) {
					nPos[3] = -1;
					hitCount = 0;
				} else
					nPos[3] = 0;
				break;
			case 18:
			case 19:
			case 20:
			case 33:
			case 46:
				OperationHurt(ef, sAutoDir[4], (short) 0,attacker);
				break;
			case 39:
				OperationHurt(ef, sAutoDir[4], (short) 0,attacker);
				// Bullets from a shooter with nByteData[72] == 1 end on their first hit.
				if (attacker.nByteData[72] == 1) {
					nPos[3] = -1;
				}
				break;
			case 80:
				// Kind 80 ends without dealing damage.
				nPos[3] = -1;
				break;
			}
			if (ef.nDrawPos == null) {
			}
		}

	}

	void draw(Graphics g, short[] clip) {
		if (nPos[3] < 0)
			return;

		// Adds the map offsets in nWorkData[6]/[7]; the frame index is clamped to the action's
		// last frame.
		int px = nPelsPos[0] + game.nWorkData[6]; // map坐标
		int py = nPelsPos[1] + game.nWorkData[7];
		game.disp.drawFrame(g, nMagic[nPos[3]], px, py, Math.min(nPos[5],
				nMagic[nPos[3]].length - 1), -1, clip);
	}

	/**
	 * Clears the attack boxes and resets nFreq, then decodes the packed key frame word; -1 means
	 * no data and returns 0. Returns 1 for rate, 2 when attack boxes load, 4 when a defence box
	 * loads.
	 */
	int fillKeyFrameData(int action, int frame, int style) {
		int t = 0;
		for (int i = 0; i < nAttRect.length; i++) {
			nAttRect[i] = 0;
		}
		nFreq = 1;
		int nv = game.disp.getKeyFrameData(nMagic[action][frame]);
		if (nv != -1) {
			switch (style) {
			case 0: // 帧率
				nFreq = (byte) ((nv >> 19) & 0xf);
				t = 1;
				break;
			case 1: // 攻击区域
				// Bits 8-18 give the area index, with 2047 meaning none (-1).
				int nAttIdx = (nv >> 8) & 0x7ff;
				if (nAttIdx == 2047)
					nAttIdx = -1;
				nv = game.disp.getArea(nAttIdx);
				if (nv != 0) {
					// The area's first word holds the box count in bits 27-31 and the first
					// corner; each corner is two 10-bit fields centred on 512, so 530 decodes as
					// 18.
					int lenght = ((nv >> 27) & 0x1f);
					nAttRect = new short[lenght * 4];
					int k = 1;
					for (int i = 0; i < lenght; i++) {
						nAttRect[i * 4 + 0] = (short) (((nv >> 16) & 0x3ff) - 512);
						nAttRect[i * 4 + 1] = (short) (((nv) & 0x3ff) - 512);
						nv = game.disp.getArea(nAttIdx + k++);
						nAttRect[i * 4 + 2] = (short) (((nv >> 16) & 0x3ff) - 512);
						nAttRect[i * 4 + 3] = (short) (((nv) & 0x3ff) - 512);
						nv = game.disp.getArea(nAttIdx + k++);
					}
					t = 2;
				}
				break;
			case 2: // 防守区域
				// The low byte is the area index, with 255 meaning none; each of the four bytes is
				// centred by subtracting 128.
				int nDefIdx = (nv) & 0xff;
				if (nDefIdx == 255)
					nDefIdx = -1;
				nv = game.disp.getArea(nDefIdx);
				if (nv != 0) {
					nDefRect[0] = (byte) ((byte) ((nv >> 24) & 0xff) - 128);
					nDefRect[1] = (byte) ((byte) ((nv >> 16) & 0xff) - 128);
					nDefRect[2] = (byte) ((byte) ((nv >> 8) & 0xff) - 128);
					nDefRect[3] = (byte) ((byte) ((nv) & 0xff) - 128);
					t = 4;
				}
				break;
			}
		}
		return t;
	}

	void OperationHurt(XObj enemy, byte nDir, short formula2, XObj attacker) {
		byte[] sAutoDir = new byte[5];
		// Tags the target with the shooter's side so the frame-box test skips it on later frames.
		enemy.nByteData[41] = Ob.nByteData[13];
		short getProbability = AttackProbability(enemy, attacker); // 攻击概率
		if (attacker != game.player && attacker != game.pet) {
			// For an enemy attacker: damage = nPelsPos[4] - player formula 1 × (100 - attacker
			// formula 5) / 100, e.g. 50 - 20×75/100 = 35.
			enemy.nIntData[2] = nPelsPos[4]
					- (game.CalculationFormula(1, game.player) * (100 - game
							.CalculationFormula(5,
									attacker)) / 100);
			if (nPos[15] == 39) {
				enemy.nIntData[2] = enemy.nIntData[2] * attacker.nByteData[63] / 10;
				// Bullet status by attacker nByteData[66]: 1 knocks the target back, and 2-5 each
				// have a 30% chance to set one nEspecial slot.
				switch (attacker.nByteData[66]) {
				case 1:
					enemy.hitBack = 3;
					break;
				case 2:
					if (game.getRand(100) < 30) {
						enemy.nEspecial[9] = 20;
					}
					break;
				case 3:
					if (game.getRand(100) < 30) {
						enemy.nEspecial[11] = 40;
					}
					break;
				case 4:
					if (game.getRand(100) < 30) {
						enemy.nEspecial[13] = 150;
					}
					break;
				case 5:
					if (game.getRand(100) < 30) {
						enemy.nEspecial[10] = 50;
					}
					break;
				}
			}
			if (nPos[15] == 33) {
				enemy.nIntData[2] = enemy.nIntData[2] * attacker.nByteData[63] / 10;
			}
			if (nPos[4] == 34) {
				enemy.nIntData[2] = enemy.nIntData[2] * attacker.nByteData[63] / 10;
				enemy.nEspecial[9] = 20;
			}
			// Damage from enemy attackers never falls below 1.
			if (enemy.nIntData[2] < 1) {
				enemy.nIntData[2] = 1;
			}
		} else {// 玩家或牧师攻击
			// Pet damage is the raw value with a floor of 1.
			if(attacker == game.pet){
				enemy.nIntData[2] = nPelsPos[4];
				if(enemy.nIntData[2]<1){
					enemy.nIntData[2] = 1;
				}
				
			}else{
				enemy.nIntData[2] = nPelsPos[4]
						- (game.CalculationFormula(1, enemy) * (100 - game
								.CalculationFormula(
										5, game.player)) / 100);
				if(nPos[15]==46){
					enemy.nIntData[2]=enemy.nIntData[1];
				}
				
				// A positive percentage in the equipped slot's potion data raises damage; 40 with
				// 25 gives 50.
				if (game.player.nFurnishment[0][4] > 0) {
					int nAttrib = game.disp.vecGetSetData(
							game.disp.nPotionsData,
							game.player.nFurnishment[0][4]
									+ game.player.nFMOffset - 1, 4, 0, null,
							false);
					if (nAttrib > 0) {
				
					 nAttrib = game.disp.vecGetSetData(game.disp.nPotionsData,
									game.player.nFurnishment[0][4]
											+ game.player.nFMOffset - 1, 4, 0,
									null, false);
						enemy.nIntData[2] = enemy.nIntData[2]
								+ (enemy.nIntData[2]
											* nAttrib / 100);
					}
				} 
			}
			
		}
		// Scales by the probability in tenths: 20 doubles it, so 35 becomes 70.
		enemy.nIntData[2] = enemy.nIntData[2]*getProbability/10;
		// Unless nByteData[25] is 4, queues {damage, digit-font length, probability} for the
		// floating number, using the big font when the probability is above 10.
		if (enemy.nByteData[25] != 4) {
			int tmp[] = new int[3];
			tmp[0] = enemy.nIntData[2];
			if (getProbability > 10) {
				tmp[1] = (short) ((short[]) game.disp.uiBigNumValue.elementAt(1)).length;
			} else {
				tmp[1] = (short) ((short[]) game.disp.uiNumValue.elementAt(1)).length;
			}
			tmp[2] = getProbability;
			enemy.nHurtNum.addElement(tmp);
		}

		if (enemy.nByteData[10] == XObj.NPC_FLY) {
			enemy.nByteData[75] = enemy.nByteData[31];
			enemy.nByteData[22] = enemy.nByteData[32];
		}

		// Hits on anything but the player add to the combo and refresh its timer to 30.
		if (enemy != game.player) { //添加Combo
			if (enemy.nByteData[25] != 4) {
				game.player.Combo++;
				game.player.ComboTime = 30;
			}
		}
		boolean b = false;
		// 卡免疫action
		if (enemy.nByteData[10] == XObj.PLAYER_JUEXING
				|| enemy.nByteData[10] == XObj.PLAYER_FASHE1
				|| enemy.nByteData[10] == XObj.PLAYER_CHONGCI1
				|| enemy.nByteData[10] == XObj.PLAYER_DAOZEI1
				|| enemy.nByteData[10] == XObj.PLAYER_DAOZEI2
				|| enemy.nByteData[10] == XObj.PLAYER_DAOZEI3
				|| enemy.nByteData[10] == XObj.PLAYER_DAOZEI4
				|| enemy.nByteData[10] == XObj.PLAYER_FASHI1
				|| enemy.nByteData[10] == XObj.PLAYER_FASHI2
				|| enemy.nByteData[10] == XObj.PLAYER_FASHI3
				|| enemy.nByteData[10] == XObj.PLAYER_FASHI4
				|| enemy.nByteData[10] == XObj.PLAYER_ZHANSHI1
				|| enemy.nByteData[10] == XObj.PLAYER_ZHANSHI2
				|| enemy.nByteData[10] == XObj.PLAYER_ZHANSHI3
				|| enemy.nByteData[10] == XObj.PLAYER_ZHANSHI4
				|| enemy.nByteData[10] == XObj.PLAYER_FANWEI1
				|| enemy.nByteData[10] == XObj.NPC_ZHAOHUAN
				|| enemy.nByteData[10] == XObj.NPC_XIXUE
				|| enemy.nByteData[10] == XObj.NPC_SANQIU
				|| enemy.nByteData[10] == XObj.NPC_SHUNYI2
				|| enemy.nByteData[10] == XObj.NPC_ZHUIHUN
				|| enemy.nByteData[10] == XObj.NPC_ZHADAN
				|| (enemy.nByteData[10] == XObj.NPC_TONGYONG && enemy.nByteData[65] == 1)) {


			// States in this list keep their action and lose the nEspecial 9 and 11 effects.
			b = true;
			enemy.nEspecial[9] = 0;
			enemy.nEspecial[11] = 0;
		}
		if (!b) {
			enemy.getAutoDir(sAutoDir, attacker.nShortData[0], attacker.nShortData[1]);
			// Knock-back points away from the attacker: (d%4+2) wraps past 3, so d 1 gives 3 and d
			// 3 gives 1.
			enemy.hitBackDir = (byte) (sAutoDir[4] % 4 + 2 > 3 ? sAutoDir[4]
					% 4 - 2 : sAutoDir[4] % 4 + 2);
			enemy.setAction(nDir, nDir, XObj.NPC_HURT);
			enemy.nByteData[42] = 0;
		}
		// Caps damage at 99999999 before it is subtracted.
		if (enemy.nIntData[2] > 99999999) {
			enemy.nIntData[2] = 99999999;
		}
		if (enemy.nByteData[39] == 1)
			enemy.nByteData[39] = 2;


		// Clamps HP at 0 and forces the hurt action, even for the states that normally keep
		// theirs.
		enemy.nIntData[0] -= enemy.nIntData[2];
		if (enemy.nIntData[0] <= 0) {
			enemy.nIntData[0] = 0;
			enemy.nByteData[42] = 0;
			enemy.setAction(nDir, nDir, XObj.NPC_HURT);
		}
		// Above 10 the hit is treated as critical, using the effect frame count from
		// nObjItem[0][1]; otherwise it uses nObjItem[0][0] with a random hitNd from 0 to 3.
		if (getProbability > 10) {

			game.nCritical = true;
			enemy.nByteData[43] = (byte) game.disp.nObjPos[game.nObjItem[0][1]][0].length;
			enemy.nByteData[45] = 4;
		} else {
			enemy.nByteData[43] = (byte) game.disp.nObjPos[game.nObjItem[0][0]][0].length;
			enemy.nByteData[45] = 0;

			enemy.hitNd = (byte) game.getRand(4);

		}
		// Objects with a side value above 1 fetch their name by enemyID; type 2 shows the normal
		// hurt UI, type 3 the boss life bar with max and current HP.
		if (enemy.nByteData[13] > 1) {
			String chnStr[] = { "" };
			game.disp.vecGetSetData(game.disp.nCharacterData, enemy.enemyID, 0,
					0, chnStr, false);
			if (enemy.nByteData[25] == 2) {
				game.player.nHurtUi = game.player.hurtEnemyTime;
				enemy.beHurtTime = game.player.hurtEnemyTime;
				
				game.player.drawName = chnStr[0];

			}
			if (enemy.nByteData[25] == 3) {// boss
				enemy.beHurtTime = game.player.hurtBossTime;// 设置绘图タイム
															// for boss
				game.player.drawBossLife = true;
				game.player.enemyUI[0] = enemy.nIntData[1];
				game.player.enemyUI[1] = enemy.nIntData[0];
				game.player.drawBossName = chnStr[0];
			}
			game.player.enemyUI[2] = enemy.nShortData[25];
			game.player.enemyUI[3] = enemy.nByteData[13];
			game.player.enemyUI[4] = enemy.nByteData[24];

		}
	}

}
