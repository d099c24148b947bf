package com.dorrimex.ad.config;

/**
 * The keys of one ad adapter, as AdConfig sets them. A key may hold two ids as "a|b".
 */
public class AdConfigValue {
    public String appId = "";
    public String appKey = "";
    public String bannerKey = "";
    public String interKey = "";
    public String videoKey = "";
    public String nativeKey = "";
    public String floatKey = "";
    public String boxKey = "";
    public String splashKey = "";

    @Override
    public String toString() {
        return "appId:" + appId + " appKey:" + appKey + " bannerKey:" + bannerKey + " interKey:" + interKey
                + " videoKey:" + videoKey + " nativeKey:" + nativeKey + " floatKey:" + floatKey
                + " boxKey:" + boxKey + " splashKey:" + splashKey;
    }
}
