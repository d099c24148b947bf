package com.dorrimex;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Helpers shared by the managers and adapters.
 */
public class MOMUtil {

    /**
     * The length of a 1080-wide design, scaled to the screen's short side.
     */
    private static final int DESIGN_WIDTH = 1080;

    public static boolean checkAppInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static void removeSelfFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int adjustPx(Context context, int px) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return px * Math.min(dm.widthPixels, dm.heightPixels) / DESIGN_WIDTH;
    }

    /**
     * Returns null when the asset can't be read.
     */
    public static Bitmap getImageFromAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Whether the system preinstalled the app. With no Context it asks the OS for its system
     * packages; where the OS can't tell, the answer is false.
     */
    public static boolean checkPreinstallApp(String pkg) {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"pm", "list", "packages", "-s", pkg});
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.trim().equals("package:" + pkg)) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            // No pm command here: the OS can't tell.
        }
        return false;
    }
}
