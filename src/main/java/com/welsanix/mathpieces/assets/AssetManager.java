package com.welsanix.mathpieces.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Holds the game's texture atlas, UI skin and sounds, all loaded from internal files.
 */
public class AssetManager
{
    private static final String ATLAS = "pack.atlas";
    private static final String SKIN = "uiskin.json";
    /**
     * Both skin fonts are libGDX's bundled lsans-15; the black one has its glyph page recoloured.
     */
    private static final String FONT = "com/badlogic/gdx/utils/lsans-15";
    private static final String[] SOUNDS = {"levelup", "select", "proper", "wrong"};

    private final com.badlogic.gdx.assets.AssetManager manager = new com.badlogic.gdx.assets.AssetManager();

    /**
     * Queues every asset and blocks until all are loaded. The skin's fonts are handed to it as
     * resources, since they are read from the libGDX jar.
     */
    public void init()
    {
        FileHandle fontFile = Gdx.files.classpath(FONT + ".fnt");
        ObjectMap<String, Object> fonts = new ObjectMap<>();
        fonts.put("large-font", new BitmapFont(fontFile, Gdx.files.classpath(FONT + ".png"), false));
        fonts.put("large-font-black", new BitmapFont(fontFile, Gdx.files.internal("large-font-black.png"), false));
        manager.load(ATLAS, TextureAtlas.class);
        manager.load(SKIN, Skin.class, new SkinLoader.SkinParameter(ATLAS, fonts));
        for (String sound : SOUNDS)
        {
            manager.load(soundPath(sound), Sound.class);
        }
        manager.finishLoading();
    }

    public void finishLoading()
    {
        manager.finishLoading();
    }

    /**
     * Disposes every loaded asset and the underlying manager.
     */
    public void clear()
    {
        manager.dispose();
    }

    public TextureAtlas getAtlas()
    {
        return manager.get(ATLAS, TextureAtlas.class);
    }

    public Skin getUiSkin()
    {
        return manager.get(SKIN, Skin.class);
    }

    /**
     * @param name one of levelup, select, proper, wrong
     */
    public Sound getSound(String name)
    {
        return manager.get(soundPath(name), Sound.class);
    }

    private static String soundPath(String name)
    {
        return "sounds/" + name + ".wav";
    }
}
