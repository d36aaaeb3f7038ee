package com.tellelin.framework.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：draws the code the server sent into a picture, each character in its own colour and
 * slant, crossed by a few lines.
 */
public class CodeUtils {

	private static final int WIDTH = 240;
	private static final int HEIGHT = 80;
	private static final int FONT_SIZE = 52;
	private static final int LINE_NUMBER = 4;

	private static CodeUtils instance;

	private final Random random = new Random();

	public static CodeUtils getInstance() {
		if (instance == null) {
			instance = new CodeUtils();
		}
		return instance;
	}

	public Bitmap createBitmap(char[] code) {
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(236, 236, 236));

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(FONT_SIZE);
		paint.setFakeBoldText(true);
		paint.setTextAlign(Paint.Align.CENTER);
		// Equal cells, one per character, text centred in each cell.
		float cell = (float) WIDTH / Math.max(code.length, 1);
		float baseline = (HEIGHT - paint.ascent() - paint.descent()) / 2;
		for (int i = 0; i < code.length; i++) {
			float x = cell * i + cell / 2;
			paint.setColor(randomColor());
			canvas.save();
			canvas.rotate(random.nextInt(31) - 15, x, HEIGHT / 2f);
			canvas.drawText(String.valueOf(code[i]), x, baseline, paint);
			canvas.restore();
		}

		paint.setStrokeWidth(3);
		for (int i = 0; i < LINE_NUMBER; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
					random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	/**
	 * Dark enough to read on the light background.
	 */
	private int randomColor() {
		return Color.rgb(random.nextInt(140), random.nextInt(140), random.nextInt(140));
	}
}
