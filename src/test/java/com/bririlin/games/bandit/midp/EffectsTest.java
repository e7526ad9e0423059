/*
 * Wins a spin twice, with savedSoundOn at 0 and then at 1, and checks from the captured console
 * text that the backlight came on and that the spin-stop and win tones print in the first case but
 * not in the second.
 */
package com.bririlin.games.bandit.midp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bririlin.games.bandit.midp.screens.BetDisplay;

import org.junit.Test;

/** The backlight at the start, and the tones of a won spin with Effekte on and off. */
public class EffectsTest {
    /**
     * Set up when the class loads, before the test starts the phone, so the backlight line printed
     * at start is captured.
     */
    private static final StringBuffer printed = Phone.watchOutput();

    private static void winASpin(int effects) {
        // 0 lets the tones play and 1 silences them, as the two calls below check.
        BanditResources.savedSoundOn = effects;
        Phone.spinTo(2, 2, 2);
        Phone.waitFor(BetDisplay.class);
    }

    @Test
    public void tonesPlayOnSpinStopAndWinOnlyWithEffectsOn() {
        Phone.chooseInMenu(0);
        Phone.waitFor(BanditResources.animationScreen);
        winASpin(0);
        assertTrue(printed.indexOf("light on\n") >= 0);
        Phone.waitForOutput(printed, "tone 880 Hz, 75 ms\n");
        Phone.waitForOutput(printed, "tone 110 Hz, 70 ms\n");
        Phone.waitForOutput(printed, "tone 1600 Hz, 25 ms\n");
        ((BetDisplay) Phone.current()).keyPressed(Phone.SELECT);
        Phone.waitFor(BanditResources.animationScreen);

        // Cleared so that the search below sees only what the second spin prints.
        printed.setLength(0);
        winASpin(1);
        // A full second passes because the check is for text that must not appear at all.
        Phone.sleep(1000);
        assertEquals(-1, printed.indexOf("tone"));
    }
}
