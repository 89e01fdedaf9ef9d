/*
 * Models the player character: experience and levelling, new-game and preset resets, death and
 * revival, inventory changes, potion use, keyboard and touch input for movement, skills and menu
 * buttons, and the on-screen HUD. Most state lives in the inherited nByteData, nShortData and
 * nIntData arrays, with nShortData[25] as the level, nIntData[0]/[1] as current and maximum HP,
 * and nShortData[4]/[6] as current and maximum MP. nShortcut maps HUD slots to rows of nSkill,
 * SkillTimer holds one cooldown per slot, and doKey writes both while drawUI reads them. Pickup
 * messages queue in nGoodsWord through addWord and are drawn by drawUI. isInUI must register its
 * touch rectangles before it resolves a pointer.
 */
package com.yc;

import com.obvator.thor4.GameActivity;

import java.util.Vector;

import sevn.android.api.lcdui.Graphics;

public class XPlayer extends XObj{	
	/**
	 * Cooldown countdown per shortcut slot. doKey sets it when a skill fires, drawUI turns it into
	 * the dark cooldown sector, and while it reads 0 doKey marks that slot's skill as ready again.
	 */
	protected int SkillTimer[]=new int[6];
	protected short BaoShi[][];
	protected short HadBaoShiNum;
	/**
	 * Each element is a 12-short accessory record built by addObj for colour 0. Removal matches
	 * element [0] as the id and [1] as the type.
	 */
	protected Vector nGoods = new Vector();//背包物品	
	protected Vector nWareHouse = new Vector();
	protected final byte nGoodsNum = 12;					//背包格数
	protected short nArrayGoods[][];	
	protected short nGoodsOff[][];
	protected short JingLian[][];
	protected short HadJingLianNum;
	/**
	 * Eight rows of nGoodsNum (12) shorts, so the inner size follows nGoodsNum.
	 */
	protected short nFurnishment[][] = new short[8][nGoodsNum];
	protected short nPetGoods[][];
	protected short nGoodsOffset;	
	protected short nGoodsOffset2;		
	protected short nBaoshiOffset=8;				//保石物品偏移
	protected short nFMOffset=35;					//符咒物品偏移
	/**
	 * Static table of touch-area corners. isInUI fills rows 0 to 7, placing each 27 pixels up and
	 * left of a HUD frame, and drawUI outlines every row as a 54x54 box when bShowTouchArea is on.
	 */
	public static int[][] npTemp=new int[12][2];
	protected short nCurrentTotal=0;
	protected short JuanZhou[][];
	protected short HadJuanZhouNum;
	protected byte nShortcut[];

	/**
	 * [0] is experience gained toward the next level and [1] is the amount that level needs. Both
	 * reset functions write these two values again.
	 */
	protected int nLevelExp[]={0,100};
	/**
	 * Alternates a message String with an int[]{y, colour} pair, so entry 2k is text and 2k+1 its
	 * position. addWord appends and drawUI reads.
	 */
	protected Vector nGoodsWord=new Vector();
	/**
	 * Capped at 99999999 whenever addObj or restart adds to it.
	 */
	public int nMoney = 0;
	protected int nSoul = 0;
	protected short nSkillValue=0;
	
	protected short SkillValue[]=new short[5];
	protected int enemyUI[]=new int[5];
	/**
	 * Frames left to show the hurt target's name. doKey counts it down and clears game.nDrawHurtUI
	 * when it reaches zero.
	 */
	protected byte nHurtUi=0;
	protected short hurtBossTime=600;
	protected byte hurtEnemyTime=50;
	protected byte nAutoDir=-1;
	protected byte nRoleType=0;
	protected byte nLatestVillage=0;
	protected short nStatusPoint=0;
	protected short nAddStatusPoint[]=new short[4];
	protected short nPetStatusPoint=0;
	protected short nAddPetStatusPoint[]=new short[4];
	protected boolean nActSwit;
	protected boolean nDraw=false;
	protected boolean bHideUI=false;
	protected short CollRange;
	protected short Combo = 0;
	protected byte ComboTime = 0;
	protected byte CollCount;
	protected byte CollRandom;
	/**
	 * doKey's fly case treats the value 10 as "flight story not unlocked".
	 */
	protected short TryFlyTime=10;
	/**
	 * Free uses left for the burn button in doKey, which decrements it down to zero.
	 */
	protected short TryShaTime=3;
	protected boolean SkillGuide=false;
	protected short SkillGuideTime=0;
	protected boolean EquipGuide=false;
	protected short EquipGuideTime=0;
	protected boolean FMGuide=false;
	protected short FMGuideTime=0;
	protected boolean StatusGuide=false;
	protected short StatusGuideTime=0;
	protected boolean CombineGuide=false;
	protected short CombineGuideTime=0;
	protected boolean JingLianGuide=false;
	protected short JingLianGuideTime=0;
	protected boolean PetJJCGuide=false;
	protected short PetJJCGuideTime=0;
	protected boolean PetGuide=false;
	protected short PetGuideTime=0;
	protected String drawName;
	protected String drawBossName;
	protected byte drawJZXtime=0;
	protected boolean resetPlayer=false;
	protected final short MaxLevel=99;
	/**
	 * setVillage matches column 0 of each row against a map id and sets column 3 to 1, so column 3
	 * acts as a reached flag.
	 */
	protected byte Village[][] = {{1,5,28,2},{12,18,13,0}};//地图,地图方向
	protected byte petId=0;
	protected boolean petDraw = false;
	protected boolean petZhaohuan = false;
	protected RMSMg Rms;
	XObj obj;
	private MainDisp disp;
	protected short nGoodsTotal;
	
	/**
	 * When sms is false and the level purchase flag is set, the experience gained is doubled.
	 * Afterwards the loop can raise several levels from a single gain.
	 */
	public void addExp(int nv, boolean sms)
	{
		if(!sms)
		{
			if(GameActivity.isPayForLevel)
				nLevelExp[0]+=nv*2;
			else
				nLevelExp[0]+=nv;
		}
		else
			nLevelExp[0]+=nv;
		
		// Each pass spends the current threshold and grows it by level squared plus 100, using the
		// level from before setLevel. Example: level 1, threshold 100, experience 250 gives
		// experience 150, threshold 201 and level 2, so the loop stops. At MaxLevel experience is
		// zeroed, and the loop ends because the threshold stays positive.
		while (nLevelExp[0] >= nLevelExp[1])
		{
			if (nShortData[25] < MaxLevel)
			{
				nLevelExp[0]-=nLevelExp[1];
				nLevelExp[1]+=nShortData[25]*nShortData[25]+100;

				setLevel(nShortData[25] + 1, 1, 1, true);//升级
				nByteData[47] = (byte)game.disp.nObjPos[game.nObjItem[0][1]][1].length;

				// Each level gained gives one skill point.
				game.player.nSkillValue+=1;
				addWord(game.StrWords[99] + nShortData[25] + game.StrWords[100]);//等级提升
			}
			else
				nLevelExp[0]=0;
		}
	}


	/**
	 * New-game state. It zeroes column 1 of every skill row, which TakeMP uses as the skill level,
	 * clears nEspecial, sets level 1 for the selected character and refills the shortcut bar.
	 */
	@Override
	void reset()
	{
		for (int i = 0; i < game.player.nSkill.length; i++)
			game.player.nSkill[i][1] = 0;

		for (int i = 0; i < nEspecial.length; i++)
			nEspecial[i] = 0;

		nShortData[12] = 0;
		nShortData[23]=0;
		nShortcut = new byte[6];//快捷栏
		enemyUI = new int[5];
		nByteData[13] = 1;
		setLevel(1, game.SelectPlayer, 0, false); 
		
		nCurrentTotal = 0;
		nShortcut[0] = -1;
		// Slots 1 to 3 get that character's skills 3 to 5. Example: SelectPlayer 1 gives 13, 14
		// and 15, while slots 0, 4 and 5 stay empty (-1).
		nShortcut[1]=(byte)(game.SelectPlayer*10+3);
		nShortcut[2]=(byte)(game.SelectPlayer*10+4);
		nShortcut[3]=(byte)(game.SelectPlayer*10+5);
		nShortcut[4]=-1;
		nShortcut[5]=-1;
		nLatestVillage = 0;
		nLevelExp[0] = 0;
		nLevelExp[1] = 100;

		// Starting stock of 10 each of potions 0 and 4, added through the potion branch (colour 6)
		// without messages.
		addObj(0,6,10,false);
		addObj(4,6,10,false);		
	}
	
	
	/**
	 * Preset state: level 40 for character 2, skills 4 to 7 on the bar and a 10000000 experience
	 * threshold. Unlike reset it leaves skill levels and nEspecial untouched.
	 */
	void superReset()
	{
		
		nShortcut = new byte[6];//快捷栏
		enemyUI = new int[5];
		nByteData[13] = 1;
		setLevel(40, 2, 0, false); 
		nShortData[12] = 0;
		nCurrentTotal = 0;
		nShortcut[0] = 4;
		nShortcut[1]=5;
		nShortcut[2]=6;
		nShortcut[3]=7;
		nShortcut[4]=-1;
		nShortcut[5]=-1;
		nLatestVillage = 0;
		nLevelExp[0] = 0;
		nLevelExp[1] = 10000000;
		addObj(0,6,10,false);
	}
	/**
	 * Marks the first Village row whose map id equals nMap and remembers that row's index. A map
	 * with no row changes nothing.
	 */
	void setVillage(int nMap)
	{
		for (int i = 0; i < Village.length; i++)
		{
			if (nMap == Village[i][0])
			{
				Village[i][3] = 1;
				nLatestVillage = (byte)i;
				break;
			}
		}
	}
	
