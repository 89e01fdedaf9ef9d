package sevn.android.api.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Stack;

public class Graphics {
	/**
	 * Stroke style constant for solid lines.
	 */
	public final static int SOLID = 0;
	/**
	 * Stroke style constant for dotted lines.
	 */
	public final static int DOTTED = 1;
	/**
	 * This constant is used as a combination of the horizontal anchor point constants.
	 */
	public final static int HCENTER = 1;
	/**
	 * This constant is used as a combination of the vertical anchor point constants.
	 */
	public final static int VCENTER = 2;
	/**
	 * This constant is used as a combination of the horizontal anchor point constants.
	 */
	public final static int LEFT = 4;
	/**
	 * This constant is used as a combination of the horizontal anchor point constants.
	 */
	public final static int RIGHT = 8;
	/**
	 * This constant is used as a combination of the vertical anchor point constants.
	 */
	public final static int TOP = 16;
	/**
	 * This constant is used as a combination of the vertical anchor point constants.
	 */
	public final static int BOTTOM = 32;
	/**
	 * This constant is used as a vertical anchor point for text, placing it at the text baseline.
	 */
	public final static int BASELINE = 64;
	/**
		 * This constant specifies the identity transformation (the original image) for use with the drawRegion method.
		 */
		public final static int TRANS_NONE = 0;
		/**
		 * This constant specifies that the region is rotated 90 degrees clockwise about the reference pixel position for use with the drawRegion method.
		 */
		public final static int TRANS_ROT90 = 5;
		/**
		 * This constant specifies that the region is rotated 180 degrees about the center point of the region for use with the drawRegion method.
		 */
		public final static int TRANS_ROT180 = 3;
		/**
		 * The constant specifies the region is rotated clockwise by 270 degrees about the reference pixel position for use with the drawRegion method.
		 */
		public final static int TRANS_ROT270 = 6;
		/**
		 * This constant specifies that the subregion is reflected about the vertical center line of the region for use with the drawRegion method.
		 */
		public final static int TRANS_MIRROR = 2;
		/**
		 * This constant specifies that the subregion is reflected about the vertical center line and then rotated 90 degrees clockwise about the reference pixel position, for use with the drawRegion method.
		 */
		public final static int TRANS_MIRROR_ROT90 = 7;
		/**
		 * This constant specifies that the subregion is reflected around the horizontal center line of the region for use with the drawRegion method.
		 */
		public final static int TRANS_MIRROR_ROT180 = 1;
		/**
		 * This constant specifies the subregion is reflected about the vertical center line and then rotated clockwise by 270 degrees about the reference pixel position, for use with the drawRegion method.
		 */
		public final static int TRANS_MIRROR_ROT270 = 4;
	
	float[] mirrorY = { -1, 0, 0, 
			0, 1, 0, 
			0, 0, 1 };
	
	static Matrix m = new Matrix();

	/** The Canvas being drawn on */
	public Canvas mCanvas;
	/** Paint object */
	public Paint mPaint;

	private int mRGB;
	private int mClipX;
	private int mClipY;
	private int mClipWidth;
	private int mClipHeight;
	private Font mFont;
	private int mTranslateX;
	private int mTranslateY;
	private byte mStrokeStyle;
	private char[] mTempChars;
	private RectF mTempRect;
	private Rect mTempSrc;
	private Rect mTempDst;
	private Path mTempPath;
	public static int h=0;
	public static int w=0;
	

	public Graphics() {
		
	}

	/**
	 * The clip starts as the whole canvas at 0,0. Antialiasing is reset per call by setupPaint.
	 */
	public Graphics(Canvas canvas) {
		mCanvas = canvas;
		mClipWidth = canvas.getWidth();
		mClipHeight = canvas.getHeight();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(1.0f);
		mPaint.setStrokeCap(Paint.Cap.SQUARE);
		mFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		mTempChars = new char[1];
		mTempRect = new RectF();
		mTempSrc = new Rect();
		mTempDst = new Rect();
		mTempPath = new Path();
	}
	
