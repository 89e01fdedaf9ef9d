/*
 * Saves and restores game data in the platform's RecordStore, and runs the three-slot save/load
 * screen. A settings store holds sound options, slot labels, message counters, per-slot summaries
 * and flags; a warehouse store holds the warehouse item list; stores named strRec plus the slot
 * number hold full game snapshots. runkey turns keys or touches into a slot choice in decSel,
 * confirms through Dialog, then calls saveGame followed by saveSetting, or loadGame followed by
 * loadWarehouse, and reports the outcome through pass, which getResult returns. drawRMS reads
 * nStrSave and the game's RmsLevel, RmsMap and RmsHead arrays to show each slot, so these must be
 * filled by Fin_init or loadSetting before drawing.
 */
package com.yc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import sevn.android.api.lcdui.Graphics;
import sevn.android.api.rms.RecordStore;

public class RMSMg 
{
	/**
	 * Static, so shared by every instance. An entry equal to game.StrWords[81] marks an empty
	 * slot; after a save it holds StrWords[82+slot]. Entries are null until Fin_init or
	 * loadSetting runs, and runkey and drawRMS call equals on them.
	 */
	protected static String nStrSave[]=new String[3];
	protected byte nDynamic;
	/**
	 * Name of the settings store. Slot stores append the slot number to it, so slot 2 is stored
	 * under "game2".
	 */
	protected String strRec="game";
	protected String strWarehouse="Warehouse";
	protected int NowRec=0;
	/**
	 * True while a save is being confirmed or written; drawRMS then shows the saving text instead
	 * of the slot hint.
	 */
	protected boolean inSaveState=false;
	protected Games game;
	protected MainDisp disp;
	protected byte fontDyna;
	/**
	 * Selected slot, 0 to 2; the matching store and summary index is decSel+1 and decSel
	 * respectively.
	 */
	protected int decSel;
	/**
	 * Outcome polled through getResult: 0 after backing out with SOFTKEY2, 1 after a load (or
	 * after a failed load outside the menu, which also sets bOver), 2 after a save attempt or
	 * after a failed load started from the menu.
	 */
	protected byte pass=0;
	// 窗口宽度
	short dx = 200;
	// 窗口高度
	short dy = 50;
	
	/**
	 * Caches g.disp once, so the game's display must already be set when this is constructed.
	 */
	public RMSMg(Games g)
	{
		this.game=g;
		this.disp=g.disp;
		fontDyna=0;
		decSel=0;
	}

	/**
	 * Labels all three slots as empty. Call this before any draw when no settings record has been
	 * loaded.
	 */
	protected void Fin_init()
	{
		nStrSave[0]=this.game.StrWords[81];
		nStrSave[1]=this.game.StrWords[81];
		nStrSave[2]=this.game.StrWords[81];
	}

	//保存仓库
	boolean saveWarehouse()
	{
		// Record layout is a short count followed by each item written by writeData with type 2,
		// matching loadData(dis, 0, 2) in loadWarehouse.
		boolean bOK=false;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try
		{
			dos.writeShort(game.player.nWareHouse.size());
			for (int n=0;n<game.player.nWareHouse.size();n++)
			{
				game.disp.writeData(dos, game.player.nWareHouse.elementAt(n), 2);
			}
			// The old store is deleted only after the whole list has been serialized, and it is
			// then recreated with a single record.
			RecordStore.deleteRecordStore(strWarehouse);
		}
		catch(Exception e){}
		
		try 
		{
			// Closing flushes the data stream into baos before toByteArray. bOK becomes true only
			// if opening, adding and closing the store all succeed.
			dos.close();	
			byte[] data = baos.toByteArray();
			RecordStore rs = RecordStore.openRecordStore(strWarehouse, true);
			rs.addRecord(data, 0, data.length);
			rs.closeRecordStore();
			bOK=true;
		}
		catch (Exception e){}
		return bOK;
	}

	//读取仓库
	void loadWarehouse()
	{
		try 
		{
			// Opening with create=true means a missing store yields an empty store rather than an
			// error, so the loop simply does nothing.
			RecordStore rs = RecordStore.openRecordStore(strWarehouse, true);
			int t = 1;
			// Record IDs start at 1 and run below getNextRecordID. Deleted IDs return null and are
			// skipped.
			while (t < rs.getNextRecordID()) 
			{
				byte[] data = rs.getRecord(t);
				if(data==null) 
				{
					t++;
					continue;
				}
				ByteArrayInputStream bais = new ByteArrayInputStream(data, 0, data.length);
				DataInputStream dis = new DataInputStream(bais);
				try 
				{
					short count=dis.readShort();
					// Each record replaces nWareHouse with a new Vector, so if several records
					// exist the last one read wins. A parse error partway leaves the partly filled
					// vector in place.
					game.player.nWareHouse=new Vector<short[]>(count);
					for (int n=0;n<count;n++)
					{
						game.player.nWareHouse.addElement((short[])game.disp.loadData(dis, 0, 2));
					}
				}
				catch (Exception e){}
				dis.close();
				t++;
			}
			rs.closeRecordStore();
		}
		catch (Exception e){}
	}