	public XPlayer( Games g)
	{
		super(g);
		disp=g.disp;
		// The goods limit is set before init(true) runs.
		nGoodsTotal = 32000; //物品数量上限
		init(true);
	}
	
	/**
	 * Runs when the player dies. It first clears camera, screen-grey, QTE and combo state, then
	 * picks the outcome. Without the game purchase flag the player always revives in place for
	 * free. With it, a stored revive is offered and spent on a yes, a no ends the game, and with
	 * none left a purchase request (code 1) is sent instead.
	 */
	@Override
	void destory()
	{	
		game.ScreenCenter=true;
		disp.GrayScreen=false;
		game.SkillButtonTime=0;
		game.lastButton=0;	
		game.QTEButton=0;	
		game.SkillNum=null;
		hitwudi=false;	
		//原地图复活
		if(!GameActivity.isPayForGame)//用这个来判断原地复活
		{
			Dialog.getInstance(game).alert("不当心挂了？现在试玩大优惠，免费送你原地复活。", null, 2);
			restartWithoutMoney();
		}
		else
		{
			if(disp.revive>0)
			{
				if (Dialog.getInstance(game).ask("您还有"+disp.revive+"次原地复活的机会，是否使用？",0))
				{    
					disp.revive--;
					restartWithoutMoney();
				}
				else
				{
					dead();
				}
			
			}
			else
			{
				//短信购买复活
				game.Fin_SMSSend(1, "", 1, -1);
			}
		}

	}
	
	/**
	 * Revives in place after first granting two more revives and 10000 money (capped), then saves
	 * settings and autosaves. After that it restores the same state as restartWithoutMoney.
	 */
	public void restart()
	{
		disp.GrayScreen=false;
		setAction(nByteData[9], nByteData[11], NPC_IDLE);		
		game.ScreenCenter=false;
		// 200 frames without taking hits after reviving.
		game.player.unHitTime = 200;
		disp.revive+=2;
		game.player.nMoney+=10000;
		if(game.player.nMoney>99999999)
			game.player.nMoney=99999999;
		Rms = new RMSMg(game);
		Rms.saveSetting();
		Rms = null;
		disp.AutoSave();
		this.nHurtNum.removeAllElements();
		// Clears effect slots 8 to 13 of nEspecial. The lines below copy each stored base or
		// maximum value back into its current value, which refills HP and MP.
		for(int i=0;i<6;i++)
			nEspecial[i+8]=0;
		nByteData[43] = 0;//清除魔法格斗的begindamagTime
		nByteData[75] = nByteData[31];
		nByteData[22] = nByteData[32];
		nIntData[0] = nIntData[1];
		nShortData[4] = nShortData[6];
	}
	
	/**
	 * Revives in place without grants or an autosave: idle pose, hit protection, settings save,
	 * then the same status restore as restart.
	 */
	public void restartWithoutMoney()
	{
		disp.GrayScreen=false;
		setAction(nByteData[9], nByteData[11], NPC_IDLE);		
		game.ScreenCenter=false;
		game.player.unHitTime = 200;
		Rms = new RMSMg(game);
		Rms.saveSetting();
		Rms = null;
		this.nHurtNum.removeAllElements();
		for(int i=0;i<6;i++)
			nEspecial[i+8]=0;
		nByteData[43] = 0;//清除魔法格斗的begindamagTime
		nByteData[75] = nByteData[31];
		nByteData[22] = nByteData[32];
		nIntData[0] = nIntData[1];
		nShortData[4] = nShortData[6];
	}
	
	/**
	 * Setting both flags ends the run. The method is static because it touches only the shared
	 * game object.
	 */
	public static void dead()
	{
		game.gameOver = true;
		game.bOver = true;
	}
	
	public  void payForGodAngry(){
		// Same effect (magic 46) and sound (45) as a free use of the burn button, placed at screen
		// centre shifted by the camera offset in nWorkData[6] and [7].
		gamedata.Fin_CreatMagic(MainDisp.decWidth/2-game.nWorkData[6], MainDisp.decHeight/2-game.nWorkData[7], 0, 46, 46, this);
		game.disp.playSound(45);
		
	}
	
