/*
 * Wraps one named libGDX Preferences store with typed getters and setters for run counts, hints,
 * ad and gs flags, installer prompt state and several timestamps. Every setter writes and then
 * flushes at once, so each change is persisted on its own. Timestamps are stored as
 * System.currentTimeMillis values and read back as whole days or hours elapsed, with -1 when none
 * was stored. Installer prompts are tracked by key presence alone: a remember call stores a date,
 * a forget call removes the key, and each is-asked check only tests whether the key exists.
 */
package com.welsanix.mathpieces.preferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class PreferencesManager {
    /**
     * These strings are the stored names, so renaming one loses the value already saved under the
     * old name.
     */
    private static final String GS_SIGNED = "gs_signed";
    private static final String GS_ASKED = "gs_asked";
    private static final String SHARE_ASKED = "share_asked";
    private static final String HINT_REFILL_DATE = "hint_refill_date";
    private static final String HINT_TOTAL_USED = "hint_total_used";
    private static final String KEY_FIRST_RUN_DATE = "first_run_date";
    private static final String KEY_RATE_ASKED_DATE = "rate_asked_date";
    private static final String KEY_INTERSTITIAL_DATE = "interstitial_date";
    private static final String KEY_INTERSTITIAL_DISPLAYED = "interstitial_displayed";
    private static final String KEY_ADS_BLOCKED = "ablock";
    private static final String KEY_AVAILABLE_HINTS = "available_hints";
    private static final String KEY_TIMES_RUN = "times_run";
    private static final String KEY_LEVELS_SOLVED_FOR_INSTALLER = "levels_solved_for_installer";
    private static final String KEY_INSTALLER_LINKYDOTS_ASKED = "installer_linkydots_asked";
    private static final String KEY_INSTALLER_COLORNET_ASKED = "installer_colornet_asked";
    private static final String KEY_INSTALLER_BLOCKCONNECT_ASKED = "installer_blockconnect_asked";
    private static final String KEY_INSTALLER_COLORBLOCKPUZZLE_ASKED = "installer_colorblockpuzzle_asked";
    private static final String KEY_INSTALLER_OCUSPUZZLE_ASKED = "installer_ocuspuzzle_asked";
    private static final String KEY_INSTALLER_FILLGRID_ASKED = "installer_fillgrid_asked";
    private static final String KEY_INSTALLER_WATERYBLOCKS_ASKED = "installer_wateryblocks_asked";
    private static final String KEY_INSTALLER_SWAPPY10_ASKED = "installer_swappy10_asked";

    /**
     * The store is fetched once in the constructor, so Gdx.app must already be set when a
     * PreferencesManager is built.
     */
    private final Preferences preferences;

    public PreferencesManager() {
        preferences = Gdx.app.getPreferences("preferences");
    }

    public int getTimesRun() {
        // A missing key reads as 0, so the first increaseTimesRun stores 1.
        return preferences.getInteger(KEY_TIMES_RUN, 0);
    }

    public void increaseTimesRun() {
        preferences.putInteger(KEY_TIMES_RUN, getTimesRun() + 1);
        preferences.flush();
    }

    public void rememberFirstRunDate() {
        // With forceOverwrite false, the first stored date is kept and later calls change nothing.
        rememberDate(false, KEY_FIRST_RUN_DATE);
    }

    public int getDaysFromFirstRun() {
        return getDaysFromDate(KEY_FIRST_RUN_DATE);
    }

    public void rememberRateAskedDate() {
        rememberDate(false, KEY_RATE_ASKED_DATE);
    }

    /**
     * After removal, isRateAsked is false and getDaysFromRateAsked returns -1 until the date is
     * remembered again.
     */
    public void forgetRateAskedDate() {
        preferences.remove(KEY_RATE_ASKED_DATE);
        preferences.flush();
    }

    public boolean isRateAsked() {
        return preferences.contains(KEY_RATE_ASKED_DATE);
    }

    public int getDaysFromRateAsked() {
        return getDaysFromDate(KEY_RATE_ASKED_DATE);
    }

    public void rememberInterstitialDate() {
        // This overwrites on every call, so hours are counted from the latest interstitial rather
        // than the first.
        rememberDate(true, KEY_INTERSTITIAL_DATE);
    }

    public int getHoursFromInterstitialDate() {
        return getHoursFromDate(KEY_INTERSTITIAL_DATE);
    }

    public void setShareAsked(boolean shareAsked) {
        preferences.putBoolean(SHARE_ASKED, shareAsked);
        preferences.flush();
    }

    public boolean isShareAsked() {
        // getBoolean without a default reads false when the key is missing.
        return preferences.getBoolean(SHARE_ASKED);
    }

    public int getAvailableHints() {
        // The default of -1 keeps a count that was never set distinct from a stored zero.
        return preferences.getInteger(KEY_AVAILABLE_HINTS, -1);
    }

    public void setAvailableHints(int availableHints) {
        preferences.putInteger(KEY_AVAILABLE_HINTS, availableHints);
        preferences.flush();
    }

    public void rememberHintRefillDate() {
        // Like the interstitial date, this is overwritten on every call.
        rememberDate(true, HINT_REFILL_DATE);
    }

    public int getHoursFromHintRefillDate() {
        return getHoursFromDate(HINT_REFILL_DATE);
    }

    public int getTotalUsedHints() {
        return preferences.getInteger(HINT_TOTAL_USED, 0);
    }

    public void increaseTotalUsedHints() {
        preferences.putInteger(HINT_TOTAL_USED, getTotalUsedHints() + 1);
        preferences.flush();
    }

    public void setGsSigned(boolean gsSigned) {
        preferences.putBoolean(GS_SIGNED, gsSigned);
        preferences.flush();
    }

    public boolean isGsSigned() {
        return preferences.getBoolean(GS_SIGNED);
    }

    public void setAdsBlocked(boolean adsBlocked) {
        preferences.putBoolean(KEY_ADS_BLOCKED, adsBlocked);
        preferences.flush();
    }

    public boolean getAdsBlocked() {
        return preferences.getBoolean(KEY_ADS_BLOCKED);
    }

    /**
     * Stores the current time when the key is absent, or always when forceOverwrite is true;
     * otherwise the old value stays and nothing is flushed.
     */
    private void rememberDate(boolean forceOverwrite, String key) {
        if (!preferences.contains(key) || forceOverwrite) {
            preferences.putLong(key, System.currentTimeMillis());
            preferences.flush();
        }
    }

    private int getDaysFromDate(String key) {
        // A stored 0 cannot be told apart from a missing key, and both return -1.
        long timestamp = preferences.getLong(key, 0);

        if (timestamp == 0) {
            return -1;
        } else {
            // Elapsed milliseconds are divided as a double by 86,400,000 and floored; e.g.
            // 90,000,000 ms gives 1.04, so 1 day, and anything under a full day gives 0.
            return (int) Math.floor((System.currentTimeMillis() - timestamp) / (double) (1000 * 60 * 60 * 24));
        }
    }

    private int getHoursFromDate(String key) {
        long timestamp = preferences.getLong(key, 0);

        if (timestamp == 0) {
            return -1;
        } else {
            // Works like getDaysFromDate but divides by 3,600,000 ms per hour; e.g. 5,400,000 ms
            // gives 1.5, so 1 hour.
            return (int) Math.floor((System.currentTimeMillis() - timestamp) / (double) (1000 * 60 * 60));
        }
    }

    public void setGsAsked(boolean askedForSign) {
        preferences.putBoolean(GS_ASKED, askedForSign);
        preferences.flush();
    }

    public boolean isGsAsked() {
        return preferences.getBoolean(GS_ASKED);
    }

    public boolean isInstallerLinkyDotsAsked() {
        // Only the key's presence matters here; the stored value is the time the prompt was first
        // remembered.
        return preferences.contains(KEY_INSTALLER_LINKYDOTS_ASKED);
    }

    public void rememberInstallerLinkyDotsAsked() {
        rememberDate(false, KEY_INSTALLER_LINKYDOTS_ASKED);
    }

    public void forgetInstallerLinkyDotsDate() {
        preferences.remove(KEY_INSTALLER_LINKYDOTS_ASKED);
        preferences.flush();
    }

    public boolean isInstallerAsked(String key) {
        // Builds the same pattern as the fixed installer constants, so key x maps to
        // installer_x_asked and shares its entry with any constant spelled that way.
        return preferences.contains("installer_" + key + "_asked");
    }

    public void rememberInstallerAsked(String key) {
        rememberDate(false, "installer_" + key + "_asked");
    }

    public void forgetInstallerAsked(String key) {
        preferences.remove("installer_" + key + "_asked");
        preferences.flush();
    }

    public int getInstallerVersion() {
        // Defaults to 0 when never set, while the installer step below defaults to -1.
        return preferences.getInteger("installer_version", 0);
    }

    public void setInstallerVersion(int version) {
        preferences.putInteger("installer_version", version);
        preferences.flush();
    }

    public int getInstallerStep() {
        return preferences.getInteger("installer_step", -1);
    }

    public void setInstallerStep(int step) {
        preferences.putInteger("installer_step", step);
        preferences.flush();
    }

    public boolean isInstallerColorNetAsked() {
        return preferences.contains(KEY_INSTALLER_COLORNET_ASKED);
    }

    public void rememberInstallerColorNetAsked() {
        rememberDate(false, KEY_INSTALLER_COLORNET_ASKED);
    }

    public void forgetInstallerColorNetDate() {
        preferences.remove(KEY_INSTALLER_COLORNET_ASKED);
        preferences.flush();
    }

    public boolean isInstallerBlockConnectAsked() {
        return preferences.contains(KEY_INSTALLER_BLOCKCONNECT_ASKED);
    }

    public void rememberInstallerBlockConnectAsked() {
        rememberDate(false, KEY_INSTALLER_BLOCKCONNECT_ASKED);
    }

    public void forgetInstallerBlockConnectDate() {
        preferences.remove(KEY_INSTALLER_BLOCKCONNECT_ASKED);
        preferences.flush();
    }

    public boolean isInstallerColorBlockPuzzleAsked() {
        return preferences.contains(KEY_INSTALLER_COLORBLOCKPUZZLE_ASKED);
    }

    public void rememberInstallerColorBlockPuzzleAsked() {
        rememberDate(false, KEY_INSTALLER_COLORBLOCKPUZZLE_ASKED);
    }

    public void forgetInstallerColorBlockPuzzleDate() {
        preferences.remove(KEY_INSTALLER_COLORBLOCKPUZZLE_ASKED);
        preferences.flush();
    }

    public boolean isInstallerOcusPuzzleAsked() {
        return preferences.contains(KEY_INSTALLER_OCUSPUZZLE_ASKED);
    }

    public void rememberInstallerOcusPuzzleAsked() {
        rememberDate(false, KEY_INSTALLER_OCUSPUZZLE_ASKED);
    }

    public void forgetInstallerOcusPuzzleDate() {
        preferences.remove(KEY_INSTALLER_OCUSPUZZLE_ASKED);
        preferences.flush();
    }

    public boolean isInstallerFillGridAsked() {
        return preferences.contains(KEY_INSTALLER_FILLGRID_ASKED);
    }

    public void rememberInstallerFillGridAsked() {
        rememberDate(false, KEY_INSTALLER_FILLGRID_ASKED);
    }

    public void forgetInstallerFillGridDate() {
        preferences.remove(KEY_INSTALLER_FILLGRID_ASKED);
        preferences.flush();
    }

    public boolean isInstallerWateryBlocksAsked() {
        return preferences.contains(KEY_INSTALLER_WATERYBLOCKS_ASKED);
    }

    public void rememberInstallerWateryBlocksAsked() {
        rememberDate(false, KEY_INSTALLER_WATERYBLOCKS_ASKED);
    }

    public void forgetInstallerWateryBlocksDate() {
        preferences.remove(KEY_INSTALLER_WATERYBLOCKS_ASKED);
        preferences.flush();
    }

    public boolean isInstallerSwappy10Asked() {
        return preferences.contains(KEY_INSTALLER_SWAPPY10_ASKED);
    }

    public void rememberInstallerSwappy10Asked() {
        rememberDate(false, KEY_INSTALLER_SWAPPY10_ASKED);
    }

    public void forgetInstallerSwappy10Date() {
        preferences.remove(KEY_INSTALLER_SWAPPY10_ASKED);
        preferences.flush();
    }

    public void setInterstitialDisplayed(boolean interstitialDisplayed) {
        preferences.putBoolean(KEY_INTERSTITIAL_DISPLAYED, interstitialDisplayed);
        preferences.flush();
    }

    public boolean getInterstitialDisplayed() {
        return preferences.getBoolean(KEY_INTERSTITIAL_DISPLAYED);
    }

    public int getLevelsSolvedForInstaller() {
        // Grows by one per increase call; no method in this class resets it.
        return preferences.getInteger(KEY_LEVELS_SOLVED_FOR_INSTALLER, 0);
    }

    public void increaseLevelsSolvedForInstaller() {
        preferences.putInteger(KEY_LEVELS_SOLVED_FOR_INSTALLER, getLevelsSolvedForInstaller() + 1);
        preferences.flush();
    }
}