	/**
	 * Writes every field in the exact order loadSetting reads them. Adding a field means adding it
	 * at the same position in both methods.
	 */
	public boolean saveSetting() 
	{
		boolean bOK=false;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try
		{
			dos.writeBoolean( disp.bSound ); // 音效
			dos.writeByte( disp.soundLevel ); // 音效
			dos.writeUTF( nStrSave[0] ); // 存档1
			dos.writeUTF( nStrSave[1] ); // 存档2
			dos.writeUTF( nStrSave[2] ); // 存档3
			// Byte arrays are stored as a one-byte length followed by raw bytes. loadSetting reads
			// the length with signed readByte, so a length above 127 would not read back.
			dos.writeByte( disp.nSMSEver.length ); 
			dos.write( disp.nSMSEver ); //短信数据 已经支付数据
			dos.writeByte( disp.nSMSSendNum.length ); 
			dos.write( disp.nSMSSendNum ); //短信数据 次数
			dos.writeShort( game.sendSmsNumber ); //短信数据 发送短信次数
			// RmsLevel is written through writeData as short data (type 2) and read back with
			// loadData(dis, 0, 2).
			game.disp.writeData(dos, game.RmsLevel, 2);
			dos.writeByte(game.RmsMap.length);
			dos.write(game.RmsMap);
			dos.writeByte(game.RmsHead.length);
			dos.write(game.RmsHead);
			dos.writeByte(game.AutoDrink.length);
			dos.write(game.AutoDrink);
			dos.writeBoolean(MainDisp.bFirstReadInfo); // 第一次玩没
			dos.writeByte( disp.revive );
			dos.writeShort( game.WareHouseLineNumber );
			dos.writeByte( game.WareHouseBuyNum );
			// The store is deleted inside the same try as serialization, so an exception while
			// writing fields skips the delete.
			RecordStore.deleteRecordStore(strRec);
		}
		catch(Exception e){}
		try 
		{
			dos.close();	
			byte[] data = baos.toByteArray();
			RecordStore rs = RecordStore.openRecordStore(strRec, true);
			rs.addRecord(data, 0, data.length);
			rs.closeRecordStore();
			bOK=true;
			// The warehouse is written only after the settings record succeeds. Its own result is
			// not folded into bOK.
			saveWarehouse();
		}
		catch (Exception e){}
		return bOK;
	}

	/**
	 * Reads the fields in saveSetting's exact order. Any exception stops reading for that record
	 * and keeps the values already assigned.
	 */
	void loadSetting()
	{
		try 
		{
			RecordStore rs = RecordStore.openRecordStore(strRec, true);
			int t = 1;
			while (t < rs.getNextRecordID()) 
			{
				byte[] data = rs.getRecord(t);
				if(data==null) 
				{
					t++;
					continue;
				}
				ByteArrayInputStream bais = new ByteArrayInputStream(data, 0, data.length);
				DataInputStream dis = new DataInputStream(bais);
				try 
				{
					// Each record overwrites the same fields, so with several records the last one
					// decides the values.
					disp.bSound = dis.readBoolean();
					disp.soundLevel = dis.readByte();
					nStrSave[0] = dis.readUTF();						
					nStrSave[1] = dis.readUTF();
					nStrSave[2] = dis.readUTF();
					byte len=dis.readByte();
					disp.nSMSEver=new byte[len];
					dis.read( disp.nSMSEver ); // 短信数据			
					len=dis.readByte();
					disp.nSMSSendNum=new byte[len];
					dis.read( disp.nSMSSendNum ); // 短信数据 			
					game.sendSmsNumber = dis.readShort();
					game.RmsLevel=(short[])game.disp.loadData(dis, 0, 2);
					len=dis.readByte();
					game.RmsMap=new byte[len];
					dis.read(game.RmsMap);				
					len=dis.readByte();
					game.RmsHead=new byte[len];
					dis.read(game.RmsHead);						
					len=dis.readByte();
					game.AutoDrink=new byte[len];
					dis.read(game.AutoDrink);							
					MainDisp.bFirstReadInfo=dis.readBoolean();
					disp.revive=dis.readByte();
					game.WareHouseLineNumber=dis.readShort();
					game.WareHouseBuyNum=dis.readByte();
				}
				catch (Exception e){}
				dis.close();
				t++;
			}
			rs.closeRecordStore();
		}
		catch (Exception e){}
	}

