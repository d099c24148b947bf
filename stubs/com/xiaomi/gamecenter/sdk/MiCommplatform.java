// Stand-in for the Xiaomi game center SDK (a sign-in service, not served). Answers are posted to the
// main looper. Settings (system properties): milogin.failures, the number of first login tries that
// fail (default 0); milogin.uid and milogin.nickname, the account (a random uid when unset);
// miexit.code, the exit dialog's answer (default 10001, the player chose to quit).
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.Random;
import java.util.UUID;

public class MiCommplatform {
    /** The code a failed login answers: the player cancelled. */
    private static final int LOGIN_CANCELLED = -18006;
    private static MiCommplatform instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int loginTries = 0;

    public static MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        final boolean fails = loginTries++ < Integer.getInteger("milogin.failures", 0);
        final String uid = System.getProperty("milogin.uid", String.valueOf(1000000 + new Random().nextInt(9000000)));
        final String nickname = System.getProperty("milogin.nickname", "Player" + uid);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fails) {
                    listener.finishLoginProcess(LOGIN_CANCELLED, null);
                } else {
                    listener.finishLoginProcess(0, new MiAccountInfo(uid, UUID.randomUUID().toString(), nickname));
                }
            }
        });
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        final int code = Integer.getInteger("miexit.code", 10001);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onExit(code);
            }
        });
    }
}
