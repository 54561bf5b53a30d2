/*
 * Stand-in for the ads service, which is not rebuilt: it only lets the app's code run. No ad is
 * ever fetched or shown.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