	void runkey(boolean bsave, int nKey, int npt)
	{
		// npt packs a touch as x<<16 | y; zero means this call carries only a key code in nKey.
		if(npt!=0)
		{
			int nPosX=npt>>16;
			int nPosY=npt&0xffff;
			//--------------触屏-----------------
			nKey=this.disp.PointerArea(nPosX, nPosY);	
			// Hit-tests three dx-by-dy boxes stacked vertically from the same top-left corner
			// drawRMS uses for slot 0. For example, on a 240x320 screen that corner is (20, 85),
			// and a touch at y=140 falls in the second box, giving 1.
			int nc=disp.getPointerNum(nPosX, nPosY, 3, 1, (MainDisp.decWidth/2-dx/2), (MainDisp.decHeight/2-dy*3/2), dx, dy, 0, 0);
			if (nc!=-1)
				decSel=(short)nc;
			disp.setPointerRect(0, 0,(MainDisp.decHeight-34),30, 22, MainDisp.KEY_SOFTKEY1);
			disp.setPointerRect(1,(MainDisp.decWidth-34),(MainDisp.decHeight-34),30, 22, MainDisp.KEY_SOFTKEY2);
		}
		this.disp.ClearPointerRect();
		this.disp.clearPointer();
		
		switch (nKey)
		{
		// Vertical keys move decSel among the three slots through runLRUD.
		case MainDisp.KEY_NUM2://方向键
		case MainDisp.KEY_NUM8:
		case MainDisp.KEY_UP_ARROW:
		case MainDisp.KEY_DOWN_ARROW:
			decSel=MainDisp.runLRUD(decSel, 3, nKey, 2);
			this.disp.clearKey();
			this.disp.clearPointer();
			break;
		// Backing out resets the selection and sets pass to 0 without touching any store.
		case MainDisp.KEY_SOFTKEY2:
			decSel=0;
			this.disp.clearKey();
			this.disp.clearPointer();
			this.disp.PressKey=true;
			this.game.bUpdate=127;
			pass=0;
			break;
		case MainDisp.KEY_SOFTKEY1:
		case MainDisp.KEY_NUM5:
		case MainDisp.KEY_SOFTKEY3:
			boolean saveG=false;
			// Saving into an occupied slot asks for an overwrite confirmation first. An empty slot
			// saves at once. A refused confirmation leaves pass unchanged.
			if(bsave)
			{
				if(!nStrSave[decSel].equals( game.StrWords[81]))
				{
					inSaveState=true;
					if(Dialog.getInstance(this.game).ask(this.disp.getString(4, 6), 3))
					{
						saveG=true;
					}
					else
					{
						inSaveState=false;
					}
				}
				else
				{
					inSaveState=true;
					saveG=true;
				}
				if(saveG)
				{
					// saveGame writes store strRec+(decSel+1) and fills the slot's summary entries
					// in RmsLevel, RmsMap and RmsHead.
					if(!saveGame(decSel+1))
					{
						inSaveState=false;
						Dialog.getInstance(this.game).alert(this.disp.getString(4, 5), null, 3);
					}
					else
					{
						MainDisp.lastSaveID=decSel+1;
						inSaveState=false;
						// Label and summary only live in memory until saveSetting runs. That is
						// why saveSetting follows a successful saveGame rather than coming before
						// it.
						nStrSave[decSel]=this.game.StrWords[decSel+82];
						
						saveSetting();
						Dialog.getInstance(this.game).alert(this.disp.getSubString(this.disp.strGameData[4], 4), null, 3);
					}
					this.disp.clearKey();
					this.disp.clearPointer();
					this.disp.PressKey=true;
					this.game.bUpdate=127;
					decSel=0;
					// pass is 2 after any confirmed save, whether it succeeded or not.
					pass=2;
				}
			}
			else
			{
				// Loading is offered only for occupied slots; an empty slot just shows an alert.
				if(!nStrSave[decSel].equals( game.StrWords[81]))
				{
					if(Dialog.getInstance(this.game).ask(this.disp.getString(4, 8), 3))
					{
						
							disp.BIsLoading=true;
							// BIsLoading stays true for the whole of loadGame and is cleared on
							// both the success and the failure path.
							if(!loadGame(decSel+1))
							{
								// A failed load started from the menu reports an error and returns
								// with pass 2. Elsewhere it sets bOver and pass 1.
								if(disp.nOldStatus==MainDisp.STMenu)
								{
									Dialog.getInstance(this.game).alert(this.disp.getSubString(this.disp.strGameData[4], 2), null, 3);
									pass=2;
								}
								else
								{
									this.game.bOver=true;
									pass=1;
								}
							}
							else
							{
								pass=1;
								// The warehouse is reloaded only after a successful slot load, so
								// a failed load leaves the in-memory warehouse as it was.
								loadWarehouse();
							}
							disp.BIsLoading=false;
						this.disp.clearKey();
						this.disp.clearPointer();
						this.disp.PressKey=true;
						this.game.bUpdate=127;
						decSel=0;
					}
				}
				else
				{
					Dialog.getInstance(this.game).alert(this.disp.getSubString(this.disp.strGameData[4], 10), null, 3);
				}
			}
			break;
		}	
	}

	byte getResult()
	{
		return this.pass;
	}

