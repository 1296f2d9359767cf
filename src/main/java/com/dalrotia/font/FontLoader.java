/*
 * Builds a Typeface from a fixed TrueType file in the app's assets, using the caller's Context.
 */
package com.dalrotia.font;

import android.content.Context;
import android.graphics.Typeface;

public class FontLoader {
	public static Typeface loadFont(Context context)
	{
		String fontPath = "fonts/DFKai.ttf";

		return Typeface.createFromAsset(context.getAssets(), fontPath);
	}
}
