// Stand-in for the Xiaomi mediation ad SDK (an ad service, not served): the init listener.
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
