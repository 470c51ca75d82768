package com.welsanix.mathpieces.rateasker;

import com.welsanix.mathpieces.application.Application;

/**
 * Built by Application for asking the player to rate the game; nothing asks yet.
 */
public class RateAsker {

    public RateAsker(Application application) {
    }
}
