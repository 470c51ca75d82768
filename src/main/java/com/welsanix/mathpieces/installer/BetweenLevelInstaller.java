/*
 * Decides after a level whether to show the install prompt panel. The prompt needs 15 or more
 * solved levels across all packs and a persisted counter that is a multiple of five, and it
 * appears at most once per session.
 */
package com.welsanix.mathpieces.installer;

import com.welsanix.mathpieces.application.Application;
import com.welsanix.mathpieces.application.State;
import com.welsanix.mathpieces.level.LevelPack;

public class BetweenLevelInstaller {

    private final State state;
    private final Application application;
    private final InstallerPanel installerPanel;

    public BetweenLevelInstaller(State state, InstallerPanel installerPanel) {
        this.state = state;
        this.application = state.getApplication();
        this.installerPanel = installerPanel;
    }

    public boolean askedForInstall() {
        if (enoughLevelsSolvedForInstaller() && !application.getInstaller().isAskedInThisSession()) {
            application.getInstaller().setAskedInThisSession(true);
            // The session flag is set before show, so a null game from the installer still uses up
            // this session's chance; the result tells whether the panel appeared.
            return installerPanel.show(true);
        }
        return false;
    }

    private boolean enoughLevelsSolvedForInstaller() {
        int solvedLevels = application.getProgressManager().getSolvedLevels(LevelPack.getLevelPacks());
        if (solvedLevels < 15) return false;
        int levelsSolvedForInstaller = application.getPreferencesManager().getLevelsSolvedForInstaller();
        application.getPreferencesManager().increaseLevelsSolvedForInstaller();
        // The counter is read before it is increased. With a stored 0, the first qualifying call
        // passes, counts 1 to 4 fail and 5 passes again. It advances on every call past 15 solved
        // levels, including calls after this session was already asked, because it is evaluated
        // first.
        return levelsSolvedForInstaller % 5 == 0;
    }
}
