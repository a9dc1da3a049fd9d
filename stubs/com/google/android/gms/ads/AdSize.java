// Stand-in for Google's mobile ads SDK, which is not served here: only the members the app calls.
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Holds no size here, unlike the SDK's 300x250.
     */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
