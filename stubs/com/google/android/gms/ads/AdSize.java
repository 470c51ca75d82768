// Stand-in for Google's mobile ads SDK (com.google.android.gms.ads), which is not available here:
// only the banner size constant the activity names.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
