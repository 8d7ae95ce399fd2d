/*
 * Paints the bitmap through BitmapDrawable, then fills the same bounds with a vertical gradient
 * rectangle drawn on top of it.
 */
package com.selrorio.pritania.userapp;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

/**
 * Draws the bitmap and over it a top-to-bottom gradient from the start to the end colour.
 */
public class GradientOverImageDrawable extends BitmapDrawable {

	/**
	 * Both colours start at 0, which is fully transparent in ARGB, so only the bitmap shows until
	 * setGradientColors is called.
	 */
	private int gradientStartColor;
	private int gradientEndColor;
	private final Paint gradientPaint = new Paint();

	public GradientOverImageDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}

	public void setGradientColors(int start, int end) {
		gradientStartColor = start;
		gradientEndColor = end;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Rect bounds = getBounds();
		// The shader is rebuilt on every draw so it follows the current bounds. Both x values are
		// 0, so colour changes only from top to bottom, and CLAMP holds the end colours beyond the
		// bounds.
		gradientPaint.setShader(new LinearGradient(0, bounds.top, 0, bounds.bottom,
				gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));
		canvas.drawRect(bounds, gradientPaint);
	}
}
