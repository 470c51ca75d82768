// Stand-in for the nebengine engine library, which is not available here: a banner ad source.
package com.welsanix.nebengine.ads;

public interface AdsProvider {
    void show();

    void hide();
}
