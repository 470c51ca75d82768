package com.welsanix.mathpieces;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the EGL surface Robolectric lacks: GL 2.0 is taken as present, the screen is
 * 480x800 and every frame lasts 1/60 s.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    @Implementation
    public int getWidth() {
        return 480;
    }

    @Implementation
    public int getHeight() {
        return 800;
    }

    @Implementation
    public int getBackBufferWidth() {
        return 480;
    }

    @Implementation
    public int getBackBufferHeight() {
        return 800;
    }

    @Implementation
    public boolean supportsExtension(String extension) {
        return false;
    }

    @Implementation
    public float getDeltaTime() {
        return 1 / 60f;
    }
}