	/**
	 * Adds or removes inventory depending on nColor: 4 money, 5 items, 6 potions, 7 pet goods, 8
	 * souls, anything else accessories. For money and souls iObj is the amount; otherwise iObj is
	 * the id and iValue the count. It returns false only when GoodsCounter refuses room, and view
	 * chooses whether a message is queued.
	 */
	boolean addObj(int iObj, int nColor, int iValue,boolean view)
	{
		int i;
		short[] C_Temp;

		// Single-element array so vecGetSetData can hand back the item's name. Only the part
		// before the first '/' is shown.
		String []strTxt1={""};
		
		if (nColor == 4) //Color为金钱
		{
			nMoney += iObj;
			if(nMoney>99999999)
				nMoney=99999999;
			
			if (iObj < 0)
				{if(view)
				addWord("失去" + game.StrWords[41] + (-iObj));//金钱
				}
			else
				{if(view)
				addWord("获得" + game.StrWords[41] + iObj);//金钱
				}
			
			// Titles 5 to 9 are rechecked after every money change, including losses.
			game.CheckTitleLevel(5, true);
			game.CheckTitleLevel(6, true);
			game.CheckTitleLevel(7, true);
			game.CheckTitleLevel(8, true);
			game.CheckTitleLevel(9, true);
		}
		else if (nColor == 5) //Item
		{
			// Stacks hold at most 99. Example: 95 held plus 10 added sets 99 and shows the "full"
			// text, skipping the room check, so the call still returns true.
			if (nArrayGoods[game.player.nGoodsOffset + iObj][2] + iValue > 99)//物品数量溢出
			{
				nArrayGoods[game.player.nGoodsOffset + iObj][2] = 99;
				if(view)addWord(game.StrWords[40]);
			}
			else
			{
				
				// GoodsCounter is asked before anything is written, so a refusal leaves the row
				// unchanged.
				if (!game.gamesData.GoodsCounter(iObj + game.player.nGoodsOffset,
						disp.vecGetSetData( disp.nItemData, iObj, 2, 0, null, false), iValue, false))//查看是否可以进入  1/2格  g.StrWords[39]
				{
					{if(view)addWord(game.StrWords[39]);}
					return false;
				}
				
				// Item rows sit nGoodsOffset past the potion rows. Layout: [0] absolute index, [1]
				// kind (2 for items, 1 for potions, 3 for pet goods), [2] count, [3] and [4]
				// copied from the item table.
				nArrayGoods[game.player.nGoodsOffset + iObj][0] = (short)(game.player.nGoodsOffset + iObj);
				nArrayGoods[game.player.nGoodsOffset + iObj][1] = 2;
				nArrayGoods[game.player.nGoodsOffset + iObj][2] += iValue;
				nArrayGoods[game.player.nGoodsOffset + iObj][3] = (short)disp.vecGetSetData( disp.nItemData, iObj, 2, 0, null, false);
				nArrayGoods[game.player.nGoodsOffset + iObj][4] = (short)disp.vecGetSetData( disp.nItemData, iObj, 6, 0, null, false);
				
				game.disp.vecGetSetData( game.disp.nItemData,  iObj, 0, 0, strTxt1, false);
				strTxt1[0] = disp.splitString(strTxt1[0],'/')[0];
				
				if (iValue < 0)
					{
					if(view)addWord("失去" + strTxt1[0] + " X" + (-iValue));
					}
				else
				{
					// Only gains count toward collection tasks.
					taskGood(iObj,iValue);
					if(view)addWord("获得" + strTxt1[0] + " X" + iValue);
				}
			}
		}
		else if (nColor == 6) //道具Color
		{
			if (nArrayGoods[iObj][2] + iValue > 99)//物品数量溢出
			{
				nArrayGoods[iObj][2] = 99;
				{if(view)addWord(game.StrWords[40]);}
			}
			else
			{
				if (!game.gamesData.GoodsCounter(iObj,
						disp.vecGetSetData( disp.nPotionsData, iObj, 1, 0, null, false), iValue, false))//查看是否可以进入  1/2格  g.StrWords[39]
				{
					{if(view)addWord(game.StrWords[39]);}
					return false;
				}
				
				nArrayGoods[iObj][0] = (short)iObj;
				nArrayGoods[iObj][1] = 1;
				nArrayGoods[iObj][2] += iValue;
				nArrayGoods[iObj][3] = (short)disp.vecGetSetData( disp.nPotionsData, iObj, 1, 0, null, false);
				nArrayGoods[iObj][4] = (short)disp.vecGetSetData( disp.nPotionsData, iObj, 14, 0, null, false);
				
				game.disp.vecGetSetData( game.disp.nPotionsData,  iObj, 0, 0, strTxt1, false);
				strTxt1[0] = disp.splitString(strTxt1[0],'/')[0];
				
				if (iValue < 0)
					{if(view)addWord("失去" + strTxt1[0] + " X" + (-iValue));}
				else
					{if(view)addWord("获得" + strTxt1[0] + " X" + iValue);}
			
			}
		}
		else if (nColor == 7) //宠物Color
		{
			if (nPetGoods[iObj][2] + iValue > 99)//物品数量溢出
			{
				nPetGoods[iObj][2] = 99;
				{if(view)addWord(game.StrWords[40]);}
			}
			else
			{
				nPetGoods[iObj][0] = (short)iObj;
				nPetGoods[iObj][1] = 3;
				nPetGoods[iObj][2] += iValue;
				nPetGoods[iObj][3] = (short)disp.vecGetSetData( disp.nPetData, iObj, 1, 0, null, false);
				nPetGoods[iObj][4] = (short)disp.vecGetSetData( disp.nPetData, iObj, 10, 0, null, false);
				
				game.disp.vecGetSetData( game.disp.nPetData,  iObj, 0, 0, strTxt1, false);
				strTxt1[0] = disp.splitString(strTxt1[0],'/')[0];
				
				if (iValue < 0)
					{if(view)addWord("失去" + strTxt1[0] + " X" + (-iValue));}
				else
					{if(view)addWord("获得" + strTxt1[0] + " X" + iValue);}
			
			}
		}
		else if (nColor == 8)  //灵魂
		{
			nSoul += iObj;
			if(nSoul>99999999)
				nSoul=99999999;
			
			if (iObj < 0)
				{if(view)addWord("失去 魂" + (-iObj));}
			else
				{if(view)addWord("获得 魂" + iObj);}//魂
			
			game.CheckTitleLevel(19, true);
		}
		else //COLOR = 0 饰品
		{
			// Accessories do not stack, so the room check always asks for one slot.
			if (!game.gamesData.GoodsCounter(iObj, 1, iValue, false))
			{
				{if(view)addWord(game.StrWords[39]);}
				return false;
			}
			game.disp.vecGetSetData( game.disp.nFurnishmentData,  iObj, 0, 0, strTxt1, false);
			strTxt1[0] = disp.splitString(strTxt1[0],'/')[0];
			
			// A negative count removes only the first record with this id and type 0, whatever its
			// magnitude, and returns before any record is built.
			if (iValue < 0)
			{
				for (i = 0; i < nGoods.size(); i++)
				{
					C_Temp = (short[])nGoods.elementAt(i);
					if (iObj == C_Temp[0] && nColor == C_Temp[1])
					{
						nGoods.removeElementAt(i);
						break;
					}
				}
				{if(view)addWord("失去" + strTxt1[0] + " X" + (-iValue));}//饰品
				return true;
			}
			
			// Only the id, subclass and the two table fields (columns 14 and 22) come from data.
			// Every other field starts at its fixed value.
			short[] C_Goods = new short[] {
					(short)iObj,//id
					0,//类型
					1,//限定数量上限
					(short)disp.vecGetSetData( disp.nFurnishmentData, iObj, 1, 0, null, false),//SubClass
					0,//等级
					0,//经验
					0,//生成经验
					0,//升级数量
					0,//已强化数量
					0,//时间数量
					(short)disp.vecGetSetData( disp.nFurnishmentData, iObj, 14, 0, null, false),  //已驱动
					(short)disp.vecGetSetData( disp.nFurnishmentData, iObj, 22, 0, null, false)};  //套装
			nGoods.addElement(C_Goods);
			
			{if(view)addWord("获得" + strTxt1[0] + " X" + iValue);}//饰品			
		}
	return true;
	}
	
	/**
	 * Queues a pickup message unless the last text queued is the "full" message, so repeated
	 * messages after it are dropped. Clearing nDrawGetGoods lets drawUI show the box.
	 */
	void addWord(String text)
	{
		game.nDrawGetGoods=false;
		if(nGoodsWord.size()<=1||!game.StrWords[39].equals(nGoodsWord.elementAt(nGoodsWord.size()-2).toString()))//装备已满
		{
			// Each message sits one line lower than the last. Example: with two messages queued, y
			// is decHeight-30 plus 2*nLineH, drawn in white.
			int[]y={MainDisp.decHeight-30+nGoodsWord.size()/2*disp.nLineH, 0xffffff};
			nGoodsWord.addElement(text);
			nGoodsWord.addElement(y);
		}
	}
	
