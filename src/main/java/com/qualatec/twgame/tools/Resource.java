/*
 * Looks up Android resource IDs by name at runtime through Resources.getIdentifier, so callers
 * reach layouts, views, strings, drawables, colors and styles without compiled R constants. Every
 * typed helper funnels into getIdentifier with its resource type and the context's own package.
 * The named helpers further down fix the resource names used by the ad screen and quit-game
 * dialogs. A result of 0 means no matching resource was found.
 */
package com.qualatec.twgame.tools;

import android.content.Context;
import android.content.res.Resources;

public class Resource {

    /**
     *  drawable  layout	color	string id
     */
    public static int getIdentifier(Context context, String name, String type, String packageName) {
        // Returns 0, the same value getIdentifier gives for an unknown name, so a missing context
        // or name looks like a missing resource to callers.
        if (context == null || name == null || name.length() == 0) {
            return 0;
        }
        Resources res = context.getResources();
        return res.getIdentifier(name, type, packageName);
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id",
                context.getPackageName());
    }

    public static String getString(Context context, String name) {
        int strId = getIdentifier(context, name, "string",
                context.getPackageName());
        // An unknown string name gives null rather than letting Resources.getString throw for ID
        // 0.
        if (strId == 0) {
            return null;
        }
        return context.getResources().getString(strId);
    }

    public static int getDrawable(Context context, String name) {
        return getIdentifier(context, name, "drawable",
                context.getPackageName());
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout",
                context.getPackageName());
    }

    public static int getColor(Context context, String name) {
        return getIdentifier(context, name, "color",
                context.getPackageName());
    }

    public static int getStyle(Context context, String name) {
        return getIdentifier(context, name, "style",
                context.getPackageName());
    }

    /**
     * Each helper from here on hardcodes a resource name that must exist in the app's resources
     * with exactly this spelling; otherwise it returns 0.
     */
    public static int getLayout_screen_dialog(Context context) {
        return getLayout(context, "tw_ad_screen_dialog_layout");
    }

    public static int getLayout_quitgame_dialog(Context context) {
        return getLayout(context, "tw_ad_quitgame_dialog_layout");
    }

    public static int getLayout_tw_ad_screen_item_layout(Context context) {
        return getLayout(context, "tw_ad_screen_item_layout");
    }

    public static int getId_screen_down(Context context) {
        return getId(context, "tw_ad_screen_down_btn");
    }

    public static int getId_screen_next(Context context) {
        return getId(context, "tw_ad_screen_next_btn");
    }

    public static int getId_tw_ad_scrren_image(Context context) {
        return getId(context, "tw_ad_scrren_image");
    }

    public static int getId_tw_ad_screen_close_btn(Context context) {
        return getId(context, "tw_ad_screen_close_btn");
    }

    public static int getId_tw_ad_quitgame_confirm_btn(Context context) {
        return getId(context, "tw_ad_quitgame_confirm_btn");
    }

    public static int getId_tw_ad_quitgame_cancel_btn(Context context) {
        return getId(context, "tw_ad_quitgame_cancel_btn");
    }

    public static int getStyle_tw_ad_BaseDialog(Context context) {
        return getStyle(context, "tw_ad_BaseDialog");
    }

    public static int getDrawable_ic_launcher(Context context) {
        return getDrawable(context, "ic_launcher");
    }

    public static int getDrawable_tw_ad_default_logo(Context context) {
        return getDrawable(context, "tw_ad_default_logo");
    }

    public static int getId_tw_ad_scrren_viewpager(Context context) {
        return getId(context, "tw_ad_scrren_viewpager");
    }
}
