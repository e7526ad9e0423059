/*
 * Checks that the first screen shown is the intro splash and that a select press on it, while it
 * still shows, leads to the main menu.
 */
package com.bririlin.games.bandit.midp;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bririlin.splash.SplashScreen;

import org.junit.Test;

public class StartTest {
    @Test
    public void introThenMainMenuAfterAKey() {
        Phone.start();
        assertTrue(Phone.firstScreen instanceof SplashScreen);
        // The press is made only if the intro still shows, as an earlier test in this JVM may have
        // left it; -5 is the select key.
        if (Phone.current() == Phone.firstScreen) {
            ((SplashScreen) Phone.firstScreen).keyPressed(-5);
        }
        Phone.waitFor(BanditResources.mainMenu);
        assertSame(BanditResources.mainMenu, Phone.current());
    }
}
