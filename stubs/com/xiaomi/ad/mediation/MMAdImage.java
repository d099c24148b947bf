// Stand-in for the Xiaomi mediation ad SDK (an ad service, not served): an ad image.
package com.xiaomi.ad.mediation;

public class MMAdImage {
    public String mImageUrl;

    public MMAdImage(String imageUrl) {
        mImageUrl = imageUrl;
    }
}
