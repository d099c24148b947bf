// Stand-in for the ThinkingData analytics SDK (not served here): where one project's records go.
package cn.thinkingdata.android;

import android.content.Context;

public class TDConfig {
    final Context context;
    final String appId;
    final String serverUrl;

    private TDConfig(Context context, String appId, String serverUrl) {
        this.context = context;
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        return new TDConfig(context, appId, serverUrl);
    }
}
