/*
 * Drives the main menu of the running app: start brings up the activity, tap sends a touch at
 * screen coordinates, frames runs game frames of 1/60 s each, top gives the state on top and
 * nextIntent the next launched intent. Each test sets preferences and solved levels before start,
 * then checks state changes, launched intents, banner visibility or plays in the shadowed sound
 * pool. The menu buttons sit 75 units apart at x 240: y 492, 417, 342 and 267.
 */
package com.welsanix.mathpieces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.welsanix.mathpieces.application.DemoActivity;
import com.welsanix.mathpieces.installer.Installer;
import com.welsanix.mathpieces.levelselector.LevelPackSelectState;
import com.welsanix.mathpieces.menu.ContactMenuState;
import com.welsanix.mathpieces.menu.MainMenuState;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class MenuTest extends AppTest {

    /**
     * Walks from the content view to the app's root layout and takes its second child, the banner
     * view, in the child order the start test checks.
     */
    private View banner() {
        return ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    @Test
    public void playMovesToThePackListHalfASecondLater() throws Exception {
        start();
        tap(240, 492);
        // 29 frames are about 0.48 s, so the menu is still on top; three more reach about 0.53 s,
        // just past the half-second switch.
        frames(29);
        assertTrue(top() instanceof MainMenuState);
        frames(3);
        assertTrue(top() instanceof LevelPackSelectState);
        // BACK in the pack list returns to the main menu with the same half-second delay, checked
        // the same way.
        back();
        frames(29);
        assertTrue(top() instanceof LevelPackSelectState);
        frames(3);
        assertTrue(top() instanceof MainMenuState);
    }

    @Test
    public void moreGamesOpensThePublishersPage() throws Exception {
        start();
        // The button at y 417 changes no state; it starts an ACTION_VIEW intent on a store
        // developer link, so the check reads the launched intent.
        tap(240, 417);
        Intent intent = nextIntent();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("market://dev"));
    }

    @Test
    public void contactWritesAnEmailAndBackReturns() throws Exception {
        start();
        tap(240, 342);
        // 35 frames (about 0.58 s) clear the transition delay; inside the contact menu the button
        // at y 492 writes the email and the one at y 417 leads back.
        frames(35);
        assertTrue(top() instanceof ContactMenuState);
        tap(240, 492);
        assertEquals("mailto:contact@welsanix.com", nextIntent().getDataString());
        tap(240, 417);
        frames(35);
        assertTrue(top() instanceof MainMenuState);
    }

    @Test
    public void bannerFromTheFourthRunLaunchesTheDemo() throws Exception {
        // The three solved levels alone would show the ad, as the next test shows, so the hidden
        // banner here comes from the stored run count of 3.
        prefs("preferences").edit().putInt("times_run", 3).commit();
        solvedLevels("1_levelpack", 3);
        start();
        // The game banner takes the ad's place.
        assertEquals(View.GONE, banner().getVisibility());
        tap(240, 397);
        Intent intent = nextIntent();
        assertEquals(DemoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("mp_mmp", intent.getStringExtra("UTM_SOURCE"));
    }

    @Test
    public void adsShowOnTheMenuOnceThreeLevelsAreSolved() throws Exception {
        solvedLevels("1_levelpack", 3);
        start();
        assertEquals(View.VISIBLE, banner().getVisibility());
    }

    @Test
    public void blockedAdsStayOff() throws Exception {
        // The stored ads-blocked flag wins over the three solved levels that would otherwise show
        // the banner.
        prefs("preferences").edit().putBoolean("ablock", true).commit();
        solvedLevels("1_levelpack", 3);
        start();
        assertEquals(View.GONE, banner().getVisibility());
    }

    @Test
    public void exitFinishesTheActivity() throws Exception {
        start();
        tap(240, 267);
        // Idles the main looper so work the exit tap posted there runs before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFinishesTheActivity() throws Exception {
        start();
        back();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void installerPanelOnTheFifthRunPlaysTheDemo() throws Exception {
        // A stored run count of 4 brings up the installer panel; after 35 frames its left button
        // at (140, 162) plays the demo for the first game and marks that game asked.
        prefs("preferences").edit().putInt("times_run", 4).commit();
        start();
        frames(35);
        tap(140, 162);
        Intent intent = nextIntent();
        assertEquals(DemoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("mp_ins", intent.getStringExtra("UTM_SOURCE"));
        assertTrue(app.getInstaller().isAskedForInstall(Installer.Game.MathLink));
    }

    @Test
    public void installerPanelInstallOpensTheStorePage() throws Exception {
        // With the first game already marked asked, the panel offers the next game, and its left
        // button opens that game's store page with a referrer.
        prefs("preferences").edit().putInt("times_run", 4).putLong("installer_mathlink_asked", 1L).commit();
        start();
        frames(35);
        tap(140, 162);
        assertEquals("market://details?id=com.welsanix.ocuspuzzle&referrer=utm_source%3Dmathpieces_mm",
                nextIntent().getDataString());
        assertTrue(app.getInstaller().isAskedForInstall(Installer.Game.OcusPuzzle));
    }

    @Test
    public void installerPanelCloseOnlyHides() throws Exception {
        prefs("preferences").edit().putInt("times_run", 4).commit();
        start();
        frames(35);
        // The right panel button at (340, 162) only closes the panel: no intent, and the game
        // stays unasked.
        tap(340, 162);
        frames(35);
        assertNull(nextIntent());
        assertFalse(app.getInstaller().isAskedForInstall(Installer.Game.MathLink));
        // The menu under the panel takes taps again.
        tap(240, 492);
        frames(35);
        assertTrue(top() instanceof LevelPackSelectState);
    }

    @Test
    public void aQueuedSoundPlaysOncePerFrameAndNoneWhileMuted() throws Exception {
        start();
        // Reads the sound pool out of the libGDX audio object and its Robolectric shadow's played
        // list by reflection, so plays can be counted.
        SoundPool soundPool = ReflectionHelpers.getField(Gdx.audio, "soundPool");
        List<?> played = ReflectionHelpers.getField(shadowOf(soundPool), "playedSounds");
        int before = played.size();
        // One queued sound, a tap and two frames add exactly one play; after muting, a tap and a
        // frame add none.
        app.getSoundsPlayer().addProper();
        tap(240, 417);
        frames(2);
        assertEquals(before + 1, played.size());
        app.getSoundsPlayer().toggleVolumeMuted();
        tap(240, 417);
        frames(1);
        assertEquals(before + 1, played.size());
    }
}
