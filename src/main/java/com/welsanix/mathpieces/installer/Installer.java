/*
 * Chooses which companion game to promote and keeps its progress in the preferences manager.
 * init() restarts the rotation when the stored version differs and marks games that are already
 * installed as asked. getGameToInstall() walks a fixed rotation list from the saved step, saving
 * each step as it advances. It returns the first game that is neither installed nor marked asked,
 * or null after a full lap. The panel and BetweenLevelInstaller use the asked marks and the
 * in-memory session flag.
 */
package com.welsanix.mathpieces.installer;

import com.welsanix.mathpieces.application.Application;

public class Installer {
    private final Application app;

    /**
     * Compared with the stored installer version in init(); a mismatch restarts the rotation.
     */
    private final int version = 20190319;

    /**
     * Rotation list: the repeated entries make MathLink come up five times in each lap of eleven
     * steps.
     */
    private final Game[] order =
            {
                    Game.MathLink,
                    Game.MathLink,
                    Game.MathLink,
                    Game.MathLink,
                    Game.MathLink,
                    Game.OcusPuzzle,
                    Game.FillGrid,
                    Game.OcusPuzzle,
                    Game.ColorBlockPuzzle,
                    Game.Swappy10,
                    Game.LinkyDots
            };

    private boolean askedInThisSession;

    public enum Game {
        MathLink("mathlink"),
        LinkyDots("linkydots"),
        ColorBlockPuzzle("colorblockpuzzle"),
        OcusPuzzle("ocuspuzzle"),
        FillGrid("fillgrid"),
        Swappy10("swappy10");

        public String name;

        Game(String name) {
            this.name = name;
        }

        public String getPackageName() {
            return "com.welsanix." + name;
        }
    }

    public Installer(Application app) {
        this.app = app;
    }

    public void init() {
        if (app.getPreferencesManager().getInstallerVersion() != version) {
            app.getPreferencesManager().setInstallerVersion(version);
            // -1 makes the first nextStep call land on index 0.
            app.getPreferencesManager().setInstallerStep(-1);
        }

        for (Game game : Game.values()) {
            if (isGameInstalled(game)) {
                // Installed games are recorded as asked, so getGameToInstall skips them even if
                // they are uninstalled later.
                if (!app.getPreferencesManager().isInstallerAsked(game.name)) {
                    askedForInstall(game);
                }
            }
        }
    }

    public boolean isGameInstalled(Game game) {
        return app.getNativeUi().isPackageInstalled(game.getPackageName());
    }

    public boolean isAskedForInstall(Game game) {
        return app.getPreferencesManager().isInstallerAsked(game.name);
    }

    public void askedForInstall(Game game) {
        app.getPreferencesManager().rememberInstallerAsked(game.name);
    }

    public void askLater(Game game) {
        app.getPreferencesManager().forgetInstallerAsked(game.name);
    }

    public void setAskedInThisSession(boolean askedInThisSession) {
        this.askedInThisSession = askedInThisSession;
    }

    public boolean isAskedInThisSession() {
        return askedInThisSession;
    }

    public Game getGameToInstall() {
        int step = app.getPreferencesManager().getInstallerStep();
        // Tries at most order.length entries, one full lap. Each attempt saves its step, so the
        // next call resumes after the last game checked. For example, with step 4 saved, the next
        // call starts by checking index 5, OcusPuzzle.
        for (int i = 0; i < order.length; i++) {
            step = nextStep(step);
            Game game = order[step];
            if (!isGameInstalled(game) && !isAskedForInstall(game)) {
                return game;
            }
        }
        return null;
    }

    private int nextStep(int step) {
        step++;
        // Wraps back to 0 past the last index.
        if (step >= order.length) step = 0;
        app.getPreferencesManager().setInstallerStep(step);
        return step;
    }
}
