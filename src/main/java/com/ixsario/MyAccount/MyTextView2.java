/*
 * Draws the view's text itself, one character at a time, and wraps it by measured width instead of
 * using TextView layout. The constructor reads size, colour, paddings and margins as integers from
 * a custom attribute namespace and computes the usable width. onDraw places each character, starts
 * a new line on a newline or when the next character won't fit, and then sets the height from the
 * line count.
 */
package com.ixsario.MyAccount;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView2 extends TextView {
	
	private final String namespace = "http://www.angellecho.com/";

	private Paint paint1;
	private float textSize;
	private int textColor;
	private float paddingLeft;
	private float paddingRight;
	private float marginLeft;
	private float marginRight;
	
	private float textShowWidth;

	private String text;

	public MyTextView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint1 = new Paint();
		textSize = attrs.getAttributeIntValue(namespace, "textSize", 15);
		textColor = attrs.getAttributeIntValue(namespace, "textColor", 0xFFFFFFFF);
		paddingLeft = attrs.getAttributeIntValue(namespace, "paddingLeft", 0);
		paddingRight = attrs.getAttributeIntValue(namespace, "paddingRight", 0);
		marginLeft = attrs.getAttributeIntValue(namespace, "marginLeft", 0);
		marginRight = attrs.getAttributeIntValue(namespace, "marginRight", 0);

		paint1.setTextSize(textSize);
		paint1.setColor(textColor);
		paint1.setAntiAlias(true);

		// Usable width is the display width less both paddings and both margins, e.g. 720 - 10 -
		// 10 = 700; the context must be an Activity for this cast to succeed.
		textShowWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth()
				- paddingLeft
				- paddingRight
				- marginLeft
				- marginRight;

	}

	@Override
	protected void onDraw(Canvas canvas) {	
		int lines = 0;
		text = ((TextView) this).getText().toString();
		if (null != text) {
			char chars[] = text.toCharArray();
			float width = 0.0f;
			for (int i = 0; i < chars.length; i++) {
				float tempFloat = paint1.measureText(chars, i, 1);

				if (chars[i] == '\n') {
					lines++;
					width = 0.0f;
				} else {
					// wrap to the next line when the character no longer fits
					if (textShowWidth - width < tempFloat) {
						lines++;
						width = 0.0f;
					}

					// The baseline is textSize times (lines + 1), so at size 15 the lines sit at
					// 15, 30, 45; x is shifted by the left padding only.
					canvas.drawText(chars, i, 1, paddingLeft + width, (textSize)
							* (lines + 1), paint1);
					width += tempFloat;
				}
			}

			// The height covers the lines drawn plus 5, e.g. 3 lines at size 15 give 50.
			this.setHeight((lines + 1) * (int) textSize + 5);
		}
	}

}