	//--绘制读写界面命令
	protected void drawRMS(Graphics g,int decSel)
	{
		


        // 屏幕宽度
        short width = MainDisp.decWidth;

        // 屏幕高度
        short decHeight = MainDisp.decHeight;

        // 各存档框的坐标
        short[] np=new short[2];		
        // The three boxes are centred horizontally and stacked around mid-screen, with tops at
        // decHeight/2-1.5dy, decHeight/2-dy/2 and decHeight/2+dy/2. With decHeight 320 and dy 50
        // these are 85, 135 and 185.
        short px =(short) ((MainDisp.decWidth - dx) / 2);
		short py = (short) ((MainDisp.decHeight /2)-(dy*3/2));
		np[0] = (short) ((MainDisp.decWidth - dx) / 2);
		np[1] = (short) ((MainDisp.decHeight/2)-(dy/2));
        short px2 = (short) ((MainDisp.decWidth - dx) / 2);
        short py2 = (short) ((MainDisp.decHeight/2)+(dy/2));
        // Every branch draws all three frames, then an inset frame and a yellow outline around the
        // selected box only.
        if ( decSel == 0 ){
            this.disp.drawFrame(g, px, py, dx, dy, 0x130D0D, 16, 16, 1, 5, 0);		
            this.disp.drawFrame(g, np[0], np[1], dx, dy, 0x130D0D, 16, 16, 1, 5, 0);		
            this.disp.drawFrame(g, px2, py2, dx, dy, 0x130D0D, 16, 16, 1, 5, 0);		
            this.disp.drawFrame(g, px+3, py+3, dx-6, dy-6, 0x130D0D, 16, 16, 1, 8, -1);		
            g.setColor(0xffff00);
            // ddx cycles 0, 1, 2, changing every 4 ticks of nTimer, so the outline grows by ddx on
            // each side. For example, nTimer 9 gives 9/4=2 and 2%3=2, a rectangle 2 pixels larger
            // on each side.
            int ddx=(disp.nTimer / 4) % 3;
            g.drawRect(px-ddx, py-ddx, dx-1+ddx*2, dy-1+ddx*2);
        }
        else if ( decSel == 1 )
        {
            this.disp.drawFrame(g, px, py, dx, dy, 0x130D0D, 16, 16, 1, 5, 0);		
            this.disp.drawFrame(g, np[0], np[1], dx, dy, 0x130D0D, 16, 16, 1, 5, 0);		
            this.disp.drawFrame(g, px2, py2, dx, dy, 0x130D0D, 16, 16, 1, 5, 0);		
            this.disp.drawFrame(g, np[0]+3, np[1]+3, dx-6, dy-6, 0x130D0D, 16, 16, 1, 8, -1);		
            g.setColor( 0xffff00);
            int ddx=(disp.nTimer / 4) % 3;
            g.drawRect(np[0]-ddx, np[1]-ddx, dx-1+ddx*2, dy-1+ddx*2);
        }
        else if ( decSel == 2 ){

            this.disp.drawFrame(g, px, py, dx, dy, 0x130D0D, 16, 16, 1, 5, 0);		
            this.disp.drawFrame(g, np[0], np[1], dx, dy, 0x130D0D, 16, 16, 1, 5, 0);		
            this.disp.drawFrame(g, px2, py2, dx, dy, 0x130D0D, 16, 16, 1, 5, 0);		
            this.disp.drawFrame(g, px2+3, py2+3, dx-6, dy-6, 0x130D0D, 16, 16, 1, 8, -1);		
            g.setColor(0xffff00);
            int ddx=(disp.nTimer / 4) % 3;
            g.drawRect(px2-ddx, py2-ddx, dx-1+ddx*2, dy-1+ddx*2);
        }

        // An occupied slot shows its portrait (RmsHead), a level line and a map name picked from
        // strGameData[7] by RmsMap. Text for the selected slot is yellow and the others are white.
        if ( !nStrSave[0].equals( game.StrWords[81])) {
            String level = "" + game.RmsLevel[0];
            String map = disp.getSubString(disp.strGameData[7], game.RmsMap[0]);
            byte head = game.RmsHead[0];
            // wy splits the spare height into three gaps around two text lines. With dy 50 and a
            // 16-pixel font, wy=(50-32)/3=6, so the lines sit 6 and 28 pixels below the box top.
            int wy = (dy - MainDisp.font.getHeight() * 2) / 3;

            if ( decSel == 0 ) {
                this.disp.drawUI(g, this.disp.uiMenu, dx / 2 + px - 20, py + wy, 18, head, null);
                g.setColor( 0xffff00 );
                g.drawString( "等级" + level, dx / 2 + px + 20 - MainDisp.font.stringWidth("等级" + level) / 2, py + wy, 0);

                g.drawString( map, dx / 2 + px - MainDisp.font.stringWidth(map) / 2, wy*2+py+MainDisp.font.getHeight(), 0);
            }
            else if ( decSel == 1 ) {
                this.disp.drawUI(g, this.disp.uiMenu, dx / 2 + px - 20, py + wy, 18, head, null);
                g.setColor( 0xffffff);
                g.drawString( "等级" + level, dx / 2 + px + 20 - MainDisp.font.stringWidth("等级" + level) / 2, py + wy, 0);
                g.drawString( map, dx / 2 + px - MainDisp.font.stringWidth(map) / 2, wy*2+py+MainDisp.font.getHeight(), 0);
            }
            else if ( decSel == 2 ) {
                this.disp.drawUI(g, this.disp.uiMenu, dx / 2 + px - 20, py + wy, 18, head, null);
                g.setColor( 0xffffff);
                g.drawString( "等级" + level, dx / 2 + px + 20 - MainDisp.font.stringWidth("等级" + level) / 2, py + wy, 0);
                g.drawString( map, dx / 2 + px - MainDisp.font.stringWidth(map) / 2, wy*2+py+MainDisp.font.getHeight(), 0);
            }
        }
		else if ( decSel == 0 )
		{

			g.setColor( 0xffff00 );
			g.drawString( game.StrWords[81], dx/2 + px - MainDisp.font.stringWidth(game.StrWords[81])/2, dy/2 + py - MainDisp.font.getHeight()/2, 0);
		}
		else if ( decSel == 1 )
		{

			g.setColor( 0xffffff);
			g.drawString( game.StrWords[81], dx/2 + px - MainDisp.font.stringWidth(game.StrWords[81])/2, dy/2 + py - MainDisp.font.getHeight()/2, 0);
		}
		else if ( decSel == 2 )
		{

			g.setColor( 0xffffff);
			g.drawString( game.StrWords[81], dx/2 + px - MainDisp.font.stringWidth(game.StrWords[81])/2, dy/2 + py - MainDisp.font.getHeight()/2, 0);
		}

		// Same layout as slot 0, but placed in the middle box whose top is np[1].
		if (!nStrSave[1].equals( game.StrWords[81])){
			String level = "" + game.RmsLevel[1];
			String map = disp.getSubString(disp.strGameData[7], game.RmsMap[1]);
			byte head = game.RmsHead[1];
			int wy = (dy - MainDisp.font.getHeight() * 2) / 3;

			if ( decSel == 0 ) {
				this.disp.drawUI(g, this.disp.uiMenu, dx / 2 + px - 20, np[1] + wy, 18, head, null);
				g.setColor( 0xffffff);
				g.drawString( "等级" + level, np[0] + dx / 2 + 20 - MainDisp.font.stringWidth("等级" + level) / 2, np[1] + wy, 0);
				g.drawString( map, np[0] + dx / 2 - MainDisp.font.stringWidth(map) / 2, np[1] + wy*2 + MainDisp.font.getHeight(), 0);
			}
			else if ( decSel == 1 ) {
				this.disp.drawUI(g, this.disp.uiMenu, dx / 2 + px - 20, np[1] + wy, 18, head, null);
				g.setColor( 0xffff00);
				g.drawString( "等级" + level, np[0] + dx / 2 + 20 - MainDisp.font.stringWidth("等级" + level) / 2, np[1] + wy, 0);
				g.drawString( map, np[0] + dx / 2 - MainDisp.font.stringWidth(map) / 2, np[1] + wy*2 + MainDisp.font.getHeight(), 0);
			}
			else if ( decSel == 2 ) {
				this.disp.drawUI(g, this.disp.uiMenu, dx / 2 + px - 20, np[1] + wy, 18, head, null);
				g.setColor( 0xffffff);
				g.drawString( "等级" + level, np[0] + dx / 2 + 20 - MainDisp.font.stringWidth("等级" + level) / 2, np[1] + wy, 0);
				g.drawString( map, np[0] + dx / 2 - MainDisp.font.stringWidth(map) / 2, np[1] + wy*2 + MainDisp.font.getHeight(), 0);
			}
		}
		else if ( decSel == 0 )
		{
			g.setColor(0xffffff);
			g.drawString( game.StrWords[81], np[0] + dx/2 - MainDisp.font.stringWidth(game.StrWords[81])/2, np[1] + dy/2 - MainDisp.font.getHeight()/2, 0);
		}
		else if ( decSel == 1 )
		{
			g.setColor(0xffff00);
			g.drawString( game.StrWords[81], np[0] + dx/2 - MainDisp.font.stringWidth(game.StrWords[81])/2, np[1] + dy/2 - MainDisp.font.getHeight()/2, 0);
		}
		else if ( decSel == 2 )
		{
			g.setColor(0xffffff);
			g.drawString( game.StrWords[81], np[0] + dx/2 - MainDisp.font.stringWidth(game.StrWords[81])/2, np[1] + dy/2 - MainDisp.font.getHeight()/2, 0);
		}

		// Same layout again for the bottom box, whose top is py2.
		if (!nStrSave[2].equals( game.StrWords[81])){
			String level = "" + game.RmsLevel[2];
			String map = disp.getSubString(disp.strGameData[7], game.RmsMap[2]);
			byte head = game.RmsHead[2];
			int wy = (dy - MainDisp.font.getHeight() * 2) / 3;

			if ( decSel == 0 ) {
				this.disp.drawUI(g, this.disp.uiMenu, dx / 2 + px - 20, py2 + wy, 18, head, null);
				g.setColor( 0xffffff);
				g.drawString( "等级" + level, np[0] + dx / 2 + 20 - MainDisp.font.stringWidth("等级" + level) / 2, py2 + wy, 0);
				g.drawString( map, np[0] + dx / 2 - MainDisp.font.stringWidth(map) / 2, wy*2+py2+MainDisp.font.getHeight(), 0);
			}
			else if ( decSel == 1 ) {
				this.disp.drawUI(g, this.disp.uiMenu, dx / 2 + px - 20, py2 + wy, 18, head, null);
				g.setColor( 0xffffff);
				g.drawString( "等级" + level, np[0] + dx / 2 + 20 - MainDisp.font.stringWidth("等级" + level) / 2, py2 + wy, 0);
				g.drawString( map, np[0] + dx / 2 - MainDisp.font.stringWidth(map) / 2, wy*2+py2+MainDisp.font.getHeight(), 0);
			}
			else if ( decSel == 2 ) {
				this.disp.drawUI(g, this.disp.uiMenu, dx / 2 + px - 20, py2 + wy, 18, head, null);
				g.setColor( 0xffff00);
				g.drawString( "等级" + level, np[0] + dx / 2 + 20 - MainDisp.font.stringWidth("等级" + level) / 2, py2 + wy, 0);
				g.drawString( map, np[0] + dx / 2 - MainDisp.font.stringWidth(map) / 2, wy*2+py2+MainDisp.font.getHeight(), 0);
			}
		}
		else if ( decSel == 0 )
		{
			g.setColor( 0xffffff);
			g.drawString( game.StrWords[81], dx/2 + px2 - MainDisp.font.stringWidth(game.StrWords[81])/2, dy/2 + py2 - MainDisp.font.getHeight()/2, 0);
		}
		else if ( decSel == 1 )
		{
			g.setColor( 0xffffff);
			g.drawString( game.StrWords[81], dx/2 + px2 - MainDisp.font.stringWidth(game.StrWords[81])/2, dy/2 + py2 - MainDisp.font.getHeight()/2, 0);
		}
		else if ( decSel == 2 )
		{
			g.setColor( 0xffff00);
			g.drawString( game.StrWords[81], dx/2 + px2 - MainDisp.font.stringWidth(game.StrWords[81])/2, dy/2 + py2 - MainDisp.font.getHeight()/2, 0);
		}


		// The bottom hint is drawn only when no dialog text is set and fontDyna is 0. It shows the
		// selected slot's name, or the saving text while inSaveState is true.
		if(Dialog.strInfo==null && fontDyna==0)
		{
			g.setColor(0xffffff);
			if(!this.inSaveState)
			{
				g.drawString( game.StrWords[82+this.decSel], width/2 - MainDisp.font.stringWidth(game.StrWords[82+this.decSel])/2, MainDisp.decHeight-MainDisp.decHeight/4, 0);
			}
			else
			{
				g.drawString( "保存中...", width/2 - MainDisp.font.stringWidth("保存中...")/2, MainDisp.decHeight-MainDisp.decHeight/4, 0);		
			}
		}

	}
	
