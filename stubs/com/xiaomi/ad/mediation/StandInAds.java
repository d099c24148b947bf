// Stand-in for the Xiaomi mediation ad SDK (an ad service, not served): what its ads share. Answers
// are posted to the main looper. Setting (system property): mimo.nofill, the comma-separated unit ids
// whose loads answer no fill.
package com.xiaomi.ad.mediation;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.function.Consumer;

public final class StandInAds {
    public static final int ERROR_NO_FILL = 204;

    private StandInAds() {
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** Whether the unit id is listed in the comma-separated system property. */
    public static boolean listed(String property, String unitId) {
        return Arrays.asList(System.getProperty(property, "").split(",")).contains(unitId);
    }

    /** Posts the answer to a load of this unit: no fill when it is listed in mimo.nofill, else an ad. */
    public static void load(String unitId, Consumer<MMAdError> onError, Runnable onLoaded) {
        boolean noFill = listed("mimo.nofill", unitId);
        post(() -> {
            if (noFill) {
                onError.accept(new MMAdError(ERROR_NO_FILL, "no fill for " + unitId));
            } else {
                onLoaded.run();
            }
        });
    }
}
