/*
 * Loads per-channel settings from the XOR-encoded asset named channel into static fields, and
 * formats the stored price for display. readInfo must run before any field is read, because every
 * field stays empty, zero or null until then. It decodes the whole asset through DecryptBuffer,
 * then reads the values in a fixed binary order with DataInputStream.
 */
package com.drametro;

import com.obvator.thor4.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import sevn.android.api.lcdui.Image;

public final class ChannelInfo {
	private ChannelInfo() {} // 不允许生成任何ChannelInfo实例
	
	// data
	public static int version = 0;  							 // 版本号
	
	public static String mobile_type = ""; 						 // 运营商名称
	public static String mobile_type_no = ""; 					 // 运营商标示
	public static String channel_id = ""; 						 // 渠道标示

	public static String wap_url = "";  						 // wap游戏地址
	public static String about = "";    						 // 关于游戏
	public static byte logo_timer = 0;							 // logo
	public static byte logo_idx = 0;
	public static Image[] img_logos = null;
	public static int[] img_BGColor = null;
	
	public static boolean ifwapFormat = false; 					 // 计费类型
	public static String long_number = "";  					 // 长号码
	public static String instruction_word = ""; 				 // 使用短指令
	public static int  price = 0;          						 // 计费代码
	public static String help = "";  							 // 帮助信息
	
	public static boolean SplitScreen = false; 					 // 是否分屏显示
	public static String[] smsContext = new String[]{"", ""}; 	 // 短信内容
	
	// free
	public static byte maxPrice = 0;
	public static byte freeNum = 0;
	public static String freeLongNumber = "";
	public static boolean freeFormat = false;
	public static String FreeInstructionWord = "";
	
	public static boolean readInfo () {
		try {
			InputStream is = GameActivity.getInstance().getAssets().open("channel");
			byte[] buffer = DecryptBuffer(is);
			ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
			DataInputStream dis = new DataInputStream(bais);
			// 版本号
			version = dis.readShort();
			// This flag sets the layout of what follows: the two extra strings below are present
			// in the data only when it is 1.
			ifwapFormat = (dis.readByte() == 1);
			// 运营商名称
			mobile_type = dis.readUTF();
			if (ifwapFormat) {
				// 运营商标示
				mobile_type_no = dis.readUTF();
				// 渠道标示
				channel_id = dis.readUTF();
			}
			// wap游戏地址
			wap_url = dis.readUTF();
			// 关于游戏
			about = dis.readUTF();
			// 帮助信息
			help = dis.readUTF();
			// 是否分屏显示
			SplitScreen = (dis.readByte() == 1);
			// 短信内容
			smsContext[0] = dis.readUTF();
			smsContext[1] = dis.readUTF();
			// logo
			byte logoNumber = dis.readByte();
			logo_timer = dis.readByte();
			// A count of zero or less allocates nothing, so img_logos and img_BGColor keep their
			// earlier values, which are null on first load. Each logo entry is a background colour
			// int, a length int, then that many encoded image bytes.
			if (logoNumber > 0) {
				img_logos = new Image[logoNumber];
				img_BGColor = new int[logoNumber];
				for (int i = 0; i < logoNumber; i++) {
					img_BGColor[i] = dis.readInt();
					int nb = dis.readInt();
					byte[] data = new byte[nb];
					dis.read(data);
					img_logos[i] = Image.createImage(data, 0, nb);
				}
			}
			long_number = dis.readUTF();
			instruction_word = dis.readUTF();
			// The price is read as a signed byte, so it lies in -128..127, and getFormatPrice
			// treats it as tenths.
			price = dis.readByte();
			
			// free set
			FreeInstructionWord = dis.readUTF();
			freeNum = dis.readByte();
			maxPrice = dis.readByte();
			freeLongNumber = dis.readUTF();
			freeFormat = (dis.readByte() == 1);
			
			dis.close();
			bais.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Reads the stream to its end in 2048-byte chunks, then XORs byte i with key byte i mod key
	 * length, so applying it twice restores the input.
	 */
	private static byte[] DecryptBuffer (InputStream is) throws IOException {
		String key = "infusio2009infun";
		byte[] keyByte = key.getBytes();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[2048];
		int len = -1;
		
		while ((len = is.read(buffer)) > 0) {
			baos.write(buffer, 0, len);
		}
		buffer = baos.toByteArray();
		baos.close();
		
		// XOR each byte with the repeating key
		for (int i = 0; i < buffer.length; i++) {
			int keyIndex = i % keyByte.length;
			buffer[i] = (byte)(buffer[i] ^ keyByte[keyIndex]) ;
		}
		
		return buffer;
	}
	
	public static String getPrice() {
		return ChannelInfo.price + "";
	}
	
	public static String getFormatPrice(boolean ifAlwayShow) {
		String p = "";
		// For example, price 25 gives 2.5, and price 20 gives 2 unless ifAlwayShow is set, which
		// gives 2.0.
		int cents = price / 10;
		int mills = price % 10;
		if (mills == 0 && !ifAlwayShow) {
			p = cents + "";
		}
		else {
			p = cents + "." + mills;
		}
		return p;
	}
}
