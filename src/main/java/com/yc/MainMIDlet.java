/*
 * Holds the shared MainDisp and static instance; construction sets MoreGame and bSleepThread.
 */
package com.yc;

public class MainMIDlet {
	public MainMIDlet() {
		if (disp == null)
			disp = new MainDisp();
		instance = this;
		MoreGame = true;
		disp.bSleepThread = true;
	}

	public static boolean MoreGame;
	public static MainMIDlet instance;
	public static MainDisp disp = new MainDisp();
}
