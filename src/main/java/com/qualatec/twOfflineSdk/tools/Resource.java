/*
 * Looks up resource ids by name at run time for ids, strings, drawables, layouts, styles and
 * colors in the calling context's package. Every path ends in Resources.getIdentifier, which
 * returns 0 for a name it cannot find, so 0 means "not found" throughout.
 */
package com.qualatec.twOfflineSdk.tools;

import android.content.Context;
import android.content.res.Resources;

public class Resource {
	public static int getIdentifier(Context context, String name, String type,
			String packageName) {
		// A null context or a null or empty name also gives 0, without touching Resources.
		if (context == null || name == null || name.length() == 0) {
			return 0;
		}
		Resources res = context.getResources();
		return res.getIdentifier(name, type, packageName);
	}

	public static int getId(Context context, String idName) {
		// The wrappers call context.getPackageName() before the null check in getIdentifier runs,
		// so they need a non-null context.
		return getIdentifier(context, idName, "id", context.getPackageName());
	}

	public static String getString(Context mContext, String string) {
		int id = getIdentifier(mContext, string, "string",
				mContext.getPackageName());
		// A missing string resource comes back as "" rather than throwing.
		if (id == 0) {
			return "";
		}
		return mContext.getResources().getString(id);
	}

	public static int getDrawable(Context context, String drawableName) {
		return getIdentifier(context, drawableName, "drawable",
				context.getPackageName());
	}

	public static int getLayout(Context context, String layoutName) {
		return getIdentifier(context, layoutName, "layout",
				context.getPackageName());
	}

	public static int getStyle(Context context, String styleName) {
		return getIdentifier(context, styleName, "style",
				context.getPackageName());
	}

	public static int getColor(Context context, String colorName) {
		return getIdentifier(context, colorName, "color",
				context.getPackageName());
	}
}