	//使用道具
	boolean usedItem(int id)
	{
	int type = 0, nValue = 0;	
	// Column 1 of the potion table picks the effect: 9 heals HP, 10 restores MP, 14 opens a reward
	// bag, 15 teleports. Any other type only runs the title checks and returns true.
	type = disp.vecGetSetData(game.disp.nPotionsData, id, 1, 0, null, false);//得到药剂类型	
	if(type==9)
		{
			// A full bar refuses the potion and returns false, so the caller can keep it.
			if(nIntData[0]==nIntData[1])
			{
				Dialog.getInstance(game).alert("满血无法使用药剂",null,2);
				return false;
			}			
			// The table value is multiplied by 10 and the result capped at maximum HP. Example:
			// value 30 adds 300.
			nValue = disp.vecGetSetData(game.disp.nPotionsData, id, 3, 0, null, false);//得到值
			nValue*=10;
			nIntData[0] += nValue;
			if (nIntData[0] > nIntData[1])
				nIntData[0] = nIntData[1];
			game.useRedItemTime++;
		}
	else if(type==10)
		{
			if(nShortData[4]==nShortData[6])
			{
				Dialog.getInstance(game).alert("满蓝无法使用药剂", null, 2);
				return false;
			}			
			nValue = disp.vecGetSetData(game.disp.nPotionsData, id, 3, 0, null, false);
			nValue*=10;
			nShortData[4] += nValue;
			if (nShortData[4] > nShortData[6])
				nShortData[4] = nShortData[6];
			game.useBlueItemTime++;		
		}else if(type==14)
		{
			Vector buffer=new Vector();
			String []strTxt1={""};
			// A bag has three reward slots. Slot i uses column 2+3i for reward type, 3+3i for id
			// or amount and 4+3i for percent chance, and a slot pays out when its type is non-zero
			// and a roll of getRand(100) is below the chance.
			for(int i=0;i<3;i++)
			{
				int nType=disp.vecGetSetData(game.disp.nPotionsData,id,2+i*3,0,null,false);
				int nRand=disp.vecGetSetData(game.disp.nPotionsData,id,4+i*3,0, null,false);
				int m=game.getRand(100);
				if(nType!=0&&m<nRand)
				{
					int nID=disp.vecGetSetData(game.disp.nPotionsData,id,3+i*3,0, null,false);
					// Stack rewards give getRand(3)+1 of the reward. Accessories (type 1) always
					// give one.
					int nCount=game.getRand(3)+1;
					switch(nType)
					{
					case 1:
					{
						addObj(nID, 0, 1, false);
						game.disp.vecGetSetData( game.disp.nFurnishmentData,  nID, 0, 0, strTxt1, false);
						strTxt1[0] = disp.splitString(strTxt1[0],'/')[0];
						buffer.addElement(strTxt1[0]+" X1");
						break;
					}
					case 2:
					{
						Vector tempVec=new Vector();
						// Collects items whose category (column 4) shares nID's tens digit. A
						// units digit of 0 accepts any subtype, otherwise subtypes must match.
						// Example: nID 30 accepts categories 30 to 39, and 32 only 32.
						for (int j = 0; j <= disp.nItemData.size()/2 - 2; j++)
						{	
							int dc=disp.vecGetSetData(disp.nItemData,j,4,0,null,false);
							if (dc/10 == nID/10)//当前类型
							{
								if (nID%10 == 0) tempVec.addElement(j+"");//子类型
								else if (dc%10 == nID%10) tempVec.addElement(j+"");
							}
						}
					if (tempVec.size() > 0)
					{
					byte index = (byte)game.getRand(tempVec.size());
					byte iObj = (byte)Integer.parseInt(tempVec.elementAt(index).toString());
					addObj(iObj, 5, nCount, false);
					game.disp.vecGetSetData( game.disp.nItemData,  iObj, 0, 0, strTxt1, false);
					strTxt1[0] = disp.splitString(strTxt1[0],'/')[0];
					buffer.addElement(strTxt1[0]+" X" + nCount);
					}
					break;
					}
					case 3:
					{
						addObj(nID, 6, nCount, false);
						game.disp.vecGetSetData( game.disp.nPotionsData,  nID, 0, 0, strTxt1, false);
						strTxt1[0] = disp.splitString(strTxt1[0],'/')[0];
						buffer.addElement(strTxt1[0]+" X" + nCount);
						break;
					}
					case 4:
					{
						// Money varies by t percent of nID. Example: nID 1000 and t -15 gives 1000
						// + (-150) = 850. The amount goes in iObj because the money branch ignores
						// iValue.
						int t=game.getRand(41)-20;
						addObj(nID*t/100+nID, 4, 0, false);
						buffer.addElement("金钱"+(nID*t/100+nID));
						break;
					}
					case 5:
					{
						addObj(nID, 7, nCount, false);//宠物Color
						game.disp.vecGetSetData( game.disp.nPetData,  nID, 0, 0, strTxt1, false);
						strTxt1[0] = disp.splitString(strTxt1[0],'/')[0];
						buffer.addElement(strTxt1[0]+" X" + nCount);
						break;
					}
					}
				}
			}
			// Up to three reward names are joined into one message. An empty buffer gets the
			// "nothing inside" alert instead.
			if(buffer.size()>0)
			{
				String s1="";
				String s2="";
				String s0=buffer.elementAt(0).toString();
				if(buffer.size()>1)
				s1=","+buffer.elementAt(1).toString();
				if(buffer.size()>2)
				s2=","+buffer.elementAt(2).toString();
				Dialog.getInstance(game).alert("恭喜你获得了"+s0+s1+s2,null,2);
			}
			else
			{
				Dialog.getInstance(game).alert("福袋里什么都没，祝您好运",null,2);
			}
		}
		else if(type==15)
		{	
			// Closes the open UI layer before teleporting, using map, x, y and direction from
			// columns 2 to 5.
			GameUI.nUILayer = 0;
			int nMap = disp.vecGetSetData(game.disp.nPotionsData, id, 2, 0, null, false);//得到地图
			int nX = disp.vecGetSetData(game.disp.nPotionsData, id, 3, 0, null, false);//得到X坐标
			int nY = disp.vecGetSetData(game.disp.nPotionsData, id, 4, 0, null, false);//得到Y坐标
			int nDir = disp.vecGetSetData(game.disp.nPotionsData, id, 5, 0, null, false);//得到方向
			game.gameshare.Transport(nMap, nX, nY, nDir);//传送并切换地图
		}
	// Titles 17 and 18 are rechecked after every use that is not refused.
	game.CheckTitleLevel(17, true);
	game.CheckTitleLevel(18, true);
	return true;
	}
	
	/**
	 * Type 0 checks money in units of 100 (iValue 5 needs 500). Types 1 and 2 ask ItemAmount with
	 * different flags, and any other type offsets the id by nGoodsOffset like the item branch of
	 * addObj.
	 */
	boolean CheckObj(int iObjType, int iObj, int iValue)
	{
		if (iObjType == 0) return game.player.nMoney >= iValue*100;
		else if (iObjType == 1) return game.ItemAmount(iObj,true,true) >= iValue;
		else if (iObjType == 2) return game.ItemAmount(iObj,false,false) >= iValue;
		else return game.ItemAmount(game.player.nGoodsOffset + iObj,false,false) >= iValue;
	}
	
	/**
	 * Skills 0, 1, 10, 11, 20 and 21 never qualify. Any other id follows the inherited isJueXing,
	 * and when true its cooldown is halved in doKey and drawUI.
	 */
	boolean checkSkill(int id)
	{
		if(id==0||id==1||id==10||id==11||id==20||id==21)return false;
		return isJueXing;
	}
		

	/**
	 * Registers touch rectangles centred on HUD frames 3 to 8, 11 and 13 (38x38, or 60x60 for
	 * frame 13), each with the code PointerArea returns on a hit. It then resolves the point. When
	 * no rectangle is hit, move() turns the point into a joystick direction code, with no lower
	 * radius limit.
	 */
	public int isInUI(int x, int y)
	{
		int px=x;
		int py=y;
		
		int[] is =
		{ 157, 287, 176, 306 };
		int dx1 = px - game.nWorkData[6];
		int dy1 = py - game.nWorkData[7];
		short[] np=disp.Fin_getFrame(null,disp.uiSTRole,MainDisp.decWidth, MainDisp.decHeight,0,3);
		npTemp[0][0]=np[0]-27;
		npTemp[0][1]=np[1]-27;
		disp.setPointerRect(0, np[0]-19, np[1]-19, 38, 38,8);
		np=disp.Fin_getFrame(null,disp.uiSTRole,MainDisp.decWidth, MainDisp.decHeight,0,4);
		npTemp[1][0]=np[0]-27;
		npTemp[1][1]=np[1]-27;
		disp.setPointerRect(1, np[0]-19, np[1]-19, 38, 38,10);
		np=disp.Fin_getFrame(null,disp.uiSTRole,MainDisp.decWidth, MainDisp.decHeight,0,5);
		npTemp[2][0]=np[0]-27;
		npTemp[2][1]=np[1]-27;
		disp.setPointerRect(2, np[0]-19, np[1]-19, 38, 38,14);
		np=disp.Fin_getFrame(null,disp.uiSTRole,MainDisp.decWidth, MainDisp.decHeight,0,6);
		npTemp[3][0]=np[0]-27;
		npTemp[3][1]=np[1]-27;
		disp.setPointerRect(3, np[0]-19, np[1]-19, 38, 38,16);
		np=disp.Fin_getFrame(null,disp.uiSTRole,MainDisp.decWidth, MainDisp.decHeight,0,11);
		npTemp[4][0]=np[0]-27;
		npTemp[4][1]=np[1]-27;
		disp.setPointerRect(4, np[0]-19, np[1]-19, 38, 38,7);
		np=disp.Fin_getFrame(null,disp.uiSTRole,MainDisp.decWidth, MainDisp.decHeight,0,7);
		npTemp[5][0]=np[0]-27;
		npTemp[5][1]=np[1]-27;
		disp.setPointerRect(5, np[0]-19, np[1]-19, 38, 38,17);
		np=disp.Fin_getFrame(null,disp.uiSTRole,MainDisp.decWidth, MainDisp.decHeight,0,8);
		npTemp[6][0]=np[0]-27;
		npTemp[6][1]=np[1]-27;
		disp.setPointerRect(6, np[0]-19, np[1]-19, 38, 38,18);
		np=disp.Fin_getFrame(null,disp.uiSTRole,MainDisp.decWidth, MainDisp.decHeight,0,13);
		npTemp[7][0]=np[0]-27;
		npTemp[7][1]=np[1]-27;
		disp.setPointerRect(7, np[0]-30, np[1]-30, 60, 60,12);
		int nKey = disp.PointerArea(px, py);
		if (nKey == 0)
			nKey = move(px, py, true);
		return nKey;
	}

