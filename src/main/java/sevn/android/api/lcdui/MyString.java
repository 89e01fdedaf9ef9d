/*
 * Holds one text draw for later: the string, its position and anchor, font, color and an optional
 * clip rectangle. draw applies font, color and clip to a Graphics, then draws the string.
 */
package sevn.android.api.lcdui;

import android.graphics.Rect;

import com.obvator.thor4.GameThread;

public class MyString extends My {
	Font font;
	String str;
	int x;
	int y;
	int anchor;
	int color;
	boolean isClip;
	Rect clipRect;
	public MyString(String str,int x,int y,int anchor,Font font,int color,Rect clipRect,boolean isClip)
	{
		this.str=str;
		this.x=x;
		this.y=y;
		this.anchor=anchor;
		this.font=font;
		this.color=color;
		this.isClip=isClip;
		this.clipRect=clipRect;
	}
	@Override
	public void draw(Graphics g)
	{
		g.setFont(font);
		g.setColor(color);
		// The clip rectangle is multiplied by the GameThread scale factors before use, while x and
		// y are passed on unscaled.
		if(isClip)
		g.setClip((int)(clipRect.left*GameThread.scaleX),(int)(clipRect.top*GameThread.scaleY),(int)((clipRect.right-clipRect.left)*GameThread.scaleX),(int)((clipRect.bottom-clipRect.top)*GameThread.scaleY));
		g.drawString(str, x, y, anchor);
	}
}