	protected void draw(Graphics g) {

	   // 屏幕宽度
	   short width = MainDisp.decWidth;

	   // 屏幕高度
	   short height = MainDisp.decHeight;
		
	   // Fills the whole screen with the background colour, so drawRMS and the command bar draw on
	   // a clean frame.
	   g.setColor( 0x230A04);
	   g.fillRect(0, 0, width, height);

	   // 绘制读写菜单
		drawRMS(g,decSel);
		GameUI.drawCommand(g, "确定", "返回", 5, MainDisp.decHeight, 0xffffff);
		
	}

	
	void fontLine(Graphics g, int x, int y, int wx)
	{
			

	}
	
	//-------------游戏存档---------------------------------
	boolean saveGame(int iRec)
	{
		// The snapshot must mirror loadGame field for field. Any field added here must be read
		// back at the same point there.
		System.gc();
		boolean bOK=false;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try
		{
			dos.writeInt(game.SelectPlayer);	//职业
			dos.writeInt(game.decSel);		//主界面所处位置
			disp.writeData(dos, game.nGameStatus,1);		
			// A null NPC status is written as length 0, and loadGame turns length 0 back into
			// null, so an empty non-null array also comes back as null.
			for (int i=0;i<game.nNPCStatus.length;i++)
			{
				if (game.nNPCStatus[i] == null)
					dos.writeByte(0);
				else
				{
					dos.writeByte(game.nNPCStatus[i].length);
					dos.write(game.nNPCStatus[i]);
				}
			}
			// Task rows are written raw after a count. loadGame reads them into rows of 5 bytes,
			// so each row must be 5 bytes long.
			dos.writeByte(game.nGameTask.length);
			for (int n=0;n<game.nGameTask.length;n++)
			{
				dos.write(game.nGameTask[n]);
			}
			game.player.saveGame(dos);
			dos.writeShort(game.npcs.size());
			for (int j=0;j<game.npcs.size();j++)
				((XObj)game.npcs.elementAt(j)).saveGame(dos);
			dos.writeShort(game.buildings.size());
			for (int j=0;j<game.buildings.size();j++)
				((XObj)game.buildings.elementAt(j)).saveGame(dos);
			// The shortcuts are written without a length, and loadGame reads exactly 6 bytes back.
			dos.write(game.player.nShortcut);
			dos.writeByte(game.player.nFurnishment.length);
			for (int n=0;n<game.player.nFurnishment.length;n++)
			{
				game.disp.writeData(dos, game.player.nFurnishment[n], 2);
			}
			dos.writeShort(game.player.nGoods.size());
			for (int n=0;n<game.player.nGoods.size();n++)
			{
				game.disp.writeData(dos, game.player.nGoods.elementAt(n), 2);
			}
			dos.writeShort(game.player.nArrayGoods.length);			//道具
			for (int n=0;n<game.player.nArrayGoods.length;n++)
			{
				game.disp.writeData(dos, game.player.nArrayGoods[n], 2);
			}
			dos.writeShort(game.player.nPetGoods.length);			//道具
			for (int n=0;n<game.player.nPetGoods.length;n++)
			{
				game.disp.writeData(dos, game.player.nPetGoods[n], 2);
			}
			dos.writeShort(game.player.nGoodsOff.length);			//装备
			for (int n=0;n<game.player.nGoodsOff.length;n++)
			{
				game.disp.writeData(dos, game.player.nGoodsOff[n], 2);
			}
			dos.writeShort(game.player.nGoodsOffset);
			dos.writeShort(game.player.nGoodsOffset2);
			game.disp.writeData(dos, game.player.nLevelExp, 1);
			dos.writeShort(game.player.nSkillValue);							//技能点数
			dos.writeShort(game.player.nStatusPoint);							//主角点数
			game.disp.writeData(dos, game.player.nAddStatusPoint, 2);
			dos.writeShort(game.player.nPetStatusPoint);							//宠物点数
			game.disp.writeData(dos, game.player.nAddPetStatusPoint, 2);
			dos.writeByte(game.OpenMap.length);
			dos.write(game.OpenMap);     				//世界地图开放位置
			dos.writeByte(game.LeiGuang.length);
			dos.write(game.LeiGuang); 					//雷光场景
			dos.writeByte(game.nTitle.length);
			dos.write(game.nTitle);   					// 封号
			dos.writeShort(game.TitlePoint);   				// 封号点
			dos.writeShort(game.killEnemy);   					// 杀怪数量
			dos.writeShort(game.useRedItemTime);   				// 使用红药水次数
			dos.writeShort(game.useBlueItemTime);   				// 使用蓝药水次数
			dos.writeShort(game.player.nGoodsTotal);				//道具
			dos.writeByte(game.player.nCurrentTotal);				//道具
			dos.writeInt(game.player.nMoney);							//金币
			dos.writeInt(game.player.nSoul);							//元气值
			dos.writeByte(game.player.nRoleType);							//角色形象
			dos.writeByte(game.TollGate);					//关卡
			dos.writeByte(game.player.Village.length);		//开放的村庄
			for (int n=0;n<game.player.Village.length;n++)
			{
				dos.write(game.player.Village[n]);
			}
			dos.writeByte(game.player.nLatestVillage);					//最近的村庄
			// The sound index is stored plus one. loadGame keeps the stored value and subtracts
			// one only when calling playSound: index 3 is stored as 4, nSoundIndex becomes 4, and
			// playSound receives 3.
			dos.writeByte(disp.nSoundIndex+1);
			dos.writeByte(disp.nSoundCount);
			dos.writeByte(disp.nSMSData.length);
			dos.write( this.disp.nSMSData ); // 短信数据
			// The packed status comes from getSetStatus(0, 0, false). loadGame writes it back with
			// getSetStatus(0, status, true) once the map and objects are rebuilt.
			dos.writeInt(game.getSetStatus(0, 0, false));
			dos.writeByte(disp.nSaveStatus);
			dos.writeBoolean(GamesData.FlyCrossMap);
			dos.writeShort(game.player.TryFlyTime);
			dos.writeShort(game.player.TryShaTime);

			dos.writeByte(game.WeiDu.length);     				
			dos.write(game.WeiDu); 	
			
			dos.writeInt(game.ClockTime);     				
			dos.writeBoolean(game.drawClock); 
			dos.writeInt(game.miniMapSize);     				
			dos.writeInt(game.MapBili); 
			dos.writeInt(game.MapBili2);     				

			// Fills the slot summary shown by drawRMS: level from nShortData[25], map from
			// TollGate, portrait from SelectPlayer. iRec must be 1 to 3 to index these arrays.
			game.RmsLevel[iRec-1]=game.player.nShortData[25];
			game.RmsMap[iRec-1]=game.TollGate;
			game.RmsHead[iRec-1]=(byte)game.SelectPlayer;
			// The old slot store is dropped only after the whole snapshot has been serialized
			// without an exception.
			RecordStore.deleteRecordStore(strRec+iRec);
		}
		catch(Exception e){}		
		try 
		{
			dos.close();	
			byte[] data = baos.toByteArray();
			RecordStore rs = RecordStore.openRecordStore(strRec+iRec, true);
			rs.addRecord(data, 0, data.length);
			rs.closeRecordStore();
			bOK=true;
		}
		catch (Exception e){}
		return bOK;
	}
	
