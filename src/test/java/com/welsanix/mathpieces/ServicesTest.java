/*
 * Exercises app services after start: every shipped level against its block destinations, the
 * installer's rotation of games to offer, how often the between-level installer asks, interstitial
 * gating after an earlier session, and the date arithmetic of the preferences manager. State comes
 * from preferences written before start or set through the app's services during a test.
 */
package com.welsanix.mathpieces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welsanix.mathpieces.application.State;
import com.welsanix.mathpieces.game.logic.EquationsChecker;
import com.welsanix.mathpieces.game.logic.EquationsMarker;
import com.welsanix.mathpieces.game.logic.SolvedChecker;
import com.welsanix.mathpieces.game.model.Game;
import com.welsanix.mathpieces.game.model.grid.Block;
import com.welsanix.mathpieces.game.model.grid.Field;
import com.welsanix.mathpieces.installer.BetweenLevelInstaller;
import com.welsanix.mathpieces.installer.Installer;
import com.welsanix.mathpieces.installer.InstallerPanel;
import com.welsanix.mathpieces.level.Level;
import com.welsanix.mathpieces.level.LevelLoader;
import com.welsanix.mathpieces.level.LevelPack;
import com.welsanix.mathpieces.preferences.PreferencesManager;

import org.junit.Test;

import java.util.ArrayList;

public class ServicesTest extends AppTest {

    @Test
    public void everyShippedLevelIsSolvedByItsDestinations() throws Exception {
        start();
        for (LevelPack pack : LevelPack.getLevelPacks()) {
            int number = 1;
            // Loads levels 1, 2 and on until load returns null; ending at 4 means every pack holds
            // exactly levels 1 to 3.
            for (Level level; (level = new LevelLoader().load(pack, number)) != null; number++) {
                Game game = new Game(level.getWidth(), level.getHeight());
                level.dataToGrid(game.grid);
                new EquationsMarker().mark(game.grid);
                new EquationsChecker(game).check();
                // A level as loaded must not already be solved.
                assertFalse(new SolvedChecker(game).isSolved());
                ArrayList<Block> blocks = new ArrayList<>();
                // Every block comes off the grid first, so placing one block never lands on a
                // block not yet moved.
                for (Field field : game.grid.getFields()) {
                    if (field.block != null) blocks.add(field.block);
                    field.block = null;
                }
                for (Block block : blocks) {
                    // A destination must still be empty when its block arrives, which catches two
                    // blocks sharing one destination.
                    assertNull(game.grid.getField(block.destinationCol, block.destinationRow).block);
                    game.grid.getField(block.destinationCol, block.destinationRow).block = block;
                }
                new EquationsChecker(game).check();
                assertTrue(pack.getName() + " " + number, new SolvedChecker(game).isSolved());
            }
            assertEquals(4, number);
        }
    }

    @Test
    public void installerRotationSkipsAskedGamesAndRestartsOnANewVersion() throws Exception {
        // Stored installer version 1 and step 7; start restarts the rotation for the app's
        // installer version, so the first game comes up first.
        prefs("preferences").edit().putInt("installer_version", 1).putInt("installer_step", 7).commit();
        start();
        Installer installer = app.getInstaller();
        assertEquals(Installer.Game.MathLink, installer.getGameToInstall());
        installer.askedForInstall(Installer.Game.MathLink);
        // Each call advances the rotation; with the first game asked, seven calls pass over it,
        // and a game may come up more than once in seven.
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            order.append(installer.getGameToInstall().name).append(' ');
        }
        assertEquals("ocuspuzzle fillgrid ocuspuzzle colorblockpuzzle swappy10 linkydots ocuspuzzle ",
                order.toString());
        for (Installer.Game game : Installer.Game.values()) {
            installer.askedForInstall(game);
        }
        // Once every game has been asked, none is left to offer.
        assertNull(installer.getGameToInstall());
    }

    @Test
    public void betweenLevelInstallerAsksOnEveryFifthCheckFromFifteenSolvedLevels() throws Exception {
        start();
        BetweenLevelInstaller betweenLevelInstaller =
                new BetweenLevelInstaller((State) top(), new InstallerPanel(app, "test"));
        // With no solved levels the check neither asks nor counts.
        assertFalse(betweenLevelInstaller.askedForInstall());
        assertEquals(0, app.getPreferencesManager().getLevelsSolvedForInstaller());
        solvedLevels("3_levelpack", 15);
        // The first check would ask, but this session already asked; it still counts.
        app.getInstaller().setAskedInThisSession(true);
        StringBuilder asked = new StringBuilder();
        // The session flag is reset after each check; the first check counts but is blocked by the
        // flag set above, so the next ask falls on the sixth, five checks later.
        for (int i = 0; i < 6; i++) {
            asked.append(betweenLevelInstaller.askedForInstall() ? 'Y' : 'n');
            app.getInstaller().setAskedInThisSession(false);
        }
        assertEquals("nnnnnY", asked.toString());
    }

    @Test
    public void anInterstitialLeftOpenBlocksInterstitialsForTheNextSession() throws Exception {
        // A displayed flag left true from an earlier session: start clears it, yet the displayer
        // refuses an interstitial even after prepareInterstitial.
        prefs("preferences").edit().putBoolean("interstitial_displayed", true).commit();
        start();
        assertFalse(app.getPreferencesManager().getInterstitialDisplayed());
        app.getInterstitialDisplayer().prepareInterstitial();
        assertFalse(app.getInterstitialDisplayer().canShowInterstitial());
    }

    @Test
    public void datesKeepTheFirstRunAndCountWholeDaysAndHours() throws Exception {
        long now = System.currentTimeMillis();
        // First run 36 hours ago gives 1 whole day and the last interstitial 90 minutes ago 1
        // whole hour; a rate prompt never asked reads -1 days, and remembering the interstitial
        // date brings the hours to 0.
        prefs("preferences").edit().putLong("first_run_date", now - 36 * 3600 * 1000L)
                .putLong("interstitial_date", now - 90 * 60 * 1000L).commit();
        start();
        PreferencesManager preferences = app.getPreferencesManager();
        assertEquals(1, preferences.getDaysFromFirstRun());
        assertEquals(1, preferences.getHoursFromInterstitialDate());
        assertEquals(-1, preferences.getDaysFromRateAsked());
        preferences.rememberInterstitialDate();
        assertEquals(0, preferences.getHoursFromInterstitialDate());
        preferences.rememberRateAskedDate();
        assertTrue(preferences.isRateAsked());
    }
}
