/*
 * Lets game code open the demo without knowing which platform class does it.
 */
package com.welsanix.mathpieces.application;

public interface DemoLauncher
{
    void launchDemo(String utmSource);
}
