/*
 * Emulates a MIDP-style font on Android by mapping face, style and size codes to a Typeface and a
 * text size on one shared Paint. Each width measurement reconfigures that Paint for the calling
 * font while holding its lock, while height and baseline are measured once in the constructor. A
 * static initializer builds the typeface tables and the default font.
 */
package sevn.android.api.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Wrap around android Font.
 * 
 */
public class Font {

	public static int FACE_SYSTEM = 0;
	public static int FACE_MONOSPACE = 0x20;
	public static int FACE_PROPORTIONAL = 0x40;

	public static int FONT_INPUT_TEXT = 1;
	public static int FONT_STATIC_TEXT = 0;

	public static int SIZE_LARGE = 16;
	public static int SIZE_MEDIUM = 0;
	public static int SIZE_SMALL = 8;

	public static int STYLE_BOLD = 1;
	public static int STYLE_ITALIC = 2;
	public static int STYLE_PLAIN = 0;
	public static int STYLE_UNDERLINED = 4;

	/**
	 * fontSpecifier is ignored.
	 */
	public static Font getFont(int fontSpecifier) {
		// for simplicity, ignore and always return default
		return sDefaultFont;
	}

	// face: any one of FACE_xxx
	// style: plain or bold
	// size: any one of SIZE_xxx
	public static Font getFont(int face, int style, int size) {
		if ((face != FACE_SYSTEM) && (face != FACE_MONOSPACE)
				&& (face != FACE_PROPORTIONAL)) {
			throw new IllegalArgumentException();
		}
		// Only plain (0) or bold (1) pass, so italic and underlined styles throw here.
		if ((style & ~1) != 0) {
			throw new IllegalArgumentException();
		}
		if ((size != 0) && (size != 8)
				&& (size != 16)) {
			throw new IllegalArgumentException();
		}
		if ((face == FACE_SYSTEM) && (style == 0)
				&& (size == 0)) {
			return sDefaultFont;
		}
		return new Font(face, style, size);
	}

	public static Font getDefaultFont() {
		return sDefaultFont;
	}

	public boolean isBold() {
		return (mStyle & STYLE_BOLD) != 0;
	}

	public boolean isItalic() {
		return (mStyle & STYLE_ITALIC) != 0;
	}

	public boolean isPlain() {
		return mStyle == STYLE_PLAIN;
	}

	public boolean isUnderlined() {
		return (mStyle & STYLE_UNDERLINED) != 0;
	}

	public int getBaselinePosition() {
		return mBaseline;
	}

	public int getFace() {
		return mFace;
	}

	public int getHeight() {
		return mHeight;
	}

	public int getSize() {
		return mSize;
	}

	public int getStyle() {
		return mStyle;
	}

	/**
	 * Reuses a one-element buffer owned by this font, so single characters need no new array per
	 * call.
	 */
	public int charWidth(char ch) {
		if (mTempChars == null) {
			mTempChars = new char[1];
		}
		mTempChars[0] = ch;
		return charsWidth(mTempChars, 0, 1);
	}

	public int charsWidth(char[] ch, int offset, int length) {
		// The lock covers both the reconfiguring and the measuring, because every font writes its
		// settings into the same Paint.
		synchronized (sPaint) {
			return Math.round(setupPaint().measureText(ch, offset, length));
		}
	}

	public int stringWidth(String str) {
		return substringWidth(str, 0, str.length());
	}

	public int substringWidth(String substr, int start, int len) {
		synchronized (sPaint) {
			// Paint takes an end index here, not a length
			return Math.round(setupPaint().measureText(substr, start, start + len));
		}
	}

	private Font(int face, int style, int size) {
		mFace = (byte) face;
		mStyle = (byte) style;
		mSize = (byte) size;
		synchronized (sPaint) {
			Paint p = setupPaint();
			int ascent = Math.round(p.ascent());
			int descent = Math.round(p.descent());
			// Because ascent is negative, height is descent minus ascent and the baseline is minus
			// ascent, and both are narrowed to bytes.
			mHeight = (byte) (descent - ascent);
			mBaseline = (byte) -ascent;
		}
	}

	/**
	 * The table is indexed by the size code shifted right by three: medium 0 gives 22, small 8
	 * gives 18 and large 16 gives 26.
	 */
	private static float[] sTextSize = { 22, 18, 26 };

	// shared paint used for text measurement
	static Paint sPaint;

	private Paint setupPaint() {
		return setupPaint(sPaint);
	}

	Paint setupPaint(final Paint outPaint) {
		// Bits 0 and 1 of the index are bold and italic, and bit 2 marks monospace, so bold
		// monospace gives 1 | 4 = 5. The proportional code has no 0x20 bit, so it maps like the
		// system face.
		int tfi = (mStyle & 3) | ((mFace & FACE_MONOSPACE) >> 3);
		int algo = sAlphaStyle[tfi];
		outPaint.setTypeface(sTypeface[tfi]);
		outPaint.setTextSize(sTextSize[mSize >> 3]);
		// The bits in algo are styles the typeface lacks, so bold is faked and italic is drawn as
		// a 0.25 skew only when the typeface itself lacks them.
		outPaint.setFakeBoldText((algo & 1) != 0);
		outPaint.setTextSkewX((algo & 2) != 0 ? 0.25f : 0);
		outPaint.setStrokeWidth(0);
		return outPaint;
	}

	private static final byte[] sAlphaStyle = new byte[8];
	private static final Typeface[] sTypeface = new Typeface[8];
	static {
		String family = null;
		for (int i = 0; i < 8; i++) {
			if ((i & 4) != 0) {
				family = "monospace";
			}
			sTypeface[i] = Typeface.create(family, i & 3);
			// styles the typeface lacks must be simulated
			sAlphaStyle[i] = (byte) ((i & 3) & (~sTypeface[i].getStyle()));
		}
		// The Paint must be created before the default font, because the Font constructor measures
		// with it.
		sPaint = new Paint();
		sPaint.setAntiAlias(true);
		sDefaultFont = new Font(FACE_SYSTEM, STYLE_PLAIN, SIZE_MEDIUM);
	}

	private byte mFace;
	private byte mStyle;
	private byte mSize;
	private byte mHeight;
	private byte mBaseline;

	private static Font sDefaultFont;

	private char[] mTempChars;

}
