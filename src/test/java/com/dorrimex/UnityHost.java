package com.dorrimex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.time.Duration;
import java.time.Instant;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does Unity's part on a Robolectric device. Not a test; run it with
 * {@code mvn -q test-compile exec:java < calls.txt}. Each line of standard input is one of:
 * <ul>
 * <li>{@code METHOD ARG...}: calls MOM's public method of that name and prints what it returns;
 * the last argument takes the rest of the line;</li>
 * <li>{@code wait N}: lets N seconds pass while the main looper runs;</li>
 * <li>{@code click TEXT}: clicks the view that shows TEXT, as a touch on it would.</li>
 * </ul>
 * After each line the main looper runs until idle. Device settings: {@code -Dhost.gamecenter=true}
 * installs the Xiaomi game center; {@code -Dhost.androidId=ID} sets the Android ID;
 * {@code -Dhost.locale=TAG} sets the locale, such as fr-FR.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    public static final String GAME_CENTER = "com.xiaomi.gamecenter.sdk.service";

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = startDevice(Boolean.getBoolean("host.gamecenter"), System.getProperty("host.androidId"));
        if (System.getProperty("host.locale") != null) {
            Locale.setDefault(Locale.forLanguageTag(System.getProperty("host.locale")));
        }
        MOM mom = new MOM();
        idle();
        boolean finishing = false;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] words = line.split("\\s+", 2);
            if (words[0].equals("wait")) {
                for (int tenths = Integer.parseInt(words[1]) * 10; tenths > 0; tenths--) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                }
            } else if (words[0].equals("click")) {
                System.out.println(click(activity, words[1]) ? "< clicked" : "< no view shows " + words[1]);
            } else {
                call(mom, line);
            }
            idle();
            if (activity.isFinishing() && !finishing) {
                finishing = true;
                System.out.println("< the activity is finishing");
            }
        }
    }

    /**
     * Builds the activity the game runs in and sets the device up.
     */
    static Activity startDevice(boolean gameCenter, String androidId) {
        // The project's code reads the paused clock, which Robolectric starts near 0: set it to now.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        if (gameCenter) {
            installGameCenter(activity);
        }
        if (androidId != null) {
            Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        }
        return activity;
    }

    static void installGameCenter(Activity activity) {
        PackageInfo gameCenterInfo = new PackageInfo();
        gameCenterInfo.packageName = GAME_CENTER;
        shadowOf(activity.getPackageManager()).installPackage(gameCenterInfo);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void call(MOM mom, String line) throws Exception {
        String name = line.split("\\s+", 2)[0];
        for (Method method : MOM.class.getMethods()) {
            if (!method.getName().equals(name)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            String[] words = line.split("\\s+", types.length + 1);
            if (words.length != types.length + 1) {
                continue;
            }
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                String word = words[i + 1];
                args[i] = types[i] == int.class ? Integer.valueOf(word)
                        : types[i] == boolean.class ? Boolean.valueOf(word) : word;
            }
            Object result = method.invoke(mom, args);
            if (method.getReturnType() != void.class) {
                System.out.println("< " + result);
            }
            return;
        }
        System.out.println("< MOM has no public method " + line);
    }

    /**
     * Clicks the first view that shows the text, or the clickable view that holds it, as a touch
     * would. Returns false when no view shows it.
     */
    static boolean click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view != null && view.performClick();
    }

    /**
     * The first shown view under root whose text is the given one, or null.
     */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
