/*
 * Finds resource ids by name at run time in the app's own package, so the SDK can use layouts,
 * views, strings and styles without compile-time ids. Each lookup returns 0 when the name is
 * missing.
 */
package com.tw.velnelin.sdk.tool;

import android.content.Context;

public class Resource {
	
	
	public static int getIdentifier(Context context, String name, String type,
			String packageName) {
		// A null context or a null or empty name also gives 0, the same value getIdentifier
		// returns for an unknown name.
		if (context == null || name == null || name.length() == 0) {
			return 0;
		}

		return context.getResources().getIdentifier(name, type, packageName);
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id", context.getPackageName());
	}

	public static int getStyle(Context context, String name) {
		return getIdentifier(context, name, "style", context.getPackageName());
	}

	public static String getString(Context context, String name) {
		int resid = getIdentifier(context, name, "string",
				context.getPackageName());
		// Returns null instead of throwing when no string resource has this name.
		if (resid == 0) {
			return null;
		} else {
			return context.getResources().getString(resid);
		}
	}



	public static int getDrawable(Context context, String name) {
		return getIdentifier(context, name, "drawable", context.getPackageName());
	}

	public static int getLayout(Context context, String name) {
		return getIdentifier(context, name, "layout", context.getPackageName());
	}

	public static int getColor(Context context, String name) {
		return getIdentifier(context, name, "color", context.getPackageName());
	}


}
