// Stand-in for AdMob's AdRequest (Google Mobile Ads is not served here): an empty ad request.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
