package com.dramelor.StonerMemoryTest;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sets one typeface on every text (buttons too) under a view group
 */
class FontHelper {
	static void applyFont(ViewGroup group, Typeface font) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// Buttons are TextViews too, so they take the font here; nested groups are walked
			// recursively.
			if (child instanceof TextView) {
				((TextView) child).setTypeface(font);
			} else if (child instanceof ViewGroup) {
				applyFont((ViewGroup) child, font);
			}
		}
	}
}