	@Override
	void doKey(int nKey, boolean bSet, int nPoint)
	{
		// The hurt-name timer ticks on every call, with or without input.
		if(nHurtUi>0)
		{
			nHurtUi--;
			if(nHurtUi<=0)
				game.nDrawHurtUI=false;
		}
		// A cooling slot becomes ready once its SkillTimer is 0: column 4 is raised to the
		// cooldown in column 2, which is what the casting checks compare.
		for(int i=0;i<6;i++)
			if(nShortcut[i]>=0&&nSkill[nShortcut[i]][4]<nSkill[nShortcut[i]][2])
			{
				if(SkillTimer[i]==0)
					nSkill[nShortcut[i]][4]=nSkill[nShortcut[i]][2];
			}

		// No key and no pointer means the player let go. A moving player goes back to idle, or to
		// fly idle while flying, and flying sets stop so WhirlwindMove halts on its next step.
		if(nKey==0&&nPoint==0)
		{
			game.bUpdate |= 1;//player action
			if(bSet&&nByteData[10] != NPC_IDLE&&nByteData[10] != NPC_FLYIDLE)
			{
				if(GamesData.FlyCrossMap)
					setAction(nByteData[9], nByteData[11], NPC_FLYIDLE);
				else
					setAction(nByteData[9], nByteData[11], NPC_IDLE);
			}
			if(nByteData[10] == NPC_FLY)
				stop=true;
		}
		else if(nByteData[10] != NPC_HURT&&nByteData[10] != NPC_DEATH) //hurt not use skill
		{
			int newDir = -1, newAtk = 0;
			if(nPoint != 0)
				nKey = game.getKey(nPoint);
			switch(nKey)
			{
				// Directions: up 2, left 3, down 0, right 1. They apply only in states Response
				// accepts.
				case MainDisp.KEY_NUM2:
				case MainDisp.KEY_UP_ARROW: //up
					if(Response(nByteData[10]))
						newDir = 2;
					break;
				case MainDisp.KEY_NUM4:
				case MainDisp.KEY_LEFT_ARROW:
					if(Response(nByteData[10]))
						newDir = 3;
					break;
				case MainDisp.KEY_NUM8:
				case MainDisp.KEY_DOWN_ARROW: //Down
					if(Response(nByteData[10]))
						newDir = 0;
					break;
				case MainDisp.KEY_NUM6:
				case MainDisp.KEY_RIGHT_ARROW:
					if(Response(nByteData[10]))
						newDir = 1;
					break;
				// Each skill key runs up to three casts on one press: a QTE follow-up (mode 2)
				// with game.SkillNum, a combo follow-up (mode 1) when lastButton matches, then a
				// fresh cast (mode 0) if the slot holds a skill that is ready and MP covers
				// TakeMP.
				case MainDisp.KEY_NUM1: //use skill1
					if(game.QTEButton==1)
						game.gamesData.Fin_UsedSkill(this,game.SkillNum,nByteData[9],1,2);
					if(game.lastButton==1)
						game.gamesData.Fin_UsedSkill(this,nSkill[nShortcut[0]],nByteData[9],1,1);
					if(nShortcut[0]>=0&&nSkill[nShortcut[0]][4]>=nSkill[nShortcut[0]][2]&&nShortData[4]>=TakeMP(nShortcut[0]))
					{
						if(game.gamesData.Fin_UsedSkill(this,nSkill[nShortcut[0]],nByteData[9],1,0))
						{
							nByteData[44] = nShortcut[0];
							nShortData[4]-=TakeMP(nShortcut[0]);
							// Cooldown is column 2, halved when checkSkill is true, times 1000/30.
							// Example: 6 gives 200; halved, 3 gives 100. Column 4 is zeroed so the
							// slot reads as cooling.
							SkillTimer[0]=((nSkill[nShortcut[0]][2]-(checkSkill(nShortcut[0])?nSkill[nShortcut[0]][2]/2:0))*1000)/30;
							nSkill[nShortcut[0]][4]=0;
						}
					}
					game.bUpdate |= 1;//player action
					disp.clearKey();
					disp.clearPointer();
					disp.ClearPointerRect();
					break;
				case MainDisp.KEY_NUM3: //use skill2
					if(game.QTEButton==2)
						game.gamesData.Fin_UsedSkill(this,game.SkillNum,nByteData[9],2,2);
					if(game.lastButton==2)
						game.gamesData.Fin_UsedSkill(this,nSkill[nShortcut[1]],nByteData[9],2,1);
					if(nShortcut[1]>=0&&nSkill[nShortcut[1]][4]>=nSkill[nShortcut[1]][2]&&nShortData[4]>=TakeMP(nShortcut[1]))
					{
						if(game.gamesData.Fin_UsedSkill(this,nSkill[nShortcut[1]],nByteData[9],2,0))
						{
							nByteData[44] = nShortcut[1];
							nShortData[4]-=TakeMP(nShortcut[1]);
							SkillTimer[1]=((nSkill[nShortcut[1]][2]-(checkSkill(nShortcut[1])?nSkill[nShortcut[1]][2]/2:0))*1000)/30;
							nSkill[nShortcut[1]][4]=0;
						}
					}
					game.bUpdate |= 1;//player action
					disp.clearKey();
					disp.clearPointer();
					disp.ClearPointerRect();
					break;
				case MainDisp.KEY_NUM5:
				case MainDisp.KEY_SOFTKEY3: //check
					// Looks one step ahead in the facing direction. An object with a drawing whose
					// command trigger passes is queued and switches the game to trigger status,
					// and the break skips the attack.
					short[] np = game.getNewPos(nShortData[0], nShortData[1], nByteData[22], nByteData[9]);
					short nx = np[0];
					short ny = np[1];
					XObj obj = game.passAble(nx, ny, (nObjSpeed >> 16) & 0xff,(nObjSpeed >> 24) & 0xff, this, true, null,3);
					if(obj != null&&obj != this)
					{
						if(obj.nDrawPos != null&&obj.runTrigger(GameShare.TRI_CMD,0))//检查条件
						{
							GameShare Data=new GameShare(obj.nByteData[8],GameShare.TRI_CMD,game.getSetNPCStatus(-1,obj.nByteData[8],0,false),obj);
							game.triggerVector.addElement(Data);
							game.disp.nSaveStatus = Games.GS_RUN;
							game.getSetStatus(0,Games.GS_TRIGGER,true);
							break;
						}
					}
					if(game.QTEButton==3)
						game.gamesData.Fin_UsedSkill(this,game.SkillNum,nByteData[9],0,2);
					// Attacking needs AnswerAttack, which fails while game status slot 2 is 52.
					if(AnswerAttack())
						newAtk = 1;		
					disp.ClearPointerRect();
					break;
				case MainDisp.KEY_NUM7: //use skill3
					if(game.QTEButton==4)
						game.gamesData.Fin_UsedSkill(this,game.SkillNum,nByteData[9],3,2);
					if(game.lastButton==3)
						game.gamesData.Fin_UsedSkill(this,nSkill[nShortcut[2]],nByteData[9],3,1);
					if(nShortcut[2]>=0&&nSkill[nShortcut[2]][4]>=nSkill[nShortcut[2]][2]&&nShortData[4]>=TakeMP(nShortcut[2]))
					{
						if(game.gamesData.Fin_UsedSkill(this,nSkill[nShortcut[2]],nByteData[9],3,0))
						{
							nByteData[44] = nShortcut[2];
							nShortData[4]-=TakeMP(nShortcut[2]);
							SkillTimer[2]=((nSkill[nShortcut[2]][2]-(checkSkill(nShortcut[2])?nSkill[nShortcut[2]][2]/2:0))*1000)/30;
							nSkill[nShortcut[2]][4]=0;
						}
					}
					game.bUpdate |= 1;//player action
					disp.clearKey();
					disp.clearPointer();
					disp.ClearPointerRect();
					break;
				case MainDisp.KEY_NUM9: //use skill4
					if(game.QTEButton==5)
						game.gamesData.Fin_UsedSkill(this,game.SkillNum,nByteData[9],4,2);
					if(game.lastButton==4)
						game.gamesData.Fin_UsedSkill(this,nSkill[nShortcut[3]],nByteData[9],4,1);
					if(nShortcut[3]>=0&&nSkill[nShortcut[3]][4]>=nSkill[nShortcut[3]][2]&&nShortData[4]>=TakeMP(nShortcut[3]))
					{
						if(game.gamesData.Fin_UsedSkill(this,nSkill[nShortcut[3]],nByteData[9],4,0))
						{
							nByteData[44] = nShortcut[3];
							nShortData[4]-=TakeMP(nShortcut[3]);
							SkillTimer[3]=((nSkill[nShortcut[3]][2]-(checkSkill(nShortcut[3])?nSkill[nShortcut[3]][2]/2:0))*1000)/30;
							nSkill[nShortcut[3]][4]=0;
						}
					}
					game.bUpdate |= 1;//player action
					disp.clearKey();
					disp.clearPointer();
					disp.ClearPointerRect();
					break;
				case MainDisp.KEY_STAR: //use skill5
					if(game.lastButton==5)
						game.gamesData.Fin_UsedSkill(this,nSkill[nShortcut[4]],nByteData[9],5,1);
					if(nShortcut[4]>=0&&nSkill[nShortcut[4]][4]>=nSkill[nShortcut[4]][2]&&nShortData[4]>=TakeMP(nShortcut[4]))
					{
						if(game.gamesData.Fin_UsedSkill(this,nSkill[nShortcut[4]],nByteData[9],5,0))
						{
							nByteData[44] = nShortcut[4];
							nShortData[4]-=TakeMP(nShortcut[4]);
							SkillTimer[4]=((nSkill[nShortcut[4]][2]-(checkSkill(nShortcut[4])?nSkill[nShortcut[4]][2]/2:0))*1000)/30;
							nSkill[nShortcut[4]][4]=0;
						}
					}
					game.bUpdate |= 1;//player action
					disp.clearKey();
					disp.clearPointer();
					disp.ClearPointerRect();
					break;
				case 7: //TryFly
					// Refused while TryFlyTime is 10. Otherwise flight is refused unless
					// nSMSEver[7] is 1, flight is already on, or nSMSEver[6] is 0 with TryFlyTime
					// at 0.
					if(TryFlyTime==10)
						Dialog.getInstance(game).alert("未开启飞行剧情",null,2);
					else if(disp.nSMSEver[7]!=1&&!GamesData.FlyCrossMap&&(disp.nSMSEver[6]!=0||TryFlyTime!=0))
						Dialog.getInstance(game).alert("没有购买飞行，请进入游戏商城进行购买",null,2);
					else
						game.gamesData.FlyCrossMap(nByteData[9]);	
					game.bUpdate |= 1;//player action
					disp.clearKey();
					disp.clearPointer();
					disp.ClearPointerRect();
					break;	
				case 18: //TryBurn
					if(AnswerAttack())
					{
						// Free uses are spent first. With none left it alerts when nSMSEver[6] is
						// 0 and sends purchase request 10 when it is 1.
						if(disp.nSMSEver[6]==0&&TryShaTime<=0)
							Dialog.getInstance(game).alert("免费试用次数已用完，请购买剧情激活游戏所有关卡后再购买使用",null,2);
						if(TryShaTime>0)
						{
							TryShaTime--;
							if(TryShaTime<0)
								TryShaTime=0;
							gamedata.Fin_CreatMagic(MainDisp.decWidth/2-game.nWorkData[6], MainDisp.decHeight/2-game.nWorkData[7], 0, 46, 46, this);
							game.disp.playSound(45);
						}
						else if(disp.nSMSEver[6]==1)
							game.Fin_SMSSend(10, "", 1, -1);
					}	
					game.bUpdate |= 1;//player action
					disp.clearKey();
					disp.clearPointer();
					disp.ClearPointerRect();
					break;
			
		case 99: //save
		{		
				if(disp.cannotSave())
				{
					Dialog.getInstance(game).alert("该地图不能保存",null,2);
				}
				else
				{
					Rms = new RMSMg(game);
					// Saves to slot decSel+1. Only after a successful save is the slot's label
					// stored and the settings written.
					if(!Rms.saveGame(game.decSel+1))
					{	
						Dialog.getInstance(game).alert(disp.getString(4, 5), null, 2);	
					}
					else
					{
						RMSMg.nStrSave[game.decSel] = game.StrWords[game.decSel+82];
						Rms.saveSetting();
						Rms = null;
						Dialog.getInstance(game).alert(disp.getSubString(disp.strGameData[4], 4), null, 2);	
					}				
				}		
				break;
		}
		case MainDisp.KEY_MENU:
		case MainDisp.KEY_SOFTKEY1:
				// Opens the status screen, empties game.nother and makes the game resume running
				// when that screen closes.
				if(nKey!=0)
				{
					game.getSetStatus(0,Games.GS_NPCSTATUS,true);
					game.nother.removeAllElements();
					game.nother.trimToSize();
					disp.nSaveStatus = Games.GS_RUN;
					game.player.GetsetGameTimer(true);
				}
				disp.clearKey();
				disp.clearPointer();
				break;
		case 4: //shop
				// Opens screen 15, returning to status 4 afterwards, only while the shop is open;
				// otherwise the player gets a notice.
				if(disp.ShopOpen)
				{
					if(nKey!=0)
					{
						UI_SMS.returnStatus=1;
						game.getSetStatus(0,15,true);
						game.nother.removeAllElements();
						game.nother.trimToSize();
						disp.nSaveStatus = 4;
						game.player.GetsetGameTimer(true);
					}
				}
				else
				{
					if(nKey!=0)
					Dialog.getInstance(game).alert("游戏商城尚未开放。",null,2);
				}
				disp.clearKey();
				disp.clearPointer();
				break;
		case 150: //rate
			if(!GameActivity.hasRated)
			{
				// The rating dialog must run on the Android UI thread, so it is posted there.
				// After rating, drawUI shows the rated variant of the top-right HUD.
				GameActivity.getInstance().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						GameActivity.getInstance().rateGame();
						
					}
				});
			}
				disp.clearKey();
				disp.clearPointer();
			
