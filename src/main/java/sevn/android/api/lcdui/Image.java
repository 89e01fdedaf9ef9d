/*
 * Wraps an Android Bitmap as a drawable image. Factory methods build one from another image, a
 * subregion, a stream, a blank size, an asset path, PNG bytes or an int pixel array. Graphics
 * draws these through mBitmap, and getGraphics returns a Graphics that draws into the bitmap
 * itself.
 */
package sevn.android.api.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;

import com.obvator.thor4.GameActivity;

import java.io.IOException;
import java.io.InputStream;

public class Image
{
	public final Bitmap mBitmap;

	public Image(Bitmap bitmap)
	{
		mBitmap = bitmap;
	}

	/**
	 * The new Image holds the very same Bitmap object as the source, so changes to one bitmap show
	 * in both.
	 */
	public static Image createImage(Image source)
	{
		return new Image(source.mBitmap);
	}

	public static Image createImage(Image image, int x, int y, int width, int height, int transform)
	{
		return new Image(Bitmap.createBitmap(image.mBitmap, x, y, width, height, null, false));
	}

	public static Image createImage(InputStream stream)
	{
		return new Image(BitmapFactory.decodeStream(stream));
	}

	public static Image createImage(int width, int height)
	{
		// RGB_565 has no alpha channel, so a blank image is opaque and is filled with white; a
		// bitmap created this way is mutable, so getGraphics works on it.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		bitmap.eraseColor(0xffffffff);
		return new Image(bitmap);
	}

	public static Image createImage(String path) throws IOException
	{
		// Every slash is removed, so "/img/a.png" becomes "imga.png" and is opened from the assets
		// root.
		String p = path.replace("/", "");
		InputStream is = GameActivity.getInstance().getResources().getAssets().open(p);
		Bitmap bmp = BitmapFactory.decodeStream(is);
		is.close();
		return new Image(bmp);
	}

	public static Image createImage(byte[] pngData, int offset, int len) {
		return new Image(BitmapFactory.decodeByteArray(pngData, offset, len));
	}
	public static Image createImage(byte[] pngData, int offset, int len,boolean hint565) 
	{
		Image image = null;
		// When hint565 is false the default decode config is used; when true, RGB_565 is requested
		// without dithering and the resulting config and size are logged.
		if(!hint565){
			image = Image.createImage(pngData, offset, len);
		}else {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inDither = false;
			Bitmap bitmap = BitmapFactory.decodeByteArray(pngData, offset, len,opts);
			Bitmap.Config config = bitmap.getConfig();
			int bytes = bitmap.getRowBytes();
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			Log.i("!!!","config: " + config);
			Log.i("!!!","rowBytes: " + bytes);
			Log.i("!!!","width: " + width);
			Log.i("!!!","height: " + height);
				image = new Image(bitmap);


		}
		return image;
		
	}
	public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha)
	{
		return new Image(Bitmap.createBitmap(rgb, width, height,
				processAlpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565));
	}

	public Bitmap getBitmap(){return mBitmap;}
	public Graphics getGraphics()
	{
		// A Canvas needs a mutable bitmap; bitmaps decoded by BitmapFactory are immutable by
		// default, so their images throw here.
		if (!mBitmap.isMutable())
			throw new IllegalStateException();
		return new Graphics(new Canvas(mBitmap));
	}

	public int getHeight()
	{
		return mBitmap.getHeight();
	}

	public int getWidth()
	{
		return mBitmap.getWidth();
	}

	public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height)
	{
		mBitmap.getPixels(rgbData, offset, scanlength, x, y, width, height);
	}

	public boolean isMutable()
	{
		return mBitmap.isMutable();
	}
}