	public void setCanvas(Canvas canvas) { 
		mCanvas = canvas;
		// Only the clip size follows the new canvas; the clip origin, translation and font are
		// kept.
		mClipWidth = canvas.getWidth();
		mClipHeight = canvas.getHeight();
		mPaint.setStrokeWidth(1.0f);
		mPaint.setStrokeCap(Paint.Cap.SQUARE);
	}

	public void copyArea(int x_src, int y_src, int width, int height,
			int x_dest, int y_dest, int anchor) {
	}

	private void doCopyArea(int x_src, int y_src, int width, int height,
			int x_dest, int y_dest, int anchor) {
	}

	public void drawArc(int x, int y, int width, int height, int startAngle,
			int arcAngle) {
		RectF rect = new RectF(x, y, x + width, y + height);
		mCanvas.drawArc(rect, startAngle, arcAngle, false, setupPaint(Mode.STROKE));
		
	}

	public void fillArc(int x, int y, int width, int height, int startAngle,
			int arcAngle) {
		
		RectF rectF = new RectF(x, y, x + width, y + height);
		mCanvas.drawArc(rectF, startAngle, arcAngle, true, setupPaint(Mode.FILL));
		
	}

	public void drawImage(Image img, int x, int y, int anchor) {
			drawImage(img.mBitmap, x, y, anchor);
	}

	/**
	 * RIGHT and BOTTOM are tested after the centers, so they override them. LEFT, TOP and BASELINE
	 * give no shift.
	 */
	private void drawImage(Bitmap img, int x, int y, int anchor) {
		int ofsx = 0;
		int ofsy = 0;
		if ((anchor & HCENTER) > 0) {
			ofsx = img.getWidth() >> 1;
		}
		if ((anchor & RIGHT) > 0) {
			ofsx = img.getWidth();
		}

		if ((anchor & VCENTER) > 0) {
			ofsy = img.getHeight() >> 1;
		}
		if ((anchor & BOTTOM) > 0) {
			ofsy = img.getHeight();
		}
		mCanvas.drawBitmap(img, x - ofsx, y - ofsy, mPaint);
	}

