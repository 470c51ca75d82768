/*
 * Collects sound requests as flags and plays at most one of them when play() is called, chosen in
 * a fixed order: levelup, then select, proper, wrong. Callers set flags through the add methods
 * and then call play(), which plays only when not muted and resets every flag either way. clear()
 * drops pending requests without playing anything, and the mute state is only toggled, never set
 * directly.
 */
package com.welsanix.mathpieces.game.soundsplayer;

import com.badlogic.gdx.audio.Sound;
import com.welsanix.mathpieces.assets.AssetManager;

public class SoundsPlayer {

	private boolean playLevelup = false;
	private boolean playSelect = false;
	private boolean playProper = false;
	private boolean playWrong = false;

	private boolean volumeMuted;

	private final Sound levelup;
	private final Sound select;
	private final Sound proper;
	private final Sound wrong;

	public SoundsPlayer(AssetManager assetManager) {
		levelup = assetManager.getSound("levelup");
		select = assetManager.getSound("select");
		proper = assetManager.getSound("proper");
		wrong = assetManager.getSound("wrong");
	}

	public void addLevelup() {
		playLevelup = true;
	}

	public void addSelect() {
		playSelect = true;
	}

	public void addProper() {
		playProper = true;
	}

	public void addWrong() {
		playWrong = true;
	}

	public void play() {
		// Muting skips playback but still falls through to the reset, so requests made while muted
		// never play later.
		if (!volumeMuted) playFirstSound();

		playLevelup = false;
		playSelect = false;
		playProper = false;
		playWrong = false;
	}

	public void playSilent() {
		// Plays the select sound at volume 0f, so nothing is heard, whatever the mute state.
		select.play(0f);
	}

	public void clear() {
		playLevelup = false;
		playSelect = false;
		playProper = false;
		playWrong = false;
	}

	public boolean isVolumeMuted() {
		return volumeMuted;
	}

	public void toggleVolumeMuted() {
		volumeMuted = !volumeMuted;
	}

	private void playFirstSound() {
		// The else-if chain means a levelup request hides a select, proper or wrong request made
		// for the same play() call.
		if (playLevelup) levelup.play();
		else if (playSelect) select.play();
		else if (playProper) proper.play();
		else if (playWrong) wrong.play();
	}
}