			break;
			}
			// From idle or move an attack starts at combo step 0 (nByteData[12]).
			if(newAtk > 0)
			{
				switch(nByteData[10])
				{
					case NPC_IDLE:
					case NPC_MOVE: //use skill followed
						nByteData[12] = 0;
						nByteData[42] = 0;
						setAction(nByteData[9], nByteData[11], NPC_ATTACK);
						break;
	
					case NPC_ATTACK: //if attack ani
						// During the last four frames of an attack animation, a set nActSwit
						// advances one combo step, once per set. Character 1 has steps 0 to 2 and
						// the others 0 to 3 before wrapping to 0.
						if(nByteData[6] > nDrawPos[nByteData[7]].length - 4)
						{
							if(nActSwit)
							{
								nByteData[12]++;
								nActSwit = false;
							}
							if(game.SelectPlayer==1)
							{
								if(nByteData[12] > 2)
									nByteData[12] = 0;
							}
							else if(nByteData[12] > 3)
								nByteData[12] = 0;
						}
						break;
				}
				game.bUpdate |= 1;//player action
			}
			if(newDir >=0){
				stop = false;
				// The rotary-blade move keeps its action while turning and sets the speed byte to
				// 5.
				if(nByteData[10] == PLAYER_DAZHAO4)//rotary_blade
				{
					nByteData[22] = 5;
					setAction(newDir, newDir, nByteData[10]);
					game.bUpdate |= 1;//player action
				}
				else if(nByteData[9] != newDir)
					setAction(newDir, newDir, nByteData[10]);
				else if(nByteData[10] != NPC_MOVE&&nByteData[10]!=NPC_FLY)
				{
					if(GamesData.FlyCrossMap)
						setAction(newDir, newDir, NPC_FLY);
					else{
						setAction(newDir, newDir, NPC_MOVE);	
					}
					nByteData[6] = 1;
					game.bUpdate |= 1;//player action
				}
			}
		}
	}


	/**
	 * Maps a touch point to a joystick code by its offset from HUD frame 35. Only points inside
	 * radius 150 and beyond MinRang (15, or 0 when flag is set) count; others return 0.
	 */
	int move(int x, int y,boolean flag)
	{
		short Rang=150;
		short MinRang=15;
		if(flag){
			MinRang=0;
		}
		short np[] = disp.Fin_getFrame(null, disp.uiSTRole, 0, MainDisp.decHeight,0,35);

		// 计算 两个直角边的 边长
		int dx = x - np[0];
		int dy = y - np[1];

		// Avoids dividing by zero for a point straight above or below the centre.
		if (dx == 0) dx = 1;
		double oSide;
		if(Math.pow(dx,2)+Math.pow(dy,2)<Math.pow(Rang,2)&&Math.pow(dx,2)+Math.pow(dy,2)>Math.pow(MinRang,2))
		{
			 // dy/dx is integer division, so only the quotient reaches atan: |dy| < |dx| gives 0
			 // (horizontal), and a larger |dy| gives at least pi/4 (vertical). Example: dx 40, dy
			 // 30 returns 13, while dx 30, dy 40 returns 15.
			 oSide=Math.atan(dy / dx );
			 int nDirNumber;
			// 大于0 在下方；  小于0 在上方；
				 if (dx >=0 ) {
					 // 13 is right, 11 left, 15 below and 9 above the centre, with screen y
					 // growing downward.
					 if(oSide < Math.PI/4 && oSide > -1*Math.PI/4)
					 {
						 nDirNumber = 13;
					 }else {
					  if(dy>0){
						  nDirNumber=15;
					 }else{
						 nDirNumber=9;
					 }
				}
			}else {
				if(oSide < Math.PI/4 && oSide > -1*Math.PI/4){
					nDirNumber = 11;
				}else{
					if(dy>0){
						  nDirNumber=15;
					 }else{
						 nDirNumber=9;
					 }
				}
			}		
			return nDirNumber;
		}
		return 0;
	}
	
	/**
	 * States in which a direction key can turn or move the player.
	 */
	boolean Response(byte state)
	{
		return state == NPC_IDLE || state == NPC_MOVE || state == NPC_FLY||state==NPC_FLYIDLE || state == PLAYER_DAZHAO4;
	}
	
	@Override
	boolean WhirlwindMove(int nClass,byte state)
	{
		// Steps at twice the speed byte. A pending stop uses speed 0 for this step, switches to
		// fly idle and clears the flag.
		byte nspeed = (byte)(nByteData[22] * 2);
		if(stop)
		{
			nspeed=0;
			setAction(nByteData[9], nByteData[11], NPC_FLYIDLE);
			stop=false;
		}	
		short[] np = game.getNewPos(nShortData[0], nShortData[1], nspeed, nByteData[9]);
		short nx = np[0];
		short ny = np[1];
		XObj obj = game.passAble(nx, ny, (nObjSpeed >> 16) & 0xff, (nObjSpeed >> 24) & 0xff, this, true, null, 3);
		// In class 1 a blocking object without drawing data returns true, and an object whose
		// touch trigger passes is queued and also returns true. Otherwise objects with no drawing
		// data do not block.
		if(obj != null&&obj != this)
		{
			if(nClass == 1)
			{
				if(obj.nDrawPos == null) return true;
				if(obj.runTrigger(GameShare.TRI_ON,0))//检查条件
				{
					GameShare Data=new GameShare(obj.nByteData[8],GameShare.TRI_ON,game.getSetNPCStatus(-1,obj.nByteData[8],0,false),obj);
					game.triggerVector.addElement(Data);
					game.disp.nSaveStatus = Games.GS_RUN;
					game.getSetStatus(0,Games.GS_TRIGGER,true);
					return true;
				}
			}
			if(obj.nDrawPos == null) obj = null;
		}
		
		// During the rotary blade, key frames with bit 1 set hit the attack rectangle moved to the
		// player's position. Hits come every nSpeed ticks, or every tick when nSpeed is below 2.
		if(state == PLAYER_DAZHAO4 && ((fillKeyFrameData(nByteData[7], nByteData[6], 1) >> 1) & 1) == 1)
		{
			short[] rect = new short[]{(short)(nAttRect[0] + nShortData[0]), (short)(nAttRect[1] + nShortData[1]),
					(short)(nAttRect[2] + nShortData[0]), (short)(nAttRect[3] + nShortData[1])};
			int nSpeed = nByteData[75] * nFreq;
			if(nSpeed < 2 || change % nSpeed == 0)
				RunAttack(rect, PLAYER_DAZHAO1, attackType);
		}
		// The position and grid cell change only when nothing blocks. Bit 2 of bUpdate marks the
		// move.
		if(obj == null)
		{
			nShortData[0] = nx;
			nShortData[1] = ny;
			short[] ps = game.posToGrid(nShortData[0], nShortData[1], null, true);
			nByteData[0] = (byte)ps[0];
			nByteData[1] = (byte)ps[1];
			game.bUpdate |= 2;
		}
		return false;
	}

	void drawAttribute(Graphics graphics,int px,int py,String nValue)
	{
		game.disp.drawString(graphics, px, py, nValue, false, null,10,10);
	}
	void drawUI(Graphics graphics)
	{

		// Nothing is drawn without drawing data or while the UI is hidden.
		if(nDrawPos == null||bHideUI)
			return;

		if(this.disp.bShowTouchArea)
		{
			for(int i=0;i<npTemp.length;i++)
			{
				graphics.setColor(0xff0000);
				graphics.drawRect(npTemp[i][0],npTemp[i][1],54,54);
			}
		}

		int wxk=66,wxy;
		disp.drawUI(graphics, disp.uiSTRole, 0, 0, 0, -1, null);//左上
		disp.drawUI(graphics, disp.uiSTRole, 0, MainDisp.decHeight, 0, -1, null);//左下
		if(GameActivity.hasRated)
		{
			disp.drawUI(graphics, disp.uiSTRole, MainDisp.decWidth, 0, 0, 27, null);//右上
			disp.drawUI(graphics, disp.uiSTRole, MainDisp.decWidth, 0, 0, 34, null);//右上  评价
		}
		else
			disp.drawUI(graphics, disp.uiSTRole, MainDisp.decWidth, 0, 0, -1, null);//右上
		disp.drawUI(graphics, disp.uiSTRole, MainDisp.decWidth, MainDisp.decHeight, 0, -1, null);//右下
		// draw hp numerical
		short[] np = disp.Fin_getFrame(null,disp.uiSTRole, 0, 0, 0, 0);
		// Bar widths scale the HP and MP ratio onto 80 pixels. Example: 300 of 1200 HP gives 20.
		// Experience uses 180 pixels.
		wxy = 80 * nIntData[0] / nIntData[1];
		short[] clipHp=new short[]{np[0],np[1],(short)(np[0] + wxy), (short)(np[1] + 5)};
		disp.drawUI(graphics, disp.uiSTRole, np[0], np[1], 1, 0, clipHp);
		// draw mp numerical
		np = disp.Fin_getFrame(null,disp.uiSTRole, 0, 0, 0, 1);
		wxy = 80 * nShortData[4] / nShortData[6];
		short[] clipSp=new short[]{np[0],np[1],(short)(np[0] + wxy), (short)(np[1] + 5)};
		disp.drawUI(graphics, disp.uiSTRole, np[0], np[1], 1, 1, clipSp);
		// draw exp numerical
		np = disp.Fin_getFrame(null,disp.uiSTRole, 0, 0, 0, 2);
		wxy = 180 * nLevelExp[0] / nLevelExp[1];
		short[] clipExp=new short[4];
		clipExp[0]=np[0];
		clipExp[1]=np[1];
		clipExp[2]=(short)(np[0] + wxy);
		clipExp[3]=(short)(np[1] + 9);
		disp.drawUI(graphics, disp.uiSTRole, np[0], np[1], 1, 2, clipExp);
		// draw level numerical
		np = disp.Fin_getFrame(null,disp.uiSTRole, 0, 0, 0, 12);
		// Shifts the level text left by digit count so it stays centred.
		if(game.player.nShortData[25] < 10)
			drawAttribute(graphics,np[0]+9,np[1],""+game.player.nShortData[25]);
		else if(game.player.nShortData[25] < 100)
			drawAttribute(graphics,np[0]+4,np[1],""+game.player.nShortData[25]);
		else
			drawAttribute(graphics,np[0]-1,np[1],""+game.player.nShortData[25]);
		
		graphics.setColor(0x1be200);
		graphics.setColor(0x1be200);
		// draw gametime
		if (game.drawClock)
		{
			// ClockTime counts 20 ticks per second: /1200 gives minutes and %1200/20 gives
			// seconds. Example: 1500 shows "01:15".
			if (game.ClockTime/1200 < 10)
				game.disp.drawString(graphics, MainDisp.decWidth - 88, 20, "0"+(game.ClockTime/1200), false, null,7,19);	
			else
				game.disp.drawString(graphics, MainDisp.decWidth  - 88, 20, ""+(game.ClockTime/1200), false, null,7,19);	
			game.disp.drawString(graphics, MainDisp.decWidth  - 49, 20,":", false, null,7,19);
			 
			if ((game.ClockTime%1200)/20 < 10){
				game.disp.drawString(graphics, MainDisp.decWidth - 75 + 35, 20, "0"+((game.ClockTime%1200)/20), false, null,7,19);
			}
			else
				game.disp.drawString(graphics, MainDisp.decWidth - 75 + 35, 20, ""+((game.ClockTime%1200)/20), false, null,7,19);	
		}
		int fontH = MainDisp.font.getHeight();
		int ux=MainDisp.decWidth - wxk + 0;
		if (nHurtUi>0) {
			graphics.setFont(MainDisp.font);
			MainDisp.drawDString(this.drawName, ux+63, 48, graphics, 0xffffff, 0,24);
		}
		
		if (Combo > 0)
		{
			
			game.disp.drawString(graphics, MainDisp.decWidth - 70, fontH+60, "@", false, null,7,13);	
			// Each extra combo digit moves the number 25 pixels left.
			if (Combo < 10)
				game.disp.drawString(graphics, MainDisp.decWidth - 70-25, fontH+60, ""+Combo, false, null,12,25);	
			else if (Combo < 100)
				game.disp.drawString(graphics, MainDisp.decWidth - 70-50, fontH+60, ""+Combo, false, null,12,25);	
			else if (Combo < 1000)
				game.disp.drawString(graphics, MainDisp.decWidth - 70-75, fontH+60, ""+Combo, false, null,12,25);	
			else
				game.disp.drawString(graphics, MainDisp.decWidth - 70 - 100, fontH+60, ""+Combo, false, null,12,25);	
		}

		// Two potion buttons each show the total count of potion rows 0 to 3 and 4 to 7.
		for(int i=0;i<2;i++){
				np = disp.Fin_getFrame(null,disp.uiSTRole, MainDisp.decWidth,MainDisp.decHeight, 0, i+9);
				disp.drawUI(graphics, disp.uiSTRole, np[0]-6, np[1]-6, 9, 50+i, null);
				short tempNum=0;
				for(int j=0;j<4;j++){
					tempNum+=nArrayGoods[i*4+j][2];
				}
				if(tempNum>99)
				game.disp.drawString(graphics, np[0]+2, np[1], ""+tempNum, false, null,6,7);
				else if(tempNum>9)
				game.disp.drawString(graphics, np[0]+6, np[1], ""+tempNum, false, null,6,7);
				else
				game.disp.drawString(graphics, np[0]+10, np[1], ""+tempNum, false, null,6,7);
			}	
		// draw skill shortcuts
		int offx=-4;
		int offy=4;
		// Draws shortcut slots 0 to 4, dimming a skill when MP is below its cost.
		for (int i=0;i<5 ;i++ )
		{
			np = disp.Fin_getFrame(null,disp.uiSTRole, MainDisp.decWidth,MainDisp.decHeight, 0, i+3);
			if(nShortcut[i]>=0)
			{
				game.disp.drawUI(graphics, game.disp.uiSTRole, np[0]+0, np[1]+1, 8, 32+nShortcut[i], null);
				if(nShortData[4]<TakeMP(nShortcut[i]))
					game.disp.drawUI(graphics, game.disp.uiSTRole, np[0], np[1], 8, 62, null);
				if(nSkill[nShortcut[i]][4]<nSkill[nShortcut[i]][2])
				{
					// cooldown sector
					int arcAngle=(SkillTimer[i]*30*360)/((nSkill[nShortcut[i]][2]-(checkSkill(nShortcut[i])?nSkill[nShortcut[i]][2]/2:0))*1000);
					graphics.setColor(0x1e1e1e);
					graphics.fillArc(np[0]-13+offx, np[1]-13-offy, 34, 34, 95, arcAngle);
				}
			}
			// Slot labels map slots 0 to 4 to frames 1, 3, 7, 9 and 14.
			disp.drawUI(graphics, disp.uiSTRole, np[0]-7, np[1]-9, 6, i<2?i*2+1:i<4?(i+1)*2+1:i+6+4, null);
		}

		
		np = disp.Fin_getFrame(null,disp.uiSTRole, MainDisp.decWidth,MainDisp.decHeight, 0, 11);
		disp.drawUI(graphics, disp.uiSTRole, np[0]-7, np[1]-9, 6, 0, null);
		np = disp.Fin_getFrame(null,disp.uiSTRole, MainDisp.decWidth,MainDisp.decHeight, 0, 13);
		disp.drawUI(graphics, disp.uiSTRole, np[0]-3, np[1]-4, 6, 5, null);
		np = disp.Fin_getFrame(null,disp.uiSTRole, MainDisp.decWidth,MainDisp.decHeight, 0, 8);
		disp.drawUI(graphics, disp.uiSTRole, np[0]-7, np[1]-9, 6, 15, null);
		


		if (!game.nDrawGetGoods)//提示款
		{
			// Only the oldest queued message is drawn, and it is skipped while its stored y is
			// below decHeight-30.
			for (int i = 0; i < nGoodsWord.size()/2; i++)
			{
				if(i==0)
				disp.drawUI(graphics,disp.uiSTRole, MainDisp.decWidth/2, 290, 1, 3, null);
				if (i > 0)break;
				int[] nInt = (int[])nGoodsWord.elementAt(i*2+1);
				if (nInt[0] > MainDisp.decHeight-30)continue;
				MainDisp.draw5DString(nGoodsWord.elementAt(i*2).toString(), MainDisp.decWidth/2, (30-MainDisp.font.getHeight())/2+290, graphics, 0xffffff, 0, 17);
			}
		}
		// Restores the full clip after the clipped bar drawing.
		graphics.setClip(0, 0, MainDisp.decWidth, MainDisp.decHeight);
	}

	boolean AnswerAttack()
	{
		return game.getSetStatus(2, 0, false)!=52;
	}

	/**
	 * Picks one random item from the category CollRange names, using the same tens and units rule
	 * as the reward bag, and adds CollCount of it with a message. Nothing happens if no item
	 * matches.
	 */
	void Collection()
	{
		Vector Temp = new Vector();

		for (int i = 0; i <= disp.nItemData.size()/2 - 2; i++)
		{	
			int dc=disp.vecGetSetData(disp.nItemData,i,4,0,null,false);
			if (dc/10 == CollRange/10)//当前类型
			{
				if (CollRange%10 == 0) Temp.addElement(i+"");//子类型
				else if (dc%10 == CollRange%10) Temp.addElement(i+"");
			}
		}

		if (Temp.size() > 0)
		{
			byte index = (byte)game.getRand( Temp.size());
			byte iObj = (byte)Integer.parseInt(Temp.elementAt(index).toString());
			addObj(iObj, 5, game.player.CollCount, true);
		}
	}

	/**
	 * Task rows 11 to 15 track collection. The first active task (state 1) whose target id matches
	 * gains the amount, turns to state 2 on reaching its goal and sets nTaskCount to 9 if it was
	 * 0.
	 */
	void taskGood(int id,int nVaule) {
		for(int i=0;i<5;i++){
		if(game.nGameTask[i+11][0]==1&&id==game.nGameTask[i+11][2]){
			game.nGameTask[i+11][4]+=nVaule;
			if(game.nGameTask[i+11][4]>=game.nGameTask[i+11][3]){
				game.nGameTask[i+11][0]=2;
				if(game.nTaskCount==0)
					game.nTaskCount=9;
			}
			break;
		}
		}
	}
	
	/**
	 * MP cost is the table's base cost (column 3) plus 5 for each skill level above 1. Example:
	 * base 20 at level 3 costs 30.
	 */
	short TakeMP(int nID)
	{
		short ac=(short)game.disp.vecGetSetData(game.disp.nSkillData, nID, 3, 0, null, false);
		return (short)(ac+(nSkill[nID][1]-1)*5);
	}
	
	void GetsetGameTimer(boolean bset)
	{
	}
}