	public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y,
			int width, int height, boolean processAlpha) {
		// A new bitmap is built on every call. With RGB_565 the alpha bytes of rgbData are
		// dropped.
		Bitmap b = Bitmap.createBitmap(width, height,
				processAlpha ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		b.setPixels(rgbData, offset, scanlength, 0, 0, width, height);
		mCanvas.drawBitmap(b, x, y, mPaint);
	}
	
	

	public void drawRegion(Image bmp_src, int x_src, int y_src, int width,
			int height, int transform, int x_dest, int y_dest, int anchor) {
		drawRegion(bmp_src, x_src, y_src, width, height, transform, x_dest,
				y_dest, anchor, 10);
	}
	
	public void drawRegion(Image bmp_src, int x_src, int y_src, int width,
			int height, int transform, int x_dest, int y_dest, int anchor,int Scale) {
		// A region reaching past the right or bottom edge of the source draws nothing instead of
		// throwing.
		if (width > bmp_src.getWidth() - x_src
				|| height > bmp_src.getHeight() - y_src)
			return;
		// Scale is in tenths: 10 draws at natural size and 15 at 1.5 times. Any value other than
		// 10 goes through the matrix and temporary-bitmap path, even when transform is TRANS_NONE.
		float factor = Scale / 10f ;
		Matrix mMatrix = null;
		// When both bits are set, VCENTER wins over BOTTOM and RIGHT wins over HCENTER.
		if ((anchor & VCENTER) != 0) {
			y_dest -= height / 2;
		} else if ((anchor & BOTTOM) != 0) {
			y_dest -= height;
		}

		if ((anchor & RIGHT) != 0) {
			x_dest -= width;
		} else if ((anchor & HCENTER) != 0) {
			x_dest -= width / 2;
		}
		// Bitmap.createBitmap sizes its result to the transformed bounds, so the rotation pivot
		// does not shift the output. Transform values not listed leave mMatrix null, and the
		// region is copied untransformed.
		switch (transform) {
		case TRANS_MIRROR_ROT180:
			mMatrix = new Matrix();
			Matrix tempMatrix = new Matrix();
			// mirrorY negates x, reflecting about the vertical axis.
			tempMatrix.setValues(mirrorY);
			mMatrix.setRotate(180, width >> 1, height >> 1);
			// postConcat applies the reflection after the rotation.
			mMatrix.postConcat(tempMatrix);
			break;

		case TRANS_MIRROR:
			mMatrix = new Matrix();
			tempMatrix = new Matrix();
			tempMatrix.setValues(mirrorY);
			mMatrix.postConcat(tempMatrix);
			break;

		case TRANS_ROT180:
			mMatrix = new Matrix();
			tempMatrix = new Matrix();
			tempMatrix.setValues(mirrorY);
			mMatrix.setRotate(180, width >> 1, height >> 1);
			break;

		case TRANS_MIRROR_ROT270:
			mMatrix = new Matrix();
			tempMatrix = new Matrix();
			tempMatrix.setValues(mirrorY);
			mMatrix.setRotate(90, width >> 1, height >> 1);
			mMatrix.postConcat(tempMatrix);
			break;

		case TRANS_ROT90:
			mMatrix = new Matrix();
			tempMatrix = new Matrix();
			tempMatrix.setValues(mirrorY);
			mMatrix.setRotate(90, width >> 1, height >> 1);
			break;

		case TRANS_ROT270:
			mMatrix = new Matrix();
			tempMatrix = new Matrix();
			tempMatrix.setValues(mirrorY);
			mMatrix.setRotate(270, width >> 1, height >> 1);
			break;

		case TRANS_MIRROR_ROT90:
			mMatrix = new Matrix();
			tempMatrix = new Matrix();
			tempMatrix.setValues(mirrorY);
			mMatrix.setRotate(270, width >> 1, height >> 1);
			mMatrix.postConcat(tempMatrix);
			break;
		}
		// Unscaled, untransformed regions are drawn straight from the source with no temporary
		// bitmap.
		if(transform == Graphics.TRANS_NONE && Scale == 10){
			mTempSrc.set(x_src, y_src, x_src + width, y_src + height);
			mTempDst.set(x_dest, y_dest, x_dest + width, y_dest + height);
			mCanvas.drawBitmap(bmp_src.mBitmap, mTempSrc, mTempDst, mPaint);
		} else {
			
			if(Scale != 10) {
				if(mMatrix == null) 
					mMatrix = new Matrix();
				mMatrix.postScale(factor, factor);
				// The current clip is pushed onto the static stack and popped after drawing, so
				// the enlarged bitmap is cut to the scaled box only for this call.
				clipPush(this);
				setClip(x_dest
						- ((int) (width * (factor - 1)) >> 1), y_dest
						- ((int) (height * (factor - 1)) >> 1), (int) (width
						* factor), (int) (height * factor));
			}
			
			Bitmap bmpTemp = Bitmap.createBitmap(bmp_src.mBitmap, x_src, y_src,
					width, height, mMatrix, true);
			
			// Example: Scale 15 and width 20 give factor 1.5 and a shift of (int)(20 * 0.5) >> 1 =
			// 5. The 30-pixel-wide result is then centered on the unscaled box. With Scale 10 the
			// shift is 0.
			mCanvas.drawBitmap(bmpTemp, x_dest
					- ((int) (width * (factor - 1)) >> 1), y_dest
					- ((int) (height * (factor - 1)) >> 1), mPaint);
			if (Scale != 10)
				clipPop(this);
		}
	}
	
	

	public void drawRegion1(Image image_src, int x_src, int y_src, int width,
			int height, int transform, int x_dest, int y_dest, int anchor) {
		if ((anchor & VCENTER) != 0) {
			y_dest -= height / 2;
		} else if ((anchor & BOTTOM) != 0) {
			y_dest -= height;
		}

		if ((anchor & RIGHT) != 0) {
			x_dest -= width;
		} else if ((anchor & HCENTER) != 0) {
			x_dest -= width / 2;
		}

		Bitmap newMap = Bitmap.createBitmap(image_src.getBitmap(), x_src, y_src,
				width, height);
		Matrix mMatrix = new Matrix();
		Matrix temp = new Matrix();
		// This mirror also shifts by width, so x maps to width - x and the flipped region stays
		// within 0..width.
		float m[] = { -1, 0, width, 0, 1, 0, 0, 0, 1 };
		temp.setValues(m);
		switch (transform) {
		case TRANS_MIRROR_ROT180:
			mMatrix.postConcat(temp);
			mMatrix.postRotate(180, width / 2, height / 2);
			break;

		case TRANS_MIRROR:
			mMatrix.postConcat(temp);
			break;

		case TRANS_ROT180:
			mMatrix.setRotate(180, width / 2, height / 2);
			break;

		case TRANS_MIRROR_ROT270:
			mMatrix.postConcat(temp);
			mMatrix.postRotate(270, width / 2, height / 2);
			break;

		case TRANS_ROT90:
			mMatrix.setRotate(90, width / 2, height / 2);
			break;

		case TRANS_ROT270:
			mMatrix.setRotate(270, width / 2, height / 2);
			break;

		case TRANS_MIRROR_ROT90:
			mMatrix.postConcat(temp);
			mMatrix.postRotate(90, width / 2, height / 2);
			break;

		}
		// Translation comes last so that mirroring and rotation act about the region itself before
		// it is placed.
		mMatrix.postTranslate(x_dest, y_dest);
		mCanvas.drawBitmap(newMap, mMatrix, mPaint);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		Paint p = setupPaint(Mode.STROKE);
		// Adjust y coordinate to always point at the greatest
		if (y1 > y2) {
			int tmp = y1;
			y1 = y2;
			y2 = tmp;
			tmp = x1;
			x1 = x2;
			x2 = tmp;
		}
		// J2ME draws line between two points rather than
		// on the edges, so we have to translate the x and y
		// coordinates to make this look like J2ME.
		mCanvas.drawLine((x1 + 0.5f), (y1 + 0.5f), (x2 + 0.5f),
				(y2 + 0.5f), p);
	}

	public void drawRect(int x, int y, int width, int height) {
		// Only draw if width and height are 0 or greater (spec says undefined
		// behavior for negative)
		// Width and height both 0 draws a pixel, otherwise a line or a rect
		if ((width | height) < 0)
			return;
		else if ((width | height) == 0)
			mCanvas.drawRect(x, y, x + 1, y + 1, setupPaint(Mode.STROKE));
		else if (width == 0)
			drawLine(x, y, x, y + height);
		else if (height == 0)
			drawLine(x, y, x + width, y);
		else {
			// J2ME draws line between two points rather than
			// on the edges, so we have to translate the x and y
			// coordinates to make this look like J2ME.
			mCanvas.drawRect((x + 0.5f), (y + 0.5f),
					(x + width + 0.5f), (y + height + 0.5f),
					setupPaint(Mode.STROKE));
		}
	}

	public void fillRect(int x, int y, int width, int height) {
		// There is no half-pixel offset here, so the fill covers exactly width by height pixels.
		mCanvas.drawRect(x, y, x + width, y + height, setupPaint(Mode.FILL));
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		Path path = mTempPath;
		// The reused path must be reset, or points from the previous triangle would remain.
		// Filling closes the path implicitly.
		path.reset();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		mCanvas.drawPath(path, setupPaint(Mode.FILL));
	}

	public void drawRoundRect(int x, int y, int width, int height,
			int arcWidth, int arcHeight) {
		RectF r = mTempRect;
		r.set(x + 0.5f, y + 0.5f, x + width + 0.5f,
				y + height + 0.5f);
		// Arc values are full diameters and Android takes radii, so arcWidth 10 gives a corner
		// radius of 5.
		mCanvas.drawRoundRect(r, arcWidth * 0.5f, arcHeight * 0.5f,
				setupPaint(Mode.STROKE));
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth,
			int arcHeight) {
		RectF r = mTempRect;
		r.set(x, y, x + width, y + height);
		mCanvas.drawRoundRect(r, arcWidth * 0.5f, arcHeight * 0.5f,
				setupPaint(Mode.FILL));
	}

	private static int adjustTextX(int x, int width, int anchor) {
		if ((anchor & HCENTER) != 0) {
			x -= width >> 1;
		} else if ((anchor & RIGHT) != 0) {
			x -= width;
		}
		return x;
	}

	/**
	 * Android draws text at the baseline, so other anchors add the baseline position. With height
	 * 16 and baseline 12: TOP at y=0 draws at 12, and BOTTOM at y=16 also draws at 12.
	 */
	private static int adjustTextY(int y, Font font, int anchor) {
		if ((anchor & BASELINE) == 0) {
			if ((anchor & BOTTOM) != 0) {
				y -= font.getHeight();
			} else if ((anchor & VCENTER) != 0) {
				y -= font.getHeight() >> 1;
			}
		} else {
			return y;
		}
		return y + font.getBaselinePosition();
	}

	public void drawChar(char ch, int x, int y, int anchor) {
		mTempChars[0] = ch;
		drawChars(mTempChars, 0, 1, x, y, anchor);
	}

	public void drawChars(char[] ch, int offset, int length, int x, int y,
			int anchor) {
		int i = x;
		// The width is measured only when a horizontal shift needs it.
		if ((anchor & (HCENTER | RIGHT)) != 0) {
			i = adjustTextX(x, mFont.charsWidth(ch, offset, length), anchor);
		}
		int adjustTextY = adjustTextY(y, mFont, anchor);
		mCanvas.drawText(ch, offset, length, i, adjustTextY,
				setupPaint(Mode.TEXT));
	}

	public void drawString(String str, int x, int y, int anchor) {
		drawSubstring(str, 0, str.length(), x, y, anchor);
	}

	public void drawSubstring(String str, int offset, int length, int x, int y,
			int anchor) {
		int i = x;
		if ((anchor & (HCENTER | RIGHT)) != 0) {
			i = adjustTextX(x, mFont.substringWidth(str, offset, length),
					anchor);
		}
		int adjustTextY = adjustTextY(y, mFont, anchor);
		mCanvas.drawText(str, offset, length, i, adjustTextY,
				setupPaint(Mode.TEXT));
	}

	public int getColor() {
		return mRGB;
	}
	
	/**
	 * setAlpha and setARGBColor change only the paint. getColor and the component getters still
	 * report the last setColor value.
	 */
	public void setAlpha(int a) {
		mPaint.setAlpha(a);
	}
	public void setARGBColor(int argb)
	{
		mPaint.setColor(argb);
	}
	public void setColor(int rgb) {
		// The top byte is masked away and the paint is always made fully opaque, which undoes any
		// earlier setAlpha.
		mRGB = rgb & 0xFFFFFF;
		mPaint.setColor(0xFF000000 | mRGB);
	}

	public void setColor(int red, int green, int blue) {
		// Any component outside 0..255, including negative ones, leaves nonzero bits after the
		// shift.
		if (((red | green | blue) >> 8) != 0) {
			throw new IllegalArgumentException();
		}
		mRGB = (red << 16) | (green << 8) | blue;
		mPaint.setColor(0xFF000000 | mRGB);
	}

	public int getRedComponent() {
		// No mask is needed because mRGB never holds bits above 24.
		return mRGB >> 16;
	}

	public int getGreenComponent() {
		return (mRGB >> 8) & 0xFF;
	}

	public int getBlueComponent() {
		return mRGB & 0xFF;
	}

	public int getDisplayColor() {
		return mRGB;
	}

	public int getGrayScale() {
		// The weights sum to 65536 (about 0.30, 0.59 and 0.11), so white gives 255 and black gives
		// 0.
		return ((getRedComponent() * 19661) + (getGreenComponent() * 38666) + (getBlueComponent() * 7209)) >> 16;
	}

	public void setGrayScale(int value) {
		setColor(value, value, value);
	}

	public Font getFont() {
		return mFont;
	}

	public void setFont(Font font) {
		if (font == null) {
			font = Font.getDefaultFont();
		}
		mFont = font;
		font.setupPaint(mPaint);
	}

	public int getStrokeStyle() {
		return mStrokeStyle;
	}

	public void setStrokeStyle(int style) {
		if (!((style == SOLID) || (style == DOTTED)))
			throw new IllegalArgumentException();
		mStrokeStyle = (byte) style;
	}

	public int getTranslateX() {
		return mTranslateX;
	}

	public int getTranslateY() {
		return mTranslateY;
	}

	public void translate(int dx, int dy) {
		// A zero offset leaves the canvas untouched.
		if ((dx | dy) != 0) {
			mTranslateX += dx;
			mTranslateY += dy;
			// One save at the base level gives setClip an untranslated state to restore to.
			if (mCanvas.getSaveCount() == 1)
				mCanvas.save();
			mCanvas.translate(dx, dy);
		}
	}

	public int getClipHeight() {
		return mClipHeight;
	}

	public int getClipWidth() {
		return mClipWidth;
	}

	public int getClipX() {
		return mClipX;
	}

	public int getClipY() {
		return mClipY;
	}

	public void setClip(int x, int y, int width, int height) {
		if ((width | height) < 0) {
			width = 0;
			height = 0;
		}
		// The canvas holds one saved level. Restoring it drops the old clip and translation, so
		// the accumulated translation is replayed before the new clip, which is in translated
		// coordinates.
		try {
			if(mCanvas.getSaveCount() > 1)
				mCanvas.restore();
			
			mCanvas.save();
			mCanvas.translate(mTranslateX, mTranslateY);
			mCanvas.clipRect(x, y, x + width, y + height);
			mClipX = x;
			mClipY = y;
			mClipWidth = width;
			mClipHeight = height;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clipRect(int x, int y, int width, int height) {
		if ((width | height) < 0) {
			width = 0;
			height = 0;
		}
		mCanvas.clipRect(x, y, x + width, y + height);
		// This intersects with the current clip. Clip 0,0,100,100 and clipRect 50,50,100,100 give
		// 50,50,50,50. Disjoint rectangles give width or height 0.
		int x2 = Math.min(mClipX + mClipWidth, x + width), y2 = Math.min(mClipY + mClipHeight, y + height);
		mClipX = Math.max(mClipX, x);
		mClipY = Math.max(mClipY, y);
		mClipWidth = Math.max(0, x2 - mClipX);
		mClipHeight = Math.max(0, y2 - mClipY);
	}

	private Paint setupPaint(int mode) {
		Paint p = mPaint;
		// The single paint is shared, so every draw sets its own style. Only text is antialiased.
		p.setAntiAlias(mode == Mode.TEXT);
		p.setStyle(mode == Mode.STROKE ? Paint.Style.STROKE : Paint.Style.FILL);
		return p;
	}

	private static final class Mode {
		public final static int FILL = 0;
		public final static int STROKE = 1;
		public final static int TEXT = 2;
	}
	/**
	 * The stack is shared by all Graphics instances; each clipPush needs a matching clipPop.
	 */
	public static Stack mClipStack = new Stack();

	public static void clipPush(Graphics g) {
		mClipStack.push(new int[] { g.getClipX(), g.getClipY(),
				g.getClipWidth(), g.getClipHeight() });
	}

	public static void clipPop(Graphics g) {
		// Popping an empty stack throws EmptyStackException.
		int[] rect = (int[]) mClipStack.pop();
		g.setClip(rect[0], rect[1], rect[2], rect[3]);
	}
	public void drawgif(Bitmap img, int x, int y, int anchor) {		
			drawImage(img, x, y, anchor);
	}
}
