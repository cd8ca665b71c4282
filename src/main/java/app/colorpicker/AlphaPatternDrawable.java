/*
 * Draws a checkerboard bitmap tinted by one color, as a backdrop on which a translucent color can
 * be judged. The color arrives through setColorFilter(int, Mode), and each draw paints into an
 * off-screen buffer the size of the bitmap, which is then copied to the target canvas at its
 * origin without scaling.
 */
package app.colorpicker;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import de.prinomex.dialerWidget.R;

class AlphaPatternDrawable extends Drawable {

	private Bitmap bitmap;
	private Bitmap buffer;
	private Canvas canvas;
	private int filterColor;
	
	public AlphaPatternDrawable(Resources res) {
		bitmap = BitmapFactory.decodeResource(res, R.drawable.transparentback);
	
		buffer = Bitmap
				.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(buffer);
	}
	
	@Override
	public void draw(Canvas canvas) {
		// Clearing first stops the earlier tint from building up on the buffer from one draw to
		// the next.
		this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		this.canvas.drawBitmap(bitmap, 0, 0, null);
		this.canvas.drawColor(filterColor, PorterDuff.Mode.SRC_ATOP);
		canvas.drawBitmap(buffer, 0, 0, null);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public void setColorFilter(int color, PorterDuff.Mode mode) {
		// The mode argument is not stored; draw always applies SRC_ATOP.
		this.filterColor = color;
	}
}