	boolean loadGame(int iRec)
	{
		System.gc();
		// Game state is reset before anything is read, so a failure partway through still leaves
		// the previous game cleared.
		this.game.Fin_AllRest();
		boolean bOK=false;
		try 
		{
			game.bHide=true;
			RecordStore rs = RecordStore.openRecordStore(strRec+iRec, true);
			int t = 1;
			// Only the first non-null record is parsed, because the loop breaks after it whether
			// parsing succeeded or not.
			while (t < rs.getNextRecordID()) 
			{
				byte[] data = rs.getRecord(t);
				if(data==null) 
				{
					t++;
					continue;
				}
				ByteArrayInputStream bais = new ByteArrayInputStream(data, 0, data.length);
				DataInputStream dis = new DataInputStream(bais);
				try 
				{
					disp.freeImg();
					game.SelectPlayer=dis.readInt(); //职业
					// The class value picks the huanImageIndex bases (0, 8/12 or 16/24). Any other
					// value leaves the current indices unchanged.
					switch (game.SelectPlayer)
					{
					case 0:
						disp.huanImageIndex[0] = 0;
						disp.huanImageIndex[1] = 0;
						disp.huanImageIndex[2] = 0;
						disp.huanImageIndex[3] = 0;
						break;
					case 1:
						disp.huanImageIndex[0] = 8;
						disp.huanImageIndex[1] = 12;
						disp.huanImageIndex[2] = 12;
						disp.huanImageIndex[3] = 12;
						break;
					case 2:
						disp.huanImageIndex[0] = 16;
						disp.huanImageIndex[1] = 24;
						disp.huanImageIndex[2] = 24;
						disp.huanImageIndex[3] = 24;
						break;
					}
					game.decSel=dis.readInt();		//主界面所处位置
					game.nGameStatus=(int[])disp.loadData(dis,0,1);
					for (int i=0; i<game.nNPCStatus.length; i++)
					{
						int len = dis.readByte();
						if (len == 0)
							game.nNPCStatus[i] = null;
						else
						{
							game.nNPCStatus[i] = new byte[len];
							dis.read(game.nNPCStatus[i]);
						}
					}
					byte len=dis.readByte();
					game.nGameTask=new byte[len][5];
					for (int n=0;n<len;n++)
					{
						dis.read(game.nGameTask[n]);
					}
					game.bOver=false;
					// A fresh XPlayer replaces the old one before its state is read from the
					// stream.
					game.player=new XPlayer(game);
					game.player.loadGame(dis);
					// The map named by the restored status is loaded before NPCs and buildings are
					// read. If it fails, reading stops and bOK stays false.
					if (!game.loadMap(game.getSetStatus(2, 0, false), -1, -1, 0, true))
					{
						dis.close();
						break;
					}
					short nsize=dis.readShort();
					// elementAt(j) points at the object just added only while npcs was empty
					// before this loop; the same holds for buildings below.
					for(int j=0; j < nsize; j ++)
					{
						game.npcs.addElement(new XObj(game));
						((XObj)game.npcs.elementAt(j)).loadGame(dis);
						// An object with nDrawData of 0 or more takes its draw position from
						// disp.nObjPos at that index. A negative value keeps the default.
						if (((XObj)game.npcs.elementAt(j)).nDrawData>=0)
							((XObj)game.npcs.elementAt(j)).nDrawPos = disp.nObjPos[((XObj)game.npcs.elementAt(j)).nDrawData];			                
					}
					nsize=dis.readShort();
					for(int j=0; j < nsize; j ++)
					{
						game.buildings.addElement(new XObj(game));
						((XObj)game.buildings.elementAt(j)).loadGame(dis);
						if (((XObj)game.buildings.elementAt(j)).nDrawData>=0)
							((XObj)game.buildings.elementAt(j)).nDrawPos = disp.nObjPos[((XObj)game.buildings.elementAt(j)).nDrawData];			                
					}
					game.player.nShortcut=new byte[6];
					dis.read(game.player.nShortcut);
					len=dis.readByte();
					// Rows are preallocated with 12 entries each, then replaced by whatever
					// loadData returns.
					game.player.nFurnishment=new short[len][12];
					for (int n=0;n<game.player.nFurnishment.length;n++)
					{
						game.player.nFurnishment[n]=(short [])game.disp.loadData(dis, 0, 2);
					}
					// Equipment entries 0, 1, 2 and 4 drive UI parts 0 to 3. A stored id n of 1 or
					// more selects data index n-1, and 0 means nothing is equipped. At least five
					// entries are required here, or an exception ends the load.
					if(game.player.nFurnishment[0][0]!=0)
						disp.replaceUI(0,game.disp.vecGetSetData(game.disp.nFurnishmentData,game.player.nFurnishment[0][0]-1,15, 0, null, false));
					if(game.player.nFurnishment[1][0]!=0)
					disp.replaceUI(1,game.disp.vecGetSetData(game.disp.nFurnishmentData,game.player.nFurnishment[1][0]-1,15, 0, null, false));
					if(game.player.nFurnishment[2][0]!=0)
					disp.replaceUI(2,game.disp.vecGetSetData(game.disp.nFurnishmentData,game.player.nFurnishment[2][0]-1,15, 0, null, false));
					if(game.player.nFurnishment[4][0]!=0)
					disp.replaceUI(3,game.disp.vecGetSetData(game.disp.nFurnishmentData,game.player.nFurnishment[4][0]-1,15, 0, null, false));
					short count=dis.readShort();
					game.player.nGoods=new Vector<short[]>(count);
					for (int n=0; n < count; n++)
					{
						game.player.nGoods.addElement((short[])game.disp.loadData(dis, 0, 2));
					}
					count=dis.readShort();
					game.player.nArrayGoods=new short[count][5];
					for (int n=0;n<game.player.nArrayGoods.length;n++)			
					{ 						 				 
						game.player.nArrayGoods[n]=(short [])game.disp.loadData(dis, 0, 2);
					}
					count=dis.readShort();
					game.player.nPetGoods=new short[count][5];
					for (int n=0;n<game.player.nPetGoods.length;n++)			
					{ 						 				 
						game.player.nPetGoods[n]=(short [])game.disp.loadData(dis, 0, 2);
					}
					count=dis.readShort();
					game.player.nGoodsOff=new short[count][6];
					for (int n=0;n<game.player.nGoodsOff.length;n++)			
					{ 						 				 
						game.player.nGoodsOff[n]=(short [])game.disp.loadData(dis, 0, 2);
					}
					game.player.nGoodsOffset=dis.readShort();
					game.player.nGoodsOffset2=dis.readShort();
					game.player.nLevelExp=( int [])game.disp.loadData(dis, 0, 1);
					game.player.nSkillValue=dis.readShort();		//技能点数
					game.player.nStatusPoint=dis.readShort();		//主角点数
					game.player.nAddStatusPoint=( short [])game.disp.loadData(dis, 0, 2);
					game.player.nPetStatusPoint=dis.readShort();		//宠物点数
					game.player.nAddPetStatusPoint=( short [])game.disp.loadData(dis, 0, 2);
					len=dis.readByte(); 
					game.OpenMap=new byte[len];     				//世界地图开放位置
					dis.read(game.OpenMap);
					len=dis.readByte(); 
					game.LeiGuang=new byte[len];
					dis.read(game.LeiGuang); 										//雷光场景
					len=dis.readByte(); 
					game.nTitle=new byte[len];
					dis.read(game.nTitle); 										// 封号
					game.TitlePoint=dis.readShort(); 										// 封号点
					game.killEnemy=dis.readShort(); 										// 杀怪数量
					game.useRedItemTime=dis.readShort(); 										// 使用红药水次数
					game.useBlueItemTime=dis.readShort(); 										// 使用蓝药水次数
					game.player.nGoodsTotal=dis.readShort(); 					//道具
					game.player.nCurrentTotal=dis.readByte(); 					//道具
					game.player.nMoney=dis.readInt(); 							//金币
					game.player.nSoul=dis.readInt(); 							//元气值
					game.player.nRoleType=dis.readByte(); 						//角色形象
					game.TollGate=dis.readByte(); 									//关卡
					len=dis.readByte();
					game.player.Village=new byte[len][4];
					for (int n=0;n<game.player.Village.length;n++)			//开放的村庄
					{
						dis.read(game.player.Village[n]);
					}
					game.player.nLatestVillage=dis.readByte();									//最近的村庄
					disp.nSoundIndex=dis.readByte();
					disp.nSoundCount=dis.readByte();
					// Loads music entries 21 to 45 before playing the restored track, so playSound
					// finds its data already loaded.
					for(int i=0; i<25; i++)
					{
						disp.Fin_LoadMusic(21 +i);
					}
					disp.playSound(disp.nSoundIndex-1, disp.nSoundCount);
					
					len=dis.readByte();
					disp.nSMSData=new byte[len];
					dis.read(disp.nSMSData); 										// 短信数据
					// The status is read now but applied only after the camera and draw list are
					// rebuilt.
					int status=dis.readInt();
					short[] tempPos=new short[2];
					// The view centre is the player's grid cell shifted by nDirXY for the facing
					// stored in nByteData[9], converted to a position by gridToPos.
					game.gridToPos(game.player.nByteData[0]+Games.nDirXY[game.player.nByteData[9]][0], game.player.nByteData[1]+Games.nDirXY[game.player.nByteData[9]][1], tempPos);
					game.nTurn=tempPos[0];
					game.nTurnY=tempPos[1];
					game.setCenter(game.nTurn, game.nTurnY, false, true);
					// The draw list is rebuilt from the player and NPCs only; buildings are not
					// inserted here.
					game.drawObjs.removeAllElements();
					game.insert(game.player);					
					for(int i=0; i<game.npcs.size(); i++)
					{
						game.insert((XObj)game.npcs.elementAt(i));
					}
					game.getSetStatus(0, status, true);
					disp.nSaveStatus=dis.readByte();
					GamesData.FlyCrossMap=dis.readBoolean();
					game.player.TryFlyTime=dis.readShort();
					game.player.TryShaTime=dis.readShort();
					len=dis.readByte();
					game.WeiDu=new byte [len];
					dis.read(game.WeiDu); 					
					
					game.ClockTime=dis.readInt();
					game.drawClock=dis.readBoolean();
					game.miniMapSize=dis.readInt();
					game.MapBili=dis.readInt();					
					game.MapBili2=dis.readInt();
					// lastSaveID and bOK are set only when every field has been read. An exception
					// before this point leaves bOK false while earlier fields stay overwritten.
					MainDisp.lastSaveID=iRec;
					bOK=true;
				}
				catch (Exception e){}
				dis.close();
				break;
			}
			rs.closeRecordStore();		
		}
		catch (Exception e){}
		return bOK;
	}
	
}
